/*
 * Moves the story to the next page of the same level by asking StoryMenu to load pageIndex + 1.
 * StoryMenu attaches this listener only when a later page exists.
 */
package com.teltedex.runemaster.activities;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {

	private StoryMenu menu;
	
	private final int levelIndex;
	private final int pageIndex;
	
	NextPageClickListener(StoryMenu menu, int levelIndex, int pageIndex) {
		this.menu = menu;
		this.levelIndex = levelIndex;
		this.pageIndex = pageIndex;
	}
	
	@Override
	public final void onClick(View v) {
		menu.loadPage(levelIndex, pageIndex + 1);
	}
	
}
