/*
 * Lets a user fill in and execute a field call: the dropdowns come from the local Database and
 * shared preferences, and are left free for an unplanned call or filled and locked from the
 * intent's extras for a planned one. Send runs onClick's checks, then mapsFrag scans for
 * mock-location apps and opens MapsActivity with the current fix. An "Updatedetailadmins"
 * broadcast returns coordinates to Updatedetailadmins, which opens a callExecutionAlert dialog. On
 * Yes, one record-building method fills the shared record fields. The record is then uploaded by
 * BackgroundTask through writeToFile or, offline, stored by GPSLocation; both paths update stock
 * and return to DayViewActivity.
 */
package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.DayView.DayViewActivity;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Adapters.ImgViewAdapter;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Adapters.LastVisitAdapter;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Adapters.MultiCheckAdapter;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.CallJsonToSend;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.DocNew;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.LastVisitModel;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.MultiCheck;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.PdfEDetailFileRecord;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.ProfileDataJson;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.SurveyDataSendingJson;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.VideoEDetailFileRecordModel;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.Activities.MapsActivity;
import com.application.bmc.barretthodgson.Application.MainApplication;
import com.application.bmc.barretthodgson.ConnectivityAndDate.ConnectionDetector;
import com.application.bmc.barretthodgson.ConnectivityAndDate.MyLocationListener;
import com.application.bmc.barretthodgson.Models.CallReasonModel;
import com.application.bmc.barretthodgson.Models.CallRemarksModel;
import com.application.bmc.barretthodgson.Models.DoctorModel;
import com.application.bmc.barretthodgson.Models.Doctors;
import com.application.bmc.barretthodgson.Models.ImgView;
import com.application.bmc.barretthodgson.Models.PackageName;
import com.application.bmc.barretthodgson.R;
import com.application.bmc.barretthodgson.Utils.DoctorsSearchDialog;
import com.application.bmc.barretthodgson.Utils.LocationManagerInterface;
import com.application.bmc.barretthodgson.Utils.OnDoctorSearchSelectListener;
import com.application.bmc.barretthodgson.Utils.SmartLocationManager;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * Fragment for recording a call. The unplanAndPlanCallwithSingle, planCallwithGroup and
 * unplanCallwithGroup methods only copy the form into the String and Boolean fields below, and
 * those fields are then read as one call record. Each method overwrites every field on each run.
 */
@SuppressLint("ValidFragment")
public class Frag_Planned extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,View.OnClickListener {
    /**
     * Static so that the static SelectDateFragment can write the chosen date into it. It holds
     * month/day/year without zero padding, and every reader splits it on "/" with index 0 as
     * month, 1 as day and 2 as year.
     */
    static EditText date1;
    /**
     * Guards the doctor search dialog. FillDoctors' click handler opens the dialog only while this
     * is true and clears it when it does, so later taps do nothing until it becomes true again.
     * Being static, it is shared by every instance of the fragment.
     */
    public static boolean docViewShowing = true;
    /**
     * Set just before a doctor-picking dialog is built: false for the editable unplanned group
     * list, true for a planned group's fixed list.
     */
    public static boolean setCheckBoxEnableDisable;
    public static List<Long> filesRead = new ArrayList<>();
    /**
     * Runs parallel to docname. Index 0 is a placeholder and each later entry is column 9 of the
     * doctor row; a "1" colours the chosen name green in the doctor search callback.
     */
    public static ArrayList<String> isFocus = new ArrayList<>();
    /**
     * Package names collected by getGrantedPermissions during a mock-location scan;
     * fakeCallDetection joins them into RunningApplicationPackages.
     */
    public static List<String> appsMain;
    /**
     * Request code for the permission request in startLocationUpdates and for the settings screen
     * started by AlertBox; onRequestPermissionsResult switches on it.
     */
    private static final int REQUEST_PERMISSIONS = 20;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    /**
     * Read by createLocationRequest: the wanted update interval and the fastest accepted interval
     * in milliseconds, and the smallest move in meters, before onLocationChanged is called.
     */
    private static int UPDATE_INTERVAL = 7000;
    private static int FATEST_INTERVAL = 2500;
    private static int DISPLACEMENT = 3;
    /**
     * Static default coordinates for MapsActivity and the call record. mapsFrag sets them from
     * mLastLocation and Updatedetailadmins overwrites them from the returned bundle; they stay 0
     * until one of these runs.
     */
    public static double lati = 0.00;
    public static double longi = 0.00;
    /**
     * Sticky mock flag. onLocationChanged sets it from a fix reporting a mock provider and does
     * not clear it; only fakeCallDetection below API 23 sets it back to false.
     */
    public static boolean isMockEnable = false;
    private final int MIN_DISTANCE = 100;
    public double latitude = 0;
    public double longitude = 0;
    /**
     * Tells Updatedetailadmins which dialog to open. True means no sample or gift quantity needs
     * checking, so callExecutionAlert() runs; false sends the first chosen sample or gift quantity
     * through callExecutionAlert(int).
     */
    public static boolean samples = false;
    File photoFile;
    /**
     * Doctor code, or comma-joined codes for a group, that the record-building methods put into
     * the docId field of the call.
     */
    String docdetail = "";
    /**
     * Filled when the group radio is checked on a planned call, from the codes in docArrayString;
     * planCallwithGroup copies them into _docName and docdetail.
     */
    String docNameForPlanned = "";
    String docIdForPlanned = "";
    String _docName = "";
    View rootView;
    /**
     * Text of the doctor field at the last read, with "Select Doctor" as the placeholder. It is
     * looked up in docname to find the doctor code for the stock, visit and record calls.
     */
    String docNameValue = "Select Doctor";
    private int currentPosition = 0;
    /**
     * Index into docname, and the lists parallel to it, of the chosen doctor; 0 is the
     * placeholder. mapsFrag uses it to pick the doctor's stored position.
     */
    int docSelectedIndex = 0;
    /**
     * Set from the "check" extra of the returned broadcast. When true, the online record in
     * callExecutionAlert() uses mLastLocation instead of lati and longi.
     */
    boolean locChangeCheck = false;
    /**
     * Sent with each record: true when the record is built on the online path, false when it is
     * built on the offline path.
     */
    boolean isLiveExecuted = true;
    /**
     * Remark id from callRemarksId at the chosen remark's position, or an empty string when the
     * placeholder is chosen.
     */
    String remarkId = "";

    /**
     * Parallel lists filled by FillPurpose from shared preferences; index 0 of each is the
     * placeholder.
     */
    ArrayList<String> purposeItems = new ArrayList<>();
    ArrayList<String> purposeId = new ArrayList<>();


    /**
     * Doctors checked in the unplanned group dialog, replaced each time Ok is pressed. onClick and
     * unplanCallwithGroup read it, so an empty list blocks an unplanned group call.
     */
    List<MultiCheck> docArr = new ArrayList<>();
    RecyclerView recyclerView;
    TextView doc;
    ExpandableRelativeLayout expandableLayout1, expandableLayout2;

    TextView doc_multi;
    RadioGroup doc_meeting;

    /**
     * Copy of planid made by the record-building methods and sent as the planned/unplanned field.
     */
    String isplann;
    /**
     * Comma-separated packages found by the mock-location scan. It is sent to MapsActivity and in
     * the record, and is replaced by the value the returned broadcast carries.
     */
    public static String RunningApplicationPackages = "";

    private CheckBox jv1, jv2, jv3, jv4, jv5, jv6;
    /**
     * Checkbox states for the record. Each building method maps jv1 to jv4 onto JV1 to JV4, jv6
     * onto JV6 and jv5 onto JV7, and sets JV5 to false.
     */
    Boolean JV1, JV2, JV3, JV4, JV5, JV6, JV7;
    /**
     * Moment the record was built, as dd/MM/yyyy HH:mm:ss. This is separate from datte, which
     * holds the form's M/D/YYYY call date.
     */
    String formattedDateToSend;
    ImageView datec;
    String datte;
    /**
     * Today's date taken when the view is built. Calendar gives a 0-based month, so 1 is added
     * when it is shown.
     */
    private int year, month, day;
    List<String> callRemarks = new ArrayList<>();
    List<String> callRemarksId = new ArrayList<>();
    List<String> packageNamesList = new ArrayList<>();

    TextView emptyview;
    Spinner spinCallRemarks;
    List<String> prodid = new ArrayList<>();
    List<String> prodname = new ArrayList<>();

    FloatingActionButton send;
    Spinner et, purpose, st, reason, visitShift, gift, p1, p2, p3, r1, r2, r3;
    Spinner s1, s2, s3;

    String DctId = "", purposId = "";
    String Callreason;
    /**
     * Plan id sent as isplann: "No" for an unplanned call, replaced by the "plannerid" extra for a
     * planned one.
     */
    String planid = "No";

    Activity a;
    ImageView imgPhoto;
    String imgPath;
    String selectedImagePath;
    /**
     * startime and endime gate the start and end spinner listeners. When one is false, the next
     * selection event only sets it back to true instead of adjusting the other spinner. startimee
     * and endtimee hold the chosen times as text for the record.
     */
    boolean startime;
    String startimee;
    boolean endime;
    String endtimee;
    EditText add, ter, note, sq1, sq2, sq3;

    EditText giftQuantity;
    Database db;
    ConnectionDetector cd;

    /**
     * Receiver for the "Updatedetailadmins" action. It is registered in onCreateView and
     * unregistered in onDestroy, or in onCreateView before a new one is registered.
     */
    Updatedetailadmins fragmentReceiver1;

    /**
     * Gson type reused for every serialization. It is reassigned between serializations, so each
     * toJson call uses whichever type was set last.
     */
    Type collectionType;
    ImgViewAdapter adapters;

    AlertDialog alertDialogs;
    TextView txtCurrentPosition, txtPhotosTotal, txt1, txt2;

    TableRow kci5, kci6;

    /**
     * Mock flag taken from the broadcast's "isMock" extra and sent in the record; isMockEnable, a
     * separate flag, is the one sent to MapsActivity.
     */
    boolean isMockEnableFromMap;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private Location mLastLocation;
    private FusedLocationProviderClient fusedLocationClient;
    SharedPreferences sharedpreferences;
    SmartLocationManager locationManager;
    double lat, lng;
    String latt, lngg;

    private Dialog builder;
    private View viewDialog;

    private String mParam1;
    private String mParam2;

    /**
     * Created in onClick for the send button; the execution dialogs reuse that instance.
     */
    Gson gson;
    String docMeetingSelection;
    /**
     * Record values set by the three record-building methods. The p, s and r fields hold ids for
     * the matching spinners and the sq fields hold quantities; a placeholder choice becomes "-1"
     * and an empty quantity "0".
     */
    String r11, p11, s11, sq11,
            r22, p22, s22, sq22,
            r33, p33, s33, sq33;
    String gift1, giftQuantity1, today = "";
    /**
     * Stored positions of each doctor in docname order but without the placeholder, so docname
     * index i maps to entry i - 1.
     */
    ArrayList<DoctorModel> docLocationArray;
    /**
     * Doctor codes of a planned group, split on commas from the "docArray" extra.
     */
    String[] docArrayString = new String[]{};
    /**
     * Time lists built by FillStEt: stet for start times and stet1 for end times, each with a
     * placeholder at index 0.
     */
    List<String> stet = new ArrayList<String>();
    List<String> stet1 = new ArrayList<String>();
    /**
     * Lists filled by FillDoctors and kept parallel to docname, so one index gives a doctor's
     * code, address, id and the text shown in the territory field.
     */
    List<String> doccode = new ArrayList<String>();
    ArrayList<String> docname = new ArrayList<String>();
    List<String> docadd = new ArrayList<String>();
    List<String> docId = new ArrayList<String>();
    List<String> docType = new ArrayList<String>();

    /**
     * Parallel lists from FillReason. The record sends reasonCode at the reason spinner's
     * position, or "-1" for the placeholder.
     */
    List<String> reasonName = new ArrayList<>();
    List<String> reasonCode = new ArrayList<>();
    String callType;
    String callnotes, p44;
    Spinner p4;
    StatusLine resStatus;
    List<String> prodfullname = new ArrayList<>();
    List<String> giftid = new ArrayList<>();
    List<String> giftname = new ArrayList<>();
    List<String> giftfullname = new ArrayList<>();
    List<String> prodSkuid = new ArrayList<>();
    List<String> prodSkuname = new ArrayList<>();
    List<CallJsonToSend> callJsonToSends;

    /**
     * Issued stock read in onClick for each sample slot and for the gift, before setData takes the
     * typed amount off.
     */
    int samplequantity1 = 0, samplequantity2 = 0, samplequantity3 = 0, giftquantity = 0;


    /**
     * Amount already recorded for the doctor for each sample slot and for the gift, read in
     * onClick; setData adds the typed amount to it.
     */
    int drsamplequantity1 = 0, drsamplequantity2 = 0, drsamplequantity3 = 0, drgiftquantity = 0;

    /**
     * Typed quantities parsed in onClick, with an empty field read as 0. Updatedetailadmins passes
     * the first applicable one to callExecutionAlert(int); gifted is the gift quantity it parses
     * there.
     */
    int vsq1, vsq2, vsq3, vgq2, gifted;


    private float dx;
    private float dy;
    private float ux;
    private float uy;
    Boolean isInternetPresent = true;


    String texttoShow, version, VS, employeeid;
    String deviceMan, deviceName;
    int endtime, starttime;
    List<ImgView> statusList;
    Bundle getData;
    /**
     * isplan marks a planned call. drisok is set once onClick finds the doctor or doctors not yet
     * visited today, and GPSLocation reads it before recording the visit. pp1 to pp3 and gg1 mark
     * the sample and gift slots that passed the stock check and still need setData.
     */
    boolean isplan = false, drisok = false, pp1 = false, pp2 = false, pp3 = false, gg1 = false;

    List<LastVisitModel> lastDocVisit;

    /**
     * Visit shift lists, parallel to one another with a placeholder at index 0, filled by
     * FillVisitShift and FillVisitShiftByDocId.
     */
    List<String> visitShiftAddresPKId = new ArrayList<>();
    List<String> visitShiftDoctorId = new ArrayList<>();
    List<String> visitShiftFirstName = new ArrayList<>();
    List<String> visitShiftDoctorAddress = new ArrayList<>();
    List<String> visitShiftVisitShiftDetail = new ArrayList<>();
    List<String> visitShiftVisitlatitude = new ArrayList<>();
    List<String> visitShiftVisitShiftLongitude = new ArrayList<>();
    List<String> visitShiftVisitShiftTerritory = new ArrayList<>();
    /**
     * visitShiftId goes into the record; myresponseOverall keeps the last raw server reply for the
     * error logs in writeToFile.
     */
    String visitShiftId = "-1", myresponseOverall = "";

    /**
     * Orders product rows by column 2, the name shown in the product spinners, in plain String
     * order. "Alpha" comes before "Beta", and "10" before "9" because digits are compared as
     * characters.
     */
    Comparator<ArrayList<String>> ComparatorForSampleDetails = new Comparator<ArrayList<String>>() {
        @Override
        public int compare(ArrayList<String> lhs, ArrayList<String> rhs) {
            String arr1 = lhs.get(2);
            String arr2 = rhs.get(2);

            try {
                return arr1.compareTo(arr2);
            } catch (NumberFormatException e) {
                return arr1.compareTo(arr2);
            }
        }
    };

    Toast toast;

    /**
     * Characters kept out of the note field by filter.
     */
    private String blockCharacterSet = "#$&{}[]'\",|/%";

    // Rejects any input that matches the blocked character set
    private final InputFilter filter = new InputFilter() {
        // A single typed character is looked up in blockCharacterSet: "#" is found, so empty text
        // replaces it and nothing is inserted. A longer chunk is rejected only when it occurs as a
        // run inside the set, such as "{}". Returning null keeps the source as typed.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && blockCharacterSet.contains("" + source)) {
                return "";
            }
            return null;
        }
    };

    /**
     * No-argument constructor that the fragment framework calls when it recreates the fragment;
     * values come through setArguments instead.
     */
    public Frag_Planned() {
    }

    /**
     * Puts both values in the argument bundle under "param1" and "param2", which onCreate reads
     * back.
     */
    public static Frag_Planned newInstance(String param1, String param2) {
        Frag_Planned fragment = new Frag_Planned();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads back the values newInstance stored and asks for options menu callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
        setHasOptionsMenu(true);
    }

    /**
     * Accepts an edit only when the text it forms is a whole number between the two bounds, which
     * may be given in either order.
     */
    public class InputFilterMinMax implements InputFilter {

        private final int min;
        private final int max;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        /**
         * String form of the bounds; a bound that is not a number makes the constructor throw
         * NumberFormatException.
         */
        public InputFilterMinMax(String min, String max) {
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            try {

                // Forms the candidate by appending the typed text to the current text rather than
                // inserting it at dstart. With bounds 0 and 100, typing "1" then "5" gives 15,
                // which is kept; a third "0" gives 150, which is dropped. A lone "-" fails to
                // parse and is dropped too.
                int input = Integer.parseInt(dest.toString() + source.toString());
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) {
            }
            return "";
        }

        /**
         * True when c lies between a and b inclusive, whichever of them is larger. For a = 100, b
         * = 0 and c = 50 it takes the second branch and returns true.
         */
        private boolean isInRange(int a, int b, int c) {
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }

    /**
     * Binds every view, registers the broadcast receiver and the Play services client, fills the
     * dropdowns, then sets the form up for an unplanned call or fills and locks it from the
     * intent's extras for a planned one. A failure in the inner block, which fills the lists and
     * applies the mode, returns the user to DayViewActivity. Any other failure in the outer block
     * is logged and offered for a report.
     */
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
        // Keeps the characters in blockCharacterSet out of the note.
        note.setFilters(new InputFilter[]{filter});
        giftQuantity = (EditText) rootView.findViewById(R.id.giftQuantity);
        // One-shot client used by startLocationUpdates to ask for a single current fix, next to
        // the periodic GoogleApiClient updates.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // The gift quantity must read as a whole number from 0 to 100.
        giftQuantity.setFilters(new InputFilter[]{new InputFilterMinMax("0", "100")});
        // A view made again for this fragment first drops the receiver of the earlier view.
        if (fragmentReceiver1 != null)
            getActivity().unregisterReceiver(fragmentReceiver1);
        fragmentReceiver1 = new Updatedetailadmins();
        // From API 33, a receiver registered at runtime must say whether other apps may send to
        // it; RECEIVER_NOT_EXPORTED keeps it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(fragmentReceiver1, new IntentFilter("Updatedetailadmins"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(fragmentReceiver1, new IntentFilter("Updatedetailadmins"));
        }

        // Horizontal strip of image tiles backed by statusList.
        RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.recycler_views);
        rv.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(layoutManager);

        ScrollView scrv = (ScrollView) rootView.findViewById(R.id.scrollView);
        // The scroll view takes focus before its children and asks for it on every touch, while
        // returning false leaves the touch to normal scrolling. A tap outside a text field
        // therefore moves focus off that field.
        scrv.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrv.setFocusable(true);
        scrv.setFocusableInTouchMode(true);
        scrv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });

        db = new Database(getActivity());
        cd = new ConnectionDetector(getActivity());

        try {
            // Model and manufacturer are later joined into the device type field of the record.
            deviceName = android.os.Build.MODEL;
            deviceMan = android.os.Build.MANUFACTURER;
            getActivity().setTitle("Call Execution");

            isplan = ExtraClass.isplanned;
            // Holds the employee id, hierarchy, gift and purpose lists and the day limit, which
            // later steps read by key.
            sharedpreferences = getActivity().getSharedPreferences(ExtraClass.MyPREFERENCES,
                    Context.MODE_PRIVATE);

            // The location client and request are built only when checkPlayServices passes;
            // otherwise mGoogleApiClient stays null and onStart and onStop skip it.
            if (checkPlayServices()) {
                buildGoogleApiClient();
                createLocationRequest();
            }

            // Permits every operation on this thread for StrictMode, so disk and network calls
            // made on it are not reported.
            StrictMode
                    .setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

            // The list ends with a "+" tile that opens the image picker; captured images are
            // placed in front of it.
            statusList = new ArrayList<>();
            statusList.add(new ImgView("+", null, null));
            adapters = new ImgViewAdapter(getActivity(), statusList);

            rv.setAdapter(adapters);

            adapters.setOnItemClickListener(new ImgViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Only the last tile, the "+", reacts. The picker opens only while the list
                    // holds the "+" alone, so one image can be added; with [image, "+"] the size
                    // is 2 and the toast appears instead.
                    if (position == statusList.size() - 1) {
                        if (statusList.size() < 2) {
                            if (statusList.get(position).getImg_name_str().contentEquals("+")) {
                                showAttachmentDialog();
                            }
                        } else {
                            Toast toast = Toast.makeText(getActivity(), "You Can't Add more Images",
                                    Toast.LENGTH_SHORT);
                            // A text toast has no view of its own on Android 11 and later.
                            if (toast.getView() != null) {
                                TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
                                v.setTextColor(Color.WHITE);
                            }
                            toast.show();
                        }

                    }
                }
            });

            adapters.OnItemLongClickListener(new ImgViewAdapter.OnItemLongClickListener() {
                @Override
                public void OnItemLongClickListener(View view, int position) {
                    // Only the "+" tile reacts to a long press, with a toast; long presses on
                    // image tiles do nothing here.
                    if (position == statusList.size() - 1) {
                        Toast.makeText(getActivity(), "You Can't Delete this", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });

            txt1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A collapsed section shows the expand drawable and an expanded one the
                    // collapse drawable; toggle from the collapsed state expands it.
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

            // Points at the send button with a tap-target prompt each time the view is created.
            new MaterialTapTargetPrompt.Builder(getActivity())
                    .setTarget(send)
                    .setPrimaryText("Call Execution")
                    .setSecondaryText("Tap here for execution")
                    .setBackgroundColour(getResources().getColor(R.color.colorAccent)).show();

            lastDocVisit = new ArrayList<>();

            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            // Shown as M/D/YYYY without zero padding, the shape every later split on "/" expects.
            today = String.valueOf((month + 1)) + "/" + day + "/" + year;
            date1.setText(today);


            // The date text is read-only. Only the calendar button's picker changes it, and
            // onClick opens that picker for unplanned calls only.
            date1.setEnabled(false);

            datec.setOnClickListener(this);
            send.setOnClickListener(this);

            try {
                // Fills all lists and spinners first, because both branches below index into
                // docname, doccode, stet, prodid and the other lists it builds.
                filldropdowns();
                // Unplanned call: products load now, and the single/group radio decides whether
                // one doctor or a checked set is used.
                if (isplan == false) {
                    FillProduct();
                    doc_meeting = (RadioGroup) rootView.findViewById(R.id.doc_meeting);
                    RadioButton single = (RadioButton) rootView.findViewById(R.id.single);
                    RadioButton group = (RadioButton) rootView.findViewById(R.id.group);
                    // Switching to group hides the single-doctor field and rows kci5 and kci6 and
                    // shows the multi-doctor field; switching back reverses this.
                    // ExtraClass.isSingle follows the choice, and onClick and the execution
                    // dialogs branch on it.
                    doc_meeting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            switch (checkedId) {
                                case R.id.group:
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
                                    texttoShow = "Select Doctors";
                                    doc_multi.setText(texttoShow);
                                    doc_multi.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                                            final View v2 = layoutInflater.inflate(R.layout.dialog_multi_check, null);
                                            setCheckBoxEnableDisable = false;
                                            db.open();
                                            // Reloads all of the employee's doctors on every
                                            // opening, so the dialog reflects the database at that
                                            // moment.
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
                                            RecyclerView doctorList = v2.findViewById(R.id.list_multiselect);
                                            doctorList.setLayoutManager(
                                                    new LinearLayoutManager(getActivity(),
                                                            LinearLayoutManager.VERTICAL, false));
                                            final MultiCheckAdapter doctorAdapter = new MultiCheckAdapter(getActivity(), docArr2);
                                            doctorList.setAdapter(doctorAdapter);
                                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                                            String title = "Select Doctors";
                                            builder.setTitle(title);
                                            builder.setView(v2);
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Replaces the selection with the checked rows, then
                                                    // joins their names with commas and no trailing
                                                    // comma for display; an empty pick restores the
                                                    // placeholder text.
                                                    docArr = doctorAdapter.getCheckedList();
                                                    texttoShow = "";
                                                    for (int i = 0; i < docArr.size(); i++) {
                                                        if (i == docArr.size() - 1) {
                                                            texttoShow += "" + docArr.get(i).getDocname();
                                                        } else {
                                                            texttoShow += "" + docArr.get(i).getDocname() + ",";
                                                        }
                                                    }

                                                    if (docArr.size() == 0) {
                                                        doc_multi.setText("Select Doctors");
                                                    } else {
                                                        doc_multi.setText(texttoShow);
                                                    }
                                                    // Reloads the product and sample lists, which resets
                                                    // the p, s and r spinners to their placeholders.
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
                    // Checking single fires the listener above, so the single-doctor layout is in
                    // place from the start.
                    doc_meeting.check(R.id.single);
                    docMeetingSelection = "single";
                } else {
                    // Planned call: values come from the launching intent's extras, and the times,
                    // date and doctor are locked.
                    try {
                        // Cleared so that the screen opens as unplanned next time unless the
                        // caller sets the flag again; isplan keeps the value read above for this
                        // screen.
                        ExtraClass.isplanned = false;
                        getData = getActivity().getIntent().getExtras();
                        // st and et are read as date, time and AM/PM separated by spaces. Index 1
                        // is the time and index 2 the AM/PM marker used below.
                        String startTime = getData.getString("st").split(" ")[1];
                        String endTime = getData.getString("et").split(" ")[1];
                        planid = getData.getString("plannerid");
                        planid = planid.toString();
                        final String callType = getData.getString("callType");
                        // callType "0" is a single-doctor plan; any other value is a group plan.
                        ExtraClass.isSingle = callType.contentEquals("0");
                        if (callType.contentEquals("0")) {

                            kci5 = (TableRow) rootView.findViewById(R.id.kci5);
                            kci6 = (TableRow) rootView.findViewById(R.id.kci6);

                            kci5.setVisibility(View.VISIBLE);
                            kci6.setVisibility(View.VISIBLE);
                        } else {
                            // DOCTORS IN GROUP
                            String arrayDoc = getData.getString("docArray");
                            // Codes of the planned group's doctors, used by the group radio
                            // listener to build docIdForPlanned.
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
                                        // Builds the planned group from docArrayString with one
                                        // database lookup per code. Names and codes are joined
                                        // with commas and no trailing comma, so codes 12 and 34
                                        // give "12,34" in docIdForPlanned.
                                        docMeetingSelection = "group";
                                        doc = (TextView) rootView.findViewById(R.id.doc);
                                        doc.setVisibility(View.GONE);
                                        doc_multi = (TextView) rootView.findViewById(R.id.doc_multi);
                                        doc_multi.setVisibility(View.VISIBLE);
                                        // A local list, separate from the docArr field. It is
                                        // rebuilt each time group is checked and is used only for
                                        // the view-only dialog below.
                                        final List<MultiCheck> docArr = new ArrayList<>();
                                        docNameForPlanned = "";
                                        docIdForPlanned = "";
                                        String show = "";
                                        for (int i = 0; i < docArrayString.length; i++) {
                                            db.open();
                                            docArr.add(db.getAllDoctorsOfEmployeeByObjectByDocID(docArrayString[i]));
                                            db.close();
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
                                                // With callType "0" the dialog lists all of the
                                                // employee's doctors; for a group plan it shows only
                                                // the planned doctors.
                                                if (callType.contentEquals("0")) {
                                                    db.open();
                                                    List<MultiCheck> docArr2 = db.getAllDoctorsOfEmployeeByObject();
                                                    db.close();

                                                    RecyclerView doctorList = v2.findViewById(R.id.list_multiselect);
                                                    doctorList.setLayoutManager(
                                                            new LinearLayoutManager(getActivity(),
                                                                    LinearLayoutManager.VERTICAL, false));
                                                    doctorList.setAdapter(new MultiCheckAdapter(getActivity(), docArr2));
                                                } else {
                                                    // Set before the adapter is built, so the list shows
                                                    // the planned doctors as fixed.
                                                    setCheckBoxEnableDisable = true;
                                                    RecyclerView doctorList = v2.findViewById(R.id.list_multiselect);
                                                    doctorList.setLayoutManager(
                                                            new LinearLayoutManager(getActivity(),
                                                                    LinearLayoutManager.VERTICAL, false));
                                                    doctorList.setAdapter(new MultiCheckAdapter(getActivity(), docArr));
                                                    doctorList.setClickable(false);
                                                    doctorList.setFocusable(false);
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
                        // The check fires the listener above, which for a group plan builds the
                        // doctor text and the planned code list.
                        if (callType.contentEquals("0")) {
                            doc_meeting.check(R.id.single);
                            docMeetingSelection = "single";
                        } else {
                            doc_meeting.check(R.id.group);
                            docMeetingSelection = "group";
                        }
                        // PM times are turned into 24-hour form to match the time lists
                        boolean t1 = getData.getString("st").split(" ")[2].equals("PM");

                        // Example: "2:30:00" with PM becomes "14:30:00", while "12:15:00" with PM
                        // stays as it is. AM times pass unchanged, matching FillStEt's unpadded
                        // entries such as "9:00:00".
                        if (t1 == true && Integer.valueOf(startTime.split(":")[0]) != 12) {
                            startTime = "" + (Integer.valueOf(startTime.split(":")[0]) + 12) + ":" + startTime.split(":")[1] + ":"
                                    + startTime.split(":")[2];
                        }
                        t1 = getData.getString("et").split(" ")[2].equals("PM");

                        if (t1 == true && Integer.valueOf(endTime.split(":")[0]) != 12) {
                            endTime = "" + (Integer.valueOf(endTime.split(":")[0]) + 12) + ":" + endTime.split(":")[1] + ":"
                                    + endTime.split(":")[2];
                        }
                        // indexOf finds the converted time in the lists FillStEt built. With
                        // isplan true, the start listener records the position without moving the
                        // end spinner.
                        st.setSelection(stet.indexOf(startTime));
                        et.setSelection(stet1.indexOf(endTime));
                        // The date part of the "st" extra becomes the call date shown in date1.
                        date1.setText(getData.getString("st").split(" ")[0]);
                        int index = 0;
                        if (callType.contentEquals("0")) {
                            // Finds the planned doctor by code. A code not in doccode gives -1,
                            // docname.get throws, and the catch below sends the user back to
                            // DayViewActivity.
                            index = doccode.indexOf(getData.getString("docode").trim());
                            doc.setText(docname.get(index));
                            docSelectedIndex = index;
                            doc.setEnabled(false);
                            ter.setText(docType.get(index));
                            add.setText(docadd.get(index));
                            docNameValue = doc.getText().toString();
                            // Visit shifts are loaded only here, for a planned single doctor,
                            // using the doctor's id column.
                            FillVisitShiftByDocId(docId.get(index));
                            db.open();
                            lastDocVisit = new ArrayList<>();
                            lastDocVisit = db
                                    .getDocLastVisits(doccode.get(index).replaceAll(" ", ""));
                            db.close();
                            LastVisitAdapter lastVisitAdapter = new LastVisitAdapter(getActivity(),
                                    lastDocVisit);
                            recyclerView.setAdapter(lastVisitAdapter);
                            if (lastDocVisit.isEmpty()) {
                                emptyview.setVisibility(View.VISIBLE);
                            } else {
                                emptyview.setVisibility(View.GONE);
                            }
                        }
                        // Locks the times and the single/group choice so the planned values stay
                        // as loaded.
                        st.setEnabled(false);
                        et.setEnabled(false);
                        RadioButton single = (RadioButton) rootView.findViewById(R.id.single);
                        RadioButton group = (RadioButton) rootView.findViewById(R.id.group);
                        single.setClickable(false);
                        group.setClickable(false);

                        DctId = docId.get(index);

                        note.setText(getData.getString("desc"));

                        // Must run before the p spinners are set below, since it gives them new
                        // adapters and resets their selection.
                        FillProduct();

                        // Each planned product is chosen by its id in prodid; an absent or empty
                        // extra leaves the placeholder.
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

    /**
     * Builds every list and spinner from the database and preferences. FillPackageName sets
     * packageNamesList, which fakeCallDetection later uses to leave known packages out of
     * RunningApplicationPackages. Products are not filled here; the branches in onCreateView call
     * FillProduct.
     */
    public void filldropdowns() {
        FillStEt();
        FillDoctors();
        FillGift();
        FillReason();
        FillPurpose();
        FillCallRemarks();

        FillPackageName();

        FillVisitShift();

    }

    /**
     * Resets the visit shift spinner so it holds only its placeholder and no shift is chosen. It
     * also runs when the doctor is cleared.
     */
    private void FillVisitShift() {


        visitShiftAddresPKId = new ArrayList<>();
        visitShiftDoctorId = new ArrayList<>();
        visitShiftFirstName = new ArrayList<>();
        visitShiftDoctorAddress = new ArrayList<>();
        visitShiftVisitShiftDetail = new ArrayList<>();
        visitShiftVisitlatitude = new ArrayList<>();
        visitShiftVisitShiftLongitude = new ArrayList<>();
        visitShiftVisitShiftTerritory = new ArrayList<>();

        // Each list gets the placeholder at index 0 so positions stay aligned across the lists.
        visitShiftAddresPKId.add(0, "Select Visit Shift");
        visitShiftDoctorId.add(0, "Select Visit Shift");
        visitShiftFirstName.add(0, "Select Visit Shift");
        visitShiftDoctorAddress.add(0, "Select Visit Shift");
        visitShiftVisitShiftDetail.add(0, "Select Visit Shift");
        visitShiftVisitlatitude.add(0, "Select Visit Shift");
        visitShiftVisitShiftLongitude.add(0, "Select Visit Shift");
        visitShiftVisitShiftTerritory.add(0, "Select Visit Shift");

        ArrayAdapter<String> VisitShiftAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item,
                visitShiftFirstName);
        VisitShiftAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        visitShift.setPrompt("Select Visit Shift");
        visitShift.setAdapter(VisitShiftAdapter);

    }

    // Each spinner below resets itself when its choice is already taken by a sibling spinner.
    private void FillProduct(){
        // New lists each time, so entries from an earlier load cannot remain; index 0 of each is
        // the placeholder.
        prodid = new ArrayList<>();
        prodname = new ArrayList<>();
        prodfullname = new ArrayList<>();

        prodid.add(0, "Select Product");
        prodname.add(0, "Select Product");
        prodfullname.add(0, "Select Product");
        // DctId is set to "0" here, so both database lookups below use that key and the value set
        // by the doctor callback is replaced.
        DctId="0";
        if (!DctId.equals("")) {
            db.open();
            ArrayList<ArrayList<String>> productRows = db.getProductDoctors(DctId);
            db.close();
            if (productRows != null) {
                // Rows are sorted by name. prodid takes column 0 and prodname column 2 in that
                // order, so one spinner position gives both.
                Collections.sort(productRows, ComparatorForSampleDetails);
                for (int i = 0; i < productRows.size(); i++) {
                    ArrayList<String> data = productRows.get(i);
                    prodid.add(data.get(0));
                    prodname.add(data.get(2));
                }
            }
        }


        // One adapter is shared by p1 to p4 and r1 to r3, so the same position in any of them
        // means the same product.
        ArrayAdapter<String> prodadapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item,
                prodname);
        prodadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        p1.setPrompt("Select Product");
        p1.setAdapter(prodadapter);

        p1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // getIndex turns each sibling's text back into a position in the shared list. If
                // the new position i is not 0 and equals one of those positions, this spinner
                // returns to 0, which fires the listener again with i = 0 and stops there.
                // Example: p2 holds 3, so picking 3 in p1 resets p1.
                String string = p2.getSelectedItem().toString();
                String string1 = p3.getSelectedItem().toString();
                String string2 = p4.getSelectedItem().toString();
                List<Integer> indexsList = new ArrayList<>();
                indexsList.add(getIndex(p2, string));
                indexsList.add(getIndex(p3, string1));
                indexsList.add(getIndex(p4, string2));

                for (int j = 0; j < indexsList.size(); j++) {
                    if (indexsList.get(j) != 0 && indexsList.get(j) == i) {
                        p1.setSelection(0);
                        Toast.makeText(getActivity(), "This Cannot be selected", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        p2.setPrompt("Select Product");
        p2.setAdapter(prodadapter);

        p2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // p2, p3 and p4 each compare their position with the other three product spinners
                // in the same way.
                String string = p1.getSelectedItem().toString();
                String string1 = p3.getSelectedItem().toString();
                String string2 = p4.getSelectedItem().toString();
                List<Integer> indexsList = new ArrayList<>();
                indexsList.add(getIndex(p1, string));
                indexsList.add(getIndex(p3, string1));
                indexsList.add(getIndex(p4, string2));

                for (int j = 0; j < indexsList.size(); j++) {
                    if (indexsList.get(j) != 0 && indexsList.get(j) == i) {
                        p2.setSelection(0);
                        Toast.makeText(getActivity(), "This Cannot be selected", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        p3.setPrompt("Select Product");
        p3.setAdapter(prodadapter);
        p3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String string = p1.getSelectedItem().toString();
                String string1 = p2.getSelectedItem().toString();
                String string2 = p4.getSelectedItem().toString();
                List<Integer> indexsList = new ArrayList<Integer>();
                indexsList.add(getIndex(p1, string));
                indexsList.add(getIndex(p2, string1));
                indexsList.add(getIndex(p4, string2));

                for (int j = 0; j < indexsList.size(); j++) {
                    if (indexsList.get(j) != 0 && indexsList.get(j) == i) {
                        p3.setSelection(0);
                        Toast.makeText(getActivity(), "This Cannot be selected", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }


        });

        p4.setPrompt("Select Product");
        p4.setAdapter(prodadapter);

        p4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String string = p1.getSelectedItem().toString();
                String string1 = p2.getSelectedItem().toString();
                String string2 = p3.getSelectedItem().toString();

                List<Integer> indexsList = new ArrayList<Integer>();
                indexsList.add(getIndex(p1, string));
                indexsList.add(getIndex(p2, string1));
                indexsList.add(getIndex(p3, string2));
                for (int j = 0; j < indexsList.size(); j++) {
                    if (indexsList.get(j) != 0 && indexsList.get(j) == i) {
                        p4.setSelection(0);
                        Toast.makeText(getActivity(), "This Cannot be selected", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Sample lists restart from the placeholder; prodSkuid takes column 1 and prodSkuname
        // column 2 of each sku row.
        prodSkuname = new ArrayList<>();
        prodSkuid = new ArrayList<>();

        prodSkuid.add(0, "Select Sample");
        prodSkuname.add(0, "Select Sample");

        if (!DctId.equals("")) {
            db.open();
            ArrayList<ArrayList<String>> tempProductForSkuId = db.getProductsSku(DctId);
            db.close();
            if (tempProductForSkuId != null) {
                for (int i = 0; i < tempProductForSkuId.size(); i++) {
                    ArrayList<String> data = tempProductForSkuId.get(i);
                    prodSkuid.add(data.get(1));
                    prodSkuname.add(data.get(2));
                }
            }
        }

        ArrayAdapter<String> sampleadapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item,
                prodSkuname);
        sampleadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        s1.setPrompt("Select Sample");
        s1.setAdapter(sampleadapter);
        s1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A quantity can be typed only while a real sample is chosen; choosing the
                // placeholder clears and disables sq1.
                if (s1.getSelectedItem().toString().equals("Select Sample")) {
                    sq1.setEnabled(false);
                    sq1.setText("");
                } else {
                    sq1.setEnabled(true);
                }


                // The s spinners share sampleadapter, so matching indices mean the same sample.
                // Only s1 to s3 are compared with one another.
                String string = s2.getSelectedItem().toString();
                String string1 = s3.getSelectedItem().toString();
                List<Integer> indexsList = new ArrayList<Integer>();
                indexsList.add(getIndex(s2, string));
                indexsList.add(getIndex(s3, string1));
                for (int j = 0; j < indexsList.size(); j++) {
                    if (indexsList.get(j) != 0 && indexsList.get(j) == i) {
                        s1.setSelection(0);
                        Toast.makeText(getActivity(), "This Cannot be selected", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        s2.setPrompt("Select Sample");
        s2.setAdapter(sampleadapter);
        s2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (s2.getSelectedItem().toString().equals("Select Sample")) {
                    sq2.setEnabled(false);
                    sq2.setText("");
                } else {
                    sq2.setEnabled(true);
                }

                // s2 and s3 run the same steps against the other two sample spinners, using sq2
                // and sq3.
                String string = s1.getSelectedItem().toString();
                String string1 = s3.getSelectedItem().toString();
                List<Integer> indexsList = new ArrayList<Integer>();
                indexsList.add(getIndex(s1, string));
                indexsList.add(getIndex(s3, string1));
                for (int j = 0; j < indexsList.size(); j++) {
                    if (indexsList.get(j) != 0 && indexsList.get(j) == i) {
                        s2.setSelection(0);
                        Toast.makeText(getActivity(), "This Cannot be selected", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        s3.setPrompt("Select Sample");
        s3.setAdapter(sampleadapter);
        s3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (s3.getSelectedItem().toString().equals("Select Sample")) {
                    sq3.setEnabled(false);
                    sq3.setText("");
                } else {
                    sq3.setEnabled(true);
                }

                String string = s1.getSelectedItem().toString();
                String string1 = s2.getSelectedItem().toString();
                List<Integer> indexsList = new ArrayList<Integer>();
                indexsList.add(getIndex(s1, string));
                indexsList.add(getIndex(s2, string1));
                for (int j = 0; j < indexsList.size(); j++) {
                    if (indexsList.get(j) != 0 && indexsList.get(j) == i) {
                        s3.setSelection(0);
                        Toast.makeText(getActivity(), "This Cannot be selected", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The r spinners reuse the product adapter and compare only with one another, not with p1
        // to p4.
        r1.setPrompt("Select Product");
        r1.setAdapter(prodadapter);

        r1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String string = r2.getSelectedItem().toString();
                String string1 = r3.getSelectedItem().toString();
                List<Integer> indexsList = new ArrayList<Integer>();
                indexsList.add(getIndex(r2, string));
                indexsList.add(getIndex(r3, string1));
                for (int j = 0; j < indexsList.size(); j++) {
                    if (indexsList.get(j) != 0 && indexsList.get(j) == i) {
                        r1.setSelection(0);
                        Toast.makeText(getActivity(), "This Cannot be selected", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        r2.setPrompt("Select Product");
        r2.setAdapter(prodadapter);

        r2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String string = r1.getSelectedItem().toString();
                String string1 = r3.getSelectedItem().toString();
                List<Integer> indexsList = new ArrayList<Integer>();
                indexsList.add(getIndex(r1, string));
                indexsList.add(getIndex(r3, string1));
                for (int j = 0; j < indexsList.size(); j++) {
                    if (indexsList.get(j) != 0 && indexsList.get(j) == i) {
                        r2.setSelection(0);
                        Toast.makeText(getActivity(), "This Cannot be selected", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        r3.setPrompt("Select Product");
        r3.setAdapter(prodadapter);

        r3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String string = r1.getSelectedItem().toString();
                String string1 = r2.getSelectedItem().toString();
                List<Integer> indexsList = new ArrayList<Integer>();
                indexsList.add(getIndex(r1, string));
                indexsList.add(getIndex(r2, string1));
                for (int j = 0; j < indexsList.size(); j++) {
                    if (indexsList.get(j) != 0 && indexsList.get(j) == i) {
                        r3.setSelection(0);
                        Toast.makeText(getActivity(), "This Cannot be selected", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    /**
     * Loads one doctor's visit shifts into the eight parallel lists, from columns 0 to 7 of each
     * row, and shows column 4 in the spinner. Picking a shift fills the territory and address from
     * it; the placeholder clears both.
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

            visitShiftAddresPKId.add( item.get(0));
            visitShiftDoctorId.add(item.get(1));
            visitShiftFirstName.add(item.get(2));
            visitShiftDoctorAddress.add(item.get(3));
            visitShiftVisitShiftDetail.add(item.get(4));
            visitShiftVisitlatitude.add(item.get(5));
            visitShiftVisitShiftLongitude.add(item.get(6));
            visitShiftVisitShiftTerritory.add(item.get(7));

        }
        // Shows the detail column while the other lists keep their values at the same positions.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, visitShiftVisitShiftDetail);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        visitShift.setPrompt("Select Visit Shift");
        visitShift.setAdapter(adapter);
        visitShift.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    // Position 0 is the placeholder in every list, so the same index reads the
                    // chosen shift's territory and address.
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
     * Packages listed in the database; fakeCallDetection leaves these out of
     * RunningApplicationPackages.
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
     * Loads the employee's doctors for the current month and year into the parallel lists, shown
     * as "name-code", and wires the doctor field to a search dialog.
     */
    private void FillDoctors() {


        docname = new ArrayList<String>();
        doccode = new ArrayList<String>();
        docadd = new ArrayList<String>();
        docId = new ArrayList<String>();
        docType = new ArrayList<String>();
        docLocationArray = new ArrayList<>();
        isFocus = new ArrayList<>();


        docname.add(0, "Select Doctor");
        doccode.add(0, "Select Doctor");
        docadd.add(0, "Select Doctor");
        docId.add(0, "Select Doctor");
        docType.add(0, "Select Doctor");
        isFocus.add(0, "Select Doctor");

        Calendar c = Calendar.getInstance();
        // Calendar months are 0-based, so 1 is added for the query.
        int mon = ((c.get(Calendar.MONTH)));
        int year = ((c.get(Calendar.YEAR)));
        db.open();
        List<List<String>> allDoctorsOfEmployee = db.getAllDoctorsOfEmployee(String.valueOf(mon + 1), String.valueOf(year));
        db.close();
        for (int i = 0; i < allDoctorsOfEmployee.size(); i++) {
            List<String> item = allDoctorsOfEmployee.get(i);

            // Columns used: 0 name, 1 code, 2 id, 3 address, 4 the territory text, 6 and 7 the
            // position, 9 the flag kept in isFocus.
            docname.add(item.get(0) + "-" + item.get(1));
            doccode.add(item.get(1));
            docadd.add(item.get(3));
            docId.add(item.get(2));
            docType.add(item.get(4));
            DoctorModel doctorModel = new DoctorModel();
            doctorModel.setDoctorID(item.get(1));
            // Positions must parse as doubles. A value that is not a number throws, and
            // onCreateView's inner catch sends the user back to DayViewActivity.
            doctorModel.setDoctorLatitude(Double.parseDouble(item.get(6)));
            doctorModel.setDoctorLongitude(Double.parseDouble(item.get(7)));
            docLocationArray.add(doctorModel);

            isFocus.add(item.get(9));
        }
        doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    if (docViewShowing) {
                        docViewShowing = false;
                        DoctorsSearchDialog doctorSearchDialog = new DoctorsSearchDialog(new OnDoctorSearchSelectListener() {
                            @Override
                            public void onDealItemSetName(Doctors doctor) {
                            }

                            @Override
                            public void onCityItemSetName(final String val) {
                                // The picked text is matched back to its index in docname. Index 0
                                // is the placeholder, which clears the doctor, territory, address
                                // and visit shifts.
                                final int docSelect = docname.indexOf(val);
                                docSelectedIndex = docSelect;
                                if (docSelect != 0) {
                                    // Green for a "1" in isFocus, grey otherwise.
                                    if (isFocus.get(docSelect).equals("1")) {
                                        doc.setTextColor(Color.parseColor("#408040"));
                                    } else {
                                        doc.setTextColor(Color.parseColor("#80000000"));
                                    }
                                    doc.setText(val);
                                    DctId = docId.get(docSelect);
                                    ter.setText(docType.get(docSelect));
                                    add.setText(docadd.get(docSelect));
                                    // Only an unplanned call reloads products; a planned call
                                    // keeps the products set from its extras.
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
                                    // Clearing the doctor also resets the visit shifts to the
                                    // placeholder.
                                    FillVisitShift();

                                }


                                // Loads the last visits for the chosen doctor's code, without
                                // spaces, into the horizontal list. The empty view shows when
                                // there are none or when the placeholder was picked.
                                if (docSelect != 0) {
                                    db.open();
                                    lastDocVisit = new ArrayList<>();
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

                                // These fixed entries take the whole day: start takes the first
                                // time, end the last, and both spinners are locked. Clearing
                                // startime and endime makes the two resulting selection events
                                // skip their adjustments. Products, samples, r spinners, gift and
                                // remarks are disabled; the jv boxes are disabled only for the
                                // first of the three entries.
                                if ((doc.getText().toString().equals("Leave-999")) || (doc.getText().toString().equals("Training-333")) || (doc.getText().toString().equals("Meeting-555"))) {
                                    st.setSelection(1);
                                    et.setSelection((et.getAdapter().getCount() - 1));
                                    startime = false;
                                    endime = false;
                                    starttime = 0;
                                    // The end list has 66 entries, so this is 65, the "23:59:00"
                                    // slot.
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


                                    // These entries keep the times editable but disable products,
                                    // samples, r spinners, gift and remarks; the jv boxes stay
                                    // enabled.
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
                                    // Any other doctor: a planned call keeps the times locked, and
                                    // an unplanned call enables the times, products, samples, r
                                    // spinners, gift, remarks and jv boxes again.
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
                        // Shown with the platform fragment manager rather than the support one.
                        doctorSearchDialog.show(getActivity().getFragmentManager(), "");
                    }
                }catch (Exception e){}

            }
        });

    }

    /**
     * Builds the two time lists and the listeners that keep the end time after the start time.
     */
    private void FillStEt() {

        stet = new ArrayList<String>();

        stet = new ArrayList<String>();

        // start times: 8:00:00 to 23:45:00 in quarter-hour steps
        for (int i = 0; i < 17; i++) {
            if (i == 0) {
                stet.add(0, "Select Time");
            } else {
                // i from 1 to 16 gives hours 8 to 23 (7 + i), and j gives minutes 00, 15, 30 and
                // 45. Hours are not zero padded, so entries run from "8:00:00" to "23:45:00": 64
                // times plus the placeholder, 65 entries.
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
                // stet1 already holds 65 entries when i reaches 17, so index 65 appends "23:59:00"
                // as the 66th and last entry.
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
        // Both flags start true, so the first selections made by the user are handled.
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

                // When startime is false, the event came from the end listener resetting the
                // start, so it only sets the flag back below.
                if (startime) {
                    starttime = position;
                    if (!isplan) {
                        if (starttime != 0) {
                            // endime is cleared before et.setSelection so that the end listener,
                            // when it fires for this programmatic change, skips its own correction
                            // and only sets the flag back to true. If the end already sits on
                            // start + 1 no event fires, so the flag stays true.
                            endime = et.getSelectedItemPosition() == starttime + 1;
                            // Both branches give start + 1. Example: start 5 ("9:00:00") moves the
                            // end to 6 ("9:15:00"); the last start, 64 ("23:45:00"), moves the end
                            // to 65 ("23:59:00").
                            if (stet.size() == starttime + 1) {
                                endtime = starttime + 1;

                            } else {
                                endtime = starttime + 1;
                            }

                            et.setSelection(endtime);
                        } else {
                            // Picking the start placeholder also returns the end to its
                            // placeholder.
                            endime = et.getSelectedItemPosition() == 0;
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

                // Skipped when the start listener cleared endime; otherwise an end before the
                // start is corrected.
                if (endime) {

                    endtime = position;
                    if (endtime < starttime) {
                        // End placeholder chosen: the start is reset to its placeholder too, with
                        // startime cleared so the start listener does not move the end again.
                        if (endtime == 0) {
                            startime = false;
                            starttime = 0;
                            st.setSelection(starttime);
                        } else {
                            // Otherwise the end becomes the slot after the start, or the start
                            // itself when the start is 64, the last start entry. Example: start 5
                            // ("9:00:00") and end picked 3 ("8:30:00") give end 6 ("9:15:00"). The
                            // event fired by this change finds the end not before the start and
                            // changes nothing.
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

    /**
     * Reasons from the database, names for display and ids for the record, each placed after the
     * placeholder.
     */
    private void FillReason() {
        reasonName = new ArrayList<String>();
        reasonCode = new ArrayList<String>();

        reasonName.add(0, "Select Reason");
        reasonCode.add(0, "Select Reason");
        db.open();
        List<CallReasonModel> list = db.getCallReason();

        db.close();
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

    /**
     * Reads a count under "PurposeOfMeeting", then PurposeName_i and PurposeID_i for each i below
     * it; a missing count gives only the placeholder.
     */
    private void FillPurpose() {

        String[] p = {"Select Purpose", "A", "B", "C"};

        purposeItems = new ArrayList<String>();
        purposeId = new ArrayList<String>();

        purposeItems.add(0, "Select Purpose");
        purposeId.add(0, "Select Purpose");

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
                // purposId holds the id sent in the record; the placeholder gives an empty string.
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

    /**
     * Gift ids are stored as ints under giftid_i and names under giftname_i for each i below
     * "giftArraySize". The ids are turned into text to match the other lists.
     */
    private void FillGift() {

        giftid = new ArrayList<String>();
        giftname = new ArrayList<String>();
        giftfullname = new ArrayList<String>();

        giftid.add(0, "Select Gift");
        giftname.add(0, "Select Gift");
        giftfullname.add(0, "Select Gift");

        if (sharedpreferences.contains("giftArraySize")) {
            for (int i = 0; i < sharedpreferences.getInt("giftArraySize", 0); i++) {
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


                // The gift quantity is editable only while a gift is chosen; the placeholder
                // clears and disables it.
                String item = gift.getSelectedItem().toString();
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

    /**
     * Remarks from the database, with ids at the same positions as names after a placeholder.
     */
    private void FillCallRemarks() {
        callRemarks = new ArrayList<String>();
        callRemarksId = new ArrayList<String>();
        callRemarks.add(0, "Select Remark");
        callRemarksId.add(0, "Select Remark Id");
        db.open();
        List<CallRemarksModel> callRemarksModels = db.getCallRemarkData();
        db.close();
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
     * Returns the first position whose text equals myString ignoring case, or 0 when none does,
     * which is the same value as the placeholder.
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

    /**
     * Clears focus first, then looks again because clearing can pass focus to another view. The
     * keyboard is hidden using the window token of whichever view is focused then.
     */
    public void hideKeyboard() {
        if (getActivity().getCurrentFocus() != null) {
            getActivity().getCurrentFocus().clearFocus();
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (getActivity().getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns false only when Play services need an update: a recoverable case shows the update
     * dialog, otherwise the activity finishes. Any other result code returns true.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                    // The dialog cannot be cancelled, so the user has to act on the update prompt.
                    // PLAY_SERVICES_RESOLUTION_REQUEST is the request code passed back with the result.
                    Dialog d = GooglePlayServicesUtil.getErrorDialog(resultCode,
                            getActivity(), PLAY_SERVICES_RESOLUTION_REQUEST);
                    d.setCancelable(false);
                    d.setCanceledOnTouchOutside(false);
                    d.show();
                } else {
                    Toast.makeText(getActivity(),
                            "This device is not supported.", Toast.LENGTH_LONG)
                            .show();
                    getActivity().finish();
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the client without connecting it; onStart connects it and onConnected starts the
     * updates.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    /**
     * High-accuracy updates about every 7 s, accepted as often as every 2.5 s, and only after a
     * move of 3 m.
     */
    protected void createLocationRequest() {

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FATEST_INTERVAL);
        mLocationRequest
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
    }

    /**
     * Shows msg as a long toast.
     */
    public void alert(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The calendar button opens the date picker for unplanned calls. Send runs its checks in
     * order, each stopping with a message: location mode, automatic time on phones, start and end
     * times, the date window, the doctor or doctors and today's visits, a product or reason, and
     * stock for each sample and the gift. It then calls mapsFrag, after a confirm dialog when a
     * doctor call has no sample or gift.
     */
    public void onClick(View view) {

        if (view.getId() == R.id.calenderdcr) {
            if(!isplan) {
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getActivity().getSupportFragmentManager(), "DatePicker");
            }
        } else if (view.getId() == R.id.sendbutton) {

            MainApplication.getAppContext().getSharedPreferences(MainApplication.MyPREFERENCESappsetForICI_BmcService, Context.MODE_PRIVATE);

            // gson and collectionType are first made here, and the execution dialogs reuse them.
            gson = new Gson();
            collectionType = new TypeToken<List<CallJsonToSend>>(){}.getType();

            final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

            // isGpsEnabled accepts only modes that use the GPS sensor. Otherwise this dialog
            // cannot be closed by back or outside taps, and OK opens the location settings and
            // finishes the activity.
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
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                // The back key is consumed, so the dialog can only be closed through OK.
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });
                dialog.dismiss();
                dialog.show();
            }else{

                // check is true only when both automatic time and automatic time zone are on; a
                // missing setting counts as off.
                boolean check = ((Settings.Global.getInt(getActivity().getContentResolver(), Settings.Global.AUTO_TIME, 0) != 1)
                        || (Settings.Global.getInt(getActivity().getContentResolver(),
                        Settings.Global.AUTO_TIME_ZONE, 0) != 1)) ? false : true;


                TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

                // Devices with no phone radio skip the time check; others must have both settings
                // on.
                if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE && !check){


                    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder( getActivity());
                    alertDialogBuilder
                            .setMessage("Unable to execute call, please check automatic date and time in settings")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Opens the date settings in a new task so the user can turn
                                    // on automatic time.
                                    Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });

                    androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                } else{

                    // Position 0 is the placeholder in both time spinners.
                    if (st.getSelectedItemPosition() == 0) {
                        alert("Provide Start time of the call");
                        return;
                    }
                    if (et.getSelectedItemPosition() == 0) {
                        alert("Provide End time of the call");
                        return;
                    }

                    // Read now because the checks below look this name up in docname.
                    docNameValue = doc.getText().toString();

                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

                    Calendar calobj = Calendar.getInstance();


                    String d = dateFormat.format(calobj.getTime());

                    try {

                        Date date = dateFormat.parse(date1.getText().toString());
                        Date currentdate  = dateFormat.parse(d);

                        // The call date must lie between today minus the allowed past days and today
                        int preday = 0;
                        // A "predays" value N makes -N the earliest allowed day offset; an absent
                        // or 0 value allows today only.
                        if (sharedpreferences.contains("predays")) {
                            preday =  sharedpreferences.getInt("predays",0) == 0 ? 0 : -sharedpreferences.getInt("predays",0);
                        }

                        // Subtracts the two dates as whole days since the epoch. With predays 3, a
                        // date three days ago gives -3 and passes, four days ago gives -4 and
                        // fails, and any later date gives a positive value and fails.
                        int diff = (int)(date.getTime()/(1000*60*60*24))-(int)(currentdate.getTime()/(1000*60*60*24));
                        if (diff <  preday || diff > 0) {
                            Toast.makeText(getActivity(), "Due to Date Unable to Process this call", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Split as month, day and year; the doctor and stock queries take index 1
                        // as day, 0 as month and 2 as year.
                        String[] datearr = date1.getText().toString().split("/");

                        if (ExtraClass.isSingle) {
                            if(docNameValue.equals("Select Doctor")){
                                Toast.makeText(getActivity(), "Select Doctor to proceed call", Toast.LENGTH_LONG).show();
                                return;
                            }else {
                                // Apart from these three entries, checkDoctorForToday must return
                                // an empty string; anything else means a call for that day is
                                // already recorded. drisok is set only after the check passes, so
                                // these three entries do not set it.
                                if (!doc.getText().toString().trim().equals("Special assignment-111") &
                                        !doc.getText().toString().trim().equals("visit to distributor-222") &
                                        !doc.getText().toString().trim().equals("others calls-11")) {
                                    if(!docNameValue.equals("Select Doctor")){
                                        db.open();
                                        // The doctor code is found by looking the shown name up in
                                        // docname and taking the same index in doccode.
                                        String dr = db.checkDoctorForToday(sharedpreferences.getString("empid", ""),  Integer.valueOf(doccode.get(docname.indexOf(docNameValue))), Integer.valueOf(datearr[1]), Integer.valueOf(datearr[0]), Integer.valueOf(datearr[2]));
                                        if (!dr.equals("")) {
                                            Toast.makeText(getActivity(), "Call with Selected Doctor Has been done for today", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                    }
                                    drisok = true;
                                }
                            }
                        } else {

                            // An unplanned group needs at least one checked doctor. A planned
                            // group's doctors are fixed, so neither check runs for it and this
                            // path does not set drisok.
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
                                        // Results for all checked doctors are concatenated, and
                                        // any non-empty result blocks the call.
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

                        // Doctor calls, meaning any entry other than the eight fixed ones, need at
                        // least one product in p1 to p4, or a reason when no product is chosen.
                        if (!doc.getText().toString().trim().equals("Leave-999") && !doc.getText().toString().trim().equals("Training-333") && !doc.getText().toString().trim().equals("Meeting-555") && !doc.getText().toString().equals("Contact Point Morning-888888") && !doc.getText().toString().equals("Contact Point Evening-99999") && !doc.getText().toString().trim().equals("Special assignment-111") && !doc.getText().toString().trim().equals("visit to distributor-222") && !doc.getText().toString().trim().equals("others calls-11")) {
                            boolean bool1 = (p1.getSelectedItemPosition() == 0);
                            boolean  bool2 = (p2.getSelectedItemPosition() == 0);
                            boolean  bool3 = (p3.getSelectedItemPosition() == 0);
                            boolean  bool4 = (p4.getSelectedItemPosition() == 0);
                            if (bool1 & bool2 & bool3 & bool4) {
                                if (reason.getSelectedItemPosition() == 0) {
                                    Toast.makeText(getActivity(), "Please provide any 1 product", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }


                        // A group call counts its samples and gift against its first doctor; a
                        // planned group's doctors are in docIdForPlanned.
                        if (!ExtraClass.isSingle) docNameValue = docname.get(doccode.indexOf(isplan ? docIdForPlanned.split(",")[0] : docArr.get(0).getDoccode()));
                        sharedpreferences.getInt("sampleLimit", 10);

                        // Empty or "0" is read as 0. A value that is not a number throws, and the
                        // catch below logs it and offers the report dialog.
                        vsq1 = Integer.valueOf(sq1.getText().toString().equals("")|sq1.getText().toString().equals("0") ? "0"  : sq1.getText().toString());
                        // Checked only when a sample is chosen and a quantity, including 0, has
                        // been typed.
                        if(s1.getSelectedItemPosition() != 0 & (!sq1.getText().toString().equals("") || vsq1 != 0)){

                            db.open();
                            // Stock for the sample id and name in the month and year of the call
                            // date. An empty string means the sample was never issued; otherwise
                            // the first "~" field is the amount left.
                            String quantity = db.getQuantity(Integer.valueOf(prodSkuid.get( s1.getSelectedItemPosition())), prodSkuname.get( s1.getSelectedItemPosition()).toString(),Integer.valueOf(datearr[0]),Integer.valueOf(datearr[2]),"S");
                            db.close();
                            if(quantity.equals("")){
                                Toast.makeText(getActivity(), "Product 1 : Selected Sample not issued", Toast.LENGTH_LONG).show();
                                return;
                            }else{

                                samplequantity1 = Integer.valueOf(quantity.split("~")[0].toString());

                                int vq1 = Integer.valueOf(sq1.getText().toString().equals("") ? "0"  : sq1.getText().toString());
                                // Rejects when nothing is left or the typed amount is more than
                                // what is left. Example: with 5 left, 6 is rejected and 5 passes.
                                if(samplequantity1 == 0 || samplequantity1 < vq1 ){
                                    Toast.makeText(getActivity(), "Product 1 : Insufficient Sample Quantity", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                db.open();
                                // Looks up what this doctor has already received of this sample in
                                // the month; a first-time pair is inserted so setData can update
                                // it later.
                                String drsample = db.getQuantityForDoctor(Integer.valueOf(doccode.get(docname.indexOf(docNameValue))),docname.get(docname.indexOf(docNameValue)).toString(),Integer.valueOf( prodSkuid.get( s1.getSelectedItemPosition())), prodSkuname.get( s1.getSelectedItemPosition()).toString(),Integer.valueOf(datearr[0]),Integer.valueOf(datearr[2]),"S");
                                db.close();

                                if(drsample.equals("")){
                                    db.open();
                                    db.insertQuantityForDoctor(Integer.valueOf(doccode.get(docname.indexOf(docNameValue))),docname.get(docname.indexOf(docNameValue)).toString(),Integer.valueOf( prodSkuid.get( s1.getSelectedItemPosition())), prodSkuname.get( s1.getSelectedItemPosition()).toString(),Integer.valueOf(datearr[0]),Integer.valueOf(datearr[2]),"S");
                                    db.close();
                                }


                                // The first "~" field is the doctor's total, with an empty value
                                // read as 0.
                                drsample = drsample.split("~")[0].toString().equals("")?"0":drsample.split("~")[0].toString();

                                drsamplequantity1 = Integer.valueOf(drsample);

                                // Marks slot 1 for setData once the call is saved.
                                pp1 = true;
                            }
                        }

                        // Slots 2 and 3 repeat the same checks for s2 and s3, with their own
                        // quantity fields and flags.
                        vsq2 = Integer.valueOf(sq2.getText().toString().equals("") ? "0"  : sq2.getText().toString());
                        if(s2.getSelectedItemPosition() != 0 & (!sq2.getText().toString().equals("") || vsq2 != 0)){
                            db.open();
                            String quantity = db.getQuantity(Integer.valueOf(prodSkuid.get( s2.getSelectedItemPosition())), prodSkuname.get( s2.getSelectedItemPosition()).toString(),Integer.valueOf(datearr[0]),Integer.valueOf(datearr[2]),"S");
                            db.close();
                            if(quantity.equals("")){
                                Toast.makeText(getActivity(), "Product 2 : Selected Sample not issued", Toast.LENGTH_LONG).show();
                                return;
                            }else{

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

                        // The gift quantity is parsed the same way; the field's filter keeps it
                        // between 0 and 100.
                        vgq2 = Integer.valueOf(giftQuantity.getText().toString().equals("") ? "0"  : giftQuantity.getText().toString());
                        // Entered when a gift is chosen and its quantity is empty or non-zero; a
                        // typed 0 skips the check.
                        if(gift.getSelectedItemPosition() != 0 & (giftQuantity.getText().toString().equals("") || vgq2 != 0)){
                            db.open();
                            // The same stock lookup as for samples, but with type "G" and the gift
                            // id and name.
                            String quantity = db.getQuantity(Integer.valueOf(giftid.get( gift.getSelectedItemPosition())), giftname.get( gift.getSelectedItemPosition()).toString(),Integer.valueOf(datearr[0]),Integer.valueOf(datearr[2]),"G");
                            db.close();
                            if(quantity.equals("")){
                                Toast.makeText(getActivity(), "Gift  : Selected Gift not issued", Toast.LENGTH_LONG).show();
                                return;
                            }else{

                                giftquantity = Integer.valueOf(quantity.split("~")[0].toString());

                                int gq = Integer.valueOf(giftQuantity.getText().toString().equals("") ? "0"  : giftQuantity.getText().toString());
                                // Example: with 4 gifts left, a typed 5 is rejected; an empty
                                // quantity is read as 0 and passes unless none are left.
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

                        // Doctor calls with no sample and no gift ask for confirmation first. Yes
                        // sets samples, so the returned broadcast opens callExecutionAlert()
                        // without quantity checks. The fixed entries go straight to that path.
                        if(!doc.getText().toString().trim().equals("Leave-999") && !doc.getText().toString().trim().equals("Training-333") && !doc.getText().toString().trim().equals("Meeting-555") && !doc.getText().toString().equals("Contact Point Morning-888888") && !doc.getText().toString().equals("Contact Point Evening-99999") && !doc.getText().toString().trim().equals("Special assignment-111") && !doc.getText().toString().trim().equals("visit to distributor-222") && !doc.getText().toString().trim().equals("others calls-11")) {
                            if (s1.getSelectedItemPosition() == 0 & s2.getSelectedItemPosition() == 0 & s3.getSelectedItemPosition() == 0 & gift.getSelectedItemPosition() == 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("Sample Alert");
                                builder.setMessage("Are you sure you want to execute the call before submitting sample or gifts ? ");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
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
                                // samples false makes Updatedetailadmins pass the first chosen
                                // quantity to callExecutionAlert(int).
                                samples = false;
                                mapsFrag();
                            }
                        }else{
                            samples = true;
                            mapsFrag();
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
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

    /**
     * Confirms and executes a call with no quantity check. On Yes it copies the form into the
     * record fields, then uploads through BackgroundTask when online and a location is known, or
     * stores the call through GPSLocation when offline and a location provider is on.
     */
    public void callExecutionAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Execute Call");
        alertDialogBuilder.setMessage("Are you sure you want to execute this call ? ");
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {

                        // Planned groups take the planned code list, unplanned groups take docArr,
                        // and single calls take the doctor field in both modes.
                        if (isplan) {
                            if (ExtraClass.isSingle) {
                                unplanAndPlanCallwithSingle();
                            } else {
                                planCallwithGroup();
                            }

                        } else {
                            if (ExtraClass.isSingle) {
                                unplanAndPlanCallwithSingle();
                            } else {
                                unplanCallwithGroup();
                            }

                        }
                        // The online path needs a stored fix; the offline path needs only a
                        // location provider switched on.
                        isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {
                            // When both location permissions are missing, AlertBox sends the user
                            // to the app's settings.
                            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                AlertBox();
                            } else {
                                // startLocationUpdates only starts requests whose results arrive
                                // later through listeners, so the check just below sees only a fix
                                // that is already stored.
                                if (mLastLocation == null) {
                                    startLocationUpdates();
                                }
                                if (mLastLocation != null) {
                                    db.open();
                                    collectionType = new TypeToken<List<PdfEDetailFileRecord>>() {
                                    }.getType();
                                    ArrayList<PdfEDetailFileRecord> pdfFilesRecordModelArrayList = new ArrayList<>();
                                    // Each list is read from the database and serialized with its
                                    // own Gson type: pdf records, video records, new doctors and
                                    // survey data, each sent inside the record as a JSON string.
                                    pdfFilesRecordModelArrayList = db.getPdfFilesRecord("");

                                    String pdfEdetailRecord = gson.toJson(pdfFilesRecordModelArrayList, collectionType);
                                    db.close();

                                    db.open();
                                    collectionType = new TypeToken<List<VideoEDetailFileRecordModel>>() {
                                    }.getType();
                                    ArrayList<VideoEDetailFileRecordModel> videoFilesRecordArrayList = new ArrayList<>();
                                    int videoDetailFile = videoFilesRecordArrayList.size();
                                    videoFilesRecordArrayList = db.getVideoFilesRecord();

                                    String strVideoRecordLoad = gson.toJson(videoFilesRecordArrayList, collectionType);
                                    db.close();
                                    collectionType = new TypeToken<List<DocNew>>() {
                                    }.getType();
                                    List<DocNew> docs2;
                                    db.open();
                                    docs2 = db.getNewDoc();
                                    db.close();
                                    String new_Doc = gson.toJson(docs2, collectionType);
                                    collectionType = new TypeToken<List<ImgView>>() {
                                    }.getType();

                                    collectionType = new TypeToken<List<SurveyDataSendingJson>>() {
                                    }.getType();

                                    List<SurveyDataSendingJson> surveyDataExeLearnedList = new ArrayList<>();
                                    db.open();
                                    surveyDataExeLearnedList = db.getSurveyCalExe();
                                    db.close();

                                    String surveyPoints = gson.toJson(surveyDataExeLearnedList, collectionType);

                                    // collectionType is reset to the ImgView list type before
                                    // statusList is serialized. It stays set to that type for the
                                    // call list below as well.
                                    collectionType = new TypeToken<List<ImgView>>() {
                                    }.getType();
                                    String imgListStatus = gson.toJson(statusList, collectionType);


                                    // The coordinates default to those last set by mapsFrag or the
                                    // broadcast; when the broadcast's check flag is set, the
                                    // stored fix is used instead.
                                    double lati1 = Frag_Planned.lati;
                                    double longi1 = Frag_Planned.longi;
                                    if (locChangeCheck) {
                                        lati1 = mLastLocation.getLatitude();
                                        longi1 = mLastLocation.getLongitude();
                                    }
                                    isLiveExecuted = true;

                                    callJsonToSends = new ArrayList<CallJsonToSend>();

                                    // Positional constructor whose trailing comments name each
                                    // slot, so a new value must go in at its matching position.
                                    CallJsonToSend callJsonToSend = new CallJsonToSend(sharedpreferences.getString("hrchy", ""), // hierarchy
                                            isplann, // planned / unplanned
                                            datte, // date
                                            startimee, // start time
                                            docdetail, // docId
                                            endtimee, // end time
                                            "5", // platform
                                            Callreason, // call summary
                                            p11, // presentation1
                                            p22, // presentation2
                                            p33, // presentation3
                                            p44, // presentation4
                                            s11, // productId1
                                            sq11, // quantity1
                                            s22, // productId2
                                            sq22, // quantity2
                                            s33, // productId3
                                            sq33, // quantity3
                                            r11, // remarks1
                                            r22, // remarks2
                                            r33, // remarks3
                                            gift1, // gift1
                                            giftQuantity1, // gift quantity
                                            callnotes, // summary note
                                            employeeid,
                                            String.valueOf(lati1), // latitude
                                            String.valueOf(longi1), // longitude
                                            ExtraClass.UDIDMacAddress(getActivity()), // mac address
                                            callType, // meeting type
                                            "0", // appId
                                            formattedDateToSend, // call execution date
                                            pdfEdetailRecord, // pdf e-detail record
                                            new_Doc, // new doctors
                                            "", // next call date
                                            _docName, // doctor name
                                            st.getSelectedItem().toString(), // strength
                                            et.getSelectedItem().toString(), // entry point
                                            "", // brand presentation
                                            purposId, // call purpose
                                            surveyPoints, // survey
                                            imgListStatus, // image status list
                                            strVideoRecordLoad, // video detail record
                                            remarkId, // remarks id
                                            deviceName + " " + deviceMan, // device type
                                            RunningApplicationPackages,
                                            version, // version
                                            String.valueOf(isMockEnableFromMap), // mock location enabled
                                            JV1.toString(),
                                            JV2.toString(),
                                            JV3.toString(),
                                            JV4.toString(),
                                            JV5.toString(),
                                            JV6.toString(),
                                            JV7.toString(),
                                            "false",
                                            String.valueOf(isLiveExecuted),
                                            visitShiftId);

                                    callJsonToSends.add(callJsonToSend);


                                    // The list is serialized with the ImgView list type left over
                                    // from the image status list above, not with a CallJsonToSend
                                    // type.
                                    String callsJson = gson.toJson(callJsonToSends, collectionType);
                                    String[] value = {callsJson};

                                    Log.d("logcheck4", lati1 + "," + longi1);
                                    // Runs writeToFile off the main thread with the JSON and the
                                    // record object; the object supplies the group doctor codes
                                    // and is what gets saved.
                                    new BackgroundTask(getActivity(), callJsonToSends.get(0)).execute(value);


                                } else {
                                    Toast.makeText(getActivity(), "Couldn't get the location. Make sure location is enabled on the device",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {

                            // Offline: the fields are rebuilt the same way, and the record is
                            // stored locally by GPSLocation instead of being uploaded.
                            if (isplan) {
                                if (ExtraClass.isSingle) {
                                    unplanAndPlanCallwithSingle();
                                } else {
                                    planCallwithGroup();
                                }

                            } else {
                                if (ExtraClass.isSingle) {
                                    unplanAndPlanCallwithSingle();
                                } else {
                                    unplanCallwithGroup();
                                }

                            }
                            db.open();
                            collectionType = new TypeToken<List<PdfEDetailFileRecord>>() {
                            }.getType();
                            ArrayList<PdfEDetailFileRecord> pdfFilesRecordModelArrayList = new ArrayList<>();
                            pdfFilesRecordModelArrayList = db.getPdfFilesRecord("");

                            String pdfEdetailRecord = gson.toJson(pdfFilesRecordModelArrayList, collectionType);
                            db.close();

                            db.open();
                            collectionType = new TypeToken<List<VideoEDetailFileRecordModel>>() {
                            }.getType();
                            ArrayList<VideoEDetailFileRecordModel> videoFilesRecordArrayList = new ArrayList<>();
                            int videoDetailFile = videoFilesRecordArrayList.size();
                            videoFilesRecordArrayList = db.getVideoFilesRecord();

                            String strVideoRecordLoad = gson.toJson(videoFilesRecordArrayList, collectionType);
                            db.close();
                            collectionType = new TypeToken<List<DocNew>>() {
                            }.getType();
                            List<DocNew> docs2;
                            db.open();
                            docs2 = db.getNewDoc();
                            db.close();
                            String new_Doc = gson.toJson(docs2, collectionType);
                            collectionType = new TypeToken<List<ImgView>>() {
                            }.getType();

                            collectionType = new TypeToken<List<SurveyDataSendingJson>>() {
                            }.getType();

                            List<SurveyDataSendingJson> surveyDataExeLearnedList = new ArrayList<>();
                            db.open();
                            surveyDataExeLearnedList = db.getSurveyCalExe();
                            db.close();

                            String surveyPoints = gson.toJson(surveyDataExeLearnedList, collectionType);
                            collectionType = new TypeToken<List<ProfileDataJson>>() {
                            }.getType();

                            String imgListStatus = gson.toJson(statusList, collectionType);


                            double lati1 = Frag_Planned.lati;
                            double longi1 = Frag_Planned.longi;
                            if (locChangeCheck) {
                                lati1 = mLastLocation.getLatitude();
                                longi1 = mLastLocation.getLongitude();
                            }
                            // Marks the record as built offline.
                            isLiveExecuted = false;

                            callJsonToSends = new ArrayList<CallJsonToSend>();
                            CallJsonToSend callJsonToSend = new CallJsonToSend(sharedpreferences.getString("hrchy", ""), // hierarchy
                                    isplann, // planned / unplanned
                                    datte, // date
                                    startimee, // start time
                                    docdetail, // docId
                                    endtimee, // end time
                                    "5", // platform
                                    Callreason, // call summary
                                    p11, // presentation1
                                    p22, // presentation2
                                    p33, // presentation3
                                    p44, // presentation4
                                    s11, // productId1
                                    sq11, // quantity1
                                    s22, // productId2
                                    sq22, // quantity2
                                    s33, // productId3
                                    sq33, // quantity3
                                    r11, // remarks1
                                    r22, // remarks2
                                    r33, // remarks3
                                    gift1, // gift1
                                    giftQuantity1, // gift quantity
                                    callnotes, // summary note
                                    employeeid,
                                    String.valueOf(lati1), // latitude
                                    String.valueOf(longi1), // longitude
                                    ExtraClass.UDIDMacAddress(getActivity()), // mac address
                                    callType, // meeting type
                                    "0", // appId
                                    formattedDateToSend, // call execution date
                                    pdfEdetailRecord, // pdf e-detail record
                                    new_Doc, // new doctors
                                    "", // next call date
                                    _docName, // doctor name
                                    st.getSelectedItem().toString(), // strength
                                    et.getSelectedItem().toString(), // entry point
                                    "", // brand presentation
                                    purposId, // call purpose
                                    surveyPoints, // survey
                                    imgListStatus, // image status list
                                    strVideoRecordLoad, // video detail record
                                    remarkId, // remarks id
                                    deviceName + " " + deviceMan, // device type
                                    RunningApplicationPackages,
                                    version, // version
                                    String.valueOf(isMockEnableFromMap), // mock location enabled
                                    JV1.toString(),
                                    JV2.toString(),
                                    JV3.toString(),
                                    JV4.toString(),
                                    JV5.toString(),
                                    JV6.toString(),
                                    JV7.toString(),
                                    "false",
                                    String.valueOf(isLiveExecuted),
                                    visitShiftId);


                            callJsonToSends.add(callJsonToSend);
                            gson.toJson(callJsonToSends, collectionType);

                            LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                            boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                            boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                            // Needs GPS or network location switched on; otherwise only a toast
                            // appears and nothing is stored.
                            if (!gps_enabled && !network_enabled) {
                                Toast.makeText(getActivity(), "Couldn't get the location. Make sure location is enabled on the device",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                (new GPSLocation(callJsonToSends.get(0))).execute();
                            }
                        }

                    }
                });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Kept in alertDialogs so onPause can dismiss it.
        alertDialogs = alertDialogBuilder.create();
        alertDialogs.show();
    }

    /**
     * Called once the GoogleApiClient connects; starts the periodic updates.
     */
    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    /**
     * Asks the client to connect again after a suspension.
     */
    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();
    }

    /**
     * Stores each new fix in mLastLocation. From API 23, the mock flag of the fix is folded into
     * isMockEnable, which stays true once any fix has been mocked.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Bundle extras = location.getExtras();
            boolean isMock = location.isFromMockProvider();
            String locationInfo = location.getProvider();
            boolean flag = false;
            if (extras != null) {
                flag = extras.getBoolean("mockLocation", false);
            }
            if (!isMockEnable) {
                isMockEnable = isMock;
            }
            mLastLocation = location;
        } else {
            mLastLocation = location;
        }
        Log.d("logcheckC", mLastLocation.getLatitude() + "," + mLastLocation.getLongitude());
    }

    /**
     * Runs the same execution as callExecutionAlert(), but first refuses a quantity of 0, which is
     * how an empty or zero sample or gift quantity arrives from Updatedetailadmins.
     */
    public void callExecutionAlert(int valid) {
        if (valid == 0) {
            Toast.makeText(getActivity(), "Samples or gift quantity can't be 0 or empty", Toast.LENGTH_LONG).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Execute Call");
        builder.setMessage("Are you sure you want to execute this call ? ");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (isplan) {
                    if (ExtraClass.isSingle)
                        unplanAndPlanCallwithSingle();
                    else
                        planCallwithGroup();
                } else {
                    if (ExtraClass.isSingle)
                        unplanAndPlanCallwithSingle();
                    else
                        unplanCallwithGroup();
                }
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    if (ActivityCompat.checkSelfPermission(Frag_Planned.this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Frag_Planned.this.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        AlertBox();
                    } else {
                        if (mLastLocation == null)
                            startLocationUpdates();
                        if (mLastLocation != null) {
                            db.open();
                            collectionType = new TypeToken<List<PdfEDetailFileRecord>>() {
                            }.getType();
                            List<PdfEDetailFileRecord> fileRecords = new ArrayList<PdfEDetailFileRecord>();
                            fileRecords = db.getPdfFilesRecord("");

                            String pdfRecordJson = gson.toJson(fileRecords, collectionType);
                            db.close();
                            //videoFile
                            db.open();
                            collectionType = new TypeToken<List<VideoEDetailFileRecordModel>>() {
                            }.getType();

                            List<VideoEDetailFileRecordModel> listVideoRecord = new ArrayList<VideoEDetailFileRecordModel>();
                            int videoFileRecSize = listVideoRecord.size();
                            listVideoRecord = db.getVideoFilesRecord();

                            String videoRecordJson = gson.toJson(listVideoRecord, collectionType);
                            db.close();
                            collectionType = new TypeToken<List<DocNew>>() {
                            }.getType();
                            db.open();
                            List<DocNew> docNews = db.getNewDoc();
                            db.close();
                            String docNewData = gson.toJson(docNews, collectionType);
                            collectionType = new TypeToken<List<ImgView>>() {
                            }.getType();
                            collectionType = new TypeToken<List<SurveyDataSendingJson>>() {
                            }.getType();
                            db.open();
                            List<SurveyDataSendingJson> surveyData = db.getSurveyCalExe();
                            db.close();
                            String survey = gson.toJson(surveyData, collectionType);
                            collectionType = new TypeToken<List<ImgView>>() {
                            }.getType();
                            String statusJSON = gson.toJson(statusList, collectionType);
                            if (locChangeCheck) {
                                latitude = mLastLocation.getLatitude();
                                longitude = mLastLocation.getLongitude();
                            }
                            double latitude = Frag_Planned.lati;
                            double longitude = Frag_Planned.longi;
                            isLiveExecuted = true;
                            callJsonToSends = new ArrayList<CallJsonToSend>();
                            CallJsonToSend callJsonToSend = new CallJsonToSend(
                                    sharedpreferences.getString("hrchy", ""),
                                    isplann,
                                    datte,
                                    startimee,
                                    docdetail,
                                    endtimee,
                                    "5",
                                    Callreason,
                                    p11,
                                    p22,
                                    p33,
                                    p44,
                                    s11,
                                    sq11,
                                    s22,
                                    sq22,
                                    s33,
                                    sq33,
                                    r11,
                                    r22,
                                    r33,
                                    gift1,
                                    giftQuantity1,
                                    callnotes,
                                    employeeid,
                                    String.valueOf(latitude),
                                    String.valueOf(longitude),
                                    ExtraClass.UDIDMacAddress(getActivity()),
                                    callType,
                                    "0",
                                    formattedDateToSend,
                                    pdfRecordJson,
                                    docNewData,
                                    "",
                                    _docName,
                                    st.getSelectedItem().toString(),
                                    et.getSelectedItem().toString(),
                                    "",
                                    purposId,

                                    survey,
                                    statusJSON,
                                    videoRecordJson,
                                    remarkId,
                                    deviceName + " " + deviceMan,
                                    Frag_Planned.RunningApplicationPackages,
                                    version,
                                    String.valueOf(isMockEnableFromMap),
                                    JV1.toString(),
                                    JV2.toString(),
                                    JV3.toString(),
                                    JV4.toString(),
                                    JV5.toString(),
                                    JV6.toString(),
                                    JV7.toString(),
                                    "false",
                                    String.valueOf(isLiveExecuted),
                                    visitShiftId);
                            callJsonToSends.add(callJsonToSend);
                            // The JSON becomes BackgroundTask's first parameter, which writeToFile
                            // uploads.
                            String json = gson.toJson(callJsonToSends, collectionType);
                            BackgroundTask backgroundTask = new BackgroundTask(getActivity(), callJsonToSends.get(0));
                            backgroundTask.execute(json);
                        } else {
                            Toast.makeText(getActivity(), "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Offline path, built as in callExecutionAlert().
                    if (isplan) {
                        if (ExtraClass.isSingle)
                            unplanAndPlanCallwithSingle();
                        else
                            planCallwithGroup();
                    } else {
                        if (ExtraClass.isSingle)
                            unplanAndPlanCallwithSingle();
                        else
                            unplanCallwithGroup();
                    }
                    db.open();
                    collectionType = new TypeToken<List<PdfEDetailFileRecord>>() {
                    }.getType();
                    List<PdfEDetailFileRecord> fileRecords = new ArrayList<PdfEDetailFileRecord>();
                    fileRecords = db.getPdfFilesRecord("");

                    String pdfRecordJson = gson.toJson(fileRecords, collectionType);
                    db.close();
                    //videoFile
                    db.open();
                    collectionType = new TypeToken<List<VideoEDetailFileRecordModel>>() {
                    }.getType();
                    List<VideoEDetailFileRecordModel> listVideoRecord = new ArrayList<VideoEDetailFileRecordModel>();
                    int videoFileRecSize = listVideoRecord.size();
                    listVideoRecord = db.getVideoFilesRecord();

                    String videoRecordJson = gson.toJson(listVideoRecord, collectionType);
                    db.close();
                    collectionType = new TypeToken<List<DocNew>>() {
                    }.getType();
                    db.open();
                    List<DocNew> docNews = db.getNewDoc();
                    db.close();
                    String docNewData = gson.toJson(docNews, collectionType);

                    collectionType = new TypeToken<List<ImgView>>() {
                    }.getType();
                    collectionType = new TypeToken<List<SurveyDataSendingJson>>() {
                    }.getType();
                    db.open();
                    List<SurveyDataSendingJson> surveyData = db.getSurveyCalExe();
                    db.close();
                    String survey = gson.toJson(surveyData, collectionType);
                    collectionType = new TypeToken<List<ProfileDataJson>>() {
                    }.getType();
                    String statusJSON = gson.toJson(statusList, collectionType);

                    isLiveExecuted = false;
                    callJsonToSends = new ArrayList<CallJsonToSend>();
                    CallJsonToSend callJsonToSend = new CallJsonToSend(
                            sharedpreferences.getString("hrchy", ""),
                            isplann,
                            datte,
                            startimee,
                            docdetail,
                            endtimee,
                            "5",
                            Callreason,
                            p11,
                            p22,
                            p33,
                            p44,
                            s11,
                            sq11,
                            s22,
                            sq22,
                            s33,
                            sq33,
                            r11,
                            r22,
                            r33,
                            gift1,
                            giftQuantity1,
                            callnotes,
                            employeeid,
                            String.valueOf(lati),
                            String.valueOf(longi),
                            ExtraClass.UDIDMacAddress(getActivity()),
                            callType,
                            "0",
                            formattedDateToSend,
                            pdfRecordJson,
                            docNewData,
                            "",
                            _docName,
                            st.getSelectedItem().toString(),
                            et.getSelectedItem().toString(),
                            "",
                            purposId,
                            survey,
                            statusJSON,
                            videoRecordJson,
                            remarkId,
                            deviceName + " " + deviceMan,
                            Frag_Planned.RunningApplicationPackages,
                            version,
                            String.valueOf(isMockEnableFromMap),
                            JV1.toString(),
                            JV2.toString(),
                            JV3.toString(),
                            JV4.toString(),
                            JV5.toString(),
                            JV6.toString(),
                            JV7.toString(),
                            "false",
                            String.valueOf(isLiveExecuted),
                            visitShiftId);
                    callJsonToSends.add(callJsonToSend);
                    String json = gson.toJson(callJsonToSends, collectionType);
                    LocationManager locationManager = (LocationManager)
                            getActivity().getSystemService(Context.LOCATION_SERVICE);
                    // Stored only when GPS or network location is on.
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        GPSLocation gpsLocation = new GPSLocation(callJsonToSends.get(0));
                        gpsLocation.execute();
                    } else {
                        Toast.makeText(getActivity(), "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        alertDialogs = builder.create();
        alertDialogs.show();
    }

    /**
     * Connects the client each time the fragment starts; onConnected then starts the updates.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Updates stop with the screen; onStart connects again and onConnected restarts them.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks Play services on every resume, which can show the update dialog again.
        checkPlayServices();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses an open execution dialog when the screen pauses.
        if (alertDialogs != null && alertDialogs.isShowing()) {
            alertDialogs.dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        // Keeps the host activity in a, which startLocationUpdates uses for permission checks and
        // requests.
        super.onAttach(context);
        if (context instanceof Activity) {
            a = (Activity) context;
        }
    }

    /**
     * Without either location permission, it requests fine location, but only when no rationale
     * should be shown. With a permission, it starts periodic updates and also asks for one current
     * high-accuracy fix; both deliver into mLastLocation.
     */
    protected void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(a,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(a,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(a,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(a,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_PERMISSIONS);
            }
        } else {
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
            // A fresh token that is not cancelled, so the one-shot request runs to completion.
            CancellationTokenSource cancellationTokenSource = new CancellationTokenSource();

            fusedLocationClient.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, cancellationTokenSource.getToken())
                    .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // A null result leaves the previous fix in place.
                            if (location != null) {
                                mLastLocation = location;
                                Log.d("logcheck0", mLastLocation.getLatitude() + "," + mLastLocation.getLongitude());
                            }
                        }
                    });
        }


    }

    /**
     * Runs on BackgroundTask's worker thread. It writes the call JSON to a file in the external
     * cache, posts that file to the call upload service named by the file, and acts on each entry
     * of the JSON array it gets back. Only a "CallSaved" success stores the call as "Executed",
     * updates stock and the done-today table and leaves for DayViewActivity; other messages become
     * toasts, and failures are logged with the server status.
     */
    private void writeToFile(String data, CallJsonToSend callJsonToSend) {
        try {
            // The name comes from the current time to the second, with a 12-hour hour, plus the
            // employee id; a file of the same name is replaced.
            String date= new SimpleDateFormat("MMddyyyyhhmmss").format(Calendar.getInstance().getTime());
            String fname=date+"_"+sharedpreferences.getString("empid",null);
            File uploadFile = new File(getActivity().getExternalCacheDir(), fname+".txt");
            if (!uploadFile.exists()) {
                uploadFile.createNewFile();
            } else {
                uploadFile.delete();
                uploadFile.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(uploadFile);

            try {
                fileOutputStream.write(data.getBytes());
            }
            finally {
                fileOutputStream.close();
            }

            // The server takes the file name in the path and the file content as the body.
            String u=ExtraClass.urlCall+"MobileService.svc/UploadCallsDataWithOfflineCallStatus_versionCheck/"+fname+".txt";
            HttpPost httppost = new HttpPost(u.trim());
            httppost.setHeader("Content-type", "application/json");
            // The body is the file, labelled text/plain, while the request header declares JSON.
            FileEntity tmp = new FileEntity(uploadFile, "text/plain");
            httppost.setEntity(tmp);
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpResponse resp = httpClient.execute(httppost);
                Log.i("response",""+resp.toString());
                HttpEntity ent = resp.getEntity();
                // Kept in a field so the error handlers can log the status code and reason phrase.
                resStatus=resp.getStatusLine();
                // Reads the whole reply line by line into one string, dropping the line breaks.
                InputStream inputStream=ent.getContent();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    response.append(line);
                }
                String myresponse=response.toString();
                // The raw reply is kept for the error logs before it is trimmed.
                myresponseOverall=myresponse;
                // Drops the first and last characters of the reply; backslashes are then removed
                // and the text URL-decoded before parsing. A reply wrapped in quotes around
                // [{...}] comes out as the bare array text.
                myresponse=response.deleteCharAt(0).deleteCharAt(response.length()-1).toString();
                try {

                    // The upload file is deleted once a reply has been read.
                    if (uploadFile.exists()) {
                        uploadFile.delete();

                    }
                    myresponse=myresponse.replace("\\","");
                    // UTF-8 URL-decoding turns percent escapes back into characters before the
                    // JSON is parsed.
                    myresponse= URLDecoder.decode(myresponse,"UTF-8");
                    JSONArray jsonArray=new JSONArray(myresponse);
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        final JSONObject json_data = jsonArray.getJSONObject(i);
                        // Success needs both isExecutedSuccessfully true and the message
                        // "CallSaved"; the steps below then run in this order and end the screen.
                        if(json_data.getBoolean("isExecutedSuccessfully") && json_data.getString("CallResponseMessage").contentEquals("CallSaved")){
                            db.open();
                            db.delSurveyCalExe();
                            db.close();
                            String dateData=date1.getText().toString();
                            String[] dateD=dateData.split("/");
                            // A single call records the doctor chosen in the form; a group records
                            // each code in the record's docId field, split on commas.
                            if(ExtraClass.isSingle==true)
                            {
                                db.open();
                                // The arguments are the employee id, the doctor code, then the
                                // day, month and year taken from the M/D/YYYY date.
                                db.insertDoctorForToday(sharedpreferences.getString("empid",""),
                                        Integer.valueOf(doccode.get(docname.indexOf(docNameValue))),
                                        Integer.valueOf(dateD[1]), Integer.valueOf(dateD[0]), Integer.valueOf(dateD[2]));
                                db.close();
                            }
                            else
                            {
                                // The codes come from the record that was sent, so the recorded
                                // group matches the uploaded one.
                                String [] dr=callJsonToSend.getDocDetail().split(",");
                                for(int j=0;j<dr.length;j++){
                                    db.open();
                                    db.insertDoctorForToday(sharedpreferences.getString("empid",""),
                                            Integer.valueOf(dr[j]),
                                            Integer.valueOf(dateD[1]), Integer.valueOf(dateD[0]), Integer.valueOf(dateD[2]));
                                    db.close();
                                }
                            }


                            // Each flag is cleared before setData so the same slot is not charged
                            // twice.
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

                            //delete Cache
                            db.open();
                            // Passes the form date and the planned field of the sent record.
                            db.updateCacheData(date1.getText().toString(),callJsonToSends.get(0).getIsPlanned() );
                            db.delSurveyCalExe();
                            db.close();

                            //saving call data
                            callJsonToSend.set_issend("Executed");
                            db.open();
                            db.addCallWithObject(callJsonToSend);
                            db.close();
                            // This method runs off the main thread, so toasts and dialogs are
                            // posted to the UI thread.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Call Saved Successfully");
                                }
                            });

                            //delete pdf data and video
                            db.open();
                            // Pdf and video detail records are cleared, since they went out with
                            // this call.
                            db.dumpEdetailPdfFiles();
                            db.dumpPdfFilesRecord();
                            db.dumpVideoFilesRecord();
                            db.close();
                            startActivity(new Intent(getActivity(), DayViewActivity.class));
                            getActivity().finish();
                        }
                        else if(!json_data.getBoolean("isExecutedSuccessfully") && json_data.getString("CallResponseMessage").contentEquals("Already Executed"))
                        {
                            // Each known failure message maps to its own toast; any other
                            // combination shows "Waiting for server connection".
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Call with Selected Doctor Has been done for today");
                                }
                            });
                        }
                        else if(!json_data.getBoolean("isExecutedSuccessfully") && json_data.getString("CallResponseMessage").contentEquals("Planned"))
                        {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Call with Selected Doctor Already Planned");
                                }
                            });
                        }
                        else if(!json_data.getBoolean("isExecutedSuccessfully") && json_data.getString("CallResponseMessage").contentEquals("PreeDays"))
                        {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Call with Selected Doctor cannot be done previous days not allowed");
                                }
                            });
                        }
                        else if(!json_data.getBoolean("isExecutedSuccessfully") && json_data.getString("CallResponseMessage").contentEquals("Not Allowed"))
                        {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Call with Selected Doctor cannot be done due to date");
                                }
                            });
                        }
                        else if(!json_data.getBoolean("isExecutedSuccessfully") && json_data.getString("CallResponseMessage").contentEquals("Meetingandleave"))
                        {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("You cannot execute call for today since you're on leave or unplanned meeting");
                                }
                            });
                        }else if(!json_data.getBoolean("isExecutedSuccessfully") && json_data.getString("CallResponseMessage").contentEquals("Application version not allowed to excute the calls"))
                        {
                            // A rejected app version opens the update dialog instead of a toast.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    ExtraClass.showUpdateVersionDialog("Unable to execute the call. Application Version Not Allowed, Kindly update your application ", getActivity());
                                }
                            });
                        }
                        else
                        {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    alert("Waiting for server connection");
                                }
                            });
                        }
                    }
                } catch (final JSONException e) {
                    // A reply that does not parse, or an entry missing a field, ends here. The log
                    // includes the HTTP status, the raw reply and the app version.
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            String versionName = ExtraClass.getVersionName(getContext());
                            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                            Calendar cal = Calendar.getInstance();
                            int statusCode = 0;
                            String statusmessage = "not available";
                            if (resStatus != null) {
                                statusCode = resStatus.getStatusCode();
                                statusmessage = resStatus.getReasonPhrase();
                            }
                            String line = ExtraClass.eHandling(e);
                            ExtraClass.Log(" <<<DateTime : " + sdf.format(cal.getTime()) + "\n, Screen : Frag_Planned\n, Error : " + e.getMessage() + "\n, Error ServiceResponseStatusCode : " + statusCode + "\n, Error ServiceResponseStatusMessage : " + statusmessage + "\n, Error ServiceResponseMessage : " + myresponseOverall + "\n, Application version # : " + versionName + "\n, Line:" + line + "\n, StackTrace : " + e.getStackTrace() + "\n\n>>> ", getActivity());
                            e.printStackTrace();
                            AlertForReport("An unwanted exception has occured use send button to report the issue");
                        }
                    });
                }
            } catch (final IOException e) {
                // Network failure while posting or reading the reply.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        String versionName = ExtraClass.getVersionName(getContext());
                        int statusCode = 0;
                        String statusmessage = "not available";
                        if (resStatus != null) {
                            statusCode = resStatus.getStatusCode();
                            statusmessage = resStatus.getReasonPhrase();
                        }
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                        Calendar cal = Calendar.getInstance();
                        String line = ExtraClass.eHandling(e);
                        ExtraClass.Log(" <<<DateTime : " + sdf.format(cal.getTime()) + "\n, Screen : Frag_Planned\n, Error : " + e.getMessage() + "\n, Error ServiceResponseStatusCode : " + statusCode + "\n, Error ServiceResponseStatusMessage : " + statusmessage + "\n, Error ServiceResponseMessage : " + myresponseOverall + "\n, Application version # : " + versionName + "\n, Line:" + line + "\n, StackTrace : " + e.getStackTrace() + "\n\n>>> ", getActivity());
                        e.printStackTrace();
                        AlertForReport("An unwanted exception has occured use send button to report the issue");
                    }
                });
            } catch (final Exception e) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                        Calendar cal = Calendar.getInstance();
                        String versionName = ExtraClass.getVersionName(getContext());
                        int statusCode = 0;
                        String statusmessage = "not available";
                        if (resStatus != null) {
                            statusCode = resStatus.getStatusCode();
                            statusmessage = resStatus.getReasonPhrase();
                        }
                        String line = ExtraClass.eHandling(e);
                        ExtraClass.Log(" <<<DateTime : " + sdf.format(cal.getTime()) + "\n, Screen : Frag_Planned\n, Error : " + e.getMessage() + "\n, Error ServiceResponseStatusCode : " + statusCode + "\n, Error ServiceResponseStatusMessage : " + statusmessage + "\n, Error ServiceResponseMessage : " + myresponseOverall + "\n, Application version # : " + versionName + "\n, Line:" + line + "\n, StackTrace : " + e.getStackTrace() + "\n\n>>> ", getActivity());
                        e.printStackTrace();
                        AlertForReport("An unwanted exception has occured use send button to report the issue");
                    }
                });

            }

        }catch (final IOException e){
            // Failure while writing the local file.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    Calendar cal = Calendar.getInstance();
                    String versionName = ExtraClass.getVersionName(getContext());
                    int statusCode = 0;
                    String statusmessage = "not available";
                    if (resStatus != null) {
                        statusCode = resStatus.getStatusCode();
                        statusmessage = resStatus.getReasonPhrase();
                    }
                    String line = ExtraClass.eHandling(e);
                    ExtraClass.Log(" <<<DateTime : " + sdf.format(cal.getTime()) + "\n, Screen : Frag_Planned\n, Error : " + e.getMessage() + "\n, Error ServiceResponseStatusCode : " + statusCode + "\n, Error ServiceResponseStatusMessage : " + statusmessage + "\n, Error ServiceResponseMessage : " + myresponseOverall + "\n, Application version # : " + versionName + "\n, Line:" + line + "\n, StackTrace : " + e.getStackTrace() + "\n\n>>> ", getActivity());
                    e.printStackTrace();
                    AlertForReport("An unwanted exception has occured use send button to report the issue");
                }
            });
        }catch (Exception e){
            final Exception finalE = e;
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    Calendar cal = Calendar.getInstance();
                    String versionName = ExtraClass.getVersionName(getContext());
                    int statusCode = 0;
                    String statusmessage = "not available";
                    if (resStatus != null) {
                        statusCode = resStatus.getStatusCode();
                        statusmessage = resStatus.getReasonPhrase();
                    }
                    String line = ExtraClass.eHandling(finalE);
                    ExtraClass.Log(" <<<DateTime : " + sdf.format(cal.getTime()) + "\n, Screen : Frag_Planned\n, Error : " + finalE.getMessage() + "\n, Error ServiceResponseStatusCode : " + statusCode + "\n, Error ServiceResponseStatusMessage : " + statusmessage + "\n, Error ServiceResponseMessage : " + myresponseOverall + "\n, Application version # : " + versionName + "\n, Line:" + line + "\n, StackTrace : " + finalE.getStackTrace() + "\n\n>>> ", getActivity());
                    finalE.printStackTrace();
                    AlertForReport("An unwanted exception has occured use send button to report the issue");
                }
            });
        }
    }

    /**
     * Applies one issued item to stock after a save. The month's stock for the item becomes
     * Quantity minus the typed amount, and the doctor's total becomes reservedQnty plus it.
     * Example: 10 in stock, 2 already given and 3 typed give 7 and 5. The spinner position indexes
     * productList for the id and utList for the name.
     */
    public void setData(Spinner spinnerSelectedProduct, TextView quantityProduct, int Quantity, int reservedQnty, String sampleId, List<String> productList, List<String> utList) {

        String mDate = date1.getText().toString();
        String[] parts = mDate.split("/");

        db.open();
        // The stock row is keyed by item id and name, plus the month and year of the call date.
        db.updateQuantity(Integer.valueOf(productList.get(spinnerSelectedProduct.getSelectedItemPosition())),
                utList.get(spinnerSelectedProduct.getSelectedItemPosition()).toString(),
                Integer.valueOf(parts[0]),
                Integer.valueOf(parts[2]),
                sampleId,
                Quantity - Integer.valueOf(quantityProduct.getText().toString()));
        db.close();


        db.open();
        // The doctor row is also keyed by doctor code and name.
        db.updateQuantityForDoctor(Integer.valueOf(doccode.get(docname.indexOf(docNameValue))),
                docname.get(docname.indexOf(docNameValue)).toString(),
                Integer.valueOf(productList.get(spinnerSelectedProduct.getSelectedItemPosition())),
                utList.get(spinnerSelectedProduct.getSelectedItemPosition()).toString(),
                Integer.valueOf(parts[0]),
                Integer.valueOf(parts[2]),
                sampleId,
                reservedQnty + Integer.valueOf(quantityProduct.getText().toString()));
        db.close();

    }

    /**
     * Copies the form into the record fields for one doctor. The doctor code comes from
     * docNameValue, placeholder choices become "-1", empty quantities become "0", and callType is
     * "0". docNameValue must be an entry of docname; a missing name gives -1 and throws.
     */
    public void unplanAndPlanCallwithSingle() {
        docdetail = doccode.get(docname.indexOf(docNameValue)).toString();


        JV1 = jv1.isChecked();
        JV2 = jv2.isChecked();
        JV3 = jv3.isChecked();
        JV4 = jv4.isChecked();
        JV5 = false;
        JV6 = jv6.isChecked();
        JV7 = jv5.isChecked();

        latt = String.valueOf(lati);

        lngg = String.valueOf(longi);
        employeeid = sharedpreferences.getString("empid", "");
        callnotes = note.getText().toString();
        isplann = planid;
        datte = date1.getText().toString();
        startimee = st.getSelectedItem().toString();
        endtimee = et.getSelectedItem().toString();


        // Reason code at the chosen position, or "-1" for the placeholder.
        Callreason = reasonCode.get(reason.getSelectedItemPosition()).toString()
                .equals("Select Reason") ? "-1" : reasonCode.get(reason
                .getSelectedItemPosition()).toString();


        p11 = prodid.get(p1.getSelectedItemPosition()).toString()
                .equals("Select Product") ? "-1" : prodid.get(p1.getSelectedItemPosition()).toString();

        p22 = prodid.get(p2.getSelectedItemPosition()).toString()
                .equals("Select Product") ? "-1" : prodid.get(p2.getSelectedItemPosition()).toString();

        p33 = prodid.get(p3.getSelectedItemPosition()).toString()
                .equals("Select Product") ? "-1" : prodid.get(p3.getSelectedItemPosition()).toString();

        p44 = prodid.get(p4.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(p4.getSelectedItemPosition());


        s11 = prodSkuid.get(s1.getSelectedItemPosition())
                .equals("Select Sample") ? "-1" : prodSkuid.get(s1.getSelectedItemPosition());

        s22 = prodSkuid.get(s2.getSelectedItemPosition())
                .equals("Select Sample") ? "-1" : prodSkuid.get(s2.getSelectedItemPosition());

        s33 = prodSkuid.get(s3.getSelectedItemPosition())
                .equals("Select Sample") ? "-1" : prodSkuid.get(s3.getSelectedItemPosition());
        // An empty quantity is sent as "0".
        sq11 = sq1.getText().toString().equals("") ? "0" : sq1.getText().toString();
        sq22 = sq2.getText().toString().equals("") ? "0" : sq2.getText().toString();
        sq33 = sq3.getText().toString().equals("") ? "0" : sq3.getText().toString();

        r11 = prodid.get(r1.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(r1
                .getSelectedItemPosition());

        r22 = prodid.get(r2.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(r2
                .getSelectedItemPosition());
        r33 = prodid.get(r3.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(r3
                .getSelectedItemPosition());

        gift1 = giftid.get(gift.getSelectedItemPosition())
                .equals("Select Gift") ? "-1" : giftid.get(gift
                .getSelectedItemPosition());

        giftQuantity1 = giftQuantity.getText().toString().equals("") ? "0" : giftQuantity.getText().toString();

        // Moment of building, not the call date held in datte.
        formattedDateToSend = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
        _docName = docNameValue;
        callType = "0";
        visitShiftId = "-1";

    }

    /**
     * The same copy for a planned group, taking the doctors from docIdForPlanned and
     * docNameForPlanned and setting callType to "1".
     */
    public void planCallwithGroup() {
        docdetail = docIdForPlanned;
        _docName = docNameForPlanned;


        JV1 = jv1.isChecked();
        JV2 = jv2.isChecked();
        JV3 = jv3.isChecked();
        JV4 = jv4.isChecked();
        JV5 = false;
        JV6 = jv6.isChecked();
        JV7 = jv5.isChecked();
        latt = String.valueOf(lati);
        lngg = String.valueOf(longi);
        employeeid = sharedpreferences.getString("empid", "");
        callnotes = note.getText().toString();

        isplann = planid;
        datte = date1.getText().toString();
        startimee = st.getSelectedItem().toString();
        endtimee = et.getSelectedItem().toString();


        Callreason = reasonCode.get(reason.getSelectedItemPosition())
                .equals("Select Reason") ? "-1" : reasonCode.get(reason
                .getSelectedItemPosition());


        p11 = prodid.get(p1.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(p1.getSelectedItemPosition());

        p22 = prodid.get(p2.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(p2.getSelectedItemPosition());

        p33 = prodid.get(p3.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(p3.getSelectedItemPosition());

        p44 = prodid.get(p4.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(p4.getSelectedItemPosition());


        s11 = prodSkuid.get(s1.getSelectedItemPosition())
                .equals("Select Sample") ? "-1" : prodSkuid.get(s1.getSelectedItemPosition());

        s22 = prodSkuid.get(s2.getSelectedItemPosition())
                .equals("Select Sample") ? "-1" : prodSkuid.get(s2.getSelectedItemPosition());

        s33 = prodSkuid.get(s3.getSelectedItemPosition())
                .equals("Select Sample") ? "-1" : prodSkuid.get(s3.getSelectedItemPosition());

        sq11 = sq1.getText().toString().equals("") ? "0" : sq1.getText().toString();
        sq22 = sq2.getText().toString().equals("") ? "0" : sq2.getText().toString();
        sq33 = sq3.getText().toString().equals("") ? "0" : sq3.getText().toString();

        r11 = prodid.get(r1.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(r1
                .getSelectedItemPosition());

        r22 = prodid.get(r2.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(r2
                .getSelectedItemPosition());

        r33 = prodid.get(r3.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(r3
                .getSelectedItemPosition());


        gift1 = giftid.get(gift.getSelectedItemPosition())
                .equals("Select Gift") ? "-1" : giftid.get(gift
                .getSelectedItemPosition());

        giftQuantity1 = giftQuantity.getText().toString().equals("") ? "0" : giftQuantity.getText().toString();


        formattedDateToSend = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());

        callType = "1";
        visitShiftId = "-1";
    }

    /**
     * Joins every doctor in docArr with commas and no trailing comma. For example, codes 12 and 34
     * give "12,34". docdetail and _docName are cleared first, so a second build gives the same list.
     */
    public void unplanCallwithGroup() {
        docdetail = _docName = "";
        for (int i = 0; i < docArr.size(); i++) {
            if (i == docArr.size() - 1) {
                docdetail = docdetail + docArr.get(i).getDoccode();
                _docName = _docName + docArr.get(i).getDocname();
            } else {
                docdetail = docdetail + docArr.get(i).getDoccode() + ",";
                _docName = _docName + docArr.get(i).getDocname() + ",";
            }
        }


        // Same checkbox mapping as the other builders: jv5 goes to JV7 and JV5 is false.
        JV1 = jv1.isChecked();
        JV2 = jv2.isChecked();
        JV3 = jv3.isChecked();
        JV4 = jv4.isChecked();
        JV5 = false;
        JV6 = jv6.isChecked();
        JV7 = jv5.isChecked();
        latt = String.valueOf(lati);
        lngg = String.valueOf(longi);
        employeeid = sharedpreferences.getString("empid", "");
        callnotes = note.getText().toString();
        isplann = planid;
        datte = date1.getText().toString();
        startimee = st.getSelectedItem().toString();
        endtimee = et.getSelectedItem().toString();


        Callreason = reasonCode.get(reason.getSelectedItemPosition())
                .equals("Select Reason") ? "-1" : reasonCode.get(reason
                .getSelectedItemPosition());


        p11 = prodid.get(p1.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(p1.getSelectedItemPosition());

        p22 = prodid.get(p2.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(p2.getSelectedItemPosition());

        p33 = prodid.get(p3.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(p3.getSelectedItemPosition());

        p44 = prodid.get(p4.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(p4.getSelectedItemPosition());


        s11 = prodSkuid.get(s1.getSelectedItemPosition())
                .equals("Select Sample") ? "-1" : prodSkuid.get(s1.getSelectedItemPosition());

        s22 = prodSkuid.get(s2.getSelectedItemPosition())
                .equals("Select Sample") ? "-1" : prodSkuid.get(s2.getSelectedItemPosition());

        s33 = prodSkuid.get(s3.getSelectedItemPosition())
                .equals("Select Sample") ? "-1" : prodSkuid.get(s3.getSelectedItemPosition());

        sq11 = sq1.getText().toString().equals("") ? "0" : sq1.getText().toString();
        sq22 = sq2.getText().toString().equals("") ? "0" : sq2.getText().toString();
        sq33 = sq3.getText().toString().equals("") ? "0" : sq3.getText().toString();

        r11 = prodid.get(r1.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(r1
                .getSelectedItemPosition());

        r22 = prodid.get(r2.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(r2
                .getSelectedItemPosition());

        r33 = prodid.get(r3.getSelectedItemPosition())
                .equals("Select Product") ? "-1" : prodid.get(r3
                .getSelectedItemPosition());


        gift1 = giftid.get(gift.getSelectedItemPosition())
                .equals("Select Gift") ? "-1" : giftid.get(gift
                .getSelectedItemPosition());

        giftQuantity1 = giftQuantity.getText().toString().equals("") ? "0" : giftQuantity.getText().toString();


        formattedDateToSend = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());

        callType = "1";
        visitShiftId = "-1";
    }

    /**
     * Non-cancellable dialog whose button opens this app's details screen, where permissions can
     * be granted.
     */
    public void AlertBox() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Permission Should be granted")
                .setCancelable(false)
                .setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package",
                                        getActivity().getPackageName(), null));
                                // REQUEST_PERMISSIONS is the code onRequestPermissionsResult switches
                                // on.
                                startActivityForResult(intent, REQUEST_PERMISSIONS);
                            }
                        }).show();
    }

    /**
     * Only the first result is read, into a local variable; no other action follows.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case REQUEST_PERMISSIONS:

                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
                break;

        }
    }

    /**
     * Makes an empty JPEG file in the shared Pictures directory. createTempFile adds random digits
     * between prefix and suffix, so two calls in the same second still get different names.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );


        return image;
    }

    /**
     * Shows the chooser and wires its camera button. The photo goes to a new file through a
     * FileProvider URI and comes back through onActivityResult with request code 0.
     */
    public void showAttachmentDialog() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_chooser, null);

        final Dialog dialog = new Dialog(getActivity());
        dialog.setTitle("Image Picker");
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_chooser, null);
        dialog.setContentView(dialogView);
        dialog.show();

        ImageButton ibCamera;
        ibCamera = (ImageButton) dialog.findViewById(R.id.add_suggestion_dialog_ib_camera);
        ibCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // If this throws, the camera is not started, so no null or earlier photoFile
                    // reaches getUriForFile below.
                    photoFile = createImageFile();

                } catch (IOException ex) {
                    Log.i("Test", "IOException");
                    return;
                }

                // The authority is the package name plus ".provider"; FileProvider throws when no
                // provider with that authority covers the file.
                Uri photoURI = FileProvider.getUriForFile(getContext(),
                        getActivity().getApplicationContext().getPackageName() + ".provider",
                        photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(getContext(),
                                getActivity().getApplicationContext().getPackageName() + ".provider",
                                photoFile));

                // Let every camera app write to the shared file
                List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // Each app that can handle the capture intent gets read and write access to the
                // URI.
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    getActivity().grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                // Request code 0 is the one onActivityResult checks.
                startActivityForResult(intent, 0);
            }
        });


    }

    /**
     * Handles the camera result only. It removes the "+" tile and compresses the photo; on success
     * it puts the compressed file at the original path, records it, and appends the image followed
     * by a fresh "+" tile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {

            // The file made by createImageFile before the camera started; photoFile is a field, so
            // it is the most recently created file.
            final File mainfile = getImagePath();

            final String path = mainfile.getAbsolutePath();
            String temp = path.substring(path.lastIndexOf("/") + 1);
            // Drop the trailing "+" placeholder; it is re-added after the new image
            statusList.remove(statusList.size() - 1);

            // Luban compresses into the Pictures directory with gear 3 and calls back with the
            // resulting file.
            Luban.compress(mainfile, Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES)).putGear(3).launch(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {

                    try {

                        // The original is deleted and the compressed file renamed to its path, so
                        // the path recorded below does not change; if the delete fails, the
                        // uncompressed original stays.
                        if (mainfile.exists() && mainfile.delete()) {

                            file.renameTo(mainfile);
                        }

                    } catch (Exception e) {
                        String drr = e.getLocalizedMessage();
                    }

                    db.open();
                    // Stores the path with the values "No" and "false" for the employee.
                    db.insertDummyImg(sharedpreferences.getString("empid", ""), mainfile.getAbsolutePath(), "No", "false");
                    db.close();

                    String imgname = mainfile.getAbsolutePath().substring(mainfile.getAbsolutePath().lastIndexOf("/") + 1);
                    ImgView img = new ImgView(imgname, mainfile.getAbsolutePath(), mainfile);
                    statusList.add(img);
                    statusList.add(new ImgView("+", null, null));
                    adapters.notifyDataSetChanged();

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Returns photoFile, which is null until a capture has been started.
     */
    public File getImagePath() {

        return photoFile;
    }

    /**
     * Report dialog. Send attaches today's log file from the external cache directory to a report
     * through ExtraClass.sendReport.
     */
    public void AlertForReport(final String body) {

        try {
            LayoutInflater inflaterEditTexts = LayoutInflater.from(getActivity());
            final View subView_checklist = inflaterEditTexts.inflate(R.layout.dialog_custom_error_report, null);

            new AlertDialog.Builder(getActivity())
                    .setTitle("")
                    .setCancelable(false)
                    .setView(subView_checklist)
                    .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                File cacheDir = new File(getActivity().getExternalCacheDir() + "/" + "BarrettHodgsonLogs");
                                if (!cacheDir.exists()) {
                                    cacheDir.mkdirs();
                                }
                                // One log file per day, named with ddMMyyyy.
                                String date = new SimpleDateFormat("ddMMyyyy").format(new Date());
                                String filename = "Logs_" + date + ".log";
                                File logfile = new File(cacheDir.getPath() + File.separator + filename);
                                // When the day's file does not exist, ExtraClass.Log is called
                                // with an empty message before the path is attached.
                                if (!logfile.exists()) {
                                    ExtraClass.Log("", getActivity());
                                }
                                List<String> arrList = new ArrayList<String>();
                                arrList.add(logfile.getAbsolutePath());
                                ExtraClass.sendReport(getActivity(), "Contoso Android Application Log of " + date, "find the attached log file", arrList);
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), "Error to show Report Dialog", Toast.LENGTH_LONG).show();
                            }
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Fills appsMain with installed packages that request ACCESS_MOCK_LOCATION, joins those not in
     * packageNamesList into RunningApplicationPackages, and sets version. From API 23 it scans
     * only when isMockEnable is set and keeps every such package; below API 23 it reads the mock
     * location setting and, when that allows it, keeps only packages with a started service.
     */
    public void fakeCallDetection() {
        appsMain = new ArrayList<String>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isMockEnable) {
                    appsMain = new ArrayList<String>();
                    final PackageManager packageManager = getActivity().getPackageManager();
                    List<ApplicationInfo> applications = packageManager.getInstalledApplications(0);
                    for (int i = 0; i < applications.size(); i++) {
                        getGrantedPermissions(applications.get(i).packageName, true);
                    }
                }
            } else {
                // Below API 23, "0" in ALLOW_MOCK_LOCATION clears isMockEnable and skips the scan;
                // any other value sets it and scans.
                if (Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0")) {
                    isMockEnable = false;

                } else {
                    isMockEnable = true;
                    appsMain = new ArrayList<String>();
                    final PackageManager packageManager = getActivity().getPackageManager();
                    List<ApplicationInfo> applications = packageManager.getInstalledApplications(0);
                    for (int i = 0; i < applications.size(); i++) {
                        getGrantedPermissions(applications.get(i).packageName, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RunningApplicationPackages = "";
        // Packages in packageNamesList are left out. A comma is added after each kept entry that
        // is not the last of appsMain, so a dropped last entry can leave a trailing comma for the
        // step below. Example: [a, b, k] with k known gives "a,b," and then "a,b".
        for(int i=0;i<appsMain.size();i++){
            if (!packageNamesList.contains(appsMain.get(i))){
                if((i+1) != appsMain.size()){
                    RunningApplicationPackages += appsMain.get(i)+",";
                }else{
                    RunningApplicationPackages += appsMain.get(i);
                }

            }
        }
        // A comma left at the end, when the last app is a known one, is cut.
        if (RunningApplicationPackages.endsWith(","))
            RunningApplicationPackages = RunningApplicationPackages.substring(0, RunningApplicationPackages.length() - 1);
        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The app's own version name, sent in the record.
        version = info.versionName;
    }

    /**
     * Same scan as fakeCallDetection, but the caller's mockEnabled flag replaces isMockEnable on
     * API 23 and above. Below API 23, isMockEnable is not changed.
     */
    public void fakeCallDetectionSaveItForLater(boolean mockEnabled) {
        appsMain = new ArrayList<String>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mockEnabled) {
                    appsMain = new ArrayList<String>();
                    final PackageManager packageManager = getActivity().getPackageManager();
                    List<ApplicationInfo> applications = packageManager.getInstalledApplications(0);
                    for (int i = 0; i < applications.size(); i++) {
                        getGrantedPermissions(applications.get(i).packageName, true);
                    }
                }
            } else {
                // Below API 23, a setting other than "0" starts the scan with the started-service
                // check.
                if (!Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION).equals("0")) {
                    appsMain = new ArrayList<String>();
                    final PackageManager packageManager = getActivity().getPackageManager();
                    List<ApplicationInfo> applications = packageManager.getInstalledApplications(0);
                    for (int i = 0; i < applications.size(); i++) {
                        getGrantedPermissions(applications.get(i).packageName, false);
                    }
                }
            }
        } catch (Exception e) {
        }
        // Joins every collected package, with no filter for known packages.
        RunningApplicationPackages = "";
        for(int i=0;i<appsMain.size();i++){
            if((i+1) != appsMain.size()){
                RunningApplicationPackages += appsMain.get(i)+",";
            }else{
                RunningApplicationPackages += appsMain.get(i);
            }
        }
        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = info.versionName;
    }

    /**
     * Running, non-system packages that request ACCESS_MOCK_LOCATION. Walking backwards lets
     * remove(i) run without skipping the next entry.
     */
    public static List<String> getListOfFakeLocationApps(Context context) {
        List<String> listOfApps = getRunningApps(context, false); // apps in background and/or foreground
        for (int i = listOfApps.size() - 1; i >= 0; i--) {
            if (!hasAppPermission(context, listOfApps.get(i), "android.permission.ACCESS_MOCK_LOCATION")) {
                listOfApps.remove(i);
            }
        }
        return listOfApps;
    }

    /**
     * Collects package names from running processes, from the top activities of up to 1000 running
     * tasks and from up to 1000 running services. A HashSet drops duplicates and loses the order,
     * and system packages are removed unless includeSystemApps is true.
     */
    public static List<String> getRunningApps(Context context, boolean includeSystemApps) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<String> runningApps = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> proInfo = activityManager.getRunningAppProcesses();
        // pkgList can hold several packages for one process; all of them are added.
        for (ActivityManager.RunningAppProcessInfo info : proInfo) {
            Collections.addAll(runningApps, info.pkgList);
        }
        try {
            // The task lookup is wrapped because it may throw; a failure only skips this source.
            for (ActivityManager.RunningTaskInfo runningTaskInfo : activityManager.getRunningTasks(1000)) {
                runningApps.add(runningTaskInfo.topActivity.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (ActivityManager.RunningServiceInfo runningServiceInfo : activityManager.getRunningServices(1000)) {
            runningApps.add(runningServiceInfo.service.getPackageName());
        }


        List<String> activePackages = new ArrayList<>(new HashSet<>(runningApps));
        if (!includeSystemApps) {
            for (int i = activePackages.size() - 1; i >= 0; i--) {
                if (isSystemPackage(context, activePackages.get(i))) {
                    activePackages.remove(i);
                }
            }
        }

        return activePackages;
    }

    /**
     * True when the package's FLAG_SYSTEM bit is set; an unknown package counts as not system.
     */
    public static boolean isSystemPackage(Context context, String pkgName) {
        final PackageManager pm = context.getPackageManager();
        try {
            return (pm.getPackageInfo(pkgName, 0).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks the permissions a package requests in its manifest, not whether they were granted; an
     * unknown package gives false.
     */
    public static boolean hasAppPermission(Context context, String packageName, String permission) {
        PackageManager packageManager = context.getPackageManager();
        try {
            final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions != null) {
                for (String p : packageInfo.requestedPermissions) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the permissions the package requests and, as a side effect, adds the package to
     * appsMain when one of them is ACCESS_MOCK_LOCATION. A package that requests none has a null
     * array, which throws and is skipped by the empty catch.
     */
    List<String> getGrantedPermissions(String appPackageName, boolean skipForegroundCheck) {
        List<String> granted = new ArrayList<>();
        try {
            PackageInfo pi = getActivity().getPackageManager().getPackageInfo(appPackageName, PackageManager.GET_PERMISSIONS);
            for (int i = 0; i < pi.requestedPermissions.length; i++) {
                granted.add(pi.requestedPermissions[i]);
                // A package is recorded once it requests ACCESS_MOCK_LOCATION. When
                // skipForegroundCheck is true, every such package is added. Otherwise it is added
                // only if isForeground reports it as started.
                if (pi.requestedPermissions[i].contentEquals("android.permission.ACCESS_MOCK_LOCATION")) {
                    if (skipForegroundCheck) {
                        appsMain.add(pi.packageName);
                    } else {
                        if (isForeground(pi.packageName)) {
                            appsMain.add(pi.packageName);
                        }
                    }
                }
            }
        } catch (Exception ex) {

        }
        return granted;
    }

    /**
     * True when a running process has exactly the given name; when no process list is returned,
     * the result is false.
     */
    public static boolean isAppRunning(Context context, String pakageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : runningAppProcesses) {
                if (procInfo.processName.equals(pakageName)) {
                    return true;

                }
            }
        }
        return false;
    }

    /**
     * Returns the started flag of the first running service that belongs to the package, or false
     * when none of its services runs.
     */
    public boolean isForeground(String myPackage) {


        ActivityManager mActivityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        mActivityManager.getRunningTasks(Integer.MAX_VALUE);

        List<ActivityManager.RunningServiceInfo> runningServices = mActivityManager.getRunningServices(Integer.MAX_VALUE);

        if (!runningServices.isEmpty()) {
            for (int i = 0; i < runningServices.size(); i++) {
                ActivityManager.RunningServiceInfo serviceInfo = runningServices.get(i);
                if (serviceInfo.service.getPackageName().contentEquals(myPackage)) {
                    return serviceInfo.started;
                }
            }
        }
        return false;
    }

    /**
     * Runs the mock scan and requests location. When a fix with non-zero latitude and longitude is
     * already stored, it saves the fix in lati and longi and shows MapsActivity through a
     * transaction added to the back stack. The bundle carries the fix, isMockEnable, the doctor's
     * stored position and the package list.
     */
    public void mapsFrag() {
        fakeCallDetection();
        startLocationUpdates();

        if (mLastLocation != null) {
            if (mLastLocation.getLatitude() != 0 && mLastLocation.getLongitude() != 0) {
                lati = mLastLocation.getLatitude();
                longi = mLastLocation.getLongitude();


                // Added to the back stack under "Frag_Planned", so back returns to this form.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack("Frag_Planned");
                MapsActivity newFragment = new MapsActivity();
                Bundle bundle = new Bundle();
                bundle.putDouble("Lati", lati);
                bundle.putDouble("Longi", longi);

                Log.d("logcheck1", lati + "," + longi);

                bundle.putBoolean("isMock", isMockEnable);

                if (docSelectedIndex != 0) {
                    String docID = docId.get(docSelectedIndex);
                    // For these doctor ids, and for the placeholder below, the stored position is
                    // sent as 0, 0.
                    if (docID.equals("227399") || docID.equals("227431") || docID.equals("265736") ||
                            docID.equals("265737") || docID.equals("268097") || docID.equals("268098") ||
                            docID.equals("268472") || docID.equals("268473") || docID.equals("268474")) {
                        bundle.putDouble("ContactLati", 0.000);
                        bundle.putDouble("ContactLongi", 0.000);
                    } else {
                        // docLocationArray has no placeholder, so docname index docSelectedIndex
                        // maps to entry docSelectedIndex - 1.
                        DoctorModel docModel = docLocationArray.get(docSelectedIndex - 1);
                        bundle.putDouble("ContactLati", docModel.getDoctorLatitude());
                        bundle.putDouble("ContactLongi", docModel.getDoctorLongitude());
                    }
                } else {
                    bundle.putDouble("ContactLati", 0.000);
                    bundle.putDouble("ContactLongi", 0.000);
                }
                bundle.putString("ApplicationPackages", RunningApplicationPackages);
                newFragment.setArguments(bundle);
                newFragment.show(ft, "FullScreenDialog");
            } else

                Toast.makeText(getActivity(), "Please Try Again Error Getting Location", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(getActivity(), "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * True only for the sensors-only and high-accuracy modes; the network-only battery-saving mode
     * and a missing setting give false.
     */
    public static boolean isGpsEnabled(Context context) {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY || locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
    }

    @Override
    public void onDestroy() {
        // Drops the fix and unregisters the receiver registered in onCreateView.
        super.onDestroy();
        mLastLocation = null;
        if (fragmentReceiver1 != null)
            getActivity().unregisterReceiver(fragmentReceiver1);
    }

    /**
     * Connection failures are not acted on; onStart tries to connect again.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Handles the broadcast registered in onCreateView. It stores the returned coordinates, flags
     * and package list in the fields the execution dialogs read, then opens one of those dialogs.
     */
    public class Updatedetailadmins extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            lati = bundle.getDouble("Lati");
            longi = bundle.getDouble("Longi");
            locChangeCheck = bundle.getBoolean("check");
            isMockEnableFromMap = bundle.getBoolean("isMock");
            RunningApplicationPackages = "";
            Log.d("logcheck3", lati + "," + longi);
            RunningApplicationPackages = bundle.getString("ApplicationPackages");
            // With samples set, the dialog runs without a quantity check. Otherwise the first
            // chosen slot, in the order s1, s2, s3, gift, supplies the quantity, and
            // callExecutionAlert(int) refuses 0; with none chosen, no dialog opens.
            if (samples) {
                callExecutionAlert();

            } else {
                if (s1.getSelectedItemPosition() != 0) {
                    callExecutionAlert(vsq1);
                } else if (s2.getSelectedItemPosition() != 0) {
                    callExecutionAlert(vsq2);
                } else if (s3.getSelectedItemPosition() != 0) {
                    callExecutionAlert(vsq3);
                } else if (gift.getSelectedItemPosition() != 0) {
                    gifted = Integer.valueOf(giftQuantity.getText().toString().equals("") ? "0" : giftQuantity.getText().toString());
                    callExecutionAlert(gifted);
                }
                // Reset for the next send.
                samples = false;
            }
        }
    }

    /**
     * Static so the framework can recreate it; it writes straight to the static date1.
     */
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

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            populateSetDate(year, month, day);
        }

        /**
         * DatePicker months are 0-based, so 1 is added; the text keeps the unpadded M/D/YYYY shape
         * that onClick parses.
         */
        public void populateSetDate(int year, int month, int day) {
            date1.setText((month + 1) + "/" + day + "/" + year);
        }

    }

    /**
     * Shows a non-cancellable progress dialog, runs writeToFile on a worker thread, then dismisses
     * the dialog.
     */
    private class BackgroundTask extends AsyncTask<String, String, Void> {

        private ProgressDialog dialog;
        CallJsonToSend callJsonToSend;

        public BackgroundTask(Activity activity, CallJsonToSend callJsonToSend) {
            try {
                // The dialog is made from the activity passed in; a failure here is ignored, so
                // the upload still runs.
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

            // params[0] is the call JSON; the record object goes with it for the steps after a
            // successful save.
            writeToFile(params[0], callJsonToSend);
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            try {
                // onPostExecute already runs on the UI thread, so runOnUiThread runs the dismissal
                // at once.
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
     * Offline store. doInBackground returns at once, so onPostExecute does the work: it stores the
     * record as "UnExecuted" with the same stock and done-today updates as an online success, then
     * returns to DayViewActivity. The task is also the SmartLocationManager listener through
     * locationFetched.
     */
    public class GPSLocation extends AsyncTask<Void, Void, ArrayList<String>> implements LocationManagerInterface {
        ProgressDialog progressDialog;
        double latitude = 0.0;
        double longitude = 0.0;
        boolean isMockEnables = false;
        boolean isBundleData;
        MyLocationListener mlocListener;

        /**
         * The record built before the task started; it is stored as it is.
         */
        CallJsonToSend data;

        GPSLocation(CallJsonToSend callJsonToSend) {
            data = callJsonToSend;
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

            // Starts a SmartLocationManager with this task as its listener; locationFetched
            // receives its fixes.
            locationManager = new SmartLocationManager(getActivity(), getActivity(), this, 2, 100,
                    10000L, 1000L, 2);

            // When both permissions are missing, AlertBox is shown and the task still goes on.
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
            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                    // The form date and the record's planned field go to updateCacheData first,
                    // then survey data is cleared.
                    db.open();
                    db.updateCacheData(date1.getText().toString(), data.getIsPlanned());
                    db.close();
                    db.open();
                    db.delSurveyCalExe();
                    db.close();

                    // Split as month, day and year, as date1 is everywhere.
                    String[] dateVals = date1.getText().toString().split("/");
                    if (ExtraClass.isSingle) {
                        // The done-today entry is added only while drisok is set by onClick's
                        // visit check.
                        if (drisok) {
                            db.open();
                            db.insertDoctorForToday(sharedpreferences.getString("empid", ""), Integer.valueOf(doccode.get(docname.indexOf(docNameValue))), Integer.valueOf(dateVals[1]), Integer.valueOf(dateVals[0]), Integer.valueOf(dateVals[2]));
                        }
                    } else {
                        // Group doctors come from the record's comma-joined docId field.
                        String[] docVals = data.getDocDetail().split(",");
                        for (int k = 0; k < docVals.length; k++) {
                            if (drisok) {
                                db.open();
                                db.insertDoctorForToday(sharedpreferences.getString("empid", ""), Integer.valueOf(docVals[k]), Integer.valueOf(dateVals[1]), Integer.valueOf(dateVals[0]), Integer.valueOf(dateVals[2]));
                            }
                        }
                    }

                    // The same stock updates as after an online save, each flag cleared before its
                    // setData call.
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

                    // The status "UnExecuted" marks the record as stored on the device and not yet
                    // sent.
                    data.set_issend("UnExecuted");

                    db.open();
                    db.addCallWithObject(data);
                    db.close();
                    alert("The Calls is Saved in your Local Database");

                    // Pdf and video detail records are cleared after the local store, as after an
                    // upload.
                    db.open();
                    db.dumpEdetailPdfFiles();
                    db.dumpPdfFilesRecord();
                    db.dumpVideoFilesRecord();
                    db.close();

                    Intent k = new Intent(getActivity(), DayViewActivity.class);
                    startActivity(k);
                    getActivity().finish();
                }
            });
        }

        /**
         * No background work; returns an empty list straight away.
         */
        @Override
        protected ArrayList<String> doInBackground(Void... params) {

            ArrayList<String> result = new ArrayList<>();

            return result;
        }

        /**
         * Stores the latest fix and, when the fix carries extras, whether it came from a mock
         * provider. A fix without extras leaves the coordinates unchanged and only clears
         * isBundleData.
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
