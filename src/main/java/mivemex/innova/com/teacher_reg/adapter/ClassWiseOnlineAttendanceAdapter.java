/*
 * Shows one row per student for a class's online attendance, with the student's name, login name
 * and three tinted counters for meetings, attended count and attendance percentage. The owning
 * screen calls setAttendance with the rows and the chosen class and month. Both are kept in fields
 * because every row tap needs them. Tapping a row opens StudWiseOnlineAttendance for that student
 * through the activity's fragment manager, so the adapter must be built with an OnlineAttendance
 * activity as its context.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.ClassWiseOnlineAttendanceModel;
import mivemex.innova.com.teacher_reg.ui.OnlineAttendance;
import mivemex.innova.com.teacher_reg.ui.fragments.StudWiseOnlineAttendance;

import java.util.ArrayList;
import java.util.List;

public class ClassWiseOnlineAttendanceAdapter extends RecyclerView.Adapter<ClassWiseOnlineAttendanceAdapter.MainViewHolder> {
    private Context context;

    /**
     * Starts empty, so getItemCount returns 0 and no rows are drawn until setAttendance supplies
     * data.
     */
    private List<ClassWiseOnlineAttendanceModel> attendanceList = new ArrayList<>();

    private String selectedClassName, selectedMonthNum;

    public ClassWiseOnlineAttendanceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row. The class name
     * and month number are not shown in the rows; they are only passed on to the detail view when
     * a row is tapped.
     */
    public void setAttendance(List<ClassWiseOnlineAttendanceModel> attendanceList, String selectedClassName,
                              String selectedMonthNum) {
        this.attendanceList = attendanceList;
        this.selectedClassName = selectedClassName;
        this.selectedMonthNum = selectedMonthNum;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_classwise_online_attendance,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        holder.name.setText(attendanceList.get(position).getName());
        holder.loginName.setText(attendanceList.get(position).getLoginName());
        // String.format with %s turns whatever type the getter returns into text, and a null value
        // prints as the word null instead of throwing.
        holder.meetingCount.setText(String.format("%s", attendanceList.get(position).getMeetings()));
        holder.attCount.setText(String.format("%s", attendanceList.get(position).getAttCount()));
        holder.attPercent.setText(String.format("%s", attendanceList.get(position).getAtt()));
        // mutate gives this drawable its own state, so tinting it does not tint every other use of
        // circular_white_bg. SRC_IN keeps the circle's shape and replaces its colour, so the three
        // counters get green, pink and purple circles.
        Drawable meetingCountBg = context.getResources().getDrawable(R.drawable.circular_white_bg).mutate();
        meetingCountBg.setColorFilter(context.getResources().getColor(R.color.light_green),
                PorterDuff.Mode.SRC_IN);
        Drawable attCountBg = context.getResources().getDrawable(R.drawable.circular_white_bg).mutate();
        attCountBg.setColorFilter(context.getResources().getColor(R.color.light_pink),
                PorterDuff.Mode.SRC_IN);
        Drawable attPercentBg = context.getResources().getDrawable(R.drawable.circular_white_bg).mutate();
        attPercentBg.setColorFilter(context.getResources().getColor(R.color.light_purple),
                PorterDuff.Mode.SRC_IN);
        holder.meetingCount.setBackground(meetingCountBg);
        holder.attCount.setBackground(attCountBg);
        holder.attPercent.setBackground(attPercentBg);
    }

    @Override
    public int getItemCount() {
        return attendanceList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        TextView name, loginName, meetingCount, attCount, attPercent;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_list_class_wise_online_attendance);
            loginName = itemView.findViewById(R.id.login_name_list_class_wise_online_attendance);
            meetingCount = itemView.findViewById(R.id.meetings_count_list_class_wise_online_attendance);
            attCount = itemView.findViewById(R.id.attendance_count_list_class_wise_online_attendance);
            attPercent = itemView.findViewById(R.id.attendance_percent_list_class_wise_online_attendance);
            // The listener is set once per holder and reads the position only when clicked, so a
            // recycled holder opens the student it currently shows.
            itemView.setOnClickListener((View view) ->{
                // NO_POSITION occurs while the row is being removed or the list is waiting for
                // layout, and indexing the list with it would fail.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                StudWiseOnlineAttendance studWiseAtt = new StudWiseOnlineAttendance();
                // This cast requires the adapter's context to be the OnlineAttendance activity;
                // any other context throws ClassCastException on the first tap.
                FragmentTransaction ft = ((OnlineAttendance) context).getSupportFragmentManager().beginTransaction();
                // The bundle carries the tapped row's name, student id and login name, plus the
                // class and month last given to setAttendance.
                Bundle args = new Bundle();
                args.putString("Name_StudentsWise_Online_Attendance",
                        attendanceList.get(getAdapterPosition()).getName());
                args.putString("StudID_StudentsWise_Online_Attendance", attendanceList.get(getAdapterPosition()).getStudID());
                args.putString("SelectedMonthNum_StudentsWise_Online_Attendance", selectedMonthNum);
                args.putString("LoginName_StudentsWise_Online_Attendance", attendanceList.get(getAdapterPosition()).getLoginName());
                args.putString("ClassName_StudentsWise_Online_Attendance", selectedClassName);
                studWiseAtt.setArguments(args);
                studWiseAtt.show(ft, "STUDENTWISE_ONLINE_ATTENDANCE");
            });
        }
    }
}
