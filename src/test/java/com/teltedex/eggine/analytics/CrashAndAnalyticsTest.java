/*
 * Robolectric tests of crash reporting and analytics. The first makes a thread crash and checks
 * the saved trace file. It then starts the app again so the trace is posted to a local HTTP
 * receiver and deleted, and shows that a failed upload keeps the trace. The second checks that
 * nothing is recorded until an account id is set, then checks the pages and events that a few
 * screens produce.
 */
package com.teltedex.eggine.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.sun.net.httpserver.HttpServer;
import com.teltedex.runemaster.TestState;
import com.teltedex.runemaster.activities.MainMenu;
import com.teltedex.runemaster.activities.StoryMenu;
import com.teltedex.runemaster_free.R;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashAndAnalyticsTest {

	@Before
	public void setUp() throws Exception {
		TestState.reset();
	}

	/** Starts the app as a new process would, and waits until its crash handler is in place. */
	private static MainMenu startApp() throws Exception {
		// Cleared so the reporter scans the files directory again, as it would in a new process.
		TestState.set(CrashReporter.class, "cachedFiles", null);
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		// The reporter installs CrashHandler from its own thread, so the test polls for it.
		await(() -> Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		return menu;
	}

	/** Waits up to ten seconds for the reporter's own thread. */
	private static void await(BooleanSupplier condition) throws Exception {
		// 1000 polls 10 ms apart give the ten seconds.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	private static File[] traces(MainMenu menu) {
		return menu.getFilesDir().listFiles((dir, name) -> name.endsWith(".stacktrace"));
	}

	private static void crash() throws Exception {
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		thread.start();
		// join returns after the uncaught handler has run on that thread, so the trace is written
		// by then.
		thread.join();
	}

	@Test
	public void aCrashIsKeptThenPostedAndDeletedOnTheNextStart() throws Exception {
		List<Throwable> platform = Collections.synchronizedList(new ArrayList<Throwable>());
		// Installed before the app starts, to show that CrashHandler still passes the crash on to
		// the previous handler.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> platform.add(e));
		List<String> received = Collections.synchronizedList(new ArrayList<String>());
		// Port 0 takes any free port, which is read back below for reportUrl.
		HttpServer receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		receiver.createContext("/", exchange -> {
			// The body is form-encoded, so it is decoded before matching.
			received.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		receiver.start();
		TestState.set(CrashReporter.class, "reportUrl", "http://127.0.0.1:" + receiver.getAddress().getPort() + "/trace.php");

		MainMenu menu = startApp();
		crash();
		File[] traces = traces(menu);
		assertEquals(1, traces.length);
		// Trace files are named from the package version.
		assertTrue(traces[0].getName().startsWith("1.0-"));
		List<String> lines = Files.readAllLines(traces[0].toPath());
		assertEquals(List.of(Build.VERSION.RELEASE, Build.MODEL, "java.lang.IllegalStateException: boom"), lines.subList(0, 3));
		assertEquals(1, platform.size());

		startApp();
		await(() -> !traces[0].exists());
		String post = received.get(0);
		assertTrue(post, post.startsWith("package_name=com.teltedex.runemaster_free&package_version=1.0&phone_model=" + Build.MODEL
				+ "&android_version=" + Build.VERSION.RELEASE + "&stacktrace=java.lang.IllegalStateException: boom"));

		// With the receiver gone the upload fails, and the trace stays for the next start.
		receiver.stop(0);
		crash();
		// Cleared again so that submitAndClear sees the new trace file.
		TestState.set(CrashReporter.class, "cachedFiles", null);
		CrashReporter.submitAndClear();
		assertEquals(1, traces(menu).length);
		// Still one post, because the failed upload added nothing.
		assertEquals(1, received.size());
		traces(menu)[0].delete();
	}

	@Test
	public void pagesAndEventsAreTrackedOnlyWithAnAccountId() throws Exception {
		TestState.set(Analytics.class, "tracker", null);
		// An empty id, with the tracker cleared, must record nothing.
		Analytics.setAccountId("");
		Analytics.start(RuntimeEnvironment.getApplication());
		Analytics.trackPageView("/MainMenu");
		// This is the tracker's live list, so later hits show up in it too.
		List<String> hits = GoogleAnalyticsTracker.getInstance().hits;
		assertTrue(hits.isEmpty());

		// MainMenu sets a non-empty account id and starts analytics, so from here on hits are
		// recorded in click order.
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.music).performClick();
		menu.findViewById(R.id.instructions).performClick();
		Intent story = new Intent(menu, StoryMenu.class).putExtra("levelNum", 3).putExtra("pageNum", 0);
		Robolectric.buildActivity(StoryMenu.class, story).setup();

		assertEquals(List.of("page /", "page /MainMenu", "event Music/Set/music/0", "event Button/Pressed/instructions/1", "page /Story3"), hits);
	}
}
