/*
 * Shows each student's overall grade and remark for CS marks, and turns the same list into one
 * delimited string. The list and the string are static, so every instance and any other class
 * reading them share one copy. getGradeandSubjects must run before getCompleteCSMarkList for the
 * string to reflect the rows on screen.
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
import mivemex.innova.com.teacher_reg.model.MarksCSModel;

import java.util.ArrayList;
import java.util.List;

public class MarksCsAdapter extends RecyclerView.Adapter<MarksCsAdapter.MainViewHolder> {

    private Context mContext;
    /**
     * Public and static, so replacing it through any instance replaces it for all of them.
     */
    public static List<MarksCSModel> marksCsList = new ArrayList<>();

    public static String completeGradeandRemark;

    public MarksCsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void getGradeandSubjects(List<MarksCSModel> marksCSList){
        marksCsList= marksCSList;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_marks_cs, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder mainViewHolder, int i) {

        mainViewHolder.grade.setText(marksCsList.get(i).getGrade());
        mainViewHolder.remark.setText(marksCsList.get(i).getRemarks());



    }

    @Override
    public int getItemCount() {
        return marksCsList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        TextView grade,remark;

        public MainViewHolder(View view) {
            super(view);

            grade=view.findViewById(R.id.overallgrade_marks_cs);
            remark=view.findViewById(R.id.overallremark_marks_cs);
        }
    }

    // builds the combined "studID/grade/remark@" string for all CS marks
    public void getCompleteCSMarkList(){
        // Reset first so that each call rebuilds the string from scratch instead of appending to
        // the last result.
        completeGradeandRemark="";
        for (int i=0;i<marksCsList.size();i++){
            String studID = marksCsList.get(i).getStudID();
            String grade = marksCsList.get(i).getGrade();
            String remark = marksCsList.get(i).getRemarks();

            // Slash and at sign are the field and record separators, so they are swapped for
            // spaces. An empty remark becomes a single space so that the third field is never
            // empty. Example: ID S1, grade A and remark "good/ok" add "S1/A/good ok@".
            if (remark.equals("")){
                remark = " ";
            }
            if (remark.contains("/")){
                remark = remark.replace("/"," ");
            }
            if (remark.contains("@")){
                remark = remark.replace("@", " ");
            }

            completeGradeandRemark = completeGradeandRemark + studID + "/" + grade + "/" + remark + "@";

        }

    }
}
