/*
 * Holds the one StandInServer for the JVM, created by the first start() call. It also offers
 * helpers that run the paused main looper: click runs what a click posted, await pumps the looper
 * with its clock moving until a condition holds or ten seconds pass, and awaitStartedActivity uses
 * await to wait for a launch.
 */
package com.nordezo;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowView;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host for the tests and the start: one stand-in server for all, whose address HttpUrlUnit
 * reads from the settings set here.
 */
public final class TestServer {

	/**
	 * Static and guarded by the synchronized start(), so every caller in a run gets the same
	 * instance.
	 */
	private static StandInServer server;

	public static synchronized StandInServer start() throws IOException {
		// Views animate as they draw, as on a device: one in no window does not run its animation.
		ShadowView.setUseRealViewAnimations(true);
		if (server == null) {
			// Port 0 lets the server take a free port. The properties below are set only on this
			// first call, so later start() calls return the same URLs.
			server = new StandInServer(0, new File("stubs/server"));
			System.setProperty("jjb.serverUrl", server.getUrl());
			System.setProperty("jjb.contentUrl", server.getUrl());
			System.setProperty("jjb.dealsUrl", server.getUrl() + "deals/");
		}
		return server;
	}

	/**
	 * Clicks a view and runs what the click posted: ButterKnife's click listeners take no further
	 * click until the main looper has run.
	 */
	public static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity the app starts next, once it has started one. */
	public static Intent awaitStartedActivity() throws Exception {
		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		await(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent queued so that getNextStartedActivity below can take it.
				return app.peekNextStartedActivity() != null;
			}
		});
		return app.getNextStartedActivity();
	}

	/** Runs the main looper, its clock moving, until the condition holds (replies arrive on other threads). */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// The looper always runs at least one 10 ms step before the condition is first checked,
		// and the deadline is checked before every step.
		do {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		} while (!condition.call());
	}
}
