/*
 * Login screen that checks a user id and password against a SOAP web service, sending the app
 * version, device id, model and the last known location with them. Location comes from the fused
 * location provider: onCreate prepares the client and request, startLocationUpdates asks for
 * permissions or reads the last fix and subscribes, and onLocationChanged keeps mLastLocation
 * current; a login click is refused while mLastLocation is still null. The SOAP call runs on a
 * worker thread and reports back through two main-thread handlers, a runOnUiThread block for
 * exceptions, or by opening Splash after storing the employee details in two preference stores.
 * Tapping a hidden label ten times opens a dialog that edits the service settings kept in the
 * application-wide store.
 */
package com.application.bmc.barretthodgson.Activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.application.bmc.barretthodgson.Application.MainApplication;
import com.application.bmc.barretthodgson.ConnectivityAndDate.ConnectionDetector;
import com.application.bmc.barretthodgson.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Besides being the login screen, the activity is its own listener: the GoogleApiClient callbacks
 * restart or retry location work, the fused LocationListener feeds mLastLocation, and the click
 * handler serves the login button.
 */
public class Login extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.location.LocationListener,View.OnClickListener {

    /**
     * Application-wide store opened through MainApplication's context; holds BaseUrl, serviceTimer
     * and pdfTimer from the hidden dialog plus a second copy of the login details.
     */
    SharedPreferences settings_bmcService;

    /**
     * Store named by ExtraClass.MyPREFERENCES; receives the login flags and employee fields after
     * a successful login.
     */
    SharedPreferences sharedpreferences;

    EditText loginid;
    EditText pass;
    CheckBox remember;
    TextView tex_tap;
    Button subl;
    ConnectionDetector connectionDetector ;
    /**
     * iskeepLogin mirrors the remember checkbox and is only read when a login succeeds, where it
     * is saved as isLoginChecked.
     */
    Boolean iskeepLogin = false, isInternetPresent = false;
    /**
     * VersionName keeps "not available" when the package lookup in onCreate fails, and that text
     * is then sent as AppVersion.
     */
    String deviceName,deviceMan,VersionName = "not available";
    String loginDateTime,deviceId;
    /**
     * Number of taps on tex_tap so far; it runs from 0 to 10 and is reset when the settings dialog
     * opens.
     */
    int count = 0;
    ////////////////////

    //////////////////
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    private static final int REQUEST_PERMISSIONS = 20;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    /**
     * Filled from mLastLocation on the worker thread just before the request and sent as one
     * "latitude,longitude" string.
     */
    double latitude=0.0,longitude = 0.0;
    private LocationRequest mLocationRequest;
    private static int UPDATE_INTERVAL = 7000; //7 sec
    /**
     * The provider delivers fixes no more often than every 2500 ms, even when other clients ask
     * for faster updates.
     */
    private static int FATEST_INTERVAL = 2500; // 2.5 sec
   /**
    * A new fix is only delivered after the device has moved at least this many metres.
    */
   private static int DISPLACEMENT = 3; // 3 meters
    //////////////////

    private static String NAMESPACE = "http://www.pharmacrm.com.pk/";


    private static String METHOD_NAME = "AllowLoginForPlanWithExtraDetails_versionCheck";

    /**
     * SOAPAction header value is the namespace followed directly by the method name.
     */
    private static String SOAP_ACTION = NAMESPACE + METHOD_NAME;

        private FusedLocationProviderClient fusedLocationClient;


// LOGIN FOR EMPLOYEE


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        setTitle("Login");

        // Replaces the thread policy with one that permits every operation, so StrictMode reports
        // no violations for disk or network work done on this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

        StrictMode.setThreadPolicy(policy);

        // The API client and location request are built only when checkPlayServices returns true;
        // otherwise both stay null, onStart skips connect and startLocationUpdates skips
        // requestLocationUpdates.
        if (checkPlayServices()) {
            buildGoogleApiClient();
            createLocationRequest();
        }



        sharedpreferences = getSharedPreferences(ExtraClass.MyPREFERENCES, MODE_PRIVATE);
        settings_bmcService = MainApplication.getAppContext().getSharedPreferences(MainApplication.MyPREFERENCESappsetForICI_BmcService, MODE_PRIVATE);

        loginid = (EditText) findViewById(R.id.loginid);
        pass = (EditText) findViewById(R.id.password);

        subl = (Button) findViewById(R.id.loginb);
        remember = (CheckBox) findViewById(R.id.remember);

        subl.setOnClickListener(this);

        // Reads remember.isChecked() rather than the isChecked argument; both hold the same value
        // inside this callback.
        remember.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (remember.isChecked()) {
                    iskeepLogin = true;
                } else {
                    iskeepLogin = false;
                }
            }
        });
        // Must be assigned before startLocationUpdates below, which calls getLastLocation on it.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // On a first run this usually only shows the permission prompt; the grant callback does
        // not call it again, so the fix arrives via onConnected or a later login click.
        startLocationUpdates();
        // Tapping the label ten times opens the hidden settings dialog
        tex_tap = (TextView) findViewById(R.id.tex_tap);
        tex_tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps stop counting at 10; the tenth tap sets count to 10 and the check below
                // resets it to 0 and opens the dialog, so each ten further taps open it again.
                if (count < 10) {
                    count++;
                }
                if (count == 10) {
                    count = 0;

                    LayoutInflater li = LayoutInflater.from(Login.this);
                    View promptsView = li.inflate(R.layout.dialog_settings, null);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Login.this);
                    alertDialogBuilder.setView(promptsView);
                    alertDialogBuilder.setTitle("Setting");
                    final EditText userInput = (EditText) promptsView.findViewById(R.id.serviceUrl);
                    final EditText serviceTimer = (EditText) promptsView.findViewById(R.id.serviceTimer);
                    final EditText pdfTimer = (EditText) promptsView.findViewById(R.id.pdfTimer);


                    // Fields are prefilled from the store: BaseUrl defaults to empty text and
                    // serviceTimer to 60000.
                    userInput.setText(settings_bmcService.getString("BaseUrl", ""));
                    serviceTimer.setText(settings_bmcService.getInt("serviceTimer", 60000)+"");
                    pdfTimer.setText(settings_bmcService.getString("pdfTimer", ""));

                    // set dialog message
                    alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Each field is written only when non-empty, so clearing a
                                    // field in the dialog keeps the stored value rather than
                                    // erasing it.
                                    if (!userInput.getText().toString().equals("")) {
                                        SharedPreferences.Editor editor = settings_bmcService.edit();
                                        editor.putString("BaseUrl", userInput.getText().toString());
                                        editor.commit();
                                    }
                                    if (!serviceTimer.getText().toString().equals("")) {
                                        SharedPreferences.Editor editor = settings_bmcService.edit();
                                        // serviceTimer is stored as an int, so its text must parse
                                        // as an int; pdfTimer is stored as the raw string.
                                        editor.putInt("serviceTimer", Integer.parseInt(serviceTimer.getText().toString()));
                                        editor.commit();
                                    }
                                    if (!pdfTimer.getText().toString().equals("")) {
                                        SharedPreferences.Editor editor = settings_bmcService.edit();
                                        editor.putString("pdfTimer", pdfTimer.getText().toString());
                                        editor.commit();
                                    }

                                }
                            })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    }

                            );

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // Together with setCancelable(false) this means only OK or Cancel closes the
                    // dialog.
                    alertDialog.setCanceledOnTouchOutside(false);

                    // show it

                    alertDialog.show();

                }
            }
        });

        Context c = getApplicationContext();
        PackageManager manager = c.getPackageManager();
        String packageName = c.getPackageName();


        try {
            // Version name of the installed package, sent with every login request.
            VersionName = manager.getPackageInfo(
                    packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {


            e.printStackTrace();

        }

        // ANDROID_ID is what the request sends under the MacAddress property.
        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceName = android.os.Build.MODEL;
        deviceMan = android.os.Build.MANUFACTURER;

    }

    @Override
    public void onBackPressed() {

        finish();

    }

    /**
     * Checks run in order login id, password, connectivity, location; the first failing check
     * shows its message and stops.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.loginb) {

            if (!loginid.getText().toString().equals("")) {


                if (!pass.getText().toString().equals("")) {
                    connectionDetector=new ConnectionDetector(Login.this);
                    isInternetPresent = connectionDetector.isConnectingToInternet();
                    if (isInternetPresent) {
                        // startLocationUpdates delivers a fix asynchronously, so a click made with
                        // no fix still ends with the GPS toast and the user must tap again once a
                        // fix has arrived.
                        if(mLastLocation==null){
                            startLocationUpdates();
                        }
                        if (mLastLocation!=null){


                        checkForLogin();}
                        else   {
                            Toast.makeText(this, "Gps Location Required",Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        showDialog("Internet Connection Required");


                    }
                } else {
                    Toast.makeText(Login.this, " Enter your Password ", Toast.LENGTH_SHORT).show();


                }
            } else {


                Toast.makeText(Login.this, " Enter your Login ID ", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Shows an indeterminate progress dialog on the UI thread, then performs the blocking SOAP
     * call on a new thread; every path through the thread dismisses that dialog.
     */
    private void checkForLogin() {
            final ProgressDialog progDailog = ProgressDialog.show(Login.this, "Checking", "Please wait...", true);

        new Thread() {
            public void run() {
                try {
                    // 24-hour clock, for example "03/07/2024 14:05:09", the same pattern as the
                    // error log below.
                    SimpleDateFormat s = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    Calendar c1 = Calendar.getInstance();
                    loginDateTime = s.format(c1.getTime());

                        // mLastLocation was non-null when onClick allowed this call, and it is
                        // read directly here without another check.
                        Login.this.latitude = Login.this.mLastLocation.getLatitude();
                        Login.this.longitude = Login.this.mLastLocation.getLongitude();





                    SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

                    request.addProperty("userName", loginid.getText().toString());
                    request.addProperty("Password", pass.getText().toString());
                    request.addProperty("AppVersion", VersionName);
                    // For example latitude 24.8607 and longitude 67.0011 are sent as
                    // "24.8607,67.0011".
                    request.addProperty("location", latitude+","+longitude);
                    request.addProperty("MacAddress", deviceId);
                    request.addProperty("CreateDateTime", loginDateTime);
                    request.addProperty("ModelNumber", deviceName+" "+deviceMan);

                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);


                    // With dotNet set, ksoap2 formats the envelope in the style ASP.NET web
                    // services expect.
                    envelope.dotNet = true;


                    envelope.setOutputSoapObject(request);

                    String url = ExtraClass.URL;

                    // The transport times out after 120000 ms, two minutes, which is how long the
                    // progress dialog can stay up.
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(url, 120000);
                    List<HeaderProperty> headerList = new ArrayList<HeaderProperty>();
                    // Asks the server to close the connection after the reply instead of keeping
                    // it alive for reuse.
                    headerList.add(new HeaderProperty("Connection","close"));
                    // Make the soap call.
                    androidHttpTransport.call(SOAP_ACTION, envelope, headerList);

                    // Get the SoapResult from the envelope body.
                    SoapPrimitive response1 = (SoapPrimitive ) envelope.getResponse();


                   // A null reply closes the progress dialog and is told through mHandlerError.
                   if (response1!=null) {

                       String response = response1.toString();


                    // The four failure replies are matched exactly and case-sensitively; any other
                    // text is taken as a success record.
                    if (response.equals("NotAllowed") || response.equals("onlyrole6allowed") || response.equals("notactive")||response.equals("Application version not allowed")) {
                        progDailog.dismiss();
                        // Codes sent to mHandler: NotAllowed gives 0, onlyrole6allowed gives 1,
                        // the version reply gives 3, and notactive falls to the else branch with
                        // 2.
                        if (response.equals("NotAllowed")) {
                            mHandler.sendEmptyMessage(0);

                        }else if(response.equals("onlyrole6allowed")){
                            mHandler.sendEmptyMessage(1);
                        } else if(response.equals("Application version not allowed")){
                            mHandler.sendEmptyMessage(3);
                        }   else {

                            mHandler.sendEmptyMessage(2);


                        }
                    } else {

                        // The local database is cleared before the new user's details are written.
                        Database db = new Database(Login.this);
                        db.open();
                        db.ClearDb(Login.this);
                        db.close();

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // isLoginChecked comes from the checkbox, while isLoginCheckeds and isft
                        // are always set to true here.
                        editor.putBoolean("isLoginChecked", iskeepLogin);
                        editor.putBoolean("isLoginCheckeds", true);
                        editor.putString("MobileNumber", loginid.getText().toString());
                        // The success reply is split on "~": field 0 is the employee id, field 2
                        // hrchy and field 3 username, field 1 is not used; "E12~x~H3~Ali" gives
                        // empid E12, hrchy H3, username Ali. Fewer than four fields throws
                        // ArrayIndexOutOfBoundsException, which the catch below turns into a
                        // report prompt.
                        editor.putString("empid", response.split("~")[0]);
                        editor.putString("hrchy", response.split("~")[2]);
                        editor.putString("username", response.split("~")[3]);
                        editor.putBoolean("isft", true);
                        editor.commit();

                        // The same details go to the application-wide store, flagged with
                        // isUserLoginChecked.
                        SharedPreferences.Editor settings_editor = settings_bmcService.edit();
                        settings_editor.putBoolean("isUserLoginChecked", true);
                        settings_editor.putString("MobileNumber", loginid.getText().toString());
                        settings_editor.putString("empid", response.split("~")[0]);
                        settings_editor.putString("hrchy", response.split("~")[2]);
                        settings_editor.putString("username", response.split("~")[3]);
                        settings_editor.commit();

                        progDailog.dismiss();
                        // finish after starting Splash removes the login screen from the back
                        // stack.
                        Intent intent = new Intent(Login.this, Splash.class);
                        startActivity(intent);
                        finish();

                    }


                } else {
                    progDailog.dismiss();
                    // what 1 with an "error" string in the data bundle is the only message
                    // mHandlerError acts on.
                    Message msg = mHandlerError.obtainMessage(1);
                    msg.getData().putString("error", "No Response From Server");
                    msg.sendToTarget();
                }

                } catch (final Exception e) {

                    // Dialogs can only be shown from the UI thread, so the error handling is
                    // posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // ExtraClass.eHandling turns the exception into the text logged after
                            // "Line:" in the entry below.
                            String error = ExtraClass.eHandling(e);
                            progDailog.dismiss();
                            final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

                            com.application.bmc.barretthodgson.Activities.ExtraClass.Log(" <<<DateTime : " + sdf.format(Calendar.getInstance().getTime()) + "\n" + ", Screen: Login\n" + ", Id:" + loginid.getText().toString() + "\n" + ", Line:" + error + "\n" + ", Error:" + e.getMessage() + "  " + e.getCause() + "\n" + ", StackTrace:" + e.getStackTrace() + "\n\n>>> ", Login.this);
                            e.printStackTrace();
                            // The report prompt lets the user mail the day's log file through
                            // AlertForReport.
                            AlertForReport("An unwanted exception has occured use send button to report the issue");
                        }
                    });
                }
            }

        }

        .start();


    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so showDialog runs there even though the message is sent from the worker.
     */
    Handler mHandlerError = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bundle b = msg.getData();
                String string = b.getString("error");

                showDialog(string);

            }


        }
    };


     /**
      * Turns the failure codes from checkForLogin into messages; any code other than 0, 1 or 3
      * shows the inactive-user text.
      */
     Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showDialog("Invalid UserId or Password");


            }else if(msg.what == 1){
                showDialog("Only Mio Allowed");
            }  else  if(msg.what == 3){


                // Code 3 is handed to ExtraClass.showUpdateVersionDialog instead of the generic
                // failure dialog.
                ExtraClass.showUpdateVersionDialog("Application Version Not Allowed, Kindly update your application" ,Login.this);

            } else {

                showDialog("UserId is not Active Contact Administrator");


            }


        }
    };


    /**
     * Every failure message shares the title "Login Failed" and a single button that only
     * dismisses; any exception while building or showing it is printed and swallowed.
     */
    void showDialog(String msg) {
        try{
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        builder.setTitle("Login Failed");
        builder.setMessage(msg);

        builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        builder.show();

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }



    //////////----get Location

    private boolean checkPlayServices() {
        // Only SERVICE_VERSION_UPDATE_REQUIRED makes this return false; success and every other
        // result code return true.
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        }
        if (resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // When the error is user-recoverable, a dialog that cannot be dismissed offers the
                // Play services update; otherwise a toast is shown and the activity finishes.
                Dialog networkErrorDialog =  GooglePlayServicesUtil.getErrorDialog(resultCode,this,PLAY_SERVICES_RESOLUTION_REQUEST);
                networkErrorDialog.setCancelable(false);
                networkErrorDialog.setCanceledOnTouchOutside(false);
                networkErrorDialog.show();
            } else {
                Toast.makeText(getApplicationContext(),
                        "This device is not supported.", Toast.LENGTH_LONG)
                        .show();
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Registers this activity for connection callbacks and the location API; the client does not
     * connect until onStart.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    /**
     * Builds the request once in onCreate; startLocationUpdates reuses it for every subscription.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FATEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check covers the case where checkPlayServices failed in onCreate and no client
        // was built.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks Play services on every resume, so the update dialog can appear again; the
        // boolean result is ignored here.
        checkPlayServices();
    }


    /**
     * Location work needs fine location, coarse location and camera permission all granted; if any
     * one is missing, all three are requested together with REQUEST_PERMISSIONS and no fix is
     * read.
     */
    protected void startLocationUpdates() {

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // A null last location is ignored, leaving mLastLocation as it was.
                            if (location != null) {
                                  mLastLocation=location;



                            }
                        }
                    });
            // Later fixes reach onLocationChanged, so a device without a cached fix can still log in.
            if (mLocationRequest != null) fusedLocationClient.requestLocationUpdates(mLocationRequest, this, Looper.getMainLooper());
            // The return ends the granted branch; the else branch only runs when a permission is
            // missing.
            return;        }

else {
            ActivityCompat.requestPermissions(this

                    , new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA}, REQUEST_PERMISSIONS
            );
        }

    }



    @Override
    public void onConnected(Bundle bundle) {
        // Called once the API client connects, giving a second chance to read a fix after
        // permissions were granted.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

        // A suspended connection is reconnected straight away.
        mGoogleApiClient.connect();

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        // A failed connection is only logged, with an empty tag; location then depends on the
        // fused client calls alone.
        Log.i("", "Connection failed: ConnectionResult.getErrorCode() = "
                + connectionResult.getErrorCode());

    }

    @Override
    protected void onDestroy() {
        // Unregisters this activity as listener so the provider stops delivering fixes to it after
        // it is destroyed.
        fusedLocationClient.removeLocationUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes arrive on the main looper given to requestLocationUpdates and overwrite the stored
        // fix each time.
        mLastLocation=location;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // Fine location and camera are seeded as granted, so a permission missing from the
                // result arrays counts as granted; coarse location is not checked. Fine granted
                // with camera denied opens AlertBox, while an empty result from a cancelled prompt
                // leaves both seeds and shows nothing.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check for ACCESS_FINE_LOCATION and CAMERA
                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED

                        || perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                       AlertBox();

                }

        }

    }


    /**
     * A dialog with only an OK button that cannot be cancelled and leads to this app's system
     * settings page, where the user can grant the permissions by hand.
     */
    public void AlertBox() {

        new android.app.AlertDialog.Builder(Login.this)

                .setTitle("Permission Should be Granted")

                .setCancelable(false)

                .setMessage("Please allow permissions to continue")

                .setPositiveButton("ok", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {



                        Intent nIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                        Uri uri = Uri.fromParts("package", getPackageName(), null);

                        nIntent.setData(uri);

                        // No onActivityResult is shown, so returning from settings triggers
                        // nothing here.
                        startActivityForResult(nIntent,REQUEST_PERMISSIONS);

                    }

                })




                .show();

    }


    // showReport
    public void AlertForReport(String msg) {

        // Attaches today's log file from a logs folder in the external cache dir and hands it to
        // ExtraClass.sendReport; the folder is created when missing.
        new android.app.AlertDialog.Builder(Login.this)

                .setTitle("")

                .setCancelable(false)

                .setMessage(msg)

                .setPositiveButton("Send", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        try {

                            File root = new File(getExternalCacheDir()+"/BarrettHodgsonLogs");
                            if (!root.exists())
                                root.mkdirs(); // this will create folder.
                            // File name uses day, month and four-digit year with no separators,
                            // such as Logs_ddMMyyyy.log filled in for today.
                            String date = new SimpleDateFormat("ddMMyyyy").format(new Date());
                            String fileName="Logs_"+date+".log";

                            String filePath = root.getPath()+ File.separator+fileName;
                            File F = new File(filePath); // file path to save
                            // When today's file does not exist yet, an empty message is passed to
                            // ExtraClass.Log before the path is attached.
                            if (!F.exists()) {
                                com.application.bmc.barretthodgson.Activities.ExtraClass.Log("", Login.this);
                            }

                            List<String> path = new ArrayList<>();
                            path.add(F.getAbsolutePath());
                            ExtraClass.sendReport(Login.this,"Barrett Hodgson Android Application Log of "+date,"find the attached log file",path);

                        } catch (Exception er) {
                            // Any exception while preparing or sending the report is replaced by
                            // this toast.
                            Toast.makeText(Login.this, "Error to show Report Dialog", Toast.LENGTH_LONG).show();
                        }
                    }

                })

                .show();

    }




}
