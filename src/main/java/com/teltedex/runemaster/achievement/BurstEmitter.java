package com.teltedex.runemaster.achievement;

import com.teltedex.eggine.Eggine;
import com.teltedex.eggine.Sprite;
import com.teltedex.eggine.SpriteEmitter;
import com.teltedex.eggine.Texture;

/**
 * Spawns all of its sprites at once, spread around the starting point
 * at a fixed angle step between each sprite.
 */
 public final class BurstEmitter extends SpriteEmitter {
	 private boolean burstFired = false;
	 
	 /** the angle spacing between each particle */
	 private int angleStep = 45;
	 
	 /** initial angle of rotation */
	 private int startAngle = 90;
	 private int spriteCount = 0;
	 
	 private long startTime;
	 
	 /**
	  * The 40° step replaces the 45° default. Sprites sit at 90°, 50°, 10°, -30° and so on, so
	  * nine of them cover the full circle.
	  */
	 public BurstEmitter(float x, float y, int duration, float size, Texture texture, a.a.a.a.c factory) {
		 super(x, y, duration, size, texture, factory);
		 
		 angleStep = 40;
		 startTime = Eggine.getTime();
	 }
	 
	 @Override
	 public final void addSprite(Sprite sprite) {
		 super.addSprite(sprite);
		 
		 float radians = (float)Math.toRadians(startAngle - spriteCount*angleStep);
		 
		 // The speed is size, outward along the angle.
		 sprite.setVelocity((float)Math.cos(radians)*size, (float)Math.sin(radians)*size);
		 
		 spriteCount++;
	 }
	 
	 @Override
	 public final void update() {
		 // The burst fires once, on the first update after construction, spawning spawnCount
		 // sprites at once. The emitter is hidden, so its layer drops it, when no sprites are left.
		 if (Eggine.getTime() > startTime) {
			if (!burstFired) {
				burstFired = true;
				
				for (int i = 0; i < spawnCount; i++) {
					spawn();
				}
			}
			
			if (sprites.size() == 0) {
				hidden = true;
			}
		 }
	 }
 }
