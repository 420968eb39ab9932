/*
 * Stand-in for the Cocos2d-x Facebook plug-in: no Facebook session exists; what the activity hands
 * on is written to the log under the tag "FacebookWrapper".
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class FacebookWrapper {
    private static final String TAG = "FacebookWrapper";

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void onAcitivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onSaveInstanceState");
    }
}
