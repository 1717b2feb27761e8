/*
 * Holds the charm inbox fragment's list, empty view, open-meet button and pull-to-refresh layout,
 * and offers a static inflate that builds the binding from the layout resource.
 */
package com.mingle.twine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/fragment_inbox_charm.xml: its views that the code uses.
 */
public class CharmInboxBinding extends BaseBinding {
    public final RecyclerView charmList;
    public final LinearLayout emptyView;
    public final Button openMeetButton;
    public final SwipeRefreshLayout refreshLayout;

    public CharmInboxBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        charmList = root.findViewById(R.id.charmList);
        emptyView = root.findViewById(R.id.emptyView);
        openMeetButton = root.findViewById(R.id.openMeetButton);
        refreshLayout = root.findViewById(R.id.refreshLayout);
    }

    /**
     * Delegates to DataBindingUtil.inflate with fragment_inbox_charm; when attachToRoot is true
     * the view is added to root. The generic result is assigned to CharmInboxBinding, so a
     * different binding class for that layout would fail the cast.
     */
    public static CharmInboxBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_inbox_charm, root, attachToRoot);
    }
}
