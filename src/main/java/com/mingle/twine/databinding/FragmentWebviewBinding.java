/*
 * Finds the progress bar and the web view once, in the constructor, and keeps both in final
 * fields.
 */
package com.mingle.twine.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/fragment_webview.xml: its views that the code uses.
 */
public class FragmentWebviewBinding extends BaseBinding {
    public final ProgressBar progressBar;
    public final WebView webView;

    public FragmentWebviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Both lookups search the tree under root; an id not in the layout leaves its final field
        // null, with no later reassignment.
        progressBar = root.findViewById(R.id.progressBar);
        webView = root.findViewById(R.id.webView);
    }
}
