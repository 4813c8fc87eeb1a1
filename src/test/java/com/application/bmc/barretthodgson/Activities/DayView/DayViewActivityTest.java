/*
 * Checks the day view a logged-in user lands on. The tests cover the plan list and its four
 * counters for today, for another date and for another month, the offline cache path, the doctor
 * list with its search, map and dialer, opening a plan, the menu, logout and the exit prompt. Each
 * test logs in through loggedIn(), which idles the main looper long enough for the animated
 * counters to reach their values; pickDate does the same after a date change. Rows are read
 * through the list's adapter rather than its laid-out views, and fragments are found by type in
 * the support fragment manager.
 */
package com.application.bmc.barretthodgson.Activities.DayView;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.DocLoctionReset.DocLocationResetActivity;
import com.application.bmc.barretthodgson.Activities.DocLoctionReset.SavedDocLocReset;
import com.application.bmc.barretthodgson.Activities.DoctorListDayView.DoctorListFragment;
import com.application.bmc.barretthodgson.Activities.DoctorListDayView.DoctorListMap;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.ExePlannedActivity;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.Activities.Login;
import com.application.bmc.barretthodgson.Activities.NewDoctors.NewDoctorActivtiy;
import com.application.bmc.barretthodgson.Activities.NewDoctors.SavedNewDoctors;
import com.application.bmc.barretthodgson.Activities.SampleDetails;
import com.application.bmc.barretthodgson.Activities.SavedCalls.SavedCalls;
import com.application.bmc.barretthodgson.AppTestRunner;
import com.application.bmc.barretthodgson.Device;
import com.application.bmc.barretthodgson.Fragments.Frag_Settings;
import com.application.bmc.barretthodgson.R;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class DayViewActivityTest {

    @Test
    public void todaysPlansAreListedWithTheirCounters() {
        Device device = loggedIn();
        LocalDate today = LocalDate.now();
        List<String> texts = device.visibleTexts();
        assertTrue(texts.contains("Ali Khan"));
        assertTrue(texts.contains("03001234567"));
        assertTrue(texts.contains("Menu"));
        // The date line is month/day/year with no leading zeros, built from the same int parts the
        // screen shows.
        assertTrue(texts.contains(today.getMonthValue() + "/" + today.getDayOfMonth() + "/" + today.getYear()));
        assertEquals(List.of("Dr Ahmed Raza", "Dr Sana Malik", "Dr Bilal Hussain"), doctorsListed(device));
        // Three drafts, three plans for the three listed doctors, none executed, and six doctors
        // this month.
        assertEquals(List.of("3", "3", "0", "6"), counters(device));
    }

    @Test
    public void offlineTheViewFromCacheDialogShowsTheCachedPlans() {
        Device device = loggedIn();
        offline(device);
        // Restarting the day view while offline brings up the Internet Connection Required dialog.
        device.current.startActivity(new Intent(device.current, DayViewActivity.class));
        device.settle();
        assertTrue(device.visibleTexts().contains("Internet Connection Required"));
        // The negative answer views the cache, which holds the same three plans seen online.
        device.tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("Dr Ahmed Raza", "Dr Sana Malik", "Dr Bilal Hussain"), doctorsListed(device));
    }

    @Test
    public void theDatePickerShowsThatDatesPlans() {
        Device device = loggedIn();
        // Tomorrow has two plans, and the plans counter follows to 2.
        pickDate(device, LocalDate.now().plusDays(1));
        assertEquals(List.of("Dr Ayesha Siddiqui", "Dr Usman Tariq"), doctorsListed(device));
        assertEquals("2", counters(device).get(1));
    }

    @Test
    public void aDateInAnotherMonthLoadsThatMonthsDoctorsAndHasNoPlans() {
        Device device = loggedIn();
        // Forty days ahead always falls in another month, since no month has more than 31 days.
        LocalDate later = LocalDate.now().plusDays(40);
        pickDate(device, later);
        Database db = new Database(device.app);
        db.open();
        // Picking that date loads that month's six doctors into the database, which is queried
        // with month and year as plain unpadded strings.
        assertEquals(6, db.getAllDoctorsOfEmployee(String.valueOf(later.getMonthValue()), String.valueOf(later.getYear())).size());
        db.close();
        assertEquals(List.of(), doctorsListed(device));
        // That month has no plans, so only the doctor counter is non-zero.
        assertEquals(List.of("0", "0", "0", "6"), counters(device));
    }

    @Test
    public void theDoctorCounterOpensTheListToSearchByCodeMapAndDial() {
        Device device = loggedIn();
        // The doctor counter opens DoctorListFragment, which shows as many rows as the database
        // holds for this month.
        device.tap(R.id.docCount);
        Fragment list = fragment(device, DoctorListFragment.class);
        RecyclerView rows = list.getView().findViewById(R.id.docListRecycler);
        LocalDate today = LocalDate.now();
        Database db = new Database(device.app);
        db.open();
        assertEquals(db.getAllDoctorsOfEmployee(String.valueOf(today.getMonthValue()), String.valueOf(today.getYear())).size(),
                rows.getAdapter().getItemCount());
        db.close();
        SearchView search = list.getView().findViewById(R.id.doctorSearchView);
        // Passing false filters without submitting the query; settle() lets the filter run before
        // the rows are read.
        search.setQuery("2006", false);
        device.settle();
        // The row found for code 2006 has its dialer disabled, unlike the row for 2003 below.
        assertFalse(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dialer).isEnabled());
        search.setQuery("2003", false);
        device.settle();
        // Code 2003 matches exactly one doctor.
        assertEquals(1, rows.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        assertTrue(row.itemView.findViewById(R.id.dialer).isEnabled());
        assertEquals("2003", ((TextView) row.itemView.findViewById(R.id.doclistCode)).getText().toString());
        assertEquals("Dr Bilal Hussain", ((TextView) row.itemView.findViewById(R.id.doclistNames)).getText().toString());

        // The location button opens DoctorListMap, whose first marker is that doctor's place with
        // its info window already open.
        row.itemView.findViewById(R.id.location).performClick();
        device.settle();
        MapView map = fragment(device, DoctorListMap.class).getView().findViewById(R.id.mapView2);
        List<Marker> markers = new ArrayList<>();
        // The callback runs only once the looper settles, so the markers are collected before they
        // are read.
        map.getMapAsync(googleMap -> markers.addAll(googleMap.getMarkers()));
        device.settle();
        assertEquals("Gulshan Hospital, Karachi", markers.get(0).getTitle());
        // The latitude is a double, so it is compared within 1e-6.
        assertEquals(24.9204, markers.get(0).getPosition().latitude, 1e-6);
        assertTrue(markers.get(0).isInfoWindowShown());

        row.itemView.findViewById(R.id.dialer).performClick();
        device.settle();
        // The dial intent is the last one recorded; ACTION_DIAL only fills in the number in the
        // dialer.
        Intent dial = device.outside.get(device.outside.size() - 1);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:03211234503", dial.getDataString());
    }

    @Test
    public void withNoDoctorsThisMonthTheCounterSaysSo() {
        Device device = loggedIn();
        LocalDate today = LocalDate.now();
        Database db = new Database(device.app);
        db.open();
        // This month's doctors are deleted, then today is picked again so the screen reloads its
        // counts before the counter is tapped.
        db.deleteDoctorsOfEmployee(String.valueOf(today.getMonthValue()), String.valueOf(today.getYear()));
        db.close();
        pickDate(device, today);
        device.tap(R.id.docCount);
        // With no doctors, tapping the counter shows a toast instead of opening the list.
        assertEquals("No doctors found in this month", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAPlanOpensItsPlannedCall() {
        Device device = loggedIn();
        RecyclerView list = device.current.findViewById(R.id.list);
        // Tapping the first plan opens ExePlannedActivity, which carries that plan's values as
        // string extras.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        device.settle();
        assertTrue(device.current instanceof ExePlannedActivity);
        Intent plan = device.current.getIntent();
        LocalDate today = LocalDate.now();
        String date = today.getMonthValue() + "/" + today.getDayOfMonth() + "/" + today.getYear();
        // Start and end times follow the same unpadded date in h:mm:ss AM form, half an hour
        // apart.
        assertEquals(date + " 9:00:00 AM", plan.getStringExtra("st"));
        assertEquals(date + " 9:30:00 AM", plan.getStringExtra("et"));
        assertEquals("7003", plan.getStringExtra("plannerid"));
        assertEquals("0", plan.getStringExtra("callType"));
        assertEquals("2001", plan.getStringExtra("docode"));
        assertEquals("Cardiol launch detailing", plan.getStringExtra("desc"));
        assertEquals("5", plan.getStringExtra("p1"));
        assertEquals("6", plan.getStringExtra("p2"));
    }

    @Test
    public void eachMenuItemOpensItsScreen() {
        Device device = loggedIn();
        // The About dialog shows the app version.
        device.menu("About");
        assertTrue(device.visibleTexts().contains("App Version: 1.0"));

        // Each entry holds the menu title, an optional Saved Data dialog entry, and the screen
        // expected to open.
        Object[][] screens = {
                {"Unplanned Call", null, ExePlannedActivity.class},
                {"Sample Details", null, SampleDetails.class},
                {"New Doctor", null, NewDoctorActivtiy.class},
                {"Location Reset", null, DocLocationResetActivity.class},
                {"Saved Data", " Saved Calls ", SavedCalls.class},
                {"Saved Data", " Saved Doctor Location ", SavedDocLocReset.class},
                {"Saved Data", " Saved New Doctor ", SavedNewDoctors.class},
        };
        for (Object[] screen : screens) {
            // The flag is reset before every pass, so the check after the loop reflects only the
            // last screen opened.
            ExtraClass.isplanned = false;
            // Each pass restarts the day view, so the menu used is always the day view's.
            device.current.startActivity(new Intent(device.current, DayViewActivity.class));
            device.settle();
            device.menu((String) screen[0]);
            if (screen[1] != null) device.chooseInDialog((String) screen[1]);
            assertEquals(screen[2], device.current.getClass());
        }
        assertFalse(ExtraClass.isplanned);

        device.current.startActivity(new Intent(device.current, DayViewActivity.class));
        device.settle();
        device.menu("Settings");
        // Settings shows Frag_Settings as a fragment tagged "dialog" in the platform fragment
        // manager, not the support one.
        assertTrue(device.current.getFragmentManager().findFragmentByTag("dialog") instanceof Frag_Settings);
        // The download item offers two choices, whose labels carry spaces on both sides.
        device.menu("Download PDF's / Videos");
        assertTrue(device.visibleTexts().containsAll(List.of(" Download PDF's ", " Download Videos ")));
    }

    @Test
    public void logoutKeepsTheAutoRefreshSettingsAndReturnsToLogin() {
        Device device = loggedIn();
        SharedPreferences prefs = device.app.getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
        // 900000 ms is 15 minutes; these two settings must survive logout while the session keys
        // empid and username are removed.
        prefs.edit().putString("autoRefreshToggle", "ON").putString("autoRefreshTimeInterval", "900000").commit();
        device.menu("Logout");
        device.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(device.current instanceof Login);
        assertEquals("ON", prefs.getString("autoRefreshToggle", null));
        assertEquals("900000", prefs.getString("autoRefreshTimeInterval", null));
        assertFalse(prefs.contains("empid"));
        assertFalse(prefs.contains("username"));
    }

    @Test
    public void backAsksBeforeLeavingTheApp() {
        Device device = loggedIn();
        device.current.onBackPressed();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(device.visibleTexts().contains("Are you sure you want to exit this app?"));
        // "Yes" finishes and ends the process (System.exit), which a test run can't survive.
        assertEquals("Yes", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        device.tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // The negative answer closes the prompt and leaves the day view running.
        assertFalse(ask.isShowing());
        assertFalse(device.current.isFinishing());
    }

    private static Device loggedIn() {
        Device device = new Device();
        device.launch();
        device.logIn("03001234567", "1234");
        endAnimations();
        return device;
    }

    /** Lets the counters count up to their numbers. */
    private static void endAnimations() {
        // Six seconds of main-looper time lets the counter animations finish; a shorter wait could
        // read the counters mid-count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    private static void offline(Device device) {
        ConnectivityManager cm = (ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static void pickDate(Device device, LocalDate date) {
        device.tap(R.id.calender);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        device.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Changing the date animates the counters again, so they are allowed to finish.
        endAnimations();
    }

    /** The doctor of each plan row, in list order. */
    private static List<String> doctorsListed(Device device) {
        RecyclerView list = device.current.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A holder is created and bound for each position, so every item is read, including
            // ones not laid out on screen, which findViewHolderForAdapterPosition would miss.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.dvDocName)).getText().toString());
        }
        return names;
    }

    /** Drafts, plans, executed, doctors. */
    private static List<String> counters(Device device) {
        List<String> values = new ArrayList<>();
        // The ids are read in the same order as the list, so the result can be compared with a
        // List.of in that order.
        for (int id : new int[]{R.id.draftText, R.id.plansText, R.id.exePlans, R.id.docCount}) {
            values.add(((TextView) device.current.findViewById(id)).getText().toString());
        }
        return values;
    }

    private static Fragment fragment(Device device, Class<? extends Fragment> type) {
        for (Fragment f : ((AppCompatActivity) device.current).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        // The failure names the fragment type that was not found.
        throw new AssertionError("No " + type.getSimpleName());
    }
}
