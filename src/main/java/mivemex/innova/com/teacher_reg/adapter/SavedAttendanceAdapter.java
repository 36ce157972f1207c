/*
 * Read-only list of saved attendance, where each row shows a student's name, login name and status
 * label. The label is looked up in Attendance.spinnerdataposition with the row's attendance value,
 * and the label text decides its colour. setSavedAttendancelist replaces the list and rebinds
 * every row.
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
import mivemex.innova.com.teacher_reg.model.AttendanceModel;
import mivemex.innova.com.teacher_reg.ui.Attendance;

import java.util.ArrayList;
import java.util.List;

public class SavedAttendanceAdapter extends RecyclerView.Adapter<SavedAttendanceAdapter.SavedAttendanceViewHolder> {
    private List<AttendanceModel> mSavedAttendanceList = new ArrayList<>();
    private Context context;

    public SavedAttendanceAdapter(Context context){
        this.context = context;
    }

    public void setSavedAttendancelist(List<AttendanceModel> mSavedAttendanceList) {
        this.mSavedAttendanceList = mSavedAttendanceList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SavedAttendanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SavedAttendanceViewHolder(LayoutInflater.
                from(context).inflate(R.layout.list_savedattendance,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull SavedAttendanceViewHolder holder, int position) {
        holder.studName.setText(mSavedAttendanceList.get(position).getStudentName());
        holder.studLoginName.setText(mSavedAttendanceList.get(position).getLoginName());
        // The attendance value must be present in spinnerdataposition; the same lookup is repeated
        // for the colour checks below.
        holder.statusSaved.setText(Attendance.spinnerdataposition.get(mSavedAttendanceList.get(position).getAttendance()));
        // Colour is chosen from the label text. A label starting with "Halfday" is orange, exactly
        // "Absent Without Permission" is dark red, and every other label uses the normal text
        // colour.
        if((Attendance.spinnerdataposition.get(mSavedAttendanceList.get(position).getAttendance())).startsWith("Halfday"))
            holder.statusSaved.setTextColor(context.getResources().getColor(R.color.orange));
        else if((Attendance.spinnerdataposition.get(mSavedAttendanceList.get(position).getAttendance())).equals("Absent Without Permission"))
            holder.statusSaved.setTextColor(context.getResources().getColor(R.color.redDark));
        else
            holder.statusSaved.setTextColor(context.getResources().getColor(R.color.normalTextColor));
    }

    @Override
    public int getItemCount() {
        return mSavedAttendanceList.size();
    }

    /**
     * Caches the three text views of one saved-attendance row.
     */
    class SavedAttendanceViewHolder extends RecyclerView.ViewHolder{
        private TextView studName;
        private TextView studLoginName;
        private TextView statusSaved;

        SavedAttendanceViewHolder(View itemView){
            super(itemView);

            studName = itemView.findViewById(R.id.studname_savedattendance);
            studLoginName = itemView.findViewById(R.id.login_savedattendance);
            statusSaved = itemView.findViewById(R.id.status_savedattendance);
        }
    }
}
