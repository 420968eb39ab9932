/*
 * Robolectric tests for AppActivity's device-facing events: scheduled local pushes, time and
 * connectivity broadcasts relayed to native code, the enabled state of the network receiver
 * component, and the reachability check. Alarms, notifications, the active network and component
 * settings are all planted or read back through Robolectric shadows of the system services. Native
 * callbacks are matched through ShadowAppActivity.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class DeviceEventsTest {
    private ActivityController<AppActivity> controller;
    private Context app;

    @Before
    public void start() {
        ShadowAppActivity.reset();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        app = RuntimeEnvironment.getApplication();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * A null state removes the active network. Any other state installs an available Wi-Fi
     * NetworkInfo that carries that state.
     */
    private void setNetwork(NetworkInfo.State state) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(state == null ? null
                : ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    @Test
    public void localPushAlarmPostsTheNotification() throws Exception {
        long now = ShadowSystem.currentTimeMillis();
        // The delay is in seconds and its fraction is dropped: 90.9 schedules the alarm at now +
        // 90000 ms, not 90900.
        AppActivity.sendLocalPush("Come back", 90.9);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(now + 90000, alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(TimeAlarm.class.getName(), fired.getComponent().getClassName());

        // Firing the alarm's PendingIntent and idling yields notification id 1, with the push text
        // used as both the text and the big text.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("HTTM", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Come back", notification.extras.getString(Notification.EXTRA_BIG_TEXT));
        assertEquals(com.pelvotia.httm.R.drawable.push_icon, notification.getSmallIcon().getResId());
        // The mask drops the alpha byte, so only the RGB value 0x1E78BC is compared.
        assertEquals(0x1E78BC, notification.color & 0xFFFFFF);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void cancellingRemovesEveryAlarmAndNotificationAfterARestart() throws Exception {
        AppActivity.sendLocalPush("one", 60);
        // A restarted process starts with the counter at 0 again and a new activity.
        Field counter = AppActivity.class.getDeclaredField("gPushCounter");
        counter.setAccessible(true);
        counter.setInt(null, 0);
        Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.sendLocalPush("two", 120);
        // Both pushes stay scheduled even though the counter was reset between them, so the second
        // did not replace the first.
        assertEquals(2, alarms().getScheduledAlarms().size());
        // One alarm is fired first, so the cancel also has a posted notification to clear.
        alarms().getScheduledAlarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        AppActivity.cancelAllLocalPushes();
        assertEquals(0, alarms().getScheduledAlarms().size());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void timeSetBroadcastReachesNativeCode() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        ShadowAppActivity.await("nativeTimeChanged[]");
    }

    @Test
    public void connectivityBroadcastTellsNativeCodeWhetherConnected() throws Exception {
        // The reported flag follows the network installed just before each broadcast: connected
        // gives true, and no network gives false.
        setNetwork(NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowAppActivity.await("nativeNetworkStateChanged[true]");

        setNetwork(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowAppActivity.await("nativeNetworkStateChanged[false]");
    }

    @Test
    public void destroyDisablesTheNetworkReceiverOnlyWhenEnabled() {
        PackageManager pm = app.getPackageManager();
        ComponentName receiver = new ComponentName(app, NetworkStateChangeListener.class);
        // The receiver starts in the default state and destroying the activity leaves it there.
        // Only a receiver that was explicitly enabled is switched to disabled by the next
        // activity's destroy.
        controller.destroy();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(receiver));

        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Robolectric.buildActivity(AppActivity.class).setup().destroy();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(receiver));
    }

    @Test
    public void reachabilityNeedsANetworkAndAnAnsweringProbe() throws Exception {
        setNetwork(null);
        assertFalse(AppActivity.isNetworkReachable());

        setNetwork(NetworkInfo.State.CONNECTED);
        assertFalse(AppActivity.isNetworkReachable());
        try (ServerSocket probed = new ServerSocket()) {
            probed.bind(new InetSocketAddress(InetAddress.getByName("www.google.com"), 80));
            assertTrue(AppActivity.isNetworkReachable());
        }
    }
}
