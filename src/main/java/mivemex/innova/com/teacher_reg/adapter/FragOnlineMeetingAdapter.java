/*
 * Lists the students in an online meeting, each with a coloured initial badge, their name, login
 * time and logout time. setMeeting replaces the list and redraws it. onBindViewHolder takes every
 * shown value, including the badge colour resource, from the DetailedOnlineMeetingModel at that
 * position.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.DetailedOnlineMeetingModel;

import java.util.ArrayList;
import java.util.List;

public class FragOnlineMeetingAdapter extends RecyclerView.Adapter<FragOnlineMeetingAdapter.MainViewHolder> {

    private final Context context;
    private List<DetailedOnlineMeetingModel> meetingList = new ArrayList<>();

    public FragOnlineMeetingAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list as it is and triggers a full redraw.
     */
    public void setMeeting(List<DetailedOnlineMeetingModel> meetingList) {
        this.meetingList = meetingList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_frag_online_meeting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        // The badge shows the first character of the student's name. A null or empty name gives an
        // empty badge instead of a substring exception.
        holder.studNameFirstLetter.setText(meetingList.get(position).getStudent() != null && meetingList.get(position).getStudent().length() > 0 ? meetingList.get(position).getStudent().substring(0, 1) : "");
        // getColor() must return a colour resource ID, which is resolved here and applied as a
        // tint over the badge image.
        holder.senderNameBg.setColorFilter(context.getResources().getColor(meetingList.get(position).getColor()));
        holder.studName.setText(meetingList.get(position).getStudent());
        holder.loginTime.setText(meetingList.get(position).getLoginTime());
        // A missing logout time means the student has not left, so "--" is shown. Setting the text
        // in both branches also clears any time left over in a recycled row.
        if (meetingList.get(position).getLogoutTime() != null) {
            holder.logoutTime.setText(meetingList.get(position).getLogoutTime());
        } else {
            holder.logoutTime.setText("--");
        }
    }

    @Override
    public int getItemCount() {
        return meetingList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        TextView studNameFirstLetter, studName, loginTime, logoutTime;
        ImageView senderNameBg;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            studNameFirstLetter = itemView.findViewById(R.id.sender_name_first_letter_list_frag_online_meeting);
            senderNameBg = itemView.findViewById(R.id.sender_img_list_frag_online_meeting);
            studName = itemView.findViewById(R.id.stud_name_list_frag_online_meeting);
            loginTime = itemView.findViewById(R.id.meeting_login_time_list_frag_online_meeting);
            logoutTime = itemView.findViewById(R.id.meeting_logout_time_list_frag_online_meeting);
        }
    }
}
