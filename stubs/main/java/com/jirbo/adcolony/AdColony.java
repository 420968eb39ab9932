/*
 * Stand-in for the AdColony SDK. Configured zones count as active and, as the real SDK does once it
 * has fetched their ads, are reported available on the main thread; rewards go to the V4VC listeners.
 */
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdColony {
    private static final Set<String> sZones = new LinkedHashSet<String>();
    private static final List<AdColonyV4VCListener> sV4VCListeners = new ArrayList<AdColonyV4VCListener>();
    private static final List<AdColonyAdAvailabilityListener> sAvailabilityListeners = new ArrayList<AdColonyAdAvailabilityListener>();

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        // clientOptions and appId are never read; the real SDK uses them to register the app with
        // AdColony's servers before it fetches the zones' ads.
        sZones.clear();
        sZones.addAll(Arrays.asList(zoneIds));
        sV4VCListeners.clear();
        sAvailabilityListeners.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (String zone : sZones) {
                    for (AdColonyAdAvailabilityListener listener : sAvailabilityListeners) {
                        listener.onAdColonyAdAvailabilityChange(true, zone);
                    }
                }
            }
        });
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        sV4VCListeners.add(listener);
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        sAvailabilityListeners.add(listener);
    }

    public static void resume(Activity activity) {
        // Nothing plays in the background here, so there is nothing to resume or pause.
    }

    public static void pause() {
    }

    public static String statusForZone(String zoneId) {
        // Only "active" or "invalid" come back here; the real SDK also answers states such as
        // "loading" or "off" for zones whose ads are not ready or that are turned off.
        return sZones.contains(zoneId) ? "active" : "invalid";
    }

    static void reward(AdColonyV4VCReward reward) {
        for (AdColonyV4VCListener listener : sV4VCListeners) {
            listener.onAdColonyV4VCReward(reward);
        }
    }
}
