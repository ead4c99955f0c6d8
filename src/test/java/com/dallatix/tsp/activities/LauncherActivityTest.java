/*
 * Runs LauncherActivity through ContentFixture against the content server or a closed port. The
 * cases are a first start that downloads and imports version 2, a second start that finds it
 * current, a start with the server down after content is installed, and a start with the server
 * down and nothing installed, which shows an alert. Each successful case ends with HomeActivity
 * started and the launcher finishing.
 */
package com.dallatix.tsp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallatix.tsp.ContentFixture;
import com.dallatix.tsp.R;
import com.dallatix.tsp.customMout.MyDatabase;

import contentserver.ContentServer;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * Returns a port that was free and is closed again once the socket closes, so connections to
     * it are refused.
     */
    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static void assertOpensHome(LauncherActivity launcher) {
        // getNextStartedActivity takes the next recorded intent, so each call checks one start.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void firstStartDownloadsAndImportsThenHomeShowsVersionTwo() throws Exception {
        // The imported content sits under CMS_Data in the app's external files dir, with images in
        // Data and the tsp.sqlite database beside them.
        File cms = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "CMS_Data");
        ContentServer server = ContentFixture.startServer();
        try {
            LauncherActivity launcher = ContentFixture.launch(server.getPort());
            assertOpensHome(launcher);
            // A completed import leaves the completion text in place and the progress bar full.
            assertEquals("Operazione completata", ((TextView) launcher.findViewById(R.id.txtOperation)).getText().toString());
            ProgressBar progress = launcher.findViewById(R.id.progressBar);
            assertEquals(progress.getMax(), progress.getProgress());
            assertTrue(new File(cms, "Data/thumb_23.png").exists());
            assertEquals(2, MyDatabase.getInstance(launcher).getVersion());
            // Opens the imported database read-only and apart from MyDatabase to check that a link
            // row was stored with its link type.
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(cms, "tsp.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor link = db.rawQuery("select LinkType from Link where Url = ?", new String[]{"https://www.booking.com/lighthouse"})) {
                assertTrue(link.moveToFirst());
                assertEquals("BOOKING", link.getString(0));
            }

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
            // A Home built right after the import shows all four POIs.
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            GridView grid = home.findViewById(R.id.listView);
            assertEquals(4, grid.getAdapter().getCount());

            // Second start: already up to date.
            assertOpensHome(ContentFixture.launch(server.getPort()));
            // The second start leaves MyDatabase at version 2.
            assertEquals(2, MyDatabase.getInstance(launcher).getVersion());
        } finally {
            server.stop();
        }
        // Server down with content here: Home opens on it.
        assertOpensHome(ContentFixture.launch(closedPort()));
    }

    @Test
    public void serverDownWithoutContentShowsTheAlertThatClosesTheApp() throws Exception {
        LauncherActivity launcher = ContentFixture.launch(closedPort());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // With no server and nothing installed, the alert shows content_error. The launcher stays
        // open until the neutral button is pressed and the looper has run.
        assertEquals(launcher.getString(R.string.content_error), shadowOf(alert).getMessage().toString());
        assertFalse(launcher.isFinishing());
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(launcher.isFinishing());
    }
}
