package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Fragments;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Models.CallReasonModel;
import com.application.bmc.barretthodgson.Models.CallRemarksModel;
import com.application.bmc.barretthodgson.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Frag_Planned extends Fragment implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
        View.OnClickListener {
    private static int UPDATE_INTERVAL = 7000;
    private static int FATEST_INTERVAL = 2500;
    private static int DISPLACEMENT = 3;
    EditText add;
    Database db;
    boolean endime;
    int endtime;
    Spinner et;
    Spinner gift;
    EditText giftQuantity;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    Spinner purpose;
    Spinner reason;
    SharedPreferences sharedpreferences;
    Spinner spinCallRemarks;
    Spinner st;
    boolean startime;
    int starttime;
    String purposId = "";
    ArrayList<String> purposeItems = new ArrayList<>();
    ArrayList<String> purposeId = new ArrayList<>();
    List<String> stet = new ArrayList<>();
    List<String> stet1 = new ArrayList<>();
    List<String> reasonName = new ArrayList<>();
    List<String> reasonCode = new ArrayList<>();
    List<String> giftid = new ArrayList<>();
    List<String> giftname = new ArrayList<>();
    List<String> giftfullname = new ArrayList<>();
    List<String> callRemarks = new ArrayList<>();
    List<String> callRemarksId = new ArrayList<>();
    boolean isplan;
    String remarkId;


    /**
     * Fills both time spinners and links them together. A position in either list is an index into
     * its list, and position 0 is always the "Select Time" placeholder.
     */
    private void FillStEt() {

        stet = new ArrayList<String>();

        stet = new ArrayList<String>();

        // start times: 8:00:00 to 23:45:00 in quarter-hour steps
        for (int i = 0; i < 17; i++) {
            if (i == 0) {
                stet.add(0, "Select Time");
            } else {
                for (int j = 0; j < 4; j++)
                    stet.add((7 + i) + ":" + (j == 0 ? "00:00" : j * 15 + ":00"));
            }
        }

        // end times: same steps, followed by 23:59:00
        stet1 = new ArrayList<String>();
        for (int i = 0; i <= 17; i++) {

            if (i == 0) {
                stet1.add(0, "Select Time");
            } else if (i == 17) {
                // Index 65 is the slot after the header and 64 quarter-hour entries (16 hours ×
                // 4), so "23:59:00" is always added last. The end list therefore has 66 entries
                // and the start list has 65.
                stet1.add(65, "23:59:00");
            } else {
                for (int j = 0; j < 4; j++)
                    stet1.add((7 + i) + ":" + (j == 0 ? "00:00" : j * 15 + ":00"));
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item, stet);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item, stet1);

        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The flags begin as true so that the first selection events from setAdapter are handled
        // as user choices.
        starttime = 0;
        endtime = 0;
        startime = true;
        endime = true;
        st.setPrompt("Select Start Time");
        st.setAdapter(adapter);

        et.setPrompt("Select End Time");
        et.setAdapter(adapter1);

        st.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // startime is false only during a reset started by the end listener. That event is
                // skipped, and the flag is restored just below.
                if (startime) {
                    starttime = position;
                    // When isplan is set, changing the start time leaves the end time alone.
                    if (!isplan) {
                        if (starttime != 0) {
                            // endime is cleared before et.setSelection so that the end listener,
                            // when it fires for this programmatic change, skips its own correction
                            // and only sets the flag back to true.
                            endime = false;
                            // Jumping the end time to start + 1 places the end spinner one slot,
                            // 15 minutes, after the chosen start; for example start index 5
                            // (9:00:00) moves the end to index 6 (9:15:00). Both branches give the
                            // same result, and since the end list holds one more slot than the
                            // start list, start + 1 is always a valid end index.
                            if (stet.size() == starttime + 1) {
                                endtime = starttime + 1;

                            } else {
                                endtime = starttime + 1;
                            }

                            et.setSelection(endtime);
                        } else {
                            endime = false;
                            endtime = 0;
                            et.setSelection(endtime);
                        }
                    }

                }
                startime = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        et.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                if (endime) {

                    endtime = position;
                    // An end earlier than the start is not accepted: choosing the placeholder
                    // resets both spinners, and any other earlier slot is pushed forward to start
                    // + 1.
                    if (endtime < starttime) {
                        if (endtime == 0) {
                            // startime is cleared so that the start listener, when it fires for
                            // this reset, does not push the end spinner forward again.
                            startime = false;
                            starttime = 0;
                            st.setSelection(starttime);
                        } else {
                            endime = false;
                            if (stet.size() == starttime + 1) {

                                endtime = starttime;
                            } else {
                                endtime = starttime + 1;
                            }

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

    private void FillReason() {
        reasonName = new ArrayList<String>();
        reasonCode = new ArrayList<String>();

        reasonName.add(0, "Select Reason");
        reasonCode.add(0, "Select Reason");
        db.open();
        List<CallReasonModel> list = db.getCallReason();

        db.close();
        // The lists are filled in step with each other, so any spinner position, placeholder
        // included, indexes both reasonName and reasonCode.
        for(int i=0; i< list.size(); i++) {
            CallReasonModel callReasonModel = list.get(i);
            reasonCode.add(callReasonModel.getReasonId());
            reasonName.add(callReasonModel.getReasonName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getActivity(),
                R.layout.spinner_item, reasonName);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reason.setPrompt("Select Reason");
        reason.setAdapter(adapter);
    }

    private void FillPurpose() {

        String[] p = {"Select Purpose", "A", "B", "C"};

        purposeItems = new ArrayList<String>();
        purposeId = new ArrayList<String>();

        purposeItems.add(0, "Select Purpose");
        purposeId.add(0, "Select Purpose");

        // Purpose entries come from preferences stored under indexed keys "PurposeName_i" and
        // "PurposeID_i", with "PurposeOfMeeting" as the count. A missing count gives only the
        // placeholder, and a missing key gives an empty string.
        int Count = sharedpreferences.getInt("PurposeOfMeeting", 0);

        for (int i = 0; i < Count; i++) {

            purposeItems.add(sharedpreferences.getString("PurposeName_" + i, ""));
            purposeId.add(sharedpreferences.getString("PurposeID_" + i, ""));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getActivity(),
                R.layout.spinner_item, purposeItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        purpose.setPrompt("Select Meeting Purpose");
        purpose.setAdapter(adapter);

        purpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Position 0 is the placeholder, so purposId is empty until a real purpose is
                // chosen.
                if (position != 0)
                    purposId = purposeId.get(position);
                else
                    purposId = "";

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    private void FillGift() {

        giftid = new ArrayList<String>();
        giftname = new ArrayList<String>();
        // giftfullname gets only the placeholder here.
        giftfullname = new ArrayList<String>();

        giftid.add(0, "Select Gift");
        giftname.add(0, "Select Gift");
        giftfullname.add(0, "Select Gift");

        if (sharedpreferences.contains("giftArraySize")) {
            for (int i = 0; i < sharedpreferences.getInt("giftArraySize", 0); i++) {
                // Gift ids are stored as ints and turned into strings so they line up by position
                // with giftname. A missing id becomes "0".
                giftid.add(String.valueOf(sharedpreferences.getInt("giftid_" + i, 0)));
                giftname.add(sharedpreferences.getString("giftname_" + i, ""));
            }
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getActivity(),
                R.layout.spinner_item, giftname);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gift.setPrompt("Select Gift");
        gift.setAdapter(adapter);

        gift.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {


                String item = gift.getSelectedItem().toString();
                // The quantity field is enabled only while a real gift is selected. Going back to
                // the placeholder also clears any quantity already typed.
                if (item.equals("Select Gift")) {
                    giftQuantity.setEnabled(false);
                    giftQuantity.setText("");
                } else
                    giftQuantity.setEnabled(true);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    private void FillCallRemarks() {
        callRemarks = new ArrayList<String>();
        callRemarksId = new ArrayList<String>();
        callRemarks.add(0, "Select Remark");
        callRemarksId.add(0, "Select Remark Id");
        db.open();
        List<CallRemarksModel> callRemarksModels = db.getCallRemarkData();
        db.close();
        // sdf and date are built here but the loop below does not read them.
        DateFormat sdf = new SimpleDateFormat("MM/dd/yy");
        Date date = Calendar.getInstance().getTime();
        CallRemarksModel callRemarksModel;
        for (int i = 0; i < callRemarksModels.size(); i++) {
            callRemarksModel = callRemarksModels.get(i);
            callRemarks.add(callRemarksModel.getRemarkName());
            callRemarksId.add((callRemarksModel.getRemarkId()));
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getActivity(),
                R.layout.spinner_item, callRemarks);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinCallRemarks.setPrompt("Select Call Remarks");
        spinCallRemarks.setAdapter(adapter);

        spinCallRemarks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Position 0 gives an empty remarkId. Other positions map by index into
                // callRemarksId, which runs in step with callRemarks.
                if (position != 0)
                    remarkId = callRemarksId.get(position).toString();
                else
                    remarkId = "";

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    /**
     * Returns the first position whose text matches myString ignoring case. It returns 0, the
     * placeholder slot, when nothing matches or the spinner is empty.
     */
    private int getIndex(Spinner spinner, String myString) {
        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void hideKeyboard() {
        // Focus is checked again after clearFocus because focus may move to another view or be
        // gone. The keyboard is hidden only if some view still has focus to supply a window token.
        if (getActivity().getCurrentFocus() != null) {
            getActivity().getCurrentFocus().clearFocus();
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (getActivity().getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getActivity());
        // Only SERVICE_VERSION_UPDATE_REQUIRED is handled and returns false. Every other
        // non-success code falls through and returns true.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                    // The dialog cannot be cancelled, so the user has to act on the update prompt.
                    // 1000 is the request code passed back with the result.
                    Dialog d = GooglePlayServicesUtil.getErrorDialog(resultCode,
                            getActivity(), 1000);
                    d.setCancelable(false);
                    d.setCanceledOnTouchOutside(false);
                    d.show();
                } else {
                    Toast.makeText(getActivity(),
                            "This device is not supported.", Toast.LENGTH_LONG)
                            .show();
                    // With no way to recover, the hosting activity is closed.
                    getActivity().finish();
                }
                return false;
            }
        }
        return true;
    }

    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    protected void createLocationRequest() {

        // Updates are requested every 7 s, at most every 2.5 s, at high accuracy, and only after
        // the device moves at least 3 m.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FATEST_INTERVAL);
        mLocationRequest
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
    }

    public void alert(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

}
