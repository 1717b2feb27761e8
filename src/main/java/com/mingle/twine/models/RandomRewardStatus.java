/*
 * Pairs one DiscountReward with two independent flags. The reward is fixed at construction, while
 * shown and claimed can each be set alone, so claimed may be true while shown is false.
 */
package com.mingle.twine.models;

/**
 * The user's random reward and whether it was shown and claimed; kept in preferences as JSON.
 */
public class RandomRewardStatus {
    private DiscountReward reward;
    private boolean shown;
    private boolean claimed;

    public RandomRewardStatus(DiscountReward reward, boolean shown, boolean claimed) {
        this.reward = reward;
        this.shown = shown;
        this.claimed = claimed;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
    }
}
