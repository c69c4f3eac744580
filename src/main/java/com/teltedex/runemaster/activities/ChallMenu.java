/*
 * Builds 35 challenge buttons in code, one per level, and relabels them from GameProgress on every
 * resume. A click starts GameMenu in challenge mode through startLevel, skipping StoryMenu.
 */
package com.teltedex.runemaster.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.teltedex.runemaster.GameProgress;
import com.teltedex.runemaster_free.R;

/**
 * Lists the levels as challenges, played without their story; a challenge won is marked done.
 */
public final class ChallMenu extends RMBaseActivity {

	private final Button[] challengeButtons = new Button[35];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chall);

		LinearLayout challenges = (LinearLayout) findViewById(R.id.challenges);
		for (int i = 0; i < challengeButtons.length; i++) {
			challengeButtons[i] = new Button(this);
			// The listener keeps the zero-based index, which is also the level number passed to
			// GameMenu.
			challengeButtons[i].setOnClickListener(new ChallengeClickListener(this, i));
			challenges.addView(challengeButtons[i]);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshView();
	}

	static void startLevel(ChallMenu menu, int level) {
		Intent intent = new Intent(menu, GameMenu.class);
		intent.putExtra("levelNum", level);
		// GameMenu hands this flag to GameController, which then marks the challenge done instead
		// of saving level progress.
		intent.putExtra("challenge", true);
		menu.startActivity(intent);
	}

	@Override
	public void refreshView() {
		for (int i = 0; i < challengeButtons.length; i++) {
			// Labels are one-based, so button 0 reads as challenge 1.
			challengeButtons[i].setText(getString(GameProgress.isChallengeDone(i) ? R.string.challenge_done : R.string.challenge, i + 1));
		}
	}
}
