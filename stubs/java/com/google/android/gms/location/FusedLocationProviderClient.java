// Stand-in for Google Play services' FusedLocationProviderClient: answers from the platform's
// LocationManager (last known location of the enabled providers; updates from gps and network).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FusedLocationProviderClient {
    /** How long getCurrentLocation waits for a first fix before it succeeds with null. */
    static final long CURRENT_LOCATION_TIMEOUT_MS = 30000L;

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Succeeds with the newest last known location of the enabled providers, or null. */
    public Task<Location> getLastLocation() {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        source.setResult(PlatformLocation.lastKnown(context));
        return source.getTask();
    }

    /**
     * Succeeds with the last known location if there is one, otherwise with the first fix from
     * gps or network, or with null after CURRENT_LOCATION_TIMEOUT_MS.
     */
    public Task<Location> getCurrentLocation(int priority, CancellationToken token) {
        final TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        Location last = PlatformLocation.lastKnown(context);
        if (last != null) {
            source.setResult(last);
            return source.getTask();
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        final android.location.LocationListener once = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                PlatformLocation.manager(context).removeUpdates(this);
                handler.removeCallbacksAndMessages(null);
                source.setResult(location);
            }
        };
        PlatformLocation.register(context, 0L, 0f, once, Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlatformLocation.manager(context).removeUpdates(once);
                source.setResult(null);
            }
        }, CURRENT_LOCATION_TIMEOUT_MS);
        return source.getTask();
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationListener listener, Looper looper) {
        PlatformLocation.requestUpdates(context, request, listener, looper);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    public Task<Void> removeLocationUpdates(LocationListener listener) {
        PlatformLocation.removeUpdates(context, listener);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
