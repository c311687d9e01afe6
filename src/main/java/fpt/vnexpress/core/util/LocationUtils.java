/*
 * Finds the device's region and country and stores them through WidgetUtils, then runs the
 * caller's runnable on the main thread. getAddressLocation asks the fused location client for the
 * last known location. Once the location settings check succeeds, it also requests high-accuracy
 * updates, and both sources deliver on one background executor. The static location_check is
 * cleared at the start of each call and set by whichever source first yields a location, so only
 * that location is geocoded and updates are then removed. The client, request, settings and
 * callback are static and replaced on each call.
 */
package fpt.vnexpress.core.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResponse;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.android.gms.tasks.OnFailureListener;

public class LocationUtils {
    private static LocationManager locationManager;
    /**
     * Holds the first location delivered for the current call. Once it is non-null, later
     * deliveries are not geocoded.
     */
    private static Location location_check;
    // flag for GPS status
    private static boolean isGPSEnable = false;

    // flag for network status
    private static boolean isNetworkEnable = false;
    /**
     * The Fused Location Provider provides access to location APIs.
     */
    private static FusedLocationProviderClient mFusedLocationClient;

    /**
     * Provides access to the Location Settings API.
     */
    private static com.google.android.gms.location.SettingsClient mSettingsClient;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private static LocationRequest mLocationRequest;

    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    private static LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Callback for Location events.
     */
    private static LocationCallback locationCallback;

    /**
     * Geocoding is a blocking network call, so both location sources are delivered on this one
     * thread (which also keeps them in order); the runnable is handed back to the main thread.
     */
    private static final ExecutorService GEOCODE_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Posts the caller's runnable onto the main looper once geocoding ends.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Returns without running the runnable when neither fine nor coarse location permission is
     * granted. Otherwise the runnable is posted after the first location is geocoded, whether an
     * address was found, none was found or geocoding threw IOException. It is also posted when an
     * update arrives with no location before any location was taken. If the last location is null
     * and no updates are requested, as after a failed settings check, the runnable is not run.
     */
    public static void getAddressLocation(Context context, Runnable runnable) {
        try {
            location_check = null;
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The success listener runs on GEOCODE_EXECUTOR and ignores a null last location,
            // leaving that case to the update callback. The failure listener only prints the
            // error.
            mFusedLocationClient.getLastLocation().addOnSuccessListener(GEOCODE_EXECUTOR, new com.google.android.gms.tasks.OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // GPS Location
                    if (location != null && location_check == null) {
                        location_check = location;
                        // Updates are stopped as soon as a location is taken, so the update path
                        // does not geocode again.
                        removeUpdateLocation();
                        // using location to calculate address
                        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                        try {
                            // Only one result is requested. Its admin area is stored as the city
                            // and its country name as the country.
                            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                            if(addresses != null && addresses.size() > 0)
                            {
                                fpt.vnexpress.core.model.Location locationAddress = new fpt.vnexpress.core.model.Location();
                                locationAddress.city = addresses.get(0).getAdminArea();
                                locationAddress.country = addresses.get(0).getCountryName();
                                WidgetUtils.setLocationAddress(context, locationAddress);
                                if (runnable != null) MAIN_HANDLER.post(runnable);
                            }else {
                                if (runnable != null) MAIN_HANDLER.post(runnable);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            if (runnable != null) MAIN_HANDLER.post(runnable);
                        }
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                }
            });
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    // Uses the most recent fix in the batch, with the same first-wins check as the
                    // last-location listener.
                    Location location = locationResult.getLastLocation();
                    if (location != null && location_check == null) {
                        location_check = location;
                        removeUpdateLocation();
                        // using location to calculate address
                        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                        try {
                            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                            if (addresses != null && addresses.size() > 0) {
                                fpt.vnexpress.core.model.Location locationAddress = new fpt.vnexpress.core.model.Location();
                                locationAddress.city = addresses.get(0).getAdminArea();
                                locationAddress.country = addresses.get(0).getCountryName();
                                WidgetUtils.setLocationAddress(context, locationAddress);
                                if (runnable != null) MAIN_HANDLER.post(runnable);
                            } else {
                                if (runnable != null) MAIN_HANDLER.post(runnable);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            if (runnable != null) MAIN_HANDLER.post(runnable);
                        }
                    } else {
                        removeUpdateLocation();
                        if (location_check == null) if (runnable != null) MAIN_HANDLER.post(runnable);
                    }
                }
            };
            mSettingsClient = LocationServices.getSettingsClient(context);
            // High-accuracy fixes every 5000 ms, as both the normal and the fastest interval. The
            // same request is used for the settings check and for the updates.
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(5000L);
            mLocationRequest.setFastestInterval(5000L);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(mLocationRequest);
            builder.setAlwaysShow(true);
            mLocationSettingsRequest = builder.build();
            // Updates are requested only after the settings check succeeds. On failure or
            // cancellation nothing more is requested, so only the last-location listener can
            // deliver.
            mSettingsClient.checkLocationSettings(mLocationSettingsRequest).addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    requestUpdateLocation(context);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    int statusCode = ((com.google.android.gms.common.api.ApiException) e).getStatusCode();
                }
            }).addOnCanceledListener(new com.google.android.gms.tasks.OnCanceledListener() {
                @Override
                public void onCanceled() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until both the client and a callback have been set.
     */
    private static void removeUpdateLocation() {
        if (mFusedLocationClient != null && locationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    private static void requestUpdateLocation(Context context) {
        /*It makes sure user granted permission to access location of the device, otherwise app will crash*/
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Callbacks are delivered on GEOCODE_EXECUTOR, so geocoding stays off the main thread.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, GEOCODE_EXECUTOR, locationCallback);
    }
}
