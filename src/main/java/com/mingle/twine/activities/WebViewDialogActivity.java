/*
 * Loads the URL passed by start in a WebFragment on a screen stretched to the full window, with a
 * toolbar close button that finishes it.
 */
package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import com.mingle.meetmarket.R;
import com.mingle.twine.charms.WebFragment;
import com.mingle.twine.databinding.ActivityWebViewDialogBinding;

public class WebViewDialogActivity extends BaseTwineActivity {

    private ActivityWebViewDialogBinding binding;

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view_dialog);
        // Makes the window fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setupToolbar();
        // Null when the activity is started without the url extra; start always sets it.
        String url = getIntent().getStringExtra("url");

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layoutContent, WebFragment.newInstance(url)).commitAllowingStateLoss();

        this.binding.buttonClose.setOnClickListener(v -> finish());
    }

    private void setupToolbar() {
        setSupportActionBar(this.binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewDialogActivity.class);
        // Packs the url under the same key that onSetupContent reads.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected boolean isAdDisabled() {
        // Answers true to the parent class's isAdDisabled query for every instance of this screen.
        return true;
    }
}
