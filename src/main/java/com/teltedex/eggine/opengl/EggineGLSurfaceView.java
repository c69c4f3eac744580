package com.teltedex.eggine.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.teltedex.eggine.Eggine;

public class EggineGLSurfaceView extends GLSurfaceView {
	Eggine engine;
	private TouchActionReader touchReader;
	private EggineRenderer renderer;

	public EggineGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.engine = Eggine.getInstance();
		// Above SDK 3 the pointer index is masked off the action; older versions read it raw.
		touchReader = Integer.parseInt(Build.VERSION.SDK) > 3? new PointerTouchActionReader() : new LegacyTouchActionReader();
		this.renderer = new EggineRenderer();
		setRenderer(renderer);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        requestFocus();

        int action = touchReader.readAction(event);

        float touchX = event.getX();
        float touchY = Eggine.viewHeight - event.getY(); // flip coordinate system.

        // Convert touch coordinates to take account of screen size vs coordinate size.
        // Sprites are drawn at x * scaleX + offsetX, so this undoes it: scaleX 1.5, offsetX 10 and
        // touchX 300 give (300 - 10) / 1.5 = 193.
        int cX = (int) ((touchX - Eggine.offsetX) / Eggine.scaleX);
        int cY = (int) ((touchY / Eggine.scaleY) - Eggine.offsetY);

        if (engine.autoRotate) {
            // queueEvent runs the dispatch later on the GL thread instead of the UI thread.
            queueEvent(new TouchEventRunnable(this, action, cX, cY));
        } else {
            engine.inputHandler.onTouch(action, cX, cY);
        }

        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }
}
