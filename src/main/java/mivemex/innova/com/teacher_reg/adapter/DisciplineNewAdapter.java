/*
 * Shows one row of discipline grades (attendance, sincerity, behaviour, values) per model and can
 * flatten the whole list into one delimited string. The list and the resulting string are static
 * fields, so every instance of this adapter shares them. Other code can read both through the
 * class. setDisciplineMarkNew replaces the shared list. getCompleteDisciplineGrades must be called
 * after that for completeDisciplineGrade to match the current list.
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
import mivemex.innova.com.teacher_reg.model.DisciplineNewModel;

import java.util.ArrayList;
import java.util.List;

public class DisciplineNewAdapter extends RecyclerView.Adapter<DisciplineNewAdapter.ViewHolder> {

    private Context context;
    /**
     * Static and public, so assigning it through any instance replaces the list for every instance
     * and for any code that reads it directly.
     */
    public static List<DisciplineNewModel> completeGradesList = new ArrayList<>();
    /**
     * Stays null until getCompleteDisciplineGrades runs for the first time.
     */
    public static String completeDisciplineGrade;

    public DisciplineNewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list in the shared static field and redraws all rows.
     */
    public void setDisciplineMarkNew(List<DisciplineNewModel> completeGradesList) {
        this.completeGradesList = completeGradesList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DisciplineNewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DisciplineNewAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_discipline_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DisciplineNewAdapter.ViewHolder holder, int position) {

        holder.attnTxt.setText(completeGradesList.get(position).getAttendance());
        holder.sincTxt.setText(completeGradesList.get(position).getSincerity());
        holder.behavTxt.setText(completeGradesList.get(position).getBehaviour());
        holder.valTxt.setText(completeGradesList.get(position).getValues());
    }

    @Override
    public int getItemCount() {
        return completeGradesList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView attnTxt, sincTxt, behavTxt, valTxt;


        public ViewHolder(View v) {
            super(v);
            attnTxt = v.findViewById(R.id.attn_grade_discipline_new);
            sincTxt = v.findViewById(R.id.sinc_grade_discipline_new);
            behavTxt = v.findViewById(R.id.behav_grade_discipline_new);
            valTxt = v.findViewById(R.id.val_grade_discipline_new);

        }
    }

    /**
     * Rebuilds completeDisciplineGrade from scratch on each call, so repeated calls do not append
     * twice. An empty list leaves it as "".
     */
    public void getCompleteDisciplineGrades() {
        completeDisciplineGrade = "";
        for (int i = 0; i < completeGradesList.size(); i++) {
            String sId = completeGradesList.get(i).getStudID();
            String attendance = completeGradesList.get(i).getAttendance();
            String sinc = completeGradesList.get(i).getSincerity();
            String behav = completeGradesList.get(i).getBehaviour();
            String val = completeGradesList.get(i).getValues();

            // Fields are separated by "/" and records end with "@". For example, student "7" with
            // grades A, B, A, C gives "7/A/B/A/C@". Values are joined as they are, so a "/" or "@"
            // inside a grade would change how the string splits.
            String record = sId + "/" + attendance + "/" + sinc + "/" + behav + "/" + val + "@";
            completeDisciplineGrade += record;
        }
    }
}
