/*
 * Shows a full-screen dialog in which a teacher reviews one student's online assignment and
 * submits a written remark. The question and answer list comes in through the constructor, while
 * the student, assignment, dates, existing review and the two ids come from the argument bundle.
 * onAttach stores the Context used for the layout manager, adapter, toasts and connectivity check,
 * and onDetach clears it. The submit button checks connectivity and a non-blank remark, then
 * saveAssignmentReview sends oaId, the remark and studId through Retrofit asynchronously; its
 * callback only reports success with a toast.
 */
package mivemex.innova.com.teacher_reg.ui.fragments;

import android.content.Context;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.ViewOnlineAssignmentAdapter;
import mivemex.innova.com.teacher_reg.model.OnlineAssignmentDetailsModel;
import mivemex.innova.com.teacher_reg.model.OnlineAssignmentQuestionAnsModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragViewOnlineAssignmentReview extends DialogFragment {

    private TextView studNameTv, assignmentAndSubjectNameTv, dueDateTv, submittedDateTv, previousReviewedDateTv;
    private TextInputEditText remarkTIEt;
    private ProgressBar progressBar;
    private OnlineAssignmentDetailsModel detailsModel;
    /**
     * Set only by the two-argument constructor. When the system recreates a fragment it uses the
     * no-argument constructor, so in that case this is null and the list stays empty.
     */
    private List<OnlineAssignmentQuestionAnsModel> questionsList;
    private ViewOnlineAssignmentAdapter onlineAssignmentAdapter;
    private Context context;
    private Button submitAssignmentBtn;
    /**
     * Filled from the arguments in onCreateView and sent unchanged with the review. An empty
     * string is sent if the key is missing.
     */
    private String oaId = "";
    private String studId = "";

    public FragViewOnlineAssignmentReview() {
    }

    public FragViewOnlineAssignmentReview(OnlineAssignmentDetailsModel detailsModel, List<OnlineAssignmentQuestionAnsModel> questionsList) {
        this.detailsModel = detailsModel;
        this.questionsList = questionsList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_view_online_assignment_review, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar_view_online_assignment_review_frag);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener((v) ->
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit());

        if (isAdded()) {
            progressBar = view.findViewById(R.id.progress_bar_view_online_assignment_review_frag);
            studNameTv = view.findViewById(R.id.stud_name_view_online_assignment_review_frag);
            assignmentAndSubjectNameTv = view.findViewById(R.id.name_and_subject_view_online_assignment_review_frag);
            dueDateTv = view.findViewById(R.id.due_date_view_online_assignment_review_frag);
            submittedDateTv = view.findViewById(R.id.submitted_date_view_online_assignment_review_frag);
            previousReviewedDateTv = view.findViewById(R.id.previous_review_date_view_online_assignment_review_frag);
            remarkTIEt = view.findViewById(R.id.teacher_review_view_online_assignment_review_frag);
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view_online_assignment_review_frag);
            // context was stored in onAttach, which runs before onCreateView, so it is set here.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            onlineAssignmentAdapter = new ViewOnlineAssignmentAdapter(context);
            recyclerView.setAdapter(onlineAssignmentAdapter);
            if (questionsList != null) {
                onlineAssignmentAdapter.setOnlineAssignment(questionsList);
            }

            submitAssignmentBtn = view.findViewById(R.id.submit_assignment_btn_view_online_assignment_review_frag);
            submitAssignmentBtn.setOnClickListener((v -> {
                if (!isConnectingToInternet()) {
                    Toast.makeText(context, "Check your internet connection and try again", Toast.LENGTH_LONG).show();
                    // The progress bar is hidden on the offline path so that no spinner is left
                    // showing.
                    progressBar.setVisibility(View.GONE);
                } else {
                    String remarkStr = remarkTIEt.getText().toString();
                    // Whitespace-only input such as "   " trims to "" and is rejected like an
                    // empty field.
                    if (remarkStr == null || remarkStr.trim().equals("")) {
                        Toast.makeText(context, "Enter comment to submit", Toast.LENGTH_SHORT).show();
                    } else {
                        // The untrimmed text is sent, so leading and trailing spaces reach the
                        // server.
                        saveAssignmentReview(remarkTIEt.getText().toString());
                    }
                }
            }));

            Bundle bundle = getArguments();
            // Every key falls back to "", so a missing value shows as blank text rather than null.
            String studentName = bundle.getString("Student_Name_Online_Assignment_Details", "");
            String assignmentName = bundle.getString("Assignment_Name_Online_Assignment_Details", "");
            String subjectName = bundle.getString("Subject_Name_Online_Assignment_Details", "");
            String dueDate = bundle.getString("Due_Date_Online_Assignment_Details", "");
            String submittedDate = bundle.getString("Submitted_Date_Online_Assignment_Details", "");
            String previousReviewedDate = bundle.getString("Reviewed_Date_Online_Assignment_Details", "");
            String review = bundle.getString("Review_Online_Assignment_Details", "");
            oaId = bundle.getString("OAID_Online_Assignment_Details", "");
            studId = bundle.getString("Stud_Id_Online_Assignment_Details", "");

            toolbar.setTitle(assignmentName);
            studNameTv.setText(studentName);
            // For example, assignment "Essay" and subject "English" give "Essay / English".
            assignmentAndSubjectNameTv.setText(String.format("%s / %s", assignmentName, subjectName));
            dueDateTv.setText(String.format("%s : %s", "Due Date", dueDate));
            submittedDateTv.setText(String.format("%s : %s", "Submitted Date", submittedDate));
            // The previous-review row is made visible only when a date was supplied. Otherwise it
            // keeps the visibility set in the layout.
            if (!previousReviewedDate.equals("")) {
                previousReviewedDateTv.setText(String.format("%s : %s", "Previously Reviewed On", previousReviewedDate));
                previousReviewedDateTv.setVisibility(View.VISIBLE);
            }
            // Prefilling the existing review lets the teacher edit it instead of retyping it, and
            // submitting sends the edited text.
            if (!review.equals("")) {
                remarkTIEt.setText(review);
            }

        }

        return view;
    }

    /**
     * Returns false both when the connectivity service is unavailable and when there is no active
     * network.
     */
    private boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * enqueue runs the request off the main thread, and Retrofit on Android delivers the callback
     * on the main thread. Only a body containing "Success" produces feedback. Any other body, an
     * error response or a failure ends silently.
     */
    private void saveAssignmentReview(String comment) {

        ApiInterface mApiService = ApiClient.getClient().create(ApiInterface.class);
        Call<String> msg = mApiService.saveOnlineAssignmentReview(oaId, comment, studId);
        msg.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // context is null after onDetach, so this check stops a late reply from showing a
                // toast for a dialog that has already gone.
                if(response.body()!=null && context != null) {
                    if (response.body().contains("Success")) {
                        Toast.makeText(context, "Review saved successfully", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {

            }
        });

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so that the toasts, the adapter and the system-service lookups share one Context.
        // onDetach clears it, and the network callback checks for that.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }
}
