/*
 * Base for an action object with a single execute operation.
 */
package com.teltedex.eggine.input;

public abstract class InputAction {
	public abstract void execute();
}
