/*
 * Stand-in for the Google Maps Android API (a renderer and a service, not rebuilt here): only the
 * members the app calls, keeping what it is given so that a run can read it back.
 */
package com.google.android.gms.maps.model;

/** The default marker, tinted with a hue in degrees. */
public final class BitmapDescriptor {
    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
