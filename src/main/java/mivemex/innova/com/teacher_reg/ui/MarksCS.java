package mivemex.innova.com.teacher_reg.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import mivemex.innova.com.teacher_reg.adapter.MarksCsAdapter;
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.adapter.StudentNameMarksCSAdapter;
import mivemex.innova.com.teacher_reg.interfaces.MarkCSInterface;
import mivemex.innova.com.teacher_reg.model.DisciplineTermsModel;
import mivemex.innova.com.teacher_reg.model.MarksCSGradesModel;
import mivemex.innova.com.teacher_reg.model.MarksCSModel;
import mivemex.innova.com.teacher_reg.model.MarksCSSubjectsModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarksCS extends AppCompatActivity implements MarkCSInterface
{
    private ProgressBar progress_marks;
    private RecyclerView mRecycler;
    public static MarksCsAdapter mAdapter;
    private RecyclerView nameRecyclerView;
    private StudentNameMarksCSAdapter nameAdapter;
    private TextView studName;
    private HorizontalScrollView horizontalScroll;
    private LinearLayout linearSaveBtn, noDataLinear, spinnerLinear;
    private Spinner subjectSpinner, termSpinner;
    private List<String> subjectNamesList = new ArrayList<>();
    private List<MarksCSSubjectsModel> completeSubjectsList = new ArrayList<>();
    private List<String> classNamesList = new ArrayList<>();
    private String userId, selectedSubjectId, selectedClassName, macId;
    private List<String> termNamesList = new ArrayList<>();
    private List<DisciplineTermsModel> termList = new ArrayList<>();
    public static String selectedtermname;
    private List<MarksCSGradesModel> getGradesList = new ArrayList<>();
    public static List<String> gradesListMarksCs = new ArrayList<>();
    private List<MarksCSModel> CompleteGradesList = new ArrayList<>();
    private Integer selectedSectionId, selectedClassId;
    private List<String> classNameIdList = new ArrayList<>(), sectionIdList = new ArrayList<>(),
                         classIdList = new ArrayList<>(), sectionClassIdList = new ArrayList<>(),
                         helperList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marks_cs);

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbarTitle.setText(R.string.grade_cs);
        setSupportActionBar(toolbar);
        progress_marks = findViewById(R.id.progressbar_marks_cs);
        studName = findViewById(R.id.studname_txtview_markscs);
        RelativeLayout fullRelativeLayout = findViewById(R.id.full_relativelayout_marks_cs);
        horizontalScroll = findViewById(R.id.horizontalscroll_marks);
        linearSaveBtn = findViewById(R.id.linear_marks_cs_savebtn);
        Spinner classNameSpinner = findViewById(R.id.classname_spinner_marks_cs);
        termSpinner = findViewById(R.id.termname_spinner_marks_cs);
        subjectSpinner = findViewById(R.id.subjectname_spinner_marks_cs);
        Button saveBtn = findViewById(R.id.savebtn_marks_cs);
        noDataLinear = findViewById(R.id.linear_no_data_marks_cs);
        spinnerLinear = findViewById(R.id.linearlayout_spinners_marks_cs);


        /*****************    RECYCLER VIEW  **************************/
        mRecycler = findViewById(R.id.marks_cs_list);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MarksCsAdapter(MarksCS.this);
        mRecycler.setAdapter(mAdapter);

        nameRecyclerView = findViewById(R.id.studnames_list_marks_cs);
        nameRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        nameAdapter = new StudentNameMarksCSAdapter(this, MarksCS.this);
        nameRecyclerView.setAdapter(nameAdapter);

         final RecyclerView.OnScrollListener[] scrollListener = new RecyclerView.OnScrollListener[2];
         scrollListener[0] = new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mRecycler.removeOnScrollListener(scrollListener[1]);
                mRecycler.scrollBy(dx, dy);
                mRecycler.addOnScrollListener(scrollListener[1]);

            }
        };

         scrollListener[1] = new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                nameRecyclerView.removeOnScrollListener(scrollListener[0]);
                nameRecyclerView.scrollBy(dx, dy);
                nameRecyclerView.addOnScrollListener(scrollListener[0]);
            }
        };

        // Adding scroll listener to recycler views so that they both scroll together
        nameRecyclerView.addOnScrollListener(scrollListener[0]);
        mRecycler.addOnScrollListener(scrollListener[1]);

        /***********************************************************/

        /**
         * SETTING UP THE NAVIGATION DRAWER DYNAMICALLY
         */
        final DrawerLayout drawerLayout = findViewById(R.id.marks_cs_drawerlayout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null)
                    imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);

            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        final SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Myprefteacher", MODE_PRIVATE);
        userId = sharedPreferences.getString("UserID",null);
        macId = sharedPreferences.getString("MACid", null);
        final String userImage = sharedPreferences.getString("Photo",null);
        String teacherName = sharedPreferences.getString("TeacherName",null);
        String schoolFullName = sharedPreferences.getString("SchoolFullName",null);
        String schoolLogoUrl = sharedPreferences.getString("SchoolLogoUrl",null);
        Integer classTeacher = sharedPreferences.getInt("ClassTeacher",0);
        String className = sharedPreferences.getString("ClassName",null);

        ImageView userImg = findViewById(R.id.user_img_custom_nav);
        TextView userName = findViewById(R.id.user_name_custom_nav);
        TextView schName = findViewById(R.id.school_name_custom_nav);
        ImageView schoolLogo = findViewById(R.id.schoollogo);
        userName.setText(teacherName);
        schName.setText(schoolFullName);

        /**
         * Glide to load SchoolLogo
         */
        Glide.with(MarksCS.this)
                .load(schoolLogoUrl)
                .apply(new RequestOptions().circleCrop())
                .into(schoolLogo);

        /**
         * Glide to load User Image using circleCropTransform()
         */
        if(userImage == null || userImage.equals(""))
        {
            Glide.with(MarksCS.this)
                    .load(R.drawable.ic_default_profile_pic)
                    .apply(RequestOptions.circleCropTransform())
                    .into(userImg);
        }
        else
        {
            Glide.with(MarksCS.this)
                    .load(userImage)
                    .apply(RequestOptions.circleCropTransform())
                    .into(userImg);
        }

        /**
         * Going to User Profile screen
         */
        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drawerLayout.isDrawerOpen(Gravity.START))
                    drawerLayout.closeDrawer(Gravity.START);

                Intent intent = new Intent(MarksCS.this, TeacherProfile.class);
                startActivity(intent);
            }
        });

        /**
         * Adding navigation items to the navigation drawer
         */
        RecyclerView listview = findViewById(R.id.list_custom_navigation_drawer);
        listview.setLayoutManager(new LinearLayoutManager(this));

        /**
         * Scrolling the navigation drawer to the selected item passed in the intent
         */
        int selectedPosition = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 13);
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this, drawerLayout, getString(R.string.grade_cs));
        listview.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        listview.scrollToPosition(selectedPosition);

        if(classTeacher.equals(0))
        {
            fullRelativeLayout.setVisibility(View.GONE);
            noDataLinear.setVisibility(View.VISIBLE);
        }
        else
        {
            // Response after splitting comes as an array alternating class names
            // and "sectionId/classId" pairs next to the names
            classNameIdList.clear();

            // Filling data into a list from array
            if (className != null) {
                classNameIdList = Arrays.asList(className.split("\\$"));
            }

            // Adding the class names to classNamesLists
            classNamesList.clear();
            classNamesList.add("Select Class");
            for(int k = 0; k< classNameIdList.size(); k++)
            {
                if(k % 2 == 0)
                {
                    classNamesList.add(classNameIdList.get(k));
                }
            }

            // Collecting the combined section/class id entries
            sectionIdList.clear();
            for(int k = 1; k <= classNameIdList.size(); k++)
            {
                if(k % 2 != 0)
                {
                    sectionIdList.add(classNameIdList.get(k));

                }
            }

            helperList.clear();
            sectionClassIdList.clear();
            for (String myString: sectionIdList) {
                helperList = Arrays.asList(myString.split("/"));
                sectionClassIdList.addAll(helperList);
            }

            // Adding the section ids to their list
            sectionIdList.clear();
            for(int k = 0; k< classNameIdList.size();k++)
            {
                if(k % 2 == 0)
                {
                    sectionIdList.add(sectionClassIdList.get(k));

                }
            }

            // Adding the class ids to their list
            classIdList.clear();
            for(int k = 1; k <= classNameIdList.size(); k++)
            {
                if(k % 2 != 0)
                {
                    classIdList.add(sectionClassIdList.get(k));

                }
            }

            // Feeding data to the class spinner and setting its adapter
            ArrayAdapter<String> classNamesAdapter = new ArrayAdapter<String>(getApplicationContext(),
                    R.layout.spinnerheader_marks, classNamesList);
            classNamesAdapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
            classNameSpinner.setAdapter(classNamesAdapter);

            if(!isConnectingToInternet())
            {
                Toast.makeText(getApplicationContext(), "Check your internet connection and try again",
                        Toast.LENGTH_LONG).show();
            }

            classNameSpinner.setOnItemSelectedListener(getClassNames);
            termSpinner.setOnItemSelectedListener(getTermsNames);
            subjectSpinner.setOnItemSelectedListener(getSubNames);

            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveNSGrade();
                }
            });
        }

    }

    /**
     * METHOD TO CHECK THE INTERNET CONNECTIVITY
     */
    private boolean isConnectingToInternet()
    {
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        return null != activeNetwork &&
                activeNetwork.isConnected();
    }

    private AdapterView.OnItemSelectedListener getClassNames = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedClassName = classNamesList.get(position);
            if (!selectedClassName.equals("Select Class")) {
                selectedSectionId = Integer.parseInt(sectionIdList.get(position - 1));
                selectedClassId = Integer.parseInt(classIdList.get(position -1));

                getTerms(userId, selectedClassId, macId);

            }
            else
            {
                studName.setVisibility(View.GONE);
                nameRecyclerView.setVisibility(View.GONE);
                linearSaveBtn.setVisibility(View.GONE);
                horizontalScroll.setVisibility(View.GONE);
            }



        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private void getTerms(String userId, Integer ClassId, String macId)
    {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getTermsDiscipline(userId, ClassId, macId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                if(response.isSuccessful())
                {
                    String resp = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","");
                    resp = resp.replace("<string xmlns=\"http://tempuri.org/\">","");
                    resp = resp.replace("</string>","");

                    if(resp.contains("\r\nNO DATA"))
                    {
                        spinnerLinear.setVisibility(View.GONE);
                        noDataLinear.setVisibility(View.VISIBLE);
                        progress_marks.setVisibility(View.GONE);
                    }
                    else
                    {
                        Gson gson = new Gson();
                        termList.clear();
                        termNamesList.clear();
                        termNamesList.add("Select Term");

                        try
                        {

                            termList = gson.fromJson(resp,new TypeToken<List<DisciplineTermsModel>>(){}.getType());
                            for(int k = 0; k < termList.size(); k++)
                            {

                                termNamesList.add(termList.get(k).getEvaluationPeriod());

                            }


                            ArrayAdapter<String> subAdapter = new ArrayAdapter<>(getApplicationContext(),
                                    R.layout.spinnerheader_marks, termNamesList);
                            subAdapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
                            termSpinner.setAdapter(subAdapter);
                        }
                        catch (JsonSyntaxException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(MarksCS.this, "Could not load terms, please try again",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(MarksCS.this, "Could not load terms, please try again",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getGrades(String userId, Integer ClassId, String macId)
    {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getGradsMarksCS(userId, ClassId, macId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful())
                {
                   String resp = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","");
                    resp = resp.replace("<string xmlns=\"http://tempuri.org/\">","");
                    resp = resp.replace("</string>","");


                    Gson gson = new Gson();
                    getGradesList.clear();
                    gradesListMarksCs.clear();
                    gradesListMarksCs.add("Select");

                    try
                    {
                        getGradesList = gson.fromJson(resp,new TypeToken<List<MarksCSGradesModel>>(){}.getType());
                        for(int k = 0; k < getGradesList.size(); k++)
                        {
                            gradesListMarksCs.add(getGradesList.get(k).getGradeName());
                        }

                        gradesListMarksCs.add("AB");

                        getGradesAndSubjects(userId, selectedSectionId, selectedtermname, selectedSubjectId, macId);
                    }
                    catch (JsonSyntaxException e)
                    {
                        progress_marks.setVisibility(View.GONE);
                    }


                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progress_marks.setVisibility(View.GONE);

            }
        });
    }

    private AdapterView.OnItemSelectedListener getTermsNames = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedtermname = termNamesList.get(position);

            if (!selectedtermname.equals("Select Term")) {
                getSubjectsMarksCs(userId, selectedClassId, macId);
            }
            else
            {
                studName.setVisibility(View.GONE);
                nameRecyclerView.setVisibility(View.GONE);
                linearSaveBtn.setVisibility(View.GONE);
                horizontalScroll.setVisibility(View.GONE);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private void getSubjectsMarksCs(String userId, Integer classId, String macId)
    {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getSubjectsMarksCs(userId, classId, macId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                if(response.isSuccessful())
                {
                    String sub = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","");
                    sub = sub.replace("<string xmlns=\"http://tempuri.org/\">","");
                    sub = sub.replace("</string>","");

                    Gson gson = new Gson();
                    completeSubjectsList.clear();
                    subjectNamesList.clear();
                    subjectNamesList.add("Select Subject");
                    try
                    {
                        completeSubjectsList = gson.fromJson(sub,new TypeToken<List<MarksCSSubjectsModel>>(){}.getType());
                        for(int k = 0; k < completeSubjectsList.size(); k++)
                        {
                            subjectNamesList.add(completeSubjectsList.get(k).getSubjectName());
                        }


                        ArrayAdapter<String> subAdapter = new ArrayAdapter<>(getApplicationContext(),
                                R.layout.spinnerheader_marks, subjectNamesList);
                        subAdapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
                        subjectSpinner.setAdapter(subAdapter);
                    }
                    catch (JsonSyntaxException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(MarksCS.this, "Could not load subjects, please try again",
                                Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(MarksCS.this, "Could not load subjects, please try again",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private AdapterView.OnItemSelectedListener getSubNames = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (!parent.getItemAtPosition(position).toString().equals("Select Subject")
                    && !selectedClassName.equals("Select Class")
                    && !selectedtermname.equals("Select Term"))
            {
                // Assigning 1 position lesser to match with the values in the subjectId list
                selectedSubjectId = completeSubjectsList.get(position - 1).getSubjectId();
                progress_marks.setVisibility(View.VISIBLE);
                getGrades(userId, selectedClassId, macId);
            }
            else
            {
                studName.setVisibility(View.GONE);
                nameRecyclerView.setVisibility(View.GONE);
                linearSaveBtn.setVisibility(View.GONE);
                horizontalScroll.setVisibility(View.GONE);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private void getGradesAndSubjects(String userId, Integer sectionId, String term, String subjectId, String macId)
    {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getGradeandremarkMarkcs(userId, sectionId, term, subjectId, macId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                if(response.isSuccessful())
                {
                    String sub = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","");
                    sub = sub.replace("<string xmlns=\"http://tempuri.org/\">","");
                    sub = sub.replace("</string>","");


                    Gson gson = new Gson();
                    CompleteGradesList.clear();
                    try
                    {
                        progress_marks.setVisibility(View.GONE);
                        CompleteGradesList = gson.fromJson(sub,new TypeToken<List<MarksCSModel>>(){}.getType());

                        nameAdapter.setGradesandRemarks(CompleteGradesList);
                        if (mAdapter != null)
                            mAdapter.getGradeandSubjects(CompleteGradesList);

                        studName.setVisibility(View.VISIBLE);
                        horizontalScroll.setVisibility(View.VISIBLE);
                        nameRecyclerView.setVisibility(View.VISIBLE);
                        linearSaveBtn.setVisibility(View.VISIBLE);


                    }
                    catch (JsonSyntaxException e)
                    {
                        progress_marks.setVisibility(View.GONE);
                    }


                }
                else
                {
                    progress_marks.setVisibility(View.GONE);
                    Toast.makeText(MarksCS.this, "Could not load grades, please try again",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t)
            {
                progress_marks.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public void saveNSGrade()
    {
        mAdapter.getCompleteCSMarkList();

        if (CompleteGradesList.isEmpty()) {
            Toast.makeText(MarksCS.this, "Marks not Saved!", Toast.LENGTH_SHORT).show();
            return;
        }
        int batchId = CompleteGradesList.get(0).getID();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.saveNSGrades(userId, selectedClassId, selectedSectionId,
                selectedtermname, selectedSubjectId, batchId
                , MarksCsAdapter.completeGradeandRemark, macId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful())
                {
                    String marks = response.body().replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","");
                    marks = marks.replace("<string xmlns=\"http://tempuri.org/\">","");
                    marks = marks.replace("</string>","");


                    Gson gson = new Gson();
                    CompleteGradesList.clear();
                    try
                    {
                        CompleteGradesList = gson.fromJson(marks,new TypeToken<List<MarksCSModel>>(){}.getType());

                        nameAdapter.setGradesandRemarks(CompleteGradesList);
                        if (mAdapter != null)
                            mAdapter.getGradeandSubjects(CompleteGradesList);
                        Toast.makeText(MarksCS.this, "Marks Saved successfully!", Toast.LENGTH_SHORT).show();
                    }
                    catch (JsonSyntaxException e)
                    {
                        Toast.makeText(MarksCS.this, "Marks not Saved!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t)
            {
                Toast.makeText(MarksCS.this, "Marks not Saved!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null && mRecycler.getAdapter() == mAdapter) {
            mAdapter = null;
        }
    }

}
