/*
 * Checks the notifications the application raises when beacons are reported in range. Before each
 * test the sample content is installed and a screen is built, which turns scanning on. The helper
 * clears all notifications, reports a set of beacons, runs the main looper and counts what was
 * posted. One test checks a first beacon's notification: its title, its text, and the Home screen
 * its intent opens. The other walks a sequence of reports: repeats, another minor, a foreign UUID,
 * a pair, and the static scanning flag turned off.
 */
package com.dallatix.tsp.applications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dallatix.tsp.ContentFixture;
import com.dallatix.tsp.R;
import com.dallatix.tsp.activities.CreditsActivity;
import com.dallatix.tsp.activities.HomeActivity;
import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;

import java.util.Arrays;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TSPApplicationTest {
    /**
     * Beacons of the region carry this UUID. A random UUID gives a beacon outside the region.
     */
    private static final UUID REGION = UUID.fromString("09B11C5F-347D-4E1E-A5C6-61252B93FF0B");

    private TSPApplication app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // The cast holds because the test runner creates the application class that the manifest
        // declares.
        app = (TSPApplication) RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ContentFixture.install();
        // Any screen turns the scanning on.
        Robolectric.buildActivity(CreditsActivity.class).setup();
    }

    private int notificationsFor(UUID uuid, int major, int minor) {
        return notificationsFor(new Beacon(uuid, major, minor));
    }

    /** How many notifications the beacons seen now raise. */
    private int notificationsFor(Beacon... beacons) {
        // Earlier notifications are cancelled first, so the count covers only what this one report
        // raised.
        notifications.cancelAll();
        // The main looper is idled after the report, so any work the report posts runs before the
        // count is taken.
        BeaconManager.reportBeaconsInRange(Arrays.asList(beacons));
        ShadowLooper.idleMainLooper();
        return shadowOf(notifications).size();
    }

    @Test
    public void aNewBeaconRaisesTheNotificationThatOpensHome() {
        assertEquals(1, notificationsFor(REGION, 100, 1));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.revealed_touch_position_title), shadowOf(notification).getContentTitle().toString());
        assertEquals(app.getString(R.string.revealed_touch_position), shadowOf(notification).getContentText().toString());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void onlyAnotherBeaconOfTheRegionRaisesOneWhileScanningIsOn() {
        assertEquals(1, notificationsFor(REGION, 100, 1));
        // The same beacon reported again raises nothing. The same major with minor 2 counts as
        // another beacon and raises one.
        assertEquals(0, notificationsFor(REGION, 100, 1));
        assertEquals(1, notificationsFor(REGION, 100, 2));
        // A beacon with a foreign UUID raises nothing.
        assertEquals(0, notificationsFor(UUID.randomUUID(), 100, 3));
        // Two beacons in range together: one notification, not one each ranging.
        assertEquals(1, notificationsFor(new Beacon(REGION, 100, 1), new Beacon(REGION, 100, 2)));
        assertEquals(0, notificationsFor(new Beacon(REGION, 100, 1), new Beacon(REGION, 100, 2)));
        // With the static flag cleared, the report raises nothing at all.
        TSPApplication.canScanBeacon = false;
        assertEquals(0, notificationsFor(REGION, 100, 1));
    }
}
