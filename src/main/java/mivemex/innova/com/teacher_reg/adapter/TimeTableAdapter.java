/*
 * Shows a day's timetable in a RecyclerView, drawing each entry as either a period row or a break
 * row. setTimeTablesList swaps in the list and refreshes the view. For each position,
 * getItemViewType reads the entry's period name to choose the row kind, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts the holder to that kind and fills it.
 * Both row kinds take a background colour from a ten-colour palette by position and cut their
 * start and end times out of the entry's single timing string.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.TimetableModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TimeTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TimetableModel> timeTableList = new ArrayList<>();
    /**
     * View type for period rows. Break rows use the literal 1 returned by getItemViewType, and
     * onCreateViewHolder treats any value other than this one as a break.
     */
    private final int TIME_TABLE_PERIOD = 0;
    /**
     * Ten entries; positions past the end take them again from the start, so position 23 gets the
     * fourth.
     */
    private List<Integer> colorsList = Arrays.asList(R.color.tt_color_1, R.color.tt_color_2, R.color.tt_color_3, R.color.tt_color_4, R.color.tt_color_5, R.color.tt_color_6,
            R.color.tt_color_7, R.color.tt_color_8, R.color.tt_color_9, R.color.tt_color_10);

    public TimeTableAdapter(Context context){
        this.context  = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to it show up on the next
     * bind. notifyDataSetChanged redraws every row because no narrower change is known.
     */
    public void setTimeTablesList(List<TimetableModel> timetablesList){
        this.timeTableList = timetablesList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TIME_TABLE_PERIOD){
            return new TimeTablePeriodViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_time_table_content, parent, false));
        }else {
            return new TimeTableBreakViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_time_table_break, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The view type checked here comes from the same getItemViewType call that
        // onCreateViewHolder used for this holder, so the casts below hold. The timing string must
        // have at least 13 characters: characters 0–4 become the start time and 8–12 the end time.
        // For 09:00 - 09:45 the row shows 09:00 and 09:45, and a shorter string throws
        // StringIndexOutOfBoundsException.
        if (getItemViewType(position) == TIME_TABLE_PERIOD){
            // rows past the palette reuse colours from its start
            if (position < colorsList.size()) {
                ((TimeTablePeriodViewHolder) holder).timeLinear.setBackgroundResource(colorsList.get(position));
                ((TimeTablePeriodViewHolder) holder).lineView.setBackgroundResource(colorsList.get(position));
            }else {
                ((TimeTablePeriodViewHolder) holder).timeLinear.setBackgroundResource(colorsList.get(position % 10));
                ((TimeTablePeriodViewHolder) holder).lineView.setBackgroundResource(colorsList.get(position % 10));
            }
            ((TimeTablePeriodViewHolder) holder).startTime.setText(timeTableList.get(position).getPeriodTiming().substring(0, 5));
            ((TimeTablePeriodViewHolder) holder).endTime.setText(timeTableList.get(position).getPeriodTiming().substring(8, 13));
            ((TimeTablePeriodViewHolder) holder).className.setText(timeTableList.get(position).getClassName());
            ((TimeTablePeriodViewHolder) holder).periodName.setText(timeTableList.get(position).getPeriods());
            ((TimeTablePeriodViewHolder) holder).subject.setText(timeTableList.get(position).getSubjectName());
        }else {
            // Break rows take the same palette colour their position would give a period row, and
            // show getSubjectName as the break's label rather than getPeriods.
            if (position < colorsList.size()) {
                ((TimeTableBreakViewHolder) holder).timeLinearBreak.setBackgroundResource(colorsList.get(position));
                ((TimeTableBreakViewHolder) holder).lineViewBreak.setBackgroundResource(colorsList.get(position));
            }else{
                ((TimeTableBreakViewHolder) holder).timeLinearBreak.setBackgroundResource(colorsList.get(position % 10));
                ((TimeTableBreakViewHolder) holder).lineViewBreak.setBackgroundResource(colorsList.get(position % 10));
            }
            ((TimeTableBreakViewHolder) holder).startTimeBreak.setText(timeTableList.get(position).getPeriodTiming().substring(0, 5));
            ((TimeTableBreakViewHolder) holder).endTimeBreak.setText(timeTableList.get(position).getPeriodTiming().substring(8, 13));
            ((TimeTableBreakViewHolder) holder).breakName.setText(timeTableList.get(position).getSubjectName());
        }
    }

    @Override
    public int getItemCount() {
        return timeTableList.size();
    }

    /**
     * Holds the views of one period row, looked up once per inflated layout so that binding does
     * not search the view tree again.
     */
    class TimeTablePeriodViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout timeLinear;
        private View lineView;
        private TextView startTime, endTime, periodName, subject, className;


        TimeTablePeriodViewHolder(View view){
            super(view);
            timeLinear = view.findViewById(R.id.linear_time_timetable_content);
            lineView = view.findViewById(R.id.view_line_timetable_content);
            startTime = view.findViewById(R.id.start_time_timetable_content);
            endTime = view.findViewById(R.id.end_time_timetable_content);
            periodName = view.findViewById(R.id.period_name_timetable_content);
            subject = view.findViewById(R.id.subject_name_timetable_content);
            className = view.findViewById(R.id.class_name_timetable_content);
        }
    }

    /**
     * Same role as the period holder, for the break layout, which has no class, subject or period
     * name views.
     */
    private class TimeTableBreakViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout timeLinearBreak;
        private View lineViewBreak;
        private TextView startTimeBreak, endTimeBreak, breakName;

        TimeTableBreakViewHolder(View view){
            super(view);
            timeLinearBreak = view.findViewById(R.id.linear_time_timetable_break);
            lineViewBreak = view.findViewById(R.id.view_line_timetable_break);
            startTimeBreak = view.findViewById(R.id.start_time_timetable_break);
            endTimeBreak = view.findViewById(R.id.end_time_timetable_break);
            breakName = view.findViewById(R.id.break_name_timetable_break);
        }

    }

    /**
     * The check on getPeriods is case-sensitive: a name such as Lunch Break gives a break row,
     * while a lowercase break gives a period row. getPeriods must not be null, since contains is
     * called on it directly.
     */
    @Override
    public int getItemViewType(int position) {
        if (timeTableList.get(position).getPeriods().contains("Break")){
            return 1;
        }
        return TIME_TABLE_PERIOD;
    }
}
