/*
 * Runs on the last story page of a level. Levels below 35 switch to the loading state and start
 * GameMenu with the same level number; levels 35 and 36 close the story screen.
 */
package com.teltedex.runemaster.activities;

import android.content.Intent;
import android.view.View;

final class StoryNextClickListener implements View.OnClickListener {
	
	private StoryMenu menu;
	private final int levelIndex;
	
	StoryNextClickListener(StoryMenu menu, int levelIndex) {
		this.menu = menu;
		this.levelIndex = levelIndex;
	}
	
	@Override
	public final void onClick(View v) {
		if (levelIndex < 35) {
			StoryMenu.showLoading(menu);
			
			Intent gameIntent = new Intent(menu.getApplicationContext(), GameMenu.class);
			gameIntent.putExtra("levelNum", levelIndex);
			menu.startActivity(gameIntent);
		} else if (levelIndex == 35) {
			menu.finish();
		} else if (levelIndex == 36) {
			menu.finish();
		} else {
			// Any other index only logs an error and leaves the screen unchanged.
			StoryMenu.log("ERROR: tried to access out of bounds level number");
		}
	}
	
}
