/*
 * Lets the user pick any number of languages from the fixed set that
 * ContextUtils.getLanguageCodes() provides, showing display names but matching the passed
 * selection by code. The host ItemsSelectionActivity reads the result through getCheckedItems and
 * maps the flags back to codes by index.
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
import com.mingle.twine.utils.ContextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Multiple choice of the languages the user speaks, in ContextUtils.getLanguageCodes() order;
 * the current ones start checked.
 */
public class LanguagesFragment extends ListFragment {
    private static final String ARG_LANGUAGES = "ARG_LANGUAGES";

    public static LanguagesFragment newInstance(ArrayList<String> selectedLanguages) {
        LanguagesFragment fragment = new LanguagesFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_LANGUAGES, selectedLanguages);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ItemsSelectionActivity) requireActivity()).setTitleText(getString(R.string.tw_languages));
        String[] codes = ContextUtils.getLanguageCodes();
        // Is null when newInstance got null; the loop below then checks nothing.
        ArrayList<String> current = requireArguments().getStringArrayList(ARG_LANGUAGES);
        List<String> names = new ArrayList<>();
        for (String code : codes) {
            names.add(ContextUtils.getLanguageDisplayName(code));
        }
        ListView listView = getListView();
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_multiple_choice, names));
        for (int idx = 0; idx < codes.length; idx++) {
            // Matching is by exact code, so a selected code that is not in the fixed set gets no
            // checked row.
            listView.setItemChecked(idx, current != null && current.contains(codes[idx]));
        }
    }

    /**
     * In multiple-choice mode several flags can be true; flag i belongs to codes[i] of
     * getLanguageCodes().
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
