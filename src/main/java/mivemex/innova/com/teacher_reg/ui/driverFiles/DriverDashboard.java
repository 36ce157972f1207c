/*
 * Shows the driver's home screen. It starts and binds the location foreground service, fills the
 * header with the logged-in user's photo, name, school and route from shared preferences, and lays
 * out six dashboard tiles in a two-column grid. When the service binds, checkPermission collects
 * any missing location permissions and either requests them or, if all are held, may offer to turn
 * on GPS and then starts tracking. onRequestPermissionsResult repeats that second path once the
 * user has answered. Both paths depend on gpsService having been set by the connection callback
 * first, and pressing back twice within two seconds leaves the app.
 */
package mivemex.innova.com.teacher_reg.ui.driverFiles;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.DriverDashboardAdapter;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.TeacherProfile;
import mivemex.innova.com.teacher_reg.ui.utils.ForeGroundService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DriverDashboard extends AppCompatActivity {

    /**
     * Set by the first back press and cleared two seconds later; a second press while it is still
     * true exits.
     */
    private Boolean mPressedOnce = false;
    /**
     * Set only in onServiceConnected and cleared on disconnect; the startTracking calls below
     * expect it to be set.
     */
    public ForeGroundService gpsService;
    /**
     * Created lazily on the first pass that finds every permission granted; once it is non-null,
     * later passes skip the GPS-disabled prompt for this activity instance.
     */
    private LocationManager locationManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.driver_activity_dashboard);

        // The same intent both starts the service, so it keeps running on its own, and binds to
        // it, so the activity can reach its instance.
        Intent intent = new Intent(getApplication(), ForeGroundService.class);
        // From Android O on, a service started this way must go through startForegroundService;
        // older versions use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        // Binding goes through the application context with BIND_AUTO_CREATE. The result arrives
        // later in serviceConnection, and that callback is what triggers the permission check.
        getApplication().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        //get logged in user data
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
        // Any of these values is null when it was never stored; setText(null) shows empty text,
        // and a null or empty photo falls back to the default picture below.
        String imgUrl = prefs.getString("Photo", null);
        String teacherName = prefs.getString("TeacherName", null);
        String schoolName = prefs.getString("SchoolFullName", null);
        String busroute = prefs.getString("TransportRouteName", null);

        // The drawer screens read the menu from "NavigationItems_Pref": ask for it and store it as MainPage does.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getNavigationItems(prefs.getString("UserID", null), prefs.getString("MACid", null));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String json = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "")
                            .replace("<string>", "")
                            .replace("</string>", "");
                    if (!json.contains("\r\nNO DATA")) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("NavigationItems_Pref", json.trim());
                        editor.apply();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
            }
        });

        //Initialize views
        ImageView imgv = findViewById(R.id.user_photo_driver_dashboard);
        TextView usernameTv = findViewById(R.id.username_driver_dashboard);
        TextView schoolNameTv = findViewById(R.id.school_name_driver_dashboard);
        TextView busnumberTv = findViewById(R.id.bus_number_driver_dashboard);
        FrameLayout profileFrame = findViewById(R.id.profile_frame_driver_dashboard);

        //load user photo
        if (imgUrl != null && !imgUrl.equals("")) {
            Glide.with(this).load(imgUrl).apply(RequestOptions.circleCropTransform()).into(imgv);
        } else {
            Glide.with(this).load(R.drawable.ic_default_profile_pic).apply(RequestOptions.circleCropTransform()).into(imgv);
        }

        //set logged in user data
        usernameTv.setText(teacherName);
        schoolNameTv.setText(schoolName);
        busnumberTv.setText(busroute);

        //when logged in user image is clicked
        profileFrame.setOnClickListener(v -> {
            Intent intent1 = new Intent(DriverDashboard.this, TeacherProfile.class);
            startActivity(intent1);
        });


        //when bus route is clicked
        LinearLayout busRouteLinear = findViewById(R.id.bus_route_linear_driver_dashboard);
        busRouteLinear.setOnClickListener(v -> {
            startActivity(new Intent(DriverDashboard.this, BusRoute.class));
        });

        //Initialize Lists for driver dashboard items
        List<Integer> itemFrameBackgroundsList = Arrays.asList(
                R.drawable.driver_dashboard_attendance_frame_bg,
                R.drawable.driver_dashboard_mail_frame_bg,
                R.drawable.driver_dashboard_notification_frame_bg,
                R.drawable.driver_dashboard_calendar_frame_bg,
                R.drawable.driver_dashboard_transport_frame_bg,
                R.drawable.driver_dashboard_leave_frame_bg);
        // The five lists are parallel: index i in each gives the frame, background, icon, text
        // colour and label of the i-th tile, so they must keep the same length and order (for
        // example, index 4 is the transport entry in every list).
        List<Integer> itemBackgroundsList = Arrays.asList(
                R.drawable.driver_dashboard_attendance_bg,
                R.drawable.driver_dashboard_mail_bg,
                R.drawable.driver_dashboard_notification_bg,
                R.drawable.driver_dashboard_calendar_bg,
                R.drawable.driver_dashboard_transport_bg,
                R.drawable.driver_dashboard_leave_bg);
        List<Integer> itemLogosList = Arrays.asList(
                R.drawable.ic_driver_dashboard_attendance,
                R.drawable.ic_driver_dashboard_mail,
                R.drawable.ic_driver_dashboard_notification,
                R.drawable.ic_driver_dashboard_calendar,
                R.drawable.ic_driver_dashboard_transport,
                R.drawable.ic_driver_dashboard_leave);
        List<Integer> itemTxtColorList = Arrays.asList(
                R.color.driver_dashboard_attendance_txt_color,
                R.color.driver_dashboard_mail_txt_color,
                R.color.driver_dashboard_alerts_txt_color,
                R.color.driver_dashboard_calendar_txt_color,
                R.color.driver_dashboard_transport_txt_color,
                R.color.driver_dashboard_leave_txt_color);
        List<Integer> itemNamesList = Arrays.asList(
                R.string.attendance,
                R.string.mail,
                R.string.notifications,
                R.string.calendar,
                R.string.transport,
                R.string.leave);

        //Initialize recycler view
        RecyclerView driverDashboardRecycler = findViewById(R.id.recycler_driver_dashboard);
        // Two columns, so the six tiles form three rows.
        driverDashboardRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        DriverDashboardAdapter driverDashboardAdapter = new DriverDashboardAdapter(this);
        driverDashboardRecycler.setAdapter(driverDashboardAdapter);

        //set items to recycler view
        driverDashboardAdapter.setDriverDashboardItems(itemFrameBackgroundsList, itemBackgroundsList,
                itemLogosList, itemTxtColorList, itemNamesList);

    }

    /**
     * When the binder arrives it is cast to the service's binder type to get the service instance,
     * and only then is checkPermission run, so tracking is never started from here before
     * gpsService exists.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            // The suffix test on the class name guards the cast to LocationServiceBinder.
            if (className.getClassName().endsWith("ForeGroundService")) {
                gpsService = ((ForeGroundService.LocationServiceBinder) service).getService();
                checkPermission();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (className.getClassName().endsWith("ForeGroundService")) {
                gpsService = null;
            }
        }
    };

    /**
     * Collects every permission from getAllPermissions that is not granted. If any remain, they
     * are requested together, and the flow continues in onRequestPermissionsResult under request
     * code 100. Otherwise it may prompt about GPS and then starts tracking.
     */
    public void checkPermission() {
        ArrayList<String> notAllowedPermissions = new ArrayList<>();
        for (String permission : getAllPermissions()) {
            if (checkPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                notAllowedPermissions.add(permission);
            }
        }
        if (notAllowedPermissions.size() != 0) {
            requestPermission(notAllowedPermissions.toArray(new String[notAllowedPermissions.size()]));
        } else {
            // The GPS check runs only on the first all-granted pass, because locationManager stays
            // set afterwards.
            if (locationManager == null) {
                locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                // "Yes" opens the system location settings and "No" just closes the dialog;
                // tracking is started below either way, without waiting for the answer.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", (dialog, id) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                            .setNegativeButton("No", (dialog, id) -> dialog.cancel());
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }

            // On this path the call comes from onServiceConnected, so gpsService has already been
            // assigned.
            gpsService.startTracking();
        }
    }

    private String[] getAllPermissions() {
        return new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    private void requestPermission(String[] strings) {
        // 100 is the request code that onRequestPermissionsResult matches on.
        ActivityCompat.requestPermissions(this, strings, 100);
    }

    /**
     * Static wrapper around ContextCompat.checkSelfPermission; the Context parameter tells it
     * apart from the no-argument checkPermission above.
     */
    public static int checkPermission(Context application, String permission) {
        return ContextCompat.checkSelfPermission(application, permission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Re-checks each requested permission against its current state rather than reading
        // grantResults. Tracking goes ahead only if every one is granted: with fine denied and
        // coarse granted, 1 of 2 match and nothing starts.
        if (requestCode == 100) {
            List<String> grantedPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permission);
                }
            }
            if (permissions.length > 0 && grantedPermissions.size() == permissions.length) {
                // Same GPS prompt and start-up as in checkPermission, with the prompt skipped if
                // locationManager was already created.
                if (locationManager == null) {
                    locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                                .setCancelable(false)
                                .setPositiveButton("Yes", (dialog, id) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                                .setNegativeButton("No", (dialog, id) -> dialog.cancel());
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }

                gpsService.startTracking();
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Second press within the window: finishAffinity closes this activity and the ones below
        // it in the task.
        if (mPressedOnce) {
            super.onBackPressed();
            finishAffinity();
            return;
        }

        // First press arms the exit and tells the user how to leave.
        this.mPressedOnce = true;
        Toast.makeText(this, "Press BACK again to exit", Toast.LENGTH_SHORT).show();

        // After 2000 ms the flag resets, so presses more than two seconds apart each only show the
        // toast again.
        new Handler().postDelayed(() -> {
            mPressedOnce = false;
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        getApplication().unbindService(serviceConnection);
        super.onDestroy();
    }
}
