/*
 * Game screen. onCreate resets the engine, lists the one texture atlas with its region text, binds
 * the GL view and makes a GameController the engine's touch listener; the engine's load and frame
 * callbacks then pass straight to that controller. Leaving pauses the board and shows a panel
 * whose resume button calls resumeGame, and the game button's dialog confirms showing the
 * solution.
 */
package com.teltedex.runemaster.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.teltedex.eggine.TextureCache;
import com.teltedex.eggine.opengl.EggineGLSurfaceView;
import com.teltedex.runemaster.GameProgress;
import com.teltedex.runemaster.achievement.GameController;
import com.teltedex.runemaster_free.R;

import java.util.Scanner;

/**
 * Hosts a level on the engine's GL view; the GameController plays it.
 */
public final class GameMenu extends RMBaseActivity {

	public static final int DIALOG_SOLUTION = 1;

	GameController gameController;
	ImageButton musicButton;
	private View pausePanel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		engine.init();
		// One atlas, listed again for every level played, so loading can reach progress 1.
		TextureCache.clearPending();
		TextureCache.addPending(R.drawable.atlas,
				new Scanner(getResources().openRawResource(R.raw.atlas_regions)).useDelimiter("\\A").next());
		engine.loadingImage = R.drawable.loading;

		setContentView(R.layout.game);
		// Must follow setContentView, which creates the view with the gl id.
		engine.setGLView((EggineGLSurfaceView) findViewById(R.id.gl));

		Bundle extras = getIntent().getExtras();
		gameController = new GameController(this, extras.getInt("levelNum"), extras.getBoolean("challenge"));
		engine.touchListener = gameController;

		findViewById(R.id.game_button).setOnClickListener(new GameButtonListener(this));
		pausePanel = findViewById(R.id.pause_panel);
		findViewById(R.id.resume).setOnClickListener(new GameMenuResumeListener(this));
		musicButton = (ImageButton) findViewById(R.id.music);
		musicButton.setImageResource(GameProgress.musicEnabled ? R.drawable.music_on : R.drawable.music_off);
		musicButton.setOnClickListener(new GameMusicToggleListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		engine.resumeGL();
	}

	@Override
	public void onPause() {
		// The panel appears only when the controller really paused, so a won level or a shown
		// solution leaves it hidden.
		if (gameController.pause()) {
			pausePanel.setVisibility(View.VISIBLE);
		}
		super.onPause();
	}

	static void resumeGame(GameMenu menu) {
		menu.pausePanel.setVisibility(View.GONE);
		menu.gameController.resume();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every id gets the show-solution dialog; the negative button has no listener, so it only
		// closes the dialog.
		return new AlertDialog.Builder(this)
				.setMessage(R.string.show_solution)
				.setPositiveButton(R.string.show, new ConfirmDialogListener(this))
				.setNegativeButton(R.string.cancel, null)
				.create();
	}

	@Override
	public void onFrame() {
		gameController.onFrame();
	}

	@Override
	public void onLoadComplete() {
		gameController.onLoadComplete();
	}

	@Override
	public void refreshView() {}
}
