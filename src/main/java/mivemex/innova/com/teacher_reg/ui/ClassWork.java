/*
 * Runs the teacher's class-work screen. It loads the teacher's posted class work from a web
 * service into a list, and drives two bottom sheets: one for adding work and one for editing a
 * chosen item. Every service reply is a string wrapped in XML; the wrapper is stripped, the JSON
 * inside is parsed with Gson, and plain-text markers such as NO DATA, Exists or Saved pick the
 * outcome. Adding work first fetches the teacher's classes and subjects to fill two linked
 * spinners. A chosen file or camera photo is renamed to a random seven-digit name and sent by FTP
 * on a background thread, and only then is the work record posted. Static views, lists and IDs set
 * in onCreate are shared with static methods that the list adapter calls, so those methods need
 * the activity created first.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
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
import mivemex.innova.com.teacher_reg.adapter.ClassWorkAdapter;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.model.ClassAndSubjectsModel;
import mivemex.innova.com.teacher_reg.model.ClassworkModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.utils.CameraUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.rosuh.filepicker.config.FilePickerManager;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassWork extends AppCompatActivity
{
    /**
     * Static so that deleteSelectedItem and updateClassWork, which have no instance, can push
     * refreshed lists into the adapter created in onCreate.
     */
    public static ClassWorkAdapter mAdapterClassWork;
    /**
     * Replaced wholesale by each Gson parse rather than filled in place, so a reference held
     * elsewhere to an earlier list is not updated.
     */
    public static List<ClassworkModel> classWorkList=new ArrayList<ClassworkModel>();
    /**
     * Static for the same reason as the adapter: the static delete path hides this list when the
     * server answers NO DATA.
     */
    private static RecyclerView mRecyclerView;
    private Spinner classSelectSpinner,subjectSelectSpinner;
    /**
     * One row per class, section and subject pair from the class-and-subject service, which both
     * spinners and the class and section ID lookup on Add read from.
     */
    private List<ClassAndSubjectsModel> addClassWorkList=new ArrayList<ClassAndSubjectsModel>();
    private List<String> subjectNameSpinnerList=new ArrayList<String>();
    private String selectedClassName,selectedSubjectName;
    TextView toolbarTitle;
    private static LinearLayout noClassWorkLinear;
    private ProgressBar progress_classwork;
    private BottomSheetBehavior mBottomSheetBehavior;
    private EditText dateSelectEt,workEt;
    private TextView fileName;
    /**
     * Request codes that tell onActivityResult which flow is returning: the file picker or the
     * camera capture.
     */
    private final int PICKFILE_REQUEST_CODE = 100;
    public final int PERMISSION_REQUEST_CODE = 114;
    private final int CAMERA_REQUEST_CODE = 133;
    private ImageView cameraPreviewImg;
    /**
     * Local path of the attachment to upload. It is set by the picker or camera result and read by
     * uploadFiles; an empty value means nothing is attached.
     */
    private String actualPath = "";
    private String addedWork;
    /**
     * Date in year-month-day order without zero padding, which is what gets sent to the service.
     * The day-month-year copy below is only for display in the date field.
     */
    private String selecteddate;
    private String correctFormatSelectedDate;
    private ProgressDialog dialog;
    /**
     * The FTP port comes from the school.ftp.port system property and falls back to 21 when that
     * property is unset or not an integer.
     */
    private Integer portNumberFtp = Integer.getInteger("school.ftp.port", 21);
    /**
     * Flag read by the upload thread: 0 lets the FTP store run, 1 skips it. uploadFiles sets 1
     * when the file is too large, and the thread resets it to 0 afterwards.
     */
    private Integer addClasswork = 0;
    private Integer selectedClassId = 0;
    private Integer selectedSecId = 0;
    /**
     * The FTP host comes from the school.ftp.host system property, with a built-in default when it
     * is absent.
     */
    private String serverIp = System.getProperty("school.ftp.host", "203.0.113.10");
    private String userNameFtp = "FTP_USERNAME";
    private String passwordFtp = "FTP_PASSWORD";
    /**
     * Remote folder that the random attachment name is appended to when the file is stored on the
     * FTP server.
     */
    private String basePathFtp = "/EPLUSMobile/Eplus/";
    /**
     * Random name the attachment is stored under on the server, and the name sent with the work
     * record; it stays empty when no file is attached.
     */
    private String selectedFileName = "";
    private Random rand = new Random();
    private SharedPreferences pref;
    /**
     * Static copies of the stored login values, read in onCreate and reused by the static edit
     * path, which calls updateClassWork with them.
     */
    public static String userid,macid;
    private List<String> classNameSpinnerList=new ArrayList<String>();
    /**
     * Display date and work text restored after recreation, then written back into the add form in
     * onCreate.
     */
    private String selectedDate = "", enteredWork = "";
    /**
     * True while onCreate is restoring saved state. It stops getClassSubjects from clearing the
     * form fields it is about to refill; pressing Add resets it to false so a fresh open clears
     * them.
     */
    private Boolean activityReloaded = false;
    /**
     * Edit sheet views are static because getEditBottomSheet is static and is opened from the
     * adapter.
     */
    private static BottomSheetBehavior mBottomSheetBehaviorCwEdit;
    private static TextView subject_cwedit,classname_cwedit,postedon_cwedit;
    private static EditText work_cwedit;
    private static Button okbtn_cwedit,cancelbtn_cwedit;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classwork);
        toolbarTitle = findViewById(R.id.toolbar_title);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle.setText(R.string.classwork);
        setSupportActionBar(toolbar);
        // Requests camera and storage permissions up front, so later temp-file cleanup and capture
        // usually find them granted.
        askPermission();

        progress_classwork=findViewById(R.id.progressbar_classwork);
        // The spinner stays visible until the first class-work fetch finishes, and it is hidden on
        // every success, parse error and failure branch.
        progress_classwork.setVisibility(View.VISIBLE);
        noClassWorkLinear=findViewById(R.id.linear_no_data_classwork);

        Button addClassWork=findViewById(R.id.addbtn_classwork);
        mRecyclerView=findViewById(R.id.classwork_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapterClassWork=new ClassWorkAdapter(this);
        mRecyclerView.setAdapter(mAdapterClassWork);
        dateSelectEt = findViewById(R.id.dateet_cw_add);
        workEt = findViewById(R.id.work_cw_add);
        Button addbtn = findViewById(R.id.addbtn_cw_add);
        Button cancelbtn = findViewById(R.id.cancelbtn_cw_add);
        fileName = findViewById(R.id.upload_file_name_cwadd);
        FloatingActionButton fileUpload = findViewById(R.id.file_upload_fab_cwadd);
        FloatingActionButton cameraImgUpload = findViewById(R.id.camera_img_upload_fab_cwadd);
        cameraPreviewImg = findViewById(R.id.cameraimg_preview_cwadd);
        classSelectSpinner = findViewById(R.id.class_spinner_cwadd);
        subjectSelectSpinner = findViewById(R.id.subject_spinner_cwadd);
        classSelectSpinner.setOnItemSelectedListener(onItemSelectedListener);
        subjectSelectSpinner.setOnItemSelectedListener(onSelected);
        View viewDimBackground = findViewById(R.id.view_dim_bg_classwork);
        subject_cwedit=findViewById(R.id.subject_cw_edit);
        postedon_cwedit=findViewById(R.id.dateposted_cw_edit);
        classname_cwedit=findViewById(R.id.class_cw_edit);
        work_cwedit=findViewById(R.id.title_cw_edit);
        okbtn_cwedit=findViewById(R.id.ok_cw_edit);
        cancelbtn_cwedit=findViewById(R.id.cancel_cw_edit);

        final DrawerLayout drawerlayout=findViewById(R.id.classwork_drawerlayout);
        ActionBarDrawerToggle mActionBarDrawerToggle;
        // Anonymous toggle subclass: opening the drawer also hides any open soft keyboard, so a
        // keyboard left up by the add or edit form does not cover the drawer.
        mActionBarDrawerToggle=new ActionBarDrawerToggle(ClassWork.this,drawerlayout,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close){
            @Override
            public void onDrawerOpened(View drawerview){
                super.onDrawerOpened(drawerview);
                InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm!=null){
                    imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
                }
            }
        };
        drawerlayout.addDrawerListener(mActionBarDrawerToggle);
        mActionBarDrawerToggle.syncState();
        // The values read from this preference file feed both the drawer header and every service
        // call, which pass the user ID and device ID.
        pref = getApplicationContext().getSharedPreferences("Myprefteacher", MODE_PRIVATE);
        macid = pref.getString("MACid", null); // getting String
        userid = pref.getString("UserID", null);
        String photo=pref.getString("Photo",null);
        String userName=pref.getString("TeacherName",null);
        String schoolName=pref.getString("SchoolFullName",null);
        String schoolLogo=pref.getString("SchoolLogoUrl",null);

        ImageView user_img=findViewById(R.id.user_img_custom_nav);
        TextView user_name=findViewById(R.id.user_name_custom_nav);
        TextView school_name=findViewById(R.id.school_name_custom_nav);
        ImageView schoolLogoImageView=findViewById(R.id.schoollogo);
        user_name.setText(userName);
        school_name.setText(schoolName);
        Glide.with(ClassWork.this).load(schoolLogo).apply(new RequestOptions().circleCrop()).into(schoolLogoImageView);
        // With no stored photo URL, or an empty one, the bundled default profile image is shown
        // instead, still circle-cropped.
        if(photo!=null && !photo.equals("")){
            Glide.with(this).load(photo).apply(RequestOptions.circleCropTransform()).into(user_img);
        }
        else {
            Glide.with(this).load(Integer.valueOf(R.drawable.ic_default_profile_pic)).apply(RequestOptions.circleCropTransform()).into(user_img);
        }
        user_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(drawerlayout.isDrawerOpen(Gravity.START)){
                    drawerlayout.closeDrawer(Gravity.START);
                }

                Intent mainIntent=new Intent(ClassWork.this,TeacherProfile.class);
                startActivity(mainIntent);
            }
        });
        RecyclerView navigationRecyclerView=findViewById(R.id.list_custom_navigation_drawer);
        navigationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Without the extra, the drawer scrolls to position 2 by default.
        int navigationItemPosition=getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS",2);
        NavigationItemsAdapter navigationItemsAdapter=new NavigationItemsAdapter(ClassWork.this,drawerlayout,getString(R.string.classwork));
        navigationRecyclerView.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        navigationRecyclerView.scrollToPosition(navigationItemPosition);

        // A missing connection only shows a warning. The list fetch below is still made and will
        // simply fail, which hides the spinner.
        if (!isConnectingToInternet())
        {
            Toast.makeText(getApplicationContext(),"Check your internet connection and try again", Toast.LENGTH_LONG).show();
        }
        getClassWorkList(userid,macid);
        // Peek height 0 keeps the collapsed add sheet fully off-screen, so it appears only when
        // set to expanded.
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehavior.setPeekHeight(0);
        mBottomSheetBehavior.isHideable();
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet,  int newState) {
                if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    viewDimBackground.setVisibility(View.VISIBLE);
                } else {
                    if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_DRAGGING) {
                        viewDimBackground.setVisibility(View.VISIBLE);
                    } else {
                        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                            viewDimBackground.setVisibility(View.GONE);
                        }
                    }

                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        fileUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Single-choice picker. Its result returns through onActivityResult under
                // PICKFILE_REQUEST_CODE, where the path is read from FilePickerManager.
                FilePickerManager.from(ClassWork.this)
                        .enableSingleChoice()
                        .showCheckBox(true)
                        .forResult(PICKFILE_REQUEST_CODE);
            }
        });

        cameraImgUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks camera and storage permissions; capture starts right away only if both
                // are already granted.
                checkPermission();
            }
        });

        addClassWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add sheet is not expanded here. getClassSubjects expands it only after the
                // class list loads and has at least one row.
                if (isConnectingToInternet())
                {
                    // Clears leftover temp attachment files before a new add, but only when
                    // storage permission is held.
                    if (checkPermissionStatus()){
                        String path = getExternalFilesDir(null) + "/";
                        deleteEntireTempFiles(path);
                    }
                    activityReloaded = false;
                    getClassSubjects(userid,macid);
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Check your internet connection and try again", Toast.LENGTH_LONG).show();
                }
            }
        });

        dateSelectEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog datePickerDialog = new Dialog(ClassWork.this);
                datePickerDialog.setContentView(R.layout.datepicker_alertdialog);
                final DatePicker datePicker = datePickerDialog.findViewById(R.id.picker_datepicker_alert);
                Button dateSubmitBtn = datePickerDialog.findViewById(R.id.ok_btn_datepicker_alert);
                dateSubmitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // DatePicker months are zero-based, hence the +1. For example, day 5 with
                        // month index 2 gives "Y-3-5" for the service and "5-3-Y" for the field,
                        // with no zero padding.
                        int day = datePicker.getDayOfMonth();
                        int month = datePicker.getMonth() + 1;
                        int year = datePicker.getYear();
                        selecteddate = year + "-" + month + "-" + day;
                        correctFormatSelectedDate  =  day + "-" + month + "-" + year;
                        dateSelectEt.setText(correctFormatSelectedDate);
                        datePickerDialog.dismiss();
                    }
                });
                datePickerDialog.show();
            }
        });

        addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Takes the class and section IDs from the first row whose class name matches
                    // the selected one; if nothing matches, the previous IDs (initially 0) are
                    // kept.
                    for (int i = 0; i < addClassWorkList.size(); i++) {
                        if (selectedClassName.equals(addClassWorkList.get(i).getClass_())) {
                            selectedClassId = addClassWorkList.get(i).getSchoolClassID();
                            selectedSecId = addClassWorkList.get(i).getSectionID();
                            break;
                        }
                    }
                    addedWork = workEt.getText().toString();
                    // Validation runs in order: class, then placeholder class, subject, date and
                    // finally work text. Only the first failing check shows a message.
                    if (selectedClassName == null) {
                        Toast.makeText(ClassWork.this, "You cannot add Class Work now!", Toast.LENGTH_SHORT).show();

                    } else if (selectedClassName.equals("Select Class")) {
                        Toast.makeText(ClassWork.this, "Select class name!", Toast.LENGTH_SHORT).show();

                    } else if (selectedSubjectName == null || selectedSubjectName.equals("")) {
                        Toast.makeText(ClassWork.this, "Select subject name!", Toast.LENGTH_SHORT).show();

                    } else if ((selecteddate == null) || selecteddate.equals("")) {
                        Toast.makeText(ClassWork.this, "Select date!", Toast.LENGTH_SHORT).show();

                    } else if (addedWork == null || addedWork.equals("")) {
                        Toast.makeText(ClassWork.this, "Work is empty!", Toast.LENGTH_SHORT).show();

                    } else {
                        // An empty file label means no attachment, so the record is posted at once
                        // with selectedFileName (empty after a fresh open). Otherwise uploadFiles
                        // posts the record only after the FTP store succeeds.
                        if (fileName == null || fileName.getText().toString().equals("")) {
                            addNewClassWork(userid, selectedClassId, selectedSecId, selectedSubjectName, selecteddate, addedWork, selectedFileName, macid);
                            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        } else {
                            uploadFiles();
                        }
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBottomSheetBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED){
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                if (checkPermissionStatus())
                {
                    String path = getExternalFilesDir(null) + "/";
                    deleteEntireTempFiles(path);
                }
            }
        });
        // The edit sheet is hidden the same way as the add sheet and is expanded only through
        // getEditBottomSheet.
        mBottomSheetBehaviorCwEdit = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet_cw_edit));
        mBottomSheetBehaviorCwEdit.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehaviorCwEdit.setPeekHeight(0);
        mBottomSheetBehaviorCwEdit.isHideable();

        // After recreation the add sheet is reopened. The saved date and work are put back, and
        // getClassSubjects is refetched with activityReloaded true, so it refills the spinners
        // without wiping these fields.
        if (savedInstanceState != null) {
            activityReloaded = true;
            selectedDate = savedInstanceState.getString(getString(R.string.date_cwadded));
            enteredWork = savedInstanceState.getString(getString(R.string.entered_work));
            selecteddate = savedInstanceState.getString("selecteddate");
            getClassSubjects(userid,macid);
            dateSelectEt.setText(selectedDate);
            workEt.setText(enteredWork);
            if (mBottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    /**
     * Reduces each readable app-specific external files directory to its storage root by cutting
     * at "/Android/data/"; for example, a directory such as .../storage/X/Android/data/pkg/files
     * gives .../storage/X. A path without that segment makes indexOf return -1, and substring then
     * throws.
     */
    List<String> getExternalStorageList(Context context) {
        File[] list = ContextCompat.getExternalFilesDirs(context, null);
        List<String> result = new ArrayList<String>();
        for (File file : list) {
            if (file != null && file.canRead()) {
                result.add(file.getAbsolutePath().substring(0, file.getAbsolutePath().indexOf("/Android/data/")));
            }
        }
        return result;
    }

    /**
     * Called from the adapter after it sets its static selected-item fields; fills the edit sheet
     * from them. The OK listener sends the edited text with the adapter's selected work ID and
     * collapses the sheet without waiting for the reply.
     */
    public static void getEditBottomSheet()
    {
        mBottomSheetBehaviorCwEdit.setState(BottomSheetBehavior.STATE_EXPANDED);
        subject_cwedit.setText(ClassWorkAdapter.selectedsubject_cwedit);
        classname_cwedit.setText(ClassWorkAdapter.selectedclass_cwedit);
        postedon_cwedit.setText(ClassWorkAdapter.selectedposteddate_cwedit);
        work_cwedit.setText(ClassWorkAdapter.selectedtitle_cwedit);
        okbtn_cwedit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String work=work_cwedit.getText().toString();
                updateClassWork(userid,ClassWorkAdapter.selectedWorkIdCw,work,macid);
                mBottomSheetBehaviorCwEdit.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        cancelbtn_cwedit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                closeBottomSheetCw();
            }
        });
    }

    /**
     * Collapses the edit sheet only when it is fully expanded; in any other state it is left
     * alone.
     */
    public static void closeBottomSheetCw()
    {
        if (mBottomSheetBehaviorCwEdit.getState()==BottomSheetBehavior.STATE_EXPANDED){
            mBottomSheetBehaviorCwEdit.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }
    /**
     * Reports connected only when an active network exists and is connected; a missing
     * ConnectivityManager counts as offline.
     */
    private boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (connectivity != null)
        {
            info = connectivity.getActiveNetworkInfo();
        }
        return (info != null && info.isConnected());
    }

    /**
     * Fetches the teacher's class work and either shows the parsed list or the empty view. The
     * same envelope stripping and parsing appear in the delete and update callbacks.
     */
    private  void getClassWorkList(String loginId, String macid){
        ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
        Call<String> call=apiInterface.getClassWorkDetails(loginId,macid);
        call.enqueue(new Callback<String>()
        {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful())
                {
                    String responceBodyString = response.body();
                    // The service returns JSON inside an XML string element. These three
                    // replacements remove the XML prolog and the opening and closing tags, leaving
                    // only the payload text.
                    responceBodyString=responceBodyString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","");
                    responceBodyString=responceBodyString.replace("<string xmlns=\"http://tempuri.org/\">","");
                    responceBodyString=responceBodyString.replace("</string>","");
                    // The empty marker is matched with the line break before it, as it appears
                    // after stripping; on a match the list is hidden and the no-data view shown.
                    if (responceBodyString.contains("\r\nNO DATA")){
                        mRecyclerView.setVisibility(View.GONE);
                        noClassWorkLinear.setVisibility(View.VISIBLE);
                        progress_classwork.setVisibility(View.GONE);
                    }
                    else
                    {
                        Gson gson = new Gson();
                        classWorkList.clear();
                        try {
                            Type listType = new TypeToken<List<ClassworkModel>>() {
                            }.getType();
                            // On malformed JSON the catch below only hides the spinner, and the
                            // list keeps whatever the adapter held before.
                            classWorkList = gson.fromJson(responceBodyString, listType);

                            mAdapterClassWork.setClassWorkList(classWorkList);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            noClassWorkLinear.setVisibility(View.GONE);
                            progress_classwork.setVisibility(View.GONE);
                        }
                        catch(JsonSyntaxException e)
                        {
                            progress_classwork.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progress_classwork.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the classes and subjects the teacher may post work for, fills the class spinner, and
     * opens the add sheet. Opening happens only when at least one row arrives.
     */
    public void getClassSubjects(String loginId, String macId){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getClassAndSubjects(loginId,macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                if (response.isSuccessful())
                {
                    String responceBodyString = response.body();
                    responceBodyString=responceBodyString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","");
                    responceBodyString=responceBodyString.replace("<string xmlns=\"http://tempuri.org/\">","");
                    responceBodyString=responceBodyString.replace("</string>","");
                    Gson gson = new Gson();
                    addClassWorkList.clear();
                    classNameSpinnerList.clear();
                    // The placeholder entry sits at position 0, and the Add validation rejects it
                    // by name.
                    classNameSpinnerList.add("Select Class");
                    try{
                        Type listType = new TypeToken<List<ClassAndSubjectsModel>>() {
                        }.getType();
                        addClassWorkList = gson.fromJson(responceBodyString, listType);
                        if (addClassWorkList == null || addClassWorkList.size() == 0)
                        {
                            Toast.makeText(ClassWork.this,"You do not have any assigned classes for any scholastic subject. This page is only meant for assignments related to Scholastic Subjects",Toast.LENGTH_SHORT).show();

                        }

                        else{
                            // Adds a class name only when its section ID differs from the previous
                            // row's, which relies on rows for one section arriving next to each
                            // other. For example, rows (A, sec 1, Maths), (A, sec 1, Science), (B,
                            // sec 2, Maths) give Select Class, A, B.
                            for (int i=0;i<addClassWorkList.size();i++)
                            {
                                if (i==0)
                                {
                                    classNameSpinnerList.add(addClassWorkList.get(i).getClass_());
                                }
                                else
                                {
                                    if (!addClassWorkList.get(i-1).getSectionID().equals(addClassWorkList.get(i).getSectionID()))
                                    {
                                        classNameSpinnerList.add(addClassWorkList.get(i).getClass_());
                                    }
                                }
                            }
                            ArrayAdapter arrayAdapter=new ArrayAdapter(getApplicationContext(),R.layout.spinnerheader_marks,classNameSpinnerList);
                            arrayAdapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
                            classSelectSpinner.setAdapter(arrayAdapter);
                            // A fresh open clears the form and any attachment. After recreation
                            // the restored date and work are kept.
                            if (!activityReloaded) {
                                dateSelectEt.setText("");
                                fileName.setText("");
                                selectedFileName = "";
                                workEt.setText("");
                                fileName.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.mediumsteelblue));
                                cameraPreviewImg.setVisibility(View.GONE);
                            }
                            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }

                        progress_classwork.setVisibility(View.GONE);
                    }
                    catch (JsonSyntaxException e){
                        progress_classwork.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progress_classwork.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts one work record, with the stored attachment name or an empty one, and reacts to the
     * reply marker. On Exists or Saved the form is cleared and the list refetched; on FileNotFound
     * only a message is shown. Any other reply, and a network failure, change nothing.
     */
    private void addNewClassWork(String loginId, Integer classId, Integer sectionId, String subject, String date, String work, String fileName, String macId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.addClassWork(loginId, classId, sectionId, subject, date, work, fileName, macId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                if (response.isSuccessful())
                {
                    String responceBodyString = response.body();
                    responceBodyString=responceBodyString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","");
                    responceBodyString=responceBodyString.replace("<string xmlns=\"http://tempuri.org/\">","");
                    responceBodyString=responceBodyString.replace("</string>","");
                    if (responceBodyString.contains("\r\nExists"))
                    {
                        Toast.makeText(getApplicationContext(),"You cannot add same work!",Toast.LENGTH_LONG).show();
                        dateSelectEt.setText("");
                        workEt.setText("");
                        subjectNameSpinnerList.clear();
                        getClassWorkList(userid,macid);
                    }
                    else if (responceBodyString.contains("\r\nSaved"))
                    {
                        Toast.makeText(getApplicationContext(),"ClassWork added!",Toast.LENGTH_LONG).show();
                        dateSelectEt.setText("");
                        workEt.setText("");
                        subjectNameSpinnerList.clear();
                        getClassWorkList(userid,macid);
                    }
                    else if (responceBodyString.contains("\r\nFileNotFound"))
                    {
                        Toast.makeText(getApplicationContext(),"Failed to upload attachment..please try again later",Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * Static entry the adapter calls to delete one work item. The reply is the remaining list: NO
     * DATA hides the list, and other text is parsed and pushed into the static adapter.
     */
    public static void deleteSelectedItem(String loginId, Integer workId, String macid)
    {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.deleteClassWork(loginId, workId, macid);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                if (response.isSuccessful())
                {
                    String responceBodyString = response.body();
                    responceBodyString=responceBodyString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","");
                    responceBodyString=responceBodyString.replace("<string xmlns=\"http://tempuri.org/\">","");
                    responceBodyString=responceBodyString.replace("</string>","");
                    if (responceBodyString.contains("\r\nNO DATA")){
                        mRecyclerView.setVisibility(View.GONE);
                        noClassWorkLinear.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        Gson gson = new Gson();
                        classWorkList.clear();
                        // A parse error is only logged, leaving the adapter on its previous list.
                        try{
                            Type listType = new TypeToken<List<ClassworkModel>>() {
                            }.getType();
                            classWorkList = gson.fromJson(responceBodyString, listType);
                            mAdapterClassWork.setClassWorkList(classWorkList);
                        }
                        catch (JsonSyntaxException e){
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
     * Static entry used by the edit sheet. The reply is the updated full list, which replaces the
     * adapter's data; a parse error only logs, and a failure is ignored.
     */
    public static void updateClassWork(String loginId, Integer workId,String work, String macid)
    {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.editClassWork(loginId, workId, work, macid);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                if (response.isSuccessful())
                {
                    String responceBodyString = response.body();
                    responceBodyString=responceBodyString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","");
                    responceBodyString=responceBodyString.replace("<string xmlns=\"http://tempuri.org/\">","");
                    responceBodyString=responceBodyString.replace("</string>","");
                    Gson gson = new Gson();
                    classWorkList.clear();
                    try{
                        Type listType = new TypeToken<List<ClassworkModel>>() {
                        }.getType();
                        classWorkList = gson.fromJson(responceBodyString, listType);
                        mAdapterClassWork.setClassWorkList(classWorkList);
                    }
                    catch (JsonSyntaxException e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * Class spinner listener: rebuilds the subject list from every row whose class name equals the
     * selection. Choosing the placeholder matches no row and leaves the subject spinner empty.
     */
    private AdapterView.OnItemSelectedListener onItemSelectedListener=new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            subjectNameSpinnerList.clear();
            selectedClassName = classSelectSpinner.getSelectedItem().toString();
            for (int j = 0;j<addClassWorkList.size(); j++)
            {
                if (selectedClassName.equals(addClassWorkList.get(j).getClass_()))
                {
                    subjectNameSpinnerList.add(addClassWorkList.get(j).getSubjectname());
                }
            }

            ArrayAdapter arrayAdapter = new ArrayAdapter(
                    getApplicationContext(),
                    R.layout.spinnerheader_marks,
                    subjectNameSpinnerList
            );
            arrayAdapter.setDropDownViewResource(
                    R.layout.spinnercontent_attendance
            );
            // A new adapter on the subject spinner makes it select its first item, if there is
            // one, which fires onSelected and sets selectedSubjectName.
            subjectSelectSpinner.setAdapter(arrayAdapter);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Keeps selectedSubjectName in step with the subject spinner; the Add validation reads it.
     */
    private AdapterView.OnItemSelectedListener onSelected =new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            selectedSubjectName = subjectSelectSpinner.getSelectedItem().toString();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Checks the attachment size on the calling thread, then stores the file by FTP on a new
     * thread. On success the record is posted, the sheet collapsed and temp files cleared, all on
     * the main thread.
     */
    public void uploadFiles() {
        final File actualFileC = new File(actualPath);
        try (FileInputStream fis = new FileInputStream(actualFileC)) {
            // available() is used as the file's byte count here. For example, 6,000,000 bytes
            // exceeds 5242880 and sets the skip flag, while 1,000,000 bytes leaves it at 0. An
            // open failure is only logged and the thread still starts.
            if ((fis.available() > 5242880)) {
                addClasswork = 1;
                Toast.makeText(this, "You cannot upload file with size larger than 2Mb", Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Thread fileUploadThread = new Thread() {

            @Override
            public void run() {
                FTPClient con = new FTPClient();
                BufferedInputStream is = null;
                try {
                    // Passive mode and binary type are set before storing, so images and documents
                    // are sent byte for byte.
                    con.connect(serverIp, portNumberFtp);
                    con.login(userNameFtp, passwordFtp);
                    con.enterLocalPassiveMode();
                    con.setFileType(FTP.BINARY_FILE_TYPE);
                    File file = new File(actualPath);
                    String pathFtp = basePathFtp + selectedFileName;
                    is = new BufferedInputStream(new FileInputStream(file));

                    // When the size check set the flag, connecting and opening still happen, but
                    // no dialog is shown and nothing is stored.
                    if (addClasswork == 0) {
                        Handler handler = new Handler(getMainLooper());
                        // Dialogs and views may only be touched on the main thread, so the dialog
                        // is shown through a Handler on the main looper.
                        handler.post(() -> {
                            dialog = new ProgressDialog(ClassWork.this);
                            dialog.setTitle("Uploading");
                            dialog.setMessage("Please wait...");
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        });

                        // storeFile blocks this background thread until the transfer ends; its
                        // boolean result decides which branch runs on the main thread.
                        boolean stored = con.storeFile(pathFtp, is);
                        handler.post(() -> {
                        if (stored) {
                            dialog.dismiss();
                            addNewClassWork(userid, selectedClassId, selectedSecId, selectedSubjectName, selecteddate, addedWork, selectedFileName, macid);
                            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            String path = getExternalFilesDir(null) + "/";
                            deleteEntireTempFiles(path);
                        } else {
                            dialog.dismiss();
                        }
                        });
                    }
                    // Resets the flag so that the next Add attempt checks the file size again from
                    // scratch.
                    addClasswork = 0;
                } catch (IOException e) {
                    e.printStackTrace();
                    new Handler(getMainLooper()).post(() -> {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(getApplicationContext(),"Failed to upload attachment..please try again later",Toast.LENGTH_LONG).show();
                    });
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        if (con.isConnected()) {
                            con.logout();
                            con.disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        };
        fileUploadThread.start();
    }

    /**
     * Collects every required permission not yet granted. If none are missing the camera flow
     * starts; otherwise they are requested and capture does not start from here.
     */
    public void checkPermission() {
        List<String> allNeededPermissions = new ArrayList<>();
        for (String permission : getAllPermissions()) {
            boolean granted = checkPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                allNeededPermissions.add(permission);
            }
        }
        if (allNeededPermissions.size() == 0) {
            allPermissionGranted();
        } else {
            // request the needed permissions
            String[] array = new String[allNeededPermissions.size()];
            // toArray fills the presized array, turning the missing-permission list into the
            // String[] that requestPermissions expects.
            array = allNeededPermissions.toArray(array);
            requestPermission(array);
        }
    }

    private void allPermissionGranted() {
        // Capture starts only on devices reporting a camera feature; otherwise the
        // camera-not-supported message is shown.
        if (isDeviceSupportCamera()) {
            captureImage();
        }
    }

    private void requestPermission(String[] permission) {
        ActivityCompat.requestPermissions(this, permission, PERMISSION_REQUEST_CODE);
    }

    private String[] getAllPermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Thin static wrapper so the permission loops can check one permission by name.
     */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    private boolean isDeviceSupportCamera() {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            Toast.makeText(this, getResources().getString(R.string.camera_not_supported), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Asks a camera app to write the photo to a URI built under the app's external files
     * directory. The result comes back under CAMERA_REQUEST_CODE.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String photo = getExternalFilesDir(null) + "/";
        Uri fileUri = CameraUtils.getOutputMediaFileUri(this, photo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the shown date, work text and server-format date so onCreate can refill the add
        // form after recreation.
        outState.putString(getString(R.string.date_cwadded), dateSelectEt.getText().toString());
        outState.putString(getString(R.string.entered_work), workEt.getText().toString());
        outState.putString("selecteddate", selecteddate);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectedDate = savedInstanceState.getString(getString(R.string.date_cwadded));
        enteredWork = savedInstanceState.getString(getString(R.string.entered_work));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICKFILE_REQUEST_CODE:
                // Picker result: takes the first selected path, gives it a random seven-digit name
                // with the same extension, and accepts only image, Word, Excel and PDF extensions,
                // compared without regard to case.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        List<String> list = FilePickerManager.obtainData();
                        if (!list.isEmpty()) {
                            actualPath = list.get(0);
                        }
                        cameraPreviewImg.setVisibility(View.GONE);
                        if (actualPath != null && !actualPath.isEmpty()) {
                            // nextInt(9000000) yields 0 to 8999999, so adding 1000000 gives
                            // 1000000 to 9999999. For example, 42 becomes 1000042, and with ".pdf"
                            // the stored name is "1000042.pdf".
                            int random = rand.nextInt(9000000) + 1000000; // for 7 digit
                            // The extension is taken from the last dot anywhere in the path. So a
                            // path like /a.b/file yields ".b/file", which fails the format check.
                            int lastIndex = actualPath.lastIndexOf(".");
                            // a path without an extension is rejected as an invalid format below
                            String fileExtension = lastIndex >= 0 ? actualPath.substring(lastIndex) : "";
                            selectedFileName = random + fileExtension;
                            int index = actualPath.lastIndexOf("/");
                            String fNameC = actualPath.substring(index + 1);
                            if (fileExtension.equalsIgnoreCase(".png") || fileExtension.equalsIgnoreCase(".jpg") || fileExtension.equalsIgnoreCase(".jpeg") || fileExtension.equalsIgnoreCase(".doc") || fileExtension.equalsIgnoreCase(".docx") || fileExtension.equalsIgnoreCase(".xls") || fileExtension.equalsIgnoreCase(".xlsx") || fileExtension.equalsIgnoreCase(".pdf")) {
                                fileName.setText(fNameC);
                            } else {
                                Toast.makeText(this, "Invalid file format!", Toast.LENGTH_LONG).show();
                                actualPath = "";
                                selectedFileName = "";
                                fileName.setText("");
                            }
                        } else {
                            Toast.makeText(this, "File cannot be selected..please select different file", Toast.LENGTH_LONG).show();
                            fileName.setText("");
                        }
                    }
                }
                break;
            case CAMERA_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    try{
                        // The photo path is read from the ImgPath preference in the same
                        // preference file. If it is absent, the result is ignored.
                        actualPath = pref.getString("ImgPath", null);
                        if (actualPath != null) {
                            Glide.with(this).load(actualPath).apply(new RequestOptions().circleCrop()).into(cameraPreviewImg);
                            int random = rand.nextInt(9000000) + 1000000; // for 7 digit
                            int lastIndex = actualPath.lastIndexOf(".");
                            // A path without a dot makes substring throw, and the catch below then
                            // hides the preview.
                            String fileExtension = actualPath.substring(lastIndex);
                            selectedFileName = random + fileExtension;
                            cameraPreviewImg.setVisibility(View.VISIBLE);
                            // Sets the label to the photo string, so a non-empty label routes Add
                            // through uploadFiles.
                            fileName.setText(R.string.photo);
                        }
                    } catch (Exception e) {
                        cameraPreviewImg.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when both camera and storage permissions are granted; callers use it to
     * guard temp-file cleanup.
     */
    public boolean checkPermissionStatus() {
        boolean storagePermission = false;
        List<String> allNeededPermissions = new ArrayList<>();
        for (String permission : getAllPermissions()) {
            boolean granted = checkPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                allNeededPermissions.add(permission);
            }
        }
        if (allNeededPermissions.size() == 0) {
            storagePermission = true;
        } else {
            storagePermission = false;
        }

        return storagePermission;
    }

    /**
     * Requests both permissions together when either is missing, asking for storage first and
     * camera second.
     */
    public void askPermission() {
        int permissionCheckForExternal = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permissionCheckForExternal != PackageManager.PERMISSION_GRANTED || permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Deletes each direct entry of the Temp Files folder inside Education Plus Downloads under the
     * given directory. Nothing happens when the folder does not exist.
     */
    private static void deleteEntireTempFiles(String folderName) {
        File downloadedPathIntPublic = new File(folderName, "Education Plus Downloads");
        File imagePath = new File(downloadedPathIntPublic, "Temp Files");
        if (imagePath.exists()) {
            File[] files = imagePath.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
    }

}
