/*
 * Robolectric tests for AppActivity's static device queries and its Flurry session and URL-opening
 * helpers. Each result is checked against values planted in Robolectric shadows (Wi-Fi info,
 * StatFs, external storage state, screen qualifiers, package manager) or against log lines written
 * under fixed tags.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;

import java.net.InetAddress;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceQueriesTest {
    private ActivityController<AppActivity> controller;
    private ShadowApplication app;

    @Before
    public void start() throws Exception {
        ShadowAppActivity.reset();
        // The Wi-Fi connection info carries this address, and getLocalIpAddress returns it later
        // as dotted text.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.20"));
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void flurrySessionRunsFromInitToDestroy() {
        AppActivity.initFlurry("key");
        AppActivity.logFlurry("level_up");
        // The tag's log records the session order: uncaught-exception capture turned on, the
        // session started with the key, the event, and stopSession only once the activity is
        // destroyed.
        controller.pause().stop().destroy();
        assertEquals("[captureUncaughtException true, startSession key, logEvent level_up, stopSession]",
                ShadowLog.getLogsForTag("AnalyticsFlurry").stream().map(log -> log.msg).toList().toString());
    }

    @Test
    public void deviceQueriesAnswerFromTheDevice() throws Exception {
        assertEquals("192.168.1.20", AppActivity.getLocalIpAddress());
        assertEquals(Build.VERSION.RELEASE, AppActivity.getOSString("os_version"));
        assertEquals(Build.MODEL, AppActivity.getOSString("DEVICE_TYPE"));
        // Keys other than the handled ones give an empty string, not null.
        assertEquals("", AppActivity.getOSString("cpu"));

        // 512 available blocks of Robolectric's 4096-byte StatFs block make 2,097,152 bytes, which
        // the method reports as 2.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1000, 600, 512);
        assertEquals(2, AppActivity.getInternalAvailableSpace());

        // setMultiTouchEnable, reached through ShadowAppActivity.call, turns multi-touch off on
        // the shared Cocos2dxGLSurfaceView instance.
        ShadowAppActivity.call("setMultiTouchEnable", false);
        assertFalse(Cocos2dxGLSurfaceView.getInstance().isMultiTouchEnabled());
    }

    @Test
    public void sdCardPathOnlyWhenMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().getPath(), AppActivity.getSDCardPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // A removed card gives null rather than a path.
        assertNull(AppActivity.getSDCardPath());
    }

    @Test
    public void phoneBelowSevenInchDiagonal() {
        // Worked diagonals: 360 x 640 dp is about 734 dp, or 4.6 inches at 160 dp per inch, so it
        // is a phone. 800 x 1280 dp is about 1509 dp, or 9.4 inches, so it is not.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi");
        assertTrue(AppActivity.isPhone());
        RuntimeEnvironment.setQualifiers("w800dp-h1280dp-mdpi");
        assertFalse(AppActivity.isPhone());
    }

    /**
     * Registers a handler for VIEW of exactly this URI, so that once checkActivities(true) is on,
     * starting it succeeds instead of throwing.
     */
    private static void answer(Uri uri) {
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), viewer);
    }

    @Test
    public void openUrlViewsTheUrlOrTheStorePage() throws Exception {
        ShadowAppActivity.call("openURL", "http://example.com/help");
        assertEquals(Uri.parse("http://example.com/help"), app.getNextStartedActivity().getData());

        // With checks on, both store arguments open the app's details page. The web URL is used
        // while only it resolves, and the market URI is used once that resolves too.
        app.checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.pelvotia.httm");
        answer(web);
        ShadowAppActivity.call("openURL", "https://play.google.com/market");
        assertEquals(web, app.getNextStartedActivity().getData());

        Uri store = Uri.parse("market://details?id=com.pelvotia.httm");
        answer(store);
        ShadowAppActivity.call("openURL", "market");
        assertEquals(store, app.getNextStartedActivity().getData());
    }
}
