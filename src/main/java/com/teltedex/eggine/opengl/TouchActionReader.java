package com.teltedex.eggine.opengl;

import android.view.MotionEvent;

/**
 * Turns a motion event into an action code for the engine.
 */
public abstract class TouchActionReader {
	public abstract int readAction(MotionEvent event);
}
