/*
 * Handles a tapped Parse push by starting AppActivity with the push intent's extras copied over.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;

import com.parse.ParsePushBroadcastReceiver;

public class CustomParsePushBroadcastReceiver extends ParsePushBroadcastReceiver {
    @Override
    public void onPushOpen(Context context, Intent intent) {
        Intent newIntent = new Intent(context, AppActivity.class);
        newIntent.putExtras(intent.getExtras());
        // Starting an activity from a receiver's non-activity context requires a new task.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newIntent);
    }
}
