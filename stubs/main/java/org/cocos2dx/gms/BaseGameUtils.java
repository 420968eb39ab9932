/*
 * Stand-in for the Play Games sample helper: starts the resolution of a failed connection, or
 * shows the given message when the failure cannot be resolved.
 */
package org.cocos2dx.gms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result, int requestCode, String fallbackErrorMessage) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // The resolution is gone; try connecting again.
                client.connect();
                return false;
            }
        }
        // An unresolvable failure always gets this plain message here; the sample helper first
        // shows Play services' own error dialog for the result's error code, if there is one.
        new AlertDialog.Builder(activity).setMessage(fallbackErrorMessage).setNeutralButton(android.R.string.ok, null).show();
        return false;
    }
}
