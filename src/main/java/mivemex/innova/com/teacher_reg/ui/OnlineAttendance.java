/*
 * Shows a teacher's online class attendance month by month on a screen with a navigation drawer.
 * onCreate fills the drawer header from the "Myprefteacher" preferences and sets up the drawer
 * list and the attendance list. If a network is connected, it then calls getOnlineAttendanceMonths
 * to fill the month spinner. Choosing a month calls getOnlineAttendance, which hands the rows and
 * a month number to OnlineAttendanceAdapter. The month list filled by the first call is shared
 * with the spinner listener, which relies on its order matching the spinner entries after a
 * leading placeholder. Both replies are JSON inside an XML string element and are unwrapped before
 * Gson parses them.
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
import mivemex.innova.com.teacher_reg.adapter.OnlineAttendanceAdapter;
import mivemex.innova.com.teacher_reg.model.MonthWiseOnlineAttendanceModel;
import mivemex.innova.com.teacher_reg.model.OnlineClassMonthsModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.utils.FullSizePopupSpinner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineAttendance extends AppCompatActivity {
    /**
     * Last parsed attendance rows; replaced as a whole on each successful month request and then
     * passed to the adapter.
     */
    private List<MonthWiseOnlineAttendanceModel> onlineAttendanceList = new ArrayList<>();
    /**
     * Holds the server's months in the same order as spinner entries 1..n; the spinner listener
     * reads it at position - 1, so it must be filled before a month can be picked.
     */
    private List<OnlineClassMonthsModel> onlineClassMonthsList = new ArrayList<>();
    private RecyclerView onlineAttendanceRecycler;
    private OnlineAttendanceAdapter onlineAttendanceAdapter;
    private ProgressBar progressBar;
    private LinearLayout noDataLinear;
    private FullSizePopupSpinner spinner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_attendance);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.online_attendance);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout_online_attendance);
        // The toggle puts the drawer button on the toolbar, and syncState matches its icon to the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar , R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Session values stored under these keys; each read falls back to null, and that null is
        // passed unchanged into setText, Glide or the API calls.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Myprefteacher", MODE_PRIVATE);
        String userId = sharedPreferences.getString("UserID", null);
        String macId = sharedPreferences.getString("MACid", null);
        String schoolMasterId = sharedPreferences.getString("SchoolMasterId", null);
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
        // The school logo and the profile photo are both cropped to a circle.
        Glide.with(this)
                .load(schoolLogo)
                .apply(new RequestOptions().circleCrop())
                .into(school_logo);
        // An absent or empty photo URL loads the bundled default profile drawable instead of an
        // empty address.
        if(userPhotoUrl == null || userPhotoUrl.equals("")) {
            Glide.with(this).load(R.drawable.ic_default_profile_pic)
                    .apply(RequestOptions.circleCropTransform())
                    .into(profileImage);
        } else {
            Glide.with(this).load(userPhotoUrl).
                    apply(RequestOptions.circleCropTransform())
                    .into(profileImage);
        }
        // Tapping the photo closes the start drawer if it is open, then opens TeacherProfile.
        profileImage.setOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            startActivity(new Intent(this, TeacherProfile.class));
        });

        progressBar = findViewById(R.id.progressbar_online_attendance);
        // Stays visible until a network callback hides it, or the offline check below does.
        progressBar.setVisibility(View.VISIBLE);
        noDataLinear = findViewById(R.id.linear_no_data_online_attendance);
        // Position of this screen's entry in the drawer list, 17 when the caller sent none; the
        // list is scrolled there so the entry is in view.
        int selectedNavigationItemPos = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 17);
        RecyclerView navigationDrawerRecyclerView = findViewById(R.id.list_custom_navigation_drawer);
        navigationDrawerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this, drawerLayout, getString(R.string.online_attendance));
        navigationDrawerRecyclerView.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        navigationDrawerRecyclerView.scrollToPosition(selectedNavigationItemPos);

        spinner = findViewById(R.id.month_spinner_online_attendance);
        spinner.setOnItemSelectedListener(new FullSizePopupSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(FullSizePopupSpinner view, int position, String text, int id) {
                // Position 0 is the "Select Month" placeholder, and choosing it hides the
                // attendance list; any later position shows the progress bar and requests that
                // month.
                if (position != 0) {
                    if (position > 0) {
                        // The spinner text (the month name) is sent as the month argument. The
                        // adapter gets only the part of the model's month value before the first
                        // "/", so a value such as "4/2021" becomes "4".
                        progressBar.setVisibility(View.VISIBLE);
                        // Position 0 is the "Select Month" placeholder, so months start at index 1
                        getOnlineAttendance(userId, text, schoolMasterId, macId,
                                onlineClassMonthsList.get(position-1).getMonthValue().split
                                        ("/")[0]);
                    }
                } else {
                    onlineAttendanceRecycler.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(FullSizePopupSpinner spinner) {

            }

            @Override
            public void isSpinnerExpanded() {

            }


        });

        // The list and its adapter exist before the months request is queued, so any callback or
        // month selection afterwards finds them in place.
        onlineAttendanceRecycler = findViewById(R.id.list_online_attendance);
        onlineAttendanceRecycler.setLayoutManager(new LinearLayoutManager(this));
        onlineAttendanceAdapter = new OnlineAttendanceAdapter(this);
        onlineAttendanceRecycler.setAdapter(onlineAttendanceAdapter);

        // Without a connected network no request is made and a toast is shown instead.
        if (!isConnectingToInternet()){
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(),"Check your internet connection and " +
                    "try again",Toast.LENGTH_LONG).show();
        } else {
            getOnlineAttendanceMonths(schoolMasterId, macId);
        }
    }

    /**
     * Returns true only when the ConnectivityManager exists and reports an active network that is
     * connected; otherwise it returns false.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission") NetworkInfo activeNetwork =
                connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Fetches the months that have data for this school and fills the spinner. The progress bar is
     * hidden on every outcome, but a failed or unsuccessful response leaves the spinner empty.
     */
    private void getOnlineAttendanceMonths(String schoolMasterId, String macId) {
        Call<String> call = ApiClient.getClient().create(ApiInterface.class)
                .getAcademicMonthYear(schoolMasterId, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Removes the XML declaration, both forms of the opening string tag and
                        // the closing tag, leaving bare JSON. The plain "<string>" replace does
                        // not match the xmlns form, because that tag has a space after "string".
                        String responseBody = response.body().replace(
                                "<?xml version=\"1.0\" encoding=\"utf-8\"?>", "").replace
                                ("<string>", "").replace("</string>", "").replace
                                ("<string xmlns=\"http://tempuri.org/\">", "");
                        // A body containing NO DATA anywhere hides the list and the spinner and
                        // shows the empty-state layout, so no month can be chosen.
                        if (responseBody.contains("NO DATA")) {
                            onlineAttendanceRecycler.setVisibility(View.GONE);
                            spinner.setVisibility(View.GONE);
                            noDataLinear.setVisibility(View.VISIBLE);
                        } else {
                            Gson gson = new Gson();
                            try {
                                // Replaces the shared month list, so the listener's position - 1
                                // lookup reads the same list that built the current spinner
                                // entries.
                                onlineClassMonthsList = gson.fromJson(responseBody,
                                        new TypeToken<List<OnlineClassMonthsModel>>() {}.getType());
                                List<String> months = new ArrayList<>();
                                // This placeholder at index 0 shifts every month name up by one,
                                // which is why the listener subtracts one.
                                months.add("Select Month");
                                for (OnlineClassMonthsModel onlineClassMonthsModel : onlineClassMonthsList) {
                                    months.add(onlineClassMonthsModel.getMonthName());
                                }
                                spinner.setItems(months);
                                // Starts the spinner on the placeholder, so no month is requested
                                // until the user picks one.
                                spinner.setSelectedItemPosition(0);
                            } catch (JsonSyntaxException e) {
                                // Malformed JSON is only logged; the spinner keeps its previous
                                // items.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests attendance for one month. monthName carries the spinner's month name, and
     * selectedMonthNum carries the number cut from the month value, which only the adapter
     * receives.
     */
    private void getOnlineAttendance(String userId, String monthName, String schoolMasterId,
                                     String macId, String selectedMonthNum) {
        Call<String> call = ApiClient.getClient().create(ApiInterface.class)
                .getMonthWiseClassAttendanceDetails(userId, monthName, schoolMasterId, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Same unwrapping as the months reply.
                        String responseBody = response.body().replace(
                                "<?xml version=\"1.0\" encoding=\"utf-8\"?>", "").replace
                                ("<string>", "").replace("</string>", "").replace
                                ("<string xmlns=\"http://tempuri.org/\">", "");
                        // Unlike the months reply, an empty month leaves the spinner visible so
                        // the user can pick another month.
                        if (responseBody.contains("NO DATA")) {
                            onlineAttendanceRecycler.setVisibility(View.GONE);
                            noDataLinear.setVisibility(View.VISIBLE);
                        } else {
                            Gson gson = new Gson();
                            try {
                                onlineAttendanceList = gson.fromJson(responseBody,
                                        new TypeToken<List<MonthWiseOnlineAttendanceModel>>() {}.getType());
                                // The list is shown and the empty-state layout hidden only after
                                // parsing succeeds and the adapter has the new rows.
                                onlineAttendanceAdapter.setAttendanceDetails(onlineAttendanceList,
                                        selectedMonthNum);
                                noDataLinear.setVisibility(View.GONE);
                                onlineAttendanceRecycler.setVisibility(View.VISIBLE);
                            } catch (JsonSyntaxException e) {
                                // On malformed JSON the previous rows are hidden and a message is
                                // shown.
                                e.printStackTrace();
                                onlineAttendanceRecycler.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "Unable to load attendance, " +
                                        "please try again", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure hides the progress bar and the current list, and shows a
                // message.
                progressBar.setVisibility(View.GONE);
                onlineAttendanceRecycler.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Check your internet connection and " +
                        "try again", Toast.LENGTH_LONG).show();
            }
        });
    }
}
