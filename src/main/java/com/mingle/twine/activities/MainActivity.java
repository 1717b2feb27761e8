/*
 * Sets up the main screen's four pages as fragments in one container and switches between them
 * with tabs by showing one and hiding the rest. After recreation, the fragments the manager
 * restored are found again by tag instead of being added twice. The selected tab and the resume
 * state together keep the application's inbox-visible flag current. On first creation only, news
 * since the last login is requested. Each resume checks for a stored who-liked-me notification,
 * and a sticky event drives the random reward popup.
 */
package com.mingle.twine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.charms.CharmInboxFragment;
import com.mingle.twine.charms.InboxConversationsFragment;
import com.mingle.twine.charms.MeetFragment;
import com.mingle.twine.charms.ViewedMeFragment;
import com.mingle.twine.charms.dialogs.DialogActions;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.models.Notification;
import com.mingle.twine.models.RandomRewardStatus;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.DiscountRandomRewardUpdateEvent;
import com.mingle.twine.models.eventbus.OpenMeetEvent;
import com.mingle.twine.models.response.NewsFromLastLogin;
import com.mingle.twine.room.AppDatabase;
import com.mingle.twine.utils.AppStateManager;
import com.mingle.twine.utils.DialogUtils;
import com.mingle.twine.utils.rx.SchedulerProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import shared.common.core.utils.ErrorReporter;

/**
 * The main screen after login: its pages (meet, charms, conversations, who viewed me) as tabs under
 * the app bar. BaseActivity opens it with a "conversation_id" extra (a pushed message: that
 * conversation opens over it) or an "n_type" extra (a pushed notification). It also shows the
 * loading spinner that the charms page asks for, and the who-viewed-me, random reward and
 * who-liked-me popups.
 */
public class MainActivity extends BaseTwineActivity {
    /**
     * Page numbers serve as indices into pages, the tags and titles arrays, and the tab positions,
     * so all of them must keep this order.
     */
    static final int PAGE_MEET = 0;
    static final int PAGE_CHARMS = 1;
    static final int PAGE_CONVERSATIONS = 2;
    static final int PAGE_WHO_VIEWED_ME = 3;

    /** The who-viewed-me page of the main screen (WhoViewedMeNotificationAction). */
    ViewedMeFragment whoViewedMeFragment;
    /**
     * Filled in onSetupContent; every entry is non-null afterwards, which showPage relies on.
     */
    private final Fragment[] pages = new Fragment[4];
    private TabLayout tabs;
    private View loadingView;

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        loadingView = findViewById(R.id.mainLoading);
        tabs = findViewById(R.id.mainTabs);
        // The signed-in app starts here, so its ad settings are read here.
        checkAdSettings();
        // Class names act as fragment tags, so a fragment restored after recreation is found and
        // reused.
        String[] tags = {MeetFragment.class.getName(), CharmInboxFragment.class.getName(),
                InboxConversationsFragment.class.getName(), ViewedMeFragment.class.getName()};
        int[] titles = {R.string.tw_page_meet, R.string.tw_page_charms, R.string.tw_page_conversations, R.string.tw_page_who_viewed_me};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            pages[i] = getSupportFragmentManager().findFragmentByTag(tags[i]);
            if (pages[i] == null) {
                // A new fragment is made only for an index whose tag was not found.
                pages[i] = i == PAGE_MEET ? new MeetFragment() : i == PAGE_CHARMS ? CharmInboxFragment.newInstance()
                        : i == PAGE_CONVERSATIONS ? new InboxConversationsFragment() : ViewedMeFragment.newInstance(null);
                transaction.add(R.id.mainContent, pages[i], tags[i]);
            }
            // Tabs are added unselected, so no selection fires before the listener is attached.
            tabs.addTab(tabs.newTab().setText(titles[i]), false);
        }
        // commitNow makes the fragments exist at once, before showPage shows or hides them through
        // the listener.
        transaction.commitNow();
        // The cast holds because index PAGE_WHO_VIEWED_ME always holds a ViewedMeFragment, whether
        // found by its tag or newly created.
        whoViewedMeFragment = (ViewedMeFragment) pages[PAGE_WHO_VIEWED_ME];
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // No tab is selected yet, so this selection calls the listener, which shows the charms
        // page and hides the others.
        tabs.getTabAt(PAGE_CHARMS).select();
        String conversationId = getIntent().getStringExtra("conversation_id");
        // The id comes as a string and is used only when it is made of digits alone.
        if (!TextUtils.isEmpty(conversationId) && TextUtils.isDigitsOnly(conversationId)) {
            openConversationActivity(Integer.parseInt(conversationId));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After BaseTwineActivity.onCreate, so that the popups show over this screen.
        if (savedInstanceState == null) {
            loadNewsFromLastLogin();
        }
    }

    private void showPage(int page) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (i == page) {
                transaction.show(pages[i]);
            } else {
                transaction.hide(pages[i]);
            }
        }
        transaction.commitNow();
        // The inbox counts as visible only when the conversations page is shown and the screen is
        // resumed, so switching tabs while paused never sets the flag.
        TwineApplication.getInstance().setInboxVisible(resumed && page == PAGE_CONVERSATIONS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming restores the flag from the selected tab.
        TwineApplication.getInstance().setInboxVisible(tabs.getSelectedTabPosition() == PAGE_CONVERSATIONS);
        showWhoLikedMe();
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so the flag is false whenever the screen is not in front.
        TwineApplication.getInstance().setInboxVisible(false);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other menu items go to the superclass.
        if (item.getItemId() == R.id.action_account_settings) {
            startActivity(new Intent(this, AccountSettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * True only while the conversations page shows and this screen is resumed.
     */
    public boolean isInboxVisible() {
        // Reads the application-wide flag that showPage, onResume and onPause keep current.
        return TwineApplication.getInstance().isInboxVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenMeetEvent event) {
        // Selecting the tab calls the listener, which shows the meet page.
        tabs.getTabAt(PAGE_MEET).select();
    }

    /**
     * A random reward not yet shown pops up once; VIEW opens the random reward screen.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent(DiscountRandomRewardUpdateEvent event) {
        // A sticky event is delivered on subscription even when it was posted earlier. The popup
        // is skipped when there is no status, when it was shown or claimed already, or when the
        // screen is finishing.
        RandomRewardStatus status = AppStateManager.getInstance().getRandomRewardStatus();
        if (status == null || status.isShown() || status.isClaimed() || isFinishing()) {
            return;
        }
        DialogActions.show(getString(R.string.tw_random_reward_notification), R.drawable.tw_ic_notification,
                new RandomRewardNotificationAction(this));
        // Marked shown right after showing, so a later delivery of the event returns early.
        AppStateManager.getInstance().markRandomRewardShown();
    }

    /**
     * Who viewed the user since the last login: when anyone did, a popup whose VIEW opens them.
     */
    private void loadNewsFromLastLogin() {
        User user = CurrentUserManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        // Nothing is requested without a signed-in user. Errors are only reported, with no message
        // to the user.
        addDisposable(TwineApiRepository.getInstance().getNewsFromLastLogin(user.getId(), new Base(this).getFormFields())
                .subscribe(news -> {
                    if (news.getCount() > 0) {
                        Notification.WhoViewedMeInfo info = new Notification.WhoViewedMeInfo(news.getCount());
                        // The count picks the plural form and fills it in; for example, 3 views
                        // select the form for 3 and print 3.
                        storeAndShow(info, getResources().getQuantityString(R.plurals.tw_who_viewed_me_notification,
                                news.getCount(), news.getCount()), id -> new WhoViewedMeNotificationAction(this, news, id, info));
                    }
                }, ErrorReporter::report));
    }

    /** A who-liked-me notification that UserSession stored and that is not opened yet. */
    private void showWhoLikedMe() {
        // Runs on every resume, so the popup shows again each time until the stored notification
        // is no longer found.
        Notification notification = AppDatabase.findLatestNotification(Notification.WhoLikedMeInfo.class);
        if (notification != null) {
            DialogActions.show(notification.getMessage(), R.drawable.tw_ic_notification, new WhoLikedMeNotificationAction(
                    this, notification.getId(), (Notification.WhoLikedMeInfo) notification.getData()));
        }
    }

    /**
     * The notification is stored first and the dialog shown with the row id returned by the
     * insert, so the action can refer to the stored notification. When the insert fails, the error
     * is reported and no dialog appears.
     */
    private void storeAndShow(Notification.NotificationInfo info, String message,
                              io.reactivex.functions.Function<Long, DialogActions.DialogActionListener> action) {
        Notification notification = new Notification();
        notification.setCreatedAt(System.currentTimeMillis());
        notification.setMessage(message);
        notification.setData(info);
        addDisposable(AppDatabase.insertNotification(notification).compose(SchedulerProvider.applySchedulers())
                .subscribe(id -> DialogActions.show(message, R.drawable.tw_ic_notification, action.apply(id)),
                        ErrorReporter::report));
    }

    /**
     * Shows or hides the full-screen spinner that the charms page controls.
     */
    public void showLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void hideLoading() {
        showLoading(false);
    }

    /**
     * What happened since the last login (who viewed the user), as a message.
     */
    public void showNewsFromLastLogin(NewsFromLastLogin newsFromLastLogin) {
        // The count both picks the plural form and fills it in.
        DialogUtils.showMessage(this, getResources().getQuantityString(R.plurals.tw_news_from_last_login,
                newsFromLastLogin.getCount(), newsFromLastLogin.getCount()), null);
    }
}
