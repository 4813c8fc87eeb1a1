package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.DayView.DayViewActivity;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.CallJsonToSend;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.ConnectivityAndDate.MyLocationListener;
import com.application.bmc.barretthodgson.Utils.LocationManagerInterface;
import com.application.bmc.barretthodgson.Utils.SmartLocationManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import java.util.ArrayList;
import java.util.List;

public class Frag_Planned extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnClickListener {
    String docNameValue = "Select Doctor";

    SharedPreferences sharedpreferences;
    List<String> doccode = new ArrayList<>();
    ArrayList<String> docname = new ArrayList<>();
    Spinner s1, s2, s3, gift;
    EditText giftQuantity;
    EditText sq1, sq2, sq3;
    Database db;
    SmartLocationManager locationManager;

    List<String> giftid = new ArrayList<String>();
    List<String> giftname = new ArrayList<String>();

    List<String> prodSkuid = new ArrayList<>();
    List<String> prodSkuname = new ArrayList<>();

    int samplequantity1 = 0;
    int samplequantity2 = 0;
    int samplequantity3 = 0;
    int giftquantity = 0;
    int drsamplequantity1 = 0;
    int drsamplequantity2 = 0;
    int drsamplequantity3 = 0;
    int drgiftquantity = 0;

    /**
     * Static field, so the date field is shared across all instances of this fragment.
     */
    static EditText date1;


    boolean pp1, pp2, pp3, gg1, drisok;

    /**
     * Runs writeToFile off the UI thread with a non-cancelable dialog. params[0] must be supplied
     * or doInBackground throws.
     */
    private class BackgroundTask extends AsyncTask<String, String, Void> {

        private ProgressDialog dialog;
        CallJsonToSend callJsonToSend;

        public BackgroundTask(Activity activity, CallJsonToSend callJsonToSend) {
            try {
                // Building the dialog can fail if the activity is unusable. The exception is
                // swallowed, leaving dialog null, and the later calls sit in their own try blocks.
                dialog = new ProgressDialog(activity);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {

            }

            this.callJsonToSend = callJsonToSend;

        };

        @Override
        protected void onPreExecute() {
            try {
                dialog.setMessage("Executing Call, please wait.");
                dialog.show();
            } catch (Exception e) {

            }

        }

        @Override
        protected Void doInBackground(String... params) {

            writeToFile(params[0], callJsonToSend);
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            try {
                // onPostExecute already runs on the UI thread. The null and isShowing checks guard
                // against a dialog that was never built or was already dismissed.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
            } catch (Exception exception) {
            }


        }
    }

    /**
     * Shows a progress dialog, starts location updates, and on completion saves the call and its
     * doctor rows. doInBackground returns an empty list, so the result passed to onPostExecute is
     * always empty.
     */
    public class GPSLocation extends AsyncTask<Void, Void, ArrayList<String>> implements LocationManagerInterface {
        ProgressDialog progressDialog;
        double latitude = 0.0;
        double longitude = 0.0;
        boolean isMockEnables = false;
        boolean isBundleData;
        MyLocationListener mlocListener;

        CallJsonToSend data;

        GPSLocation(CallJsonToSend cd) {
            data = cd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Processing...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
            } catch (Exception e) {

            }

            // The location manager is created before the permission check. When neither fine nor
            // coarse permission is granted, AlertBox is shown but the task still continues.
            locationManager = new SmartLocationManager(getActivity(), getActivity(), this, 2, 100,
                    10000L, 1000L, 2);

            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                AlertBox();
            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(final ArrayList<String> aVoid) {
            try {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            } catch (Exception exception) {
            }
            // Everything below touches views, the database and starts an activity, so it runs on
            // the UI thread. getActivity() is not null-checked here, unlike the dismiss above, so
            // a detached fragment throws.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                    // Each database step is wrapped in its own open/close pair. The cache update
                    // and survey delete run before the call row is added.
                    db.open();
                    db.updateCacheData(date1.getText().toString(), data.getIsPlanned());
                    db.close();
                    db.open();
                    db.delSurveyCalExe();
                    db.close();

                    // date1 is split on "/" and read as [1], [0], [2] into insertDoctorForToday;
                    // with "dd/MM/yyyy" text like "05/03/2024" that passes 3, 5, 2024. Fewer than
                    // three parts throws ArrayIndexOutOfBounds, and a non-numeric part throws
                    // NumberFormatException.
                    String[] dateVals = date1.getText().toString().split("/");
                    if (ExtraClass.isSingle) {
                        if (drisok) {
                            db.open();
                            // Looks up the selected doctor's code by the index of docNameValue in
                            // docname, so doccode and docname must stay index-aligned. If
                            // docNameValue is not in docname, indexOf returns -1 and get throws.
                            db.insertDoctorForToday(sharedpreferences.getString("empid", ""), Integer.valueOf(doccode.get(docname.indexOf(docNameValue))), Integer.valueOf(dateVals[1]), Integer.valueOf(dateVals[0]), Integer.valueOf(dateVals[2]));
                        }
                    } else {
                        // In the non-single case the doctor codes come from getDocDetail as a
                        // comma-separated list, e.g. "12,40" inserts two rows for the same date.
                        // Every entry must parse as an integer.
                        String[] docVals = data.getDocDetail().split(",");
                        for (int k = 0; k < docVals.length; k++) {
                            if (drisok) {
                                db.open();
                                db.insertDoctorForToday(sharedpreferences.getString("empid", ""), Integer.valueOf(docVals[k]), Integer.valueOf(dateVals[1]), Integer.valueOf(dateVals[0]), Integer.valueOf(dateVals[2]));
                            }
                        }
                    }

                    // Each pp/gg flag is cleared before setData runs, so a repeated post-execute
                    // does not apply the same sample or gift twice.
                    if (pp1) {
                        pp1 = false;
                        setData(s1, sq1, samplequantity1, drsamplequantity1, "S", prodSkuid, prodSkuname);
                    }
                    if (pp2) {
                        pp2 = false;
                        setData(s2, sq2, samplequantity2, drsamplequantity2, "S", prodSkuid, prodSkuname);
                    }
                    if (pp3) {
                        pp3 = false;
                        setData(s3, sq3, samplequantity3, drsamplequantity3, "S", prodSkuid, prodSkuname);
                    }
                    if (gg1) {
                        gg1 = false;
                        setData(gift, giftQuantity, giftquantity, drgiftquantity, "G", giftid, giftname);
                    }

                    // The call is stored locally as "UnExecuted" before it is added.
                    data.set_issend("UnExecuted");

                    db.open();
                    db.addCallWithObject(data);
                    db.close();
                    alert("The Calls is Saved in your Local Database");

                    db.open();
                    db.dumpEdetailPdfFiles();
                    db.dumpPdfFilesRecord();
                    db.dumpVideoFilesRecord();
                    db.close();

                    // After saving, the user returns to the day view and this activity is
                    // finished, so the back button does not return to the filled form.
                    Intent k = new Intent(getActivity(), DayViewActivity.class);
                    startActivity(k);
                    getActivity().finish();
                }
            });
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {

            ArrayList<String> result = new ArrayList<>();

            return result;
        }

        /**
         * Only readings whose extras bundle is non-null update latitude and longitude. A reading
         * without extras leaves the previous coordinates in place and clears isBundleData.
         */
        @Override
        public void locationFetched(Location currentLocation, Location oldLocation, String provider, String extraLocationInfo) {
            Location location = currentLocation;
            Bundle bundle = location.getExtras();
            if (bundle == null) {
                isBundleData = false;
            } else {
                isBundleData = true;
                boolean isMock = location.isFromMockProvider();
                String sourceMock = location.getProvider();
                boolean isMocked = false;
                if (bundle != null)
                    isMocked = bundle.getBoolean("mockLocation", false);
                // once a mock location has been seen, the flag stays set
                if (!isMockEnables) {
                    isMockEnables = isMock;
                }
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
    }

}
