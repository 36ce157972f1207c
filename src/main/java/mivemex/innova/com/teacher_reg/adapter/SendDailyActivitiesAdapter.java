/*
 * Shows one editable row per period of a day's plan, with the period, subject, class and chapter,
 * plus a text field for the activity. The activity text lives in the static
 * DailyActivities.activityList, not in the model list. Each bind reads it by position and each
 * edit writes it back at the holder's current position. That list therefore needs at least as many
 * entries as the plan passed to sendPlanList.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.DailyActivitiesModel;
import mivemex.innova.com.teacher_reg.ui.DailyActivities;

import java.util.ArrayList;
import java.util.List;

public class SendDailyActivitiesAdapter extends RecyclerView.Adapter<SendDailyActivitiesAdapter.MainViewHolder> {
    private List<DailyActivitiesModel> mSendPlan = new ArrayList<>();
    private Context mContext;

    public SendDailyActivitiesAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the plan list reference and rebinds every row; activityList is not resized here.
     */
    public void sendPlanList(List<DailyActivitiesModel> mSendPlan) {
        this.mSendPlan = mSendPlan;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.send_dailyactivities_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        holder.send_period.setText(mSendPlan.get(position).getPeriods());
        // A row whose subject and class are both empty is a free period: it shows the free-period
        // text and hides the activity field. Both getters must return non-null values here.
        if (mSendPlan.get(position).getSubjectName().equals("") && mSendPlan.get(position).getClass_().equals("")) {
            holder.send_subject.setText(R.string.free_period);
            holder.send_activity.setVisibility(View.GONE);
        } else {
            holder.send_activity.setVisibility(View.VISIBLE);
            holder.send_subject.setText(mSendPlan.get(position).getSubjectName());
        }
        holder.send_class.setText(mSendPlan.get(position).getClass_());
        holder.send_chapter.setText(mSendPlan.get(position).getChapter());
        // Reads the stored activity by position, so text typed earlier comes back when a recycled
        // row is bound again.
        holder.send_activity.setText(DailyActivities.activityList.get(position));
        holder.send_activity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the holder's position at the moment of the edit, not the bind position, so
                // the text is stored against the row the holder currently shows.
                DailyActivities.activityList.set(holder.getAdapterPosition(), holder.send_activity.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public int getItemCount() {
        return mSendPlan.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        TextView send_period, send_subject, send_class, send_chapter;
        EditText send_activity;

        public MainViewHolder(View itemView) {
            super(itemView);
            send_period = itemView.findViewById(R.id.period_send_planner);
            send_subject = itemView.findViewById(R.id.subject_send_planner);
            send_class = itemView.findViewById(R.id.class_send_planner);
            send_chapter = itemView.findViewById(R.id.chapter_send_planner);
            send_activity = itemView.findViewById(R.id.activity_send_planner);

        }
    }
}
