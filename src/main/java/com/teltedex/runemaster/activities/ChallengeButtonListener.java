/*
 * Handles the challenge button. With hints enabled it opens ChallMenu; otherwise it starts a
 * purchase of the featured store listing, and that purchase's success callback opens ChallMenu
 * instead.
 */
package com.teltedex.runemaster.activities;

import android.view.View;

import com.teltedex.runemaster.GameProgress;

final class ChallengeButtonListener implements View.OnClickListener {
	
	final MainMenu menu;

	ChallengeButtonListener(MainMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public final void onClick(View v) {
		if (GameProgress.hintsEnabled) {
			menu.launch(ChallMenu.class);
		} else if (GameProgress.featuredListing != null) {
			GameProgress.featuredListing.purchase(menu, new ChallengeUnlockCallback(this));
		}
	}
	
}
