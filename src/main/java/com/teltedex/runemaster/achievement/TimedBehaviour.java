/*
 * Hides a sprite once more than durationMillis have passed since update last stored the current
 * time as the start, then marks the effect finished.
 */
package com.teltedex.runemaster.achievement;

import com.teltedex.eggine.Eggine;
import com.teltedex.eggine.Effect;
import com.teltedex.eggine.Sprite2;

public final class TimedBehaviour extends Effect {
	private long startTime;
	private long durationMillis;

	public TimedBehaviour(long durationMillis) {
		this.durationMillis = durationMillis;
	}

	@Override
	public final void update() {
		this.startTime = Eggine.getTime();
	}

	@Override
	public final void apply(Sprite2 sprite) {
		if (Eggine.getTime() - startTime > durationMillis) {
			sprite.hidden = true;
			this.finished = true;
		}
	}
}
