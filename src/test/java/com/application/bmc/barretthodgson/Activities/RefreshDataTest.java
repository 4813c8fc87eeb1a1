/*
 * The Refresh Data menu item downloads the server data again. The first test empties three tables
 * after login so that any rows present afterwards came from the refresh. It also checks the quiz
 * parsing: a blank Answer yields "[]" while the next question keeps its answers. The second test
 * stops the server and expects an error toast with the day view still shown.
 */
package com.application.bmc.barretthodgson.Activities;

import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.SurveyQuestion;
import com.application.bmc.barretthodgson.AppTestRunner;
import com.application.bmc.barretthodgson.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class RefreshDataTest {
    @Test
    public void refreshDataFromTheMenuDownloadsTheDataAgain() throws Exception {
        // The device is built before launch so its server already serves the altered quiz data.
        Device device = SplashTest.deviceWithABlankFirstQuizAnswer();
        device.launch();
        device.logIn("03001234567", "1234");
        Database db = new Database(device.app);
        db.open();
        db.dumpCallRemarks();
        db.dumpSurveyForm();
        db.dumpSurveyQuestion();
        device.menu("Refresh Data");
        assertEquals("Data Refreshed !", ShadowToast.getTextOfLatestToast());
        assertFalse(db.getCallRemarkData().isEmpty());
        // The first quiz question's blank Answer leaves it without answers; the next one keeps its own.
        List<SurveyQuestion> questions = db.getSurveyQuestions("1");
        assertEquals(2, questions.size());
        assertEquals("[]", questions.get(0).getAnswer());
        assertTrue(questions.get(1).getAnswer().contains("\"AnswerId\":\"3\""));
        db.close();
    }

    @Test
    public void aServerThatDoesNotAnswerIsToldToTheUser() {
        Device device = new Device();
        device.launch();
        device.logIn("03001234567", "1234");
        // Stopping the server before the menu tap makes the refresh request fail.
        device.server.stop();
        device.menu("Refresh Data");
        assertEquals("Error Getting Data From Server", ShadowToast.getTextOfLatestToast());
        assertTrue(device.current instanceof com.application.bmc.barretthodgson.Activities.DayView.DayViewActivity);
    }
}
