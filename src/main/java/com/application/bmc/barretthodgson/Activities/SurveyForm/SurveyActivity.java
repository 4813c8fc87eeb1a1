/*
 * Survey form screen (bottom-sheet item "surveyForm"). Shows the survey forms of the daily sync;
 * for the chosen form each question is shown with its answer choices as radio buttons, or a text
 * field for a "text" answer. Save stores one answer per question where Database.getSurveyCalExe
 * reads them, so they go to the server with the next uploaded call.
 */
package com.application.bmc.barretthodgson.Activities.SurveyForm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.application.bmc.barretthodgson.Activities.Attendance.AttendanceActivity;
import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.SurveyAnswers;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.SurveyQuestion;
import com.application.bmc.barretthodgson.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SurveyActivity extends AppCompatActivity {

    /**
     * Opened and closed around each read or write instead of being kept open.
     */
    Database db = new Database(this);
    Spinner forms;
    LinearLayout questionsView;
    Button save;
    /**
     * The synced forms: [0] form id, [1] form name (index i is spinner entry i + 1).
     */
    ArrayList<ArrayList<String>> formList;
    /**
     * Replaced, not cleared, by showQuestions. Save indexes questions, answers and answerViews
     * with the same i, so all three must keep the same length and order.
     */
    List<SurveyQuestion> questions = new ArrayList<>();
    /**
     * Per question: its answer choices, and the view that holds the answer (a RadioGroup whose
     * button ids are the choice indexes + 1, or an EditText).
     */
    List<List<SurveyAnswers>> answers = new ArrayList<>();
    List<View> answerViews = new ArrayList<>();

    /**
     * Back returns to AttendanceActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SurveyActivity.this, AttendanceActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        setTitle("Survey");
        forms = (Spinner) findViewById(R.id.forms);
        questionsView = (LinearLayout) findViewById(R.id.questions);
        save = (Button) findViewById(R.id.save);

        db.open();
        // Spinner entry i + 1 maps to formList index i, because entry 0 is the "Select Survey"
        // placeholder.
        formList = db.getSurveyForms();
        db.close();
        ArrayList<String> names = new ArrayList<>();
        names.add("Select Survey");
        for (ArrayList<String> form : formList) {
            names.add(form.get(1));
        }
        forms.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, names));

        // Each selection rebuilds the question views from scratch, dropping any answers entered
        // for the previously shown form.
        forms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showQuestions(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the placeholder, so no form and no questions are loaded.
                if (forms.getSelectedItemPosition() == 0) {
                    Toast.makeText(getBaseContext(), "Please select Survey", Toast.LENGTH_LONG).show();
                    return;
                }
                // Every question needs an answer before anything is stored.
                String[][] given = new String[questions.size()][];
                // Checks every question first and stops at the first unanswered one, so no answer
                // of the form is stored unless all are given.
                for (int i = 0; i < questions.size(); i++) {
                    View answerView = answerViews.get(i);
                    if (answerView instanceof RadioGroup) {
                        int checked = ((RadioGroup) answerView).getCheckedRadioButtonId();
                        if (checked != -1) {
                            // Button ids are the choice index + 1 (set in showQuestions), so
                            // checked - 1 maps back; for example, checking the second choice gives
                            // id 2 and answers.get(i).get(1).
                            SurveyAnswers a = answers.get(i).get(checked - 1);
                            given[i] = new String[]{a.getAnswerId(), a.getAnswer()};
                        }
                    } else {
                        String text = ((EditText) answerView).getText().toString().trim();
                        if (!text.equals("")) {
                            // A text answer is stored with the id of the question's first choice,
                            // or "0" when it has no choices; blank text counts as unanswered.
                            given[i] = new String[]{answers.get(i).size() > 0 ? answers.get(i).get(0).getAnswerId() : "0", text};
                        }
                    }
                    if (given[i] == null) {
                        Toast.makeText(getBaseContext(), "Please answer all questions", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // Written only after every question has passed, one row per question in question
                // order.
                db.open();
                for (int i = 0; i < questions.size(); i++) {
                    db.insertSurveyCalExe(questions.get(i).getMFormId(), questions.get(i).getQuestionId(), given[i][0], given[i][1]);
                }
                db.close();
                Toast.makeText(getBaseContext(), "Survey Saved Successfully", Toast.LENGTH_LONG).show();
                // Moving back to the placeholder makes the listener call showQuestions(0), which
                // clears the questions for the next entry.
                forms.setSelection(0);
            }
        });
    }

    /**
     * Shows the questions of form entry "position" (0 = none).
     */
    void showQuestions(int position) {
        // State is reset before the early return, so position 0 leaves all three lists empty and
        // the layout blank.
        questionsView.removeAllViews();
        questions = new ArrayList<>();
        answers.clear();
        answerViews.clear();
        if (position == 0) {
            return;
        }
        db.open();
        // position - 1 because entry 0 is the placeholder; for example, spinner entry 1 loads the
        // questions of formList.get(0).
        questions = db.getSurveyQuestions(formList.get(position - 1).get(0));
        db.close();
        for (SurveyQuestion q : questions) {
            TextView question = new TextView(this);
            question.setText(q.getQuestion());
            question.setPadding(0, 16, 0, 0);
            questionsView.addView(question);

            // Gson gives null for a null answer text, which the check below turns into an empty
            // list of choices.
            List<SurveyAnswers> choices = new Gson().fromJson(q.getAnswer(), new TypeToken<List<SurveyAnswers>>() {
            }.getType());
            if (choices == null) {
                choices = new ArrayList<>();
            }
            View answerView;
            // Only the first choice's Type picks the widget: "text" in any letter case gives a
            // free-text field, anything else gives radio buttons for every choice.
            if (choices.size() > 0 && choices.get(0).getType().equalsIgnoreCase("text")) {
                answerView = new EditText(this);
            } else {
                RadioGroup group = new RadioGroup(this);
                for (int i = 0; i < choices.size(); i++) {
                    RadioButton button = new RadioButton(this);
                    // Ids start at 1 so none equals the -1 that RadioGroup returns when nothing is
                    // checked; save subtracts 1 to find the choice again.
                    button.setId(i + 1);
                    button.setText(choices.get(i).getAnswer());
                    group.addView(button);
                }
                answerView = group;
            }
            questionsView.addView(answerView);
            // Added in the same order as questions, so index i in answers and answerViews refers
            // to questions.get(i).
            answers.add(choices);
            answerViews.add(answerView);
        }
    }
}
