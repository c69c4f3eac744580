/*
 * Runs on the Timer thread, so it posts a LevelEndTask to the UI thread of the static
 * GameController.activity, passing itself so that task can read controller.
 */
package com.teltedex.runemaster.achievement;

import java.util.TimerTask;

/**
 * Ends a won level on the UI thread once the board has dissolved.
 */
final class ResultTimerTask extends TimerTask {
	final GameController controller;

	ResultTimerTask(GameController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		GameController.activity.runOnUiThread(new LevelEndTask(this));
	}
}
