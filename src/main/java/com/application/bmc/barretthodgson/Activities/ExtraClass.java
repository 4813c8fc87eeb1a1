package com.application.bmc.barretthodgson.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shared static values and helpers: the preferences file name, the server addresses, the flags
 * passed between screens, the error log file and the report e-mail.
 */
public class ExtraClass {

    /** Name of the app's SharedPreferences file. */
    public static final String MyPREFERENCES = "BarrettHodgsonPrefs";

    /** Base of the services; ends in "/" so paths such as "MobileService.svc/..." can follow. */
    public static String url;

    /** Full SOAP endpoint of the login call (note the upper case; a different member from url). */
    public static String URL;

    /** Base of the call and contact-point uploads; ends in "/". */
    public static String urlCall;

    /** Base of the e-detailing file downloads; ends in "/". */
    public static String urlCallForFileLoading;

    static {
        setUrl("http://localhost:8022/MobileService/");
    }

    /**
     * Points every server address above at the service URL base (the login screen's hidden
     * "Setting" dialog stores it as BaseUrl; MainApplication hands it on).
     */
    public static void setUrl(String base) {
        url = base.endsWith("/") ? base : base + "/";
        URL = url + "Service.asmx";
        urlCall = url;
        urlCallForFileLoading = url + "Files/";
    }

    /** True while a planned call (a tapped day-plan row) is being opened. */
    public static boolean isplanned = false;

    /** True for a single-doctor call, false for a group call. */
    public static boolean isSingle = true;

    /** Set by the saved-list adapters once a row is bound; their row taps are ignored until then. */
    public static boolean isOk = false;

    /**
     * Returns where the exception was thrown, for example
     * "Class : x.Y, Method : run, File : Y.java, Line : 42", or "" when there is no stack trace.
     */
    public static String eHandling(Exception e) {
        if (e == null) {
            return "";
        }
        StackTraceElement[] trace = e.getStackTrace();
        if (trace == null || trace.length == 0) {
            return "";
        }
        StackTraceElement el = trace[0];
        return "Class : " + el.getClassName() + ", Method : " + el.getMethodName() + ", File : "
                + el.getFileName() + ", Line : " + el.getLineNumber();
    }

    /**
     * Appends text and a newline to today's log file,
     * getExternalCacheDir()/BarrettHodgsonLogs/Logs_ddMMyyyy.log, creating the folder and the
     * file when they are missing. Write errors are ignored.
     */
    public static void Log(String text, Context context) {
        try {
            File root = new File(context.getExternalCacheDir() + "/BarrettHodgsonLogs");
            if (!root.exists())
                root.mkdirs();
            String date = new SimpleDateFormat("ddMMyyyy").format(new Date());
            File file = new File(root, "Logs_" + date + ".log");
            FileWriter writer = new FileWriter(file, true);
            try {
                writer.append(text == null ? "" : text);
                writer.append("\n");
                writer.flush();
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a chooser to e-mail the given files. One file is sent with ACTION_SEND, several with
     * ACTION_SEND_MULTIPLE; the files are shared as content URIs of the FileProvider whose
     * authority is the package name + ".provider". When no app can take it a toast says so.
     */
    public static void sendReport(Context context, String subject, String body, List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        if (paths != null) {
            for (String path : paths) {
                uris.add(FileProvider.getUriForFile(context,
                        context.getPackageName() + ".provider", new File(path)));
            }
        }

        Intent intent;
        if (uris.size() > 1) {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            if (uris.size() == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            }
        }
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooser = Intent.createChooser(intent, "Send Report");
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No application found to send the report", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows msg with an OK button. OK opens the app's store page when an app can show it;
     * otherwise the dialog just closes.
     */
    public static void showUpdateVersionDialog(String msg, final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Update Application")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent store = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName()));
                        if (!(context instanceof Activity)) {
                            store.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        try {
                            context.startActivity(store);
                        } catch (ActivityNotFoundException e) {
                            // No store app: the dialog is only closed.
                        }
                    }
                })
                .show();
    }

    /** Returns the app's versionName (logged as "Application version #"), or "" if unknown. */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the device's Settings.Secure.ANDROID_ID, sent as the "mac address" of a call, or ""
     * when the device has none.
     */
    public static String UDIDMacAddress(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
