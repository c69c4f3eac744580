/*
 * Spawns Sprites at the emitter's position and draws them itself as a single RenderObject. spawn
 * obtains a Sprite from factory.a, resets it to the emitter's texture, gives it a random velocity
 * and the event type, and appends it. draw binds the texture once, then updates and animates each
 * sprite. It passes hidden sprites, or all sprites while paused, to factory.a and drops them, and
 * draws the rest with glDrawTexfOES or as a transformed unit quad, from client arrays or VBOs.
 */
package com.teltedex.eggine;

import a.a.a.a.c;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public abstract class SpriteEmitter extends RenderObject {

	protected ArrayList<Sprite> sprites = new ArrayList<Sprite>();

	private float dirX, dirY;
	protected int spawnCount;

	private boolean paused = false;
	private Texture texture;
	public float size;
	private c factory;
	/**
	 * Static, so all emitters draw from one random sequence.
	 */
	private static SeededRandom random = new SeededRandom();
	private boolean useDrawTexture = false, useVBO = false, useRotation = false;

	private float spawnRadius, spawnX, spawnY, spawnScale;
	
	private int eventType;
	private long startTime;
	
	private float halfSize;
	
	private Eggine engine;
	private Iterator<Sprite> spriteIterator;
	private Sprite currentSprite;

	public SpriteEmitter(float posX, float posY, int eventType, float size, Texture texture,c factory) {
		this.posX = posX;
		this.posY = posY;
		this.eventType = eventType;
		this.spawnCount = 9;
		this.texture = texture;
		this.size = size;
		this.halfSize = size / 2f;
		this.engine = Eggine.getInstance();
		this.startTime = Eggine.getTime(); 
		
		// The draw path is fixed here from the engine's useDrawTexture and useVBO flags. Later
		// changes to those flags don't affect this emitter.
		this.useDrawTexture = engine.useDrawTexture;
		this.useVBO = engine.useVBO;
		
		this.factory = factory;
	}

	public void addSprite(Sprite s) {
		sprites.add(s);
	}
	

	/**
	 * Any exception is swallowed, so a failing factory or reset just yields no sprite.
	 */
	public final void spawn() {
		try {
			Sprite s = (Sprite) factory.a();
			s.reset(texture);
			s.setPositionRaw(posX, posY);

			// With no direction set, each axis velocity is nextFloat()*size minus halfSize, which
			// centers the spread on the emitter.
			if(dirX == 0f && dirY == 0f) {
				// With size 40 (halfSize 20), nextFloat 0.25 gives 10 - 20 = -10; each axis falls
				// between -20 and 20.
				spawnX = (random.nextFloat() * size - halfSize);
				spawnY = (random.nextFloat() * size - halfSize);
			}
			else {
				// The radius is at most half the size: with size 40, nextFloat 0.8 gives 20 and
				// 0.3 gives 12, added along the direction before the scaled random spread.
				spawnRadius = Math.min(.5f,random.nextFloat()) * size;
				spawnX = dirX * spawnRadius + (random.nextFloat() * size - halfSize) * spawnScale;
				spawnY = dirY * spawnRadius + (random.nextFloat() * size - halfSize) * spawnScale;
			}
			s.setVelocity(spawnX, spawnY);

			
			if(useRotation) {
				s.rotation += random.nextAngle();
				s.updateFastPath();
			}
			s.handleEvent(eventType);
			addSprite(s);
		}
		catch (Exception e) {}
	}
		
	
	@Override
	public final void draw(GL10 gl) {
		

		// Binds texture.textureId, and skips the bind when the engine's cache
		// already matches it.
		if(engine.boundTexture != texture.textureId) {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
			engine.boundTexture = texture.textureId;
		}

		gl.glLoadIdentity();

		// The cast requires the GL context to implement GL11.
		GL11 gl11 = ((GL11) gl);

		// All sprites share one texture and one quad, so the vertex and coordinate pointers are
		// set only once per draw call.
		boolean bufferBound = false;

		spriteIterator = sprites.iterator();

		while(spriteIterator.hasNext()) {
			currentSprite = spriteIterator.next();

			if(currentSprite != null) {
				currentSprite.update();
				currentSprite.animate();

				// While paused, every sprite is released on the next draw.
				if(currentSprite.hidden || paused) {
					factory.a(currentSprite);
					spriteIterator.remove();
					continue;
				}
				
				if(currentSprite.effectCount > 0) {
					for(int i=0;i<currentSprite.effectCount;i++) {
						currentSprite.currentEffect = currentSprite.effects.get(i);
					}
				}
				gl.glColor4f(currentSprite.red, currentSprite.green, currentSprite.blue, currentSprite.alpha);

				// glDrawTexfOES draws an axis-aligned rectangle in window coordinates and ignores
				// the matrix, so it is only used for sprites with no rotation or scale; the crop
				// rect selects the texture region.
				if(useDrawTexture && currentSprite.rotation == 0 && currentSprite.scaleX == 1 && currentSprite.scaleY == 1) {
					gl11.glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, texture.crop, 0);
					((GL11Ext)gl).glDrawTexfOES(
							currentSprite.position.x * Eggine.scaleX + Eggine.offsetX - currentSprite.offset.x, 
							currentSprite.position.y * Eggine.scaleY + Eggine.offsetY - currentSprite.offset.y, 
							0, 									
							currentSprite.width,currentSprite.height);
				}
				else {
					gl.glLoadIdentity();

					// Translate to the sprite's screen point, rotate about z, and translate back,
					// so the rotation turns around that point instead of the screen origin.
					if(currentSprite.rotation != 0) {
						gl.glTranslatef(
								+ (currentSprite.position.x * Eggine.scaleX + Eggine.offsetX - currentSprite.offset.x), 
								+ (Eggine.deviceHeight - currentSprite.position.y * Eggine.scaleY + Eggine.offsetY - currentSprite.offset.y),
								0);

						gl.glRotatef(currentSprite.rotation, 0, 0, 1);

						gl.glTranslatef(
								-(currentSprite.position.x * Eggine.scaleX + Eggine.offsetX - currentSprite.offset.x), 
								-(Eggine.deviceHeight - currentSprite.position.y * Eggine.scaleY + Eggine.offsetY - currentSprite.offset.y),
								0);
					}

					// Y is flipped against deviceHeight, because GL's origin is bottom-left: with
					// deviceHeight 480, position.y 100, scaleY 1.5 and zero offsets, y = 480 - 150
					// = 330.
					gl.glTranslatef(
							(currentSprite.position.x + currentSprite.offsetX)  * Eggine.scaleX + Eggine.offsetX - currentSprite.offset.x, 
							Eggine.deviceHeight - currentSprite.position.y * Eggine.scaleY + currentSprite.offsetY + Eggine.offsetY - currentSprite.offset.y, 
							0);

					// Stretches the 0 to 1 unit quad to the sprite's pixel size times its scale.
					gl.glScalef(currentSprite.width * currentSprite.scaleX, currentSprite.height * currentSprite.scaleY, 0);

					if(useVBO) {
						if(!bufferBound) {
							// The VBOs are created on first use, from the GL handle stored in
							// Eggine.
							if(texture.isBuffersMissing()) {
								texture.createBuffers();
							}
							gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, Texture.vertexBuffer);
							gl11.glVertexPointer(3, GL11.GL_FLOAT, 0, 0);
							gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, texture.texCoordBufferId);
							gl11.glTexCoordPointer(2, GL11.GL_FLOAT, 0, 0);
							gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, Texture.indexBuffer);
							bufferBound = true;	
						}
						gl11.glDrawElements(GL11.GL_TRIANGLE_STRIP, 4, GL11.GL_UNSIGNED_SHORT, 0);
					}
					else {
						if(!bufferBound) {
							gl.glVertexPointer(3, GL11.GL_FLOAT, 0, Texture.vertexData);
							gl.glTexCoordPointer(2, GL11.GL_FLOAT, 0, texture.texCoords);
							bufferBound = true;	
						}
						gl.glDrawElements(GL11.GL_TRIANGLE_STRIP, 4, GL11.GL_UNSIGNED_SHORT, Texture.indexData);
					}
					
				}
			}
		}
		
		// Unbinding keeps later client-array draws from reading these VBOs as offsets.
		if(useVBO) {
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		}
	}
}
