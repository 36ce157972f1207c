/*
 * Lets the driver mark attendance for the students on the bus and send it to the server. onCreate
 * sets up the toolbar, navigation drawer and user header from shared preferences, decides from the
 * last stored save time whether the save button is enabled, and fetches the student list when the
 * device is online. The response text is stripped of its XML wrapper and parsed as JSON into
 * TransportStudentsModel items for TransportAttendanceAdapter. Saving reads the adapter's static
 * student list, encodes each student's status into one string and posts it. A successful save
 * stores the current time, which keeps the button disabled for fifteen minutes, even after the
 * screen is reopened.
 */
package mivemex.innova.com.teacher_reg.ui.driverFiles;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.adapter.TransportAttendanceAdapter;
import mivemex.innova.com.teacher_reg.model.TransportStudentsModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.TeacherProfile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransportAttendance extends AppCompatActivity {

    private RecyclerView transportAttendanceRecycler;
    private RelativeLayout rootRelative;
    private LinearLayout noDataLinear;
    private ProgressBar progressBar;
    private Button saveBtn;
    private TransportAttendanceAdapter transportAttendanceAdapter;
    /**
     * Replaced by the parsed server list; the save handler reads
     * TransportAttendanceAdapter.transportStudentsList instead of this field.
     */
    private List<TransportStudentsModel> studentsList = new ArrayList<>();
    /**
     * Kept as a field so the save callback can record the save time in the same preferences that
     * onCreate reads.
     */
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.driver_activity_transport_attendance);

        //Initialize toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.transport_attendance);

        //Initialize drawer layout
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout_transport_attendance);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Keeps the toolbar's drawer icon in step with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();

        //get data from shared preferences
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // These values are null when not stored; they are passed unchanged into the fetch and save
        // requests.
        String teacherId = prefs.getString("UserID", null);
        String macId = prefs.getString("MACid", null);
        String userimgurl = prefs.getString("Photo", null);
        String username = prefs.getString("TeacherName", null);
        String schoolName = prefs.getString("SchoolFullName", null);
        String schoolLogo = prefs.getString("SchoolLogoUrl", null);
        String schoolMasterID = prefs.getString("SchoolMasterId", null);

        //get parent relative layout
        rootRelative = findViewById(R.id.relative_transport_attendance);

        //Initialize views in custom navigation drawer header to display logged in user details
        ImageView userImage = findViewById(R.id.user_img_custom_nav);
        TextView userNameTv = findViewById(R.id.user_name_custom_nav);
        TextView schoolNameTv = findViewById(R.id.school_name_custom_nav);
        ImageView schoolLogoImg = findViewById(R.id.schoollogo);

        userNameTv.setText(username);
        schoolNameTv.setText(schoolName);

        Glide.with(this).load(schoolLogo).apply(new RequestOptions().circleCrop()).into(schoolLogoImg);

        //load user image
        if (userimgurl != null && !userimgurl.equals("")) {
            Glide.with(this).load(userimgurl).apply(RequestOptions.circleCropTransform()).into(userImage);
        } else {
            Glide.with(this).load(R.drawable.ic_default_profile_pic).apply(RequestOptions.circleCropTransform()).into(userImage);
        }

        // The drawer is closed before opening the profile, so it is shut when the user comes back.
        userImage.setOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            }
            Intent navprofile = new Intent(TransportAttendance.this, TeacherProfile.class);
            startActivity(navprofile);
        });

        progressBar = findViewById(R.id.progressbar_transport_attendance);
        noDataLinear = findViewById(R.id.linear_no_data_transport_attendance);
        saveBtn = findViewById(R.id.save_btn_transport_attendance);

        // Save lock: the button is enabled only when no save time is stored or more than 15
        // minutes have passed since it. For example, a stored "2000-01-01 10:00:00" keeps it
        // disabled until just after 10:15:00.
        String lastSaveAttendanceTime = prefs.getString("TransportAttendanceSaveTime", null);
        if (lastSaveAttendanceTime != null) {
            // Same pattern and default locale as the writer in saveTransportStudentsAttendance, so
            // the stored string parses back to the same instant.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = null;
            try {
                date = sdf.parse(lastSaveAttendanceTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.MINUTE, 15);
                Date dateAfter15Min = calendar.getTime();

                if (dateAfter15Min.before(new Date())) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundColor(getResources().getColor(R.color.green));
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(getResources().getColor(R.color.lightgray));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            saveBtn.setEnabled(true);
            saveBtn.setBackgroundColor(getResources().getColor(R.color.green));
        }

        saveBtn.setOnClickListener(v -> {
            // The save time is taken on the device at the moment of the tap, not from the server.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String dateAndTime = sdf.format(new Date());

            // Builds one string with an "id/0$" entry for each student whose current status is
            // true and "id/1$" otherwise. For example, ids 12 (true) and 15 (false) give
            // "12/0$15/1$"; an empty list sends "".
            String studIds = "";

            // Reads the adapter's static list, so it reflects the status changes made in the rows,
            // in adapter order.
            for (TransportStudentsModel model : TransportAttendanceAdapter.transportStudentsList) {
                if (model.getCurrentStatus()) {
                    studIds = studIds + model.getStudID() + "/0$";
                } else {
                    studIds = studIds + model.getStudID() + "/1$";
                }
            }

            // Blocks all touches on the window while the request runs, so the button cannot be
            // tapped again; both callbacks clear the flag.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            saveTransportStudentsAttendance(teacherId, schoolMasterID, dateAndTime, studIds, macId);
        });

        //Initialize custom navigation drawer items
        RecyclerView drawerRecycler = findViewById(R.id.list_custom_navigation_drawer);
        drawerRecycler.setLayoutManager(new LinearLayoutManager(this));

        //get position of selected navigation item
        int pos = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 7);

        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this, drawerLayout, getString(R.string.transport_attendance));
        drawerRecycler.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        drawerRecycler.scrollToPosition(pos);

        //Initialize recycler view
        transportAttendanceRecycler = findViewById(R.id.recycler_transport_attendance);
        transportAttendanceRecycler.setLayoutManager(new LinearLayoutManager(this));
        transportAttendanceAdapter = new TransportAttendanceAdapter(this);
        transportAttendanceRecycler.setAdapter(transportAttendanceAdapter);

        // Offline, the students are never requested and only the toast explains the empty list;
        // nothing retries later.
        if (!isConnectingToInternet()) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
        } else {
            getTransportStudentsData(teacherId, macId);
        }

    }

    /**
     * This method is used to check the internet connection of mobile device.
     * Returns true if device having Active Internet data or wifi connected.
     */
    private boolean isConnectingToInternet() {
        // A missing ConnectivityManager or no active network both count as offline.
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivity != null) {
            networkInfo = connectivity.getActiveNetworkInfo();
        }
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Fetches the students for this user and device and hands them to the adapter, or shows the
     * empty state when the server reports none.
     */
    private void getTransportStudentsData(String teacherID, String macID) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> stringCall = apiInterface.getTransportStudentData(teacherID, macID);
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The spinner is hidden for every outcome, including HTTP errors, which otherwise
                // show nothing.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // The body is plain text wrapped in an XML string element; removing the header
                    // and the opening and closing tags leaves the payload, either a JSON array or
                    // a no-data marker.
                    String studentData = response.body();
                    String xmlHeader = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
                    studentData = studentData.replace(xmlHeader, "");
                    studentData = studentData.replace("<string>", "");
                    studentData = studentData.replace("</string>", "");
                    studentData = studentData.replace("<string xmlns=\"http://tempuri.org/\">", "");

                    // The no-data reply hides the list and the save button and shows the
                    // empty-state layout instead.
                    if (studentData.contains("\r\nNO DATA")) {
                        noDataLinear.setVisibility(View.VISIBLE);
                        transportAttendanceRecycler.setVisibility(View.GONE);
                        saveBtn.setVisibility(View.GONE);
                    } else {
                        Gson gson = new Gson();
                        try {
                            // On malformed JSON the error is only logged, and the adapter keeps
                            // whatever list it had.
                            studentsList = gson.fromJson(studentData, new TypeToken<List<TransportStudentsModel>>() {
                            }.getType());
                            transportAttendanceAdapter.setTransportStudentsList(studentsList);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failure hides the spinner, disables the save button so no empty or stale
                // list is posted, and tells the user the students could not be loaded.
                progressBar.setVisibility(View.GONE);
                saveBtn.setEnabled(false);
                saveBtn.setBackgroundColor(getResources().getColor(R.color.lightgray));
                Snackbar.make(rootRelative, "Cannot Load Students", Snackbar.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Posts the encoded attendance string, and on success records the save time that drives the
     * 15-minute lock in onCreate.
     */
    private void saveTransportStudentsAttendance(String teacherID, String schoolMasterID, String saveTime, String studentIDs,
                                                 String macid) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> stringCall = apiInterface.saveTransportStudentsAttendance(teacherID, schoolMasterID,
                saveTime, studentIDs, macid);
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Touch is re-enabled first, so the screen becomes usable again whatever the
                // response holds.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBar.setVisibility(View.GONE);
                // A non-successful HTTP status shows no message; only a reply body lacking SUCCESS
                // reports the failure.
                if (response.isSuccessful()) {
                    String responseText = response.body();
                    String xmlHeader = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
                    responseText = responseText.replace(xmlHeader, "");
                    responseText = responseText.replace("<string>", "");
                    responseText = responseText.replace("</string>", "");
                    responseText = responseText.replace("<string xmlns=\"http://tempuri.org/\">", "");

                    // Any body containing SUCCESS counts as saved. The current time is stored in
                    // the pattern onCreate parses, and the button is disabled and greyed at once
                    // rather than waiting for the next launch.
                    if (responseText.contains("SUCCESS")) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        String currentDateStr = simpleDateFormat.format(new Date());
                        editor.putString("TransportAttendanceSaveTime", currentDateStr);
                        editor.apply();
                        saveBtn.setEnabled(false);
                        saveBtn.setBackgroundColor(getResources().getColor(R.color.lightgray));
                        Snackbar.make(rootRelative, "Attendance Saved Successfully", Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(rootRelative, "Cannot Save Attendance", Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Same clean-up on a network failure, without telling the user the save did not go
                // through.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
