/*
 * Shows a day's planner as a list of periods, each with its class, subject, chapter and activity.
 * The screen passes in the rows through setPlanner, which keeps that list and redraws every row.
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
import mivemex.innova.com.teacher_reg.model.DailyActivitiesModel;

import java.util.ArrayList;
import java.util.List;

public class DailyActivitiesAdapter extends RecyclerView.Adapter<DailyActivitiesAdapter.MainViewHolder> {

    /**
     * Empty until setPlanner is called, so no rows are shown before then.
     */
    private List<DailyActivitiesModel> mPlanner = new ArrayList<>();
    private Context mContext;

    public DailyActivitiesAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setPlanner(List<DailyActivitiesModel> mPlanner)
    {
        // Keeps the caller's list itself rather than a copy, so any later change to it appears
        // only after another notify call.
        this.mPlanner=mPlanner;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.get_dailyactivities_list_item,
                parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position)
    {
        holder.get_period.setText(mPlanner.get(position).getPeriods());
        holder.get_class.setText(mPlanner.get(position).getClass_());
        holder.get_chapter.setText(mPlanner.get(position).getChapter());
        holder.get_activity.setText(mPlanner.get(position).getActivity());

        // An empty subject name marks a free period, which shows the free_period string in place
        // of a subject. A null name throws here, since equals is called on it.
        if(mPlanner.get(position).getSubjectName().equals(""))
        {
            holder.get_subject.setText(R.string.free_period);
        }
        else
        {
            holder.get_subject.setText(mPlanner.get(position).getSubjectName());
        }

        holder.get_activity.setText(mPlanner.get(position).getActivity());
    }

    @Override
    public int getItemCount()
    {
        return mPlanner.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * These are looked up once per holder, so binding only sets text and does no view
         * searches.
         */
        TextView get_period,get_subject,get_class,get_chapter,get_activity;

        public MainViewHolder(View view)
        {
            super(view);
            get_period=view.findViewById(R.id.period_get_planner);
            get_subject=view.findViewById(R.id.subject_get_planner);
            get_class=view.findViewById(R.id.class_get_planner);
            get_chapter=view.findViewById(R.id.chapter_get_planner);
            get_activity=view.findViewById(R.id.activity_get_planner);
        }
    }
}
