// Stand-in for Play Games' leaderboards: it keeps the best score per leaderboard while the app
// runs and logs each call.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    private static final String TAG = "LeaderboardsClient";
    private static final String SHOW_LEADERBOARD_ACTION = "com.google.android.gms.games.SHOW_LEADERBOARD";
    private static final Map<String, Long> bestScores = new HashMap<>();

    LeaderboardsClient() {
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Log.i(TAG, "Leaderboard intent for " + leaderboardId);
        return Task.forResult(new Intent(SHOW_LEADERBOARD_ACTION).putExtra("leaderboard_id", leaderboardId));
    }

    public void submitScore(String leaderboardId, long score) {
        long best = bestScores.merge(leaderboardId, score, Math::max);
        Log.i(TAG, "Score " + score + " submitted to " + leaderboardId + ", best " + best);
    }
}
