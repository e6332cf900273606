/*
 * Runs the bowling game inside a full-screen portrait window. On creation it copies bundled assets
 * to external storage, attaches BulletRenderer to the layout's GL surface, sets up two ad banners
 * and the leaderboard client, and builds the on-screen joystick from the screen size. Touch events
 * move the OnScreenControl knob, and each frame drawIteration sends the knob position and pressed
 * state to the native engine. The lifecycle methods pause and resume the native game, the sound
 * device and the GL view together, and they restore the keep-screen-on bit saved at creation.
 */
package com.cytanor.bowlingAlley3D;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import de.madvertise.android.sdk.MadvertiseTracker;
import de.madvertise.android.sdk.MadvertiseView;
import de.madvertise.android.sdk.MadvertiseView.MadvertiseViewCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.fmod.FMODAudioDevice;

public class BulletActivity extends Activity implements
		MadvertiseView.MadvertiseViewCallbackListener, AdListener {

	static final String gameName = "Bowling Alley 3D";
	static final String gameKey = "YOUR_GAME_KEY";
	static final String gameSecret = "YOUR_GAME_SECRET";
	static final String gameID = "YOUR_GAME_ID";

	// ad mob clicked
	public static boolean adMobClicked = false;

	private AdView adView;

	/**
	 * Started in onCreate and onResume, and stopped in onPause and onStop, so native sound output
	 * only runs while the activity is in the foreground.
	 */
	private FMODAudioDevice mFMODAudioDevice = new FMODAudioDevice();

	/**
	 * Assigned only by CopyAssets when it has to copy files; otherwise it stays null.
	 */
	static AssetManager assetManager;

	/**
	 * Holds only the keep-screen-on bit of the window flags as they were before onCreate switched
	 * it on. onPause and onStop write it back through the same mask, so no other window flag
	 * changes.
	 */
	private int initialBlackScreenFlag;

	/**
	 * These defaults are replaced in onCreate from the display metrics before the joystick is
	 * built. The renderer reads them again when its surface is created.
	 */
	int screen_width = 320, screen_height = 480;

	String control_base_path = "onscreen_control_base.png";
	String control_knob_path = "onscreen_control_knob.png";

	OnScreenControl onScreenControl;

	float xpos = -1;
	float ypos = -1;
	float markX = -1;
	float markY = -1;

	boolean move = false;
	/**
	 * Gap in pixels between the joystick base and the left and bottom screen edges.
	 */
	static final int MARGIN_FROM_EDGE = 20;

	static {
		// The three native libraries load once, when the class is first initialised, so they are
		// in place before any native method below can run.
		Log.v("ca.renzhi.bullet", "Loading libirrlichtbullet");
		System.loadLibrary("irrlichtbullet");
		Log.v("ca.renzhi.bullet", "Loading fmod");
		System.loadLibrary("fmodex");
		Log.v("ca.renzhi.bullet", "Loading libbullet");
		System.loadLibrary("bullet");
	}

	private GLSurfaceView mGLView;
	private GLSurfaceView.Renderer renderer;

	boolean firstLaunch = true;
	boolean homeKeyPressed = false;

	int direction = -1;
	/**
	 * When true, the next onPause reports a stop, finishes the activity and kills the process.
	 */
	boolean closeApp = false;

	// Madvertise ad
	private MadvertiseTracker mTracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// A failed copy is only logged, and startup carries on with whatever files already exist.
		try {
			CopyAssets();
		} catch (IOException e) {
			Log.e("BulletActivity", e.getMessage());
		}

		MadvertiseView.setAge("20-30");
		MadvertiseView.setGender("M");

		mFMODAudioDevice.start();

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Read before the window flag is set below, so it records the window's original
		// keep-screen-on state rather than the forced one.
		initialBlackScreenFlag = getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

		// Window features have to be requested before setContentView, so this stays ahead of the
		// layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The view taken from the layout replaces this one further down, and only that layout view
		// is given the renderer.
		mGLView = new GLSurfaceView(getApplication());
		renderer = new BulletRenderer(this);

		Log.d("BulletActivity", "after mGLView created");

		setContentView(R.layout.main);

		adView = (AdView) this.findViewById(R.id.admad);
		adView.setAdListener(this);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

		MadvertiseView madView = (MadvertiseView) findViewById(R.id.madad);

		madView.setVisibility(View.VISIBLE);

		// Setting the renderer starts the GL thread, which then calls BulletRenderer for surface
		// creation, resizing and each frame.
		mGLView = (GLSurfaceView) findViewById(R.id.glSurface);
		mGLView.setRenderer(renderer);

		// Screen Dimension //
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Read before createOnScreenControls because the joystick's vertical position is worked
		// out from screen_height.
		screen_width = metrics.widthPixels;
		screen_height = metrics.heightPixels;

		Log.d("BulletActivity", "screen width: " + screen_width);
		Log.d("BulletActivity", "screen height: " + screen_height);

		// Virtual Controller //
		createOnScreenControls();

		madView.setMadvertiseViewCallbackListener(this);

		// show the Madvertise ad instead of AdMob when one is received
		madView.setMadvertiseViewCallbackListener(new MadvertiseViewCallbackListener() {

			// On success the other banner is hidden while this one is visible, so only one ad
			// shows at a time; on failure this view hides itself and the other banner stays
			// visible.
			@Override
			public void onLoaded(boolean success, MadvertiseView madvertiseView) {

				if (success) {
					Log.d(this.getClass().getSimpleName(),
							"MadAd Received"); //$NON-NLS-1$

					if (madvertiseView.getVisibility() == View.VISIBLE) {
						adView.setVisibility(View.GONE);
					}
					madvertiseView.setVisibility(View.VISIBLE);
				} else {
					Log.d(this.getClass().getSimpleName(),
							"No MadAd Received"); //$NON-NLS-1$
					madvertiseView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Exception error) {
			}

			@Override
			public void onIllegalHttpStatusCode(int error, String message) {
			}
		});

		// Madvertise ad
		mTracker = MadvertiseTracker.getInstance(this);

		// report that your application has launched
		mTracker.reportLaunch();

		Log.d("BulletActivity", "after mTracker created");

		// Returns false so the touch still reaches the click listener and the view's own handling
		// after the flag is set.
		adView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				adMobClicked = true;
				Log.d("BulletActivity", "adMob clicked OnTouchListener");
				return false;
			}
		});

		adView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adMobClicked = true;
				Log.d("BulletActivity", "adMob clicked OnClickListener");
			}
		});

		Log.d("BulletActivity", "after adView created");

		// OpenFeint ////////////////////////////////////////////////////
		OpenFeintSettings settings = new OpenFeintSettings(gameName, gameKey,
				gameSecret, gameID);
		// Sets up the leaderboard client without a login prompt; the empty delegate keeps the
		// library's default callbacks.
		OpenFeint.initializeWithoutLoggingIn(this, settings,
				new OpenFeintDelegate() {
				});

	} // End onCreate

	@Override
	protected void onStart() {
		super.onStart();

		// report that your application is active
		mTracker.reportActive();
	}

	// Madvertise callbacks
	@Override
	public void onLoaded(boolean success, MadvertiseView madvertiseView) {
		// Callback method called after the Ad loading attempt
		if (success) {
			Log.d("YOUR_LOG_TAG", "Ad successfully loaded");
		} else {
			Log.w("YOUR_LOG_TAG", "Ad could not be loaded");
		}
	}

	@Override
	public void onError(Exception error) {
	}

	@Override
	public void onIllegalHttpStatusCode(int error, String message) {
	}

	/**
	 * Decodes the base and knob images in ARGB_8888 and puts the base at the bottom-left corner.
	 * For example, with screen_height 800 and a base 128 pixels high, the base top is 800 - 128 -
	 * 20 = 652 and its left edge is 20.
	 */
	private void createOnScreenControls() {

		InputStream is = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

			// Original Base //
			is = getAssets().open(control_base_path);
			Bitmap orig_base = BitmapFactory.decodeStream(is, null, opts);
			is.close();

			// Original Knob //
			is = getAssets().open(control_knob_path);
			Bitmap orig_knob = BitmapFactory.decodeStream(is, null, opts);

			int orig_pos_x = MARGIN_FROM_EDGE;
			int orig_pos_y = screen_height - orig_base.getHeight()
					- MARGIN_FROM_EDGE;

			onScreenControl = new OnScreenControl(orig_base, orig_knob,
					orig_pos_x, orig_pos_y);

		} catch (IOException e) {
			Log.e("BulletActivity", "Failed loading Bitmap : ", e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}

		}

	}

	@Override
	protected void onPause() {

		// The top running task is looked up only to log its package and class names; nothing else
		// uses the result.
		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		String packageNameCurrent = mActivityManager.getRunningTasks(1).get(0).topActivity
				.getPackageName();
		String nameCurrent = mActivityManager.getRunningTasks(1).get(0).topActivity
				.getClassName();

		Log.d("BulletActivity", "onPause packageName: " + packageNameCurrent);
		Log.d("BulletActivity", "onPause className: " + nameCurrent);

		firstLaunch = false;

		super.onPause();

		// The native game and its sound are paused first; then the GL view stops rendering and the
		// audio device stops.
		nativePauseSound();

		nativeOnPause();

		// Puts back the keep-screen-on state saved in onCreate, so the screen can sleep while the
		// game is not in front.
		getWindow().setFlags(initialBlackScreenFlag,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mGLView.onPause();

		mFMODAudioDevice.stop();

		// madvertisetracker for reporting inactivity
		mTracker.reportInactive();

		// Pause OpenFeint
		OpenFeint.onPause();

		// A requested exit is handled here: the activity finishes, the audio device stops and the
		// process is killed so the native state does not survive.
		if (closeApp) {
			// madvertisetracker for reporting stop
			mTracker.reportStop();

			// Bye bye
			finish();
			System.runFinalizersOnExit(true);

			mFMODAudioDevice.stop();

			super.onStop();
			super.onDestroy();
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	} // end onPause
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restores the flag that onPause cleared. The audio device is started before
		// nativeResumeSound so the native sound has an output when it resumes.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mGLView.onResume();
		mFMODAudioDevice.start();
		nativeResumeSound();

		// Resume OpenFeint
		OpenFeint.onResume();

		// Any return value other than 1 is logged as a first start.
		if (nativeOnResume() != 1) {

			Log.v("BulletActivity", "FIRST TIME\n");
		}

	}

	@Override
	protected void onStop() {
		// Restores the saved keep-screen-on bit and stops the audio device, in case onStop runs
		// without a matching pause.
		getWindow().setFlags(initialBlackScreenFlag,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mFMODAudioDevice.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Frees the banner before the activity goes away; the null check covers the case where
		// onCreate did not get as far as assigning it.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();

		// Exit OpenFeint
		OpenFeint.onExit();
	}

	// VIRTUAL CONTROLLER
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// Down presses the knob anywhere on screen, which resets it to its rest position and then
		// moves it to the touch point. Move tracks the touch only while the knob is pressed, and
		// up or cancel releases it. These cases return true; any other action sleeps 15 ms and is
		// passed to the default handler.
		boolean result = true;

		switch (me.getAction()) {

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:

			if (onScreenControl.isKnobPressedDown()) {
				onScreenControl.onKnobReleased();
			}

			break;

		case MotionEvent.ACTION_DOWN:

			Log.d("BulletActivity", "touching screen");

			// The press is not checked against the base rectangle, so a touch anywhere on the
			// screen drives the knob.
			onScreenControl.onKnobPressed(me.getX(), me.getY());

			break;

		case MotionEvent.ACTION_MOVE:

			if (onScreenControl.isKnobPressedDown()) {
				onScreenControl.onKnobMove(me.getX(), me.getY());
			}

			break;

		default:
			try {
				Thread.sleep(15);
			} catch (Exception e) {
			}

			result = super.onTouchEvent(me);
			break;
		}

		return result;
	} // END onTouchEvent //

	// / MAIN NATIVE METHODS //

	public native void nativeOnCreate();

	public native void nativeOnKeyBack();

	public native void nativeInitGL(int screen_width, int screen_height);

	public native void nativeResize(int w, int h);

	public native void nativeRestoreOGLContext();

	public native void nativeSetGameNotPaused();

	public native void nativePauseSound();

	public native void nativeResumeSound();

	public native int nativeReloadTextures();

	public native void nativeDrawIteration(float knobPosX, float knobPosY,
			int knobPressed);

	public native void nativeOnPause();

	public native int nativeOnResume();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first Back event (repeat count 0) goes to native code, and it returns true so
		// the system does not close the activity. Held Back repeats and all other keys fall
		// through to the default handling.
		boolean result = true;

		Log.v("BulletActivity", "onKeyDown key pressed");

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {

			nativeOnKeyBack();
		} else {
			if (keyCode == KeyEvent.KEYCODE_HOME) {

				homeKeyPressed = true;
				Log.v("BulletActivity", "onKeyDown homeKey not Pressed");
			}

			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// COPY ASSETS
	private void CopyAssets() throws IOException {

		// checkpoint.wav in the bAlley3D folder on external storage acts as a marker. If it
		// exists, nothing is copied; otherwise every entry in the asset root is copied into that
		// folder, overwriting files with the same name.
		Log.v("BulletActivity", "detecting if file exists");

		String strCheckUrl = android.os.Environment
				.getExternalStorageDirectory() + "/" + "bAlley3D/";
		String strCheckExistFile = "checkpoint.wav";
		File file = new File(strCheckUrl, strCheckExistFile);

		if (file.exists()) {
			Log.v("BulletActivity", "file exists");
		} else {
			assetManager = getAssets();
			String[] files = null;

			try {
				Log.v("BulletActivity", "Getting files");
				files = assetManager.list("");
			} catch (IOException e) {
				Log.e("BulletActivity", e.getMessage());
			}

			File path = new File(android.os.Environment
					.getExternalStorageDirectory() + "/" + "bAlley3D/");
			// Creates the target folder and any missing parents before the first file is written
			// into it.
			path.mkdirs();
			// make a copy of each file in the assets folder
			for (String filename : files) {
				InputStream in = null;
				OutputStream out = null;
				try {
					in = assetManager.open(filename);
					Log.v("BulletActivity", "copying file: " + filename);
					out = new FileOutputStream(
							android.os.Environment.getExternalStorageDirectory()
									+ "/" + "bAlley3D/" + filename);
					Log.v("BulletActivity", "file directory: "
							+ android.os.Environment
									.getExternalStorageDirectory());
					copyFile(in, out);
					in.close();
					out.flush();
					out.close();
				} catch (Exception e) {
					Log.e("BulletActivity", e.getMessage());
				} finally {
					if (in != null)
						in.close();
					if (out != null)
						out.close();
				}
			}
		}

	}// end copyassets

	/**
	 * Copies in chunks of up to 1024 bytes until read returns -1 at end of stream. The streams are
	 * left open for the caller to close.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1)
			out.write(buffer, 0, read);
	}// end copyFile

	/**
	 * Called by BulletRenderer on every frame. The pressed state is passed as 1 or 0 because the
	 * native side takes an int.
	 */
	public void drawIteration() {
		nativeDrawIteration(onScreenControl.getKnobCurrentPosX(),
				onScreenControl.getKnobCurrentPosY(),
				onScreenControl.isKnobPressedDown() ? 1 : 0);
	}

	// ADMOB
	@Override
	public void onDismissScreen(Ad ad) {
		// This callback, and the two that follow, treat any full-screen ad or leaving the app as a
		// click and set the shared flag.
		adMobClicked = true;
		Log.d("BulletActivity", "adMob clicked onDismissScreen");
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {

	}

	@Override
	public void onLeaveApplication(Ad ad) {
		adMobClicked = true;
		Log.d("BulletActivity", "adMob clicked onLeaveApplication");
	}

	@Override
	public void onPresentScreen(Ad ad) {
		adMobClicked = true;
		Log.d("BulletActivity", "adMob clicked onPresentScreen");
	}

	@Override
	public void onReceiveAd(Ad ad) {

	}

	/**
	 * Logs the given message.
	 */
	public void printAMessage(String s) {
		Log.d("BulletActivity", "printAMessage: " + s);
	}

	/**
	 * Submits the score to a fixed leaderboard. The callback sets RESULT_OK on success and
	 * RESULT_CANCELED on failure, after the network call finishes.
	 */
	public void saveScoreOnOpenFeint(int score) {

		Score s = new Score(score, null);
		final Leaderboard l = new Leaderboard("1125967");

		s.submitTo(l, new Score.SubmitToCB() {
			@Override
			public void onSuccess(boolean newHighScore) {
				Log.d("BulletActivity", "Score posted.");
				setResult(RESULT_OK);
			}

			@Override
			public void onFailure(String exceptionMessage) {
				Log.w("BulletActivity", "Error (" + exceptionMessage
						+ ") posting score.");
				setResult(RESULT_CANCELED);
			}
		});

	}

	public void saveStrikesOnOpenFeint(float score) {

		// Scales the value by 10 and truncates it, so 2.57 becomes 25 and one decimal place is
		// kept in an integer score.
		int scoref = (int) (score * 10);

		Score s = new Score(scoref, null);
		final Leaderboard l = new Leaderboard("1126127");

		s.submitTo(l, new Score.SubmitToCB() {
			@Override
			public void onSuccess(boolean newHighScore) {
				Log.d("BulletActivity", "Score posted.");
				setResult(RESULT_OK);
			}

			@Override
			public void onFailure(String exceptionMessage) {
				Log.w("BulletActivity", "Error (" + exceptionMessage
						+ ") posting score.");
				setResult(RESULT_CANCELED);
			}
		});

	}

	public void saveRowOnOpenFeint(int score) {

		Score s = new Score(score, null);
		final Leaderboard l = new Leaderboard("1133367");

		s.submitTo(l, new Score.SubmitToCB() {
			@Override
			public void onSuccess(boolean newHighScore) {
				Log.d("BulletActivity", "Score posted.");
				setResult(RESULT_OK);
			}

			@Override
			public void onFailure(String exceptionMessage) {
				Log.w("BulletActivity", "Error (" + exceptionMessage
						+ ") posting score.");
				setResult(RESULT_CANCELED);
			}
		});

	}

	public void showDashboardOpenFeint(int score) {
		Dashboard.open();
	}

	/**
	 * Only finishes the activity; it does not set the closeApp field, so the process-kill path in
	 * onPause is not used.
	 */
	public void closeApp(int score) {
		finish();
	}

} // END BulletActivity //
