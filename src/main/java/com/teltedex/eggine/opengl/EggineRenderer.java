/*
 * Sets up OpenGL ES for 2D sprite drawing and draws each frame for the engine singleton.
 * onSurfaceCreated resets the engine, picks draw-texture and VBO support from the GL strings and
 * device product, sets fixed GL state and fills a shared unit-quad vertex buffer. onSurfaceChanged
 * resets again, rebuilds a top-left-origin orthographic projection and binds that buffer as the
 * vertex array, so it relies on onSurfaceCreated having filled the buffer first. onDrawFrame
 * either shows a loading image while the engine still needs initialisation or hands the frame to
 * engine.render.
 */
package com.teltedex.eggine.opengl;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Build;
import android.util.Log;

import com.teltedex.eggine.Eggine;
import com.teltedex.eggine.Sprite2;
import com.teltedex.eggine.Texture;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class EggineRenderer implements GLSurfaceView.Renderer {
    /**
     * Eight floats in 32 bytes: four corners of a unit square, two coordinates each.
     */
    private static ByteBuffer vertexBuffer;
    private Eggine engine = Eggine.getInstance();
    /**
     * Cleared on each surface creation, so the loading image is loaded again for a new GL context.
     */
    private boolean textureLoaded = false;
	private static Sprite2 sprite;

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.i("Eggine", "onSurfaceCreated()!");
		engine = Eggine.getInstance();
		textureLoaded = false;

		engine.reset();

		// Any exception from these string queries is only printed, so the GL state setup below
		// still runs.
		try {
			String extensions = gl.glGetString(GL10.GL_EXTENSIONS);
			String version = gl.glGetString(GL10.GL_VERSION);
			String renderer = gl.glGetString(GL10.GL_RENDERER);
			boolean isEmu = renderer.contains("PixelFlinger");
			boolean isV10 = version.contains("1.0");
			boolean hasDrawTexture = extensions.contains("draw_texture");
			// True unless the renderer is the emulator's, or the version is 1.0 without the
			// extension; a "1.1" version string gives true.
			boolean hasVBO = !isEmu && !(isV10 && !extensions.contains("vertex_buffer_object"));

			if (hasDrawTexture) {
				Log.i("Eggine", "DrawTexture available");
				engine.setUseDrawTexture(true);
			}

			if (hasVBO) {
				Log.i("Eggine", "VBO Available");
				engine.setUseVBO(true);
			}

			Log.i("Eggine", "Running on device: " + Build.PRODUCT);
			// These product checks run after detection so they can turn a detected feature back
			// off.
			if (Build.PRODUCT.contains("X10")) {
				Eggine.getInstance().setUseDrawTexture(false);
			}

			if (Build.PRODUCT.contains("morrison")) {
				Eggine.getInstance().setUseVBO(false);
			}

    	} catch (Exception e) {
    		e.printStackTrace();
    	}

        gl.glViewport(0, 0, Eggine.viewWidth, Eggine.viewHeight);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

        gl.glClearColor(0.0f, 0.0f, 0.0f, 1f);
        gl.glShadeModel(GL10.GL_FLAT);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glDisable(GL10.GL_DITHER);
        gl.glDisable(GL10.GL_LIGHTING);
        gl.glEnable(GL10.GL_BLEND);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        // Set up 2D projection matrix with 0,0 in top left corner.
        GLU.gluOrtho2D(gl, 0, Eggine.viewWidth, Eggine.viewHeight, 0);

        // Unit quad vertex buffer.

		// Check for SDK 3 and create an array instead
		if(Integer.parseInt(Build.VERSION.SDK) == 3){
			// A heap buffer is used on SDK 3 and a direct buffer everywhere else.
			vertexBuffer = ByteBuffer.allocate(32);
		}
		else{
			vertexBuffer = ByteBuffer.allocateDirect(32);
		}

        // Byte order must be set before the floats are written so GL reads them in native order.
        vertexBuffer.order(ByteOrder.nativeOrder());
        ((Buffer) vertexBuffer).position(0);
        // Corners in order (0,0), (1,0), (0,1), (1,1).
        vertexBuffer.putFloat(0);
        vertexBuffer.putFloat(0);
        vertexBuffer.putFloat(1);
        vertexBuffer.putFloat(0);
        vertexBuffer.putFloat(0);
        vertexBuffer.putFloat(1);
        vertexBuffer.putFloat(1);
        vertexBuffer.putFloat(1);
        ((Buffer) vertexBuffer).position(0);

    }

    @Override
    public void onSurfaceChanged(GL10 gl, final int width, final int height) {
    	Log.i("Eggine", "onSurfaceChanged!");
    	engine = Eggine.getInstance();
    	engine.reset();

    	gl.glViewport(0, 0, Eggine.viewWidth, Eggine.viewHeight);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        // Identity is loaded first so gluOrtho2D below replaces the projection instead of
        // multiplying onto the previous one.
        gl.glLoadIdentity();

        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glShadeModel(GL10.GL_FLAT);

		// Enable Texturing.
		gl.glEnable(GL10.GL_TEXTURE_2D);

		// Set up 2D projection
		GLU.gluOrtho2D(gl, 0, Eggine.viewWidth, Eggine.viewHeight, 0);

		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
    }

	@Override
	public final void onDrawFrame(GL10 gl) {
		// While needsInit is set, frames before a loadingImage resource is set only hand GL to
		// the engine. After that, the first pass loads that image and builds the sprite, and later
		// passes draw it.
		if(engine.needsInit){
			if(engine.loadingImage > 0){
				if(textureLoaded){
					engine.setGL(gl);
					gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		            gl.glMatrixMode(GL10.GL_MODELVIEW);
					sprite.draw(gl);
				} else{
					// The engine's gl field is set directly here before loadTexture.
					engine.gl = gl;
					Texture tex = engine.loadTexture(engine.loadingImage);
					// Centres the loading sprite in design space: a designWidth of 480 gives x
					// 240.
					sprite = new Sprite2(Eggine.designWidth/2, Eggine.designHeight/2, tex);

                    // set texture filters.
                    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
                    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
                    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
                    gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

					gl.glClearColor(0.0f, 0.0f, 0.0f, 1f);
		            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		            textureLoaded = true;

				}
			}
			else
				engine.setGL(gl);
		}
		else{
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			// The cast throws ClassCastException if the GL object does not implement GL11.
			engine.render((GL11)gl);
		}
	}
}
