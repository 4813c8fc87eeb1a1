package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.CallJsonToSend;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.MultiCheck;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.Application.MainApplication;
import com.application.bmc.barretthodgson.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Frag_Planned extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,View.OnClickListener {
    TextView doc;
    /**
     * Static so the static nested SelectDateFragment can write to it. It refers to the field view
     * of whichever Frag_Planned set it last.
     */
    static EditText date1;
    EditText sq1,sq2,sq3,giftQuantity;
    List<MultiCheck> docArr;
    private Dialog builder;

    /**
     * Sentinel compared against doc's text to detect that no doctor has been picked. It must match
     * the placeholder shown in doc.
     */
    String docNameValue = "Select Doctor";


    List<String> doccode = new ArrayList<>();
    ArrayList<String> docname = new ArrayList<>();

    Spinner p1, p2, p3, p4,gift;
    List<String> giftid = new ArrayList<>();
    List<String> giftname = new ArrayList<>();
    List<String> prodSkuid = new ArrayList<>();
    List<String> prodSkuname = new ArrayList<>();
    Database db;
    Spinner reason,et;
    Spinner  st;

    int samplequantity1 = 0;
    int samplequantity2 = 0;
    int samplequantity3 = 0;
    int giftquantity = 0;

    int drsamplequantity1 = 0;
    int drsamplequantity2 = 0;
    int drsamplequantity3 = 0;
    int drgiftquantity = 0;

    boolean isplan,drisok,pp1,pp2,pp3,gg1;
    public  static boolean samples = false;



    Spinner s1,s2,s3;
    int vsq1,vsq2,vsq3,vgq2;
    SharedPreferences sharedpreferences;
    Gson gson;
    Type collectionType;


    //Datepicker
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            populateSetDate(year, month, day);
        }

        public void populateSetDate(int year, int month, int day) {
            // DatePicker months are 0-based, hence +1. The text is not zero-padded: 3 Feb 2024
            // becomes "2/3/2024". The "MM/dd/yyyy" parse in onClick and the split on "/" both rely
            // on this slash-separated month/day/year order.
            date1.setText((month + 1) + "/" + day + "/" + year);
        }
    }


    public void onClick(View view) {

        if (view.getId() == R.id.calenderdcr) {
            if(!isplan) {
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getActivity().getSupportFragmentManager(), "DatePicker");
            }
        } else if (view.getId() == R.id.sendbutton) {

            MainApplication.getAppContext().getSharedPreferences(MainApplication.MyPREFERENCESappsetForICI_BmcService, Context.MODE_PRIVATE);

            gson = new Gson();
            collectionType = new TypeToken<List<CallJsonToSend>>(){}.getType();

            final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

            // Location must be on before anything else. The OK button opens location settings and
            // finishes the host activity, so the form is left rather than resumed.
            if (!isGpsEnabled(getActivity())) {
                final AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setTitle("Location Services Not Active");
                builder1.setMessage("Please enable Location Services and GPS");
                builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        getActivity().finish();
                    }
                });
                Dialog dialog = builder1.create();
                // The dialog cannot be dismissed by touching outside or by back, so OK is the only
                // way out.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consuming the back key keeps the dialog up until OK is pressed.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });
                dialog.dismiss();
                dialog.show();
            }else{

                // check is true only when both automatic time and automatic time zone are on. A
                // missing setting reads as 0, which counts as off.
                boolean check = ((Settings.Global.getInt(getActivity().getContentResolver(), Settings.Global.AUTO_TIME, 0) != 1)
                        || (Settings.Global.getInt(getActivity().getContentResolver(),
                        Settings.Global.AUTO_TIME_ZONE, 0) != 1)) ? false : true;


                TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(getActivity().TELEPHONY_SERVICE);

                // The automatic time requirement is applied only on devices with a phone radio.
                // Devices reporting PHONE_TYPE_NONE skip it.
                if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE && !check){


                    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder( getActivity());
                    alertDialogBuilder
                            .setMessage("Unable to execute call, please check automatic date and time in settings")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                                    // NEW_TASK opens date settings as a separate task.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });

                    androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                } else{

                    // Position 0 of every spinner here is the placeholder, so 0 means nothing
                    // chosen.
                    if (st.getSelectedItemPosition() == 0) {
                        alert("Provide Start time of the call");
                        return;
                    }
                    if (et.getSelectedItemPosition() == 0) {
                        alert("Provide End time of the call");
                        return;
                    }

                    docNameValue = doc.getText().toString();

                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

                    Calendar calobj = Calendar.getInstance();


                    String d = dateFormat.format(calobj.getTime());

                    try {

                        Date date = dateFormat.parse(date1.getText().toString());
                        Date currentdate  = dateFormat.parse(d);

                        // The call date must lie between today minus the allowed past days and today
                        int preday = 0;
                        if (sharedpreferences.contains("predays")) {
                            // "predays" is stored as a positive count of days allowed in the past
                            // and is negated here. With predays = 3, preday = -3, so diff from -3
                            // to 0 passes. A missing key or 0 allows today only.
                            preday =  sharedpreferences.getInt("predays",0) == 0 ? 0 : -sharedpreferences.getInt("predays",0);
                        }

                        // Both dates are parsed from "MM/dd/yyyy", so each is midnight, and
                        // dividing by 86,400,000 ms turns them into whole days. For example, a
                        // call date one day before today gives diff = -1, and today gives 0.
                        int diff = (int)(date.getTime()/(1000*60*60*24))-(int)(currentdate.getTime()/(1000*60*60*24));
                        // Any future date (diff > 0) is rejected whatever "predays" holds.
                        if (diff <  preday || diff > 0) {
                            Toast.makeText(getActivity(), "Due to Date Unable to Process this call", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // date1 is written by populateSetDate as month/day/year, so datearr[0] is
                        // the 1-based month, datearr[1] the day and datearr[2] the year. The
                        // database calls below take them in that mixed order: day, month, year for
                        // the doctor check, and month, year for quantities.
                        String[] datearr = date1.getText().toString().split("/");

                        if (ExtraClass.isSingle) {
                            // Single mode validates one doctor from doc; otherwise the doctors
                            // come from the docArr multi-selection.
                            if(docNameValue.equals("Select Doctor")){
                                Toast.makeText(getActivity(), "Select Doctor to proceed call", Toast.LENGTH_LONG).show();
                                return;
                            }else {
                                // The single & evaluates all three comparisons. These special
                                // entries skip the already-called-today check.
                                if (!doc.getText().toString().trim().equals("Special assignment-111") &
                                        !doc.getText().toString().trim().equals("visit to distributor-222") &
                                        !doc.getText().toString().trim().equals("others calls-11")) {
                                    if(!docNameValue.equals("Select Doctor")){
                                        db.open();
                                        // The doctor code is found by the displayed name's
                                        // position in docname. If the name is not in docname,
                                        // indexOf returns -1, get throws, and the catch below
                                        // handles it.
                                        String dr = db.checkDoctorForToday(sharedpreferences.getString("empid", ""),  Integer.valueOf(doccode.get(docname.indexOf(docNameValue))), Integer.valueOf(datearr[1]), Integer.valueOf(datearr[0]), Integer.valueOf(datearr[2]));
                                        // A non-empty result means a call with this doctor already
                                        // exists for that date, so the call is stopped.
                                        if (!dr.equals("")) {
                                            Toast.makeText(getActivity(), "Call with Selected Doctor Has been done for today", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }
                                    // drisok is set only after the duplicate check passes or is
                                    // skipped.
                                    drisok = true;
                                }
                            }
                        } else {

                            // Planned calls skip both doctor checks in multi mode; only unplanned
                            // ones need a selection.
                            if (!isplan) {
                                if (docArr.size() == 0) {
                                    Toast.makeText(getActivity(), "Select Doctor to proceed call", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }

                            if (!isplan) {
                                if (docArr.size() != 0) {
                                    String dr = "";
                                    for (int i = 0; i < docArr.size(); i++) {
                                        db.open();
                                        // Results for every selected doctor are concatenated, so a
                                        // single non-empty hit blocks the whole call. The database
                                        // is opened and closed on each iteration.
                                        dr += db.checkDoctorForToday(sharedpreferences.getString("empid", ""), Integer.valueOf(docArr.get(i).getDoccode()), Integer.valueOf(datearr[1]), Integer.valueOf(datearr[0]), Integer.valueOf(datearr[2]));
                                        db.close();
                                    }
                                    if (!dr.equals("")) {
                                        Toast.makeText(getActivity(), "Call with Selected Doctor Has been done for today", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    drisok = true;
                                }
                            }
                        }

                        // Non-doctor activities (leave, training, meeting, contact points and the
                        // special entries) need no product. Two of the names are compared
                        // untrimmed, the rest trimmed.
                        if (!doc.getText().toString().trim().equals("Leave-999") && !doc.getText().toString().trim().equals("Training-333") && !doc.getText().toString().trim().equals("Meeting-555") && !doc.getText().toString().equals("Contact Point Morning-888888") && !doc.getText().toString().equals("Contact Point Evening-99999") && !doc.getText().toString().trim().equals("Special assignment-111") && !doc.getText().toString().trim().equals("visit to distributor-222") && !doc.getText().toString().trim().equals("others calls-11")) {
                            boolean bool1 = (p1.getSelectedItemPosition() == 0);
                            boolean  bool2 = (p2.getSelectedItemPosition() == 0);
                            boolean  bool3 = (p3.getSelectedItemPosition() == 0);
                            boolean  bool4 = (p4.getSelectedItemPosition() == 0);
                            // When all four product spinners are at the placeholder, a reason must
                            // be chosen instead.
                            if (bool1 & bool2 & bool3 & bool4) {
                                if (reason.getSelectedItemPosition() == 0) {
                                    Toast.makeText(getActivity(), "Please provide any 1 product", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }


                        sharedpreferences.getInt("sampleLimit", 10);

                        // Empty or "0" gives 0. Non-numeric text throws NumberFormatException,
                        // which ends in the catch below.
                        vsq1 = Integer.valueOf(sq1.getText().toString().equals("")|sq1.getText().toString().equals("0") ? "0"  : sq1.getText().toString());
                        if(s1.getSelectedItemPosition() != 0 & (!sq1.getText().toString().equals("") || vsq1 != 0)){

                            db.open();
                            String quantity = db.getQuantity(Integer.valueOf(prodSkuid.get( s1.getSelectedItemPosition())), prodSkuname.get( s1.getSelectedItemPosition()).toString(),Integer.valueOf(datearr[0]),Integer.valueOf(datearr[2]),"S");
                            db.close();
                            if(quantity.equals("")){
                                Toast.makeText(getActivity(), "Product 1 : Selected Sample not issued", Toast.LENGTH_LONG).show();
                                return;
                            }else{

                                // The issued quantity is the first "~"-separated field of the
                                // record for this item, month and year.
                                samplequantity1 = Integer.valueOf(quantity.split("~")[0].toString());

                                int vq1 = Integer.valueOf(sq1.getText().toString().equals("") ? "0"  : sq1.getText().toString());
                                // Zero stock rejects the line even when the requested quantity is
                                // 0. Otherwise the request may not exceed stock.
                                if(samplequantity1 == 0 || samplequantity1 < vq1 ){
                                    Toast.makeText(getActivity(), "Product 1 : Insufficient Sample Quantity", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                db.open();
                                // The per-doctor tally is keyed by doctor, item, month, year and
                                // type "S". The doctor lookup is by name through docname, as in
                                // the single-mode check.
                                String drsample = db.getQuantityForDoctor(Integer.valueOf(doccode.get(docname.indexOf(docNameValue))),docname.get(docname.indexOf(docNameValue)).toString(),Integer.valueOf( prodSkuid.get( s1.getSelectedItemPosition())), prodSkuname.get( s1.getSelectedItemPosition()).toString(),Integer.valueOf(datearr[0]),Integer.valueOf(datearr[2]),"S");
                                db.close();

                                // The first use of this item with this doctor in the month creates
                                // the tally row.
                                if(drsample.equals("")){
                                    db.open();
                                    db.insertQuantityForDoctor(Integer.valueOf(doccode.get(docname.indexOf(docNameValue))),docname.get(docname.indexOf(docNameValue)).toString(),Integer.valueOf( prodSkuid.get( s1.getSelectedItemPosition())), prodSkuname.get( s1.getSelectedItemPosition()).toString(),Integer.valueOf(datearr[0]),Integer.valueOf(datearr[2]),"S");
                                    db.close();
                                }


                                // An empty result (row just inserted) counts as 0.
                                drsample = drsample.split("~")[0].toString().equals("")?"0":drsample.split("~")[0].toString();

                                drsamplequantity1 = Integer.valueOf(drsample);

                                // pp1 marks that product 1 passed the stock checks; pp2, pp3 and
                                // gg1 do the same for their lines.
                                pp1 = true;
                            }
                        }

                        vsq2 = Integer.valueOf(sq2.getText().toString().equals("") ? "0"  : sq2.getText().toString());
                        if(s2.getSelectedItemPosition() != 0 & (!sq2.getText().toString().equals("") || vsq2 != 0)){
                            db.open();
                            String quantity = db.getQuantity(Integer.valueOf(prodSkuid.get( s2.getSelectedItemPosition())), prodSkuname.get( s2.getSelectedItemPosition()).toString(),Integer.valueOf(datearr[0]),Integer.valueOf(datearr[2]),"S");
                            db.close();
                            if(quantity.equals("")){
                                Toast.makeText(getActivity(), "Product 2 : Selected Sample not issued", Toast.LENGTH_LONG).show();
                                return;
                            }else{

                                // Same stock and tally steps as product 1, for the second sample
                                // spinner.
                                samplequantity2 = Integer.valueOf(quantity.split("~")[0].toString());

                                int vq2 = Integer.valueOf(sq2.getText().toString().equals("") ? "0"  : sq2.getText().toString());
                                if(samplequantity2 == 0 || samplequantity2 < vq2 ){
                                    Toast.makeText(getActivity(), "Product 2 : Insufficient Sample Quantity", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                db.open();
                                String drsample = db.getQuantityForDoctor(Integer.valueOf(doccode.get(docname.indexOf(docNameValue))),docname.get(docname.indexOf(docNameValue)).toString(),Integer.valueOf( prodSkuid.get( s2.getSelectedItemPosition())), prodSkuname.get( s2.getSelectedItemPosition()).toString(),Integer.valueOf(datearr[0]),Integer.valueOf(datearr[2]),"S");
                                db.close();

                                if(drsample.equals("")){
                                    db.open();
                                    db.insertQuantityForDoctor(Integer.valueOf(doccode.get(docname.indexOf(docNameValue))),docname.get(docname.indexOf(docNameValue)).toString(),Integer.valueOf( prodSkuid.get( s2.getSelectedItemPosition())), prodSkuname.get( s2.getSelectedItemPosition()).toString(),Integer.valueOf(datearr[0]),Integer.valueOf(datearr[2]),"S");
                                    db.close();
                                }

                                drsample = drsample.split("~")[0].toString().equals("")?"0":drsample.split("~")[0].toString();

                                drsamplequantity2 = Integer.valueOf(drsample);

                                pp2 = true;
                            }
                        }

                        vsq3 = Integer.valueOf(sq3.getText().toString().equals("") ? "0"  : sq3.getText().toString());
                        if(s3.getSelectedItemPosition() != 0 & (!sq3.getText().toString().equals("") || vsq3 != 0)){
                            db.open();
                            String quantity = db.getQuantity(Integer.valueOf(prodSkuid.get( s3.getSelectedItemPosition())), prodSkuname.get( s3.getSelectedItemPosition()).toString(),Integer.valueOf(datearr[0]),Integer.valueOf(datearr[2]),"S");
                            db.close();
                            if(quantity.equals("")){
                                Toast.makeText(getActivity(), "Product 3 : Selected Sample not issued", Toast.LENGTH_LONG).show();
                                return;
                            }else{

                                // Same stock and tally steps as product 1, for the third sample
                                // spinner.
                                samplequantity3 = Integer.valueOf(quantity.split("~")[0].toString());

                                int vq3 = Integer.valueOf(sq3.getText().toString().equals("") ? "0"  : sq3.getText().toString());
                                if(samplequantity3 == 0 || samplequantity3 < vq3 ){
                                    Toast.makeText(getActivity(), "Product 3 : Insufficient Sample Quantity", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                db.open();
                                String drsample = db.getQuantityForDoctor(Integer.valueOf(doccode.get(docname.indexOf(docNameValue))),docname.get(docname.indexOf(docNameValue)).toString(),Integer.valueOf( prodSkuid.get( s3.getSelectedItemPosition())), prodSkuname.get( s3.getSelectedItemPosition()).toString(),Integer.valueOf(datearr[0]),Integer.valueOf(datearr[2]),"S");
                                db.close();

                                if(drsample.equals("")){
                                    db.open();
                                    db.insertQuantityForDoctor(Integer.valueOf(doccode.get(docname.indexOf(docNameValue))),docname.get(docname.indexOf(docNameValue)).toString(),Integer.valueOf( prodSkuid.get( s3.getSelectedItemPosition())), prodSkuname.get( s3.getSelectedItemPosition()).toString(),Integer.valueOf(datearr[0]),Integer.valueOf(datearr[2]),"S");
                                    db.close();
                                }


                                drsample = drsample.split("~")[0].toString().equals("")?"0":drsample.split("~")[0].toString();

                                drsamplequantity3 = Integer.valueOf(drsample);

                                pp3 = true;
                            }
                        }

                        vgq2 = Integer.valueOf(giftQuantity.getText().toString().equals("") ? "0"  : giftQuantity.getText().toString());
                        if(gift.getSelectedItemPosition() != 0 & (giftQuantity.getText().toString().equals("") || vgq2 != 0)){
                            db.open();
                            // Gifts use type "G" against the gift lists, otherwise following the
                            // sample steps.
                            String quantity = db.getQuantity(Integer.valueOf(giftid.get( gift.getSelectedItemPosition())), giftname.get( gift.getSelectedItemPosition()).toString(),Integer.valueOf(datearr[0]),Integer.valueOf(datearr[2]),"G");
                            db.close();
                            if(quantity.equals("")){
                                Toast.makeText(getActivity(), "Gift  : Selected Gift not issued", Toast.LENGTH_LONG).show();
                                return;
                            }else{

                                // The first "~" field is the issued gift stock.
                                giftquantity = Integer.valueOf(quantity.split("~")[0].toString());

                                int gq = Integer.valueOf(giftQuantity.getText().toString().equals("") ? "0"  : giftQuantity.getText().toString());
                                if(giftquantity == 0 || giftquantity < gq ){
                                    Toast.makeText(getActivity(), "Gift  : Insufficient Gift Quantity", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                db.open();
                                String drgift = db.getQuantityForDoctor(Integer.valueOf(doccode.get(docname.indexOf(docNameValue))),docname.get(docname.indexOf(docNameValue)).toString(),Integer.valueOf( giftid.get( gift.getSelectedItemPosition())), giftname.get( gift.getSelectedItemPosition()).toString(),Integer.valueOf(datearr[0]),Integer.valueOf(datearr[2]),"G");
                                db.close();

                                if(drgift.equals("")){
                                    db.open();
                                    db.insertQuantityForDoctor(Integer.valueOf(doccode.get(docname.indexOf(docNameValue))),docname.get(docname.indexOf(docNameValue)).toString(),Integer.valueOf( giftid.get( gift.getSelectedItemPosition())), giftname.get( gift.getSelectedItemPosition()).toString(),Integer.valueOf(datearr[0]),Integer.valueOf(datearr[2]),"G");
                                    db.close();
                                }

                                drgift = drgift.split("~")[0].toString().equals("")?"0":drgift.split("~")[0].toString();



                                drgiftquantity = Integer.valueOf(drgift);

                                gg1 = true;
                            }
                        }

                        if(!doc.getText().toString().trim().equals("Leave-999") && !doc.getText().toString().trim().equals("Training-333") && !doc.getText().toString().trim().equals("Meeting-555") && !doc.getText().toString().equals("Contact Point Morning-888888") && !doc.getText().toString().equals("Contact Point Evening-99999") && !doc.getText().toString().trim().equals("Special assignment-111") && !doc.getText().toString().trim().equals("visit to distributor-222") && !doc.getText().toString().trim().equals("others calls-11")) {
                            // With no sample and no gift chosen, the user must confirm. Only "Yes"
                            // continues, and it sets samples to true.
                            if (s1.getSelectedItemPosition() == 0 & s2.getSelectedItemPosition() == 0 & s3.getSelectedItemPosition() == 0 & gift.getSelectedItemPosition() == 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("Sample Alert");
                                builder.setMessage("Are you sure you want to execute the call before submitting sample or gifts ? ");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        // samples is static, so the flag is shared across
                                        // instances and read after this fragment hands off to
                                        // mapsFrag.
                                        samples = true;
                                        mapsFrag();
                                    }
                                });
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();

                            } else {
                                // At least one sample or gift was chosen, so the call proceeds
                                // without confirmation and with samples false.
                                samples = false;
                                mapsFrag();
                            }
                        }else{
                            // Non-doctor activities always proceed and flag samples as true.
                            samples = true;
                            mapsFrag();
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        // Logging and the report dialog are posted to the UI thread so they can
                        // touch views.
                        getActivity().runOnUiThread(new Runnable() {

                            public void run() {
                                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                                Calendar calobj = Calendar.getInstance();
                                String line = ExtraClass.eHandling(e);
                                ExtraClass.Log(" <<<DateTime : " + sdf.format(calobj.getTime()) + "\n, Screen : Frag_Planned\n, Error : " + e.getMessage() + "\n, Line:" +line+ "\n, StackTrace : " + e.getStackTrace() + "\n\n>>> ", getActivity());
                                AlertForReport("An unwanted exception has occured use send button to report the issue");
                            }
                        });
                    }


                }
            }
        }
    }


}
