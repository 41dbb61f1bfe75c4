/*
 * Tests the place-picker map. The starting centre comes from the place saved in the "qmjt"
 * preferences, and simulated drags move that centre. 确定 returns the current centre with result
 * code 2, while the back arrow cancels with 0. pan predicts the new centre from the zoom read
 * before dragging. ok and assertPlace then compare the map and the returned place against that
 * prediction to within 1e-9 degrees.
 */
package com.brilevia.slashyouth.activity;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.brilevia.slashyouth.AppTestBase;
import com.brilevia.slashyouth.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapActivityTest extends AppTestBase {

    /** Saves the place as the home screen does after a location fix. */
    static void savePlace(double lat, double lng) {
        // Coordinates are stored as strings, the form in which the screen reads them back.
        RuntimeEnvironment.getApplication().getSharedPreferences("qmjt", Context.MODE_PRIVATE).edit()
                .putString("latitude", lat + "").putString("longitude", lng + "").putString("dizhi", "北京市海淀区中关村大街").commit();
    }

    /** Drags a finger by (dx, dy) pixels (no move: a tap); returns the centre the map should then have. */
    static LatLng pan(MapView map, float dx, float dy) {
        // The status is read before the drag, so the prediction starts from the old centre.
        MapStatus s = map.getMap().getMapStatus();
        // Degrees per pixel at this zoom; at zoom 16 this is 360 / (256 · 65536) ≈ 2.146e-5.
        double scale = 360 / (256 * Math.pow(2, s.zoom));
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // Gives fractions 0, 0.5, 1 and 1 for down, two moves and up. The finger ends dx, dy
            // away from (100, 100), with events 10 ms apart.
            float part = Math.min(i, 2) / 2f;
            map.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 100 + dx * part, 100 + dy * part, 0));
        }
        // Dragging right moves the centre west, and dragging down moves it north. pan(120, -80) at
        // zoom 16 lowers longitude by about 0.002575 and latitude by about 0.001717.
        return new LatLng(s.target.latitude + dy * scale, s.target.longitude - dx * scale);
    }

    /** Presses 确定; returns the place handed back with result code 2. */
    static LatLng ok(MapActivity map) {
        map.findViewById(R.id.queding).performClick();
        assertTrue(map.isFinishing());
        assertEquals(2, shadowOf(map).getResultCode());
        // The picked place comes back as a LatLng parcelable under "jieguo".
        return shadowOf(map).getResultIntent().getParcelableExtra("jieguo");
    }

    private static void assertPlace(LatLng expected, LatLng actual) {
        assertEquals(expected.latitude, actual.latitude, 1e-9);
        assertEquals(expected.longitude, actual.longitude, 1e-9);
    }

    private static MapActivity open() {
        return Robolectric.buildActivity(MapActivity.class, new Intent()).setup().get();
    }

    @Test
    public void panningMovesTheCentreThatOkReturns() throws Exception {
        savePlace(LAT, LNG);
        MapActivity map = open();
        MapView view = (MapView) map.findViewById(R.id.bmapView);
        assertPlace(new LatLng(LAT, LNG), view.getMap().getMapStatus().target);
        // The map opens at zoom 16, centred on the saved place.
        assertEquals(16f, view.getMap().getMapStatus().zoom, 0);
        LatLng moved = pan(view, 120, -80);
        assertPlace(moved, view.getMap().getMapStatus().target);
        assertPlace(moved, ok(map));
    }

    @Test
    public void unpannedOkGivesTheSavedPlaceOrTheShownCentreAndBackCancels() throws Exception {
        savePlace(31.23, 121.47);
        MapActivity map = open();
        // A drag of zero is a tap and must leave the centre where it was.
        pan((MapView) map.findViewById(R.id.bmapView), 0, 0);
        assertPlace(new LatLng(31.23, 121.47), ok(map));

        // nothing saved yet: the map shows its fallback centre
        RuntimeEnvironment.getApplication().getSharedPreferences("qmjt", Context.MODE_PRIVATE).edit().clear().commit();
        assertPlace(new LatLng(123, 123), ok(open()));

        map = open();
        map.findViewById(R.id.huitui).performClick();
        assertTrue(map.isFinishing());
        // The back arrow finishes the screen with result code 0.
        assertEquals(0, shadowOf(map).getResultCode());
    }
}
