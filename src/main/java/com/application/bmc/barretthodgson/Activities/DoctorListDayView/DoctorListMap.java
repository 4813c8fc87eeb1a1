/*
 * Shows one doctor's location as a full-screen dialog with a map. onCreateView inflates the
 * layout, starts the MapView and asks it for its map asynchronously, then parses the latitude,
 * longitude and address strings from the fragment arguments into fields. onMapReady reads those
 * same fields to place a titled marker and center the camera. Callers must supply "Lati" and
 * "Longi" as parseable decimal strings, plus an "Address" used as the marker title.
 */
package com.application.bmc.barretthodgson.Activities.DoctorListDayView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.application.bmc.barretthodgson.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class DoctorListMap extends DialogFragment implements OnMapReadyCallback {
    /**
     * Kept across calls so that a view from an earlier onCreateView can be detached from its
     * parent before a new one replaces it.
     */
    View view;
    private GoogleMap mMap;
    private MapView mapView;
    String docAddress;
    Double docLati,docLongi;
    public static final String TAG = "FullScreenDialog";
    /**
     * Android recreates fragments through this no-argument constructor, so all input arrives
     * through getArguments() rather than constructor parameters.
     */
    public DoctorListMap() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set this dialog to full screen.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes a view left over from an earlier onCreateView from its parent before a fresh one
        // is inflated and stored in the field.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        /*
         The entire view of fragment is inflated
        */
        view = inflater.inflate(R.layout.doclistmap, container, false);
        mapView = (MapView) view.findViewById(R.id.mapView2);
        // MapView needs its create lifecycle call, with the saved state, before it can load a map.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        Bundle bundle = getArguments();
        // getArguments() is null if no arguments were set, and parseDouble throws on a null or
        // non-numeric string; "24.5" becomes 24.5.
        docLati = Double.parseDouble(bundle.getString("Lati"));
        docLongi =  Double.parseDouble(bundle.getString("Longi"));
        docAddress = bundle.getString("Address");

        return view;
    }

    // The MapView gets each lifecycle call of this fragment, as it needs them to show the map.
    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }


    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
        LatLng latLng = new LatLng( docLati,docLongi );
        // The address becomes the marker's title.
        Marker marker = mMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title(docAddress));
        // Opens the title bubble straight away, without waiting for a tap on the marker.
        marker.showInfoWindow();
        // Centers on the marker at zoom level 15 in one jump, with no animation.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }
}
