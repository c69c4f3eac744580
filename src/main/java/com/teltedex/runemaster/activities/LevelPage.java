package com.teltedex.runemaster.activities;

/**
 * Used to link together level page requests with the actual artwork and text.
 */
final class LevelPage {
	/**
	 * -1 means no art: loadPage hides the image when artIndex is negative.
	 */
	public int artIndex = -1; 
	/**
	 * 999 selects the instructions text instead of a numbered story.
	 */
	public int storyIndex = -1; 
	
	public LevelPage(int artIndex, int storyIndex) {
		this.artIndex = artIndex;
		this.storyIndex = storyIndex;
	}
}
