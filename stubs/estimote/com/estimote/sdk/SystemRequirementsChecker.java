/*
 * Stand-in for the Estimote beacon SDK (a device, not rebuilt here): only the members the app calls.
 * A run tells it which beacons are in range through BeaconManager.reportBeaconsInRange.
 */
package com.estimote.sdk;

import android.app.Activity;

public class SystemRequirementsChecker {
    /** Nothing to ask for here: the permissions come from the app itself. */
    public static boolean checkWithDefaultDialogs(Activity activity) {
        return true;
    }
}
