package com.teltedex.eggine.input;

/**
 * Receives touch down and up positions, and cancellation of a touch.
 */
public interface InputListener {
    void onTouchDown(int touchX, int touchY);
    void onTouchUp(int touchX, int touchY);
    void onCancel();
}
