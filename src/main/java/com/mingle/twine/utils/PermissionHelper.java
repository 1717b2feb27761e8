/*
 * One shared instance gates location work. start and stop toggle the started flag, which only
 * checkPermissions reads, while requestPermissions either asks the system or goes straight to
 * requestLocationUpdates. A fix, taken from the last known location or from a single update on the
 * main looper, flows into onLocation. onLocation reverse-geocodes the fix, posts a TwineLocation,
 * and when CurrentUserManager sees a move, saves the user and calls updateLocation. The listener
 * field holds the one pending update so that stop or a new request can cancel it.
 */
package com.mingle.twine.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.CurrentUserManager;
import com.mingle.twine.api.TwineApiRepository;
import com.mingle.twine.models.ManualLocation;
import com.mingle.twine.models.User;
import com.mingle.twine.models.requests.TwineLocation;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import shared.common.core.utils.ErrorReporter;

/**
 * The device location: asks for the permission, takes a fix when allowed, posts it as a
 * TwineLocation on the event bus and sends it to the server when the user has moved.
 */
public final class PermissionHelper {
    /**
     * The request code sent with the location permissions; the system returns it to the activity's
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_LOCATION = 3003;
    /**
     * Both are asked for together. hasLocationPermission is satisfied by either one, so a
     * coarse-only grant still allows fixes.
     */
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Created eagerly; its started flag and listener are shared by every caller.
     */
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    /**
     * Set by start and cleared by stop; only checkPermissions reads it.
     */
    private boolean started;
    /**
     * The pending single-update listener, or null when none is registered.
     */
    private LocationListener listener;

    private PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        // The application context is used so that a registered listener does not hold on to an
        // activity.
        return TwineApplication.getInstance();
    }

    private boolean hasLocationPermission() {
        for (String permission : LOCATION_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context(), permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
        // Cancels a fix that is still waiting, so none arrives after stop.
        removeUpdates();
    }

    /**
     * Takes a fix now when the permission is already granted.
     */
    public void checkPermissions() {
        if (started && hasLocationPermission()) {
            requestLocationUpdates();
        }
    }

    public void requestPermissions(Activity activity) {
        if (hasLocationPermission()) {
            requestLocationUpdates();
        } else {
            // Nothing is fetched on this path; a fix only follows a later call to checkPermissions
            // or requestLocationUpdates once the permission is granted.
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, REQUEST_LOCATION);
        }
    }

    /**
     * One fix from the network or GPS provider (the last known one at once when there is one).
     */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates() {
        // The method is public, so the grant is checked again here.
        if (!hasLocationPermission()) {
            return;
        }
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        // The network provider is preferred and GPS is tried only when network is off. When both
        // are off, no fix is taken and nothing is posted.
        String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        if (!manager.isProviderEnabled(provider)) {
            return;
        }
        Location last = manager.getLastKnownLocation(provider);
        // A cached location of any age is used at once, and no update is requested.
        if (last != null) {
            onLocation(last);
            return;
        }
        // Drops any earlier listener so that at most one request is pending.
        removeUpdates();
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // The listener unregisters itself before handling the location, so each request
                // yields one fix.
                removeUpdates();
                onLocation(location);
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
        };
        // The main looper makes the callbacks arrive on the main thread.
        manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
    }

    private void removeUpdates() {
        // Also runs when nothing is registered, and then it only clears the field.
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        if (manager != null && listener != null) {
            manager.removeUpdates(listener);
        }
        listener = null;
    }

    private void onLocation(Location location) {
        String name = null;
        String country = null;
        String countryCode = null;
        String region = null;
        // Reverse geocoding is best effort: with no Geocoder, no address or a failure, the names
        // stay null and the location is still posted with its coordinates.
        try {
            if (Geocoder.isPresent()) {
                List<Address> addresses = new Geocoder(context(), Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    name = address.getLocality();
                    country = address.getCountryName();
                    countryCode = address.getCountryCode();
                    region = address.getAdminArea();
                }
            }
        } catch (Exception e) {
            ErrorReporter.log(e);
        }
        // The device's current time zone id is stored with the place.
        TwineLocation twineLocation = new TwineLocation(context(), new ManualLocation(name, location.getLatitude(),
                location.getLongitude(), TimeZone.getDefault().getID(), country, countryCode, region));
        // Posted for every fix, before the server update and whatever its outcome.
        EventBus.getDefault().post(twineLocation);

        User user = CurrentUserManager.getInstance().getUser();
        // The server is updated only for a signed-in user whose location CurrentUserManager
        // reports as changed.
        if (user != null && CurrentUserManager.getInstance().hasLocationChanged(twineLocation)) {
            user.setLatitude(twineLocation.getLatitude());
            user.setLongitude(twineLocation.getLongitude());
            // The user is saved locally before the request, so the stored coordinates change even
            // when the server call fails; a failure is only logged.
            CurrentUserManager.getInstance().saveUser(user);
            TwineApiRepository.getInstance().updateLocation(user.getId(), twineLocation)
                    .subscribe(() -> { }, ErrorReporter::log);
        }
    }
}
