// Stand-in for the Google Maps API's OnMapReadyCallback: receives the GoogleMap of a MapView or
// SupportMapFragment.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
