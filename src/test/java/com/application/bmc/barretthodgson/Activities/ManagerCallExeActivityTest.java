/*
 * Drives the manager call screen end to end: each test builds a fresh Device, logs in, and reaches
 * the screen through its option-menu item in open. The activities, pick and send helpers all read
 * device.current, so open must run first. send picks an activity, types the note, taps send and
 * then confirms the dialog with its positive button. The first test checks both the upload the
 * server received and the row stored locally for today. The second test checks that a second leave
 * on one day is refused before anything more reaches the server.
 */
package com.application.bmc.barretthodgson.Activities;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.application.bmc.barretthodgson.AppTestRunner;
import com.application.bmc.barretthodgson.Device;
import com.application.bmc.barretthodgson.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ManagerCallExeActivityTest {
    @Test
    public void aContactPointIsUploadedAndStored() {
        Device device = open();
        assertTrue(device.visibleTexts().contains("Ali Khan"));
        // Position 0 is the "Select Activity" prompt. pick looks names up with indexOf on this
        // list, so "Leave" resolves to position 2.
        assertEquals(List.of("Select Activity", "Contact point", "Leave", "Office Work", "Distributor Visit"), activities(device));
        send(device, "Contact point", "Met the chemist");
        assertEquals("Activity Saved Successfully", ShadowToast.getTextOfLatestToast());
        JsonArray received = device.server.contactPoints();
        assertEquals(1, received.size());
        JsonObject cp = received.get(0).getAsJsonObject();
        assertEquals("1001", cp.get("EmpId").getAsString());
        // The contact point goes out with ActivityId "-1", the same value the local row is read
        // back with below.
        assertEquals("-1", cp.get("ActivityId").getAsString());
        assertEquals("Met the chemist", cp.get("Remarks").getAsString());
        assertEquals(String.valueOf(Device.LATITUDE), cp.get("Latitude").getAsString());
        Database db = new Database(device.app);
        db.open();
        // Calendar.MONTH counts from 0, hence the +1 passed as the month (March is 2, so 3 is
        // passed).
        java.util.Calendar now = java.util.Calendar.getInstance();
        assertEquals(-1, db.checkManagerCallForToday(1001, now.get(java.util.Calendar.DAY_OF_MONTH),
                now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.YEAR)).get(0).getActivityId());
        db.close();
    }

    @Test
    public void aSecondLeaveOnTheSameDayIsRefused() {
        Device device = open();
        send(device, "Leave", "");
        assertEquals("Activity Saved Successfully", ShadowToast.getTextOfLatestToast());
        // The second attempt taps send without confirming any dialog, because the test expects the
        // refusal toast from the tap itself.
        pick(device, "Leave");
        device.tap(R.id.sendbutton);
        assertEquals("Already Marked Leave", ShadowToast.getTextOfLatestToast());
        // Only the first leave reached the server.
        assertEquals(1, device.server.contactPoints().size());
    }

    private static Device open() {
        Device device = new Device();
        device.launch();
        device.logIn("03001234567", "1234");
        // clickMenuItem on the shadow fires the option-menu handler without drawing a menu; settle
        // then follows the activity it starts.
        shadowOf(device.current).clickMenuItem(R.id.contactpoint);
        device.settle();
        assertTrue(device.current instanceof ManagerCallExeActivity);
        return device;
    }

    private static List<String> activities(Device device) {
        Spinner spinner = device.current.findViewById(R.id.activities);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) names.add(spinner.getItemAtPosition(i).toString());
        return names;
    }

    private static void pick(Device device, String activity) {
        ((Spinner) device.current.findViewById(R.id.activities)).setSelection(activities(device).indexOf(activity));
        // settle runs the main looper so the spinner's selection callback runs before the next
        // step.
        device.settle();
    }

    private static void send(Device device, String activity, String notes) {
        pick(device, activity);
        device.type(R.id.note, notes);
        device.tap(R.id.sendbutton);
        device.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
    }
}
