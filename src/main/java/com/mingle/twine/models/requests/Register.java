/*
 * Carries every sign-up answer on top of Base's common fields. Each field starts null and is
 * filled by its setter, and getFormFields sends only the fields that were set, in snake_case such
 * as referrer_code or country_code.
 */
package com.mingle.twine.models.requests;

import android.content.Context;

/**
 * Sign-up form. Sent as the JSON body of the create / register-with-Google calls and signed over
 * getFormFields().
 */
public class Register extends Base {
    private String name;
    private String email;
    /**
     * Boxed so that an unset age stays null and is left out; setAge(25) puts "age" = 25 in the
     * form map.
     */
    private Integer age;
    private String referrerCode;
    private String facebookToken;
    private String facebookId;
    private String phoneNumber;
    private String googleToken;
    private String gender;
    private String lookingFor;
    private String locationName;
    /**
     * Boxed for the same reason as age: coordinates are sent only after their setters run, never
     * as a default 0.0.
     */
    private Double latitude;
    private Double longitude;
    private String timezone;
    private String country;
    private String countryCode;
    private String region;

    public Register(Context context) {
        super(context);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Takes a primitive, so once the age is set it cannot go back to null; the same holds for
     * setLatitude and setLongitude.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public void setReferrerCode(String referrerCode) {
        this.referrerCode = referrerCode;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * The Google and Facebook tokens are independent fields; nothing here stops both from being
     * set.
     */
    public void setGoogleToken(String googleToken) {
        this.googleToken = googleToken;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLookingFor(String lookingFor) {
        this.lookingFor = lookingFor;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
