package com.teltedex.runemaster.achievement;

import com.teltedex.eggine.Sprite2;
import com.teltedex.eggine.TextureCache;
import com.teltedex.eggine.animation.ColorFade;
import com.teltedex.eggine.animation.Pulse;

/**
 * A Sprite2 representing a stone on the rune board.
 */
public final class Stone extends Sprite2 {
	// ~ member fields ---------------------------------------------------------
	
	/** A reference to the rune under this stone */
	public Sprite2 rune;
	
	/** The runeword this stone represents */
	public int stoneId = 0;
	
	/** The brightness of this stone: 0.0f to 1.0f */
	private float brightness;
	
	// fade out and in effects
	private Pulse pulse, runePulse;
	private ColorFade colorFade;
	
	/**
	 * Makes a new Stone sprite, the physical representation of a rune word the player can use
	 * to create rune combinations to solve the puzzle. 
	 * @param x the x center position of this stone
	 * @param y the y center position of this stone
	 */
	public Stone(int x, int y) {
		// Starts blank with id 0 and no rune until setStoneId.
		super(x, y, TextureCache.get("stone_0.png"));
	}
	
	/**
	 * Sets the stone's id and allows it to be used to solve puzzles
	 * @param stoneId the id of the runeword
	 */
	public final void setStoneId(int stoneId) {
		// The new rune starts invisible with brightness 0. setBrightness is what makes it show.
		this.stoneId = stoneId;
		
		this.setTexture(TextureCache.get("stone_" + stoneId + ".png"));
		
		rune = new Sprite2(position.x, position.y, TextureCache.get("rune_" + stoneId + ".png"));
		rune.alpha = 0.0f;
		
		brightness = 0.0f;
		
		engine.addSprite(rune, 5);
	}
	
	/**
	 * Sets the brightness of the Stone and Rune sprites
	 * @param brightness a float from 0.0f to 1.0f to set 
	 */
	public final void setBrightness(float brightness) {
		// Brightness only drives the rune, fading its alpha to brightness*255 over 400 ms (0.5
		// gives 127). A running fade is retargeted rather than stacked. Without a rune the value
		// is just stored.
		this.brightness = brightness;
		
		if (rune != null) {
			if (colorFade == null || colorFade.finished) {
				colorFade = new ColorFade(400, 255, 255, 255, (int)(brightness*255));
			} 
			
			colorFade.setTarget(400, 255, 255, 255, (int)(brightness*255));
			rune.addEffect(colorFade);
		}
	}
	
	/**
	 * Fades the Stone and Rune sprites in
	 */
	public final void fadeIn() {
		// Running pulses are ended so they do not fight the new one. The stored brightness is then
		// reapplied to bring the rune back.
		if (pulse != null && !pulse.finished) {
			pulse.finished = true;
		}
		
		if (rune != null && runePulse != null && !runePulse.finished) {
			runePulse.finished = true;
		}
		
		pulse = new Pulse(100, (byte) 0);
		pulse.fadingOut = false;
		addEffect(pulse);

		setBrightness(brightness);
	}
	
	/**
	 * Fades the Stone and Rune sprites out
	 */
	public final void fadeOut() {
		// The rune fade is stopped first so it cannot undo the fade-out.
		if (colorFade != null && !colorFade.finished) {
			colorFade.finished = true;
		}
		if (rune != null && runePulse != null && !runePulse.finished) {
			runePulse.finished = true;
		}
		
		pulse = new Pulse(100, (byte) 0);
		addEffect(pulse);
		if (rune != null) {
			runePulse = new Pulse(100, (byte) 0);
			rune.addEffect(runePulse);
		}
	}
	
	@Override
	public final void setPosition(float x, float y) {
		super.setPosition(x, y);
		if (rune != null) {
			rune.setPosition(x,  y);
		}
	}
	
	@Override
	public final void translate(float dx, float dy) {
		super.translate(dx, dy);
		if (rune != null) {
			rune.translate(dx,  dy);
		}
	}
}
