/*
 * Lists the saved survey answers (the "Saved Survey" choice of the attendance screen's "savedata"):
 * the rows that Database.getSurveyCalExe reads, with their form and question texts.
 */
package com.application.bmc.barretthodgson.Activities.SurveyForm.SavedSurvey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.application.bmc.barretthodgson.Activities.Attendance.AttendanceActivity;
import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.R;

import java.util.ArrayList;

public class SavedSurveyActivity extends AppCompatActivity {

    /**
     * Opened only for the single read in onCreate.
     */
    Database db = new Database(this);
    ListView list;
    TextView emptyView;

    /**
     * Back returns to AttendanceActivity, the screen this list is reached from, and finishes this
     * one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SavedSurveyActivity.this, AttendanceActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_list);
        setTitle("Saved Survey");
        list = (ListView) findViewById(R.id.list);
        emptyView = (TextView) findViewById(R.id.emptyview);

        db.open();
        // Each row needs at least three elements, joined below as [0] form, [1] question and [2]
        // answer.
        ArrayList<ArrayList<String>> saved = db.getSavedSurvey();
        db.close();

        // One line an answer: form - question : answer.
        ArrayList<String> rows = new ArrayList<>();
        for (ArrayList<String> row : saved) {
            rows.add(row.get(0) + " - " + row.get(1) + " : " + row.get(2));
        }
        // The list is built once per onCreate, so the empty message is only shown, never hidden;
        // the adapter is set with the empty list anyway.
        if (rows.size() == 0) {
            emptyView.setText("No saved survey");
            emptyView.setVisibility(View.VISIBLE);
        }
        // Rows are plain text with no tap handling.
        list.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, rows));
    }
}
