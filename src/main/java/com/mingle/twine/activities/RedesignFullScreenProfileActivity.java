package com.mingle.twine.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mingle.meetmarket.R;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.databinding.ActivityRedesignProfileBinding;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.room.AppDatabase;
import com.mingle.twine.utils.ListUtils;
import com.mingle.twine.utils.rx.SchedulerProvider;

import java.util.Collections;
import java.util.List;

/**
 * Another user's profile (opened through ListUtils.openProfile with the user's id): the stored
 * profile shows at once, then the server's copy replaces and is stored. The details sit in a
 * bottom sheet whose peek height follows its content (ProfileLayoutListener).
 */
public class RedesignFullScreenProfileActivity extends BaseActivity2 {
    ActivityRedesignProfileBinding binding;
    private int userId;

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_redesign_profile);
        userId = getIntent().getIntExtra(ListUtils.EXTRA_USER_ID, 0);
        TwineApiRepository.getInstance().markViewProfileDetails(userId, getIntent().getStringExtra(ListUtils.EXTRA_SOURCE));
        binding.bottomSheet.addOnLayoutChangeListener(new ProfileLayoutListener(this));
        List<String> ids = Collections.singletonList(String.valueOf(userId));
        addDisposable(AppDatabase.loadFeedUsers(ids).compose(SchedulerProvider.applySchedulers())
                .subscribe(this::bindUsers, e -> {
                }));
        addDisposable(TwineApiRepository.getInstance().getUserProfilesByIds(ids)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(users -> {
                    for (FeedUser user : users) {
                        AppDatabase.saveFeedUser(user);
                    }
                    bindUsers(users);
                }, e -> {
                }));
    }

    private void bindUsers(List<FeedUser> users) {
        for (FeedUser user : users) {
            if (user.getId() == userId) {
                binding.tvName.setText(user.getName());
                binding.tvLocation.setText(user.getCountryCode());
                if (!TextUtils.isEmpty(user.getPhotoUrl())) {
                    Glide.with(this).load(user.getPhotoUrl()).into(binding.imgAvatar);
                }
            }
        }
    }

    public int getUserId() {
        return userId;
    }

    /**
     * A match with the shown user was made: the title says so.
     */
    public void updateMatchStatus(int otherUserId, int inboxUserId) {
        if (otherUserId == userId) {
            setTitle(R.string.tw_matched);
        }
    }

    /**
     * The bottom sheet behaviour of the view, or null when the view is not a bottom sheet.
     */
    public BottomSheetBehavior getBottomSheetBehavior(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams
                && ((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof BottomSheetBehavior) {
            return (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) params).getBehavior();
        }
        return null;
    }
}
