/*
 * Lists the current user's channel countries as checkable rows, checking those in the passed
 * selection. Unless KEY_ALLOW_SELECT_ALL is set, an extra filter row is appended after them.
 * getCheckedItems returns the rows' states by index, which callers map back onto getCountries()
 * order.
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
import com.mingle.twine.models.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Multiple choice of the channel's countries, in getCountries() order. Unless the activity was
 * started with KEY_ALLOW_SELECT_ALL, a last item turns the country filter on: it starts checked
 * when countries were already chosen.
 */
public class CountriesFragment extends ListFragment {
    private static final String ARG_COUNTRIES = "ARG_COUNTRIES";

    public static CountriesFragment newInstance(ArrayList<String> countries) {
        CountriesFragment fragment = new CountriesFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_COUNTRIES, countries);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ItemsSelectionActivity) requireActivity()).setTitleText(getString(R.string.tw_countries));
        User user = CurrentUserManager.getInstance().getUser();
        // A missing user, channel settings or country list yields an empty list, leaving at most
        // the filter row.
        List<String> countries = user != null && user.getChannelSettings() != null
                && user.getChannelSettings().getCountries() != null
                ? user.getChannelSettings().getCountries() : new ArrayList<>();
        ArrayList<String> current = requireArguments().getStringArrayList(ARG_COUNTRIES);
        // Only the presence of the extra matters; its value is not read.
        boolean filterItem = !requireActivity().getIntent().hasExtra(ItemsSelectionActivity.KEY_ALLOW_SELECT_ALL);
        List<String> names = new ArrayList<>();
        for (String country : countries) {
            // Each code becomes a name in the device's default locale; for example "JP" shows as
            // "Japan" on an English device.
            names.add(new Locale("", country).getDisplayCountry());
        }
        if (filterItem) {
            names.add(getString(R.string.tw_countries_only_checked));
        }
        ListView listView = getListView();
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_multiple_choice, names));
        // Row indexes 0 to countries.size()-1 match getCountries() order one to one, so a row
        // index identifies the country code.
        for (int idx = 0; idx < countries.size(); idx++) {
            listView.setItemChecked(idx, current != null && current.contains(countries.get(idx)));
        }
        if (filterItem) {
            // The filter row sits at index countries.size(). For example, countries [US, VN] with
            // current [VN] check rows 1 and 2 and leave row 0 unchecked.
            listView.setItemChecked(countries.size(), current != null && !current.isEmpty());
        }
    }

    public boolean[] getCheckedItems() {
        ListView listView = getListView();
        // There is one entry per row, including the filter row when shown, so the array can be one
        // longer than the country list.
        boolean[] checkedItems = new boolean[listView.getCount()];
        for (int idx = 0; idx < checkedItems.length; idx++) {
            checkedItems[idx] = listView.isItemChecked(idx);
        }
        return checkedItems;
    }
}
