package com.teltedex.eggine.opengl;

import android.view.MotionEvent;

/**
* A reader that works on any Android version.
*/
final class LegacyTouchActionReader extends TouchActionReader {
	@Override
	public final int readAction(MotionEvent event) {
		return event.getAction();
	}
}
