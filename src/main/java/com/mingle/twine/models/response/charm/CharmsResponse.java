/*
 * getCharms never returns null; a missing list gives a fresh empty ArrayList that is not kept.
 */
package com.mingle.twine.models.response.charm;

import com.mingle.twine.models.Charm;

import java.util.ArrayList;

public class CharmsResponse {
    private ArrayList<Charm> charms;

    public ArrayList<Charm> getCharms() {
        return charms == null ? new ArrayList<>() : charms;
    }
}
