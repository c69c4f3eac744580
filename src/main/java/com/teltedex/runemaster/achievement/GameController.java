/*
 * Runs one level on a Board. The engine's load and frame callbacks build, restore and settle the
 * board, and touches reach it only while playing is true. A touch-up that leaves every cell
 * matched saves progress, dissolves the board and schedules ResultTimerTask. The static activity
 * field is how ResultTimerTask reaches the UI thread.
 */
package com.teltedex.runemaster.achievement;

import com.teltedex.eggine.Eggine;
import com.teltedex.eggine.input.InputListener;
import com.teltedex.runemaster.GameProgress;
import com.teltedex.runemaster.activities.GameMenu;

import java.util.Timer;

/**
 * Plays one level: builds the board once the textures are loaded, hands it the touches from the
 * GL thread and ends the level when every cell matches.
 */
public final class GameController implements InputListener {
	/** The dissolve's last cell hides after 11 * 300 ms. */
	private static final long DISSOLVE_TIME = 3500;

	/**
	 * Set by every constructor and read from the Timer thread when a won level ends.
	 */
	public static GameMenu activity;

	public int levelNumber;
	private final boolean challenge;

	Board board;
	/** True while the level is on the board, not yet won and its solution not shown. */
	private boolean playing = false;

	public GameController(GameMenu activity, int levelNumber, boolean challenge) {
		GameController.activity = activity;
		this.levelNumber = levelNumber;
		this.challenge = challenge;
	}

	/**
	 * The first load builds the level. After the GL surface was recreated the sprites come back.
	 */
	public void onLoadComplete() {
		if (board == null) {
			board = new Board();
			board.loadLevel(levelNumber, activity);
			playing = true;
		} else {
			Eggine.getInstance().clearLayers();
			board.refreshSprites();
		}
	}

	public void onFrame() {
		if (playing) {
			board.settle();
		}
	}

	@Override
	public void onTouchDown(int touchX, int touchY) {
		if (playing) {
			board.onTouchDown(touchX, touchY);
		}
	}

	@Override
	public void onTouchMove(int touchX, int touchY) {
		if (playing) {
			board.onTouchMove(touchX, touchY);
		}
	}

	@Override
	public void onTouchUp(int touchX, int touchY) {
		// Both up callbacks share one path, so a lift with or without coordinates checks for a
		// win.
		onTouchUp();
	}

	@Override
	public void onTouchUp() {
		if (playing) {
			board.onTouchUp();
			checkSolved();
		}
	}

	@Override
	public void onCancel() {
		if (playing) {
			// A cancelled gesture releases the drag but never checks for a win.
			board.onTouchUp();
		}
	}

	private void checkSolved() {
		if (board.checkSolved()) {
			// Cleared first, so touches, settle and the pause button stop reaching the board while
			// it dissolves.
			playing = false;
			if (challenge) {
				GameProgress.markChallengeDone(levelNumber);
			} else {
				// Progress stores the next level to unlock, so winning level 0 stores 1.
				GameProgress.saveLevelProgress(levelNumber + 1);
			}
			board.dissolve();
			new Timer().schedule(new ResultTimerTask(this), DISSOLVE_TIME);
		}
	}

	/**
	 * The game button: while the level is played, asks whether to show the solution.
	 */
	public void onButtonClicked() {
		if (playing) {
			activity.showDialog(GameMenu.DIALOG_SOLUTION);
		}
	}

	public void onDialogConfirmed() {
		playing = false;
		board.revealSolution();
	}

	/**
	 * Fades the stones and locks the board while a level is played; false when nothing paused.
	 */
	public boolean pause() {
		// Returns true only when this call disabled the board; GameMenu shows its pause panel only
		// then.
		if (playing && board.enabled) {
			board.toggleEnabled();
			return true;
		}
		return false;
	}

	public void resume() {
		if (playing && !board.enabled) {
			board.toggleEnabled();
		}
	}
}
