/*
 * Lets a class teacher load, mark and save daily attendance for one of their class sections, in
 * either a regular mode or a timed special mode. onCreate reads the teacher profile from shared
 * preferences and fills the drawer header. For a class teacher it also splits the stored class
 * string into parallel name, section-id and class-id lists behind a class spinner. Choosing a
 * class fetches settings that may reveal a type spinner, and choosing the special type fetches the
 * timings for a third spinner. The select button checks the date and loads a student list, and the
 * send button turns that list plus the adapter's per-student state into a "$"-joined record string
 * to post. Each server reply is JSON wrapped in an XML string element; it is unwrapped, parsed
 * with Gson, and decides which of the two lists and button rows are visible.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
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
import mivemex.innova.com.teacher_reg.adapter.GetAttendanceAdapter;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.adapter.SavedAttendanceAdapter;
import mivemex.innova.com.teacher_reg.model.AttendanceModel;
import mivemex.innova.com.teacher_reg.model.SpecialAttenandTestSettingsModel;
import mivemex.innova.com.teacher_reg.model.SpecialAttendanceTimingModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields below carry the current selection (class, section, date, type, timing) from the
 * spinner listeners to the button handlers and the network callbacks, so each handler reads
 * whatever the last callback stored.
 */
public class Attendance extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private GetAttendanceAdapter mGetAttendanceAdapter;
    private SavedAttendanceAdapter mSavedAttendanceAdapter;
    private RecyclerView savedAttendanceRecycler;
    /**
     * Student rows for the editable list; every fetch or save assigns a new list from Gson rather
     * than filling this one in place.
     */
    private List<AttendanceModel> mAttendance = new ArrayList<>();
    /**
     * Rows from the last save reply; they are parsed separately from mAttendance, so the two never
     * share element objects.
     */
    private List<AttendanceModel> mSavedAttendance = new ArrayList<>();
    private ProgressBar progress_attendance;
    private LinearLayout noDataLinear,linearSendBtn,linearEditBtn,linearClassNameTxt;
    private CardView classSelectCard;
    private RelativeLayout completeRelativeLayout;
    private DatePicker datePicker;
    private TextView selectedClassTxt,attendanceFor;
    /**
     * The next six lists are rebuilt in onCreate from the stored class string and are read by
     * position from the class spinner listener.
     */
    private List<String> sectionIdList = new ArrayList<>();
    private List<String> classIdList = new ArrayList<>();
    private List<String> sectionClassIdList = new ArrayList<>();
    private List<String> helperList = new ArrayList<>();
    private List<String> classNameId = new ArrayList<>();
    private List<String> classNameList = new ArrayList<>();
    /**
     * selectedDate is built as year/month/day without zero padding for the server;
     * correctFormatSelectedDate is day-month-year and is only used in headings.
     */
    public String selectedClassName,selectedDate,correctFormatSelectedDate,acadamicFrom,acadamicTo;
    public String selectedSectionId,selectedClassId;
    public String completeAttendance = "";
    /**
     * Static, so it is shared by every instance of this activity and outlives it; onCreate refills
     * it with keys 0 to 7 matching statusspinnerlist.
     */
    public static HashMap<Integer,String> spinnerdataposition = new HashMap<>();
    /**
     * Static status labels, refilled in onCreate in the same order as the keys of
     * spinnerdataposition.
     */
    public static List<String> statusspinnerlist = new ArrayList<>();
    public String userId,macId;
    private Integer schoolAcaId;
    private Location mLocation;
    private Date dateacaYearFromDate,dateacaYearToDate,dateSelected,dateCurrentDate;
    /**
     * Set to 1 by the send handler when any student state is non-zero, and otherwise left at 0,
     * which triggers the confirmation dialog.
     */
    private Integer attendanceChanged = 0;
    private Spinner typeSpinner,timingSpinner;
    /**
     * The label "Special Attendance" is compared as a literal string in several handlers, so
     * renaming it here changes which service is called.
     */
    private List<String> typeSpinnerList = new ArrayList<>(Arrays.asList("Attendance","Special Attendance"));
    private List<String> timingSpinnerList = new ArrayList<>();
    /**
     * Parallel to timingSpinnerList by index; the timing listener reads both with the same
     * position.
     */
    private List<SpecialAttendanceTimingModel> timingList = new ArrayList<>();
    public String selectedAttendanceType,selectedSpecialAttendanceTime;
    /**
     * Stays null until a timing is picked, and is then sent as the time id to both
     * special-attendance calls.
     */
    private Integer selectedSpecialAttendanceTimeId;
    /**
     * Wires the views, the drawer and the profile header, then either shows the no-data panel or
     * builds the class lists and attaches the select, send and edit handlers. The handlers only
     * exist when ClassTeacher is non-zero.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.attendance);
        setSupportActionBar(toolbar);

        mRecyclerView = findViewById(R.id.list_attendance);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(Attendance.this));
        mGetAttendanceAdapter = new GetAttendanceAdapter(Attendance.this);
        mRecyclerView.setAdapter(mGetAttendanceAdapter);

        savedAttendanceRecycler = findViewById(R.id.list_savedattendance);
        savedAttendanceRecycler.setLayoutManager(new LinearLayoutManager(Attendance.this));
        mSavedAttendanceAdapter = new SavedAttendanceAdapter(Attendance.this);
        savedAttendanceRecycler.setAdapter(mSavedAttendanceAdapter);

        progress_attendance = findViewById(R.id.progressbar_attendance);
        noDataLinear = findViewById(R.id.linear_no_data_attendance);
        classSelectCard = findViewById(R.id.card_attendance_classselect);
        completeRelativeLayout = findViewById(R.id.complete_relative_attendance);
        Button button = findViewById(R.id.button_classselect_attendance);
        Button sendButton = findViewById(R.id.send_attendance_button);
        linearSendBtn = findViewById(R.id.linear_attendance_sendbtn);
        Button editButton = findViewById(R.id.edit_attendance_button);
        linearEditBtn = findViewById(R.id.linear_attendance_editbtn);
        attendanceFor = findViewById(R.id.attendance_dateasof);
        datePicker = findViewById(R.id.datepicker_attendance);
        selectedClassTxt = findViewById(R.id.classname_selected_attendance);
        linearClassNameTxt = findViewById(R.id.linear_classname_attendance);

        final DrawerLayout drawer_layout = findViewById(R.id.attendance_drawerlayout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer_layout.addDrawerListener(toggle);
        toggle.syncState();


        // The preference keys read here are written elsewhere; a missing string key yields null
        // and a missing int key yields 0.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);

            userId = sharedPreferences.getString("UserID",null);
            macId = sharedPreferences.getString("MACid",null);
        String photo = sharedPreferences.getString("Photo", null);
        String teacherName = sharedPreferences.getString("TeacherName", null);
        String schoolName = sharedPreferences.getString("SchoolFullName", null);
        String schoolLogoUrl= sharedPreferences.getString("SchoolLogoUrl",null);
        // 0 marks a teacher who is not a class teacher, and the screen then shows only the no-data
        // panel.
        Integer classTeacher = sharedPreferences.getInt("ClassTeacher", 0);
        String className = sharedPreferences.getString("ClassName", null);
        String schoolMasterId = sharedPreferences.getString("SchoolMasterId",null);
        schoolAcaId = sharedPreferences.getInt("SchoolAcaId",0);
        // Both academic bounds must be present and at least ten characters long by the time the
        // select button is pressed, since its handler takes substrings of them.
        acadamicFrom = sharedPreferences.getString("AcaFrom",null);
        acadamicTo = sharedPreferences.getString("AcaTo",null);
            ImageView userImage = findViewById(R.id.user_img_custom_nav);
            TextView usertName = findViewById(R.id.user_name_custom_nav);
            TextView schoolNameTxt = findViewById(R.id.school_name_custom_nav);
            ImageView schoollogo = findViewById(R.id.schoollogo);

            usertName.setText(teacherName);
            schoolNameTxt.setText(schoolName);
            Glide.with(this).load(schoolLogoUrl).apply(new RequestOptions().circleCrop()).into(schoollogo);
            // A missing or empty photo URL falls back to the bundled default avatar; both branches
            // crop the image to a circle.
            if (photo == null || photo.equals("")) {
                Glide.with(this).load(R.drawable.ic_default_profile_pic).apply(RequestOptions.circleCropTransform()).into(userImage);
            }else {
                Glide.with(this).load(photo).apply(RequestOptions.circleCropTransform()).into(userImage);
            }

        // Closes the drawer if it is open before leaving for the profile screen.
        userImage.setOnClickListener(v -> {
            if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
                drawer_layout.closeDrawer(GravityCompat.START);
            }
            Intent intent = new Intent(Attendance.this, TeacherProfile.class);
            startActivity(intent);
        });

        RecyclerView mRecyclerViewCustomNav = findViewById(R.id.list_custom_navigation_drawer);
        mRecyclerViewCustomNav.setLayoutManager(new LinearLayoutManager(Attendance.this));
        Intent intent = getIntent();
        // Defaults to position 1 when the launching intent carries no selected item.
        int position = intent.getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 1);
        NavigationItemsAdapter mNavigationItemsAdapter = new NavigationItemsAdapter(Attendance.this,drawer_layout,getString(R.string.attendance));
        mRecyclerViewCustomNav.setAdapter(mNavigationItemsAdapter);
            mNavigationItemsAdapter.setNavigationItems();
            mRecyclerViewCustomNav.scrollToPosition(position);

        // Only warns when offline; setup continues and later network calls report through their
        // failure callbacks.
        boolean connectionStatus = isConnectingToInternet();
        if (!connectionStatus){
            Toast.makeText(getApplicationContext(),"Check your internet connection and try again",Toast.LENGTH_LONG).show();
        }

        // When the teacher is not a class teacher, no spinner or button listener is attached
        // below, so the select, send and edit buttons do nothing on this screen.
        if (classTeacher.equals(0)) {
            classSelectCard.setVisibility(View.GONE);
            completeRelativeLayout.setVisibility(View.GONE);
            noDataLinear.setVisibility(View.VISIBLE);
        } else {

            classSelectCard.setVisibility(View.VISIBLE);
            // ClassName is stored as "name$sectionId/classId$name$sectionId/classId..."
            if (className != null) {
                // Arrays.asList gives a fixed-size list; it is only read afterwards, never added
                // to.
                classNameId = Arrays.asList(className.split("\\$"));
            }
            // The placeholder at index 0 shifts every real class down by one, which is why the
            // class listener subtracts 1 from the spinner position.
            classNameList.clear();
            classNameList.add("Select Class");
            // Even indices are names; for the string A$s1/c1$B$s2/c2 the split gives [A, s1/c1, B,
            // s2/c2] and this loop adds A and B after the placeholder.
            for (int xClassName = 0; xClassName < classNameId.size(); xClassName++){
                if (xClassName%2==0){
                    classNameList.add(classNameId.get(xClassName));
                }

            }
            sectionIdList.clear();
            // Odd indices hold the slash-joined id pairs; the same example yields [s1/c1, s2/c2].
            for (int xClassId = 1; xClassId < classNameId.size(); xClassId++){
                if (xClassId%2!=0){
                    sectionIdList.add(classNameId.get(xClassId));
                }

            }
            helperList.clear();
            sectionClassIdList.clear();
            // Flattens every pair into one list, giving [s1, c1, s2, c2]. Each pair must contain
            // exactly one "/" or every later even/odd split is shifted.
            for (String item : sectionIdList) {
                helperList = Arrays.asList(item.split("/"));
                sectionClassIdList.addAll(helperList);
            }
            // sectionIdList is reused: it is cleared and refilled with the even entries of the
            // flattened list, here [s1, s2].
            sectionIdList.clear();
            for (int xSectionId = 0; xSectionId < sectionClassIdList.size(); xSectionId++){
                if (xSectionId%2==0){
                    sectionIdList.add(sectionClassIdList.get(xSectionId));
                }

            }

            classIdList.clear();
            // The odd entries of the flattened list are class ids, here [c1, c2], aligned by index
            // with sectionIdList and with classNameList minus its placeholder.
            for (int xClassId = 0; xClassId < sectionClassIdList.size(); xClassId++){
                if (xClassId%2!=0){
                    classIdList.add(sectionClassIdList.get(xClassId));
                }

            }



            Spinner classSelectSpinner = findViewById(R.id.class_select_spinner);
            ArrayAdapter<String> mClassSelectSpinner = new ArrayAdapter<>(getApplicationContext(), R.layout.spinnerheader_marks, classNameList);
            mClassSelectSpinner.setDropDownViewResource(R.layout.spinnercontent_attendance);
            classSelectSpinner.setAdapter(mClassSelectSpinner);
            // Android reports the spinner's initial selection, so selectedClassName starts as the
            // placeholder rather than null.
            classSelectSpinner.setOnItemSelectedListener(classSelectedListener());

            // These two spinners only receive adapters and listeners once the settings and timing
            // replies arrive.
            typeSpinner = findViewById(R.id.type_select_spinner);
            timingSpinner = findViewById(R.id.timing_special_attendance_spinner);

            // Builds the date strings, checks them, and loads either the regular or the special
            // student list for the chosen section.
            button.setOnClickListener(v -> {
                progress_attendance.setVisibility(View.VISIBLE);
                selectedClassTxt.setText(selectedClassName);
                int day = datePicker.getDayOfMonth();
                // DatePicker months are zero-based, so index 3 becomes 4 here.
                int month = datePicker.getMonth() + 1;
                int year = datePicker.getYear();
                // With month index 3 and day 5, selectedDate ends in /4/5 and
                // correctFormatSelectedDate begins 5-4-.
                selectedDate = year + "/" + month + "/" + day;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Today is formatted and parsed back so its time of day is dropped; choosing today
                // therefore does not count as after today.
                String currentDate = simpleDateFormat.format(new Date());
                 // SimpleDateFormat accepts single-digit month and day fields, so this unpadded
                 // string still parses with the yyyy-MM-dd pattern.
                 String selectedDateString = year + "-" + month + "-" + day;
                correctFormatSelectedDate = day+"-"+month+"-"+year;

                 // academic year bounds are stored as MM?dd?yyyy
                 String acayearfrom = acadamicFrom.substring(6,10)+"-"+acadamicFrom.substring(0,2)+"-"+acadamicFrom.substring(3,5);
                 // substring(6,10) takes the year, (0,2) the month and (3,5) the day, rearranging
                 // each bound into the yyyy-MM-dd form used for parsing.
                 String acayearto = acadamicTo.substring(6,10)+"-"+acadamicTo.substring(0,2)+"-"+acadamicTo.substring(3,5);
                // A parse failure is only printed, and the date fields keep the values from the
                // previous press.
                try {
                    dateSelected = simpleDateFormat.parse(selectedDateString);
                    dateCurrentDate = simpleDateFormat.parse(currentDate);
                    dateacaYearToDate = simpleDateFormat.parse(acayearto);
                    dateacaYearFromDate = simpleDateFormat.parse(acayearfrom);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                 // The checks run in this order: placeholder class, future date, before the
                 // academic start, after the academic end. before and after are strict, so both
                 // academic bounds themselves are accepted.
                 if (selectedClassName.equals("Select Class")){
                     Toast.makeText(Attendance.this,"Select class name!",Toast.LENGTH_SHORT).show();
                 }else if (dateSelected.after(dateCurrentDate)){
                     Toast.makeText(Attendance.this,"You cannot select feature dates!",Toast.LENGTH_LONG).show();
                 }else if (dateSelected.before(dateacaYearFromDate)){
                     Toast.makeText(Attendance.this,"You cannot select non-academic dates!",Toast.LENGTH_LONG).show();
                 }else if (dateSelected.after(dateacaYearToDate)){
                     Toast.makeText(Attendance.this,"You cannot select non-academic dates!",Toast.LENGTH_LONG).show();
                 }else {
                     // A null type, which is the case when the type spinner was never shown, falls
                     // through to regular attendance.
                     if (selectedAttendanceType!=null&&selectedAttendanceType.equals("Special Attendance")){
                         getSpecialAttendance(userId,selectedSectionId,selectedDate,selectedSpecialAttendanceTimeId,macId);
                     }else {
                         getAttendance(userId,selectedSectionId, selectedDate,macId);
                     }
                 }


            });

            // The static lists outlive this activity, so clearing first keeps a recreated screen
            // from appending the labels twice; the map below needs no clear because put overwrites
            // each key.
            statusspinnerlist.clear();
            statusspinnerlist.add("Present");
            statusspinnerlist.add("Present On Duty");
            statusspinnerlist.add("Present Late");
            statusspinnerlist.add("Halfday");
            statusspinnerlist.add("Halfday On Duty");
            statusspinnerlist.add("Halfday Late");
            statusspinnerlist.add("Absent With Permission");
            statusspinnerlist.add("Absent Without Permission");

            spinnerdataposition.put(0, "Present");
            spinnerdataposition.put(1, "Present On Duty");
            spinnerdataposition.put(2, "Present Late");
            spinnerdataposition.put(3, "Halfday");
            spinnerdataposition.put(4, "Halfday On Duty");
            spinnerdataposition.put(5, "Halfday Late");
            spinnerdataposition.put(6, "Absent With Permission");
            spinnerdataposition.put(7, "Absent Without Permission");

            // Serialises the current list and posts it, asking for confirmation first when no
            // student has a non-zero state.
            sendButton.setOnClickListener(v -> {

                completeAttendance = "";
                attendanceChanged = 0;
                // Each student adds studentId/state/attendanceId/updateId$. For example S1 with
                // state 2, attendance id 0 and updater 7 adds S1/2/0/7$, and the string keeps its
                // trailing $.
                for (int xAttendance = 0; xAttendance < mAttendance.size(); xAttendance++) {
                    String studentIdx = mAttendance.get(xAttendance).getStudID();
                    // The state comes from the adapter's static map keyed by student id; a student
                    // missing from it is written as the text null.
                    Integer initialStateIdx = GetAttendanceAdapter.initiallist.get(studentIdx);
                    Integer attendanceId = mAttendance.get(xAttendance).getAttendanceID();
                    Integer updaterId = mAttendance.get(xAttendance).getUpdateID();
                    // Any student whose state is not 0 sets attendanceChanged to 1. It is reset to
                    // 0 at the start of each send, so every send is judged on its own list.
                    if(initialStateIdx!=null&&initialStateIdx!=0){ attendanceChanged = 1;}
                    completeAttendance += studentIdx + "/" + initialStateIdx + "/" + attendanceId + "/" +updaterId + "$";

                }

                // Both values are set only after the select button has been pressed, so the
                // heading is skipped before the first load.
                if (selectedClassName!=null&&correctFormatSelectedDate!=null){
                if (selectedAttendanceType!=null&&selectedAttendanceType.equals("Special Attendance")){
                    String heading = "Special Attendance for " + selectedClassName + "( " + correctFormatSelectedDate + " ) "+ selectedSpecialAttendanceTime;
                    attendanceFor.setText(heading);
                }else {
                    String heading = "Attendance for " + selectedClassName + "( " + correctFormatSelectedDate + " )";
                    attendanceFor.setText(heading);
                }}

                // The dialog path and the direct path call the same save method; they differ only
                // in asking the user first.
                if (attendanceChanged==0){
                    final MaterialDialog mMaterialDialog = new MaterialDialog(Attendance.this);
                    mMaterialDialog.setTitle("Info");
                    mMaterialDialog.setMessage("No change has been made.Do you want to save Attendance now?");
                    mMaterialDialog.setPositiveButton("OK", v1 -> {
                        progress_attendance.setVisibility(View.VISIBLE);
                        // Blocks all touches on the window until the save callback clears the
                        // flag, which both save methods do in onResponse and onFailure.
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                if (selectedAttendanceType!=null&&selectedAttendanceType.equals("Special Attendance")){
                                    getSavedSpecialAttendance(userId,schoolMasterId,schoolAcaId,selectedSectionId,selectedSpecialAttendanceTimeId,selectedDate,completeAttendance,macId);
                                }else {
                                    sendCompletedAttendance(userId,schoolMasterId,selectedClassId,selectedSectionId,selectedDate,completeAttendance,macId);
                                }
                                mMaterialDialog.dismiss();
                    });
                    mMaterialDialog.setNegativeButton("CANCEL", view -> mMaterialDialog.dismiss());
                    mMaterialDialog.show();
                }else {
                    progress_attendance.setVisibility(View.VISIBLE);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    if (selectedAttendanceType!=null&&selectedAttendanceType.equals("Special Attendance")){
                        getSavedSpecialAttendance(userId,schoolMasterId,schoolAcaId,selectedSectionId,selectedSpecialAttendanceTimeId,selectedDate,completeAttendance,macId);
                    }else {
                        sendCompletedAttendance(userId,schoolMasterId,selectedClassId,selectedSectionId,selectedDate,completeAttendance,macId);
                    }

                }

            });

            // Returns to the editable list; after a save, mAttendance already holds the saved
            // rows, so the editable list shows them.
            editButton.setOnClickListener(v -> {
                savedAttendanceRecycler.setVisibility(View.GONE);
                linearEditBtn.setVisibility(View.GONE);
                attendanceFor.setVisibility(View.GONE);
                linearSendBtn.setVisibility(View.VISIBLE);
                linearClassNameTxt.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
            });
        }

    }

    /**
     * Maps the chosen spinner position to the section and class ids and asks the server whether
     * this class offers special attendance. The placeholder only hides the two extra spinners.
     */
    private AdapterView.OnItemSelectedListener classSelectedListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                selectedClassName = parent.getItemAtPosition(pos).toString();
                if (!selectedClassName.equals("Select Class")){
                    // Position 2 reads index 1 of each list, which is s2 and c2 in the onCreate
                    // example.
                    selectedSectionId = sectionIdList.get(pos-1);
                    selectedClassId = classIdList.get(pos-1);
                    getSpecialAttenandTestSettings(userId,schoolAcaId,selectedClassId,macId);
                }else {
                    typeSpinner.setVisibility(View.GONE);
                    timingSpinner.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        };
    }

    /**
     * Regular attendance hides the timing spinner; special attendance fetches the timings again on
     * every selection.
     */
    private AdapterView.OnItemSelectedListener typeSelectionListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedAttendanceType = typeSpinnerList.get(position);

                if (selectedAttendanceType.equals("Special Attendance")){
                    getSpecialAttenTiming(userId,schoolAcaId,macId);
                }else {
                    timingSpinner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
    }

    /**
     * Stores both the shown timing name and its id; the position is valid in both lists because
     * timingSpinnerList is built from timingList in the same order.
     */
    private AdapterView.OnItemSelectedListener timingSelectionListner() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedSpecialAttendanceTime = timingSpinnerList.get(position);
                    selectedSpecialAttendanceTimeId = timingList.get(position).getTimeID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
    }

    /**
     * Asks the server whether this class shows the attendance-type choice. Only a first record
     * with DisplayAttendance "Yes" shows the type spinner; anything else hides both extra
     * spinners and drops the type choice, so regular attendance is used.
     */
    private void getSpecialAttenandTestSettings(String userId, Integer schoolAcaId, String classId, String deviceNo) {
        // A new Retrofit service is created for each request here and in every network method
        // below.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<String> stringCall = apiInterface.getSpecialAttenandTestSettings(userId,schoolAcaId,classId,deviceNo);
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){
                    // Removes the XML declaration and the string element around the body, leaving
                    // only the JSON text for Gson.
                    String json = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "").replace("</string>","");
                    Gson gson = new Gson();
                    try {
                        // A malformed body is only printed, and both extra spinners keep whatever
                        // state they had before.
                        List<SpecialAttenandTestSettingsModel> specialtestSettingsList = gson.fromJson(json, new TypeToken<List<SpecialAttenandTestSettingsModel>>() {
                        }.getType());

                        // Only the first settings record is used. An empty list is treated like a
                        // record without "Yes".
                        SpecialAttenandTestSettingsModel specialAttenandTestSettingsModel = specialtestSettingsList.isEmpty() ? null : specialtestSettingsList.get(0);
                        if (specialAttenandTestSettingsModel != null && specialAttenandTestSettingsModel.getDisplayAttendance().equals("Yes")){
                            ArrayAdapter<String> spinnerItems= new ArrayAdapter<>(getApplicationContext(), R.layout.spinnerheader_marks, typeSpinnerList);
                            spinnerItems.setDropDownViewResource(R.layout.spinnercontent_attendance);
                            typeSpinner.setAdapter(spinnerItems);
                            // Setting the adapter makes the spinner report position 0, so the type
                            // starts as regular attendance until the user picks another.
                            typeSpinner.setOnItemSelectedListener(typeSelectionListener());
                            typeSpinner.setVisibility(View.VISIBLE);
                        }else {
                            selectedAttendanceType = null;
                            typeSpinner.setVisibility(View.GONE);
                            timingSpinner.setVisibility(View.GONE);
                        }

                    } catch (JsonSyntaxException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Loads the special timings into timingList and timingSpinnerList and then shows the timing
     * spinner, whose listener records the chosen name and id.
     */
    private void getSpecialAttenTiming(String userId, Integer schoolAcaId, String deviceNo) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<String> stringCall = apiInterface.getSpecialAttenTiming(userId,schoolAcaId,deviceNo);
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){
                    String json = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "").replace("</string>","");
                    Gson gson = new Gson();
                    // Both lists are emptied before parsing, so a failed parse leaves no stale
                    // timing names in them.
                    timingList.clear();
                    timingSpinnerList.clear();
                    try {
                        timingList = gson.fromJson(json, new TypeToken<List<SpecialAttendanceTimingModel>>() {
                        }.getType());
                        // Builds the names in the same order as the records so that one position
                        // indexes both lists.
                        for (int xTime = 0; xTime <timingList.size();xTime++){
                            timingSpinnerList.add(timingList.get(xTime).getTimeName());
                        }
                        ArrayAdapter<String> spinnerItems= new ArrayAdapter<>(getApplicationContext(), R.layout.spinnerheader_marks, timingSpinnerList);
                        spinnerItems.setDropDownViewResource(R.layout.spinnercontent_attendance);
                        timingSpinner.setAdapter(spinnerItems);
                        timingSpinner.setOnItemSelectedListener(timingSelectionListner());
                        // The adapter's initial selection sets the timing name and id to the first
                        // entry.
                        timingSpinner.setVisibility(View.VISIBLE);
                    } catch (JsonSyntaxException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }


    /**
     * Loads the special-attendance list for a section, date and timing. Depending on the first
     * record, it shows a holiday notice, the editable list for a day not yet taken, or the saved
     * view with its heading.
     */
    private void getSpecialAttendance(String userId, String sectionId, String date, Integer timeID, String device_no) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<String> stringCall = apiInterface.getSpecialAttendance(userId,sectionId, date,timeID,device_no);
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String json = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "").replace("</string>","");
                    Gson gson = new Gson();
                    mAttendance.clear();

                    // The NO DATA marker is checked on the raw text before parsing, because that
                    // reply is not JSON; it hides the whole form and shows the no-data panel.
                    if (json.contains("\r\nNO DATA")) {
                        classSelectCard.setVisibility(View.GONE);
                        completeRelativeLayout.setVisibility(View.GONE);
                        noDataLinear.setVisibility(View.VISIBLE);
                        progress_attendance.setVisibility(View.GONE);
                    }else {
                        try {
                            mAttendance.clear();
                            // Replaces the list instance; the adapters receive this new object
                            // below.
                            mAttendance = gson.fromJson(json, new TypeToken<List<AttendanceModel>>() {}.getType());
                            // Only the first record's message is inspected; a message containing H
                            // or C shows the same holiday toast and loads no list.
                            if (mAttendance.get(0).getMessage().contains("H")){
                                Toast.makeText(Attendance.this, "The selected day was Holiday!", Toast.LENGTH_SHORT).show();
                                progress_attendance.setVisibility(View.GONE);
                            }else if (mAttendance.get(0).getMessage().contains("C")){
                                Toast.makeText(Attendance.this, "The selected day was Holiday!", Toast.LENGTH_SHORT).show();
                                progress_attendance.setVisibility(View.GONE);
                            }else {
                                // Both adapters are given the same list instance, so rows edited
                                // through one are the rows the other shows.
                                mGetAttendanceAdapter.setAttendanceList(mAttendance);
                                mSavedAttendanceAdapter.setSavedAttendancelist(mAttendance);
                                // An attendance id of 0 on the first record is taken to mean the
                                // day has not been saved yet for the whole list, so the editable
                                // view is shown.
                                if (mAttendance.get(0).getAttendanceID()==0){
                                    savedAttendanceRecycler.setVisibility(View.GONE);
                                    linearEditBtn.setVisibility(View.GONE);
                                    attendanceFor.setVisibility(View.GONE);
                                    linearSendBtn.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    linearClassNameTxt.setVisibility(View.VISIBLE);
                                }else {
                                    linearSendBtn.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.GONE);
                                    linearClassNameTxt.setVisibility(View.GONE);
                                    savedAttendanceRecycler.setVisibility(View.VISIBLE);
                                    linearEditBtn.setVisibility(View.VISIBLE);
                                    attendanceFor.setVisibility(View.VISIBLE);
                                    String heading = "Special Attendance for " + selectedClassName + "( " + correctFormatSelectedDate + " ) "+ selectedSpecialAttendanceTime;
                                    attendanceFor.setText(heading);
                                }
                                // A successful load hides the class card, while the error branches
                                // below show it again so another class or date can be chosen.
                                classSelectCard.setVisibility(View.GONE);
                                progress_attendance.setVisibility(View.GONE);

                            }

                        } catch (JsonSyntaxException ex) {
                            // A malformed body restores the selection card and stops the spinner
                            // without changing either list view.
                            classSelectCard.setVisibility(View.VISIBLE);
                            progress_attendance.setVisibility(View.GONE);
                        }

                    }
                }else {
                    // A non-success HTTP status is handled like a malformed body.
                    classSelectCard.setVisibility(View.VISIBLE);
                    progress_attendance.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                classSelectCard.setVisibility(View.VISIBLE);
                progress_attendance.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts the record string for a special timing. On success it shows the saved rows in the
     * read-only list and leaves the edit button available.
     */
    private void getSavedSpecialAttendance(String user_id, String school_master_id, Integer schoolacademic_year_id, String section_id, Integer time_id, String attendance_date, String attendance_json, String device_no) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<String> stringCall = apiInterface.getSavedSpecialAttendance(user_id,school_master_id,schoolacademic_year_id,section_id,time_id,attendance_date,attendance_json,device_no);
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The touch block and the spinner are cleared before the status is checked, so the
                // window is released on every response.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progress_attendance.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    String json = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "").replace("</string>","");
                    Gson gson = new Gson();
                    mSavedAttendance.clear();
                    mAttendance.clear();
                    try {
                        // The success toast is shown as soon as the HTTP status succeeds, before
                        // the body is parsed.
                        Toast.makeText(Attendance.this, "Attendance saved successfully!", Toast.LENGTH_SHORT).show();
                        // The body is parsed twice so that the saved list and the editable list
                        // hold separate objects; editing after the edit button does not alter the
                        // saved rows.
                        mSavedAttendance = gson.fromJson(json, new TypeToken<List<AttendanceModel>>() {}.getType());
                        mAttendance = gson.fromJson(json, new TypeToken<List<AttendanceModel>>() {}.getType());
                        mGetAttendanceAdapter.setAttendanceList(mAttendance);
                        mSavedAttendanceAdapter.setSavedAttendancelist(mSavedAttendance);
                        // Switches to the saved view; the heading was already set by the send
                        // handler before this call.
                        linearSendBtn.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        linearClassNameTxt.setVisibility(View.GONE);
                        savedAttendanceRecycler.setVisibility(View.VISIBLE);
                        linearEditBtn.setVisibility(View.VISIBLE);
                        attendanceFor.setVisibility(View.VISIBLE);

                    } catch (JsonSyntaxException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progress_attendance.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Regular counterpart of getSpecialAttendance, with no timing id and a heading without a
     * timing name; its branches and visibility changes are the same.
     */
    private void getAttendance(String user_id, String section_id, String attendance_date,String device_no) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<String> stringCall = apiInterface.getAttendance( user_id, section_id, attendance_date,device_no);
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String json = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "").replace("</string>","");
                    Gson gson = new Gson();
                    mAttendance.clear();

                    // The NO DATA marker is tested before parsing because that reply is not JSON.
                    if (json.contains("\r\nNO DATA")) {
                        classSelectCard.setVisibility(View.GONE);
                        completeRelativeLayout.setVisibility(View.GONE);
                        noDataLinear.setVisibility(View.VISIBLE);
                        progress_attendance.setVisibility(View.GONE);
                    }else {
                        try {
                            mAttendance.clear();
                            mAttendance = gson.fromJson(json, new TypeToken<List<AttendanceModel>>() {
                            }.getType());
                            // Only the first record's message is checked for the holiday markers H
                            // and C.
                            if (mAttendance.get(0).getMessage().contains("H")){
                                Toast.makeText(Attendance.this, "The selected day was Holiday!", Toast.LENGTH_SHORT).show();
                                progress_attendance.setVisibility(View.GONE);
                            }else if (mAttendance.get(0).getMessage().contains("C")){
                                Toast.makeText(Attendance.this, "The selected day was Holiday!", Toast.LENGTH_SHORT).show();
                                progress_attendance.setVisibility(View.GONE);
                            }else {
                                mGetAttendanceAdapter.setAttendanceList(mAttendance);
                                mSavedAttendanceAdapter.setSavedAttendancelist(mAttendance);
                                // A first record with attendance id 0 means this date has no saved
                                // attendance, so the editable list is shown.
                                if (mAttendance.get(0).getAttendanceID()==0){
                                    savedAttendanceRecycler.setVisibility(View.GONE);
                                    linearEditBtn.setVisibility(View.GONE);
                                    attendanceFor.setVisibility(View.GONE);
                                    linearSendBtn.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    linearClassNameTxt.setVisibility(View.VISIBLE);
                                }else {
                                    linearSendBtn.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.GONE);
                                    linearClassNameTxt.setVisibility(View.GONE);
                                    savedAttendanceRecycler.setVisibility(View.VISIBLE);
                                    linearEditBtn.setVisibility(View.VISIBLE);
                                    attendanceFor.setVisibility(View.VISIBLE);
                                    String heading = "Attendance for " + selectedClassName + " ( " + correctFormatSelectedDate + " )";
                                    attendanceFor.setText(heading);
                                }
                                classSelectCard.setVisibility(View.GONE);
                                progress_attendance.setVisibility(View.GONE);

                            }

                        } catch (JsonSyntaxException ex) {
                            // Parse failure brings the class card back so the user can retry.
                            classSelectCard.setVisibility(View.VISIBLE);
                            progress_attendance.setVisibility(View.GONE);
                        }

                    }
                }else {
                    classSelectCard.setVisibility(View.VISIBLE);
                    progress_attendance.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                classSelectCard.setVisibility(View.VISIBLE);
                progress_attendance.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Regular counterpart of getSavedSpecialAttendance; it sends the class id where the special
     * call sends the academic-year and time ids.
     */
    private void sendCompletedAttendance(String user_id, String school_master_id, String class_id, String section_id, String attendance_date, String attendance_json,String macid) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> stringCall = apiInterface.getSavedAttendance(user_id, school_master_id,class_id, section_id,attendance_date,attendance_json,macid);
        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Clearing the touch flag first keeps the window usable whether or not the save
                // succeeded.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progress_attendance.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    String json = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "").replace("</string>","");
                    Gson gson = new Gson();
                    mSavedAttendance.clear();
                    mAttendance.clear();
                    try {
                        Toast.makeText(Attendance.this, "Attendance saved successfully!", Toast.LENGTH_SHORT).show();
                        // Two separate parses give the saved list and the editable list distinct
                        // objects.
                        mSavedAttendance = gson.fromJson(json, new TypeToken<List<AttendanceModel>>() {}.getType());
                        mAttendance = gson.fromJson(json, new TypeToken<List<AttendanceModel>>() {
                        }.getType());
                        mGetAttendanceAdapter.setAttendanceList(mAttendance);
                        mSavedAttendanceAdapter.setSavedAttendancelist(mSavedAttendance);
                        // Switches to the read-only saved list; the heading text was already set
                        // by the send handler.
                        linearSendBtn.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        linearClassNameTxt.setVisibility(View.GONE);
                        savedAttendanceRecycler.setVisibility(View.VISIBLE);
                        linearEditBtn.setVisibility(View.VISIBLE);
                        attendanceFor.setVisibility(View.VISIBLE);

                    } catch (JsonSyntaxException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure shows no message; it only releases the window and hides the
                // spinner.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progress_attendance.setVisibility(View.GONE);
            }
        });
    }



    /**
     * Returns true only when an active network exists and reports itself connected; a missing
     * connectivity service counts as offline.
     */
    private boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info;
        if (connectivity != null) {
            info = connectivity.getActiveNetworkInfo();
        }else {
            info=null;
        }

        return info != null && info.isConnected();
    }


}
