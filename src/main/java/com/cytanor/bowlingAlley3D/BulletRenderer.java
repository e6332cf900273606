package com.cytanor.bowlingAlley3D;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Forwards each GLSurfaceView callback, on the GL thread, to the native methods of the owning
 * activity.
 */
public class BulletRenderer implements GLSurfaceView.Renderer {
	
	BulletActivity activity; 
	
	public BulletRenderer(BulletActivity activityParam){
		
		this.activity = activityParam;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		
		activity.drawIteration();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		
		//Tells the native code that the width and height have changed
		activity.nativeResize(w, h);
		
		//If we are resuming the application then we need to restore the 
		//gl context.
		activity.nativeRestoreOGLContext();
		
		
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Passes the display size captured in onCreate, not the surface size, which arrives later
		// in onSurfaceChanged.
		activity.nativeInitGL(activity.screen_width, activity.screen_height);
	}
}
