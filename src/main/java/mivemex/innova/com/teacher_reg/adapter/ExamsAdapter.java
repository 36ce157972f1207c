/*
 * Lists upcoming exams with their subject, date and time. setExamDetails also records the highest
 * exam ID it has seen in the "Myprefteacher" shared preferences under "Examid" before refreshing
 * the list. Other screens can then read the latest exam ID from preferences, without needing this
 * adapter.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.ExamsModel;

import java.util.ArrayList;
import java.util.List;

public class ExamsAdapter extends RecyclerView.Adapter<ExamsAdapter.MainViewHolder> {
    private Context context;
    private List<ExamsModel> examsList = new ArrayList<>();

    /**
     * Survives across calls to setExamDetails and is never reset, so the stored value is the
     * largest ID seen by this adapter instance, never lower than 0.
     */
    private Integer examId=0;

    public ExamsAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list reference is kept as it is. Preferences are written on every call, even when the
     * list is empty.
     */
    public void setExamDetails(List<ExamsModel> examsList) {
        this.examsList = examsList;
        SharedPreferences.Editor editor = context.getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE).edit();
        // Linear scan for the maximum. For example, IDs 3, 7 and 5 leave examId at 7. If a later
        // call passes IDs 2 and 4, it stays 7.
        for (int i = 0; i < examsList.size(); i++) {
            if (examId < examsList.get(i).getExamid()) {
                examId = examsList.get(i).getExamid();
            }
        }

        // apply() saves the value in the background, so a read right after this call from another
        // process may still see the old value.
        editor.putInt("Examid", examId);
        editor.apply();

        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_exams, parent, false);
        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        holder.subject.setText(examsList.get(position).getSubjectName());
        holder.examDate.setText(examsList.get(position).getDate());
        holder.examTime.setText(examsList.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return examsList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        private TextView subject, examDate, examTime;

        public MainViewHolder(View itemView) {
            super(itemView);
            subject = itemView.findViewById(R.id.subject_name_exams);
            examDate = itemView.findViewById(R.id.date_exams);
            examTime = itemView.findViewById(R.id.time_exams);
        }
    }
}
