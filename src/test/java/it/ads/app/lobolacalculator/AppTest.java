/*
 * Sets up each test: a local HTTP server on a free port becomes the JVM's proxy for http and
 * https, and the static questionnaire state is reset. Helpers launch the activity, tap buttons, go
 * back and drain the main looper.
 */
package it.ads.app.lobolacalculator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.LobolaServer;

/**
 * What every test of the app shares: the server stand-in on a free port, reached through the proxy
 * settings (so nothing leaves this machine), and the app's static state as at a first start.
 */
public abstract class AppTest {

    HttpServer server;
    MainQuestionaireActivity activity;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below for the proxy
        // settings.
        server = LobolaServer.start(0);
        for (String scheme : new String[] { "http", "https" }) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.getAddress().getPort()));
        }
        // Static fields outlive a single test in one JVM, so each test resets them before it runs.
        MainQuestionaireActivity.current_ratingID = "";
        MainQuestionaireActivity.currentUserID = "";
        MainQuestionaireActivity.mGrandTotal = 0;
        MainQuestionaireActivity.isRegistered = false;
        MainQuestionaireActivity.latitude = null;
        MainQuestionaireActivity.instaToken = null;
        MainQuestionaireActivity.instagramFollowers = "0";
        MainQuestionaireActivity.facebookFollowers = "0";
        MainQuestionaireActivity.name_facebook = null;
    }

    /** Starts the app as its launcher does; the results sound gets the media info the player needs. */
    MainQuestionaireActivity launch() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://it.ads.app.lobolacalculator/"
                + R.raw.results_sound), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Also kept in the field, which tap, back and shown use.
        return activity = Robolectric.setupActivity(MainQuestionaireActivity.class);
    }

    /** Taps the shown step's button and lets the screen change. */
    Fragment tap(int button) {
        activity.findViewById(button).performClick();
        return shown();
    }

    Fragment back() {
        activity.onBackPressed();
        return shown();
    }

    Fragment shown() {
        // Idling runs pending main-thread work, such as committed fragment transactions, before
        // the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, for work that comes back from other threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of idle plus a 20 ms sleep, so about ten seconds in all.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Checked once more after a final idle, so a condition that never holds fails with "timed
        // out".
        assertTrue("timed out", condition.call());
    }
}
