/*
 * On click, resumes the game by calling the static GameMenu.resumeGame with the owning menu.
 */
package com.teltedex.runemaster.activities;

import android.view.View;

final class GameMenuResumeListener implements View.OnClickListener {
	
	private GameMenu menu;

	GameMenuResumeListener(GameMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public final void onClick(View v) {
		GameMenu.resumeGame(menu);
	}

}
