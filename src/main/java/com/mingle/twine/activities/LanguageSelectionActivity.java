/*
 * Lets the user pick the app language from a list of language codes and applies it when Done is
 * tapped. onSetupContent sets the layout; onPostCreate then wires the Done button and fills the
 * list, whose click handler keeps selectedLanguage in step with the tapped row. On Done, a
 * logged-in user's preference is saved through the API and applied only on success, while with no
 * current user it is applied at once.
 */
package com.mingle.twine.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.mingle.meetmarket.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.databinding.ActivityLanguageSelectionBinding;
import com.mingle.twine.models.User;
import com.mingle.twine.utils.ContextUtils;
import com.mingle.twine.utils.DialogUtils;
import com.mingle.twine.utils.DimenUtils;
import com.mingle.twine.utils.ListUtils;

import io.reactivex.BackpressureStrategy;

public class LanguageSelectionActivity extends BaseTwineActivity implements View.OnClickListener {

    private ArrayAdapter<String> languageAdapter;

    /**
     * Starts as the current app language and is replaced by the code of each tapped row; Done
     * applies this value.
     */
    private String selectedLanguage;

    /**
     * A non-null started_from extra turns ads off through isAdDisabled.
     */
    private String startedFrom;
    private int selectedPosition;
    private ActivityLanguageSelectionBinding binding;

    // Fills the language list and checks the current language.
    private void setupLanguageList() {
        String[] languageCodes = ContextUtils.getLanguageCodes();
        // Each row shows the display name for its code. The checked look comes from the ListView's
        // own checked state, not from selectedPosition: checked rows show the icon at full alpha,
        // and other rows hide it and show the text at half alpha.
        languageAdapter = new ArrayAdapter<String>(this, R.layout.tw_checkable_language_item, languageCodes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = View.inflate(getContext(), R.layout.tw_checkable_language_item, null);

                    holder = new ViewHolder();
                    holder.checkIcon = convertView.findViewById(R.id.imgCheck);
                    holder.contentText = convertView.findViewById(R.id.tvContent);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                String languageCode = getItem(position);
                holder.contentText.setText(ContextUtils.getLanguageDisplayName(languageCode));

                if (binding.lvLanguages.isItemChecked(position)) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    holder.contentText.setAlpha(1.0f);
                } else {
                    holder.checkIcon.setVisibility(View.INVISIBLE);
                    holder.contentText.setAlpha(0.5f);
                }

                return convertView;
            }

            class ViewHolder {
                View checkIcon;
                TextView contentText;
            }
        };
        binding.lvLanguages.setAdapter(languageAdapter);
        binding.lvLanguages.setOnItemClickListener((parent, view, position, id) -> {
            selectedPosition = position;
            selectedLanguage = languageCodes[selectedPosition];
            // Redraws every row so the icons follow the list's new checked state.
            languageAdapter.notifyDataSetChanged();
        });

        // If the current language is not among the codes, no row is checked, selectedPosition
        // stays 0 and selectedLanguage keeps the current language.
        selectedLanguage = ContextUtils.getLanguage(this);
        for (int idx = 0; idx < languageCodes.length; idx++) {
            String languageCode = languageCodes[idx];
            if ((languageCode != null) && languageCode.equals(selectedLanguage)) {
                selectedPosition = idx;

                // Posted so the check and scroll run after this setup returns. The lambda reads
                // selectedPosition when it runs and places that row 30 dp from the top.
                binding.lvLanguages.post(() -> {
                    binding.lvLanguages.setItemChecked(selectedPosition, true);
                    binding.lvLanguages.setSelectionFromTop(selectedPosition, DimenUtils.dpToPx(LanguageSelectionActivity.this, 30));
                });
                break;
            }
        }
    }

    @Override
    public AppCompatDelegate getDelegate() {
        // If the first lookup throws, the window callback is pointed back at this activity and the
        // delegate is fetched again; a second failure is not caught.
        try {
            return super.getDelegate();
        } catch (Throwable ex) {
            getWindow().setCallback(this);
            return super.getDelegate();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnDone) {

            User currentUser = CurrentUserManager.getInstance().getUser();
            if (currentUser != null) {

                // The stored auth token from preferences is copied onto the user before it is sent in
                // the update.
                currentUser.setAuthToken(AppPreferences.getAuthToken(getApplicationContext()));
                currentUser.setLanguagePreference(selectedLanguage);

                // The language is applied locally only in the success callback, after the server
                // update. On failure nothing changes locally and an error dialog is shown.
                addDisposable(TwineApiRepository.getInstance().updateUser(currentUser.getId(), currentUser)
                        .toFlowable(BackpressureStrategy.LATEST)
                        .doOnSubscribe(subscription -> showProgress(false))
                        .doOnEach(event -> hideProgress())
                        .subscribe(cuser -> {

                            // hideProgress is attached with doOnEach, so it runs on every event,
                            // including both the item and completion on success.
                            ContextUtils.setCurrentLanguage(this, selectedLanguage);
                            TwineApplication.getInstance().applyLanguage(selectedLanguage);
                            ListUtils.refresh(false);

                        }, throwable -> DialogUtils.showErrorDialog(this, getString(R.string.tw_unknown_server_error), null)));
            } else {

                // With no current user there is nothing to send, so the language is applied
                // straight away through the same three calls as the success path.
                ContextUtils.setCurrentLanguage(this, selectedLanguage);
                TwineApplication.getInstance().applyLanguage(selectedLanguage);
                ListUtils.refresh(false);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Done here because onPostCreate runs after onCreate, so the binding set in onSetupContent
        // exists by now.
        binding.btnDone.setOnClickListener(this);

        setupLanguageList();
    }

    @Override
    protected boolean isAdDisabled() {
        return startedFrom != null;
    }

    @Override
    protected void onSetupContent(Bundle savedInstanceState) {
        // Read here, before BaseTwineActivity.onCreate's ad check uses isAdDisabled.
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            startedFrom = intent.getStringExtra("started_from");
        }
        try {
            // The drawable is looked up only to confirm the resource exists. If it is missing, a
            // toast is shown and the activity finishes before the layout is set, so binding is
            // never assigned.
            ContextCompat.getDrawable(this, R.drawable.tw_splash_screen_window_background);
        } catch (Resources.NotFoundException ex) {
            Toast.makeText(this, "You should install the app from Google Play Store.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_language_selection);
    }
}
