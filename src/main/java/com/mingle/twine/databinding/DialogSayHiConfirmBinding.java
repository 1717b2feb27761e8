/*
 * Finds the cancel button, OK button and message text once, when constructed, and holds them in
 * final fields; the static inflate builds a new view tree from this layout.
 */
package com.mingle.twine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.mingle.meetmarket.R;

/**
 * Binding of layout/dialog_say_hi_confirm.xml: its views that the code uses.
 */
public class DialogSayHiConfirmBinding extends BaseBinding {
    public final Button btnCancel;
    public final Button btnOk;
    public final TextView tvMessage;

    public DialogSayHiConfirmBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById searches the whole tree under root; an id missing from the layout leaves
        // its field null, and since the field is final it stays null.
        btnCancel = root.findViewById(R.id.btnCancel);
        btnOk = root.findViewById(R.id.btnOk);
        tvMessage = root.findViewById(R.id.tvMessage);
    }

    /**
     * With attachToRoot true the new view is added to root; with false, root only supplies layout
     * parameters and may be null.
     */
    public static DialogSayHiConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_say_hi_confirm, root, attachToRoot);
    }
}
