package com.cytanor.bowlingAlley3D;

import android.graphics.Bitmap;

/**
 * pos_x/pos_y is the rest corner. current_x/current_y holds the latest touch point while pressed.
 */
public class VirtualControlKnob extends VirtualControl {

	boolean pressedDown = false;
	
	// these are updated when user moves the onScreen knob
	
	float current_x;
	float current_y;

	public VirtualControlKnob(Bitmap bitmapOrig, float knobOrigX, float knobOrigY) {
		super(bitmapOrig, knobOrigX, knobOrigY);

		// Since initial position is the same as the original position
		current_x = this.pos_x;
		current_y = this.pos_y;
	}

	/**
	 * Stored exactly as given, with no clamping to the base.
	 */
	public void onUpdatePosition(float posX, float posY){
		
		current_x = posX;
		current_y = posY;
	}
	
	/**
	 * Press and release both reset the current position to the rest corner.
	 */
	public void onPressedDown(){
		pressedDown = true;
		
		current_x = this.pos_x;
		current_y = this.pos_y;
		
		//TODO: Vibrate or apply a different texture so that the player will know when the knob is pressed
	}
	
	public void onReleased(){
		pressedDown = false;
		
		current_x = this.pos_x;
		current_y = this.pos_y;		
	}
	
	public boolean isPressedDown(){
		return pressedDown;
	}
	
} // VirtualControlKnob
