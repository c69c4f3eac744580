/*
 * Starts MainMenu under Robolectric and prints its visible view tree, one line per view, with
 * class, id entry name, text, content description and a disabled mark.
 */
package com.teltedex.runemaster;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltedex.runemaster.activities.MainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app: MainMenu on Robolectric, the phone here, and prints what its screen shows.
 * Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		// The phone's decoder: the music is 50 ms long and ready at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		System.out.println("== " + menu.getTitle() + ": " + menu.getClass().getSimpleName());
		// android.R.id.content is the frame holding the layout set by setContentView.
		print(menu.findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		// An invisible view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Views without an id report -1, so only positive ids are named.
		String name = view.getId() > 0 ? " @" + view.getResources().getResourceEntryName(view.getId()) : "";
		String state = view.isEnabled() ? "" : " (disabled)";
		String description = view.getContentDescription() != null ? " [" + view.getContentDescription() + "]" : "";
		System.out.println(indent + view.getClass().getSimpleName() + name + text + description + state);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Each level of depth adds two spaces of indent.
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
