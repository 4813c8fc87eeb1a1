package com.application.bmc.barretthodgson.Application;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application class (android:name in the manifest). It keeps the application context
 * for code that has no Context of its own, such as BmcService's field initialisers.
 */
public class MainApplication extends Application {

    /** Name of the SharedPreferences file of the background service settings. */
    public static final String MyPREFERENCESappsetForICI_BmcService = "BmcServicePrefs";

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /** The application context; null until onCreate has run. */
    public static Context getAppContext() {
        return context;
    }
}
