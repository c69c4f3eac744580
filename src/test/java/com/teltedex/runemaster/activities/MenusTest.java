/*
 * Drives the menu activities under Robolectric: each test builds MainMenu, clicks its views and
 * follows the intents they start into LevelSelectMenu, ChallMenu, GameMenu and StoryMenu. It then
 * checks labels, drawables, the useMusic preference, music playback, analytics hits and the Swarm
 * stubs. Paid features go through those stubs, so clicking achievements first logs a player in,
 * and SwarmStoreListing.purchasesSucceed decides whether a purchase goes through. Effects that do
 * not hold right after setup, the crash handler and the music pause, are polled with a time limit.
 */
package com.teltedex.runemaster.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmAchievement;
import com.swarmconnect.SwarmStoreListing;
import com.teltedex.eggine.Eggine;
import com.teltedex.eggine.analytics.CrashHandler;
import com.teltedex.runemaster.GameProgress;
import com.teltedex.runemaster.TestState;
import com.teltedex.runemaster.achievement.CloudSync;
import com.teltedex.runemaster_free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	/**
	 * Tests here write static state such as SwarmStoreListing.purchasesSucceed,
	 * SwarmAchievement.held and GameProgress flags, which outlives one test, so this runs before
	 * each test and no test may rely on the order they run in.
	 */
	@Before
	public void setUp() throws Exception {
		TestState.reset();
	}

	private static MainMenu mainMenu() {
		return Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	/**
	 * getNextStartedActivity removes the oldest intent the activity started, so each call sees a
	 * new one; if nothing was started it gives null and getComponent fails the test. The target is
	 * built from that same intent so its extras reach it.
	 */
	private static <T extends RMBaseActivity> T next(RMBaseActivity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Compares drawables by the resource id Robolectric recorded when each was loaded, which tells
	 * music_on from music_off.
	 */
	private static int image(ImageButton button) {
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startShowsMenuPlaysMusicAndRegistersReporting() throws Exception {
		MainMenu menu = mainMenu();

		assertEquals("Play", ((Button) menu.findViewById(R.id.play)).getText().toString());
		assertEquals("Challenges (locked)", ((Button) menu.findViewById(R.id.challenges)).getText().toString());
		assertEquals(R.drawable.music_on, image(menu.musicToggle));
		assertTrue(TestState.music().isPlaying());
		// The stub tracker stores a page view as "page " plus the path, so this checks that "/"
		// was tracked.
		assertTrue(GoogleAnalyticsTracker.getInstance().hits.contains("page /"));
		// Waits at most 50 times 100 ms, five seconds, and stops as soon as the handler is in
		// place.
		for (int i = 0; i < 50 && !(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler); i++) {
			Thread.sleep(100);
		}
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
	}

	@Test
	public void musicTogglesOnTheMainMenuAndThePausePanel() throws Exception {
		MainMenu menu = mainMenu();

		menu.musicToggle.performClick();
		// The default true makes this fail if the key was never written, so only a stored false
		// passes.
		assertFalse(Eggine.getInstance().preferences.getBoolean("useMusic", true));
		assertEquals(R.drawable.music_off, image(menu.musicToggle));
		assertFalse(TestState.music().isPlaying());

		menu.musicToggle.performClick();
		assertTrue(Eggine.getInstance().preferences.getBoolean("useMusic", false));
		assertEquals(R.drawable.music_on, image(menu.musicToggle));
		assertTrue(TestState.music().isPlaying());

		Intent intent = new Intent(menu, GameMenu.class).putExtra("levelNum", 0);
		GameMenu game = Robolectric.buildActivity(GameMenu.class, intent).setup().get();
		assertEquals(R.drawable.music_on, image(game.musicButton));
		game.musicButton.performClick();
		assertFalse(Eggine.getInstance().preferences.getBoolean("useMusic", true));
		assertEquals(R.drawable.music_off, image(game.musicButton));
		assertFalse(TestState.music().isPlaying());
	}

	@Test
	public void playOpensLevelsUpToTheProgressScrolledToTheNewest() {
		MainMenu menu = mainMenu();
		// Progress is saved after the main menu exists but before the click, so LevelSelectMenu,
		// built afterwards, must read it.
		GameProgress.saveLevelProgress(12);

		menu.findViewById(R.id.play).performClick();
		LevelSelectMenu select = next(menu, LevelSelectMenu.class);
		LinearLayout levels = (LinearLayout) select.findViewById(R.id.levels);
		// Level buttons count from index 0: with progress 12, indices 0 to 12 are enabled and 13
		// is the first locked one.
		assertEquals(35, levels.getChildCount());
		assertTrue(levels.getChildAt(12).isEnabled());
		assertFalse(levels.getChildAt(13).isEnabled());
		// The scroll is checked only after the main looper has run 300 ms of queued work; scrollX
		// must then equal the left edge of button 12.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(levels.getChildAt(12).getLeft(), ((HorizontalScrollView) select.findViewById(R.id.scroll)).getScrollX());

		levels.getChildAt(2).performClick();
		Intent story = shadowOf(select).getNextStartedActivity();
		assertEquals(StoryMenu.class.getName(), story.getComponent().getClassName());
		assertEquals(2, story.getIntExtra("levelNum", -1));
		assertEquals(0, story.getIntExtra("pageNum", -1));
	}

	@Test
	public void levelsFromFifteenOpenOnlyOncePaid() {
		MainMenu menu = mainMenu();
		// Clicking achievements logs the stub player in, and the stub purchase succeeds only with
		// a logged-in user; progress 20 then leaves payment as the only gate on level 15.
		menu.findViewById(R.id.achievements).performClick();
		GameProgress.saveLevelProgress(20);
		menu.findViewById(R.id.play).performClick();
		LevelSelectMenu select = next(menu, LevelSelectMenu.class);
		LinearLayout levels = (LinearLayout) select.findViewById(R.id.levels);

		// purchasesSucceed is still false, so the stub reports a failed purchase and the level
		// must neither start nor turn the tutorial on.
		levels.getChildAt(15).performClick();
		assertNull(shadowOf(select).getNextStartedActivity());
		assertFalse(GameProgress.tutorialEnabled);

		SwarmStoreListing.purchasesSucceed = true;
		levels.getChildAt(15).performClick();
		assertEquals(15, shadowOf(select).getNextStartedActivity().getIntExtra("levelNum", -1));
		assertTrue(GameProgress.tutorialEnabled);
	}

	@Test
	public void challengesOpenOnlyOncePaidAndStartDoneMarkedLevels() {
		MainMenu menu = mainMenu();
		Button challenges = (Button) menu.findViewById(R.id.challenges);
		challenges.performClick();
		menu.findViewById(R.id.achievements).performClick();
		challenges.performClick();
		// getNextStartedActivity takes only the next intent, so null here means neither the click
		// before login nor the one after it started ChallMenu.
		assertNull(shadowOf(menu).getNextStartedActivity());

		SwarmStoreListing.purchasesSucceed = true;
		GameProgress.markChallengeDone(2);
		challenges.performClick();
		assertTrue(GameProgress.hintsEnabled);
		ChallMenu chall = next(menu, ChallMenu.class);
		LinearLayout list = (LinearLayout) chall.findViewById(R.id.challenges);
		assertEquals(35, list.getChildCount());
		// Challenge index 2 is labelled Challenge 3, so markChallengeDone takes the 0-based index
		// while labels count from 1.
		assertEquals("Challenge 3: done", ((Button) list.getChildAt(2)).getText().toString());
		assertEquals("Challenge 4", ((Button) list.getChildAt(3)).getText().toString());

		list.getChildAt(3).performClick();
		Intent game = shadowOf(chall).getNextStartedActivity();
		assertEquals(GameMenu.class.getName(), game.getComponent().getClassName());
		assertEquals(3, game.getIntExtra("levelNum", -1));
		assertTrue(game.getBooleanExtra("challenge", false));
	}

	@Test
	public void achievementsLogInLoadTheirDataThenShow() {
		SwarmAchievement shown = new SwarmAchievement();
		shown.id = 5;
		SwarmAchievement hidden = new SwarmAchievement();
		hidden.id = 6;
		hidden.hidden = true;
		SwarmAchievement.held.add(shown);
		SwarmAchievement.held.add(hidden);
		GameProgress.hintsEnabled = true;
		MainMenu menu = mainMenu();
		assertEquals("Challenges", ((Button) menu.findViewById(R.id.challenges)).getText().toString());

		menu.findViewById(R.id.achievements).performClick();
		assertTrue(Swarm.isLoggedIn());
		// Of the two held achievements, only the one not marked hidden, id 5, is expected in
		// CloudSync.achievements.
		assertEquals(shown, CloudSync.achievements.get(5));
		assertNull(CloudSync.achievements.get(6));
		// hintsEnabled was set true before login; after the stub login, with nothing bought, it
		// must be false and the button locked again.
		assertFalse(GameProgress.hintsEnabled);
		assertEquals("Challenges (locked)", ((Button) menu.findViewById(R.id.challenges)).getText().toString());
		// The stub store answers with a listing of whatever id was asked for, so these check which
		// ids were requested.
		assertEquals(76, GameProgress.featuredListing.id);
		assertEquals(77, GameProgress.saleListing.id);

		CloudSync.unlockAchievement(5);
		assertTrue(shown.unlocked);

		// Clearing the log makes entry 0 come from this second click: the stub logs the username
		// Player and held.size(), 2, with the hidden achievement counted.
		ShadowLog.clear();
		menu.findViewById(R.id.achievements).performClick();
		assertEquals("Achievements of Player: 2", ShadowLog.getLogsForTag("Swarm").get(0).msg);
	}

	@Test
	public void leavingForOverASecondPausesTheMusicAndComingBackResumesIt() throws Exception {
		ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup();
		controller.pause();
		// Pausing for 900 ms, under a second, must leave music playing; the loop then polls up to
		// 100 times 50 ms for it to stop.
		Thread.sleep(900);
		assertTrue(TestState.music().isPlaying());
		for (int i = 0; i < 100 && TestState.music().isPlaying(); i++) {
			Thread.sleep(50);
		}
		assertFalse(TestState.music().isPlaying());

		controller.resume();
		assertTrue(TestState.music().isPlaying());
	}
}
