/*
 * Stand-in for MediaBrix's ad events listener.
 */
package com.mediabrix.android.api;

public interface IAdEventsListener {
    void onStarted(String status);

    void onAdReady(String target);

    void onAdUnavailable(String target);

    void onAdRewardConfirmation(String target);

    void onAdClosed(String target);
}
