// Stand-in for the OpenFeint SDK (leaderboard and sign-in service): not the vendor's code. No one
// signs in; it only records whether it is set up, for the leaderboard stand-in.
package com.openfeint.api;

import android.content.Context;
import android.util.Log;

public class OpenFeint {

	private static boolean initialized = false;

	public static void initializeWithoutLoggingIn(Context context, OpenFeintSettings settings,
			OpenFeintDelegate delegate) {
		initialized = true;
		Log.d("OpenFeint", "initialized without logging in: " + settings.name);
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void onPause() {
		Log.d("OpenFeint", "onPause");
	}

	public static void onResume() {
		Log.d("OpenFeint", "onResume");
	}

	public static void onExit() {
		initialized = false;
		Log.d("OpenFeint", "onExit");
	}
}
