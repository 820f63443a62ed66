/*
 * Stand-in for the leaderboard SDK's GameLeaderboard, which no registry serves. Scores are kept in
 * memory on this device instead of on the game's leaderboard server.
 */
package cn.cmgame.leaderboard.api;

import android.app.Activity;
import android.app.AlertDialog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameLeaderboard {
	private static final List<Integer> sScores = new ArrayList<Integer>();

	public interface ISimpleCallback {
		void onSuccess(String msg);

		void onFailure(String exceptionMessage);
	}

	public static void commitScore(Activity activity, int score, ISimpleCallback callback) {
		sScores.add(score);
		callback.onSuccess("Score " + score + " committed");
	}

	public static void showLeaderboard(Activity activity) {
		List<Integer> scores = new ArrayList<Integer>(sScores);
		Collections.sort(scores, Collections.reverseOrder());
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < scores.size(); i++) {
			text.append(i + 1).append(". ").append(scores.get(i)).append('\n');
		}
		new AlertDialog.Builder(activity).setTitle("Leaderboard")
				.setMessage(text.toString().trim()).setPositiveButton("OK", null).show();
	}
}
