/*
 * Gathers the helpers that the game tests share. installContent puts the sample content in place
 * and grants location and camera permissions; call it before building any screen. openGame goes
 * from Home's games button into the chooser and then to the game. Each hop goes through started,
 * which takes the intent the previous screen launched, checks its target class and builds that
 * activity from it. tap clicks grid cells, clearImages edits the installed content database in
 * place, and assertDialogCloses checks the latest dialog and that its neutral button finishes the
 * screen.
 */
package com.dallatix.tsp.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.GridView;

import com.dallatix.tsp.ContentFixture;
import com.dallatix.tsp.R;
import com.dallatix.tsp.activities.ChooseGameActivity;
import com.dallatix.tsp.activities.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Steps the games' tests share: the sample content, the way from Home to a game, taps and dialogs.
 */
public class GameSteps {

    /**
     * Run this from each test's setup, before any activity exists.
     */
    public static void installContent() throws Exception {
        ContentFixture.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
    }

    /**
     * The next started intent is popped from the given screen and the activity is built from that
     * same intent, so its extras arrive. If nothing was started the intent is null and the test
     * fails here.
     */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Home's games button, then the chooser's button for the game. */
    public static <T extends Activity> T openGame(int button, Class<T> type) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // This holds only on screens where Home shows the games container. The game tests run
        // under a large-land configuration for that reason.
        assertEquals(View.VISIBLE, home.findViewById(R.id.containerGames).getVisibility());
        home.findViewById(R.id.txtGame).performClick();
        ChooseGameActivity chooser = started(home, ChooseGameActivity.class);
        chooser.findViewById(button).performClick();
        return started(chooser, type);
    }

    /**
     * The click passes a null view and uses the position as the id, so this suits only item
     * listeners that read the position.
     */
    public static void tap(Activity activity, int grid, int position) {
        ((GridView) activity.findViewById(grid)).performItemClick(null, position, position);
    }

    /** Empties the image names of the content rows the SQL condition picks. */
    public static void clearImages(String where) {
        // The content database is opened read-write at its path under the app's external files
        // folder.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getExternalFilesDir(null)
                + "/CMS_Data/tsp.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
        // The condition is spliced into the SQL as raw text, so callers pass a whole expression.
        // For example, "1" matches every row.
        db.execSQL("update PoiContentToLanguage set PoiContentImage = '' where " + where);
        // The handle is closed before the screen under test opens the same file.
        db.close();
    }

    /** Checks the latest dialog's title and message, then that its button closes the screen. */
    public static void assertDialogCloses(Activity activity, String title, String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // The dialogs under test must offer a neutral button. The looper is idled so the click's
        // handling runs before isFinishing is checked.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
