/*
 * Lets a teacher pick one of their online meetings and then review, change and save each student's
 * attendance for it. onCreate fills the navigation drawer from stored teacher preferences and
 * wires up the meeting spinner, the student list and the save button, then calls getMeetings only
 * if a network is connected. Choosing a meeting calls getAttendance, whose rows go to the adapter.
 * Row changes come back through updateAttendanceList, and the save button packs the rows into one
 * string for saveAttendance. Every server reply is a JSON text wrapped in an XML string element,
 * and each callback strips that wrapper before parsing or matching.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.adapter.SaveOnlineAttendanceAdapter;
import mivemex.innova.com.teacher_reg.interfaces.SaveOnlineAttendanceInterface;
import mivemex.innova.com.teacher_reg.model.SaveAttendanceMeetingsModel;
import mivemex.innova.com.teacher_reg.model.SaveOnlineAttendanceModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.utils.FullSizePopupSpinner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SaveOnlineAttendanceInterface so that the adapter, which is given this activity as
 * its callback, can report row changes back into saveAttendanceList.
 */
public class SaveOnlineAttendance extends AppCompatActivity implements SaveOnlineAttendanceInterface {

    private RecyclerView saveAttendanceRecycler;
    private FullSizePopupSpinner spinner;
    private Button saveBtn;
    private ProgressBar progressBar;
    private LinearLayout noDataLinear;

    /**
     * Holds the meetings from the last parsed getMeetings reply. Entry i matches spinner position
     * i + 1, because position 0 holds the "Select Meeting" placeholder.
     */
    private List<SaveAttendanceMeetingsModel> meetingsList = new ArrayList<>();
    /**
     * Replaced by each parsed getAttendance reply and passed to the adapter. updateAttendanceList
     * edits it by row position, and the save button reads it to build the request.
     */
    private List<SaveOnlineAttendanceModel> saveAttendanceList = new ArrayList<>();

    private SaveOnlineAttendanceAdapter saveAttendanceAdapter;

    /**
     * Empty until a meeting is chosen. The spinner listener sets them, getAttendance compares
     * against them to drop stale replies, and the save button sends them.
     */
    private String selectedScId = "", selectedSecId = "", selectedMeetingId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_online_attendance);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title_toolbar = findViewById(R.id.toolbar_title);
        title_toolbar.setText(R.string.save_online_attendance);

        final DrawerLayout drawer = findViewById(R.id.drawer_layout_save_online_attendance);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Any missing key reads as null. userId and macId are final because the spinner listener
        // and the save button lambda capture them.
        SharedPreferences myPrefTeacher = getApplicationContext().getSharedPreferences("Myprefteacher", MODE_PRIVATE);
        final String userId = myPrefTeacher.getString("UserID", null);
        final String macId = myPrefTeacher.getString("MACid", null);
        String photo = myPrefTeacher.getString("Photo", null);
        String name = myPrefTeacher.getString("TeacherName", null);
        String schoolFullName = myPrefTeacher.getString("SchoolFullName", null);
        String schoolLogoUrl = myPrefTeacher.getString("SchoolLogoUrl", null);
        String schoolMasterId = myPrefTeacher.getString("SchoolMasterId", null);
        final ImageView profilePic = findViewById(R.id.user_img_custom_nav);
        final TextView username = findViewById(R.id.user_name_custom_nav);
        final TextView schoolName = findViewById(R.id.school_name_custom_nav);
        final ImageView schoolLogo = findViewById(R.id.schoollogo);
        username.setText(name);
        schoolName.setText(schoolFullName);
        Glide.with(this).load(schoolLogoUrl).apply(new RequestOptions().circleCrop()).into(schoolLogo);
        // A null or empty photo value falls back to the bundled default profile image.
        if (photo != null && !photo.equals("")) {
            Glide.with(this).load(photo).apply(RequestOptions.circleCropTransform()).into(profilePic);
        } else {
            Glide.with(this).load(R.drawable.ic_default_profile_pic).apply(RequestOptions.circleCropTransform()).into(profilePic);
        }

        profilePic.setOnClickListener(v -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
            startActivity(new Intent(SaveOnlineAttendance.this, TeacherProfile.class));
        });

        progressBar = findViewById(R.id.progressbar_save_online_attendance);
        // Shown at once and hidden again either by the offline branch at the end of onCreate or by
        // either getMeetings callback.
        progressBar.setVisibility(View.VISIBLE);

        RecyclerView recyclerNavigation = findViewById(R.id.list_custom_navigation_drawer);
        recyclerNavigation.setLayoutManager(new LinearLayoutManager(this));

        NavigationItemsAdapter navigationItemsAdapter;
        // When the launching intent has no position extra, the drawer list scrolls to position 20.
        int selected_navigation_item_pos = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 20);
        navigationItemsAdapter = new NavigationItemsAdapter(
                SaveOnlineAttendance.this,
                drawer,
                getString(R.string.save_online_attendance));
        //set adapter to the RecyclerView
        recyclerNavigation.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        recyclerNavigation.scrollToPosition(selected_navigation_item_pos);

        noDataLinear = findViewById(R.id.linear_no_data_save_online_attendance);
        spinner = findViewById(R.id.meeting_spinner_save_online_attendance);
        // This listener uses saveAttendanceRecycler and saveBtn, which are only assigned further
        // down. It therefore relies on no selection being delivered before onCreate has assigned
        // them.
        spinner.setOnItemSelectedListener(new FullSizePopupSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(FullSizePopupSpinner view, int position, String itemAtPosition, int itemIdAtPosition) {
                // Spinner positions are one ahead of meetingsList. Choosing position 3, for
                // example, loads meetingsList.get(2). The request is only queued here, and
                // Retrofit on Android runs its callback later on the main thread. So the selected
                // ids set just below are already current when getAttendance's reply is checked
                // against them.
                if (position > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    saveAttendanceRecycler.setVisibility(View.GONE);
                    saveBtn.setVisibility(View.GONE);
                    getAttendance(String.valueOf(meetingsList.get(position - 1).getSectionID()),
                            String.valueOf(meetingsList.get(position - 1).getOMID()),
                            macId);

                    selectedScId = String.valueOf(meetingsList.get(position - 1).getSchoolClassid());
                    selectedSecId = String.valueOf(meetingsList.get(position - 1).getSectionID());
                    selectedMeetingId = String.valueOf(meetingsList.get(position - 1).getOMID());
                } else if (position == 0) {
                    saveAttendanceRecycler.setVisibility(View.GONE);
                    saveBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(FullSizePopupSpinner spinner) {

            }

            @Override
            public void isSpinnerExpanded() {

            }
        });

        saveAttendanceRecycler = findViewById(R.id.recycler_save_online_attendance);
        saveAttendanceRecycler.setLayoutManager(new LinearLayoutManager(this));
        saveAttendanceAdapter = new SaveOnlineAttendanceAdapter(this, this);
        saveAttendanceRecycler.setAdapter(saveAttendanceAdapter);

        saveBtn = findViewById(R.id.save_btn_save_online_attendance);
        saveBtn.setOnClickListener(v -> {
            progressBar.setVisibility(View.VISIBLE);
            String attendance = "";
            // Each row adds "studentId/attendance$", so students 5 and 7 marked 1 and 0 give
            // "5/1$7/0$", including the trailing separator. An empty list sends an empty string.
            for (SaveOnlineAttendanceModel m : saveAttendanceList) {
                attendance = attendance + m.getStudid() + "/" + m.getAttendance() + "$";
            }

            saveAttendance(schoolMasterId,
                    selectedScId,
                    selectedSecId,
                    selectedMeetingId,
                    attendance,
                    macId);
        });

        // Meetings are fetched only when a connection is present. Otherwise the progress bar shown
        // above is hidden and nothing is loaded.
        if (!isConnectingToInternet()) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
        } else {
            getMeetings(userId, macId);
        }
    }

    // method to check internet connection
    private boolean isConnectingToInternet() {
        // Counts as connected only when a ConnectivityManager exists, an active network is
        // reported and it is connected. A null active network, meaning none is present, gives
        // false.
        ConnectivityManager cm = ((ConnectivityManager) getApplicationContext()
                .getSystemService(getApplicationContext().CONNECTIVITY_SERVICE));

        NetworkInfo netInfo = null;
        if (cm != null) {
            netInfo = cm.getActiveNetworkInfo();
        }
        return netInfo != null && netInfo.isConnected();
    }

    private void getMeetings(String userId, String macId) {
        // Each request builds a fresh ApiInterface from ApiClient.getClient().
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getEmployeeOnlineMeetings(userId, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Hidden on every reply. An unsuccessful reply or a null body then leaves the
                // spinner empty with no message.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String resp = response.body();
                        // Unwraps the reply by deleting the XML declaration, the plain opening and
                        // closing string tags, and the namespaced opening tag, which leaves just
                        // the JSON text.
                        String json = resp.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                        String json1 = json.replace("<string>", "");
                        String json2 = json1.replace("</string>", "");
                        String json3 = json2.replace("<string xmlns=\"http://tempuri.org/\">", "");
                        // The server signals an empty result with a "NO DATA" marker in place of
                        // JSON. The whole picker is then hidden and the no-data panel is shown.
                        if (!json3.contains("NO DATA")) {
                            Gson gson = new Gson();
                            try {
                                // If parsing throws, the assignment never happens, so meetingsList
                                // keeps its earlier contents.
                                meetingsList = gson.fromJson(json3, new TypeToken<List<SaveAttendanceMeetingsModel>>() {
                                }.getType());

                                List<String> meetingNames = new ArrayList<>();
                                // The placeholder goes first so that position 0 means no meeting,
                                // which the listener's position offset depends on.
                                meetingNames.add("Select Meeting");
                                for (SaveAttendanceMeetingsModel m : meetingsList) {
                                    meetingNames.add(m.getMeetingName());
                                }
                                spinner.setItems(meetingNames);
                                spinner.setSelectedItemPosition(0);
                            } catch (JsonSyntaxException e) {
                                // A malformed meetings reply leaves the spinner as it was and
                                // tells the user to try again.
                                e.printStackTrace();
                                Toast.makeText(SaveOnlineAttendance.this, "Cannot load meetings..try again later", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            spinner.setVisibility(View.GONE);
                            saveAttendanceRecycler.setVisibility(View.GONE);
                            saveBtn.setVisibility(View.GONE);
                            noDataLinear.setVisibility(View.VISIBLE);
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

    private void getAttendance(String section_id, String omId, String macId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getOnlineAttendanceForCorrection(section_id, omId, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Ignores replies for a meeting or section that is no longer selected. If the user
                // picks meeting A and then meeting B, A's late reply is dropped here without
                // hiding the progress bar, so B's reply still controls the screen.
                if (!omId.equals(selectedMeetingId) || !section_id.equals(selectedSecId)) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String resp = response.body();
                        String json = resp.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                        String json1 = json.replace("<string>", "");
                        String json2 = json1.replace("</string>", "");
                        String json3 = json2.replace("<string xmlns=\"http://tempuri.org/\">", "");
                        // A "NO DATA" reply clears the student list area and shows the no-data
                        // panel instead.
                        if (!json3.contains("NO DATA")) {
                            Gson gson = new Gson();
                            try {
                                saveAttendanceList = gson.fromJson(json3, new TypeToken<List<SaveOnlineAttendanceModel>>() {
                                }.getType());
                                // The list and save button are only revealed after the adapter has
                                // the new rows. This keeps an earlier meeting's rows from being
                                // saved against the newly selected ids.
                                saveAttendanceAdapter.setOnlineAttendance(saveAttendanceList);
                                noDataLinear.setVisibility(View.GONE);
                                saveAttendanceRecycler.setVisibility(View.VISIBLE);
                                saveBtn.setVisibility(View.VISIBLE);
                            } catch (JsonSyntaxException e) {
                                // A malformed reply only hides the progress bar, so the list and
                                // save button stay hidden as the selection left them.
                                e.printStackTrace();
                            }
                        } else {
                            saveAttendanceRecycler.setVisibility(View.GONE);
                            saveBtn.setVisibility(View.GONE);
                            noDataLinear.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure hides the progress bar without a message, and the list stays
                // hidden.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void saveAttendance(String schoolMasterId, String scId, String secId, String meetingId, String attendance, String macId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Sends the school id from preferences, the chosen class, section and meeting ids, and the
        // packed attendance string in one call.
        Call<String> call = apiInterface.saveOnlineAttendance(schoolMasterId, scId, secId, meetingId, attendance, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String json = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                        String json1 = json.replace("<string>", "");
                        String json2 = json1.replace("</string>", "");
                        String json3 = json2.replace("<string xmlns=\"http://tempuri.org/\">", "");
                        // Success is judged only by the word "Success" appearing anywhere in the
                        // unwrapped reply. Any other text counts as a failure.
                        if (json3.contains("Success")) {
                            Toast.makeText(SaveOnlineAttendance.this, "Attendance saved successfully", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(SaveOnlineAttendance.this, "Cannot save attendance..try again later", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            // Transport errors show the same message as a rejected save, so the user can press
            // save again with the unchanged list.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SaveOnlineAttendance.this, "Cannot save attendance..try again later", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void updateAttendanceList(int p, int status) {
        saveAttendanceList.get(p).setAttendance(status);
    }
}
