package com.mingle.twine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.charms.CharmInboxFragment;
import com.mingle.twine.charms.ViewedMeFragment;
import com.mingle.twine.models.response.NewsFromLastLogin;
import com.mingle.twine.utils.DialogUtils;

/**
 * The main screen after login, with the charm inbox. BaseActivity opens it with a
 * "conversation_id" extra (a pushed message: that conversation opens over it) or an "n_type"
 * extra (a pushed notification: the inbox shows). It also shows the loading spinner that the inbox
 * asks for.
 */
public class MainActivity extends BaseActivity2 {
    /** The who-viewed-me page of the main screen, when it is added (WhoViewedMeNotificationAction). */
    ViewedMeFragment whoViewedMeFragment;
    private View loadingView;

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        loadingView = findViewById(R.id.mainLoading);
        // The signed-in app starts here, so its ad settings are read here.
        checkAdSettings();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mainContent, CharmInboxFragment.newInstance(), CharmInboxFragment.class.getName())
                    .commit();
        }
        String conversationId = getIntent().getStringExtra("conversation_id");
        if (!TextUtils.isEmpty(conversationId) && TextUtils.isDigitsOnly(conversationId)) {
            openConversationActivity(Integer.parseInt(conversationId));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TwineApplication.getInstance().setInboxVisible(true);
    }

    @Override
    protected void onPause() {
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
        if (item.getItemId() == R.id.action_account_settings) {
            startActivity(new Intent(this, AccountSettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The inbox is this screen's content, so it is visible while the screen is resumed.
     */
    public boolean isInboxVisible() {
        return TwineApplication.getInstance().isInboxVisible();
    }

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
        DialogUtils.showMessage(this, getResources().getQuantityString(R.plurals.tw_news_from_last_login,
                newsFromLastLogin.getCount(), newsFromLastLogin.getCount()), null);
    }
}
