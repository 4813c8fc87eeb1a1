/*
 * Lists the employee's saved doctor location resets (the "Saved Doctor Location" choice of
 * "savedata") with SavedDocLocReset_Adapter. Tapping an "UnExecuted" one asks for confirmation and,
 * when online, sends it again as DocLocationResetActivity does; an "Executed" one is only reported
 * as already saved, as SavedCalls does for calls.
 */
package com.application.bmc.barretthodgson.Activities.DocLoctionReset;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.DayView.DayViewActivity;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.ConnectivityAndDate.ConnectionDetector;
import com.application.bmc.barretthodgson.R;

import java.util.List;

public class SavedDocLocReset extends AppCompatActivity {

    Database db = new Database(this);
    SavedDocLocReset_Adapter adapter;
    /**
     * Holds the adapter's rows, and click positions index into it. loadList replaces it with a
     * fresh query.
     */
    List<SavedDocLocReset_Model> resetList;
    ListView list;
    TextView emptyView;
    ConnectionDetector cd;
    String empid;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SavedDocLocReset.this, DayViewActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_list);
        setTitle("Saved Doctor Locations");
        cd = new ConnectionDetector(this);
        list = (ListView) findViewById(R.id.list);
        emptyView = (TextView) findViewById(R.id.emptyview);
        emptyView.setText("No saved doctor locations");
        SharedPreferences sharedpreferences = getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
        // Read once here with a null default and used for each reload of the list.
        empid = sharedpreferences.getString("empid", null);
        loadList();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View arg1, final int position, long arg3) {
                // Taps do nothing unless ExtraClass.isOk is true.
                if (ExtraClass.isOk) {
                    // Only the exact value "Executed" counts as sent; any other status offers a
                    // resend.
                    if (resetList.get(position).Status.equals("Executed")) {
                        Toast.makeText(getBaseContext(), "Location Already Saved", Toast.LENGTH_LONG).show();
                    } else {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(SavedDocLocReset.this);
                        alertDialog.setTitle(resetList.get(position).doctorname);
                        alertDialog.setMessage("Are you sure you want to send this location now ?");
                        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (cd.isConnectingToInternet()) {
                                    // The stored model carries its row id, so a successful upload
                                    // marks that same row "Executed".
                                    new BackgroundTask(SavedDocLocReset.this).execute(resetList.get(position));
                                } else {
                                    // Offline, nothing is sent and the record keeps its status.
                                    showDialog("Internet Connection Required");
                                }
                            }
                        });
                        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog dialog = alertDialog.create();
                        // The dialog closes only through Yes or No.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            }
        });
    }

    void loadList() {
        db.open();
        resetList = db.getDocLocReset(empid);
        db.close();
        // The empty text shows only when the employee has no saved resets.
        emptyView.setVisibility(resetList.size() == 0 ? View.VISIBLE : View.GONE);
        // A new adapter is built on each load, so the list shows the status now in the database.
        adapter = new SavedDocLocReset_Adapter(SavedDocLocReset.this, resetList);
        list.setAdapter(adapter);
    }

    /**
     * "Try Again" only closes the dialog; to resend, the user must tap the entry again.
     */
    void showDialog(String Msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Error Sending Location");
        alertDialog.setMessage(Msg);
        alertDialog.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private class BackgroundTask extends AsyncTask<SavedDocLocReset_Model, Void, String> {

        private ProgressDialog dialog;

        public BackgroundTask(Activity activity) {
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
        protected String doInBackground(SavedDocLocReset_Model... params) {
            try {
                // Shares DocLocationResetActivity.upload, so a resend uses the same file, endpoint
                // and status update as a first send.
                return DocLocationResetActivity.upload(SavedDocLocReset.this, params[0]);
            } catch (Exception e) {
                ExtraClass.Log(" <<<Screen : SavedDocLocReset, Error : " + e.getMessage() + ", Line:"
                        + ExtraClass.eHandling(e) + " >>> ", SavedDocLocReset.this);
                // Null tells onPostExecute that the upload threw rather than that the server
                // refused.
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
            if (result == null) {
                showDialog("Error Getting Response From Server");
            } else if (result.equals("DataSaved")) {
                Toast.makeText(getBaseContext(), "Location Saved Successfully", Toast.LENGTH_LONG).show();
                // Reloading is what makes the row show its new "Executed" status.
                loadList();
            } else {
                // Any other reply leaves the row "UnExecuted", so the list is not reloaded.
                Toast.makeText(getBaseContext(), result, Toast.LENGTH_LONG).show();
            }
        }
    }
}
