/*
 * A cell's target square. The constructor dims the square and adds the etched rune as a separate
 * sprite on layer 3. refreshImages rebinds both textures after the surface returns, and showGlow
 * starts the flash whose listener moves on to the palette colour.
 */
package com.teltedex.runemaster.achievement;

import com.teltedex.eggine.Sprite2;
import com.teltedex.eggine.TextureCache;
import com.teltedex.eggine.animation.ColorFade;

/**
 * The target square of a cell: a dim square with its rune etched on top (layer 3). It flashes and
 * then glows in the rune's colour once the cell is solved.
 */
public final class RuneSquare extends Sprite2 {
	/** Glow colour of each rune id from 1 up, as red, green, blue 0 to 255. */
	public static final int[][] PALETTE = new int[][] {
			{220, 40, 40},
			{40, 180, 60},
			{50, 90, 230},
			{230, 200, 40},
			{170, 60, 200},
			{240, 130, 30}
	};

	public Sprite2 etched;
	public ColorFade glow;
	public int colorIndex;

	private final int id;

	public RuneSquare(int x, int y, int id) {
		super(x, y, TextureCache.get("square.png"));
		this.id = id;
		// Rune ids start at 1, so id 1 glows in PALETTE[0].
		colorIndex = id - 1;
		red = green = blue = 0.4f;

		etched = new Sprite2(x, y, TextureCache.get("etched_" + id + ".png"));
		engine.addSprite(etched, 3);
	}

	/**
	 * Takes the textures again, after the GL surface was recreated.
	 */
	public final void refreshImages() {
		setTexture(TextureCache.get("square.png"));
		etched.setTexture(TextureCache.get("etched_" + id + ".png"));
	}

	/**
	 * Flashes white; GlowListener then fades the square to its palette colour.
	 */
	public final void showGlow() {
		// Kept in glow, so that field stays null until the square has been lit.
		glow = new ColorFade(200, 255, 255, 255, 255, new GlowListener(this));
		addEffect(glow);
	}
}
