/*
 * Lists the new doctors stored on the device (the "Saved New Doctor" choice of "savedata"): the
 * rows of the table that Database.getNewDoc reads.
 */
package com.application.bmc.barretthodgson.Activities.NewDoctors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.DayView.DayViewActivity;
import com.application.bmc.barretthodgson.R;

import java.util.ArrayList;

public class SavedNewDoctors extends AppCompatActivity {

    /**
     * Opened only for the single read in onCreate.
     */
    Database db = new Database(this);
    ListView list;
    TextView emptyView;

    /**
     * Back always returns to DayViewActivity and finishes this list.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SavedNewDoctors.this, DayViewActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_list);
        setTitle("Saved New Doctors");
        list = (ListView) findViewById(R.id.list);
        emptyView = (TextView) findViewById(R.id.emptyview);

        db.open();
        // The join below uses indexes 0, 3, 1, 2, so every row needs at least four elements and
        // display order differs from row order.
        ArrayList<ArrayList<String>> doctors = db.getNewDocNames();
        db.close();

        // One line a doctor: name - speciality - address - mobile.
        ArrayList<String> rows = new ArrayList<>();
        for (ArrayList<String> doc : doctors) {
            rows.add(doc.get(0) + " - " + doc.get(3) + " - " + doc.get(1) + " - " + doc.get(2));
        }
        // The list is built once per onCreate, so the empty message is only ever shown, never
        // hidden; the adapter is still set with the empty list.
        if (rows.size() == 0) {
            emptyView.setText("No saved new doctors");
            emptyView.setVisibility(View.VISIBLE);
        }
        list.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, rows));
    }
}
