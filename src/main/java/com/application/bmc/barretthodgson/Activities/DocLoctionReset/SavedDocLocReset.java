package com.application.bmc.barretthodgson.Activities.DocLoctionReset;

import androidx.appcompat.app.AppCompatActivity;

/**
 * List of the saved doctor location resets (the "Saved Doctor Location" choice of "savedata").
 * Only declared for now, so its callers compile; the screen itself is not written yet.
 */
public class SavedDocLocReset extends AppCompatActivity {
}
