/*
 * Activity screen where a teacher picks a class, a subject and an evaluation from three chained
 * spinners, then views, edits and saves the students' marks. Each spinner choice starts the next
 * Retrofit call: class-and-subject rows fill the class spinner, a class fills the subject spinner,
 * a subject fetches evaluation names, and an evaluation either loads marks directly for the
 * "Special" type or first loads sub-group headers and max marks and then the marks. Every response
 * is JSON wrapped in an XML string envelope, which each callback strips before Gson parses it.
 * Saving builds a slash-separated max-mark string from static fields that the text watchers keep
 * current and sends the mark strings prepared by MarksAdapter. Saving runs from the save button,
 * and also every five minutes from a Timer that runs from onCreate or onRestart until onStop.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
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
import mivemex.innova.com.teacher_reg.adapter.MarksAdapter;
import mivemex.innova.com.teacher_reg.adapter.MarksStudentNameAdapter;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.interfaces.MarksStudentNameInterface;
import mivemex.innova.com.teacher_reg.model.ClassAndSubjectsModel;
import mivemex.innova.com.teacher_reg.model.MarksEvaluationNameModel;
import mivemex.innova.com.teacher_reg.model.MarksModel;
import mivemex.innova.com.teacher_reg.model.MarksSubGroupsModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.utils.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements MarksStudentNameInterface through sendMarks, which is also the target of the save
 * button and the periodic timer; nameAdapter receives this activity as that interface.
 */
public class Marks extends AppCompatActivity implements MarksStudentNameInterface {

    //private UI elements
    private TextView totalMark, subGroup1, subGroup2, subGroup3, subGroup4, subGroup5, subGroup6, studNameTxt;
    /**
     * Max-mark inputs for the total and up to six sub-groups; their enabled state follows the
     * stored evaluation pattern and their visibility follows the chosen evaluation.
     */
    private EditText totalMarkEt, subGroupEt1, subGroupEt2, subGroupEt3, subGroupEt4, subGroupEt5, subGroupEt6;

    /**
     * Chained selectors: a choice in each one fills or triggers the next, and each list's index 0
     * is a placeholder entry.
     */
    private Spinner classNameSpinner, subjectNameSpinner, evaluationNameSpinner;
    /**
     * linearSaveBtn wraps the save button and is shown only once marks are loaded; spinnerLinear
     * and noDataLinear swap when the server has no classes for this teacher.
     */
    private LinearLayout linearSaveBtn, spinnerLinear, noDataLinear;

    //Adapter
    public static MarksAdapter mAdapter;
    /**
     * Adapter for the student-name column, fed the same marksList as mAdapter so that rows in both
     * lists line up.
     */
    private MarksStudentNameAdapter nameAdapter;

    //Recyclerview
    private RecyclerView mRecyclerView, nameRecyclerView;

    //arrays for Spinner
    private List<String> classNameList = new ArrayList<>();
    /**
     * Display strings for the subject spinner; index 0 is "Select Subject", so spinner position i
     * matches this list directly.
     */
    private List<String> subjectNameList = new ArrayList<>();
    /**
     * Display strings for the evaluation spinner; index 0 is "Select Evaluation Name", so position
     * i maps to evaluationList index i - 1.
     */
    private List<String> evaluationNameList = new ArrayList<>();
    /**
     * Seven "name@maxMark" entries: the total first, then sub-groups 1 to 6, with "@" standing for
     * a blank sub-group.
     */
    private List<String> totalAndGroupsList = new ArrayList<>();

    //arraylist for adapter
    private List<ClassAndSubjectsModel> classAndSubjectsList = new ArrayList<>();
    /**
     * Parsed evaluation rows, in the same order as evaluationNameList minus its placeholder.
     */
    private List<MarksEvaluationNameModel> evaluationList = new ArrayList<>();
    /**
     * Parsed sub-group rows; only the first row is read.
     */
    private List<MarksSubGroupsModel> subGroupsList = new ArrayList<>();
    /**
     * Rows for the currently shown students; its size decides whether marks are sent in one
     * request or two.
     */
    private List<MarksModel> marksList = new ArrayList<>();
    /**
     * Flat name, value list built from totalAndGroupsList, always two entries per source entry
     * when each has one "@".
     */
    private List<String> grpNameAndValues = new ArrayList<>();

    //Other variables
    private String selectedClassName, selectedSubject;
    /**
     * Set by the spinner listeners and reused by every later API call, so they hold whatever was
     * chosen last.
     */
    private Integer selectedClassId, selectedSectionId, selectedSubjectId, selectedEvaluationId;
    /**
     * Display name of the chosen evaluation; it also becomes totalName.
     */
    private String selectedEvaluationName;
    /**
     * Highest sub-group position with a non-empty name, 0 for "Special" evaluations; sendMarks
     * uses it to decide how many sub-group max marks go into maxMark. Public and static, so it is
     * shared across instances.
     */
    public static Integer subGroupNumber = 0;
    /**
     * Scratch array for one split "name@max" entry.
     */
    private String[] grpArray;
    private HorizontalScrollView horizontalMarks;
    /**
     * Type string of the chosen evaluation; "Special" routes saving through sendTestMarks instead
     * of saveMark.
     */
    public static String selectedEvaluationType;

    /**
     * Session values read from SharedPreferences in onCreate and passed to every request.
     */
    private String userId, macId, schoolMasterId;
    private Integer schoolAcaId;

    /**
     * Text form of the last computed sub-group sum, written into the total field.
     */
    private String totalStringValue = "";
    /**
     * Slash-separated max marks built by sendMarks and read by saveMark, so it must be built
     * before any saveMark call.
     */
    private String maxMark = "";
    /**
     * Sum of the six sub-group max marks, with empty fields counting as 0.
     */
    private Integer totalMaxMarkTxt;

    /**
     * Shown while the class list loads and hidden once it has loaded, has failed or has come back
     * empty.
     */
    private ProgressBar progress_marks;
    /**
     * Periodic save timer; each doTimerTask call replaces it with a new Timer.
     */
    private Timer timer;

    /**
     * Max marks kept as text, where "" means not set yet; the text watchers and
     * getMarksSubGroupNames update them, and sendMarks reads them. Public and static, so they
     * outlive a single activity instance.
     */
    public static String maxTotalMark = "", maxMarkSub1 = "", maxMarkSub2 = "", maxMarkSub3 = "", maxMarkSub4 = "", maxMarkSub5 = "", maxMarkSub6 = "";

    /**
     * Column names for the total and each sub-group, set when an evaluation is loaded; public and
     * static, so other classes can read them.
     */
    public static String totalName, sub1Name, sub2Name, sub3Name, sub4Name, sub5Name, sub6Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or each lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marks);

        TextView toolBarTitle = findViewById(R.id.toolbar_title);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolBarTitle.setText(R.string.marks_s);
        // Makes the custom toolbar the action bar so that the drawer toggle below can attach to
        // it.
        setSupportActionBar(toolbar);

        progress_marks = findViewById(R.id.progressbar_marks);
        // Stays visible until getClassAndSubjects finishes, either way.
        progress_marks.setVisibility(View.VISIBLE);

        //initializing views
        Button savebtn = findViewById(R.id.savebtn_marks);
        studNameTxt = findViewById(R.id.studname_txtview);
        noDataLinear = findViewById(R.id.linear_no_data_marks);
        spinnerLinear = findViewById(R.id.linearlayout_spinners_marks);
        classNameSpinner = findViewById(R.id.classname_spinner_marks);
        subjectNameSpinner = findViewById(R.id.subname_spinner_marks);
        evaluationNameSpinner = findViewById(R.id.evaluationname_spinner_marks);
        // Each listener checks for its placeholder text, because a Spinner reports a selection of
        // position 0 when its adapter is set.
        classNameSpinner.setOnItemSelectedListener(getClassNames);
        subjectNameSpinner.setOnItemSelectedListener(getSubjectNames);
        evaluationNameSpinner.setOnItemSelectedListener(getEvaluationNames);

        horizontalMarks = findViewById(R.id.horizontalscroll_marks);
        linearSaveBtn = findViewById(R.id.linear_marks_savebtn);
        mRecyclerView = findViewById(R.id.marks_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // mAdapter is static; onDestroy clears it only while it is still this RecyclerView's
        // adapter.
        mAdapter = new MarksAdapter(this);
        // Drops any cached row views before the adapter is attached.
        mRecyclerView.getRecycledViewPool().clear();
        mRecyclerView.setAdapter(mAdapter);
        nameRecyclerView = findViewById(R.id.studnames_list);
        nameRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Passing this as the interface lets the name adapter call back into sendMarks.
        nameAdapter = new MarksStudentNameAdapter(this, this);
        nameRecyclerView.setAdapter(nameAdapter);

        //Keeping the names list and the marks list scrolled together
        final RecyclerView.OnScrollListener[] scrollListeners = new RecyclerView.OnScrollListener[2];
        scrollListeners[0] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Detaching the partner listener before scrollBy stops the forced scroll from
                // firing it and scrolling this list back, which would loop; it is re-added
                // straight after.
                mRecyclerView.removeOnScrollListener(scrollListeners[1]);
                mRecyclerView.scrollBy(dx, dy);
                mRecyclerView.addOnScrollListener(scrollListeners[1]);
            }
        };

        scrollListeners[1] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Mirror of the first listener: the marks list drives the names list in the same
                // way.
                nameRecyclerView.removeOnScrollListener(scrollListeners[0]);
                nameRecyclerView.scrollBy(dx, dy);
                nameRecyclerView.addOnScrollListener(scrollListeners[0]);
            }
        };

        nameRecyclerView.addOnScrollListener(scrollListeners[0]);
        mRecyclerView.addOnScrollListener(scrollListeners[1]);

        // Header labels above each max-mark field; getMarksSubGroupNames fills their text.
        totalMark = findViewById(R.id.total_name_marks);
        subGroup1 = findViewById(R.id.subgroup1_name_marks);
        subGroup2 = findViewById(R.id.subgroup2_name_marks);
        subGroup3 = findViewById(R.id.subgroup3_name_marks);
        subGroup4 = findViewById(R.id.subgroup4_name_marks);
        subGroup5 = findViewById(R.id.subgroup5_name_marks);
        subGroup6 = findViewById(R.id.subgroup6_name_marks);

        totalMarkEt = findViewById(R.id.totalet_marks);
        subGroupEt1 = findViewById(R.id.subgroup1et_marks);
        subGroupEt2 = findViewById(R.id.subgroup2et_marks);
        subGroupEt3 = findViewById(R.id.subgroup3et_marks);
        subGroupEt4 = findViewById(R.id.subgroup4et_marks);
        subGroupEt5 = findViewById(R.id.subgroup5et_marks);
        subGroupEt6 = findViewById(R.id.subgroup6et_marks);

        final DrawerLayout drawerLayout = findViewById(R.id.marks_drawerlayout);
        // Position of this screen in the navigation menu, 13 when the starting intent gives none;
        // used below to scroll the menu.
        final int selectedNavigationPos = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 13);

        ActionBarDrawerToggle navigationDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Closes the soft keyboard whenever the drawer opens, so it does not cover the
                // menu.
                InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
                }
            }
        };

        drawerLayout.addDrawerListener(navigationDrawerToggle);
        // Syncs the toolbar indicator with the drawer's current open or closed state.
        navigationDrawerToggle.syncState();

        // All session values come from the "Myprefteacher" store; a missing string is null and a
        // missing SchoolAcaId is 0.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Myprefteacher", MODE_PRIVATE);
        userId = sharedPreferences.getString("UserID", null);
        macId = sharedPreferences.getString("MACid", null);
        schoolMasterId = sharedPreferences.getString("SchoolMasterId", null);
        schoolAcaId = sharedPreferences.getInt("SchoolAcaId", 0);
        final String evaluationPattern = sharedPreferences.getString("EvalutionPattern", null);
        final String profilePic = sharedPreferences.getString("Photo", null);
        final String teacherName = sharedPreferences.getString("TeacherName", null);
        final String schoolFullName = sharedPreferences.getString("SchoolFullName", null);
        final String schoolLogoUrl = sharedPreferences.getString("SchoolLogoUrl", null);

        final ImageView profilePicImageView = findViewById(R.id.user_img_custom_nav);
        final TextView teacherNameTextView = findViewById(R.id.user_name_custom_nav);
        final TextView schoolFullNameTextView = findViewById(R.id.school_name_custom_nav);
        final ImageView schoolLogo = findViewById(R.id.schoollogo);

        teacherNameTextView.setText(teacherName);
        schoolFullNameTextView.setText(schoolFullName);
        // The school logo is loaded with a circular crop straight from the stored URL.
        Glide.with(this).load(schoolLogoUrl).apply(new RequestOptions().circleCrop()).into(schoolLogo);

        //Setting profile pic
        if (profilePic != null && !profilePic.equals("")) {
            // A null or empty stored photo falls back to the bundled default picture, cropped the
            // same way.
            Glide.with(this).load(profilePic).apply(RequestOptions.circleCropTransform()).into(profilePicImageView);
        } else {
            Glide.with(this).load(R.drawable.ic_default_profile_pic).apply(RequestOptions.circleCropTransform()).into(profilePicImageView);
        }

        // Tapping the avatar closes the drawer if it is open and then opens the profile screen.
        profilePicImageView.setOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            startActivity(new Intent(Marks.this, TeacherProfile.class));
        });

        RecyclerView navigationMenuRecyclerView = findViewById(R.id.list_custom_navigation_drawer);
        navigationMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the drawer and this screen's title, then builds its own items.
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this, drawerLayout, getString(R.string.marks));
        navigationMenuRecyclerView.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        navigationMenuRecyclerView.scrollToPosition(selectedNavigationPos);

        //Enabling max mark fields according to the evaluation pattern
        if (evaluationPattern != null && evaluationPattern.equals("New")) {
            // For "New" all max-mark fields are read-only, so only the values loaded from the
            // server are used; for "Old" the teacher may edit them. Any other value, or null,
            // leaves the state set by the layout.
            totalMarkEt.setEnabled(false);
            subGroupEt1.setEnabled(false);
            subGroupEt2.setEnabled(false);
            subGroupEt3.setEnabled(false);
            subGroupEt4.setEnabled(false);
            subGroupEt5.setEnabled(false);
            subGroupEt6.setEnabled(false);
        } else if (evaluationPattern != null && evaluationPattern.equals("Old")) {
            totalMarkEt.setEnabled(true);
            subGroupEt1.setEnabled(true);
            subGroupEt2.setEnabled(true);
            subGroupEt3.setEnabled(true);
            subGroupEt4.setEnabled(true);
            subGroupEt5.setEnabled(true);
            subGroupEt6.setEnabled(true);
        }

        if (!isConnectingToInternet()) {
            // Only a warning: the request below is still sent, and on failure it just hides the
            // progress bar.
            Toast.makeText(getApplicationContext(), "Check your internet connection and try again", Toast.LENGTH_LONG).show();
        }

        // Starts the chain of requests; later steps are driven by the spinner listeners.
        getClassAndSubjects(userId, macId);

        // The same sendMarks the timer calls.
        savebtn.setOnClickListener(v -> sendMarks());

        //Storing total max mark
        totalMarkEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.equals("")) {
                    // Also fires when the sub-group watchers call setText on this field, so
                    // maxTotalMark follows the computed sum as well as manual edits.
                    maxTotalMark = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //Storing SubGroup1 max mark and updating the total
        subGroupEt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with sub-group 2 at "30", typing "20" here gives 20 + 30 + 0 + 0 + 0 +
                // 0 = 50; empty fields count as 0.
                maxMarkSub1 = s.toString();
                totalMaxMarkTxt = (s.toString().equals("") ? 0 : Integer.parseInt(s.toString())) + (maxMarkSub2.equals("") ? 0 : Integer.parseInt(maxMarkSub2))
                        + (maxMarkSub3.equals("") ? 0 : Integer.parseInt(maxMarkSub3)) + (maxMarkSub4.equals("") ? 0 : Integer.parseInt(maxMarkSub4))
                        + (maxMarkSub5.equals("") ? 0 : Integer.parseInt(maxMarkSub5)) + (maxMarkSub6.equals("") ? 0 : Integer.parseInt(maxMarkSub6));
                totalStringValue = totalMaxMarkTxt.toString();
                // Writing the sum into the total field fires its watcher, which copies "50" into
                // maxTotalMark.
                totalMarkEt.setText(totalStringValue);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //Storing SubGroup2 max mark and updating the total
        subGroupEt2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same sum as for sub-group 1, with this field's new text in the second place.
                maxMarkSub2 = s.toString();
                totalMaxMarkTxt = (maxMarkSub1.equals("") ? 0 : Integer.parseInt(maxMarkSub1)) + (s.toString().equals("") ? 0 : Integer.parseInt(s.toString()))
                        + (maxMarkSub3.equals("") ? 0 : Integer.parseInt(maxMarkSub3)) + (maxMarkSub4.equals("") ? 0 : Integer.parseInt(maxMarkSub4))
                        + (maxMarkSub5.equals("") ? 0 : Integer.parseInt(maxMarkSub5)) + (maxMarkSub6.equals("") ? 0 : Integer.parseInt(maxMarkSub6));
                totalStringValue = totalMaxMarkTxt.toString();
                // Fires the total field's watcher, which stores the new sum in maxTotalMark.
                totalMarkEt.setText(totalStringValue);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //Storing SubGroup3 max mark and updating the total
        subGroupEt3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same sum, with this field's new text in the third place.
                maxMarkSub3 = s.toString();
                totalMaxMarkTxt = (maxMarkSub1.equals("") ? 0 : Integer.parseInt(maxMarkSub1)) + (maxMarkSub2.equals("") ? 0 : Integer.parseInt(maxMarkSub2))
                        + (s.toString().equals("") ? 0 : Integer.parseInt(s.toString())) + (maxMarkSub4.equals("") ? 0 : Integer.parseInt(maxMarkSub4))
                        + (maxMarkSub5.equals("") ? 0 : Integer.parseInt(maxMarkSub5)) + (maxMarkSub6.equals("") ? 0 : Integer.parseInt(maxMarkSub6));
                totalStringValue = totalMaxMarkTxt.toString();
                // Updates the total field and, through its watcher, maxTotalMark.
                totalMarkEt.setText(totalStringValue);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //Storing SubGroup4 max mark and updating the total
        subGroupEt4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same sum, with this field's new text in the fourth place.
                maxMarkSub4 = s.toString();
                totalMaxMarkTxt = (maxMarkSub1.equals("") ? 0 : Integer.parseInt(maxMarkSub1)) + (maxMarkSub2.equals("") ? 0 : Integer.parseInt(maxMarkSub2))
                        + (maxMarkSub3.equals("") ? 0 : Integer.parseInt(maxMarkSub3)) + (s.toString().equals("") ? 0 : Integer.parseInt(s.toString()))
                        + (maxMarkSub5.equals("") ? 0 : Integer.parseInt(maxMarkSub5)) + (maxMarkSub6.equals("") ? 0 : Integer.parseInt(maxMarkSub6));
                totalStringValue = totalMaxMarkTxt.toString();
                // Updates the total field and, through its watcher, maxTotalMark.
                totalMarkEt.setText(totalStringValue);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //Storing SubGroup5 max mark and updating the total
        subGroupEt5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same sum, with this field's new text in the fifth place.
                maxMarkSub5 = s.toString();
                totalMaxMarkTxt = (maxMarkSub1.equals("") ? 0 : Integer.parseInt(maxMarkSub1)) + (maxMarkSub2.equals("") ? 0 : Integer.parseInt(maxMarkSub2))
                        + (maxMarkSub3.equals("") ? 0 : Integer.parseInt(maxMarkSub3)) + (maxMarkSub4.equals("") ? 0 : Integer.parseInt(maxMarkSub4))
                        + (s.toString().equals("") ? 0 : Integer.parseInt(s.toString())) + (maxMarkSub6.equals("") ? 0 : Integer.parseInt(maxMarkSub6));
                totalStringValue = totalMaxMarkTxt.toString();
                // Updates the total field and, through its watcher, maxTotalMark.
                totalMarkEt.setText(totalStringValue);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //Storing SubGroup6 max mark and updating the total
        subGroupEt6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same sum, with this field's new text in the sixth place.
                maxMarkSub6 = s.toString();
                totalMaxMarkTxt = (maxMarkSub1.equals("") ? 0 : Integer.parseInt(maxMarkSub1)) + (maxMarkSub2.equals("") ? 0 : Integer.parseInt(maxMarkSub2))
                        + (maxMarkSub3.equals("") ? 0 : Integer.parseInt(maxMarkSub3)) + (maxMarkSub4.equals("") ? 0 : Integer.parseInt(maxMarkSub4))
                        + (maxMarkSub5.equals("") ? 0 : Integer.parseInt(maxMarkSub5)) + (s.toString().equals("") ? 0 : Integer.parseInt(s.toString()));
                totalStringValue = totalMaxMarkTxt.toString();
                // Updates the total field and, through its watcher, maxTotalMark.
                totalMarkEt.setText(totalStringValue);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //TimerTask for periodically saving marks
        doTimerTask();
    }

    /**
     * Returns true only when the connectivity service is available and reports an active network
     * that is connected; otherwise it returns false.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return networkInfo != null && networkInfo.isConnected();
    }

    //Getting classes and subjects list from the API
    public void getClassAndSubjects(final String id, final String macId) {
        // Each request builds its own ApiInterface from ApiClient's shared client, and enqueue
        // delivers the callbacks on the main thread, so they may touch views directly.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getClassAndSubjects(id, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Only a successful HTTP response is handled.
                if (response.isSuccessful()) {

                    // Removes the XML declaration and the opening and closing string tags, leaving
                    // either JSON text or a plain marker such as "NO DATA".
                    String data = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "")
                            .replace("</string>", "");

                    Gson gson = new Gson();
                    // Clearing first keeps repeated loads from doubling entries; the placeholder
                    // then takes index 0.
                    classAndSubjectsList.clear();
                    classNameList.clear();
                    classNameList.add("Select Class");
                    // The server signals no assigned classes with a CRLF followed by "NO DATA"
                    // instead of JSON, so the spinners are swapped for the no-data panel.
                    if (data.contains("\r\nNO DATA")) {
                        spinnerLinear.setVisibility(View.GONE);
                        noDataLinear.setVisibility(View.VISIBLE);
                        progress_marks.setVisibility(View.GONE);
                        Toast.makeText(Marks.this, "You do not have any assigned classes for any scholastic subject. This page is only meant for assignments related to Scholastic Subjects", Toast.LENGTH_SHORT).show();

                    } else {
                        try {
                            // Gson returns a new list, which replaces the cleared one.
                            classAndSubjectsList = gson.fromJson(data, new TypeToken<List<ClassAndSubjectsModel>>() {
                            }.getType());

                            if (classAndSubjectsList == null || classAndSubjectsList.size() == 0) {
                                Toast.makeText(Marks.this, "You do not have any assigned classes for any scholastic subject. This page is only meant for assignments related to Scholastic Subjects", Toast.LENGTH_SHORT).show();
                            } else {
                                //Adding each class once, when the section changes
                                for (int i = 0; i < classAndSubjectsList.size(); i++) {
                                    // A class name is added for the first row and whenever a row's
                                    // section differs from the row before it, so rows of one
                                    // section must be adjacent. Example: sections [5, 5, 7] add
                                    // names from rows 0 and 2 only.
                                    if (i == 0) {
                                        classNameList.add(classAndSubjectsList.get(i).getClass_());
                                    } else if (!classAndSubjectsList.get(i - 1).getSectionID().equals(classAndSubjectsList.get(i).getSectionID())) {
                                        classNameList.add(classAndSubjectsList.get(i).getClass_());
                                    }
                                }

                                // The header layout draws the closed spinner, and the content
                                // layout draws each dropdown row.
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnerheader_marks, classNameList);
                                dataAdapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
                                classNameSpinner.setAdapter(dataAdapter);
                            }
                            progress_marks.setVisibility(View.GONE);
                        } catch (final JsonSyntaxException e) {
                            // A response that is not valid JSON only hides the progress bar; the
                            // class spinner keeps its previous adapter.
                            progress_marks.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // Network failure only hides the progress bar; no message is shown.
                progress_marks.setVisibility(View.GONE);
            }
        });
    }

    //Spinner item listener for class selection, filling the subject spinner
    private AdapterView.OnItemSelectedListener getClassNames = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
            // Position i indexes classNameList because the spinner's adapter was built from it.
            selectedClassName = classNameList.get(i);
            if (!selectedClassName.equals("Select Class")) {
                subjectNameList.clear();
                subjectNameList.add("Select Subject");

                // Every row whose class name matches adds its subject, and the ids come from the
                // last matching row. Example: rows (ClassA, Math, section 5) and (ClassA, Science,
                // section 5) give subjects Math and Science and section 5.
                for (int a = 0; a < classAndSubjectsList.size(); a++) {
                    if (selectedClassName.equals(classAndSubjectsList.get(a).getClass_())) {
                        subjectNameList.add(classAndSubjectsList.get(a).getSubjectname());
                        selectedClassId = classAndSubjectsList.get(a).getSchoolClassID();
                        selectedSectionId = classAndSubjectsList.get(a).getSectionID();

                    }
                }

                // A new adapter is set each time, which resets the subject spinner to its
                // placeholder and so hides the marks area through its listener.
                final ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinnerheader_marks, subjectNameList);
                dataAdapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
                subjectNameSpinner.setAdapter(dataAdapter);
            } else {
                // Choosing the placeholder hides the save button, both lists and the name header.
                linearSaveBtn.setVisibility(View.GONE);
                nameRecyclerView.setVisibility(View.GONE);
                horizontalMarks.setVisibility(View.GONE);
                studNameTxt.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    //Spinner item listener for subject selection, requesting evaluation names from the API
    private AdapterView.OnItemSelectedListener getSubjectNames = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
            // Position i indexes subjectNameList because the spinner's adapter was built from it.
            selectedSubject = subjectNameList.get(i);
            if (!selectedSubject.equals("Select Subject")) {

                // The first row of the chosen section with a matching subject name supplies the
                // id, so the same subject name under another class does not match.
                for (int a = 0; a < classAndSubjectsList.size(); a++) {
                    if (selectedSubject.equals(classAndSubjectsList.get(a).getSubjectname())
                            && classAndSubjectsList.get(a).getSectionID().equals(selectedSectionId)) {
                        selectedSubjectId = classAndSubjectsList.get(a).getSubjectid();
                        break;
                    }
                }
                // Evaluation names are requested per class and section; the subject id is kept for
                // the marks and sub-group calls.
                getEvaluationNameList(userId, selectedClassId, selectedSectionId, macId);
            } else {
                linearSaveBtn.setVisibility(View.GONE);
                nameRecyclerView.setVisibility(View.GONE);
                horizontalMarks.setVisibility(View.GONE);
                studNameTxt.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    //Spinner item listener for evaluation selection, requesting marks or sub-groups from the API
    private AdapterView.OnItemSelectedListener getEvaluationNames = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {

            // Position i indexes evaluationNameList; the matching row is evaluationList.get(i - 1)
            // because of the placeholder. Example: i = 2 reads evaluationList.get(1).
            selectedEvaluationName = evaluationNameList.get(i);
            // All three spinners must be past their placeholders before anything loads.
            if (!selectedEvaluationName.equals("Select Evaluation Name") && !selectedClassName.equals("Select Class") && !selectedSubject.equals("Select Subject")) {

                if (evaluationList.size() != 0) {
                    selectedEvaluationType = evaluationList.get(i - 1).getType();
                }
                // EPID is the evaluation id sent to every later marks request.
                selectedEvaluationId = evaluationList.get(i - 1).getEPID();
                // A "Special" evaluation has a single mark column: subGroupNumber 0 makes
                // sendMarks fill all six sub-group slots with 0, and every sub-group header and
                // field is hidden.
                if (evaluationList.get(i - 1).getType().equals("Special")) {
                    totalMark.setVisibility(View.VISIBLE);
                    totalMark.setText(R.string.mark);
                    totalMarkEt.setVisibility(View.VISIBLE);
                    subGroupNumber = 0;
                    totalName = selectedEvaluationName;
                    // MarksAdapter.hide is set to 0 here, the same as on the sub-group path.
                    MarksAdapter.hide = 0;
                    subGroup1.setVisibility(View.GONE);
                    subGroupEt1.setVisibility(View.GONE);
                    subGroup2.setVisibility(View.GONE);
                    subGroupEt2.setVisibility(View.GONE);
                    subGroup3.setVisibility(View.GONE);
                    subGroupEt3.setVisibility(View.GONE);
                    subGroup4.setVisibility(View.GONE);
                    subGroupEt4.setVisibility(View.GONE);
                    subGroup5.setVisibility(View.GONE);
                    subGroupEt5.setVisibility(View.GONE);
                    subGroup6.setVisibility(View.GONE);
                    subGroupEt6.setVisibility(View.GONE);
                    // Special marks are loaded directly; this request also sends the school and
                    // academic-year ids.
                    getTestMarks(userId, schoolMasterId, schoolAcaId, selectedClassId, selectedSectionId, selectedEvaluationId, selectedSubjectId, macId);
                } else {
                    // Other types fetch the sub-group headers first, and that callback then calls
                    // getMarks.
                    getMarksSubGroupNames(userId, selectedSectionId, selectedEvaluationId, selectedSubjectId, macId);
                }

            } else {
                linearSaveBtn.setVisibility(View.GONE);
                nameRecyclerView.setVisibility(View.GONE);
                horizontalMarks.setVisibility(View.GONE);
                studNameTxt.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private void getEvaluationNameList(final String id, final Integer schoolClassId, final Integer sectionId, final String macId) {
        // Fills the evaluation spinner; it is called each time a subject is chosen.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getEvaluationNames(id, schoolClassId, sectionId, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {

                    String data = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "")
                            .replace("</string>", "");

                    Gson gson = new Gson();
                    // Lists are reset before parsing, and the placeholder goes at index 0 to keep
                    // the i - 1 offset used by getEvaluationNames.
                    evaluationList.clear();
                    evaluationNameList.clear();
                    evaluationNameList.add("Select Evaluation Name");

                    try {
                        evaluationList = gson.fromJson(data, new TypeToken<List<MarksEvaluationNameModel>>() {
                        }.getType());

                        for (int a = 0; a < evaluationList.size(); a++) {
                            // One display name per row, in server order.
                            evaluationNameList.add(evaluationList.get(a).getEvaluationName());
                        }

                        // The adapter gets both the rows and the names, so it can draw each entry
                        // from its row.
                        SpinnerAdapter evaluationAdapter = new SpinnerAdapter(Marks.this, evaluationList, evaluationNameList);
                        evaluationNameSpinner.setAdapter(evaluationAdapter);

                    } catch (final JsonSyntaxException e) {
                        // A parse failure is only logged; the spinner keeps whatever adapter it
                        // had.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Loads marks for a "Special" evaluation, where there are no sub-groups to fetch first.
     */
    private void getTestMarks(final String id, final String schoolMasterId, final Integer schoolACAID, final Integer classID, final Integer sectionID, final Integer epId, final Integer subId, final String macId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getTestMarks(id, schoolMasterId, schoolACAID, classID, sectionID, epId, subId, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {

                    String data = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "")
                            .replace("</string>", "");

                    Gson gson = new Gson();
                    marksList.clear();
                    try {
                        marksList = gson.fromJson(data, new TypeToken<List<MarksModel>>() {
                        }.getType());
                        // The marks area is shown once the JSON has parsed, even when it holds no
                        // rows.
                        linearSaveBtn.setVisibility(View.VISIBLE);
                        nameRecyclerView.setVisibility(View.VISIBLE);
                        horizontalMarks.setVisibility(View.VISIBLE);
                        studNameTxt.setVisibility(View.VISIBLE);
                        // For special evaluations the first row's getSubGroupName1 value fills the
                        // total field; an empty list leaves it as it is.
                        if (!marksList.isEmpty()) totalMarkEt.setText(marksList.get(0).getSubGroupName1());
                        if (mAdapter != null)
                            mAdapter.setMarks(marksList);

                        nameAdapter.setMarksStudName(marksList);
                    } catch (final JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Saves marks for a "Special" evaluation; it sends maxTotalMark alone rather than the
     * slash-separated maxMark.
     */
    private void sendTestMarks(final String id, final String schoolMasterId, final Integer schoolACAID, final Integer schoolClassID, final Integer sectionID, final Integer subjectId, final Integer evaluationId, final String maxMark, final String marks, final String macId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.sendTestMarks(id, schoolMasterId, schoolACAID, schoolClassID, sectionID, subjectId, evaluationId, maxMark, marks, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                if (response.isSuccessful()) {
                    String data = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "")
                            .replace("</string>", "");

                    // Only a body containing CRLF followed by "Success" counts as saved; any other
                    // text, an HTTP error or a network failure shows "Marks not saved!".
                    if (data.contains("\r\nSuccess")) {
                        Toast.makeText(Marks.this, "Marks saved successfully!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Marks.this, "Marks not saved!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Marks.this, "Marks not saved!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Toast.makeText(Marks.this, "Marks not saved!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the headers and max marks for the total and each sub-group, fills the header row, and
     * then requests the students' marks.
     */
    private void getMarksSubGroupNames(final String id, final Integer sectionId, final Integer evaluationId, final Integer subjectId, final String macId) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getMarksSubGroups(id, sectionId, evaluationId, subjectId, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {

                    String data = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "")
                            .replace("</string>", "");

                    Gson gson = new Gson();
                    // The three lists are cleared so that a new evaluation never mixes with the
                    // previous one's headers.
                    subGroupsList.clear();
                    grpNameAndValues.clear();
                    totalAndGroupsList.clear();

                    try {
                        subGroupsList = gson.fromJson(data, new TypeToken<List<MarksSubGroupsModel>>() {
                        }.getType());
                        // An empty list, like "NO DATA", leaves the screen as it is.
                        if (subGroupsList.isEmpty()) return;
                        // Clearing the stored max marks keeps values from an earlier evaluation
                        // out of the watchers' sums and out of maxMark; each non-empty group sets
                        // its own value again below.
                        maxMarkSub1 = "";
                        maxMarkSub2 = "";
                        maxMarkSub3 = "";
                        maxMarkSub4 = "";
                        maxMarkSub5 = "";
                        maxMarkSub6 = "";
                        // Resets the same MarksAdapter flag as the "Special" path.
                        MarksAdapter.hide = 0;
                        // Only the first row of the response supplies the total and the sub-group
                        // headers.
                        totalAndGroupsList.add(subGroupsList.get(0).getTotalMaxMark());

                        // subGroupNumber ends up as the position of the last non-empty sub-group
                        // name, not as a count of the non-empty ones. A blank name is added as "@"
                        // so that later groups keep their places in totalAndGroupsList.
                        if (subGroupsList.get(0).getSubGroupName1().equals("")) {
                            // A blank first group is hidden and sets subGroupNumber to 0; later
                            // groups only raise it.
                            subGroup1.setVisibility(View.GONE);
                            subGroupEt1.setVisibility(View.GONE);
                            totalAndGroupsList.add("@");
                            subGroupNumber = 0;
                        } else {
                            subGroup1.setVisibility(View.VISIBLE);
                            subGroupEt1.setVisibility(View.VISIBLE);
                            totalAndGroupsList.add(subGroupsList.get(0).getSubGroupName1());
                            subGroupNumber = 1;
                        }

                        // Example: names "A@10", "", "B@5", "", "", "" give subGroupNumber 3, so
                        // groups 1 to 3 are filled below and the blank group 2 gets empty text.
                        if (subGroupsList.get(0).getSubGroupName2().equals("")) {
                            subGroup2.setVisibility(View.GONE);
                            subGroupEt2.setVisibility(View.GONE);
                            totalAndGroupsList.add("@");
                        } else {
                            subGroup2.setVisibility(View.VISIBLE);
                            subGroupEt2.setVisibility(View.VISIBLE);
                            totalAndGroupsList.add(subGroupsList.get(0).getSubGroupName2());
                            subGroupNumber = 2;
                        }

                        if (subGroupsList.get(0).getSubGroupName3().equals("")) {
                            subGroup3.setVisibility(View.GONE);
                            subGroupEt3.setVisibility(View.GONE);
                            totalAndGroupsList.add("@");
                        } else {
                            subGroup3.setVisibility(View.VISIBLE);
                            subGroupEt3.setVisibility(View.VISIBLE);
                            totalAndGroupsList.add(subGroupsList.get(0).getSubGroupName3());
                            subGroupNumber = 3;
                        }

                        if (subGroupsList.get(0).getSubGroupName4().equals("")) {
                            subGroup4.setVisibility(View.GONE);
                            subGroupEt4.setVisibility(View.GONE);
                            totalAndGroupsList.add("@");
                        } else {
                            subGroup4.setVisibility(View.VISIBLE);
                            subGroupEt4.setVisibility(View.VISIBLE);
                            totalAndGroupsList.add(subGroupsList.get(0).getSubGroupName4().toString());
                            subGroupNumber = 4;
                        }

                        if (subGroupsList.get(0).getSubGroupName5().equals("")) {
                            subGroup5.setVisibility(View.GONE);
                            subGroupEt5.setVisibility(View.GONE);
                            totalAndGroupsList.add("@");
                        } else {
                            subGroup5.setVisibility(View.VISIBLE);
                            subGroupEt5.setVisibility(View.VISIBLE);
                            totalAndGroupsList.add(subGroupsList.get(0).getSubGroupName5().toString());
                            subGroupNumber = 5;
                        }

                        if (subGroupsList.get(0).getSubGroupName6().equals("")) {
                            subGroup6.setVisibility(View.GONE);
                            subGroupEt6.setVisibility(View.GONE);
                            totalAndGroupsList.add("@");
                        } else {
                            subGroup6.setVisibility(View.VISIBLE);
                            subGroupEt6.setVisibility(View.VISIBLE);
                            totalAndGroupsList.add(subGroupsList.get(0).getSubGroupName6().toString());
                            subGroupNumber = 6;
                        }

                        //Each entry is "name@maxMark"; flattening into name, value pairs
                        for (String subjName : totalAndGroupsList) {
                            // A limit of -1 keeps trailing empty strings, so "@" splits to ["",
                            // ""] and "Theory@40" to ["Theory", "40"], giving two entries each.
                            grpArray = subjName.split("@", -1);
                            grpNameAndValues.addAll(Arrays.asList(grpArray));
                        }

                        totalName = selectedEvaluationName;
                        // Indexes 0 and 1 come from the total entry: its name labels the header,
                        // and its value becomes the total max mark.
                        totalMark.setText(grpNameAndValues.get(0));
                        totalMark.setVisibility(View.VISIBLE);
                        totalMarkEt.setText(grpNameAndValues.get(1));
                        // Set directly as well, because the watcher on the total field may not
                        // copy this text.
                        maxTotalMark = grpNameAndValues.get(1);
                        totalMarkEt.setVisibility(View.VISIBLE);

                        // Sub-group k reads indexes 2k and 2k+1; a blank group gives two empty
                        // entries there.
                        if (subGroupNumber >= 1) {
                            // Group 1 reads indexes 2 and 3; setting the field's text also fires
                            // its watcher, which recomputes the total from the groups filled so
                            // far.
                            subGroup1.setText(grpNameAndValues.get(2));
                            sub1Name = grpNameAndValues.get(2);
                            subGroupEt1.setText(grpNameAndValues.get(3));
                            maxMarkSub1 = grpNameAndValues.get(3);
                        }

                        if (subGroupNumber >= 2) {
                            // Group 2 reads indexes 4 and 5.
                            subGroup2.setText(grpNameAndValues.get(4));
                            sub2Name = grpNameAndValues.get(4);
                            subGroupEt2.setText(grpNameAndValues.get(5));
                            maxMarkSub2 = grpNameAndValues.get(5);
                        }

                        if (subGroupNumber >= 3) {
                            // Group 3 reads indexes 6 and 7.
                            subGroup3.setText(grpNameAndValues.get(6));
                            sub3Name = grpNameAndValues.get(6);
                            subGroupEt3.setText(grpNameAndValues.get(7));
                            maxMarkSub3 = grpNameAndValues.get(7);
                        }

                        if (subGroupNumber >= 4) {
                            // Group 4 reads indexes 8 and 9.
                            subGroup4.setText(grpNameAndValues.get(8));
                            sub4Name = grpNameAndValues.get(8);
                            subGroupEt4.setText(grpNameAndValues.get(9));
                            maxMarkSub4 = grpNameAndValues.get(9);
                        }

                        if (subGroupNumber >= 5) {
                            // Group 5 reads indexes 10 and 11.
                            subGroup5.setText(grpNameAndValues.get(10));
                            sub5Name = grpNameAndValues.get(10);
                            subGroupEt5.setText(grpNameAndValues.get(11));
                            maxMarkSub5 = grpNameAndValues.get(11);
                        }

                        if (subGroupNumber >= 6) {
                            // Group 6 reads indexes 12 and 13.
                            subGroup6.setText(grpNameAndValues.get(12));
                            sub6Name = grpNameAndValues.get(12);
                            subGroupEt6.setText(grpNameAndValues.get(13));
                            maxMarkSub6 = grpNameAndValues.get(13);
                        }
                        // Marks are requested only after the headers are in place, using the ids
                        // saved by the spinner listeners.
                        getMarks(id, selectedClassId, selectedSectionId, selectedEvaluationId, selectedSubjectId, macId);

                    } catch (final JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Loads student marks for evaluations that have sub-groups; it is called only from
     * getMarksSubGroupNames.
     */
    private void getMarks(final String id, final Integer classId, final Integer sectionId, final Integer epId, final Integer subjectId, final String macId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getMarks(id, classId, sectionId, epId, subjectId, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {

                    String data = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "")
                            .replace("</string>", "");

                    Gson gson = new Gson();
                    marksList.clear();
                    try {
                        marksList = gson.fromJson(data, new TypeToken<List<MarksModel>>() {
                        }.getType());
                        // The marks area is shown once the JSON has parsed, even when it holds no
                        // rows.
                        linearSaveBtn.setVisibility(View.VISIBLE);
                        nameRecyclerView.setVisibility(View.VISIBLE);
                        horizontalMarks.setVisibility(View.VISIBLE);
                        studNameTxt.setVisibility(View.VISIBLE);
                        if (mAdapter != null)
                            mAdapter.setMarks(marksList);

                        nameAdapter.setMarksStudName(marksList);
                    } catch (final JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {

            }
        });
    }

    //Interface method implementation save mark button
    @Override
    public void sendMarks() {
        //Getting students marks
        mAdapter.getStudentsMarks();

        //If max total mark is empty, assigning 0 as default value
        if (maxTotalMark.equals("")) {
            // An empty total is sent as "0", and the "0" stays in maxTotalMark.
            maxTotalMark = "0";
        }

        //Building the max mark string: total followed by six sub-group max marks, separated with "/"
        if (subGroupNumber == 0) {
            // Always seven slash-separated fields: the total, then six sub-group max marks, with 0
            // for positions past subGroupNumber. Example: subGroupNumber 2, total "50", groups
            // "20" and "30" give "50/20/30/0/0/0/0".
            maxMark = maxTotalMark + "/0/0/0/0/0/0";
        } else if (subGroupNumber == 1) {
            maxMark = maxTotalMark + "/" + maxMarkSub1 + "/0/0/0/0/0";

        } else if (subGroupNumber == 2) {
            maxMark = maxTotalMark + "/" + maxMarkSub1 + "/" + maxMarkSub2 + "/0/0/0/0";
        } else if (subGroupNumber == 3) {
            maxMark = maxTotalMark + "/" + maxMarkSub1 + "/" + maxMarkSub2 + "/" + maxMarkSub3 + "/0/0/0";
        } else if (subGroupNumber == 4) {
            maxMark = maxTotalMark + "/" + maxMarkSub1 + "/" + maxMarkSub2 + "/" + maxMarkSub3 + "/" + maxMarkSub4 + "/0/0";
        } else if (subGroupNumber == 5) {
            maxMark = maxTotalMark + "/" + maxMarkSub1 + "/" + maxMarkSub2 + "/" + maxMarkSub3 + "/" + maxMarkSub4 + "/" + maxMarkSub5 + "/0";
        } else if (subGroupNumber == 6) {
            maxMark = maxTotalMark + "/" + maxMarkSub1 + "/" + maxMarkSub2 + "/" + maxMarkSub3 + "/" + maxMarkSub4 + "/" + maxMarkSub5 + "/" + maxMarkSub6;
        }

        // Nothing is sent unless MarksAdapter.saveMark is 0.
        if (MarksAdapter.saveMark == 0) {
            // A "Special" evaluation goes through sendTestMarks with the total alone; every other
            // type goes through saveMark with the seven-field maxMark.
            if (selectedEvaluationType != null && selectedEvaluationType.equals("Special")) {

                // Up to 35 students fit in one request with the first-half string; above that, the
                // first and second halves go as two requests sent at once, each showing its own
                // toast.
                if (marksList.size() <= 35) {
                    sendTestMarks(userId, schoolMasterId, schoolAcaId, selectedClassId, selectedSectionId, selectedSubjectId, selectedEvaluationId, maxTotalMark, MarksAdapter.completeMarkFirstHalf, macId);

                } else {
                    sendTestMarks(userId, schoolMasterId, schoolAcaId, selectedClassId, selectedSectionId, selectedSubjectId, selectedEvaluationId, maxTotalMark, MarksAdapter.completeMarkFirstHalf, macId);
                    sendTestMarks(userId, schoolMasterId, schoolAcaId, selectedClassId, selectedSectionId, selectedSubjectId, selectedEvaluationId, maxTotalMark, MarksAdapter.completeMarkSecondHalf, macId);
                }
            } else {
                if (marksList.size() <= 35) {
                    // saveMark reads the maxMark built just above.
                    saveMark(MarksAdapter.completeMarkFirstHalf);
                } else {
                    saveMark(MarksAdapter.completeMarkFirstHalf);
                    saveMark(MarksAdapter.completeMarkSecondHalf);
                }
            }
        }
    }

    //Timer task for saving marks periodically
    public void doTimerTask() {
        // Each call makes a new Timer, since onStop cancels the previous one.
        timer = new Timer();
        // The Handler is created on the main thread, so the posted sendMarks runs there even
        // though TimerTask.run runs on the Timer's own thread.
        final Handler handler = new Handler();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                // Posting to the main thread lets sendMarks read views and adapters from the UI
                // thread.
                handler.post(Marks.this::sendMarks);
            }
        };
        //Save marks every 5 minutes
        timer.scheduleAtFixedRate(tt, 300000, 300000);
    }

    //API request for saving marks
    private void saveMark(String saveMarkStudInfo) {

        // Sends marks for evaluations with sub-groups, using the field maxMark rather than a
        // parameter.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.sendMarks(userId, schoolMasterId, selectedClassId, selectedSectionId, selectedSubjectId, selectedEvaluationId, maxMark, saveMarkStudInfo, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {

                    String data = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                            .replace("<string xmlns=\"http://tempuri.org/\">", "")
                            .replace("</string>", "");

                    // Only a body containing CRLF followed by "Success" shows the saved toast; any
                    // other body shows "Marks not saved!".
                    if (data.contains("\r\nSuccess")) {
                        Toast.makeText(Marks.this, "Marks saved successfully!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Marks.this, "Marks not saved!", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {

            }
        });
    }

    @Override
    public void onStop() {
        // The superclass call comes first, as the activity lifecycle requires.
        super.onStop();
        // Cancelling stops the periodic saves while the activity is not visible. A cancelled Timer
        // cannot be scheduled again, so onRestart starts a new one.
        timer.cancel();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the screen restarts the five-minute saves, with the first one five minutes
        // later.
        doTimerTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mAdapter is static, so it is cleared only while it is still attached to this activity's
        // list; a newer Marks screen that has already set its own adapter keeps it.
        if (mAdapter != null && mRecyclerView.getAdapter() == mAdapter) {
            mAdapter = null;
        }
    }
}
