/*
 * Holds credit prices per action: single integer costs for sending a charm or kiss, reminding a
 * user and unlocking the feed, plus lists of SpendCreditRule for unlocking fans and who viewed me.
 * It is Serializable and exposes getters only.
 */
package com.mingle.twine.models;

import java.io.Serializable;
import java.util.ArrayList;

public class SpendCreditRules implements Serializable {
    private int send_charm;
    private int remind_user;
    private int send_kiss;

    private int unlock_feed;

    /**
     * No default is assigned, so the lists stay null until filled; the getters return the stored
     * list itself, so callers share that object.
     */
    private ArrayList<SpendCreditRule> unlock_fan;

    private ArrayList<SpendCreditRule> unlock_viewed_me;

    public int getRemindUser() {
        return remind_user;
    }

    public int getSendCharm() {
        return send_charm;
    }

    public int getSendKiss() {
        return send_kiss;
    }

    public ArrayList<SpendCreditRule> getUnlockFan() {
        return unlock_fan;
    }

    public ArrayList<SpendCreditRule> getUnlockViewedMe() {
        return unlock_viewed_me;
    }
}
