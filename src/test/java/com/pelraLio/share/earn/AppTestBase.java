package com.pelraLio.share.earn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.pelraLio.share.earn.Activites.MainActivity;

import appserver.AppServer;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the server stand-in for each test and points the app's api_url setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppServer server;
    protected SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(0, Paths.get("stubs/server/appserver"));
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("api_key", 0);
        prefs.edit().putString("api_url", server.url()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores a user that the stand-in knows, as GetMobile does after registering. */
    protected void registerUser() {
        String[] user = server.register("9876543210");
        prefs.edit().putString("id", user[0]).putString("api_key", user[1]).commit();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until the stand-in has answered the given number of requests and the answer is delivered. */
    protected void waitForAnswers(int count) throws InterruptedException {
        waitFor(() -> server.requests.size() >= count);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Launches the app as a registered user and waits until the tabs show. */
    public static MainActivity startMain() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.pager) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }
}
