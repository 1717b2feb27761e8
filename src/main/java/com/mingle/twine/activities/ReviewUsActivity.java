/*
 * Lets the user rate the app in the store, open the contact dialog from either the feedback or the
 * support button, or pick a gallery image and hand its file path to the application for upload as
 * a screenshot. All clicks arrive in one shared handler, and the gallery pick comes back through
 * the activity result, matched by its request code.
 */
package com.mingle.twine.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.databinding.ActivityReviewUsBinding;
import com.mingle.twine.utils.DialogUtils;
import com.mingle.twine.utils.ListUtils;

public class ReviewUsActivity extends BaseTwineActivity implements View.OnClickListener {
    /**
     * Request code that ties the gallery pick started in onClick to its branch in
     * onActivityResult; results with other codes only reach the superclass call.
     */
    private static final int REQUEST_PICK_PHOTO = 2001;
    private ActivityReviewUsBinding binding;

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_review_us);
        setupToolbar();
        binding.btnRate.setOnClickListener(this);
        binding.btnFeedback.setOnClickListener(this);
        binding.btnPickPhoto.setOnClickListener(this);
        binding.btnSupport.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with data continues; a missing Uri, a null cursor, or a cursor
        // without a row or without the path column below also ends without uploading.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && null != data) {
            // Only the DATA column is asked for, because the upload takes a file path string
            // rather than the content Uri the picker returns.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            if (null == data.getData()) {
                return;
            }
            Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
            if (null == cursor) {
                return;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (!cursor.moveToFirst() || columnIndex < 0) {
                cursor.close();
                return;
            }
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            // The stored name is a generated name with a .jpg suffix, whatever type the picked
            // file has.
            String fileName = ListUtils.generateFileName() + ".jpg";
            // (file path, storage name).
            TwineApplication.getInstance().uploadScreenshot(picturePath, fileName);
        }
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.tw_review_us));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnRate) {
            try {
                // Tries the store app's market scheme first; when no activity can handle it, the
                // same package id is opened on the web store page instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else if (v == binding.btnFeedback || v == binding.btnSupport) {
            DialogUtils.showContactDialog(this);
        } else if (v == binding.btnPickPhoto) {
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, REQUEST_PICK_PHOTO);
        }
    }
}
