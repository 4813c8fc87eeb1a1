/*
 * Tests the login screen. The cases are a successful login with its sync into shared preferences
 * and Database, the server's refusals, the form's own checks, and the handling of a missing
 * location fix or one that arrives later. Two further cases are the hidden settings dialog opened
 * by ten taps, and the log handed to a mail chooser after a failed login. One test changes the
 * default time zone; the @After method puts the captured zone back after every test, so later
 * tests are unaffected.
 */
package com.application.bmc.barretthodgson.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.EditText;

import com.application.bmc.barretthodgson.AppTestRunner;
import com.application.bmc.barretthodgson.Application.MainApplication;
import com.application.bmc.barretthodgson.Device;
import com.application.bmc.barretthodgson.R;
import com.application.bmc.barretthodgson.Activities.DayView.DayViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class LoginTest {
    /**
     * Captured when the test instance is built, before any test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreTheTimeZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void loggingInSyncsTheDayAndOpensTheDayView() throws Exception {
        // a time zone where it is now 3 pm, so a 12-hour login time would read twelve hours off
        int offset = ((15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) % 24 + 24) % 24;
        // Worked example: at 10 UTC the offset is 5, giving "GMT+05:00". At 20 UTC, (15 - 20) % 24
        // + 24 gives 19, and % 24 keeps 19; that is above 12, so the zone is "GMT-05:00".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
        Device device = new Device();
        Login login = (Login) device.launch();
        assertTrue(device.logIn("03001234567", "1234") instanceof DayViewActivity);
        // loginDateTime is parsed with a 24-hour HH pattern and must lie within 600000 ms, or ten
        // minutes, of now.
        long sent = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(login.loginDateTime).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - sent) < 600000);

        SharedPreferences app = device.app.getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
        // The logged-in employee's id and name come from the fake server's login data.
        assertEquals("1001", app.getString("empid", null));
        assertEquals("Ali Khan", app.getString("username", null));
        assertTrue(app.getBoolean("isLoginChecked", false));
        assertTrue(app.contains("historyOfUpdateFull"));
        assertTrue(app.getInt("giftArraySize", 0) > 0);
        assertTrue(app.getInt("AttendanceTypeCount", 0) > 0);
        // The service preferences get their own copy of the employee id.
        SharedPreferences service = device.app.getSharedPreferences(MainApplication.MyPREFERENCESappsetForICI_BmcService, Context.MODE_PRIVATE);
        assertEquals("1001", service.getString("empid", null));

        Calendar now = Calendar.getInstance();
        Database db = new Database(device.app);
        db.open();
        // Calendar months start at 0, so one is added before querying the doctors for this month
        // and year.
        assertFalse(db.getAllDoctorsOfEmployee(String.valueOf(now.get(Calendar.MONTH) + 1), String.valueOf(now.get(Calendar.YEAR))).isEmpty());
        assertFalse(db.getProductsSku("0").isEmpty());
        assertFalse(db.getCallReason().isEmpty());
        assertFalse(db.getCallRemarkData().isEmpty());
        assertFalse(db.getPackageName().isEmpty());
        db.close();
    }

    @Test
    public void eachRefusalShowsItsOwnMessage() {
        Device device = new Device();
        device.launch();
        device.logIn("03001234567", "wrong");
        // A wrong password and an inactive user each bring up their own message from the server.
        assertTrue(device.visibleTexts().contains("Invalid UserId or Password"));
        device.logIn("03007654321", "1234");
        assertTrue(device.visibleTexts().contains("UserId is not Active Contact Administrator"));
        // An old version name makes the server refuse the next login, so the screen is launched
        // again before retrying.
        shadowOf(device.app.getPackageManager()).getInternalMutablePackageInfo(device.app.getPackageName()).versionName = "0.9";
        device.launch();
        device.logIn("03001234567", "1234");
        assertTrue(device.visibleTexts().contains("Application Version Not Allowed, Kindly update your application"));
        assertTrue(device.current instanceof Login);
    }

    @Test
    public void missingFieldsAndAMissingFixAreToldBeforeAnyCall() {
        Device device = new Device();
        device.launch();
        device.logIn("", "1234");
        // The form checks come first and show as toasts, with their surrounding spaces.
        assertEquals(" Enter your Login ID ", ShadowToast.getTextOfLatestToast());
        device.logIn("03001234567", "");
        assertEquals(" Enter your Password ", ShadowToast.getTextOfLatestToast());
        device.removeLocationFix();
        device.launch();
        device.logIn("03001234567", "1234");
        // Without a fix the login stops with this toast, and the app stays on Login.
        assertEquals("Gps Location Required", ShadowToast.getTextOfLatestToast());
        assertTrue(device.current instanceof Login);
    }

    @Test
    public void aFixThatArrivesOnTheOpenScreenLetsTheUserLogIn() {
        Device device = new Device();
        device.removeLocationFix();
        device.launch();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Device.LATITUDE);
        fix.setLongitude(Device.LONGITUDE);
        // The simulated fix is stamped with the current time.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Settling delivers the fix to the open login screen before the user logs in.
        device.settle();
        assertTrue(device.logIn("03001234567", "1234") instanceof DayViewActivity);
    }

    @Test
    public void theHiddenSettingsDialogSetsTheServerAddress() {
        Device device = new Device();
        // A stored BaseUrl different from the fake server's, so the login at the end only works if
        // the dialog's URL took effect.
        device.app.getSharedPreferences(MainApplication.MyPREFERENCESappsetForICI_BmcService, Context.MODE_PRIVATE).edit()
                .putString("BaseUrl", "http://localhost:9/MobileService/").commit();
        device.launch();
        // Ten taps on tex_tap open the hidden settings dialog.
        for (int i = 0; i < 10; i++) device.current.findViewById(R.id.tex_tap).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.serviceUrl)).setText(device.server.url());
        ((EditText) dialog.findViewById(R.id.serviceTimer)).setText("30000");
        ((EditText) dialog.findViewById(R.id.pdfTimer)).setText("5");
        device.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        SharedPreferences service = device.app.getSharedPreferences(MainApplication.MyPREFERENCESappsetForICI_BmcService, Context.MODE_PRIVATE);
        // The timer is stored as an int, while pdfTimer is stored as a string.
        assertEquals(30000, service.getInt("serviceTimer", 0));
        assertEquals("5", service.getString("pdfTimer", null));
        // Saving also updates the static ExtraClass.url that the app uses for its requests.
        assertEquals(device.server.url(), ExtraClass.url);
        assertTrue(device.logIn("03001234567", "1234") instanceof DayViewActivity);
    }

    @Test
    public void afterAFailedLoginTheLogIsHandedToAMailApp() {
        Device device = new Device();
        device.launch();
        // With the server stopped the login fails, and the positive button of the following dialog
        // hands the log over.
        device.server.stop();
        device.logIn("03001234567", "1234");
        device.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The first outside intent is a chooser that wraps the ACTION_SEND intent.
        Intent chooser = device.outside.get(0);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri log = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", log.getScheme());
        // The log is shared through a content URI under the package's ".provider" authority.
        assertEquals(device.app.getPackageName() + ".provider", log.getAuthority());
        assertTrue(log.getPath().endsWith(".log"));
    }
}
