/* plain stand-in for the Baidu map (a renderer) */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

// Draws a plain background with a dot at the centre; dragging pans MapStatus.target, a tap reports onMapClick.
public class MapView extends View {
    private final BaiduMap map = new BaiduMap();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;
    private boolean moved;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFEDE8DE);
        paint.setColor(0xFFE53935);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * These are empty here, whereas the SDK's MapView pauses, resumes and frees its map rendering
     * in these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 6 * getResources().getDisplayMetrics().density, paint);
    }

    // Degrees per pixel at the current zoom.
    private double scale() {
        // One degree-per-pixel ratio serves both axes, with no Mercator stretch by latitude,
        // unlike the SDK's projection.
        return 360 / (256 * Math.pow(2, map.status.zoom));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!map.uiSettings.scrollEnabled) {
            return false;
        }
        BaiduMap.OnMapStatusChangeListener l = map.statusListener;
        MapStatus s = map.status;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = e.getX();
                lastY = e.getY();
                moved = false;
                if (l != null) {
                    l.onMapStatusChangeStart(s);
                    l.onMapStatusChangeStart(s, 1);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - lastX, dy = e.getY() - lastY;
                if (dx != 0 || dy != 0) {
                    moved = true;
                    lastX = e.getX();
                    lastY = e.getY();
                    s = map.status = new MapStatus(new LatLng(s.target.latitude + dy * scale(), s.target.longitude - dx * scale()), s.zoom);
                    if (l != null) {
                        l.onMapStatusChange(s);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (l != null) {
                    l.onMapStatusChangeFinish(s);
                }
                if (!moved && e.getActionMasked() == MotionEvent.ACTION_UP && map.clickListener != null) {
                    map.clickListener.onMapClick(new LatLng(s.target.latitude - (e.getY() - getHeight() / 2f) * scale(),
                            s.target.longitude + (e.getX() - getWidth() / 2f) * scale()));
                }
                break;
        }
        return true;
    }
}
