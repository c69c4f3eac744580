package com.teltedex.runemaster.activities;

import android.widget.HorizontalScrollView;

import com.teltedex.runemaster_free.R;

/**
 * Smoothly scrolls the horizontal ScrollView of the Level Select Menu to the given x position.
 */
final class LevelScrollRunnable implements Runnable	{
	private LevelSelectMenu menu;
	private final int scrollX;
	
	LevelScrollRunnable(LevelSelectMenu menu, int scrollX) {
		this.menu = menu;
		this.scrollX = scrollX;
	}
	
	@Override
	public final void run() {
		try {
			// Any failure is swallowed, for example when the view is gone after the menu closed,
			// so a late post cannot crash the app.
			HorizontalScrollView levelScroll = (HorizontalScrollView) menu.findViewById(R.id.scroll);
			levelScroll.smoothScrollTo(scrollX, 0);
		} catch (Exception ignored) {}
	}
}
