/*
 * Stores the caller's list by reference, so changing it before sending changes the request; a null
 * list is left out of getFormFields.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

import java.util.ArrayList;

/**
 * Asks for the app profiles behind a list of inbox user ids.
 */
public class GetInboxUsersProfile extends Base {
    private ArrayList<Integer> inboxUserIds;

    public GetInboxUsersProfile(Context context, ArrayList<Integer> inboxUserIds) {
        super(context);
        this.inboxUserIds = inboxUserIds;
    }
}
