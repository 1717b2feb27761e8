/*
 * Runs photo verification for the current user. When an added-media event arrives, the last photo
 * in the user's list is sent to createVerifiedPhotos together with the source name. When a
 * verification result says verified, the whole task is replaced by MainActivity. The source, which
 * defaults to ME, chooses the message text and is used in analytics and in back handling.
 */
package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.mingle.meetmarket.R;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.databinding.ActivityVerifyPhotoBinding;
import com.mingle.twine.models.User;
import com.mingle.twine.models.UserPhoto;
import com.mingle.twine.models.eventbus.ResetAfterAddMediaEvent;
import com.mingle.twine.models.eventbus.VerificationPhotoEvent;
import com.mingle.twine.net.config.ApiConfig;
import com.mingle.twine.utils.analytics.FlurryTracker;
import com.mingle.twine.utils.rx.SchedulerProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import shared.common.core.utils.ErrorReporter;

/**
 * Verification by photo: the user takes a photo with the app's camera, and BaseTwineActivity uploads
 * it when the camera returns (request code 3002), and the uploaded photo is then sent for
 * verification. The server's decision comes on the user's session; once verified, the user goes on
 * to the main screen. The text depends on where the user came from; a scammer sent here at login
 * cannot use the app until verified, so back closes the app.
 */
public class VerifyPhotoActivity extends BaseTwineActivity {

    /**
     * Where the user came from. Its lowercased name, for example "scammer_login", is sent to
     * analytics and to createVerifiedPhotos.
     */
    public enum Source {
        SCAMMER_LOGIN, ME, CONVERSATION
    }

    private ActivityVerifyPhotoBinding binding;
    private Source source;

    public static Intent newIntent(Context context, Source source) {
        Intent intent = new Intent(context, VerifyPhotoActivity.class);
        // Stored as a Serializable extra and read back with getSerializableExtra in
        // onSetupContent.
        intent.putExtra("source", source);
        return intent;
    }

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_verify_photo);
        source = (Source) getIntent().getSerializableExtra("source");
        // A missing extra falls back to ME, so later code can use source without a null check.
        if (source == null) {
            source = Source.ME;
        }
        int message;
        // The case number comes from VerifyPhotoTypeSwitchMap, indexed by the source's ordinal.
        // Case 1 picks the scammer text, case 3 the conversation text, and any other case the
        // general text.
        switch (VerifyPhotoTypeSwitchMap.CASE_BY_SOURCE[source.ordinal()]) {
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
        // false is passed as openCameraDefault's flag, the parameter BaseFeedFragment names
        // enableAutoDelete.
        binding.btnTakePhoto.setOnClickListener(v -> openCameraDefault(false));
        FlurryTracker.logVerifyByPhotoOpen(source.name().toLowerCase());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResetAfterAddMediaEvent event) {
        User user = CurrentUserManager.getInstance().getUser();
        ArrayList<UserPhoto> photos = user == null ? null : user.getPhotos();
        // Without a loaded user or any photo there is nothing to verify, so the event is ignored.
        if (photos == null || photos.isEmpty()) {
            return;
        }
        // The last photo in the list is taken as the one just added.
        UserPhoto photo = photos.get(photos.size() - 1);
        String sourceName = source.name().toLowerCase();
        addDisposable(TwineApiRepository.getInstance()
                .createVerifiedPhotos(sourceName, ApiConfig.storageUrl + "/" + photo.getPath())
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(() -> FlurryTracker.logVerifyByPhotoUploaded(sourceName), ErrorReporter::report));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VerificationPhotoEvent event) {
        // The base handler runs first; this override only adds the move to the main screen when
        // the result says verified.
        super.onEvent(event);
        if (event.getResult() != null && event.getResult().isVerified()) {
            FlurryTracker.logVerifyByPhotoSuccess();
            // Clearing the task removes this screen and anything under it, so back from the main
            // screen cannot return to verification.
            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    }

    @Override
    protected boolean isAdDisabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (source == Source.SCAMMER_LOGIN) {
            // finishAffinity finishes this activity and those below it in the task with the same
            // affinity, leaving the app instead of reaching screens behind verification.
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }
}
