/*
 * Opens the level select screen by asking the owning MainMenu to launch LevelSelectMenu.
 */
package com.teltedex.runemaster.activities;

import android.view.View;

final class LevelSelectButtonListener implements View.OnClickListener {
	
	private MainMenu menu;
	
	LevelSelectButtonListener(MainMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public final void onClick(View v) {
		menu.launch(LevelSelectMenu.class);
	}
	
}
