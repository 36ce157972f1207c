/*
 * Activity screen where a teacher writes a message to an admin, a class or a student, optionally
 * with one attached file, and hands it to a web service. onCreate loads the session values from
 * shared preferences, builds the drawer and the user-type spinner, and wires the picker and send
 * buttons. Picking a type starts one of three Retrofit fetches, whose callback fills the shared
 * TypeSpinnerList and the matching model list. Sending validates the form, maps the chosen row
 * back to a receiver id, and then calls sendMailDetails either directly or after uploadFiles has
 * pushed the attachment by FTP on a worker thread. Several fields are written in one callback and
 * read in another, so the order of user actions matters.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.model.SendMailAdminModel;
import mivemex.innova.com.teacher_reg.model.SendMailClassModel;
import mivemex.innova.com.teacher_reg.model.SendMailStudentModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import me.rosuh.filepicker.config.FilePickerManager;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Spinner callbacks, Retrofit callbacks and the upload thread all read and write the fields below,
 * so a value read in one callback is whatever the last of these left behind.
 */
public class SendMail extends AppCompatActivity
{
    private Spinner typeSelectSpinner, nameListSpinner;
    private ProgressBar progress_mail;
    private EditText subjectEt, messageEt;
    private TextView fileName, noDataTxt;
    private LinearLayout attachmentLinear;
    /**
     * Created inside a post to the main looper once the upload thread is about to store the file,
     * and dismissed by a later post; it stays null until the first upload reaches that point.
     */
    private ProgressDialog dialog;

    /**
     * Session values read once in onCreate and passed unchanged to every request; each is null
     * when its preferences key is missing.
     */
    private String userId;                   private String teacherName;        private String masterId;            private String macId;
    /**
     * typePos and namePos hold spinner positions, and position 0 is always the placeholder row.
     * selectedName is reset to "" when the server reports no data, so that validateSend blocks
     * sending.
     */
    private String selectedType;             private String selectedName = "";  private Integer typePos;            private Integer namePos;
    /**
     * These are filled only when send is tapped; email is non-empty only for a student receiver.
     */
    private String receiverId = "";          private String email = "";         private String subject;             private String message;

    /**
     * Rows of the name spinner: index 0 is the placeholder, and the rest follow the order of the
     * current model list, which is what lets namePos-1 index that list.
     */
    private List<String> TypeSpinnerList = new ArrayList<>();
    private List<SendMailAdminModel> adminList = new ArrayList<>();
    private List<SendMailStudentModel> studentList = new ArrayList<>();
    private List<SendMailClassModel> classList = new ArrayList<>();

    /**
     * Source of the random numeric name given to each uploaded attachment.
     */
    private Random rand;

    public SendMail(){
        rand = new Random();
    }

    /**
     * Passed to the file picker and matched in onActivityResult to recognise its result.
     */
    private final int PICKFILE_REQUEST_CODE = 100;
    public final int PERMISSION_REQUEST_CODE = 114;

    private String actualPath = "";
    /**
     * Integer.getInteger falls back to 21 when the system property is absent or not a number.
     */
    private Integer portNumberFtp = Integer.getInteger("school.ftp.port", 21);
    /**
     * Set to 1 by the size check in uploadFiles; the upload thread skips the transfer while it is
     * 1 and then resets it to 0.
     */
    private Integer sendMailToReceiver = 0;

    /**
     * The host is read from a system property, with a fixed fallback used when the property is
     * unset.
     */
    private String serverIp = System.getProperty("school.ftp.host", "203.0.113.10");
    private String userNameFtp = "FTP_USERNAME";
    private String passwordFtp = "FTP_PASSWORD";
    /**
     * Remote directory; the stored file's path is this prefix followed by selectedFileName.
     */
    private String basePathFtp = "/EPLUSMobile/Eplus/";
    /**
     * Random number plus original extension, sent to the server as the attachment name; "" means
     * no attachment.
     */
    private String selectedFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_mail);

        Toolbar toolbar = findViewById(R.id.toolbar);

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.mail);

        setSupportActionBar(toolbar);

        ImageView attachmentImg = findViewById(R.id.attachmentimg_mail);
        ImageView sendImg = findViewById(R.id.sendmail_imgclickable);
        attachmentLinear = findViewById(R.id.linear_attachment_mail);
        fileName = findViewById(R.id.upload_file_name_mail);
        typeSelectSpinner = findViewById(R.id.mail_type_spinner);
        nameListSpinner = findViewById(R.id.mail_recipientname_spinner);
        progress_mail = findViewById(R.id.progressbar_mail);
        subjectEt = findViewById(R.id.subjectet_sendmail);
        messageEt = findViewById(R.id.messageet_sendmail);
        noDataTxt = findViewById(R.id.nodata_txt_sendmail);

        DrawerLayout drawer = findViewById(R.id.mail_drawerlayout);
        // The toggle links the drawer to the toolbar's menu button and also hides the soft
        // keyboard whenever the drawer opens, so it does not cover the menu.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);}
            }};
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Session data written at login; a missing UserTypeID reads as 0 and a missing string
        // reads as null.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
        int userType = sharedPreferences.getInt("UserTypeID", 0);
        userId = sharedPreferences.getString("UserID", null);
        macId = sharedPreferences.getString("MACid", null);
        String teacherImageUrl = sharedPreferences.getString("Photo", null);
        teacherName = sharedPreferences.getString("TeacherName", null);
        String schoolFullName = sharedPreferences.getString("SchoolFullName", null);
        String schoolLogo = sharedPreferences.getString("SchoolLogoUrl", null);
        masterId = sharedPreferences.getString("SchoolMasterId", null);

        ImageView userImg = findViewById(R.id.user_img_custom_nav);
        TextView userName = findViewById(R.id.user_name_custom_nav);
        TextView schoolName = findViewById(R.id.school_name_custom_nav);
        ImageView schoolLogoIv = findViewById(R.id.schoollogo);

        userName.setText(teacherName);
        schoolName.setText(schoolFullName);

        Glide.with(SendMail.this)
                .load(schoolLogo)
                .apply(new RequestOptions().circleCrop())
                .into(schoolLogoIv);

        // Falls back to the bundled default picture when no photo URL was stored or it is empty.
        if (teacherImageUrl != null && !teacherImageUrl.equals("")){
            Glide.with(SendMail.this)
                    .load(teacherImageUrl).apply(RequestOptions.circleCropTransform())
                    .into(userImg);
        }else {
            Glide.with(SendMail.this).load(R.drawable.ic_default_profile_pic).apply(RequestOptions.circleCropTransform()).into(userImg);
        }

        // Closes the drawer first so it is not left open when the user comes back from the profile
        // screen.
        userImg.setOnClickListener((v) -> {
            if (drawer.isDrawerOpen(Gravity.START)){
                drawer.closeDrawer(Gravity.START);
            }
            Intent profileIntent = new Intent(SendMail.this, TeacherProfile.class);
            startActivity(profileIntent);
        });

        RecyclerView recyclerView = findViewById(R.id.list_custom_navigation_drawer);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        int SELECTED_NAVIGATION_ITEM_POS;
        // The drawer row to scroll to defaults to 4 for user type 16 and to 11 for any other type;
        // an intent extra overrides either default.
        if (userType == 16) {
            SELECTED_NAVIGATION_ITEM_POS = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 4);
        } else {
            SELECTED_NAVIGATION_ITEM_POS = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 11);
        }
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this, drawer, getString(R.string.mail));
        recyclerView.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        recyclerView.scrollToPosition(SELECTED_NAVIGATION_ITEM_POS);

        // Only warns; the screen still loads and later requests simply fail through their
        // onFailure paths.
        if (!isConnectingToInternet()) {
            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
        }

        // The first entry is the placeholder that validateSend compares against, and it is what
        // selectedType holds until a real type is picked.
        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList("Select type of user","Admin", "Class", "Student"));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinnerheader_marks, arrayList);
        arrayAdapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
        typeSelectSpinner.setAdapter(arrayAdapter);
        // Android delivers onItemSelected for a spinner's initial selection, which is how
        // selectedType gets the placeholder text before any tap.
        typeSelectSpinner.setOnItemSelectedListener(itemSelectedListener);
        nameListSpinner.setOnItemSelectedListener(itemSelected);

        // Asked up front because the file picker and temporary files need storage access.
        askPermission();

        // Single choice, so onActivityResult only ever reads the first returned path.
        attachmentImg.setOnClickListener(v -> FilePickerManager.from(this)
                .enableSingleChoice()
                .showCheckBox(true)
                .forResult(PICKFILE_REQUEST_CODE));

        sendImg.setOnClickListener(v -> {
            // Validation runs first, so selectedType and namePos are known to point at a real row
            // before the lists are indexed.
            if (validateSend()){
                subject = subjectEt.getText().toString();
                message = messageEt.getText().toString();

                // namePos-1 skips the placeholder row. For example, with rows ["Select Admin
                // name", "A", "B"], picking "B" gives namePos 2 and adminList.get(1). Any type
                // other than Admin and Class is treated as Student.
                switch (selectedType){
                    case "Admin":
                        receiverId = adminList.get(namePos-1).getEmployeeID();
                        email = "";
                        break;

                    case "Class":
                        receiverId = classList.get(namePos-1).getID();
                        email = "";
                        break;

                    default:
                        receiverId = studentList.get(namePos-1).getStudID();
                        email = studentList.get(namePos-1).getEmail();
                        break;
                }

                // An empty subject only raises a warning; the mail is still sent.
                if (subjectEt.getText().toString().equals("")){
                    Toast.makeText(SendMail.this, "Mail without subject!", Toast.LENGTH_SHORT).show();
                }
                // Whether an attachment exists is judged by the visible label; when it does,
                // uploadFiles itself calls sendMailDetails once the transfer succeeds.
                if (!fileName.getText().toString().equals("")){
                    uploadFiles();
                }else {
                    progress_mail.setVisibility(View.VISIBLE);
                    // Without an attachment, selectedFileName is "", so the server gets an empty
                    // file name.
                    sendMailDetails(userId, selectedType, masterId, teacherName, receiverId, selectedName, email, subject, message, selectedFileName, macId);
                }
            }
        });
    }

    /**
     * Checks run in order and the first failure shows its toast: the type placeholder, then a
     * missing name for the chosen type (placeholder text or the "" set by a no-data reply), then
     * an empty message body. The subject is not required.
     */
    public boolean validateSend(){
        boolean status;
        if (selectedType.equals("Select type of user")){
            status = false;
            Toast.makeText(SendMail.this, "Please Select type of user!", Toast.LENGTH_SHORT).show();
        }else if (selectedType.equals("Admin") && (selectedName.equals("Select Admin name") || selectedName.equals(""))){
            status = false;
            Toast.makeText(SendMail.this, "Please Select Admin name", Toast.LENGTH_SHORT).show();
        }else if (selectedType.equals("Class") && (selectedName.equals("Select Class name") || selectedName.equals(""))){
            status = false;
            Toast.makeText(SendMail.this, "Please Select Class name", Toast.LENGTH_SHORT).show();
        }else if (selectedType.equals("Student") && (selectedName.equals("Select Student name") || selectedName.equals(""))){
            status = false;
            Toast.makeText(SendMail.this, "Please Select Student name", Toast.LENGTH_SHORT).show();
        }else if (messageEt.getText().toString().equals("")){
            status = false;
            Toast.makeText(SendMail.this, "Mail without content", Toast.LENGTH_SHORT).show();
        }else {
            status = true;
        }
        return status;
    }

    /**
     * Each pick clears TypeSpinnerList and seeds it with that type's placeholder, then starts the
     * fetch whose callback appends the names and rebuilds the name spinner.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selectedType = parent.getItemAtPosition(position).toString();
                typePos = position;
                switch (selectedType){
                    case "Admin":
                        TypeSpinnerList.clear();
                        TypeSpinnerList.add("Select Admin name");
                        getAdminType(userId, selectedType, macId);
                        progress_mail.setVisibility(View.VISIBLE);
                        break;

                    case "Class":
                        TypeSpinnerList.clear();
                        TypeSpinnerList.add("Select Class name");
                        getClassType(userId, selectedType, macId);
                        progress_mail.setVisibility(View.VISIBLE);
                        break;

                    case "Student":
                        TypeSpinnerList.clear();
                        TypeSpinnerList.add("Select Student name");
                        getStudentType(userId, selectedType, macId);
                        progress_mail.setVisibility(View.VISIBLE);
                        break;

                    // The placeholder type rebuilds the name spinner from the now empty list and
                    // hides any no-data notice left from an earlier type.
                    default:
                        TypeSpinnerList.clear();
                        setNameListSpinnerData();
                        noDataTxt.setVisibility(View.GONE);
                        nameListSpinner.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

    /**
     * Records both the visible text, which validateSend checks, and the position, which the send
     * handler uses to index the model list.
     */
    private AdapterView.OnItemSelectedListener itemSelected = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedName = parent.getItemAtPosition(position).toString();
                namePos = position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };

    /**
     * Reports true only when an active network exists and is connected; a missing
     * ConnectivityManager is treated as offline.
     */
    private boolean isConnectingToInternet(){
        ConnectivityManager cm = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Turns each readable app-specific external directory into its storage root by cutting at
     * "/Android/data/"; for example, /storage/emulated/0/Android/data/x/files becomes
     * /storage/emulated/0. Null entries for unavailable volumes are skipped.
     */
    List<String> getExternalStorageList(Context context) {
        File[] files = ContextCompat.getExternalFilesDirs(context, null);
        List<String> results = new ArrayList<>();
        for (File file : files) {
            if (file != null) {
                if (file.canRead()) {
                    results.add(file.getAbsolutePath().substring(0, file.getAbsolutePath().indexOf("/Android/data/")));
                }
            }
        }
        return results;
    }

    /**
     * Requests the admin list for the given type and, on success, appends each employee name to
     * TypeSpinnerList in the same order as adminList.
     */
    private void getAdminType(String userId, String receiverType, String macId){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getMailReceiverType(userId, receiverType, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A reply for a type that is no longer selected is ignored.
                if (!receiverType.equals(selectedType)) {
                    return;
                }
                if (response.isSuccessful()) {
                    // Removes the XML declaration and the string wrapper, leaving either a JSON
                    // array or a plain-text marker.
                    String responseStr = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "").replace("</string>", "");

                    Gson gson = new Gson();
                    // Cleared before parsing so a no-data or failed reply leaves no old admins
                    // behind for the send handler to index.
                    adminList.clear();
                    try {
                        progress_mail.setVisibility(View.GONE);
                        // A "NO DATA" line hides the spinner, shows the notice, and empties
                        // selectedName so that validateSend blocks sending.
                        if (responseStr.contains("\r\nNO DATA")) {
                            nameListSpinner.setVisibility(View.GONE);
                            noDataTxt.setText(getText(R.string.no_admin_data_available));
                            noDataTxt.setVisibility(View.VISIBLE);
                            selectedName = "";
                        } else {
                            noDataTxt.setVisibility(View.GONE);
                            nameListSpinner.setVisibility(View.VISIBLE);
                            // Gson replaces the list object itself, and the names are then
                            // appended after the placeholder in the same order.
                            adminList = gson.fromJson(responseStr, new TypeToken<List<SendMailAdminModel>>() {
                            }.getType());
                            for (int i = 0; i < adminList.size(); i++){
                                TypeSpinnerList.add(adminList.get(i).getEmpName());
                            }
                            setNameListSpinnerData();
                        }
                    } catch (JsonSyntaxException e) {
                        progress_mail.setVisibility(View.GONE);
                    }
                } else {
                    progress_mail.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progress_mail.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same flow as getAdminType, but it fills classList and shows each class-section label as a
     * row.
     */
    private void getClassType(String userId, String receiverType, String macId){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getMailReceiverType(userId, receiverType, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A reply for a type that is no longer selected is ignored.
                if (!receiverType.equals(selectedType)) {
                    return;
                }
                if (response.isSuccessful()) {
                    // Removes the same XML wrapper, so the text left is JSON or a marker.
                    String responseStr = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "").replace("</string>", "");

                    Gson gson = new Gson();
                    classList.clear();
                    try {
                        progress_mail.setVisibility(View.GONE);
                        // A no-data reply hides the spinner and clears selectedName, so sending is
                        // blocked until another type is picked.
                        if (responseStr.contains("\r\nNO DATA")) {
                            nameListSpinner.setVisibility(View.GONE);
                            noDataTxt.setText(getText(R.string.no_class_data_available));
                            noDataTxt.setVisibility(View.VISIBLE);
                            selectedName = "";
                        } else {
                            noDataTxt.setVisibility(View.GONE);
                            nameListSpinner.setVisibility(View.VISIBLE);
                            classList = gson.fromJson(responseStr, new TypeToken<List<SendMailClassModel>>() {
                            }.getType());
                            for (int i = 0; i < classList.size(); i++){
                                TypeSpinnerList.add(classList.get(i).getClassSection());
                            }
                            setNameListSpinnerData();
                        }
                    } catch (JsonSyntaxException e) {
                        progress_mail.setVisibility(View.GONE);
                    }
                } else {
                    progress_mail.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progress_mail.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same flow again for students, whose model also carries the email that the send handler
     * forwards.
     */
    private void getStudentType(String userId, String receiverType, String macId){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getMailReceiverType(userId, receiverType, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A reply for a type that is no longer selected is ignored.
                if (!receiverType.equals(selectedType)) {
                    return;
                }
                if (response.isSuccessful()) {
                    String responseStr = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "").replace("</string>", "");

                    Gson gson = new Gson();
                    studentList.clear();
                    try {
                        progress_mail.setVisibility(View.GONE);
                        // Same no-data handling as the other two fetches, with the
                        // student-specific notice.
                        if (responseStr.contains("\r\nNO DATA")) {
                            nameListSpinner.setVisibility(View.GONE);
                            noDataTxt.setText(getText(R.string.no_student_data_available));
                            noDataTxt.setVisibility(View.VISIBLE);
                            selectedName = "";
                        } else {
                            noDataTxt.setVisibility(View.GONE);
                            nameListSpinner.setVisibility(View.VISIBLE);
                            studentList = gson.fromJson(responseStr, new TypeToken<List<SendMailStudentModel>>() {
                            }.getType());
                            for (int i = 0; i < studentList.size(); i++){
                                TypeSpinnerList.add(studentList.get(i).getStudName());
                            }
                            setNameListSpinnerData();
                        }
                    } catch (JsonSyntaxException e) {
                        progress_mail.setVisibility(View.GONE);
                    }
                } else {
                    progress_mail.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progress_mail.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A fresh adapter over TypeSpinnerList is set each time, so the spinner shows the list exactly
     * as the fetch left it.
     */
    private void setNameListSpinnerData(){
        ArrayAdapter<String> nameAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinnerheader_marks, TypeSpinnerList);
        nameAdapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
        nameListSpinner.setAdapter(nameAdapter);
    }

    /**
     * Posts every form value to the mail service and decides the outcome from a marker line in the
     * unwrapped reply.
     */
    private void sendMailDetails(String uId, String uType, String sMasterId, String senderName, String receiverId, String recipientName,
                                 String recipEmail, String msgSubject, String message, String fileName, String macId){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.sendMail(uId, uType, sMasterId, senderName, receiverId, recipientName,
                recipEmail, msgSubject, message, fileName, macId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String responseStr = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "").replace("</string>", "");

                    // On success the form is reset completely; selecting type 0 sends the type
                    // listener into its placeholder branch, which empties the name list.
                    if (responseStr.contains("\r\nSuccess")){
                        progress_mail.setVisibility(View.GONE);
                        Toast.makeText(SendMail.this, "Mail sent successfully!", Toast.LENGTH_SHORT).show();
                        typeSelectSpinner.setSelection(0);
                        nameListSpinner.setSelection(0);
                        attachmentLinear.setVisibility(View.GONE);
                        SendMail.this.fileName.setText("");
                        selectedFileName = "";
                        subjectEt.setText("");
                        messageEt.setText("");
                    } else if (responseStr.contains("\r\nFileNotFound")){
                        progress_mail.setVisibility(View.GONE);
                        Toast.makeText(SendMail.this, "Failed to upload attachment..please try again later", Toast.LENGTH_SHORT).show();
                        typeSelectSpinner.setSelection(0);
                        nameListSpinner.setSelection(0);
                        attachmentLinear.setVisibility(View.GONE);
                        SendMail.this.fileName.setText("");
                        selectedFileName = "";
                        subjectEt.setText("");
                        messageEt.setText("");
                    } else {
                        progress_mail.setVisibility(View.GONE);
                        Toast.makeText(SendMail.this, "Mail not sent", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progress_mail.setVisibility(View.GONE);
                    Toast.makeText(SendMail.this, "Mail not sent", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progress_mail.setVisibility(View.GONE);
                Toast.makeText(SendMail.this, "Mail not sent", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The size is checked on the main thread, then a worker thread connects, logs in and stores
     * the file under basePathFtp plus selectedFileName. The mail record is only sent after the
     * store succeeds, with the same name, so the server can match the two.
     */
    public void uploadFiles(){
        File sizeCheck = new File(actualPath);
        // 1024 * 1024 * 5 = 5,242,880 bytes.
        int sizeOfFiles = 1024 * 1024 * 5; // 5 MB
        try (FileInputStream fis = new FileInputStream(sizeCheck)) {

            // The byte count reported by available() for the freshly opened file is compared
            // against the limit.
            if (fis.available() > sizeOfFiles) {
                sendMailToReceiver = 1;
                Toast.makeText(SendMail.this, "You cannot upload file with size larger than 2Mb", Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The network work runs off the main thread because Android does not allow socket I/O on
        // it.
        Thread thread = new Thread() {
            public void run() {
                FTPClient ftpClient = new FTPClient();
                try {
                    ftpClient.connect(serverIp, portNumberFtp);
                    ftpClient.login(userNameFtp, passwordFtp);
                    // In passive mode the client opens the data connection, which works from
                    // behind NAT on mobile networks.
                    ftpClient.enterLocalPassiveMode();
                    // Binary mode keeps images and documents byte-exact, with no line-ending
                    // conversion.
                    ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

                    File secondLocalFile = new File(actualPath);
                    String secondRemoteFile = basePathFtp+selectedFileName;
                    try (InputStream inputStream = new BufferedInputStream(new FileInputStream(secondLocalFile))) {
                    // the upload is skipped when the file was found too large
                    if (sendMailToReceiver == 0) {
                        // UI work is posted to the main looper, and the dialog is queued before
                        // storeFile blocks this thread.
                        new Handler(getMainLooper()).post(() -> {
                            dialog = new ProgressDialog(SendMail.this);
                            dialog.setTitle("Sending Mail");
                            dialog.setMessage("Please wait...");
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        });
                        // Blocks until the transfer finishes and returns whether the server
                        // accepted the file.
                        boolean attachmentSent = ftpClient.storeFile(secondRemoteFile, inputStream);
                        new Handler(getMainLooper()).post(() -> {
                        if (attachmentSent){
                            // The temp folder under the app's external files directory is emptied
                            // only after a successful upload.
                            sendMailDetails(userId, selectedType, masterId, teacherName, receiverId, selectedName, email, subject, message, selectedFileName, macId);
                            dialog.dismiss();
                            String filenameToDelete2 = getExternalFilesDir(null) + "/";
                            deleteEntireTempFiles(filenameToDelete2);
                        }else {
                            dialog.dismiss();
                        }
                        });
                    }
                    // Reset after every attempt, so a later pick of a smaller file is uploaded
                    // normally.
                    sendMailToReceiver = 0;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed connect, login or file open ends up here; the dialog may still be
                    // null if the failure came before it was created.
                    new Handler(getMainLooper()).post(() -> {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Toast.makeText(SendMail.this, "Mail not sent", Toast.LENGTH_SHORT).show();
                    });
                } finally {
                    // Logout and disconnect are attempted only while a connection is open, and
                    // their own errors are just logged.
                    try {
                        if (ftpClient.isConnected()) {
                            ftpClient.logout();
                            ftpClient.disconnect();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        thread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == PICKFILE_REQUEST_CODE) && (data != null)) {
            try {
                // Results are read from the picker library rather than from the Intent.
                List<String> mDataList = FilePickerManager.obtainData();
                if (!mDataList.isEmpty()) {
                    actualPath = mDataList.get(0);
                }

                if (actualPath != null && !actualPath.isEmpty()) {
                    // seven-digit random number used as the uploaded file name
                    int randomNumber = rand.nextInt(9000000) + 1000000;
                    // a path without an extension is rejected as an invalid format below
                    String fileExtension = actualPath.lastIndexOf(".") >= 0 ? actualPath.substring(actualPath.lastIndexOf(".")) : "";
                    // For example, report.PDF with random number 4821937 becomes 4821937.PDF on
                    // the server, while the label shows report.PDF.
                    selectedFileName = randomNumber + fileExtension;
                    int beginIndexOfFileName = actualPath.lastIndexOf("/");
                    // The text after the last slash; for example,
                    // /storage/emulated/0/Download/report.pdf gives report.pdf.
                    String selectedFileVisibleName = actualPath.substring(beginIndexOfFileName + 1);

                    // Case-insensitive allow list of image, Word, Excel and PDF extensions.
                    if ((fileExtension.equalsIgnoreCase(".png")) || (fileExtension.equalsIgnoreCase(".jpg")) || (fileExtension.equalsIgnoreCase(".jpeg"))
                            || (fileExtension.equalsIgnoreCase(".doc")) || (fileExtension.equalsIgnoreCase(".docx"))
                            || (fileExtension.equalsIgnoreCase(".xls")) || (fileExtension.equalsIgnoreCase(".xlsx")) || (fileExtension.equalsIgnoreCase(".pdf"))) {
                        fileName.setText(selectedFileVisibleName);
                        attachmentLinear.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(SendMail.this, "Invalid file format!", Toast.LENGTH_LONG).show();
                        actualPath = "";
                        selectedFileName = "";
                        fileName.setText("");
                        attachmentLinear.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(SendMail.this, "File cannot be selected..please select different file", Toast.LENGTH_LONG).show();
                    fileName.setText("");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when every permission from getAllPermissions is already granted.
     */
    public boolean checkPermissionStatus() {
        List<String> permListToAskFor = new ArrayList<>();
        for (String permission : getAllPermissions()) {
            if (checkPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permListToAskFor.add(permission);
            }
        }
       return (permListToAskFor.size() == 0);
    }

    private String[] getAllPermissions() {
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Static wrapper so a Context other than this activity can be checked.
     */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * If either permission is missing, both are requested together; the reply is delivered with
     * PERMISSION_REQUEST_CODE.
     */
    public void askPermission(){

        int checkSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int checkCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED|| checkCameraPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Deletes the files directly inside <dir>/Education Plus Downloads/Temp Files. File.delete
     * does not remove a subfolder that still has contents, and nothing happens when the folder is
     * absent.
     */
    private static void deleteEntireTempFiles(String fileToDelete){
        File file = new File(fileToDelete, "Education Plus Downloads");
        File actualFile = new File(file, "Temp Files");
        if (actualFile.exists()){
            File[] files = actualFile.listFiles();
            for (File allfiles: files){
                allfiles.delete();
            }
        }
    }
}
