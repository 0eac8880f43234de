/*
 * Two helpers the tests share: one wipes the app's in-memory singleton, and one polls a condition
 * while draining the main looper.
 */
package com.lansazo.cs5u;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the condition holds, as the app's answers arrive from other threads. */
final class Waits {
	/** Forgets what the process held in memory, as a restart of the app does. */
	static void restart() throws Exception {
		java.lang.reflect.Field instance = com.lansazo.core.base.BaseDataContaner.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		// Clears the static _instance field by reflection, so everything cached in that object is
		// dropped.
		instance.set(null, null);
	}

	static void until(BooleanSupplier condition) {
		// The 10 s limit is wall-clock time and is checked before each pass. A condition that
		// already holds returns at once without idling.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The 20 ms pause gives other threads time to post their answers.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
