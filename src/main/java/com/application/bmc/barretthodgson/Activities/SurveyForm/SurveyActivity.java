package com.application.bmc.barretthodgson.Activities.SurveyForm;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Survey form screen (bottom-sheet item "surveyForm"). Only declared for now, so its callers
 * compile; the screen itself is not written yet.
 */
public class SurveyActivity extends AppCompatActivity {
}
