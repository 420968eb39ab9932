/*
 * Robolectric tests of AppActivity's Parse-backed player profiles and leaderboard queries against
 * a LocalParseServer on port 1337. Before each test the server starts, network permissions are
 * granted, an activity is set up and initParse runs. After each test the server stops and Parse's
 * private static destroy is invoked, so the next initParse starts from scratch. Results arrive
 * asynchronously as native callbacks, and the tests extract and parse the bracketed argument.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.ParsePushBroadcastReceiver;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParseTest {
    private LocalParseServer server;

    @Before
    public void start() throws Exception {
        ShadowAppActivity.reset();
        server = new LocalParseServer(1337, "app");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Robolectric.buildActivity(AppActivity.class).setup();
        // The field is static, so without this a profile loaded in one test would carry into the
        // next.
        AppActivity.mParseObject = null;
        AppActivity.initParse("app", "key");
    }

    @After
    public void stop() throws Exception {
        server.stop();
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
    }

    /**
     * Waits for a call beginning with the callback name and a bracket, then clears the list so a
     * later wait cannot match it again. Returns the text inside the brackets:
     * nativeParseDataReceived[{...}] gives {...}.
     */
    private static String received(String callback) throws Exception {
        String call = ShadowAppActivity.await(callback + "[");
        ShadowAppActivity.calls.clear();
        return call.substring(callback.length() + 1, call.length() - 1);
    }

    /**
     * Saves a Profiles row synchronously. Fields come in key-value pairs, so an odd count runs
     * past the array end and throws.
     */
    private static void profile(String playerId, String... fields) throws Exception {
        ParseObject row = new ParseObject("Profiles");
        row.put("playerID", playerId);
        for (int i = 0; i < fields.length; i += 2) {
            row.put(fields[i], fields[i + 1]);
        }
        row.save();
    }

    /**
     * Formats each player as name, points and icon followed by a semicolon. A missing key prints
     * as an empty string.
     */
    private static String players(String json) throws Exception {
        JSONArray array = new JSONArray(json);
        StringBuilder players = new StringBuilder();
        for (int i = 0; i < array.length(); i++) {
            JSONObject player = array.getJSONObject(i);
            players.append(player.optString("name")).append(' ').append(player.optString("points")).append(' ').append(player.optString("icon")).append(';');
        }
        return players.toString();
    }

    @Test
    public void userProfileIsCreatedOnceThenFound() throws Exception {
        AppActivity.getParseObjectForUser("ann");
        assertEquals("{\"playerID\":\"ann\"}", received("nativeParseDataReceived"));
        // The first lookup of an unknown id reports a new profile holding only playerID and saves
        // it, so the server soon has one row with an objectId. The second lookup finds that row
        // and adds none.
        assertTrue(ShadowAppActivity.runUntil(() -> server.rows("Profiles").size() == 1 && server.rows("Profiles").get(0).has("objectId")));

        AppActivity.getParseObjectForUser("ann");
        assertEquals("ann", new JSONObject(received("nativeParseDataReceived")).getString("playerID"));
        assertTrue(ShadowAppActivity.runUntil(() -> !AppActivity.mParseObject.isDirty()));
        assertEquals(1, server.rows("Profiles").size());
    }

    @Test
    public void placeholderPlayerNameUsesTheDeviceId() throws Exception {
        // The name Player is treated as a placeholder, and the ANDROID_ID value becomes the
        // profile id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        AppActivity.getParseObjectForUser("Player");
        assertEquals("a1b2c3", new JSONObject(received("nativeParseDataReceived")).getString("playerID"));
    }

    @Test
    public void itemsReadBackAndReachTheServerOnceAProfileIsLoaded() throws Exception {
        // Without a loaded profile, setItem keeps nothing and getItem returns the default.
        AppActivity.setItem("COINS", "5");
        assertEquals("0", AppActivity.getItem("COINS", "0"));

        AppActivity.getParseObjectForUser("ann");
        AppActivity.setItem("COINS", "5");
        assertEquals("5", AppActivity.getItem("COINS", "0"));
        assertEquals("none", AppActivity.getItem("GEMS", "none"));
        AppActivity.saveParseObjectInBackground();
        assertTrue(ShadowAppActivity.runUntil(() -> server.rows("Profiles").size() == 1 && "5".equals(server.rows("Profiles").get(0).optString("COINS"))));
    }

    @Test
    public void conditionQueriesListFacebookPlayersWithinTheLimit() throws Exception {
        profile("a", "IS_FB_SAVE", "1", "FB_USER_NAME", "Ann", "SCORE", "30", "CURRENT_AVATAR", "fox");
        profile("b", "IS_FB_SAVE", "1", "FB_USER_NAME", "Bob", "SCORE", "20", "CURRENT_AVATAR", "undefined");
        profile("c", "IS_FB_SAVE", "0", "FB_USER_NAME", "Cy", "SCORE", "25");
        profile("d", "IS_FB_SAVE", "1", "FB_USER_NAME", "undefined", "SCORE", "27");

        // Only rows with IS_FB_SAVE 1 and a real FB_USER_NAME qualify, so c and d are left out,
        // and an avatar of undefined shows as jacob_white. Against 10, mode 1 keeps 30 and 20, and
        // a limit of 1 leaves only Ann. Against 25, mode 2 keeps only Bob's 20. Against 30, mode 0
        // keeps only Ann's exact 30.
        AppActivity.getParseObjectsForCondition("SCORE", "10", 1, 10);
        assertEquals("Ann 30 fox;Bob 20 jacob_white;", players(received("nativeParseDataForConditionReceived")));
        AppActivity.getParseObjectsForCondition("SCORE", "10", 1, 1);
        assertEquals("Ann 30 fox;", players(received("nativeParseDataForConditionReceived")));
        AppActivity.getParseObjectsForCondition("SCORE", "25", 2, 10);
        assertEquals("Bob 20 jacob_white;", players(received("nativeParseDataForConditionReceived")));
        AppActivity.getParseObjectsForCondition("SCORE", "30", 0, 10);
        assertEquals("Ann 30 fox;", players(received("nativeParseDataForConditionReceived")));
    }

    @Test
    public void friendsScoresGiveNamePointsAndIcon() throws Exception {
        profile("a", "FB_USER_NAME", "Ann", "SCORE", "30", "CURRENT_AVATAR", "fox");
        profile("b", "FB_USER_NAME", "Bob");
        profile("c", "FB_USER_NAME", "Cy", "SCORE", "25");

        // Only the requested ids are looked up. A row without the score key gives 0, and one
        // without an avatar gives jacob_white.
        AppActivity.getFriendsScoreByKey(new String[] {"a", "b"}, "SCORE");
        assertEquals("Ann 30 fox;Bob 0 jacob_white;", players(received("nativeFriendsScoreReceived")));
    }

    @Test
    public void failedQueriesReportErrorAndNullAndCreateNoProfile() throws Exception {
        // A server under another application id makes every request fail: the condition query and
        // profile lookup report error, the friends query reports null, and no profile row is
        // created.
        stop();
        server = new LocalParseServer(1337, "another app");
        AppActivity.initParse("app", "key");

        AppActivity.getParseObjectsForCondition("SCORE", "10", 1, 10);
        assertEquals("error", received("nativeParseDataForConditionReceived"));
        AppActivity.getFriendsScoreByKey(new String[] {"a"}, "SCORE");
        assertEquals("null", received("nativeFriendsScoreReceived"));
        AppActivity.getParseObjectForUser("ann");
        assertEquals("error", received("nativeParseDataReceived"));
        assertEquals(0, server.rows("Profiles").size());
    }

    @Test
    public void pushOpenStartsTheGameWithThePushData() {
        // Opening a push starts AppActivity carrying the same push data extra.
        Intent push = new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_OPEN).putExtra(ParsePushBroadcastReceiver.KEY_PUSH_DATA, "{\"alert\":\"hi\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("{\"alert\":\"hi\"}", started.getStringExtra(ParsePushBroadcastReceiver.KEY_PUSH_DATA));
    }
}
