/*
 * Stand-in for Google Play Games: achievements are kept in memory instead of on Google's servers.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope();

    public static void signOut(GoogleApiClient client) {
        client.disconnect();
    }

    public static final class Achievements {
        private static final Set<String> sUnlocked = new HashSet<String>();
        private static final Map<String, Integer> sSteps = new HashMap<String, Integer>();

        public static void unlock(GoogleApiClient client, String id) {
            sUnlocked.add(id);
        }

        public static void increment(GoogleApiClient client, String id, int numSteps) {
            // Steps only add up here, with no cap, and never unlock the achievement; Play Games
            // unlocks an incremental achievement once its steps reach the total.
            sSteps.put(id, getSteps(id) + numSteps);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }

        public static boolean isUnlocked(String id) {
            return sUnlocked.contains(id);
        }

        public static int getSteps(String id) {
            Integer steps = sSteps.get(id);
            return steps == null ? 0 : steps;
        }
    }
}
