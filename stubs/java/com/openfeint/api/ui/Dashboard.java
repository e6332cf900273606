// Stand-in for the OpenFeint SDK's dashboard (leaderboard and sign-in service): not the vendor's
// code. There is no dashboard UI; the request is logged.
package com.openfeint.api.ui;

import android.util.Log;

public class Dashboard {

	public static void open() {
		Log.d("Dashboard", "dashboard opened");
	}
}
