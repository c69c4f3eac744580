/*
 * Checks StoryMenu's pages when opened by LevelSelectMenu.startLevel, by the main menu's
 * instructions button, or built straight from levelNum and pageNum extras. Each press of next
 * shows the following page with its text and art. After the last page it either starts GameMenu
 * for the level or finishes the activity.
 */
package com.teltedex.runemaster.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.swarmconnect.Swarm;
import com.teltedex.runemaster.TestState;
import com.teltedex.runemaster_free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoryMenuTest {

	@Before
	public void setUp() throws Exception {
		TestState.reset();
	}

	/**
	 * Pops the next intent the activity started, checks that it targets StoryMenu and builds the
	 * story from it so its extras arrive.
	 */
	private static StoryMenu open(RMBaseActivity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(StoryMenu.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(StoryMenu.class, intent).setup().get();
	}

	private static String text(StoryMenu story) {
		return ((TextView) story.findViewById(R.id.story)).getText().toString();
	}

	@Test
	public void levelPagesReadInTurnThenStartTheLevel() {
		LevelSelectMenu select = Robolectric.buildActivity(LevelSelectMenu.class).setup().get();
		LevelSelectMenu.startLevel(select, 1);
		StoryMenu story = open(select);

		// With no one logged in the greeting says Adventurer; theLoggedInPlayerIsNamed logs the
		// stub player in and expects its name instead.
		assertTrue(text(story).startsWith("Welcome, Adventurer. You are the apprentice now."));
		ImageView art = (ImageView) story.findViewById(R.id.art);
		assertEquals(View.VISIBLE, art.getVisibility());
		assertEquals(R.drawable.art_1, shadowOf(art.getDrawable()).getCreatedFromResId());

		story.findViewById(R.id.next).performClick();
		assertTrue(text(story).startsWith("The front door is carved"));
		assertEquals(R.drawable.art_2, shadowOf(art.getDrawable()).getCreatedFromResId());

		// Level 1 has two pages here, so the second next starts GameMenu for level 1, and the
		// screen swaps the next button for the progress view.
		story.findViewById(R.id.next).performClick();
		Intent game = shadowOf(story).getNextStartedActivity();
		assertEquals(GameMenu.class.getName(), game.getComponent().getClassName());
		assertEquals(1, game.getIntExtra("levelNum", -1));
		assertEquals(View.VISIBLE, story.findViewById(R.id.progress).getVisibility());
		assertEquals(View.GONE, story.findViewById(R.id.next).getVisibility());
	}

	@Test
	public void theLoggedInPlayerIsNamed() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.achievements).performClick();
		Intent intent = new Intent(menu, StoryMenu.class).putExtra("levelNum", 1).putExtra("pageNum", 0);
		StoryMenu story = Robolectric.buildActivity(StoryMenu.class, intent).setup().get();

		assertTrue(text(story).startsWith("Welcome, " + Swarm.user.username + ". "));
	}

	@Test
	public void instructionsOpenFromTheMainMenuAndClose() {
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.instructions).performClick();
		StoryMenu story = open(menu);

		assertTrue(text(story).startsWith("Drag a row sideways or a column up or down"));
		story.findViewById(R.id.next).performClick();
		assertTrue(story.isFinishing());
	}

	@Test
	public void theEndingCloses() {
		// Levels are numbered 0 to 34, as the 35 level buttons in MenusTest show, so levelNum 35
		// is past the last level; its page must still have text and next must finish.
		Intent intent = new Intent().putExtra("levelNum", 35).putExtra("pageNum", 0);
		StoryMenu story = Robolectric.buildActivity(StoryMenu.class, intent).setup().get();

		assertFalse(text(story).isEmpty());
		story.findViewById(R.id.next).performClick();
		assertTrue(story.isFinishing());
	}
}
