package com.valrelio.wawaji;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.GameServer;

/**
 * Starts the game server stand-in for each test and points the app's requests at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected GameServer server;

    @Before
    public void startServer() {
        server = GameServer.start();
        System.setProperty("wawaji.server", server.url());
    }

    @After
    public void stopServer() {
        GameServer.clearUpdate();
        server.stop();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
