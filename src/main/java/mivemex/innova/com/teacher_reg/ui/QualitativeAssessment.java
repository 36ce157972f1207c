/*
 * Runs a screen where a class teacher uses three chained spinners (class, term, student) to load a
 * student's qualitative assessment comments into a list, edit them and send them back. onCreate
 * reads the stored teacher profile and builds the navigation drawer. It also splits the stored
 * class string into display names, section IDs and class IDs that share one index per class.
 * Picking a class calls getTerms, picking a term calls getStudentsList, and picking a student
 * calls getQualitativeAssessmentDetails; each step refills the next spinner or the list from a
 * string response parsed with Gson. The listeners record selectedSectionID, selectedTermName and
 * selectedStudID, which the save button later passes to saveQualitativeAssessmentDetails.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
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
import mivemex.innova.com.teacher_reg.adapter.QualitativeAssessmentAdapter;
import mivemex.innova.com.teacher_reg.model.DisciplineTermsModel;
import mivemex.innova.com.teacher_reg.model.QualitativeAssessmentModel;
import mivemex.innova.com.teacher_reg.model.TeacherRemarksModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.utils.FullSizePopupSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every spinner here holds a placeholder at position 0, so a spinner position p maps to index p -
 * 1 in classIdList, sectionIdList and studDetailsList.
 */
public class QualitativeAssessment extends AppCompatActivity {

    private RecyclerView qualitativeRecycler;
    private FullSizePopupSpinner termNameSpinner, studentNameSpinner;
    private RelativeLayout rootRelativeLayout;
    private Button saveBtn;

    private QualitativeAssessmentAdapter assessmentAdapter;
    /**
     * Rows parsed by getQualitativeAssessmentDetails; the whole list is replaced on each
     * successful load and handed to the adapter for display.
     */
    private List<QualitativeAssessmentModel> assessmentList = new ArrayList<>();
    /**
     * Spinner item lists; each is rebuilt with a "Select ..." placeholder first, so real entries
     * start at position 1.
     */
    private List<String> classNamesList = new ArrayList<>();
    private List<String> termNamesList = new ArrayList<>();
    private List<String> studentNamesList = new ArrayList<>();

    /**
     * Result of splitting the stored ClassName preference on "$": even indices hold class names,
     * odd indices hold "first/second" ID pairs.
     */
    private List<String> classNameIdList = new ArrayList<>();
    /**
     * sectionIdList and classIdList end up with one entry per class, in the same order as the
     * class names after the placeholder; sectionClassIdList and helperList are only scratch space
     * while they are built.
     */
    private List<String> sectionIdList = new ArrayList<>();
    private List<String> classIdList = new ArrayList<>();
    private List<String> sectionClassIdList = new ArrayList<>();
    private List<String> helperList = new ArrayList<>();

    /**
     * Students returned for the chosen section and term, in the same order as studentNamesList
     * after its placeholder, which lets the student listener find an ID by spinner position.
     */
    List<TeacherRemarksModel> studDetailsList = new ArrayList<>();

    /**
     * Written by the spinner listeners and read by the save button; selectedTermName holds the
     * term spinner position as text, not the term's name.
     */
    private String selectedSectionID = "", selectedTermName = "", selectedStudID = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qualitative_assessment);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.qualitative_assessment);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.qualitative_assessment_drawerlayout);
        // The toggle ties the toolbar's drawer button to the drawer, and its override also hides
        // the soft keyboard whenever the drawer finishes opening.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                //Hide the keyboard as soon as the drawer opens
                if (imm != null) {
                    imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
                }
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        rootRelativeLayout = findViewById(R.id.root_relative_qualitative_assessment);
        saveBtn = findViewById(R.id.save_btn_qualitative_assessment);
        NestedScrollView nestedScrollView = findViewById(R.id.scroll_view_qualitative_assessment);
        qualitativeRecycler = findViewById(R.id.list_qualitative_assessment);
        // Vertical scrolling is turned off for the list so the enclosing NestedScrollView scrolls
        // the whole form, list included, instead of the list scrolling on its own inside it.
        RecyclerView.LayoutManager layoutManagerQualitative = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        qualitativeRecycler.setLayoutManager(layoutManagerQualitative);
        ImageView noDataImg = findViewById(R.id.nodata_img_qualitative_assessment);
        assessmentAdapter = new QualitativeAssessmentAdapter(this);
        qualitativeRecycler.setAdapter(assessmentAdapter);

        FullSizePopupSpinner classNameSpinner = findViewById(R.id.class_name_spinner_qualitative_assessment);
        termNameSpinner = findViewById(R.id.term_name_spinner_qualitative_assessment);
        studentNameSpinner = findViewById(R.id.student_name_spinner_qualitative_assessment);

        // Missing string values come back null, and a missing ClassTeacher value comes back 0,
        // which hides the form further down.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
        String userID = prefs.getString("UserID", null);
        String macID = prefs.getString("MACid", null);
        String profilePicture = prefs.getString("Photo", null);
        String teacherName = prefs.getString("TeacherName", null);
        String schoolName = prefs.getString("SchoolFullName", null);
        String schoolLogoUrl = prefs.getString("SchoolLogoUrl", null);
        Integer CT = prefs.getInt("ClassTeacher", 0);
        String ClassName = prefs.getString("ClassName", null);

        ImageView profilePic = findViewById(R.id.user_img_custom_nav);
        TextView userName = findViewById(R.id.user_name_custom_nav);
        TextView schoolNameTV = findViewById(R.id.school_name_custom_nav);
        ImageView schoolLogo = findViewById(R.id.schoollogo);

        userName.setText(teacherName);
        schoolNameTV.setText(schoolName);
        // loading School logo url
        Glide.with(this)
                .load(schoolLogoUrl)
                .apply(new RequestOptions().circleCrop())
                .into(schoolLogo);

        // A null or empty photo value falls back to the bundled default image; both branches crop
        // the picture to a circle.
        if (profilePicture == null || profilePicture.equals("")) {
            //when no profile pic
            Glide.with(this)
                    .load(R.drawable.ic_default_profile_pic)
                    .apply(RequestOptions.circleCropTransform())
                    .into(profilePic);
        } else {
            Glide.with(this)
                    .load(profilePicture)
                    .apply(RequestOptions.circleCropTransform())
                    .into(profilePic);
        }

        // The drawer is closed before the profile screen is started, so it is not still open
        // behind it.
        profilePic.setOnClickListener(v -> {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
            Intent profileIntent = new Intent(QualitativeAssessment.this,
                    TeacherProfile.class);
            startActivity(profileIntent);
        });

        RecyclerView navigationRecycler = findViewById(R.id.list_custom_navigation_drawer);
        RecyclerView.LayoutManager layoutManagerNav = new LinearLayoutManager(this);
        navigationRecycler.setLayoutManager(layoutManagerNav);

        // Position the navigation list is scrolled to, taken from the launching intent, with 18
        // used when the extra is absent.
        int selectedItem = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS", 18);
        NavigationItemsAdapter adapter = new NavigationItemsAdapter(this, drawer, getString(R.string.qualitative_assessment));
        navigationRecycler.setAdapter(adapter);
        adapter.setNavigationItems();
        navigationRecycler.scrollToPosition(selectedItem);

        // The loop stops at the first row whose comment is empty; the flag is then true and the
        // save is refused with a toast.
        saveBtn.setOnClickListener(v -> {
            boolean assessmentDetailsListFilled = false;
            for (QualitativeAssessmentModel comment : QualitativeAssessmentAdapter.assessmentDetailsList) {
                if (comment.getComment().equals("")) {
                    assessmentDetailsListFilled = true;
                    break;
                }
            }
            if (assessmentDetailsListFilled) {
                Toast.makeText(this, "All the fields are mandatory", Toast.LENGTH_SHORT).show();
            } else {
                // Expects the adapter's static list to hold at least ten rows in a fixed order:
                // rows 0 to 9 fill the approaching through learning parameters in turn, followed
                // by the stored user ID.
                saveQualitativeAssessmentDetails(selectedStudID, selectedSectionID, selectedTermName,
                        QualitativeAssessmentAdapter.assessmentDetailsList.get(0).getComment().toString(),
                        QualitativeAssessmentAdapter.assessmentDetailsList.get(1).getComment().toString(),
                        QualitativeAssessmentAdapter.assessmentDetailsList.get(2).getComment().toString(),
                        QualitativeAssessmentAdapter.assessmentDetailsList.get(3).getComment().toString(),
                        QualitativeAssessmentAdapter.assessmentDetailsList.get(4).getComment().toString(),
                        QualitativeAssessmentAdapter.assessmentDetailsList.get(5).getComment().toString(),
                        QualitativeAssessmentAdapter.assessmentDetailsList.get(6).getComment().toString(),
                        QualitativeAssessmentAdapter.assessmentDetailsList.get(7).getComment().toString(),
                        QualitativeAssessmentAdapter.assessmentDetailsList.get(8).getComment().toString(),
                        QualitativeAssessmentAdapter.assessmentDetailsList.get(9).getComment().toString(),
                        userID);
            }
        });

        // A ClassTeacher value of 0 hides the scroll view and save button and shows the no-data
        // image; the spinners then get no items or listeners, so nothing further loads.
        if (CT.equals(0)) {
            nestedScrollView.setVisibility(View.GONE);
            saveBtn.setVisibility(View.GONE);
            noDataImg.setVisibility(View.VISIBLE);
        } else {

            classNameIdList.clear();
            // A null ClassName leaves classNameIdList empty, so the class spinner shows only its
            // placeholder.
            if (ClassName != null) {
                classNameIdList = Arrays.asList(ClassName.split("\\$"));
            }

            // Example: "A$12/3$B$14/5" splits into [A, 12/3, B, 14/5], so the spinner shows
            // "Select Class", A, B.
            classNamesList.clear();
            classNamesList.add("Select Class");
            for (int i = 0; i < classNameIdList.size(); i++) {
                if (i % 2 == 0) {
                    classNamesList.add(classNameIdList.get(i));
                }
            }
            classNameSpinner.setItems(classNamesList);
            classNameSpinner.setSelectedItemPosition(0);

            sectionIdList.clear();
            // sectionIDList contains both classID and sectionID
            for (int j = 1; j <= classNameIdList.size(); j++) {
                if (j % 2 != 0) {
                    sectionIdList.add(classNameIdList.get(j));
                }
            }

            //Split each entry by "/" as delimiter and add the parts to sectionClassIdList
            helperList.clear();
            sectionClassIdList.clear();
            // With exactly one "/" per pair, the flattened sectionClassIdList lines up index for
            // index with classNameIdList: [12, 3, 14, 5] in the example.
            for (String str : sectionIdList) {
                helperList = Arrays.asList(str.split("/"));
                sectionClassIdList.addAll(helperList);
            }

            //Clear the list and add sectionID to the list
            sectionIdList.clear();
            // Takes the part before each "/", giving [12, 14] in the example; this depends on the
            // alignment above, since an entry with no "/" or several would shift every later
            // index.
            for (int k = 0; k < classNameIdList.size(); k++) {
                if (k % 2 == 0) {
                    sectionIdList.add(sectionClassIdList.get(k));
                }
            }

            //Clear the list and add classID to the list
            classIdList.clear();
            // Takes the part after each "/", giving [3, 5] in the example, so class B at spinner
            // position 2 maps to index 1, section 12 becomes 14 and class ID 5.
            for (int i = 1; i <= classNameIdList.size(); i++) {
                if (i % 2 != 0) {
                    classIdList.add(sectionClassIdList.get(i));
                }
            }

            classNameSpinner.setOnItemSelectedListener(new FullSizePopupSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(FullSizePopupSpinner spinner, int position, String item, int id) {
                    // Any class change hides the assessment list so rows from the previous
                    // selection are not left on screen.
                    qualitativeRecycler.setVisibility(View.GONE);
                    if (position != 0) {
                        // The section ID is kept as text for the later detail and save calls,
                        // while the class ID is parsed to an int for the terms request; a
                        // non-numeric ID throws NumberFormatException here.
                        selectedSectionID = sectionIdList.get(position - 1);
                        getTerms(userID, Integer.parseInt(classIdList.get(position - 1)), macID);
                    } else {
                        // Choosing the placeholder resets the term and student spinners to only
                        // their placeholders, so no earlier choice carries into the next class.
                        termNamesList.clear();
                        termNamesList.add("Select Term");
                        termNameSpinner.setItems(termNamesList);
                        termNameSpinner.setSelectedItemPosition(0);

                        studentNamesList.clear();
                        studentNamesList.add("Select Student");
                        studentNameSpinner.setItems(studentNamesList);
                        studentNameSpinner.setSelectedItemPosition(0);
                    }
                }

                @Override
                public void isSpinnerExpanded() {
                    // Focus moves to the root layout first so a text field in the list gives it
                    // up, and the keyboard is then hidden with the window token of whichever view
                    // now holds focus.
                    rootRelativeLayout.requestFocus();
                    View view1 = getCurrentFocus();
                    if (view1 != null) {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }
                }

                @Override
                public void onNothingSelected(FullSizePopupSpinner spinner) {

                }
            });

            termNameSpinner.setOnItemSelectedListener(new FullSizePopupSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(FullSizePopupSpinner spinner, int position, String item, int id) {
                    // Both the class and the term must be past their placeholders; otherwise the
                    // student spinner is reset and the list hidden.
                    if (classNameSpinner.getSelectedItemPosition() != 0 && position != 0) {
                        // Stores the term's spinner position, e.g. "2" for the second term
                        // returned, while the term's display text is what the students request
                        // receives.
                        selectedTermName = String.valueOf(position);
                        // The section ID is read again from the class spinner's current position
                        // rather than from selectedSectionID; both come from the same index.
                        getStudentsList(userID, Integer.parseInt(sectionIdList.get(classNameSpinner.getSelectedItemPosition() - 1)), item, macID);
                    } else {
                        qualitativeRecycler.setVisibility(View.GONE);
                        studentNamesList.clear();
                        studentNamesList.add("Select Student");
                        studentNameSpinner.setItems(studentNamesList);
                        studentNameSpinner.setSelectedItemPosition(0);
                    }
                }

                @Override
                public void isSpinnerExpanded() {
                    rootRelativeLayout.requestFocus();
                    View view1 = getCurrentFocus();
                    if (view1 != null) {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }
                }

                @Override
                public void onNothingSelected(FullSizePopupSpinner spinner) {

                }
            });

            studentNameSpinner.setOnItemSelectedListener(new FullSizePopupSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(FullSizePopupSpinner spinner, int position, String item, int id) {
                    // A student ID is recorded when class and student are chosen, but the details
                    // request also waits for a chosen term.
                    if (classNameSpinner.getSelectedItemPosition() != 0 && position != 0) {
                        selectedStudID = studDetailsList.get(position - 1).getStudId(); //Position is decremented, since the first position in the spinner is the "Select Student" placeholder
                        if (termNameSpinner.getSelectedItemPosition() != 0) {
                            getQualitativeAssessmentDetails(selectedStudID, selectedSectionID, selectedTermName);
                        }
                    } else {
                        qualitativeRecycler.setVisibility(View.GONE);
                    }
                }

                @Override
                public void isSpinnerExpanded() {
                    rootRelativeLayout.requestFocus();
                    View view1 = getCurrentFocus();
                    if (view1 != null) {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }
                }

                @Override
                public void onNothingSelected(FullSizePopupSpinner spinner) {

                }
            });
        }
    }

    /**
     * Fetches the evaluation periods for a class and refills the term spinner. The body is JSON
     * wrapped in an XML string element; the three replace calls strip the declaration, the
     * namespaced opening tag and the closing tag, leaving JSON text for Gson.
     */
    private void getTerms(String userID, Integer classId, String macID) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getTermsDiscipline(userID, classId, macID);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // An unsuccessful status or a null body leaves the term spinner untouched; network
                // failures are only printed.
                if (response.isSuccessful()) {
                    String res = response.body();
                    if (res != null) {
                        String responseString = res.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                        responseString = responseString.replace("<string xmlns=\"http://tempuri.org/\">", "");
                        responseString = responseString.replace("</string>", "");

                        // A payload containing a line break followed by "NO DATA" means the class
                        // has no terms, so the spinner keeps only its placeholder.
                        if (responseString.contains("\r\nNO DATA")) {
                            termNamesList.clear();
                            termNamesList.add("Select Term");
                            termNameSpinner.setItems(termNamesList);
                            termNameSpinner.setSelectedItemPosition(0);
                        } else {
                            Gson gson = new Gson();
                            // The list is reset before parsing; if Gson throws on malformed JSON,
                            // setItems is skipped and the spinner is not refilled.
                            termNamesList.clear();
                            termNamesList.add("Select Term");
                            try {
                                List<DisciplineTermsModel> termsList = gson.fromJson(responseString, new TypeToken<List<DisciplineTermsModel>>() {
                                }.getType());
                                for (int i = 0; i < termsList.size(); i++) {
                                    termNamesList.add(termsList.get(i).getEvaluationPeriod());
                                }
                                termNameSpinner.setItems(termNamesList);
                                termNameSpinner.setSelectedItemPosition(0);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Fetches the students of a section for the given term text and refills the student spinner
     * with their names, using the same unwrapping and "NO DATA" check as getTerms.
     */
    private void getStudentsList(String userID, Integer sectionId, String termName, String macID) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        retrofit2.Call<String> call = apiInterface.getTeacherRemarks(userID, sectionId, termName, macID);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String res = response.body();
                    if (res != null) {
                        String responseString = res.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                        responseString = responseString.replace("<string xmlns=\"http://tempuri.org/\">", "");
                        responseString = responseString.replace("</string>", "");

                        // With no students, only the placeholder is offered, and studDetailsList
                        // keeps its previous contents.
                        if (responseString.contains("\r\nNO DATA")) {
                            studentNamesList.clear();
                            studentNamesList.add("Select Student");
                            studentNameSpinner.setItems(studentNamesList);
                            studentNameSpinner.setSelectedItemPosition(0);
                        } else {
                            Gson gson = new Gson();
                            studentNamesList.clear();
                            studentNamesList.add("Select Student");
                            try {
                                // Assigning to the field is what makes the new students visible to
                                // the student listener, whose position - 1 lookup relies on this
                                // list and studentNamesList being built in the same order.
                                studDetailsList = gson.fromJson(responseString, new TypeToken<List<TeacherRemarksModel>>() {
                                }.getType());
                                for (int i = 0; i < studDetailsList.size(); i++) {
                                    studentNamesList.add(studDetailsList.get(i).getName());
                                }
                                studentNameSpinner.setItems(studentNamesList);
                                studentNameSpinner.setSelectedItemPosition(0);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // Failed requests are ignored, leaving the student spinner as it was.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Loads the saved assessment rows for one student, section and term position, and passes them
     * to the adapter for display.
     */
    private void getQualitativeAssessmentDetails(String studId, String sectionId, String termId) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        retrofit2.Call<String> call = apiInterface.getQualitativeAssessmentDetails(studId, sectionId, termId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String res = response.body();
                    if (res != null) {
                        String responseString = res.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                        responseString = responseString.replace("<string xmlns=\"http://tempuri.org/\">", "");
                        responseString = responseString.replace("</string>", "");

                        // With no rows, both the list and the save button are hidden, so nothing
                        // can be sent for that student and term.
                        if (responseString.contains("\r\nNO DATA")) {
                            qualitativeRecycler.setVisibility(View.GONE);
                            saveBtn.setVisibility(View.GONE);
                        } else {
                            Gson gson = new Gson();
                            try {
                                assessmentList = gson.fromJson(responseString, new TypeToken<List<QualitativeAssessmentModel>>() {
                                }.getType());
                                assessmentAdapter.setTxtHeaders(assessmentList);
                                // The list and save button are shown only after a parse succeeds;
                                // a malformed payload leaves them as they were.
                                qualitativeRecycler.setVisibility(View.VISIBLE);
                                saveBtn.setVisibility(View.VISIBLE);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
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
     * Sends the ten comments together with the student, section, term position and user ID in one
     * request; the parameter order must match the adapter row order used by the save button.
     */
    private void saveQualitativeAssessmentDetails(String studId, String sectionId, String termId, String approaching, String grade11, String academicEngagement, String socialEngagement,
                                                  String respectOther, String empathy, String courage, String responsibility, String achievement, String learning, String userID) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        retrofit2.Call<String> call = apiInterface.saveQualitativeAssessmentDetails(studId, sectionId, termId, approaching, grade11,
                academicEngagement, socialEngagement, respectOther, empathy, courage, responsibility, achievement, learning, userID);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String res = response.body();
                    if (res != null) {
                        String responseString = res.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                        responseString = responseString.replace("<string xmlns=\"http://tempuri.org/\">", "");
                        responseString = responseString.replace("</string>", "");

                        // A "NO DATA" payload, or any payload without "Success", is reported as
                        // not saved, while "Success" anywhere in it is reported as saved; a
                        // successful status with a null body shows no message.
                        if (responseString.contains("\r\nNO DATA")) {
                            Toast.makeText(QualitativeAssessment.this, "Not saved", Toast.LENGTH_LONG).show();
                        } else {
                            if (responseString.contains("Success")) {
                                Toast.makeText(QualitativeAssessment.this, "Saved", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(QualitativeAssessment.this, "Not Saved", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } else {
                    // An unsuccessful HTTP status is reported the same way as a payload that lacks
                    // "Success".
                    Toast.makeText(QualitativeAssessment.this, "Not Saved", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure also reports not saved, so every finished request that returns
                // a body, or fails, ends with a message.
                Toast.makeText(QualitativeAssessment.this, "Not Saved", Toast.LENGTH_LONG).show();
            }
        });
    }
}
