// Stand-in for Play Games' achievements: it records each unlocked id while the app runs and logs
// the unlock.
package com.google.android.gms.games;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class AchievementsClient {
    private static final String TAG = "AchievementsClient";
    private static final Set<String> unlocked = new HashSet<>();

    AchievementsClient() {
    }

    public void unlock(String achievementId) {
        unlocked.add(achievementId);
        Log.i(TAG, "Unlocked " + achievementId + ", " + unlocked.size() + " unlocked");
    }
}
