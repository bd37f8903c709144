/* Part of the stand-in for the app's API server (stubs/server; the real backend can't be had here). */
package com.ralsanex.stub;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the stand-in ApiServer once for the whole test run (surefire's listener), outside Robolectric's sandbox. */
public class ServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        ApiServer.start(80);
    }
}
