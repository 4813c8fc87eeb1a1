package com.application.bmc.barretthodgson.Activities.Videos_eDetailing;

import androidx.appcompat.app.AppCompatActivity;

/**
 * List of the e-detailing videos. Only declared for now, so its callers compile; the screen itself
 * is not written yet.
 */
public class VideosListActivity extends AppCompatActivity {
}
