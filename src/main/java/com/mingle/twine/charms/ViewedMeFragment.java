/*
 * Fetches the first page of viewers for a user id from the arguments, falling back to the
 * signed-in user's id, and shows their names in a plain list. refresh keeps a single request alive
 * in loading. It disposes the previous request before starting another, and disposes again when
 * the view goes away. Results land on the main thread in showViewers, which keeps viewers in the
 * same order as the adapter's names so a tapped row's position finds the right user.
 */
package com.mingle.twine.charms;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.mingle.meetmarket.R;
import com.mingle.twine.activities.WhoViewedMeActivity;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import shared.common.core.utils.ErrorReporter;

/**
 * The users who viewed the given user (the current user when none is given), newest first as the
 * server sends them; a tap opens the viewer's profile.
 */
public class ViewedMeFragment extends ListFragment {
    private static final String ARG_USER_ID = "ARG_USER_ID";

    /**
     * Parallel to the adapter's name list: index i in both is the same user, which onListItemClick
     * depends on.
     */
    private final List<FeedUser> viewers = new ArrayList<>();
    private Disposable loading;

    public static ViewedMeFragment newInstance(String userId) {
        ViewedMeFragment fragment = new ViewedMeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(getString(R.string.tw_viewed_me_empty));
        refresh();
    }

    /** Loads the first page of viewers again. */
    public void refresh() {
        // A missing or empty argument means the current user; the id must be numeric, since
        // parseInt below throws on anything else.
        String userId = getArguments() != null ? getArguments().getString(ARG_USER_ID) : null;
        if (TextUtils.isEmpty(userId)) {
            userId = CurrentUserManager.getInstance().getUserIdAsString();
        }
        // Dropping the previous request keeps an older, slower response from overwriting a newer
        // one.
        if (loading != null) {
            loading.dispose();
        }
        // Only page 1 is requested; an error goes to ErrorReporter and leaves the list as it was.
        loading = TwineApiRepository.getInstance().getViewedMe(Integer.parseInt(userId), 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showViewers, ErrorReporter::report);
    }

    private void showViewers(List<FeedUser> users) {
        // A response that arrives after the fragment left its activity is ignored, since
        // requireContext below would throw.
        if (!isAdded()) {
            return;
        }
        // Clearing before adding makes a refresh replace the list rather than append to it.
        viewers.clear();
        viewers.addAll(users);
        List<String> names = new ArrayList<>();
        for (FeedUser user : users) {
            names.add(user.getName());
        }
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(@NonNull ListView l, @NonNull View v, int position, long id) {
        // The position indexes viewers, which was filled in the same order as the names.
        ListUtils.openProfile(requireContext(), viewers.get(position).getId(), "who_viewed_me");
    }

    /** Opens the full viewers screen for the current user. */
    public void openWhoViewedMe(String source) {
        startActivity(WhoViewedMeActivity.createIntent(requireContext(), CurrentUserManager.getInstance().getUserIdAsString()));
    }

    @Override
    public void onDestroyView() {
        // Disposing here keeps a pending response from reaching showViewers for a destroyed view.
        if (loading != null) {
            loading.dispose();
        }
        super.onDestroyView();
    }
}
