/*
 * Polls a condition for up to 15 seconds, running the main looper's queued tasks before each check
 * so results posted to the main thread are delivered, and throws AssertionError on timeout.
 */
package com.ralsanex.testsupport;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/** Waits for the app's network callbacks: idles the paused main looper until a condition holds. */
public final class Async {

    private Async() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }
}
