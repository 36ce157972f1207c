/*
 * Shows each student's remark and, in the last term, a Promoted or Detained label taken from the
 * static remarksList, which StudentNameRemarks edits in place. Tapping a Detained label shows the
 * detention reason text in a toast. getRemarksList turns the whole list into one string in
 * completeRemarks: records separated by '/' and ended by '@'.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.TeacherRemarksModel;
import mivemex.innova.com.teacher_reg.ui.TeacherRemarks;

import java.util.ArrayList;
import java.util.List;

public class TeacherRemarksAdapter extends RecyclerView.Adapter<TeacherRemarksAdapter.ViewHolder> {
    private Context context;
    /**
     * Static, so StudentNameRemarks reads and edits these same model objects by index.
     */
    public static List<TeacherRemarksModel> remarksList = new ArrayList<>();
    /**
     * Output of getRemarksList; it is rebuilt from empty on each call.
     */
    public static String completeRemarks = "";

    public TeacherRemarksAdapter(Context context) {
        this.context = context;
    }

    public void setRemarks(List<TeacherRemarksModel> remarksList) {
        TeacherRemarksAdapter.remarksList = remarksList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_teacherremarks, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The promotion label is shown only when the selected term is the last entry of
        // termNamesList.
        if (TeacherRemarks.selectedtermname.equals(
                TeacherRemarks.termNamesList.get(TeacherRemarks.termNamesList.size() - 1))) {
            holder.promotionStatus.setVisibility(View.VISIBLE);
        } else {
            holder.promotionStatus.setVisibility(View.GONE);
        }

        holder.remarks.setText(remarksList.get(position).getRemarks());

        // Status 0 shows promoted in black, and 1 shows detained in dark red.
        if (remarksList.get(position).getResultStatus()==0) {
            holder.promotionStatus.setText(R.string.promoted);
            holder.promotionStatus.setTextColor(context.getResources().getColor(R.color.black));

        } else if (remarksList.get(position).getResultStatus()==1) {
            holder.promotionStatus.setText(R.string.detained);
            holder.promotionStatus.setTextColor(context.getResources().getColor(R.color.redDark));
        }

        holder.promotionStatus.setOnClickListener(view -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (remarksList.get(holder.getAdapterPosition()).getResultStatus()==1) {
                // Reason codes 1 to 5 are turned back into items indexes by subtracting one; for
                // example, reason 3 shows "Lack of attendance".
                Toast.makeText(context, StudentNameRemarks.items[remarksList.get(holder.getAdapterPosition()).getReasonforDetention() - 1], Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return remarksList.size();
    }

    /**
     * Returns nothing; callers read completeRemarks after calling it.
     */
    public void getRemarksList() {
        completeRemarks = "";
        // Each entry is studId/remarks/status(1 promoted, 2 detained)/reason, terminated by '@'
        for (int i = 0; i < remarksList.size(); i++) {
            String id = remarksList.get(i).getStudId();
            String remarks = remarksList.get(i).getRemarks();


            // A remark that is empty or made of 1 to 20 newlines becomes a single space, so the
            // field between slashes is never empty.
            if (remarks.equals("") || remarks.matches("\n{1,20}"))
                remarks = " ";
            // '/' and '@' delimit the fields and entries, so inside a remark they become spaces.
            if (remarks.contains("/")) remarks = remarks.replace("/", " ");
            if (remarks.contains("@")) remarks = remarks.replace("@", " ");

            // The stored 0 (promoted) becomes 1 and any other value becomes 2, the codes used in
            // the output string.
            int status;
            if (remarksList.get(i).getResultStatus()==0)
                status = 1;
            else
                status = 2;

            int reason=remarksList.get(i).getReasonforDetention();

            // For example, ID S1, remark "Good", promoted, no reason gives "S1/Good/1/0@".
            completeRemarks = completeRemarks + id + "/" + remarks + "/" + status + "/"+ reason +"@";

        }
    }

    /**
     * Holds the remark and promotion text views of one row, looked up once when the row is
     * inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView remarks;
        TextView promotionStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            remarks = itemView.findViewById(R.id.remark_teacherremarks);
            promotionStatus = itemView.findViewById(R.id.promotionStatus_teacherremark);
        }
    }
}
