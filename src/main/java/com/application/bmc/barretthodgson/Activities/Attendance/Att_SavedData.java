/*
 * Lists attendance records kept in the local Database and lets the user send one that is still
 * unexecuted to the setAttendance SOAP service. onCreate loads every record with getAllAtt into an
 * Att_Adapter. Tapping a row asks for confirmation, reloads the records and, if that row's status
 * is "UnExecuted", starts BackgroundTask with the row index as a string. The task reloads the
 * records again, posts the chosen record's fields, and on a "Successfully" reply marks the record
 * "Executed" in the database and rebuilds the adapter; every other reply only shows a toast. The
 * action-bar menu and a bottom sheet move to other screens, refresh data, sync images, download
 * PDFs, show version info or log out while keeping the auto-refresh settings.
 */
package com.application.bmc.barretthodgson.Activities.Attendance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import com.application.bmc.barretthodgson.Application.MainApplication;
import com.application.bmc.barretthodgson.ConnectivityAndDate.ConnectionDetector;
import com.application.bmc.barretthodgson.DownloadPdfAndVideos.LoadPdf;
import com.application.bmc.barretthodgson.R;
import com.application.bmc.barretthodgson.SyncImages.SyncImg;
import com.cocosw.bottomsheet.BottomSheet;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Att_SavedData extends AppCompatActivity {
    /**
     * Built with the activity as its context and opened and closed around every read or write, so
     * no connection stays open between calls.
     */
    Database db = new Database(this);
    ListView list;
    Att_Adapter adapter;
    /**
     * Shared by the click handler, BackgroundTask and the adapter setup; each of them replaces it
     * with a fresh getAllAtt result, so a row index only points at the same record while getAllAtt
     * returns rows in the same order.
     */
    List<Att_Model> attlist;
    Button back;
    SharedPreferences sharedpreferences, settings_bmcService;
    ConnectionDetector cd;
    /**
     * Starts true but is overwritten from ConnectionDetector before every network action, so the
     * initial value is never what decides a branch.
     */
    Boolean isInternetPresent = true;
    /**
     * Position of the most recently tapped row; the Yes handler reads this field rather than the
     * listener's own position, so it always acts on the last row tapped.
     */
    int index;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_attendance);
        setTitle("Saved AttendanceActivity");
        // Created once here, but the menu actions build a new ConnectionDetector and test
        // connectivity again each time.
        cd = new ConnectionDetector(this);
        list = (ListView) findViewById(R.id.list);
        back = (Button) findViewById(R.id.close);
        // The Close button finishes this screen before opening the day view, so going back from
        // the day view does not return here.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent in = new Intent(Att_SavedData.this, DayViewActivity.class);
                startActivity(in);
            }
        });

        // Two preference stores are used: the service store, read through the application context,
        // holds the login flag cleared by stoppingServiceAndLogout; the user store holds the
        // username and the auto-refresh settings.
        settings_bmcService = MainApplication.getAppContext().getSharedPreferences(MainApplication.MyPREFERENCESappsetForICI_BmcService, Context.MODE_PRIVATE);
        sharedpreferences = getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
        // The records are read once to fill the list; the adapter keeps this list until a
        // successful upload replaces it.
        db.open();
        attlist = db.getAllAtt();
        db.close();
        adapter = new Att_Adapter(this, attlist);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Taps do nothing unless ExtraClass.isOk is true; no message is shown when it is
                // false.
                if (ExtraClass.isOk) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Att_SavedData.this);
                    // The dialog title is the record's type, so the user can see which entry they
                    // are about to send.
                    builder.setTitle(attlist.get(position).type);
                    index = position;
                    builder.setMessage("Are you sure you want to Send this now ?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Reloading just before the status check means a record that an
                            // earlier upload already marked Executed gets "Already Saved" instead
                            // of being sent a second time.
                            db.open();
                            attlist = db.getAllAtt();
                            db.close();
                            // Only the exact status "UnExecuted" is sent; any other value,
                            // including "Executed", leads to the toast. The index goes as a string
                            // because the task's parameter type is String, for example row 3
                            // becomes "3".
                            if (attlist.get(index).status.equals("UnExecuted")) {
                                new BackgroundTask(Att_SavedData.this).execute(String.valueOf(index));
                            } else {
                                Toast.makeText(getBaseContext(), "Already Saved", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    Dialog alert1 = builder.create();
                    // Touching outside the dialog does not close it, so it only goes away through
                    // Yes, No or the back key.
                    alert1.setCanceledOnTouchOutside(false);
                    alert1.show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates my6; onPrepareOptionsMenu then hides most of its items before the menu appears.
        inflater.inflate(R.menu.my6, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // These items are hidden from the action-bar menu; the bottom sheet listener under
        // menubottom handles the same ids, so those actions are still reached from there.
        menu.findItem(R.id.refresh).setVisible(false);
        menu.findItem(R.id.dayview).setVisible(false);
        menu.findItem(R.id.sampledetails).setVisible(false);
        menu.findItem(R.id.unplan).setVisible(false);
        menu.findItem(R.id.att1).setVisible(false);
        menu.findItem(R.id.newdoctors).setVisible(false);
        menu.findItem(R.id.savedata).setVisible(false);
        menu.findItem(R.id.about).setVisible(false);
        menu.findItem(R.id.logout).setVisible(false);
        // The welcome item takes the stored username only when the key exists; otherwise it keeps
        // the title it was inflated with.
        if (sharedpreferences.contains("username")) {
            String username = sharedpreferences.getString("username", null);
            menu.findItem(R.id.welcome).setTitle(username);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Most navigation branches call finish before starting the next screen, so this activity
        // does not stay in the back stack behind it.
        switch (item.getItemId()) {
            case R.id.sampledetails:
                finish();
                Intent startNewCall = new Intent(this, SampleDetails.class);
                startActivity(startNewCall);
                return true;
            case R.id.unplan:
                finish();
                Intent startorderRetrivel = new Intent(this, ExePlannedActivity.class);
                startActivity(startorderRetrivel);
                return true;
            case R.id.newdoctors:
                finish();
                Intent startDoctors = new Intent(this, SavedNewDoctors.class);
                startActivity(startDoctors);
                return true;
            // The weather item only closes this screen and opens nothing.
            case R.id.weather:
                finish();

                return true;
            case R.id.dayview:
                finish();
                Intent daywiseData = new Intent(this, DayViewActivity.class);
                startActivity(daywiseData);
                return true;
            case R.id.att1:
                finish();
                Intent startTask = new Intent(this, AttendanceActivity.class);
                startActivity(startTask);
                return true;
            case R.id.refresh:
                // Connectivity is checked again at the moment of the tap; building RefreshData is
                // the whole action, no method is called on the new object.
                cd = new ConnectionDetector(this);
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    new RefreshData(this);
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                    alertDialog.setTitle("Alert");
                    alertDialog.setMessage("Internet Connection Required");
                    // The Try Again button has an empty handler: it only closes the alert, and the
                    // user has to pick Refresh again to retry.
                    alertDialog.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.show();
                }
                return true;
            case R.id.about:
                // Reads the installed versionName through PackageManager so the About dialog can
                // show it as "App Version: <name>".
                final PackageManager pm = getPackageManager();
                PackageInfo pInfo = null;
                try {
                    pInfo = pm.getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String version = pInfo.versionName;
                LayoutInflater factoryl = LayoutInflater.from(this);
                View textEntryl = factoryl.inflate(R.layout.dialog_about, null);
                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);
                alert.setTitle("About");
                alert.setView(textEntryl);
                TextView link = (TextView) textEntryl.findViewById(R.id.websitelink);
                // The underline flag is OR-ed into the existing paint flags so the TextView's
                // other flags stay set.
                link.setPaintFlags(link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);   //underline.

                link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // Opens the link with ACTION_VIEW, so the system chooses which app handles
                        // the address.
                        i.setData(Uri.parse("http://www.appvendor.example/"));
                        startActivity(i);
                    }
                });
                TextView appversion = (TextView) textEntryl.findViewById(R.id.appversion);
                appversion.setText("App Version: " + version);
                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

                androidx.appcompat.app.AlertDialog builder = alert.create();
                builder.show();
                return true;
            case R.id.logout:
                // Both auto-refresh values are read before the clear, because clear removes every
                // key, the username included; the interval defaults to "600000" when it was never
                // set.
                String toggle = sharedpreferences.getString("autoRefreshToggle", "OFF");
                String interval = sharedpreferences.getString("autoRefreshTimeInterval", String.valueOf(600000));
                SharedPreferences.Editor e = sharedpreferences.edit();
                e.clear();
                // The first commit writes the clear; the same editor is then reused to put back
                // the two saved values, and a second commit stores them, so only those two keys
                // survive logout.
                e.commit();

                e.putString("autoRefreshToggle", toggle);
                e.putString("autoRefreshTimeInterval", interval);
                e.commit();
                Intent loginPage = new Intent(this, Login.class);
                // NEW_TASK together with CLEAR_TASK makes Login the only activity in a fresh task,
                // so back cannot return to any screen of the old session.
                loginPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(loginPage);
                finish();
                return true;
            // The depots item only closes this screen.
            case R.id.depots:
                finish();
                return true;
            case R.id.savedata:
                // A three-choice list: Saved Calls opens that screen, Saved Depot only closes the
                // dialog and this screen, and Saved AttendanceActivity starts this activity again,
                // which reloads the records from the database.
                final CharSequence[] items4 = {" Saved Calls ", " Saved Depot ", " Saved AttendanceActivity "};
                AlertDialog.Builder builder4 = new AlertDialog.Builder(this);
                builder4.setTitle(" Select ");

                builder4.setSingleChoiceItems(items4, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                       // The context is taken from the dialog itself and used to start the chosen
                       // screen before this one finishes.
                       Context context = ((Dialog) dialog).getContext();


                        switch (item) {
                            case 0:
                                Intent startPlanning = new Intent(context, SavedCalls.class);
                                context.startActivity(startPlanning);
                                dialog.cancel();
                                finish();
                                break;
                            case 1:
                                dialog.cancel();
                                finish();
                                break;
                            case 2:
                                Intent startPlanning2 = new Intent(context, Att_SavedData.class);
                                context.startActivity(startPlanning2);
                                dialog.cancel();
                                finish();
                                break;
                        }

                    }
                });
                AlertDialog alert4 = builder4.create();
                alert4.show();
                return true;
            case R.id.menubottom:
                // Shows a grid bottom sheet from menu_bottom_sheet_savedepot; its listener
                // receives the chosen item's id rather than a position, which is why the cases
                // below compare against R.id values.
                new BottomSheet.Builder(this, R.style.BottomSheet_DDialog).title("Menu").grid().sheet(R.menu.menu_bottom_sheet_savedepot).listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {

                            case R.id.sampledetails:
                                finish();
                                Intent startNewCall = new Intent(Att_SavedData.this, SampleDetails.class);
                                startActivity(startNewCall);
                                break;
                            case R.id.unplan:
                                finish();
                                Intent startorderRetrivel = new Intent(Att_SavedData.this, ExePlannedActivity.class);
                                startActivity(startorderRetrivel);
                                break;
                            case R.id.surveyForm:
                                finish();
                                Intent surveyIntent = new Intent(Att_SavedData.this, SurveyActivity.class);
                                startActivity(surveyIntent);
                                break;
                            case R.id.newdoctors:
                                finish();
                                Intent startDoctors = new Intent(Att_SavedData.this, SavedNewDoctors.class);
                                startActivity(startDoctors);
                                break;
                            case R.id.dayview:
                                finish();
                                Intent daywiseData = new Intent(Att_SavedData.this, DayViewActivity.class);
                                startActivity(daywiseData);
                                break;
                            case R.id.att1:
                                finish();
                                Intent startTask = new Intent(Att_SavedData.this, AttendanceActivity.class);
                                startActivity(startTask);
                                break;
                            case R.id.refresh:
                                cd = new ConnectionDetector(Att_SavedData.this);
                                isInternetPresent = cd.isConnectingToInternet();
                                if (isInternetPresent) {
                                    new RefreshData(Att_SavedData.this);
                                } else {
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Att_SavedData.this);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage("Internet Connection Required");
                                    alertDialog.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    alertDialog.show();
                                }
                                break;
                            case R.id.about:
                                final PackageManager pm = getPackageManager();
                                PackageInfo pInfo = null;
                                try {
                                    pInfo = pm.getPackageInfo(getPackageName(), 0);
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                String version = pInfo.versionName;
                                LayoutInflater factoryl = LayoutInflater.from(Att_SavedData.this);
                                View textEntryl = factoryl.inflate(R.layout.dialog_about, null);
                                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(Att_SavedData.this);
                                alert.setTitle("About");
                                alert.setView(textEntryl);
                                TextView link = (TextView) textEntryl.findViewById(R.id.websitelink);
                                link.setPaintFlags(link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);   //underline.

                                link.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse("http://www.appvendor.example/"));
                                        startActivity(i);
                                    }
                                });
                                TextView appversion = (TextView) textEntryl.findViewById(R.id.appversion);
                                appversion.setText("App Version: " + version);
                                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                });

                                androidx.appcompat.app.AlertDialog builder = alert.create();
                                builder.show();
                                break;
                            case R.id.logout:
                                // As in the action-bar logout, the two auto-refresh values are
                                // kept across the clear; this path also calls
                                // stoppingServiceAndLogout so the service preferences stop showing
                                // a logged-in user.
                                String toggle = sharedpreferences.getString("autoRefreshToggle", "OFF");
                                String interval = sharedpreferences.getString("autoRefreshTimeInterval", String.valueOf(600000));
                                SharedPreferences.Editor e = sharedpreferences.edit();
                                e.clear();
                                e.commit();

                                e.putString("autoRefreshToggle", toggle);
                                e.putString("autoRefreshTimeInterval", interval);
                                e.commit();
                                stoppingServiceAndLogout();
                                Intent loginPage = new Intent(Att_SavedData.this, Login.class);
                                loginPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(loginPage);
                                finish();
                                break;
                            case R.id.locationreset:
                                finish();
                                Intent startDoctorReset = new Intent(Att_SavedData.this, DocLocationResetActivity.class);
                                startActivity(startDoctorReset);
                                break;
                            case R.id.savedata:
                                // This four-choice list differs from the action-bar version:
                                // choice 1 reopens this screen, 2 opens the saved doctor locations
                                // and 3 the saved surveys, and every choice finishes this
                                // activity.
                                final CharSequence[] items4 = {" Saved Calls ", " Saved AttendanceActivity ",
                                        " Saved Doctor Location "," Saved Survey"};
                                AlertDialog.Builder builder4 = new AlertDialog.Builder(Att_SavedData.this);
                                builder4.setTitle(" Select ");

                                builder4.setSingleChoiceItems(items4, -1, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int item) {

                                        Context context = ((Dialog) dialog).getContext();


                                        switch (item) {
                                            case 0:
                                                Intent startPlanning = new Intent(context, SavedCalls.class);
                                                context.startActivity(startPlanning);
                                                dialog.cancel();
                                                finish();
                                                break;
                                            case 1:
                                                Intent startPlanning1 = new Intent(context, Att_SavedData.class);
                                                context.startActivity(startPlanning1);
                                                dialog.cancel();
                                                finish();
                                                break;
                                            case 2:
                                                Intent startPlanning2 = new Intent(context, SavedDocLocReset.class);
                                                context.startActivity(startPlanning2);
                                                dialog.cancel();
                                                finish();
                                                break;
                                            case 3:
                                                Intent startPlanning3 = new Intent(context, SavedSurveyActivity.class);
                                                context.startActivity(startPlanning3);
                                                dialog.cancel();
                                                finish();
                                                break;
                                        }

                                    }
                                });
                                AlertDialog alert4 = builder4.create();
                                alert4.show();
                                break;
                            case R.id.syncImages:
                                // Image sync starts only when the new connectivity check passes;
                                // building SyncImg is the whole action.
                                cd = new ConnectionDetector(Att_SavedData.this);
                                isInternetPresent = cd.isConnectingToInternet();
                                if (isInternetPresent) {
                                    new SyncImg(Att_SavedData.this);
                                } else {
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Att_SavedData.this);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage("Internet Connection Required");
                                    alertDialog.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    alertDialog.show();
                                }
                                break;
                            case R.id.downloadPdf:
                                // PDF download follows the same pattern: connectivity is checked,
                                // then building LoadPdf is the whole action, otherwise the same
                                // alert is shown.
                                cd = new ConnectionDetector(Att_SavedData.this);
                                isInternetPresent = cd.isConnectingToInternet();
                                if (isInternetPresent) {
                                    new LoadPdf(Att_SavedData.this);
                                } else {
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Att_SavedData.this);
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage("Internet Connection Required");
                                    alertDialog.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    alertDialog.show();
                                }
                                break;
                        }
                    }
                }).show();
                return true;

            default:
                // Unhandled ids fall through to the default handling of AppCompatActivity.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing, so this activity stays in
        // its task and is shown again when the app returns to the front.
        Intent i = new Intent();
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        Att_SavedData.this.startActivity(i);
    }

    /**
     * Sends one record in the background. The only parameter is the row index as a decimal string;
     * there is no progress value and no result, so every message to the user is posted through the
     * outer activity's runOnUiThread.
     */
    private class BackgroundTask extends AsyncTask<String, Void, Void> {
        /**
         * The progress dialog cannot be cancelled by the back key or by an outside touch, so the
         * user waits until the call ends.
         */
        private ProgressDialog dialog;
        /**
         * A separate Database instance from the activity's field, opened and closed on the worker
         * thread.
         */
        Database db;

        public BackgroundTask(Att_SavedData activity) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            db = new Database(activity);
        }

        /**
         * Runs on the UI thread before doInBackground, so the dialog is already showing while the
         * request goes out.
         */
        protected void onPreExecute() {
            this.dialog.setMessage("Executing , please wait.");
            this.dialog.show();
        }

        // can use UI thread here
        protected void onPostExecute(final Void unused) {
            // The success and exception paths already dismiss the dialog from runOnUiThread; the
            // isShowing check handles those paths as well as the ones that leave it open, such as
            // a null response or a reply that is not "Successfully".
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            // Turning off keep-alive here and sending the "Connection: close" header below makes
            // each call open a new HTTP connection instead of reusing an earlier one.
            System.setProperty("http.keepAlive", "false");
            db.open();
            // Replaces the shared attlist from the worker thread; the index from the tap is
            // applied to this fresh list, which relies on getAllAtt keeping its order.
            attlist = db.getAllAtt();
            db.close();
            // Parses the index passed to execute, for example "3" becomes 3; an index beyond the
            // reloaded list throws inside the try below and ends in the "Unable to Connect" toast.
            final int position=Integer.valueOf(params[0]);
            final String NAMESPACE = "http://tempuri.org/";
            // The endpoint is the configured base URL from ExtraClass.url with the service file
            // name appended.
            final String URL =ExtraClass.url+ "SchdulerDayView.asmx";
            final String METHOD_NAME = "setAttendance";
            final String SOAP_ACTION_INSERT = "http://tempuri.org/setAttendance";
            try {
                // The six properties come from the chosen record, and their names must match the
                // parameters that setAttendance expects.
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                request.addProperty("ID", attlist.get(position).typeid);
                request.addProperty("Datetime", attlist.get(position).st);
                request.addProperty("lat", attlist.get(position).lat);
                request.addProperty("lng", attlist.get(position).lng);
                request.addProperty("description", attlist.get(position).description);
                request.addProperty("empid", attlist.get(position).empid);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet tells ksoap2 to serialize in the style that ASP.NET .asmx services
                // expect, which these properties rely on.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // Timeout of 120000 ms, two minutes, before the call fails and the catch block
                // runs.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 120000);
                List< HeaderProperty > headerList= new ArrayList<>();
                headerList.add(new HeaderProperty("Connection", "close"));
                androidHttpTransport.call(SOAP_ACTION_INSERT, envelope, headerList);
                // The reply is expected to be a single primitive value; any other reply type
                // throws a ClassCastException, which the catch below turns into the "Unable to
                // Connect" toast.
                final SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                if (response != null) {

                    // Only the exact text "Successfully" changes local data; the status is set on
                    // the model in the list, then updateAtt writes it using the record id as a
                    // string.
                    if (response.toString().equals("Successfully")) {

                        Att_Model model = attlist.get(position);
                        model.status = "Executed";
                        db.open();
                        db.updateAtt(model, String.valueOf(attlist.get(position).id));
                        db.close();
                        // On the UI thread the dialog is closed, the records are read again and a
                        // new adapter is set, so the row shows its new status at once.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast.makeText(getBaseContext(),"Saved Successfully", Toast.LENGTH_LONG).show();
                                db.open();
                                List<Att_Model> allAtt = db.getAllAtt();
                                db.close();
                                adapter = new Att_Adapter(Att_SavedData.this, allAtt);
                                list.setAdapter(adapter);
                            }
                        });
                    }
                    else  if (response.toString().equals("NotAllow")) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getBaseContext(),"Meeting AttendanceActivity marked", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    else  if (response.toString().equals("AlreadyMeetingStart")) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getBaseContext(),"Already Meeting AttendanceActivity marked", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    else  if (response.toString().equals("Not Active")) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getBaseContext(),"Unable to save this AttendanceActivity type", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    else  if (response.toString().equals("Leave")) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getBaseContext(),"Already leave marked", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    else{
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getBaseContext(),"Connection Lost, Check internet or server", Toast.LENGTH_LONG).show();
                            }
                        });
                    }


                }
            } catch (Exception ex) {
                ex.getMessage();
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(getBaseContext(), "Unable to Connect to Service.", Toast.LENGTH_LONG).show();
                    }
                });
            }
            // Void tasks must return null; onPostExecute then closes the dialog if it is still
            // open.
            return null;
        }
    }

    // Clears the login flag in the service preferences
    public void stoppingServiceAndLogout() {
        // Sets isUserLoginChecked to false in the service preferences; commit writes
        // synchronously, so the flag is stored before the Login screen starts.
        settings_bmcService.edit().putBoolean("isUserLoginChecked", false).commit();
    }
}
