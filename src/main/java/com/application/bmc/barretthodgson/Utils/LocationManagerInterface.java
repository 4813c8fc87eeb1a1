package com.application.bmc.barretthodgson.Utils;

import android.location.Location;

/**
 * Receives the fixes of a SmartLocationManager.
 */
public interface LocationManagerInterface {

    /**
     * Called on the main thread for every fix. oldLocation is the previous fix (null for the
     * first), provider the provider that gave currentLocation, extraInfo a short note.
     */
    void locationFetched(Location currentLocation, Location oldLocation, String provider, String extraInfo);
}
