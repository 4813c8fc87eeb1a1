/*
 * Screen to reset a doctor's location (bottom-sheet item "locationreset"). The user picks one of
 * this month's doctors and one of its addresses (its own or a visit-shift address) and adds a note;
 * Send takes the device's last known location, stores the reset as "UnExecuted" and, when online,
 * posts it to MobileService.svc/UploadDoctorLocationReset. A "DataSaved" reply marks it "Executed";
 * otherwise it stays "UnExecuted" and can be sent again from SavedDocLocReset. The form is then
 * cleared for the next reset.
 */
package com.application.bmc.barretthodgson.Activities.DocLoctionReset;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.DayView.DayViewActivity;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.ConnectivityAndDate.ConnectionDetector;
import com.application.bmc.barretthodgson.R;
import com.google.gson.Gson;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class DocLocationResetActivity extends AppCompatActivity {

    /**
     * Built before onCreate runs, so every use below opens and closes it around its own queries
     * rather than keeping it open.
     */
    Database db = new Database(this);
    Spinner doc, visitshift;
    EditText note;
    Button sendbutton;
    ConnectionDetector cd;
    /**
     * Source of the employee id stored with each reset; a missing "empid" becomes the empty
     * string.
     */
    SharedPreferences sharedpreferences;
    /**
     * This month's doctors: [0] name, [1] code, [2] DoctorId, [3] address (index i is spinner entry
     * i + 1).
     */
    List<List<String>> doctors;
    /**
     * The selected doctor's addresses and their visit-shift ids ("0" = the doctor's own address).
     */
    ArrayList<String> addresses = new ArrayList<>();
    /**
     * Parallel to addresses: entry i of both lists belongs to entry i of the visitshift spinner.
     * fillAddresses clears and appends them together, so their lengths always match.
     */
    ArrayList<String> visitShiftIds = new ArrayList<>();

    /**
     * Back goes to DayViewActivity and finishes this screen instead of returning to whatever
     * screen opened it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(DocLocationResetActivity.this, DayViewActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_location_reset);
        setTitle("Doctor Location Reset");
        cd = new ConnectionDetector(this);
        sharedpreferences = getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
        doc = (Spinner) findViewById(R.id.doc);
        visitshift = (Spinner) findViewById(R.id.visitshift);
        note = (EditText) findViewById(R.id.note);
        sendbutton = (Button) findViewById(R.id.sendbutton);

        Calendar c = Calendar.getInstance();
        db.open();
        // Calendar.MONTH is zero-based, so the +1 makes it a month number from 1 to 12 (MONTH 2 is
        // sent as "3").
        doctors = db.getAllDoctorsOfEmployee(String.valueOf(c.get(Calendar.MONTH) + 1), String.valueOf(c.get(Calendar.YEAR)));
        db.close();
        ArrayList<String> names = new ArrayList<>();
        // The placeholder at spinner index 0 shifts every doctor by one, which is why doctor
        // lookups below use position - 1.
        names.add("Select Doctor");
        for (List<String> d : doctors) {
            names.add(d.get(0) + "-" + d.get(1));
        }
        doc.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, names));
        // With no doctor chosen, the address spinner starts empty.
        fillAddresses(0);

        doc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection rebuilds both address lists, so the visitshift index always
                // refers to the doctor now shown.
                fillAddresses(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sendbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = doc.getSelectedItemPosition();
                // Index 0 is the "Select Doctor" placeholder and has no row in doctors.
                if (position == 0) {
                    Toast.makeText(getBaseContext(), "Please select Doctor", Toast.LENGTH_LONG).show();
                    return;
                }
                Location location = lastLocation();
                // Checked before anything is stored, so no reset is saved without coordinates.
                if (location == null) {
                    Toast.makeText(getBaseContext(), "Location not found, please try again", Toast.LENGTH_LONG).show();
                    return;
                }
                List<String> d = doctors.get(position - 1);
                // A chosen doctor always yields at least its own address, so the visitshift
                // spinner has a selected index into addresses and visitShiftIds. The time uses the
                // 24-hour HH pattern, and every reset starts as "UnExecuted".
                SavedDocLocReset_Model m = new SavedDocLocReset_Model(sharedpreferences.getString("empid", ""), d.get(2),
                        d.get(0), addresses.get(visitshift.getSelectedItemPosition()),
                        new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(Calendar.getInstance().getTime()),
                        String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
                        note.getText().toString(), "UnExecuted", visitShiftIds.get(visitshift.getSelectedItemPosition()));
                db.open();
                // The returned row id is kept on the model so that upload can later mark this same
                // row "Executed".
                m.id = db.insertDocLocReset(m);
                db.close();
                if (cd.isConnectingToInternet()) {
                    new BackgroundTask(DocLocationResetActivity.this, m).execute();
                } else {
                    Toast.makeText(getBaseContext(), "No Internet, Location saved as UnExecuted", Toast.LENGTH_LONG).show();
                    // Offline, the form is cleared at once; online, BackgroundTask clears it in
                    // onPostExecute after the reply.
                    refreshingView();
                }
            }
        });
    }

    /**
     * Clears the form for the next reset.
     */
    void refreshingView() {
        doc.setSelection(0);
        fillAddresses(0);
        note.setText("");
    }

    /**
     * Fills the address spinner for doctor entry "position" (0 = none selected).
     */
    void fillAddresses(int position) {
        addresses.clear();
        visitShiftIds.clear();
        if (position > 0) {
            List<String> d = doctors.get(position - 1);
            // The doctor's own address is always first, with shift id "0", followed by one entry
            // per visit shift.
            addresses.add(d.get(3));
            visitShiftIds.add("0");
            db.open();
            for (List<String> shift : db.getAllVisitShiftOfDoctors(d.get(2))) {
                // The label joins columns 4 and 3 of the shift row, and column 0 is the id sent
                // with the reset.
                addresses.add(shift.get(4) + " - " + shift.get(3));
                visitShiftIds.add(shift.get(0));
            }
            db.close();
        }
        // A new adapter each time puts the selection back on the first address.
        visitshift.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, addresses));
    }

    /**
     * The newest last known location of the GPS and network providers, or null.
     */
    @SuppressLint("MissingPermission")
    Location lastLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Both providers are tried. An exception from one, such as a disabled provider, is printed
        // and the other is still read.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                // The fix with the later timestamp wins. For example, a GPS fix at 1000 ms and a
                // network fix at 5000 ms give the network fix. No new fix is requested, so the
                // result can be old or null.
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return best;
    }

    /**
     * Posts the reset as a one-element JSON array (written to a cache file named
     * MMddyyyyhhmmss_empid.txt, as the other uploads do) and returns the server's ResponseMessage;
     * on "DataSaved" the stored reset is marked "Executed". Throws when the server cannot be read.
     */
    static String upload(Activity activity, SavedDocLocReset_Model m) throws Exception {
        // Wrapping the model in a singleton list makes Gson write a JSON array holding one object
        // built from the model's fields.
        String json = new Gson().toJson(Collections.singletonList(m));
        // The same name is used for the cache file and as the last segment of the upload URL.
        String fn = new SimpleDateFormat("MMddyyyyhhmmss").format(Calendar.getInstance().getTime()) + "_" + m.empid + ".txt";
        File file = new File(activity.getExternalCacheDir(), fn);
        FileOutputStream fOut = new FileOutputStream(file);
        try {
            fOut.write(json.getBytes());
        } finally {
            // Closing in finally releases the stream even when the write throws.
            fOut.close();
        }
        String myresponse;
        try {
            HttpPost post = new HttpPost((ExtraClass.urlCall + "MobileService.svc/UploadDoctorLocationReset/" + fn).trim());
            post.setHeader("Content-type", "application/json");
            // The body is the file's contents.
            post.setEntity(new FileEntity(file, "text/plain"));
            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(post);
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            StringBuilder builder = new StringBuilder();
            // Lines are joined without separators, so the reply becomes one string.
            for (String line = null; (line = reader.readLine()) != null; ) {
                builder.append(line);
            }
            // The reply is the JSON array as one quoted string: drop the quotes and the escapes.
            myresponse = builder.deleteCharAt(0).deleteCharAt(builder.length() - 1).toString();
        } finally {
            // The cache file is deleted whether the post succeeds or throws.
            file.delete();
        }
        // For example, a reply of "[{\"ResponseMessage\":\"DataSaved\"}]" loses its outer quotes
        // above and its backslashes here, leaving [{"ResponseMessage":"DataSaved"}] to parse.
        JSONArray jarry = new JSONArray(myresponse.replace("\\", ""));
        String message = jarry.getJSONObject(0).getString("ResponseMessage");
        // Both the flag and the message must agree before the row is marked. A reply missing
        // either key throws a JSONException, which reaches the caller, and the row stays
        // "UnExecuted".
        if (jarry.getJSONObject(0).getBoolean("isInsertedSuccessfully") && message.contentEquals("DataSaved")) {
            Database db = new Database(activity);
            db.open();
            db.updateDocLocResetStatus(m.id, "Executed");
            db.close();
        }
        // The message is returned even when it is not "DataSaved", so callers can show the
        // server's text.
        return message;
    }

    /**
     * Runs upload off the main thread; the progress dialog blocks the form until the reply
     * arrives.
     */
    private class BackgroundTask extends AsyncTask<Void, Void, String> {

        private ProgressDialog dialog;
        SavedDocLocReset_Model m;

        public BackgroundTask(Activity activity, SavedDocLocReset_Model m) {
            this.m = m;
            // If the dialog cannot be created it stays null, and the try blocks in onPreExecute
            // and onPostExecute absorb the resulting exceptions.
            try {
                dialog = new ProgressDialog(activity);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {

            }
        }

        @Override
        protected void onPreExecute() {
            try {
                this.dialog.setMessage("Sending Location, please wait.");
                this.dialog.show();
            } catch (Exception e) {

            }
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Any failure in writing, posting or parsing is logged and turned into null. The
                // stored row then stays "UnExecuted", because only a successful reply updates it.
                return upload(DocLocationResetActivity.this, m);
            } catch (Exception e) {
                ExtraClass.Log(" <<<Screen : DocLocationResetActivity, Error : " + e.getMessage() + ", Line:"
                        + ExtraClass.eHandling(e) + " >>> ", DocLocationResetActivity.this);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null result means upload threw; any other text that is not "DataSaved" is the
            // server's own message.
            if (result == null) {
                Toast.makeText(getBaseContext(), "Error Sending Location, saved as UnExecuted", Toast.LENGTH_LONG).show();
            } else if (result.equals("DataSaved")) {
                Toast.makeText(getBaseContext(), "Location Saved Successfully", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getBaseContext(), result + ", Location saved as UnExecuted", Toast.LENGTH_LONG).show();
            }
            // The form is cleared after every outcome; a failed reset stays in the database for
            // SavedDocLocReset.
            refreshingView();
        }
    }
}
