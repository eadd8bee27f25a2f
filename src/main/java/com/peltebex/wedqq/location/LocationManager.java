/*
 * Finds the device position through the platform location service, stores latitude and longitude
 * as strings in LocationStore, then reports to at most one pending LocationCallback. startLocation
 * cancels any earlier request and reports the newest last-known fix at once if there is one.
 * Otherwise it asks for a single update on the main looper, from the network provider or from GPS
 * when network is off.
 */
package com.peltebex.wedqq.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.location.data.LocationStore;

/**
 * 定位：取系统定位服务的位置，把经纬度存入 LocationStore（latitude、longitude），再通知回调
 */
public class LocationManager {

    private static volatile LocationManager instance;

    private LocationCallback callback;
    /**
     * Fully qualified because the nested LocationListener class shadows the platform name; set
     * only while a single update is awaited, so stopLocation knows what to unregister.
     */
    private android.location.LocationListener updateListener;

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 定位结果的回调，按需覆写成功或失败的方法
     */
    public abstract static class LocationCallback {

        /**
         * Success runs onSuccess, onLocated, onLocateSuccess and onLocationSuccess in that order,
         * failure runs the four failure methods in order, and either ends with onFinish.
         */
        public void onSuccess() {
        }

        public void onLocated() {
        }

        public void onLocateSuccess() {
        }

        public void onLocationSuccess() {
        }

        public void onFailure() {
        }

        public void onLocateFailed() {
        }

        public void onLocateFailure() {
        }

        public void onLocationFailed() {
        }

        /**
         * 成功或失败之后都会调用
         */
        public void onFinish() {
        }
    }

    public abstract static class LocationListener extends LocationCallback {
    }

    /**
     * No callback is given, so the fix is only written to LocationStore, and the callback of any
     * earlier request is dropped.
     */
    public void start() {
        startLocation(null);
    }

    public void startLocation() {
        startLocation(null);
    }

    public void locate(LocationCallback callback) {
        startLocation(callback);
    }

    public void requestLocation(LocationCallback callback) {
        startLocation(callback);
    }

    /**
     * 先取最近一次的位置，没有时请求一次新的定位
     */
    public void startLocation(LocationCallback callback) {
        // Must precede storing the callback, since stopLocation clears it; it also unregisters the
        // earlier listener so an older request cannot report here.
        stopLocation();
        this.callback = callback;
        android.location.LocationManager manager = systemManager();
        if (manager == null) {
            notifyFailed();
            return;
        }
        try {
            Location last = null;
            // Only enabled providers are scanned and the largest getTime wins: a network fix at
            // 1000 and a GPS fix at 2000 picks GPS.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            // A cached fix, however old, is reported synchronously, before startLocation returns,
            // and no new update is requested.
            if (last != null) {
                onLocationChanged(last);
                return;
            }
            String provider = manager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)
                    ? android.location.LocationManager.NETWORK_PROVIDER
                    : android.location.LocationManager.GPS_PROVIDER;
            // Reached when network and GPS are both disabled.
            if (!manager.isProviderEnabled(provider)) {
                notifyFailed();
                return;
            }
            updateListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    LocationManager.this.onLocationChanged(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                // The provider went off while waiting, so this listener unregisters itself and the
                // request is reported as failed.
                @Override
                public void onProviderDisabled(String provider) {
                    android.location.LocationManager current = systemManager();
                    if (current != null) {
                        current.removeUpdates(this);
                    }
                    notifyFailed();
                }
            };
            manager.requestSingleUpdate(provider, updateListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            // 没有定位权限
            notifyFailed();
        }
    }

    public void stop() {
        stopLocation();
    }

    public void stopLocation() {
        android.location.LocationManager manager = systemManager();
        if (manager != null && updateListener != null) {
            manager.removeUpdates(updateListener);
        }
        updateListener = null;
        callback = null;
    }

    private android.location.LocationManager systemManager() {
        Context context = PelteBexApplication.getApplicationInstance();
        return context != null ? (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE) : null;
    }

    /**
     * Coordinates are stored before the callback runs so it can read them; the fields are cleared
     * first so a callback that starts a new request keeps it.
     */
    private void onLocationChanged(Location location) {
        LocationStore.put("latitude", String.valueOf(location.getLatitude()));
        LocationStore.put("longitude", String.valueOf(location.getLongitude()));
        LocationCallback current = callback;
        updateListener = null;
        callback = null;
        if (current != null) {
            current.onSuccess();
            current.onLocated();
            current.onLocateSuccess();
            current.onLocationSuccess();
            current.onFinish();
        }
    }

    /**
     * Coordinates stored by earlier fixes are left untouched on failure.
     */
    private void notifyFailed() {
        LocationCallback current = callback;
        updateListener = null;
        callback = null;
        if (current != null) {
            current.onFailure();
            current.onLocateFailed();
            current.onLocateFailure();
            current.onLocationFailed();
            current.onFinish();
        }
    }
}
