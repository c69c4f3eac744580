/*
 * On click from the level select menu, starts the level given at construction. For a locked level
 * it instead starts a purchase, whose callback unlocks the levels and then starts this one.
 */
package com.teltedex.runemaster.activities;

import android.view.View;

import com.teltedex.runemaster.GameProgress;

final class LevelClickListener implements View.OnClickListener {
	
	final LevelSelectMenu menu;
	private final int levelIndex;
	
	LevelClickListener(LevelSelectMenu menu, int levelIndex) {
		this.menu = menu;
		this.levelIndex = levelIndex;
	}
	
	@Override
	public final void onClick(View v) {
		// Example: index 3 always starts, while index 20 starts only once tutorialEnabled has been
		// set by the inventory or by a purchase.
		if (levelIndex < 15 || GameProgress.tutorialEnabled) {
			LevelSelectMenu.startLevel(menu, levelIndex);
		} else { 
			// Levels from 15 on have to be bought first
			if (!GameProgress.tutorialEnabled && GameProgress.saleListing != null) {
				// If the sale listing has not arrived yet, the click does nothing.
				GameProgress.saleListing.purchase(menu, new LevelPurchaseCallback(this, levelIndex));
			}
		}
	}
	
}
