/*
 * Checks three IntentUtility helpers against a Robolectric activity whose shadow records each
 * activity it starts. openURL turns a link into a view intent, openApp launches a package's entry
 * screen or throws, and refreshActivity finishes the screen and starts a given class with string
 * extras. Each getNextStartedActivity call takes one recorded intent off the queue, so the
 * assertions read the starts in the order the helpers made them.
 */
package com.dallatix.utilities.utility;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dallatix.tsp.activities.CreditsActivity;
import com.dallatix.tsp.activities.LauncherActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilityTest {
    /**
     * The activity is taken through setup so that it can start and finish other screens. JUnit
     * builds a new test instance per test method, so each test gets its own activity and its own
     * queue of starts.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ShadowActivity started = shadowOf(activity);

    /** http:// is added only when missing; a null link opens nothing. */
    @Test
    public void openUrlAddsHttpWhenMissing() {
        // Leading and trailing spaces are gone from the result, and the scheme is put in front of
        // the bare host.
        IntentUtility.openURL(activity, " www.tripadvisor.it ");
        assertEquals("http://www.tripadvisor.it", started.getNextStartedActivity().getDataString());
        // A link that already has a scheme, here https, comes back unchanged.
        IntentUtility.openURL(activity, "https://www.booking.com");
        assertEquals("https://www.booking.com", started.getNextStartedActivity().getDataString());
        // Null starts nothing, so the queue is empty and the next start is null.
        IntentUtility.openURL(activity, null);
        assertNull(started.getNextStartedActivity());
    }

    /** An installed app opens at its launcher; a missing one throws. */
    @Test
    public void openAppStartsAnInstalledApp() throws Exception {
        // The test's own package is installed under Robolectric, and the assertion expects its
        // launch intent to resolve to LauncherActivity.
        IntentUtility.openApp(activity, activity.getPackageName());
        assertEquals(LauncherActivity.class.getName(),
                started.getNextStartedActivity().getComponent().getClassName());
        // A package the package manager does not know makes openApp throw instead of starting
        // anything.
        assertThrows(PackageManager.NameNotFoundException.class,
                () -> IntentUtility.openApp(activity, "com.esempio.assente"));
    }

    /** The screen finishes and a new one starts with the given extras. */
    @Test
    public void refreshActivityPassesTheExtras() {
        // One extra is passed, sheetId mapped to the string 12, and it must arrive as a string
        // extra on the new intent.
        IntentUtility.refreshActivity(activity, CreditsActivity.class, Collections.singletonMap("sheetId", "12"));
        Intent intent = started.getNextStartedActivity();
        // Refreshing finishes the old screen, so isFinishing is true.
        assertTrue(activity.isFinishing());
        assertEquals(CreditsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("12", intent.getStringExtra("sheetId"));
    }
}
