/*
 * Offers the gender the user wants to meet, in two modes picked by the host activity. In sign-up,
 * SignUpInfoActivity supplies both the option labels and the current flags and receives every tap
 * by position, keeping the choice on its side. In ItemsSelectionActivity the labels are the
 * channel's looking-for genders, the current one is found by a case-insensitive match, and the
 * host collects the choice through getCheckedItems.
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
 * Single choice of the gender looked for. During sign-up it lists the onboarding looking-for
 * genders with the sign-up's selection and reports each tap to SignUpInfoActivity; in
 * ItemsSelectionActivity it lists the channel's getLookingForGenders() with the current one checked.
 */
public class LookingForGenderFragment extends ListFragment {
    private static final String ARG_LOOKING_FOR_GENDER = "ARG_LOOKING_FOR_GENDER";

    public static LookingForGenderFragment newInstance(String lookingFor) {
        LookingForGenderFragment fragment = new LookingForGenderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LOOKING_FOR_GENDER, lookingFor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> lookingFor;
        boolean[] checked;
        // Hosts other than SignUpInfoActivity must be ItemsSelectionActivity for the cast in the
        // else branch.
        if (requireActivity() instanceof SignUpInfoActivity) {
            SignUpInfoActivity activity = (SignUpInfoActivity) requireActivity();
            lookingFor = activity.getSecondaryOptions();
            checked = activity.getSecondarySelection();
        } else {
            ((ItemsSelectionActivity) requireActivity()).setTitleText(getString(R.string.tw_looking_for));
            User user = CurrentUserManager.getInstance().getUser();
            // No user, settings or list yields an empty list, so nothing is shown or checked.
            lookingFor = user != null && user.getChannelSettings() != null && user.getChannelSettings().getLookingForGenders() != null
                    ? user.getChannelSettings().getLookingForGenders() : new ArrayList<>();
            String current = requireArguments().getString(ARG_LOOKING_FOR_GENDER);
            checked = new boolean[lookingFor.size()];
            for (int idx = 0; idx < checked.length; idx++) {
                // For example, a current value of Women checks a row labelled women; null matches
                // no row.
                checked[idx] = lookingFor.get(idx).equalsIgnoreCase(current);
            }
        }
        ListView listView = getListView();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, lookingFor));
        // checked is applied by index, so its positions must follow the option list; single-choice
        // mode keeps only the last true flag checked.
        for (int idx = 0; idx < checked.length; idx++) {
            listView.setItemChecked(idx, checked[idx]);
        }
    }

    @Override
    public void onListItemClick(@NonNull ListView l, @NonNull View v, int position, long id) {
        if (requireActivity() instanceof SignUpInfoActivity) {
            ((SignUpInfoActivity) requireActivity()).selectSecondaryOption(position);
        }
    }

    /**
     * Snapshot of the rows' checked state, with flag i for option i.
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
