/*
 * Builds its view in code: a vertical layout holding two equal-height single-choice lists,
 * religion above seriousness, each filled from the current user's channel settings and pre-checked
 * by value. The host ItemsSelectionActivity reads both answers through getCheckedItems and
 * getCheckedSeriousnessItems, which work only after onCreateView has stored the two lists.
 */
package com.mingle.twine.charms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mingle.meetmarket.R;
import com.mingle.twine.activities.ItemsSelectionActivity;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.models.AvailableItem;
import com.mingle.twine.models.ChannelSettings;
import com.mingle.twine.models.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Two single-choice lists: the channel's religions and, below, how seriously it is taken, in
 * getReligions() / getReligionSeriousness() order; the current values start checked.
 */
public class ReligionFragment extends Fragment {
    private static final String ARG_RELIGION = "ARG_RELIGION";
    private static final String ARG_SERIOUSNESS = "ARG_SERIOUSNESS";

    /**
     * Set in onCreateView; null before that.
     */
    private ListView religionList;
    private ListView seriousnessList;

    public static ReligionFragment newInstance(String religion, String seriousness) {
        ReligionFragment fragment = new ReligionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_RELIGION, religion);
        args.putString(ARG_SERIOUSNESS, seriousness);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((ItemsSelectionActivity) requireActivity()).setTitleText(getString(R.string.tw_religion));
        User user = CurrentUserManager.getInstance().getUser();
        // A missing user or settings passes null lists to createList, which then builds empty
        // lists.
        ChannelSettings settings = user != null ? user.getChannelSettings() : null;
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Religion is added first, so it sits on top.
        religionList = createList(layout, settings != null ? settings.getReligions() : null,
                requireArguments().getString(ARG_RELIGION));
        seriousnessList = createList(layout, settings != null ? settings.getReligionSeriousness() : null,
                requireArguments().getString(ARG_SERIOUSNESS));
        return layout;
    }

    /**
     * Adds one list to layout and returns it; a null items list gives an empty list with nothing
     * checked, and otherwise the row whose value equals current (by equals, so case matters) is
     * checked.
     */
    private ListView createList(LinearLayout layout, List<AvailableItem> items, String current) {
        List<String> names = new ArrayList<>();
        ListView listView = new ListView(requireContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        for (int idx = 0; items != null && idx < items.size(); idx++) {
            names.add(items.get(idx).getName());
        }
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, names));
        for (int idx = 0; items != null && idx < items.size(); idx++) {
            listView.setItemChecked(idx, items.get(idx).getValue().equals(current));
        }
        // Height 0 with weight 1 makes the two lists split the layout's height evenly, whatever
        // their lengths.
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return listView;
    }

    /**
     * Religion flags, with index i matching getReligions().get(i).
     */
    public boolean[] getCheckedItems() {
        return getCheckedItems(religionList);
    }

    /**
     * Seriousness flags, with index i matching getReligionSeriousness().get(i).
     */
    public boolean[] getCheckedSeriousnessItems() {
        return getCheckedItems(seriousnessList);
    }

    /**
     * Copies a list's check state into a fresh array sized by its row count, so an empty list
     * gives an empty array.
     */
    private static boolean[] getCheckedItems(ListView listView) {
        boolean[] checkedItems = new boolean[listView.getCount()];
        for (int idx = 0; idx < checkedItems.length; idx++) {
            checkedItems[idx] = listView.isItemChecked(idx);
        }
        return checkedItems;
    }
}
