/*
 * Shows and saves discipline results for a class teacher's classes, in one of two layouts chosen
 * by the school's grade scale. onCreate reads the teacher's session from shared preferences,
 * splits the stored class string into spinner names plus section and class ids, and wires up the
 * drawer, two pairs of synced lists and the spinners. Picking a class fetches its terms. Picking a
 * term fetches the grade scale, whose first entry sets Pattern and starts either a marks fetch or
 * a grades fetch, each shown in its own pair of lists. The save buttons and a background timer
 * both send the adapters' collected results back, and Pattern decides which save the timer runs.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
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
import mivemex.innova.com.teacher_reg.adapter.DisciplineNewAdapter;
import mivemex.innova.com.teacher_reg.adapter.DisciplineOldAdapter;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.adapter.StudentNameDisciplineNew;
import mivemex.innova.com.teacher_reg.adapter.StudentNameDisciplineOld;
import mivemex.innova.com.teacher_reg.interfaces.DisciplineNewInterface;
import mivemex.innova.com.teacher_reg.interfaces.DisciplineOldInterface;
import mivemex.innova.com.teacher_reg.model.DisciplineGradesModel;
import mivemex.innova.com.teacher_reg.model.DisciplineNewModel;
import mivemex.innova.com.teacher_reg.model.DisciplineOldModel;
import mivemex.innova.com.teacher_reg.model.DisciplineTermsModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as both DisciplineOldInterface and DisciplineNewInterface. The student name adapters get
 * this activity twice in their constructors, and the two save methods below are the interface
 * methods, called by the save buttons and by the timer.
 */
public class Discipline extends AppCompatActivity implements DisciplineOldInterface,DisciplineNewInterface {

    /**
     * oldPattern scrolls the marks layout and newPattern the grades layout; each results callback
     * makes one visible and hides the other.
     */
    private HorizontalScrollView oldPattern,newPattern;
    private LinearLayout spinnerLinear,linearSaveBtnNew,linearSaveBtnOld,noDataLinear;
    private RecyclerView mRecyclerOld,mRecyclerNew,nameRecyclerViewOld,nameRecyclerViewNew;
    /**
     * These are static, so they outlive this activity; the results callbacks null-check them
     * because onDestroy can clear them while a request is still pending.
     */
    public static DisciplineOldAdapter mAdapterold;
    public static DisciplineNewAdapter mAdapternew;
    /**
     * Rows for the marks layout, replaced by each parsed marks reply and handed to both the marks
     * adapter and the old name adapter.
     */
    private List<DisciplineOldModel> oldDisciplineMarksListDiscipline = new ArrayList<>();
    private Spinner termSpinner ;
    /**
     * Spinner entries with "Select Class" at index 0 and then each class name, so spinner position
     * p matches index p - 1 of sectionIdList and classIdList.
     */
    private List<String> classNamesList = new ArrayList<>();
    /**
     * Mirrors termList, with "Select Term" at index 0 ahead of each term's evaluation period.
     */
    private List<String> termNamesList = new ArrayList<>();
    private List<DisciplineTermsModel> termList = new ArrayList<>();
    /**
     * Static grade names for the current class, refilled in place by getGrades. After each grades
     * reply it starts with "Select" and is followed by the scale's names.
     */
    public static List<String> gradesList = new ArrayList<>();
    /**
     * Parsed grade scale; only the name of its first entry decides Pattern.
     */
    private List<DisciplineGradesModel> getGradesList = new ArrayList<>();
    /**
     * Rows for the grades layout, shared by the new name adapter and the grades adapter.
     */
    private List<DisciplineNewModel> CompleteGradesList = new ArrayList<>();
    /**
     * regexStr accepts an unsigned number with an optional fraction, such as "7" or "8.5".
     * alphabet accepts letters with optional plus or minus signs, such as "A" or "B+". An empty
     * string also matches alphabet.
     */
    private String userId,macId,regexStr = "^[0-9]\\d*(\\.\\d+)?$", selectedclassname,
       alphabet = "[a-zA-Z+-]*",schoolMasterId;
    /**
     * Pattern is null until a grade scale is recognised, 0 for the marks layout and 1 for the
     * grades layout, and hideResultsOnError sets it back to null. A classTeacherValue of 0 skips
     * the spinners, buttons and timer.
     */
    private Integer selectedClassId,classTeacherValue,schoolAcaId,selectedSectionId,Pattern;
    /**
     * Working lists for decoding the stored ClassName string, filled once in onCreate; the trace
     * there shows how.
     */
    private List<String> classNameIdList = new ArrayList<>();
    private List<String> sectionIdList = new ArrayList<>();
    private List<String> classIdList = new ArrayList<>();
    private List<String> sectionClassIdList = new ArrayList<>();
    private List<String> helperList = new ArrayList<>();
    private StudentNameDisciplineNew nameAdapterNew;
    private StudentNameDisciplineOld nameAdapterOld;
    TextView toolbarTitle,studNameNew,studNameOld;
    /**
     * Replaced by each doTimerTask call, and created only when classTeacherValue is non-zero.
     */
    private Timer timer;
    /**
     * Static term name, sent unchanged in both the results and the save requests; it holds "Select
     * Term" while no term is chosen.
     */
    public static String selectedtermname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discipline);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.discipline);
        setSupportActionBar(toolbar);

        noDataLinear = findViewById(R.id.linear_no_data_discipline_new);

        Spinner classSpinner = findViewById(R.id.classname_spinner_discipline_old);
        termSpinner = findViewById(R.id.termname_spinner_discipline_old);

        oldPattern = findViewById(R.id.horizontalscroll_discipline_old);
        newPattern = findViewById(R.id.horizontalscroll_discipline_new);

        spinnerLinear = findViewById(R.id.spinner_linear_discipline);

        Button saveBtnNew = findViewById(R.id.savebtn_discipline_new);
        Button saveBtnOld = findViewById(R.id.savebtn_discipline_old);

        studNameNew = findViewById(R.id.studname_discipline_new);
        studNameOld = findViewById(R.id.studname_discipline_old);

        linearSaveBtnNew = findViewById(R.id.linear_discipline_savebtn_new);
        linearSaveBtnOld = findViewById(R.id.linear_discipline_savebtn_old);

        //old
        //Instantiate Recyclerview
        mRecyclerOld = findViewById(R.id.list_discipline_old);
        // Data list for the marks layout. getDisciplineMarks gives it and nameRecyclerViewOld the
        // same list, so row n in each comes from the same entry.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerOld.setLayoutManager(linearLayoutManager);
        mAdapterold =  new DisciplineOldAdapter(this);
        mRecyclerOld.setAdapter(mAdapterold);

        nameRecyclerViewOld = findViewById(R.id.studnames_list_discipline_old);
        LinearLayoutManager nameLinearLayoutOld = new LinearLayoutManager(this);
        nameRecyclerViewOld.setLayoutManager(nameLinearLayoutOld);
        nameAdapterOld = new StudentNameDisciplineOld(this,this);
        nameRecyclerViewOld.setAdapter(nameAdapterOld);

        // scroll listeners
        RecyclerView.OnScrollListener OldOnScrollListener[] = new RecyclerView.OnScrollListener[2];
        // Scrolling the name list scrolls the data list by the same dx and dy. The other listener
        // is removed around scrollBy because scrollBy fires the data list's own onScrolled, which
        // would otherwise scroll the name list back and loop forever.
        OldOnScrollListener[0] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mRecyclerOld.removeOnScrollListener(OldOnScrollListener[1]);
                mRecyclerOld.scrollBy(dx, dy);
                mRecyclerOld.addOnScrollListener(OldOnScrollListener[1]);
            }
        };

        // Mirror of the listener above: the data list drives the name list, with the first
        // listener detached while it does so.
        OldOnScrollListener[1] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                nameRecyclerViewOld.removeOnScrollListener(OldOnScrollListener[0]);
                nameRecyclerViewOld.scrollBy(dx, dy);
                nameRecyclerViewOld.addOnScrollListener(OldOnScrollListener[0]);
            }
        };
        // Each list gets the listener that drives the other one, never its own.
        nameRecyclerViewOld.addOnScrollListener(OldOnScrollListener[0]);
        mRecyclerOld.addOnScrollListener(OldOnScrollListener[1]);

        //new
        mRecyclerNew = findViewById(R.id.list_discipline_new);
        // The grades layout repeats the pairing: a data list and a name list, kept level by the
        // listeners below.
        LinearLayoutManager linearLayoutManagerNew = new LinearLayoutManager(this);
        mRecyclerNew.setLayoutManager(linearLayoutManagerNew);
        mAdapternew =  new DisciplineNewAdapter(this);
        mRecyclerNew.setAdapter(mAdapternew);

        nameRecyclerViewNew= findViewById(R.id.studnames_list_discipline);
        LinearLayoutManager nameLinearLayoutNew = new LinearLayoutManager(this);
        nameRecyclerViewNew.setLayoutManager(nameLinearLayoutNew);
        nameAdapterNew = new StudentNameDisciplineNew(this,this);
        nameRecyclerViewNew.setAdapter(nameAdapterNew);

        // scroll listeners
        RecyclerView.OnScrollListener NewOnScrollListener[] = new RecyclerView.OnScrollListener[2];
        // Uses the same remove-scroll-add order as the marks pair, so that scroll events do not
        // bounce between the two grades lists.
        NewOnScrollListener[0] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                mRecyclerNew.removeOnScrollListener(NewOnScrollListener[1]);
                mRecyclerNew.scrollBy(dx, dy);
                mRecyclerNew.addOnScrollListener(NewOnScrollListener[1]);
            }
        };

        NewOnScrollListener[1] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                nameRecyclerViewNew.removeOnScrollListener(NewOnScrollListener[0]);
                nameRecyclerViewNew.scrollBy(dx, dy);
                nameRecyclerViewNew.addOnScrollListener(NewOnScrollListener[0]);
            }
        };
        nameRecyclerViewNew.addOnScrollListener(NewOnScrollListener[0]);
        mRecyclerNew.addOnScrollListener(NewOnScrollListener[1]);

        DrawerLayout drawerLayout = findViewById(R.id.discipline_drawerlayout);

        //Toggles the menu icon and its movement when the drawer opens
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,
                R.string.navigation_drawer_open ,R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        ////////////////////////// NAVIGATION DRAWER ///////////////////

        SharedPreferences settings = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);

        // Session values from the Myprefteacher file. Missing strings come back null and missing
        // ints come back 0, so a missing ClassTeacher entry sends the screen to its no-data state.
        userId = settings.getString("UserID",null);
        macId = settings.getString("MACid",null);
        String photo = settings.getString("Photo",null);
        String TeacherName = settings.getString("TeacherName",null);
        String fullSchoolName = settings.getString("SchoolFullName",null);
        String schoolLogoUrl = settings.getString("SchoolLogoUrl",null);
        classTeacherValue = settings.getInt("ClassTeacher", 0);
        String className = settings.getString("ClassName", null);

        // schoolAcaId and schoolMasterId are read only by the two save requests.
        schoolAcaId = settings.getInt("SchoolAcaId", 0);
        schoolMasterId = settings.getString("SchoolMasterId", null);

        ImageView user_image = findViewById(R.id.user_img_custom_nav);
        TextView user_name = findViewById(R.id.user_name_custom_nav);
        TextView school_name = findViewById(R.id.school_name_custom_nav);
        ImageView school_logo = findViewById(R.id.schoollogo);

        user_name.setText(TeacherName);
        school_name.setText(fullSchoolName);

        //setting school logo
        Glide.with(this).load(schoolLogoUrl).apply(new RequestOptions().circleCrop()).into(school_logo);

        // A null or empty photo falls back to the bundled default picture; both are drawn cropped
        // to a circle.
        if (photo != null && !photo.equals("") ){
            Glide.with(this).load(photo).apply(RequestOptions.circleCropTransform()).into(user_image);
        }
        else {
            Glide.with(this).load(R.drawable.ic_default_profile_pic).apply(RequestOptions.circleCropTransform()).into(user_image);
        }

        user_image.setOnClickListener(
                tempView -> {
                    // The drawer is closed before the profile screen starts, so it is shut when
                    // the user comes back.
                    if (drawerLayout.isDrawerOpen(Gravity.START)) {
                        drawerLayout.closeDrawer(Gravity.START);
                    }
                    Intent i = new Intent(Discipline.this, TeacherProfile.class);
                    startActivity(i);
                }
        );

        RecyclerView mNavRecyclerView = findViewById(R.id.list_custom_navigation_drawer);

        LinearLayoutManager navLayoutManager = new LinearLayoutManager(Discipline.this);
        mNavRecyclerView.setLayoutManager(navLayoutManager);

        // Position the drawer list scrolls to; it is 4 when the launching Intent carries no value.
        int selectedNavigationItemPosition = getIntent().getIntExtra(
                "SELECTED_NAVIGATION_ITEM_POS", 4);

        NavigationItemsAdapter mNavigationAdapter = new NavigationItemsAdapter(
                Discipline.this, drawerLayout, getString(R.string.discipline));

        mNavRecyclerView.setAdapter(mNavigationAdapter);
        mNavigationAdapter.setNavigationItems();
        mNavRecyclerView.scrollToPosition(selectedNavigationItemPosition);

        //NAVIGATION DRAWER ENDS

        if (classTeacherValue.equals(0)){
            // With a zero ClassTeacher value only the no-data panel shows. No spinner listeners,
            // save buttons or timer are set up, which is why onStop and onRestart check the same
            // value.
            spinnerLinear.setVisibility(View.GONE);
            noDataLinear.setVisibility(View.VISIBLE);
        }
        else {
            // ClassName holds "$"-separated pairs of a class name and a "section/class" id pair.
            // Example: "5A$12/3$6B$14/4" splits into ["5A", "12/3", "6B", "14/4"]. The loops below
            // turn that into names ["Select Class", "5A", "6B"], sections ["12", "14"] and classes
            // ["3", "4"]. A null ClassName leaves only "Select Class".
            classNameIdList.clear();
            if (className != null) {
                classNameIdList = Arrays.asList(className.split("\\$"));
            }

            // Even indexes hold names; in the example, indexes 0 and 2 give "5A" and "6B".
            classNamesList.clear();
            classNamesList.add("Select Class");
            for (int i =0; i<classNameIdList.size(); i++){
                if(i % 2 == 0){
                    classNamesList.add(classNameIdList.get(i));
                }
            }
            sectionIdList.clear();

            // Odd indexes hold the id pairs; in the example, i = 1 and 3 give "12/3" and "14/4".
            for (int i = 1; i <= classNameIdList.size(); i++) {

                if (i % 2 != 0) {
                    sectionIdList.add(classNameIdList.get(i));
                }
            }

            // Each pair is split on "/" and flattened, with the section id before the class id, so
            // the example becomes ["12", "3", "14", "4"].
            helperList.clear();
            sectionClassIdList.clear();
            for (String helper : sectionIdList) {
                helperList = Arrays.asList(helper.split("/"));
                sectionClassIdList.addAll(helperList);
            }

            // sectionIdList is reused here, now for section ids taken from the even indexes of the
            // flattened list: "12" and "14" in the example. The bound is classNameIdList.size(),
            // which equals the flattened size when every pair holds exactly one "/".
            sectionIdList.clear();
            for (int i =0; i< classNameIdList.size();i++) {

                if (i % 2 == 0) {
                    sectionIdList.add(sectionClassIdList.get(i));
                }
            }

            // Odd indexes of the flattened list are class ids: "3" and "4" in the example.
            classIdList.clear();
            for (int i = 1; i <= classNameIdList.size();i++){
                if (i % 2 != 0){
                    classIdList.add(sectionClassIdList.get(i));
                }
            }


            // Initializing an ArrayAdapter
            ArrayAdapter<String> classNames_arrayAdapter = new ArrayAdapter<>(
                    getApplicationContext(), R.layout.spinnerheader_marks, classNamesList);
            classNames_arrayAdapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
            classSpinner.setAdapter(classNames_arrayAdapter);

            // This only warns; setup goes on and no request is held back by this check.
            if (!isConnectingToInternet()){
                Toast.makeText(getApplicationContext(),"Check your internet connection and try again",
                        Toast.LENGTH_LONG).show();

            }

            //listeners
            classSpinner.setOnItemSelectedListener(getClassNames);
            // The term spinner has no adapter yet. It gets one only when a class's terms arrive,
            // so selectedclassname is always set before this listener can fire.
            termSpinner.setOnItemSelectedListener(getTermsNames);

            saveBtnNew.setOnClickListener(
                    tempView -> saveDisciplineGrades()
            );

            saveBtnOld.setOnClickListener(
                    tempView -> saveDisciplineMarks()
            );

            // Starts the periodic auto-save; this line runs only for class teachers.
            doTimerTask();

        }

    }

    /**
     * Returns true only when the ConnectivityManager exists and reports an active, connected
     * network. A missing service or no active network gives false.
     */
    private boolean isConnectingToInternet(){

        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Class spinner handler. Position 0 is "Select Class" and hides every result panel. A position
     * p above 0 reads index p - 1 of sectionIdList and classIdList, so picking "6B" at position 2
     * in the example gives section 14 and class 4 and then requests that class's terms.
     */
    private AdapterView.OnItemSelectedListener getClassNames = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            selectedclassname = classNamesList.get(position);

            if (!selectedclassname.equals("Select Class")){
                // Integer.parseInt throws NumberFormatException if a stored id is not a plain
                // integer.
                selectedSectionId = Integer.parseInt(sectionIdList.get(position - 1));
                selectedClassId = Integer.parseInt(classIdList.get(position - 1));

                getTerms(userId,selectedClassId,macId);
            }

            else {
                hideResults();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Term spinner handler. Results load only when both spinners hold a real choice. If the class
     * was set back to "Select Class" while the old term list remains, picking a term only hides
     * the results. The grade scale is fetched per class; the chosen term is read later from
     * selectedtermname.
     */
    private AdapterView.OnItemSelectedListener getTermsNames = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            selectedtermname = termNamesList.get(position);

            if ((!selectedtermname.equals("Select Term"))&&!selectedclassname.equals("Select Class")){
                getGrades(userId,selectedClassId,macId);
            }

            else {
                hideResults();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Fetches one class's terms and rebuilds termNamesList and the term spinner. Network failures
     * and unsuccessful replies change nothing on screen. A parse error is only logged and leaves
     * termNamesList holding just "Select Term", without a new spinner adapter.
     */
    private void getTerms(String regUserId, Integer itemClassIdHelper, String mac) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> termsCall = apiInterface.getTermsDiscipline(regUserId,itemClassIdHelper,mac);
        termsCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                if (response.isSuccessful()){
                    // The reply is JSON wrapped in an XML string element. These replace calls
                    // strip the declaration and the wrapper so that Gson sees bare JSON, and the
                    // other fetches below do the same.
                    String responseXML = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>",
                            "").replace("<string xmlns=\"http://tempuri.org/\">","").replace("</string>","");

                    // Only a reply holding a CR LF followed by NO DATA counts as empty; any other
                    // text is parsed as JSON.
                    if(responseXML.contains("\r\nNO DATA")){

                        spinnerLinear.setVisibility(View.GONE);
                        noDataLinear.setVisibility(View.VISIBLE);
                    }
                    else {
                        Gson gson = new Gson();
                        termList.clear();
                        termNamesList.clear();
                        termNamesList.add("Select Term");
                        try {
                            Type modelType = new TypeToken<List<DisciplineTermsModel>>(){}.getType();
                            // Gson returns a new list, so termList is replaced rather than filled.
                            termList = gson.fromJson(responseXML, modelType);
                            for (int i=0; i<termList.size();i++) {
                                termNamesList.add(termList.get(i).getEvaluationPeriod());
                            }

                            // Initializing an ArrayAdapter
                            ArrayAdapter<String> termNames_arrayAdapter = new ArrayAdapter<>(
                                    getApplicationContext(), R.layout.spinnerheader_marks, termNamesList);
                            termNames_arrayAdapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
                            termSpinner.setAdapter(termNames_arrayAdapter);

                        }
                        catch (JsonSyntaxException e)
                        {
                            e.printStackTrace();
                        }

                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Fetches the grade scale for the selected class and refills the static gradesList with
     * "Select" plus each grade name. The first grade's name picks the layout and starts the
     * matching results request. Failures and parse errors leave Pattern and the visible results as
     * they were, although a parse error still leaves gradesList holding only "Select".
     */
    private void getGrades(String regUserId,Integer itemClassIdHelper,String mac) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> gradesCall = apiInterface.getGrads(regUserId,itemClassIdHelper,mac);
        gradesCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                if (response.isSuccessful()){

                    String responseXML = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>",
                            "").replace("<string xmlns=\"http://tempuri.org/\">","").replace("</string>","");

                    Gson gson = new Gson();
                    getGradesList.clear();
                    gradesList.clear();
                    gradesList.add("Select");
                    try {
                        Type modelType = new TypeToken<List<DisciplineGradesModel>>(){}.getType();
                        getGradesList = gson.fromJson(responseXML, modelType);
                        for (int i=0; i<getGradesList.size();i++) {
                            gradesList.add(getGradesList.get(i).getGradeName());
                        }

                        // numeric grades use the marks layout, alphabetic grades the grades layout
                        if (!getGradesList.isEmpty() && getGradesList.get(0) != null
                                && getGradesList.get(0).getGradeName() !=null)
                        {
                            // A numeric first grade, such as "10", chooses the marks layout. A
                            // letter one, such as "A" or "B+", chooses the grades layout. If
                            // neither matches, or there are no grades, Pattern keeps its earlier
                            // value and no results are fetched.
                            if (getGradesList.get(0).getGradeName().matches(regexStr)){

                                // Pattern is set before the results request so the timer knows
                                // which save to run; a failed request later clears it again.
                                Pattern = 0;

                                // Results are requested by section id and term name, not by class
                                // id.
                                getDisciplineMarks(regUserId,selectedSectionId,selectedtermname,mac);

                            }
                            else if (getGradesList.get(0).getGradeName().matches(alphabet)){
                                Pattern = 1;

                                getDisciplineGrades(regUserId,selectedSectionId,selectedtermname,mac);


                            }
                        }
                    }
                    catch (JsonSyntaxException e)
                    {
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
     * Fetches marks for a section and term, then shows the marks layout, hides the grades layout
     * and gives the same list to the marks adapter and the old name adapter. A parse error, an
     * unsuccessful status and a network failure each go through hideResultsOnError.
     */
    private void getDisciplineMarks(String regUserId ,Integer itemSectionIdHelper,
                                    String selectedTerm_name,String mac) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> disciplineMarkCall = apiInterface.getDisciplineMarks(regUserId,itemSectionIdHelper,
                selectedTerm_name,mac);
        disciplineMarkCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                if (response.isSuccessful()){

                    String responseXML = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>",
                            "").replace("<string xmlns=\"http://tempuri.org/\">","").replace("</string>","");

                    Gson gson = new Gson();
                    try {
                        Type modelType = new TypeToken<List<DisciplineOldModel>>(){}.getType();
                        oldDisciplineMarksListDiscipline = gson.fromJson(responseXML, modelType);

                        studNameOld.setVisibility(View.VISIBLE);
                        nameRecyclerViewOld.setVisibility(View.VISIBLE);
                        linearSaveBtnOld.setVisibility(View.VISIBLE);
                        oldPattern.setVisibility(View.VISIBLE);

                        studNameNew.setVisibility(View.GONE);
                        nameRecyclerViewNew.setVisibility(View.GONE);
                        linearSaveBtnNew.setVisibility(View.GONE);
                        newPattern.setVisibility(View.GONE);

                        // The static adapter may be null after onDestroy. The name adapter is an
                        // instance field set in onCreate, so it is not checked.
                        if (mAdapterold != null)
                            mAdapterold.setDisciplineMarkOld(oldDisciplineMarksListDiscipline);
                        nameAdapterOld.setStudName(oldDisciplineMarksListDiscipline);
                    }
                    catch (JsonSyntaxException e)
                    {
                        e.printStackTrace();
                        hideResultsOnError();
                    }
                }
                else {
                    hideResultsOnError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                hideResultsOnError();
            }
        });
    }

    /**
     * Grades counterpart of getDisciplineMarks. It sends the same getDisciplineMarks request with
     * the same arguments and differs only in reading the reply as DisciplineNewModel rows and
     * showing the grades layout.
     */
    private void getDisciplineGrades(String regUserId, Integer itemSectionIdHelper, String selectedTerm_name,
                                     String mac) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> disciplineGradeCall = apiInterface.getDisciplineMarks(regUserId,itemSectionIdHelper,selectedTerm_name, mac);
        disciplineGradeCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                if (response.isSuccessful()){

                    String responseXML = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>",
                            "").replace("<string xmlns=\"http://tempuri.org/\">","").replace("</string>","");

                    Gson gson = new Gson();
                    // The clear happens before parsing. If parsing throws, the list is still this
                    // emptied one.
                    CompleteGradesList.clear();
                    try {
                        Type modelType = new TypeToken<List<DisciplineNewModel>>(){}.getType();
                        CompleteGradesList = gson.fromJson(responseXML, modelType);

                        studNameOld.setVisibility(View.GONE);
                        nameRecyclerViewOld.setVisibility(View.GONE);
                        linearSaveBtnOld.setVisibility(View.GONE);
                        oldPattern.setVisibility(View.GONE);

                        studNameNew.setVisibility(View.VISIBLE);
                        nameRecyclerViewNew.setVisibility(View.VISIBLE);
                        linearSaveBtnNew.setVisibility(View.VISIBLE);
                        newPattern.setVisibility(View.VISIBLE);

                        nameAdapterNew.setStudName(CompleteGradesList);
                        if (mAdapternew != null)
                            mAdapternew.setDisciplineMarkNew(CompleteGradesList);
                    }
                    catch (JsonSyntaxException e)
                    {

                        // Because the list was cleared above, this hands both grades adapters an
                        // empty list, which wipes rows from an earlier load before the panels are
                        // hidden.
                        e.printStackTrace();
                        nameAdapterNew.setStudName(CompleteGradesList);
                        if (mAdapternew != null)
                            mAdapternew.setDisciplineMarkNew(CompleteGradesList);
                        hideResultsOnError();
                    }

                }
                else {
                    hideResultsOnError();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                hideResultsOnError();
            }
        });
    }

    /**
     * Hides the name header, name list, save bar and scroll area of both layouts. Pattern is left
     * as it is, so the timer keeps saving the last recognised layout.
     */
    private void hideResults() {
        studNameOld.setVisibility(View.GONE);
        nameRecyclerViewOld.setVisibility(View.GONE);
        linearSaveBtnOld.setVisibility(View.GONE);
        oldPattern.setVisibility(View.GONE);
        studNameNew.setVisibility(View.GONE);
        nameRecyclerViewNew.setVisibility(View.GONE);
        linearSaveBtnNew.setVisibility(View.GONE);
        newPattern.setVisibility(View.GONE);
    }

    /**
     * Failure path of both results fetches. Clearing Pattern stops the timer's saves until a new
     * grade scale is recognised; then the panels are hidden and a short Toast is shown.
     */
    private void hideResultsOnError() {
        Pattern = null;
        hideResults();
        Toast.makeText(getApplicationContext(), "Could not load results, try again",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void saveDisciplineMarks() {

        mAdapterold.getCompleteDisciplineMarks();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> disciplineMarkCall = apiInterface.saveDiscipline(userId,schoolMasterId,schoolAcaId,selectedClassId,
                selectedSectionId,selectedtermname,DisciplineOldAdapter.completeDisciplineMark,macId);
        disciplineMarkCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call,@NonNull  Response<String> response) {

                if (response.isSuccessful()){
                    Toast.makeText(Discipline.this, "Marks saved successfully!", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(Discipline.this, "Marks not saved!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {

                Toast.makeText(Discipline.this, "Marks not saved!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void saveDisciplineGrades() {

        mAdapternew.getCompleteDisciplineGrades();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> disciplineGradeCall = apiInterface.saveDiscipline(userId,schoolMasterId,schoolAcaId,selectedClassId,
                selectedSectionId,selectedtermname,DisciplineNewAdapter.completeDisciplineGrade,macId);
        disciplineGradeCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                if (response.isSuccessful()){
                    Toast.makeText(Discipline.this, "Marks saved successfully!", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(Discipline.this, "Marks not saved!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {

                Toast.makeText(Discipline.this, "Marks not saved!", Toast.LENGTH_SHORT).show();

            }
        });
    }

    public void doTimerTask(){

        // Makes a new Timer on every call. A cancelled java.util.Timer cannot schedule tasks
        // again, so onRestart has to come through here.
        timer = new java.util.Timer();
        // The Handler is created on the main thread, from onCreate or onRestart. TimerTask runs on the Timer's
        // own background thread, so posting through this handler moves the save, its adapter reads
        // and its Toasts back onto the UI thread.
        final Handler handler = new Handler();
        // The first run comes 300000 ms (five minutes) after scheduling, not at once. With
        // fixed-rate scheduling, runs held up by a busy timer thread are fired in quick succession
        // to catch up.
        java.util.TimerTask timerTask = new java.util.TimerTask() {
            @Override
            public  void run() {

                handler.post(() -> {

                    // Pattern is read on every tick, so the timer saves whichever layout Pattern
                    // names at that moment; when Pattern is null nothing is sent.
                    if (Pattern != null && Pattern == 1){

                        saveDisciplineGrades();
                    }
                    else if (Pattern != null && Pattern == 0){

                        saveDisciplineMarks();
                    }
                });
            }
        };
        //auto-save every five minutes
        timer.scheduleAtFixedRate(timerTask, 300000L, 300000L);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The timer exists only when classTeacherValue is non-zero. Checking the value here avoids
        // touching it when it was never created. After it is cancelled, onRestart starts a new
        // timer.
        if (classTeacherValue != 0){
            // purge removes the cancelled task from the timer's queue.
            timer.cancel();
            timer.purge();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (classTeacherValue != 0){
            // Pairs with onStop: each stop cancels the timer and each restart builds a new one, so
            // only one timer is active at a time.
            doTimerTask();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The getAdapter check keeps this instance from clearing an adapter that a newer
        // Discipline instance has since placed in the static field.
        if (mAdapterold != null && mRecyclerOld.getAdapter() == mAdapterold) {
            mAdapterold = null;
        }
        if (mAdapternew != null && mRecyclerNew.getAdapter() == mAdapternew) {
            mAdapternew = null;
        }
    }
}
