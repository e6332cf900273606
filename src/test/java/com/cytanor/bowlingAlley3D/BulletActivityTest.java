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
		return Collections.frequency(log(), message);
	}

	private static String nativeReport(String message) {
		return "printAMessage: " + message;
	}

	@Test
	public void launch() {
		BulletActivity activity = Robolectric.buildActivity(BulletActivity.class).create().start()
				.resume().get();

		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertTrue(activity.findViewById(R.id.glSurface) instanceof GLSurfaceView);
		assertTrue(logged("start"));
		assertTrue(logged("launch"));
		assertTrue(logged("active"));
		assertTrue(logged("FIRST TIME\n"));
	}

	@Test
	public void copiesAssetsUntilTheMarkerExists() {
		File dir = new File(Environment.getExternalStorageDirectory(), "bAlley3D");
		Robolectric.buildActivity(BulletActivity.class).create();
		assertTrue(new File(dir, "checkpoint.wav").isFile());
		assertTrue(new File(dir, "onscreen_control_base.png").length() > 0);

		new File(dir, "onscreen_control_knob.png").delete();
		Robolectric.buildActivity(BulletActivity.class).create();
		assertFalse(new File(dir, "onscreen_control_knob.png").exists());
	}
}
