/*
 * Forwards each raw touch action to the engine's current touchListener, calling down, up or
 * cancel; other actions, and any touch while no listener is set, are ignored.
 */
package com.teltedex.eggine;

import android.view.MotionEvent;

import com.teltedex.eggine.input.InputListener;

final class DefaultInputDispatcher extends InputDispatcher {
	DefaultInputDispatcher() {}

	@Override
	public final void onTouch(int action, int x, int y) {
		InputListener l = Eggine.getInstance().touchListener;

		if(l != null) {
			switch(action) {
				case MotionEvent.ACTION_DOWN:
					l.onTouchDown(x, y);
					break;
				case MotionEvent.ACTION_UP:
					l.onTouchUp(x, y);
					break;
				case MotionEvent.ACTION_CANCEL:
					l.onCancel();
					break;
			}
		}
	}
}
