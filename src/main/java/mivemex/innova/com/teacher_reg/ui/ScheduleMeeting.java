/*
 * Runs a screen where a teacher schedules an online meeting by picking a class, subject, date and
 * time, duration and meeting provider, then sends the meeting to a remote API. On creation it
 * reads the teacher's identity and the Zoom account flag from shared preferences and fills the
 * drawer header. If a network is available, it fetches the teacher's class and subject rows. Those
 * rows feed the class spinner, and the class choice then rebuilds the subject spinner. Spinner
 * listeners and the date-time picker store choices in fields, which validate checks and
 * saveMeeting turns into request parameters, clearing the form after a reported success.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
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

import org.jetbrains.annotations.NotNull;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.model.ClassAndSubjectsModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.utils.FullSizePopupSpinner;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Selection state lives in fields rather than being read back from the widgets, so saveMeeting
 * depends on the listeners and the picker having run for each choice.
 */
public class ScheduleMeeting extends AppCompatActivity {

    private FullSizePopupSpinner classNameSpinner,subjectNameSpinner,durationSpinner,meetingTypeSpinner;
    private EditText dateTimeEt,topicEt,meetingLinkEt,meetingIdEt,meetingPasswordEt;
    private TextView meetingIdTv,meetingPasswordTv,noteTxt;
    private ProgressBar progress_schedule_meeting;
    private ScrollView scrollView;
    private Button saveBtn;

    private String userId;
    /**
     * Set only in showDateTimePicker, together with selectedDateTime; saveMeeting formats this
     * calendar again for the request. It is not cleared after a save, but validate still requires
     * selectedDateTime, which is cleared.
     */
    private Calendar  calendar;
    /**
     * Each holds the text of a chosen list entry, or null until the user picks one; the save
     * callback resets them to null after a successful request.
     */
    private String selectedDateTime,selectedDuration,selectedMeetingType;
    /**
     * The section and subject ids are null until chosen, and validate relies on that.
     * zoomAccountStatus comes from shared preferences with a default of 0, and only the value 1
     * changes the form.
     */
    private Integer selectedSectionId,selectedSubjectId,zoomAccountStatus;

    /**
     * Index 0 of each spinner list is a prompt entry such as "Select Class", and every listener
     * ignores position 0, so real items start at index 1.
     */
    private List<String> classNameList=new ArrayList<>();
    private List<String> subjectNameList=new ArrayList<>();
    private List<String> meetingTypeList=new ArrayList<>();
    private List<String> meetingDurationList=new ArrayList<>();
    /**
     * Replaced wholesale by the parsed response in getClassAndSubjects; both spinner listeners
     * search it by class name, subject name and section id.
     */
    private List<ClassAndSubjectsModel> classAndSubjectsList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_meeting);

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        Toolbar toolbar = findViewById(R.id.toolbar_schedule_meeting);
        toolbarTitle.setText(R.string.schedule_meeting);
        setSupportActionBar(toolbar);

        progress_schedule_meeting=findViewById(R.id.progressbar_schedule_meeting);
        progress_schedule_meeting.setVisibility(View.VISIBLE);
        scrollView=findViewById(R.id.scrollview_schedule_meeting);
        saveBtn=findViewById(R.id.save_btn_schedule_meeting);
        dateTimeEt=findViewById(R.id.date_time_et_schedule_meeting);
        topicEt=findViewById(R.id.topic_et_schedule_meeting);
        meetingLinkEt=findViewById(R.id.meeting_link_et_schedule_meeting);
        meetingIdEt=findViewById(R.id.meeting_id_et_schedule_meeting);
        meetingPasswordEt=findViewById(R.id.meeting_password_et_schedule_meeting);
        noteTxt=findViewById(R.id.note_schedule_meeting);

        TextView meetingTypeTv=findViewById(R.id.meeting_type_tv_schedule_meeting);
        TextView meetingLinkTv=findViewById(R.id.meeting_link_tv_schedule_meeting);
        meetingIdTv=findViewById(R.id.meeting_id_tv_schedule_meeting);
        meetingPasswordTv=findViewById(R.id.meeting_password_tv_schedule_meeting);

        classNameSpinner = findViewById(R.id.class_section_spinner_schedule_meeting);
        subjectNameSpinner = findViewById(R.id.subject_spinner_schedule_meeting);
        durationSpinner = findViewById(R.id.duration_spinner_schedule_meeting);
        meetingTypeSpinner = findViewById(R.id.meeting_type_spinner_schedule_meeting);

        // Picking a class rebuilds the subject list from every row whose class name matches. The
        // subject id is cleared, so the previous subject choice cannot carry over to the new
        // class.
        classNameSpinner.setOnItemSelectedListener(new FullSizePopupSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(FullSizePopupSpinner view, int position, String item, int id) {
                // Both the position check and the prompt-text check keep the "Select Class" entry
                // from triggering a rebuild.
                if (position != 0) {
                    String name=classNameList.get(position);
                    if (!name.equals("Select Class")){
                        subjectNameList.clear();
                        selectedSubjectId=null;
                        subjectNameList.add("Select Subject");
                        for (int i=0; i<classAndSubjectsList.size();i++){
                            if (name.equals(classAndSubjectsList.get(i).getClass_())){

                                subjectNameList.add(classAndSubjectsList.get(i).getSubjectname());
                                // Every matching row overwrites the section id, so the id kept is
                                // the one from the last matching row. All rows with one class name
                                // are expected to share a section.
                                selectedSectionId=classAndSubjectsList.get(i).getSectionID();
                            }
                        }
                        subjectNameSpinner.setItems(subjectNameList);
                        // Resetting to the prompt means the user has to pick a subject again
                        // before validate passes.
                        subjectNameSpinner.setSelectedItemPosition(0);
                    }
                }
            }

            @Override
            public void onNothingSelected(FullSizePopupSpinner view) {
            }

            @Override
            public void isSpinnerExpanded() {
            }
        });

        subjectNameSpinner.setOnItemSelectedListener(new FullSizePopupSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(FullSizePopupSpinner view, int position, String item, int id) {

                if (position!=0){
                    // The name is read from subjectNameList by position, so this list must match
                    // the items last given to subjectNameSpinner in the class listener.
                    String subject=subjectNameList.get(position);
                    if (!subject.equals("Select Subject")){
                        for (int i=0; i<classAndSubjectsList.size();i++){
                            // This matches on subject name within the chosen section and takes
                            // the first hit, so a subject name shared by several classes resolves
                            // to the row of the chosen class.
                            if (subject.equals(classAndSubjectsList.get(i).getSubjectname())
                                    && classAndSubjectsList.get(i).getSectionID().equals(selectedSectionId)){
                                selectedSubjectId=classAndSubjectsList.get(i).getSubjectid();
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(FullSizePopupSpinner view) {
            }

            @Override
            public void isSpinnerExpanded() {
            }
        });

        // Arrays.asList gives a fixed-size list. Every entry after the prompt is a whole number of
        // minutes divisible by 5, which saveMeeting relies on when it divides by 5.
        meetingDurationList=Arrays.asList("Select Duration", "5", "10", "15", "20", "25", "30", "35",
                "40", "45", "50","55", "60", "65", "70", "75", "80", "85","90");

        meetingTypeList=Arrays.asList("Select Meeting Provider","ZOOM","GMEET","WINDOWS","OTHERS");
        meetingTypeSpinner.setItems(meetingTypeList);
        meetingTypeSpinner.setSelectedItemPosition(0);

        durationSpinner.setItems(meetingDurationList);
        durationSpinner.setSelectedItemPosition(0);

        meetingTypeSpinner.setOnItemSelectedListener(new FullSizePopupSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(FullSizePopupSpinner view, int position, String item, int id) {
                // Only ZOOM shows the meeting id, password and note fields. Any other provider
                // hides them, and validate checks the id and password only for ZOOM.
                if (position != 0) {
                    selectedMeetingType=meetingTypeList.get(position);
                    if(selectedMeetingType.equalsIgnoreCase("ZOOM")){
                        meetingIdTv.setVisibility(View.VISIBLE);
                        meetingIdEt.setVisibility(View.VISIBLE);
                        meetingPasswordTv.setVisibility(View.VISIBLE);
                        meetingPasswordEt.setVisibility(View.VISIBLE);
                        noteTxt.setVisibility(View.VISIBLE);
                    }
                    else {
                        meetingIdTv.setVisibility(View.GONE);
                        meetingIdEt.setVisibility(View.GONE);
                        meetingPasswordTv.setVisibility(View.GONE);
                        meetingPasswordEt.setVisibility(View.GONE);
                        noteTxt.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(FullSizePopupSpinner view) {

            }

            @Override
            public void isSpinnerExpanded() {

            }
        });

        // The duration is kept as its text; saveMeeting parses it later.
        durationSpinner.setOnItemSelectedListener(new FullSizePopupSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(FullSizePopupSpinner view, int position, String item, int id) {

                if (position!=0){
                    selectedDuration=meetingDurationList.get(position);
                }
            }

            @Override
            public void onNothingSelected(FullSizePopupSpinner view) {

            }

            @Override
            public void isSpinnerExpanded() {

            }
        });

        DrawerLayout drawerLayout = findViewById(R.id.schedule_meeting_drawerlayout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Hides the soft keyboard when the drawer opens, so it does not cover the
                // navigation list.
                InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null)
                    inputMethodManager.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
            }
        };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        // Identity and profile values are read from the same private preferences file under fixed
        // keys. A missing key gives null (or 0 for the Zoom flag), and the two ids are sent
        // unchanged to both API calls.
        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
        userId = sharedpreferences.getString("UserID", null);
        String mac = sharedpreferences.getString("MACid", null);
        String photo = sharedpreferences.getString("Photo", null);
        String name = sharedpreferences.getString("TeacherName", null);
        String schoolName = sharedpreferences.getString("SchoolFullName", null);
        String schoolLogoUrl = sharedpreferences.getString("SchoolLogoUrl", null);
        zoomAccountStatus = sharedpreferences.getInt("ZoomAccountStatus", 0);

        // With the flag at 1, the provider and link inputs are hidden. validate then skips their
        // checks, and saveMeeting sends an empty provider id because no type was selected.
        if (zoomAccountStatus==1){
            meetingTypeTv.setVisibility(View.GONE);
            meetingTypeSpinner.setVisibility(View.GONE);
            meetingLinkTv.setVisibility(View.GONE);
            meetingLinkEt.setVisibility(View.GONE);
        }

        ImageView userImg = findViewById(R.id.user_img_custom_nav);
        TextView userName = findViewById(R.id.user_name_custom_nav);
        TextView schoolName_textView = findViewById(R.id.school_name_custom_nav);
        ImageView schoolLogo = findViewById(R.id.schoollogo);

        userName.setText(name);
        schoolName_textView.setText(schoolName);

        Glide.with(this)
                .load(schoolLogoUrl)
                .apply(new RequestOptions().circleCrop())
                .into(schoolLogo);

        // Falls back to the bundled default picture when no photo is stored or the stored value is
        // empty.
        if (photo != null && !photo.equals(""))
            Glide.with(this).load(photo).
                    apply(RequestOptions.circleCropTransform()).
                    into(userImg);
        else
            Glide.with(this).
                    load(R.drawable.ic_default_profile_pic).
                    apply(RequestOptions.circleCropTransform()).
                    into(userImg);

        userImg.setOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            Intent intent=new Intent(ScheduleMeeting.this, TeacherProfile.class);
            startActivity(intent);
        });

        RecyclerView navigationitems = findViewById(R.id.list_custom_navigation_drawer);
        navigationitems.setLayoutManager(new LinearLayoutManager(this));
        // The drawer list scrolls to the position passed by the caller, or to 25 when the intent
        // carries no such extra.
        int pos=getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS",25);
        NavigationItemsAdapter adapter = new NavigationItemsAdapter(this, drawerLayout,getString(R.string.schedule_meeting));
        navigationitems.setAdapter(adapter);
        adapter.setNavigationItems();
        navigationitems.scrollToPosition(pos);

        // Tapping the date field opens the picker instead of taking typed input.
        dateTimeEt.setOnClickListener(view -> showDateTimePicker());

        saveBtn.setOnClickListener(v->{

            // validate returns an empty string only when every check passes; any other string is
            // one error message shown as a toast.
            String errMsg = validate();
            if (errMsg.equals(""))
                saveMeeting();
            else
                Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
        });

        //check for internet connectivity
        if (!isConnectingToInternet()) {
            // Without a connection the class list is never requested, so the class spinner keeps
            // no items and the form cannot pass validation.
            progress_schedule_meeting.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
        } else
            getClassAndSubjects(userId,mac);
    }

    /**
     * Every check runs in turn and overwrites errMsg. When several inputs are missing, the message
     * of the last failing check in this order is the one shown. For example, a blank form with the
     * Zoom flag at 0 reports the provider, link or ZOOM-field message, not the date message.
     */
    private String validate(){
        String errMsg="";
        if (selectedDateTime==null)
            errMsg="Please select meeting date and time";
        if (selectedSectionId==null)
            errMsg="Please select class and section";
        if (selectedSubjectId==null)
            errMsg="Please select subject name";
        if (topicEt.getText()==null || topicEt.getText().toString().trim().equals(""))
            errMsg="Please enter topic";
        if (selectedDuration==null || selectedDuration.equals("Select Duration"))
            errMsg="Please select meeting duration";
        // The provider and link checks apply only when the Zoom account flag is 0, which matches
        // the inputs hidden for flag 1 in onCreate.
        if (zoomAccountStatus==0){
            if (selectedMeetingType==null || selectedMeetingType.equals("Select Meeting Provider"))
                errMsg="Please select meeting provider";

            if (meetingLinkEt.getText()==null || meetingLinkEt.getText().toString().trim().equals(""))
                errMsg="Please enter meeting link";

            if (selectedMeetingType!=null && selectedMeetingType.equalsIgnoreCase("ZOOM")){
                if (meetingIdEt.getText()==null || meetingIdEt.getText().toString().trim().equals(""))
                    errMsg="Please enter meeting id";
                if (meetingPasswordEt.getText()==null || meetingPasswordEt.getText().toString().trim().equals(""))
                    errMsg="Please enter meeting password";
            }
        }

        return errMsg;
    }

    /**
     * Shows a date dialog that opens a time dialog once a date is chosen, both starting at the
     * current moment. The chosen date and time are written to calendar and selectedDateTime in the
     * inner callback.
     */
    public void showDateTimePicker() {

        final Calendar currentDate = Calendar.getInstance();
        final Calendar pickedDate= Calendar.getInstance();
        new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            // Only year, month and day are set here; seconds and milliseconds keep the values from
            // when pickedDate was created, and the request format drops them.
            pickedDate.set(year, monthOfYear, dayOfMonth);
                // The last argument false requests a 12-hour clock in the dialog, while the stored
                // text uses a 24-hour HH field.
                new TimePickerDialog(ScheduleMeeting.this, (view1, hourOfDay, minute) -> {
                    pickedDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    pickedDate.set(Calendar.MINUTE, minute);
                    calendar=pickedDate;
                    // Display text is day-month-year, while saveMeeting sends the same moment
                    // year-month-day.
                    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
                    selectedDateTime=simpleDateFormat.format(calendar.getTime());
                    dateTimeEt.setText(selectedDateTime);
                }, currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE), false).show();
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE)).show();
    }

    //utility method to check whether the app is connected to the internet
    private boolean isConnectingToInternet() {
        // Returns false when the service is missing, when no network is active, or when the active
        // network is not connected.
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            return (info != null && info.isConnected());
        }
        return false;
    }

    /**
     * The request is asynchronous, and the callbacks run on the main thread, where they update
     * views. The progress bar shown in onCreate is hidden once the request completes.
     */
    public void getClassAndSubjects(String teacherid, String macid){
        // A fresh service proxy is created from the shared client on each call.
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiService.getClassAndSubjects(teacherid,macid);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                if (response.isSuccessful()){
                    String responseXml  = response.body();
                    //To get clean response without XML tags
                    responseXml = responseXml.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                    responseXml = responseXml.replace("<string xmlns=\"http://tempuri.org/\">", "");
                    responseXml = responseXml.replace("</string>", "");
                    Gson gson = new Gson();
                    // The two lists are cleared and the prompt re-added before parsing, so a
                    // repeated load does not stack old entries.
                    classAndSubjectsList.clear();
                    classNameList.clear();
                    classNameList.add("Select Class");
                    // The no-data branch hides the form and the progress bar.
                    if (responseXml.contains("\r\nNO DATA")) {
                        progress_schedule_meeting.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);
                        saveBtn.setVisibility(View.GONE);
                        Toast.makeText(ScheduleMeeting.this, "You do not have any assigned classes for any scholastic subject. " +
                                "This page is only meant for assignments related to Scholastic Subjects", Toast.LENGTH_SHORT).show();
                    }else {
                        try {
                            Type type = new TypeToken<List<ClassAndSubjectsModel>>() {}.getType();
                            // Gson may return null for an empty payload, which the next check
                            // treats the same as an empty list.
                            classAndSubjectsList = gson.fromJson(responseXml, type);
                            if (classAndSubjectsList!=null && classAndSubjectsList.size()!=0){
                                // A class name is added only when its row's section differs from
                                // the previous row's, so runs of rows for one section collapse
                                // into one entry. For sections 4, 4, 7 the list becomes the
                                // prompt, the class of row 0, then the class of row 2. This relies
                                // on rows of one section arriving next to each other.
                                for (int i=0; i<classAndSubjectsList.size();i++){
                                    if (i==0){
                                        classNameList.add(classAndSubjectsList.get(i).getClass_());
                                    }else {
                                        if (!classAndSubjectsList.get(i - 1).getSectionID().equals(classAndSubjectsList.get(i).getSectionID()))
                                            classNameList.add(classAndSubjectsList.get(i).getClass_());
                                    }
                                }
                                classNameSpinner.setItems(classNameList);
                                classNameSpinner.setSelectedItemPosition(0);
                            }
                            else
                                Toast.makeText(ScheduleMeeting.this, "You do not have any assigned classes for any scholastic subject. " +
                                        "This page is only meant for assignments related to Scholastic Subjects", Toast.LENGTH_SHORT).show();

                            // Reached after both the filled and the empty result, so the progress
                            // bar hides in either case.
                            progress_schedule_meeting.setVisibility(View.GONE);
                        } catch (JsonSyntaxException jsonSyntaxException) {
                            progress_schedule_meeting.setVisibility(View.GONE);
                            Toast.makeText(ScheduleMeeting.this, "Could not load classes. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else {
                    progress_schedule_meeting.setVisibility(View.GONE);
                    Toast.makeText(ScheduleMeeting.this, "Could not load classes. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                 // A transport failure only hides the progress bar and leaves the spinners empty.
                 progress_schedule_meeting.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the request from the stored selections and sends it asynchronously. Callers must run
     * validate first, because parseInt and calendar.getTime need a chosen duration and date.
     */
    private void saveMeeting(){

        // Null ids are sent as empty strings rather than the text "null".
        String sectionId="";
        if (selectedSectionId!=null)
            sectionId=String.valueOf(selectedSectionId);
        String subjectId="";
        if (selectedSubjectId!=null)
            subjectId=String.valueOf(selectedSubjectId);
        String topic=topicEt.getText().toString();
        String duration=selectedDuration;
        // The minutes are sent as a count of 5-minute steps: "45" becomes 45 / 5 = 9, sent as "9".
        // Validation guarantees a numeric entry, since the prompt text would make parseInt throw.
        int durationInt=(Integer.parseInt(duration))/5;
        duration=String.valueOf(durationInt);
        String meetingLink=meetingLinkEt.getText().toString();
        // The id and password are read even when their fields are hidden, so non-ZOOM meetings
        // send whatever text those fields hold, normally empty.
        String meetingId= meetingIdEt.getText().toString();
        String password = meetingPasswordEt.getText().toString();

        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());
        String scheduledDate=simpleDateFormat.format(calendar.getTime());

        // Providers map to fixed codes 1 to 4 in list order; with no provider selected, as under
        // the Zoom flag 1, an empty string is sent.
        String meetingProviderId="";
        if (selectedMeetingType!=null) {
            if (selectedMeetingType.equalsIgnoreCase("ZOOM"))
                meetingProviderId="1";
            else if (selectedMeetingType.equalsIgnoreCase("GMEET"))
                meetingProviderId="2";
            else if (selectedMeetingType.equalsIgnoreCase("WINDOWS"))
                meetingProviderId="3";
            else if (selectedMeetingType.equalsIgnoreCase("OTHERS"))
                meetingProviderId="4";
        }

        ApiInterface apiService=ApiClient.getClient().create(ApiInterface.class);
        // Argument order must match the parameter order of saveScheduledMeeting in ApiInterface.
        Call<String> call=apiService.saveScheduledMeeting(userId,scheduledDate,sectionId,
                subjectId,topic,duration,meetingProviderId,meetingLink,meetingId,password);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {

                if (response.isSuccessful()){
                    String responseXml  = response.body();
                    if (responseXml!=null){
                        //To get clean response without XML tags
                        responseXml = responseXml.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                        responseXml = responseXml.replace("<string xmlns=\"http://tempuri.org/\">", "");
                        responseXml = responseXml.replace("</string>", "");
                        // Success is judged by the word appearing anywhere in the stripped body,
                        // not by an exact match.
                        if (responseXml.contains("Success")){
                            Toast.makeText(ScheduleMeeting.this, "Meeting saved successfully!", Toast.LENGTH_SHORT).show();

                            dateTimeEt.setText("");
                            selectedDateTime=null;

                            // Each spinner is reset to its prompt and its field is nulled
                            // explicitly, because the listeners ignore position 0 and would not
                            // clear the stored choice themselves.
                            classNameSpinner.setSelectedItemPosition(0);
                            selectedSectionId=null;

                            subjectNameSpinner.setSelectedItemPosition(0);
                            selectedSubjectId=null;

                            topicEt.setText("");

                            durationSpinner.setSelectedItemPosition(0);
                            selectedDuration=null;

                            // The ZOOM-only id, password and note fields keep their current
                            // visibility; only the provider choice and text contents are cleared.
                            meetingTypeSpinner.setSelectedItemPosition(0);
                            selectedMeetingType=null;

                            meetingLinkEt.setText("");
                            meetingIdEt.setText("");
                            meetingPasswordEt.setText("");
                        }
                        else
                            Toast.makeText(ScheduleMeeting.this, "Meeting not saved!", Toast.LENGTH_SHORT).show();
                    }
                    else
                        Toast.makeText(ScheduleMeeting.this, "Meeting not saved!", Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(ScheduleMeeting.this, "Meeting not saved!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                // Network and conversion failures show the same message as a rejected save, so the
                // user cannot tell them apart.
                Toast.makeText(ScheduleMeeting.this, "Meeting not saved!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
