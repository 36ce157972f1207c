/*
 * Shows the signed-in teacher's online homework assignments in a list, with a navigation drawer
 * and a button that opens a dialog for adding new homework. onCreate reads the teacher's identity
 * and display details from shared preferences, fills the drawer header and wires up the list
 * adapter. If a network is available, it calls getOnlineHW. That call fetches the assignments
 * asynchronously, strips the XML text wrapped around the JSON body, and either shows the
 * empty-state text or hands the parsed list to the adapter. The progress bar stays visible from
 * onCreate until the offline branch or one of the request callbacks hides it.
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
import android.widget.ProgressBar;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.adapter.OnlineAssignmentAdapter;
import mivemex.innova.com.teacher_reg.model.OnlineAssignmentModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.fragments.OnlineHomeworkFrag;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Only onCreate and the Retrofit callbacks touch the view fields, so they are all set before any
 * response can arrive.
 */
public class OnlineAssignment extends AppCompatActivity {
    private RecyclerView onlineHWRecycler;
    private ProgressBar progressBar;
    private OnlineAssignmentAdapter onlineAssignmentAdapter;
    /**
     * Starts empty and is replaced wholesale by each successful parse rather than appended to.
     */
    private List<OnlineAssignmentModel> onlineHWList = new ArrayList<>();
    private TextView noDataTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_assignment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.online_home_work);
        DrawerLayout drawer = findViewById(R.id.drawer_layout_online_hw);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Any key that was never stored comes back as null, and a null userID or macID is passed
        // to the request unchanged.
        SharedPreferences preferences = getApplicationContext()
                .getSharedPreferences("Myprefteacher", MODE_PRIVATE);

        String userID = preferences.getString("UserID", null);
        String macID = preferences.getString("MACid", null);
        String profilePicUrl = preferences.getString("Photo", null);
        String teacherName = preferences.getString("TeacherName", null);
        String schoolName = preferences.getString("SchoolFullName", null);
        String schoolLogoUrl = preferences.getString("SchoolLogoUrl", null);

        ImageView profilePicImg = findViewById(R.id.user_img_custom_nav);
        TextView userNameTv = findViewById(R.id.user_name_custom_nav);
        TextView schoolNameTv = findViewById(R.id.school_name_custom_nav);
        ImageView schoolLogoImg = findViewById(R.id.schoollogo);

        userNameTv.setText(teacherName);
        schoolNameTv.setText(schoolName);
        Glide.with(this).load(schoolLogoUrl).apply(new RequestOptions().circleCrop()).into(schoolLogoImg);
        // A missing or empty photo URL falls back to the bundled default picture, so the header
        // never keeps an empty image view.
        if (profilePicUrl != null && !profilePicUrl.equals("")) {
            Glide.with(this).load(profilePicUrl).apply(RequestOptions.circleCropTransform()).into(profilePicImg);
        } else {
            Glide.with(this).load(R.drawable.ic_default_profile_pic).apply(RequestOptions.circleCropTransform()).into(profilePicImg);
        }
        // The drawer is closed before the profile screen starts, so it is shut when the user comes
        // back here.
        profilePicImg.setOnClickListener(view -> {
            if (drawer.isDrawerOpen(GravityCompat.START))
                drawer.closeDrawer(GravityCompat.START);
            startActivity(new Intent(OnlineAssignment.this, TeacherProfile.class));
        });

        progressBar = findViewById(R.id.progressbar_online_hw);
        progressBar.setVisibility(View.VISIBLE);
        RecyclerView navigationRecycler = findViewById(R.id.list_custom_navigation_drawer);
        navigationRecycler.setLayoutManager(new LinearLayoutManager(OnlineAssignment.this));
        // The launching screen passes the drawer item it came from, and the navigation list
        // scrolls to it; 26 is used when the extra is absent.
        int position = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 26);
        NavigationItemsAdapter tabsAdapter = new NavigationItemsAdapter(OnlineAssignment.this, drawer, getString(R.string.online_home_work));
        navigationRecycler.setAdapter(tabsAdapter);
        tabsAdapter.setNavigationItems();
        navigationRecycler.scrollToPosition(position);

        noDataTv = findViewById(R.id.no_data_tv_online_hw);

        FloatingActionButton addHW = findViewById(R.id.add_new_hw_btn);
        addHW.setOnClickListener(view -> {
            // Each tap builds a fresh dialog with an empty list and shows it with a new
            // transaction tagged "HWFrag".
            OnlineHomeworkFrag onlineHomeworkFrag = new OnlineHomeworkFrag(new ArrayList<>());
            onlineHomeworkFrag.show(getSupportFragmentManager().beginTransaction(), "HWFrag");
        });

        onlineHWRecycler = findViewById(R.id.list_online_hw);
        onlineHWRecycler.setLayoutManager(new LinearLayoutManager(OnlineAssignment.this));
        onlineAssignmentAdapter = new OnlineAssignmentAdapter(OnlineAssignment.this);
        onlineHWRecycler.setAdapter(onlineAssignmentAdapter);

        // When offline, no request is made, so the list stays empty and the empty-state text stays
        // hidden; only the toast explains the blank screen.
        if (!isConnectingToInternet()) {
            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
        } else {
            getOnlineHW(userID, macID);
        }
    }

    /**
     * Returns true only when a ConnectivityManager exists and its active network reports
     * connected; a null manager or no active network gives false.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = null;

        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Builds the request from the stored user and MAC ids and enqueues it; Retrofit on Android
     * runs the callbacks on the main thread, so they can update views directly.
     */
    private void getOnlineHW(String userID, String macID) {
        Call<String> call = ApiClient.getClient().create(ApiInterface.class)
                .getOnlineAssignment(userID, macID);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The progress bar is hidden before any branching, so every response, including an
                // error or an empty body, clears it.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    String userDetailsString = response.body();
                    if (userDetailsString != null) {
                        // Strip the XML wrapper around the JSON payload
                        userDetailsString = userDetailsString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                        userDetailsString = userDetailsString.replace("<string>", "");
                        userDetailsString = userDetailsString.replace("</string>", "");
                        userDetailsString = userDetailsString.replace("<string xmlns=\"http://tempuri.org/\">", "");

                        // The empty marker must follow a CRLF; a body of "\r\nNO DATA" switches to
                        // the empty-state text, while a bare "NO DATA" goes on to Gson instead.
                        if (userDetailsString.contains("\r\nNO DATA")) {
                            noDataTv.setVisibility(View.VISIBLE);
                            onlineHWRecycler.setVisibility(View.GONE);
                        } else {
                            Gson gson = new Gson();
                            try {
                                // On malformed JSON the exception is printed and a toast is shown,
                                // and the adapter keeps whatever it showed before.
                                onlineHWList = gson.fromJson(userDetailsString, new TypeToken<List<OnlineAssignmentModel>>() {
                                }.getType());
                                onlineAssignmentAdapter.setHWList(onlineHWList);
                            } catch (JsonSyntaxException exception) {
                                exception.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Could not load homework, please try again", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure only the progress bar is hidden; the user sees no message
                // and the list stays as it was.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
