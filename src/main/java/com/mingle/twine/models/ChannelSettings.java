/*
 * A read-only, Serializable view of the channel configuration. The fields are private, with
 * getters only and no setters or constructor, so an unfilled field reads as null, 0 or false. The
 * list getters return the stored lists themselves, so a caller that changes one changes this
 * object. Java serialization also writes the nested credit objects, so their types must stay
 * Serializable.
 */
package com.mingle.twine.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The app channel's settings from the server: who may use it, the profile options, the ad
 * pacing and the credit rules and costs.
 */
public class ChannelSettings implements Serializable {
    private String audience;
    /**
     * Held as one text value, not two numbers; any parsing is left to callers.
     */
    private String ageRange;
    private ArrayList<String> genders;
    private ArrayList<String> lookingForGenders;
    private ArrayList<AvailableItem> religions;
    private ArrayList<AvailableItem> religionSeriousness;
    private ArrayList<AvailableItem> ethnicities;
    /**
     * The elements are boxed Integers, so an element may be null where an int could not be.
     */
    private ArrayList<Integer> distances;
    private ArrayList<String> countries;
    /**
     * The ad pacing values are separate numbers; nothing here checks that they are positive or
     * consistent with each other.
     */
    private boolean interstitialEnabled;
    private int interstitialMinHours;
    private int interstitialIntervalHours;
    private int interstitialMinPageViews;
    private boolean bannerEnabled;
    private int bannerMinHours;
    private boolean analyticsEnabled;
    private CreditRules creditRules;
    private SpendCreditRules creditCosts;

    public String getAudience() {
        return audience;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public ArrayList<String> getGenders() {
        return genders;
    }

    public ArrayList<String> getLookingForGenders() {
        return lookingForGenders;
    }

    public ArrayList<AvailableItem> getReligions() {
        return religions;
    }

    public ArrayList<AvailableItem> getReligionSeriousness() {
        return religionSeriousness;
    }

    public ArrayList<AvailableItem> getEthnicities() {
        return ethnicities;
    }

    public ArrayList<Integer> getDistances() {
        return distances;
    }

    public ArrayList<String> getCountries() {
        return countries;
    }

    public boolean isInterstitialEnabled() {
        return interstitialEnabled;
    }

    public int getInterstitialMinHours() {
        return interstitialMinHours;
    }

    public int getInterstitialIntervalHours() {
        return interstitialIntervalHours;
    }

    public int getInterstitialMinPageViews() {
        return interstitialMinPageViews;
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public int getBannerMinHours() {
        return bannerMinHours;
    }

    public boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public CreditRules getCreditRules() {
        return creditRules;
    }

    public SpendCreditRules getCreditCosts() {
        return creditCosts;
    }
}
