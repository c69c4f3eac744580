/*
 * Start screen. On first creation it switches the engine to landscape and fullscreen. It then
 * wires its buttons to listener classes, applies the saved music setting to the toggle and the
 * player, and starts analytics. Every resume relabels the challenge button.
 */
package com.teltedex.runemaster.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;

import com.teltedex.eggine.Music;
import com.teltedex.eggine.analytics.Analytics;
import com.teltedex.runemaster.GameProgress;
import com.teltedex.runemaster_free.R;

public final class MainMenu extends RMBaseActivity {

	ImageButton musicToggle;
	final LoginListener swarmLoginListener = new LoginListener(this);

	private Button challengeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set once; from then on every EggineActivity restores them in its onCreate.
		if (!engine.restoreOrientation) {
			engine.restoreOrientation = true;
			engine.setLandscape();
			engine.setFullscreen();
		}

		setContentView(R.layout.main);

		findViewById(R.id.play).setOnClickListener(new LevelSelectButtonListener(this));
		challengeButton = (Button) findViewById(R.id.challenges);
		challengeButton.setOnClickListener(new ChallengeButtonListener(this));
		findViewById(R.id.achievements).setOnClickListener(new AchievementsClickListener(this));
		findViewById(R.id.instructions).setOnClickListener(new InstructionsClickListener(this));
		musicToggle = (ImageButton) findViewById(R.id.music);
		musicToggle.setOnClickListener(new MainMusicToggleListener(this));

		// Loaded before the toggle image and playback below, which both read musicEnabled.
		GameProgress.loadMusicSetting();
		musicToggle.setImageResource(GameProgress.musicEnabled ? R.drawable.music_on : R.drawable.music_off);
		if (GameProgress.musicEnabled) {
			Music.play();
		}

		// Placeholder, like the Swarm app key: the real account id is the publisher's.
		Analytics.setAccountId("YOUR_ANALYTICS_ACCOUNT_ID");
		// Tracking starts only with a non-empty account id, as CrashAndAnalyticsTest checks.
		Analytics.start(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshView();
	}

	void launch(Class<?> activity) {
		// Opens a screen with an explicit intent and no extras.
		startActivity(new Intent(this, activity));
	}

	@Override
	public void refreshView() {
		// The label follows GameProgress.hintsEnabled and is read again on every resume.
		challengeButton.setText(GameProgress.hintsEnabled ? R.string.challenges : R.string.challenges_locked);
	}
}
