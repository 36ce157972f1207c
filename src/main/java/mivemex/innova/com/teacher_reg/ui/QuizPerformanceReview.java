/*
 * Shows a teacher's quiz results, one quiz at a time. On creation it fills the navigation drawer
 * header from saved login preferences. If the device is online, it then fetches the teacher's
 * quizzes and lists them in a spinner after a placeholder entry. Choosing a quiz stores its ID and
 * title in fields and requests the per-student results, which are parsed from an XML-wrapped JSON
 * string and passed to the adapter. The switch and the results callback both read the shared
 * performanceList, selected quiz and isTableFormat, so a layout toggle redraws the last results
 * without a new request.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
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
import mivemex.innova.com.teacher_reg.adapter.QuizPerformanceAdapter;
import mivemex.innova.com.teacher_reg.model.QuizPerformanceReviewModel;
import mivemex.innova.com.teacher_reg.model.QuizPerformanceStudentDetailsModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.utils.FullSizePopupSpinner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizPerformanceReview extends AppCompatActivity {

    private LinearLayout subDateLinear;
    private TextView subjectsTv, createdDateTv;
    private ProgressBar progressBar;
    private LinearLayout tableViewHearderLinear;

    private FullSizePopupSpinner quizNameSpinner;

    /**
     * macId comes from preferences and is sent with every results request. The selected quiz
     * fields stay empty until a real quiz is picked, and selectedQuizId also decides which results
     * response is still wanted.
     */
    private String macId = "", selectedQuizId = "", selectedQuizName = "";
    /**
     * Starts true and is changed only by the switch; the switch listener and the results callback
     * both read it when updating the adapter.
     */
    private Boolean isTableFormat = true;
    private QuizPerformanceAdapter quizAdapter;

    /**
     * Replaced on each successful quiz-list parse. Spinner position p maps to index p - 1 here
     * because the spinner's first entry is a placeholder.
     */
    private List<QuizPerformanceReviewModel> quizList = new ArrayList<>();

    /**
     * Holds the last parsed results so that toggling the switch can redraw them. Before any quiz
     * is picked it is the initial empty list.
     */
    private List<QuizPerformanceStudentDetailsModel> performanceList = new ArrayList<>();

    /**
     * Wires the drawer, header, lists and switch before the network check, so the screen is fully
     * built even when offline and no request is made.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_performance_review);

        Toolbar toolbar = findViewById(R.id.toolbar_quiz_performance);
        DrawerLayout drawer = findViewById(R.id.drawer_layout_quiz_performance);

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.quiz_performance_review);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        //=========Custom Navigation Menu

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
        // Each value is null when its key was never saved. userId goes to the quiz-list request as
        // it is.
        String userId = prefs.getString("UserID", null);
        macId = prefs.getString("MACid", null);
        String photo = prefs.getString("Photo", null);
        String userFullName = prefs.getString("TeacherName", null);
        String schoolFullName = prefs.getString("SchoolFullName", null);
        String schoolLogo = prefs.getString("SchoolLogoUrl", null);

        ImageView imageViewCustomNav = findViewById(R.id.user_img_custom_nav);

        TextView userName = findViewById(R.id.user_name_custom_nav);
        TextView schoolName = findViewById(R.id.school_name_custom_nav);
        ImageView schoolLogoIv = findViewById(R.id.schoollogo);

        userName.setText(userFullName);
        schoolName.setText(schoolFullName);
        Glide.with(QuizPerformanceReview.this)
                .load(schoolLogo)
                .apply(new RequestOptions().circleCrop())
                .into(schoolLogoIv);

        // An empty or missing photo URL falls back to the bundled default picture.
        if (photo != null && !photo.equals("")) {
            Glide.with(QuizPerformanceReview.this)
                    .load(photo)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageViewCustomNav);
        } else {
            Glide.with(QuizPerformanceReview.this)
                    .load(R.drawable.ic_default_profile_pic)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageViewCustomNav);
        }

        imageViewCustomNav.setOnClickListener(view -> {
            // Closes the drawer first so that returning from the profile screen shows this screen
            // without the drawer open.
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            }
            Intent viewProfile = new Intent(QuizPerformanceReview.this, TeacherProfile.class);
            startActivity(viewProfile);
        });
        progressBar = findViewById(R.id.progressbar_quiz_performance);
        // The progress bar stays visible until the quiz-list callback, or the offline check below,
        // hides it.
        progressBar.setVisibility(View.VISIBLE);

        RecyclerView customNavigationDrawer = findViewById(R.id.list_custom_navigation_drawer);
        customNavigationDrawer.setLayoutManager(new LinearLayoutManager(this));

        // When the caller passes no position, 19 is used. It only scrolls the drawer list and
        // selects nothing.
        int navigationItemPosition = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 19);
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(QuizPerformanceReview.this, drawer, getString(R.string.quiz_performance_review));
        customNavigationDrawer.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();

        customNavigationDrawer.scrollToPosition(navigationItemPosition);

        subDateLinear = findViewById(R.id.linear_sub_date_quiz_performance);
        subjectsTv = findViewById(R.id.subject_quiz_performance);
        createdDateTv = findViewById(R.id.created_date_quiz_performance);

        tableViewHearderLinear = findViewById(R.id.linear_table_view_header_list_quiz_performance);

        quizNameSpinner = findViewById(R.id.spinner_quiz_name_quiz_performance);
        // quizNameListener is declared below onCreate, but as a field initializer it is already
        // assigned when the activity is constructed, so it is not null here.
        quizNameSpinner.setOnItemSelectedListener(quizNameListener);


        RecyclerView quizPerformanceList = findViewById(R.id.list_quiz_performance);
        quizPerformanceList.setLayoutManager(new LinearLayoutManager(this));
        quizAdapter = new QuizPerformanceAdapter(this);
        quizPerformanceList.setAdapter(quizAdapter);

        SwitchCompat switchCompat = findViewById(R.id.switch_quiz_performance);
        // Checked means the non-table layout: the header is hidden and isTableFormat is false.
        // Either way the current list and selected quiz are pushed again, so toggling before any
        // quiz is chosen sends the empty list with empty ID and name.
        switchCompat.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                tableViewHearderLinear.setVisibility(View.GONE);
                isTableFormat = false;
                quizAdapter.setPerformanceList(performanceList, selectedQuizId, selectedQuizName, isTableFormat);
            } else {
                tableViewHearderLinear.setVisibility(View.VISIBLE);
                isTableFormat = true;
                quizAdapter.setPerformanceList(performanceList, selectedQuizId, selectedQuizName, isTableFormat);
            }
        });
        // When offline, the spinner stays empty and nothing in this class requests the quiz list
        // later.
        if (!isConnectingToInternet()) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
        } else {
            getQuizDetails(userId);
        }

    }

    private final FullSizePopupSpinner.OnItemSelectedListener quizNameListener = new FullSizePopupSpinner.OnItemSelectedListener() {
        @Override
        public void onItemSelected(FullSizePopupSpinner view, int position, String value, int id) {

            // Position 0 is the "Select Quiz" placeholder
            if (position != 0) {
                // With quizzes A, B and C, position 2 selects quizList.get(1), which is B. A null
                // quiz ID becomes an empty string, and that string is still sent in the results
                // request.
                selectedQuizId = quizList.get(position - 1).getQuizID() != null ?
                        String.valueOf(quizList.get(position - 1).getQuizID()) : "";
                selectedQuizName = quizList.get(position - 1).getQuizTitle();
                subjectsTv.setText(String.format(" %s", quizList.get(position - 1).getSubject()));
                createdDateTv.setText(String.format(" %s", quizList.get(position - 1).getDeployedon()));

                subDateLinear.setVisibility(View.VISIBLE);
                // Showing progress after enqueueing is fine because the callback runs later on the
                // main thread, after this listener returns.
                getQuizPerformanceList(selectedQuizId, selectedQuizName, macId);
                progressBar.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onNothingSelected(FullSizePopupSpinner view) {

        }

        @Override
        public void isSpinnerExpanded() {

        }
    };

    /**
     * Returns false when the connectivity service is unavailable or no network is active. It
     * reports the current state only and does not wait for a connection.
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
     * Asynchronous. Progress is hidden first on any response or failure. A non-success status, a
     * null body, the no-data marker or a parse error leaves the spinner as it was.
     */
    private void getQuizDetails(String userId) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getQuizPerformanceDetails(userId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    String responseString = response.body();
                    if (responseString != null) {
                        // Strip the XML wrapper around the JSON payload
                        responseString = responseString.
                                replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "").
                                replace("<string>", "").
                                replace("</string>", "").
                                replace("<string xmlns=\"http://tempuri.org/\">", "");
                        // Only the marker preceded by CRLF counts as empty here, while the results
                        // call matches "NO DATA" anywhere in the text.
                        if (!responseString.contains("\r\nNO DATA")) {
                            Gson gson = new Gson();
                            try {
                                Type type = new TypeToken<List<QuizPerformanceReviewModel>>() {}.getType();
                                // Gson returns null for empty input; that case is reset to an
                                // empty list, so the loop below and the listener's index lookups
                                // do not hit null.
                                quizList = gson.fromJson(responseString, type);
                                if (quizList == null) {
                                    quizList = new ArrayList<>();
                                }

                                // Adds the placeholder first, so two quizzes give three spinner
                                // entries, with quiz i at position i + 1.
                                List<String> list = new ArrayList<>();
                                list.add("Select Quiz");
                                for (QuizPerformanceReviewModel q : quizList) {
                                    list.add(q.getQuizTitle());
                                }
                                quizNameSpinner.setItems(list);
                                // The listener ignores position 0, so resetting to the placeholder
                                // does not start a results request.
                                quizNameSpinner.setSelectedItemPosition(0);

                            } catch (JsonSyntaxException j) {
                                j.printStackTrace();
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
     * quizId and quizName are captured per call. If the user picks quiz A and then quiz B, A's
     * reply returns early and only B's reply hides the progress bar or updates the list.
     */
    private void getQuizPerformanceList(String quizId, String quizName, String macId) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getOverallQuizPerformance(quizId, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // A response for a quiz that is no longer selected is ignored.
                if (!quizId.equals(selectedQuizId)) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    String responseString = response.body();
                    if (responseString != null) {

                        // Strip the XML wrapper around the JSON payload
                        responseString = responseString.
                                replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "").
                                replace("<string xmlns=\"http://tempuri.org/\">", "").
                                replace("<string>", "").
                                replace("</string>", "");
                        if (!responseString.contains("NO DATA")) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<QuizPerformanceStudentDetailsModel>>() {}.getType();
                            try {
                                // A parse error leaves performanceList unchanged and returns
                                // before the adapter call, so the previous results stay on screen.
                                performanceList = gson.fromJson(responseString, type);
                            } catch (JsonSyntaxException j) {
                                j.printStackTrace();
                                return;
                            }
                            // The header is only made visible here. In the non-table layout it
                            // stays as the switch left it.
                            if (isTableFormat) {
                                tableViewHearderLinear.setVisibility(View.VISIBLE);
                            }
                            // The quizId and quizName captured for this request are passed, not
                            // the fields.
                            quizAdapter.setPerformanceList(performanceList, quizId, quizName, isTableFormat);
                        }

                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // A failed request only hides the progress bar; the adapter keeps whatever it last
                // showed.
                progressBar.setVisibility(View.GONE);
            }
        });
    }


}
