/*
 * An immutable place record: all seven values are set once through the constructor and read back
 * through getters.
 */
package com.mingle.twine.models;

/**
 * A place the user picked by hand instead of the device location.
 */
public class ManualLocation {
    private String locationName;
    private double latitude;
    private double longitude;
    private String timezone;
    private String country;
    private String countryCode;
    private String region;

    /**
     * Argument order is name, latitude, longitude, timezone, country, countryCode, region.
     * Latitude and longitude are both doubles and the rest are Strings, so a swapped pair compiles
     * and goes unnoticed.
     */
    public ManualLocation(String locationName, double latitude, double longitude, String timezone,
                          String country, String countryCode, String region) {
        this.locationName = locationName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timezone = timezone;
        this.country = country;
        this.countryCode = countryCode;
        this.region = region;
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
