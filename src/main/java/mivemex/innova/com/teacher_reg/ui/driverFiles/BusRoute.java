/*
 * Shows the signed-in user's transport route: it fills the navigation drawer header from values
 * saved in the "Myprefteacher" preferences, titles the screen with the school and route names, and
 * fetches the route stops when a network is active. The server reply is a JSON array wrapped in an
 * XML string envelope. getRouteData strips that envelope, then either shows the no-data layout or
 * parses the JSON into TransportRouteModel items for the adapter. The adapter is attached in
 * onCreate before the request starts, because the asynchronous callback writes straight into it.
 */
package mivemex.innova.com.teacher_reg.ui.driverFiles;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import mivemex.innova.com.teacher_reg.adapter.TransportBusRouteAdapter;
import mivemex.innova.com.teacher_reg.model.TransportRouteModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.TeacherProfile;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusRoute extends AppCompatActivity {

    /**
     * Layout shown only when the server answers with its no-data marker; the recycler is hidden at
     * the same moment.
     */
    private LinearLayout noDataLinear;
    private ProgressBar progressBar;
    private RecyclerView busRouteRecycler;
    /**
     * Replaced wholesale by each successful parse rather than appended to.
     */
    private List<TransportRouteModel> busRouteList = new ArrayList<>();
    /**
     * Created once in onCreate; getRouteData pushes each parsed list into it.
     */
    private TransportBusRouteAdapter busRouteAdapter;

    public BusRoute() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_activity_transport_bus_route);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.bus_route);
        final DrawerLayout  drawer = findViewById(R.id.drawer_layout_bus_route);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(BusRoute.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // getString yields null for any key that was never stored.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
        final String USERID = pref.getString("UserID", null);
        final String MACADDRESS = pref.getString("MACid", null);
        String USER_IMG_URL = pref.getString("Photo", null);
        String USERNAME = pref.getString("TeacherName", null);
        String SCHOOL_FULL_NAME = pref.getString("SchoolFullName", null);
        String SCHOOL_LOGO_URL = pref.getString("SchoolLogoUrl", null);
        String BUS_NAME = pref.getString("TransportRouteName", null);

        ImageView user_img_custom_nav = findViewById(R.id.user_img_custom_nav);
        TextView user_name_custom_nav = findViewById(R.id.user_name_custom_nav);
        TextView school_name_custom_nav = findViewById(R.id.school_name_custom_nav);
        ImageView schoollogo = findViewById(R.id.schoollogo);

        user_name_custom_nav.setText(USERNAME);
        school_name_custom_nav.setText(SCHOOL_FULL_NAME);

        // The school logo is circle-cropped just like the user picture below.
        Glide.with(BusRoute.this)
                .load(SCHOOL_LOGO_URL)
                .apply(new RequestOptions().circleCrop())
                .into(schoollogo);

        // A null or empty photo URL falls back to the bundled default picture, so the header image
        // slot always gets a circle-cropped image.
        if (USER_IMG_URL != null && !USER_IMG_URL.equals("")){
            Glide.with(BusRoute.this)
                    .load(USER_IMG_URL)
                    .apply(RequestOptions.circleCropTransform())
                    .into(user_img_custom_nav);
        } else {
            Glide.with(BusRoute.this)
                    .load(R.drawable.ic_default_profile_pic)
                    .apply(RequestOptions.circleCropTransform())
                    .into(user_img_custom_nav);
        }

        // The drawer is closed before the profile screen starts, so it is shut when the user comes
        // back here.
        user_img_custom_nav.setOnClickListener(view -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
            Intent goToTeacherProfile = new Intent(BusRoute.this, TeacherProfile.class);
            startActivity(goToTeacherProfile);
        });

        final TextView destination_name_bus_route = findViewById(R.id.destination_name_bus_route);
        progressBar = findViewById(R.id.progressbar_bus_route);


        // Java string concatenation prints a missing preference as the text "null", e.g. "Some
        // School - null" when no route name is saved.
        String bus_route = SCHOOL_FULL_NAME + " - " + BUS_NAME;

        destination_name_bus_route.setText(bus_route);






        final RecyclerView navigation_drawer_list = findViewById(R.id.list_custom_navigation_drawer);
        navigation_drawer_list.setLayoutManager(new LinearLayoutManager(BusRoute.this));
        Intent intent = getIntent();
        // The drawer list scrolls to the position passed by the caller, or to 1 when the intent
        // carries none.
        int NAV_POS_NUM = intent.getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 1);
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(BusRoute.this, drawer, getString(R.string.bus_route));
        navigation_drawer_list.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        navigation_drawer_list.scrollToPosition(NAV_POS_NUM);




        noDataLinear = findViewById(R.id.linear_no_data_bus_route);
        busRouteRecycler = findViewById(R.id.recycler_bus_route);
        busRouteRecycler.setLayoutManager(new LinearLayoutManager(BusRoute.this));
        busRouteAdapter = new TransportBusRouteAdapter(BusRoute.this);
        busRouteRecycler.setAdapter(busRouteAdapter);

        // With no active network no request is sent, the progress bar is hidden, and the list
        // stays empty apart from the toast.
        if (isConnectingToInternet()){
            getRouteData(USERID, MACADDRESS);
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(),"Check your internet connection and try again", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Returns true only when a ConnectivityManager exists and its active network reports
     * connected. A missing manager or a missing network both give false.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (connectivityManager != null) {
            activeNetwork = connectivityManager.getActiveNetworkInfo();
        }
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    private void getRouteData(String userID, String Macid){
        // Retrofit enqueues the call off the main thread and delivers the callbacks back on the
        // Android main thread, so the views can be touched there directly.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final Call<String> call = apiInterface.getTransportRouteData(userID, Macid);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The spinner is hidden for every response, successful or not.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    String occurred = response.body();
                    String dataToParse = occurred.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","").
                            replace("<string>","").replace("</string>","").replace("<string xmlns=\"http://tempuri.org/\">", "");
                    // The server signals an empty result with a CRLF followed by "NO DATA" instead
                    // of an empty JSON array.
                    if (dataToParse.contains("\r\nNO DATA")) {
                        noDataLinear.setVisibility(View.VISIBLE);
                        busRouteRecycler.setVisibility(View.GONE);

                    } else {
                        Gson gson = new Gson();
                        try {
                            // The TypeToken keeps the generic element type, so Gson builds
                            // TransportRouteModel objects rather than maps.
                            busRouteList = gson.fromJson(dataToParse, new TypeToken<List<TransportRouteModel>>(){}.getType());
                            busRouteAdapter.setTransportRoutes(busRouteList);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Could not read the route data, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure only hides the spinner; no message is shown to the user.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

}
