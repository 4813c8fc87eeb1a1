/*
 * Screen to enter a new doctor (started from the bottom-sheet item "newdoctors"). The spinners are
 * filled from the lists of the daily sync (speciality, qualification, designation, class, city and
 * customer type). Save stores the doctor in the new-doctor table that Database.getNewDoc reads, so
 * it goes to the server with the next uploaded call.
 */
package com.application.bmc.barretthodgson.Activities.NewDoctors;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.DayView.DayViewActivity;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.R;

import java.util.ArrayList;

public class NewDoctorActivtiy extends AppCompatActivity {

    /**
     * Opened and closed around each use (the spinner fill in onCreate and each save) rather than
     * kept open for the screen's lifetime.
     */
    Database db = new Database(this);
    EditText docname, address, mobile;
    Spinner speciality, qualification, designation, docclass, city, customertype;
    Button save;
    /**
     * Ids of the spinners' entries, index for index; index 0 is the "Select ..." entry.
     */
    ArrayList<String> specialityIds, qualificationIds, designationIds, classIds, cityIds, customerTypeIds;
    /**
     * Read only for "empid", stored as the new doctor's owner; when no empid is saved an empty
     * string is stored instead.
     */
    SharedPreferences sharedpreferences;

    /**
     * Starts DayViewActivity and finishes this screen instead of popping the back stack; a
     * successful save also leaves through here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(NewDoctorActivtiy.this, DayViewActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_doctor);
        setTitle("New Doctor");
        sharedpreferences = getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);

        docname = (EditText) findViewById(R.id.docname);
        address = (EditText) findViewById(R.id.address);
        mobile = (EditText) findViewById(R.id.mobile);
        speciality = (Spinner) findViewById(R.id.speciality);
        qualification = (Spinner) findViewById(R.id.qualification);
        designation = (Spinner) findViewById(R.id.designation);
        docclass = (Spinner) findViewById(R.id.docclass);
        city = (Spinner) findViewById(R.id.city);
        customertype = (Spinner) findViewById(R.id.customertype);
        save = (Button) findViewById(R.id.save);

        // All six lists are read in one open session. Each fill call returns ids aligned with its
        // spinner's entries, so the save click can turn a selected position straight into an id.
        db.open();
        specialityIds = fill(speciality, "Select Speciality", db.getDocSpeciality());
        qualificationIds = fill(qualification, "Select Qualification", db.getDocQualification());
        designationIds = fill(designation, "Select Designation", db.getDocDesignation());
        classIds = fill(docclass, "Select Class", db.getDocClasses());
        cityIds = fill(city, "Select City", db.getCities());
        customerTypeIds = fill(customertype, "Select Customer Type", db.getCustomerTypes());
        db.close();

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is required text; address and mobile may be empty and are stored
                // trimmed.
                if (docname.getText().toString().trim().equals("")) {
                    Toast.makeText(getBaseContext(), "Please enter Doctor Name", Toast.LENGTH_LONG).show();
                } else if (speciality.getSelectedItemPosition() == 0 || qualification.getSelectedItemPosition() == 0
                        || designation.getSelectedItemPosition() == 0 || docclass.getSelectedItemPosition() == 0
                        || city.getSelectedItemPosition() == 0 || customertype.getSelectedItemPosition() == 0) {
                    // Reached when any spinner still shows its placeholder at position 0, so the
                    // id "0" kept for that entry is never stored.
                    Toast.makeText(getBaseContext(), "Please select all fields", Toast.LENGTH_LONG).show();
                } else {
                    // Positions index the id lists built by fill; for example, picking the third
                    // city entry (position 2) stores cityIds.get(2), the id of the second city
                    // row.
                    db.open();
                    db.insertNewDoc(sharedpreferences.getString("empid", ""), docname.getText().toString().trim(),
                            specialityIds.get(speciality.getSelectedItemPosition()),
                            qualificationIds.get(qualification.getSelectedItemPosition()),
                            designationIds.get(designation.getSelectedItemPosition()),
                            classIds.get(docclass.getSelectedItemPosition()),
                            cityIds.get(city.getSelectedItemPosition()),
                            customerTypeIds.get(customertype.getSelectedItemPosition()),
                            address.getText().toString().trim(), mobile.getText().toString().trim());
                    db.close();
                    Toast.makeText(getBaseContext(), "New Doctor Saved", Toast.LENGTH_LONG).show();
                    // Reuses the back handling to open DayViewActivity and finish, so a saved form
                    // is not left on screen to be saved twice.
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Shows "first" and the names of rows ([0] id, [1] name) in the spinner; returns the ids, with
     * "0" for "first".
     */
    private ArrayList<String> fill(Spinner spinner, String first, ArrayList<ArrayList<String>> rows) {
        // names and ids grow together, so spinner entry i always matches ids.get(i). With no rows
        // the spinner shows only the placeholder and ids is just ["0"].
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        names.add(first);
        ids.add("0");
        // Each row needs at least two elements ([0] id, [1] name); a shorter row throws here.
        for (ArrayList<String> row : rows) {
            ids.add(row.get(0));
            names.add(row.get(1));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, names);
        spinner.setAdapter(adapter);
        return ids;
    }
}
