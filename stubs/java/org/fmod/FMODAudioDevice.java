// Stand-in for FMOD's Java audio device: not the vendor's code. It plays no sound, only logs.
package org.fmod;

import android.util.Log;

public class FMODAudioDevice {

	public void start() {
		Log.d("FMODAudioDevice", "start");
	}

	public void stop() {
		Log.d("FMODAudioDevice", "stop");
	}
}
