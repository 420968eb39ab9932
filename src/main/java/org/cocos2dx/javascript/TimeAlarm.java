/*
 * Turns a received broadcast into a status-bar notification whose text comes from the intent's
 * "message" extra. Tapping it launches AppActivity the way the launcher would and dismisses the
 * notification. Both branches build the same notification, except that from Lollipop on it also
 * gets an accent color.
 */
package org.cocos2dx.javascript;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pelvotia.httm.R;

public class TimeAlarm extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent backIntent = new Intent(Intent.ACTION_MAIN);
        // MAIN with LAUNCHER mirrors the intent the home screen uses to open the app.
        backIntent.setComponent(ComponentName.unflattenFromString("com.pelvotia.httm/org.cocos2dx.javascript.AppActivity"));
        backIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // A missing extra yields null, leaving the notification with no body text.
        String text = intent.getStringExtra("message");

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot across alarms.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, backIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification noti;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            noti = new NotificationCompat.Builder(context)
                    .setContentTitle(context.getString(R.string.app_name_full))
                    .setContentText(text)
                    .setSmallIcon(R.drawable.push_icon)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setColor(0xFF1E78BC)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(text)).build();
        } else {
            noti = new NotificationCompat.Builder(context)
                    .setContentTitle(context.getString(R.string.app_name_full))
                    .setContentText(text)
                    .setSmallIcon(R.drawable.push_icon)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(text)).build();
        }

        // The fixed id 1 means each new alarm replaces any notification from this receiver that is
        // still showing, rather than adding another.
        notificationManager.notify(1, noti);
    }
}
