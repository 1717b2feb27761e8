/*
 * getCities never returns null: a missing list gives a new empty ArrayList on each call, which is
 * not stored, so anything added to it is lost.
 */
package com.mingle.twine.models.response;

import com.mingle.twine.models.ManualLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Cities matching a searched name.
 */
public class PlaceResponse {
    private List<ManualLocation> cities;

    public List<ManualLocation> getCities() {
        return cities == null ? new ArrayList<>() : cities;
    }
}
