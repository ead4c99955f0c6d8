/*
 * Wraps Android's LocationManager to get the device's latitude and longitude and turn them into
 * address text. The constructor stores the manager and checks whether GPS is enabled.
 * startProvider must run next: it registers this object for updates and seeds the coordinates from
 * the first provider that has a last known fix. Every later fix arrives through onLocationChanged,
 * which overwrites the shared latitude and longitude fields that the getters and the Geocoder
 * lookups read. onPauseLocationUtility and onResumeLocationUtitlity remove and restore the
 * registration around the host screen's lifecycle.
 */
package com.dallatix.tsp.utilities;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationUtility implements LocationListener {
    private LocationManager locationManager;
    /**
     * Set once in the constructor and never refreshed, so it reflects the GPS state only at that
     * moment.
     */
    private boolean enabled;
    /**
     * Boxed so that null means no fix yet; both stay null until onLocationChanged first runs.
     */
    private Double longitude, latitude;
    private Activity activity;
    /**
     * The provider whose last known location seeded the coordinates. It stays null if none had
     * one, and then onResumeLocationUtitlity does nothing.
     */
    private String provider;
    private Location location;

    public LocationUtility(Activity activity){
        this.activity = activity;
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isProviderEnabled(){
        return enabled;
    }

    public void startProvider() throws Exception{
        // Uses the flag from the constructor, so GPS switched on later still leads to the
        // exception below until a new instance is made. Each fallback step registers another
        // provider without removing the earlier ones, so up to three providers can report here,
        // each at most every 1000 ms and 100 m.
        if(isProviderEnabled()){
            // Fall back from GPS to network to passive until a last known location is found
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 100, this);
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // Calling onLocationChanged directly stores the cached fix at once instead of waiting
            // for the first update.
            if(location!=null){
                provider = LocationManager.GPS_PROVIDER;
                onLocationChanged(location);
            }else{
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 100, this);
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if(location!=null){
                    provider = LocationManager.NETWORK_PROVIDER;
                    onLocationChanged(location);
                }else{
                    locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000, 100, this);
                    location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    if(location!=null){
                        provider = LocationManager.PASSIVE_PROVIDER;
                        onLocationChanged(location);
                    }
                }
            }
        }else{
            // Thrown before any registration is made, so no listener is left registered.
            throw new Exception("Use Intent for enable provider: Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS); activity.startActivity(intent);");
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        this.longitude = location.getLongitude();
        this.latitude = location.getLatitude();
    }

    /**
     * Returns the first match of a synchronous Geocoder lookup on the stored coordinates. It
     * returns null when there are no coordinates yet, when the lookup throws IOException, or when
     * nothing matches.
     */
    private Address getGeocoderAddress() {
        Address address = null;
        Geocoder geocoder = new Geocoder(this.activity, Locale.getDefault());
        if (latitude != null && longitude != null) {
            try {
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    address = addresses.get(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            address = null;
        }
        return address;
    }

    /**
     * Each getter runs a fresh lookup. The result is null when the lookup fails or the address has
     * no such field.
     */
    public String getAddress() {
        Address address = getGeocoderAddress();
        return address==null?null:address.getAddressLine(0);
    }

    /**
     * Reads the locality, exactly as getLocality does.
     */
    public String getCity() {
        Address address = getGeocoderAddress();
        return address==null?null:address.getLocality();
    }

    public String getCountry() {
        Address address = getGeocoderAddress();
        return address==null?null:address.getCountryName();
    }

    public String getLocality() {
        Address address = getGeocoderAddress();
        return address==null?null:address.getLocality();
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {
        // Registers the newly enabled provider at 5000 ms and 10 m, on top of any registrations
        // made by startProvider.
        locationManager.requestLocationUpdates(provider, 5000, 10, this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * Re-registers only the seeding provider, at a faster 400 ms and 1 m rate than startProvider
     * used.
     */
    public void onResumeLocationUtitlity(){
        if(provider!=null)
            locationManager.requestLocationUpdates(provider, 400, 1, this);
    }

    public LocationManager getLocationManager(){return this.locationManager;}

    public void onPauseLocationUtility(){
        // Removes every registration for this listener, including the fallback ones and those
        // added by onProviderEnabled.
        locationManager.removeUpdates(this);
    }

    public enum gpsStatusEnum{
        GPS_EVENT_SATELLITE_STATUS, GPS_EVENT_FIRST_FIX, GPS_EVENT_STARTED, GPS_EVENT_STOPPED
    }
}
