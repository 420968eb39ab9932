/*
 * Stand-in for Google Play services' connection result: an error code and, when the user can fix
 * the failure, the PendingIntent that starts the fix.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    private final PendingIntent mResolution;

    /**
     * This stub drops errorCode; the real class keeps it for getErrorCode().
     */
    public ConnectionResult(int errorCode, PendingIntent resolution) {
        mResolution = resolution;
    }

    public boolean hasResolution() {
        return mResolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(mResolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
