package com.application.bmc.barretthodgson.Application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.application.bmc.barretthodgson.Activities.ExtraClass;

/**
 * The app's Application class (android:name in the manifest). It keeps the application context
 * for code that has no Context of its own, such as BmcService's field initialisers.
 */
public class MainApplication extends Application implements SharedPreferences.OnSharedPreferenceChangeListener {

    /** Name of the SharedPreferences file of the background service settings. */
    public static final String MyPREFERENCESappsetForICI_BmcService = "BmcServicePrefs";

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SharedPreferences settings = getSharedPreferences(MyPREFERENCESappsetForICI_BmcService, MODE_PRIVATE);
        settings.registerOnSharedPreferenceChangeListener(this);
        onSharedPreferenceChanged(settings, "BaseUrl");
    }

    /** The service URL saved in the login screen's settings dialog becomes the server address. */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences settings, String key) {
        if ("BaseUrl".equals(key) && settings.contains(key)) {
            ExtraClass.setUrl(settings.getString(key, ExtraClass.url));
        }
    }

    /** The application context; null until onCreate has run. */
    public static Context getAppContext() {
        return context;
    }
}
