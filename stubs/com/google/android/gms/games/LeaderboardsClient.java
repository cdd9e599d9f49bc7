// Stand-in for Play Games' leaderboards: it keeps the best score per leaderboard while the app
// runs and logs each call. The leaderboard screen can't be had while the device is offline.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    private static final String TAG = "LeaderboardsClient";
    private static final String SHOW_LEADERBOARD_ACTION = "com.google.android.gms.games.SHOW_LEADERBOARD";
    private static final Map<String, Long> bestScores = new HashMap<>();

    private final Context context;

    LeaderboardsClient(Context context) {
        this.context = context;
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Log.i(TAG, "Leaderboard intent for " + leaderboardId);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity.getActiveNetworkInfo() == null) {
            return Task.forException(new Exception("Network error"));
        }
        return Task.forResult(new Intent(SHOW_LEADERBOARD_ACTION).putExtra("leaderboard_id", leaderboardId));
    }

    public void submitScore(String leaderboardId, long score) {
        long best = bestScores.merge(leaderboardId, score, Math::max);
        Log.i(TAG, "Score " + score + " submitted to " + leaderboardId + ", best " + best);
    }
}
