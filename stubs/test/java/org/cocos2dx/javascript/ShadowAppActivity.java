/*
 * Stand-in for the game's native half: answers AppActivity's native methods under Robolectric.
 * Each callback is recorded with its arguments, as "name[arg, ...]"; the two queries answer what a
 * test sets. Like the native half, call() reaches AppActivity's bridge methods whatever their access.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {
    public static final List<String> calls = new ArrayList<String>();
    public static boolean landscape;
    public static boolean debug;

    public static void reset() {
        calls.clear();
        landscape = false;
        debug = false;
    }

    public static Object call(String method, Object... args) throws Exception {
        for (Method candidate : AppActivity.class.getDeclaredMethods()) {
            if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length) {
                candidate.setAccessible(true);
                return candidate.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** Runs the main looper, and gives background work time, until the condition holds or 10 s pass. */
    public static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Waits, as runUntil does, for a callback starting with prefix, and returns it. */
    public static String await(String prefix) throws InterruptedException {
        runUntil(() -> calls.stream().anyMatch(call -> call.startsWith(prefix)));
        return calls.stream().filter(call -> call.startsWith(prefix)).findFirst()
                .orElseThrow(() -> new AssertionError("no " + prefix + " in " + calls));
    }

    private static void record(String name, Object... args) {
        calls.add(name + Arrays.toString(args));
    }

    @Implementation
    protected static boolean nativeIsLandScape() {
        return landscape;
    }

    @Implementation
    protected static boolean nativeIsDebug() {
        return debug;
    }

    @Implementation
    protected static void nativeTimeChanged() {
        record("nativeTimeChanged");
    }

    @Implementation
    protected static void nativeNetworkStateChanged(boolean isConnected) {
        record("nativeNetworkStateChanged", isConnected);
    }

    @Implementation
    protected static void nativeOnAdColonyAdAvailabilityChange(String zoneId, boolean available) {
        record("nativeOnAdColonyAdAvailabilityChange", zoneId, available);
    }

    @Implementation
    protected static void nativeOnAdColonyAdAttemptFinished(String zoneId, boolean rewarded) {
        record("nativeOnAdColonyAdAttemptFinished", zoneId, rewarded);
    }

    @Implementation
    protected static void nativeOnMediaBrixAdAvailabilityChange(String target, boolean available) {
        record("nativeOnMediaBrixAdAvailabilityChange", target, available);
    }

    @Implementation
    protected static void nativeOnMediaBrixStartLoadNextAd() {
        record("nativeOnMediaBrixStartLoadNextAd");
    }

    @Implementation
    protected static void nativeOnMediaBrixAdClosed(String target, boolean availableReward) {
        record("nativeOnMediaBrixAdClosed", target, availableReward);
    }

    @Implementation
    protected static void nativeOnMediaBrixStarted(boolean available) {
        record("nativeOnMediaBrixStarted", available);
    }

    @Implementation
    protected static void nativeParseDataReceived(String parseDataJSON) {
        record("nativeParseDataReceived", parseDataJSON);
    }

    @Implementation
    protected static void nativeParseDataForConditionReceived(String parseDataJSON) {
        record("nativeParseDataForConditionReceived", parseDataJSON);
    }

    @Implementation
    protected static void nativeFriendsScoreReceived(String friendsJSON) {
        record("nativeFriendsScoreReceived", friendsJSON);
    }

    @Implementation
    protected static void nativeOnSpendTapjoyPoints(String keyStr, int pointsSpended) {
        record("nativeOnSpendTapjoyPoints", keyStr, pointsSpended);
    }

    @Implementation
    protected static void nativeOnAuthenticateLocalPlayer(boolean isSuccess) {
        record("nativeOnAuthenticateLocalPlayer", isSuccess);
    }

    @Implementation
    protected static void nativeGoogleServiceDisconnected() {
        record("nativeGoogleServiceDisconnected");
    }
}
