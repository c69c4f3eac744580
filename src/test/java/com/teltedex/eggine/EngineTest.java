/*
 * Robolectric tests of the engine, with GLStandIn in place of the GPU. They cover atlas loading
 * behind the loading image, layer order, timed effects, VBO drawing, motion from frame time,
 * emitters and touch dispatch. The engine is one shared instance, so each test builds a new Host
 * activity and calls init before using it.
 */
package com.teltedex.eggine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.teltedex.eggine.animation.ColorFade;
import com.teltedex.eggine.animation.Delay;
import com.teltedex.eggine.animation.Pulse;
import com.teltedex.eggine.input.InputListener;
import com.teltedex.eggine.opengl.EggineGLSurfaceView;
import com.teltedex.runemaster.TestState;
import com.teltedex.runemaster.achievement.BurstEmitter;
import com.teltedex.runemaster.achievement.FadingSprite;
import com.teltedex.runemaster.achievement.TimedBehaviour;
import com.teltedex.runemaster_free.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	/** An app's screen on the engine, counting its load completions. */
	public static class Host extends EggineActivity {
		int loaded;

		@Override
		public void onLoadComplete() {
			loaded++;
		}
	}

	/** Keeps the touches the engine dispatches. */
	static final class Touches implements InputListener {
		final List<String> got = new ArrayList<String>();

		public void onTouchDown(int x, int y) { got.add("down " + x + "," + y); }
		public void onTouchMove(int x, int y) { got.add("move " + x + "," + y); }
		public void onTouchUp(int x, int y) { got.add("up " + x + "," + y); }
		public void onTouchUp() { got.add("up"); }
		public void onCancel() { got.add("cancel"); }
	}

	private Host host;
	private final Eggine engine = Eggine.getInstance();
	private final GLStandIn gpu = new GLStandIn();

	@Before
	public void setUp() {
		engine.setLandscape();
		host = Robolectric.buildActivity(Host.class).setup().get();
		// Called after the Host exists, so each test starts from a freshly initialised engine.
		engine.init();
	}

	/** A comma atlas and a JSON atlas behind the loading image, as a game screen lists them. */
	private void load() throws Exception {
		TextureCache.clearPending();
		// The last line has no commas, yet loading still completes with it in the atlas.
		TextureCache.addPending(R.drawable.atlas, "stone_1.png,54,2,48,48\nglow_2.png,58,110,40,40\nbad line");
		TextureCache.addPending(R.drawable.music_on, "{\"frames\": {\"word.png\": {\"x\": 0, \"y\": 0, \"width\": 64, \"height\": 32}}}");
		((List<?>) TestState.get(TextureCache.class, "pending", null)).stream().skip(1).forEach(atlas -> ((PendingAtlas) atlas).isJson = true);
		engine.loadingImage = R.drawable.loading;
		gpu.surface();
	}

	@Test
	public void atlasesLoadOneAFrameBehindTheLoadingImage() throws Exception {
		load();
		gpu.frames(1);
		// Frame 1 uploads only the loading image.
		assertEquals(1, gpu.count("glGenTextures"));

		gpu.frames(1);
		// Frame 2 loads the first of two atlases, so progress is 1/2 and the loading image is
		// drawn.
		assertEquals(0.5f, TextureCache.progress, 0f);
		assertEquals(1, gpu.count("glDrawElements"));
		assertEquals(0, host.loaded);
		// The crop starts at the region's bottom edge with a negative height: y 2 plus height 48
		// gives 50, and the height is -48.
		assertArrayEquals(new int[] {54, 50, 48, -48}, TextureCache.get("stone_1.png").crop);

		gpu.frames(1);
		// Frame 3 loads the JSON atlas and completes loading; frame 4 shows completion is reported
		// only once.
		assertEquals(1, host.loaded);
		assertEquals(64, TextureCache.get("word.png").width);
		assertEquals(2, gpu.count("glDrawElements"));
		gpu.frames(1);
		assertEquals(1, host.loaded);
	}

	@Test
	public void layersDrawInOrderAndEffectsRunToTheirEnd() throws Exception {
		load();
		gpu.frames(3);
		Sprite2 top = new Sprite2(100, 100, TextureCache.get("stone_1.png"));
		Sprite2 bottom = new Sprite2(100, 100, TextureCache.get("stone_1.png"));
		bottom.red = 0.5f;
		engine.addSprite(top, 5);
		engine.addSprite(bottom, 2);
		int from = gpu.calls.size();
		gpu.frames(1);
		List<String> frame = gpu.calls.subList(from, gpu.calls.size());
		// The tinted sprite on layer 2 draws before the one on layer 5, so lower layers draw
		// first.
		assertEquals(List.of("glColor4f[0.5, 1.0, 1.0, 1.0]", "glColor4f[1.0, 1.0, 1.0, 1.0]"),
				frame.stream().filter(call -> call.startsWith("glColor4f")).collect(Collectors.toList()));

		top.addEffect(new ColorFade(100, 0, 255, 0, 255));
		top.addEffect(new Delay(new Pulse(100, (byte) 0), 150));
		bottom.addEffect(new TimedBehaviour(100));
		// Effects advance on wall-clock time, so frames are fed every 10 ms for half a second.
		long end = System.currentTimeMillis() + 500;
		while (System.currentTimeMillis() < end) {
			gpu.frames(1);
			Thread.sleep(10);
		}
		assertEquals(0f, top.red, 0f);
		assertEquals(0f, top.alpha, 0f);
		assertEquals(0, top.effectCount);
		assertTrue(bottom.hidden);
		// The frame draws nothing: the top sprite has faded out and the bottom one is hidden.
		assertEquals(0, gpu.drawsInFrame());
	}

	@Test
	public void aSpriteDrawsFromGpuBuffersWhereTheEngineUsesThem() throws Exception {
		load();
		gpu.frames(3);
		engine.useVBO = true;
		try {
			engine.addSprite(new Sprite2(100, 100, TextureCache.get("stone_1.png")), 5);
			assertEquals(1, gpu.drawsInFrame());
			// GLStandIn throws when the size passed to glBufferData exceeds the buffer's bytes, so
			// three passing uploads also check the sizes.
			assertEquals(3, gpu.count("glBufferData"));
		} finally {
			// Restored because the engine instance outlives this test.
			engine.useVBO = false;
		}
	}

	@Test
	public void aMovingSpriteGoesOnlyAsFarAsTheTimeSinceItsLastMove() throws Exception {
		TestState.set(Eggine.class, "frameTime", 1000L);
		Sprite sprite = new FadingSprite();
		sprite.reset(new Texture(null, 1, 10, 10, null, null));
		sprite.setVelocity(100, 0);
		for (long time = 1100; time <= 1300; time += 100) {
			TestState.set(Eggine.class, "frameTime", time);
			sprite.update();
		}
		// Reset so later tests do not see a fixed frame time.
		TestState.set(Eggine.class, "frameTime", 0L);
		// Three updates 100 ms apart cover 300 ms at 100 per second, so x = 0.3 * 100 = 30.
		assertEquals(30, sprite.position.x, 0.01f);
	}

	@Test
	public void aBurstSpawnsItsSpritesThenEnds() throws Exception {
		load();
		gpu.frames(3);
		BurstEmitter burst = new BurstEmitter(100, 100, 100, 10, TextureCache.get("glow_2.png"), SpriteFactory.getFactory(FadingSprite.class));
		engine.addEmitter(burst);
		Thread.sleep(5);
		assertEquals(9, gpu.drawsInFrame());

		Thread.sleep(200);
		gpu.frames(2);
		assertTrue(burst.hidden);
		// Once its lifetime has passed, the burst hides and leaves its layer.
		assertEquals(null, burst.layer);
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-mdpi")
	public void aTouchReachesTheListenerInDesignCoordinates() throws Exception {
		assertEquals(1.5f, Eggine.scaleX, 0f);
		Touches touches = new Touches();
		engine.touchListener = touches;
		EggineGLSurfaceView view = new EggineGLSurfaceView(host, null);
		// Column 0 of the board spans x 73 to 125 and is drawn at 73 * 1.5 - 26 to 125 * 1.5 - 26.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120 * 1.5f - 26, 480 - 150 * 1.5f, 0));
		// The touch is handled on the GL thread; the queued latch runs after it, so the assertion
		// sees the touch.
		CountDownLatch done = new CountDownLatch(1);
		view.queueEvent(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));

		// Screen y 480 - 150 * 1.5 = 255 grows downward and maps back to design y 150.
		assertEquals("down 120,150", touches.got.get(0));
	}

	@Test
	public void theOldDispatcherMapsUpAndCancelCodes() {
		Touches touches = new Touches();
		engine.touchListener = touches;
		InputDispatcher dispatcher = new DefaultInputDispatcher();
		dispatcher.onTouch(0, 1, 2);
		dispatcher.onTouch(2, 3, 4);
		dispatcher.onTouch(1, 5, 6);
		dispatcher.onTouch(3, 7, 8);

		// Code 0 gives a down with coordinates, 2 gives no callback, 1 gives an up with
		// coordinates and 3 gives a cancel.
		assertEquals(List.of("down 1,2", "up 5,6", "cancel"), touches.got);
	}
}
