/*
 * Stands in for the GPU in tests. A dynamic proxy implements the three GL interfaces, logs each
 * call by name (glColor4f with its arguments) and hands out texture and buffer names from a
 * counter. The class also feeds EggineRenderer its surface and frame callbacks, and tests then
 * count the logged calls.
 */
package com.teltedex.eggine;

import com.teltedex.eggine.opengl.EggineRenderer;

import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * The phone's GPU for tests: a GL10/GL11/GL11Ext that records the calls it gets, and the frames
 * that the GL thread would feed EggineRenderer. Like the phone, glBufferData refuses a size larger
 * than the bytes that remain in its buffer.
 */
public final class GLStandIn {
	public final List<String> calls = new ArrayList<String>();
	public final GL10 gl;
	public final EggineRenderer renderer = new EggineRenderer();
	private int nextName = 1;

	public GLStandIn() {
		gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
				new Class<?>[] {GL10.class, GL11.class, GL11Ext.class}, (proxy, method, args) -> {
					calls.add(method.getName().equals("glColor4f") ? "glColor4f" + Arrays.toString(args) : method.getName());
					if (method.getName().equals("glBufferData")) {
						Buffer data = (Buffer) args[2];
						// Bytes are the remaining elements times the element size: a FloatBuffer
						// with 12 left holds 48 bytes, so a size of 64 throws.
						int bytes = data.remaining() * (data instanceof FloatBuffer ? 4 : data instanceof CharBuffer ? 2 : 1);
						if (bytes < (Integer) args[1]) {
							throw new IllegalArgumentException("remaining() < size < needed");
						}
					}
					// Fills the requested slot with the next name; names start at 1, so 0 is never
					// handed out.
					if (method.getName().startsWith("glGen")) {
						((int[]) args[1])[(Integer) args[2]] = nextName++;
					}
					if (method.getReturnType() == String.class) {
						return "";
					}
					return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
				});
	}

	/** A new surface, as the GL thread starts it. */
	public void surface() {
		renderer.onSurfaceCreated(gl, null);
		// Uses the engine's view size, so the renderer sees the screen the test configured.
		renderer.onSurfaceChanged(gl, Eggine.viewWidth, Eggine.viewHeight);
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			renderer.onDrawFrame(gl);
		}
	}

	/** The sprites drawn in one more frame. */
	public int drawsInFrame() {
		// Draws one extra frame itself and counts the glDrawElements calls it made.
		int before = count("glDrawElements");
		frames(1);
		return count("glDrawElements") - before;
	}

	public int count(String call) {
		int n = 0;
		for (String c : calls) {
			if (c.equals(call)) {
				n++;
			}
		}
		return n;
	}
}
