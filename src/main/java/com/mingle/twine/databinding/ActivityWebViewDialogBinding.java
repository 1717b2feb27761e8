/*
 * Holds the close button and AndroidX toolbar of the web view dialog layout, both resolved once
 * from the root.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/activity_web_view_dialog.xml: its views that the code uses.
 */
public class ActivityWebViewDialogBinding extends BaseBinding {
    public final Button buttonClose;
    public final Toolbar toolbar;

    public ActivityWebViewDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // buttonClose shares its id name with ActivityVerifyAccountBinding, but each lookup only
        // searches this binding's own root.
        buttonClose = root.findViewById(R.id.buttonClose);
        toolbar = root.findViewById(R.id.toolbar);
    }
}
