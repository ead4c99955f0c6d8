/*
 * Tests LocationUtility under Robolectric by setting the shadow LocationManager's providers and
 * last fixes before each LocationUtility is built. A custom Geocoder shadow answers with one fixed
 * address that embeds the coordinates it was asked about, so the address, city and country getters
 * can be checked. Without that shadow, the address comes back null. The provider state set through
 * the shared shadow carries over within a test, and the second test relies on this when it turns
 * GPS off.
 */
package com.dallatix.utilities.utility;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the shadow of the application's LocationManager. The enabled providers and last
     * known fixes set here are what each new LocationUtility reads.
     */
    private final ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));

    /** The geocoder (ShadowGeocoder answers per instance; LocationUtility makes its own). */
    @Implements(Geocoder.class)
    public static class DuomoGeocoder {
        /**
         * This replaces Geocoder.getFromLocation in tests that list the class in Config shadows.
         * It ignores maxResults and returns a single address whose first line embeds the
         * coordinates, so a test can tell which fix was geocoded.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ITALY);
            // Doubles print in their shortest form, so 45.5 and 9.25 give the line "Duomo
            // 45.5,9.25, …" that the GPS test expects.
            address.setAddressLine(0, "Duomo " + latitude + "," + longitude + ", 20122 Milano MI, Italia");
            address.setLocality("Milano");
            address.setCountryName("Italia");
            return Collections.singletonList(address);
        }
    }

    /**
     * Stores a last known location for one provider, with only latitude and longitude set.
     */
    private void fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        locations.setLastKnownLocation(provider, location);
    }

    /** With GPS on, its last fix is the position, and the geocoder's address gives its parts. */
    @Test
    @Config(shadows = DuomoGeocoder.class)
    public void positionAndAddressFromGps() {
        locations.setProviderEnabled(GPS_PROVIDER, true);
        // Only the GPS provider gets a fix, so the position that is read must come from it.
        fix(GPS_PROVIDER, 45.5, 9.25);
        LocationUtility location = new LocationUtility(app);
        // The delta is zero because the stored 45.5 is expected back exactly.
        assertEquals(45.5, location.getLatitude(), 0);
        assertEquals("Duomo 45.5,9.25, 20122 Milano MI, Italia", location.getAddress());
        assertEquals("Milano", location.getCity());
        assertEquals("Italia", location.getCountry());
    }

    /** No GPS fix falls back to the network's; GPS off opens the location settings instead. */
    @Test
    public void fallsBackToNetworkAndAsksForGps() {
        // GPS is on but holds no fix; only the network provider has one, at 41.9, 12.5.
        locations.setProviderEnabled(GPS_PROVIDER, true);
        fix(NETWORK_PROVIDER, 41.9, 12.5);
        LocationUtility network = new LocationUtility(app);
        assertEquals(41.9, network.getLatitude(), 0);
        // This test installs no geocoder shadow, so no address is resolved and the getter gives
        // null.
        assertNull(network.getAddress());

        // With GPS now off, the next LocationUtility reports no latitude. Instead it starts the
        // system screen for location sources, which is recorded on the application's shadow.
        locations.setProviderEnabled(GPS_PROVIDER, false);
        assertNull(new LocationUtility(app).getLatitude());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
