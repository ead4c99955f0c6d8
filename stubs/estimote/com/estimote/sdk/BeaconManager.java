/*
 * Stand-in for the Estimote beacon SDK (a device, not rebuilt here): only the members the app calls.
 * A run tells it which beacons are in range through BeaconManager.reportBeaconsInRange.
 */
package com.estimote.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BeaconManager {
    private static final List<WeakReference<BeaconManager>> managers = new ArrayList<>();

    private final List<Region> rangedRegions = new ArrayList<>();
    private RangingListener rangingListener;

    public interface ServiceReadyCallback {
        void onServiceReady();
    }

    public interface RangingListener {
        void onBeaconsDiscovered(Region region, List<Beacon> beacons);
    }

    public BeaconManager(Context context) {
        synchronized (managers) {
            managers.add(new WeakReference<>(this));
        }
    }

    /** There is no service to bind here: it is ready at once. */
    public void connect(ServiceReadyCallback callback) {
        callback.onServiceReady();
    }

    public void startRanging(Region region) {
        rangedRegions.add(region);
    }

    public void setRangingListener(RangingListener listener) {
        rangingListener = listener;
    }

    /**
     * What the device sees: every started ranging gets, on the main thread, the beacons that its
     * region matches.
     */
    public static void reportBeaconsInRange(List<Beacon> beacons) {
        List<BeaconManager> live = new ArrayList<>();
        synchronized (managers) {
            for (WeakReference<BeaconManager> ref : managers) {
                if (ref.get() != null) {
                    live.add(ref.get());
                }
            }
        }
        for (final BeaconManager manager : live) {
            for (final Region region : manager.rangedRegions) {
                final List<Beacon> matching = new ArrayList<>();
                for (Beacon beacon : beacons) {
                    if (region.matches(beacon)) {
                        matching.add(beacon);
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (manager.rangingListener != null) {
                            manager.rangingListener.onBeaconsDiscovered(region, matching);
                        }
                    }
                });
            }
        }
    }
}
