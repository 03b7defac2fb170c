// Stand-in for Google Play services (sign-in, games, tasks), not served here: only the members
// FirstActivity calls. Sign-in succeeds at once with a local account; nothing reaches a server.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps the scores submitted per leaderboard id; its tasks fail only after a test's failWith. */
public class LeaderboardsClient {
	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
	private final Map<String, List<Long>> scores = new HashMap<String, List<Long>>();
	private Exception failure;

	public void failWith(Exception failure) {
		this.failure = failure;
	}

	public Task<Intent> getAllLeaderboardsIntent() {
		if (failure != null) return new Task<Intent>(null, failure);
		return new Task<Intent>(new Intent(ACTION_SHOW_LEADERBOARDS), null);
	}

	public void submitScore(String leaderboardId, long score) {
		if (!scores.containsKey(leaderboardId)) scores.put(leaderboardId, new ArrayList<Long>());
		scores.get(leaderboardId).add(score);
	}

	public List<Long> getSubmittedScores(String leaderboardId) {
		return scores.containsKey(leaderboardId) ? scores.get(leaderboardId) : new ArrayList<Long>();
	}
}
