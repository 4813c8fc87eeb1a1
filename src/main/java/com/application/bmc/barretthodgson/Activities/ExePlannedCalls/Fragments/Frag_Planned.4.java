package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Fragments;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Adapters.LastVisitAdapter;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.LastVisitModel;
import com.application.bmc.barretthodgson.Models.DoctorModel;
import com.application.bmc.barretthodgson.Models.Doctors;
import com.application.bmc.barretthodgson.Models.PackageName;
import com.application.bmc.barretthodgson.R;
import com.application.bmc.barretthodgson.Utils.DoctorsSearchDialog;
import com.application.bmc.barretthodgson.Utils.OnDoctorSearchSelectListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Frag_Planned extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnClickListener {

 /**
  * This is shared across all instances and gates whether the doctor search dialog may open.
  */
 public static boolean docViewShowing = true;

    EditText ter, add;
    Spinner s1, p1, s2, p2, s3, p3, visitShift, p4, st, et, spinCallRemarks, r1, r2, r3, gift;
    TextView doc;


    private CheckBox jv1, jv2, jv3, jv4, jv5, jv6;


    List<String> visitShiftAddresPKId, visitShiftDoctorId, visitShiftFirstName, visitShiftDoctorAddress, visitShiftVisitShiftDetail;
    List<String> visitShiftVisitlatitude, visitShiftVisitShiftLongitude, visitShiftVisitShiftTerritory;
    ArrayList<DoctorModel> docLocationArray;
    int docSelectedIndex = 0;


    /**
     * This is static so the search dialog and the label colouring read the same per-doctor values.
     * Index 0 holds the placeholder.
     */
    public static ArrayList<String> isFocus = new ArrayList<>();
    ArrayList<String> docname = new ArrayList<>();


    RecyclerView recyclerView;
    List<LastVisitModel> lastDocVisit;
    TextView emptyview;
    String DctId = "";

    List<String> doccode = new ArrayList<>();
    List<String> docadd = new ArrayList<>();
    List<String> docId = new ArrayList<>();
    List<String> docType = new ArrayList<>();
    List<String> packageNamesList = new ArrayList<>();
    Database db ;
    boolean startime, endime;
    int starttime, endtime;
    boolean isplan;



    /**
     * This rebuilds eight parallel lists from the visit shifts of one doctor, each starting with
     * the same placeholder at index 0. The spinner shows the detail list, and a selected position
     * indexes the territory and address lists.
     */
    private void FillVisitShiftByDocId(String docID) {
        visitShiftAddresPKId = new ArrayList<>();
        visitShiftDoctorId = new ArrayList<>();
        visitShiftFirstName = new ArrayList<>();
        visitShiftDoctorAddress = new ArrayList<>();
        visitShiftVisitShiftDetail = new ArrayList<>();
        visitShiftVisitlatitude = new ArrayList<>();
        visitShiftVisitShiftLongitude = new ArrayList<>();
        visitShiftVisitShiftTerritory = new ArrayList<>();

        // The placeholder keeps list positions aligned with spinner positions, so row i from the
        // database sits at position i + 1.
        visitShiftAddresPKId.add(0, "Select Visit Shift");
        visitShiftDoctorId.add(0, "Select Visit Shift");
        visitShiftFirstName.add(0, "Select Visit Shift");
        visitShiftDoctorAddress.add(0, "Select Visit Shift");
        visitShiftVisitShiftDetail.add(0, "Select Visit Shift");
        visitShiftVisitlatitude.add(0, "Select Visit Shift");
        visitShiftVisitShiftLongitude.add(0, "Select Visit Shift");
        visitShiftVisitShiftTerritory.add(0, "Select Visit Shift");


        db.open();
        List<List<String>> AllVisitShiftOfDoctors = db.getAllVisitShiftOfDoctors(docID);
        db.close();
        for (int i = 0; i < AllVisitShiftOfDoctors.size(); i++) {
            List<String> item = AllVisitShiftOfDoctors.get(i);

            // Each row must hold at least eight columns in this fixed order, or get() throws.
            visitShiftAddresPKId.add( item.get(0));
            visitShiftDoctorId.add(item.get(1));
            visitShiftFirstName.add(item.get(2));
            visitShiftDoctorAddress.add(item.get(3));
            visitShiftVisitShiftDetail.add(item.get(4));
            visitShiftVisitlatitude.add(item.get(5));
            visitShiftVisitShiftLongitude.add(item.get(6));
            visitShiftVisitShiftTerritory.add(item.get(7));

        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, visitShiftVisitShiftDetail);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        visitShift.setPrompt("Select Visit Shift");
        visitShift.setAdapter(adapter);
        visitShift.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so choosing it clears the territory and address
                // fields instead of filling them.
                if (position != 0) {
                    ter.setText(visitShiftVisitShiftTerritory.get(position));
                    add.setText(visitShiftDoctorAddress.get(position));
                } else {
                    ter.setText("");
                    add.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * This replaces the package name list with fresh values read from the database. The database
     * is closed only after the loop finishes.
     */
    private void FillPackageName() {
        packageNamesList = new ArrayList<>();
        db.open();
        ArrayList<PackageName> packageName = db.getPackageName();
        for (int i = 0; i < packageName.size(); i++) {
            packageNamesList.add(packageName.get(i).getPackageName());
        }
        db.close();



    }

    /**
     * This loads the employee's doctors for the current month and fills the parallel lists behind
     * the doctor picker. Index 0 in each list is a "Select Doctor" placeholder.
     */
    private void FillDoctors() {


        docname = new ArrayList<String>();
        doccode = new ArrayList<String>();
        docadd = new ArrayList<String>();
        docId = new ArrayList<String>();
        docLocationArray = new ArrayList<>();
        isFocus = new ArrayList<>();


        docname.add(0, "Select Doctor");
        doccode.add(0, "Select Doctor");
        docadd.add(0, "Select Doctor");
        docId.add(0, "Select Doctor");
        // docType is appended to rather than recreated, unlike the other lists, so it is only
        // aligned with them the first time this runs.
        docType.add(0, "Select Doctor");
        isFocus.add(0, "Select Doctor");

        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so the query below passes mon + 1. For example, January is
        // 0 here and "1" in the query.
        int mon = ((c.get(Calendar.MONTH)));
        int year = ((c.get(Calendar.YEAR)));
        db.open();
        List<List<String>> allDoctorsOfEmployee = db.getAllDoctorsOfEmployee(String.valueOf(mon + 1), String.valueOf(year));
        db.close();
        for (int i = 0; i < allDoctorsOfEmployee.size(); i++) {
            List<String> item = allDoctorsOfEmployee.get(i);

            // The display label is column 0, a dash, then column 1. For example, a name "Leave"
            // with code "999" shows as "Leave-999", which is the form the label checks below rely
            // on.
            docname.add(item.get(0) + "-" + item.get(1));
            doccode.add(item.get(1));
            docadd.add(item.get(3));
            docId.add(item.get(2));
            docType.add(item.get(4));
            DoctorModel doctorModel = new DoctorModel();
            doctorModel.setDoctorID(item.get(1));
            // Columns 6 and 7 must be numeric text, or parseDouble throws before the listener is
            // attached.
            doctorModel.setDoctorLatitude(Double.parseDouble(item.get(6)));
            doctorModel.setDoctorLongitude(Double.parseDouble(item.get(7)));
            docLocationArray.add(doctorModel);

            // Column 9 is compared to "1" to colour the chosen doctor green. Any other value shows
            // the grey colour.
            isFocus.add(item.get(9));
        }
        doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    // The static flag makes a repeat tap ignored while a search dialog is already
                    // open. Since it is static, it is shared by every instance of this fragment.
                    if (docViewShowing) {
                        // The flag is cleared before the dialog is built, so nothing in this
                        // method sets it back to true.
                        docViewShowing = false;
                        DoctorsSearchDialog doctorSearchDialog = new DoctorsSearchDialog(new OnDoctorSearchSelectListener() {
                            @Override
                            public void onDealItemSetName(Doctors doctor) {
                            }

                            @Override
                            public void onCityItemSetName(final String val) {
                                // The dialog returns the chosen label, and its position in docname
                                // is the shared index into doccode, docadd, docId, docType and
                                // isFocus, which all carry a placeholder at index 0.
                                final int docSelect = docname.indexOf(val);
                                docSelectedIndex = docSelect;
                                // Index 0 is the "Select Doctor" placeholder. Any label not found
                                // in docname gives -1, which also takes this branch and would fail
                                // on the isFocus lookup below.
                                if (docSelect != 0) {
                                    if (isFocus.get(docSelect).equals("1")) {
                                        doc.setTextColor(Color.parseColor("#408040"));
                                    } else {
                                        doc.setTextColor(Color.parseColor("#80000000"));
                                    }
                                    doc.setText(val);
                                    DctId = docId.get(docSelect);
                                    ter.setText(docType.get(docSelect));
                                    add.setText(docadd.get(docSelect));
                                    // Products are refilled only outside plan mode. This happens
                                    // both when a doctor is picked and when the selection is
                                    // cleared.
                                    if(!isplan) {
                                        FillProduct();
                                    }
                                } else {
                                    doc.setText("Select Doctor");
                                    doc.setTextColor(Color.parseColor("#80000000"));
                                    DctId = "";
                                    ter.setText("");
                                    add.setText("");
                                    if(!isplan) {
                                        FillProduct();
                                    }
                                    FillVisitShift();

                                }


                                if (docSelect != 0) {
                                    db.open();
                                    lastDocVisit = new ArrayList<>();
                                    // Spaces are stripped from the doctor code before the
                                    // last-visit lookup. The index is recomputed from val and
                                    // equals docSelect.
                                    lastDocVisit = db.getDocLastVisits(doccode.get(docname.indexOf(val)).replaceAll(" ", ""));
                                    db.close();
                                    LastVisitAdapter adapter = new LastVisitAdapter(
                                            getActivity(), lastDocVisit);
                                    recyclerView.setAdapter(adapter);
                                    if (lastDocVisit.isEmpty()) {
                                        emptyview.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyview.setVisibility(View.GONE);
                                    }
                                } else {
                                    lastDocVisit = new ArrayList<>();
                                    LastVisitAdapter adapter = new LastVisitAdapter(
                                            getActivity(), lastDocVisit);
                                    recyclerView.setAdapter(adapter);
                                    if (lastDocVisit.isEmpty()) {
                                        emptyview.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyview.setVisibility(View.GONE);
                                    }
                                }

                                // These labels are compared against the displayed "name-code"
                                // text, so they only match when a doctor row's name and code
                                // combine to exactly this string.
                                if ((doc.getText().toString().equals("Leave-999")) || (doc.getText().toString().equals("Training-333")) || (doc.getText().toString().equals("Meeting-555"))) {
                                    st.setSelection(1);
                                    // For these labels, the start spinner is pinned to position 1
                                    // and the end spinner to its last entry. Both are then locked,
                                    // so the time range cannot be changed.
                                    et.setSelection((et.getAdapter().getCount() - 1));
                                    startime = false;
                                    endime = false;
                                    starttime = 0;
                                    // The stored end time mirrors the end spinner's last position.
                                    // The stored start time is 0 even though the start spinner
                                    // shows position 1.
                                    endtime = et.getAdapter().getCount() - 1;
                                    st.setEnabled(false);
                                    et.setEnabled(false);

                                    p1.setEnabled(false);
                                    p2.setEnabled(false);
                                    p3.setEnabled(false);
                                    p4.setEnabled(false);
                                    s1.setEnabled(false);
                                    s2.setEnabled(false);
                                    s3.setEnabled(false);
                                    r1.setEnabled(false);
                                    r2.setEnabled(false);
                                    r3.setEnabled(false);
                                    gift.setEnabled(false);
                                    spinCallRemarks.setEnabled(false);

                                    // Of the three labels above, only "Leave-999" also disables
                                    // the six checkboxes. The other two leave them usable.
                                    if ((doc.getText().toString().equals("Leave-999"))) {
                                        jv1.setEnabled(false);
                                        jv2.setEnabled(false);
                                        jv3.setEnabled(false);
                                        jv4.setEnabled(false);
                                        jv5.setEnabled(false);
                                        jv6.setEnabled(false);

                                    } else {
                                        jv1.setEnabled(true);
                                        jv2.setEnabled(true);
                                        jv3.setEnabled(true);
                                        jv4.setEnabled(true);
                                        jv5.setEnabled(true);
                                        jv6.setEnabled(true);


                                    }
                                } else if ((doc.getText().toString().equals("Contact Point Morning-888888")) ||
                                        (doc.getText().toString().equals("Contact Point Evening-99999")) ||
                                        (doc.getText().toString().equals("Special assignment-111")) ||
                                        (doc.getText().toString().equals("visit to distributor-222")) ||
                                        (doc.getText().toString().equals("others calls-11"))) {


                                    st.setEnabled(true);
                                    et.setEnabled(true);


                                    p1.setEnabled(false);
                                    p2.setEnabled(false);
                                    p3.setEnabled(false);
                                    p4.setEnabled(false);

                                    s1.setEnabled(false);
                                    s2.setEnabled(false);
                                    s3.setEnabled(false);
                                    r1.setEnabled(false);
                                    r2.setEnabled(false);
                                    r3.setEnabled(false);
                                    gift.setEnabled(false);
                                    spinCallRemarks.setEnabled(false);

                                    jv1.setEnabled(true);
                                    jv2.setEnabled(true);
                                    jv3.setEnabled(true);
                                    jv4.setEnabled(true);
                                    jv5.setEnabled(true);
                                    jv6.setEnabled(true);
                                } else {
                                    // In plan mode, only the time spinners are locked here. The
                                    // remaining controls keep whatever enabled state the previous
                                    // selection left them in.
                                    if(isplan){
                                        st.setEnabled(false);
                                        et.setEnabled(false);

                                    }else {

                                        st.setEnabled(true);
                                        et.setEnabled(true);


                                        p1.setEnabled(true);
                                        p2.setEnabled(true);
                                        p3.setEnabled(true);
                                        p4.setEnabled(true);

                                        s1.setEnabled(true);
                                        s2.setEnabled(true);
                                        s3.setEnabled(true);
                                        r1.setEnabled(true);
                                        r2.setEnabled(true);
                                        r3.setEnabled(true);
                                        gift.setEnabled(true);
                                        spinCallRemarks.setEnabled(true);

                                        jv1.setEnabled(true);
                                        jv2.setEnabled(true);
                                        jv3.setEnabled(true);
                                        jv4.setEnabled(true);
                                        jv5.setEnabled(true);
                                        jv5.setEnabled(true);
                                        jv6.setEnabled(true);
                                    }


                                }



                            }
                        }, docname, isFocus);
                        doctorSearchDialog.show(getActivity().getFragmentManager(), "");
                    }
                }catch (Exception e){}

            }
        });

    }

}
