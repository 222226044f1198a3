/*
 * Starts the server through TestServer and launches WelcomeAty. It then repeatedly lets the looper
 * and network threads settle, and builds the next activity the app started, following the chain of
 * launches. The chain stops when nothing new was started or after twenty hops. The activity
 * reached last is drawn into a PNG.
 */
package com.nordezo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.nordezo.jjbsmartwatch.WelcomeAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the stand-in server, then the launcher activity under Robolectric with the app from
 * the manifest. It lets the app run until it settles, opens each activity the app starts, prints
 * each one it reaches, and writes the last screen to target/start.png. It drives nothing else.
 * Run it with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		System.out.println("stand-in server at " + TestServer.start().getUrl());
		Application app = RuntimeEnvironment.getApplication();
		Activity activity = Robolectric.buildActivity(WelcomeAty.class).setup().get();
		System.out.println("reached " + activity.getClass().getSimpleName());
		// Twenty hops bound a chain of screens that keep launching one another.
		for (int i = 0; i < 20; i++) {
			settle();
			// getNextStartedActivity removes the intent it returns, so the same launch is never
			// built twice.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next == null) break;
			// The class is loaded by the intent's component name; asSubclass throws if that class
			// is not an Activity.
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(type, next).setup().get();
			System.out.println("reached " + activity.getClass().getSimpleName());
		}
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size as laid out by setup(); createBitmap rejects a
		// zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to target/start.png");
	}

	/** Runs the main looper, its delayed tasks and replies from other threads, for three seconds. */
	private static void settle() throws InterruptedException {
		// Each step moves the paused looper's clock by 100 ms, then sleeps 100 ms of wall time.
		// Looper time alone does not wait for network threads to post.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}
}
