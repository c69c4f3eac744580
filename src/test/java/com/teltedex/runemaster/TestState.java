/*
 * Test helper that resets the app's static state to what a fresh start has, and reads or writes
 * private fields by reflection.
 */
package com.teltedex.runemaster;

import android.media.MediaPlayer;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmAchievement;
import com.swarmconnect.SwarmStoreListing;
import com.teltedex.eggine.Music;
import com.teltedex.runemaster.achievement.CloudSync;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The process state a fresh start of the app has: Robolectric keeps one process for all tests.
 */
public final class TestState {
	public static void reset() throws Exception {
		set(Swarm.class, "loginListener", null);
		Swarm.user = null;
		SwarmStoreListing.purchasesSucceed = false;
		SwarmAchievement.held.clear();
		CloudSync.achievements.clear();
		// Clears the hint and tutorial flags that tests and MainMenu's label read.
		GameProgress.hintsEnabled = GameProgress.tutorialEnabled = false;
		GameProgress.saleListing = GameProgress.featuredListing = null;
		GoogleAnalyticsTracker.getInstance().hits.clear();
		// The phone's decoder: every sound is 50 ms long and ready at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
	}

	public static MediaPlayer music() throws Exception {
		// Reads Music's private static player.
		return (MediaPlayer) get(Music.class, "player", null);
	}

	public static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// The owner is null here, so this sets only static fields.
		field.set(null, value);
	}

	public static Object get(Class<?> type, String name, Object owner) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// owner is the instance for instance fields, as with a Board, or null for static ones.
		return field.get(owner);
	}
}
