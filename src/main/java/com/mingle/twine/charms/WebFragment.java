/*
 * Reads a URL from the arguments when the view is created and loads it in the layout's WebView.
 * The progress bar shows until the WebViewClient reports the page finished. The client is set
 * before loadUrl, so the finish callback is in place for the first page.
 */
package com.mingle.twine.charms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.mingle.meetmarket.R;
import com.mingle.twine.databinding.FragmentWebviewBinding;

/**
 * Shows the page at the "url" argument, with a progress bar until it has loaded; a null URL
 * loads nothing.
 */
public class WebFragment extends Fragment {
    private static final String ARG_URL = "url";

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentWebviewBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_webview, container, false);
        // onPageFinished fires for every page the WebView finishes, including links followed
        // later, and each time it only hides the bar.
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                binding.progressBar.setVisibility(View.GONE);
            }
        });
        // requireArguments throws if the fragment was built without arguments; a null URL leaves
        // the bar hidden and the WebView empty.
        String url = requireArguments().getString(ARG_URL);
        if (url != null) {
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.webView.loadUrl(url);
        }
        return binding.getRoot();
    }
}
