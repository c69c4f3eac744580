package com.teltedex.eggine.opengl;

import android.view.MotionEvent;

/**
 * A reader that masks out the pointer index; used above SDK 3.
 */
final class PointerTouchActionReader extends TouchActionReader {
	@Override
	public final int readAction(MotionEvent event) {
		return event.getAction() & MotionEvent.ACTION_MASK;
	}
}
