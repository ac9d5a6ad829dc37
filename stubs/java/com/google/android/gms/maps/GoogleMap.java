/*
 * Stand-in for Google Maps' GoogleMap: keeps the markers added until clear() and a camera position;
 * moving the camera tells the camera change listener, as a real map does. Nothing is drawn.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface CancelableCallback {
    }

    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private CameraPosition position = new CameraPosition(null, 2f);
    private OnCameraChangeListener listener;

    /**
     * The real one returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void clear() {
        markers.clear();
    }

    /** The markers on the map now, for tests; a real map draws them. */
    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public void moveCamera(CameraUpdate update) {
        position = new CameraPosition(update.target != null ? update.target : position.target, update.zoom);
        if (listener != null) {
            listener.onCameraChange(position);
        }
    }

    /**
     * Jumps at once, ignoring duration and callback; the real map animates, then calls onFinish or
     * onCancel.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.listener = listener;
    }
}
