/*
 * Shows a teacher's homework list from a web service and lets the teacher add, edit and delete
 * entries. Each service reply is JSON wrapped in an XML string envelope, which every callback
 * strips by literal text replacement before Gson parses it. Adding uses a bottom sheet:
 * getClassSubjects fills the class spinner, the class listener fills the subject spinner, and the
 * add button either posts at once or first sends the attachment over FTP on a worker thread and
 * posts after the upload succeeds. Editing uses a second bottom sheet reached through static
 * members that read the chosen row from static fields of HomeWorkAdapter, and the list and adapter
 * are static so those members can refresh them.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.HomeWorkAdapter;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.model.ClassAndSubjectsModel;
import mivemex.innova.com.teacher_reg.model.HomeworkModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.utils.CameraUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.rosuh.filepicker.config.FilePickerManager;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeWork extends AppCompatActivity {
    /**
     * Shared list of the teacher's homework; each successful parse replaces it with a new list
     * object, which is then handed to the adapter through setHomeWorkList.
     */
    public static List<HomeworkModel> homeWorkList = new ArrayList<>();
    /**
     * Static so that the static delete and update calls can push a fresh list into the view
     * without an activity instance.
     */
    public static HomeWorkAdapter mAdapterHomeWork;
    /**
     * One row per class and subject pair from getClassSubjects, so a class name repeats once for
     * each of its subjects; the add button also searches these rows to turn the chosen class name
     * into class and section ids.
     */
    private List<ClassAndSubjectsModel> addHomeWorkList = new ArrayList<>();
    /**
     * Entries for the class spinner; the first entry is always the "Select Class" placeholder,
     * which is added before any parsed class.
     */
    private List<String> classNameSpinnerList = new ArrayList<>();
    private List<String> subjectNameSpinnerList = new ArrayList<>();
    /**
     * The static view and sheet references below are set in onCreate, so the static methods that
     * use them need onCreate to have run first.
     */
    private static RecyclerView mRecyclerView;
    private static LinearLayout noHomeWorkLinear;
    private Button addHomeWorkBtn, addWorkBtn, cancelWorkBtn;
    private static Button okbtn_hwedit, cancelbtn_hwedit;
    private Spinner classSelectSpinner, subjectSelectSpinner;
    private EditText dateSelectEt, workEt;
    private static EditText submissiondate, title;
    private TextView fileName;
    TextView toolbarTitle;
    private static TextView classname, tasktype, subject;
    private FloatingActionButton fileUploadFab, cameraUploadFab;
    private ProgressBar progress_homework;
    private ImageView cameraPreviewImg;
    /**
     * selectedDate holds the picked date as year-month-day for the service, while dateSelectEt
     * shows the same date as day-month-year.
     */
    private String selectedClassName, selectedSubjectName, selectedDate, addedWork;
    /**
     * Read from shared preferences in onCreate and passed to every service call; both are null
     * when the preference is absent.
     */
    public static String userid, macid;
    private BottomSheetBehavior mBottomSheetBehavior;
    private static BottomSheetBehavior mBottomSheetBehaviorHwEdit;
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    private SharedPreferences pref;
    /**
     * The request codes tell apart the picker and camera results in onActivityResult and tag the
     * permission requests.
     */
    private final int PICKFILE_REQUEST_CODE = 100;
    public final int PERMISSION_REQUEST_CODE = 114;
    private final int CAMERA_REQUEST_CODE = 133;
    /**
     * Day-month-year text shown in the edit sheet after a new date is picked there.
     */
    private static String correctFormatSelectedDate;
    /**
     * Year-month-day date that updateHomeWork sends; set by getEditBottomSheet from the row's date
     * or by the edit sheet's picker.
     */
    private static String selecteddatehwedit;
    private ProgressDialog dialog;
    /**
     * Local path of the attachment chosen by the file picker or the camera; empty when there is
     * none.
     */
    private String actualPath = "";
    /**
     * The port comes from a system property and defaults to 21. addHomework acts as a flag:
     * uploadFiles sets it to 1 when the size check rejects the file, the upload thread only sends
     * while it is 0, and the thread sets it back to 0 after each attempt.
     */
    private Integer portNumberFtp = Integer.getInteger("school.ftp.port", 21), addHomework = 0, selectedClassId = 0, selectedSecId = 0;
    /**
     * The FTP host comes from a system property with a default; the login name and password are
     * used as written.
     */
    private String serverIp = System.getProperty("school.ftp.host", "203.0.113.10"), userNameFtp = "FTP_USER", passwordFtp = "FTP_PASSWORD";
    /**
     * Uploads go to basePathFtp followed by selectedFileName, which is a random seven-digit number
     * plus the source file's extension, or empty when no attachment is chosen.
     */
    private String basePathFtp = "/EPLUSMobile/Eplus/", selectedFileName="";
    private Random rand = new Random();
    /**
     * Filled from the saved bundle by onRestoreInstanceState.
     */
    private String selectedSubmissionDate = "", enteredWork="";
    /**
     * True when the activity is rebuilt from saved state; it tells getClassSubjects to keep the
     * text already typed in the add form instead of clearing it.
     */
    private Boolean activityReloaded = false;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_homework);

        toolbarTitle = findViewById(R.id.toolbar_title);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle.setText(R.string.homework);
        setSupportActionBar(toolbar);

        // Must be set before the static edit sheet builds a dialog from it.
        context = HomeWork.this;

        //ask permission
        askPermission();

        progress_homework = findViewById(R.id.progressbar_homework);
        // Stays visible until a getHomeWorkList callback hides it.
        progress_homework.setVisibility(View.VISIBLE);
        noHomeWorkLinear = findViewById(R.id.linear_no_data_homework);
        addHomeWorkBtn = findViewById(R.id.addbtn_homework);
        mRecyclerView = findViewById(R.id.homework_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty and is filled when getHomeWorkList's reply arrives.
        mAdapterHomeWork = new HomeWorkAdapter(HomeWork.this);
        mRecyclerView.setAdapter(mAdapterHomeWork);
        dateSelectEt = findViewById(R.id.dateet_hw_add);
        workEt = findViewById(R.id.work_hw_add);
        addWorkBtn = findViewById(R.id.addbtn_hw_add);
        cancelWorkBtn = findViewById(R.id.cancelbtn_hw_add);
        fileName = findViewById(R.id.upload_file_name_hwadd);
        fileUploadFab = findViewById(R.id.file_upload_fab_hwadd);
        cameraUploadFab=findViewById(R.id.camera_img_upload_fab_hwadd);
        cameraPreviewImg = findViewById(R.id.cameraimg_preview_hwadd);
        classSelectSpinner = findViewById(R.id.class_spinner_hwadd);
        subjectSelectSpinner = findViewById(R.id.subject_spinner_hwadd);
        // Picking a class rebuilds the subject spinner; picking a subject only records its name.
        classSelectSpinner.setOnItemSelectedListener(onItemSelectedListener);
        subjectSelectSpinner.setOnItemSelectedListener(onSelected);

        View dim_background = findViewById(R.id.view_dim_bg_homework);
        subject = findViewById(R.id.homework_edit_subject);
        classname = findViewById(R.id.homework_edit_class);
        tasktype = findViewById(R.id.homework_edit_task);
        submissiondate = findViewById(R.id.homework_edit_submitby);
        title = findViewById(R.id.homework_edit_title);
        okbtn_hwedit = findViewById(R.id.okbtn_hw_edit);
        cancelbtn_hwedit = findViewById(R.id.cancelbtn_hw_edit);

        // navigation drawer
        DrawerLayout drawer = findViewById(R.id.homework_drawerlayout);
        // The toggle links the drawer to the toolbar's menu button; the override closes the
        // keyboard each time the drawer opens.
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // hide the on-screen keyboard
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Session values in this file are stored elsewhere under these keys; getString returns
        // null for any key that is missing.
        pref = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
        macid = pref.getString("MACid", null);
        userid = pref.getString("UserID", null);

        String profile_pic=pref.getString("Photo",null);

        String teacher_name= pref.getString("TeacherName", null);

        String school_name=pref.getString("SchoolFullName",null);

        String school_logo_url=pref.getString("SchoolLogoUrl",null);

        ImageView profile_img= findViewById(R.id.user_img_custom_nav);
        TextView teacher_name_txt= findViewById(R.id.user_name_custom_nav);
        TextView school_name_txt= findViewById(R.id.school_name_custom_nav);
        ImageView school_logo_img=findViewById(R.id.schoollogo);

        teacher_name_txt.setText(teacher_name);
        school_name_txt.setText(school_name);
        Glide.with(this).load(school_logo_url).apply(new RequestOptions().circleCrop()).into(school_logo_img);

        // Falls back to the bundled default picture when the photo URL is missing or empty.
        if(profile_pic!=null && !profile_pic.equals("")) {
            Glide.with(this).load(profile_pic).apply(RequestOptions.circleCropTransform()).into(profile_img);

        } else {
            Glide.with(this).load(R.drawable.ic_default_profile_pic).apply(RequestOptions.circleCropTransform()).into(profile_img);
        }

        // Closes the drawer first if it is open, then opens the profile screen.
        profile_img.setOnClickListener(v -> {
            if(drawer.isDrawerOpen(GravityCompat.START))
                drawer.closeDrawer(GravityCompat.START);
            startActivity(new Intent(HomeWork.this,TeacherProfile.class));
        });

        RecyclerView drawerItems = findViewById(R.id.list_custom_navigation_drawer);
        drawerItems.setLayoutManager(new LinearLayoutManager(this));

        // Defaults to 7 when the intent has no such extra; it only sets where the drawer list is
        // scrolled.
        int SELECTED_POS = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 7);

        NavigationItemsAdapter navAdapter = new NavigationItemsAdapter(this, drawer, getString(R.string.homework));
        drawerItems.setAdapter(navAdapter);
        navAdapter.setNavigationItems();
        drawerItems.scrollToPosition(SELECTED_POS);

        // Only warns; the list request below is still sent and will end in onFailure if there is
        // no network.
        if (!isConnectingToInternet()) {
            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
        }

        getHomeWorkList(userid, macid);

        // Peek height 0 makes the collapsed add sheet take no visible space, so collapsed acts as
        // closed.
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet_hw));
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehavior.setPeekHeight(0);
        mBottomSheetBehavior.isHideable();
        // The dim overlay shows while the sheet is expanded or being dragged and hides once it is
        // collapsed; other states leave it as it was.
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View view, int i) {
                if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    dim_background.setVisibility(View.VISIBLE);
                } else if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_DRAGGING) {
                    dim_background.setVisibility(View.VISIBLE);
                } else if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    dim_background.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
            }
        });

        // Single-choice picker; the chosen path is read back in onActivityResult through
        // FilePickerManager.obtainData under PICKFILE_REQUEST_CODE.
        fileUploadFab.setOnClickListener(v -> {
            FilePickerManager
                    .from(HomeWork.this)
                    .enableSingleChoice()
                    .showCheckBox(true)
                    .forResult(PICKFILE_REQUEST_CODE);
        });

        // Goes through the permission check, which starts the camera only when every needed
        // permission is already granted.
        cameraUploadFab.setOnClickListener(v -> checkPermission());

        // Needs a network because the form is only shown after the class list arrives. Temp files
        // are cleared only when permissions are granted, since that touches external storage, and
        // activityReloaded is reset so getClassSubjects clears the form.
        addHomeWorkBtn.setOnClickListener(v -> {
            if (isConnectingToInternet()) {
                //delete existing temporary recorded files if there are any

                if(checkPermissionStatus()) {
                    deleteEntireTempFiles(getExternalFilesDir(null)+"/");
                }

                activityReloaded = false;

                getClassSubjects(userid, macid);
            } else {
                Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
            }
        });

        // DatePicker months start at 0, so 1 is added: month index 2 on day 5 gives selectedDate
        // as year-3-5 and shows 5-3-year, with no zero padding.
        dateSelectEt.setOnClickListener(v -> {
            final Dialog d = new Dialog(HomeWork.this);
            d.setContentView(R.layout.datepicker_alertdialog);
            DatePicker dp = d.findViewById(R.id.picker_datepicker_alert);
            Button ok = d.findViewById(R.id.ok_btn_datepicker_alert);
            ok.setOnClickListener(v2 -> {
                int day = dp.getDayOfMonth();
                int month = dp.getMonth() + 1;
                int year = dp.getYear();
                selectedDate = year + "-" + month + "-" + day;
                String date=day+"-"+month+"-"+year ;
                dateSelectEt.setText(date);
                d.dismiss();
            });
            d.show();

        });

        // Takes the ids from the first row whose class name matches the chosen one;
        // selectedClassId and selectedSecId keep their last values if no row matches.
        addWorkBtn.setOnClickListener(v -> {
            try {
                for (int i = 0; i < addHomeWorkList.size(); i++) {
                    if (selectedClassName.equals(addHomeWorkList.get(i).getClass_())) {
                        selectedClassId = addHomeWorkList.get(i).getSchoolClassID();
                        selectedSecId = addHomeWorkList.get(i).getSectionID();
                        break;
                    }
                }

                addedWork = workEt.getText().toString();

                // Checks run in order (class, subject, date, work text), and the first failure
                // shows a toast and stops the add.
                if(selectedClassName==null){
                    Toast.makeText(HomeWork.this,"You cannot add Home Work now!",Toast.LENGTH_SHORT).show();
                }else if(selectedClassName.equals("Select Class")){
                    Toast.makeText(HomeWork.this,"Select class name!",Toast.LENGTH_SHORT).show();
                }else if (selectedSubjectName == null||selectedSubjectName.equals("")) {
                    Toast.makeText(HomeWork.this,"Select subject name!",Toast.LENGTH_SHORT).show();
                } else if(selectedDate == null||selectedDate.equals("")){
                    Toast.makeText(HomeWork.this,"Select submission date!",Toast.LENGTH_SHORT).show();
                }else if(addedWork==null||addedWork.equals("")){
                    Toast.makeText(HomeWork.this,"Work is empty!",Toast.LENGTH_SHORT).show();
                } else {
                    // An empty file label means no attachment, so the record is posted at once
                    // with selectedFileName empty; otherwise uploadFiles posts it after the FTP
                    // transfer succeeds.
                    if(fileName==null||fileName.getText().toString().equals("")){
                        addNewHomeWork(userid, selectedClassId, selectedSecId, selectedSubjectName, selectedDate, addedWork, selectedFileName, macid);
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }else{
                        uploadFiles();
                    }
                }

            } catch (Exception e) {
                // Any exception in the add handler is only printed; the sheet stays open.
                e.printStackTrace();
            }
        });

        // Closes the add sheet and removes temporary files when storage permission allows it;
        // typed text stays until the next fresh open clears it.
        cancelWorkBtn.setOnClickListener(v -> {

            if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            if(checkPermissionStatus()){
                deleteEntireTempFiles(getExternalFilesDir(null)+"/");
            }
        });

        // Same closed-when-collapsed setup as the add sheet.
        mBottomSheetBehaviorHwEdit = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet_hw_edit));
        mBottomSheetBehaviorHwEdit.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehaviorHwEdit.setPeekHeight(0);
        mBottomSheetBehaviorHwEdit.isHideable();

        if (savedInstanceState != null) {
            // Restore value of members from saved state

            activityReloaded = true;

            // Fetches the class list again with activityReloaded set, so the spinners are rebuilt
            // without clearing the form.
            getClassSubjects(userid, macid);

            submissiondate.setText(selectedSubmissionDate);
            workEt.setText(enteredWork);

            // Reopens the add sheet, since a rebuilt activity starts with it collapsed.
            if(mBottomSheetBehavior.getState()!=BottomSheetBehavior.STATE_EXPANDED){
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }


    }

    /**
     * Needs HomeWorkAdapter's static selection fields to be set first, and the submission date
     * must have at least three hyphen-separated parts. The parts are swapped end to end, so a
     * day-month-year value a-b-c becomes c-b-a for the service. Each call attaches new listeners,
     * replacing those from the last call.
     */
    public static void getEditBottomSheet() {
        mBottomSheetBehaviorHwEdit.setState(BottomSheetBehavior.STATE_EXPANDED);
        subject.setText(HomeWorkAdapter.selectedsubject);
        classname.setText(HomeWorkAdapter.selectedclass);
        tasktype.setText(HomeWorkAdapter.selectedtaskhwedit);
        submissiondate.setText(HomeWorkAdapter.selectedsubmissiondate);
        String[] shownDate = HomeWorkAdapter.selectedsubmissiondate.split("-");
        selecteddatehwedit = shownDate[2] + "-" + shownDate[1] + "-" + shownDate[0];
        title.setText(HomeWorkAdapter.selectedtitle);


        submissiondate.setOnClickListener(v -> {
            final Dialog d = new Dialog(context);
            d.setContentView(R.layout.datepicker_alertdialog);
            DatePicker dp = d.findViewById(R.id.picker_datepicker_alert);
            Button ok = d.findViewById(R.id.ok_btn_datepicker_alert);
            // The picker writes both forms: year-month-day for the update call and day-month-year
            // for the field.
            ok.setOnClickListener(v2 -> {
                int day = dp.getDayOfMonth();
                int month = dp.getMonth() + 1;
                int year = dp.getYear();
                selecteddatehwedit = year + "-" + month + "-" + day;
                correctFormatSelectedDate = day + "-" + month + "-" + year;
                submissiondate.setText(correctFormatSelectedDate);
                d.dismiss();
            });
            d.show();

        });

        // The update is sent only when a date is set, and the sheet collapses as soon as the
        // request is queued rather than when the reply arrives.
        okbtn_hwedit.setOnClickListener(v -> {
            String titleedit = title.getText().toString();
            if (selecteddatehwedit != null) {
                updateHomeWork(userid, HomeWorkAdapter.selectedWorkIdHw, titleedit, selecteddatehwedit, macid);
                mBottomSheetBehaviorHwEdit.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

        });
        cancelbtn_hwedit.setOnClickListener(v -> {
            closeBottomSheetHw();
        });

    }

    /**
     * Collapses the edit sheet only when it is fully expanded; other states are left alone.
     */
    public static void closeBottomSheetHw() {
        if (mBottomSheetBehaviorHwEdit.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehaviorHwEdit.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

    }

    @SuppressLint("MissingPermission")
    private boolean isConnectingToInternet() {
        NetworkInfo activeNetwork = null;
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Asynchronous; Retrofit delivers the callback on the main thread, so the views can be touched
     * directly. A "NO DATA" reply swaps the list for the empty view, any other reply is parsed as
     * the homework list, and a parse error only hides the progress bar, leaving the previous list
     * on screen.
     */
    private void getHomeWorkList(String userId, String macId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getHomeWorkDetails(userId, macId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {

                    String res = response.body();
                    // The three literal replacements remove the XML declaration and the string
                    // element's tags; the checks below match status words that follow a CRLF.
                    String result1 = res.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                    String result2 = result1.replace("<string xmlns=\"http://tempuri.org/\">", "");
                    String result = result2.replace("</string>", "");

                    if (result.contains("\r\nNO DATA")) {
                        mRecyclerView.setVisibility(View.GONE);
                        noHomeWorkLinear.setVisibility(View.VISIBLE);

                        progress_homework.setVisibility(View.GONE);

                    } else {
                        Gson gson = new Gson();
                        // The old list is cleared before the parse replaces the field with the new
                        // list.
                        homeWorkList.clear();
                        try {
                            homeWorkList = gson.fromJson(result, new TypeToken<List<HomeworkModel>>() {
                            }.getType());
                            mAdapterHomeWork.setHomeWorkList(homeWorkList);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            noHomeWorkLinear.setVisibility(View.GONE);

                            progress_homework.setVisibility(View.GONE);
                        } catch (JsonSyntaxException ignored) {

                            progress_homework.setVisibility(View.GONE);

                        }

                    }


                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                progress_homework.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rows are assumed grouped by section: a class name is added only when a row's section id
     * differs from the row before it, so section ids 4, 4, 7 give two class entries. Each call
     * starts the spinner again from the placeholder.
     */
    public void getClassSubjects(String userId, String macId) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getClassAndSubjects(userId, macId).enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {

                    String res = response.body();
                    String result1 = res.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                    String result2 = result1.replace("<string xmlns=\"http://tempuri.org/\">", "");
                    String result = result2.replace("</string>", "");
                    Gson gson = new Gson();

                    addHomeWorkList.clear();
                    classNameSpinnerList.clear();
                    classNameSpinnerList.add("Select Class");

                    try {
                        addHomeWorkList = gson.fromJson(result, new TypeToken<List<ClassAndSubjectsModel>>() {
                        }.getType());

                        // A null or empty reply shows an explanatory toast and leaves the sheet
                        // closed.
                        if (addHomeWorkList != null && addHomeWorkList.size() != 0) {
                            for (int j = 0; j < addHomeWorkList.size(); j++) {
                                if(j==0){
                                    classNameSpinnerList.add(addHomeWorkList.get(j).getClass_());
                                }else{
                                    if(!addHomeWorkList.get(j-1).getSectionID().equals(addHomeWorkList.get(j).getSectionID())){
                                        classNameSpinnerList.add(addHomeWorkList.get(j).getClass_());
                                    }
                                }

                            }

                            ArrayAdapter<String> spinnerArrayAdapter;
                            spinnerArrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinnerheader_marks, classNameSpinnerList);

                            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
                            classSelectSpinner.setAdapter(spinnerArrayAdapter);

                            // A fresh open clears the form and any attachment label; after a
                            // rebuild the typed text is kept.
                            if(!activityReloaded){
                                dateSelectEt.setText("");
                                workEt.setText("");
                                fileName.setText("");
                                selectedFileName = "";
                                fileName.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.mediumsteelblue));
                                cameraPreviewImg.setVisibility(View.GONE);
                            }

                            // The sheet opens only after the class spinner has its adapter.
                            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);


                        } else {
                            Toast.makeText(HomeWork.this, "You do not have any assigned classes for any scholastic subject. This page is only meant for assignments related to Scholastic Subjects", Toast.LENGTH_SHORT).show();
                        }


                        progress_homework.setVisibility(View.GONE);
                    } catch (JsonSyntaxException ignored) {

                        progress_homework.setVisibility(View.GONE);

                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                progress_homework.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Posts with the task type fixed to "Home Work". "Exists" and "Saved" both clear the form and
     * reload the list, "FileNotFound" only shows a toast, and any other reply is ignored.
     */
    private void addNewHomeWork(String userId, Integer classId, Integer secId, String subjectName, String date, String work,String filename, String macId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.addHomeWork(userId, classId, secId, subjectName, date, "Home Work", work, filename, macId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {

                    String res = response.body();
                    String result1 = res.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                    String result2 = result1.replace("<string xmlns=\"http://tempuri.org/\">", "");
                    String result = result2.replace("</string>", "");
                    if (result.contains("\r\nExists")) {
                        Toast.makeText(getApplicationContext(), "You cannot add same work!", Toast.LENGTH_LONG).show();
                        dateSelectEt.setText("");
                        workEt.setText("");
                        subjectNameSpinnerList.clear();
                        getHomeWorkList(HomeWork.userid, HomeWork.macid);
                    } else if (result.contains("\r\nSaved")) {
                        Toast.makeText(getApplicationContext(), "HomeWork added!", Toast.LENGTH_LONG).show();
                        dateSelectEt.setText("");
                        workEt.setText("");
                        subjectNameSpinnerList.clear();
                        getHomeWorkList(HomeWork.userid, HomeWork.macid);
                    } else if (result.contains("\r\nFileNotFound")) {
                        Toast.makeText(getApplicationContext(), "Failed to upload attachment..please try again later", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Failed to add homework..please try again later", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Static so it can be called without the activity instance. The reply carries the remaining
     * list; "NO DATA" shows the empty view, and the progress bar is not touched here.
     */
    public static void deleteSelectedItemHW(String userId, Integer w_Id, String macId) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.deleteHomeWork(userId, w_Id, macId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {

                    String res = response.body();
                    String result1 = res.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                    String result2 = result1.replace("<string xmlns=\"http://tempuri.org/\">", "");
                    String result = result2.replace("</string>", "");

                    // Only the views change here; the shared list and adapter keep their previous
                    // rows.
                    if (result.contains("\r\nNO DATA")) {
                        mRecyclerView.setVisibility(View.GONE);
                        noHomeWorkLinear.setVisibility(View.VISIBLE);
                    } else {
                        Gson gson = new Gson();
                        homeWorkList.clear();
                        try {
                            homeWorkList = gson.fromJson(result, new TypeToken<List<HomeworkModel>>() {
                            }.getType());
                            mAdapterHomeWork.setHomeWorkList(homeWorkList);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Static; the reply is parsed straight into the updated list with no "NO DATA" check, and any
     * failure is silent.
     */
    public static void updateHomeWork(String userId, Integer wId, String workTag, String date, String macId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.editHomeWork(userId, wId, workTag, date, macId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {

                    String res = response.body();
                    String result1 = res.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                    String result2 = result1.replace("<string xmlns=\"http://tempuri.org/\">", "");
                    String result = result2.replace("</string>", "");

                    Gson gson = new Gson();
                    homeWorkList.clear();
                    try {
                        homeWorkList = gson.fromJson(result, new TypeToken<List<HomeworkModel>>() {
                        }.getType());
                        mAdapterHomeWork.setHomeWorkList(homeWorkList);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    public void uploadFiles() {

        //test for file size
        File file = new File(actualPath);

        // A file that cannot be opened here is only printed; the worker thread still runs and
        // reports its own failure.
        try (FileInputStream fis = new FileInputStream(file)) {
            int long_filesize = fis.available();
            if (long_filesize > 5242880) {
                addHomework = 1;
                Toast.makeText(this, "You cannot upload file with size larger than 2Mb", Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Android does not allow network I/O on the main thread, so the FTP session runs on a
        // plain thread.
        new Thread() {
            @Override
            public void run() {
                FTPClient ftp = new FTPClient();
                try {
                    ftp.connect(serverIp, portNumberFtp);

                    ftp.login(userNameFtp, passwordFtp);

                    // Passive mode has the client open the data connection to the server.
                    ftp.enterLocalPassiveMode();
                    // Binary type sends images and documents byte for byte, with no line-ending
                    // translation.
                    ftp.setFileType(FTP.BINARY_FILE_TYPE);

                    //create file object and data stream
                    File localFile = new File(actualPath);
                    String remotePath = basePathFtp +selectedFileName;
                    try (BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(localFile))) {

                    if (addHomework == 0) {
                        // Dialogs must be built on the main thread; the post is queued, so the
                        // dialog can appear after the transfer has begun.
                        new Handler(getMainLooper()).post(() -> {
                            dialog = new ProgressDialog(HomeWork.this);
                            dialog.setTitle("Uploading");
                            dialog.setMessage("Please wait...");
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        });
                        // Blocks this thread until the transfer ends and returns false when the
                        // server refuses the store.
                        boolean fileUploaded = ftp.storeFile(remotePath, inputStream);

                        new Handler(getMainLooper()).post(() -> {
                        if (fileUploaded) {

                            dialog.dismiss();
                            // The record is posted only after the file is on the server, so the
                            // stored name always points at an uploaded file.
                            addNewHomeWork(HomeWork.userid, selectedClassId, selectedSecId, selectedSubjectName, selectedDate, addedWork,selectedFileName, HomeWork.macid);
                            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                            deleteEntireTempFiles(getExternalFilesDir(null)+"/");

                        } else {
                            dialog.dismiss();
                        }
                        });
                    }

                    // Reset after each attempt, so a size rejection only blocks the attempt it was
                    // found in.
                    addHomework = 0;

                    }
                } catch (IOException i) {
                    i.printStackTrace();
                    // Any connection, login or transfer error dismisses the dialog if it is
                    // showing and reports the failure on the main thread.
                    new Handler(getMainLooper()).post(() -> {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), "Failed to upload attachment..please try again later", Toast.LENGTH_LONG).show();
                    });
                } finally {
                    try {

                        // Logs out and disconnects only when a connection was made; errors while
                        // closing are only printed.
                        if (ftp.isConnected()) {
                            ftp.logout();
                            ftp.disconnect();
                        }

                    } catch (IOException f) {
                        f.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Collects the permissions not yet granted; if none are missing it goes straight to the
     * camera, otherwise it asks for the missing ones.
     */
    public void checkPermission() {
        List<String> allNeededPermissions = new ArrayList<>();
        for (String permission : getAllPermissions()) {
            if (checkPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                allNeededPermissions.add(permission);
            }
        }

        if (allNeededPermissions.size() == 0) {
            allPermissionGranted();
        } else {
            requestPermission(allNeededPermissions.toArray(new String[allNeededPermissions.size()]));
        }
    }

    /**
     * The camera opens only if the device reports a camera.
     */
    private void allPermissionGranted() {
        if (isDeviceSupportCamera())
            captureImage();
    }

    private void requestPermission(String[] permissions) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    /**
     * Camera and external storage write are the permissions this screen needs.
     */
    private String[] getAllPermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Static wrapper so the permission check can be made with any context.
     */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    private boolean isDeviceSupportCamera() {
        // Shows a toast when the device has no camera feature.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            Toast.makeText(this, getResources().getString(R.string.camera_not_supported), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Capturing Camera Image will lauch camera app request image capture
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo is written to an output URI from CameraUtils under the app's external files
        // directory; onActivityResult later reads the path from the ImgPath preference instead of
        // the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraUtils.getOutputMediaFileUri(this, getExternalFilesDir(null)+"/"));
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * Takes every subject from rows whose class name matches the chosen one; the placeholder
     * matches no row, so it leaves the subject spinner empty.
     */
    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            subjectNameSpinnerList.clear();

            selectedClassName = classSelectSpinner.getSelectedItem().toString();

            for(int j=0;j<addHomeWorkList.size();j++){
                if(selectedClassName.equals(addHomeWorkList.get(j).getClass_())) {
                    subjectNameSpinnerList.add(addHomeWorkList.get(j).getSubjectname());
                }
            }

            ArrayAdapter<String> spinnerArrayAdapter;
            spinnerArrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinnerheader_marks, subjectNameSpinnerList);

            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
            subjectSelectSpinner.setAdapter(spinnerArrayAdapter);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * Records the subject shown in the spinner; the add button reads it when validating.
     */
    private AdapterView.OnItemSelectedListener onSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

            selectedSubjectName = subjectSelectSpinner.getSelectedItem().toString();

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the entered submission date and work
        outState.putString(getString(R.string.selected_submissiondate_hw), submissiondate.getText().toString());
        outState.putString(getString(R.string.work_entered_hw), workEt.getText().toString());

    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Reads the same keys back into the fields that onCreate writes into the form after a
        // rebuild.
        super.onRestoreInstanceState(savedInstanceState);
        // Restore value of members from saved state
        selectedSubmissionDate = savedInstanceState.getString(getString(R.string.selected_submissiondate_hw));
        enteredWork=savedInstanceState.getString(getString(R.string.work_entered_hw));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICKFILE_REQUEST_CODE:
                if (data != null) {
                    // The picker returns its choice through FilePickerManager.obtainData rather
                    // than the intent, and only the first path is used.
                    List<String> docPaths = new ArrayList<>(FilePickerManager.obtainData());

                    // An empty result leaves actualPath at its previous value.
                    if (!docPaths.isEmpty()) {
                        actualPath=docPaths.get(0);
                    }

                    cameraPreviewImg.setVisibility(View.GONE);

                    if(actualPath==null){
                        Toast.makeText(this,"File cannot be selected..please select different file",Toast.LENGTH_LONG).show();
                        fileName.setText("");
                    }else{
                        // nextInt(9000000) gives 0 to 8999999, and adding 1000000 keeps the number
                        // between 1000000 and 9999999, always seven digits.
                        int randomNo = rand.nextInt((9999999 - 1000000) + 1) + 1000000;
                        int iend = actualPath.lastIndexOf(".");
                        // a file without an extension gets an empty one and is rejected below
                        String subString = iend >= 0 ? actualPath.substring(iend) : "";

                        // Picking "/x/report.PDF" gives subString ".PDF" and a name such as
                        // 4821937.PDF, so each upload gets its own remote name.
                        selectedFileName=randomNo+subString;

                        int iend_slash = actualPath.lastIndexOf("/");
                        String subString_slash = actualPath.substring(iend_slash + 1);

                        // Extensions are matched case-insensitively, so ".PDF" and ".pdf" are both
                        // accepted; the label shows the original file name.
                        if (subString.equalsIgnoreCase(".png")||
                                subString.equalsIgnoreCase(".jpg")||
                                subString.equalsIgnoreCase(".jpeg")||
                                subString.equalsIgnoreCase(".doc")||
                                subString.equalsIgnoreCase(".docx")||
                                subString.equalsIgnoreCase(".xls")||
                                subString.equalsIgnoreCase(".xlsx")||
                                subString.equalsIgnoreCase(".pdf")){
                            fileName.setText(subString_slash);
                        }else{

                            // Clearing the path, stored name and label makes the add button post
                            // without an attachment.
                            Toast.makeText(context,"Invalid file format!",Toast.LENGTH_LONG).show();
                            actualPath = "";
                            selectedFileName = "";
                            fileName.setText("");
                        }
                    }
                }
                break;
            case CAMERA_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // successfully captured the image
                    try {
                        // The photo path is read from the ImgPath preference rather than from the
                        // intent.
                        actualPath = pref.getString("ImgPath", null);

                        if (actualPath != null) {
                            Glide.with(this).load(actualPath).apply(new RequestOptions().circleCrop()).into(cameraPreviewImg);

                            // Same seven-digit naming as the picker branch.
                            int randomNo= rand.nextInt((9999999 - 1000000) + 1) + 1000000;

                            int iend = actualPath.lastIndexOf(".");
                            // A path with no dot makes substring throw, which lands in the catch
                            // and hides the preview.
                            String subString = actualPath.substring(iend);

                            selectedFileName=randomNo+subString;
                            cameraPreviewImg.setVisibility(View.VISIBLE);

                            // A non-empty label tells the add button to upload the photo first.
                            fileName.setText(R.string.photo);
                        }
                    } catch (Exception e) {
                        // failed to open
                        cameraPreviewImg.setVisibility(View.GONE);
                    }

                }
                break;
        }
    }

    /**
     * Same check as checkPermission but only reports true when every needed permission is granted,
     * without asking for any.
     */
    public boolean checkPermissionStatus(){
        List<String> allNeededPermissions = new ArrayList<>();
        for (String permission : getAllPermissions()) {
            if (checkPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                allNeededPermissions.add(permission);
            }
        }

        return allNeededPermissions.size() == 0;
    }

    /**
     * Asks for storage and camera together when either one is missing.
     */
    public void askPermission(){
        int write_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int camera_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        if (write_permission != PackageManager.PERMISSION_GRANTED||
                camera_permission!=PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions
                    (
                            this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}
                            ,
                            PERMISSION_REQUEST_CODE
                    );
        }
    }

    /**
     * Deletes only the files directly inside the Temp Files folder under the given location;
     * subfolders are not entered and the results of delete are not checked.
     */
    private static void deleteEntireTempFiles(String location) {
        File file = new File(location, "Education Plus Downloads");
        File tempFileLocation = new File(file, "Temp Files");
        if (tempFileLocation.exists()) {
            for (File tempFile : tempFileLocation.listFiles()) {
                tempFile.delete();
            }
        }
    }
}
