/*
 * Binds the people-I-liked layout through its root alone, exposing no child views; setup is
 * entirely BaseBinding's.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_people_i_liked.xml: its root view only.
 */
public class ActivityPeopleILikedBinding extends BaseBinding {
    public ActivityPeopleILikedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
