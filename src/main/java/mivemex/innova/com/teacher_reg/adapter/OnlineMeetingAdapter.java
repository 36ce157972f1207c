/*
 * Shows a list of online meetings, each row giving name, date, topic, duration, subject, attendees
 * and a coloured status badge. The caller hands over the data through setMeetingDetails, and
 * RecyclerView then calls onCreateViewHolder and onBindViewHolder for each visible row. Binding a
 * row whose status is "completed" marks that model clickable. A tap on a clickable row opens a
 * FragOnlineMeeting dialog carrying the meeting's id and name. The context must be the
 * OnlineMeeting activity, because the click handler casts it to reach its fragment manager.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.OnlineMeetingModel;
import mivemex.innova.com.teacher_reg.ui.OnlineMeeting;
import mivemex.innova.com.teacher_reg.ui.fragments.FragOnlineMeeting;

import java.util.ArrayList;
import java.util.List;

public class OnlineMeetingAdapter extends RecyclerView.Adapter<OnlineMeetingAdapter.MainViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 until setMeetingDetails supplies data; the list
     * passed in is kept as is, so the adapter and the caller share the same objects.
     */
    private List<OnlineMeetingModel> onlineMeetingList = new ArrayList<>();
    private final Context context;

    public OnlineMeetingAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list and redraws every row, so a caller that only changes one item still
     * triggers a full rebind.
     */
    public void setMeetingDetails(List<OnlineMeetingModel> onlineMeetingList) {
        this.onlineMeetingList = onlineMeetingList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the inflated row itself while the parent's layout
        // params still apply.
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_online_meeting,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        holder.meetingName.setText(onlineMeetingList.get(position).getMeetingName());
        holder.meetingDate.setText(onlineMeetingList.get(position).getMeetingDatetime());
        holder.topicName.setText(onlineMeetingList.get(position).getTopic());
        // Appends a fixed unit label, so a duration of "45" shows as "45 Mins".
        holder.meetingDuration.setText(String.format("%s %s", onlineMeetingList.get(position).getDuration(), "Mins"));
        holder.subjectName.setText(onlineMeetingList.get(position).getSubjectName());
        holder.participants.setText(onlineMeetingList.get(position).getAttendees());
        // The status is trimmed and lower-cased before comparison, so " Completed " matches
        // "completed"; a null status skips all three named cases and falls to the final branch.
        if(onlineMeetingList.get(position).getStatus() != null && onlineMeetingList.get(position).getStatus().trim().toLowerCase().equals("completed")) {
            holder.meetingStatus.setText(R.string.view_attendance);
            holder.meetingStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(),R.drawable.green_round_corner_bg,context.getTheme()));
            holder.meetingStatus.setTextColor(ResourcesCompat.getColor(context.getResources(),R.color.green,context.getTheme()));
           // This is the only branch that sets the clickable flag, so only completed meetings can
           // open the attendance dialog.
           onlineMeetingList.get(position).setClickable(true);
        }else if(onlineMeetingList.get(position).getStatus() != null && onlineMeetingList.get(position).getStatus().trim().toLowerCase().equals("yet to start")) {
            holder.meetingStatus.setText(R.string.yet_to_start);
            holder.meetingStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(),R.drawable.red_round_corner_bg,context.getTheme()));
            holder.meetingStatus.setTextColor(ResourcesCompat.getColor(context.getResources(),R.color.redDark,context.getTheme()));

        }else if(onlineMeetingList.get(position).getStatus() != null && onlineMeetingList.get(position).getStatus().trim().toLowerCase().equals("ongoing")) {
            holder.meetingStatus.setText(R.string.ongoing);
            holder.meetingStatus.setBackground(ResourcesCompat.getDrawable(context.getResources(),R.drawable.orange_round_corner_bg,context.getTheme()));
            holder.meetingStatus.setTextColor(ResourcesCompat.getColor(context.getResources(),R.color.orange,context.getTheme()));

        }else {
            // Unknown statuses show their raw text with the layout's original background and
            // colours, which undoes any green, red or orange styling left by a recycled row.
            holder.meetingStatus.setText(onlineMeetingList.get(position).getStatus());
            holder.meetingStatus.setBackground(holder.defaultStatusBackground);
            holder.meetingStatus.setTextColor(holder.defaultStatusColors);
        }

        // The listener is set again on every bind, replacing the one from the holder's previous
        // row; a holder that is being removed reports NO_POSITION and the tap is ignored.
        holder.itemView.setOnClickListener(v -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The check reads the flag set while binding, so the dialog opens only for rows whose
            // status was "completed".
            if (onlineMeetingList.get(position).getClickable()) {
                FragOnlineMeeting fragOnlineMeeting = new FragOnlineMeeting();
                // The cast ties this adapter to the OnlineMeeting activity; any other context type
                // fails here when a row is tapped.
                FragmentTransaction fragmentTransaction = ((OnlineMeeting) context).getSupportFragmentManager().beginTransaction();
                Bundle sendBundle = new Bundle();
                // A null meeting id is sent as an empty string rather than left out, so the bundle
                // always contains this key.
                sendBundle.putString("Selected_OMID_Online_Meeting", onlineMeetingList.get(holder.getAdapterPosition()).getOmid() != null
                        ? onlineMeetingList.get(holder.getAdapterPosition()).getOmid().toString() : "");
                sendBundle.putString("Selected_Meeting_Name_Online_Meeting", onlineMeetingList.get(holder.getAdapterPosition()).getMeetingName());
                fragOnlineMeeting.setArguments(sendBundle);
                fragOnlineMeeting.show(fragmentTransaction, "Online_Meeting");
            }
        });


    }

    @Override
    public int getItemCount() {
        return onlineMeetingList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        TextView meetingName, meetingDate, topicName, meetingDuration, subjectName, meetingStatus, participants;
        /**
         * Hold the status view's look as inflated from the layout, read before any binding changes
         * it.
         */
        Drawable defaultStatusBackground;
        ColorStateList defaultStatusColors;
        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            meetingName = itemView.findViewById(R.id.meeting_name_list_online_attendance);
            meetingDate = itemView.findViewById(R.id.meeting_date_list_online_attendance);
            topicName = itemView.findViewById(R.id.topic_name_list_online_attendance);
            meetingDuration = itemView.findViewById(R.id.meeting_duration_list_online_attendance);
            subjectName = itemView.findViewById(R.id.subject_name_list_online_attendance);
            meetingStatus = itemView.findViewById(R.id.meeting_status_list_online_attendance);
            participants = itemView.findViewById(R.id.participants_list_online_attendance);
            // Captured once in the constructor, while the view still has its layout styling, so
            // the fallback branch of onBindViewHolder can restore it on reuse.
            defaultStatusBackground = meetingStatus.getBackground();
            defaultStatusColors = meetingStatus.getTextColors();
        }
    }
}
