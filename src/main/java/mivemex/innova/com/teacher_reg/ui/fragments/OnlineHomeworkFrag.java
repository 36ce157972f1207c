/*
 * Shows a full-screen dialog where a teacher creates or edits an online homework with a name, a
 * class-section, a subject, a submission date and up to ten questions. On creation it reads any
 * editing values from the fragment arguments, wires the two spinners and the date field, then
 * fetches the teacher's class-subject rows and fills the class spinner from them. Choosing a class
 * rebuilds the subject spinner and records class and section IDs, and choosing a subject records
 * the subject ID and name. Saving validates those choices, takes the question texts from the
 * adapter and posts everything in one call, reporting the result with a toast.
 */
package mivemex.innova.com.teacher_reg.ui.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.OnlineAssignmentQuestionsAdapter;
import mivemex.innova.com.teacher_reg.model.ClassAndSubjectsModel;
import mivemex.innova.com.teacher_reg.model.OnlineAssignmentQuestionsModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.OnlineAssignment;
import mivemex.innova.com.teacher_reg.ui.utils.FullSizePopupSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The question list comes in through the constructor and is handed to the adapter only when it is
 * non-empty, so an empty list leaves the adapter in its own starting state.
 */
public class OnlineHomeworkFrag extends DialogFragment {

    private FullSizePopupSpinner classNameSpinner, subjectNameSpinner;
    private EditText homeworkNameEt, dateEt;
    private ProgressBar progress_online_hw;
    /**
     * The class-section and subject names start as empty strings, so validate() and the class
     * preselection can compare them without null checks until the user or the arguments supply a
     * value.
     */
    private String selectedDate, selectedClassAndSection = "", selectedSubjectName = "",
            userId;
    /**
     * Host context, set in onAttach and cleared in onDetach; every toast, the adapter, the date
     * picker and the connectivity check read it from here.
     */
    private Context context;
    /**
     * Both name lists keep a placeholder at index 0, so a spinner position maps straight to a list
     * index and position 0 always means nothing chosen.
     */
    private List<String> classNameList = new ArrayList<>(), subjectNameList = new ArrayList<>();
    private List<ClassAndSubjectsModel> classAndSubjectsList = new ArrayList<>();
    /**
     * Boxed Integers so that null can mean "not chosen yet"; validate() relies on
     * selectedSectionId staying null until a class is picked.
     */
    private Integer selectedSubjectId, selectedSectionId, selectedClassId, oaId;
    private List<OnlineAssignmentQuestionsModel> hwQuestionsList;
    private Calendar calendar;

    public OnlineHomeworkFrag() {
        this(new ArrayList<>());
    }

    public OnlineHomeworkFrag(List<OnlineAssignmentQuestionsModel> hwQuestionsList) {
        this.hwQuestionsList = hwQuestionsList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the dialog framework attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.frag_online_assignment, container, false);
        Toolbar toolbarOnlineHW = view.findViewById(R.id.toolbar_online_hw);
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.online_home_work);
        toolbarOnlineHW.setNavigationIcon(R.drawable.ic_arrow_back);
        // Back navigation removes this fragment through the host's support fragment manager, which
        // requires the host activity to be an OnlineAssignment.
        toolbarOnlineHW.setNavigationOnClickListener(view1 -> {
            FragmentManager fragmentManager = ((OnlineAssignment) context).getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .remove(OnlineHomeworkFrag.this)
                    .commit();
        });
        progress_online_hw = view.findViewById(R.id.progressbar_online_hw);
        // The progress bar stays visible until the class-subject request finishes, fails, or
        // returns no usable data, or until no network is found.
        progress_online_hw.setVisibility(View.VISIBLE);
        Button addQuestion = view.findViewById(R.id.add_question_btn_online_hw), saveBtn = view.findViewById(R.id.save_btn_online_hw);
        homeworkNameEt = view.findViewById(R.id.home_work_name_et_online_hw);
        dateEt = view.findViewById(R.id.submission_date_et_online_hw);
        classNameSpinner = view.findViewById(R.id.class_section_spinner_online_hw);
        subjectNameSpinner = view.findViewById(R.id.subject_spinner_online_hw);
        // Setup runs only while the fragment is attached, since the code below reads the
        // activity's shared preferences and the stored context.
        if (isAdded()) {
            if (getArguments() != null) {
                // Bundle.getInt returns 0 for a missing key, so once any arguments exist oaId and
                // the subject ID are non-null even without those keys; oaId stays null only when
                // there are no arguments at all.
                oaId = getArguments().getInt("HWOAID");
                String oaName = getArguments().getString("HWName"),
                        oaDate = getArguments().getString("HWDate"),
                        oaClass = getArguments().getString("HWClassSection");
                int oaSubjectId = getArguments().getInt("HWSubjectID");
                if (oaName != null) {
                    homeworkNameEt.setText(oaName);
                }
                if (oaDate != null) {
                    dateEt.setText(oaDate);
                    try {
                        selectedDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(oaDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (oaClass != null) {
                    // Holds the class-section name to preselect once the class list arrives from
                    // the server.
                    selectedClassAndSection = oaClass;
                }
                selectedSubjectId = oaSubjectId;
            } else {
                selectedSubjectId = 0;
            }
            classNameSpinner.setOnItemSelectedListener(new FullSizePopupSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(FullSizePopupSpinner view, int position, String item, int id) {
                    // Position 0 is the "Select Class" placeholder, so picking it leaves the
                    // subject list and the stored IDs unchanged.
                    if (position != 0) {
                        String clsName = classNameList.get(position);
                        if (!clsName.equals("Select Class")) {
                            subjectNameList.clear();
                            subjectNameList.add("Select Subject");
                            // Every row for the chosen class adds its subject, and the section and
                            // class IDs are overwritten on each match, so they end up from the
                            // last matching row. For example, rows (A, Maths, section 4) and (A,
                            // Science, section 4) give subjects [Select Subject, Maths, Science]
                            // and section 4.
                            for (int i = 0; i < classAndSubjectsList.size(); i++) {
                                if (clsName.equals(classAndSubjectsList.get(i).getClass_())) {
                                    subjectNameList.add(classAndSubjectsList.get(i).getSubjectname());
                                    selectedSectionId = classAndSubjectsList.get(i).getSectionID();
                                    selectedClassId = classAndSubjectsList.get(i).getSchoolClassID();
                                }
                            }
                            subjectNameSpinner.setItems(subjectNameList);
                            // The subject spinner is reset to its placeholder after each class
                            // change, and a change to a different class also clears
                            // selectedSubjectId and selectedSubjectName.
                            if (!clsName.equalsIgnoreCase(selectedClassAndSection)) {
                                selectedSubjectId = 0;
                                selectedSubjectName = "";
                                selectedClassAndSection = clsName;
                            }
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
                    if (position != 0) {
                        String subName = subjectNameList.get(position);
                        if (!subName.equals("Select Subject")) {
                            // The search runs over the rows of the chosen section and stops at
                            // the first row whose subject name matches, taking that row's subject
                            // ID.
                            for (int i = 0; i < classAndSubjectsList.size(); i++) {
                                if (subName.equals(classAndSubjectsList.get(i).getSubjectname())
                                        && classAndSubjectsList.get(i).getSectionID().equals(selectedSectionId)) {
                                    selectedSubjectId = classAndSubjectsList.get(i).getSubjectid();
                                    selectedSubjectName = subName;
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
            // User ID and device ID both come from the "Myprefteacher" preferences, and either is
            // null if it was never stored; userId is kept in a field because saveHomework sends it
            // as well.
            SharedPreferences prefs = getActivity().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
            userId = prefs.getString("UserID", null);
            String macId = prefs.getString("MACid", null);
            // Tapping the date field opens the picker, which replaces selectedDate.
            dateEt.setOnClickListener(v -> showDatePicker());
            RecyclerView onlineHWRecycler = view.findViewById(R.id.recycler_online_hw);
            onlineHWRecycler.setLayoutManager(new LinearLayoutManager(context));
            OnlineAssignmentQuestionsAdapter onlineAssignmentQuestionsAdapter = new OnlineAssignmentQuestionsAdapter(context);
            onlineHWRecycler.setAdapter(onlineAssignmentQuestionsAdapter);
            if (hwQuestionsList.size() != 0) {
                onlineAssignmentQuestionsAdapter.setHWQuestions(hwQuestionsList);
            }
            addQuestion.setOnClickListener(v -> onlineAssignmentQuestionsAdapter.addNewQuestion());
            saveBtn.setOnClickListener(v -> {
                // validate() returns an empty string when every check passes, and any other string
                // is the message to show.
                String errorMessage = validate();
                if (errorMessage.equals("")) {
                    List<OnlineAssignmentQuestionsModel> onlineAssignmentQuestionsModels = onlineAssignmentQuestionsAdapter.getUpdatedQuestionsListOnlineHW();
                    String question1 = "", question2 = "",
                            question3 = "", question4 = "",
                            question5 = "", question6 = "",
                            question7 = "", question8 = "",
                            question9 = "", question10 = "";
                    // Only the first ten questions are mapped into the ten fixed parameters; any
                    // further questions are ignored, and missing ones are sent as empty strings.
                    for (int i = 0; i < onlineAssignmentQuestionsModels.size(); i++) {
                        if (i == 0) {
                            question1 = onlineAssignmentQuestionsModels.get(i).getQuestion();
                        } else if (i == 1) {
                            question2 = onlineAssignmentQuestionsModels.get(i).getQuestion();
                        } else if (i == 2) {
                            question3 = onlineAssignmentQuestionsModels.get(i).getQuestion();
                        } else if (i == 3) {
                            question4 = onlineAssignmentQuestionsModels.get(i).getQuestion();
                        } else if (i == 4) {
                            question5 = onlineAssignmentQuestionsModels.get(i).getQuestion();
                        } else if (i == 5) {
                            question6 = onlineAssignmentQuestionsModels.get(i).getQuestion();
                        } else if (i == 6) {
                            question7 = onlineAssignmentQuestionsModels.get(i).getQuestion();
                        } else if (i == 7) {
                            question8 = onlineAssignmentQuestionsModels.get(i).getQuestion();
                        } else if (i == 8) {
                            question9 = onlineAssignmentQuestionsModels.get(i).getQuestion();
                        } else if (i == 9) {
                            question10 = onlineAssignmentQuestionsModels.get(i).getQuestion();
                        }
                    }
                    saveHomework(question1, question2, question3, question4, question5, question6, question7, question8, question9, question10);
                } else {
                    android.widget.Toast.makeText(context, errorMessage, android.widget.Toast.LENGTH_SHORT).show();
                }
            });
            // With no active network the request is skipped and the progress bar is hidden.
            if (!isConnectingToInternet()) {
                progress_online_hw.setVisibility(View.GONE);
                Toast.makeText(context, "Check your internet connection and try again", Toast.LENGTH_LONG).show();
            } else {
                getClassAndSubjects(userId, macId);
            }
        }
        return view;
    }

    private String validate() {
        // The checks run in a fixed order and only the first failing one is reported: name, then
        // subject, then class-section, then date.
        String error = "";
        if (homeworkNameEt.getText() == null || homeworkNameEt.getText().toString().trim().equals("")) {
            error = "Please enter homework name";
        } else if (selectedSubjectId == null || selectedSubjectId == 0) {
            error = "Please select subject name";
        } else if (selectedSectionId == null) {
            error = "Please select class and section";
        } else if (selectedDate == null) {
            error = "Please select homework submission date";
        }
        return error;
    }

    public void showDatePicker() {
        // The picker opens on today's date, while the chosen date is written into a fresh
        // Calendar.
        Calendar cur = Calendar.getInstance();
        calendar = Calendar.getInstance();
        new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            calendar.set(year, month, dayOfMonth);
            // The picked date is stored and shown as day-month-year; saveHomework parses it back
            // with the same pattern, so the two patterns must stay in step.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            selectedDate = sdf.format(calendar.getTime());
            dateEt.setText(selectedDate);
        }, cur.get(Calendar.YEAR), cur.get(Calendar.MONTH), cur.get(Calendar.DATE)).show();
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which this treats as offline.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager
                cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public void getClassAndSubjects(String userId, String macId) {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<String> classAndSubjectsCall = api.getClassAndSubjects(userId, macId);
        classAndSubjectsCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progress_online_hw.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    String classAndSubsResponse = response.body();
                    if (classAndSubsResponse != null) {
                        // Strip the SOAP-style XML wrapper around the JSON payload
                        classAndSubsResponse = classAndSubsResponse.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                        classAndSubsResponse = classAndSubsResponse.replace("<string xmlns=\"http://tempuri.org/\">", "");
                        classAndSubsResponse = classAndSubsResponse.replace("</string>", "");
                        Gson gson = new Gson();
                        // Both lists are cleared and the class placeholder re-added before
                        // parsing, so repeated responses do not stack duplicate entries.
                        classAndSubjectsList.clear();
                        classNameList.clear();
                        classNameList.add("Select Class");
                        // A response holding the "\r\nNO DATA" marker is not parsed, which leaves
                        // the class list holding only its placeholder and the spinner unfilled.
                        if (classAndSubsResponse.contains("\r\nNO DATA")) {
                            progress_online_hw.setVisibility(View.GONE);
                        } else {
                            try {
                                classAndSubjectsList = gson.fromJson(classAndSubsResponse, new TypeToken<List<ClassAndSubjectsModel>>() {
                                }.getType());
                                if (classAndSubjectsList != null && classAndSubjectsList.size() != 0) {
                                    // A class name is added only when its row's section ID differs
                                    // from the previous row's, which assumes rows for one section
                                    // arrive together. For example, section IDs 4, 4, 7 add the
                                    // names of rows 0 and 2, giving [Select Class, name0, name2].
                                    for (int i = 0; i < classAndSubjectsList.size(); i++) {
                                        if (i == 0) {
                                            classNameList.add(classAndSubjectsList.get(i).getClass_());
                                        } else {
                                            if (!classAndSubjectsList.get(i - 1).getSectionID().equals(classAndSubjectsList.get(i).getSectionID())) {
                                                classNameList.add(classAndSubjectsList.get(i).getClass_());
                                            }
                                        }
                                    }
                                    classNameSpinner.setItems(classNameList);
                                    int indexPosition = 0;
                                    // Preselection takes the last name matching
                                    // selectedClassAndSection, ignoring case; with no match, or
                                    // with the empty default, it stays at 0, the placeholder.
                                    for (int clsId = 0; clsId < classNameList.size(); clsId++) {
                                        if (classNameList.get(clsId) != null) {
                                            String classAndSect = classNameList.get(clsId);
                                            if (classAndSect.equalsIgnoreCase(selectedClassAndSection)) {
                                                indexPosition = clsId;
                                            }
                                        }
                                    }
                                    classNameSpinner.setSelectedItemPosition(indexPosition);
                                } else if (context != null) {
                                    Toast.makeText(context, "You do not have any assigned classes for any scholastic subject. This page is only meant for assignments related to Scholastic Subjects", Toast.LENGTH_SHORT).show();
                                }
                                progress_online_hw.setVisibility(View.GONE);
                            } catch (JsonSyntaxException e) {
                                progress_online_hw.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progress_online_hw.setVisibility(View.GONE);
            }
        });
    }

    private void saveHomework(String question1, String question2,
                              String question3, String question4,
                              String question5, String question6,
                              String question7, String question8,
                              String question9, String question10) {
        // Unset IDs are sent as empty strings, and an empty oaSaveId happens only when the dialog
        // was opened without arguments.
        String oaSaveId = "";
        String oaClassId = "";
        String oaSectionId = "";
        String oaSubId = "";
        if (selectedClassId != null) {
            oaClassId = String.valueOf(selectedClassId);
        }
        if (selectedSectionId != null) {
            oaSectionId = String.valueOf(selectedSectionId);
        }
        if (selectedSubjectId != null) {
            oaSubId = String.valueOf(selectedSubjectId);
        }
        if (oaId != null) {
            oaSaveId = String.valueOf(oaId);
        }

        String onlineHWName = homeworkNameEt.getText().toString();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateFormatForSubmitting = "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // The day-month-year text is reparsed and written out as year-month-day for the server; if
        // parsing fails, an empty date string is sent.
        try {
            dateFormatForSubmitting = sdf2.format(sdf.parse(selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<String> saveAssignmentCall = api.saveOnlineAssignment(oaSaveId, oaClassId, oaSectionId,
                oaSubId, onlineHWName, dateFormatForSubmitting, question1,
                question2, question3, question4,
                question5, question6, question7,
                question8, question9, question10, userId);
        saveAssignmentCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (context == null) {
                    return;
                }
                // A non-successful HTTP status shows no toast at all, unlike a null body or a
                // transport failure.
                if (response.isSuccessful()) {
                    String saveAssignmentResponse = response.body();
                    if (saveAssignmentResponse != null) {
                        saveAssignmentResponse = saveAssignmentResponse.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                        saveAssignmentResponse = saveAssignmentResponse.replace("<string xmlns=\"http://tempuri.org/\">", "");
                        saveAssignmentResponse = saveAssignmentResponse.replace("</string>", "");
                        // Success is decided by the stripped body containing "Saved" anywhere; any
                        // other body, or a null one, shows the failure toast.
                        if (saveAssignmentResponse.contains("Saved")) {
                            Toast.makeText(context, "Homework saved successfully!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Homework not saved!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Homework not saved!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (context == null) {
                    return;
                }
                Toast.makeText(context, "Homework not saved!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context con) {
        super.onAttach(con);
        // The context is kept only between attach and detach and is used by every later callback
        // and listener.
        context = con;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }
}
