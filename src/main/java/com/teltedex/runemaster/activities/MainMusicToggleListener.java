/*
 * Toggles music from the main menu. It flips and saves the music setting, swaps the toggle's icon
 * to match, and starts playback only when switching music on.
 */
package com.teltedex.runemaster.activities;

import android.view.View;

import com.teltedex.eggine.Music;
import com.teltedex.runemaster.GameProgress;
import com.teltedex.runemaster_free.R;

final class MainMusicToggleListener implements View.OnClickListener {

	private MainMenu menu;
	
	MainMusicToggleListener(MainMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public final void onClick(View v) {
		if (GameProgress.musicEnabled) {
			// Turning music off only saves the setting and changes the icon; no stop call is made
			// here.
			GameProgress.saveMusicSetting(false);
			menu.musicToggle.setImageResource(R.drawable.music_off);
		} else {
			GameProgress.saveMusicSetting(true);
			menu.musicToggle.setImageResource(R.drawable.music_on);
			Music.play();
		}
	}
	
}
