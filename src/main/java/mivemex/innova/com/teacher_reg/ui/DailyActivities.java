/*
 * Shows a teacher's per-period activity plan for a day picked in a date picker, and lets them edit
 * and send it back. The OK button builds the date string and calls getPlannerDetails, which loads
 * the day's rows into mShowPlannerList and the static activityList. It then chooses between a
 * read-only panel and an editable send panel by comparing the chosen date with a cutoff ten days
 * before today and by the first row's approval flag. The send button joins the rows and
 * activityList into one delimited string for sendPlannerDetails, whose response replaces the shown
 * rows. User and device identifiers come from shared preferences and are passed to every service
 * call.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import mivemex.innova.com.teacher_reg.adapter.DailyActivitiesAdapter;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.adapter.SendDailyActivitiesAdapter;
import mivemex.innova.com.teacher_reg.model.DailyActivitiesModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailyActivities extends AppCompatActivity{

    /**
     * After onCreate this holds midnight of the cutoff day, not today: the time part is stripped
     * by the format/parse round trip, then ten days are subtracted.
     */
    private Date todayDate;
    /**
     * Day chosen in the picker, parsed when OK is pressed; getPlannerDetails compares it with
     * todayDate to decide whether the plan is editable.
     */
    private Date date1;
    private LinearLayout linearDatePicker;
    private DatePicker datepicker_planner;
    private ProgressBar progress_planner;
    private DailyActivitiesAdapter mDailyActivitiesAdapter;
    private SendDailyActivitiesAdapter mSendDailyActivitiesAdapter;
    private RelativeLayout showPlanRelative;
    private RelativeLayout sendPlanRelative;
    private Button editPlanBtn;
    private LinearLayout linearEditBtn;
    private Button dateSelectOkBtn;
    private TextView selfActivity;
    private EditText selfActivityEditable;
    private TextView allocatedActivity;
    private EditText allocatedActivityEditable;
    /**
     * Rows for the loaded day, one per period. The last row also carries the day-wide self and
     * allocated texts. Replaced by the service's reply after a successful save.
     */
    private List<DailyActivitiesModel> mShowPlannerList = new ArrayList<>();
    /**
     * Rows returned by the save call; after a save, mShowPlannerList points to the same list.
     */
    private List<DailyActivitiesModel> mSendPlannerList = new ArrayList<>();
    private LinearLayout selfInitiativeLinear;
    private LinearLayout allocatedLinear;
    private LinearLayout linearSelfAllocActivities;
    /**
     * Built as year-month-day without zero padding and sent as is to both service calls.
     */
    private String selectedDate;
    TextView toolbarTitle;
    /**
     * Used with matches(), so it is true only when the whole text is 1 to 20 newlines: "\n\n"
     * matches, "a\n" and "" do not.
     */
    private String regexSpace = "\n{1,20}";
    /**
     * Static, so it outlives this activity. It is emptied when a day is loaded; entries are
     * appended in getPlan and read by index when sending, so index i matches row i of
     * mShowPlannerList.
     */
    public static List<String> activityList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailyactivities);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);

        toolbarTitle.setText(R.string.daily_activities);
        setSupportActionBar(toolbar);

        datepicker_planner = findViewById(R.id.datepicker_planner);
        linearDatePicker = findViewById(R.id.linear_datepicker_dailyactivities);
        dateSelectOkBtn = findViewById(R.id.ok_btn_plannerdateselect);
        showPlanRelative = findViewById(R.id.show_planner_relativelayout);
        sendPlanRelative = findViewById(R.id.send_planner_relativelayout);
        selfInitiativeLinear = findViewById(R.id.selfinitiative_linearlayout);
        allocatedLinear = findViewById(R.id.allocated_linearlayout);
        editPlanBtn = findViewById(R.id.edit_daily_reportbtn);
        linearEditBtn = findViewById(R.id.linear_dailyactivities_editbtn);
        linearSelfAllocActivities = findViewById(R.id.activity_linear);

        // Formatting today and parsing it back yields a Date at midnight, so comparisons with
        // date1 (also midnight) ignore the time of day.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String strDate = sdf.format(new Date());
        try {
            todayDate = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The read-only cutoff is ten days before today.
        Calendar c = Calendar.getInstance();
        c.setTime(todayDate);
        // Worked case: a chosen day ten days ago equals the cutoff and is read-only, eleven days
        // ago is before it and read-only, nine days ago is after it and may be editable.
        c.add(Calendar.DATE, -10);
        todayDate = c.getTime();

        Button sendPlanListBtn = findViewById(R.id.send_planlistbtn);
        selfActivity = findViewById(R.id.selfinitiative_activity);
        allocatedActivity = findViewById(R.id.allocated_activity);
        selfActivityEditable = findViewById(R.id.selfinitiative_activity_editable);
        allocatedActivityEditable = findViewById(R.id.allocated_activity_editable);

        progress_planner = findViewById(R.id.progressbar_planner);

        RecyclerView showPlanListRecycler = findViewById(R.id.show_planlist_planner);
        showPlanListRecycler.setLayoutManager(new LinearLayoutManager(this));
        mDailyActivitiesAdapter = new DailyActivitiesAdapter(DailyActivities.this);
        showPlanListRecycler.setAdapter(mDailyActivitiesAdapter);

        RecyclerView sendPlanListRecycler = findViewById(R.id.send_planlist_planner);
        sendPlanListRecycler.setLayoutManager(new LinearLayoutManager(this));
        mSendDailyActivitiesAdapter = new SendDailyActivitiesAdapter(DailyActivities.this);
        sendPlanListRecycler.setAdapter(mSendDailyActivitiesAdapter);

        final DrawerLayout drawer = findViewById(R.id.planner_drawerlayout);
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
            @Override
            public void onDrawerOpened(View drawerView){
                super.onDrawerOpened(drawerView);
                // Closes the soft keyboard when the drawer opens, so an open editable field's
                // keyboard does not stay over the drawer.
                InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
                }
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Any of these may be null if the key was never stored; userID and macID are passed to the
        // service unchanged.
        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
        String userID = sharedpreferences.getString("UserID", null);
        String macID = sharedpreferences.getString("MACid", null);
        String userPhotoUrl = sharedpreferences.getString("Photo",null);
        String userName = sharedpreferences.getString("TeacherName",null);
        String schoolName = sharedpreferences.getString("SchoolFullName",null);
        String schoolLogoUrl = sharedpreferences.getString("SchoolLogoUrl",null);
        ImageView userImg = findViewById(R.id.user_img_custom_nav);
        TextView userNameTxtv = findViewById(R.id.user_name_custom_nav);
        TextView schoolNameTxtv = findViewById(R.id.school_name_custom_nav);
        ImageView schoolLogoImg = findViewById(R.id.schoollogo);
        userNameTxtv.setText(userName);
        schoolNameTxtv.setText(schoolName);
        Glide.with(this).load(schoolLogoUrl).apply(new RequestOptions().circleCrop()).into(schoolLogoImg);

        // A null or empty photo URL falls back to the bundled default profile image, still cropped
        // to a circle.
        if(userPhotoUrl!=null && !userPhotoUrl.equals("")){
            Glide.with(this).load(userPhotoUrl).apply(RequestOptions.circleCropTransform()).into(userImg);
        }
        else{
            Glide.with(this).load(R.drawable.ic_default_profile_pic).apply(RequestOptions.circleCropTransform()).into(userImg);
        }

        userImg.setOnClickListener(v -> {
            if(drawer.isDrawerOpen(GravityCompat.START)){
                drawer.closeDrawer(GravityCompat.START);
            }
            Intent prof = new Intent(DailyActivities.this, TeacherProfile.class);
            startActivity(prof);
        });

        RecyclerView navRecycler = findViewById(R.id.list_custom_navigation_drawer);
        navRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Position 3 is used when the caller sends no position; it is only used to scroll the
        // navigation list.
        int selectedNavigationItemPos = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 3);

        NavigationItemsAdapter navAdapter = new NavigationItemsAdapter(DailyActivities.this, drawer, getString(R.string.daily_activities));
        navRecycler.setAdapter(navAdapter);
        navAdapter.setNavigationItems();
        navRecycler.scrollToPosition(selectedNavigationItemPos);


        // Only warns; the screen still loads and the OK button still issues requests.
        if(!isConnectingToInternet()){
            Toast.makeText(getApplicationContext(),"Check your internet connection and try again",Toast.LENGTH_LONG).show();
        }

        dateSelectOkBtn.setOnClickListener(v -> {
            progress_planner.setVisibility(View.VISIBLE);
            int day = datepicker_planner.getDayOfMonth();
            // DatePicker months are zero-based, so index 2 becomes month 3.
            int month = datepicker_planner.getMonth() + 1;
            int year = datepicker_planner.getYear();
            // Example: year Y, month index 2, day 5 gives "Y-3-5". Parsing with "yyyy-MM-dd" still
            // accepts the single-digit fields.
            selectedDate = year + "-" + month + "-" + day;
            getPlannerDetails(userID, selectedDate, macID);
            // date1 is set after the call is enqueued, but Retrofit delivers onResponse on the
            // main thread only after this handler returns, so the callback sees the new value.
            try {
                date1 = sdf.parse(selectedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        });

        // Edit runs getPlan again to switch to the send panel and refill the editable self and
        // allocated fields from the last row.
        editPlanBtn.setOnClickListener(v -> getPlan());

        sendPlanListBtn.setOnClickListener(v -> {
            String sendPlan = "";
            // Walks the rows in order and takes the activity text at the same index from
            // activityList, so both lists must line up row for row.
            for(int i = 0;i<mShowPlannerList.size();i++){
                String period = mShowPlannerList.get(i).getPeriods();
                String classId = mShowPlannerList.get(i).getSchoolClassID();
                String sectionId = mShowPlannerList.get(i).getSectionID();
                String subjectId = mShowPlannerList.get(i).getSchoolSubjectID();
                String activity = activityList.get(i);

                if(!activity.equals("")) {
                    // Each non-empty row becomes period@class@section@subject@activity followed by
                    // "$". For example, rows (1,7,2,4,"Reading") and (2,7,2,5,"") produce
                    // "1@7@2@4@Reading$"; the second row is skipped.
                    sendPlan = sendPlan + period + "@" + classId + "@" + sectionId + "@" + subjectId + "@" + activity + "$";
                }
            }

            String selfActivity = selfActivityEditable.getText().toString();
            String allocatedActivity = allocatedActivityEditable.getText().toString();

            // Text made only of newlines is sent as empty, matching how the loaded values are
            // treated when deciding to hide these sections.
            if (selfActivity.matches(regexSpace)) {
                selfActivity = "";
            }
            if (allocatedActivity.matches(regexSpace)) {
                allocatedActivity = "";
            }



            // Nothing is sent unless at least one row has activity text; the self and allocated
            // texts alone do not count.
            if(!sendPlan.equals("")) {
                sendPlannerDetails(userID, selectedDate,sendPlan, selfActivity, allocatedActivity, macID);
            }
            else {
                Toast.makeText(DailyActivities.this, "Enter some plan to add..", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Fetches one day's plan and sets the panels. The body is a JSON array wrapped in an XML
     * string element, or a NO DATA marker when the day has no timetable. Every outcome hides the
     * progress bar. Parse errors, HTTP errors and network failures hide the picker but keep the OK
     * button visible.
     */
    private void getPlannerDetails(String UserID, String mDate, String MACid){
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<String> call = apiService.getPlanner(UserID, mDate, MACid);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String result = response.body();
                    // These three replaces peel off the XML declaration and the string element,
                    // leaving the raw JSON text for Gson.
                    String filter1 = ((result).replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", ""));
                    String filter2 = ((filter1).replace("<string xmlns=\"http://tempuri.org/\">", ""));
                    String filter3 = ((filter2).replace("</string>", ""));
                    // The marker follows a CRLF in the unwrapped body. In this case the picker
                    // comes back so another day can be chosen.
                    if(filter3.contains("\r\nNO DATA")){
                        Toast.makeText(DailyActivities.this, "No timetable for the selected day!", Toast.LENGTH_SHORT).show();
                        linearDatePicker.setVisibility(View.VISIBLE);
                        dateSelectOkBtn.setVisibility(View.VISIBLE);
                        showPlanRelative.setVisibility(View.GONE);
                        progress_planner.setVisibility(View.GONE);
                    }

                    else {
                        Gson gson = new Gson();
                        try {
                            linearDatePicker.setVisibility(View.GONE);
                            dateSelectOkBtn.setVisibility(View.GONE);
                            mShowPlannerList = gson.fromJson(filter3, new TypeToken<List<DailyActivitiesModel>>(){}.getType());
                            // activityList is emptied before getPlan appends to it, so the first
                            // entries line up with the rows just loaded.
                            activityList.clear();
                            // getPlan fills activityList and the editable fields and shows the
                            // send panel. The date checks below then override which panel is
                            // visible.
                            getPlan();
                            // On or before the cutoff the plan is only shown: the edit button is
                            // hidden and disabled, and sending is not offered.
                            if(date1.before(todayDate)||date1.compareTo(todayDate) == 0){
                                showPlanRelative.setVisibility(View.VISIBLE);
                                linearEditBtn.setVisibility(View.INVISIBLE);
                                editPlanBtn.setEnabled(false);
                                sendPlanRelative.setVisibility(View.GONE);
                            }

                            else if(date1.after(todayDate)) {
                                editPlanBtn.setEnabled(true);
                                // Approval is read from the first row only. 0 opens the send
                                // panel; any other value shows the read-only panel with the edit
                                // button hidden.
                                if(mShowPlannerList.get(0).getApproved()==0) {
                                    showPlanRelative.setVisibility(View.GONE);
                                    sendPlanRelative.setVisibility(View.VISIBLE);
                                }
                                else {
                                    showPlanRelative.setVisibility(View.VISIBLE);
                                    linearEditBtn.setVisibility(View.INVISIBLE);
                                    sendPlanRelative.setVisibility(View.GONE);
                                }
                            }

                            // Both adapters receive the same list instance, so the read-only rows
                            // and the editable rows show the same periods.
                            mDailyActivitiesAdapter.setPlanner(mShowPlannerList);
                            mSendDailyActivitiesAdapter.sendPlanList(mShowPlannerList);
                            // Day-wide texts come from the last row. A section is hidden when its
                            // text is empty or only newlines; otherwise the read-only label shows
                            // it.
                            if (mShowPlannerList.get(mShowPlannerList.size() - 1).getActivitySelf().equals("") || mShowPlannerList.get(mShowPlannerList.size() - 1).getActivitySelf().matches(regexSpace)) {
                                selfInitiativeLinear.setVisibility(View.GONE);
                            } else {
                                selfInitiativeLinear.setVisibility(View.VISIBLE);
                                selfActivity.setText(mShowPlannerList.get(mShowPlannerList.size() - 1).getActivitySelf());
                            }
                            if (mShowPlannerList.get(mShowPlannerList.size() - 1).getActivityAllocated().equals("") || mShowPlannerList.get(mShowPlannerList.size() - 1).getActivityAllocated().matches(regexSpace)) {
                                allocatedLinear.setVisibility(View.GONE);
                            } else {
                                allocatedLinear.setVisibility(View.VISIBLE);
                                allocatedActivity.setText(mShowPlannerList.get(mShowPlannerList.size() - 1).getActivityAllocated());
                            }

                            // The wrapper around both sections is hidden only when both are
                            // hidden, so no empty header area remains.
                            if (selfInitiativeLinear.getVisibility() == View.GONE && allocatedLinear.getVisibility() == View.GONE) {
                                linearSelfAllocActivities.setVisibility(View.GONE);
                            } else {
                                linearSelfAllocActivities.setVisibility(View.VISIBLE);
                            }

                            progress_planner.setVisibility(View.GONE);
                        } catch (JsonSyntaxException e) {
                            linearDatePicker.setVisibility(View.GONE);
                            dateSelectOkBtn.setVisibility(View.VISIBLE);
                            showPlanRelative.setVisibility(View.GONE);
                            progress_planner.setVisibility(View.GONE);
                        }
                    }
                }
                else{
                    // A non-2xx reply leaves the panels in the same state as a parse error.
                    linearDatePicker.setVisibility(View.GONE);
                    dateSelectOkBtn.setVisibility(View.VISIBLE);
                    showPlanRelative.setVisibility(View.GONE);
                    progress_planner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network or conversion failure: same panel state as a non-2xx reply, with no
                // message shown.
                linearDatePicker.setVisibility(View.GONE);
                dateSelectOkBtn.setVisibility(View.VISIBLE);
                showPlanRelative.setVisibility(View.GONE);
                progress_planner.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Prepares the editable view. It appends each row's stored activity to activityList, hands the
     * rows to the send adapter, and pre-fills the self and allocated edit fields from the last
     * row. With no rows it shows the read-only panel and leaves everything else untouched.
     */
    private void getPlan() {
        if (mShowPlannerList.size() == 0) {
            showPlanRelative.setVisibility(View.VISIBLE);
            sendPlanRelative.setVisibility(View.GONE);
        } else {
            for(int i=0;i<mShowPlannerList.size();i++){
                // Appends without clearing; the caller is responsible for emptying the list first
                // when a new day is loaded.
                activityList.add(mShowPlannerList.get(i).getActivity());
            }
            showPlanRelative.setVisibility(View.GONE);
            sendPlanRelative.setVisibility(View.VISIBLE);
            mSendDailyActivitiesAdapter.sendPlanList(mShowPlannerList);
            // Only an exact empty string hides a section here. Newline-only text is still shown so
            // it can be edited.
            if (mShowPlannerList.get(mShowPlannerList.size() - 1).getActivitySelf().equals(""))
                selfInitiativeLinear.setVisibility(View.GONE);
            else {
                selfInitiativeLinear.setVisibility(View.VISIBLE);
                selfActivityEditable.setText(mShowPlannerList.get(mShowPlannerList.size() - 1).getActivitySelf());
            }
            if (mShowPlannerList.get(mShowPlannerList.size() - 1).getActivityAllocated().equals(""))
                allocatedLinear.setVisibility(View.GONE);
            else {
                allocatedLinear.setVisibility(View.VISIBLE);
                allocatedActivityEditable.setText(mShowPlannerList.get(mShowPlannerList.size() - 1).getActivityAllocated());
            }
            if (selfInitiativeLinear.getVisibility() == View.GONE && allocatedLinear.getVisibility() == View.GONE)
                linearSelfAllocActivities.setVisibility(View.GONE);
            else
                linearSelfAllocActivities.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Saves the plan string and day-wide texts, then shows the saved rows read-only. On parse
     * errors, HTTP errors or network failure it returns to the send panel so the same input can be
     * sent again.
     */
    private void sendPlannerDetails(String UserID, String mDate, String PlannerString, String activitySelf, String activityAllocated, String MACid){
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<String> call = apiService.getSavedPlan(UserID, mDate, PlannerString, activitySelf, activityAllocated, MACid);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String result = response.body();
                    String filter1 = ((result).replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", ""));
                    String filter2 = ((filter1).replace("<string xmlns=\"http://tempuri.org/\">", ""));
                    String filter3 = ((filter2).replace("</string>", ""));
                    Gson gson = new Gson();
                    try {
                        // Panels are switched and the success toast is shown before parsing. A
                        // JSON error below switches the panels back, but the toast has already
                        // appeared.
                        showPlanRelative.setVisibility(View.VISIBLE);
                        linearEditBtn.setVisibility(View.VISIBLE);
                        sendPlanRelative.setVisibility(View.GONE);
                        Toast.makeText(DailyActivities.this, "DailyActivities saved!", Toast.LENGTH_SHORT).show();
                        // The reply uses the same XML-wrapped JSON format as the load call,
                        // unwrapped by the three replaces above.
                        mSendPlannerList = gson.fromJson(filter3, new TypeToken<List<DailyActivitiesModel>>() {
                        }.getType());
                        mDailyActivitiesAdapter.setPlanner(mSendPlannerList);
                        // Later sends and edits now iterate over the server's rows; activityList
                        // is not refilled here.
                        mShowPlannerList = mSendPlannerList;
                        // The labels show the texts that were sent, already blanked when they were
                        // newline-only, rather than values from the reply.
                        if (activitySelf.equals(""))
                            selfInitiativeLinear.setVisibility(View.GONE);
                        else {
                            selfInitiativeLinear.setVisibility(View.VISIBLE);
                            selfActivity.setText(activitySelf);
                        }
                        if (activityAllocated.equals(""))
                            allocatedLinear.setVisibility(View.GONE);
                        else {
                            allocatedLinear.setVisibility(View.VISIBLE);
                            allocatedActivity.setText(activityAllocated);
                        }
                        if (selfInitiativeLinear.getVisibility() == View.GONE && allocatedLinear.getVisibility() == View.GONE)
                            linearSelfAllocActivities.setVisibility(View.GONE);
                        else
                            linearSelfAllocActivities.setVisibility(View.VISIBLE);
                    }catch(JsonSyntaxException e){
                        // Unparsable reply: the edit button is hidden and the send panel comes
                        // back with the user's input still in place.
                        showPlanRelative.setVisibility(View.GONE);
                        linearEditBtn.setVisibility(View.INVISIBLE);
                        sendPlanRelative.setVisibility(View.VISIBLE);
                    }

                }
                else{
                    // A non-2xx reply restores the send panel the same way as a parse error.
                    showPlanRelative.setVisibility(View.GONE);
                    linearEditBtn.setVisibility(View.INVISIBLE);
                    sendPlanRelative.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network failure: same panel state as a non-2xx reply, with no message shown.
                showPlanRelative.setVisibility(View.GONE);
                linearEditBtn.setVisibility(View.INVISIBLE);
                sendPlanRelative.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * True only when a connectivity service exists and reports an active network that is
     * connected. It is checked once, in onCreate, to decide whether to show a warning.
     */
    private boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (connectivity != null) {
            activeNetwork = connectivity.getActiveNetworkInfo();
        }
        return (activeNetwork != null) && (activeNetwork.isConnected());
    }

}
