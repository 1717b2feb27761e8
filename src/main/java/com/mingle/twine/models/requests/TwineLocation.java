/*
 * Copies a ManualLocation's seven values into a request at construction, so later changes to the
 * place are not seen. The getters return the copied values.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

import com.mingle.twine.models.ManualLocation;

/**
 * The user's location as sent to the server; built from a place the user picked.
 */
public class TwineLocation extends Base {
    private String locationName;
    /**
     * These are primitives, so with a null place latitude and longitude stay 0.0 and getFormFields
     * still sends both, while the five string fields are left out.
     */
    private double latitude;
    private double longitude;
    private String timezone;
    private String country;
    private String countryCode;
    private String region;

    public TwineLocation(Context context, ManualLocation place) {
        super(context);
        // A null place is allowed and yields only Base's fields plus zero coordinates.
        if (place != null) {
            locationName = place.getLocationName();
            latitude = place.getLatitude();
            longitude = place.getLongitude();
            timezone = place.getTimezone();
            country = place.getCountry();
            countryCode = place.getCountryCode();
            region = place.getRegion();
        }
    }

    public String getLocationName() {
        return locationName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getRegion() {
        return region;
    }
}
