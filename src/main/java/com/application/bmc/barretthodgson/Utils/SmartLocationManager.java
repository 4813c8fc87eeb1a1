package com.application.bmc.barretthodgson.Utils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Fetches the device location with the platform LocationManager and hands every fix to a
 * LocationManagerInterface. Fetching starts in the constructor; fixes are delivered on the main
 * thread. Without the location permission, or without the providers, nothing is delivered.
 */
public class SmartLocationManager implements LocationListener {

    /** providerType: the GPS provider only. */
    private static final int GPS_PROVIDER_ONLY = 0;
    /** providerType: the network provider only. */
    private static final int NETWORK_PROVIDER_ONLY = 1;
    /** providerType: both the GPS and the network provider. */
    private static final int ALL_PROVIDERS = 2;

    private final LocationManagerInterface mLocationFetchListener;
    private final long mFastestInterval;
    private Location mLastLocation;
    private long mLastDeliveryTime;

    /**
     * @param context          used to reach the LocationManager
     * @param activity         the screen that asked (not needed by the platform providers)
     * @param listener         receives every fix
     * @param providerType     0 = GPS only, 1 = network only, 2 = both
     * @param priority         requested accuracy, 100 = high; the platform providers take no
     *                         priority, so the provider type alone decides
     * @param interval         minimum time between fixes of one provider, in ms
     * @param fastestInterval  minimum time between two fixes handed to the listener, in ms
     * @param minDistance      minimum distance between fixes of one provider, in metres
     */
    public SmartLocationManager(Context context, Activity activity, LocationManagerInterface listener,
                                int providerType, int priority, long interval, long fastestInterval,
                                int minDistance) {
        mLocationFetchListener = listener;
        mFastestInterval = fastestInterval;

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        if (providerType == GPS_PROVIDER_ONLY || providerType == ALL_PROVIDERS) {
            request(locationManager, LocationManager.GPS_PROVIDER, interval, minDistance);
        }
        if (providerType == NETWORK_PROVIDER_ONLY || providerType == ALL_PROVIDERS) {
            request(locationManager, LocationManager.NETWORK_PROVIDER, interval, minDistance);
        }
    }

    private void request(LocationManager locationManager, String provider, long interval, int minDistance) {
        try {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, interval, minDistance, this,
                        Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // No location permission: no fixes.
        } catch (IllegalArgumentException e) {
            // The provider is not available on this device.
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // A fix that arrives sooner than the fastest interval after the last delivered one (for
        // example from the second provider) is skipped.
        if (mLastLocation != null && now - mLastDeliveryTime < mFastestInterval) {
            return;
        }
        Location old = mLastLocation;
        mLastLocation = location;
        mLastDeliveryTime = now;
        if (mLocationFetchListener != null) {
            mLocationFetchListener.locationFetched(location, old, location.getProvider(), "");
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
