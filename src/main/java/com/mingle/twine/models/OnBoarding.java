/*
 * Sign-up options held as string lists and an age range string. The getters return the stored
 * lists themselves, and with no setters an unset field reads as null.
 */
package com.mingle.twine.models;

import java.util.ArrayList;

/**
 * The sign-up options: the logins offered, genders, looking-for genders and the age range.
 */
public class OnBoarding {
    private ArrayList<String> enabledLogins;
    private ArrayList<String> genders;
    private ArrayList<String> lookingForGenders;
    private String ageRange;

    public ArrayList<String> getEnabledLogins() {
        return enabledLogins;
    }

    public ArrayList<String> getGenders() {
        return genders;
    }

    public ArrayList<String> getLookingForGenders() {
        return lookingForGenders;
    }

    public String getAgeRange() {
        return ageRange;
    }
}
