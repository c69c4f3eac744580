/*
 * Level list: 35 buttons of one fixed width in a row, each opening its level's story pages. Each
 * resume enables the levels up to the saved progress and scrolls to the newest one.
 */
package com.teltedex.runemaster.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.teltedex.runemaster.GameProgress;
import com.teltedex.runemaster_free.R;

public final class LevelSelectMenu extends RMBaseActivity {

	private final Button[] levelButtons = new Button[35];
	private int buttonWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_select);

		// Buttons have one fixed width, so the scroll position of a level is known before layout.
		buttonWidth = getResources().getDimensionPixelSize(R.dimen.level_button_width);
		LinearLayout levels = (LinearLayout) findViewById(R.id.levels);
		for (int i = 0; i < levelButtons.length; i++) {
			levelButtons[i] = new Button(this);
			levelButtons[i].setText(getString(R.string.level, i + 1));
			levelButtons[i].setOnClickListener(new LevelClickListener(this, i));
			levels.addView(levelButtons[i], buttonWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshView();
		// Progress 35 after the last win would point past the end, so it is capped at button 34.
		int newest = Math.min(GameProgress.getLevelProgress(), levelButtons.length - 1);
		// Posted to the scroll view, so it runs from the UI queue after this resume; progress 3
		// scrolls to 3 * buttonWidth.
		findViewById(R.id.scroll).post(new LevelScrollRunnable(this, newest * buttonWidth));
	}

	/**
	 * Opens the story pages of a level, which start the level after their last page.
	 */
	static void startLevel(LevelSelectMenu menu, int level) {
		Intent intent = new Intent(menu, StoryMenu.class);
		intent.putExtra("levelNum", level);
		intent.putExtra("pageNum", 0);
		menu.startActivity(intent);
	}

	@Override
	public void refreshView() {
		int progress = GameProgress.getLevelProgress();
		for (int i = 0; i < levelButtons.length; i++) {
			// Progress p unlocks buttons 0 to p, so with progress 2 the buttons labelled 1 to 3
			// are enabled.
			levelButtons[i].setEnabled(i <= progress);
		}
	}
}
