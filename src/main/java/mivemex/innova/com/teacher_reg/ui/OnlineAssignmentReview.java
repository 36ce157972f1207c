/*
 * Lets a teacher pick one of their online assignments from a spinner and review the students
 * listed for it. onCreate sets up the toolbar, the drawer (which hides the keyboard when opened),
 * the header from shared preferences and an empty review list. It then loads the assignment list
 * when a network is available. getAssignmentList fills the spinner with a "Select Assignment"
 * placeholder followed by each assignment's name, keeping onlineAssignmentList in the same order.
 * Choosing any entry after the placeholder maps back to an assignment id and calls
 * getStudentsList, which parses the students and passes them, with that id, to the adapter.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.adapter.OnlineAssignmentReviewAdapter;
import mivemex.innova.com.teacher_reg.model.OnlineAssignmentReviewModel;
import mivemex.innova.com.teacher_reg.model.OnlineAssignmentStudentsListModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.utils.FullSizePopupSpinner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineAssignmentReview extends AppCompatActivity {
    private ProgressBar progressOnlineAssignmentReview;
    private RecyclerView reviewRecycler;
    private OnlineAssignmentReviewAdapter reviewAdapter;
    private LinearLayout noDataLinear;
    /**
     * Its entries are the placeholder followed by onlineAssignmentList in order, so a spinner
     * index is always one more than the list index.
     */
    private FullSizePopupSpinner assignmentSpinner;

    /**
     * Replaced by each parsed assignment response; the spinner listener reads it to map a choice
     * back to an assignment.
     */
    private List<OnlineAssignmentReviewModel> onlineAssignmentList = new ArrayList<>();
    /**
     * Holds 0 when the chosen assignment has no id, and that 0 is still sent to the students
     * request.
     */
    private Integer selectedOAID = 0;
    /**
     * Replaced by each parsed students response and then handed to the adapter.
     */
    private List<OnlineAssignmentStudentsListModel> onlineAssignmentStudentsList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_assignment_review);

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbarTitle.setText(R.string.review_online_assignment);
        setSupportActionBar(toolbar);

        progressOnlineAssignmentReview = findViewById(R.id.progressbar_online_assignment_review);
        progressOnlineAssignmentReview.setVisibility(View.VISIBLE);
        DrawerLayout drawer = findViewById(R.id.online_assignment_review_drawer_layout);

        // Opening the drawer hides the soft keyboard using the toolbar's window token, so the
        // keyboard does not stay over the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(OnlineAssignmentReview.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
                }
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Only UserID is sent to the server; the other values only fill the drawer header, and any
        // missing key reads as null.
        SharedPreferences preferences = getApplicationContext()
                .getSharedPreferences("Myprefteacher", MODE_PRIVATE);

        String userID = preferences.getString("UserID", null);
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
        if (profilePicUrl != null && !profilePicUrl.equals("")) {
            Glide.with(this).load(profilePicUrl).apply(RequestOptions.circleCropTransform()).into(profilePicImg);
        } else {
            Glide.with(this).load(R.drawable.ic_default_profile_pic).apply(RequestOptions.circleCropTransform()).into(profilePicImg);
        }
        profilePicImg.setOnClickListener(view -> {
            if (drawer.isDrawerOpen(GravityCompat.START))
                drawer.closeDrawer(GravityCompat.START);
            startActivity(new Intent(OnlineAssignmentReview.this, TeacherProfile.class));
        });

        RecyclerView navigationRecycler = findViewById(R.id.list_custom_navigation_drawer);
        navigationRecycler.setLayoutManager(new LinearLayoutManager(OnlineAssignmentReview.this));
        // Scrolls the navigation list to the item the caller passed; 8 is used when the extra is
        // absent.
        int position = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 8);
        NavigationItemsAdapter tabsAdapter = new NavigationItemsAdapter(OnlineAssignmentReview.this,
                drawer, getString(R.string.review_online_assignment));
        navigationRecycler.setAdapter(tabsAdapter);
        tabsAdapter.setNavigationItems();
        navigationRecycler.scrollToPosition(position);

        reviewRecycler = findViewById(R.id.recycler_online_assignment_review);
        reviewRecycler.setLayoutManager(new LinearLayoutManager(OnlineAssignmentReview.this));
        reviewAdapter = new OnlineAssignmentReviewAdapter(OnlineAssignmentReview.this);
        reviewRecycler.setAdapter(reviewAdapter);

        noDataLinear = findViewById(R.id.linear_no_data_online_assignment_review);

        assignmentSpinner = findViewById(R.id.assignment_spinner_online_assignment_review);

        assignmentSpinner.setOnItemSelectedListener(new FullSizePopupSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(FullSizePopupSpinner spinnerObj, int index, String textSelected, int id) {
                // Index 0 is the "Select Assignment" placeholder
                if (index != 0) {
                    // Index 1 maps to onlineAssignmentList.get(0); with three assignments, picking
                    // index 3 reads get(2).
                    selectedOAID = onlineAssignmentList.get(index - 1).getOaid() != null ?
                            onlineAssignmentList.get(index - 1).getOaid() : 0;
                    // The request is only enqueued here and its callback runs later on the main
                    // thread, so showing the progress bar after this call still comes before the
                    // callback hides it.
                    getStudentsList(selectedOAID.toString());
                    progressOnlineAssignmentReview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(FullSizePopupSpinner spinnerObj) {

            }

            @Override
            public void isSpinnerExpanded() {

            }
        });

        // When offline, the spinner is never filled and nothing can be selected; only the toast
        // explains why.
        if (!isConnectingToInternet()) {
            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
            progressOnlineAssignmentReview.setVisibility(View.GONE);
        } else {
            getAssignmentList(userID);
        }
    }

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
     * Fetches the teacher's assignments, strips the XML wrapper, and then either shows the empty
     * state or fills the spinner.
     */
    private void getAssignmentList(String userID) {
        Call<String> call = ApiClient.getClient().create(ApiInterface.class)
                .getOnlineAssignmentReview(userID);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressOnlineAssignmentReview.setVisibility(View.GONE);

                // Retrofit gives a null body for a non-2xx response, so such a response ends here
                // with only the progress bar hidden.
                String userDetailsString = response.body();
                if (userDetailsString != null) {
                    // Strip the XML wrapper around the JSON payload
                    userDetailsString = userDetailsString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                    // Only this namespaced opening tag, the XML declaration and the closing tag
                    // are removed before the text is parsed.
                    userDetailsString = userDetailsString.replace("<string xmlns=\"http://tempuri.org/\">", "");
                    userDetailsString = userDetailsString.replace("</string>", "");

                    // Here the marker may appear anywhere in the body. A match hides the spinner
                    // and the list as well as showing the empty-state layout, so nothing can be
                    // selected.
                    if (userDetailsString.contains("NO DATA")) {
                        assignmentSpinner.setVisibility(View.GONE);
                        reviewRecycler.setVisibility(View.GONE);
                        noDataLinear.setVisibility(View.VISIBLE);
                    } else {
                        Gson gson = new Gson();
                        onlineAssignmentList = gson.fromJson(userDetailsString, new TypeToken<List<OnlineAssignmentReviewModel>>() {}.getType());
                        List<String> assignmentNames = new ArrayList<>();
                        // The placeholder goes first so spinner indices stay offset by one from
                        // onlineAssignmentList; the listener relies on this.
                        assignmentNames.add("Select Assignment");
                        for (OnlineAssignmentReviewModel onlineAssignmentReviewModel : onlineAssignmentList) {
                            assignmentNames.add(onlineAssignmentReviewModel.getAssignment());
                        }
                        assignmentSpinner.setItems(assignmentNames);
                        // Resets the spinner to the placeholder, which the listener ignores, so no
                        // students request is made until the user chooses an assignment.
                        assignmentSpinner.setSelectedItemPosition(0);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressOnlineAssignmentReview.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Could not load assignments, please try again", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads the students for one assignment id, given as text, and passes that same id to the
     * adapter together with the list.
     */
    private void getStudentsList(String oaid) {
        Call<String> call = ApiClient.getClient().create(ApiInterface.class)
                .getOnlineAssignmentStudentsReview(oaid);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Hidden first, so the progress bar shown by the spinner listener is cleared on
                // every response path.
                progressOnlineAssignmentReview.setVisibility(View.GONE);
                String userDetailsString = response.body();
                if (userDetailsString != null) {
                    userDetailsString = userDetailsString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                    userDetailsString = userDetailsString.replace("<string xmlns=\"http://tempuri.org/\">", "");
                    userDetailsString = userDetailsString.replace("</string>", "");

                    // On the CRLF-prefixed empty marker the adapter is given an empty list, so the
                    // previously selected assignment's students are cleared.
                    if (!userDetailsString.contains("\r\nNO DATA")) {
                        Gson gson = new Gson();
                        onlineAssignmentStudentsList = gson.fromJson(userDetailsString, new TypeToken<List<OnlineAssignmentStudentsListModel>>() {}.getType());
                        reviewAdapter.setAssignmentStudentsList(onlineAssignmentStudentsList, oaid);
                    } else {
                        onlineAssignmentStudentsList = new ArrayList<>();
                        reviewAdapter.setAssignmentStudentsList(onlineAssignmentStudentsList, oaid);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure only the progress bar is hidden, and the list keeps its earlier
                // content.
                progressOnlineAssignmentReview.setVisibility(View.GONE);
            }
        });
    }
}
