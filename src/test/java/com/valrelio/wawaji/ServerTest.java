package com.valrelio.wawaji;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.valrelio.wawaji.model.impl.UserModel;
import com.valrelio.wawaji.utils.UserPreferences;
import com.zlc.library.http.ResultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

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

    /** Then runs what the closed sockets and refused requests still post, so that none of it reaches the next test. */
    @After
    public void stopServer() throws Exception {
        GameServer.clearUpdate();
        server.stop();
        runFor(300);
    }

    /** Signs the seed account in through UserModel and saves it as PasswordLoginActivity does. */
    public static void signIn(final Context context) throws Exception {
        // The answer arrives off the test thread; AtomicReference makes it visible to the polling
        // loop. An error thrown in onFailure is not on the test thread, so a failed login ends in
        // waitFor's timeout.
        final AtomicReference<Map<String, String>> answer = new AtomicReference<>();
        new UserModel().login("13800000000", "123456", new ResultCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {
                answer.set(result);
            }

            @Override
            public void onFailure(Exception e) {
                throw new AssertionError(e);
            }
        });
        waitFor(() -> answer.get() != null);
        // Only token, auth and user id are saved; isLogin depends on the auth.
        UserPreferences.getInstance().saveToken(context, answer.get().get("token"));
        UserPreferences.getInstance().saveAuth(context, answer.get().get("auth"));
        UserPreferences.getInstance().saveUserId(context, answer.get().get("userId"));
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs main-thread work that is due, then checks; the sleep gives network threads time
            // to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for that many milliseconds of real time. */
    public static void runFor(long millis) throws Exception {
        // Real time, not looper time, so network replies have a chance to arrive.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }
}
