// Stand-in for the OpenFeint SDK (leaderboard and sign-in service): not the vendor's code. Each
// leaderboard's best score is kept in memory; the answer is posted to the main thread.
package com.openfeint.api.resource;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.openfeint.api.OpenFeint;

import java.util.HashMap;
import java.util.Map;

public class Score {

	public interface SubmitToCB {

		void onSuccess(boolean newHighScore);

		void onFailure(String exceptionMessage);
	}

	private static final Map<String, Long> best = new HashMap<String, Long>();

	final long score;

	public Score(long score, String displayText) {
		this.score = score;
	}

	public void submitTo(final Leaderboard leaderboard, final SubmitToCB cb) {
		final boolean initialized = OpenFeint.isInitialized();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!initialized) {
					cb.onFailure("OpenFeint is not initialized");
					return;
				}
				Long old = best.get(leaderboard.id);
				boolean newHighScore = old == null || score > old;
				if (newHighScore) {
					best.put(leaderboard.id, score);
				}
				Log.d("Score", "score " + score + " posted to leaderboard " + leaderboard.id);
				cb.onSuccess(newHighScore);
			}
		});
	}
}
