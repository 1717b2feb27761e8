/*
 * Holds the views of a charm list item: avatar, name, time and unread texts, a delete image and a
 * reward button, each looked up by id under the given root when constructed.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/view_charm_item.xml: its views that the code uses.
 */
public class ViewCharmItemBinding extends BaseBinding {
    public final ImageView btnDelete;
    public final Button btnReward;
    public final ImageView imgAvatar;
    public final TextView tvName;
    public final TextView tvTime;
    public final TextView tvUnread;

    public ViewCharmItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Each lookup is cast to the field's type, so a view of another class under that id throws
        // ClassCastException here, and an absent id stores null.
        btnDelete = root.findViewById(R.id.btnDelete);
        btnReward = root.findViewById(R.id.btnReward);
        imgAvatar = root.findViewById(R.id.imgAvatar);
        tvName = root.findViewById(R.id.tvName);
        tvTime = root.findViewById(R.id.tvTime);
        tvUnread = root.findViewById(R.id.tvUnread);
    }
}
