/*
 * Builds a single-choice list from the current user's channel ethnicities, showing each item's
 * name and checking the row whose value equals the ethnicity passed to newInstance. The host
 * ItemsSelectionActivity gets its title from here and later reads the choice back through
 * getCheckedItems, whose indexes follow the same getEthnicities() order.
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
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.models.AvailableItem;
import com.mingle.twine.models.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Single choice of the channel's ethnicities, in getEthnicities() order; the current value starts
 * checked.
 */
public class EthnicityFragment extends ListFragment {
    private static final String ARG_ETHNICITY = "ARG_ETHNICITY";

    public static EthnicityFragment newInstance(String ethnicity) {
        EthnicityFragment fragment = new EthnicityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ETHNICITY, ethnicity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ItemsSelectionActivity) requireActivity()).setTitleText(getString(R.string.tw_ethnicity));
        User user = CurrentUserManager.getInstance().getUser();
        // Any missing link in the chain (no user, no channel settings, no list) gives an empty
        // list, so the screen shows no rows rather than failing.
        List<AvailableItem> items = user != null && user.getChannelSettings() != null
                && user.getChannelSettings().getEthnicities() != null
                ? user.getChannelSettings().getEthnicities() : new ArrayList<>();
        String current = requireArguments().getString(ARG_ETHNICITY);
        List<String> names = new ArrayList<>();
        for (AvailableItem item : items) {
            names.add(item.getName());
        }
        ListView listView = getListView();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, names));
        // Matches on the stored value, not the shown name; a null current value checks nothing,
        // and with single choice at most one row ends up checked.
        for (int idx = 0; idx < items.size(); idx++) {
            listView.setItemChecked(idx, items.get(idx).getValue().equals(current));
        }
    }

    /**
     * Reads the ListView's choice state into one flag per row; index i is getEthnicities().get(i),
     * and all flags are false when nothing was picked.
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
