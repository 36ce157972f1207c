/*
 * The driver's location service. DriverDashboard starts it as a foreground service, so it shows a
 * lasting notification, and binds to it; once location permission is held the dashboard calls
 * startTracking, and from then on every location update is sent to the server with the time it
 * was recorded.
 */
package mivemex.innova.com.teacher_reg.ui.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForeGroundService extends Service {

    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "com.innova.eplus.location";

    /**
     * The binder hands back the service object itself, which works only for a caller in the same
     * process. There is no IPC interface.
     */
    private final LocationServiceBinder binder = new LocationServiceBinder();
    private LocationManager locationManager;

    /**
     * Only onLocationChanged does any work. The other three callbacks are left empty.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            sendLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(@NonNull String provider) {
        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {
        }
    };

    public class LocationServiceBinder extends Binder {
        public ForeGroundService getService() {
            return ForeGroundService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // startForeground runs on every start command. With the same NOTIFICATION_ID it only
        // replaces the one notification. START_STICKY lets the system recreate the service after a
        // kill, but a recreated instance sends nothing until startTracking is called again,
        // because locationManager is set only there.
        startForeground(NOTIFICATION_ID, getNotification());
        return START_STICKY;
    }

    private Notification getNotification() {
        // Notification channels exist only from API 26, so the channel is created only there.
        // Creating a channel whose id already exists leaves the one channel in place, so this can
        // run on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Location Service", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // setOngoing keeps the user from swiping the notification away while the service runs in
        // the foreground.
        return new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setSmallIcon(R.drawable.eplus_logo)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Sharing the bus location")
                .setOngoing(true)
                .build();
    }

    /**
     * Called by DriverDashboard once location permission is held. Registering the same listener
     * again only replaces the earlier request.
     */
    @SuppressLint("MissingPermission")
    public void startTracking() {
        // The location manager is kept in a field so that onDestroy can remove the same listener.
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // GPS only, with a minimum time of 10000 ms and a minimum distance of 10 m between
        // updates. The MissingPermission suppression relies on the caller having checked the
        // permission; without it, the call throws a SecurityException.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, locationListener);
    }

    private void sendLocation(Location location) {
        // The ids are read from the prefs file on every fix, so a change there reaches the next
        // upload. A missing key passes null into the request.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
        String userID = prefs.getString("UserID", null);
        String macID = prefs.getString("MACid", null);
        // The timestamp is the device's clock in its default time zone when the fix is handled,
        // not location.getTime(). It has the form yyyy-MM-dd HH:mm:ss.
        String recTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

        // One request per fix. enqueue sends it asynchronously, so the listener returns at once.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.saveGPSData(userID, macID, String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude()), recTime);
        // Both callbacks are empty, so each fix is sent once and its answer is not looked at.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // locationManager is still null if startTracking never ran, so removal is skipped in that
        // case. Otherwise the listener is unregistered so updates stop with the service.
        if (locationManager != null)
            locationManager.removeUpdates(locationListener);
    }
}
