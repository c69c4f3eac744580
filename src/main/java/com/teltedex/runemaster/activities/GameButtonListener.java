/*
 * Forwards a click on the attached view to the owning GameMenu's game controller through
 * onButtonClicked.
 */
package com.teltedex.runemaster.activities;

import android.view.View;

final class GameButtonListener implements View.OnClickListener {

	private GameMenu menu; 
	
	GameButtonListener(GameMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public final void onClick(View v) {
		menu.gameController.onButtonClicked();
	}
	
}
