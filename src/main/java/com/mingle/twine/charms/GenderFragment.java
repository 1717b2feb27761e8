/*
 * Lists gender options in one of two modes, chosen by the host activity's type. In sign-up, the
 * options and checked flags come straight from SignUpInfoActivity, and each tap is forwarded there
 * by position, so the activity keeps the selection. Elsewhere the options come from the current
 * user's channel settings, and the host reads the choice later via getCheckedItems.
 */
package com.mingle.twine.charms;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.mingle.meetmarket.R;
import com.mingle.twine.activities.ItemsSelectionActivity;
import com.mingle.twine.activities.SignUpInfoActivity;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.models.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Single choice of a gender. During sign-up it lists the onboarding genders with the sign-up's
 * selection and reports each tap to SignUpInfoActivity; in ItemsSelectionActivity it lists the
 * channel's getGenders() with the current gender checked.
 */
public class GenderFragment extends ListFragment {
    private static final String ARG_GENDER = "ARG_GENDER";

    public static GenderFragment newInstance(String gender) {
        GenderFragment fragment = new GenderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GENDER, gender);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> genders;
        boolean[] checked;
        // Any host that is not SignUpInfoActivity is taken to be ItemsSelectionActivity; another
        // host type would fail the cast.
        if (requireActivity() instanceof SignUpInfoActivity) {
            SignUpInfoActivity activity = (SignUpInfoActivity) requireActivity();
            genders = activity.getGenderOptions();
            checked = activity.getGenderSelection();
        } else {
            ((ItemsSelectionActivity) requireActivity()).setTitleText(getString(R.string.tw_gender));
            User user = CurrentUserManager.getInstance().getUser();
            genders = user != null && user.getChannelSettings() != null && user.getChannelSettings().getGenders() != null
                    ? user.getChannelSettings().getGenders() : new ArrayList<>();
            String current = requireArguments().getString(ARG_GENDER);
            // Case is ignored, so a current value of male checks a row shown as Male; a null
            // current value checks nothing.
            checked = new boolean[genders.size()];
            for (int idx = 0; idx < checked.length; idx++) {
                checked[idx] = genders.get(idx).equalsIgnoreCase(current);
            }
        }
        ListView listView = getListView();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, genders));
        // Applies the computed flags to the ListView; since the mode is single choice, checking a
        // later row unchecks an earlier one.
        for (int idx = 0; idx < checked.length; idx++) {
            listView.setItemChecked(idx, checked[idx]);
        }
    }

    @Override
    public void onListItemClick(@NonNull ListView l, @NonNull View v, int position, long id) {
        if (requireActivity() instanceof SignUpInfoActivity) {
            ((SignUpInfoActivity) requireActivity()).selectGenderOption(position);
        }
    }

    /**
     * One flag per row in list order, so index i lines up with the options list used in
     * onViewCreated.
     */
    public boolean[] getCheckedItems() {
        ListView listView = getListView();
        boolean[] checkedItems = new boolean[listView.getCount()];
        for (int idx = 0; idx < checkedItems.length; idx++) {
            checkedItems[idx] = listView.isItemChecked(idx);
        }
        return checkedItems;
    }
}
