/*
 * Shows a field user's planned doctor calls for one date, loaded either from a web service or from
 * the local cache database, and animates counters for planned, executed and draft calls plus the
 * month's doctors. onCreate checks permissions, writes today's date into date1 and starts
 * BackgroundTask with "Internet" when online, or offers the cache through showDialog when not.
 * Picking a date repeats this for that date, and for another month it first runs
 * BackgroundTaskDate to reload that month's doctor list. The loaders fill CustomListViewValuesArr
 * and the shared executedCalls counter on a worker thread, then post view updates through
 * runOnUiThread. The text in date1 is both the request's date and the cache key, so it must be set
 * before a load starts.
 */
package com.application.bmc.barretthodgson.Activities.DayView;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.bmc.barretthodgson.Activities.Attendance.AttendanceActivity;
import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.DocLoctionReset.DocLocationResetActivity;
import com.application.bmc.barretthodgson.Activities.DocLoctionReset.SavedDocLocReset;
import com.application.bmc.barretthodgson.Activities.DoctorListDayView.DoctorListFragment;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.ExePlannedActivity;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.Activities.Login;
import com.application.bmc.barretthodgson.Activities.ManagerCallExeActivity;
import com.application.bmc.barretthodgson.Activities.NewDoctors.NewDoctorActivtiy;
import com.application.bmc.barretthodgson.Activities.NewDoctors.SavedNewDoctors;
import com.application.bmc.barretthodgson.Activities.RefreshData;
import com.application.bmc.barretthodgson.Activities.SampleDetails;
import com.application.bmc.barretthodgson.Activities.SavedCalls.SavedCalls;
import com.application.bmc.barretthodgson.ConnectivityAndDate.ConnectionDetector;
import com.application.bmc.barretthodgson.DownloadPdfAndVideos.LoadPdf;
import com.application.bmc.barretthodgson.DownloadPdfAndVideos.LoadVideos;
import com.application.bmc.barretthodgson.Fragments.Frag_Settings;
import com.application.bmc.barretthodgson.R;
import com.cocosw.bottomsheet.BottomSheet;
import com.daasuu.cat.CountAnimationTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity for one day's schedule. It also hosts the options menu and a bottom sheet that routes
 * to other screens, and most of those routes first run the same three Database clean-up calls.
 */
@SuppressWarnings("ALL")
public class DayViewActivity extends AppCompatActivity {

    /**
     * Web method name that setListData appends to the day-view service path to build its request
     * URL.
     */
    private static String METHOD_NAME="GetSchedulerDayViewProducts";
    Button datec;
    RecyclerView list;
    TextView date1;
    Dv_Adapter adapter;
    /**
     * Fixed to this activity and used by showDialog to build the offline alert.
     */
    final Context context = DayViewActivity.this;

    LinearLayout plandate;
    SharedPreferences sharedpreferences;
    /**
     * Selected date. The month is zero-based as Calendar returns it, so it is shown and sent as
     * month + 1, and onCreateDialog seeds the picker from these three fields.
     */
    private int year, month, day;
    Resources res;
    /**
     * Number of loaded plans whose execution value is anything other than "unExecutedPlan". Both
     * loaders add to it on a worker thread and UI runnables read it. Tapping the date button
     * resets it to zero before the next load.
     */
    int executedCalls = 0;
    TextView nameMio, nameTool;
    ConnectionDetector cd;
    Database db;
    /**
     * Set to this in onCreate.
     */
    public DayViewActivity CustomListView = null;
    /**
     * Rows handed to Dv_Adapter. setListData and setListDataFromCache clear it and refill it on
     * the worker thread, then attach a new adapter on the main thread.
     */
    public ArrayList<Dv_Model> CustomListViewValuesArr = new ArrayList<Dv_Model>();

    TextView toolbarName;
    /**
     * Set true before an online load starts and set back to false at the end of setListData.
     */
    boolean isexit = false;
    CountAnimationTextView planText, exePlan, draftText,docCounter;
    TextView numbMio;

    Boolean isInternetPresent = false;
    /**
     * Request code used both for the runtime permission request and for the app-settings screen
     * opened by AlertBox.
     */
    private static final int REQUEST_PERMISSIONS = 20;

    /**
     * Raw body of the last setListData response, copied into the error log when parsing fails.
     */
    String myresponseOverall ="";
    /**
     * Status line of the last setListData response. The error log falls back to code 0 and "not
     * available" while it is null.
     */
    StatusLine resStatus;


    /**
     * Binds views and locks portrait when the resource says so. It returns early with a permission
     * request when fine location, coarse location or camera is missing, and
     * onRequestPermissionsResult restarts the activity once those are granted. Otherwise it shows
     * today's date, starts the first load, wires the date button and animates the monthly doctor
     * counter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_view);

        setTitle("Day Views");

        // Turns off HTTP keep-alive through the system property, so later connections read it from
        // there.
        System.setProperty("http.keepAlive", "false");
        date1 = (TextView) findViewById(R.id.date);
        datec = (Button) findViewById(R.id.calender);

        plandate=(LinearLayout) findViewById(R.id.plandatelayout);

        nameMio = (TextView) findViewById(R.id.name_mio);
        nameTool = (TextView) findViewById(R.id.toolbarName);
        numbMio = (TextView) findViewById(R.id.numb_mio);
        draftText = (CountAnimationTextView) findViewById(R.id.draftText);
        planText = (CountAnimationTextView) findViewById(R.id.plansText);
        exePlan = (CountAnimationTextView) findViewById(R.id.exePlans);
        toolbarName = (TextView) findViewById(R.id.toolbarName);
        docCounter = (CountAnimationTextView) findViewById(R.id.docCount);
        list =(RecyclerView)findViewById(R.id.list);
        sharedpreferences = getSharedPreferences(ExtraClass.MyPREFERENCES,
                Context.MODE_PRIVATE);
        // Lifts StrictMode thread checks for this thread, so disk or network work done here raises
        // no StrictMode violation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        CustomListView = this;
        // The portrait lock depends on a boolean resource, so it can differ by device
        // configuration.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The empty branch is the all-granted case, and setup simply continues after the if.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);
            // Returning here skips the layout manager, the date and the first load. The screen
            // stays unset until the permission result restarts the activity.
            return;
        }

        res = this.getResources();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(mLayoutManager);





        // The mobile number is shown only when a username is also stored.
        if (sharedpreferences.contains("username")) {
            nameMio.setText(sharedpreferences.getString("username", null));
            if (sharedpreferences.contains("MobileNumber")) {
                numbMio.setText(sharedpreferences.getString("MobileNumber", null));
            }
        }


        //////////////////////     Getting current date on textview      /////////////////////////////

        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // The date has no zero padding: month index 0 and day 9 give "1/9/" followed by the year.
        // setListData sends this exact string and uses it as the cache key.
        date1.setText(new StringBuilder().append(month + 1).append("/")
                .append(day).append("/").append(year));
        ///////////////////////////////////////////////////////////////////////////////////////////


        cd = new ConnectionDetector(this);
        // Connectivity is checked once here; the date picker checks it again for each new date.
        isInternetPresent = cd.isConnectingToInternet();

        if (isInternetPresent) {
            isexit = true;
            // The "Internet" argument makes BackgroundTask call setListData; any other string
            // selects the cache path.
            new BackgroundTask(this).execute("Internet");
        } else {
            // When offline, both buttons of this alert load the list from the cache for today's
            // date.
            showDialog("Internet Connection Required");

        }


        datec.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // showDialog(0) goes through onCreateDialog, which builds the date picker with
                // pickerListener.
                showDialog(0);

                // Clears the executed count so the next load counts from zero rather than adding
                // to the previous date's total.
                executedCalls = 0;
            }
        });


        // Calendar.MONTH is zero-based, so +1 gives the 1–12 form that animateCounter and the
        // database expect.
        int monNo = c.get(Calendar.MONTH);
        int yearNo = c.get(Calendar.YEAR);
        animateCounter(String.valueOf(monNo + 1), String.valueOf(yearNo));




    }


    /**
     * Counts the doctors stored for the given month (as a 1–12 string) and year whose row value at
     * index 10 is not "-1". It animates docCounter from 0 to that count over 5 seconds and makes a
     * tap open DoctorListFragment. It touches views, so callers on a worker thread post it to the
     * main thread.
     */
    public void animateCounter(String monNo,String yearNo) {


        List<List<String>> al = new ArrayList<>();
        ArrayList<String> companiesIds= new ArrayList<>();

        List<List<String>> doctors_if = new ArrayList<>();

        // A local Database instance is used here; it hides the db field for this method.
        Database db = new Database(DayViewActivity.this);
        db.open();
        doctors_if=db.getAllDoctorsOfEmployee(monNo,yearNo);
        db.close();


        for (int i=0;i<doctors_if.size();i++)
        {
            // Each row needs at least eleven entries or get(10) throws. For three rows whose
            // index-10 values are "1", "-1" and "0", the count is 2.
            if (!doctors_if.get(i).get(10).equals("-1"))
            {
                al.add(doctors_if.get(i));
            }
        }


        docCounter.setAnimationDuration(5000).countAnimation(0,al.size());



        docCounter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Decides from the counter's shown text rather than from the list size.
                if (docCounter.getText().toString().equals("0"))
                {
                    Toast.makeText(DayViewActivity.this, "No doctors found in this month", Toast.LENGTH_SHORT).show();
                }
                else {
                    DoctorListFragment fragment=new DoctorListFragment();

                    FragmentManager manager=getSupportFragmentManager();
                    androidx.fragment.app.FragmentTransaction transaction=manager.beginTransaction();
                    // Putting the transaction on the back stack lets Back close the full-screen
                    // dialog first. show(transaction, tag) commits it.
                    transaction.addToBackStack("DayViewActivity");
                    fragment.show(transaction,"FullScreenDialog");
                }
            }
        });

    }

    /**
     * Drops focus from whichever view holds it. When no view is focused, nothing happens.
     */
    public void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Offline alert. Both buttons start BackgroundTask with "Cache", so the list is filled from
     * getCacheData for the date now in date1.
     */
    void showDialog(String msg) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setMessage(msg);

        alertDialogBuilder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        new BackgroundTask(DayViewActivity.this).execute("Cache");
                    }
                });


        alertDialogBuilder.setNegativeButton("View from Cache", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The negative button cancels explicitly; the positive button relies on the dialog
                // dismissing itself after a button click.
                dialogInterface.cancel();
                new BackgroundTask(DayViewActivity.this).execute("Cache");


            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();


        alertDialog.show();
    }


    /**
     * Ignores the id, so any id gives a date picker seeded with the current year, month and day
     * fields and wired to pickerListener.
     */
    protected Dialog onCreateDialog(int id) {
        return new DatePickerDialog(this, R.style.DialogTheme, pickerListener, year, month, day);
    }


    /**
     * Stores the picked date, shows it, and when online refreshes both the monthly doctor counter
     * and the day's plans for that date.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year1,
                              int month1, int day1) {

            // Acts only while the picker view is on screen; callbacks that arrive when it is not
            // shown are ignored.
            if (view.isShown()) {
                year = year1;

                month = month1;
                day = day1;
                date1.setText(
                        new StringBuilder().append(month + 1).append("/")
                                .append(day).append("/").append(year));
                cd = new ConnectionDetector(DayViewActivity.this);
                isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent) {
                    isexit = true;
                    Calendar c = Calendar.getInstance();
                    // Date.getMonth is zero-based too, so both sides of the comparison below are
                    // in the 1–12 form.
                    int systemMonthValue = c.getTime().getMonth() + 1;
                    int currentMonthValue = month + 1;
                    // Same month and year as today: the counter is recomputed from stored rows.
                    // Any other month: BackgroundTaskDate downloads that month first. For example,
                    // another day in the current month skips the download.
                    if (systemMonthValue == currentMonthValue && c.get(Calendar.YEAR) == year) {
                        int monNo = c.get(Calendar.MONTH);
                        int yearNo = c.get(Calendar.YEAR);

                        animateCounter(String.valueOf(monNo + 1), String.valueOf(yearNo));
                    } else {
                        // Passes the day, the month as 1–12 and the year as strings, matching
                        // setListDataDate(day1, monthNo, yearNo).
                        new BackgroundTaskDate(DayViewActivity.this).execute(
                                String.valueOf(day), String.valueOf(month + 1), String.valueOf(year));
                    }

                    // The plan list is reloaded for the new date in every online case.
                    // AsyncTask.execute runs tasks one after another in submission order on
                    // current Android, so the month download finishes before this load starts.
                    new BackgroundTask(DayViewActivity.this).execute("Internet");
                } else {
                    // Offline: the same alert as in onCreate, which loads the newly picked date
                    // from the cache.
                    showDialog("Internet Connection Required");

                }

            }

        }

    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }

    /**
     * Asks for confirmation. "Yes" finishes the activity and then System.exit(0) ends the whole
     * app process, not just this screen.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Alert");
        builder.setMessage("Are you sure you want to exit this app?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
                System.exit(0);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Hides seven items of the action-bar menu. The bottom-sheet listener below handles the same
     * ids from its own menu. findItem needs every one of these ids in R.menu.my, or setVisible
     * fails on null.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem itemRefsh = menu.findItem(R.id.refresh);
        itemRefsh.setVisible(false);

        MenuItem itemSample = menu.findItem(R.id.sampledetails);
        itemSample.setVisible(false);

        MenuItem itemUnplan = menu.findItem(R.id.unplan);
        itemUnplan.setVisible(false);


        MenuItem itemDoctor = menu.findItem(R.id.newdoctors);
        itemDoctor.setVisible(false);

        MenuItem itemSaved = menu.findItem(R.id.savedata);
        itemSaved.setVisible(false);

        MenuItem itemAbout = menu.findItem(R.id.about);
        itemAbout.setVisible(false);

        MenuItem itemLogout = menu.findItem(R.id.logout);
        itemLogout.setVisible(false);

        if (sharedpreferences.contains("username")) {
            sharedpreferences.getString("username", null);
        }


        return true;
    }

    /**
     * att1 closes this screen and opens attendance, and contactpoint opens ManagerCallExeActivity
     * on top of it. menubottom shows a grid bottom sheet whose listener does the rest of the
     * routing, and unknown ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.att1:
                // finish only marks the activity to close, so the startActivity call after it
                // still runs.
                finish();
                startActivity(new Intent(this, AttendanceActivity.class));
                break;
            case R.id.logout:
                return true;
            case R.id.newdoctors:
                finish();
                break;
            case R.id.sampledetails:
                finish();

            case R.id.refresh:
                return true;

            case R.id.savedata:
                return true;
            case R.id.unplan:
                return true;
            case R.id.about:

                break;
            case R.id.contactpoint:
                startActivity(new Intent(DayViewActivity.this, ManagerCallExeActivity.class));
                break;

            case R.id.menubottom:
                // The sheet is built from menu_bottom_sheet_exe_planned, and its listener receives
                // the menu item id that was tapped, which the switch below matches.
                new BottomSheet.Builder(DayViewActivity.this, R.style.BottomSheet_DDialog).title("Menu").grid().sheet(R.menu.menu_bottom_sheet_exe_planned).listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Shared AlertDialog builder; only the savedata case below uses it.
                        final AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(DayViewActivity.this);
                        Intent intent;
                        switch (id) {
                            case R.id.about:
                                // About: reads versionName from this app's own package info and
                                // shows it in the dialog_about layout.
                                PackageManager manager = getPackageManager();
                                PackageInfo info = null;
                                try {
                                    info = manager.getPackageInfo(
                                            getPackageName(), 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                String version = info.versionName;

                                LayoutInflater li = LayoutInflater.from(DayViewActivity.this);
                                View promptsView = li.inflate(R.layout.dialog_about, null);
                                androidx.appcompat.app.AlertDialog.Builder builder3 = new androidx.appcompat.app.AlertDialog.Builder(DayViewActivity.this);
                                builder3.setTitle("About");
                                builder3.setView(promptsView);
                                TextView linktoweb = (TextView) promptsView.findViewById(R.id.websitelink);
                                //set underline for text in about dialog
                                linktoweb.setPaintFlags(linktoweb.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                linktoweb.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent myIntent = new Intent(Intent.ACTION_VIEW);
                                        // Opens the fixed website in whatever app handles
                                        // ACTION_VIEW for that URI.
                                        myIntent.setData(Uri.parse("http://www.vendor.example/"));

                                        startActivity(myIntent);
                                    }
                                });

                                TextView txtversion = (TextView) promptsView
                                        .findViewById(R.id.appversion);
                                txtversion.setText("App Version: " + version);
                                // The "Ok" listener is empty; the dialog closes by itself after
                                // the click.
                                builder3.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {

                                            }

                                        });

                                androidx.appcompat.app.AlertDialog alertDialog1 = builder3
                                        .create();
                                alertDialog1.show();
                                break;
                            // Refresh: when online, a RefreshData is built with this activity and
                            // no reference to it is kept.
                            case R.id.refresh:
                                cd = new ConnectionDetector(DayViewActivity.this);
                                isInternetPresent = cd.isConnectingToInternet();

                                if (isInternetPresent) {
                                    new RefreshData(DayViewActivity.this);
                                } else {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            DayViewActivity.this);
                                    alertDialogBuilder.setTitle("Alert");
                                    alertDialogBuilder.setMessage("Internet Connection Required");

                                    // "Try Again" only closes the alert; it does not retry the
                                    // refresh.
                                    alertDialogBuilder.setPositiveButton("Try Again",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            });

                                    alertDialogBuilder.show();
                                }

                                break;

                            // Unplan: runs the three Database clean-up calls, then opens
                            // ExePlannedActivity and finishes this screen. The sampledetails,
                            // newdoctors, locationreset and savedata choices repeat the same three
                            // calls before they navigate.
                            case R.id.unplan:
                                // Assigns the db field, not a local, so the last route taken
                                // leaves its closed instance there.
                                db = new Database(DayViewActivity.this);
                                db.open();
                                db.dumpEdetailPdfFiles();
                                db.dumpPdfFilesRecord();
                                db.delSurveyCalExe();
                                db.close();

                                intent = new Intent(DayViewActivity.this, ExePlannedActivity.class);
                                startActivity(intent);
                                finish();

                                break;

                            case R.id.sampledetails:

                                db = new Database(DayViewActivity.this);
                                db.open();
                                db.dumpEdetailPdfFiles();
                                db.dumpPdfFilesRecord();
                                db.delSurveyCalExe();
                                db.close();
                                finish();

                                intent = new Intent(DayViewActivity.this, SampleDetails.class);
                                startActivity(intent);

                                break;
                            case R.id.newdoctors:

                                db = new Database(DayViewActivity.this);
                                db.open();
                                db.dumpEdetailPdfFiles();
                                db.dumpPdfFilesRecord();
                                db.delSurveyCalExe();
                                db.close();
                                finish();

                                intent = new Intent(DayViewActivity.this, NewDoctorActivtiy.class);
                                startActivity(intent);

                                break;


                            case R.id.settings:


                                // Uses the platform android.app FragmentManager, unlike the
                                // androidx one in animateCounter. Removing any fragment tagged
                                // "dialog" first keeps two settings dialogs from stacking.
                                FragmentTransaction ft = getFragmentManager().beginTransaction();
                                Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                                if (prev != null) {
                                    ft.remove(prev);
                                }
                                ft.addToBackStack(null);

                                // Create and show the dialog.
                                Frag_Settings newFragment = new Frag_Settings();
                                // show(ft, tag) adds the fragment and commits the transaction
                                // built above.
                                newFragment.show(ft, "dialog");
                                break;


                            case R.id.savedata:

                                // List positions 0, 1 and 2 map to SavedCalls, SavedDocLocReset
                                // and SavedNewDoctors in the switch below.
                                final CharSequence[] citems = {" Saved Calls ", " Saved Doctor Location ", " Saved New Doctor "};
                                builder.setTitle(" Select ");
                                // -1 means no item is preselected, and choosing an item acts at
                                // once with no confirm button.
                                builder.setSingleChoiceItems(citems, -1,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int item) {
                                                // The target screen is started from the dialog's own
                                                // context. The dialog is cancelled and this activity
                                                // finished afterwards.
                                                final Context ctx = ((Dialog) dialog).getContext();
                                                switch (item) {
                                                    case 0:

                                                        db = new Database(DayViewActivity.this);
                                                        db.open();
                                                        db.dumpEdetailPdfFiles();
                                                        db.dumpPdfFilesRecord();
                                                        db.delSurveyCalExe();
                                                        db.close();

                                                        // call next intent
                                                        Intent intent = new Intent(ctx, SavedCalls.class);
                                                        ctx.startActivity(intent);
                                                        dialog.cancel();
                                                        finish();


                                                        break;
                                                    case 1:

                                                        db = new Database(DayViewActivity.this);
                                                        db.open();
                                                        db.dumpEdetailPdfFiles();
                                                        db.dumpPdfFilesRecord();
                                                        db.delSurveyCalExe();
                                                        db.close();

                                                        // call next intent
                                                        intent = new Intent(ctx, SavedDocLocReset.class);
                                                        ctx.startActivity(intent);
                                                        dialog.cancel();
                                                        finish();


                                                        break;
                                                    case 2:


                                                        db = new Database(DayViewActivity.this);
                                                        db.open();
                                                        db.dumpEdetailPdfFiles();
                                                        db.dumpPdfFilesRecord();
                                                        db.delSurveyCalExe();
                                                        db.close();

                                                        // call next intent


                                                        intent = new Intent(ctx, SavedNewDoctors.class);
                                                        ctx.startActivity(intent);
                                                        dialog.cancel();
                                                        finish();


                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                                break;


                            case R.id.locationreset:

                                db = new Database(DayViewActivity.this);
                                db.open();
                                db.dumpEdetailPdfFiles();
                                db.dumpPdfFilesRecord();
                                db.delSurveyCalExe();
                                db.close();
                                finish();

                                intent = new Intent(DayViewActivity.this, DocLocationResetActivity.class);
                                startActivity(intent);


                                break;



                            // Logout: on "Yes", everything in the preferences is cleared except
                            // the two auto-refresh settings, then Login opens in a fresh task.
                            case R.id.logout:
                                AlertDialog.Builder logoutBuilder = new AlertDialog.Builder(DayViewActivity.this);
                                logoutBuilder.setTitle("Logout");
                                logoutBuilder.setMessage("Are you sure you want to logout?")
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                // Both values are read before the clear, with
                                                // defaults "OFF" and 60000 * 10 = "600000"
                                                // milliseconds, so they survive the clear below.
                                                String autoToggle = sharedpreferences.getString("autoRefreshToggle", "OFF");
                                                String autoTime = sharedpreferences.getString("autoRefreshTimeInterval", String.valueOf(60000 * 10));
                                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                                // The clear is committed first and the two saved
                                                // values are written back with a second commit. This
                                                // leaves only those two keys in the preferences.
                                                editor.clear().commit();
                                                editor.putString("autoRefreshToggle", autoToggle);
                                                editor.putString("autoRefreshTimeInterval", autoTime);
                                                editor.commit();

                                                stoppingServiceAndLogout();
                                                Intent intent = new Intent(DayViewActivity.this, Login.class);
                                                // CLEAR_TASK together with NEW_TASK removes every
                                                // activity in the current task, so Back from Login
                                                // cannot return here.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                                finish();


                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                            }
                                        }).show();


                                break;


                            // Download menu: one choice fetches PDFs and one fetches videos, and
                            // each checks connectivity again at the moment it is tapped.
                            case R.id.downloadPdf:
                                // Final so the item listener below can reach it.
                                final ConnectionDetector cdd;
                                cdd = new ConnectionDetector(DayViewActivity.this);
                                AlertDialog.Builder builders = new AlertDialog.Builder(DayViewActivity.this);
                                final CharSequence[] items = {" Download PDF's ", " Download Videos "};
                                builders.setTitle(" Select ");
                                builders.setSingleChoiceItems(items, -1,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int item) {
                                                final Context ctx = ((Dialog) dialog).getContext();
                                                switch (item) {
                                                    case 0:
                                                        if (cdd.isConnectingToInternet()) {
                                                            // When online, a LoadPdf is built with this activity
                                                            // and no reference is kept; the videos choice does
                                                            // the same with LoadVideos.
                                                            new LoadPdf(DayViewActivity.this);
                                                        } else {
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(DayViewActivity.this);

                                                            builder.setTitle("Alert");
                                                            builder.setMessage("Internet Connection Required");

                                                            builder.setPositiveButton("Try Again",
                                                                    new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                        }
                                                                    });
                                                            builder.show();
                                                        }
                                                        break;
                                                    case 1:
                                                        if (cdd.isConnectingToInternet()) {
                                                            new LoadVideos(DayViewActivity.this);
                                                        } else {
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(DayViewActivity.this);

                                                            builder.setTitle("Alert");
                                                            builder.setMessage("Internet Connection Required");

                                                            builder.setPositiveButton("Try Again",
                                                                    new DialogInterface.OnClickListener() {
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                        }
                                                                    });
                                                            builder.show();
                                                        }
                                                        break;

                                                    default:
                                                        break;
                                                }
                                            }
                                        });
                                // "Cancel" only closes the chooser.
                                builders.setPositiveButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                dialog.dismiss();

                                            }
                                        });
                                AlertDialog alerts = builders.create();
                                alerts.show();
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
                break;
            default:
                // Ids not handled here go to the superclass, and its result is returned.
                return super.onOptionsItemSelected(item);
        }
        // Every handled branch that breaks out of the switch reports the selection as consumed.
        return true;
    }

    public void stoppingServiceAndLogout() {

    }


    /**
     * Runs on the BackgroundTaskDate thread. It posts {pEmployeeId, datetime, type} to
     * GetAllDoctorswithdate under the MobileServiceUrl preference, falling back to ExtraClass.url.
     * It then replaces the stored doctor rows for that month and year and re-animates the counter
     * on the main thread. Any exception is only printed, and no alert is shown.
     */
    public void setListDataDate(String day1, String monthNo, String yearNo) {
        Database db = new Database(DayViewActivity.this);

        try {

            {
                // trim removes surrounding whitespace from the combined URL, including any carried
                // in from the stored base URL.
                String url_week = sharedpreferences.getString("MobileServiceUrl", ExtraClass.url) + "SchdulerDayView.asmx/GetAllDoctorswithdate";
                HttpPost request = new HttpPost(url_week.trim());

                JSONObject json_String = new JSONObject();
                json_String.put("pEmployeeId", sharedpreferences.getString("empid", ""));
                // The date is sent month first: day1 "7" and monthNo "4" give "4/7/" followed by
                // the year.
                json_String.put("datetime", "" + monthNo + "/" + day1 + "/" + yearNo);
                json_String.put("type", "");


                StringEntity se = new StringEntity(json_String.toString());
                se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                request.setEntity(se);
                request.setHeader("Accept", "application/json");
                request.setHeader("Content-type", "application/json");


                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse response = httpClient.execute(request);

                Log.i("response", response.toString() + "");
                HttpEntity entity = response.getEntity();
                StatusLine resStatus = response.getStatusLine();
                String jsonStringval = EntityUtils.toString(entity);

                JSONObject jsonrootObject = new JSONObject(jsonStringval);
                // The service returns its result as a JSON string under "d", so it is parsed a
                // second time as an array.
                String jsonmodObject = jsonrootObject.getString("d");
                JSONArray jsonArrayval = new JSONArray(jsonmodObject);

                // Only the first element is read. An empty array throws here, the catch below
                // handles it, and the stored rows and counter stay as they were.
                JSONObject jsonObject = jsonArrayval.getJSONObject(0);

                String data = jsonObject.getString("DocData");

                // An empty DocData string skips the delete, so the month's stored doctors are
                // kept, but the counter is still re-animated.
                if (!data.equals("")) {
                    JSONArray JA = new JSONArray(data);
                    db.open();
                    // Deleting the month's rows before inserting keeps a repeated download from
                    // duplicating doctors.
                    db.deleteDoctorsOfEmployee(monthNo, yearNo);
                    db.close();
                    int i = 0;
                    while (i < JA.length()) {

                        JSONObject JO = JA.getJSONObject(i);
                        String FirstName = JO.getString("FirstName");
                        // The name is split on "-" into two parts. "A-B" gives "A" and "B", while
                        // a name with no "-" throws at docnames[1] and ends the loop, leaving only
                        // the rows inserted so far. Coordinates split on "," the same way, so
                        // "12.3,45.6" gives latitude "12.3" and longitude "45.6".
                        String[] docnames = FirstName.split("-");
                        // The database is opened and closed around every single insert.
                        db.open();
                        db.insertDoctorsOfEmployee(docnames[0], docnames[1], JO.getString("DoctorId"), JO.getString("Address1"), JO.getString("CustomerType"), JO.getString("SpecialityName"), JO.getString("Cordinates").split(",")[0], JO.getString("Cordinates").split(",")[1], JO.getString("DocMobile"), monthNo, yearNo, JO.getString("IsImportant"));
                        db.close();
                        i++;
                    }
                }

                Log.i("Output", "" + jsonStringval);

                // animateCounter updates views, so it is posted to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        animateCounter(monthNo,yearNo);
                     }
                });


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on the BackgroundTask thread. It posts {employeeId, dateTime} to the day-view method,
     * rebuilds the cache for the date, turns each plan into a Dv_Model and counts executed ones,
     * then attaches a new adapter and sets the counters on the main thread. The adapter step runs
     * even after an exception, which shows whatever rows were built.
     */
    public void setListData() {


        Database db = new Database(DayViewActivity.this);


        // Cleared before the request, so a failed or empty response leaves an empty list on
        // screen.
        CustomListViewValuesArr.clear();
        try {

            {
                String url = ExtraClass.url+"SchdulerDayView.asmx/"+METHOD_NAME;
                HttpPost request = new HttpPost(url.trim());
                JSONObject json_String = new JSONObject();
                json_String.put("employeeId", sharedpreferences.getString("empid", ""));
                // The same date1 text used as the cache key, for example "1/9/" followed by the
                // year.
                json_String.put("dateTime", date1.getText().toString());
                StringEntity se = new StringEntity(json_String.toString());
                se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
                         "application/json"));
                request.setEntity(se);
                request.setHeader("Accept", "application/json");
                request.setHeader("Content-type", "application/json");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse response = httpClient.execute(request);
                Log.i("response", response.toString()+"");
                HttpEntity entity = response.getEntity();

                // Kept in a field so the catch block can log the status code and reason.
                resStatus = response.getStatusLine();

                String jsonStringval = EntityUtils.toString(entity);

                JSONObject jsonrootObject = new JSONObject(jsonStringval);
                String jsonmodObject = jsonrootObject.getString("d");
                Log.i("Output", "" + jsonStringval);

                // Saved before further parsing so the error log can include the raw body if a
                // later step throws.
                myresponseOverall =jsonStringval;
                if (jsonmodObject != null)
                {
                    // The values "noplans", the text "null" or an empty string add no rows, and
                    // the cached rows for the date are left untouched.
                    if (!jsonmodObject.equals("noplans")) {
                        if (!jsonmodObject.equals("null")) {
                            if (!jsonmodObject.equals("")) {


                                db.open();
                                // The date's cached rows for this employee are removed only once a
                                // non-empty plan array has arrived, then rebuilt row by row below.
                                db.deleteCacheData(date1.getText().toString(), sharedpreferences.getString("empid", ""));
                                db.close();
                        JSONArray jsonArrayval = new JSONArray(jsonmodObject);
                        // Copied into a final local so the runnable can read it.
                        final int jsonLength = jsonArrayval.length();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                planText.setAnimationDuration(3000).countAnimation(0, jsonLength);

                            }
                        });
                        int i = 0;
                        while (i < jsonArrayval.length()) {


                            JSONObject jsonObject = jsonArrayval.getJSONObject(i);
                            Dv_Model sched = new Dv_Model();

                            sched.setdocode(jsonObject.getString("DocCode"));
                            sched.setdocname(jsonObject.getString("DoctorName"));
                            sched.setdocid(jsonObject.getString("DoctorID"));
                            sched.setspec(jsonObject.getString("Speciality"));
                            sched.setclass(jsonObject.getString("Class"));
                            sched.setplanid(jsonObject.getString("plannerID"));
                            sched.setst(jsonObject.getString("startdate"));
                            sched.setet(jsonObject.getString("enddate"));
                            sched.setType(jsonObject.getString("IsExecuted"));
                            sched.setdesc(jsonObject.getString("MioDescription"));

                            // Every row from the service is marked with call type "0"; the cache
                            // path does the same.
                            sched.setcalltype("0");
                            // ProducIds is a comma list, and its first four entries fill p1 to p4
                            // in order. "11,12" sets p1 "11" and p2 "12" and leaves p3 and p4
                            // unset, and entries after the fourth are ignored.
                            if (!jsonObject.getString("ProducIds").equals("")) {
                                String[] brandids = jsonObject.getString("ProducIds").split(",");
                                for (int j = 0; j < brandids.length; j++) {
                                    String b = brandids[j];
                                    if (b != null || b != "") {
                                        if (j == 0) {
                                            sched.setp1(b);
                                        }
                                        if (j == 1) {
                                            sched.setp2(brandids[j]);
                                        }
                                        if (j == 2) {
                                            sched.setp3(brandids[j]);
                                        }
                                        if (j == 3) {
                                            sched.setp4(brandids[j]);
                                        }
                                    }
                                }
                            }

                            db.open();
                            // Each row is cached as soon as it is built. An exception partway
                            // through therefore leaves a partial cache for the date.
                            db.insertCacheData(date1.getText().toString(), sharedpreferences.getString("empid", ""), sched);
                            db.close();
                            CustomListViewValuesArr.add(sched);

                            // Any IsExecuted value other than "unExecutedPlan" counts as executed.
                            if (!jsonObject.getString("IsExecuted").equals("unExecutedPlan"))
                            {
                                executedCalls += 1;

                            }
                            i++;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                exePlan.setAnimationDuration(2000).countAnimation(0, executedCalls);
                            }
                        });
                    }

                        }
                    }


                }


            }

        } catch (final Exception e) {
            // Builds an error log entry on the main thread with a timestamp, status code and
            // reason, raw response, app version and stack trace. It hands the entry to
            // ExtraClass.Log, then offers the report dialog.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

                    String versionName = ExtraClass.getVersionName(getApplicationContext());


                    int statusCode = 0;
                    String reason = "not available";
                    if (null != resStatus) {
                        statusCode = resStatus.getStatusCode();
                        reason = resStatus.getReasonPhrase();
                    }

                    final Calendar c = Calendar.getInstance();


                    String print_stack_trace = ExtraClass.eHandling(e);

                    ExtraClass.Log(" <<<DateTime:" + dateFormat.format(c.getTime()) + "\n, Screen:DayView\n, Error:" + e.getMessage()
                            + "\n, Error ServiceResponseStatusCode : " + statusCode + "\n, Error ServiceResponseStatusMessage : " + reason + "\n, Error ServiceResponseMessage : " + myresponseOverall
                            + "\n, Application version # : " + versionName + "\n, Line:" + print_stack_trace + "\n, StackTrace:" + e.getStackTrace() + "\n\n>>> ", DayViewActivity.this);

                    e.printStackTrace();
                    AlertForReport("An unwanted exception has occured use send button to report the issue");
                }
            });

        }

        // The adapter is built on the worker thread and attached on the main thread below.
        adapter = new Dv_Adapter(DayViewActivity.this, CustomListViewValuesArr);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Draft is total minus executed: 10 rows with 4 executed show draft 6, plan 10 and
                // executed 4.
                draftText.setAnimationDuration(3000).countAnimation(0, CustomListViewValuesArr.size() - executedCalls);
                planText.setAnimationDuration(3000).countAnimation(0, CustomListViewValuesArr.size());
                exePlan.setAnimationDuration(2000).countAnimation(0, executedCalls);
                list.setAdapter(adapter);
                // Focus is cleared from the current view and then given to the list.
                hideKeyboard();
                list.requestFocus();
            }
        });

        // Marks the online load as finished.
        isexit = false;

    }


    /**
     * Runs on the BackgroundTask thread when offline. It reads the rows cached for the date in
     * date1, counts executed ones, marks each with call type "0" and fills the list, then attaches
     * a new adapter and sets the counters on the main thread. getCacheData is called with the date
     * only, without the employee id that setListData stores.
     */
    public void setListDataFromCache() {
        try {

            Database db = new Database(DayViewActivity.this);
            db.open();
            ArrayList<Dv_Model> getSaveData = db.getCacheData(date1.getText().toString());
            db.close();
            CustomListViewValuesArr.clear();

            for (int i = 0; i < getSaveData.size(); i++) {

                // The cached type holds the IsExecuted value saved by setListData, so the rule
                // matches the online path.
                if (!getSaveData.get(i).getType().equals("unExecutedPlan")) {
                    executedCalls += 1;
                }
                Dv_Model sched = getSaveData.get(i);
                sched.setcalltype("0");
                CustomListViewValuesArr.add(sched);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exePlan.setAnimationDuration(2000).countAnimation(0, executedCalls);
                }
            });

        } catch (final Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    final Calendar c = Calendar.getInstance();

                    String print_stack_trace = ExtraClass.eHandling(e);

                    ExtraClass.Log(" <<<DateTime:" + dateFormat.format(c.getTime()) + "\n, Screen:DayView\n, Error:" + e.getMessage() + "\n, Line:" + print_stack_trace + "\n, StackTrace:" + e.getStackTrace() + "\n\n>>> ", DayViewActivity.this);

                    e.printStackTrace();
                    AlertForReport("An unwanted exception has occured use send button to report the issue");
                }
            });
        }

        // The adapter is rebuilt even after an exception, which shows whatever rows were added
        // before it.
        adapter = new Dv_Adapter(DayViewActivity.this, CustomListViewValuesArr);


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The executed counter is not set here; it was already posted inside the try
                // block.
                draftText.setAnimationDuration(3000).countAnimation(0, CustomListViewValuesArr.size() - executedCalls);
                planText.setAnimationDuration(3000).countAnimation(0, CustomListViewValuesArr.size());
                list.setAdapter(adapter);
                hideKeyboard();
                list.requestFocus();

            }
        });
    }


    /**
     * The map starts with fine location and camera marked as granted, and the actual results
     * overwrite those entries. A permission missing from the results therefore counts as granted,
     * and coarse location is not checked here. If both are granted the activity restarts so
     * onCreate runs its full setup. Otherwise AlertBox is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS: {
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                    // Restarting gives onCreate a second pass, this time with the permissions in
                    // place.
                    finish();
                    Intent intent = new Intent(DayViewActivity.this, DayViewActivity.class);
                    startActivity(intent);
                } else {
                    // Permission Denied
                    AlertBox();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Non-cancelable prompt. "ok" opens this app's system settings page, started with the
     * REQUEST_PERMISSIONS code.
     */
    public void AlertBox() {
        new AlertDialog.Builder(this)
                .setTitle("Permission Should be Granted")
                .setCancelable(false)
                .setMessage("Please allow permissions to continue")
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(i, REQUEST_PERMISSIONS);
                    }
                })
                .show();

    }
    /**
     * Shows a non-cancelable progress dialog and runs setListData for "Internet" or
     * setListDataFromCache for anything else. It dismisses the dialog when done and logs any
     * exception raised by the dismiss.
     */
    private class BackgroundTask extends AsyncTask<String, Void, Void> {
        private ProgressDialog dialog;

        Context activity;

        public BackgroundTask(DayViewActivity activity1) {
            // This dialog is replaced in onPreExecute by the one ProgressDialog.show creates.
            dialog = new ProgressDialog(activity1);
            activity = activity1;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(activity, "", "Fetching Data, please wait.", true);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {

            try {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                Log.e("DayViewAnimal", e.getLocalizedMessage());
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            // params[0] is read, so at least one argument must be passed to execute.
            if (params[0].equals("Internet")) {
                setListData();
            } else {
                setListDataFromCache();
            }


            return null;
        }

    }

    /**
     * Runs setListDataDate off the main thread and shows no progress while the month's doctors
     * download.
     */
    private class BackgroundTaskDate extends AsyncTask<String, Void, Void> {
        private ProgressDialog dialog;
        Context activity;

        public BackgroundTaskDate(DayViewActivity activity1) {
            dialog = new ProgressDialog(activity1);
            activity = activity1;
        }


        @Override
        protected Void doInBackground(String... params) {

            // Expects exactly day, month (1–12) and year, in that order.
            setListDataDate(params[0], params[1], params[2]);

            return null;
        }

    }

    /**
     * Shows the dialog_custom_error_report layout. "Send" makes sure the log folder exists under
     * the external cache directory and names the file "Logs_" plus a two-digit day, two-digit
     * month, four-digit year and ".log". If the file is missing, it calls ExtraClass.Log with an
     * empty entry, then passes that single path to ExtraClass.sendReport.
     */
    public void AlertForReport(String message) {


        try {
            LayoutInflater li = LayoutInflater.from(DayViewActivity.this);
            View promptsView = li.inflate(R.layout.dialog_custom_error_report, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("")
                    .setCancelable(false)
                    .setView(promptsView)
                    .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            try {
                                File logDir = new File(getExternalCacheDir() + "/BarrettHodgsonLogs");
                                if (!logDir.exists()) {
                                    logDir.mkdirs();
                                }
                                SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
                                Date d = new Date();
                                String date = sdf.format(d);
                                String fileName = "Logs_" + date + ".log";
                                File attachFile = new File(logDir.getPath() + File.separator + fileName);
                                if (attachFile.exists()) {
                                } else {
                                    ExtraClass.Log("", DayViewActivity.this);
                                }
                                List<String> files = new ArrayList<>();
                                files.add(attachFile.getAbsolutePath());
                                ExtraClass.sendReport(DayViewActivity.this, "Field Force Android Application Log of " + date, "find the attached log file", files);
                            } catch (Exception e) {
                                // Any failure while locating or sending the log shows a toast
                                // instead.
                                Toast.makeText(DayViewActivity.this, "Error to show Report Dialog", Toast.LENGTH_LONG).show();
                            }

                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                }
            }).show();
        } catch (Exception e) {
            // A failure while building or showing the dialog is only printed.
            e.printStackTrace();
        }
        return;
    }
    /**
     * Appends every stack frame of e, each on a new line, to the given prefix: an empty prefix and
     * two frames give "\n" + frame1 + "\n" + frame2.
     */
    public String loopToStackTrace(Exception e, String print_stack_trace) {
        for (int counter = 0; counter < e.getStackTrace().length; counter++) {
            print_stack_trace = print_stack_trace + "\n" + e.getStackTrace()[counter];
        }
        return print_stack_trace;
    }

    public ArrayList<Dv_Model> sortToVisitTime(ArrayList<Dv_Model> cusListArr) {
        for (int i = 0; i < cusListArr.size(); i++) {
            Dv_Model pDv_Model = cusListArr.get(i);
            if (Integer.valueOf(cusListArr.get(i).getst()) > Integer.valueOf(pDv_Model.getst())) {
                Dv_Model tempValues = cusListArr.get(i);
            }
        }
        return cusListArr;
    }


    public void onItemClick(int mPosition) {


    }
}
