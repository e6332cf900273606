/*
 * Drives BulletActivity under Robolectric and checks what it leaves behind: window flags, views,
 * files on external storage and, above all, the lines captured by ShadowLog. Many tests build an
 * activity with launched(), then call its touch, key and renderer methods directly and search the
 * log for exact strings. Reports from the native side are matched through nativeReport, which adds
 * the prefix those lines carry. Score submissions are posted to the main looper, so leaderboard
 * checks must idle that looper before looking.
 */
package com.cytanor.bowlingAlley3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import de.madvertise.android.sdk.MadvertiseView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BulletActivityTest {

	/** The messages logged by the app and its stand-ins, the native side's reports among them. */
	private static List<String> log() {
		// Rebuilt from ShadowLog on each call, so it holds everything logged so far in this test,
		// in logging order; indexOf lookups rely on that order.
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static boolean logged(String message) {
		return log().contains(message);
	}

	private static int count(String message) {
		// Counts exact matches only, so a message logged twice gives 2 and a near-miss gives 0.
		return Collections.frequency(log(), message);
	}

	private static String nativeReport(String message) {
		// For example, nativeReport("nativeOnKeyBack") gives "printAMessage: nativeOnKeyBack".
		return "printAMessage: " + message;
	}

	@Test
	public void launch() {
		// Steps the lifecycle by hand up to resume, which is enough for the start, launch and
		// active lines checked below.
		BulletActivity activity = Robolectric.buildActivity(BulletActivity.class).create().start()
				.resume().get();

		int flags = activity.getWindow().getAttributes().flags;
		// Bit tests, because other window flags may be set as well.
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertTrue(activity.findViewById(R.id.glSurface) instanceof GLSurfaceView);
		assertTrue(logged("start"));
		assertTrue(logged("launch"));
		assertTrue(logged("active"));
		// The trailing newline is part of the message, so it must match exactly.
		assertTrue(logged("FIRST TIME\n"));
	}

	@Test
	public void copiesAssetsUntilTheMarkerExists() {
		// Asset copies are expected in a bAlley3D folder at the root of external storage.
		File dir = new File(Environment.getExternalStorageDirectory(), "bAlley3D");
		Robolectric.buildActivity(BulletActivity.class).create();
		assertTrue(new File(dir, "checkpoint.wav").isFile());
		assertTrue(new File(dir, "onscreen_control_base.png").length() > 0);

		// With the first run's files already in place, a second create is expected to copy
		// nothing, so the deleted file stays missing.
		new File(dir, "onscreen_control_knob.png").delete();
		Robolectric.buildActivity(BulletActivity.class).create();
		assertFalse(new File(dir, "onscreen_control_knob.png").exists());
	}

	private static BulletActivity launched() {
		// setup() runs create, start, postCreate and resume, then makes the activity visible, so
		// views are attached.
		return Robolectric.buildActivity(BulletActivity.class).setup().get();
	}

	private static void touch(BulletActivity activity, int action, float x, float y) {
		// The event has zero times and meta state. drawIteration is called by hand so the knob
		// state reaches the log without a GL thread.
		activity.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		activity.drawIteration();
	}

	@Test
	public void knobIsPlacedPressedMovedAndReleased() {
		BulletActivity activity = launched();
		OnScreenControl control = activity.onScreenControl;
		// Expected top of the 128 px base, which sits MARGIN_FROM_EDGE above the bottom. For
		// example, a 480 px screen with a margin of 20 gives 480 - 128 - 20 = 332.
		float baseY = activity.screen_height - 128 - BulletActivity.MARGIN_FROM_EDGE;
		assertEquals(BulletActivity.MARGIN_FROM_EDGE, control.base.pos_x, 0);
		assertEquals(baseY, control.base.pos_y, 0);

		touch(activity, MotionEvent.ACTION_DOWN, 100, 200);
		// Each report lists x, y, then 1 while the knob is held.
		assertTrue(logged(nativeReport("nativeDrawIteration 100.0 200.0 1")));
		touch(activity, MotionEvent.ACTION_MOVE, 110, 215);
		assertTrue(logged(nativeReport("nativeDrawIteration 110.0 215.0 1")));
		touch(activity, MotionEvent.ACTION_UP, 110, 215);
		// After release, the reported y is baseY + 32 and the held flag is 0.
		assertTrue(logged(nativeReport("nativeDrawIteration 52.0 " + (baseY + 32) + " 0")));
	}

	@Test
	public void boundaryQueries() {
		OnScreenControl control = launched().onScreenControl;
		float x = control.base.pos_x;
		float y = control.base.pos_y;
		// The far edge of the 128-wide base counts as inside, while 5 px left of it is outside.
		assertTrue(control.isInBaseBoundary(x + 128, y));
		assertFalse(control.isInBaseBoundary(x - 5, y));
		// The vicinity reaches exactly 10 px beyond the base: -10 is inside and -11 is outside.
		assertTrue(control.isInVicinity(x - 10, y + 138));
		assertFalse(control.isInVicinity(x - 11, y));
		// The base centre (64, 64) is on the knob; 31 px in from the left edge is not.
		assertTrue(control.isInKnobBoundary(x + 64, y + 64));
		assertFalse(control.isInKnobBoundary(x + 31, y + 64));
	}

	@Test
	public void rendererDrivesTheNativeFrameLoop() {
		BulletActivity activity = launched();
		// Read from GLSurfaceView's private mRenderer so its callbacks run on the test thread with
		// null GL objects.
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(
				activity.findViewById(R.id.glSurface), "mRenderer");
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 640, 480);
		renderer.onDrawFrame(null);

		List<String> log = log();
		assertTrue(log.contains(nativeReport("nativeInitGL " + activity.screen_width + " "
				+ activity.screen_height)));
		int resize = log.indexOf(nativeReport("nativeResize 640 480"));
		// The context restore must directly follow the first resize report. If no resize was
		// logged, indexOf gives -1 and get(0) checks the first log line instead.
		assertEquals(nativeReport("nativeRestoreOGLContext"), log.get(resize + 1));
		VirtualControlKnob knob = activity.onScreenControl.knob;
		assertTrue(log.contains(nativeReport("nativeDrawIteration " + knob.pos_x + " "
				+ knob.pos_y + " 0")));
	}

	@Test
	public void firstBackPressGoesToNativeSide() {
		BulletActivity activity = launched();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		// A repeat of the held key (repeat count 1) must not send a second report.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent.changeTimeRepeat(back, 0, 1));
		assertEquals(1, count(nativeReport("nativeOnKeyBack")));

		activity.onKeyDown(KeyEvent.KEYCODE_HOME,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
		assertTrue(activity.homeKeyPressed);
	}

	@Test
	public void pauseAndResumeReachNativeSide() {
		ActivityController<BulletActivity> controller = Robolectric
				.buildActivity(BulletActivity.class).setup();
		// The ActivityManager is given a task list whose top activity is this one, for any check
		// of running tasks during pause or resume.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(controller.get(), BulletActivity.class);
		shadowOf((ActivityManager) controller.get().getSystemService(Activity.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));

		controller.pause().resume();
		assertTrue(logged(nativeReport("nativePauseSound")));
		assertTrue(logged(nativeReport("nativeOnPause")));
		// There are two resume reports: one from setup's resume and one from the resume after
		// pause. The first-run line still appears only once.
		assertEquals(2, count(nativeReport("nativeResumeSound")));
		assertEquals(1, count("FIRST TIME\n"));
	}

	@Test
	public void adsShowOneBanner() {
		BulletActivity activity = launched();
		assertEquals(View.GONE, activity.findViewById(R.id.madad).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.admad).getVisibility());
		// The flag is static, so it is cleared here before the click sets it.
		BulletActivity.adMobClicked = false;
		activity.findViewById(R.id.admad).performClick();
		assertTrue(BulletActivity.adMobClicked);

		// The view reads this static flag when it is attached. It is reset in finally so an
		// available ad cannot leak into later tests.
		MadvertiseView.adAvailable = true;
		try {
			activity = launched();
		} finally {
			MadvertiseView.adAvailable = false;
		}
		assertEquals(View.GONE, activity.findViewById(R.id.admad).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.madad).getVisibility());
	}

	@Test
	public void leaderboardsAnswerOnTheMainThread() {
		ActivityController<BulletActivity> controller = Robolectric
				.buildActivity(BulletActivity.class).create();
		BulletActivity activity = controller.get();
		activity.saveScoreOnOpenFeint(180);
		activity.saveStrikesOnOpenFeint(2.57f);
		activity.saveRowOnOpenFeint(4);
		// Nothing is logged yet, because each submission only posts its answer to the main looper.
		assertFalse(logged("score 180 posted to leaderboard 1125967"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("score 180 posted to leaderboard 1125967"));
		// The strike value 2.57 is expected to reach its leaderboard as 25.
		assertTrue(logged("score 25 posted to leaderboard 1126127"));
		assertTrue(logged("score 4 posted to leaderboard 1133367"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		activity.showDashboardOpenFeint(0);
		assertTrue(logged("dashboard opened"));

		controller.destroy();
		// Score fails when OpenFeint is not initialized at submit time; after destroy, the test
		// expects RESULT_CANCELED.
		activity.saveScoreOnOpenFeint(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void closeAppFinishes() {
		BulletActivity activity = launched();
		// The argument is 0; the activity is only required to start finishing.
		activity.closeApp(0);
		assertTrue(activity.isFinishing());
	}
}
