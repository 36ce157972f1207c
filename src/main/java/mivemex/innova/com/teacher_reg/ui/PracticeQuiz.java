/*
 * Lets a teacher pick a class and subject pair, a duration, a question count and a difficulty,
 * then fetches matching practice quiz topics and hands them to a dialog fragment. onCreate reads
 * the signed-in teacher from shared preferences, builds the navigation drawer header, fills the
 * three fixed spinners and, when a network is available, requests the teacher's classes to fill
 * the fourth. Four spinner listeners write the choices into shared fields, where 0 or an empty
 * string means nothing is chosen. The Next button checks those fields and calls getQuizTopics,
 * whose callback passes the topic JSON and the choices to PracticeQuizFrag.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import mivemex.innova.com.teacher_reg.model.ClassAndSubjectsModel;
import mivemex.innova.com.teacher_reg.model.PracticeQuizTopicModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.fragments.PracticeQuizFrag;
import mivemex.innova.com.teacher_reg.ui.utils.FullSizePopupSpinner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PracticeQuiz extends AppCompatActivity {

    /**
     * Each selection string holds the chosen list entry, or is empty while its spinner sits on the
     * prompt at position 0. The Next button treats empty as missing.
     */
    private String selectedDuration = "";
    private String selectedNoOfQuestions = "";
    private String selectedDifficulty = "";

    /**
     * Both ids come from the chosen ClassAndSubjectsModel row. 0 marks that no class is chosen, so
     * the listener resets both ids together when the prompt is picked.
     */
    private Integer selectedSectionId = 0, selectedSubjectId = 0;

    /**
     * onCreate replaces these option lists. The listeners look entries up by spinner position, so
     * each list must match its spinner's items exactly.
     */
    private List<String> durationList = new ArrayList<>();
    private List<String> noOfQuestionsList = new ArrayList<>();
    private List<String> difficultyList = new ArrayList<>();
    /**
     * Holds the parsed server rows, one per class spinner entry after the prompt. Row i is shown
     * at spinner position i + 1.
     */
    private List<ClassAndSubjectsModel> classAndSubjectsList = new ArrayList<>();

    private FullSizePopupSpinner classSpinner;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_practice_quiz);

        Toolbar toolbar = findViewById(R.id.toolbar_practice_quiz);

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.practice_quiz);

        final DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout_practice_quiz);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // Registering the toggle and syncing its state makes the toolbar icon reflect and control
        // the drawer.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();


        // The login details are read from this preferences file. A missing key gives null.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("Myprefteacher",
                MODE_PRIVATE);
        // fetch credentials using keys
        String teacherId = preferences.getString("UserID",null);
        String macId = preferences.getString("MACid",null);
        String profileImgUrl = preferences.getString("Photo",null);
        String userName = preferences.getString("TeacherName",null);
        String schoolName = preferences.getString("SchoolFullName",null);
        String schoolLogoURL = preferences.getString("SchoolLogoUrl",null);

        final ImageView userImg = findViewById(R.id.user_img_custom_nav);
        final TextView userNameTextView = findViewById(R.id.user_name_custom_nav);
        final TextView schoolNameTextView = findViewById(R.id.school_name_custom_nav);
        final ImageView school_logo_img = findViewById(R.id.schoollogo);

        userNameTextView.setText(userName);
        schoolNameTextView.setText(schoolName);

        Glide.with(this)
                .load(schoolLogoURL)
                .apply(new RequestOptions().circleCrop())
                .into(school_logo_img);

        // A blank or absent photo URL falls back to the bundled default picture. Either image is
        // cropped to a circle.
        if(profileImgUrl != null && !profileImgUrl.equals("")){
            Glide.with(this)
                    .load(profileImgUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(userImg);
        } else {
            Glide.with(this)
                    .load(R.drawable.ic_default_profile_pic)
                    .apply(RequestOptions.circleCropTransform())
                    .into(userImg);
        }

        // Tapping the avatar closes the drawer if it is open, then opens TeacherProfile.
        userImg.setOnClickListener((View v) -> {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
            startActivity(new Intent(PracticeQuiz.this, TeacherProfile.class));
        });

        progressBar = findViewById(R.id.progress_bar_practice_quiz);
        // The bar stays visible until a request callback, or the offline check below, hides it.
        progressBar.setVisibility(View.VISIBLE);

        final RecyclerView customNavList = findViewById(R.id.list_custom_navigation_drawer);
        customNavList.setLayoutManager(new LinearLayoutManager(this));
        // The drawer list scrolls to the position taken from the launching intent. 18 is used when
        // that extra is absent.
        int selectedPos = getIntent().getIntExtra("SELECTED_NAVIGATION_ITEM_POS",18);
        String selectedItem = getString(R.string.practice_quiz);
        // The adapter gets the drawer and the practice quiz title as the current item.
        NavigationItemsAdapter mAdapter = new NavigationItemsAdapter(PracticeQuiz.this, mDrawerLayout, selectedItem);
        customNavList.setAdapter(mAdapter);
        mAdapter.setNavigationItems();
        customNavList.scrollToPosition(selectedPos);

        classSpinner = findViewById(R.id.spinner_class_practice_quiz);
        FullSizePopupSpinner durationSpinner = findViewById(R.id.spinner_duration_practice_quiz);
        FullSizePopupSpinner noOfQuestionsSpinner = findViewById(R.id.spinner_no_of_questions_practice_quiz);
        FullSizePopupSpinner difficultySpinner = findViewById(R.id.spinner_difficulty_practice_quiz);

        classSpinner.setOnItemSelectedListener(classListener);
        durationSpinner.setOnItemSelectedListener(durationListener);
        noOfQuestionsSpinner.setOnItemSelectedListener(noOfQuestionsListener);
        difficultySpinner.setOnItemSelectedListener(difficultyListener);

        // Index 0 of each list is a prompt, not a value. For example, picking position 2 here
        // stores "10" in selectedDuration.
        durationList = Arrays.asList("Select Duration", "5", "10", "15", "20", "25", "30", "35", "40",
                "45", "50", "55", "60");
        durationSpinner.setItems(durationList);
        durationSpinner.setSelectedItemPosition(0);

        noOfQuestionsList = Arrays.asList("Select No Of Questions", "5", "10", "15", "20", "25", "30");
        noOfQuestionsSpinner.setItems(noOfQuestionsList);
        noOfQuestionsSpinner.setSelectedItemPosition(0);

        difficultyList = Arrays.asList("Select Difficulty", "Easy", "Medium", "Challenging", "Any");
        difficultySpinner.setItems(difficultyList);
        difficultySpinner.setSelectedItemPosition(0);

        Button nextBtn = findViewById(R.id.next_btn_practice_quiz);
        // All five choices are required. Duration is not sent to the server, but it is forwarded
        // to the dialog through the bundle.
        nextBtn.setOnClickListener((View view) -> {

            if(selectedSectionId!=0 && selectedSubjectId!=0 && !selectedDuration.equals("")
                    && !selectedNoOfQuestions.equals("") && !selectedDifficulty.equals("")){
                getQuizTopics(selectedSubjectId.toString(), selectedSectionId.toString(), selectedDifficulty,
                        selectedNoOfQuestions);
            }
            else {
                Toast.makeText(PracticeQuiz.this, "All the fields are mandatory", Toast.LENGTH_SHORT).show();
            }
        });
        // check internet connection
        if (isConnectingToInternet() == false) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(),
                    "Check your internet connection and try again", Toast.LENGTH_LONG)
                    .show();
        } else {
            getClassAndSubjects(teacherId, macId);
        }
    }
    /**
     * Returns true only when the connectivity service exists and has an active network that is
     * connected. If any of these is missing, it returns false.
     */
    private boolean isConnectingToInternet() {

        ConnectivityManager connectivity = (ConnectivityManager)getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivity != null) {
            networkInfo = connectivity.getActiveNetworkInfo();
        }
        return networkInfo != null && networkInfo.isConnected();

    }

    /**
     * Maps a class spinner position to ids. Position 0 is the prompt and clears both ids. Any
     * other position p reads row p - 1, so position 3 picks classAndSubjectsList entry 2.
     */
    private FullSizePopupSpinner.OnItemSelectedListener classListener =
            new FullSizePopupSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(FullSizePopupSpinner spinner, int position, String item, int id) {
                    if(position!=0){
                        selectedSectionId = classAndSubjectsList.get(position-1).getSectionID();
                        selectedSubjectId = classAndSubjectsList.get(position-1).getSubjectid();
                    }
                    else{
                        selectedSectionId = 0;
                        selectedSubjectId = 0;
                    }
                }

                @Override
                public void isSpinnerExpanded() {}

                @Override
                public void onNothingSelected(FullSizePopupSpinner spinner) {}
            };

    /**
     * Stores the duration text for any position past the prompt, or empty for the prompt. The
     * lookup uses durationList by position, not the item string passed in.
     */
    private FullSizePopupSpinner.OnItemSelectedListener durationListener =
            new FullSizePopupSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(FullSizePopupSpinner spinner, int position, String item, int id) {
                    if(position!=0)
                        selectedDuration = durationList.get(position);
                    else
                        selectedDuration = "";
                }

                @Override
                public void isSpinnerExpanded() {}

                @Override
                public void onNothingSelected(FullSizePopupSpinner spinner) {}
            };

    /**
     * Follows the same pattern as duration: position 3 stores "15" from noOfQuestionsList.
     */
    private FullSizePopupSpinner.OnItemSelectedListener noOfQuestionsListener =
            new FullSizePopupSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(FullSizePopupSpinner spinner, int position, String item, int id) {
                    if(position!=0)
                        selectedNoOfQuestions = noOfQuestionsList.get(position);
                    else
                        selectedNoOfQuestions = "";
                }

                @Override
                public void isSpinnerExpanded() {}

                @Override
                public void onNothingSelected(FullSizePopupSpinner spinner) {}
            };

    /**
     * Stores the difficulty label, such as "Medium" at position 2. getQuizTopics also sends this
     * label to the server as the difficulty level.
     */
    private FullSizePopupSpinner.OnItemSelectedListener difficultyListener =
            new FullSizePopupSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(FullSizePopupSpinner spinner, int position, String item, int id) {
                    if(position!=0)
                        selectedDifficulty = difficultyList.get(position);
                    else
                        selectedDifficulty = "";
                }

                @Override
                public void isSpinnerExpanded() {}

                @Override
                public void onNothingSelected(FullSizePopupSpinner spinner) {}
            };

    /**
     * This method is used to get classes and subjects list to whom teacher assigned
     * @param tapId = teacher id
     * @param macID = stored MAC id of the teacher
     */
    public void getClassAndSubjects(String tapId, String macID) {

        // The request runs asynchronously. Retrofit on Android delivers the callback on the main
        // thread, so the callback updates views directly.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getClassAndSubjects(tapId, macID);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    if (responseBody != null) {
                        // The body arrives as JSON wrapped in an XML declaration and a string
                        // element. Removing these pieces leaves only the JSON text for Gson.
                        String json_string = responseBody
                                .replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                                .replace("<string xmlns=\"http://tempuri.org/\">", "")
                                .replace("</string>", "");

                        Gson gson = new Gson();
                        // Clearing first means that if parsing throws below, position lookups find
                        // no stale rows from an earlier load.
                        classAndSubjectsList.clear();
                        List<String> classAndSubjects = new ArrayList<>();

                        // The prompt goes at index 0, so each spinner position is one more than
                        // its row in classAndSubjectsList.
                        classAndSubjects.add("Select Class and Subject");
                        // A body containing the NO DATA marker skips parsing entirely, and the
                        // class spinner gets no items.
                        if (!json_string.contains("\r\nNO DATA")) {
                            try {
                                Type type = new TypeToken<List<ClassAndSubjectsModel>>() {}.getType();
                                classAndSubjectsList = gson.fromJson(json_string, type);

                                // Gson returns null for empty input. Both null and an empty array
                                // lead to the toast instead of filling the spinner.
                                if (classAndSubjectsList != null && classAndSubjectsList.size() != 0) {
                                    for (int i = 0; i < classAndSubjectsList.size(); i++) {
                                        // Each label joins class and subject, for example "7A /
                                        // Maths", in the same order as classAndSubjectsList.
                                        classAndSubjects.add(String.format("%s / %s",
                                                classAndSubjectsList.get(i).getClass_(),
                                                classAndSubjectsList.get(i).getSubjectname()));
                                    }

                                    classSpinner.setItems(classAndSubjects);
                                    classSpinner.setSelectedItemPosition(0);
                                } else
                                    Toast.makeText(PracticeQuiz.this, "You do not have any" +
                                            " assigned classes for any scholastic subject." +
                                            " This page is only meant for assignments related to" +
                                            " Scholastic Subjects", Toast.LENGTH_SHORT).show();
                            } catch (JsonSyntaxException e) {
                                // Malformed JSON is only logged, and the spinner keeps whatever it
                                // showed before.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // On a network failure only the progress bar is hidden; no message is shown.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the practice quiz topics for the selected section, subject, difficulty and number of questions
     * and shows them in the practice quiz dialog
     * @param subjectId = id of selected subject
     * @param sectionId = id of selected section
     * @param difficultyLevel = 'difficulty level' which is to apply on practice quiz
     * @param noOfQuestions = no of questions the user wants to have in practice quiz
     */
    private void getQuizTopics(String subjectId, String sectionId, String difficultyLevel, String noOfQuestions) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getPracticeQuizTopics(subjectId, sectionId, difficultyLevel, noOfQuestions);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    if (responseBody != null) {
                        // Applies the same unwrapping as the class request, and also removes a
                        // bare string opening tag.
                        String jsonString = responseBody
                                .replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                                .replace("<string xmlns=\"http://tempuri.org/\">", "")
                                .replace("<string>","")
                                .replace("</string>", "");

                        try {
                            Type type = new TypeToken<List<PracticeQuizTopicModel>>() {}.getType();
                            List<PracticeQuizTopicModel> practiceQuizTopicList =
                                    new Gson().fromJson(jsonString, type);

                            if(practiceQuizTopicList != null && practiceQuizTopicList.size()>0) {

                                // Only the first row's message decides the outcome. "Success" in
                                // any letter case opens the dialog; any other text is shown to the
                                // user as a toast.
                                if(practiceQuizTopicList.get(0).getMessage() != null &&
                                        practiceQuizTopicList.get(0).getMessage().equalsIgnoreCase("Success")) {

                                    PracticeQuizFrag practiceQuizFrag = new PracticeQuizFrag();
                                    Bundle bundle = new Bundle();
                                    // The dialog receives the unwrapped JSON string rather than
                                    // the parsed list, together with both ids and the three
                                    // selection strings.
                                    bundle.putString("Practice_Quiz_Topics", jsonString);
                                    bundle.putInt("Section_Id", selectedSectionId);
                                    bundle.putInt("Selected_Subject_Id", selectedSubjectId);
                                    bundle.putString("Selected_Duration", selectedDuration);
                                    bundle.putString("Selected_No_Of_Questions", selectedNoOfQuestions);
                                    bundle.putString("Selected_Difficulty", selectedDifficulty);
                                    practiceQuizFrag.setArguments(bundle);
                                    // The dialog is shown through a new fragment transaction under
                                    // a fixed tag.
                                    getSupportFragmentManager().beginTransaction()
                                            .add(practiceQuizFrag, "Practice_QUIZ_FRAG")
                                            .commitAllowingStateLoss();
                                }
                                else
                                    Toast.makeText(PracticeQuiz.this, practiceQuizTopicList
                                            .get(0).getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // A failure only hides the progress bar. The choices stay set, so Next can be
                // pressed again with the same values.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
