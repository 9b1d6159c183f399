package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapView (the map renderer can't be had): a plain view that
 * draws no map tiles, only its markers (their icons) and the user's position (a blue dot) at
 * their places around the map's centre. A tap on a marker goes to the marker click listener.
 */
public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float markerSize;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerSize = 32 * context.getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty in this stub; the real MapView pauses its map rendering here, called from the
     * activity's onPause.
     */
    public void onPause() {
    }

    /**
     * Empty too, where the real one resumes rendering.
     */
    public void onResume() {
    }

    public void onDestroy() {
        map.clear();
    }

    /** Where the position shows in the view, or null while the map has no centre. */
    PointF toScreen(LatLng point) {
        if (map.target == null) {
            return null;
        }
        float scale = (float) (Math.min(getWidth(), getHeight()) / map.span);
        return new PointF(getWidth() / 2f + (float) (point.longitude - map.target.longitude) * scale,
                getHeight() / 2f - (float) (point.latitude - map.target.latitude) * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : map.markers) {
            PointF p = toScreen(marker.options.position);
            if (p != null && marker.options.icon != null) {
                Drawable icon = getContext().getResources().getDrawable(marker.options.icon.resId);
                icon.setBounds((int) (p.x - markerSize / 2), (int) (p.y - markerSize), (int) (p.x + markerSize / 2), (int) p.y);
                icon.draw(canvas);
            }
        }
        if (map.myLocationEnabled && map.myLocation != null) {
            PointF p = toScreen(new LatLng(map.myLocation.latitude, map.myLocation.longitude));
            if (p != null) {
                paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
                canvas.drawCircle(p.x, p.y, markerSize / 4, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
            for (Marker marker : map.markers) {
                PointF p = toScreen(marker.options.position);
                if (p != null && Math.abs(event.getX() - p.x) <= markerSize / 2
                        && event.getY() <= p.y && event.getY() >= p.y - markerSize) {
                    return map.markerClickListener.onMarkerClick(marker);
                }
            }
        }
        return true;
    }
}
