package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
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
import com.google.android.gms.location.LocationListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Frag_Planned extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnClickListener {
    public static double lati = 0.0;
    public static double longi = 0.0;
    public static String RunningApplicationPackages = "";
    String Callreason;
    Boolean JV1;
    Boolean JV2;
    Boolean JV3;
    Boolean JV4;
    Boolean JV5;
    Boolean JV6;
    Boolean JV7;
    EditText add;
    AlertDialog alertDialogs;
    List<CallJsonToSend> callJsonToSends;
    String callType;
    String callnotes;
    ConnectionDetector cd;
    Type collectionType;
    String datte;
    Database db;
    String deviceMan;
    String deviceName;
    String employeeid;
    String endtimee;
    Spinner et;
    String formattedDateToSend;
    String gift1;
    String giftQuantity1;
    Gson gson;
    boolean isMockEnableFromMap;
    String isplann;
    private Location mLastLocation;
    String p11;
    String p22;
    String p33;
    String p44;
    String r11;
    String r22;
    String r33;
    Spinner s1;
    String s11;
    Spinner s2;
    String s22;
    Spinner s3;
    String s33;
    FloatingActionButton send;
    SharedPreferences sharedpreferences;
    String sq11;
    String sq22;
    String sq33;
    Spinner st;
    String startimee;
    List<ImgView> statusList;
    String version;
    String purposId = "";
    boolean locChangeCheck = false;
    Boolean isInternetPresent;
    boolean isplan;
    boolean isLiveExecuted;
    String docdetail;
    String _docName;
    String remarkId;
    String visitShiftId;

    /**
     * Asks for confirmation before executing a call. "Yes" first runs the single, group-planned or
     * group-unplanned path chosen by isplan and ExtraClass.isSingle, then builds one
     * CallJsonToSend record. With internet it is sent at once through BackgroundTask, without
     * internet it goes to GPSLocation. "No" only dismisses the dialog.
     */
    public void callExecutionAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Execute Call");
        alertDialogBuilder.setMessage("Are you sure you want to execute this call ? ");
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {

                        // Single calls take the same path whether planned or unplanned. Only group
                        // calls split on isplan.
                        if (isplan) {
                            if (ExtraClass.isSingle) {
                                unplanAndPlanCallwithSingle();
                            } else {
                                planCallwithGroup();
                            }

                        } else {
                            if (ExtraClass.isSingle) {
                                unplanAndPlanCallwithSingle();
                            } else {
                                unplanCallwithGroup();
                            }

                        }
                        // The connectivity result is stored in the field isInternetPresent as well
                        // as used here, so later code reads the value from this tap.
                        isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {
                            // AlertBox is shown only when both fine and coarse location are
                            // denied. Either grant alone is enough to go on.
                            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                AlertBox();
                            } else {
                                // When no location is cached yet, startLocationUpdates is
                                // requested. The check on the next line still sees the old null
                                // unless that call sets mLastLocation before returning, in which
                                // case the user gets the toast and must tap again.
                                if (mLastLocation == null) {
                                    startLocationUpdates();
                                }
                                if (mLastLocation != null) {
                                    // Each query opens and closes the database by itself, so every
                                    // db.getX call stays inside one open/close pair.
                                    db.open();
                                    collectionType = new TypeToken<List<PdfEDetailFileRecord>>() {
                                    }.getType();
                                    ArrayList<PdfEDetailFileRecord> pdfFilesRecordModelArrayList = new ArrayList<>();
                                    // The empty string passed here is the argument this screen
                                    // always uses for the PDF record lookup.
                                    pdfFilesRecordModelArrayList = db.getPdfFilesRecord("");

                                    String pdfEdetailRecord = gson.toJson(pdfFilesRecordModelArrayList, collectionType);
                                    db.close();

                                    db.open();
                                    collectionType = new TypeToken<List<VideoEDetailFileRecordModel>>() {
                                    }.getType();
                                    ArrayList<VideoEDetailFileRecordModel> videoFilesRecordArrayList = new ArrayList<>();
                                    // This size is read from the new empty list before the
                                    // database result is assigned, so it is always 0.
                                    int videoDetailFile = videoFilesRecordArrayList.size();
                                    videoFilesRecordArrayList = db.getVideoFilesRecord();

                                    String strVideoRecordLoad = gson.toJson(videoFilesRecordArrayList, collectionType);
                                    db.close();
                                    collectionType = new TypeToken<List<DocNew>>() {
                                    }.getType();
                                    List<DocNew> docs2;
                                    db.open();
                                    docs2 = db.getNewDoc();
                                    db.close();
                                    String new_Doc = gson.toJson(docs2, collectionType);
                                    // This ImgView type is replaced by the survey type on the next
                                    // statement before it is ever used.
                                    collectionType = new TypeToken<List<ImgView>>() {
                                    }.getType();

                                    collectionType = new TypeToken<List<SurveyDataSendingJson>>() {
                                    }.getType();

                                    List<SurveyDataSendingJson> surveyDataExeLearnedList = new ArrayList<>();
                                    db.open();
                                    surveyDataExeLearnedList = db.getSurveyCalExe();
                                    db.close();

                                    String surveyPoints = gson.toJson(surveyDataExeLearnedList, collectionType);

                                    // collectionType is reset to the ImgView list type before
                                    // statusList is serialized. It stays set to that type for the
                                    // call list on line 253 as well.
                                    collectionType = new TypeToken<List<ImgView>>() {
                                    }.getType();
                                    String imgListStatus = gson.toJson(statusList, collectionType);


                                    // The static lati/longi are the default coordinates. The live
                                    // fix from mLastLocation replaces them only once
                                    // locChangeCheck is true.
                                    double lati1 = Frag_Planned.lati;
                                    double longi1 = Frag_Planned.longi;
                                    if (locChangeCheck) {
                                        lati1 = mLastLocation.getLatitude();
                                        longi1 = mLastLocation.getLongitude();
                                    }
                                    // Marks this record as sent live. The offline branch sets
                                    // false, and the value goes into the payload through
                                    // String.valueOf(isLiveExecuted).
                                    isLiveExecuted = true;

                                    callJsonToSends = new ArrayList<CallJsonToSend>();

                                    // The argument order must match the CallJsonToSend constructor
                                    // exactly, because every argument after the first is a String
                                    // and a swap will not fail to compile. Both branches pass the
                                    // same list apart from isLiveExecuted. st and et must have a
                                    // selected item, or getSelectedItem().toString() throws. JV1
                                    // to JV7 must be non-null Booleans for the same reason.
                                    CallJsonToSend callJsonToSend = new CallJsonToSend(sharedpreferences.getString("hrchy", ""), // hierarchy
                                            isplann, // planned / unplanned
                                            datte, // date
                                            startimee, // start time
                                            docdetail, // docId
                                            endtimee, // end time
                                            "5", // platform
                                            Callreason, // call summary
                                            p11, // presentation1
                                            p22, // presentation2
                                            p33, // presentation3
                                            p44, // presentation4
                                            s11, // productId1
                                            sq11, // quantity1
                                            s22, // productId2
                                            sq22, // quantity2
                                            s33, // productId3
                                            sq33, // quantity3
                                            r11, // remarks1
                                            r22, // remarks2
                                            r33, // remarks3
                                            gift1, // gift1
                                            giftQuantity1, // gift quantity
                                            callnotes, // summary note
                                            employeeid,
                                            String.valueOf(lati1), // latitude
                                            String.valueOf(longi1), // longitude
                                            ExtraClass.UDIDMacAddress(getActivity()), // mac address
                                            callType, // meeting type
                                            "0", // appId
                                            formattedDateToSend, // call execution date
                                            pdfEdetailRecord, // pdf e-detail record
                                            new_Doc, // new doctors
                                            "", // next call date
                                            _docName, // doctor name
                                            st.getSelectedItem().toString(), // strength
                                            et.getSelectedItem().toString(), // entry point
                                            "", // brand presentation
                                            purposId, // call purpose
                                            surveyPoints, // survey
                                            imgListStatus, // image status list
                                            strVideoRecordLoad, // video detail record
                                            remarkId, // remarks id
                                            deviceName + " " + deviceMan, // device type
                                            RunningApplicationPackages,
                                            version, // version
                                            String.valueOf(isMockEnableFromMap), // mock location enabled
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


                                    // This local s1 hides the Spinner field s1 within this block.
                                    // The list is serialized with the ImgView list type left over
                                    // from line 177, not with a CallJsonToSend type.
                                    String s1 = gson.toJson(callJsonToSends, collectionType);
                                    String[] value = {s1};

                                    Log.d("logcheck4", lati1 + "," + longi1);
                                    // The JSON string goes in as the execute argument, and the
                                    // first record is also handed to the task's constructor. The
                                    // list always holds exactly one element here.
                                    new BackgroundTask(getActivity(), callJsonToSends.get(0)).execute(value);


                                } else {
                                    Toast.makeText(getActivity(), "Couldn't get the location. Make sure location is enabled on the device",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {

                            // Offline path. It repeats the same group or single handling as the
                            // online path, then builds the record with isLiveExecuted set to false
                            // and leaves the sending to GPSLocation.
                            if (isplan) {
                                if (ExtraClass.isSingle) {
                                    unplanAndPlanCallwithSingle();
                                } else {
                                    planCallwithGroup();
                                }

                            } else {
                                if (ExtraClass.isSingle) {
                                    unplanAndPlanCallwithSingle();
                                } else {
                                    unplanCallwithGroup();
                                }

                            }
                            db.open();
                            // Same gathering of PDF, video, new-doctor and survey data as the
                            // online path, so the two payloads carry the same contents.
                            collectionType = new TypeToken<List<PdfEDetailFileRecord>>() {
                            }.getType();
                            ArrayList<PdfEDetailFileRecord> pdfFilesRecordModelArrayList = new ArrayList<>();
                            pdfFilesRecordModelArrayList = db.getPdfFilesRecord("");

                            String pdfEdetailRecord = gson.toJson(pdfFilesRecordModelArrayList, collectionType);
                            db.close();

                            db.open();
                            collectionType = new TypeToken<List<VideoEDetailFileRecordModel>>() {
                            }.getType();
                            ArrayList<VideoEDetailFileRecordModel> videoFilesRecordArrayList = new ArrayList<>();
                            int videoDetailFile = videoFilesRecordArrayList.size();
                            videoFilesRecordArrayList = db.getVideoFilesRecord();

                            String strVideoRecordLoad = gson.toJson(videoFilesRecordArrayList, collectionType);
                            db.close();
                            collectionType = new TypeToken<List<DocNew>>() {
                            }.getType();
                            List<DocNew> docs2;
                            db.open();
                            docs2 = db.getNewDoc();
                            db.close();
                            String new_Doc = gson.toJson(docs2, collectionType);
                            // This ImgView type is overwritten on the next statement and never
                            // used.
                            collectionType = new TypeToken<List<ImgView>>() {
                            }.getType();

                            collectionType = new TypeToken<List<SurveyDataSendingJson>>() {
                            }.getType();

                            List<SurveyDataSendingJson> surveyDataExeLearnedList = new ArrayList<>();
                            db.open();
                            surveyDataExeLearnedList = db.getSurveyCalExe();
                            db.close();

                            String surveyPoints = gson.toJson(surveyDataExeLearnedList, collectionType);
                            // Here statusList, a list of ImgView, is serialized under the
                            // ProfileDataJson list type. Gson writes the fields of that declared
                            // type, while the online path uses the ImgView type. Keep this in mind
                            // before changing either model.
                            collectionType = new TypeToken<List<ProfileDataJson>>() {
                            }.getType();

                            String imgListStatus = gson.toJson(statusList, collectionType);


                            double lati1 = Frag_Planned.lati;
                            double longi1 = Frag_Planned.longi;
                            // Unlike the online path, this branch never checks mLastLocation for
                            // null. If locChangeCheck is true while no fix has been stored, it
                            // throws a NullPointerException.
                            if (locChangeCheck) {
                                lati1 = mLastLocation.getLatitude();
                                longi1 = mLastLocation.getLongitude();
                            }
                            isLiveExecuted = false;

                            callJsonToSends = new ArrayList<CallJsonToSend>();
                            CallJsonToSend callJsonToSend = new CallJsonToSend(sharedpreferences.getString("hrchy", ""), // hierarchy
                                    isplann, // planned / unplanned
                                    datte, // date
                                    startimee, // start time
                                    docdetail, // docId
                                    endtimee, // end time
                                    "5", // platform
                                    Callreason, // call summary
                                    p11, // presentation1
                                    p22, // presentation2
                                    p33, // presentation3
                                    p44, // presentation4
                                    s11, // productId1
                                    sq11, // quantity1
                                    s22, // productId2
                                    sq22, // quantity2
                                    s33, // productId3
                                    sq33, // quantity3
                                    r11, // remarks1
                                    r22, // remarks2
                                    r33, // remarks3
                                    gift1, // gift1
                                    giftQuantity1, // gift quantity
                                    callnotes, // summary note
                                    employeeid,
                                    String.valueOf(lati1), // latitude
                                    String.valueOf(longi1), // longitude
                                    ExtraClass.UDIDMacAddress(getActivity()), // mac address
                                    callType, // meeting type
                                    "0", // appId
                                    formattedDateToSend, // call execution date
                                    pdfEdetailRecord, // pdf e-detail record
                                    new_Doc, // new doctors
                                    "", // next call date
                                    _docName, // doctor name
                                    st.getSelectedItem().toString(), // strength
                                    et.getSelectedItem().toString(), // entry point
                                    "", // brand presentation
                                    purposId, // call purpose
                                    surveyPoints, // survey
                                    imgListStatus, // image status list
                                    strVideoRecordLoad, // video detail record
                                    remarkId, // remarks id
                                    deviceName + " " + deviceMan, // device type
                                    RunningApplicationPackages,
                                    version, // version
                                    String.valueOf(isMockEnableFromMap), // mock location enabled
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
                            // The result of this serialization is discarded. Only
                            // callJsonToSends.get(0) is passed on.
                            gson.toJson(callJsonToSends, collectionType);

                            // GPSLocation runs only if at least one of the GPS or network
                            // providers is enabled. Otherwise the record is not handed off
                            // anywhere, and only the toast appears.
                            LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                            boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                            boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                            if (!gps_enabled && !network_enabled) {
                                Toast.makeText(getActivity(), "Couldn't get the location. Make sure location is enabled on the device",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                (new GPSLocation(callJsonToSends.get(0))).execute();
                            }
                        }

                    }
                });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogs = alertDialogBuilder.create();
        alertDialogs.show();
    }
}
