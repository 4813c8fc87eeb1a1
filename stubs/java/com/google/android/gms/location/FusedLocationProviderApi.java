// Stand-in for Google Play services' FusedLocationProviderApi (LocationServices.FusedLocationApi):
// location updates for a GoogleApiClient, taken from the platform's gps and network providers and
// delivered on the main looper.
package com.google.android.gms.location;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {
    FusedLocationProviderApi() {
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        PlatformLocation.requestUpdates(client.getContext(), request, listener, Looper.getMainLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        PlatformLocation.removeUpdates(client.getContext(), listener);
    }
}
