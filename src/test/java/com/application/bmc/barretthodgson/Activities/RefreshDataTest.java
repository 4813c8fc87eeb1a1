package com.application.bmc.barretthodgson.Activities;

import com.application.bmc.barretthodgson.AppTestRunner;
import com.application.bmc.barretthodgson.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class RefreshDataTest {
    @Test
    public void refreshDataFromTheMenuDownloadsTheDataAgain() {
        Device device = new Device();
        device.launch();
        device.logIn("03001234567", "1234");
        Database db = new Database(device.app);
        db.open();
        db.dumpCallRemarks();
        db.dumpSurveyForm();
        device.menu("Refresh Data");
        assertEquals("Data Refreshed !", ShadowToast.getTextOfLatestToast());
        assertFalse(db.getCallRemarkData().isEmpty());
        db.close();
    }

    @Test
    public void aServerThatDoesNotAnswerIsToldToTheUser() {
        Device device = new Device();
        device.launch();
        device.logIn("03001234567", "1234");
        device.server.stop();
        device.menu("Refresh Data");
        assertEquals("Error Getting Data From Server", ShadowToast.getTextOfLatestToast());
        assertTrue(device.current instanceof com.application.bmc.barretthodgson.Activities.DayView.DayViewActivity);
    }
}
