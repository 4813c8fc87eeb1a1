// Part of the stand-in for Google Play services' fused location provider (not a Play services
// class): hands requests on to the platform's LocationManager (providers gps and network).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

final class PlatformLocation {
    private static final String[] UPDATE_PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static final Map<LocationListener, android.location.LocationListener> REGISTERED = new HashMap<>();

    private PlatformLocation() {
    }

    static LocationManager manager(Context context) {
        return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known location over the enabled providers, or null. */
    static Location lastKnown(Context context) {
        LocationManager lm = manager(context);
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    /** Registers a platform listener on the gps and network providers, delivering on looper. */
    static void register(Context context, long minTimeMs, float minDistanceM,
                         android.location.LocationListener listener, Looper looper) {
        LocationManager lm = manager(context);
        for (String provider : UPDATE_PROVIDERS) {
            try {
                if (lm.getAllProviders().contains(provider)) {
                    lm.requestLocationUpdates(provider, minTimeMs, minDistanceM, listener, looper);
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission or no such provider: this provider gives no updates.
            }
        }
    }

    /** Starts updates for listener, replacing an earlier request of the same listener. */
    static synchronized void requestUpdates(Context context, LocationRequest request,
                                            final LocationListener listener, Looper looper) {
        removeUpdates(context, listener);
        android.location.LocationListener platform = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        REGISTERED.put(listener, platform);
        register(context, request.getFastestInterval(), request.getSmallestDisplacement(), platform,
                looper == null ? Looper.getMainLooper() : looper);
    }

    static synchronized void removeUpdates(Context context, LocationListener listener) {
        android.location.LocationListener platform = REGISTERED.remove(listener);
        if (platform != null) {
            manager(context).removeUpdates(platform);
        }
    }
}
