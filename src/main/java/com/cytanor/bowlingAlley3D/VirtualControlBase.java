/*
 * Adds nothing to VirtualControl; it only holds the joystick base's bitmap, size and top-left
 * position.
 */
package com.cytanor.bowlingAlley3D;

import android.graphics.Bitmap;

public class VirtualControlBase extends VirtualControl {

	public VirtualControlBase(Bitmap bitmapOrig, float originalX, float baseOrigY) {
		super(bitmapOrig, originalX, baseOrigY);
	} // VirtualControlBase

} // VirtualControlBase
