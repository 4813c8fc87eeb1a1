/*
 * Exercises the call screen, reached from the "Unplanned Call" menu or from a day view row. The
 * helpers pick a single doctor or a group, fill the spinners and sample quantity, and send through
 * the map dialog's yes button and then the final positive button. The tests then read the newest
 * call recorded by device.server (lastCall) or stored in Database for employee 1001
 * (lastStoredCall). Other tests cover the checks made before a send, a missing fix, offline
 * storage, server refusals, photo capture with compression, the removal of location listeners when
 * the screen is left, and reporting of a mock fix and mock-location apps.
 */
package com.application.bmc.barretthodgson.Activities.ExePlannedCalls;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.bmc.barretthodgson.AppTestRunner;
import com.application.bmc.barretthodgson.Device;
import com.application.bmc.barretthodgson.R;
import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.DayView.DayViewActivity;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.CallJsonToSend;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class CallExecutionTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own Device,
     * server and list of outside intents.
     */
    private final Device device = new Device();

    /** Logs in and opens the call screen from the day view's menu. */
    private void openUnplannedCall() {
        device.launch();
        device.logIn("03001234567", "1234");
        device.menu("Unplanned Call");
    }

    private void choose(int spinner, int position) {
        ((Spinner) device.current.findViewById(spinner)).setSelection(position);
        // Settles the selection so any views that depend on it are updated before the next step.
        device.settle();
    }

    private void pickDoctor(String label) {
        device.tap(R.id.doc);
        // Labels take the form "name-id"; the id after the dash is what the server later receives
        // as docDetail.
        device.chooseInDialog(label);
    }

    /** Group meeting, with the doctors ticked in the multi-check dialog. */
    private void pickGroup(String... names) {
        device.tap(R.id.group);
        device.tap(R.id.doc_multi);
        // Finds the doctor list inside the multi-check dialog that the doc_multi tap opened.
        RecyclerView list = Device.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        for (String name : names) {
            // rowShowing throws an AssertionError if no bound row shows the name.
            Device.find(rowShowing(list, name), CheckBox.class).performClick();
        }
        device.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Times, one product and a sample of the first product. */
    private void fillCall(String sampleQuantity) {
        choose(R.id.st, 1);
        choose(R.id.et, 3);
        choose(R.id.p1, 1);
        choose(R.id.s1, 1);
        device.type(R.id.sq1, sampleQuantity);
    }

    /** Send, confirm the location on the map, and confirm the execution. */
    private void send() {
        device.tap(R.id.sendbutton);
        // The yes button of the map dialog confirms the location. Settling lets the execution
        // confirmation appear before its positive button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        device.settle();
        device.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    private JsonObject lastCall() {
        JsonArray calls = device.server.calls();
        // Takes the newest recorded call; with none recorded, index -1 makes the get throw.
        return calls.get(calls.size() - 1).getAsJsonObject();
    }

    private CallJsonToSend lastStoredCall() {
        Database db = new Database(device.app);
        db.open();
        List<CallJsonToSend> calls = db.getAllCallsObjectForCache("1001");
        db.close();
        // Takes the last row the database returns for employee 1001 as the newest stored call.
        return calls.get(calls.size() - 1);
    }

    /**
     * Searches the view tree depth-first and returns true on the first TextView whose text
     * contains the substring.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only child views currently attached to the RecyclerView are searched, so rows that
            // are not laid out cannot be found.
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("No row " + text);
    }

    @Test
    public void anUnplannedCallIsUploadedAfterTheMapConfirmation() {
        openUnplannedCall();
        pickDoctor("Dr Ahmed Raza-2001");
        // Picking this doctor shows his stored remarks; the test then switches to another doctor
        // before filling the call.
        assertTrue(device.visibleTexts().contains("Remarks : Asked for trial data"));
        pickDoctor("Dr Ayesha Siddiqui-2004");
        fillCall("2");
        choose(R.id.gift, 1);
        device.type(R.id.giftQuantity, "1");
        send();
        JsonObject call = lastCall();
        assertEquals("CallSaved", call.get("_reply").getAsString());
        // The single doctor's id comes from the "-2004" part of the picked label.
        assertEquals("2004", call.get("docDetail").getAsString());
        assertEquals("2", call.get("quantity1").getAsString());
        assertEquals("1", call.get("giftQuantity").getAsString());
        assertEquals(String.valueOf(Device.LATITUDE), call.get("latitude").getAsString());
        assertEquals("Call Saved Successfully", ShadowToast.getTextOfLatestToast());
        // After a successful upload, the locally stored copy is marked Executed.
        assertEquals("Executed", lastStoredCall().get_issend());
        assertTrue(device.current instanceof DayViewActivity);
    }

    @Test
    public void aGroupCallNamesEveryChosenDoctor() {
        openUnplannedCall();
        pickGroup("Dr Ayesha Siddiqui", "Dr Usman Tariq");
        fillCall("1");
        send();
        JsonObject call = lastCall();
        assertEquals("CallSaved", call.get("_reply").getAsString());
        // The group's doctor ids arrive comma-joined in the order they were ticked: 2004, then
        // 2005.
        assertEquals("2004,2005", call.get("docDetail").getAsString());
        // A group meeting is sent with meetingType "1".
        assertEquals("1", call.get("meetingType").getAsString());
        assertTrue(device.current instanceof DayViewActivity);
    }

    @Test
    public void aPlannedCallReadsAsExecutedInTheDayView() {
        device.launch();
        device.logIn("03001234567", "1234");
        device.menu("Unplanned Call"); // a group call begun and left
        device.tap(R.id.group);
        device.current.onBackPressed();
        device.settle();
        // Clicking the planned doctor's row in the day view opens the call screen for that planned
        // call.
        rowShowing((RecyclerView) device.current.findViewById(R.id.list), "Dr Ahmed Raza").performClick();
        device.settle();
        assertTrue(device.visibleTexts().contains("Dr Ahmed Raza-2001"));
        device.tap(R.id.sendbutton);
        device.tapDialogButton(DialogInterface.BUTTON_POSITIVE); // Sample Alert: go on without samples
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        device.settle();
        device.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        JsonObject call = lastCall();
        assertEquals("CallSaved", call.get("_reply").getAsString());
        // For a planned call, isPlanned carries the value "7003" and not a boolean.
        assertEquals("7003", call.get("isPlanned").getAsString());
        assertEquals("2001", call.get("docDetail").getAsString());
        // Back in the day view, the row for the planned doctor now reads as executed.
        assertTrue(shows(rowShowing((RecyclerView) device.current.findViewById(R.id.list), "Dr Ahmed Raza"),
                "Status : Executed"));
    }

    @Test
    public void withoutInternetTheCallIsSavedForLaterWithItsLocation() {
        openUnplannedCall();
        pickGroup("Dr Ayesha Siddiqui", "Dr Usman Tariq");
        fillCall("2");
        // Takes the device offline, so send() stores the call without uploading it.
        shadowOf((ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        send();
        assertEquals("The Calls is Saved in your Local Database", ShadowToast.getTextOfLatestToast());
        assertEquals(0, device.server.calls().size());
        CallJsonToSend stored = lastStoredCall();
        assertEquals("UnExecuted", stored.get_issend());
        assertEquals("2004,2005", stored.getDocDetail());
        // The location is read through Gson's JSON tree of the stored object, under the field name
        // latitude.
        assertEquals(String.valueOf(Device.LATITUDE), new Gson().toJsonTree(stored).getAsJsonObject().get("latitude").getAsString());
        assertTrue(device.current instanceof DayViewActivity);
    }

    @Test
    public void aPhotoFromTheCameraIsCompressedAndSentWithTheCall() throws Exception {
        openUnplannedCall();
        RecyclerView strip = (RecyclerView) device.current.findViewById(R.id.recycler_views);
        // The first tile of the image strip opens the dialog that offers the camera.
        strip.getChildAt(0).performClick();
        device.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_suggestion_dialog_ib_camera).performClick();
        device.settle();
        // The camera request is the newest intent the app sent outside.
        Intent camera = device.outside.get(device.outside.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app's output URI names the file in the public Pictures folder. The test writes a
        // 2000 by 1500 JPEG there, as a camera would.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                output.getLastPathSegment());
        ImageIO.write(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Returning RESULT_OK makes the app pick up and process the file.
        shadowOf(device.current).receiveResult(camera, Activity.RESULT_OK, null);
        device.settle();
        // The strip now holds the photo and the "+" tile.
        assertEquals(2, strip.getAdapter().getItemCount());
        assertTrue(ImageIO.read(photo).getWidth() < 2000); // compressed in place
        strip.getChildAt(1).performClick(); // the "+" again
        device.settle();
        // With one photo added, the "+" tile refuses another one.
        assertEquals("You Can't Add more Images", ShadowToast.getTextOfLatestToast());
        pickDoctor("Dr Ayesha Siddiqui-2004");
        fillCall("2");
        send();
        // The photo's file name appears in the uploaded imageStatusList string.
        assertTrue(lastCall().get("imageStatusList").getAsString().contains(photo.getName()));
    }

    @Test
    public void withoutAFileForThePhotoTheCameraIsNotStarted() throws Exception {
        openUnplannedCall();
        // Number of outside intents before the attempt; it must be unchanged at the end.
        int asked = device.outside.size();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        Files.delete(pictures.toPath());
        Files.createSymbolicLink(pictures.toPath(), Paths.get("/proc")); // a folder that takes no file
        // The clicks run inside try so that the finally block always puts Pictures back as a real
        // directory for the rest of the run.
        try {
            ((RecyclerView) device.current.findViewById(R.id.recycler_views)).getChildAt(0).performClick();
            device.settle();
            ShadowDialog.getLatestDialog().findViewById(R.id.add_suggestion_dialog_ib_camera).performClick();
            device.settle();
        } finally {
            Files.delete(pictures.toPath());
            Files.createDirectory(pictures.toPath());
        }
        assertEquals(asked, device.outside.size());
    }

    @Test
    public void leavingTheCallScreenEndsItsLocationUpdates() {
        LocationManager locations = (LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE);
        device.launch();
        device.logIn("03001234567", "1234");
        // Baseline number of location listeners after login, before the call screen registers its
        // own.
        int listening = shadowOf(locations).getLocationUpdateListeners().size();
        device.menu("Unplanned Call");
        assertTrue(shadowOf(locations).getLocationUpdateListeners().size() > listening);
        device.current.onBackPressed();
        device.settle();
        // Leaving the screen brings the count back to the baseline, so all of its listeners were
        // removed.
        assertEquals(listening, shadowOf(locations).getLocationUpdateListeners().size());
    }

    @Test
    public void theChecksOfTheCallStopItWithTheirMessage() {
        openUnplannedCall();
        choose(R.id.st, 1);
        choose(R.id.et, 3);
        device.tap(R.id.sendbutton);
        // With no doctor chosen, the doctor check fires first.
        assertEquals("Select Doctor to proceed call", ShadowToast.getTextOfLatestToast());
        pickDoctor("Dr Ayesha Siddiqui-2004");
        device.tap(R.id.sendbutton);
        // With a doctor but no product, the product check fires next.
        assertEquals("Please provide any 1 product", ShadowToast.getTextOfLatestToast());
        fillCall("500");
        device.tap(R.id.sendbutton);
        // A sample quantity of 500 fails the sample check for product 1.
        assertEquals("Product 1 : Insufficient Sample Quantity", ShadowToast.getTextOfLatestToast());
        device.tap(R.id.group);
        // In group mode with no doctors ticked, the doctor check fires again. The final assertion
        // shows that none of these attempts reached the server.
        device.tap(R.id.sendbutton);
        assertEquals("Select Doctor to proceed call", ShadowToast.getTextOfLatestToast());
        assertEquals(0, device.server.calls().size());
    }

    @Test
    public void withoutALocationFixTheCallIsNotSent() {
        device.launch();
        device.logIn("03001234567", "1234");
        // The fix is removed before the screen opens, so the call screen never has a location.
        device.removeLocationFix();
        device.menu("Unplanned Call");
        pickDoctor("Dr Ayesha Siddiqui-2004");
        fillCall("2");
        device.tap(R.id.sendbutton);
        assertEquals("Couldn't get the location. Make sure location is enabled on the device",
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, device.server.calls().size());
    }

    @Test
    public void theServersRefusalsAreShown() {
        openUnplannedCall();
        pickDoctor("Dr Ahmed Raza-2001"); // planned for today
        fillCall("2");
        send();
        assertEquals("Call with Selected Doctor Already Planned", ShadowToast.getTextOfLatestToast());
        // An old version name makes the server refuse the call; the refusal text is shown on
        // screen and not as a toast.
        shadowOf(device.app.getPackageManager()).getInternalMutablePackageInfo(device.app.getPackageName()).versionName = "0.9";
        send();
        assertTrue(device.visibleTexts().toString().contains("Application Version Not Allowed"));
        shadowOf(device.app.getPackageManager()).getInternalMutablePackageInfo(device.app.getPackageName()).versionName = "1.0";
        // A local predays of 10 lets the app accept a call date 5 days back.
        device.app.getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE).edit().putInt("predays", 10).commit();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -5); // allowed here, not by the server (3 days)
        // The date is typed in M/d/yyyy form.
        device.type(R.id.dcrdt, new SimpleDateFormat("M/d/yyyy").format(day.getTime()));
        send();
        assertEquals("Call with Selected Doctor cannot be done previous days not allowed", ShadowToast.getTextOfLatestToast());
        // All three sends reached the server, and replies() lists its replies in order.
        assertEquals("[Planned, Application version not allowed to excute the calls, PreeDays]", replies());
        // After refusals the app stays on the call screen.
        assertTrue(device.current instanceof ExePlannedActivity);
    }

    @Test
    public void aMockFixAndTheAppsThatFakeLocationsAreReportedWithTheCall() {
        for (String name : new String[]{"com.example.fakegps", "com.google.android.apps.maps"}) { // the second is allowed
            PackageInfo app = new PackageInfo();
            app.packageName = name;
            // Each installed package declares ACCESS_MOCK_LOCATION, so both are candidates for the
            // package report.
            app.requestedPermissions = new String[]{"android.permission.ACCESS_MOCK_LOCATION"};
            shadowOf(device.app.getPackageManager()).installPackage(app);
        }
        openUnplannedCall();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Device.LATITUDE);
        fix.setLongitude(Device.LONGITUDE);
        // Marks the simulated GPS fix as a mock, which the app reports as mockLocationEnabled
        // "true".
        fix.setMock(true);
        shadowOf((LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        pickDoctor("Dr Ayesha Siddiqui-2004");
        fillCall("2");
        send();
        JsonObject call = lastCall();
        assertEquals("true", call.get("mockLocationEnabled").getAsString());
        assertTrue(call.get("runningApplicationPackages").getAsString().contains("com.example.fakegps"));
        assertFalse(call.get("runningApplicationPackages").getAsString().contains("com.google.android.apps.maps"));
    }

    private String replies() {
        // Joins the _reply of each recorded call in a bracketed, comma-separated form, for example
        // "[Planned, PreeDays]".
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < device.server.calls().size(); i++) {
            all.append(i == 0 ? "[" : ", ").append(device.server.calls().get(i).getAsJsonObject().get("_reply").getAsString());
        }
        return all.append("]").toString();
    }
}
