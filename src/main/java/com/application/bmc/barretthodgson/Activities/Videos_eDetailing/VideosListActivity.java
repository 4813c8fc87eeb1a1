/*
 * Lists the e-detailing videos that LoadVideos has downloaded (attendance menu item "videos");
 * tapping one hands it to the device's video player through the app's FileProvider.
 */
package com.application.bmc.barretthodgson.Activities.Videos_eDetailing;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.application.bmc.barretthodgson.Activities.Attendance.AttendanceActivity;
import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Built with the activity as its context while the activity itself is still being constructed. It
 * is opened only inside onCreate and closed again before the list is filled.
 */
public class VideosListActivity extends AppCompatActivity {

    Database db = new Database(this);
    ListView list;
    TextView emptyView;
    /**
     * The downloaded video files, index for index with the list's rows.
     */
    ArrayList<File> videoFiles = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Back always starts the attendance screen anew and finishes this one, so this list does
        // not stay in the back stack.
        Intent intent = new Intent(VideosListActivity.this, AttendanceActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_list);
        setTitle("Videos");
        list = (ListView) findViewById(R.id.list);
        emptyView = (TextView) findViewById(R.id.emptyview);

        db.open();
        // Each row is a list of strings. This screen reads column 4 as the local file path, and
        // columns 1 and 2 for the label.
        ArrayList<ArrayList<String>> videos = db.getVideoFiles();
        db.close();
        // A video counts as downloaded when its local path is set and the file is still there.
        ArrayList<String> names = new ArrayList<>();
        for (ArrayList<String> video : videos) {
            File file = new File(video.get(4));
            if (!video.get(4).equals("") && file.exists()) {
                videoFiles.add(file);
                // The name is added in the same step as the file, so a row's position equals its
                // index in videoFiles. For example, rows [no path, file present] give one entry at
                // position 0. Column 2 is the label unless it is "0", in which case column 1 is
                // used.
                names.add(video.get(2).equals("0") ? video.get(1) : video.get(2));
            }
        }
        if (names.size() == 0) {
            emptyView.setText("No videos downloaded, use Download Videos first");
            emptyView.setVisibility(View.VISIBLE);
        }
        // The adapter is set even when names is empty, so the list simply shows no rows under the
        // empty view.
        list.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, names));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The authority must match the provider declared for the package, and the file
                // must lie under a path that provider exposes; otherwise getUriForFile throws
                // IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(VideosListActivity.this, getPackageName() + ".provider",
                        videoFiles.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getBaseContext(), "No video player found", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
