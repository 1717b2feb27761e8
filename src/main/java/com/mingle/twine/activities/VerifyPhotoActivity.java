package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.mingle.meetmarket.R;
import com.mingle.twine.databinding.ActivityVerifyPhotoBinding;
import com.mingle.twine.utils.analytics.FlurryTracker;

/**
 * Verification by photo: the user takes a photo with the app's camera, and BaseActivity2 uploads
 * it when the camera returns (request code 3002). The text depends on where the user came from; a
 * scammer sent here at login cannot use the app until verified, so back closes the app.
 */
public class VerifyPhotoActivity extends BaseActivity2 {

    public enum Source {
        SCAMMER_LOGIN, ME, CONVERSATION
    }

    private ActivityVerifyPhotoBinding binding;
    private Source source;

    public static Intent newIntent(Context context, Source source) {
        Intent intent = new Intent(context, VerifyPhotoActivity.class);
        intent.putExtra("source", source);
        return intent;
    }

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_verify_photo);
        source = (Source) getIntent().getSerializableExtra("source");
        if (source == null) {
            source = Source.ME;
        }
        int message;
        switch (VerifyPhotoTypeSwitchMap.$SwitchMap$com$mingle$twine$activities$VerifyPhotoActivity$Source[source.ordinal()]) {
            case 1:
                message = R.string.tw_verify_photo_scammer_message;
                break;
            case 3:
                message = R.string.tw_verify_photo_conversation_message;
                break;
            default:
                message = R.string.tw_verify_photo_message;
                break;
        }
        binding.tvMessage.setText(message);
        binding.btnTakePhoto.setOnClickListener(v -> openCameraDefault(false));
        FlurryTracker.logVerifyByPhotoOpen(source.name().toLowerCase());
    }

    @Override
    protected boolean isAdDisabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (source == Source.SCAMMER_LOGIN) {
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }
}
