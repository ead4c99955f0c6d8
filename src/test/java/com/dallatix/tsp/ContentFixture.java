package com.dallatix.tsp;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dallatix.tsp.activities.LauncherActivity;
import com.dallatix.tsp.customMout.MoutToDb;
import com.dallatix.tsp.customMout.MyDatabase;
import com.dallatix.utilities.utility.SharedPreferencesUtility;

import contentserver.ContentServer;

import java.io.File;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Puts the sample content in place the way the app does: its launcher against the content
 * server stand-in (stubs/content-server).
 */
public final class ContentFixture {

    /** Starts the stand-in on a free loopback port, serving the sample content. */
    public static ContentServer startServer() throws IOException {
        return new ContentServer(0, new File(System.getProperty("content.dir")));
    }

    /**
     * Starts the launcher against the given port and runs the main looper until it has finished
     * or shows its alert. The singletons left by an earlier test are dropped first.
     */
    public static LauncherActivity launch(int port) throws InterruptedException {
        MyDatabase.closeInstance();
        MoutToDb.closeInstance();
        new SharedPreferencesUtility(RuntimeEnvironment.getApplication())
                .writeStringPreference(LauncherActivity.PREF_BASE_URL, "http://localhost:" + port + "/");
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity launcher = controller.get();
        for (int i = 0; i < 600 && !launcher.isFinishing() && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return controller.get();
    }

    /** The sample content, version 2, imported; MyDatabase then opens it afresh. */
    public static void install() throws Exception {
        ContentServer server = startServer();
        try {
            assertTrue("the launcher did not reach Home", launch(server.getPort()).isFinishing());
        } finally {
            server.stop();
        }
    }
}
