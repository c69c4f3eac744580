/*
 * A particle sprite that grows from nothing to half size over a given duration while its velocity
 * decays, then fades out over a random extra span and hides itself. handleEvent sets the timings,
 * and animate applies them on each call.
 */
package com.teltedex.runemaster.achievement;

import com.teltedex.eggine.Eggine;
import com.teltedex.eggine.Sprite;

import java.util.Random;

public class FadingSprite extends Sprite {
	private long startTime, endTime, duration, fadeStart;

	@Override
	public final void handleEvent(int duration) {
		Random rng = new Random();
		
		startTime = Eggine.getTime();
		this.duration = duration;
		this.fadeStart = startTime + duration;
		// The fade lasts 0 to 42% of duration: with 1000 ms, nextInt(430) gives up to 429 ms.
		// duration below 3 makes the bound 0, and nextInt throws.
		endTime = fadeStart + rng.nextInt((int)(duration*0.43f));
		
		scaleX = 0.0f;
		scaleY = 0.0f;
		
		offsetX = offset.x - offset.x * scaleX;
		offsetY = offset.y - offset.y * scaleY;
		
		this.updateFastPath();
		
		alpha = 1.0f;
	}
	
	@Override
	public final void animate() {
		long now = Eggine.getTime();
		final float maxScale = 0.5f;
		
		float damping = 0.92f;
		velocityX *= damping;
		velocityY *= damping;
		
		scaleX = (float)(now - startTime)/duration * maxScale;
		scaleX = Math.min(scaleX, maxScale);
		
		scaleY = scaleX;
		scaleY = Math.min(scaleY, maxScale);
		
		offsetX = -this.scaleX*this.width / 2.0f;
		offsetY = -this.scaleY*this.height / 2.0f;
		
		if (now > fadeStart) {
			alpha = 1.0f - (float)(now - fadeStart)/(endTime - fadeStart);
			alpha = Math.max(alpha, 0.0f);
		}
		
		if (now > endTime) {
			hidden = true;
		}
	}
}
