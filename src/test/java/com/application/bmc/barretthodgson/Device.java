package com.application.bmc.barretthodgson;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.application.bmc.barretthodgson.Application.MainApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part of a run: a location fix, automatic date and time on, runtime permissions granted;
 * then the app is launched the way the launcher does it and followed from screen to screen.
 */
public class Device {
    public static final double LATITUDE = 24.8607, LONGITUDE = 67.0011;

    public final Application app = RuntimeEnvironment.getApplication();
    /** The stand-in company server; the app reaches it through the service URL setting. */
    public final StubServer server = StubServer.start(0);
    public Activity current;
    private ActivityController<? extends Activity> controller;
    /** What the app asked other apps to do (settings screens, mail, camera, dialer). */
    public final List<Intent> outside = new ArrayList<>();

    public Device() {
        app.getSharedPreferences(MainApplication.MyPREFERENCESappsetForICI_BmcService, Context.MODE_PRIVATE).edit()
                .putString("BaseUrl", server.url()).commit();
        shareFiles();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(locationManager).setProviderEnabled(provider, true);
            Location fix = new Location(provider);
            fix.setLatitude(LATITUDE);
            fix.setLongitude(LONGITUDE);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).setLastKnownLocation(provider, fix);
        }
    }

    /** The phone loses its location fix. */
    public void removeLocationFix() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
    }

    /** Starts the manifest's launcher activity and follows the app until it settles. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        start(main);
        return settle();
    }

    /** Runs the main looper and the app's background work until the app has been idle for a second. */
    public Activity settle() {
        long quiet = 0, deadline = System.currentTimeMillis() + 60000;
        while (quiet < 1000 && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                start(next);
                quiet = 0;
            } else if (next != null) {
                outside.add(next);
            } else if (appWorking() || ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog
                    && ShadowDialog.getLatestDialog().isShowing()) {
                quiet = 0;
            } else {
                quiet += 100;
            }
        }
        return current;
    }

    /** True while another thread is inside the app's own code (a worker thread or an AsyncTask). */
    private static boolean appWorking() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (entry.getKey() == Thread.currentThread()) continue;
            for (StackTraceElement frame : entry.getValue()) {
                if (frame.getClassName().startsWith("com.application.bmc.barretthodgson.")) return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (controller != null) {
                controller.pause().stop();
                if (current.isFinishing()) controller.destroy();
            }
            controller = Robolectric.buildActivity(type, intent);
            current = controller.setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Types text into the current screen's field. */
    public void type(int id, String text) {
        ((EditText) current.findViewById(id)).setText(text);
    }

    /** Taps a view of the current screen and lets the app settle. */
    public Activity tap(int id) {
        current.findViewById(id).performClick();
        return settle();
    }

    /** Logs in on the Login screen with the remember box ticked and follows the app to its next screen. */
    public Activity logIn(String loginId, String password) {
        type(R.id.loginid, loginId);
        type(R.id.password, password);
        ((CheckBox) current.findViewById(R.id.remember)).setChecked(true);
        return tap(R.id.loginb);
    }

    /** Opens the action bar's "Menu" bottom sheet and taps the item with that title. */
    public Activity menu(String title) {
        shadowOf(current).clickMenuItem(R.id.menubottom);
        settle();
        GridView grid = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof MenuItem && title.contentEquals(((MenuItem) item).getTitle())) {
                grid.performItemClick(grid.getChildAt(i), i, grid.getAdapter().getItemId(i));
                return settle();
            }
        }
        throw new AssertionError("No menu item " + title);
    }

    /** Taps an entry of the list dialog on top of the screen (a single-choice or items dialog). */
    public Activity chooseInDialog(String text) {
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.contentEquals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                return settle();
            }
        }
        throw new AssertionError("No choice " + text);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a button of the dialog on top of the screen. */
    public Activity tapDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
        return settle();
    }

    /** The texts a person sees: the current screen's, then those of a dialog on top of it. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        if (current.getTitle() != null) texts.add(current.getTitle().toString());
        collect(current.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Starts a screen of the app directly (one that no menu reaches yet) and follows the app until it settles. */
    public Activity open(Class<? extends Activity> screen) {
        start(new Intent(app, screen));
        return settle();
    }

    /**
     * Files shared with other apps through the app's FileProvider (camera photos, e-detailing files):
     * the public Pictures folder lies in the external storage as on a phone, and the provider forgets
     * the folders of an earlier test of the run (it keeps them in a static cache).
     */
    public void shareFiles() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(android.os.Environment
                .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
