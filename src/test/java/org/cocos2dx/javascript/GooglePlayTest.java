/*
 * Robolectric tests for AppActivity's Google Play Games sign-in. They cover when authentication
 * runs or is refused, and how the stored GAME_CENTER_AUTOLOGIN flag and the activity lifecycle
 * connect and disconnect the private GoogleApiClient. They also cover achievements, activity
 * results and connection failures. Outcomes are read from recorded native calls, the client's
 * connection state and the key-value store.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest {
    private static final String AUTOLOGIN = "GAME_CENTER_AUTOLOGIN";
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start() {
        ShadowAppActivity.reset();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    private GoogleApiClient client() {
        // Reads the private client field by reflection. It stays null when sign-in was refused
        // before a client was built.
        return ReflectionHelpers.getField(activity, "mGoogleApiClient");
    }

    private void signIn() throws Exception {
        AppActivity.googlePlayServiceConnect();
        ShadowAppActivity.await("nativeOnAuthenticateLocalPlayer[true]");
        // Clearing after the success callback leaves only later calls for the test to match.
        ShadowAppActivity.calls.clear();
    }

    @Test
    public void firstLaunchSignsInAndRemembersAutoLogin() throws Exception {
        ShadowAppActivity.call("authenticateLocalPlayer");
        ShadowAppActivity.await("nativeOnAuthenticateLocalPlayer[true]");
        assertTrue(client().isConnected());
        // With no flag stored yet, sign-in is attempted, and success writes the flag as true.
        assertTrue(activity.getKeyValue(AUTOLOGIN, false));
    }

    @Test
    public void noAutoLoginOrAnAmazonDeviceReportsFailure() throws Exception {
        activity.setKeyValue(AUTOLOGIN, false);
        ShadowAppActivity.call("authenticateLocalPlayer");
        ShadowAppActivity.await("nativeOnAuthenticateLocalPlayer[false]");

        ShadowAppActivity.calls.clear();
        activity.setKeyValue(AUTOLOGIN, true);
        // With the flag on, an Amazon manufacturer still refuses sign-in, and no client is ever
        // built.
        ShadowBuild.setManufacturer("Amazon");
        ShadowAppActivity.call("authenticateLocalPlayer");
        ShadowAppActivity.await("nativeOnAuthenticateLocalPlayer[false]");
        assertNull(client());
    }

    @Test
    public void connectAndDisconnectFollowTheUserAndTheLifecycle() throws Exception {
        signIn();
        GoogleApiClient first = client();
        AppActivity.googlePlayServiceDisconnect();
        ShadowAppActivity.await("nativeGoogleServiceDisconnected[]");
        assertFalse(first.isConnected());
        // The flag is read with a default of true, so false here proves the disconnect stored
        // false rather than leaving the key unset.
        assertFalse(activity.getKeyValue(AUTOLOGIN, true));

        signIn();
        // Signing in again reuses the same client. The lifecycle then disconnects it on stop and
        // reconnects it on start while the flag is on, but not after the flag is turned off.
        assertSame(first, client());
        controller.pause().stop();
        assertFalse(client().isConnected());
        controller.restart().start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(client().isConnected());

        activity.setKeyValue(AUTOLOGIN, false);
        controller.stop().restart().start();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(client().isConnected());
    }

    @Test
    public void achievementsUnlockOrIncrementOnlyWhenSignedIn() throws Exception {
        ShadowAppActivity.call("postAchievement", "early", 1, 0);
        // Posting before sign-in has no effect.
        assertFalse(Games.Achievements.isUnlocked("early"));

        signIn();
        // The arguments are name, steps and total. A total of 0 unlocks the achievement; otherwise
        // the steps are added, so 3 and then 0 of 10 leaves 3.
        ShadowAppActivity.call("postAchievement", "first", 1, 0);
        ShadowAppActivity.call("postAchievement", "steps", 3, 10);
        ShadowAppActivity.call("postAchievement", "steps", 0, 10);
        assertTrue(Games.Achievements.isUnlocked("first"));
        assertEquals(3, Games.Achievements.getSteps("steps"));

        AppActivity.googlePlayServiceShowAchievements();
        // 67707 is the request code for the achievements screen, and 67007 below is the sign-in
        // resolution code.
        assertEquals(67707, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void activityResultsDriveSignInAndReachFacebook() throws Exception {
        signIn();
        // A cancelled sign-in result reports failure and leaves the client disconnected. An OK
        // result connects it again once the looper runs.
        activity.onActivityResult(67007, Activity.RESULT_CANCELED, null);
        ShadowAppActivity.await("nativeOnAuthenticateLocalPlayer[false]");
        assertFalse(client().isConnected());
        activity.onActivityResult(67007, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(client().isConnected());

        // RESULT_RECONNECT_REQUIRED from the achievements screen is handled like a user
        // disconnect: native code is told and the auto-login flag is cleared.
        activity.onActivityResult(67707, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, new Intent());
        ShadowAppActivity.await("nativeGoogleServiceDisconnected[]");
        assertFalse(client().isConnected());
        assertFalse(activity.getKeyValue(AUTOLOGIN, true));

        controller.saveInstanceState(new Bundle());
        // Every activity result reaches the Facebook wrapper in order, with its code (0 cancelled,
        // -1 OK, 10001 reconnect required), followed by the saved state.
        assertEquals("[onCreate, onActivityResult 67007 0, onActivityResult 67007 -1, onActivityResult 67707 10001, onSaveInstanceState]",
                ShadowLog.getLogsForTag("FacebookWrapper").stream().map(log -> log.msg).toList().toString());
    }

    @Test
    public void connectionFailureStartsOneResolutionOrShowsTheError() throws Exception {
        signIn();
        PendingIntent fix = PendingIntent.getActivity(activity, 0, new Intent("fix"), 0);
        // A second failure while a resolution is pending starts nothing, so only one activity for
        // result is queued.
        activity.onConnectionFailed(new ConnectionResult(4, fix));
        activity.onConnectionFailed(new ConnectionResult(4, fix));
        assertEquals(67007, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        activity.onActivityResult(67007, Activity.RESULT_CANCELED, null);
        AppActivity.googlePlayServiceConnect();
        // Once that resolution's result has come back, a failure with no resolution shows the
        // generic sign-in error dialog instead.
        activity.onConnectionFailed(new ConnectionResult(4, null));
        assertEquals(activity.getString(com.pelvotia.httm.R.string.signin_other_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
