/*
 * Carries one touch, already converted to design coordinates, so the view can queue it with
 * queueEvent and have it passed to the engine's input handler on the GL thread.
 */
package com.teltedex.eggine.opengl;

/**
* Passes a touch event to the engine's input handler.
*/
final class TouchEventRunnable implements Runnable {
	private EggineGLSurfaceView view;
    private final int actionType;
    private final int touchX;
    private final int touchY;

	TouchEventRunnable(EggineGLSurfaceView view, int actionType, int touchX, int touchY){
		this.view = view;
		this.actionType = actionType;
		this.touchX = touchX;
		this.touchY = touchY;
	}

	@Override
	public final void run() {
        view.engine.inputHandler.onTouch(actionType, touchX, touchY);
    }
}
