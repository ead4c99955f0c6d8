/*
 * Finds the device position and turns it into address text. The constructor either opens the
 * location settings screen when GPS is off, or registers this object for updates and reads a last
 * known fix from GPS, then network, then passive. Each fix goes through onLocationChanged into the
 * latitude and longitude fields, which the address getters hand to a Geocoder. The owner should
 * call onPauseLocationUtility when pausing and onResumeLocationUtitlity when resuming, so updates
 * stop and restart with the screen.
 */
package com.dallatix.utilities.utility;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationUtility implements LocationListener {

    private Context mContext;
    private Location location; // location
    private Double latitude; // latitude
    private Double longitude; // longitude
    /**
     * Set only when a provider returns a last known fix in the constructor, so it stays null if
     * none did, and resuming then registers nothing.
     */
    private String provider; // Provider
    private LocationManager locationManager;

    public LocationUtility(Context context) {

        this.mContext = context;

        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        // getting GPS status
        boolean isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        // With GPS off, no listener is registered and latitude and longitude stay null until a
        // later fix arrives.
        if (!isGPSEnabled){
            // Open the location settings so the user can turn on the GPS
            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else {
            // Fall back from GPS to network to passive provider
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 100, this);
            // The request above only starts future updates, so a cached fix is read here to get
            // coordinates at once.
            location = locationManager
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                provider = LocationManager.GPS_PROVIDER;
                onLocationChanged(location);
            } else {
                // The GPS registration is kept, so after this line updates may come from both GPS
                // and network.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 100, this);
                location = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    provider = LocationManager.NETWORK_PROVIDER;
                    onLocationChanged(location);
                } else {
                    // Last fallback; if passive also has no cached fix, the fields stay null until
                    // an update reaches onLocationChanged.
                    locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000, 100, this);
                    location = locationManager
                            .getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    if (location != null) {
                        provider = LocationManager.PASSIVE_PROVIDER;
                        onLocationChanged(location);
                    }
                }
            }
        }
    }


    @Override
    public void onLocationChanged(Location loc) {
        longitude = loc.getLongitude();
        latitude = loc.getLatitude();
    }

    /**
     * Asks for at most one match and returns null when the geocoder finds none or fails with an
     * IOException. Latitude and longitude are unboxed here, so a fix must have been stored first.
     */
    private Address getGeocoderAddress() {
        Address loc = null;
        Geocoder gcd = new Geocoder(mContext, Locale.getDefault());
        try {
            List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                loc = addresses.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  loc;
    }

    /**
     * Each getter runs a fresh geocoder lookup; nothing is cached between calls.
     */
    public String getAddress(){
        Address loc = getGeocoderAddress();
        if(loc == null){
            return null;
        }else{
            return loc.getAddressLine(0);
        }
    }

    public String getCity(){
        Address loc = getGeocoderAddress();
        if(loc == null){
            return null;
        }else{
            return loc.getLocality();
        }
    }

    public String getCountry(){
        Address loc = getGeocoderAddress();
        if(loc == null){
            return null;
        }else{
            return loc.getCountryName();
        }
    }


    @Override
    public void onProviderDisabled(String provider) {

        Toast.makeText(mContext, "Disabilitato", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProviderEnabled(String provider) {

        Toast.makeText(mContext, "Abilitato", Toast.LENGTH_SHORT).show();


        // Registers the newly enabled provider with a 5000 ms and 10 m threshold, apart from the
        // constructor's 1000 ms and 100 m.
        locationManager.requestLocationUpdates(provider,5000,10,this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        //methods of changing situations

        //example in case of turning on / off gps or changes in quality

        Toast.makeText(mContext, "Cambio stato", Toast.LENGTH_SHORT).show();

    }


    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * Uses a tighter 400 ms and 1 m threshold than the constructor.
     */
    public void onResumeLocationUtitlity() {
        if (provider != null)
            locationManager.requestLocationUpdates(provider, 400, 1, this);
    }

    /**
     * Removes every registration this listener holds, including all providers tried in the
     * constructor.
     */
    public void onPauseLocationUtility() {
        locationManager.removeUpdates(this);
    }


}
