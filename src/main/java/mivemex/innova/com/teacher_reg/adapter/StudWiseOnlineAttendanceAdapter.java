/*
 * Shows one student's online class attendance as a scrolling list, one row per meeting.
 * setStudAttendance replaces the whole backing list and redraws it. onBindViewHolder then fills
 * each row with the meeting's day and month, who held it, a one-line summary of subject, topic and
 * duration, and a green or red status badge. MainViewHolder looks up the five text views once per
 * inflated row, so binding only sets text and styling.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.StudWiseOnlineAttendanceModel;

import java.util.ArrayList;
import java.util.List;

public class StudWiseOnlineAttendanceAdapter extends RecyclerView.Adapter<StudWiseOnlineAttendanceAdapter.MainViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until a list is supplied.
     */
    private List<StudWiseOnlineAttendanceModel> attendanceList=new ArrayList<>();
    private Context context;

    public StudWiseOnlineAttendanceAdapter(Context context){
        this.context=context;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list only appear after
     * another notify call.
     */
    public void setStudAttendance(List<StudWiseOnlineAttendanceModel> attendanceList) {
        this.attendanceList = attendanceList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_stud_wise_online_attendance, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, final int position) {

        // Both icons are loaded and tinted on every bind. SRC_IN keeps each icon's shape but
        // paints it white, so it stands out against the coloured badge.
        Drawable tick_icon = context.getResources().getDrawable ( R.drawable.ic_tick_icon );    //If attendance present
        tick_icon.setColorFilter ( context.getResources ().getColor ( R.color.white ), PorterDuff.Mode.SRC_IN);

        Drawable cross_ic_cross = context.getResources().getDrawable ( R.drawable.ic_cross_icon );    //If Attendance absent
        cross_ic_cross.setColorFilter ( context.getResources ().getColor ( R.color.white ), PorterDuff.Mode.SRC_IN);

        // Expects the string to start with a two-character day and a three-character month, e.g.
        // "05Mar..." gives "05" and "Mar". Values of five characters or fewer leave the day and
        // month blank.
        if((attendanceList.get(position).getMeetingDateTime()!=null)&&!(attendanceList.get(position).getMeetingDateTime()).equals("")&&(attendanceList.get(position).getMeetingDateTime()).length()>5){
            holder.date.setText((attendanceList.get(position).getMeetingDateTime()).substring(0,2));
            holder.month.setText((attendanceList.get(position).getMeetingDateTime()).substring(2,5));
        } else {
            holder.date.setText("");
            holder.month.setText("");
        }

        holder.staffName.setText(attendanceList.get(position).getConductedBy());
        // Produces text such as "Maths | Algebra | 40 Mins". Only CRLF pairs are removed from the
        // topic, so a lone newline stays in the line.
        holder.meetingDetails.setText(String.format("%s | %s | %s %s", attendanceList.get(position).getSubjectName(), attendanceList.get(position).getTopic().replace("\r\n", ""), attendanceList.get(position).getMeetingDuration(), "Mins"));
        // Case is ignored, so "present" and "PRESENT" also match. Any other status, including an
        // unexpected one, gets the absent styling.
        if(attendanceList.get(position).getStatus().equalsIgnoreCase("Present")){
            holder.status.setText (R.string.present);
            holder.status.setBackgroundColor (context.getResources().getColor(R.color.green));
            holder.status.setCompoundDrawablesWithIntrinsicBounds (tick_icon, null, null, null);
            // Each branch sets the text, colour, icon and padding because rows are recycled;
            // leaving one out would carry over the previous row's badge.
            holder.status.setCompoundDrawablePadding (15);
        } else {
            holder.status.setText (R.string.absent);
            holder.status.setBackgroundColor (context.getResources().getColor(R.color.redDark));
            holder.status.setCompoundDrawablesWithIntrinsicBounds (cross_ic_cross, null, null, null);
            holder.status.setCompoundDrawablePadding (15);
        }
    }

    @Override
    public int getItemCount() {
        return attendanceList.size();
    }

    /**
     * Lookups happen once when the row is inflated; onBindViewHolder reuses these references for
     * every meeting shown in the row.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {

        TextView date, month, staffName, meetingDetails, status;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);

            date=itemView.findViewById(R.id.date_list_stud_wise_online_attendance);
            month=itemView.findViewById(R.id.month_list_stud_wise_online_attendance);
            staffName=itemView.findViewById(R.id.staff_name_list_stud_wise_online_attendance);
            meetingDetails=itemView.findViewById(R.id.meeting_details_list_stud_wise_online_attendance);
            status=itemView.findViewById(R.id.status_list_stud_wise_online_attendance);
        }
    }
}
