/*
 * Shows a class teacher's remarks screen: class and term spinners, then a list of students beside
 * a list of editable remarks, plus a save action. The class, section and class ids come from a
 * `$`- and `/`-delimited string in shared preferences. Choosing a class fetches its terms, and
 * choosing a term fetches the remarks. Both fetches are Retrofit calls whose XML-wrapped bodies
 * are stripped down to JSON and parsed with Gson. Saving sends the remarks held in the static
 * `TeacherRemarksAdapter.completeRemarks` together with the selected ids, the term and a promotion
 * flag. The flag is "Yes" only when the selected term is the last one in the term list.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import mivemex.innova.com.teacher_reg.adapter.NavigationItemsAdapter;
import mivemex.innova.com.teacher_reg.adapter.StudentNameRemarks;
import mivemex.innova.com.teacher_reg.adapter.TeacherRemarksAdapter;
import mivemex.innova.com.teacher_reg.interfaces.RemarksInterface;
import mivemex.innova.com.teacher_reg.model.DisciplineTermsModel;
import mivemex.innova.com.teacher_reg.model.TeacherRemarksModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that implements `RemarksInterface`, whose `saveTeacherRemarks` is both the save
 * button's action and the interface callback.
 */
public class TeacherRemarks extends AppCompatActivity implements RemarksInterface {

    private Spinner termSpinner;
    private RecyclerView mRecyclerView;
    /**
     * Static so other classes can reach the current remarks adapter; each `onCreate` replaces it
     * with the newest instance.
     */
    public static TeacherRemarksAdapter mAdapter;
    private RecyclerView nameRecyclerView;
    private StudentNameRemarks nameAdapter;
    private TextView studNameTxtView;
    private TextView remarkTxtView;
    private RelativeLayout fullRelativeRemarks;
    private LinearLayout linearSaveBtn;
    private HorizontalScrollView initialHorizontal;
    private LinearLayout noDataLinear;
    private TextView promotionStatus;

    public String userId,macId;
    /**
     * Set together when a class is picked, from the same index into `sectionIdList` and
     * `classIdList`. The class id drives the term fetch, the section id drives the remarks fetch,
     * and both are sent on save.
     */
    private Integer selectedClassId, selectedSectionId;
    /**
     * Static; set by the term spinner and read by `saveTeacherRemarks` to choose the promotion
     * flag.
     */
    public static String selectedtermname;

    private List<String> classNamesList = new ArrayList<>();
    private List<DisciplineTermsModel> termList = new ArrayList<>();
    public String selectedClassName;

    /**
     * Tokens of the preference string split on `$`: even indices are class names, odd indices are
     * "section/class" pairs.
     */
    private List<String> classNameIdList = new ArrayList<>();
    private List<String> sectionIdList = new ArrayList<>();
    private List<String> classIdList = new ArrayList<>();
    /**
     * Flat list of the pair halves after splitting on `/`, alternating section id, class id.
     */
    private List<String> sectionClassIdList = new ArrayList<>();

    private List<TeacherRemarksModel> remarksList = new ArrayList<>();
    private List<String> helperList=new ArrayList<>();
    /**
     * Static; index 0 is always the "Select Term" placeholder, followed by the fetched evaluation
     * periods in server order. Its last entry is treated as the promotion term.
     */
    public static List<String> termNamesList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_remarks);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView headingTextView = findViewById(R.id.toolbar_title);
        headingTextView.setText(R.string.remarks);
        setSupportActionBar(toolbar);

        Spinner classNameSpinner = findViewById(R.id.classname_spinner_teacher_remarks);
        termSpinner = findViewById(R.id.termname_spinner_teacher_remarks);
        Button saveBtn = findViewById(R.id.save_btn_teacher_remarks);
        studNameTxtView = findViewById(R.id.studname_teacher_remarks);
        remarkTxtView = findViewById(R.id.remarks_teacher_remarks);
        fullRelativeRemarks = findViewById(R.id.full_relativelayout_teacher_remarks);
        initialHorizontal = findViewById(R.id.initial_horizontalview_teacher_remarks);
        linearSaveBtn = findViewById(R.id.linear_teacher_remarks_save_btn);
        noDataLinear=findViewById(R.id.linear_no_data_teacher_remarks);
        promotionStatus=findViewById(R.id.promotionStatus_teacher_remarks);

        mRecyclerView = findViewById(R.id.list_teacher_remarks);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new TeacherRemarksAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        nameRecyclerView = findViewById(R.id.studnames_list_remarks);
        LinearLayoutManager nameLayoutManager = new LinearLayoutManager(this);
        nameRecyclerView.setLayoutManager(nameLayoutManager);
        nameAdapter = new StudentNameRemarks(this,this);
        nameRecyclerView.setAdapter(nameAdapter);

        // A two-slot array lets each listener refer to the other, even though both are created as
        // local finals.
        final RecyclerView.OnScrollListener[] scrollListener = new RecyclerView.OnScrollListener[2];
        scrollListener[0] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The other list's listener is removed before `scrollBy` and added back
                // afterwards. Without this, the mirrored scroll would fire that listener, which
                // would scroll this list again in an endless loop.
                mRecyclerView.removeOnScrollListener(scrollListener[1]);
                mRecyclerView.scrollBy(dx, dy);
                mRecyclerView.addOnScrollListener(scrollListener[1]);
            }

        };

        scrollListener[1] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                nameRecyclerView.removeOnScrollListener(scrollListener[0]);
                nameRecyclerView.scrollBy(dx, dy);
                nameRecyclerView.addOnScrollListener(scrollListener[0]);
            }
        };
        nameRecyclerView.addOnScrollListener(scrollListener[0]);
        mRecyclerView.addOnScrollListener(scrollListener[1]);

        /*---------------------- Action Bar Drawer Toggle Animation -----------------------------*/
        DrawerLayout drawerLayout = findViewById(R.id.teacher_remarks_drawerlayout);
        // Drawer toggle that also hides the soft keyboard when the drawer opens, so a remark being
        // typed does not cover the menu.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout
                , toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
                }
            }
        };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        /*------------------------- Action Bar Drawer Toggle Animation Ends Here --------------------------*/

        SharedPreferences sharedPreferences =
                getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
        // User id and MAC id are kept in fields because every API call below sends them.
        userId=sharedPreferences.getString("UserID", null);
        macId=sharedPreferences.getString("MACid",null);
        String userImgUrl = sharedPreferences.getString("Photo", null);
        String userName = sharedPreferences.getString("TeacherName", null);
        String schoolName = sharedPreferences.getString("SchoolFullName",null);
        String schoolLogoUrl = sharedPreferences.getString("SchoolLogoUrl",null);
        // A stored value of 0 means the teacher has no class, and the screen then shows only the
        // no-data panel.
        Integer classTeacher=sharedPreferences.getInt("ClassTeacher",0);
        String classname=sharedPreferences.getString("ClassName",null);

        ImageView userImgView = findViewById(R.id.user_img_custom_nav);
        TextView userNameTxtView = findViewById(R.id.user_name_custom_nav);
        TextView schoolNameTxtView=findViewById(R.id.school_name_custom_nav);
        ImageView schoolLogoView=findViewById(R.id.schoollogo);

        userNameTxtView.setText(userName);
        schoolNameTxtView.setText(schoolName);
        Glide.with(this).load(schoolLogoUrl).apply(RequestOptions.circleCropTransform()).into(schoolLogoView);
        // Falls back to the bundled default picture when no photo URL is stored or it is empty.
        if (userImgUrl != null && !userImgUrl.equals("")) {
            Glide.with(this).load(userImgUrl).apply(RequestOptions.circleCropTransform()).into(userImgView);
        } else {
            Glide.with(this).load(R.drawable.ic_default_profile_pic).apply(RequestOptions.circleCropTransform()).into(userImgView);
        }

        /*-------------------- User Profile Activity Redirection Starts Here ---------------------------*/

        userImgView.setOnClickListener(view -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            Intent intent = new Intent(getApplicationContext(), TeacherProfile.class);
            startActivity(intent);
        });

        /*-------------------- User Profile Activity Redirection Ends Here ---------------------------*/


        RecyclerView navigationItemsList = findViewById(R.id.list_custom_navigation_drawer);
        LinearLayoutManager navigationItemLayoutManager = new LinearLayoutManager(this);
        navigationItemsList.setLayoutManager(navigationItemLayoutManager);
        Intent intent = getIntent();
        // Used only to scroll the navigation list so the current item is visible; 19 is the
        // default when the launching intent gives none.
        int position = intent.getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 19);
        NavigationItemsAdapter navigationItemsAdapter = new NavigationItemsAdapter(this,
                drawerLayout, getString(R.string.remarks));
        navigationItemsList.setAdapter(navigationItemsAdapter);
        navigationItemsAdapter.setNavigationItems();
        navigationItemsList.scrollToPosition(position);

        // Offline only triggers a warning toast; setup continues and later calls simply get no
        // reply.
        boolean connectingStatus = isConnectingToInternet();
        if (!connectingStatus)
            Toast.makeText(getApplicationContext(), "Check your internet connection and try again"
                    , Toast.LENGTH_LONG).show();

        if(classTeacher.equals(0)){
            fullRelativeRemarks.setVisibility(View.GONE);
            noDataLinear.setVisibility(View.VISIBLE);
        }else {
            classNameIdList.clear();
            if(classname!=null)
                classNameIdList = Arrays.asList(classname.split("\\$"));
            classNamesList.clear();
            classNamesList.add("Select Class");
            for (int i=0;i<classNameIdList.size();i++){
                if(i % 2 == 0)
                    classNamesList.add(classNameIdList.get(i));
            }

            sectionIdList.clear();
            for (int i=1;i<=classNameIdList.size();i++){
                if((i % 2 != 0))
                    sectionIdList.add(classNameIdList.get(i));
            }

            helperList.clear();
            sectionClassIdList.clear();

            // Each "section/class" token adds two entries to `sectionClassIdList`, so even
            // positions hold section ids and odd positions hold class ids.
            for(String str:sectionIdList){
                helperList=Arrays.asList(str.split("/"));
                sectionClassIdList.addAll(helperList);
            }

            // `sectionIdList` is reused: it held the raw pair tokens and is now refilled with just
            // the section ids.
            sectionIdList.clear();
            for(int i=0;i<sectionClassIdList.size();i++){
                if(i % 2 == 0)
                    sectionIdList.add(sectionClassIdList.get(i));
            }

            classIdList.clear();
            for(int i=1;i<=sectionClassIdList.size();i++){
                if(i % 2 != 0)
                    classIdList.add(sectionClassIdList.get(i));
            }

            // The "Select Class" placeholder sits at position 0, so spinner position p maps to
            // index p-1 in the id lists.
            ArrayAdapter<String> classAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinnerheader_marks, classNamesList);
            classAdapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
            classNameSpinner.setAdapter(classAdapter);
            classNameSpinner.setOnItemSelectedListener(getClassNames);


            termSpinner.setOnItemSelectedListener(getTermsNames);

            saveBtn.setOnClickListener(view-> saveTeacherRemarks());
        }
    }

    /**
     * On a real class, looks up its section and class ids and loads its terms. On the placeholder,
     * hides the student list, remarks and save button.
     */
    private AdapterView.OnItemSelectedListener getClassNames = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedClassName = classNamesList.get(position);

            if (!selectedClassName.equals("Select Class")) {
                // The position is shifted by one for the placeholder. For example, picking "B"
                // (position 2) in the example above gives section 2 and class 20.
                selectedSectionId=Integer.parseInt(sectionIdList.get(position-1));
                selectedClassId=Integer.parseInt(classIdList.get(position-1));
                getTerms(userId,selectedClassId,macId);
            } else {
                studNameTxtView.setVisibility(View.GONE);
                nameRecyclerView.setVisibility(View.GONE);
                initialHorizontal.setVisibility(View.GONE);
                linearSaveBtn.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Reports whether an active network is connected; it returns false when the connectivity
     * service or the active network info is unavailable.
     */
    private boolean isConnectingToInternet(){
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Fetches the terms for the chosen class and rebuilds the term spinner. An unsuccessful
     * response or a call failure leaves the screen unchanged.
     */
    private void getTerms(String userID,Integer classID,String macId){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getTermsDiscipline(userID,classID,macId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    String termsData = response.body();
                    // The body arrives as JSON wrapped in an XML string element; these three
                    // replacements remove the declaration and the wrapper so Gson sees bare JSON.
                    termsData = termsData.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                    termsData = termsData.replace("<string xmlns=\"http://tempuri.org/\">", "");
                    termsData = termsData.replace("</string>", "");
                    // The server signals an empty result with this text marker instead of JSON,
                    // and the whole remarks area is then hidden.
                    if(termsData.contains("\r\nNO DATA")){
                        fullRelativeRemarks.setVisibility(View.GONE);
                        noDataLinear.setVisibility(View.VISIBLE);
                    }else {
                        // Both lists are cleared before parsing so terms from a previously
                        // selected class do not remain.
                        termList.clear();
                        termNamesList.clear();
                        termNamesList.add("Select Term");
                        try {
                            // If the JSON is malformed, the exception is only printed, and the
                            // spinner adapter below is not replaced.
                            termList = gson.fromJson(termsData, new TypeToken<List<DisciplineTermsModel>>() {
                            }.getType());

                            for (int i = 0; i < termList.size(); i++) {
                                termNamesList.add(termList.get(i).getEvaluationPeriod());
                            }

                            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinnerheader_marks, termNamesList);
                            spinnerAdapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
                            // A new adapter starts the spinner on the "Select Term" placeholder,
                            // so the remarks area stays hidden until a term is chosen.
                            termSpinner.setAdapter(spinnerAdapter);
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
     * Records the chosen term, toggles the promotion status view, and loads remarks only when both
     * a real term and a real class are selected.
     */
    private AdapterView.OnItemSelectedListener getTermsNames = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedtermname = termNamesList.get(position);

            // Compares by name with the last entry. With terms ["Select Term","T1","T2"], only
            // "T2" shows the status view. When no terms were parsed, the placeholder is itself the
            // last entry, so the view also shows for it.
            if(selectedtermname.equals(termNamesList.get(termNamesList.size()-1))){
                promotionStatus.setVisibility(View.VISIBLE);
            } else {
                promotionStatus.setVisibility(View.GONE);
            }

            if (!selectedtermname.equals("Select Term") && !selectedClassName.equals("Select Class")) {
                getRemarks(userId,selectedSectionId,selectedtermname,macId);
            } else {
                studNameTxtView.setVisibility(View.GONE);
                nameRecyclerView.setVisibility(View.GONE);
                initialHorizontal.setVisibility(View.GONE);
                linearSaveBtn.setVisibility(View.GONE);
            }
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Fetches the remarks for a section and term name, then feeds the same parsed list to both the
     * name adapter and the remarks adapter.
     */
    private void getRemarks(String userID,Integer sectionID,String termname,String macId){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getTeacherRemarks(userID,sectionID,termname,macId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()){
                    String remarksData = response.body();
                    remarksData = remarksData.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                    remarksData = remarksData.replace("<string xmlns=\"http://tempuri.org/\">", "");
                    remarksData = remarksData.replace("</string>", "");

                    Gson gson=new Gson();
                    remarksList.clear();
                    try{
                        // The views are shown before parsing, so they stay visible even if the
                        // JSON turns out to be malformed.
                        studNameTxtView.setVisibility(View.VISIBLE);
                        nameRecyclerView.setVisibility(View.VISIBLE);
                        initialHorizontal.setVisibility(View.VISIBLE);
                        linearSaveBtn.setVisibility(View.VISIBLE);

                        // Both adapters receive the same list, so row i of the name list and row i
                        // of the remarks list describe the same student; the linked scrolling
                        // depends on this.
                        remarksList=gson.fromJson(remarksData,new TypeToken<List<TeacherRemarksModel>>(){}.getType());
                        nameAdapter.setStudName(remarksList);
                        if (mAdapter != null)
                            mAdapter.setRemarks(remarksList);
                    }catch (JsonSyntaxException e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null && mRecyclerView.getAdapter() == mAdapter) {
            mAdapter = null;
        }
    }

    @Override
    public void saveTeacherRemarks() {
        mAdapter.getRemarksList();
        String promotionFlag="No";
        // Uses the same last-term rule as the term spinner, so the flag matches whether the
        // promotion status view was showing.
        if(selectedtermname.equals(termNamesList.get(termNamesList.size()-1))){
            promotionFlag = "Yes";
        }
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Sends the ids from the last class selection and the term name from the last term
        // selection, not values read from the spinners at this moment.
        Call<String> call=apiInterface.saveTeacherRemarks(userId,selectedClassId,selectedSectionId
                ,selectedtermname,promotionFlag,TeacherRemarksAdapter.completeRemarks,macId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Success is judged only by the HTTP status; the response body is not inspected.
                if (response.isSuccessful()){
                    Toast.makeText(getApplicationContext(),"Remarks saved!",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(),"Remarks not saved!",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network or conversion failures give the same message as an unsuccessful HTTP
                // status.
                Toast.makeText(getApplicationContext(),"Remarks not saved!",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
