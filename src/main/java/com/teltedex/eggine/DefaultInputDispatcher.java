package com.teltedex.eggine;

import com.teltedex.eggine.input.InputListener;

final class DefaultInputDispatcher extends InputDispatcher {
	DefaultInputDispatcher() {}

	@Override
	public final void onTouch(int action, int x, int y) {
		// The listener is read on every event, so replacing it takes effect on the next touch.
		// When it is null, the event is dropped.
		InputListener l = Eggine.getInstance().touchListener;

		if(l != null) {
			// Any other action code is ignored.
			switch(action) {
				case 0: // down
					l.onTouchDown(x, y);
					break;
				case 1: // up
					l.onTouchUp(x, y);
					break;
				case 3: // cancel
					l.onCancel();
					break;
			}
		}
	}
}
