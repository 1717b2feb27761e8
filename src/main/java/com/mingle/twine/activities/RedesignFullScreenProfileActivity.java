/*
 * Shows one other user's profile and the actions on that user. Both the local database and the
 * server are queried for the id from the intent, and each result is bound as it arrives. The
 * server's copy is saved locally first, so it overwrites what storage showed. Every action waits
 * on shownUser, which stays null until one of the loads matches the id. The block label is
 * recomputed from the current user's blocked ids at bind time and on block events.
 */
package com.mingle.twine.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.Consumer;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mingle.meetmarket.R;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.charms.dialogs.ReportDialog;
import com.mingle.twine.databinding.ActivityRedesignProfileBinding;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.eventbus.BlockUserEvent;
import com.mingle.twine.models.eventbus.UnblockUserEvent;
import com.mingle.twine.room.AppDatabase;
import com.mingle.twine.utils.DialogUtils;
import com.mingle.twine.utils.ListUtils;
import com.mingle.twine.utils.rx.SchedulerProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;
import java.util.List;

import shared.common.core.utils.ArrayHelper;

/**
 * Another user's profile (opened through ListUtils.openProfile with the user's id): the stored
 * profile shows at once, then the server's copy replaces and is stored. The details sit in a
 * bottom sheet whose peek height follows its content (ProfileLayoutListener), with the actions on
 * the shown user: hi, kiss, like, remind, report and block / unblock.
 */
public class RedesignFullScreenProfileActivity extends BaseTwineActivity implements ReportDialog.ReportListener {
    /**
     * Package-private; set in onSetupContent and used by every handler after it.
     */
    ActivityRedesignProfileBinding binding;
    /**
     * Taken from the intent, and 0 when the extra is absent; bindUsers ignores any loaded user
     * with a different id.
     */
    private int userId;
    /**
     * Null until the stored or the server copy arrives; actions and reports read it through
     * onShownUser.
     */
    private FeedUser shownUser;

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_redesign_profile);
        userId = getIntent().getIntExtra(ListUtils.EXTRA_USER_ID, 0);
        // Recorded as soon as the screen is set up, before either load finishes, with the source
        // extra passed on unchanged.
        TwineApiRepository.getInstance().markViewProfileDetails(userId, getIntent().getStringExtra(ListUtils.EXTRA_SOURCE));
        binding.bottomSheet.addOnLayoutChangeListener(new ProfileLayoutListener(this));
        // All four actions pass "ALL_SCREEN" as their source.
        binding.btnHi.setOnClickListener(v -> onShownUser(user -> sayHi(user, "ALL_SCREEN")));
        binding.btnKiss.setOnClickListener(v -> onShownUser(user -> sendKiss(user, "ALL_SCREEN")));
        binding.btnLike.setOnClickListener(v -> onShownUser(user -> addLikedUser(user, true, "ALL_SCREEN")));
        binding.btnRemind.setOnClickListener(v -> onShownUser(user -> remindUser(user, "ALL_SCREEN")));
        binding.btnReport.setOnClickListener(v -> onShownUser(user -> DialogUtils.showReportDialog(this, user, this)));
        binding.btnBlock.setOnClickListener(v -> toggleBlock());
        List<String> ids = Collections.singletonList(String.valueOf(userId));
        // The stored copy fills the view when present; a failed read is ignored, which leaves the
        // server call to fill it.
        addDisposable(AppDatabase.loadFeedUsers(ids).compose(SchedulerProvider.applySchedulers())
                .subscribe(this::bindUsers, e -> {
                }));
        addDisposable(TwineApiRepository.getInstance().getUserProfilesByIds(ids)
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(users -> {
                    for (FeedUser user : users) {
                        // Each server copy is saved before binding, so the next opening of this
                        // profile can show it from storage at once.
                        AppDatabase.saveFeedUser(user);
                    }
                    bindUsers(users);
                }, e -> {
                }));
    }

    private void bindUsers(List<FeedUser> users) {
        for (FeedUser user : users) {
            if (user.getId() == userId) {
                // A later call replaces the earlier user, so whichever load finishes last decides
                // the shown fields.
                shownUser = user;
                updateBlockButton();
                binding.tvName.setText(user.getName());
                binding.tvLocation.setText(user.getCountryCode());
                // An empty photo url leaves whatever image the view already held.
                if (!TextUtils.isEmpty(user.getPhotoUrl())) {
                    Glide.with(this).load(user.getPhotoUrl()).into(binding.imgAvatar);
                }
            }
        }
    }

    /** Runs the action on the shown user once the profile is loaded. */
    private void onShownUser(Consumer<FeedUser> action) {
        if (shownUser != null) {
            // A click before either load has bound the user is dropped, not queued.
            action.accept(shownUser);
        }
    }

    private void updateBlockButton() {
        // Reads the current user's blocked ids on every call, so the label follows whatever list
        // the current user holds at that moment.
        boolean blocked = ArrayHelper.contains(CurrentUserManager.getInstance().getUser().getBlockedUserIds(), userId);
        binding.btnBlock.setText(blocked ? R.string.activity_redesign_profile_btnUnblock : R.string.activity_redesign_profile_btnBlock);
    }

    @Override
    public void reportUser(FeedUser item, String reason) {
        // Flags the user the dialog handed back, with the chosen reason.
        flagUser(item, reason);
    }

    @Override
    public void reportCurrentUser(int flagId, String reason) {
        // Flags the shown user with the reason, provided it is loaded.
        onShownUser(user -> flagUser(user, reason));
    }

    @Override
    public void toggleBlock() {
        // Forwards to the one-argument toggleBlock with the shown user.
        onShownUser(this::toggleBlock);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BlockUserEvent event) {
        // Block state changed somewhere in the app; the label is recomputed from the current
        // user's list.
        updateBlockButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnblockUserEvent event) {
        updateBlockButton();
    }

    public int getUserId() {
        return userId;
    }

    /**
     * A match with the shown user was made: the title says so.
     */
    public void updateMatchStatus(int otherUserId, int inboxUserId) {
        // Matches for any other user leave the title unchanged.
        if (otherUserId == userId) {
            setTitle(R.string.tw_matched);
        }
    }

    /**
     * The bottom sheet behaviour of the view, or null when the view is not a bottom sheet.
     */
    public BottomSheetBehavior getBottomSheetBehavior(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a view whose parent is a CoordinatorLayout carries the behaviour in its layout
        // params.
        if (params instanceof CoordinatorLayout.LayoutParams
                && ((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof BottomSheetBehavior) {
            return (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) params).getBehavior();
        }
        return null;
    }
}
