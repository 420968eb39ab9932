/*
 * Turns any received broadcast into one boolean for AppActivity, whatever the intent's action. No
 * active network (a null NetworkInfo) and a network that is present but not connected both count
 * as disconnected.
 */
package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateChangeListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Tells AppActivity whether the active network, if any, is connected.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        AppActivity.onNetworkStateChanged(netInfo != null && netInfo.isConnected());
    }
}
