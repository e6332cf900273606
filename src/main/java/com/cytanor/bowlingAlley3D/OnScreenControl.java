/*
 * Combines a base bitmap and a knob bitmap into one joystick. The base sits at the given top-left
 * position and the knob starts centred on it. The touch handlers pass to the knob, which keeps the
 * latest touch point that the getters return to the draw loop. The boundary helpers test a point
 * against the base or knob rectangle.
 */
package com.cytanor.bowlingAlley3D;

import android.graphics.Bitmap;

public class OnScreenControl {

	VirtualControlBase base;
	VirtualControlKnob knob;

	public OnScreenControl(Bitmap orig_base, Bitmap orig_knob, float pos_x, float pos_y){
		base = new VirtualControlBase(orig_base, pos_x, pos_y);

		// Centres the knob over the base. For example, with base width 128, pos_x 20 and knob
		// width 64, x = 64 + 20 - 32 = 52.
		float knob_pos_x = base.width / 2 +  pos_x - (orig_knob.getWidth() / 2);
		float knob_pos_y = base.pos_y + base.height / 2 - (orig_knob.getHeight()/2);

		knob = new VirtualControlKnob(orig_knob, knob_pos_x, knob_pos_y);
	}


	public void onKnobPressed(float posX, float posY){
		knob.onPressedDown();
		knob.onUpdatePosition(posX, posY);
	}

	public void onKnobReleased(){
		knob.onReleased();
	}

	public boolean isKnobPressedDown(){
		return knob.isPressedDown();
	}

	public void onKnobMove(float posX, float posY){
		knob.onUpdatePosition(posX, posY);
	}

	public float getKnobCurrentPosX(){
		return knob.current_x;
	}

	public float getKnobCurrentPosY(){
		return knob.current_y;
	}

	public boolean isInBaseBoundary(float posX, float posY){
		return (posX >= base.pos_x && posX <= base.pos_x + base.width)
				&& (posY >= base.pos_y && posY <= base.pos_y + base.height);
	}

	public boolean isInKnobBoundary(float posX, float posY){
		return (posX >= knob.pos_x && posX <= knob.pos_x + knob.width)
				&& (posY >= knob.pos_y && posY <= knob.pos_y + knob.height);
	}

	/**
	 * Same test as isInBaseBoundary, but the rectangle is widened by 10 pixels on every side.
	 */
	public boolean isInVicinity(float posX, float posY){
		return (posX >= base.pos_x - 10 && posX <= base.pos_x + base.width + 10)
				&& (posY >= base.pos_y - 10 && posY <= base.pos_y + base.height + 10);
	}

} // OnScreenControl
