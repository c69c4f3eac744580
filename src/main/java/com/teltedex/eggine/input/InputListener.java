package com.teltedex.eggine.input;

/**
 * Receives touch down, move and up positions, and cancellation of a touch.
 */
public interface InputListener {
    void onTouchDown(int touchX, int touchY);
    void onTouchMove(int touchX, int touchY);
    void onTouchUp(int touchX, int touchY);
    void onTouchUp();
    void onCancel();
}
