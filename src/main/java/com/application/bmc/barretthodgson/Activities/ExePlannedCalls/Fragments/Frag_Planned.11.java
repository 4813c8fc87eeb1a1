package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Fragments;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.Activities.MapsActivity;
import com.application.bmc.barretthodgson.Models.DoctorModel;
import com.application.bmc.barretthodgson.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class Frag_Planned extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,View.OnClickListener {

    Spinner gift, s1, s2, s3;
    EditText add, giftQuantity;
    boolean isMockEnableFromMap;
    int docSelectedIndex = 0;
    static EditText date1;
    private Location mLastLocation;
    public static List<String> appsMain;
    public static double lati = 0.00, longi = 0.00;
    Frag_Planned.Updatedetailadmins fragmentReceiver1;
    public static boolean samples = false;
    ArrayList<DoctorModel> docLocationArray;
    public static boolean isMockEnable = false;
    public static String RunningApplicationPackages = "";
    boolean locChangeCheck = false;
    List<String> docId = new ArrayList<String>();
    private final InputFilter filter;
    List<String> packageNamesList = new ArrayList<>();
    String version;
    int vsq1, vsq2, vsq3, gifted;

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
                                // The log file is named by day as ddMMyyyy, so all reports from
                                // the same day attach the same file.
                                String date = new SimpleDateFormat("ddMMyyyy").format(new Date());
                                String filename = "Logs_" + date + ".log";
                                File logfile = new File(cacheDir.getPath() + File.separator + filename);
                                // ExtraClass.Log is called only when today's file does not exist
                                // yet, before its path is attached.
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
     * Collects packages that can supply mock locations into appsMain and
     * RunningApplicationPackages. It also records this app's versionName.
     */
    public void fakeCallDetection() {
        appsMain = new ArrayList<String>();
        try {
            // On API 23 and above, the scan only happens if isMockEnable was already set
            // elsewhere. Below API 23, the ALLOW_MOCK_LOCATION setting decides it, and the flag is
            // updated here.
            if (Build.VERSION.SDK_INT >= 23) {
                if (isMockEnable) {
                    appsMain = new ArrayList<String>();
                    final PackageManager packageManager = getActivity().getPackageManager();
                    List<ApplicationInfo> applications = packageManager.getInstalledApplications(0);
                    for (int i = 0; i < applications.size(); i++) {
                        getGrantedPermissions(applications.get(i).packageName, true);
                    }
                }
            } else {
                // A value of "0" means mock locations are off. Any other value turns on the scan
                // of installed apps.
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
        // Rebuilt from scratch on every call. Packages already in packageNamesList are left out,
        // and the remaining names are joined with commas.
        RunningApplicationPackages = "";
        for(int i=0;i<appsMain.size();i++){
            if (!packageNamesList.contains(appsMain.get(i))){
                if((i+1) != appsMain.size()){
                    RunningApplicationPackages += appsMain.get(i)+",";
                }else{
                    RunningApplicationPackages += appsMain.get(i);
                }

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
     * Same scan as fakeCallDetection, but the caller's israeli flag replaces isMockEnable on API
     * 23 and above. Below API 23, isMockEnable is not changed.
     */
    public void fakeCallDetectionSaveItForLater(boolean israeli) {
        appsMain = new ArrayList<String>();
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (israeli) {
                    appsMain = new ArrayList<String>();
                    final PackageManager packageManager = getActivity().getPackageManager();
                    List<ApplicationInfo> applications = packageManager.getInstalledApplications(0);
                    for (int i = 0; i < applications.size(); i++) {
                        getGrantedPermissions(applications.get(i).packageName, true);
                    }
                }
            } else {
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
        // Same joining as in fakeCallDetection, but without the packageNamesList exclusion. For
        // example, [a, b] becomes "a,b".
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
     * Returns the running non-system packages that request ACCESS_MOCK_LOCATION. An empty list
     * means none were found.
     */
    public static List<String> getListOfFakeLocationApps(Context context) {
        List<String> listOfApps = getRunningApps(context, false); // apps in background and/or foreground
        // Iterating backwards lets remove(i) run without shifting entries that have not yet been
        // checked.
        for (int i = listOfApps.size() - 1; i >= 0; i--) {
            if (!hasAppPermission(context, listOfApps.get(i), "android.permission.ACCESS_MOCK_LOCATION")) {
                listOfApps.remove(i);
            }
        }
        return listOfApps;
    }

    /**
     * Gathers package names from running processes, tasks and services. System packages are
     * dropped unless includeSystemApps is true.
     */
    public static List<String> getRunningApps(Context context, boolean includeSystemApps) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<String> runningApps = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> proInfo = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : proInfo) {
            Collections.addAll(runningApps, info.pkgList);
        }
        try {
            // getRunningTasks can throw on newer platforms. Catching it here still lets the
            // running services below be collected.
            for (ActivityManager.RunningTaskInfo runningTaskInfo : activityManager.getRunningTasks(1000)) {
                runningApps.add(runningTaskInfo.topActivity.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (ActivityManager.RunningServiceInfo runningServiceInfo : activityManager.getRunningServices(1000)) {
            runningApps.add(runningServiceInfo.service.getPackageName());
        }


        // Passing through a HashSet removes packages reported by more than one source (process,
        // task or service). The resulting order is not defined.
        List<String> activePackages = new ArrayList<>(new HashSet<>(runningApps));
        if (!includeSystemApps) {
            // Walks backwards for the same reason: removing an entry must not skip the one after
            // it.
            for (int i = activePackages.size() - 1; i >= 0; i--) {
                if (isSystemPackage(context, activePackages.get(i))) {
                    activePackages.remove(i);
                }
            }
        }

        return activePackages;
    }


    /**
     * Returns false for a package that cannot be found. An unknown package is therefore never
     * treated as a system app.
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
     * True only if the package lists the permission among its requested permissions. This does not
     * show whether the permission was granted.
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
     * Returns every permission the package requests. As a side effect, it adds the package to
     * appsMain under the rules below.
     */
    List<String> getGrantedPermissions(String appPackageName, boolean israeli) {
        List<String> granted = new ArrayList<>();
        try {
            PackageInfo pi = getActivity().getPackageManager().getPackageInfo(appPackageName, PackageManager.GET_PERMISSIONS);
            // A package with no requested permissions leaves requestedPermissions null. The
            // resulting exception is swallowed, so that package is simply skipped.
            for (int i = 0; i < pi.requestedPermissions.length; i++) {
                granted.add(pi.requestedPermissions[i]);
                // A package is recorded once it requests ACCESS_MOCK_LOCATION. When israeli is
                // true, every such package is added. Otherwise it is added only if isForeground
                // reports it as started.
                if (pi.requestedPermissions[i].contentEquals("android.permission.ACCESS_MOCK_LOCATION")) {
                    if (israeli) {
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
     * Matches on the process name, not the package name. A process that is named differently from
     * its package is not found.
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
     * Checks only running services. The started flag of the first service belonging to the package
     * decides the result.
     */
    public boolean isForeground(String myPackage) {


        ActivityManager mActivityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        mActivityManager.getRunningTasks(Integer.MAX_VALUE);

        List<ActivityManager.RunningServiceInfo> runningTaskInfo = mActivityManager.getRunningServices(Integer.MAX_VALUE);

        if (!runningTaskInfo.isEmpty()) {
            for (int i = 0; i < runningTaskInfo.size(); i++) {
                ActivityManager.RunningServiceInfo task = runningTaskInfo.get(i);
                if (task.service.getPackageName().contentEquals(myPackage)) {
                    return task.started;
                }
            }
        }
        return false;
    }

    /**
     * Refreshes the mock-app scan before reading the location. This way the map receives the
     * current isMock flag and package list.
     */
    public void mapsFrag() {
        fakeCallDetection();
        startLocationUpdates();

        if (mLastLocation != null) {
            // A fix with a latitude or longitude of exactly zero counts as no usable location. No
            // map is shown in that case.
            if (mLastLocation.getLatitude() != 0 && mLastLocation.getLongitude() != 0) {
                lati = mLastLocation.getLatitude();
                longi = mLastLocation.getLongitude();


                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack("Frag_Planned");
                MapsActivity newFragment = new MapsActivity();
                Bundle bundle = new Bundle();
                bundle.putDouble("Lati", lati);
                bundle.putDouble("Longi", longi);

                Log.d("logcheck1", lati + "," + longi);

                bundle.putBoolean("isMock", isMockEnable);

                // docSelectedIndex 0 means no contact is selected, so the map receives 0,0 as the
                // contact position.
                if (docSelectedIndex != 0) {
                    String docID = docId.get(docSelectedIndex);
                    // These contact IDs get zero contact coordinates, the same as when no contact
                    // is selected.
                    if (docID.equals("227399") || docID.equals("227431") || docID.equals("265736") ||
                            docID.equals("265737") || docID.equals("268097") || docID.equals("268098") ||
                            docID.equals("268472") || docID.equals("268473") || docID.equals("268474")) {
                        bundle.putDouble("ContactLati", 0.000);
                        bundle.putDouble("ContactLongi", 0.000);
                    } else {
                        // docLocationArray is offset by one from docId, because index 0 of docId
                        // stands for "nothing selected". docId index 3 therefore maps to
                        // docLocationArray index 2.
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

    public static boolean isGpsEnabled(Context context) {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // LOCATION_MODE 1 is sensors only and 3 is high accuracy. Both use GPS, while battery
        // saving (2) and off (0) return false.
        return locationMode == 1 || locationMode == 3;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLastLocation = null;
        // The receiver is unregistered only if it was created, since unregistering one that was
        // never registered would throw.
        if (fragmentReceiver1 != null)
            getActivity().unregisterReceiver(fragmentReceiver1);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    public class Updatedetailadmins extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Values sent back from the map overwrite the shared static coordinates and package
            // list.
            Bundle bundle = intent.getExtras();
            lati = bundle.getDouble("Lati");
            longi = bundle.getDouble("Longi");
            locChangeCheck = bundle.getBoolean("check");
            isMockEnableFromMap = bundle.getBoolean("isMock");
            RunningApplicationPackages = "";
            Log.d("logcheck3", lati + "," + longi);
            RunningApplicationPackages = bundle.getString("ApplicationPackages");
            // When samples is true it is not reset here. Only the branch that checks the selectors
            // clears it.
            if (samples) {
                callExecutionAlert();

            } else {
                // Only the first selector with a non-zero position is used. Later selectors are
                // ignored even if they are also set.
                if (s1.getSelectedItemPosition() != 0) {
                    callExecutionAlert(vsq1);
                } else if (s2.getSelectedItemPosition() != 0) {
                    callExecutionAlert(vsq2);
                } else if (s3.getSelectedItemPosition() != 0) {
                    callExecutionAlert(vsq3);
                } else if (gift.getSelectedItemPosition() != 0) {
                    // An empty quantity field counts as 0. Non-numeric text would throw
                    // NumberFormatException.
                    gifted = Integer.valueOf(giftQuantity.getText().toString().equals("") ? "0" : giftQuantity.getText().toString());
                    callExecutionAlert(gifted);
                }
                samples = false;
            }
        }
    }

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

        public void populateSetDate(int year, int month, int day) {
            // DatePicker months are zero-based, so month 0 is written as "1". The text is in
            // month/day/year order.
            date1.setText((month + 1) + "/" + day + "/" + year);
        }

    }

    /**
     * Limits typed numbers to the inclusive range between min and max. The String constructor
     * throws NumberFormatException if either bound is not an integer.
     */
    public class InputFilterMinMax implements InputFilter {
        private final int min, max;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public InputFilterMinMax(String min, String max) {
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // dest is the text before this edit and source is the inserted text, so "4" plus a
                // typed "5" is checked as 45. Returning null keeps the edit and returning "" drops
                // it. Any text that does not parse, such as a "-" on its own, is rejected.
                int input = Integer.parseInt(dest.toString() + source.toString());
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) {
            }
            return "";
        }

        private boolean isInRange(int a, int b, int c) {
            // The bounds may be given in either order. With (10, 1), an input of 5 passes and 11
            // fails.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }
}
