/*
 * Adds nothing to LinearLayoutManager; its one-argument constructor gives the default vertical
 * orientation, not reversed.
 */
package com.mingle.twine.views.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The vertical linear layout manager of the app's lists.
 */
public class TwineLinearLayoutManager extends LinearLayoutManager {

    public TwineLinearLayoutManager(Context context) {
        super(context);
    }
}
