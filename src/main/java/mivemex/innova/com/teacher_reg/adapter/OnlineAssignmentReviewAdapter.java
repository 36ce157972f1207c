/*
 * Lists the students of one online assignment with their status, and opens a review-details dialog
 * for the tapped student. setAssignmentStudentsList supplies both the rows and the assignment id.
 * The id is the same for every row and is only forwarded in the dialog's arguments. The dialog is
 * shown through the fragment manager of the hosting OnlineAssignmentReview activity.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.OnlineAssignmentStudentsListModel;
import mivemex.innova.com.teacher_reg.ui.OnlineAssignmentReview;
import mivemex.innova.com.teacher_reg.ui.fragments.FragOnlineAssignmentReviewDetails;

import java.util.ArrayList;
import java.util.List;

public class OnlineAssignmentReviewAdapter extends RecyclerView.Adapter<OnlineAssignmentReviewAdapter.MainViewHolder> {

    private List<OnlineAssignmentStudentsListModel> studentsList;
    /**
     * One id for the whole list, passed unchanged to the dialog whichever row is tapped.
     */
    private String oaId;
    private Context context;

    public OnlineAssignmentReviewAdapter(Context context) {
        studentsList = new ArrayList<>();
        oaId = "";
        this.context = context;
    }

    /**
     * Rows and id are replaced together so the forwarded id always belongs to the current list;
     * the list is held by reference.
     */
    public void setAssignmentStudentsList(List<OnlineAssignmentStudentsListModel> studentsList, String oaId) {
        this.studentsList = studentsList;
        this.oaId = oaId;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_online_assignment_review, parent, false);
        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {

        holder.studNameTv.setText(studentsList.get(position).getStudentName());
        holder.statusTv.setText(studentsList.get(position).getStatus());

        holder.itemView.setOnClickListener(view -> {
            // A tap on a row that was removed or is pending a layout change reports NO_POSITION
            // and is ignored.
            if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            FragOnlineAssignmentReviewDetails fragOnlineAssignmentReviewDetails = new FragOnlineAssignmentReviewDetails();
            // The context passed to the constructor must be an OnlineAssignmentReview activity, or
            // this cast throws ClassCastException on tap.
            FragmentTransaction fragmentTransaction = ((OnlineAssignmentReview) context).getSupportFragmentManager().beginTransaction();
            // Every value is stored as a string under its own key. The fields come from the row at
            // the position read at tap time, apart from the shared oaId.
            Bundle bundle = new Bundle();
            bundle.putString("Student_Name_Online_Assignment_Details", studentsList.get(holder.getBindingAdapterPosition()).getStudentName());
            bundle.putString("Assignment_Name_Online_Assignment_Details", studentsList.get(holder.getBindingAdapterPosition()).getAssignmentName());
            bundle.putString("Subject_Name_Online_Assignment_Details", studentsList.get(holder.getBindingAdapterPosition()).getSubjectName());
            bundle.putString("Due_Date_Online_Assignment_Details", studentsList.get(holder.getBindingAdapterPosition()).getSubmissionDate());
            bundle.putString("Submitted_Date_Online_Assignment_Details", studentsList.get(holder.getBindingAdapterPosition()).getStudSubmissionDate());
            bundle.putString("OAID_Online_Assignment_Details", oaId);
            bundle.putString("Stud_Id_Online_Assignment_Details", studentsList.get(holder.getBindingAdapterPosition()).getStudID());
            bundle.putString("Reviewed_Date_Online_Assignment_Details", studentsList.get(holder.getBindingAdapterPosition()).getReviewedOn());
            bundle.putString("Review_Online_Assignment_Details", studentsList.get(holder.getBindingAdapterPosition()).getRemarks());
            bundle.putString("Assignment_Status_Online_Assignment_Details", studentsList.get(holder.getBindingAdapterPosition()).getStatus());
            fragOnlineAssignmentReviewDetails.setArguments(bundle);
            // The tag names this dialog within the activity's fragment manager.
            fragOnlineAssignmentReviewDetails.show(fragmentTransaction, "OnlineAssignmentDetails");
        });
    }

    @Override
    public int getItemCount() {
        return studentsList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        private TextView studNameTv, statusTv;

        public MainViewHolder(View itemView) {
            super(itemView);
            studNameTv = itemView.findViewById(R.id.student_name_list_online_assignment_review);
            statusTv = itemView.findViewById(R.id.status_list_online_assignment_review);
        }
    }
}
