package com.teltedex.eggine;

public abstract class InputDispatcher {
	public InputDispatcher() {}

	/**
	 * `action` is a raw code. DefaultInputDispatcher treats 0 as down, 1 as up and 3 as cancel.
	 */
	public abstract void onTouch(int action, int x, int y);	
}
