/*
 * Keeps game settings and progress as static fields and in the engine's SharedPreferences. Music
 * and level progress are saved with commit after each change, and challenge completion is stored
 * as one boolean key per level.
 */
package com.teltedex.runemaster;

import android.content.SharedPreferences;

import com.teltedex.eggine.Eggine;
import com.teltedex.eggine.Music;
import com.teltedex.eggine.analytics.Analytics;
import com.swarmconnect.SwarmStoreListing;

public final class GameProgress {

//Swarm store listings
    public static SwarmStoreListing saleListing;
	public static SwarmStoreListing featuredListing;

//Sound settings
    public static boolean musicEnabled = true; // On by default.

	public final static String[] praiseWords = new String[]{"Great!", "Nice!", "Superb!", "Congrats!", "Excellent!", "Awesome!"};

	public static boolean hintsEnabled = false;
	public static boolean tutorialEnabled = false;

	public static void loadMusicSetting() {
		// Sets both the engine flag and the local flag from the stored value, which defaults to
		// true.
		musicEnabled = Eggine.getInstance().musicEnabled = Eggine.getInstance().preferences.getBoolean("useMusic", true);
	}

    public static void saveMusicSetting(boolean value) {
		Analytics.trackEvent("Music", "Set", "music", value? 1 : 0);

		// Music is paused only when disabling; enabling does not resume it here.
		if (!value) {
			Music.pause();
		}

        Eggine.getInstance().musicEnabled = value;
		musicEnabled = value;
        SharedPreferences.Editor editor = Eggine.getInstance().preferences.edit();
        editor.putBoolean("useMusic", Eggine.getInstance().musicEnabled);
        editor.commit();
    }

    public static int getLevelProgress() {
        return Eggine.getInstance().preferences.getInt("levelProgress", 0);
    }

    public static void saveLevelProgress(int level) {
        SharedPreferences.Editor editor = Eggine.getInstance().preferences.edit();
        // Progress never goes down: saving level 3 when 5 is stored keeps 5.
        editor.putInt("levelProgress", Math.max(level, getLevelProgress()));
        editor.commit();
    }

    public static boolean isChallengeDone(int level) {
        // Keys are "chall" plus the level number, so level 4 uses "chall4".
        return Eggine.getInstance().preferences.getBoolean("chall" + level, false);
    }

    public static void markChallengeDone(int level) {
        SharedPreferences.Editor editor = Eggine.getInstance().preferences.edit();
        editor.putBoolean("chall" + level, true);
        editor.commit();
    }
}
