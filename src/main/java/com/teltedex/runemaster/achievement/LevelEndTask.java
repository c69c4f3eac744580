/*
 * Runs when a level is won. It records the win with the level number, opens the story menu at page
 * 0 of the next level only after level 34, and always finishes the game activity.
 */
package com.teltedex.runemaster.achievement;

import android.content.Intent;

import com.teltedex.eggine.analytics.Analytics;
import com.teltedex.runemaster.activities.StoryMenu;

final class LevelEndTask implements Runnable {
	private ResultTimerTask task;
	
	LevelEndTask(ResultTimerTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		Analytics.trackEvent("Level", "Win", "level", task.controller.levelNumber);
		
		if (task.controller.levelNumber == 34) {
			Intent intent = new Intent(GameController.activity, StoryMenu.class);

			intent.putExtra("levelNum", task.controller.levelNumber + 1);
			intent.putExtra("pageNum", 0);
			GameController.activity.startActivity(intent);
		}

		GameController.activity.finish();
	}
}
