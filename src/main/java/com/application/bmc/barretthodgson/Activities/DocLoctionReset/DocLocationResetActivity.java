package com.application.bmc.barretthodgson.Activities.DocLoctionReset;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screen to reset a doctor's location (bottom-sheet item "locationreset"). Only declared for now,
 * so its callers compile; the screen itself is not written yet.
 */
public class DocLocationResetActivity extends AppCompatActivity {
}
