/*
 * On click, starts the challenge level whose index was fixed at construction, by passing the
 * owning ChallMenu and that index to ChallMenu.startLevel.
 */
package com.teltedex.runemaster.activities;

import android.view.View;

final class ChallengeClickListener implements View.OnClickListener {

	private ChallMenu menu;
	private final int levelIndex;
	
	ChallengeClickListener(ChallMenu menu, int levelIndex) {
		this.menu = menu;
		this.levelIndex = levelIndex;
	}
	
	@Override
	public final void onClick(View v) {
		ChallMenu.startLevel(menu, levelIndex);
	}
	
}
