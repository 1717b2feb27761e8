/*
 * Lists the current user's channel distances as single-choice rows, followed by an "any distance"
 * row. The passed distance checks its row, or the last row when it is absent or null.
 * getCheckedItems returns the rows' states by index.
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

/**
 * Single choice of the channel's distances, in getDistances() order, then a last "any distance"
 * item; a current distance not in the list checks the last item.
 */
public class DistanceFragment extends ListFragment {
    private static final String ARG_DISTANCE = "ARG_DISTANCE";

    /**
     * Null means no distance is set, which checks the any-distance row.
     */
    public static DistanceFragment newInstance(Integer distance) {
        DistanceFragment fragment = new DistanceFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DISTANCE, distance);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ItemsSelectionActivity) requireActivity()).setTitleText(getString(R.string.tw_distance));
        User user = CurrentUserManager.getInstance().getUser();
        // A missing user, channel settings or distance list leaves only the any-distance row.
        List<Integer> distances = user != null && user.getChannelSettings() != null
                && user.getChannelSettings().getDistances() != null
                ? user.getChannelSettings().getDistances() : new ArrayList<>();
        Integer current = (Integer) requireArguments().getSerializable(ARG_DISTANCE);
        List<String> names = new ArrayList<>();
        for (Integer distance : distances) {
            // Each distance is formatted into tw_distance_value.
            names.add(getString(R.string.tw_distance_value, distance));
        }
        // Always appended, so it sits at index distances.size().
        names.add(getString(R.string.tw_distance_any));
        ListView listView = getListView();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, names));
        // Example: distances [10, 50, 100] with current 50 give index 1. Current 30 or null gives
        // -1, which checks row 3, any distance.
        int checked = distances.indexOf(current);
        listView.setItemChecked(checked >= 0 ? checked : distances.size(), true);
    }

    public boolean[] getCheckedItems() {
        ListView listView = getListView();
        // With single choice, exactly one entry is true after setup; the last entry stands for any
        // distance.
        boolean[] checkedItems = new boolean[listView.getCount()];
        for (int idx = 0; idx < checkedItems.length; idx++) {
            checkedItems[idx] = listView.isItemChecked(idx);
        }
        return checkedItems;
    }
}
