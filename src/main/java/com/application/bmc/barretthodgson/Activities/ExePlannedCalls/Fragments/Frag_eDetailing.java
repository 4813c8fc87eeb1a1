/*
 * Lists the downloaded e-detailing files by name and, on a tap, hands the chosen file to another
 * app through a FileProvider URI. The file row and start time are kept in fields between open and
 * onActivityResult, so one showing is tracked at a time. When the viewer returns, a PDF or video
 * record with the start time and the return time is written, and the fields are cleared. A launch
 * that finds no app records nothing.
 */
package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The "e-Detailing" tab of ExePlannedActivity: the downloaded PDFs and videos. A tap opens the
 * file in the device's viewer or player; when it returns, the file and the start and end of the
 * showing are recorded for the call upload (getPdfFilesRecord / getVideoFilesRecord).
 */
public class Frag_eDetailing extends Fragment {

    /**
     * newInstance stores its two params under these keys in the fragment arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    ListView list;
    /** Rows of Database.getDownloadedEdetailFiles: kind, id, file name, description, local path. */
    ArrayList<ArrayList<String>> files = new ArrayList<>();
    /** The file being shown and when the showing started. */
    ArrayList<String> shown;
    String startTime;

    public Frag_eDetailing() {
    }

    public static Fragment newInstance(String param1, String param2) {
        Frag_eDetailing fragment = new Frag_eDetailing();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_edetailing, container, false);
        list = (ListView) rootView.findViewById(R.id.edetailList);

        Database db = new Database(getActivity());
        db.open();
        files = db.getDownloadedEdetailFiles();
        db.close();

        ArrayList<String> names = new ArrayList<>();
        for (ArrayList<String> file : files) {
            // Column 2 is the file name. Names are added in the same order as the rows of files,
            // so a list position indexes files directly.
            names.add(file.get(2));
        }
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(files.get(position));
            }
        });
        return rootView;
    }

    private void open(ArrayList<String> file) {
        // The authority is the package name plus ".provider". The path in column 4 must lie under
        // a directory that provider shares, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(getContext(),
                getActivity().getApplicationContext().getPackageName() + ".provider", new File(file.get(4)));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Only the kind "pdf" opens as application/pdf; every other kind is offered to video
        // players.
        intent.setDataAndType(uri, file.get(0).equals("pdf") ? "application/pdf" : "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, 1);
            // These are set only after startActivityForResult returns. When no app handles the
            // intent, the catch runs and nothing is left pending.
            shown = file;
            startTime = now();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "No application found to open this file", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one open uses. A null shown means no showing is pending, so a
        // stray result writes nothing.
        if (requestCode == 1 && shown != null) {
            Database db = new Database(getActivity());
            db.open();
            if (shown.get(0).equals("pdf")) {
                db.insertPdfFilesRecord(shown.get(1), shown.get(2), startTime, now());
            } else {
                db.insertVideoFilesRecord(shown.get(1), shown.get(2), startTime, now());
            }
            db.close();
            // Cleared so a second result for the same launch cannot write a duplicate record.
            shown = null;
        }
    }

    private static String now() {
        // Uses the day first and a 24-hour clock, in the device's default locale and time zone.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
    }
}
