package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap (the map renderer can't be had): keeps the markers,
 * the centre and span of the map, the user's position and the marker click listener, and has its
 * MapView redraw them.
 */
public class BaiduMap {

    /** Told of a tap on a marker. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final double DEFAULT_SPAN = 0.02;

    private final MapView view;
    final List<Marker> markers = new ArrayList<Marker>();
    LatLng target;
    double span = DEFAULT_SPAN;
    boolean myLocationEnabled;
    MyLocationData myLocation;
    OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** Centres the map; a box also sets the span so that it fits, with a margin. */
    public void setMapStatus(MapStatusUpdate update) {
        target = update.target;
        if (update.bounds != null) {
            span = Math.max(DEFAULT_SPAN / 2, 1.5 * Math.max(
                    update.bounds.northeast.latitude - update.bounds.southwest.latitude,
                    update.bounds.northeast.longitude - update.bounds.southwest.longitude));
        }
        view.invalidate();
    }

    /** The stand-in moves at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
        view.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }
}
