/*
 * Lets a teacher mark their own attendance. onCreate loads the school's position data (a point,
 * a radius in metres and the school Wi-Fi's BSSID). The button reads the device's location and the
 * connected Wi-Fi's BSSID, sets the status to "IN" when either places the teacher at the school
 * and "OUT" otherwise, sends all four and shows the server's answer in a dialog.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.model.SchoolGPSDataModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every Retrofit callback here runs on Android's main thread, which is why the callbacks can
 * change views directly.
 */
public class MarkAttendance extends AppCompatActivity {

    private ProgressBar progressBar;
    private LinearLayout noDataLinear;
    private Button markAttendanceBtn;
    /**
     * Read once in onCreate from the "Myprefteacher" preferences and sent unchanged with both
     * server calls; a missing key leaves null.
     */
    private String userID, macID;
    private LocationManager locationManager;
    /**
     * Starts empty rather than null, so sendAttendance's loop runs zero times and the status stays
     * "OUT" until getSchoolGPSData replaces the list.
     */
    private List<SchoolGPSDataModel> schoolGPSList = new ArrayList<>();

    /**
     * A last known location older than this is not taken as where the teacher is now.
     */
    private static final long MAX_LOCATION_AGE_MS = 2 * 60 * 1000;

    /**
     * Waits for the first fix when no recent last known location exists, then stops listening.
     */
    private final LocationListener locationListener = new LocationListener() {
        // Removing the listener before sending makes only the first fix count;
        // requestLocationUpdates is registered with a zero interval and distance, so without this
        // every later fix would post another attendance.
        @Override
        public void onLocationChanged(@NonNull Location location) {
            locationManager.removeUpdates(this);
            sendAttendance(location);
        }

        // Provider changes are not handled here, so turning GPS off while waiting does not cancel
        // the request or reset the progress bar.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_attendance);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        final TextView titleText = findViewById(R.id.toolbar_title);
        titleText.setText(R.string.mark_attendance);

        final DrawerLayout mDrawerLayout = findViewById(R.id.drawerlayout_mark_attendance);
        // The toggle links the toolbar's drawer icon to the drawer, and syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle mToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();

        // The same preferences file is read by the fragments in this document; absent keys come
        // back as null.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
        userID = pref.getString("UserID", null);
        macID = pref.getString("MACid", null);
        String photo = pref.getString("Photo", null);
        String TeacherName = pref.getString("TeacherName", null);
        String schoolName = pref.getString("SchoolFullName", null);
        String schoolLogo = pref.getString("SchoolLogoUrl", null);

        ImageView img = findViewById(R.id.user_img_custom_nav);
        TextView text = findViewById(R.id.user_name_custom_nav);
        TextView schoolNameText = findViewById(R.id.school_name_custom_nav);
        ImageView imageViewlogo = findViewById(R.id.schoollogo);

        text.setText(TeacherName);
        schoolNameText.setText(schoolName);

        Glide.with(this).load(schoolLogo).apply(new RequestOptions().circleCrop()).into(imageViewlogo);

        // A null or empty photo URL falls back to the default profile drawable.
        if (photo != null && !photo.equals(""))
            Glide.with(this).load(photo).apply(RequestOptions.circleCropTransform()).into(img);
        else
            Glide.with(this).load(R.drawable.ic_default_profile_pic).apply(RequestOptions.circleCropTransform()).into(img);

        // The drawer is closed first so that it is shut when the user comes back from the profile
        // screen.
        img.setOnClickListener(v -> {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
            startActivity(new Intent(MarkAttendance.this, TeacherProfile.class));
        });

        RecyclerView navigationRecycler = findViewById(R.id.list_custom_navigation_drawer);
        navigationRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Falls back to 12 when the starting intent has no position extra; the list scrolls there
        // so the item is on screen.
        int pos = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 12);
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this, mDrawerLayout, getString(R.string.mark_attendance));
        navigationRecycler.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        navigationRecycler.scrollToPosition(pos);

        progressBar = findViewById(R.id.progressbar_mark_attendance);
        noDataLinear = findViewById(R.id.linear_no_data_mark_attendance);
        markAttendanceBtn = findViewById(R.id.mark_attendance_btn);

        // The application context is used so that the manager does not keep a reference to this
        // activity.
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        // Checks run in order: connectivity, then fine-location permission, then the location
        // lookup. Request code 100 is matched in onRequestPermissionsResult, which calls
        // findLocation on a grant, so the user does not have to tap again.
        markAttendanceBtn.setOnClickListener(v -> {
            if (!isConnectingToInternet())
                Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
            else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
            else
                findLocation();
        });

        // When the device is offline at start only a toast is shown, and the school data is not
        // fetched again later.
        if (!isConnectingToInternet()) {
            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            getSchoolGPSData(userID, macID);
        }
    }

    /**
     * True only when an active network exists and reports itself connected; a null manager or no
     * active network gives false. It does not test whether the server can be reached.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null)
            networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Fetches this user's school position entries; the button is shown only after they have been
     * parsed.
     */
    private void getSchoolGPSData(String userID, String macID) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getSchoolGPSAttendanceDetails(userID, macID);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    // The reply is a string wrapped in XML; these replacements remove the
                    // declaration and both forms of the string tag. For example, a declaration, a
                    // line break and then a tagged NO DATA reduce to "\r\nNO DATA", which is why
                    // the check below includes the line break.
                    String responseData = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "")
                            .replace("<string>", "")
                            .replace("</string>", "");
                    // Without the school's position there is nothing to check against, so the
                    // button is hidden.
                    if (responseData.contains("\r\nNO DATA")) {
                        noDataLinear.setVisibility(View.VISIBLE);
                        markAttendanceBtn.setVisibility(View.GONE);
                    } else {
                        try {
                            // Gson skips the leading line break as whitespace. If parsing throws,
                            // the assignment never happens, so the list stays as it was and the
                            // button's visibility does not change.
                            schoolGPSList = new Gson().fromJson(responseData, new TypeToken<List<SchoolGPSDataModel>>() {
                            }.getType());
                            if (schoolGPSList != null)
                                markAttendanceBtn.setVisibility(View.VISIBLE);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Only the progress bar is hidden; the button keeps whatever visibility it had.
            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Uses the last known GPS or network location while it is recent, or else waits for the next
     * GPS fix.
     */
    @SuppressLint("MissingPermission")
    private void findLocation() {
        // The network location is tried only when GPS has no last fix at all, so an old GPS fix is
        // never replaced by a newer network fix.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null)
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        // MAX_LOCATION_AGE_MS is 2 × 60 × 1000 = 120000 ms. A fix taken 90 s ago is used at once;
        // one taken 3 min ago goes on to the GPS branches.
        if (location != null && System.currentTimeMillis() - location.getTime() <= MAX_LOCATION_AGE_MS) {
            sendAttendance(location);
        } else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // With no recent fix and GPS off, only a toast is shown; the network provider is never
            // asked for updates.
            Toast.makeText(this, "Your GPS seems to be disabled, enable it and try again", Toast.LENGTH_LONG).show();
        } else {
            // The button is disabled while waiting so that repeated taps cannot register more
            // requests; the callbacks in sendAttendance enable it again.
            progressBar.setVisibility(View.VISIBLE);
            markAttendanceBtn.setEnabled(false);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }
    }

    private void sendAttendance(Location location) {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A null BSSID becomes an empty string, so the equality tests below cannot throw and the
        // server receives "" instead of null.
        String bssid = wifiManager.getConnectionInfo() != null ? wifiManager.getConnectionInfo().getBSSID() : null;
        if (bssid == null)
            bssid = "";

        // At the school when connected to one of its access points, or within one of its radii.
        String status = "OUT";
        // Each entry can only move the status to "IN" and never back, so one match among all
        // entries is enough, whether by BSSID or by distance.
        for (SchoolGPSDataModel school : schoolGPSList) {
            // An empty BSSID never matches, even against a school entry whose BSSID is also empty.
            // The comparison ignores case.
            if (!bssid.equals("") && bssid.equalsIgnoreCase(school.getBSSID()))
                status = "IN";
            // An entry missing its latitude, longitude or radius skips the distance test but can
            // still match by BSSID.
            if (school.getLat() != null && school.getLongi() != null && school.getRadius() != null) {
                float[] distance = new float[1];
                // distanceBetween writes the distance in metres into distance[0]. With a radius of
                // 100, a distance of 85.3 gives "IN" and 120.0 leaves the status unchanged.
                Location.distanceBetween(location.getLatitude(), location.getLongitude(), school.getLat(), school.getLongi(), distance);
                if (distance[0] <= school.getRadius())
                    status = "IN";
            }
        }

        // The waiting branch of findLocation has already done this, but the direct path from a
        // recent fix has not.
        progressBar.setVisibility(View.VISIBLE);
        markAttendanceBtn.setEnabled(false);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The coordinates are sent as the text form of the double values.
        Call<String> call = apiInterface.saveTeacherAttendance(userID, macID, String.valueOf(location.getLatitude()),
                String.valueOf(location.getLongitude()), bssid, status);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                progressBar.setVisibility(View.GONE);
                // The button is enabled again before the body is checked, so an unsuccessful
                // response frees the button even though no dialog is shown.
                markAttendanceBtn.setEnabled(true);
                if (response.isSuccessful() && response.body() != null) {
                    String msg = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "")
                            .replace("<string>", "")
                            .replace("</string>", "");

                    MaterialDialog dialog = new MaterialDialog(MarkAttendance.this);
                    // Uses the same stripped-text convention as the "NO DATA" check; any other
                    // text is shown, trimmed, as the reason for the failure.
                    if (msg.contains("\r\nSuccess"))
                        dialog.setTitle("Success").setMessage("Your attendance has been marked successfully.");
                    else
                        dialog.setTitle("Failed").setMessage(msg.trim());
                    dialog.setPositiveButton("OK", v -> dialog.dismiss());
                    dialog.show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                progressBar.setVisibility(View.GONE);
                markAttendanceBtn.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // The current permission state is read again instead of grantResults. If only coarse
            // location is granted, fine location is still not granted, so the toast is shown.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                findLocation();
            else
                Toast.makeText(this, "Location Permission is not provided...please go to App Settings and allow Location Permission", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a GPS request that may still be pending so that it does not outlive the activity;
        // this has no effect when the listener was never registered.
        locationManager.removeUpdates(locationListener);
    }
}
