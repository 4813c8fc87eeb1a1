/*
 * Shows a full-screen map dialog where the user confirms a position, then broadcasts it with
 * action "Updatedetailadmins" along with a mock-location flag and a list of package names.
 * onCreateView reads the starting position, a contact position, the mock flag and the package list
 * from the fragment arguments, and loads known package names from the database. onMapReady places
 * one marker and wires the yes, no and refresh buttons. Refreshing, or a location change after the
 * my-location button is pressed, rebinds yes so that it sends the newest fix, rechecks mock status
 * through fakeCallDetection and adds "check" true. latitude and longitude are shared by all these
 * callbacks.
 */
package com.application.bmc.barretthodgson.Activities;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.application.bmc.barretthodgson.Models.PackageName;
import com.application.bmc.barretthodgson.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class MapsActivity extends DialogFragment implements
        OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener {

    private GoogleMap mMap;
    /**
     * Latest device position read from the map. Both are 0.0 until a fix is read, and the code
     * treats a 0 in either one as no fix.
     */
    public double latitude, longitude;
    /**
     * The from-plan pair comes in as Lati/Longi and is sent back on confirm. The doctor pair comes
     * from ContactLati/ContactLongi; when either is 0 the map shows the own position instead.
     */
    public double fromfragplannlatitude, fromfragplannlongitude, doctorLatitude, doctorLongitude;
    /**
     * Received as isMock and echoed in the broadcast. On API 23+ it is overwritten from the fix's
     * extras when yes is pressed after a refresh or location change.
     */
    public boolean isMockEnables;
    /**
     * Comma-separated package names, rebuilt by fakeCallDetection from appsMain minus
     * packageNamesList.
     */
    public String applicationPackages;
    public static final String TAG = "FullScreenDialog";
    SupportMapFragment mapFragment;
    ImageView locationrefresh;
    TextView name, id;
    SharedPreferences sharedPreferences;
    View view;
    Button yes, no;
    LatLng currentPosition;
    Bundle extras;
    /**
     * Package names read from the local database. fakeCallDetection leaves out any app listed
     * here.
     */
    ArrayList<String> packageNamesList = new ArrayList<>();
    Database db;
    /**
     * Filled by getGrantedPermissions with packages that request ACCESS_MOCK_LOCATION, and reset
     * at the start of each fakeCallDetection.
     */
    ArrayList appsMain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not retained, so the fragment is recreated rather than kept across configuration
        // changes.
        setRetainInstance(false);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    /**
     * Replaces packageNamesList with the names the database returns. The database is open only
     * around the read, and is closed before the copy loop.
     */
    private void FillPackageName() {
        db = new Database(getActivity());
        packageNamesList = new ArrayList<>();
        db.open();
        ArrayList<PackageName> list = db.getPackageName();
        db.close();
        for (int i = 0; i < list.size(); i++) {
            packageNamesList.add(list.get(i).getPackageName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Detaches a view left from an earlier call from its parent before a new one is
            // inflated.
            if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
            view = inflater.inflate(R.layout.activity_maps, container, false);
            // The map is a nested fragment declared in the layout. getMapAsync leads to
            // onMapReady, and that is where the buttons get their listeners.
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);

            yes = view.findViewById(R.id.yes);
            no = view.findViewById(R.id.no);
            locationrefresh = view.findViewById(R.id.getLocation);
            name = view.findViewById(R.id.name);
            id = view.findViewById(R.id.login);
            sharedPreferences = getActivity().getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
            name.setText(sharedPreferences.getString("username", ""));
            id.setText(sharedPreferences.getString("MobileNumber", ""));
            // Missing keys give 0.0 for the doubles, false for isMock and null for the package
            // string. A null arguments bundle throws here and lands in the catch.
            fromfragplannlatitude = getArguments().getDouble("Lati");
            fromfragplannlongitude = getArguments().getDouble("Longi");
            doctorLatitude = getArguments().getDouble("ContactLati");
            doctorLongitude = getArguments().getDouble("ContactLongi");
            isMockEnables = getArguments().getBoolean("isMock");
            applicationPackages = getArguments().getString("ApplicationPackages");
            FillPackageName();
            Log.d("logcheck2", fromfragplannlatitude + "," + fromfragplannlongitude);
        } catch (Exception e) {
            // Any failure while building the view closes the dialog by popping the back stack.
            // Whatever view was assigned, possibly null, is still returned.
            getActivity().getSupportFragmentManager().popBackStack();
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // commitAllowingStateLoss lets the removal run even after state has been saved. Errors are
        // only logged here, but not in onDestroy.
        if (mapFragment != null) {
            try {
                getChildFragmentManager().beginTransaction().remove(mapFragment).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapFragment != null) {
            getChildFragmentManager().beginTransaction().remove(mapFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Without fine or coarse location permission the method returns early. The map then has no
        // markers, and yes, no and refresh have no listeners.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
        mMap.setOnMyLocationButtonClickListener(this);
        // The contact position is used only when both of its coordinates are nonzero; otherwise
        // the passed-in position gets an azure marker. Either way the camera jumps there at zoom
        // 15.
        if (doctorLatitude != 0 && doctorLongitude != 0) {
            LatLng doctorPosition = new LatLng(doctorLatitude, doctorLongitude);
            mMap.addMarker(new MarkerOptions().position(doctorPosition).title("Doctor Location"));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(doctorPosition, (float) 15.0));
        } else {
            LatLng ownPosition = new LatLng(fromfragplannlatitude, fromfragplannlongitude);
            mMap.addMarker(new MarkerOptions().position(ownPosition).title("Your location").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ownPosition, (float) 15.0));
        }
        // If the map has no fix yet, latitude and longitude keep their current values.
        if (mMap.getMyLocation() != null) {
            latitude = mMap.getMyLocation().getLatitude();
            longitude = mMap.getMyLocation().getLongitude();
        }

        // First yes handler: it sends the live fix if one was read, otherwise the passed-in
        // position. The mock flag and package list are sent as received, and no "check" extra is
        // added.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (latitude != 0 && longitude != 0) {
                    fromfragplannlatitude = latitude;
                    fromfragplannlongitude = longitude;
                }
                getActivity().getSupportFragmentManager().popBackStack();
                Intent intentContact = new Intent("Updatedetailadmins");
                intentContact.putExtra("Lati", fromfragplannlatitude);
                intentContact.putExtra("Longi", fromfragplannlongitude);
                intentContact.putExtra("isMock", isMockEnables);
                intentContact.putExtra("ApplicationPackages", applicationPackages);
                getActivity().sendBroadcast(intentContact);
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        // Refresh reads the map's current fix. If getMyLocation() is null the exception is caught
        // and nothing changes.
        locationrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    latitude = mMap.getMyLocation().getLatitude();
                    longitude = mMap.getMyLocation().getLongitude();
                    if (latitude != 0 && longitude != 0) {
                        // clear() removes every marker, so one is redrawn: the contact in red if
                        // set, else the device position in azure. The camera animates to the
                        // device position in both cases.
                        mMap.clear();
                        if (doctorLatitude != 0 && doctorLongitude != 0) {
                            LatLng doctorPosition = new LatLng(doctorLatitude, doctorLongitude);
                            mMap.addMarker(new MarkerOptions().position(doctorPosition).title("Doctor Location").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                        } else {
                            LatLng ownPosition = new LatLng(latitude, longitude);
                            mMap.addMarker(new MarkerOptions().position(ownPosition).title("Your location").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
                        }
                        currentPosition = new LatLng(latitude, longitude);
                        CameraUpdate zoom = CameraUpdateFactory.newLatLngZoom(currentPosition, (float) 15.0);
                        mMap.animateCamera(zoom);
                        // The extras of this fix are kept for the mock check done when yes is
                        // pressed.
                        extras = mMap.getMyLocation().getExtras();
                        // Replaces the yes listener, so confirming now sends this fix with "check"
                        // true.
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                boolean isMock = false;
                                // On API 23+ the flag comes from the stored fix's "mockLocation"
                                // extra, and is false when there are no extras. Below 23 the flag
                                // is left for fakeCallDetection to set from the system setting.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    isMock = extras != null && extras.getBoolean("mockLocation", false);
                                    isMockEnables = isMock;
                                }
                                // Runs after isMockEnables is set, because on API 23+
                                // fakeCallDetection scans apps only when the flag is true. It also
                                // rewrites applicationPackages before that value goes into the
                                // intent.
                                fakeCallDetection();
                                fromfragplannlatitude = latitude;
                                fromfragplannlongitude = longitude;
                                getActivity().getSupportFragmentManager().popBackStack();
                                Intent intentContact = new Intent("Updatedetailadmins");
                                intentContact.putExtra("Lati", fromfragplannlatitude);
                                intentContact.putExtra("Longi", fromfragplannlongitude);
                                intentContact.putExtra("isMock", isMockEnables);
                                intentContact.putExtra("check", true);
                                intentContact.putExtra("ApplicationPackages", applicationPackages);
                                getActivity().sendBroadcast(intentContact);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing closes the dialog, so it does not survive the app going to the background.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // The button only installs a location-change listener. Each later non-null fix with
        // nonzero coordinates redraws the marker, moves the camera and rebinds yes, the same way
        // refresh does.
        mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                if (location != null) {
                    try {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        if (latitude != 0 && longitude != 0) {
                            mMap.clear();
                            if (doctorLatitude != 0 && doctorLongitude != 0) {
                                LatLng doctorPosition = new LatLng(doctorLatitude, doctorLongitude);
                                mMap.addMarker(new MarkerOptions().position(doctorPosition).title("Doctor Location").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                            } else {
                                LatLng ownPosition = new LatLng(latitude, longitude);
                                mMap.addMarker(new MarkerOptions().position(ownPosition).title("Your location").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
                            }
                            currentPosition = new LatLng(latitude, longitude);
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, (float) 15.0));
                            extras = location.getExtras();
                            location.isFromMockProvider();
                            location.getProvider();
                            yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    boolean isMock = false;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        isMock = extras != null && extras.getBoolean("mockLocation", false);
                                        isMockEnables = isMock;
                                    }
                                    fakeCallDetection();
                                    fromfragplannlatitude = latitude;
                                    fromfragplannlongitude = longitude;
                                    getActivity().getSupportFragmentManager().popBackStack();
                                    Intent intentContact = new Intent("Updatedetailadmins");
                                    intentContact.putExtra("Lati", fromfragplannlatitude);
                                    intentContact.putExtra("Longi", fromfragplannlongitude);
                                    intentContact.putExtra("isMock", isMockEnables);
                                    intentContact.putExtra("check", true);
                                    intentContact.putExtra("ApplicationPackages", applicationPackages);
                                    getActivity().sendBroadcast(intentContact);

                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Returning false lets the map also perform its default move to the user's location.
        return false;
    }

    // Collects installed packages that request mock location access and are not in the known package list
    public void fakeCallDetection() {
        appsMain = new ArrayList();
        try {
            // On API 23+ the scan runs only if isMockEnables is already true, and it counts every
            // app that requests mock location. Below 23 the "mock_location" secure setting sets
            // the flag, and an app counts only if one of its services is started.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isMockEnables) {
                    appsMain = new ArrayList<>();
                    List<ApplicationInfo> packs = getActivity().getPackageManager().getInstalledApplications(0);
                    for (int i = 0; i < packs.size(); i++) {
                        ApplicationInfo p = packs.get(i);
                        getGrantedPermissions(p.packageName, true);
                    }


                }
            } else {
                if (Settings.Secure.getString(getActivity().getContentResolver(), "mock_location").equals("0")) {
                    isMockEnables = false;
                } else {
                    isMockEnables = true;
                    appsMain = new ArrayList<>();
                    List<ApplicationInfo> packs = getActivity().getPackageManager().getInstalledApplications(0);
                    for (int i = 0; i < packs.size(); i++) {
                        ApplicationInfo p = packs.get(i);
                        getGrantedPermissions(p.packageName, false);
                    }
                }
            }
        } catch (Exception e) {
        }
        // Example: with appsMain [a, b, c] and b known, the loop builds "a,c". With c known
        // instead, it builds "a,b," and the trim gives "a,b".
        applicationPackages = "";
        for (int i = 0; i < appsMain.size(); i++) {
            if (packageNamesList.indexOf(appsMain.get(i)) == -1) {
                // The comma test looks at the position in appsMain, not in the filtered output, so
                // a comma left at the end, when the last app is a known one, is cut after the loop.
                if (i + 1 != appsMain.size()) {
                    applicationPackages = applicationPackages + appsMain.get(i) + ",";
                } else {
                    applicationPackages = applicationPackages + appsMain.get(i);
                }
            }
        }
        if (applicationPackages.endsWith(","))
            applicationPackages = applicationPackages.substring(0, applicationPackages.length() - 1);
    }

    /**
     * Returns every permission the package requests. As a side effect it adds the package to
     * appsMain when ACCESS_MOCK_LOCATION is among them: always if isChecked, otherwise only when
     * isForeground agrees. A package that requests no permissions has a null array, which throws
     * and is caught, so an empty list is returned.
     */
    List<String> getGrantedPermissions(final String appPackage, boolean isChecked) {
        final List<String> granted = new ArrayList<>();
        try {
            final PackageInfo pi = getActivity().getPackageManager().getPackageInfo(appPackage, PackageManager.GET_PERMISSIONS);
            for (int i = 0; i < pi.requestedPermissions.length; i++) {
                granted.add(pi.requestedPermissions[i]);
                if (pi.requestedPermissions[i].contentEquals("android.permission.ACCESS_MOCK_LOCATION")) {
                    if (isChecked) {
                        appsMain.add(pi.packageName);
                    } else if (isForeground(pi.packageName)) {
                        appsMain.add(pi.packageName);
                    }
                }
            }
        } catch (Exception e) {
        }
        return granted;
    }

    /**
     * Finds the first running service belonging to the package and returns its started flag.
     * Returns false when the package has no running service in the list.
     */
    public boolean isForeground(String myPackage) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(Integer.MAX_VALUE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (!services.isEmpty()) {
            for (int i = 0; i < services.size(); i++) {
                ActivityManager.RunningServiceInfo rservice = services.get(i);
                if (rservice.service.getPackageName().contentEquals(myPackage)) {
                    if (rservice.started) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }
}
