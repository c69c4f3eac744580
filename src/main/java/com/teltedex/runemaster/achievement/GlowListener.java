/*
 * When executed, gives its rune square a fresh 600 ms colour fade toward the square's palette
 * colour at 165, stores it as the square's glow and adds it as an effect.
 */
package com.teltedex.runemaster.achievement;

import com.teltedex.eggine.animation.ColorFade;
import com.teltedex.eggine.input.InputAction;

final class GlowListener extends InputAction {
	private final int delay = 600;
	private RuneSquare square;
	
	GlowListener(RuneSquare square) {
		this.square = square;
	}
	
	@Override
	public final void execute() {
		square.glow = new ColorFade(delay, 
				RuneSquare.PALETTE[square.colorIndex][0], 
				RuneSquare.PALETTE[square.colorIndex][1], 
				RuneSquare.PALETTE[square.colorIndex][2], 
				165);
		
		square.addEffect(square.glow);
	}
}
