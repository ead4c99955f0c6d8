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

import java.util.Collections;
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
    private static final UUID REGION = UUID.fromString("09B11C5F-347D-4E1E-A5C6-61252B93FF0B");

    private TSPApplication app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = (TSPApplication) RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ContentFixture.install();
        // Any screen turns the scanning on.
        Robolectric.buildActivity(CreditsActivity.class).setup();
    }

    /** How many notifications a beacon seen now raises. */
    private int notificationsFor(UUID uuid, int major, int minor) {
        notifications.cancelAll();
        BeaconManager.reportBeaconsInRange(Collections.singletonList(new Beacon(uuid, major, minor)));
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
        assertEquals(0, notificationsFor(REGION, 100, 1));
        assertEquals(1, notificationsFor(REGION, 100, 2));
        assertEquals(0, notificationsFor(UUID.randomUUID(), 100, 3));
        TSPApplication.canScanBeacon = false;
        assertEquals(0, notificationsFor(REGION, 100, 1));
    }
}
