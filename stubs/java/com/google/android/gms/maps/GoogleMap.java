// Stand-in for the Google Maps API's GoogleMap: keeps the markers and camera it is given (its
// MapView draws them as text) and, with my-location enabled, follows the device's location
// through the fused location stand-in (platform gps/network providers).
package com.google.android.gms.maps;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final MapView view;
    private final FusedLocationProviderClient locationClient;
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private boolean myLocationEnabled;
    private boolean attached;
    private boolean following;
    private Location myLocation;
    private OnMyLocationButtonClickListener buttonListener;
    private OnMyLocationChangeListener changeListener;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
            if (changeListener != null) {
                changeListener.onMyLocationChange(location);
            }
            view.invalidate();
        }
    };

    GoogleMap(MapView view) {
        this.view = view;
        locationClient = LocationServices.getFusedLocationProviderClient(view.getContext());
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target, update.zoom);
        view.invalidate();
    }

    /** Moves at once (no animation). */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.setMyLocationButtonVisible(enabled);
        updateFollowing();
        view.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** With my-location enabled: the newest fix received, else the last known one; otherwise null. */
    public Location getMyLocation() {
        if (!myLocationEnabled) {
            return null;
        }
        return myLocation != null ? myLocation : locationClient.getLastLocation().getResult();
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        buttonListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        changeListener = listener;
    }

    /** The markers on the map, oldest first (not in the real API; for tests). */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** The my-location button: the listener may consume the click, else the camera goes to the fix. */
    void onMyLocationButtonClicked() {
        if (buttonListener != null && buttonListener.onMyLocationButtonClick()) {
            return;
        }
        Location l = getMyLocation();
        if (l != null) {
            moveCamera(new CameraUpdate(new LatLng(l.getLatitude(), l.getLongitude()), camera.zoom));
        }
    }

    void setAttached(boolean attached) {
        this.attached = attached;
        updateFollowing();
    }

    /** Location updates run while my-location is enabled and the view is attached. */
    private void updateFollowing() {
        boolean follow = myLocationEnabled && attached;
        if (follow == following) {
            return;
        }
        following = follow;
        if (follow) {
            LocationRequest request = new LocationRequest().setInterval(1000).setFastestInterval(1000)
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationClient.requestLocationUpdates(request, locationListener, Looper.getMainLooper());
        } else {
            locationClient.removeLocationUpdates(locationListener);
        }
    }
}
