/*
 * Runs a city search through TwineApiRepository with the device's country code and the typed text,
 * fills a single-choice list with the returned places' names, and remembers the tapped place.
 * SignUpInfoActivity drives the step: it is told to move on via onNavigateNext, and it can read
 * isLocationReady and getSelectedLocation, which report nothing picked until a row is tapped.
 */
package com.mingle.twine.charms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.mingle.meetmarket.R;
import com.mingle.twine.activities.BaseTwineActivity;
import com.mingle.twine.activities.SignUpInfoActivity;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.databinding.FragmentInputLocationBinding;
import com.mingle.twine.models.ManualLocation;
import com.mingle.twine.utils.ContextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-up's location step when the device gave no location: the user searches a city in the
 * device's country and picks one of the server's places. With autoNext the pick moves on at once;
 * otherwise Next does, once a place is picked.
 */
public class LocationFragment extends Fragment {
    private static final String ARG_AUTO_NEXT = "ARG_AUTO_NEXT";

    /**
     * Same order as the adapter rows, so a tapped position indexes straight into this list.
     */
    private final List<ManualLocation> places = new ArrayList<>();
    /**
     * Null until a row is tapped, and reset to null by every successful search.
     */
    private ManualLocation selectedLocation;

    public static LocationFragment newInstance(boolean autoNext) {
        LocationFragment fragment = new LocationFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_AUTO_NEXT, autoNext);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentInputLocationBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_input_location, container, false);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice);
        binding.lvPlaces.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        binding.lvPlaces.setAdapter(adapter);
        binding.lvPlaces.setOnItemClickListener((parent, view, position, id) -> {
            selectedLocation = places.get(position);
            // With autoNext a tap alone finishes the step; without it the user still has to press
            // Next.
            if (requireArguments().getBoolean(ARG_AUTO_NEXT)) {
                ((SignUpInfoActivity) requireActivity()).onNavigateNext();
            }
        });
        // The search text is trimmed, and an empty text is still sent to the server.
        binding.btnSearch.setOnClickListener(v -> ((BaseTwineActivity) requireActivity()).addDisposable(
                TwineApiRepository.getInstance()
                        .getPlaces(ContextUtils.getCountryCode(requireContext()), binding.etLocation.getText().toString().trim())
                        .subscribe(response -> {
                            // Each result replaces the previous one entirely: the old places, the
                            // selection and any checked row are cleared, so a place from an
                            // earlier search cannot stay selected after a new successful search.
                            places.clear();
                            selectedLocation = null;
                            adapter.clear();
                            if (response.getCities() != null) {
                                places.addAll(response.getCities());
                            }
                            for (ManualLocation place : places) {
                                adapter.add(place.getLocationName());
                            }
                            binding.lvPlaces.clearChoices();
                        }, throwable -> adapter.clear())));
        binding.btnNext.setOnClickListener(v -> ((SignUpInfoActivity) requireActivity()).onNavigateNext());
        return binding.getRoot();
    }

    public ManualLocation getSelectedLocation() {
        return selectedLocation;
    }

    /**
     * True only after a row has been tapped since the last successful search.
     */
    public boolean isLocationReady() {
        return selectedLocation != null;
    }
}
