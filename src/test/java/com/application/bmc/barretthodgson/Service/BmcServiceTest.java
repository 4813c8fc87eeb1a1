/*
 * Checks the background upload of unsent calls by BmcService while auto refresh is on. The shadow
 * application only records startService and stopService requests, so runServiceRequests replays
 * them into one ServiceController kept in the service field. The starts field counts the start ids
 * handed out. Time is advanced on the main looper in whole minutes so the service's interval can
 * fire. The tests then read which calls the stub server received and the send state of the stored
 * call rows.
 */
package com.application.bmc.barretthodgson.Service;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;

import com.application.bmc.barretthodgson.Activities.Database;
import com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models.CallJsonToSend;
import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.Activities.SavedCalls.SavedCallsTest;
import com.application.bmc.barretthodgson.AppTestRunner;
import com.application.bmc.barretthodgson.Application.MainApplication;
import com.application.bmc.barretthodgson.Device;
import com.application.bmc.barretthodgson.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class BmcServiceTest {
    /**
     * Null until the first replayed start and again after a replayed stop; shared across every
     * runServiceRequests call within one test.
     */
    private ServiceController<BmcService> service;
    /**
     * Last start id given to startCommand; pre-incremented, so ids begin at 1.
     */
    private int starts;

    /**
     * Does what the system does with the app's startService / stopService calls: one BmcService,
     * created on the first start and told of every start, destroyed on a stop.
     */
    private void runServiceRequests(Device device) {
        ShadowApplication app = shadowOf(device.app);
        // Drains every queued start, so the start at launch and the one after login both reach the
        // same instance.
        for (Intent start; (start = app.getNextStartedService()) != null; ) {
            // create() runs only when no service is alive, so repeated starts do not build a
            // second one.
            if (service == null) service = Robolectric.buildService(BmcService.class, start).create();
            service.withIntent(start).startCommand(0, ++starts);
        }
        // At most one queued stop is consumed per call, and it has no effect when no service was
        // started.
        if (app.getNextStoppedService() != null && service != null) {
            service.destroy();
            service = null;
        }
    }

    private static void waitMinutes(Device device, int minutes) {
        // idleFor moves the main looper's clock forward and runs the work posted within that span;
        // device.settle() then runs as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        device.settle();
    }

    /** Auto refresh on: Splash starts the service at the launch and again after the login. */
    private Device loggedInWithAutoRefresh() {
        Device device = new Device();
        // commit() writes synchronously, so the toggle is already ON when launch reads the
        // preferences.
        device.app.getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE).edit().putString("autoRefreshToggle", "ON").commit();
        device.launch();
        device.logIn("03001234567", "1234");
        runServiceRequests(device);
        return device;
    }

    @Test
    public void everyIntervalTheUnsentCallsGoUpOnceUntilLogout() {
        Device device = loggedInWithAutoRefresh();
        SavedCallsTest.storeCall(device.app, "7003", "2001", "Dr Ahmed Raza", "UnExecuted");
        SavedCallsTest.storeCall(device.app, "No", "2007", "Dr Kamran Ali", "UnExecuted");
        // Ten minutes lets one refresh pass run.
        waitMinutes(device, 10);
        // Both stored calls reach the server, yet only the first row is marked Executed
        // afterwards; the row stored with "No" stays UnExecuted.
        assertEquals(2, device.server.calls().size());
        Database db = new Database(device.app);
        db.open();
        List<CallJsonToSend> calls = db.getAllCallsObjectForCache("1001");
        db.close();
        assertEquals("Executed", calls.get(0).get_issend());
        assertEquals("UnExecuted", calls.get(1).get_issend());

        device.menu("Logout");
        device.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        // After logout the same wait sends nothing new, so the count stays at 2.
        waitMinutes(device, 10);
        assertEquals(2, device.server.calls().size());
    }

    @Test
    public void anEmptyReplyToTheUploadLeavesTheCallUnsentWithoutACrash() {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions from any thread instead of letting them escape; the old handler is
        // restored in finally so later tests get it back.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            Device device = loggedInWithAutoRefresh();
            SavedCallsTest.storeCall(device.app, "7003", "2001", "Dr Ahmed Raza", "UnExecuted");
            // A service address without its "MobileService/" part: the server answers 404 with no body.
            device.app.getSharedPreferences(MainApplication.MyPREFERENCESappsetForICI_BmcService, Context.MODE_PRIVATE).edit()
                    .putString("BaseUrl", device.server.url().replace("MobileService/", "")).commit();
            waitMinutes(device, 10);
            // Comparing against an empty list makes a failure print every caught exception.
            assertEquals(new ArrayList<Throwable>(), crashes);
            Database db = new Database(device.app);
            db.open();
            assertEquals("UnExecuted", db.getAllCallsObjectForCache("1001").get(0).get_issend());
            db.close();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(system);
        }
    }

    @Test
    public void afterTheSwitchIsTurnedOffNothingIsSent() {
        Device device = loggedInWithAutoRefresh();
        SavedCallsTest.storeCall(device.app, "7003", "2001", "Dr Ahmed Raza", "UnExecuted");
        device.menu("Settings");
        ((Switch) ShadowDialog.getLatestDialog().findViewById(R.id.autoRefreshToggle)).setChecked(false);
        // Replays the stop queued when the switch was turned off, so the service is destroyed
        // before time moves on.
        runServiceRequests(device);
        // Thirty minutes is well past the ten that were enough for an upload in the first test.
        waitMinutes(device, 30);
        assertEquals(0, device.server.calls().size());
    }
}
