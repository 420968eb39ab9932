/*
 * Stand-in for the Cocos2d-x Flurry analytics plug-in: nothing is sent anywhere; each call is
 * written to the log under the tag "AnalyticsFlurry".
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.util.Log;

public class AnalyticsFlurry {
    private static final String TAG = "AnalyticsFlurry";

    public AnalyticsFlurry(Context context) {
    }

    public void setCaptureUncaughtException(boolean capture) {
        Log.i(TAG, "captureUncaughtException " + capture);
    }

    public void startSession(String appKey) {
        Log.i(TAG, "startSession " + appKey);
    }

    public void logEvent(String eventId) {
        Log.i(TAG, "logEvent " + eventId);
    }

    public void stopSession() {
        Log.i(TAG, "stopSession");
    }
}
