/*
 * Shared base for the game's screens: a tagged log helper, music resume on each resume and an
 * abstract refreshView.
 */
package com.teltedex.runemaster.activities;

import android.util.Log;

import com.teltedex.eggine.EggineActivity;
import com.teltedex.eggine.Music;

/**
 * Base of the game's screens: music resumes with a screen when enabled and pauses once the app
 * has been left (onTimeout).
 */
public abstract class RMBaseActivity extends EggineActivity {

	/**
	 * Shows the current unlock state; called again after a login.
	 */
	public abstract void refreshView();

	static void log(String message) {
		Log.i("RuneMaster", message);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads the engine's musicEnabled flag, not the one in GameProgress.
		if (engine.musicEnabled) {
			Music.resume();
		}
	}

	@Override
	public void onTimeout() {
		Music.pause();
	}
}
