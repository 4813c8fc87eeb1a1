package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.DayView.DayViewActivity;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Adapters.ImgViewAdapter;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Adapters.LastVisitAdapter;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Adapters.MultiCheckAdapter;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.LastVisitModel;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.MultiCheck;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.ConnectivityAndDate.ConnectionDetector;
import com.application.bmc.barretthodgson.Models.ImgView;
import com.application.bmc.barretthodgson.R;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class Frag_Planned extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnClickListener {
    public static boolean setCheckBoxEnableDisable = false;
    static EditText date1;
    private CheckBox jv1, jv2, jv3, jv4, jv5, jv6;
    View rootView;
    Updatedetailadmins fragmentReceiver1;
    Spinner s1, s2, s3;
    EditText sq1, sq2, sq3;
    Database db;
    RecyclerView recyclerView;
    FloatingActionButton send;
    ConnectionDetector cd;
    RadioGroup doc_meeting;
    ImageView datec;
    Spinner st, et, reason, purpose, p1, p2, p3, p4, r1, r2, r3, visitShift,
            gift, spinCallRemarks;
    TableRow kci5, kci6;
    TextView doc_multi, emptyview, doc;
    String texttoShow;
    ExpandableRelativeLayout expandableLayout1, expandableLayout2;
    TextView txt1, txt2;
    Bundle getData;
    String callType;
    String docNameValue = "Select Doctor";
    String DctId = "";
    EditText ter, add, note;
    EditText giftQuantity;
    String today = "";
    String planid = "No";
    String docNameForPlanned = "";
    String docIdForPlanned = "";
    String[] docArrayString = {};
    List<String> stet = new ArrayList<String>();
    List<String> stet1 = new ArrayList<String>();
    Toast toast;
    List<String> doccode = new ArrayList<String>();
    ArrayList<String> docname = new ArrayList<String>();
    List<String> docadd = new ArrayList<String>();
    List<String> docId = new ArrayList<String>();
    List<String> docType = new ArrayList<String>();
    List<String> prodid = new ArrayList<String>();
    List<String> callRemarks = new ArrayList<String>();
    String deviceName, deviceMan;
    List<ImgView> statusList;
    ImgViewAdapter adapters;
    List<LastVisitModel> lastDocVisit;
    List<MultiCheck> docArr;
    SharedPreferences sharedpreferences;
    private Dialog builder;
    private FusedLocationProviderClient fusedLocationClient;
    boolean isplan;
    private int year, month, day;
    String docMeetingSelection;
    private final InputFilter filter;
    int docSelectedIndex = 0;

    /**
     * Input filter that accepts an edit only while the resulting text parses as an integer inside
     * the given bounds; anything else, including non-digit input, is rejected.
     */
    public class InputFilterMinMax implements InputFilter {

        private final int min;
        private final int max;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        /**
         * String bounds are parsed with Integer.parseInt, so non-numeric bounds throw
         * NumberFormatException when the filter is built.
         */
        public InputFilterMinMax(String min, String max) {
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            try {

                // The candidate value is the current text with the new characters appended, which
                // matches typing at the end. For example, with bounds 0 and 100, dest "10" plus
                // source "5" gives 105 and the keystroke is dropped.
                int input = Integer.parseInt(dest.toString() + source.toString());
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) {
            }
            // Returning an empty string cancels the edit; returning null above keeps it unchanged.
            return "";
        }

        /**
         * The bounds may be given in either order; both ends are inclusive.
         */
        private boolean isInRange(int a, int b, int c) {
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        rootView = inflater.inflate(R.layout.frag_planned, container, false);

        txt1 = (TextView) rootView.findViewById(R.id.keycallinfo);
        txt2 = (TextView) rootView.findViewById(R.id.additinfo);
        kci5 = (TableRow) rootView.findViewById(R.id.kci5);
        kci6 = (TableRow) rootView.findViewById(R.id.kci6);
        expandableLayout1 = (ExpandableRelativeLayout) rootView.findViewById(R.id.expandableLayout1);
        expandableLayout2 = (ExpandableRelativeLayout) rootView.findViewById(R.id.expandableLayout2);
        st = (Spinner) rootView.findViewById(R.id.st);
        et = (Spinner) rootView.findViewById(R.id.et);
        doc = (TextView) rootView.findViewById(R.id.doc);
        reason = (Spinner) rootView.findViewById(R.id.reason);
        purpose = (Spinner) rootView.findViewById(R.id.purposeMeeting);
        p1 = (Spinner) rootView.findViewById(R.id.p1);
        p2 = (Spinner) rootView.findViewById(R.id.p2);
        p3 = (Spinner) rootView.findViewById(R.id.p3);
        p4 = (Spinner) rootView.findViewById(R.id.p4);
        s1 = (Spinner) rootView.findViewById(R.id.s1);
        s2 = (Spinner) rootView.findViewById(R.id.s2);
        s3 = (Spinner) rootView.findViewById(R.id.s3);
        r1 = (Spinner) rootView.findViewById(R.id.r1);
        r2 = (Spinner) rootView.findViewById(R.id.r2);
        r3 = (Spinner) rootView.findViewById(R.id.r3);
        visitShift = (Spinner) rootView.findViewById(R.id.visitShift);
        gift = (Spinner) rootView.findViewById(R.id.gift);
        spinCallRemarks = (Spinner) rootView.findViewById(R.id.callRemarks);

        date1 = (EditText) rootView.findViewById(R.id.dcrdt);
        ter = (EditText) rootView.findViewById(R.id.terr);
        add = (EditText) rootView.findViewById(R.id.address);
        sq1 = (EditText) rootView.findViewById(R.id.sq1);
        sq2 = (EditText) rootView.findViewById(R.id.sq2);
        sq3 = (EditText) rootView.findViewById(R.id.sq3);
        datec = (ImageView) rootView.findViewById(R.id.calenderdcr);
        send = (FloatingActionButton) rootView.findViewById(R.id.sendbutton);

        jv1 = (CheckBox) rootView.findViewById(R.id.jv1);
        jv2 = (CheckBox) rootView.findViewById(R.id.jv2);
        jv3 = (CheckBox) rootView.findViewById(R.id.jv3);
        jv4 = (CheckBox) rootView.findViewById(R.id.jv4);
        jv5 = (CheckBox) rootView.findViewById(R.id.jv5);
        jv6 = (CheckBox) rootView.findViewById(R.id.jv6);
        emptyview = (TextView) rootView.findViewById(R.id.empty_view);

         note = (EditText) rootView.findViewById(R.id.note);
        note.setFilters(new InputFilter[]{filter});
        giftQuantity = (EditText) rootView.findViewById(R.id.giftQuantity);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // Gift quantity is limited to whole numbers from 0 to 100 as the user types.
        giftQuantity.setFilters(new InputFilter[]{new InputFilterMinMax("0", "100")});
        fragmentReceiver1 = new Updatedetailadmins();
        // From API 33 a runtime-registered receiver must declare whether it is exported, so the
        // not-exported flag is passed there and the older overload is used below it.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(fragmentReceiver1, new IntentFilter("Updatedetailadmins"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(fragmentReceiver1, new IntentFilter("Updatedetailadmins"));
        }

        RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.recycler_views);
        rv.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(layoutManager);

        // The scroll view takes focus before its children so that a touch on empty space pulls
        // focus away from text fields.
        ScrollView scrv = (ScrollView) rootView.findViewById(R.id.scrollView);
        scrv.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrv.setFocusable(true);
        scrv.setFocusableInTouchMode(true);
        scrv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so scrolling still works after
                // focus is taken.
                v.requestFocusFromTouch();
                return false;
            }
        });

        db = new Database(getActivity());
        cd = new ConnectionDetector(getActivity());

        try {
            deviceName = android.os.Build.MODEL;
            deviceMan = android.os.Build.MANUFACTURER;
            getActivity().setTitle("Call Execution");

            // Whether this screen executes a planned call or an unplanned one is read from a
            // shared static flag. The two branches further down set up the form very differently.
            isplan = ExtraClass.isplanned;
            sharedpreferences = getActivity().getSharedPreferences(ExtraClass.MyPREFERENCES,
                    getActivity().MODE_PRIVATE);

            if (checkPlayServices()) {
                buildGoogleApiClient();
                createLocationRequest();
            }

            // This thread policy permits all operations, including disk and network access, on the
            // thread that calls it, which here is the main thread.
            StrictMode
                    .setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

            // The image strip always starts with a single "+" entry that acts as the add button
            // and is expected to stay last.
            statusList = new ArrayList<>();
            statusList.add(new ImgView("+", null, null));
            adapters = new ImgViewAdapter(getActivity(), statusList);

            rv.setAdapter(adapters);

            adapters.setOnItemClickListener(new ImgViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Only a tap on the last item, the "+" entry, can add an image. The size check
                    // caps the list at one image plus the "+" entry.
                    if (position == statusList.size() - 1) {
                        if (statusList.size() < 2) {
                            if (statusList.get(position).getImg_name_str().contentEquals("+")) {
                                showAttachmentDialog();
                            }
                        } else {
                            Toast toast = Toast.makeText(getActivity(), "You Can't Add more Images",
                                    Toast.LENGTH_SHORT);
                            TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
                            v.setTextColor(Color.WHITE);
                            toast.show();
                        }

                    }
                }
            });

            // A long press on the last item is refused because that item is the add button, not an
            // image.
            adapters.OnItemLongClickListener(new ImgViewAdapter.OnItemLongClickListener() {
                @Override
                public void OnItemLongClickListener(View view, int position) {
                    if (position == statusList.size() - 1) {
                        Toast.makeText(getActivity(), "You Can't Delete this", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });

            txt1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The header background shows the action the next tap will perform: expand
                    // while collapsed, collapse while expanded.
                    if (expandableLayout1.isExpanded()) {
                        expandableLayout1.collapse();

                        txt1.setBackgroundResource(R.drawable.expand);

                    } else {
                        expandableLayout1.toggle();
                        txt1.setBackgroundResource(R.drawable.collapse);
                    }

                }
            });
            txt2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (expandableLayout2.isExpanded()) {
                        expandableLayout2.collapse();

                        txt2.setBackgroundResource(R.drawable.expand);

                    } else {
                        expandableLayout2.toggle();
                        txt2.setBackgroundResource(R.drawable.collapse);
                    }

                }
            });

            recyclerView = (RecyclerView) rootView.findViewById(R.id.lastvisitrecycler);
            RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager2);

            new MaterialTapTargetPrompt.Builder(getActivity())
                    .setTarget(send)
                    .setPrimaryText("Call Execution")
                    .setSecondaryText("Tap here for execution")
                    .setBackgroundColour(getResources().getColor(R.color.colorAccent)).show();

            lastDocVisit = new ArrayList<>();

            // Calendar.MONTH is zero-based, hence the +1. The result has no zero padding, so the
            // fourth month, day 5 of a year comes out as "4/5/" followed by the year.
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            today = String.valueOf((month + 1)) + "/" + day + "/" + year;
            date1.setText(today);


            // The call date is display only; the calendar icon is the only way to change it.
            date1.setEnabled(false);

            datec.setOnClickListener(this);
            send.setOnClickListener(this);

            try {
                // Dropdowns are filled first. The planned branch below looks up times, doctors and
                // products by index in the lists this step fills.
                filldropdowns();
                // Unplanned call: the user picks single or group and chooses doctors freely.
                if (isplan == false) {
                    FillProduct();
                    doc_meeting = (RadioGroup) rootView.findViewById(R.id.doc_meeting);
                    RadioButton single = (RadioButton) rootView.findViewById(R.id.single);
                    RadioButton group = (RadioButton) rootView.findViewById(R.id.group);
                    doc_meeting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            switch (checkedId) {
                                case R.id.group:
                                    // Group mode hides the single-doctor rows and switches from
                                    // the single doctor field to the multi-select one.
                                    ExtraClass.isSingle = false;
                                    kci5 = (TableRow) rootView.findViewById(R.id.kci5);
                                    kci6 = (TableRow) rootView.findViewById(R.id.kci6);

                                    kci5.setVisibility(View.GONE);
                                    kci6.setVisibility(View.GONE);
                                    docMeetingSelection = "group";
                                    doc = (TextView) rootView.findViewById(R.id.doc);
                                    doc.setVisibility(View.GONE);
                                    doc_multi = (TextView) rootView.findViewById(R.id.doc_multi);
                                    doc_multi.setVisibility(View.VISIBLE);
                                    new ArrayList<MultiCheck>();
                                    texttoShow = "Select Doctors";
                                    doc_multi.setText(texttoShow);
                                    doc_multi.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                                            final View v2 = layoutInflater.inflate(R.layout.dialog_multi_check, null);
                                            // The flag is reset so the multi-select dialog opened
                                            // here stays editable. The planned group branch sets
                                            // it to true for a read-only list.
                                            setCheckBoxEnableDisable = false;
                                            db.open();
                                            List<MultiCheck> docArr2 = db.getAllDoctorsOfEmployeeByObject();
                                            db.close();
                                            // keep the earlier selection checked in the fresh list
                                            if (docArr != null) {
                                                for (int i = 0; i < docArr.size(); i++) {
                                                    for (int j = 0; j < docArr2.size(); j++) {
                                                        if (docArr.get(i).getDocId().contentEquals(docArr2.get(j).getDocId())
                                                                && docArr.get(i).isCheckSelection()) {
                                                            docArr2.get(j).setCheckSelection(true);
                                                        }
                                                    }
                                                }
                                            }
                                            RecyclerView lvPdfFile = v2.findViewById(R.id.list_multiselect);
                                            lvPdfFile.setLayoutManager(
                                                    new LinearLayoutManager(getActivity(),
                                                            LinearLayoutManager.VERTICAL, false));
                                            final MultiCheckAdapter pdfFileAdapter = new MultiCheckAdapter(getActivity(), docArr2);
                                            lvPdfFile.setAdapter(pdfFileAdapter);
                                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                                            String title = "Select Doctors";
                                            builder.setTitle(title);
                                            builder.setView(v2);
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Only the doctors ticked when Ok is pressed replace
                                                    // the previous selection.
                                                    docArr = pdfFileAdapter.getCheckedList();
                                                    texttoShow = "";
                                                    // Names are joined with commas and no trailing
                                                    // comma. For example, A, B, C becomes "A,B,C".
                                                    for (int i = 0; i < docArr.size(); i++) {
                                                        if (i == docArr.size() - 1) {
                                                            texttoShow += "" + docArr.get(i).getDocname();
                                                        } else {
                                                            texttoShow += "" + docArr.get(i).getDocname() + ",";
                                                        }
                                                    }

                                                    // An empty selection puts the prompt text back
                                                    // instead of an empty label.
                                                    if (docArr.size() == 0) {
                                                        doc_multi.setText("Select Doctors");
                                                    } else {
                                                        doc_multi.setText(texttoShow);
                                                    }
                                                    // Products are refilled after every change of the
                                                    // doctor set.
                                                    FillProduct();
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder.create();
                                            builder.show();
                                        }
                                    });
                                    break;
                                case R.id.single:
                                    ExtraClass.isSingle = true;
                                    docMeetingSelection = "single";
                                    doc = (TextView) rootView.findViewById(R.id.doc);
                                    doc.setVisibility(View.VISIBLE);
                                    doc_multi = (TextView) rootView.findViewById(R.id.doc_multi);
                                    doc_multi.setVisibility(View.GONE);
                                    kci5 = (TableRow) rootView.findViewById(R.id.kci5);
                                    kci6 = (TableRow) rootView.findViewById(R.id.kci6);

                                    kci5.setVisibility(View.VISIBLE);
                                    kci6.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    break;
                            }

                        }
                    });
                    // The listener is attached before this call, so checking single here runs its
                    // single branch and sets the initial layout.
                    doc_meeting.check(R.id.single);
                    docMeetingSelection = "single";
                } else {
                    try {
                        // The static flag is cleared at once, so the next opening of this screen
                        // defaults to an unplanned call unless it is set again.
                        ExtraClass.isplanned = false;
                        getData = getActivity().getIntent().getExtras();
                        // The "st" and "et" extras are split on spaces: index 0 is the date, 1 the
                        // time as h:m:s, and 2 the AM/PM marker. A shorter value throws and drops
                        // into the handler below.
                        String startTime = getData.getString("st").split(" ")[1];
                        String endTime = getData.getString("et").split(" ")[1];
                        planid = getData.getString("plannerid");
                        planid = planid.toString();
                        final String callType = getData.getString("callType");
                        // A callType of "0" marks a single-doctor plan; any other value is treated
                        // as a group plan with a comma-separated "docArray" extra.
                        if (callType.contentEquals("0")) {

                            kci5 = (TableRow) rootView.findViewById(R.id.kci5);
                            kci6 = (TableRow) rootView.findViewById(R.id.kci6);

                            kci5.setVisibility(View.VISIBLE);
                            kci6.setVisibility(View.VISIBLE);
                        } else {
                            // DOCTORS IN GROUP
                            String arrayDoc = getData.getString("docArray");
                            String[] docArrStr = arrayDoc.split(",");
                            docArrayString = new String[docArrStr.length];
                            docArrayString = arrayDoc.split(",");
                            kci5 = (TableRow) rootView.findViewById(R.id.kci5);
                            kci6 = (TableRow) rootView.findViewById(R.id.kci6);

                            kci5.setVisibility(View.GONE);
                            kci6.setVisibility(View.GONE);
                        }
                        doc_meeting = (RadioGroup) rootView.findViewById(R.id.doc_meeting);
                        doc_meeting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                switch (checkedId) {
                                    case R.id.group:
                                        docMeetingSelection = "group";
                                        doc = (TextView) rootView.findViewById(R.id.doc);
                                        doc.setVisibility(View.GONE);
                                        doc_multi = (TextView) rootView.findViewById(R.id.doc_multi);
                                        doc_multi.setVisibility(View.VISIBLE);
                                        // This local list hides the field of the same name. The
                                        // planned group's doctors are loaded one by one by id, in
                                        // the order given in the extra.
                                        final List<MultiCheck> docArr = new ArrayList<>();
                                        docNameForPlanned = "";
                                        docIdForPlanned = "";
                                        String show = "";
                                        for (int i = 0; i < docArrayString.length; i++) {
                                            db.open();
                                            docArr.add(db.getAllDoctorsOfEmployeeByObjectByDocID(docArrayString[i]));
                                            db.close();
                                            // Display names and doctor codes are built as parallel
                                            // comma-joined strings. For example, ids for A and B
                                            // give "A,B" and "codeA,codeB".
                                            if (i == docArrayString.length - 1) {
                                                show += docArr.get(i).getDocname();
                                                docNameForPlanned += docArr.get(i).getDocname();
                                                docIdForPlanned += docArr.get(i).getDoccode();
                                            } else {
                                                show += docArr.get(i).getDocname() + ",";
                                                docNameForPlanned += docArr.get(i).getDocname() + ",";
                                                docIdForPlanned +=docArr.get(i).getDoccode()+",";
                                            }
                                        }
                                        doc_multi.setText(show);
                                        doc_multi.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                                                final View v2 = layoutInflater.inflate(R.layout.dialog_multi_check, null);
                                                // Inside the group case callType is never "0", so
                                                // this dialog shows the planned doctors with the
                                                // read-only flag set.
                                                if (callType.contentEquals("0")) {
                                                    db.open();
                                                    List<MultiCheck> docArr2 = db.getAllDoctorsOfEmployeeByObject();
                                                    db.close();

                                                    RecyclerView lvPdfFile = v2.findViewById(R.id.list_multiselect);
                                                    lvPdfFile.setLayoutManager(
                                                            new LinearLayoutManager(getActivity(),
                                                                    LinearLayoutManager.VERTICAL, false));
                                                    lvPdfFile.setAdapter(new MultiCheckAdapter(getActivity(), docArr2));
                                                } else {
                                                    setCheckBoxEnableDisable = true;
                                                    RecyclerView lvPdfFile = v2.findViewById(R.id.list_multiselect);
                                                    lvPdfFile.setLayoutManager(
                                                            new LinearLayoutManager(getActivity(),
                                                                    LinearLayoutManager.VERTICAL, false));
                                                    lvPdfFile.setAdapter(new MultiCheckAdapter(getActivity(), docArr));
                                                    lvPdfFile.setClickable(false);
                                                    lvPdfFile.setFocusable(false);
                                                }
                                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                                                String title = "";
                                                builder.setTitle(title);
                                                builder.setView(v2);
                                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                builder.create();
                                                builder.show();
                                            }
                                        });

                                        break;
                                    case R.id.single:
                                        docMeetingSelection = "single";
                                        doc = (TextView) rootView.findViewById(R.id.doc);
                                        doc.setVisibility(View.VISIBLE);
                                        doc_multi = (TextView) rootView.findViewById(R.id.doc_multi);
                                        doc_multi.setVisibility(View.GONE);
                                        break;
                                    default:
                                        break;
                                }

                            }
                        });
                        // Checking the matching radio button runs the listener above, so group
                        // doctors are loaded here.
                        if (callType.contentEquals("0")) {
                            doc_meeting.check(R.id.single);
                            docMeetingSelection = "single";
                        } else {
                            doc_meeting.check(R.id.group);
                            docMeetingSelection = "group";
                        }
                        // PM times are turned into 24-hour form to match the time lists
                        boolean t1 = getData.getString("st").split(" ")[2].equals("PM");

                        if (t1 == true && Integer.valueOf(startTime.split(":")[0]) != 12) {
                            startTime = "" + (Integer.valueOf(startTime.split(":")[0]) + 12) + ":" + startTime.split(":")[1] + ":"
                                    + startTime.split(":")[2];
                        }
                        t1 = getData.getString("et").split(" ")[2].equals("PM");

                        if (t1 == true && Integer.valueOf(endTime.split(":")[0]) != 12) {
                            endTime = "" + (Integer.valueOf(endTime.split(":")[0]) + 12) + ":" + endTime.split(":")[1] + ":"
                                    + endTime.split(":")[2];
                        }
                        // The spinner position is the index of the converted time string in its
                        // list, so the string must match a list entry exactly.
                        st.setSelection(stet.indexOf(startTime));
                        et.setSelection(stet1.indexOf(endTime));
                        date1.setText(getData.getString("st").split(" ")[0]);
                        // index stays 0 for group plans, so the DctId assignment below then takes
                        // the first entry of docId.
                        int index = 0;
                        if (callType.contentEquals("0")) {
                            // The planned doctor code is trimmed before lookup. The same index is
                            // then used for the name, type, address and id lists, which must be
                            // filled in the same order.
                            index = doccode.indexOf(getData.getString("docode").trim());
                            doc.setText(docname.get(index));
                            docSelectedIndex = index;
                            doc.setEnabled(false);
                            ter.setText(docType.get(index));
                            add.setText(docadd.get(index));
                            docNameValue = doc.getText().toString();
                            FillVisitShiftByDocId(docId.get(index));
                            db.open();
                            lastDocVisit = new ArrayList<>();
                            lastDocVisit = db
                                    .getDocLastVisits(doccode.get(index).replaceAll(" ", ""));
                            db.close();
                            LastVisitAdapter productAdapter = new LastVisitAdapter(getActivity(),
                                    lastDocVisit);
                            recyclerView.setAdapter(productAdapter);
                            // The empty-state label shows only when the doctor has no recorded
                            // last visits.
                            if (lastDocVisit.isEmpty()) {
                                emptyview.setVisibility(View.VISIBLE);
                            } else {
                                emptyview.setVisibility(View.GONE);
                            }
                        }
                        // For a planned call the times and the single/group choice are locked to
                        // the plan.
                        st.setEnabled(false);
                        et.setEnabled(false);
                        RadioButton single = (RadioButton) rootView.findViewById(R.id.single);
                        RadioButton group = (RadioButton) rootView.findViewById(R.id.group);
                        single.setClickable(false);
                        group.setClickable(false);

                        DctId = docId.get(index);

                        note.setText(getData.getString("desc"));

                        // Products are refilled before the planned product ids are applied,
                        // because selection uses positions in prodid.
                        FillProduct();

                        // A product spinner is set only when its extra is present and non-empty;
                        // otherwise it keeps its default selection.
                        if (getData.getString("p1") != null && !getData.getString("p1").equals("")) {
                            p1.setSelection(prodid.indexOf(getData.getString("p1")));
                        }
                        if (getData.getString("p2") != null && !getData.getString("p2").equals("")) {
                            p2.setSelection(prodid.indexOf(getData.getString("p2")));
                        }
                        if (getData.getString("p3") != null && !getData.getString("p3").equals("")) {
                            p3.setSelection(prodid.indexOf(getData.getString("p3")));
                        }
                        if (getData.getString("p4") != null && !getData.getString("p4").equals("")) {
                            p4.setSelection(prodid.indexOf(getData.getString("p4")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        alert("Records missing for this call\nTry Refreshing Data");
                        startActivity(new Intent(getActivity(), DayViewActivity.class));
                        getActivity().finish();
                    }
                }
            } catch (Exception e) {
                alert("Records missing for this call\nTry Refreshing Data");
                startActivity(new Intent(getActivity(), DayViewActivity.class));
                getActivity().finish();
            }

            hideKeyboard();
        } catch (Exception e) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    Calendar c = Calendar.getInstance();

                    String error = ExtraClass.eHandling(e);
                    ExtraClass.Log(" <<<DateTime : " + sdf.format(c.getTime()) + "\n" + ", Screen : "
                            + "Frag_Planned" + "\n, Error : " + e.getMessage() + "\n, Line:" + error + "\n, StackTrace : "
                            + e.getStackTrace() + "\n\n" + ">>> ", getActivity());

                    e.printStackTrace();
                    AlertForReport("An unwanted exception has occured use send button to report the issue");
                }
            });

        }

        return rootView;
    }

}
