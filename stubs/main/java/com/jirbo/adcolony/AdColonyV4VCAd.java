/*
 * Stand-in for an AdColony rewarded video: in an active zone it plays at once, start to end, and
 * earns its reward; in any other zone it only reports the attempt finished.
 */
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {
    private final String mZoneId;
    private AdColonyAdListener mListener;

    public AdColonyV4VCAd(String zoneId) {
        mZoneId = zoneId;
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        // Start, reward and attempt-finished all run before show() returns; the real SDK calls
        // them later, as the video plays and ends.
        if ("active".equals(AdColony.statusForZone(mZoneId))) {
            mListener.onAdColonyAdStarted(this);
            AdColony.reward(new AdColonyV4VCReward(true));
        }
        mListener.onAdColonyAdAttemptFinished(this);
    }
}
