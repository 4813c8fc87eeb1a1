package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Adapters.ImgViewAdapter;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.CallJsonToSend;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.LastVisitModel;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.MultiCheck;
import com.application.bmc.barretthodgson.ConnectivityAndDate.ConnectionDetector;
import com.application.bmc.barretthodgson.Models.DoctorModel;
import com.application.bmc.barretthodgson.Models.ImgView;
import com.application.bmc.barretthodgson.Utils.SmartLocationManager;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.apache.http.StatusLine;

public class Frag_Planned extends Fragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,View.OnClickListener {
    static EditText date1;
    /**
     * docViewShowing is static and starts as true. Changes made by one instance carry over to the
     * next instance in the same process.
     */
    public static boolean docViewShowing = true;
    public static boolean setCheckBoxEnableDisable;
    /**
     * This static list is never re-created by the fragment lifecycle, so entries build up across
     * instances unless they are cleared explicitly.
     */
    public static List<Long> filesRead = new ArrayList<>();
    public static ArrayList<String> isFocus = new ArrayList<>();
    public static List<String> appsMain;
    private static final int REQUEST_PERMISSIONS = 20;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    private static int UPDATE_INTERVAL = 7000;
    private static int FATEST_INTERVAL = 2500;
    private static int DISPLACEMENT = 3;
    /**
     * lati, longi and the other static fields are shared by every instance of this fragment and
     * outlive any single instance. A value written by one screen stays visible after the fragment
     * is recreated until it is overwritten.
     */
    public static double lati = 0.00;
    public static double longi = 0.00;
    public static boolean isMockEnable = false;
    private final int MIN_DISTANCE = 100;
    public double latitude = 0;
    public double longitude = 0;
    public static boolean samples = false;
    File photoFile;
    String docdetail = "";
    String docNameForPlanned = "";
    String docIdForPlanned = "";
    String _docName = "";
    View rootView;
    String docNameValue = "Select Doctor";
    private int currentPosition = 0;
    int docSelectedIndex = 0;
    boolean locChangeCheck = false;
    boolean isLiveExecuted = true;
    String remarkId = "";

    ArrayList<String> purposeItems = new ArrayList<>();
    ArrayList<String> purposeId = new ArrayList<>();


    List<MultiCheck> docArr;
    RecyclerView recyclerView;
    TextView doc;
    ExpandableRelativeLayout expandableLayout1, expandableLayout2;

    TextView doc_multi;
    RadioGroup doc_meeting;

    String isplann;
    public static String RunningApplicationPackages = "";

    private CheckBox jv1, jv2, jv3, jv4, jv5, jv6;
    Boolean JV1, JV2, JV3, JV4, JV5, JV6, JV7;
    String formattedDateToSend;
    ImageView datec;
    String datte;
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

    /**
     * These start as empty strings rather than null, so string operations on them work before a
     * doctor or purpose is chosen.
     */
    String DctId = "", purposId = "";
    String Callreason;
    String planid = "No";

    Activity a;
    ImageView imgPhoto;
    String imgPath;
    String selectedImagePath;
    boolean startime;
    String startimee;
    boolean endime;
    String endtimee;
    EditText add, ter, note, sq1, sq2, sq3;

    EditText giftQuantity;
    Database db;
    ConnectionDetector cd;

    Updatedetailadmins fragmentReceiver1;

    Type collectionType;
    ImgViewAdapter adapters;

    AlertDialog alertDialogs;
    TextView txtCurrentPosition, txtPhotosTotal, txt1, txt2;

    TableRow kci5, kci6;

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

    Gson gson;
    String docMeetingSelection;
    String r11, p11, s11, sq11,
            r22, p22, s22, sq22,
            r33, p33, s33, sq33;
    String gift1, giftQuantity1, today = "";
    ArrayList<DoctorModel> docLocationArray;
    /**
     * This starts as an empty array rather than null, so its length can be read before any doctors
     * are loaded.
     */
    String[] docArrayString = new String[]{};
    List<String> stet = new ArrayList<String>();
    List<String> stet1 = new ArrayList<String>();
    List<String> doccode = new ArrayList<String>();
    ArrayList<String> docname = new ArrayList<String>();
    List<String> docadd = new ArrayList<String>();
    List<String> docId = new ArrayList<String>();
    List<String> docType = new ArrayList<String>();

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

    int samplequantity1 = 0, samplequantity2 = 0, samplequantity3 = 0, giftquantity = 0;


    int drsamplequantity1 = 0, drsamplequantity2 = 0, drsamplequantity3 = 0, drgiftquantity = 0;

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
    boolean isplan = false, drisok = false, pp1 = false, pp2 = false, pp3 = false, gg1 = false;

    List<LastVisitModel> lastDocVisit;

    List<String> visitShiftAddresPKId = new ArrayList<>();
    List<String> visitShiftDoctorId = new ArrayList<>();
    List<String> visitShiftFirstName = new ArrayList<>();
    List<String> visitShiftDoctorAddress = new ArrayList<>();
    List<String> visitShiftVisitShiftDetail = new ArrayList<>();
    List<String> visitShiftVisitlatitude = new ArrayList<>();
    List<String> visitShiftVisitShiftLongitude = new ArrayList<>();
    List<String> visitShiftVisitShiftTerritory = new ArrayList<>();
    String visitShiftId = "-1", myresponseOverall = "";

    Comparator<ArrayList<String>> ComparatorForSampleDetails = new Comparator<ArrayList<String>>() {
        @Override
        public int compare(ArrayList<String> lhs, ArrayList<String> rhs) {
            // Each list compared here must hold at least three elements, or get(2) throws
            // IndexOutOfBoundsException.
            String arr1 = lhs.get(2);
            String arr2 = rhs.get(2);

            try {
                // The comparison is lexicographic on the strings, not numeric. For example, "10"
                // sorts before "9", and "100" sorts before "20".
                return arr1.compareTo(arr2);
            } catch (NumberFormatException e) {
                return arr1.compareTo(arr2);
            }
        }
    };

    Toast toast;

    /**
     * Every character here is blocked only when typed or inserted on its own; see the check in
     * filter below.
     */
    private String blockCharacterSet = "#$&{}[]'\",|/%";

    // Rejects any input that matches the blocked character set
    private final InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole inserted text must appear inside blockCharacterSet to be dropped. A single
            // typed blocked character is rejected, but a pasted run such as "a#" passes because it
            // is not a substring of the set. A deletion gives an empty source, which is always
            // contained, so returning "" keeps the deletion as it is.
            if (source != null && blockCharacterSet.contains("" + source)) {
                return "";
            }
            // Returning null tells the framework to keep the source text unchanged.
            return null;
        }
    };

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process death. Pass arguments through newInstance instead of
     * constructor parameters.
     */
    public Frag_Planned() {
    }

    public static Frag_Planned newInstance(String param1, String param2) {
        Frag_Planned fragment = new Frag_Planned();
        Bundle args = new Bundle();
        // Both values are stored under the same key "", so param2 replaces param1 in the Bundle.
        args.putString("", param1);
        args.putString("", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built without setArguments, for example
        // through the bare constructor.
        if (getArguments() != null) {
            // Because of the shared key, mParam1 and mParam2 both receive the value passed as
            // param2 to newInstance, or null if no string was stored.
            mParam1 = getArguments().getString("");
            mParam2 = getArguments().getString("");
        }
        // This makes the host deliver options-menu callbacks to this fragment.
        setHasOptionsMenu(true);
    }
}
