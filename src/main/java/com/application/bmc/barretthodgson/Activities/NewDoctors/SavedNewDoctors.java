package com.application.bmc.barretthodgson.Activities.NewDoctors;

import androidx.appcompat.app.AppCompatActivity;

/**
 * List of the locally saved new doctors (the "Saved New Doctor" choice of "savedata"). Only
 * declared for now, so its callers compile; the screen itself is not written yet.
 */
public class SavedNewDoctors extends AppCompatActivity {
}
