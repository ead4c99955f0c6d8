/*
 * Stand-in for the Estimote beacon SDK (a device, not rebuilt here): only the members the app calls.
 * A run tells it which beacons are in range through BeaconManager.reportBeaconsInRange.
 */
package com.estimote.sdk;

import java.util.UUID;

public class Beacon {
    private final UUID proximityUUID;
    private final int major;
    private final int minor;

    public Beacon(UUID proximityUUID, int major, int minor) {
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
    }

    public UUID getProximityUUID() {
        return proximityUUID;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }
}
