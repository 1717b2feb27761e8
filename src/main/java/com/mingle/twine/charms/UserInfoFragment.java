/*
 * Prefills the form from SignUpInfoActivity, which keeps the sign-up state. On Next it checks the
 * fields in order, then writes them back and asks the activity to show the location step.
 */
package com.mingle.twine.charms;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.mingle.meetmarket.R;
import com.mingle.twine.activities.SignUpInfoActivity;
import com.mingle.twine.databinding.FragmentNameAgeSelectionBinding;
import com.mingle.twine.utils.ListUtils;

/**
 * The sign-up's first screen: name, email, age and an optional referrer code. Next hands them to
 * SignUpInfoActivity and goes on to the gender step once the name is given, the email is valid and
 * the age lies in the onboarding's age range.
 */
public class UserInfoFragment extends Fragment {
    /**
     * Kept as a field so onNext can read the same views the click listener was bound to.
     */
    private FragmentNameAgeSelectionBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_name_age_selection, container, false);
        SignUpInfoActivity activity = (SignUpInfoActivity) requireActivity();
        binding.etName.setText(activity.getUserName());
        binding.etEmail.setText(activity.getEmail());
        // An age of zero or less counts as unset and leaves the field empty.
        if (activity.getAge() > 0) {
            binding.etAge.setText(String.valueOf(activity.getAge()));
        }
        binding.btnNext.setOnClickListener(v -> onNext(activity));
        return binding.getRoot();
    }

    private void onNext(SignUpInfoActivity activity) {
        String name = binding.etName.getText().toString().trim();
        String email = binding.etEmail.getText().toString().trim();
        int age;
        try {
            // Empty or non-numeric input becomes -1 instead of throwing, and is then judged by the
            // range check like any other age.
            age = Integer.parseInt(binding.etAge.getText().toString().trim());
        } catch (NumberFormatException e) {
            age = -1;
        }
        // Checks stop at the first failure, so only one field shows an error at a time; for
        // example, an empty name hides a bad email until the name is fixed.
        if (TextUtils.isEmpty(name)) {
            binding.etName.setError(getString(R.string.tw_sign_up_invalid_name));
        } else if (!ListUtils.isValidEmail(email)) {
            binding.etEmail.setError(getString(R.string.tw_sign_up_invalid_email));
        } else if (age < activity.getMinAge() || age > activity.getMaxAge()) {
            // getInvalidAgeMessage formats the age-range message from the onboarding ages.
            binding.etAge.setError(activity.getInvalidAgeMessage());
        } else {
            // Nothing is written to the activity until all checks pass, so a rejected Next leaves
            // the stored values unchanged.
            activity.setUserName(name);
            activity.setEmail(email);
            activity.setAge(age);
            activity.setReferrerCode(binding.etReferrerCode.getText().toString().trim());
            activity.showLocationStep(true);
        }
    }
}
