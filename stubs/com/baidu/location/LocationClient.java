/* plain stand-in for the Baidu location SDK (a device): reads the host's LocationManager */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient implements LocationListener {
    private final LocationManager manager;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    // Delivers the newest last-known fix (again on every call) and listens for updates until stop().
    public void start() {
        try {
            Location best = null;
            List<String> providers = manager.getProviders(true);
            for (String p : providers) {
                Location l = manager.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            for (String p : providers) {
                // the passive provider repeats the other providers' fixes
                if (!started && !LocationManager.PASSIVE_PROVIDER.equals(p)) {
                    // In the SDK, a scanSpan below 1000 ms asks for a single fix. Here the span
                    // goes to Android as the minimum time between updates, so a span of 0 keeps
                    // updates coming.
                    manager.requestLocationUpdates(p, option.getScanSpan(), 0, this, Looper.getMainLooper());
                }
            }
            started = true;
            if (best != null) {
                onLocationChanged(best);
            }
        } catch (SecurityException e) {
            stop();
        }
    }

    public void stop() {
        started = false;
        manager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location l) {
        final BDLocation b = new BDLocation();
        b.setLatitude(l.getLatitude());
        b.setLongitude(l.getLongitude());
        b.setRadius(l.getAccuracy());
        // Coordinates are copied from Android unchanged, whereas the SDK converts them into the
        // requested coordinate type; only the label follows the option.
        b.setCoorType(option.getCoorType() != null ? option.getCoorType() : "bd09ll");
        b.setLocType(LocationManager.GPS_PROVIDER.equals(l.getProvider()) ? 61 : 161);
        if (option.isNeedAddress()) {
            try {
                Address a = geocoder.getFromLocation(l.getLatitude(), l.getLongitude(), 1).get(0);
                b.setCity(a.getLocality());
                b.setDistrict(a.getSubLocality());
                b.setStreet(a.getThoroughfare());
            } catch (Exception e) {
                // no address: city, district and street stay null
            }
        }
        handler.post(() -> {
            if (started) {
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onReceiveLocation(b);
                }
            }
        });
    }

    // Older hosts declare these without a body.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
