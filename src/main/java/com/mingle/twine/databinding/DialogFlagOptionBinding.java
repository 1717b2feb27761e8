/*
 * Holds the flag dialog's block, cancel and report buttons and its reason radio group, with a
 * static inflate for the dialog_flag_option layout.
 */
package com.mingle.twine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/dialog_flag_option.xml: its views that the code uses.
 */
public class DialogFlagOptionBinding extends BaseBinding {
    public final Button btnBlock;
    public final Button btnCancel;
    public final Button btnReport;
    public final RadioGroup rgReasons;

    public DialogFlagOptionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        btnBlock = root.findViewById(R.id.btnBlock);
        btnCancel = root.findViewById(R.id.btnCancel);
        btnReport = root.findViewById(R.id.btnReport);
        // rgReasons is the RadioGroup itself; the chosen reason can be read with
        // getCheckedRadioButtonId, which gives -1 when none is checked.
        rgReasons = root.findViewById(R.id.rgReasons);
    }

    /**
     * Inflates through DataBindingUtil; with attachToRoot false the view is returned unattached,
     * and root then only supplies layout parameters or may be null.
     */
    public static DialogFlagOptionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_flag_option, root, attachToRoot);
    }
}
