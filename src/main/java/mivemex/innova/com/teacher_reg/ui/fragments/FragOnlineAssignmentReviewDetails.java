/*
 * Shows one student's online-assignment record in a full-screen dialog and, on request, opens a
 * second dialog listing the questions and answers. onCreateView fills the header views from the
 * argument bundle and then, if a network is active, calls getAssignmentDetails. Its asynchronous
 * callback parses the server's string reply into detailsModel and questionsList. The button's
 * click listener shares those two fields and passes them, with the same bundle keys, to
 * FragViewOnlineAssignmentReview. A click before the reply arrives passes whatever the fields hold
 * at that moment. context is set in onAttach and cleared in onDetach, and the callbacks check it
 * before showing a toast.
 */
package mivemex.innova.com.teacher_reg.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.OnlineAssignmentDetailsModel;
import mivemex.innova.com.teacher_reg.model.OnlineAssignmentQuestionAnsModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.OnlineAssignmentReview;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A full-screen dialog fragment whose caller must supply an arguments bundle, because onCreateView
 * reads it without a null check.
 */
public class FragOnlineAssignmentReviewDetails extends DialogFragment {

    private Context context;
    private ProgressBar progressBar;
    private TextView studNameTv,assignmentAndSubjectNameTv,dueDateTv,submittedDateTv,
            reviewedDate,reviewTv;
    private Button viewAssignmentBtn;

    /**
     * Filled by the details callback; it stays null until a reply is parsed into a non-null model.
     */
    private OnlineAssignmentDetailsModel detailsModel;
    /**
     * Rebuilt by the callback from the numbered question and answer pairs, and cleared before each
     * rebuild so a repeated reply does not duplicate entries.
     */
    private List<OnlineAssignmentQuestionAnsModel> questionsList = new ArrayList<>();
    /**
     * Read from the arguments in onCreateView; used both for the details request and for the
     * bundle handed to the review dialog.
     */
    private String oaId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why the full-screen theme is
        // applied in onCreate rather than in onCreateView.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_online_assignment_review_details, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar_online_assignment_review_frag);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The back arrow removes this fragment through the activity's fragment manager instead of
        // calling dismiss.
        toolbar.setNavigationOnClickListener(v -> {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .commit();
        });

        // isAdded is true once the fragment is attached, so context has already been set by
        // onAttach when this block runs.
        if (this.isAdded()) {

            progressBar = view.findViewById(R.id.progress_bar_online_assignment_review_frag);
            progressBar.setVisibility(View.VISIBLE);
            studNameTv = view.findViewById(R.id.stud_name_online_assignment_review_frag);
            assignmentAndSubjectNameTv = view.findViewById(R.id.name_and_subject_online_assignment_review_frag);
            dueDateTv = view.findViewById(R.id.due_date_online_assignment_review_frag);
            submittedDateTv = view.findViewById(R.id.submitted_date_online_assignment_review_frag);
            reviewedDate = view.findViewById(R.id.reviewed_on_online_assignment_review_frag);
            reviewTv = view.findViewById(R.id.review_online_assignment_review_frag);
            viewAssignmentBtn = view.findViewById(R.id.view_assignment_btn_online_assignment_review_frag);

            SharedPreferences prefs = context.getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
            prefs.getString("UserID", null);
            // Every value below defaults to the empty string when its key is absent, so the later
            // equals("") checks treat a missing value and an empty one alike.
            Bundle bundle = getArguments();
            String studName = bundle.getString("Student_Name_Online_Assignment_Details","");
            String assignmentName = bundle.getString("Assignment_Name_Online_Assignment_Details", "");
            String subjectName = bundle.getString("Subject_Name_Online_Assignment_Details", "");
            String dueDate = bundle.getString("Due_Date_Online_Assignment_Details", "");
            String submittedDate = bundle.getString("Submitted_Date_Online_Assignment_Details", "");
            String reviewsOnDate = bundle.getString("Reviewed_Date_Online_Assignment_Details", "");
            String review = bundle.getString("Review_Online_Assignment_Details", "");
            oaId = bundle.getString("OAID_Online_Assignment_Details", "");
            String studId = bundle.getString("Stud_Id_Online_Assignment_Details", "");
            String assignmentStatus = bundle.getString("Assignment_Status_Online_Assignment_Details", "");


            toolbar.setTitle(assignmentName);
            toolbar.setTitle(assignmentName);

            // The comparison ignores case, so "submitted" shows the button. Any other status, such
            // as "Pending", leaves the button with the visibility set in the layout.
            if (assignmentStatus.equalsIgnoreCase("Submitted") || assignmentStatus.equalsIgnoreCase("Assignment Reviwed")){
                viewAssignmentBtn.setVisibility(View.VISIBLE);
                viewAssignmentBtn.setEnabled(true);
            }

            studNameTv.setText(studName);
            // For example, assignment "Essay" and subject "History" display as "Essay / History".
            assignmentAndSubjectNameTv.setText(String.format("%s / %s", assignmentName, subjectName));
            dueDateTv.setText(String.format("%s : %s", "Due Date",dueDate));
            submittedDateTv.setText(String.format("%s : %s","Submitted Date",submittedDate));

            // The reviewed date and review text are only filled and shown when they are non-empty;
            // otherwise those views keep their layout visibility.
            if (!reviewsOnDate.equals("")){
                reviewedDate.setText(String.format("%s : %s", "Reviewed On",reviewsOnDate));
                reviewedDate.setVisibility(View.VISIBLE);
            }


            if(!review.equals("")){
                reviewTv.setText(String.format("%s : %s","Review",review));
                reviewTv.setVisibility(View.VISIBLE);
            }


            // The listener captures the local strings read from the bundle. It reads detailsModel
            // and questionsList only at click time, so it passes whatever the callback has stored
            // so far.
            viewAssignmentBtn.setOnClickListener(v->{


                FragViewOnlineAssignmentReview  fragViewOnlineAssignmentReview = new FragViewOnlineAssignmentReview(detailsModel,questionsList);
                // The context is cast to OnlineAssignmentReview, so the click only works when that
                // activity hosts this fragment.
                FragmentManager fragmentManager = ((OnlineAssignmentReview)context).getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The next dialog receives the same keys this fragment read, except the assignment
                // status key, which is not copied.
                Bundle detailsBundle = new Bundle();
                detailsBundle.putString("Student_Name_Online_Assignment_Details",studName);
                detailsBundle.putString("Assignment_Name_Online_Assignment_Details", assignmentName);
                detailsBundle.putString("Subject_Name_Online_Assignment_Details", subjectName);
                detailsBundle.putString("Due_Date_Online_Assignment_Details", dueDate);
                detailsBundle.putString("Submitted_Date_Online_Assignment_Details", submittedDate);
                detailsBundle.putString("Reviewed_Date_Online_Assignment_Details", reviewsOnDate);
                detailsBundle.putString("Review_Online_Assignment_Details", review);
                detailsBundle.putString("OAID_Online_Assignment_Details", oaId);
                detailsBundle.putString("Stud_Id_Online_Assignment_Details", studId);

                fragViewOnlineAssignmentReview.setArguments(detailsBundle);
                fragViewOnlineAssignmentReview.show(transaction, "View_Assignment_Frag");


            });

            // With no active network the spinner is hidden and no request is sent.
            if (!isConnectingToInternet()) {
                Toast.makeText(context, "Check your internet connection and try again", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
            } else {
                getAssignmentDetails(studId,oaId);
            }
        }
        return view;
    }

    /**
     * Returns false when the connectivity service is unavailable or reports no active network, and
     * true only when the active network reports that it is connected.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        if (connectivityManager != null) {
            activeNetwork = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Sends the student id and assignment id in one request. The callback fills the shared fields
     * and may also reveal the view button.
     */
    private void getAssignmentDetails(String studID,String oaId){

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The endpoint returns the body as a plain String, which the callback cleans and parses by
        // hand.
        Call<String> getOnlineAssignmentDetails = apiInterface.getOnlineAssignmentDetailsReview(studID,oaId);

        getOnlineAssignmentDetails.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                // The spinner is hidden for every response, including unsuccessful ones, which
                // show a message.
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful()) {

                    // A null body is skipped without a message; the spinner has already been
                    // hidden above.
                    String online_assignment_details = response.body();
                    if (online_assignment_details != null) {

                        // Strip the XML wrapper and array brackets around the single JSON object
                        online_assignment_details = online_assignment_details
                                .replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                                .replace("<string xmlns=\"http://tempuri.org/\">", "")
                                .replace("<string>", "")
                                .replace("</string>", "")
                                .trim()
                                .replaceAll("^\\[", "")
                                .replaceAll("\\]$", "");

                        // A body that contains "NO DATA" anywhere is treated as having no record,
                        // so the header keeps only the values from the arguments.
                        if (!online_assignment_details.contains("NO DATA")) {

                            Gson gson = new Gson();
                            // Gson returns null for empty input, in which case nothing is loaded.
                            detailsModel = gson.fromJson(online_assignment_details, OnlineAssignmentDetailsModel.class);
                            if (detailsModel == null) {
                                return;
                            }

                            // Cleared only after a model has parsed, so a reply that parses to
                            // nothing leaves the previous list in place.
                            questionsList.clear();

                            // Each of the ten question slots is added only when its question text
                            // is non-null and non-empty; the matching answer is copied as it is.
                            // Sno keeps the slot number, so if Q2 is empty and Q3 is set, the list
                            // holds sno 1 and then sno 3.
                            if (detailsModel.getQ1() != null && !detailsModel.getQ1().equals("")) {
                                OnlineAssignmentQuestionAnsModel questionAnsModel = new OnlineAssignmentQuestionAnsModel();
                                questionAnsModel.setQuestionName(detailsModel.getQ1());
                                questionAnsModel.setAssignmentAnswer(detailsModel.getA1());
                                questionAnsModel.setSno(1);
                                questionsList.add(questionAnsModel);
                            }
                            if (detailsModel.getQ2() != null && !detailsModel.getQ2().equals("")) {
                                OnlineAssignmentQuestionAnsModel questionAnsModel = new OnlineAssignmentQuestionAnsModel();
                                questionAnsModel.setQuestionName(detailsModel.getQ2());
                                questionAnsModel.setAssignmentAnswer(detailsModel.getA2());
                                questionAnsModel.setSno(2);
                                questionsList.add(questionAnsModel);
                            }
                            if (detailsModel.getQ3() != null && !detailsModel.getQ3().equals("")) {
                                OnlineAssignmentQuestionAnsModel questionAnsModel = new OnlineAssignmentQuestionAnsModel();
                                questionAnsModel.setQuestionName(detailsModel.getQ3());
                                questionAnsModel.setAssignmentAnswer(detailsModel.getA3());
                                questionAnsModel.setSno(3);
                                questionsList.add(questionAnsModel);
                            }
                            if (detailsModel.getQ4() != null && !detailsModel.getQ4().equals("")) {
                                OnlineAssignmentQuestionAnsModel questionAnsModel = new OnlineAssignmentQuestionAnsModel();
                                questionAnsModel.setQuestionName(detailsModel.getQ4());
                                questionAnsModel.setAssignmentAnswer(detailsModel.getA4());
                                questionAnsModel.setSno(4);
                                questionsList.add(questionAnsModel);
                            }
                            if (detailsModel.getQ5() != null && !detailsModel.getQ5().equals("")) {
                                OnlineAssignmentQuestionAnsModel questionAnsModel = new OnlineAssignmentQuestionAnsModel();
                                questionAnsModel.setQuestionName(detailsModel.getQ5());
                                questionAnsModel.setAssignmentAnswer(detailsModel.getA5());
                                questionAnsModel.setSno(5);
                                questionsList.add(questionAnsModel);
                            }
                            if (detailsModel.getQ6() != null && !detailsModel.getQ6().equals("")) {
                                OnlineAssignmentQuestionAnsModel questionAnsModel = new OnlineAssignmentQuestionAnsModel();
                                questionAnsModel.setQuestionName(detailsModel.getQ6());
                                questionAnsModel.setAssignmentAnswer(detailsModel.getA6());
                                questionAnsModel.setSno(6);
                                questionsList.add(questionAnsModel);
                            }
                            if (detailsModel.getQ7() != null && !detailsModel.getQ7().equals("")) {
                                OnlineAssignmentQuestionAnsModel questionAnsModel = new OnlineAssignmentQuestionAnsModel();
                                questionAnsModel.setQuestionName(detailsModel.getQ7());
                                questionAnsModel.setAssignmentAnswer(detailsModel.getA7());
                                questionAnsModel.setSno(7);
                                questionsList.add(questionAnsModel);
                            }
                            if (detailsModel.getQ8() != null && !detailsModel.getQ8().equals("")) {
                                OnlineAssignmentQuestionAnsModel questionAnsModel = new OnlineAssignmentQuestionAnsModel();
                                questionAnsModel.setQuestionName(detailsModel.getQ8());
                                questionAnsModel.setAssignmentAnswer(detailsModel.getA8());
                                questionAnsModel.setSno(8);
                                questionsList.add(questionAnsModel);
                            }
                            if (detailsModel.getQ9() != null && !detailsModel.getQ9().equals("")) {
                                OnlineAssignmentQuestionAnsModel questionAnsModel = new OnlineAssignmentQuestionAnsModel();
                                questionAnsModel.setQuestionName(detailsModel.getQ9());
                                questionAnsModel.setAssignmentAnswer(detailsModel.getA9());
                                questionAnsModel.setSno(9);
                                questionsList.add(questionAnsModel);
                            }
                            if (detailsModel.getQ10() != null && !detailsModel.getQ10().equals("")) {
                                OnlineAssignmentQuestionAnsModel questionAnsModel = new OnlineAssignmentQuestionAnsModel();
                                questionAnsModel.setQuestionName(detailsModel.getQ10());
                                questionAnsModel.setAssignmentAnswer(detailsModel.getA10());
                                questionAnsModel.setSno(10);
                                questionsList.add(questionAnsModel);
                            }

                            // This check uses the status sent by the server rather than the one
                            // from the arguments. It can only show and enable the button, never
                            // hide it.
                            if (detailsModel.getStatus() != null){
                                if( detailsModel.getStatus().equalsIgnoreCase("Submitted") ||
                                        detailsModel.getStatus().equalsIgnoreCase("Teacher Review Received") ) {
                                    viewAssignmentBtn.setVisibility(View.VISIBLE);
                                    viewAssignmentBtn.setEnabled(true);
                                }
                            }

                        }
                    }
                } else if (context != null) {
                    // An unsuccessful HTTP response shows a toast only while the fragment is still
                    // attached.
                    Toast.makeText(context, "Unable to load assignment details, please try again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // Network or conversion failures also hide the spinner, and they show the same
                // message as an unsuccessful response.
                progressBar.setVisibility(View.GONE);
                if (context != null) {
                    Toast.makeText(context, "Unable to load assignment details, please try again", Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    /**
     * Stores the host context for use while attached; the network callbacks check it before
     * showing a message.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onDetach() {
        // Clearing context lets a reply that arrives after detaching skip its toast instead of
        // using a stale host.
        super.onDetach();
        this.context = null;
    }
}
