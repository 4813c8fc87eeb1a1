package com.application.bmc.barretthodgson.Activities.SurveyForm.SavedSurvey;

import androidx.appcompat.app.AppCompatActivity;

/**
 * List of the saved survey forms. Only declared for now, so its callers compile; the screen itself
 * is not written yet.
 */
public class SavedSurveyActivity extends AppCompatActivity {
}
