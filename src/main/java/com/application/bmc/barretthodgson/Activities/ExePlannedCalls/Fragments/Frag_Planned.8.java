package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.CallJsonToSend;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.DocNew;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.PdfEDetailFileRecord;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.ProfileDataJson;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.SurveyDataSendingJson;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.VideoEDetailFileRecordModel;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.ConnectivityAndDate.ConnectionDetector;
import com.application.bmc.barretthodgson.Models.ImgView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Frag_Planned extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnClickListener {


    String gift1, giftQuantity1, sq11, sq22, sq33;
    String s11, s22, s33, r11, r22, r33;
    String Callreason, callType, callnotes;
    String employeeid;
    String datte;
    String startimee, endtimee, docdetail, formattedDateToSend;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private FusedLocationProviderClient fusedLocationClient;
    Gson gson;
    private Location mLastLocation;
    public static double lati = 0.0, longi = 0.0;
    public double latitude, longitude;
    Database db;
    String isplann;
    String _docName, deviceName, deviceMan;
    String p11, p22, p33, p44, purposId = "";
    String remarkId, visitShiftId;
    Type collectionType;
    List<CallJsonToSend> callJsonToSends;
    public static boolean isMockEnable = false;
    String version;
    Boolean isInternetPresent;
    ConnectionDetector cd;
    Activity a;
    android.app.AlertDialog alertDialogs;
    Spinner et, st, s2, s3, s1;
    EditText add;
    FloatingActionButton send;
    boolean locChangeCheck = false, isLiveExecuted;
    SharedPreferences sharedpreferences;
    boolean isplan;
    public static String RunningApplicationPackages = "";
    List<ImgView> statusList;
    Boolean JV1, JV2, JV3, JV4, JV5;
    Boolean JV6, JV7;
    boolean isMockEnableFromMap;

    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnect on suspension; onConnected will then restart location updates.
        mGoogleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Bundle extras = location.getExtras();
            // isFromMockProvider needs API 18, so this branch is gated; on older devices the
            // location is stored with no mock check at all.
            boolean isMock = location.isFromMockProvider();
            String locationInfo = location.getProvider();
            boolean flag = false;
            if (extras != null) {
                flag = extras.getBoolean("mockLocation", false);
            }
            // Once any location reports a mock provider, isMockEnable stays true for the life of
            // the process because it is static and is never reset here; a later real fix does not
            // clear it.
            if (!isMockEnable) {
                isMockEnable = isMock;
            }
            mLastLocation = location;
        } else {
            mLastLocation = location;
        }
        Log.d("logcheckC", mLastLocation.getLatitude() + "," + mLastLocation.getLongitude());
    }

    /**
     * valid == 0 means sample or gift quantities failed validation; any other value opens the
     * confirmation dialog, and all work happens in the Yes handler.
     */
    public void callExecutionAlert(int valid) {
        if (valid == 0) {
            Toast.makeText(getActivity(), "Samples or gift quantity can't be 0 or empty", Toast.LENGTH_LONG).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Execute Call");
        builder.setMessage("Are you sure you want to execute this call ? ");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // isplan chooses planned vs unplanned group handling; single mode uses the same
                // method either way.
                if (isplan) {
                    if (ExtraClass.isSingle)
                        unplanAndPlanCallwithSingle();
                    else
                        planCallwithGroup();
                } else {
                    if (ExtraClass.isSingle)
                        unplanAndPlanCallwithSingle();
                    else
                        unplanCallwithGroup();
                }
                // Connectivity is checked after the plan/unplan step, so that step runs whether or
                // not the device is online.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // The call proceeds if either fine or coarse location is granted; only when
                    // both are missing is the permission prompt shown instead of sending.
                    if (ActivityCompat.checkSelfPermission(Frag_Planned.this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Frag_Planned.this.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        AlertBox();
                    } else {
                        // startLocationUpdates only starts an asynchronous request, so
                        // mLastLocation is usually still null on the next line the first time and
                        // the user sees the "Couldn't get the location" toast and must try again.
                        if (mLastLocation == null)
                            startLocationUpdates();
                        if (mLastLocation != null) {
                            db.open();
                            // Each db read is wrapped in its own open/close pair so the database
                            // is never left open between queries.
                            collectionType = new TypeToken<List<PdfEDetailFileRecord>>() {
                            }.getType();
                            List<PdfEDetailFileRecord> fileRecords = new ArrayList<PdfEDetailFileRecord>();
                            fileRecords = db.getPdfFilesRecord("");

                            String pdfByte = gson.toJson(fileRecords, collectionType);
                            db.close();
                            //videoFile
                            db.open();
                            collectionType = new TypeToken<List<VideoEDetailFileRecordModel>>() {
                            }.getType();

                            List<VideoEDetailFileRecordModel> listVideoRecord = new ArrayList<VideoEDetailFileRecordModel>();
                            // This size is taken from the empty list before the query result is
                            // assigned, so it is always 0.
                            int videoFileRecSize = listVideoRecord.size();
                            listVideoRecord = db.getVideoFilesRecord();

                            String videobyte = gson.toJson(listVideoRecord, collectionType);
                            db.close();
                            collectionType = new TypeToken<List<DocNew>>() {
                            }.getType();
                            db.open();
                            List<DocNew> docNews = db.getNewDoc();
                            db.close();
                            String docNewData = gson.toJson(docNews, collectionType);
                            collectionType = new TypeToken<List<ImgView>>() {
                            }.getType();
                            // Only the last TypeToken assignment before a toJson call matters; the
                            // List<ImgView> assignment just above is overwritten immediately.
                            collectionType = new TypeToken<List<SurveyDataSendingJson>>() {
                            }.getType();
                            db.open();
                            List<SurveyDataSendingJson> surveyData = db.getSurveyCalExe();
                            db.close();
                            String survey = gson.toJson(surveyData, collectionType);
                            // statusJSON is serialized as List<ImgView> here but as
                            // List<ProfileDataJson> in the offline branch; Gson uses this type to
                            // choose the element adapter, so the two branches can emit different
                            // JSON for the same statusList.
                            collectionType = new TypeToken<List<ImgView>>() {
                            }.getType();
                            String statusJSON = gson.toJson(statusList, collectionType);
                            // locChangeCheck only decides whether the instance fields are
                            // refreshed from the last fix.
                            if (locChangeCheck) {
                                latitude = mLastLocation.getLatitude();
                                longitude = mLastLocation.getLongitude();
                            }
                            // These locals shadow the latitude/longitude fields, so the payload
                            // always carries the static lati/longi values; the fix from
                            // mLastLocation above only updates the fields and never reaches the
                            // payload.
                            double latitude = Frag_Planned.lati;
                            double longitude = Frag_Planned.longi;
                            isLiveExecuted = true;
                            callJsonToSends = new ArrayList<CallJsonToSend>();
                            CallJsonToSend callJsonToSend = new CallJsonToSend(
                                    sharedpreferences.getString("hrchy", ""),
                                    isplann,
                                    datte,
                                    startimee,
                                    docdetail,
                                    endtimee,
                                    "5",
                                    Callreason,
                                    p11,
                                    p22,
                                    p33,
                                    p44,
                                    s11,
                                    sq11,
                                    s22,
                                    sq22,
                                    s33,
                                    sq33,
                                    r11,
                                    r22,
                                    r33,
                                    gift1,
                                    giftQuantity1,
                                    callnotes,
                                    employeeid,
                                    String.valueOf(latitude),
                                    String.valueOf(longitude),
                                    ExtraClass.UDIDMacAddress(getActivity()),
                                    callType,
                                    "0",
                                    formattedDateToSend,
                                    pdfByte,
                                    docNewData,
                                    "",
                                    _docName,
                                    st.getSelectedItem().toString(),
                                    et.getSelectedItem().toString(),
                                    "",
                                    purposId,

                                    survey,
                                    statusJSON,
                                    videobyte,
                                    remarkId,
                                    deviceName + " " + deviceMan,
                                    Frag_Planned.RunningApplicationPackages,
                                    version,
                                    String.valueOf(isMockEnableFromMap),
                                    JV1.toString(),
                                    JV2.toString(),
                                    JV3.toString(),
                                    JV4.toString(),
                                    JV5.toString(),
                                    JV6.toString(),
                                    JV7.toString(),
                                    "false",
                                    String.valueOf(isLiveExecuted),
                                    visitShiftId);
                            callJsonToSends.add(callJsonToSend);
                            // collectionType still holds List<ImgView> at this point, not a
                            // CallJsonToSend list type, so the element type Gson sees here is
                            // ImgView.
                            String json = gson.toJson(callJsonToSends, collectionType);
                            // Only the first (and only) entry is handed over alongside the JSON
                            // string; the list is rebuilt on every execution, so it never holds
                            // more than one call.
                            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), callJsonToSends.get(0));
                            backgroundTask.execute(json);
                        } else {
                            Toast.makeText(getActivity(), "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // This repeats the plan/unplan step already run at the top of onClick, so
                    // offline execution runs it twice; anything it writes must tolerate being
                    // applied two times.
                    if (isplan) {
                        if (ExtraClass.isSingle)
                            unplanAndPlanCallwithSingle();
                        else
                            planCallwithGroup();
                    } else {
                        if (ExtraClass.isSingle)
                            unplanAndPlanCallwithSingle();
                        else
                            unplanCallwithGroup();
                    }
                    db.open();
                    collectionType = new TypeToken<List<PdfEDetailFileRecord>>() {
                    }.getType();
                    List<PdfEDetailFileRecord> fileRecords = new ArrayList<PdfEDetailFileRecord>();
                    fileRecords = db.getPdfFilesRecord("");

                    String pdfByte = gson.toJson(fileRecords, collectionType);
                    db.close();
                    //videoFile
                    db.open();
                    collectionType = new TypeToken<List<VideoEDetailFileRecordModel>>() {
                    }.getType();
                    List<VideoEDetailFileRecordModel> listVideoRecord = new ArrayList<VideoEDetailFileRecordModel>();
                    int videoFileRecSize = listVideoRecord.size();
                    listVideoRecord = db.getVideoFilesRecord();

                    String videobyte = gson.toJson(listVideoRecord, collectionType);
                    db.close();
                    collectionType = new TypeToken<List<DocNew>>() {
                    }.getType();
                    db.open();
                    List<DocNew> docNews = db.getNewDoc();
                    db.close();
                    String docNewData = gson.toJson(docNews, collectionType);

                    collectionType = new TypeToken<List<ImgView>>() {
                    }.getType();
                    collectionType = new TypeToken<List<SurveyDataSendingJson>>() {
                    }.getType();
                    db.open();
                    List<SurveyDataSendingJson> surveyData = db.getSurveyCalExe();
                    db.close();
                    String survey = gson.toJson(surveyData, collectionType);
                    collectionType = new TypeToken<List<ProfileDataJson>>() {
                    }.getType();
                    // statusList is serialized with the ProfileDataJson type, unlike the online
                    // branch which uses ImgView.
                    String statusJSON = gson.toJson(statusList, collectionType);

                    // isLiveExecuted distinguishes the offline record ("false") from the online
                    // one; it is sent as a string in the payload.
                    isLiveExecuted = false;
                    callJsonToSends = new ArrayList<CallJsonToSend>();
                    CallJsonToSend callJsonToSend = new CallJsonToSend(
                            sharedpreferences.getString("hrchy", ""),
                            isplann,
                            datte,
                            startimee,
                            docdetail,
                            endtimee,
                            "5",
                            Callreason,
                            p11,
                            p22,
                            p33,
                            p44,
                            s11,
                            sq11,
                            s22,
                            sq22,
                            s33,
                            sq33,
                            r11,
                            r22,
                            r33,
                            gift1,
                            giftQuantity1,
                            callnotes,
                            employeeid,
                            String.valueOf(lati),
                            String.valueOf(longi),
                            ExtraClass.UDIDMacAddress(getActivity()),
                            callType,
                            "0",
                            formattedDateToSend,
                            pdfByte,
                            docNewData,
                            "",
                            _docName,
                            st.getSelectedItem().toString(),
                            et.getSelectedItem().toString(),
                            "",
                            purposId,
                            survey,
                            statusJSON,
                            videobyte,
                            remarkId,
                            deviceName + " " + deviceMan,
                            Frag_Planned.RunningApplicationPackages,
                            version,
                            String.valueOf(isMockEnableFromMap),
                            JV1.toString(),
                            JV2.toString(),
                            JV3.toString(),
                            JV4.toString(),
                            JV5.toString(),
                            JV6.toString(),
                            JV7.toString(),
                            "false",
                            String.valueOf(isLiveExecuted),
                            visitShiftId);
                    callJsonToSends.add(callJsonToSend);
                    // collectionType holds List<ProfileDataJson> here; this json string is not
                    // passed on, since GPSLocation receives only the CallJsonToSend object.
                    String json = gson.toJson(callJsonToSends, collectionType);
                    LocationManager locationManager = (LocationManager)
                            getActivity().getSystemService(Context.LOCATION_SERVICE);
                    // The offline call is only queued for GPS capture when either the GPS or
                    // network provider is on; otherwise nothing is saved and only a toast is
                    // shown.
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        GPSLocation gpsLocation = new GPSLocation(callJsonToSends.get(0));
                        gpsLocation.execute();
                    } else {
                        Toast.makeText(getActivity(), "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        alertDialogs = builder.create();
        alertDialogs.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // mGoogleApiClient may not have been built yet, so connect only when it exists.
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkPlayServices();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismiss the confirmation dialog when paused so it is not left attached to a window that
        // may be gone.
        if (alertDialogs != null && alertDialogs.isShowing()) {
            alertDialogs.dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keep the host activity for permission checks, which run in callbacks where getActivity()
        // could be unavailable.
        if (context instanceof Activity) {
            a = (Activity) context;
        }
    }

    protected void startLocationUpdates() {
        // Updates start only if fine or coarse location is already granted; otherwise permission
        // is requested and no location is fetched on this call.
        if (ActivityCompat.checkSelfPermission(a,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(a,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            // The request is only made when no rationale is needed; if the user denied before,
            // this method silently does nothing.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(a,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(a,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        20);
            }
        } else {
            // Continuous updates feed onLocationChanged; the one-off getCurrentLocation below
            // gives a quicker high-accuracy fix in parallel.
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
            // The token is never cancelled, so the one-off request runs until it completes on its
            // own.
            CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();

            fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, cancellationTokenSource.getToken())
                    .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // getCurrentLocation can succeed with a null location when no fix is
                            // available, so the last known value is kept in that case.
                            if (location != null) {
                                mLastLocation = location;
                                Log.d("logcheck0", mLastLocation.getLatitude() + "," + mLastLocation.getLongitude());
                            }
                        }
                    });
        }


    }

}
