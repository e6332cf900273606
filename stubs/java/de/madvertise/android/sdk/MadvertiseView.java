// Stand-in for the Madvertise SDK (ad service): not the vendor's code. There is no ad server here:
// once attached, the view reports no ad unless a test has set adAvailable.
package de.madvertise.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class MadvertiseView extends View {

	public interface MadvertiseViewCallbackListener {

		void onLoaded(boolean success, MadvertiseView madvertiseView);

		void onError(Exception exception);

		void onIllegalHttpStatusCode(int statusCode, String message);
	}

	/** Whether the (absent) ad server has an ad; set only by a test's own call. */
	public static boolean adAvailable = false;

	private static String age;
	private static String gender;

	private MadvertiseViewCallbackListener listener;

	public MadvertiseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setAge(String value) {
		age = value;
	}

	public static void setGender(String value) {
		gender = value;
	}

	public void setMadvertiseViewCallbackListener(MadvertiseViewCallbackListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Log.d("MadvertiseView", "ad request, age " + age + ", gender " + gender + ": "
				+ (adAvailable ? "ad" : "no ad"));
		if (listener != null) {
			listener.onLoaded(adAvailable, this);
		}
	}
}
