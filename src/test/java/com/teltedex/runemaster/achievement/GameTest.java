/*
 * Robolectric tests of play on a real GameMenu. Each test starts a level from an intent and feeds
 * GLStandIn frames until the board is built. It then drives the board with touches in design
 * coordinates, reads the Board's private arrays and logged state, and waits on the UI looper for
 * the level to end. Cells are indexed [column][row], with column c centred at x 99 + 52c and row r
 * at y 46 + 52r.
 */
package com.teltedex.runemaster.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.teltedex.eggine.Eggine;
import com.teltedex.eggine.GLStandIn;
import com.teltedex.eggine.analytics.Analytics;
import com.teltedex.eggine.opengl.EggineGLSurfaceView;
import com.teltedex.runemaster.GameProgress;
import com.teltedex.runemaster.TestState;
import com.teltedex.runemaster.activities.GameMenu;
import com.teltedex.runemaster.activities.StoryMenu;
import com.teltedex.runemaster_free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private ActivityController<GameMenu> activity;
	private GameMenu game;
	private GameController controller;
	private GLStandIn gpu;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
	}

	/** Opens a level as the story or the challenge menu does, and feeds the frames that load it. */
	private void start(int level, boolean challenge) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameMenu.class)
				.putExtra("levelNum", level).putExtra("challenge", challenge);
		activity = Robolectric.buildActivity(GameMenu.class, intent).setup();
		game = activity.get();
		controller = (GameController) Eggine.getInstance().touchListener;
		gpu = new GLStandIn();
		gpu.surface();
		// Three frames: the loading image, the atlas with the board, and one frame of play.
		gpu.frames(3);
	}

	private Stone[][] stones() throws Exception {
		// Board.stones is private, so it is read through reflection on the live board.
		return (Stone[][]) TestState.get(Board.class, "stones", controller.board);
	}

	private List<String> dump() {
		ShadowLog.clear();
		// dumpState logs each cell as column,row:id under tag RM, then a "solution" line and the
		// target cells.
		controller.board.dumpState();
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RM")) {
			lines.add(item.msg);
		}
		return lines;
	}

	/** A finger on the GL view at design coordinates, moved through the given points. */
	private void drag(float... designPoints) throws Exception {
		EggineGLSurfaceView view = (EggineGLSurfaceView) game.findViewById(R.id.gl);
		for (int i = 0; i < designPoints.length; i += 2) {
			// The first point presses, the last lifts and the rest move.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == designPoints.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.onTouchEvent(MotionEvent.obtain(0, 0, action,
					designPoints[i] * Eggine.scaleX + Eggine.offsetX,
					Eggine.viewHeight - designPoints[i + 1] * Eggine.scaleY, 0));
		}
		// Touches run on the GL thread, in order: wait until it has run them.
		CountDownLatch done = new CountDownLatch(1);
		view.queueEvent(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	private void tapToCheck() {
		// A touch at 0,0 falls off the board, so only the lift's win check matters.
		controller.onTouchDown(0, 0);
		controller.onTouchUp();
	}

	/** The level ends on the UI thread once the dissolve has played, 3.5 s after the win. */
	private void awaitLevelEnd() throws Exception {
		// 200 waits of 50 ms give 10 s, and idling the main looper runs the posted level-end task.
		for (int i = 0; i < 200 && !game.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(game.isFinishing());
	}

	@Test
	public void aLevelLoadsItsAtlasBehindTheLoadingImageOntoTheBoard() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameMenu.class).putExtra("levelNum", 0);
		activity = Robolectric.buildActivity(GameMenu.class, intent).setup();
		controller = (GameController) Eggine.getInstance().touchListener;
		assertEquals(R.drawable.loading, Eggine.getInstance().loadingImage);
		gpu = new GLStandIn();
		gpu.surface();
		gpu.frames(1);
		// Frame 1 uploads only the loading image; the board waits for the atlas.
		assertEquals(1, gpu.count("glGenTextures"));
		assertNull(controller.board);

		gpu.frames(1);
		assertEquals(2, gpu.count("glGenTextures"));
		assertEquals(1, gpu.count("glDrawElements"));
		assertNotNull(controller.board);
		// Level 0 puts runes 1 to 3 in row 2, one column left of their targets.
		assertEquals(Arrays.asList("1,2:1", "2,2:2", "3,2:3", "solution", "2,2:1", "3,2:2", "4,2:3"), dump());
	}

	@Test
	public void aDraggedColumnWrapsAndSettlesBack() throws Exception {
		start(0, false);
		// Dragging column 3 (x 255) up by 60, past one 52 cell, shifts it one row, so stone id 3
		// moves from row 2 to row 3.
		drag(255, 150, 255, 170, 255, 210, 255, 210);
		Stone[][] stones = stones();
		assertEquals(3, stones[3][3].stoneId);
		assertTrue(stones[3][0].position.y > 50);

		gpu.frames(10);
		// Ten frames settle it: row 0 at 46 and row 3 at 46 + 3 * 52 = 202.
		assertEquals(46, stones[3][0].position.y, 0.01f);
		assertEquals(202, stones[3][3].position.y, 0.01f);
		assertEquals(0, GameProgress.getLevelProgress());
	}

	@Test
	public void solvingALevelGlowsSavesDissolvesAndEndsIt() throws Exception {
		start(0, false);
		int before = gpu.drawsInFrame();
		RuneSquare[][] squares = (RuneSquare[][]) TestState.get(Board.class, "runeSquares", controller.board);
		RuneSquare square = squares[2][2];
		// Drags row 2 from column 1 (151) to column 2 (203), one cell right, which puts every rune
		// on its target.
		drag(151, 150, 170, 150, 203, 150, 203, 150);

		assertNotNull(square.glow);
		// Winning level 0 saves progress 1.
		assertEquals(1, GameProgress.getLevelProgress());
		assertNull(stones()[2][2]);
		Thread.sleep(20);
		// The dissolve adds more than a hundred draws to a frame.
		assertTrue(gpu.drawsInFrame() - before > 100);

		awaitLevelEnd();
		assertNull(shadowOf(game).getNextStartedActivity());
		// Level 1's targets lie elsewhere: none of level 0's squares stays on the board.
		controller.board.loadLevel(1, game);
		// squares still refers to the board's array, so it shows that loadLevel refilled the array
		// in place.
		assertNull(squares[2][2]);
		assertNotNull(squares[5][1]);
	}

	@Test
	public void aChallengeWonIsMarkedDoneInsteadOfProgress() throws Exception {
		start(0, true);
		// Puts the stones on the solution, so the next check wins.
		controller.board.rebuildStones();
		tapToCheck();

		assertTrue(GameProgress.isChallengeDone(0));
		assertEquals(0, GameProgress.getLevelProgress());
		awaitLevelEnd();
	}

	@Test
	public void winningTheLastLevelOpensTheEnding() throws Exception {
		start(34, false);
		controller.board.rebuildStones();
		tapToCheck();

		// Winning level 34 saves 35, one past the last button index.
		assertEquals(35, GameProgress.getLevelProgress());
		awaitLevelEnd();
		Intent ending = shadowOf(game).getNextStartedActivity();
		assertEquals(StoryMenu.class.getName(), ending.getComponent().getClassName());
		assertEquals(35, ending.getIntExtra("levelNum", -1));
	}

	@Test
	public void theLevelWonIsReported() {
		Analytics.setAccountId("UA-TEST");
		Analytics.start(RuntimeEnvironment.getApplication());
		start(5, false);

		// Runs the level-end task directly instead of waiting out the dissolve.
		new LevelEndTask(new ResultTimerTask(controller)).run();
		assertTrue(GoogleAnalyticsTracker.getInstance().hits.contains("event Level/Win/level/5"));
	}

	@Test
	public void theGameButtonRevealsTheSolutionOnceConfirmed() throws Exception {
		start(0, false);
		game.findViewById(R.id.game_button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());

		int before = gpu.drawsInFrame();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the confirmation is handled before frames are counted.
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(20);
		// The revealed solution adds more than a hundred draws to a frame.
		assertTrue(gpu.drawsInFrame() - before > 100);

		drag(151, 150, 170, 150, 203, 150, 203, 150);
		// The winning drag now changes nothing: playing is false, so touches no longer reach the
		// board.
		assertEquals(1, stones()[1][2].stoneId);
		assertEquals(0, GameProgress.getLevelProgress());
	}

	@Test
	public void leavingPausesTheLevelUntilResumeIsPressed() {
		start(0, false);
		View panel = game.findViewById(R.id.pause_panel);
		assertEquals(View.GONE, panel.getVisibility());

		// GameMenu.onPause asks the controller to pause, which disables the board and shows the
		// panel.
		activity.pause();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertFalse(controller.board.enabled);

		// The board is enabled again by the resume button, after the activity itself has resumed.
		activity.resume();
		game.findViewById(R.id.resume).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertTrue(controller.board.enabled);
	}

	@Test
	public void placeRuneAndRebuildStonesSetTheTargetsAndAShownSolution() {
		start(0, false);
		controller.board.placeRune(359, 202, 4);
		// rebuildStones lays the stones on the targets, including the rune just placed at column
		// 5, row 3.
		controller.board.rebuildStones();

		assertEquals(Arrays.asList("2,2:1", "3,2:2", "4,2:3", "5,3:4", "solution", "2,2:1", "3,2:2", "4,2:3", "5,3:4"), dump());
	}

	@Test
	public void placeRuneRoundsToTheNearestCellAndTouchesOffTheBoardSelectNothing() throws Exception {
		start(0, false);
		// x 339 is 20 from column 5's centre at 359 and 32 from column 4's at 307, so it rounds to
		// column 5.
		controller.board.placeRune(359 - 20, 202, 4);
		// x 50 lies left of column 0's edge at 73 and y 5 lies below row 0's cell, which starts at
		// 20, so neither call places a rune.
		controller.board.placeRune(50, 150, 5);
		controller.board.placeRune(203, 5, 6);
		List<String> state = dump();
		assertEquals(Arrays.asList("solution", "2,2:1", "3,2:2", "4,2:3", "5,3:4"), state.subList(3, state.size()));

		controller.onTouchDown(50, 150);
		controller.onTouchMove(120, 150);
		controller.onTouchDown(203, 5);
		controller.onTouchMove(203, 80);
		// Drags begun off the board move nothing: column 1 stays at x 151 and row 2 at y 150.
		assertEquals(151, stones()[1][2].position.x, 0.01f);
		assertEquals(150, stones()[2][2].position.y, 0.01f);
	}
}
