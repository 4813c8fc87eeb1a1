/*
 * Dialog button listener that opens the system date and time settings screen from the given Splash
 * activity, starting it with FLAG_ACTIVITY_NEW_TASK.
 */
package com.application.bmc.barretthodgson.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenDateSettingsListener implements DialogInterface.OnClickListener {
    final Splash splash;

    OpenDateSettingsListener(Splash splash)
    {
        this.splash = splash;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.splash.startActivity(intent);
    }
}
