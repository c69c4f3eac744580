/*
 * Toggles music from the in-game menu. It flips and saves the music setting, swaps the music
 * button's icon to match, and starts playback only when switching music on.
 */
package com.teltedex.runemaster.activities;

import android.view.View;

import com.teltedex.eggine.Music;
import com.teltedex.runemaster.GameProgress;
import com.teltedex.runemaster_free.R;

final class GameMusicToggleListener implements View.OnClickListener {

	private GameMenu menu;
	
	GameMusicToggleListener(GameMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public final void onClick(View v) {
		if (GameProgress.musicEnabled) {
			// Turning music off only saves the setting and changes the icon; no stop call is made
			// here.
			GameProgress.saveMusicSetting(false);
			menu.musicButton.setImageResource(R.drawable.music_off);
		} else {
			GameProgress.saveMusicSetting(true);
			menu.musicButton.setImageResource(R.drawable.music_on);
			Music.play();
		}
	}
	
}
