/*
 * Stand-in for the MediaBrix SDK. Once initialized, every load succeeds and is kept in memory until
 * shown; a shown ad plays to its end, earns its reward and closes. Showing a target that is not
 * loaded reports it unavailable; a load before initialize, with no listener to tell, is dropped.
 */
package com.mediabrix.android.api;

import android.content.Context;

import com.mediabrix.android.workflow.AdState;

import java.util.HashMap;
import java.util.Map;

public class MediabrixAPI {
    private static final MediabrixAPI sInstance = new MediabrixAPI();

    private final Map<String, AdState> mLoadedAds = new HashMap<String, AdState>();
    private IAdEventsListener mListener;

    public static MediabrixAPI getInstance() {
        return sInstance;
    }

    public void initialize(Context context, String baseUrl, String appId, IAdEventsListener listener) {
        mLoadedAds.clear();
        mListener = listener;
        listener.onStarted(appId);
    }

    public void load(Context context, String target, HashMap<String, String> vars) {
        if (mListener == null) {
            return;
        }
        // The ad is ready before load() returns; the real SDK fetches it over the network and
        // reports onAdReady or onAdUnavailable later.
        mLoadedAds.put(target, new AdState(vars));
        mListener.onAdReady(target);
    }

    public void show(Context context, String target) {
        if (mLoadedAds.remove(target) == null) {
            mListener.onAdUnavailable(target);
            return;
        }
        mListener.onAdRewardConfirmation(target);
        mListener.onAdClosed(target);
    }

    public AdState getLoadedAd(String target) {
        return mLoadedAds.get(target);
    }

    public void onResume(Context context) {
        // No ad plays in the background here, so there is nothing to resume, pause or release.
    }

    public void onPause(Context context) {
    }

    public void onDestroy(Context context) {
    }
}
