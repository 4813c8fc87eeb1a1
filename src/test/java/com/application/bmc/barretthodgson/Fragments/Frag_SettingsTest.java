/*
 * Checks the Settings dialog opened from the day view menu. Its auto-refresh switch writes ON or
 * OFF to the app's shared preferences and starts or stops BmcService. Its refresh time, typed in
 * minutes, is stored in milliseconds once confirmed. The settings helper logs in and returns the
 * latest dialog. The save helper types a value, presses Save, lets the main thread settle and then
 * confirms the positive button of the prompt that Save raises.
 */
package com.application.bmc.barretthodgson.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Switch;

import com.application.bmc.barretthodgson.Activities.ExtraClass;
import com.application.bmc.barretthodgson.AppTestRunner;
import com.application.bmc.barretthodgson.Device;
import com.application.bmc.barretthodgson.R;
import com.application.bmc.barretthodgson.Service.BmcService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class Frag_SettingsTest {

    /** The Settings dialog, opened from the day view's menu. */
    private static Dialog settings(Device device) {
        device.launch();
        device.logIn("03001234567", "1234");
        device.menu("Settings");
        // getLatestDialog returns the Settings dialog only because it is read straight after the
        // menu call, before any other dialog appears.
        return ShadowDialog.getLatestDialog();
    }

    private static void save(Device device, Dialog settings, String minutes) {
        ((EditText) settings.findViewById(R.id.txtTime)).setText(minutes);
        settings.findViewById(R.id.setting_Save).performClick();
        // Settling first makes the confirmation prompt exist before its button is tapped.
        device.settle();
        device.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void theSwitchStartsAndStopsTheServiceAndTheTimeIsSavedInMinutes() {
        Device device = new Device();
        Dialog settings = settings(device);
        SharedPreferences prefs = device.app.getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);
        Switch toggle = settings.findViewById(R.id.autoRefreshToggle);
        toggle.setChecked(true);
        assertEquals("ON", prefs.getString("autoRefreshToggle", null));
        // getNextStartedService removes the start it returns from the queue, and
        // getNextStoppedService does the same for stops, so each check reads only the request its
        // own toggle queued.
        assertEquals(BmcService.class.getName(), shadowOf(device.app).getNextStartedService().getComponent().getClassName());
        toggle.setChecked(false);
        assertEquals("OFF", prefs.getString("autoRefreshToggle", null));
        assertEquals(BmcService.class.getName(), shadowOf(device.app).getNextStoppedService().getComponent().getClassName());

        save(device, settings, "15");
        assertEquals("Settings Saved Successfully ", ShadowToast.getTextOfLatestToast());
        // 15 minutes × 60 × 1000 = 900000 ms, stored as a string.
        assertEquals("900000", prefs.getString("autoRefreshTimeInterval", null));
    }

    @Test
    public void anEmptyTimeOrLessThanTenMinutesIsRefused() {
        Device device = new Device();
        Dialog settings = settings(device);
        save(device, settings, "");
        assertEquals("Refresh time can not be empty", ShadowToast.getTextOfLatestToast());
        // After the empty entry is refused, the field is filled back with 10.
        assertEquals("10", ((EditText) settings.findViewById(R.id.txtTime)).getText().toString());
        save(device, settings, "5");
        assertEquals("Not allowed less than 10 minutes", ShadowToast.getTextOfLatestToast());
        // The default 600000 (10 minutes) is returned whether the key is absent or holds that
        // value, so this shows only that 5 minutes (300000) was not stored.
        assertEquals("600000", device.app.getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE)
                .getString("autoRefreshTimeInterval", "600000"));
    }
}
