/*
 * Lists a teacher's online meetings on a screen with a navigation drawer. onCreate fills the
 * drawer header from the "Myprefteacher" preferences and sets up the drawer list and the meeting
 * list. If a network is connected, it then calls getOnlineMeetings once. The reply is unwrapped
 * from its XML string element, parsed by Gson into OnlineMeetingModel items and passed to
 * OnlineMeetingAdapter, after which the list replaces the empty-state layout. The meetings are
 * requested only from onCreate; nothing here refreshes them later.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.annotation.SuppressLint;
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
import mivemex.innova.com.teacher_reg.adapter.OnlineMeetingAdapter;
import mivemex.innova.com.teacher_reg.model.OnlineMeetingModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineMeeting extends AppCompatActivity {
    /**
     * The list swaps with noDataLinear depending on whether the reply held meetings.
     */
    private RecyclerView onlineMeetingRecycler;
    private OnlineMeetingAdapter onlineMeetingAdapter;
    private ProgressBar progressBar;
    private LinearLayout noDataLinear;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_meeting);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.online_meeting);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout_online_meeting);
        // The toggle adds the drawer button to the toolbar, and syncState matches its icon to the
        // drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar , R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Only the user ID and MACid feed the request; the other values fill the drawer header. A
        // missing key comes back as null.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Myprefteacher", MODE_PRIVATE);
        String userId = sharedPreferences.getString("UserID", null);
        String macId = sharedPreferences.getString("MACid", null);
        String userPhotoUrl = sharedPreferences.getString("Photo", null);
        String userName = sharedPreferences.getString("TeacherName", null);
        String schoolName = sharedPreferences.getString("SchoolFullName", null);
        String schoolLogo = sharedPreferences.getString("SchoolLogoUrl",null);

        ImageView profileImage = findViewById(R.id.user_img_custom_nav);
        TextView userNameTextView = findViewById(R.id.user_name_custom_nav);
        TextView schoolNameTextView = findViewById(R.id.school_name_custom_nav);
        ImageView school_logo = findViewById(R.id.schoollogo);
        userNameTextView.setText(userName);
        schoolNameTextView.setText(schoolName);
        Glide.with(this)
                .load(schoolLogo)
                .apply(new RequestOptions().circleCrop())
                .into(school_logo);
        // An absent or empty photo URL loads the bundled default picture.
        if(userPhotoUrl == null || userPhotoUrl.equals("")) {
            Glide.with(this).load(R.drawable.ic_default_profile_pic)
                    .apply(RequestOptions.circleCropTransform())
                    .into(profileImage);
        } else {
            Glide.with(this).load(userPhotoUrl).
                    apply(RequestOptions.circleCropTransform())
                    .into(profileImage);
        }
        // Closes the start drawer if it is open, then opens TeacherProfile.
        profileImage.setOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            startActivity(new Intent(this, TeacherProfile.class));
        });

        progressBar = findViewById(R.id.progressbar_online_meeting);
        // Shown from the start and hidden by the request callbacks, or at once without a network.
        progressBar.setVisibility(View.VISIBLE);
        noDataLinear = findViewById(R.id.linear_no_data_online_meeting);
        // Uses 17 when the caller passes no position; the drawer list scrolls there so this
        // screen's entry is visible.
        int selectedNavigationItemPos = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 17);
        RecyclerView navigationDrawerRecyclerView = findViewById(R.id.list_custom_navigation_drawer);
        navigationDrawerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this, drawerLayout, getString(R.string.online_meeting));
        navigationDrawerRecyclerView.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        navigationDrawerRecyclerView.scrollToPosition(selectedNavigationItemPos);

        // Created before the request is queued, so the response callback always has an adapter to
        // fill.
        onlineMeetingRecycler = findViewById(R.id.list_online_meeting);
        onlineMeetingRecycler.setLayoutManager(new LinearLayoutManager(this));
        onlineMeetingAdapter = new OnlineMeetingAdapter(this);
        onlineMeetingRecycler.setAdapter(onlineMeetingAdapter);

        // No request is made without a connected network; the user sees a toast instead.
        if (!isConnectingToInternet()){
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(),"Check your internet connection and " +
                    "try again",Toast.LENGTH_LONG).show();
        } else {
            getOnlineMeetings(userId, macId);
        }
    }

    /**
     * Returns true only for an active network that reports itself connected, and false when the
     * service or the active network is missing.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission") NetworkInfo activeNetwork =
                connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Fetches this user's meetings and shows them; the progress bar is hidden whatever the
     * outcome.
     */
    private void getOnlineMeetings(String userId, String macId) {
        Call<String> call = ApiClient.getClient().create(ApiInterface.class)
                .getOnlineMeetings(userId, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Strips the XML declaration and the string element around the JSON. The
                        // last replace removes the four-character text backslash, r, backslash, n,
                        // because the Java literal escapes the backslashes. Those are escaped line
                        // breaks written inside the text, not real carriage returns.
                        String responseBody = response.body().replace(
                                "<?xml version=\"1.0\" encoding=\"utf-8\"?>", "").replace
                                ("<string>", "").replace("</string>", "").replace
                                ("<string xmlns=\"http://tempuri.org/\">", "").replace("\\r\\n", "");
                        // Any body containing NO DATA shows the empty-state layout instead of the
                        // list.
                        if (responseBody.contains("NO DATA")) {
                            onlineMeetingRecycler.setVisibility(View.GONE);
                            noDataLinear.setVisibility(View.VISIBLE);
                        } else {
                            Gson gson = new Gson();
                            try {
                                // Kept in a local variable rather than a field; it goes straight
                                // to the adapter.
                                List<OnlineMeetingModel> onlineMeetingModelList = gson.fromJson(responseBody,
                                        new TypeToken<List<OnlineMeetingModel>>() {}.getType());
                                onlineMeetingAdapter.setMeetingDetails(onlineMeetingModelList);
                                // Visibility changes only after parsing and the adapter hand-off
                                // succeed.
                                noDataLinear.setVisibility(View.GONE);
                                onlineMeetingRecycler.setVisibility(View.VISIBLE);
                            } catch (JsonSyntaxException e) {
                                // Malformed JSON is only logged; the list and the empty-state
                                // layout keep their previous visibility.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure only hides the progress bar, with no message to the user.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
