package com.cytanor.bowlingAlley3D;

import android.graphics.Bitmap;

/**
 * Size comes from the bitmap in pixels, so bitmapOrig must be non-null. The position is the
 * upper-left corner.
 */
public abstract class VirtualControl {

	Bitmap bitmap;
	
	// TODO: make these settable depending on the dpi setting on the device
	int width;
	int height;

	// screen position of the control's upper left corner
	float pos_x;
	float pos_y;

	public VirtualControl(Bitmap bitmapOrig, float originalPosX, float originalPosY){
		
		this.bitmap = bitmapOrig;
		this.width = bitmapOrig.getWidth();
		this.height = bitmapOrig.getHeight();

		this.pos_x = originalPosX;
		this.pos_y = originalPosY;

	}

} // VirtualControl
