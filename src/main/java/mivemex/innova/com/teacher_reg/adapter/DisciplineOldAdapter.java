/*
 * Lists a mark and a remark for each student and can serialise all of them into one "/"- and
 * "@"-delimited string. The list and the string are static, so every adapter instance and any
 * other reader of the class shares them. setDisciplineMarkOld swaps the list and redraws.
 * getCompleteDisciplineMarks then rebuilds completeDisciplineMark from that list.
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
import mivemex.innova.com.teacher_reg.model.DisciplineOldModel;

import java.util.ArrayList;
import java.util.List;

public class DisciplineOldAdapter extends RecyclerView.Adapter<DisciplineOldAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Shared by all instances, since the setter writes to this static field.
     */
    public static List<DisciplineOldModel> oldDisciplineMarksList = new ArrayList<>();
    public static String completeDisciplineMark;

    public DisciplineOldAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDisciplineMarkOld(List<DisciplineOldModel> oldDisciplineMarksList) {
        this.oldDisciplineMarksList = oldDisciplineMarksList;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_discipline_old, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mark.setText(oldDisciplineMarksList.get(position).getMarksScored());
        holder.remarks.setText(oldDisciplineMarksList.get(position).getRemarks());
    }

    @Override
    public int getItemCount() {
        return oldDisciplineMarksList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mark, remarks;

        public ViewHolder(View v) {
            super(v);
            mark = v.findViewById(R.id.mark_discipline_old);
            remarks = v.findViewById(R.id.remarks_discipline_old);
        }
    }

    /**
     * Resets the string first, so each call reflects only the current list. An empty list yields
     * "".
     */
    public void getCompleteDisciplineMarks() {
        completeDisciplineMark = "";
        for (int i = 0; i < oldDisciplineMarksList.size(); i++) {
            String sId = oldDisciplineMarksList.get(i).getStudID();
            String marksScored = oldDisciplineMarksList.get(i).getMarksScored();
            // "Select" is treated as no mark chosen and sent as "0".
            if (marksScored.equals("Select")) marksScored = "0";
            String remarks = oldDisciplineMarksList.get(i).getRemarks();
            // An empty remark becomes one space, so the remark field between the slashes is never
            // empty.
            if (remarks.equals("")) remarks = " ";
            // "/" and "@" in remarks become spaces so they cannot be read as field or record
            // separators. For example, "late/absent" becomes "late absent".
            if (remarks.contains("/")) remarks = remarks.replace("/", " ");
            if (remarks.contains("@")) remarks = remarks.replace("@", " ");
            // Each record has a fixed "0" second field and a trailing "/" before "@". For example,
            // ID "12", mark "Select" and remark "" give "12/0/0/ /@".
            String record = sId + "/0" + "/" + marksScored + "/" + remarks + "/@";
            completeDisciplineMark += record;
        }
    }
}
