/*
 * A textured quad that either draws itself at once through GL calls (draw) or writes a record into
 * shared batch arrays (drawBatched). drawBatched falls back to draw when the sprite can't be
 * batched. Effects can be queued from any thread with addEffect under the pendingAdd lock. update
 * merges them, applies them each pass and drops finished ones. Positions are virtual coordinates,
 * mapped to the screen through Eggine.scaleX/scaleY and Eggine.offsetX/offsetY.
 */
package com.teltedex.eggine;

import com.teltedex.eggine.analytics.Vector2;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class Sprite2 extends RenderObject {
	public int width;
	public int height;
	public Texture texture;
	public float rotation;

	public int layerIndex = 0;

	/**
	 * update does effect work only while this is true; it stays true while effects, pending adds
	 * or a clear request remain.
	 */
	private boolean dirty = true;

	/**
	 * Finished effects are collected here during the indexed apply loop and removed only after it
	 * ends, so the list isn't changed mid-loop.
	 */
	private LinkedList<Effect> pendingRemoval;
	/**
	 * Filled by addEffect and drained by update; the list also serves as the lock that guards
	 * hasPending and dirty.
	 */
	private LinkedList<Effect> pendingAdd;

	protected ArrayList<Effect> effects;
	/**
	 * Cached effects.size(), refreshed after each merge, clear and removal; draw and drawBatched
	 * read it to choose a path.
	 */
	protected int effectCount;

	private boolean hasPending = false;
	private boolean clearRequested = false;

	/**
	 * Zero means not started; the first update only records the time.
	 */
	public long lastTime;

	/**
	 * When true, glDrawTexfOES is used, which ignores rotation and scale.
	 */
	private boolean fastPath;
	private boolean useVbo;

	private boolean smooth;
	private boolean dither;

	/**
	 * A fraction of the sprite size; setTexture turns it into the pixel offset, so a later change
	 * takes effect only at the next setTexture.
	 */
	public Vector2 origin = new Vector2(0.5f, 0.5f);

	public Vector2 position = new Vector2(0.0f, 0.0f);
	/**
	 * The pixel anchor subtracted from the screen position; for a 64x32 texture with the default
	 * origin it is (32, 16).
	 */
	public Vector2 offset = new Vector2(0.0f, 0.0f); 

	public float scaleX = 1.0f;
	public float scaleY = 1.0f;

	/**
	 * Extra shift added only on the transform path and the VBO batch path, never on fastPath.
	 */
	public float offsetX = 0.0f;
	public float offsetY = 0.0f;

	protected Effect currentEffect;

	protected Eggine engine;

	/**
	 * fastPath and useVbo copy engine flags once, here. Later changes to engine.useDrawTexture or
	 * engine.useVBO reach this sprite only through updateFastPath, and only for fastPath.
	 */
	protected Sprite2() {
		effectCount = 0;

		pendingRemoval = new LinkedList<Effect>();
		pendingAdd = new LinkedList<Effect>();
		effects = new ArrayList<Effect>();

		smooth = false;
		dither = false;

		engine = Eggine.getInstance();

		fastPath = engine.useDrawTexture;
		useVbo = engine.useVBO;
	}

	public Sprite2(float x, float y, Texture texture) {
		this();

		setTexture(texture);
		position = new Vector2(x, y);
	}

	/**
	 * A null texture is ignored, keeping the previous texture, size and offset.
	 */
	public final void setTexture(Texture t) {
		if(t != null) {
			width = t.width;
			height = t.height;

			offset = new Vector2(width * origin.x, height * origin.y);
			texture = t;
		}
	}

	/**
	 * Call this after changing rotation or scale; otherwise a sprite that started on fastPath
	 * keeps drawing unrotated and unscaled.
	 */
	public final void updateFastPath() {
		fastPath = engine.useDrawTexture && rotation == 0.0f && scaleX == 1.0f && scaleY == 1.0f;
	}

	public void translate(float diffX, float diffY) {
		setPositionRaw(position.x + diffX, position.y + diffY);
	}

	public void setPosition(float x, float y) {
		setPositionRaw(x, y);
	}

	/**
	 * Changes the existing Vector2 in place, so any holder of position sees the move; translate
	 * and setPosition, which can be overridden, both end here.
	 */
	public final void setPositionRaw(float x, float y) {
		position.x = x;
		position.y = y;
	}

	@Override
	public final void draw(GL10 gl) {
		if(visible) {
			if(texture != null && alpha != 0.0f) {
				// Skips glBindTexture when the engine records that this texture id is already
				// bound.
				if(engine.boundTexture != texture.textureId) {
					gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);

					engine.boundTexture = texture.textureId;
				}

				// Each sprite starts from identity so that transforms don't build up from one
				// sprite to the next.
				gl.glLoadIdentity();

				if(smooth) {
					gl.glEnable(GL10.GL_POINT_SMOOTH);
					gl.glEnable(GL10.GL_LINE_SMOOTH);	
				}
				if(dither)
					gl.glEnable(GL10.GL_DITHER);

				if(effectCount > 0) {
					final int len = effects.size();
					for(int i = 0; i < len; ++i) {
						currentEffect = effects.get(i);
					}
				}

				gl.glColor4f(this.red, this.green, this.blue, this.alpha);

				// The crop rect is set on every draw because many regions share one GL texture;
				// width and height are drawn as raw pixels, so Eggine.scaleX/scaleY move the
				// sprite but do not size it.
				if(fastPath) {
					((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, texture.crop, 0);

					((GL11Ext)gl).glDrawTexfOES(
						position.x * Eggine.scaleX + Eggine.offsetX - offset.x,
						position.y * Eggine.scaleY + Eggine.offsetY - offset.y,
						0.0f,
						this.width,
						this.height);
				} else {
					// Translate to the pivot, rotate about z, then translate back, so the sprite
					// turns about its position; for example, position (100, 50), scale 1, zero
					// offsets and deviceHeight 800 give the pivot (100, 750).
					if(this.rotation != 0.0f) {
						gl.glTranslatef(
							position.x * Eggine.scaleX + Eggine.offsetX,
							Eggine.deviceHeight - (position.y * Eggine.scaleY) + Eggine.offsetY,
							0.0f);

						gl.glRotatef(this.rotation, 0.0f, 0.0f, 1.0f);	

						gl.glTranslatef(
							-(position.x * Eggine.scaleX + Eggine.offsetX),
							-(Eggine.deviceHeight - (position.y * Eggine.scaleY) + Eggine.offsetY),
							0.0f);
					}

					// Places the quad so the origin point sits at position, with y flipped as
					// deviceHeight minus the scaled y.
					gl.glTranslatef(
						position.x * Eggine.scaleX + this.offsetX + Eggine.offsetX - offset.x,
						Eggine.deviceHeight - (position.y * Eggine.scaleY) + this.offsetY + Eggine.offsetY - offset.y,
						0.0f);

					// Stretches the shared vertex data by the sprite size and its own scale; for
					// example, 64x32 with scaleX 2 becomes 128x32.
					gl.glScalef(
						width * this.scaleX,
						height * this.scaleY,
						0.0f);

					if(useVbo) {
						// Texture buffers are created lazily on the first VBO draw.
						if(texture.isBuffersMissing())
							texture.createBuffers();

						final GL11 gl11 = ((GL11)gl);

						gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, Texture.vertexBuffer); // BUFFER, not pointer
						gl11.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);

						gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, texture.texCoordBufferId); // BUFFER
						gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
												
						gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, Texture.indexBuffer);
						gl11.glDrawElements(GL10.GL_TRIANGLE_STRIP, 4, GL10.GL_UNSIGNED_SHORT, 0);

						// Unbinds the buffers so that later client-array draws treat their pointer
						// arguments as memory, not as offsets into a bound buffer.
						gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
						gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
					} else {
						gl.glVertexPointer(3, GL10.GL_FLOAT, 0, Texture.vertexData);
						gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texture.texCoords);

						gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 4, GL10.GL_UNSIGNED_SHORT, Texture.indexData);
					}
				}

				if(smooth) {
					gl.glDisable(GL10.GL_POINT_SMOOTH);	
					gl.glDisable(GL10.GL_LINE_SMOOTH);					
				}
				if(dither)
					gl.glDisable(GL10.GL_DITHER);
			}
		}
	}

	/// Feeds the rendering pipeline with data
	@Override
	public final int drawBatched(GL10 gl, byte[] modes, int[] ids, float[] data, int index) {
		// Returns 1 only when slot index was filled. Mode 1 (fastPath) writes colour into data 0-3
		// and position into 4-5, leaving 6-11 as they were. Mode 2 (VBO) also writes the rotation
		// pivot into 6-7, rotation and scale into 8-10, and the texCoord buffer id as a float into
		// 11. At index 3 the record starts at data[36].
		if(visible) { // VISIBLE
			// Smoothing, dithering and effects need the immediate path, so these sprites draw at
			// once and return 0.
			if(!(smooth || dither || effectCount > 0)) {
				if(texture != null && alpha != 0.0f) { // TEXTURE && ALPHA
					final int base = index * 12; // 12 FLOATS BY SPRITE

					if(fastPath) {
						 // MODE, TEXID
						modes[index] = 1;
						ids[index] = texture.nativeId;
	
						 // 0123, COLOR - 0-3
						data[base + 0] = red;
						data[base + 1] = green;
						data[base + 2] = blue;
						data[base + 3] = alpha;
	
						data[base + 4] = position.x * Eggine.scaleX + Eggine.offsetX - offset.x;
						data[base + 5] = position.y * Eggine.scaleY + Eggine.offsetY - offset.y;

					} else if(useVbo) {
						if(texture.isBuffersMissing())
							texture.createBuffers();

						 // MODE, TEXID
						modes[index] = 2;
						ids[index] = texture.nativeId;
	
						 // 0123, COLOR - 0-3
						data[base + 0] = red;
						data[base + 1] = green;
						data[base + 2] = blue;
						data[base + 3] = alpha;
						 // 45, POS / 67, CP 
						data[base + 4] = position.x * Eggine.scaleX + this.offsetX + Eggine.offsetX - offset.x;
						data[base + 5] = Eggine.deviceHeight - (position.y * Eggine.scaleY) + this.offsetY + Eggine.offsetY - offset.y;

						data[base + 6] = position.x * Eggine.scaleX + Eggine.offsetX;
						data[base + 7] = Eggine.deviceHeight - (position.y * Eggine.scaleY) + Eggine.offsetY;

						 // 8-10, TRANSFORM
						data[base + 8] = rotation;
						data[base + 9] = scaleX;
						data[base + 10] = scaleY;

						data[base + 11] = texture.texCoordBufferId;
					} else {
						// Without fastPath or VBO there is no batch mode for this sprite, so it
						// draws now.
						draw(gl);
						return 0;
					}
				} else
					return 0;
			} else {
				draw(gl);
				return 0;
			}
		} else
			return 0;
			
		return 1;
	}

	/**
	 * May be called from another thread; setting both flags under the lock makes sure the next
	 * update merges the effect.
	 */
	public final void addEffect(Effect e) {
		synchronized(pendingAdd) {
			pendingAdd.add(e);

			hasPending = true;
			dirty = true; // IMPORTANT!
		}
	}

	@Override
	public void update() {
		// The first call only stamps the time, so effects queued before it are merged on the
		// second call.
		if(lastTime == 0) {
			lastTime = Eggine.getTime();
			return;
		}

		if(dirty) {
			if(hasPending) {
				synchronized(pendingAdd) {
					while(!pendingAdd.isEmpty()) {
						// Takes from the tail, so effects added A then B enter the list as B then
						// A; each one gets a single update() call before its first apply.
						Effect e = pendingAdd.remove(pendingAdd.size() - 1);
						e.update();
						effects.add(e);
					}
					hasPending = false;
					effectCount = effects.size();
				}
			}
			
			lastTime = Eggine.getTime();

			// Handle clear requests before applying effects
			if(clearRequested) {
				// Pending effects merged above are dropped too, since the clear runs after the
				// merge.
				effects.clear();
				effectCount = 0;
				clearRequested = false;
			}

			// Dirty = must apply effects
			if(effectCount > 0) {
				for(int i = 0; i < effectCount; ++i) {
					currentEffect = effects.get(i);

					if(currentEffect != null) {
						currentEffect.apply(this);

						if(currentEffect.finished)
							pendingRemoval.add(currentEffect);
					}
				}

				// Now delete them
				if(!pendingRemoval.isEmpty()) {
					// removeAll drops every list entry equal to a finished effect.
					effects.removeAll(pendingRemoval);
					pendingRemoval.clear();

					effectCount = effects.size();
				}
			}

			synchronized(pendingAdd) {
				// Recomputed under the lock so an addEffect running at the same time cannot have
				// its dirty flag overwritten with false.
				dirty = effectCount > 0 || hasPending || clearRequested;
			}
		}
	}
}
