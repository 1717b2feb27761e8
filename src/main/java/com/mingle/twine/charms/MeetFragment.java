/*
 * Hosts the video feed as a child fragment in the meetContent container.
 */
package com.mingle.twine.charms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mingle.meetmarket.R;

/**
 * The meet page of the main screen: the video feed of other users.
 */
public class MeetFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The child manager restores its fragments after recreation, so adding only when the
        // container is empty keeps a second feed from stacking on the restored one; commit() runs
        // later, so the feed appears after this method returns.
        if (getChildFragmentManager().findFragmentById(R.id.meetContent) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.meetContent, new VideoFeedFragment()).commit();
        }
    }
}
