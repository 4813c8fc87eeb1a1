package com.application.bmc.barretthodgson.ConnectivityAndDate;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * A platform LocationListener that keeps the latest fix in lat and lng (0 until the first fix).
 * The fields are volatile because other threads poll them.
 */
public class MyLocationListener implements LocationListener {

    public volatile double lat;
    public volatile double lng;

    public MyLocationListener() {
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
