/* plain stand-in for the Baidu map (a renderer) */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class BaiduMap {
    final UiSettings uiSettings = new UiSettings();
    MapStatus status = new MapStatus.Builder().build();
    OnMapClickListener clickListener;
    OnMapStatusChangeListener statusListener;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The status is swapped silently here, while the SDK reports developer-set changes to the
     * OnMapStatusChangeListener.
     */
    public void setMapStatus(MapStatusUpdate update) {
        status = update.status;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
