/*
 * Shows the sign-up's current gender and looked-for gender, both read from SignUpInfoActivity,
 * which holds the sign-up state. Tapping a value swaps in a picker fragment over this step, and
 * the picker reports choices back to the activity. When the user returns, this view is created
 * again and shows the new values.
 */
package com.mingle.twine.charms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.mingle.meetmarket.R;
import com.mingle.twine.activities.SignUpInfoActivity;
import com.mingle.twine.databinding.FragmentSignupInfoBinding;

/**
 * The sign-up's gender step: the chosen gender and the gender looked for, each opening its picker
 * (the gender only when no preset came from Facebook or Google); Next lets SignUpInfoActivity go
 * on to the location or to registering.
 */
public class FirstStepFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentSignupInfoBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_signup_info, container, false);
        SignUpInfoActivity activity = (SignUpInfoActivity) requireActivity();
        binding.tvGender.setText(activity.getSelectedGender());
        binding.tvLookingFor.setText(activity.getSelectedSecondary());
        binding.tvGender.setOnClickListener(v -> {
            // A preset gender is locked, so the tap does nothing.
            if (!activity.isGenderPreset()) {
                showPicker(GenderFragment.newInstance(activity.getSelectedGender()));
            }
        });
        binding.tvLookingFor.setOnClickListener(v -> showPicker(LookingForGenderFragment.newInstance(activity.getSelectedSecondary())));
        binding.btnNext.setOnClickListener(v -> activity.onNavigateNext());
        return binding.getRoot();
    }

    /**
     * Replaces the whole content area and adds to the back stack, so Back returns to this step;
     * commitAllowingStateLoss lets a tap after the state is saved still commit, at the cost of the
     * change possibly not being restored.
     */
    private void showPicker(Fragment picker) {
        requireActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.layoutContent, picker)
                .addToBackStack(SignUpInfoActivity.class.getName())
                .commitAllowingStateLoss();
    }
}
