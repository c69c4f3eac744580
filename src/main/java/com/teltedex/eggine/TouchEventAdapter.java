/*
 * Forwards touch events to the engine's current touchListener: down, move and up go to
 * onTouchDown, onTouchMove and onTouchUp. Secondary-pointer downs, other event types, and all
 * events when no listener is set are ignored.
 */
package com.teltedex.eggine;

import android.view.MotionEvent;

import com.teltedex.eggine.input.InputListener;

final class TouchEventAdapter extends InputDispatcher {
	@Override
	public final void onTouch(int type, int x, int y) {
		InputListener listener = Eggine.getInstance().touchListener;
		if(listener != null && type != MotionEvent.ACTION_POINTER_DOWN) {
			if(type == MotionEvent.ACTION_DOWN) {
				listener.onTouchDown(x, y);
			}
			else if(type == MotionEvent.ACTION_MOVE) {
				listener.onTouchMove(x, y);
			}
			else if(type == MotionEvent.ACTION_UP) {
				listener.onTouchUp();
			}
		}
	}
}
