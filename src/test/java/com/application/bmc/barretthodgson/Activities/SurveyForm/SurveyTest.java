/*
 * Opens SurveyActivity directly after login and picks the form at spinner position 1, "Brand
 * recall", whose questions are built into R.id.questions. choose and Device.find search that
 * container depth first, so they reach its first RadioGroup and first EditText. The tests check
 * the rows stored per question and the line shown in the saved survey list. They also check that
 * an incomplete survey is refused, and that saving the form again replaces the earlier answers
 * rather than adding to them.
 */
package com.application.bmc.barretthodgson.Activities.SurveyForm;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.SurveyForm.SavedSurvey.SavedSurveyActivity;
import com.application.bmc.barretthodgson.AppTestRunner;
import com.application.bmc.barretthodgson.Device;
import com.application.bmc.barretthodgson.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class SurveyTest {

    /** Logs in, opens the survey screen (the attendance screen's menu item "surveyForm" opens it) and picks "Brand recall". */
    private static Device brandRecall() {
        Device device = new Device();
        device.launch();
        device.logIn("03001234567", "1234");
        device.open(SurveyActivity.class);
        ((Spinner) device.current.findViewById(R.id.forms)).setSelection(1);
        // settle lets the spinner callback build the questions before they are read.
        device.settle();
        return device;
    }

    private static void choose(Device device, String answer) {
        // The first RadioGroup in depth-first order is the only choice question reached; find
        // gives null if there is none.
        RadioGroup group = Device.find(device.current.findViewById(R.id.questions), RadioGroup.class);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            // Buttons are matched by their label text.
            if (button.getText().toString().equals(answer)) button.setChecked(true);
        }
    }

    @Test
    public void theAnswersAreStoredForTheNextCallAndListed() {
        Device device = brandRecall();
        assertTrue(device.visibleTexts().contains("Which brand do you prescribe for hypertension?"));
        assertTrue(device.visibleTexts().contains("Any feedback on Glucofix?"));
        choose(device, "Cardiol");
        Device.find(device.current.findViewById(R.id.questions), EditText.class).setText("Works well");
        device.tap(R.id.save);
        assertEquals("Survey Saved Successfully", ShadowToast.getTextOfLatestToast());
        Database db = new Database(device.app);
        db.open();
        // One row per question: the picked radio is stored with its label, and the text question
        // with the typed text.
        assertEquals("[{\"formId\":\"1\",\"questionId\":\"11\",\"answerId\":\"1\",\"answer\":\"Cardiol\"},"
                + "{\"formId\":\"1\",\"questionId\":\"12\",\"answerId\":\"3\",\"answer\":\"Works well\"}]",
                new Gson().toJson(db.getSurveyCalExe()));
        db.close();

        // The attendance screen's "Saved Survey" choice opens this list.
        device.open(SavedSurveyActivity.class);
        // The listed line joins form name, question and answer.
        assertTrue(device.visibleTexts().contains("Brand recall - Which brand do you prescribe for hypertension? : Cardiol"));
    }

    @Test
    public void aSurveyWithAnUnansweredQuestionIsNotStoredAndAnAnswerAgainReplacesTheFirst() {
        Device device = brandRecall();
        // "Other" with the text field left empty is refused.
        choose(device, "Other");
        device.tap(R.id.save);
        assertEquals("Please answer all questions", ShadowToast.getTextOfLatestToast());
        Database db = new Database(device.app);
        db.open();
        assertTrue(db.getSurveyCalExe().isEmpty());

        // Filling the text answer lets this save pass with "Other" still picked.
        Device.find(device.current.findViewById(R.id.questions), EditText.class).setText("Works well");
        device.tap(R.id.save);
        ((Spinner) device.current.findViewById(R.id.forms)).setSelection(1);
        device.settle();
        choose(device, "Cardiol");
        Device.find(device.current.findViewById(R.id.questions), EditText.class).setText("Too costly");
        device.tap(R.id.save);
        // Two rows after two saves: the second save replaced the first save's answers.
        assertEquals("[{\"formId\":\"1\",\"questionId\":\"11\",\"answerId\":\"1\",\"answer\":\"Cardiol\"},"
                + "{\"formId\":\"1\",\"questionId\":\"12\",\"answerId\":\"3\",\"answer\":\"Too costly\"}]",
                new Gson().toJson(db.getSurveyCalExe()));
        db.close();
    }
}
