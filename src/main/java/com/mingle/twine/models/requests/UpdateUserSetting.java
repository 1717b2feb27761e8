/*
 * Has no fields beyond Base, so its form map holds only the shared ones.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

public class UpdateUserSetting extends Base {
    public UpdateUserSetting(Context context) {
        super(context);
    }
}
