/*
 * Scrolls the story's ScrollView back to the top. StoryMenu posts it to the view, so it runs after
 * the page-loading call has returned.
 */
package com.teltedex.runemaster.activities;

import android.widget.ScrollView;

final class ScrollToTopRunnable implements Runnable {

	private StoryMenu menu;
	
	private final ScrollView scrollView;
	
	ScrollToTopRunnable(StoryMenu menu, ScrollView scrollView) {
		this.menu = menu;
		this.scrollView = scrollView;
	}
	
	@Override
	public final void run() {
		scrollView.scrollTo(0, 0);
	}
}
