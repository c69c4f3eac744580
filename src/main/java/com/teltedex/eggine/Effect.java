/*
 * Sprite2.update calls apply on each pass and drops the effect once finished is true.
 */
package com.teltedex.eggine;

public abstract class Effect {
	public boolean finished = false;

	public Effect() {}

	public abstract void apply(Sprite2 s);
	public abstract void update();
}
