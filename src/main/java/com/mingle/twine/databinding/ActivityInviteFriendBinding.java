/*
 * Wraps the invite-friend layout's root without child view fields; the base constructor tags the
 * root and finishes setup.
 */
package com.mingle.twine.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout/activity_invite_friend.xml: its root view only.
 */
public class ActivityInviteFriendBinding extends BaseBinding {
    public ActivityInviteFriendBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
