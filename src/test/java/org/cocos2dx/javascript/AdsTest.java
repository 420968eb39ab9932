/*
 * Robolectric tests for AppActivity's Tapjoy offerwall, AdColony and MediaBrix bridges. Results
 * are checked through ShadowAppActivity.calls, where each entry is a native callback name followed
 * by its arguments in brackets. Each test resets ShadowAppActivity and sets up a fresh activity.
 * It then sends the activity away and back and drains the main looper, so reports posted on resume
 * run before the assertions.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.mediabrix.android.MediaBrix;
import com.mediabrix.android.workflow.AdState;
import com.tapjoy.TapjoyConnect;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private ActivityController<AppActivity> controller;

    @Before
    public void start() {
        ShadowAppActivity.reset();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    /**
     * Runs the pause, stop, restart, start and resume cycle that opening an ad screen and coming
     * back causes, then idles the main looper. Without the idle, callbacks the activity posts
     * during resume would not yet be in the call list.
     */
    private void leaveAndComeBack() {
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An empty list makes get(-1) throw IndexOutOfBoundsException, so call this only after
     * something has been recorded.
     */
    private static String last() {
        return ShadowAppActivity.calls.get(ShadowAppActivity.calls.size() - 1);
    }

    @Test
    public void offerWallPointsAreSpentAndReportedOnReturn() throws Exception {
        AppActivity.initTapJoy("app", "secret", false);
        shadowOf(Looper.getMainLooper()).idle();
        // With 5 points on the account, the first return spends and reports all 5 and the second
        // finds 0 left. After 3 more points are awarded, closing the offers directly reports them
        // with no lifecycle change.
        TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(5);

        AppActivity.showTapJoyOfferwall();
        leaveAndComeBack();
        assertEquals("nativeOnSpendTapjoyPoints[Disappear, 5]", last());

        AppActivity.showTapJoyOfferwall();
        leaveAndComeBack();
        assertEquals("nativeOnSpendTapjoyPoints[Disappear, 0]", last());

        TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(3);
        AppActivity.showTapJoyOfferwall();
        TapjoyConnect.getTapjoyConnectInstance().closeOffers();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("nativeOnSpendTapjoyPoints[Disappear, 3]", last());
    }

    @Test
    public void failedPointsFetchReportsAnError() {
        AppActivity.initTapJoy("app", "secret", false);
        shadowOf(Looper.getMainLooper()).idle();
        // With no active network the points fetch fails, and this is reported as Disappear_Error
        // with a zero amount.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        AppActivity.showTapJoyOfferwall();
        leaveAndComeBack();
        assertEquals("nativeOnSpendTapjoyPoints[Disappear_Error, 0]", last());
    }

    @Test
    public void adColonyVideoReportsItsRewardAfterTheGameResumes() throws Exception {
        // Forcing the private init flag off makes a show before initAdColony do nothing: even 200
        // ms after the return, nothing has been reported.
        ReflectionHelpers.setStaticField(AppActivity.class, "mIsAdColonyInited", false);
        AppActivity.showAdColonyOffer("z1");
        leaveAndComeBack();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Collections.emptyList(), ShadowAppActivity.calls);

        AppActivity.initAdColony("app", "z1", "z2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[nativeOnAdColonyAdAvailabilityChange[z1, true], nativeOnAdColonyAdAvailabilityChange[z2, true]]", ShadowAppActivity.calls.toString());
        // Only zones passed to initAdColony count as available, and z3 was never registered.
        assertTrue(AppActivity.hasAvailableViews("z2"));
        assertFalse(AppActivity.hasAvailableViews("z3"));

        AppActivity.showAdColonyOffer("z1");
        leaveAndComeBack();
        // The result is reported exactly 200 ms after the return. At 199 ms only the two
        // availability calls exist, and one more millisecond adds the attempt result. An
        // unregistered zone still reports a finished attempt, with false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertEquals(2, ShadowAppActivity.calls.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("nativeOnAdColonyAdAttemptFinished[z1, true]", last());

        AppActivity.showAdColonyOffer("z3");
        leaveAndComeBack();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("nativeOnAdColonyAdAttemptFinished[z3, false]", last());
    }

    @Test
    public void mediaBrixAdClosesWithItsRewardAndAsksForTheNext() throws Exception {
        AppActivity.initMediaBrix("http://ads", "app");
        assertEquals("nativeOnMediaBrixStarted[true]", ShadowAppActivity.await("nativeOnMediaBrixStarted"));

        // Vars given at load and vars from setMediaBrixVars before the show are merged, so the
        // controller holds both a=1 and b=2. Closing reports true and asks native code to load the
        // next ad.
        AppActivity.loadMediaBrixAd("t", new String[] {"a"}, new String[] {"1"});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("nativeOnMediaBrixAdAvailabilityChange[t, true]", last());
        AdState state = MediaBrix.getAdController("t");
        AppActivity.setMediaBrixVars(new String[] {"b"}, new String[] {"2"});
        AppActivity.showMediaBrixAd("t");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{a=1, b=2}", state.getMbrixVars().toString());
        assertEquals("[nativeOnMediaBrixAdClosed[t, true], nativeOnMediaBrixStartLoadNextAd[]]", ShadowAppActivity.calls.subList(2, 4).toString());

        // Right after a new load and show, before the looper runs, the controller holds only the
        // load's vars, so b=2 did not carry over.
        AppActivity.loadMediaBrixAd("t", new String[] {"a"}, new String[] {"1"});
        state = MediaBrix.getAdController("t");
        AppActivity.showMediaBrixAd("t");
        assertEquals("{a=1}", state.getMbrixVars().toString());

        // A second show of the same tag with no new load reports the ad as unavailable.
        AppActivity.showMediaBrixAd("t");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("nativeOnMediaBrixAdAvailabilityChange[t, false]", last());
    }
}
