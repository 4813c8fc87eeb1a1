package com.application.bmc.barretthodgson.Activities;

import com.application.bmc.barretthodgson.AppTestRunner;
import com.application.bmc.barretthodgson.Device;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class SplashTest {
    @Test
    public void aUserWhoNeverLoggedInIsSentToLogin() {
        Device device = new Device();
        assertTrue(device.launch() instanceof Login);
    }

    @Test
    public void withoutAutomaticTimeSplashStopsAtItsDialogAndOkOpensTheDateSettings() {
        Device device = new Device();
        Settings.Global.putInt(device.app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0);
        assertTrue(device.launch() instanceof Splash);
        assertTrue(device.visibleTexts().contains("Unable to execute call, please check automatic date and time in settings"));
        device.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_DATE_SETTINGS, device.outside.get(0).getAction());
    }

    @Test
    public void theDailySyncRunsAgainOnlyAfterADay() {
        Device device = new Device();
        device.launch();
        device.logIn("03001234567", "1234");
        Database db = new Database(device.app);
        db.open();
        db.dumpCallRemarks();
        device.launch();
        assertTrue(db.getCallRemarkData().isEmpty());

        SharedPreferences settings = device.app.getSharedPreferences(ExtraClass.MyPREFERENCES, 0);
        long dayAgo = System.currentTimeMillis() - 25 * 3600 * 1000L;
        settings.edit().putString("historyOfUpdateFull", new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new java.util.Date(dayAgo))).commit();
        device.launch();
        assertFalse(db.getCallRemarkData().isEmpty());
        db.close();
    }
}
