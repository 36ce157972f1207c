/*
 * Shows the questions of an online assignment together with the answer given to each, for review.
 * setOnlineAssignment stores the list and redraws it. onBindViewHolder prefixes each question with
 * its serial number and falls back to a string resource when no answer exists.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.OnlineAssignmentQuestionAnsModel;

import java.util.ArrayList;
import java.util.List;

public class ViewOnlineAssignmentAdapter extends RecyclerView.Adapter<ViewOnlineAssignmentAdapter.MainViewHolder> {

    private List<OnlineAssignmentQuestionAnsModel> onlineAssignmentList = new ArrayList<>();
    private Context context;

    public ViewOnlineAssignmentAdapter(Context context){
        this.context = context;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list appear on the next
     * bind.
     */
    public void setOnlineAssignment(List<OnlineAssignmentQuestionAnsModel> onlineAssignmentList){
        this.onlineAssignmentList = onlineAssignmentList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_view_online_assignment_review, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        // With serial 3 and question What is 2+2?, the text reads 3. What is 2+2?. A null serial
        // or question prints as null through %s.
        holder.questionTxt.setText(String.format("%s. %s", onlineAssignmentList.get(position).getSno(), onlineAssignmentList.get(position).getQuestionName()));
        // A null or empty answer shows the not_answered string resource, which setText loads from
        // its int id. Setting text on both paths keeps a recycled row from showing an earlier
        // answer.
        if (onlineAssignmentList.get(position).getAssignmentAnswer()!= null && !onlineAssignmentList.get(position).getAssignmentAnswer().equals("")){
            holder.userAnswerTxt.setText(onlineAssignmentList.get(position).getAssignmentAnswer());
        }else {
            holder.userAnswerTxt.setText(R.string.not_answered);
        }
    }

    @Override
    public int getItemCount() {
        return onlineAssignmentList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder{

        TextView questionTxt, userAnswerTxt;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            questionTxt = itemView.findViewById(R.id.question_list_item_view_online_assignment);
            userAnswerTxt = itemView.findViewById(R.id.user_answer_list_item_view_online_assignment);
        }
    }
}
