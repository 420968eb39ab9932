/*
 * Forwards each received broadcast to AppActivity.onTimeChanged, a static call that needs no
 * activity instance.
 */
package org.cocos2dx.javascript;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimeChangeListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppActivity.onTimeChanged();
    }
}
