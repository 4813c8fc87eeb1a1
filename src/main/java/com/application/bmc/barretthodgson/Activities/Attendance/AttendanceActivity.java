/*
 * Marks attendance: the user picks an attendance type from a spinner filled from
 * SharedPreferences, adds a description and taps send. After the location providers are checked, a
 * dialog offers to send now or save for later. Sending with internet and a cached fused location
 * runs BackgroundTask, whose worker thread calls Insert to post a SOAP setAttendance request and
 * store the record locally as Executed or UnExecuted. Saving, or sending offline, runs
 * GPSLocation, which waits for a GPS or network fix and stores the record as UnExecuted. mLastLocation is
 * shared state, filled by the fused last-location callback and onLocationChanged and read by the
 * send path. A bottom-sheet menu moves to other screens.
 */
package com.application.bmc.barretthodgson.Activities.Attendance;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.DayView.DayViewActivity;
import com.application.bmc.barretthodgson.Activities.DocLoctionReset.DocLocationResetActivity;
import com.application.bmc.barretthodgson.Activities.DocLoctionReset.SavedDocLocReset;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.ExePlannedActivity;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.Activities.Login;
import com.application.bmc.barretthodgson.Activities.NewDoctors.SavedNewDoctors;
import com.application.bmc.barretthodgson.Activities.RefreshData;
import com.application.bmc.barretthodgson.Activities.SampleDetails;
import com.application.bmc.barretthodgson.Activities.SavedCalls.SavedCalls;
import com.application.bmc.barretthodgson.Activities.SurveyForm.SavedSurvey.SavedSurveyActivity;
import com.application.bmc.barretthodgson.Activities.SurveyForm.SurveyActivity;
import com.application.bmc.barretthodgson.Activities.Videos_eDetailing.VideosListActivity;
import com.application.bmc.barretthodgson.Application.MainApplication;
import com.application.bmc.barretthodgson.ConnectivityAndDate.ConnectionDetector;
import com.application.bmc.barretthodgson.ConnectivityAndDate.MyLocationListener;
import com.application.bmc.barretthodgson.DownloadPdfAndVideos.LoadPdf;
import com.application.bmc.barretthodgson.R;
import com.application.bmc.barretthodgson.SyncImages.SyncImg;
import com.cocosw.bottomsheet.BottomSheet;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Registers itself as the Google API client's connection callbacks and failure listener, as the
 * fused location listener and as the click handler for the send button; onStart connects the
 * client and onConnected re-reads the last location.
 */
public class AttendanceActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,LocationListener, View.OnClickListener {
    private static final String TAG = AttendanceActivity.class.getSimpleName();
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    /**
     * Stays null when checkPlayServices returned false in onCreate, which is why onStart tests it
     * before connecting.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Null until the fused provider or onLocationChanged supplies a fix; the send-now path refuses
     * to send while it is still null.
     */
    private Location mLastLocation;
    /**
     * The interval values are in milliseconds and the displacement is in metres, as
     * LocationRequest expects; only createLocationRequest reads them.
     */
    private static int UPDATE_INTERVAL = 7000;
    private static int FATEST_INTERVAL = 2500;
    private static int DISPLACEMENT = 3;
    private LocationRequest mLocationRequest;
    Spinner type;
    EditText desc;
    Button send;
    Button clse;
    Database db;
    Context cnt;
    /**
     * App-wide preferences opened through MainApplication's context rather than this activity's;
     * here only stoppingServiceAndLogout writes to them.
     */
    SharedPreferences  settings_bmcService;
    private FusedLocationProviderClient fusedLocationClient;

    LocationManager locationManager;
    Location location;
    /**
     * Written only by updateWithNewLocation; the send-later and offline paths copy them into the
     * Att_Model before GPSLocation overwrites the coordinates with its own fix.
     */
    double lat, lng;
    SharedPreferences sharedpreferences;
    /**
     * typee holds the display names and typeid the matching ids at the same index, so a spinner
     * position picks both; index 0 in each is the "Select Type" entry.
     */
    List<String> typee = new ArrayList<>();
    List<String> typeid = new ArrayList<>();
    Boolean isInternetPresent = true;
    ConnectionDetector cd;
    LocationRequest locationRequest;
    boolean oktoreadGoogleplay = false;
    /**
     * Written from GPSLocation's worker thread once a GPS fix arrives.
     */
    double latitude = 0,longitude = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        setTitle("AttendanceActivity Execution");

        type = findViewById(R.id.type);
        desc = findViewById(R.id.desc);
        send = findViewById(R.id.sendbutton);

        settings_bmcService = MainApplication.getAppContext().getSharedPreferences(MainApplication.MyPREFERENCESappsetForICI_BmcService, Context.MODE_PRIVATE);

        sharedpreferences = getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
        // The API client and the location request are built only when Play services pass the
        // check; otherwise mGoogleApiClient stays null.
        if (checkPlayServices()) {
            buildGoogleApiClient();
            createLocationRequest();
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The fused client must exist before startLocationUpdates runs, because that method calls
        // getLastLocation on it.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        startLocationUpdates();
        // Relaxes the StrictMode policy on the main thread so that every operation is permitted on
        // it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        db = new Database(this);
        cd = new ConnectionDetector(this);

        // Must run after type and sharedpreferences are assigned above, because it reads the
        // stored types and sets the spinner adapter.
        filldropdown();

        send.setOnClickListener(this);
        hideKeyboard();
    }

    /**
     * Only clears focus from the focused view; it never calls the input method manager.
     */
    public void hideKeyboard(){
        View view = this.getCurrentFocus();
        if (view != null){
            view.clearFocus();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my5, menu);
        return true;
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {


        MenuItem item1 = menu.findItem(R.id.refresh);
        item1.setVisible(false);
        MenuItem item2 = menu.findItem(R.id.dayview);
        item2.setVisible(false);
        MenuItem item3 = menu.findItem(R.id.weather);
        item3.setVisible(false);
        MenuItem item4 = menu.findItem(R.id.sampledetails);
        item4.setVisible(false);
        MenuItem item5 = menu.findItem(R.id.unplan);
        item5.setVisible(false);
        MenuItem item6 = menu.findItem(R.id.att1);
        item6.setVisible(false);
        MenuItem item7 = menu.findItem(R.id.newdoctors);
        item7.setVisible(false);
        MenuItem item8 = menu.findItem(R.id.savedata);
        item8.setVisible(false);
        MenuItem item9 = menu.findItem(R.id.depots);
        item9.setVisible(false);
        MenuItem item10 = menu.findItem(R.id.about);
        item10.setVisible(false);
        MenuItem item11 = menu.findItem(R.id.logout);
        item11.setVisible(false);

        if (sharedpreferences.contains("username")){
            String username = sharedpreferences.getString("username",null);
            // add the username to welcome on the right side
            MenuItem welcome = menu.findItem(R.id.welcome);
            welcome.setTitle(username);
        }

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId())
        {
            case R.id.refresh:
                break;

            case R.id.dayview:
                break;
            case R.id.sampledetails:
                break;
            case R.id.unplan:
                break;
            case R.id.logout:
                break;
            case R.id.about:
                break;
            case R.id.depots:
                break;
            case R.id.newdoctors:
                break;

            case R.id.savedata:
                break;
            case R.id.weather:
                break;
            case R.id.menubottom:
                // The sheet is inflated from menu_bottom_sheet_att as a grid, and the listener
                // receives the tapped item's menu id as which, so the inner switch compares
                // against R.id values.
                new BottomSheet.Builder(this,R.style.BottomSheet_DDialog).title("Menu").grid().sheet(R.menu.menu_bottom_sheet_att).listener(new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case R.id.dayview:
                                // Finishing before starting the next screen removes this one from
                                // the back stack, so navigation replaces it rather than stacking
                                // on top.
                                finish();
                                startActivity(new Intent(AttendanceActivity.this, DayViewActivity.class));
                                break;

                            case R.id.unplan:
                                finish();
                                startActivity(new Intent(AttendanceActivity.this, ExePlannedActivity.class));
                                break;

                            case R.id.sampledetails:
                                finish();
                                startActivity(new Intent(AttendanceActivity.this, SampleDetails.class));
                                break;


                            // Selecting this entry only closes the current screen.
                            case R.id.att1:
                                finish();
                                break;

                            case R.id.refresh:
                                // A new detector is checked on each tap, so the decision uses
                                // connectivity as it is at that moment.
                                cd = new ConnectionDetector(AttendanceActivity.this);
                                isInternetPresent = cd.isConnectingToInternet();
                                if(isInternetPresent)
                                {
                                    // Constructing RefreshData is the whole call; no method is
                                    // called on the object afterwards.
                                    new RefreshData(AttendanceActivity.this);
                                }
                                else
                                {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AttendanceActivity.this);
                                    builder.setTitle("Alert");
                                    builder.setMessage("Internet Connection Required");
                                    // The "Try Again" button only dismisses the alert; it does not
                                    // retry the refresh.
                                    builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    builder.show();
                                }
                                break;

                            case R.id.logout:
                                // The two auto-refresh settings are read before the clear and
                                // written back after it, so they survive logout while every other
                                // key, such as username, empid and the attendance types, is wiped.
                                // The default interval is 10 * 60 * 1000 = 600000 ms, stored as
                                // text.
                                String autoRefreshToggle = sharedpreferences.getString("autoRefreshToggle", "OFF");
                                String autoRefreshInterval = sharedpreferences.getString("autoRefreshTimeInterval", String.valueOf(10 * 60 * 1000));
                                SharedPreferences.Editor prefEditor = sharedpreferences.edit();
                                prefEditor.clear();
                                prefEditor.commit();
                                prefEditor.putString("autoRefreshToggle",autoRefreshToggle);
                                prefEditor.putString("autoRefreshTimeInterval",autoRefreshInterval);
                                prefEditor.commit();
                                Intent ii = new Intent(AttendanceActivity.this, Login.class);
                                // CLEAR_TASK together with NEW_TASK starts Login in a fresh task
                                // with no earlier activities behind it.
                                ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(ii);
                                finish();
                                break;



                            case R.id.about:
                                // Reads this package's versionName from the package manager to
                                // show in the about dialog.
                                String versionName;
                                PackageManager manager = AttendanceActivity.this.getPackageManager();
                                PackageInfo info = null;
                                try {
                                    info = manager.getPackageInfo(
                                            AttendanceActivity.this.getPackageName(), 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                versionName = info.versionName;
                                View v = LayoutInflater.from(AttendanceActivity.this).inflate(R.layout.dialog_about, null);
                                AlertDialog.Builder adb = new AlertDialog.Builder(AttendanceActivity.this);
                                adb.setTitle("About");
                                adb.setView(v);
                                TextView weblink = v.findViewById(R.id.websitelink);
                                // Underlines the link text by adding the underline flag to the
                                // existing paint flags.
                                weblink.setPaintFlags(weblink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                weblink.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Opens the site link with an ACTION_VIEW intent, which
                                        // the device's browser handles.
                                        Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW);
                                        myWebLink.setData(Uri.parse("http://www.company.example/"));
                                        startActivity(myWebLink);
                                    }
                                });
                                TextView tv = v.findViewById(R.id.appversion);
                                tv.setText("App Version: "+versionName);
                                adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });

                                adb.create().show();
                                break;
                            case R.id.newdoctors:
                                finish();
                                startActivity(new Intent(AttendanceActivity.this, SavedNewDoctors.class));
                                break;

                            case R.id.locationreset:
                                finish();
                                startActivity(new Intent(AttendanceActivity.this, DocLocationResetActivity.class));
                                break;

                            case R.id.downloadPdf:
                                cd = new ConnectionDetector(AttendanceActivity.this);
                                isInternetPresent = cd.isConnectingToInternet();

                                if(isInternetPresent) {
                                    new LoadPdf(AttendanceActivity.this);
                                }
                                else {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AttendanceActivity.this);
                                    builder.setTitle("Alert");
                                    builder.setMessage("Internet Connection Required");
                                    builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    builder.show();
                                }
                                break;

                            case R.id.surveyForm:
                                finish();
                                startActivity(new Intent(AttendanceActivity.this, SurveyActivity.class));
                                break;

                            case R.id.syncImages:
                                cd = new ConnectionDetector(AttendanceActivity.this);
                                isInternetPresent = cd.isConnectingToInternet();

                                if(isInternetPresent) {
                                    new SyncImg(AttendanceActivity.this);
                                }
                                else {
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AttendanceActivity.this);
                                    builder.setTitle("Alert");
                                    builder.setMessage("Internet Connection Required");
                                    builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    builder.show();
                                }
                                break;

                            case R.id.savedata:
                                // The position of each entry in this array is the index that the
                                // listener below switches on, cases 0 to 3.
                                final CharSequence[] items = {" Saved Calls "," Saved AttendanceActivity "," Saved Doctor Location "," Saved Survey"};
                                android.app.AlertDialog.Builder ab = new android.app.AlertDialog.Builder(AttendanceActivity.this);
                                ab.setTitle(" Select ");
                                ab.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

                                    @SuppressWarnings("deprecation")
                                    @Override
                                    public void onClick(DialogInterface dialog, int item) {
                                        // Uses the dialog's context to start the chosen screen,
                                        // then cancels the dialog and finishes this activity.
                                        Context context = ((Dialog)dialog).getContext();
                                        switch(item)
                                        {
                                            case 0: // Calls
                                                context.startActivity(new Intent(context, SavedCalls.class));
                                                dialog.cancel();
                                                finish();
                                                break;

                                            case 1: // Attendance
                                                context.startActivity(new Intent(context, Att_SavedData.class));
                                                dialog.cancel();
                                                finish();
                                                break;
                                            case 2: // Doctor location
                                                context.startActivity(new Intent(context, SavedDocLocReset.class));
                                                dialog.cancel();
                                                finish();
                                                break;
                                            case 3: // Survey
                                                context.startActivity(new Intent(context, SavedSurveyActivity.class));
                                                dialog.cancel();
                                                finish();
                                                break;

                                            default:
                                                break;
                                        }
                                    }
                                });

                                android.app.AlertDialog alert = ab.create();
                                alert.show();
                                break;

                            case R.id.videos:
                                // Here the next screen starts before finish is called; the result
                                // is the same as in the other branches.
                                startActivity(new Intent(AttendanceActivity.this, VideosListActivity.class));
                                finish();
                                break;
                        }
                    }
                }).show();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void filldropdown() {


        FillType();

    }
    /**
     * Rebuilds both lists from preferences: AttendanceTypeCount gives the number of pairs, and
     * each pair is stored under AttendanceTypeName_i and AttendanceTypeID_i. For example, with a
     * count of 2, typee becomes ["Select Type", Name_0, Name_1]; spinner position 2 then maps to
     * typeid.get(2), which is AttendanceTypeID_1. A missing key yields "", and a count of 0 leaves
     * only the "Select Type" entry.
     */
    private void FillType() {
        typee = new ArrayList<>();
        typeid = new ArrayList<>();
        typee.add(0, "Select Type");
        typeid.add(0, "Select Type");

        // This local cnt hides the Context field of the same name inside this method.
        int cnt = sharedpreferences.getInt("AttendanceTypeCount", 0);
        for (int i = 0; i < cnt; i++) {
            typee.add(sharedpreferences.getString("AttendanceTypeName_"+i, ""));
            typeid.add(sharedpreferences.getString("AttendanceTypeID_"+i, ""));
        }


        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,R.layout.spinner_item, typee);
        type.setPrompt("Select Type");
        type.setAdapter(adapter);

    }

    @Override
    public void onBackPressed()
    {
        finish();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {

        switch(view.getId())
        {
            case R.id.sendbutton:
                LocationManager manager = (LocationManager)getSystemService(LOCATION_SERVICE);

                // Sending requires both the GPS and the network provider to be on; if either is
                // off, a dialog that cannot be cancelled leads to the location settings and
                // finishes this screen.
                if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) || !manager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ))
                {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                    builder.setTitle("Location Services Not Active");
                    builder.setMessage("Please enable Location Services and GPS");
                    builder.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
                        public void onClick(android.content.DialogInterface dialogInterface, int i) {
                            // Show location settings when the user acknowledges the alert dialog
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                            finish();
                        }
                    });
                    final Dialog alertDialog = builder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setCancelable(false);
                    // Returning true for the back key consumes it, so back cannot close the
                    // dialog.
                    alertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface arg0, int keyCode,
                                             KeyEvent event) {
                            // swallow the back key so the dialog cannot be dismissed
                            return keyCode == KeyEvent.KEYCODE_BACK;
                        }
                    });
                    alertDialog.dismiss();
                    alertDialog.show();

                }
                else
                {
                    // Position 0 is the "Select Type" entry, so no real type has been chosen yet.
                    if(type.getSelectedItemPosition() == 0)
                    {
                        alert("Provide AttendanceActivity Type");
                        return;
                    }
                    try {
                        // Timestamps use month/day/year followed by 24-hour time with seconds.
                        DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                        // The time is captured when this dialog is built, not when the user taps
                        // one of its buttons.
                        final Date d = new Date();

                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                        builder.setTitle("Execute AttendanceActivity");
                        builder.setMessage("Are you sure you want to send this now Or save it for later ? ");
                        builder.setPositiveButton("Yes", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(android.content.DialogInterface dialogInterface, int i) {
                                // Connectivity is checked again at confirm time, because the user
                                // may have gone offline while the dialog was open.
                                isInternetPresent = cd.isConnectingToInternet();
                                if (isInternetPresent) {

                                    // getLastLocation answers asynchronously, so the null check on
                                    // the next line only sees its result on a later tap.
                                    if (mLastLocation == null)
                                        startLocationUpdates();
                                    if (mLastLocation != null) {
                                        double latitude = mLastLocation.getLatitude();
                                        double longitude = mLastLocation.getLongitude();
                                        // Parameter order that Insert depends on: 0 empid, 1
                                        // description, 2 type name, 3 type id, 4 latitude, 5
                                        // longitude, 6 timestamp.
                                        new BackgroundTask(AttendanceActivity.this).execute(sharedpreferences.getString("empid", ""), desc.getText().toString(),
                                                type.getSelectedItem().toString(), typeid.get(type.getSelectedItemPosition()), String.valueOf(latitude),
                                                String.valueOf(longitude), df.format(d));
                                    } else {
                                        Toast.makeText(AttendanceActivity.this, "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // Offline: only one enabled provider is needed here, and the
                                    // record goes through GPSLocation to be stored as UnExecuted.
                                    LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);

                                    if (manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) || manager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )) {
                                        Att_Model data = new Att_Model(sharedpreferences.getString("empid", ""), type.getSelectedItem().toString(),
                                                typeid.get(type.getSelectedItemPosition()), df.format(d), "UnExecuted", String.valueOf(lat), String.valueOf(lng), desc.getText().toString());
                                        new GPSLocation(data).execute();
                                    }
                                    else
                                    {
                                        Toast.makeText(AttendanceActivity.this, "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });
                        // "Save it for Later." always takes the local path, whatever the
                        // connectivity is.
                        builder.setNegativeButton("Save it for Later.", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(android.content.DialogInterface dialogInterface, int i) {

                                LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);

                                if (manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) || manager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )) {
                                    Att_Model data = new Att_Model(sharedpreferences.getString("empid", ""), type.getSelectedItem().toString(),
                                            typeid.get(type.getSelectedItemPosition()), df.format(d), "UnExecuted", String.valueOf(lat), String.valueOf(lng), desc.getText().toString());

                                    new GPSLocation(data).execute();
                                }
                                else
                                {
                                    Toast.makeText(AttendanceActivity.this, "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        builder.show();
                    }
                    catch(Exception e)
                    {
                        e.getStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Copies a non-null location into lat and lng; a null location leaves them unchanged.
     */
    private void updateWithNewLocation(Location location) {

        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
        }

    }

    /**
     * Runs on BackgroundTask's worker thread, so every Toast goes through runOnUiThread. The
     * params follow the layout listed where BackgroundTask is executed. "Successfully" stores the
     * record as Executed and opens the day view. The other known replies only show a message and
     * store nothing. Any exception stores the record as UnExecuted and opens the day view.
     */
    void Insert(final String...param)
    {
        // Disables HTTP keep-alive process-wide; together with the "Connection: close" header,
        // each call uses a fresh connection.
        System.setProperty("http.keepAlive", "false");
        final String url = ExtraClass.url + "SchdulerDayView.asmx";
        try {

            // The namespace and method name here must match the SOAP action passed to
            // transport.call below.
            SoapObject request = new SoapObject("http://tempuri.org/", "setAttendance");

            request.addProperty("ID", param[3]);
            request.addProperty("Datetime", param[6]);
            request.addProperty("lat", param[4]);// Current latitude
            request.addProperty("lng", param[5]);// Current longitude
            request.addProperty("description", param[1]);
            request.addProperty("empid", param[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11);
            // Makes ksoap2 format the envelope the way .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // The timeout is 1000 * 120 = 120000 ms, that is two minutes before the call fails
            // into the catch block.
            HttpTransportSE transport = new HttpTransportSE(url, 1000 * 120);
            List<HeaderProperty> headerList =new ArrayList<>();
            headerList.add(new HeaderProperty("Connection", "close"));
            transport.call("http://tempuri.org/setAttendance", envelope,headerList);
            // If the service returns something other than a primitive, this cast throws, and the
            // catch block saves the record locally.
            final SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
            // A null response shows nothing, saves nothing and leaves the user on this screen.
            if(response != null)
            {
                // Matching is exact and case-sensitive; only this reply stores the record as
                // Executed.
                if(response.toString().equals("Successfully"))
                {
                    db.open();
                    db.addAtt(new Att_Model(param[0], param[2], param[3], param[6], "Executed", param[4], param[5], param[1]));
                    db.close();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            alert("Saved Successfully");
                        }
                    });
                    // Leaves for the day view and closes this screen after a successful save.
                    Intent jump = new Intent(AttendanceActivity.this,DayViewActivity.class);
                    startActivity(jump);
                    finish();

                }
                else if(response.toString().equals("NotAllow"))
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {

                            alert("Meeting AttendanceActivity marked");
                        }
                    });
                }
                else if(response.toString().equals("AlreadyMeetingStart"))
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {

                            alert("Already Meeting AttendanceActivity marked");
                        }
                    });
                }
                else if(response.toString().equals("Not Active"))
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {

                            alert("Unable to save this AttendanceActivity type");
                        }
                    });
                }
                else if(response.toString().equals("Leave"))
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {

                            alert("Already leave marked");
                        }
                    });
                }
                else
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            alert("Connection Lost, Check internet or server");
                        }
                    });
                }
            }
        }
        catch(Exception ex)
        {
            // Any failure, such as a network error, a timeout or a bad reply, keeps the same
            // fields locally marked UnExecuted, so the entry is not lost.
            db.open();
            db.addAtt(new Att_Model(param[0], param[2], param[3], param[6], "UnExecuted", param[4], param[5], param[1]));
            db.close();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    alert("Unable to Connect to Server.  This Saved in your Local Database");
                }
            });
            Intent jump = new Intent(AttendanceActivity.this,DayViewActivity.class);
            startActivity(jump);
            finish();

        }
    }

    /**
     * Shows a long Toast; callers on worker threads must wrap it in runOnUiThread.
     */
    public void alert(String msg) {
        Toast.makeText(AttendanceActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Holds the Att_Model to save. onPreExecute registers a GPS and network listener, doInBackground
     * waits until that listener has non-zero coordinates or the wait is cancelled and returns them as
     * [latitude, longitude] strings, and onPostExecute writes them into the model, stores it and
     * opens the day view.
     */
    public class GPSLocation extends AsyncTask<Void, Void, ArrayList<String>> {

        ProgressDialog progressDialog;
        MyLocationListener mlocListener;
        Att_Model data;
        GPSLocation(Att_Model data)
        {
            this.data = data;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AttendanceActivity.this);
            // Back cancels the wait for the fix; the record is then not stored.
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(false);
                }
            });
            progressDialog.setMessage("Processing...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            mlocListener = new MyLocationListener();
            // The listener is registered from the UI thread, so its callbacks arrive on the main
            // looper; a minimum time of 0 and a distance of 0 request every update.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mlocListener);
        }

        @Override
        protected void onCancelled(ArrayList<String> result) {
            locationManager.removeUpdates(mlocListener);
            Toast.makeText(AttendanceActivity.this, "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {

            // onPostExecute already runs on the UI thread, so runOnUiThread runs these blocks at
            // once, in order.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            });
            // The result always has two entries, because the loop exits only after adding both.
            data.lat = result.get(0);
            data.lng = result.get(1);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    db.open();
                    db.addAtt(data);
                    db.close();
                    alert("This Saved in your Local Database");
                    Intent jump = new Intent(AttendanceActivity.this,DayViewActivity.class);
                    startActivity(jump);
                    finish();
                }
            });
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            // Gives the worker thread a Looper if it has none.
            if (Looper.myLooper() == null)
                Looper.prepare();
            ArrayList<String> result = new ArrayList<>();
            boolean tester = false;
            // poll until the listener reports a fix or the wait is cancelled
            while (!tester && !isCancelled())
            {
                // Both values must be non-zero, so a fix lying exactly on the equator or the prime
                // meridian does not end the loop.
                if (mlocListener.lat != 0 && mlocListener.lng != 0)
                {
                    latitude = mlocListener.lat;
                    longitude = mlocListener.lng;
                    result.add(String.valueOf(latitude));
                    result.add(String.valueOf(longitude));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is removed on the UI thread, the same thread that
                            // registered it.
                            locationManager.removeUpdates(mlocListener);
                        }
                    });
                    tester = true;
                }
            }
            return result;
        }
    }


    /**
     * Shows a progress dialog that cannot be cancelled while Insert runs on the worker thread,
     * then dismisses it; Insert itself handles navigation and messages.
     */
    private class BackgroundTask extends AsyncTask<String, String, Void> {

        private ProgressDialog dialog;


        @SuppressWarnings("deprecation")
        public BackgroundTask( AttendanceActivity activity) {
            // The dialog is built in the constructor with the activity as context and is shown
            // only in onPreExecute.
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Executing Call, please wait.");
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }
            });
        }

        @Override
        protected Void doInBackground(String... arg) {
            // Passes the seven strings through unchanged, in the order given to execute.
            Insert(arg);
            return null;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The client is null when the Play services check in onCreate failed.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks again on every resume, so the resolution dialog shows again; the return value is
        // ignored here.
        checkPlayServices();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds a client for the LocationServices API, with this activity receiving both the
     * connection and the failure callbacks.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API)
                .build();
    }

    /**
     * Asks for high-accuracy updates every 7000 ms, at most every 2500 ms, and only after a move
     * of at least 3 m.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FATEST_INTERVAL);
        mLocationRequest
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
    }

    /**
     * Returns true on SUCCESS. For SERVICE_VERSION_UPDATE_REQUIRED (2) it shows Google's error
     * dialog, with request code 1000, when the error is user-recoverable; otherwise it shows a
     * Toast and finishes this activity, and it returns false in both cases. Any other code returns
     * true.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);

        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            if (resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                            PLAY_SERVICES_RESOLUTION_REQUEST);
                    // The error dialog cannot be cancelled, so the user must act on it.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "This device is not supported.", Toast.LENGTH_LONG)
                            .show();
                    finish();
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing unless fine or coarse location permission is already granted; it never asks for
     * permission. Otherwise it asks the fused provider for the last known location, and for updates
     * that onLocationChanged receives until stopLocationUpdates. Because the success listener is
     * tied to this activity, it is removed when the activity stops. A null result keeps the previous
     * mLastLocation.
     */
    protected void startLocationUpdates() {
        if (     ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                 ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
           )
        {
            return;
        }
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(AttendanceActivity.this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            mLastLocation = location;
                        }
                    }
                });
        fusedLocationClient.requestLocationUpdates(mLocationRequest, this, Looper.getMainLooper());
    }

    protected void stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(this);
    }

    @Override
    protected void onDestroy() {
        stopLocationUpdates();
        super.onDestroy();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = "
                + connectionResult.getErrorCode());
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Re-reads the last location once the API client connects.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects at once after a suspension.
        mGoogleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Assign the new location
        mLastLocation = location;
    }

    public void stoppingServiceAndLogout() {

        // Sets isUserLoginChecked to false in the app-wide preferences and writes it synchronously
        // with commit.
        settings_bmcService.edit().putBoolean("isUserLoginChecked", false).commit();
    }

}
