/*
 * Drives the attendance screen end to end on a simulated device. A logged-in user opens it from
 * the day view's menu, picks a type on the spinner, writes a description and taps Send, then
 * answers the dialog that follows: the positive button sends at once, the negative one keeps the
 * entry for later. Either way the entry needs a location fix, which the helpers inject through the
 * shadow LocationManager once the main looper has idled. Each test then checks the toast, the
 * records the server received, and the rows read back from the local Database in the order they
 * were saved.
 */
package com.application.bmc.barretthodgson.Activities.Attendance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.Spinner;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.DayView.DayViewActivity;
import com.application.bmc.barretthodgson.Activities.DocLoctionReset.DocLocationResetActivity;
import com.application.bmc.barretthodgson.Activities.DocLoctionReset.SavedDocLocReset;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.ExePlannedActivity;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.Activities.NewDoctors.SavedNewDoctors;
import com.application.bmc.barretthodgson.Activities.SampleDetails;
import com.application.bmc.barretthodgson.Activities.SavedCalls.SavedCalls;
import com.application.bmc.barretthodgson.Activities.SurveyForm.SavedSurvey.SavedSurveyActivity;
import com.application.bmc.barretthodgson.Activities.SurveyForm.SurveyActivity;
import com.application.bmc.barretthodgson.Activities.Videos_eDetailing.VideosListActivity;
import com.application.bmc.barretthodgson.AppTestRunner;
import com.application.bmc.barretthodgson.Device;
import com.application.bmc.barretthodgson.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The type constants are spinner positions; position 0 is the empty choice, which must be refused
 * before any dialog opens.
 */
@RunWith(AppTestRunner.class)
public class AttendanceTest {
    // spinner positions of the synced attendance types
    static final int DAY_START = 1, DAY_END = 2, LEAVE = 3, MEETING = 4;

    /** From the day view's menu item "Attendance". */
    public static Activity openAttendance(Device device) {
        // The menu item is clicked straight on the current activity's shadow, and settle() returns
        // whatever activity is current afterwards, so a caller can check that it is
        // AttendanceActivity.
        shadowOf(device.current).clickMenuItem(R.id.att1);
        return device.settle();
    }

    /**
     * Launch, log-in and the attendance screen in one step, for tests that need nothing else
     * before the form.
     */
    public static Device loggedInAttendance() {
        Device device = new Device();
        device.launch();
        device.logIn("03001234567", "1234");
        openAttendance(device);
        return device;
    }

    /** Picks the type, writes the description and taps Send. */
    private static void fill(Device device, int type, String description) {
        ((Spinner) device.current.findViewById(R.id.type)).setSelection(type);
        device.type(R.id.desc, description);
        // Send opens the dialog that callers answer next, unless a check fails first (no type, or
        // location services off).
        device.tap(R.id.sendbutton);
    }

    /**
     * An empty description is accepted; the positive button sends at once.
     */
    private static void sendNow(Device device, int type) {
        fill(device, type, "");
        device.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Answers the send dialog with the button, then the GPS gets a fix at that latitude. */
    private static void answerThenGpsFix(Device device, int button, double latitude) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the answer is handled: the GPS listener is registered
        fix(device, LocationManager.GPS_PROVIDER, latitude);
    }

    /** The provider gets a fix at that latitude. */
    private static void fix(Device device, String provider, double latitude) {
        // Accuracy and both clock stamps are set so the injected fix reads as a current reading;
        // only the latitude varies between tests, while the longitude stays Device.LONGITUDE.
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        fix.setLongitude(Device.LONGITUDE);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // simulateLocation hands the fix to the listeners registered for that provider, and
        // settle() lets the screen react to it.
        shadowOf((LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        device.settle();
    }

    /**
     * A fresh Database is opened and closed on each call, so repeated calls see the rows as they
     * are at that moment.
     */
    private static List<Att_Model> stored(Device device) {
        Database db = new Database(device.app);
        db.open();
        List<Att_Model> all = db.getAllAtt();
        db.close();
        return all;
    }

    @Test
    public void attendanceMarkedFromTheDayViewReachesTheServer() {
        Device device = new Device();
        device.launch();
        device.logIn("03001234567", "1234");
        // The menu is inflated and prepared by hand to check that the attendance item is visible
        // before it is clicked.
        RoboMenu menu = new RoboMenu(device.current);
        device.current.getMenuInflater().inflate(R.menu.my, menu);
        device.current.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.att1).isVisible());
        assertTrue(openAttendance(device) instanceof AttendanceActivity);

        fill(device, DAY_START, "Reached office");
        device.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(device.current instanceof DayViewActivity);
        // The first record the server got: ID 1 goes with the Day Start type picked at spinner
        // position 1, and 1001 is the employee id in effect for this login.
        JsonObject sent = device.server.attendance().get(0).getAsJsonObject();
        assertEquals("1", sent.get("ID").getAsString());
        assertEquals("1001", sent.get("empid").getAsString());
        // The latitude sent is Device.LATITUDE, which this test never injects, so a fix must
        // already be known when Send is tapped.
        assertEquals(String.valueOf(Device.LATITUDE), sent.get("lat").getAsString());
        assertEquals("Reached office", sent.get("description").getAsString());
        // The local row is marked Executed once the server accepts it, and its type is kept as the
        // label rather than the spinner position.
        assertEquals("Executed", stored(device).get(0).status);
        assertEquals("Day Start", stored(device).get(0).type);
    }

    @Test
    public void eachRefusalOfTheServerShowsItsOwnMessage() {
        Device device = loggedInAttendance();
        sendNow(device, LEAVE);
        openAttendance(device);
        // A leave already marked for this employee makes a later Day Start fail with its own
        // message.
        sendNow(device, DAY_START);
        assertEquals("Already leave marked", ShadowToast.getTextOfLatestToast());

        SharedPreferences prefs = device.app.getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
        prefs.edit().putString("empid", "1003").commit(); // another representative on this phone
        // The first Meeting for 1003 is accepted; the second is refused as a duplicate.
        sendNow(device, MEETING);
        openAttendance(device);
        sendNow(device, MEETING);
        assertEquals("Already Meeting AttendanceActivity marked", ShadowToast.getTextOfLatestToast());
        prefs.edit().putString("empid", "1002").commit(); // an inactive one
        sendNow(device, DAY_START);
        assertEquals("Unable to save this AttendanceActivity type", ShadowToast.getTextOfLatestToast());
        prefs.edit().putString("empid", "9999").commit(); // one the server does not know
        sendNow(device, DAY_START);
        // An id the server does not know gets yet another message, pinned here by its exact text.
        assertEquals("Meeting AttendanceActivity marked", ShadowToast.getTextOfLatestToast());
        // Only the accepted leave and the first meeting leave a local row; refused sends store
        // nothing.
        assertEquals(2, stored(device).size());
    }

    @Test
    public void aMissingTypeAndLocationOffAreToldBeforeSending() {
        Device device = loggedInAttendance();
        // Position 0 is refused with a toast before any dialog opens.
        fill(device, 0, "");
        assertEquals("Provide AttendanceActivity Type", ShadowToast.getTextOfLatestToast());

        // Turning off just the network provider is enough for Send to show the Location Services
        // Not Active dialog instead of the send dialog.
        shadowOf((LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        fill(device, DAY_START, "");
        assertTrue(device.visibleTexts().contains("Location Services Not Active"));
        device.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        // That dialog's positive button opens the platform's location settings, which is the first
        // intent recorded in device.outside.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, device.outside.get(0).getAction());
        // Neither attempt reached the server.
        assertEquals(0, device.server.attendance().size());
    }

    @Test
    public void savedForLaterUnreachableOrOfflineItIsStoredUnexecutedWithTheLocation() {
        Device device = loggedInAttendance();
        fill(device, DAY_START, "later");
        // The negative answer saves the entry for later, and the GPS fix at 24.9 is the one stored
        // with it.
        answerThenGpsFix(device, DialogInterface.BUTTON_NEGATIVE, 24.9);
        assertEquals("This Saved in your Local Database", ShadowToast.getTextOfLatestToast());
        assertTrue(device.current instanceof DayViewActivity);

        // With the server stopped, a send-now attempt falls back to the local database and shows
        // its own toast.
        device.server.stop();
        openAttendance(device);
        sendNow(device, MEETING);
        assertEquals("Unable to Connect to Server.  This Saved in your Local Database", ShadowToast.getTextOfLatestToast());
        openAttendance(device);
        // With no active network, even the positive answer stores the entry locally instead of
        // sending it.
        shadowOf((ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fill(device, DAY_END, "offline");
        answerThenGpsFix(device, DialogInterface.BUTTON_POSITIVE, 24.95);
        List<Att_Model> all = stored(device);
        // All three rows stay UnExecuted, and each keeps the latitude known when it was saved:
        // 24.9, 24.9, then 24.95.
        assertEquals("UnExecuted", all.get(0).status);
        assertEquals("24.9", all.get(0).lat);
        assertEquals("Meeting", all.get(1).type);
        assertEquals("UnExecuted", all.get(1).status);
        assertEquals("24.9", all.get(1).lat); // the newest fix
        assertEquals("Day End", all.get(2).type);
        assertEquals("UnExecuted", all.get(2).status);
        assertEquals("24.95", all.get(2).lat);
    }

    @Test
    public void aFixThatComesLaterIsWaitedForAndTheWaitCanBeCancelled() {
        Device device = new Device();
        device.launch();
        device.logIn("03001234567", "1234");
        // With the default fix removed, the screen opens with no location known; the GPS fix at
        // 24.8 arrives afterwards and is enough for the send to go through at once.
        device.removeLocationFix();
        openAttendance(device);
        fix(device, LocationManager.GPS_PROVIDER, 24.8);
        sendNow(device, DAY_START);
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());

        openAttendance(device);
        LocationManager locationManager = (LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE);
        fill(device, DAY_END, "network only");
        // GPS is turned off after Send but before the answer, yet the network fix at 24.85 is
        // still picked up and stored as the second row.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false); // while the dialog asks
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fix(device, LocationManager.NETWORK_PROVIDER, 24.85);
        assertEquals("24.85", stored(device).get(1).lat);

        // GPS is back on but no fix is ever injected, so the waiting dialog stays up until back
        // dismisses it.
        device.removeLocationFix();
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        openAttendance(device);
        fill(device, LEAVE, "no fix indoors");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Backing out of the waiting dialog cancels the save: a toast explains why, and the row
        // count stays at 2.
        ShadowDialog.getLatestDialog().onBackPressed();
        device.settle();
        assertEquals("Couldn't get the location. Make sure location is enabled on the device", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored(device).size());
    }

    @Test
    public void aSavedAttendanceIsResentOnce() {
        Device device = loggedInAttendance();
        Database db = new Database(device.app);
        db.open();
        // The row is built as an unsent Day Start, stamped with the current time in MM/dd/yyyy
        // HH:mm:ss form.
        db.addAtt(new Att_Model("1001", "Day Start", "1", new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new java.util.Date()),
                "UnExecuted", "24.9", "67.0", "kept offline"));
        db.close();
        device.menu("Saved Data");
        // The leading and trailing spaces are part of the dialog label and must match.
        device.chooseInDialog(" Saved AttendanceActivity ");
        assertTrue(device.current instanceof Att_SavedData);

        // The first row is tapped and confirmed twice; the assertions below show that the second
        // attempt sends nothing.
        for (int i = 0; i < 2; i++) {
            ListView list = device.current.findViewById(R.id.list);
            list.performItemClick(list.getChildAt(0), 0, 0);
            device.settle();
            device.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals("Already Saved", ShadowToast.getTextOfLatestToast());
        // One record reaches the server, and the row's status turns Executed both in the database
        // and in the visible list.
        assertEquals(1, device.server.attendance().size());
        assertEquals("kept offline", device.server.attendance().get(0).getAsJsonObject().get("description").getAsString());
        assertEquals("Executed", stored(device).get(0).status);
        assertTrue(device.visibleTexts().contains("Status : Executed"));
    }

    @Test
    public void theAttendanceMenusOpenTheirScreens() {
        // Titles that start with a space are entries of the Saved Data dialog; the others are menu
        // items of the attendance screen.
        Object[][] entries = {{"Day View", DayViewActivity.class}, {"Unplanned Call", ExePlannedActivity.class},
                {"Sample Details", SampleDetails.class}, {"New Doctor", SavedNewDoctors.class},
                {"Location Reset", DocLocationResetActivity.class}, {"Survey", SurveyActivity.class},
                {"Videos", VideosListActivity.class}, {" Saved Calls ", SavedCalls.class},
                {" Saved Doctor Location ", SavedDocLocReset.class}, {" Saved Survey", SavedSurveyActivity.class}};
        Device device = loggedInAttendance();
        for (Object[] entry : entries) {
            // Each pass relaunches and reopens attendance, so every entry is tried from the
            // attendance screen.
            device.launch();
            openAttendance(device);
            String title = (String) entry[0];
            if (title.startsWith(" ")) {
                device.menu("Saved Data");
                device.chooseInDialog(title);
            } else {
                device.menu(title);
            }
            // The title is the assertion message, so a failure names the entry that went to the
            // wrong screen.
            assertEquals(title, entry[1], device.current.getClass());
        }
        device.launch();
        openAttendance(device);
        device.menu("Saved Data");
        device.chooseInDialog(" Saved AttendanceActivity ");
        // The saved-attendance screen's own menu leads back to the attendance form.
        device.menu("Attendance");
        assertTrue(device.current instanceof AttendanceActivity);
    }
}
