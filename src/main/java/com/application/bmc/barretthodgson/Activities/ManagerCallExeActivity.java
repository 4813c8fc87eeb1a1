/*
 * Records a manager's call activity for the current day and uploads it to the server. On creation
 * the screen fills two read-only time spinners with quarter-hour slots, preselecting the slot that
 * holds the current clock time, and fills an activity spinner from the local database. On send it
 * checks location providers, the required selections and today's locally stored calls, then asks
 * for confirmation. The form is then snapshotted into one ContactPointDataObject, serialized with
 * Gson, written to a cache file and posted by a background task. The server's JSON reply decides
 * whether the call is stored locally and the form reset, or a toast explains the refusal.
 */
package com.application.bmc.barretthodgson.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.application.bmc.barretthodgson.CallActivities;
import com.application.bmc.barretthodgson.ConnectivityAndDate.ConnectionDetector;
import com.application.bmc.barretthodgson.ContactPointDataObject;
import com.application.bmc.barretthodgson.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerCallExeActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, View.OnClickListener {

    LocationManager locationManager;
    private static final int REQUEST_PERMISSIONS = 20;
    //Location
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Update interval, fastest interval and minimum displacement read by createLocationRequest:
     * 7000 ms, 2500 ms and 3 metres.
     */
    private static int UPDATE_INTERVAL = 7000; // 7 sec
    private static int FATEST_INTERVAL = 2500; // 2.5 sec
    private static int DISPLACEMENT = 3; // 3 meters
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Set only by the success listener in startLocationUpdates and never cleared; the confirm
     * handler in onClick refuses to upload while it is still null.
     */
    private Location mLastLocation;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    private TabLayout tabLayout;
    private int[] tabIcons = {
            R.drawable.exe,
            R.drawable.eicon3,
            R.drawable.quiz
    };
    private ViewPager mViewPager;
    private RecyclerView.ViewHolder mViewHolder;
    ArrayList<String> mTitles = new ArrayList<>();
    Spinner st, et, activites;
    EditText notes;
    TextView headerText, dateMain;
    FloatingActionButton send;
    /**
     * Start-time labels: a "Select Time" placeholder at index 0, then 64 quarter-hour slots, 65
     * entries in all.
     */
    List<String> stet = new ArrayList<>();
    /**
     * End-time labels: the same 65 entries as stet at the same indices, plus "23:59:00" at index
     * 65, so a start at the last slot still has a later end.
     */
    List<String> stet1 = new ArrayList<>();
    /**
     * Filled by activityCallExe just before the upload object is built, except that empId and
     * empName are also read in onCreate.
     */
    String empId, hrchylvl, activityId, empName, formattedDateToSend;
    /**
     * The send path declares local latitude and longitude that shadow these two fields, so the
     * fields keep their zero values.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    SharedPreferences sharedpreferences, settings_bmcService;
    Database db;
    /**
     * starttime and endtime hold spinner positions, not clock values. conditionId is set in
     * onClick and read later by writeToFile on the background thread.
     */
    int starttime, endtime, day, month, year, conditionId;
    /**
     * Guard flags. Each spinner listener clears the other's flag before moving the other spinner,
     * so the programmatic selection does not trigger a second correction; every callback sets its
     * own flag back to true.
     */
    boolean startime, endime;
    Gson gson;
    Type collectionType;
    /**
     * Indices match the activity spinner positions: 0 is the "Select Activity" placeholder, 1 is
     * "Contact point" and the database rows follow.
     */
    ArrayList<CallActivities> activitiesArr;
    String activityName, startimee, endtimee,
            notess;
    TextView headerSubText;
    List<ContactPointDataObject> contactPointDataObjects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_call_exe);

        st = (Spinner) findViewById(R.id.st);
        et = (Spinner) findViewById(R.id.et);
        activites = findViewById(R.id.activities);
        send = findViewById(R.id.sendbutton);
        notes = findViewById(R.id.note);
        sharedpreferences = getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
        empId = sharedpreferences.getString("empid", "");
        empName = sharedpreferences.getString("username", "");

        dateMain = findViewById(R.id.date);
        headerText = findViewById(R.id.name_mio);
        headerSubText = findViewById(R.id.numb_mio);

        // Builds the header date as month/day/year with no zero padding; for example, month 3 and
        // day 5 show as "3/5/" followed by the year.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        String date = month + "/" + day + "/" + year;
        dateMain.setText(date);

        //Location
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Runs before the Play Services check. If both location permissions are denied it only
        // requests the fine permission and returns, so mLastLocation stays null until a later call
        // succeeds.
        startLocationUpdates();
        // The API client and location request are built only when checkPlayServices returns true;
        // onStart and onStop skip the client when it was not built.
        if (checkPlayServices()) {
            buildGoogleApiClient();
            createLocationRequest();
        }
        locationManager = (LocationManager) getSystemService(this.LOCATION_SERVICE);
        // The database helper must exist before filldropdowns runs, because FillActivities opens
        // it.
        db = new Database(ManagerCallExeActivity.this);
        cd = new ConnectionDetector(ManagerCallExeActivity.this);

        send.setOnClickListener(this);


        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (sharedpreferences.contains("username")) {
            headerText.setText(sharedpreferences.getString("username", null));
            if (sharedpreferences.contains("MobileNumber")) {
                headerSubText.setText("+" + sharedpreferences.getString("MobileNumber", null));
            }
        }
        // Must run after db and the shared preferences are assigned, since both dropdown fillers
        // depend on them.
        filldropdowns();

    }

    public void filldropdowns() {
        FillStEt();
        FillActivities();
    }

    /**
     * Builds the activity list. Rows come from the database unless the stored "hrchy" value is
     * "rl6", in which case only the two fixed entries are shown. The "Contact point" entry (id
     * "-1") copies the condition id of the first database row, or gets "0" for "rl6". Only
     * SQLException is caught, so an empty database list, where get(0) throws, propagates out of
     * this method.
     */
    private void FillActivities() {
        try {
            activitiesArr = new ArrayList<>();
            CallActivities priorityFilter = new CallActivities();
            priorityFilter.setActivitesName("Select Activity");
            priorityFilter.setActivitesId("0");
            // The stored "hrchy" (written at login) must be present, because a null value here
            // throws before any list is shown.
            String hirarchyLevelByDb = sharedpreferences.getString("hrchy", null);
            if (!hirarchyLevelByDb.equals("rl6")) {
                db.open();
                activitiesArr = db.getActivities();
                db.close();
            }
            CallActivities priorityFilter2 = new CallActivities();
            priorityFilter2.setActivitesName("Contact point");
            priorityFilter2.setActivitesId("-1");
            if(!hirarchyLevelByDb.equals("rl6")) {
                // Reads index 0 before the two fixed entries are inserted, so this is the first
                // database row.
                priorityFilter2.setConditionId(activitiesArr.get(0).getConditionId());
            }
            else
                priorityFilter2.setConditionId("0");
            // Inserting at 0 and then at 1 shifts the database rows to index 2 onward, matching
            // the spinner positions that onClick uses.
            activitiesArr.add(0, priorityFilter);
            activitiesArr.add(1,priorityFilter2);
            // ArrayAdapter shows each CallActivities item through its toString.
            ArrayAdapter<CallActivities> adp = new ArrayAdapter<CallActivities>(this, R.layout.spinner_item, activitiesArr);
            adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            activites.setPrompt("Select Activity");
            activites.setAdapter(adp);
            activites.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds both time lists, resets positions and guard flags, and preselects the start slot from
     * the current clock. The two spinners are disabled, so users cannot change the times; they
     * change only through the preselection and the listeners below.
     */
    private void FillStEt() {
        stet = new ArrayList<>();

        // For i from 1 to 16 the hour is 7+i, so 8 to 23. The minutes come from a*15: a=0 gives
        // "00:00" and a=1..3 give "15:00", "30:00" and "45:00". The entries run "8:00:00",
        // "8:15:00" and so on up to "23:45:00".
        for (int i = 0; i < 17; i++) {
            if (i == 0) {
                stet.add(0, "Select Time");
            } else {
                for (int a = 0; a < 4; a++) {
                    String sta = "";
                    sta = (7 + i) + ":" + ((a == 0) ? "00:00" : ((a * 15) + ":00"));
                    stet.add(sta);
                }
            }
        }
        stet1 = new ArrayList<>();
        for (int i = 0; i <= 17; i++) {
            if (i == 0) {
                stet1.add(0, "Select Time");
            } else {
                if (i == 17) {
                    // After the loop the list holds 65 entries, so index 65 is the next free
                    // position and the add appends "23:59:00" at the end.
                    stet1.add(65, "23:59:00");
                } else {
                    for (int a = 0; a < 4; a++) {
                        String sta = "";
                        sta = (7 + i) + ":" + ((a == 0) ? "00:00" : ((a * 15) + ":00"));
                        stet1.add(sta);
                    }
                }
            }
        }
        ArrayAdapter<String> adp = new ArrayAdapter<String>(this, R.layout.spinner_item, stet);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(this, R.layout.spinner_item, stet1);
        adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Resetting positions and flags here lets refreshingView rebuild the form from a clean
        // state.
        starttime = 0;
        endtime = 0;
        startime = true;
        endime = true;
        st.setPrompt("Select Start Time");
        st.setAdapter(adp);
        et.setPrompt("Select End Time");
        et.setAdapter(adp1);
        st.setEnabled(false);
        et.setEnabled(false);
        st.setClickable(false);
        et.setClickable(false);
        // The current time is formatted and parsed back with the same pattern so it compares
        // against slot times built as date plus slot label, with one-second precision.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
        Calendar now = Calendar.getInstance();
        String currentDateTime = sdf.format(now.getTime()); // Find todays date

        String currentDate = sdf1.format(now.getTime()); // Find todays date
        Date CurrentTime = null;

        try {
            CurrentTime = sdf.parse(currentDateTime);
            // get my current time
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // Selects the first index i where slot i <= now <= slot i+1. For example, at 10:20:00,
        // hour 10 is i=3 of the outer loop, occupying indices 9 to 12; index 10 is "10:15:00" and
        // index 11 is "10:30:00", so index 10 is selected. If no pair matches, such as before 8:00
        // or after 23:45, the loop reaches the last index and selects position 1 instead.
        for (int i = 1; i < stet.size();) {
            if (i + 1 != stet.size()) {
                try {
                    Date Starttime = sdf.parse(currentDate + " " + stet.get(i));
                    Date Endttime = sdf.parse(currentDate + " " + stet.get(i + 1));
                    if (CurrentTime.equals(Starttime) || CurrentTime.after(Starttime)) {
                        if (CurrentTime.equals(Endttime) || CurrentTime.before(Endttime)) {
                            st.setSelection(i);
                            break;
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // Reached only at the last index, stet.size()-1, which the loop visits only when
                // no earlier pair matched.
                st.setSelection(1);
            }
            i = i + 1;
        }
        // When a start slot is chosen, the end spinner is moved to the next position. Both
        // branches of the size check give starttime+1, so a start at 64 ("23:45:00") puts the end
        // at 65 ("23:59:00"), which exists only in stet1. Choosing the placeholder resets the end
        // to the placeholder.
        st.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position,
                                       long id) {
                if (startime == true) {
                    starttime = position;
                    if (starttime != 0) {
                        // Cleared so the end spinner's listener ignores the selection made on the
                        // next lines.
                        endime = false;
                        if (stet.size() == starttime + 1)
                            endtime = starttime + 1;
                        else
                            endtime = starttime + 1;
                        et.setSelection(endtime);
                    } else {
                        endime = false;
                        endtime = 0;
                        et.setSelection(endtime);
                    }
                }
                startime = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Keeps the end time no earlier than the start. Choosing the end placeholder while a start
        // is set also resets the start to its placeholder, with startime cleared so the start
        // listener does not move the end again. Any other end before the start is snapped back;
        // for example, start 10 and chosen end 5 become end 11.
        et.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position,
                                       long id) {
                if (endime == true) {
                    endtime = position;
                    if (endtime < starttime) {
                        if (endtime == 0) {
                            startime = false;
                            starttime = 0;
                            st.setSelection(starttime);
                        } else {
                            endime = false;
                            // True only when the start is the last start slot (64), in which case
                            // the end is set to 64 rather than 65.
                            if (stet.size() == starttime + 1)
                                endtime = starttime;
                            else
                                endtime = starttime + 1;
                            et.setSelection(endtime);
                        }
                    }
                }
                endime = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so an update-required dialog can reappear each time the
        // screen returns to the foreground.
        checkPlayServices();
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * Returns false only for SERVICE_VERSION_UPDATE_REQUIRED. In that case it shows a
     * non-cancelable resolution dialog when the error is recoverable, or a toast and finish()
     * otherwise. Success and every other result code return true.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        }
        if (resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Dialog errordia = GooglePlayServicesUtil.getErrorDialog(resultCode,
                        this, PLAY_SERVICES_RESOLUTION_REQUEST);
                errordia.setCancelable(false);
                errordia.setCanceledOnTouchOutside(false);
                errordia.show();
            } else {
                Toast.makeText(ManagerCallExeActivity.this, "This device is not supported.", Toast.LENGTH_LONG).show();
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sendbutton) {
            // The Gson instance and list type are created here and read later by the confirmation
            // handler, so they exist only after a click.
            gson = new Gson();
            collectionType = new TypeToken<List<ContactPointDataObject>>() {
            }.getType();
            LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
            boolean enabled = service
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // Check if enabled and if not send user to the GPS settings
            if (!enabled || !service.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                AlertDialog.Builder mAlert = new AlertDialog.Builder(ManagerCallExeActivity.this);
                mAlert.setTitle("Location Services Not Active");
                mAlert.setMessage("Please enable Location Services and GPS");
                mAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Show location settings when the user acknowledges the alert dialog
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Opens the system location settings and closes this screen, so the form
                        // must be filled again after returning.
                        startActivity(intent);
                        finish();
                    }
                });
                AlertDialog alert = mAlert.create();
                alert.setCanceledOnTouchOutside(false);
                alert.setCancelable(false);
                alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consuming the back key together with the non-cancelable flags leaves OK
                        // as the only way out of the dialog.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true; // Do not dismiss Dialog
                        }
                        return false;
                    }
                });
                alert.dismiss();
                alert.show();
            } else {
                try {
                    // Position 0 of every spinner is a placeholder, so each check stops the send
                    // with a toast. Position 1 of the activity spinner ("Contact point") passes.
                    if (st.getSelectedItemPosition() == 0) {
                        alert("Provide Start time of the call");
                        return;
                    }
                    if (et.getSelectedItemPosition() == 0) {
                        alert("Provide End time of the call");
                        return;
                    }
                    if (activites.getSelectedItemPosition() == 0) {
                        alert("Provide Activity");
                        return;
                    }

                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                    Calendar c = Calendar.getInstance();
                    String date = sdf.format(c.getTime());
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH) + 1;
                    day = c.get(Calendar.DAY_OF_MONTH);
                    // Overwrites the formatted value with an unpadded month/day/year string, so
                    // splitted[0] is the month, [1] the day and [2] the year. The query below
                    // receives them in the order day, month, year.
                    date = month + "/" + day + "/" + year;
                    String[] splitted = date.split("/");
                    // Parses the selected row's condition id; a non-numeric value throws
                    // NumberFormatException, which the outer catch logs.
                    int conditionMet = Integer.valueOf(activitiesArr.get(activites.getSelectedItemPosition()).getConditionId());
                    conditionId = conditionMet;
                    // Condition 1 and the final else run the same check: when the selected
                    // activity id is 7 and a row stored today also has activity id 7, a toast is
                    // shown and the send stops before confirmation. Condition 2 runs the query but
                    // its loop has no body, so it never stops the send. An empty empId skips the
                    // check entirely.
                    if (conditionMet == 1) {
                        if (!empId.equals("")) {
                            try {
                                db.open();
                                // Integer.valueOf(empId) throws for a non-numeric stored id, and
                                // the rethrow below passes any failure to the outer catch at the
                                // end of this method.
                                ArrayList<ManagerCallExeCheckModel> checktime = db.checkManagerCallForToday(Integer.valueOf(empId), Integer.valueOf(splitted[1]), Integer.valueOf(splitted[0]), Integer.valueOf(splitted[2]));
                                db.close();
                                if (checktime.size() > 0) {
                                    if (Integer.valueOf(activitiesArr.get(activites.getSelectedItemPosition()).getActivitesId()) == 7) {
                                        for (int i = 0; i < checktime.size(); i++) {
                                            if (checktime.get(i).getActivityId() == 7) {
                                                Toast.makeText(ManagerCallExeActivity.this, "Already Marked Leave", Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                throw ex;
                            }
                        }
                    } else if (conditionMet == 2) {
                        if (!empId.equals("")) {
                            try {
                                db.open();
                                ArrayList<ManagerCallExeCheckModel> checktime = db.checkManagerCallForToday(Integer.valueOf(empId), Integer.valueOf(splitted[1]), Integer.valueOf(splitted[0]), Integer.valueOf(splitted[2]));
                                db.close();
                                if (checktime.size() > 0) {
                                    if (Integer.valueOf(activitiesArr.get(activites.getSelectedItemPosition()).getActivitesId()) == 7) {
                                        for (int i = 0; i < checktime.size(); i++) {
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                throw ex;
                            }
                        }
                    } else {
                        if (!empId.equals("")) {
                            try {
                                db.open();
                                ArrayList<ManagerCallExeCheckModel> checktime = db.checkManagerCallForToday(Integer.valueOf(empId), Integer.valueOf(splitted[1]), Integer.valueOf(splitted[0]), Integer.valueOf(splitted[2]));
                                db.close();
                                if (checktime.size() > 0) {
                                    if (Integer.valueOf(activitiesArr.get(activites.getSelectedItemPosition()).getActivitesId()) == 7) {
                                        for (int i = 0; i < checktime.size(); i++) {
                                            if (checktime.get(i).getActivityId() == 7) {
                                                Toast.makeText(ManagerCallExeActivity.this, "Already Marked Leave", Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                throw ex;
                            }
                        }
                    }
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ManagerCallExeActivity.this);
                    alertDialog.setTitle("Execute Activity");
                    alertDialog.setMessage("Are you sure you want to execute this activity ? ");
                    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Internet is checked before permissions, and both are checked only
                            // after the user confirms.
                            isInternetPresent = cd.isConnectingToInternet();
                            if (isInternetPresent) {
                                // AlertBox is shown only when both fine and coarse permissions are
                                // denied; either one alone is enough to continue.
                                if (ActivityCompat.checkSelfPermission(ManagerCallExeActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ManagerCallExeActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    AlertBox();
                                } else {
                                    // The last-location listener runs later on the main thread, so
                                    // a request started here cannot fill mLastLocation before the
                                    // check a few lines below, which sees only a location obtained
                                    // earlier.
                                    if (mLastLocation == null) {
                                        startLocationUpdates();
                                    }
                                    // Snapshots the form into fields before they are copied into
                                    // the upload object.
                                    activityCallExe();
                                    if (mLastLocation != null) {
                                        double latitude = mLastLocation.getLatitude();
                                        double longitude = mLastLocation.getLongitude();
                                        contactPointDataObjects = new ArrayList<>();
                                        ContactPointDataObject contactPointDataObject = new ContactPointDataObject();
                                        contactPointDataObject.setEmpId(empId);
                                        contactPointDataObject.setEmpName(empName);
                                        contactPointDataObject.setActivityName(activityName);
                                        contactPointDataObject.setStartTime(startimee);
                                        contactPointDataObject.setEndTime(endtimee);
                                        contactPointDataObject.setLatitude(String.valueOf(latitude));
                                        contactPointDataObject.setLongitude(String.valueOf(longitude));
                                        contactPointDataObject.setActivityId(activityId);
                                        contactPointDataObject.setRemarks(notess);
                                        contactPointDataObject.setMDateTime(formattedDateToSend);
                                        contactPointDataObject.setConditionId(Integer.toString(conditionId));
                                        contactPointDataObjects.add(contactPointDataObject);
                                        // Serialized as a JSON array with one element. The same
                                        // object is also handed to the task so writeToFile can
                                        // store it locally when the server accepts it.
                                        String objectString = gson.toJson(contactPointDataObjects, collectionType);
                                        ContactPointDataObject obj = contactPointDataObjects.get(0);
                                        new BackgroundTask(ManagerCallExeActivity.this,obj).execute(objectString);
                                    } else {
                                        Toast.makeText(ManagerCallExeActivity.this, "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_LONG)
                                                .show();
                                    }
                                }
                            } else {
                                Toast.makeText(ManagerCallExeActivity.this, "No internet found", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    alertDialog.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();


                } catch (Exception ex) {
                    // Logs the failure with the date, the line number of the third stack frame and
                    // the message through ExtraClass.Log.
                    ExtraClass.Log(" <<<DateTime : "
                            + new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(Calendar.getInstance().getTime())
                            + "\n, Screen : Frag_Planned" + "\n, Error : " + ex.getMessage() + "\n, Line:" + ex.getStackTrace()[2].getLineNumber()
                            + "\n, StackTrace : " + ex.getStackTrace()
                            + "\n\n>>> ", this);
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a non-cancelable progress dialog, runs writeToFile off the main thread and dismisses
     * the dialog afterwards. All other UI updates are posted from inside writeToFile through
     * runOnUiThread. Exceptions from creating, showing or dismissing the dialog are swallowed.
     */
    private class BackgroundTask extends AsyncTask<String, String, Void> {

        private ProgressDialog dialog;
        ContactPointDataObject contactPoint;

        public BackgroundTask(Activity activity, ContactPointDataObject obj) {
            try {
                this.dialog = new ProgressDialog(activity);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }catch (Exception ex){

            }
            this.contactPoint = obj;

        }

        @Override
        protected void onPreExecute() {
            try {
                dialog.setMessage("Executing Call, please wait.");
                dialog.show();
            }catch (Exception ex){

            }
        }

        @Override
        protected void onPostExecute(Void c) {
            try {
                // onPostExecute already runs on the UI thread, so runOnUiThread executes this
                // Runnable immediately.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (dialog != null)
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                    }
                });
            }catch (Exception ex){

            }

        }

        @Override
        protected Void doInBackground(String... params) {
            writeToFile(params[0],contactPoint);

            return null;
        }
    }
    /**
     * Runs on the background thread. It writes the JSON to a cache file, posts the file, parses
     * the reply and reacts to each element on the UI thread. It relies on the day, month, year and
     * conditionId fields set by the last onClick. Every failure is logged and answered with the
     * report dialog rather than thrown.
     */
    private void writeToFile(String data,final ContactPointDataObject obj) {
        try {
            // The name is the current time with the 12-hour "hh" field, then "_" and the employee
            // id; an existing file with that name is replaced below.
            String fileName = new SimpleDateFormat("MMddyyyyhhmmss").format(Calendar.getInstance().getTime());
            String UsrIdFileName = sharedpreferences.getString("empid",null);
            fileName = fileName+"_"+UsrIdFileName;
            File file = new File(getExternalCacheDir(), fileName +".txt");

            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file);
            try{
                // getBytes uses the platform default charset.
                fos.write(data.getBytes());
            } finally {
                fos.close();
            }



            // The file name is appended to the service path, and the file's contents are sent as
            // the request body.
            String URl = ExtraClass.urlCall + "MobileService.svc/UploadContactPointData/" + fileName + ".txt";
            HttpPost httppost = new HttpPost(URl.trim());
            httppost.setHeader("Content-type", "application/json");
            FileEntity reqEntity = new FileEntity(file, "text/plain");
            httppost.setEntity(reqEntity);
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpResponse response = httpclient.execute(httppost);

                String resp = response.toString();
                Log.i("response", "" + resp);
                InputStream inputStream = response.getEntity().getContent();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder total = new StringBuilder();
                String line;
                // The reply is joined line by line without separators into a single string.
                while ((line = bufferedReader.readLine()) != null)
                    total.append(line);
                // strip the surrounding quotes of the returned JSON string
                total.deleteCharAt(0).deleteCharAt(total.length() - 1);

                String AddJSON = total.toString();

                // The cache file is deleted only after a reply is read; if the request or the read
                // throws, the file stays in the cache.
                if(file.exists())
                    file.delete();

                try
                {
                    // Removes every backslash so the escaped JSON inside the returned string
                    // becomes plain JSON; for example, [{\"isInsertedSuccessfully\":true}] becomes
                    // [{"isInsertedSuccessfully":true}].
                    JSONArray Jarray = new JSONArray(AddJSON.replace("\\",""));
                    for (int j = 0; j < Jarray.length(); j++) {
                        JSONObject object = Jarray.getJSONObject(j);
                        Boolean activityInserted = object.getBoolean("isInsertedSuccessfully");
                        // Counts as saved only when the flag is true and the message is exactly
                        // "DataSaved". Any other combination, including a true flag with another
                        // message, falls through to the branches below.
                        if (activityInserted && object.getString("ResponseMessage").contentEquals("DataSaved")) {
                            db.open();
                            db.insertManagementCallByEmpId(obj);
                            db.close();
                            db.open();
                            // Stores today's record (employee, day, month, year, activity,
                            // condition) that checkManagerCallForToday reads on later sends. A
                            // non-numeric stored empid or activity id throws here and reaches the
                            // generic catch.
                            db.insertManagerCallForToday(Integer.parseInt(UsrIdFileName), day, month, year, Integer.parseInt(obj.getActivityId()), conditionId);
                            db.close();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    alert("Activity Saved Successfully");
                                    // Reloads both dropdowns and clears the notes; this also
                                    // resets the activity spinner to its placeholder.
                                    refreshingView();
                                }
                            });
                        }
                        else{
                            // Each known refusal message maps to its own toast; the first two
                            // messages show the same text. Any unrecognized reply ends in the
                            // "Waiting for server connection" toast.
                            if(!activityInserted && object.getString("ResponseMessage").contentEquals("Already Leave Marked")){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        alert("Leave Marked Already");
                                    }
                                });
                            }else if(!activityInserted && object.getString("ResponseMessage").contentEquals("Other Activity Locked due to Leave Mark")){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        alert("Leave Marked Already");
                                    }
                                });
                            }else if(!activityInserted && object.getString("ResponseMessage").contentEquals("Leave Locked due to Other Activity")){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        alert("Not allowed as you had executed other activity");
                                    }
                                });
                            }else if(!activityInserted && object.getString("ResponseMessage").contentEquals("Not Allowed")){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        alert("Activity with Selected Doctor cannot be done due to date");
                                    }
                                });
                            }else if(!activityInserted && object.getString("ResponseMessage").contentEquals("Meetingandleave")){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        alert("Activity cannot execute call for today since you're on leave or unplanned meeting");
                                    }
                                });
                            }
                            else{
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        alert("Waiting for server connection");
                                    }
                                });
                            }
                        }
                    }

                } catch (JSONException ex1) {

                    ex1.printStackTrace();
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ExtraClass.Log(" <<<DateTime : "
                                    + new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(Calendar.getInstance().getTime())
                                    + "\n, Screen : Frag_Planned" + "\n, Error : " + ex1.getMessage() + "\n, Line:" + ex1.getStackTrace()[2].getLineNumber()
                                    + "\n, StackTrace : " + ex1.getStackTrace()
                                    + "\n\n>>> ", ManagerCallExeActivity.this);
                            ex1.printStackTrace();
                            AlertForReport("An unwanted exception has occured use send button to report the issue");
                        }
                    });
                }
            } catch (IOException ex2) {

                ExtraClass.Log(" <<<DateTime : "
                        + new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(Calendar.getInstance().getTime())
                        + "\n, Screen : Frag_Planned" + "\n, Error : " + ex2.getMessage() + "\n, Line:" + ex2.getStackTrace()[2].getLineNumber()
                        + "\n, StackTrace : " + ex2.getStackTrace()
                        + "\n\n>>> ", this);
                ex2.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertForReport("An unwanted exception has occured use send button to report the issue");
                    }
                });
            } catch (Exception ex3) {
                ExtraClass.Log(" <<<DateTime : "
                        + new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(Calendar.getInstance().getTime())
                        + "\n, Screen : Frag_Planned" + "\n, Error : " + ex3.getMessage() + "\n, Line:" + ex3.getStackTrace()[2].getLineNumber()
                        + "\n, StackTrace : " + ex3.getStackTrace()
                        + "\n\n>>> ", ManagerCallExeActivity.this);
                ex3.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertForReport("An unwanted exception has occured use send button to report the issue");
                    }
                });
            }
        } catch (IOException ex4) {
            ExtraClass.Log(" <<<DateTime : "
                    + new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(Calendar.getInstance().getTime())
                    + "\n, Screen : Frag_Planned" + "\n, Error : " + ex4.getMessage() + "\n, Line:" + ex4.getStackTrace()[2].getLineNumber()
                    + "\n, StackTrace : " + ex4.getStackTrace()
                    + "\n\n>>> ", this);
            ex4.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertForReport("An unwanted exception has occured use send button to report the issue");
                }
            });
        } catch (Exception ex5) {
            ExtraClass.Log(" <<<DateTime : "
                    + new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(Calendar.getInstance().getTime())
                    + "\n, Screen : Frag_Planned" + "\n, Error : " + ex5.getMessage() + "\n, Line:" + ex5.getStackTrace()[2].getLineNumber()
                    + "\n, StackTrace : " + ex5.getStackTrace()
                    + "\n\n>>> ", this);
            ex5.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertForReport("An unwanted exception has occured use send button to report the issue");
                }
            });
        }
    }
    /**
     * Shows a non-cancelable dialog with the error-report layout. Send builds today's log path
     * (ddMMyyyy) under a folder in the external cache and calls ExtraClass.Log with an empty
     * message when that file is absent. It then passes the path as an attachment to
     * ExtraClass.sendReport, and any exception there is reduced to a toast. Cancel only closes the
     * dialog.
     */
    public void AlertForReport(String message) {


        LayoutInflater linf = LayoutInflater.from(this);
        View inflatedLayout = linf.inflate(R.layout.dialog_custom_error_report, null);

        new AlertDialog.Builder(this)
                .setTitle("")
                .setCancelable(false)
                .setView(inflatedLayout)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        try {
                            File folder = new File(getExternalCacheDir() + "/BarrettHodgsonLogs");
                            if (!folder.exists())
                                folder.mkdirs();

                            String dateFileFormat = "ddMMyyyy";
                            dateFileFormat = new SimpleDateFormat(dateFileFormat).format(new Date());

                            String logName = "Logs_" + dateFileFormat + ".log";
                            final File logFile = new File(folder.getPath() + File.separator + logName);
                            if (!logFile.exists()) {
                                ExtraClass.Log("", ManagerCallExeActivity.this);
                            }
                            List<String> attachments = new ArrayList<String>();
                            attachments.add(logFile.getAbsolutePath());
                            String EmailSubject = "Barrett Hodgson Android Application Log of " + dateFileFormat;
                            ExtraClass.sendReport(ManagerCallExeActivity.this, EmailSubject, "find the attached log file", attachments);
                        } catch (Exception ex) {
                            Toast.makeText(ManagerCallExeActivity.this, "Error to show Report Dialog", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();
    }
    /**
     * Registers this activity for the client's connection callbacks; the connection itself is
     * opened in onStart and closed in onStop.
     */
    protected synchronized void buildGoogleApiClient() {

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    /**
     * High-accuracy request using the 7 s interval, 2.5 s fastest interval and 3 m minimum
     * displacement declared above.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FATEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
    }

    /**
     * Fetches the last known location into mLastLocation when fine or coarse permission is held.
     * Otherwise it requests only the fine permission, and skips even that when the system says a
     * rationale should be shown, then returns without a location.
     */
    protected void startLocationUpdates() {

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_PERMISSIONS);
            }
            return;
        }
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            mLastLocation = location;
                        }
                    }
                });
    }
    /**
     * Reads the current spinner selections, notes and stored employee details into fields for the
     * upload object. An activity id of "0" is sent as "-1", and a name equal to "0" is replaced
     * the same way. The timestamp uses day/month/year with a 24-hour time, unlike the
     * month/day/year strings used for the leave check.
     */
    public void activityCallExe() {

        empId = sharedpreferences.getString("empid", "");
        empName = sharedpreferences.getString("username", "");
        activityId = activitiesArr.get(activites.getSelectedItemPosition()).getActivitesId();
        activityId = activityId.equals("0") ? "-1" : activityId;
        activityName = activitiesArr.get(activites.getSelectedItemPosition()).getActivitesName();
        activityName = activityName.equals("0") ? "-1" : activityName;
        startimee = st.getSelectedItem().toString();
        endtimee = et.getSelectedItem().toString();
        notess = notes.getText().toString();
        formattedDateToSend = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
    }

    /**
     * Rebuilding the dropdowns repeats the database read and the start-slot preselection from the
     * current clock.
     */
    public void refreshingView() {
        filldropdowns();
        notes.setText("");
    }

    public void alert(String str) {
        Toast.makeText(ManagerCallExeActivity.this, str,
                Toast.LENGTH_LONG).show();
    }

    /**
     * Non-cancelable dialog whose only button opens this app's system details page, where the
     * location permission can be granted.
     */
    public void AlertBox() {
        new AlertDialog.Builder(this).setTitle(
                "Permission Should be granted").setCancelable(false)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSIONS);
                    }

                }).show();
    }

}
