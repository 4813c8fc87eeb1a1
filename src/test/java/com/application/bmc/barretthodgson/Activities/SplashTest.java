/*
 * Covers what Splash decides at launch. A user who never logged in lands on Login. With the
 * automatic time zone off, Splash stops at its dialog, and OK sends a date settings intent, which
 * settle collects in device.outside. deviceWithABlankFirstQuizAnswer builds a device whose server
 * serves edited quiz data. The last test shows the daily sync reruns only once the stored time of
 * the last full update is over a day old.
 */
package com.application.bmc.barretthodgson.Activities;

import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.SurveyQuestion;
import com.application.bmc.barretthodgson.AppTestRunner;
import com.application.bmc.barretthodgson.Device;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class SplashTest {
    @Test
    public void aUserWhoNeverLoggedInIsSentToLogin() {
        Device device = new Device();
        // launch returns the activity showing once the app settles.
        assertTrue(device.launch() instanceof Login);
    }

    @Test
    public void withoutAutomaticTimeSplashStopsAtItsDialogAndOkOpensTheDateSettings() {
        Device device = new Device();
        // The Device constructor turned both automatic settings on; switching only the time zone
        // off is enough to stop at the dialog.
        Settings.Global.putInt(device.app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0);
        assertTrue(device.launch() instanceof Splash);
        assertTrue(device.visibleTexts().contains("Unable to execute call, please check automatic date and time in settings"));
        device.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_DATE_SETTINGS, device.outside.get(0).getAction());
    }

    /** A phone whose server's first quiz question comes with a blank Answer. */
    static Device deviceWithABlankFirstQuizAnswer() throws java.io.IOException {
        // The path is relative to the working directory of the test run.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Only element 0 of GetAllQuizData gets an empty Answer.
        data.getAsJsonObject("lists").getAsJsonArray("GetAllQuizData").get(0).getAsJsonObject().addProperty("Answer", "");
        // A temporary copy leaves the shared data file unchanged for other tests.
        Path file = Files.createTempDirectory("stubserver").resolve("data.json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The server reads this property when it starts in the Device constructor's field
        // initializer. The finally clears it so that later devices, even after a failed
        // construction, use the usual data.
        System.setProperty("stubserver.data", file.toString());
        try {
            return new Device();
        } finally {
            System.clearProperty("stubserver.data");
        }
    }

    @Test
    public void aQuizQuestionWithABlankAnswerIsStoredWithoutAnswersAndTheNextOnesToo() throws Exception {
        Device device = deviceWithABlankFirstQuizAnswer();
        device.launch();
        device.logIn("03001234567", "1234");
        Database db = new Database(device.app);
        db.open();
        List<SurveyQuestion> questions = db.getSurveyQuestions("1");
        db.close();
        assertEquals(2, questions.size());
        assertEquals("[]", questions.get(0).getAnswer());
        assertTrue(questions.get(1).getAnswer().contains("\"AnswerId\":\"3\""));
    }

    @Test
    public void theDailySyncRunsAgainOnlyAfterADay() {
        Device device = new Device();
        device.launch();
        device.logIn("03001234567", "1234");
        Database db = new Database(device.app);
        db.open();
        db.dumpCallRemarks();
        // A second launch right after login does not refill the emptied table.
        device.launch();
        assertTrue(db.getCallRemarkData().isEmpty());

        SharedPreferences settings = device.app.getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
        // 25 × 3600 × 1000 = 90,000,000 ms, an hour more than a day.
        long dayAgo = System.currentTimeMillis() - 25 * 3600 * 1000L;
        // The time is written in the same pattern and key the app keeps. commit writes it
        // synchronously, so the next launch sees it.
        settings.edit().putString("historyOfUpdateFull", new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new java.util.Date(dayAgo))).commit();
        device.launch();
        assertFalse(db.getCallRemarkData().isEmpty());
        db.close();
    }
}
