/*
 * Records an instructions button press with Analytics, then opens StoryMenu at level 36, page 0.
 * That table entry has a single page, and it loads the instructions text rather than a story.
 */
package com.teltedex.runemaster.activities;

import android.content.Intent;
import android.view.View;

import com.teltedex.eggine.analytics.Analytics;

final class InstructionsClickListener implements View.OnClickListener {
	
	private MainMenu menu;
	
	InstructionsClickListener(MainMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public final void onClick(View v) {
		Analytics.trackEvent("Button", "Pressed", "instructions", 1);
        Intent storyIntent = new Intent(menu.getApplicationContext(), StoryMenu.class);
        storyIntent.putExtra("levelNum", 36);
        storyIntent.putExtra("pageNum", 0);
        menu.startActivity(storyIntent);
	}
	
}
