/*
 * Looks up the device's position once per start. onStartCommand first tries each enabled
 * provider's cached fix and, if none has one, asks every enabled provider for one fresh fix on the
 * main thread; the first fix to reach onLocationChanged is stored and ends the service.
 */
package com.android.jsbcmasterapp.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.android.jsbcmasterapp.application.MyApplication;

import java.util.Locale;

/**
 * Finds where the device is, once the user allowed it: the last known position, else the next
 * fix, is kept in MyApplication.locatorData as "longitude,latitude"; then the service stops.
 */
public class LocalService extends Service implements LocationListener {
    private LocationManager locationManager;

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            // The first enabled provider with a cached fix wins; the second loop runs only when
            // every provider returns null.
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                    return START_NOT_STICKY;
                }
            }
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Without location permission the lookup is dropped and the service stops, leaving
            // locatorData unchanged.
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Locale.US keeps the decimal point a dot: longitude 118.7969 and latitude 32.0603 give
        // "118.796900,32.060300".
        MyApplication.locatorData = String.format(Locale.US, "%.6f,%.6f", location.getLongitude(), location.getLatitude());
        // Cancels the single-update requests still pending on the other providers, so a later fix
        // does not overwrite this one.
        locationManager.removeUpdates(this);
        stopSelf();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
