package com.application.bmc.barretthodgson.Activities.NewDoctors;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen to enter a new doctor (started from the bottom-sheet item "newdoctors"). Only declared
 * for now, so its callers compile; the screen itself is not written yet.
 */
public class NewDoctorActivtiy extends AppCompatActivity {
}
