/*
 * Drives the doctor location reset screen under Robolectric. Each test logs in through Device,
 * opens "Location Reset", picks a doctor, visit shift and note, and taps send. It then checks the
 * latest toast, the resets recorded by device.server, and the saved list reached through "Saved
 * Data". The helpers read views from whatever screen device.current holds, so they must run in the
 * order the tests use. The cases are a reset that is sent, one made offline and sent later from
 * the saved list, and ones stopped by a stopped server or by a missing location fix.
 */
package com.application.bmc.barretthodgson.Activities.DocLoctionReset;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.Spinner;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.AppTestRunner;
import com.application.bmc.barretthodgson.Device;
import com.application.bmc.barretthodgson.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class DocLocationResetTest {

    /** Logs in and opens "Location Reset". */
    private static Device locationReset() {
        Device device = new Device();
        device.launch();
        device.logIn("03001234567", "1234");
        // Returns the device positioned on the reset screen, so pickDrAhmedRaza can find the doc
        // spinner on device.current.
        device.menu("Location Reset");
        return device;
    }

    /** Picks Dr Ahmed Raza with his evening (visit-shift) address and adds a note. */
    private static void pickDrAhmedRaza(Device device) {
        Spinner doc = device.current.findViewById(R.id.doc);
        for (int i = 0; i < doc.getCount(); i++) {
            // The loop has no break, so if several entries start with the name, the last of them
            // stays selected.
            if (String.valueOf(doc.getItemAtPosition(i)).startsWith("Dr Ahmed Raza")) doc.setSelection(i);
        }
        // Settles the doctor selection before the shift is set. Shift position 2 is the value the
        // first test expects to arrive as visitShift "2", with the evening address.
        device.settle();
        ((Spinner) device.current.findViewById(R.id.visitshift)).setSelection(2);
        device.type(R.id.note, "Moved to evening clinic");
    }

    private static void savedLocations(Device device) {
        device.menu("Saved Data");
        // The label is matched with its leading and trailing spaces.
        device.chooseInDialog(" Saved Doctor Location ");
    }

    private static void tapRow(Device device) {
        ListView list = device.current.findViewById(R.id.list);
        // Clicks only the first row at position 0, so the tests that use it expect a single saved
        // entry.
        list.performItemClick(list.getChildAt(0), 0, 0);
        device.settle();
    }

    @Test
    public void theResetIsSentWithTheDevicesLocationAndListedAsExecuted() {
        Device device = locationReset();
        pickDrAhmedRaza(device);
        device.tap(R.id.sendbutton);
        assertEquals("Location Saved Successfully", ShadowToast.getTextOfLatestToast());
        // Exactly one reset reached the fake server; the same count is checked again after the
        // saved row is tapped.
        assertEquals(1, device.server.locationResets().size());
        JsonObject sent = device.server.locationResets().get(0).getAsJsonObject();
        // The recorded entry carries an _accepted flag beside the fields the app sent.
        assertTrue(sent.get("_accepted").getAsBoolean());
        assertEquals("3101", sent.get("docId").getAsString());
        assertEquals("2", sent.get("visitShift").getAsString());
        assertEquals("Evening - Private Clinic, Zamzama, Karachi", sent.get("address").getAsString());
        // Latitude and longitude arrive as strings equal to String.valueOf of the Device
        // constants.
        assertEquals(String.valueOf(Device.LATITUDE), sent.get("lat").getAsString());
        assertEquals(String.valueOf(Device.LONGITUDE), sent.get("lng").getAsString());
        assertEquals("Moved to evening clinic", sent.get("Note").getAsString());

        device.current.onBackPressed();
        device.settle();
        savedLocations(device);
        assertTrue(device.current instanceof SavedDocLocReset);
        assertTrue(device.visibleTexts().contains("Status : Executed"));
        tapRow(device);
        // Tapping an already executed row only shows this toast; the count below stays at 1, so
        // nothing is sent again.
        assertEquals("Location Already Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, device.server.locationResets().size());
    }

    @Test
    public void anOfflineResetIsKeptUnExecutedAndSentFromTheSavedList() {
        Device device = locationReset();
        pickDrAhmedRaza(device);
        ConnectivityManager cm = (ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the live NetworkInfo so it can be put back, which lets the second retry from the
        // saved list succeed.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is how the test takes the device offline before sending.
        shadowOf(cm).setActiveNetworkInfo(null);
        device.tap(R.id.sendbutton);
        assertEquals(0, device.server.locationResets().size());

        device.current.onBackPressed();
        device.settle();
        savedLocations(device);
        assertTrue(device.visibleTexts().contains("Status : UnExecuted"));
        tapRow(device);
        // The positive button retries the send while still offline, which brings up the "Internet
        // Connection Required" text.
        device.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(device.visibleTexts().contains("Internet Connection Required"));
        shadowOf(cm).setActiveNetworkInfo(online);
        tapRow(device);
        device.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Location Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, device.server.locationResets().size());
        assertTrue(device.visibleTexts().contains("Status : Executed"));
    }

    @Test
    public void aResetTheServerCannotTakeStaysUnExecutedAndNoneIsMadeWithoutALocation() {
        Device device = locationReset();
        pickDrAhmedRaza(device);
        // With the server stopped, the send fails and the reset is kept locally as UnExecuted.
        device.server.stop();
        device.tap(R.id.sendbutton);
        assertEquals("Error Sending Location, saved as UnExecuted", ShadowToast.getTextOfLatestToast());
        pickDrAhmedRaza(device);
        // With the fix removed, the second attempt is refused before anything is stored.
        device.removeLocationFix();
        device.tap(R.id.sendbutton);
        assertEquals("Location not found, please try again", ShadowToast.getTextOfLatestToast());
        Database db = new Database(device.app);
        db.open();
        // Employee 1001 has only the single failed reset, so the attempt without a location added
        // no row.
        assertEquals(1, db.getDocLocReset("1001").size());
        assertEquals("UnExecuted", db.getDocLocReset("1001").get(0).Status);
        db.close();
    }
}
