/*
 * A Robolectric lifecycle plugin that empties the main looper's queue before each application is
 * set up. It keeps emptying the queue until it has stayed empty for 250 ms.
 */
package com.nordezo;

import android.os.Looper;

import java.util.concurrent.locks.LockSupport;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

/**
 * Replies to an earlier test's requests can reach the main looper after that test has ended, for
 * screens that are gone. Before each test's application is set up, they are dropped until none
 * has come for a while.
 */
public final class StaleReplies implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		// When no main looper exists yet, there is nothing to drain.
		if (Looper.getMainLooper() == null) return;
		ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
		long quiet = System.currentTimeMillis();
		// Each drop restarts the 250 ms quiet window, and the queue is polled every 20 ms.
		while (System.currentTimeMillis() - quiet < 250) {
			if (queue.internalGetSize() > 0) {
				queue.reset();
				quiet = System.currentTimeMillis();
			}
			LockSupport.parkNanos(20000000);
		}
	}
}
