/*
 * Declares no fields of its own, so it sends only Base's common fields.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

public class UpdateFeedSearchHidden extends Base {
    public UpdateFeedSearchHidden(Context context) {
        super(context);
    }
}
