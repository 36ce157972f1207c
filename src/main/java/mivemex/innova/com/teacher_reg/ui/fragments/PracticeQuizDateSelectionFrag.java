/*
 * Collects a start and end date-time for a practice quiz in a full-screen dialog, then submits the
 * quiz to the server. onCreateView reads the quiz settings from the fragment arguments and the
 * user ID from shared preferences. Tapping a date field runs showDateTimePicker, which chains a
 * date picker into a time picker and stores a formatted string in selectedQuizStartDate or
 * selectedQuizEndDate. The save button checks connectivity and those two strings, then calls
 * savePracticeQuiz. That method posts the request asynchronously, strips the XML wrapper from the
 * reply, parses the JSON and, on a "Success" result, opens FragPracticeQuizPreview.
 */
package mivemex.innova.com.teacher_reg.ui.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.PracticeQuizResultModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.PracticeQuiz;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PracticeQuizDateSelectionFrag extends DialogFragment {

    private ProgressBar progressPracticeQuiz;
    /**
     * Set in onAttach and cleared in onDetach, so a null value means the fragment is detached; the
     * network callbacks check it before touching the UI. It is cast to PracticeQuiz, so the host
     * activity must be of that type.
     */
    private Context context;
    private EditText startDateEt,endDateEt;
    /**
     * Filled from the arguments with a default of "0" and sent to the server as text without being
     * parsed here.
     */
    private String noOfQuestions,duration;
    /**
     * Comma-separated topic IDs that PracticeQuizFrag puts under "Selected_Topics", for example
     * "4,7"; the value stays empty if no arguments arrive.
     */
    private String topics = "";
    /**
     * These stay empty until the user picks a time. Saving checks that both are set and that the
     * end does not come before the start.
     */
    private String selectedQuizStartDate = "", selectedQuizEndDate = "";
    /**
     * Stay 0 when the arguments lack these keys, and are sent as "0" in that case.
     */
    private int sectionId = 0,subjectId = 0;
    /**
     * Stays null if no difficulty was passed, and is forwarded to the request as is.
     */
    private String difficulty = null;

    /**
     * The framework needs a public no-argument constructor to re-create the fragment, so all input
     * arrives through setArguments.
     */
    public PracticeQuizDateSelectionFrag() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so the full-screen style is in place before the dialog and its window
        // are built.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_practice_quiz_date_selection, container, false);
        Toolbar toolbarDateSelection = rootView.findViewById(R.id.toolbar_date_selection_practice_quiz);
        toolbarDateSelection.setTitle(R.string.practice_quiz);
        toolbarDateSelection.setNavigationIcon(R.drawable.ic_arrow_back);
        // Removing the fragment through the host's fragment manager closes the dialog; this cast
        // fails if the host is not PracticeQuiz.
        toolbarDateSelection.setNavigationOnClickListener(v-> {
            ((PracticeQuiz)context).getSupportFragmentManager().beginTransaction().remove(this).commit();
        });

        Button saveBtnDateSelection = rootView.findViewById(R.id.save_btn_date_selection_practice_quiz);
        Button backBtnDateSelection = rootView.findViewById(R.id.back_btn_date_selection_practice_quiz);
        startDateEt = rootView.findViewById(R.id.start_date_et_date_selection_practice_quiz);
        endDateEt = rootView.findViewById(R.id.end_date_et_date_selection_practice_quiz);

        // The boolean tells the picker which of the two selected date strings to write.
        startDateEt.setOnClickListener(v-> showDateTimePicker(startDateEt,true));
        endDateEt.setOnClickListener(v-> showDateTimePicker(endDateEt,false));

        // Skips all setup that needs the activity when the fragment is not attached, leaving the
        // buttons without listeners.
        if (isAdded())
        {
            // userId is null when no "UserID" was stored, and the lambda below captures that value
            // for the request.
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
            String userId = sharedPreferences.getString("UserID", null);
            progressPracticeQuiz = rootView.findViewById(R.id.progress_bar_date_selection_practice_quiz);
            Bundle bundle = getArguments();
            if (bundle != null)
            {
                // Each getter supplies a default, so a missing key gives 0, "0", null or ""
                // instead of failing.
                sectionId = bundle.getInt("Section_Id",0);
                subjectId = bundle.getInt("Selected_Subject_Id",0);
                duration = bundle.getString("Selected_Duration","0");
                noOfQuestions = bundle.getString("Selected_No_Of_Questions","0");
                difficulty = bundle.getString("Selected_Difficulty",null);
                topics = bundle.getString("Selected_Topics","");
            }

            // The checks run in order: connectivity first, then the dates, then whether a request
            // is already running.
            saveBtnDateSelection.setOnClickListener(v-> {

                // The date check that follows compares strings. It works because both values share
                // the fixed zero-padded "yyyy-MM-dd HH:mm:00.000" form, so "09:30" sorts before
                // "10:00" on the same day. An equal start and end passes.
                if (!isConnectedToInternet())
                {
                    Toast.makeText(getActivity(), "Check your internet connection", Toast.LENGTH_LONG).show();
                }
                else if (selectedQuizStartDate.isEmpty() || selectedQuizEndDate.isEmpty() || selectedQuizEndDate.compareTo(selectedQuizStartDate) < 0)
                {
                    Toast.makeText(getActivity(), "Please select a valid start and end date", Toast.LENGTH_LONG).show();
                }
                else if (progressPracticeQuiz.getVisibility() != View.VISIBLE)
                {
                    // The progress bar stays visible while a request is in flight, so repeated
                    // taps are ignored until it completes.
                    progressPracticeQuiz.setVisibility(View.VISIBLE);
                    // The numeric IDs are turned into strings because every field of the request
                    // is text.
                    savePracticeQuiz(String.valueOf(sectionId),String.valueOf(subjectId), userId, noOfQuestions,duration,topics,difficulty,selectedQuizStartDate,selectedQuizEndDate);
                }
            });

            // Closes the dialog the same way as the toolbar arrow, but through getActivity instead
            // of the stored context.
            backBtnDateSelection.setOnClickListener(v-> {
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            });
        }

        return rootView;
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which counts as offline
     * here.
     */
    private boolean isConnectedToInternet() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Opens a date picker and, once a day is chosen, a time picker. Only after both are picked
     * does it fill the EditText and the matching selected string, so cancelling the time picker
     * keeps the previous value. Only past days are blocked; a time earlier today can still be
     * chosen. The time picker uses 12-hour display, because its last argument is false.
     */
    public void showDateTimePicker(EditText dateEt, boolean isStartDate) {
        final Calendar currentDate = Calendar.getInstance();
        // Starts at the current moment. Setting year, month and day keeps the current hour and
        // minute until the time picker overwrites them. The seconds are never formatted, so they
        // do not matter.
        final Calendar selectedDateTime = Calendar.getInstance();

        // The picker's month is zero-based, the same as Calendar's, so it is passed to set
        // unchanged.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (view, year, month, dayOfMonth) -> {
            selectedDateTime.set(year, month, dayOfMonth);

            TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), (timeView, hourOfDay, minute) -> {
                selectedDateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                selectedDateTime.set(Calendar.MINUTE, minute);

                // The pattern uses Locale.US, so digits are always Latin and the sent text is the
                // same on every device.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

                // The field shows minutes only, while the stored value adds fixed seconds and
                // milliseconds. Picking 14:05 shows "… 14:05" and stores "… 14:05:00.000".
                if (isStartDate) {
                    dateEt.setText(dateFormat.format(selectedDateTime.getTime()));// Start Date in specified format
                    selectedQuizStartDate = dateFormat.format(selectedDateTime.getTime()) + ":00.000"; // Append seconds and milliseconds
                } else {
                    dateEt.setText(dateFormat.format(selectedDateTime.getTime()));
                    selectedQuizEndDate = dateFormat.format(selectedDateTime.getTime()) + ":00.000";
                }

            }, currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE), false);

            timePickerDialog.show();

        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));

        // The minimum date is the current moment, so the picker disables every day before today.
        datePickerDialog.getDatePicker().setMinDate(currentDate.getTimeInMillis());  // Restrict past dates
        datePickerDialog.show();
    }

    /**
     * Builds the Retrofit service, sends the quiz fields together with a fixed leading "0", and
     * enqueues the call. On Android, Retrofit delivers the callbacks on the main thread, so they
     * may update views directly.
     */
    private void savePracticeQuiz(String sectionId, String subjectId, String userId, String noOfQuestions, String duration, String topics, String difficulty, String selectedQuizStartDate, String selectedQuizEndDate) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiService.savePracticeQuiz("0",sectionId,subjectId,userId,noOfQuestions,duration,topics,difficulty,selectedQuizStartDate,selectedQuizEndDate);
        call.enqueue(new Callback<String>() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // The progress bar is hidden on every outcome. A non-2xx response or a null body
                // shows an error message.
                progressPracticeQuiz.setVisibility(View.GONE);
                // The response can arrive after the dialog is closed; with no context, nothing
                // more is shown.
                if (context == null)
                {
                    return;
                }
                if (response.isSuccessful())
                {
                    String result = response.body();
                    if (result != null)
                    {
                        // The reply is JSON wrapped in an XML declaration and a
                        // namespace-qualified string element. These three replacements leave bare
                        // JSON for Gson.
                        result = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                        result = result.replace("<string xmlns=\"http://tempuri.org/\">", "");
                        result = result.replace("</string>", "");
                        Type listType = new TypeToken<List<PracticeQuizResultModel>>() {}.getType();
                        Gson gson = new Gson();
                        // Malformed JSON makes fromJson throw here; it is caught and treated as
                        // an empty result.
                        List<PracticeQuizResultModel> practiceQuizResultList;
                        try
                        {
                            practiceQuizResultList = gson.fromJson(result, listType);
                        }
                        catch (JsonParseException e)
                        {
                            practiceQuizResultList = null;
                        }
                        // A parse failure or an empty array both end in the same retry message.
                        if (practiceQuizResultList != null && practiceQuizResultList.size() > 0)
                        {
                            // Only the first element's result field decides success; any other
                            // value, or null, counts as failure.
                            if (practiceQuizResultList.get(0).getResult() != null && practiceQuizResultList.get(0).getResult().equalsIgnoreCase("Success"))
                            {
                                FragPracticeQuizPreview practiceQuizPreview = new FragPracticeQuizPreview();
                                Bundle bundle = new Bundle();
                                // The preview receives the cleaned JSON text rather than the
                                // parsed list.
                                bundle.putString("Practice_Quiz_Result",result);
                                practiceQuizPreview.setArguments(bundle);
                                // show adds the preview to the given transaction and commits it.
                                practiceQuizPreview.show(((PracticeQuiz) context).getSupportFragmentManager().beginTransaction(),"Practice_QUIZ_FRAG");
                            }
                            else
                            {
                                // Reached when the server answered but the first element's result
                                // is not "Success".
                                Toast.makeText(getActivity(), "Cannot submit quiz.. Please try again later", Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(getActivity(), "Cannot submit quiz.. Please try again later", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        // A 2xx reply with an empty body comes here.
                        Toast.makeText(getActivity(), "Cannot submit quiz.. Please try again later", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    // Retrofit sets isSuccessful false for status codes outside 200–299.
                    Toast.makeText(getActivity(), "Cannot submit quiz.. Please try again later", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // Called for network errors and other failures before a response is read. The bar
                // is hidden first so the save button works again.
                progressPracticeQuiz.setVisibility(View.GONE);
                if (context != null)
                {
                    Toast.makeText(context, "Cannot submit quiz.. Please try again later", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The stored context is used for the host casts and for toasts in the callbacks.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that late callbacks see null and skip their UI work.
        this.context = null;
    }
}
