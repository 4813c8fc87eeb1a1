// Stand-in for the Google Maps API's MapView: a plain FrameLayout holding one GoogleMap; it draws
// the camera, the markers (title and coordinates) and the my-location fix as text, and shows a
// "My Location" button while my-location is enabled.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import java.util.Locale;

public class MapView extends FrameLayout {
    private final GoogleMap map;
    private final Button myLocationButton;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(232, 238, 240));
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        map = new GoogleMap(this);
        myLocationButton = new Button(context);
        myLocationButton.setText("\u25CE");
        myLocationButton.setContentDescription("My Location");
        myLocationButton.setVisibility(View.GONE);
        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.onMyLocationButtonClicked();
            }
        });
        addView(myLocationButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    /**
     * Empty, like the other lifecycle calls below: the real MapView needs each of them forwarded
     * from its host, while here my-location updates start and stop only with attaching to and
     * detaching from a window.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    // The lifecycle calls a host forwards; this view holds nothing that they start or stop.
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /** Hands this view's GoogleMap to the callback on the main looper. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    void setMyLocationButtonVisible(boolean visible) {
        myLocationButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        map.setAttached(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        map.setAttached(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float line = paint.getTextSize() * 1.4f;
        float y = line;
        CameraPosition camera = map.getCameraPosition();
        canvas.drawText(String.format(Locale.US, "Map %.6f, %.6f  zoom %.1f",
                camera.target.latitude, camera.target.longitude, camera.zoom), line / 2, y, paint);
        for (Marker m : map.getMarkers()) {
            y += line;
            canvas.drawText(String.format(Locale.US, "\u25CF %s (%.6f, %.6f)%s", m.getTitle(),
                    m.getPosition().latitude, m.getPosition().longitude,
                    m.isInfoWindowShown() ? " [shown]" : ""), line / 2, y, paint);
        }
        Location me = map.getMyLocation();
        if (me != null) {
            y += line;
            canvas.drawText(String.format(Locale.US, "\u25CE My location (%.6f, %.6f)",
                    me.getLatitude(), me.getLongitude()), line / 2, y, paint);
        }
    }
}
