/*
 * Stand-in for an AdColony video reward.
 */
package com.jirbo.adcolony;

public class AdColonyV4VCReward {
    /**
     * Only success is kept; the real reward also carries the reward's name and amount.
     */
    private final boolean mSuccess;

    AdColonyV4VCReward(boolean success) {
        mSuccess = success;
    }

    public boolean success() {
        return mSuccess;
    }
}
