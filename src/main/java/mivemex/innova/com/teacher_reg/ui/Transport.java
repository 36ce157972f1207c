/*
 * Shows the transport details for the signed-in user, using the same drawer and header setup as
 * the other screens. onCreate reads UserID, MACid and UserTypeID from the "Myprefteacher"
 * preferences and finds every card view. If a network is active it then starts
 * getTransportDetails. The request returns a SOAP-wrapped string; its callback strips the wrapper
 * and checks for a "No Transport" marker. Otherwise it parses the string with Gson into
 * Transportation objects and fills the cards from the first one. The view fields and userTypeId
 * are shared with that asynchronous callback, so they must be set before the request starts.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import mivemex.innova.com.teacher_reg.model.Transportation;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Transport extends AppCompatActivity {

    /**
     * Read once in onCreate, where it defaults to 0. The value 16 changes the default drawer
     * position and shows the extra bus fields in the callback.
     */
    private Integer userTypeId;

    /**
     * Shown in onCreate and hidden on each path that follows: offline, a response, or a failure.
     */
    private ProgressBar progressBar;

    /**
     * Either this view or cardsScrollView is made visible for a result; the cards are hidden again
     * if the parse fails or gives no entries.
     */
    private LinearLayout noDataLinear;
    private ScrollView cardsScrollView;

    private TextView route;
    private TextView stop;
    private TextView vehicle;
    private TextView driverDetails;
    private TextView helperDetails;
    private TextView busRegistrationNo;
    private TextView insuranceDetails;
    private TextView licenseDetails;
    private TextView pickupTiming;
    private TextView dropTiming;

    /**
     * Replaced by the parsed list on each response; the views read only its first element.
     */
    private List<Transportation> transportList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(R.string.transport);

        DrawerLayout drawerLayout = findViewById(R.id.drawerlayout_transport);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        SharedPreferences sp = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);

        // An int preference that defaults to 0 when absent. The other values default to null,
        // which would then be passed to the request.
        userTypeId = sp.getInt("UserTypeID", 0);
        String userID = sp.getString("UserID", null);
        String macid = sp.getString("MACid", null);

        String teacherName = sp.getString("TeacherName", null);
        String photo = sp.getString("Photo", null);
        String schoolName = sp.getString("SchoolFullName", null);
        String schoolLogoUrl = sp.getString("SchoolLogoUrl", null);

        ImageView userImg = findViewById(R.id.user_img_custom_nav);
        TextView userName = findViewById(R.id.user_name_custom_nav);
        TextView school_name = findViewById(R.id.school_name_custom_nav);
        ImageView school_logo = findViewById(R.id.schoollogo);
        userName.setText(teacherName);
        school_name.setText(schoolName);
        Glide.with(this).load(schoolLogoUrl).apply(new RequestOptions().circleCrop()).into(school_logo);

        if (photo != null && !photo.equals("")) {
            Glide.with(this).load(photo).apply(RequestOptions.circleCropTransform()).into(userImg);
        } else {
            Glide.with(this).load(R.drawable.ic_default_profile_pic).apply(RequestOptions.circleCropTransform()).into(userImg);
        }

        userImg.setOnClickListener(view -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            startActivity(new Intent(Transport.this, TeacherProfile.class));
        });

        progressBar = findViewById(R.id.progressbar_transport);
        progressBar.setVisibility(View.VISIBLE);

        RecyclerView list = findViewById(R.id.list_custom_navigation_drawer);
        list.setLayoutManager(new LinearLayoutManager(this));

        int selectedNavItemPos;

        // The default drawer scroll position depends on the user type: 6 when it is 16, and 23
        // otherwise. An explicit extra overrides either.
        if (userTypeId == 16) {
            selectedNavItemPos = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 6);
        } else {
            selectedNavItemPos = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 23);
        }

        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this, drawerLayout, getString(R.string.transport));
        list.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        list.scrollToPosition(selectedNavItemPos);

        noDataLinear = findViewById(R.id.linear_no_data_transport);
        cardsScrollView = findViewById(R.id.scroll_view_transport);

        // These lookups must finish before getTransportDetails runs, because its callback writes
        // to these fields.
        route = findViewById(R.id.route_name);
        stop = findViewById(R.id.stop_name);
        vehicle = findViewById(R.id.vehicle_no);
        driverDetails = findViewById(R.id.driver_details);
        helperDetails = findViewById(R.id.helper_details);
        busRegistrationNo = findViewById(R.id.bus_registration_no);
        insuranceDetails = findViewById(R.id.insurance_details);
        licenseDetails = findViewById(R.id.license_details);
        pickupTiming = findViewById(R.id.pickup_timing);
        dropTiming = findViewById(R.id.drop_timing);

        // With no connection no request is made, so the progress bar made visible above is
        // hidden and the no-data view is shown.
        if (!isConnectingToInternet()) {
            progressBar.setVisibility(View.GONE);
            noDataLinear.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
        } else {
            getTransportDetails(userID, macid);
        }
    }

    private boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;

        // Unlike TimeTable's check, a null service is tolerated here and counts as offline.
        if (connectivity != null) {
            activeNetwork = connectivity.getActiveNetworkInfo();
        }

        return activeNetwork != null && activeNetwork.isConnected();
    }

    private void getTransportDetails(String userID, String macid) {
        // The call is typed as String, so the raw body arrives unparsed and the JSON inside it is
        // extracted by hand below.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<String> call = apiInterface.getTransportDetails(userID, macid);

        // Retrofit on Android runs these callbacks on the main thread, which is why they change
        // the views directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The spinner is hidden before the success check. A non-successful HTTP status
                // therefore shows neither the cards nor the no-data view.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    String transport = response.body();

                    // Strip the SOAP XML wrapper around the JSON payload
                    transport = transport.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string>", "")
                            .replace("</string>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "");

                    // For example, a body of the XML declaration, then the namespaced string tag,
                    // then "\r\n[{"Column1":"No Transport"}]" and the closing tag, reduces to that
                    // exact text and matches. Without the leading line break the marker would not
                    // match and would be parsed instead.
                    if (transport.contains("\r\n[{\"Column1\":\"No Transport\"}]")) {
                        noDataLinear.setVisibility(View.VISIBLE);
                    } else {
                        // The cards are made visible before parsing; if parsing fails they are
                        // hidden again and the no-data view is shown.
                        cardsScrollView.setVisibility(View.VISIBLE);

                        Gson gson = new Gson();

                        try {
                            // Only the first element is shown. An empty or null result shows the
                            // no-data view instead.
                            transportList = gson.fromJson(transport, new TypeToken<List<Transportation>>() {
                            }.getType());
                            if (transportList == null || transportList.isEmpty()) {
                                cardsScrollView.setVisibility(View.GONE);
                                noDataLinear.setVisibility(View.VISIBLE);
                                return;
                            }

                            route.setText(transportList.get(0).getRouteName());
                            stop.setText(transportList.get(0).getSubRouteName());
                            vehicle.setText(transportList.get(0).getRegistrationNo());
                            // Name and phone number sit on two lines. A null value is rendered as
                            // the text "null" by string concatenation.
                            driverDetails.setText(transportList.get(0).getDriver() + "\n" + transportList.get(0).getDriverNo());
                            helperDetails.setText(transportList.get(0).getHelper() + "\n" + transportList.get(0).getHelperNo());

                            // The bus, insurance and licence fields are filled and shown only for
                            // user type 16. For other users they keep whatever visibility the
                            // layout gives them.
                            if (userTypeId == 16) {
                                busRegistrationNo.setText(transportList.get(0).getRegistrationNo());
                                busRegistrationNo.setVisibility(View.VISIBLE);
                                // Joins number and validity, so values "A1" and "B2" display as
                                // "A1 / B2".
                                insuranceDetails.setText(String.format("%s / %s", transportList.get(0).getInsuranceNo(), transportList.get(0).getInsuranceValid()));
                                insuranceDetails.setVisibility(View.VISIBLE);
                                licenseDetails.setText(String.format("%s / %s", transportList.get(0).getDriverLicenseNo(), transportList.get(0).getLicenseValidTill()));
                                licenseDetails.setVisibility(View.VISIBLE);
                            }

                            // Pickup and drop timings are set for every user type.
                            pickupTiming.setText(transportList.get(0).getPickup());
                            dropTiming.setText(transportList.get(0).getDrop());
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            cardsScrollView.setVisibility(View.GONE);
                            noDataLinear.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure the spinner is hidden, a message and the no-data view are
                // shown.
                progressBar.setVisibility(View.GONE);
                // The cards are never made visible on this path, so only the no-data view and the
                // toast appear.
                noDataLinear.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
            }
        });
    }

}
