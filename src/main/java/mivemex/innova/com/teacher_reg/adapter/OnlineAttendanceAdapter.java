/*
 * Shows online attendance per class for one month, and opens a class-wise attendance dialog for a
 * tapped class. setAttendanceDetails supplies the rows together with the selected month number.
 * The click listener is attached once per holder and reads the row and the month from the adapter
 * at tap time, so it follows rebinding and later data updates.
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
import mivemex.innova.com.teacher_reg.model.MonthWiseOnlineAttendanceModel;
import mivemex.innova.com.teacher_reg.ui.OnlineAttendance;
import mivemex.innova.com.teacher_reg.ui.fragments.ClassWiseOnlineAttendance;

import java.util.ArrayList;
import java.util.List;

public class OnlineAttendanceAdapter extends RecyclerView.Adapter<OnlineAttendanceAdapter.MainViewHolder> {

    private List<MonthWiseOnlineAttendanceModel> onlineAttendanceList;
    /**
     * Kept beside the rows; every tap forwards it unchanged, whichever class is chosen.
     */
    private String selectedMonthNum;
    private Context context;

    public OnlineAttendanceAdapter(Context context) {
        onlineAttendanceList = new ArrayList<>();
        this.selectedMonthNum = "";
        this.context = context;
    }

    /**
     * The list is held by reference, and the whole view is redrawn together with the new month.
     */
    public void setAttendanceDetails(List<MonthWiseOnlineAttendanceModel> onlineAttendanceList, String selectedMonthNum) {
        this.onlineAttendanceList = onlineAttendanceList;
        this.selectedMonthNum = selectedMonthNum;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_online_attendance, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        holder.className.setText(onlineAttendanceList.get(position).getClass_());
        // The label and value are joined by two spaces; a strength of 40 shows as "Strength  40".
        holder.classStrength.setText(String.format("%s  %s", "Strength", onlineAttendanceList.get(position).getStrength()));
        // %s turns any value into text, so numbers need no separate conversion.
        holder.meetingCount.setText(String.format("%s", onlineAttendanceList.get(position).getMeetings()));
        // The percent sign follows a space; an att of 85 shows as "85 %".
        holder.attendancePercentage.setText(String.format("%s %s", onlineAttendanceList.get(position).getAtt(), "%"));
    }

    @Override
    public int getItemCount() {
        return onlineAttendanceList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        TextView className, classStrength, meetingCount, attendancePercentage;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            className = itemView.findViewById(R.id.class_name_list_online_attendance);
            classStrength = itemView.findViewById(R.id.class_strength_list_online_attendance);
            meetingCount = itemView.findViewById(R.id.meetings_count_list_online_attendance);
            attendancePercentage = itemView.findViewById(R.id.attendance_percentage_list_online_attendance);

            // Set once in the constructor rather than on each bind, so the listener must not
            // capture row data and instead looks the row up when tapped.
            itemView.setOnClickListener(view -> {
                // NO_POSITION means the holder no longer maps to a row, so the tap is ignored.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                ClassWiseOnlineAttendance classWiseOnlineAttendance = new ClassWiseOnlineAttendance();
                // The context given to the adapter must be an OnlineAttendance activity; otherwise
                // this cast throws ClassCastException on tap.
                FragmentTransaction fragmentTransaction = ((OnlineAttendance) context).getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("Selected_Month_ClassWise_Online_Attendance", selectedMonthNum);
                // All arguments are passed as strings, so the section id is converted with
                // toString before it is stored.
                bundle.putString("Selected_Section_ClassWise_Online_Attendance", onlineAttendanceList.get(getAdapterPosition()).getSectionID().toString());
                bundle.putString("Selected_Class_ClassWise_Online_Attendance", onlineAttendanceList.get(getAdapterPosition()).getClass_());
                classWiseOnlineAttendance.setArguments(bundle);
                classWiseOnlineAttendance.show(fragmentTransaction, "ClassWise_Online_Attendance");
            });

        }
    }
}
