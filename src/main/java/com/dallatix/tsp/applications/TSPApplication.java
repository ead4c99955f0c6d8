/*
 * Ranges beacons in one UUID region once the beacon service connects, and posts a notification
 * that opens HomeActivity when the first beacon in a scan differs by major or minor from the one
 * last notified. The public static canScanBeacon flag gates this, and oldBeacon carries the last
 * notified beacon between ranging callbacks.
 */
package com.dallatix.tsp.applications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.multidex.MultiDexApplication;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;
import com.dallatix.tsp.R;
import com.dallatix.tsp.activities.HomeActivity;

import java.util.List;
import java.util.UUID;

public class TSPApplication extends MultiDexApplication {

	private BeaconManager beaconManager;
    private Region region;
    private Beacon oldBeacon;

	/**
	 * Starts false, so ranging results are ignored until it is set to true.
	 */
	public static boolean canScanBeacon = false;

	  public Typeface medium;
	  public Typeface bold;

	@Override
	public void onCreate() {
		super.onCreate();

		beaconManager = new BeaconManager(this);
        // Major and minor are null, so the region matches any beacon with this UUID.
        region = new Region("monitored region",
                UUID.fromString("09B11C5F-347D-4E1E-A5C6-61252B93FF0B"), null, null);

        beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
            @Override
            public void onServiceReady() {
                // Ranging starts inside the ready callback, once connect has reached the service.
                beaconManager.startRanging(region);
            }
        });

        beaconManager.setRangingListener(new BeaconManager.RangingListener() {
            @Override
            public void onBeaconsDiscovered(Region region, List<Beacon> beacons) {
                // An empty scan skips the loop and leaves oldBeacon as it is, so the same beacon
                // returning later notifies nothing.
                if (canScanBeacon) {
                    for (Beacon beacon : beacons) {
                        // Beacons are told apart by major and minor only, since the region already
                        // fixes the UUID. Only the first beacon of the list is compared, so two
                        // beacons in range do not take turns as oldBeacon.
                        if (oldBeacon == null || !(beacon.getMinor() == oldBeacon.getMinor() && beacon.getMajor() == oldBeacon.getMajor())) {
                            // Recorded before notifying, so the next scan with this beacon first
                            // returns early.
                            oldBeacon = beacon;
                            showNotification(getString(R.string.revealed_touch_position_title), getString(R.string.revealed_touch_position));
                            break;
                        } else {
                            // Same beacon as the last one notified: stop here.
                            return;
                        }
                    }
                }
            }
        });

	}

    public void showNotification(String title, String message) {
        Intent notifyIntent = new Intent(this, HomeActivity.class);
        // If HomeActivity is already on top, that instance is reused rather than a new one
        // started.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivities(this, 0,
                new Intent[]{notifyIntent}, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(title)
                .setContentText(message).setAutoCancel(true)
                .setContentIntent(pendingIntent).build();
        // Adds the default sound to the builder's defaults without clearing the other bits.
        notification.defaults |= Notification.DEFAULT_SOUND;
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 1 makes each notification replace the previous one rather than stack.
        notificationManager.notify(1, notification);
    }
}
