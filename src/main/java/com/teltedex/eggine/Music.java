/*
 * Plays one looping background track through a single static MediaPlayer, and only while
 * engine.activity is set. play and restart(true) release any current player and start a new one.
 * restart(false) only creates a player when none exists. pause and resume act on the existing
 * player and log an IllegalStateException instead of throwing it.
 */
package com.teltedex.eggine;

import android.media.MediaPlayer;

import com.teltedex.runemaster_free.R;

public final class Music {
	private static MediaPlayer player;

	/**
	 * Read once, when the class is initialised, so the engine instance must exist before Music is
	 * first used.
	 */
	private static Eggine engine = Eggine.getInstance();

	public static void play() {
		Music.restart(true);
	}

	public static void restart(boolean stop) {
		if(engine.activity != null) {
			if(player != null && stop) {
				if(player.isPlaying())
					player.stop();
		
				player.release();
				player = null;
			}

			// When musicEnabled is false, a stop request still releases the old player but starts
			// no new one.
			if(engine.musicEnabled && player == null) {
				try {
					player = MediaPlayer.create(engine.activity, R.raw.bad_day_for_good_intentions);

					player.start();
					player.setLooping(true);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void pause() {
		if(player != null) {
			try{
				player.pause();
			} catch(IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	public static void resume() {
		if(player != null) {
			try {
				player.start();
			} catch(IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}
}
