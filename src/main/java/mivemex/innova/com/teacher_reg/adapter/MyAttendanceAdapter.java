/*
 * Lists monthly attendance summaries, one coloured row per month, and opens a detail dialog when a
 * row is tapped. setAttendanceDetails swaps the data and redraws. onBindViewHolder shows the month
 * abbreviation and the day counts. The holder's click listener copies the tapped month's fields
 * into a Bundle and shows DetailedMyAttendance. The context passed in must be a MyAttendance
 * activity, because the click handler casts it to reach its fragment manager.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.annotation.SuppressLint;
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
import mivemex.innova.com.teacher_reg.model.MyAttendanceModel;
import mivemex.innova.com.teacher_reg.ui.MyAttendance;
import mivemex.innova.com.teacher_reg.ui.fragments.DetailedMyAttendance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyAttendanceAdapter extends RecyclerView.Adapter<MyAttendanceAdapter.MainViewHolder> {

    /**
     * Starts empty so that getItemCount returns 0 before any data arrives.
     */
    private List<MyAttendanceModel> mAttendance = new ArrayList<>();
    private List<Integer> colorsList = Arrays.asList(R.color.tt_color_1, R.color.tt_color_2, R.color.tt_color_3,
            R.color.tt_color_4, R.color.tt_color_5, R.color.tt_color_6, R.color.tt_color_7, R.color.tt_color_8,
            R.color.tt_color_9, R.color.tt_color_10);

    // to render the context throughout the app
    private Context context;

    public MyAttendanceAdapter(Context context) {
        this.context = context;
    }

    // accepts the data into the adapter
    public void setAttendanceDetails(List<MyAttendanceModel> studentAttendance) {
        // Held by reference. The click listener reads this same list, so the dialog shows whatever
        // the list holds at tap time.
        this.mAttendance = studentAttendance;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_my_attendance, parent,
                false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {

        // creating custom UI for the list
        // setting the dynamic colors for listview items
        if (position < colorsList.size()) {
            holder.monthName.setBackgroundColor(context.getResources().getColor(colorsList.get(position)));
        } else {
            // Wraps round: positions 10 and 20 reuse the first colour.
            holder.monthName.setBackgroundColor(context.getResources().getColor(colorsList.get(position % 10)));
        }

        // displaying the corresponding month name
        holder.monthName.setText(mAttendance.get(position).getMonth().substring(0, 3).toUpperCase());

        // displaying the present days, half days, absent days for the particular month
        holder.presentDays.setText(String.format("%s %s", "Present :", mAttendance.get(position).getPresentDays()));
        holder.halfDays.setText(String.format("%s %s", "Half Day :", mAttendance.get(position).getHalfDays()));
        holder.absentDays.setText(String.format("%s %s", "Absent :", mAttendance.get(position).getAbsentdays()));
        holder.totalDays.setText(String.format("%s %s", "Total :", mAttendance.get(position).getWorkingDays()));
    }

    @Override
    public int getItemCount() {
        return mAttendance.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        // declaring UI elements
        private TextView monthName;
        private TextView totalDays;
        private TextView presentDays;
        private TextView halfDays;
        private TextView absentDays;

        MainViewHolder(View itemView) {
            super(itemView);

            // instantiating UI elements
            monthName = itemView.findViewById(R.id.month_name_list_attendance);
            totalDays = itemView.findViewById(R.id.total_days_list_attendance);
            presentDays = itemView.findViewById(R.id.present_days_list_attendance);
            halfDays = itemView.findViewById(R.id.half_days_list_attendance);
            absentDays = itemView.findViewById(R.id.absent_days_list_attendance);

            // setting a click listener on the item view
            itemView.setOnClickListener(v -> {
                // NO_POSITION means the row is being removed or the data changed and has not yet
                // been laid out again. Reading the list at that moment could hit the wrong entry
                // or go out of range.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }

                // creating instance of DetailedMyAttendance class(dialog fragment)
                DetailedMyAttendance myAttendance = new DetailedMyAttendance();
                // Throws ClassCastException unless the adapter was built with a MyAttendance
                // activity as its context.
                FragmentTransaction transaction = ((MyAttendance) context).getSupportFragmentManager().beginTransaction();

                // passing the data to detailed attendance fragment
                Bundle bundle = new Bundle();

                // Month is stored as an int and every other field as a string, so the receiver
                // must read each key with the matching Bundle getter.
                bundle.putInt("Month_Attendance", mAttendance.get(getAdapterPosition()).getMonths());
                bundle.putString("Year_Attendance", mAttendance.get(getAdapterPosition()).getYears());
                bundle.putString("Avg_Attendance", mAttendance.get(getAdapterPosition()).getAverage());
                bundle.putString("Absent_Days_Attendance", mAttendance.get(getAdapterPosition()).getAbsentdays());
                bundle.putString("Half_Days_Attendance", mAttendance.get(getAdapterPosition()).getHalfDays());
                bundle.putString("Present_Days_Attendance", mAttendance.get(getAdapterPosition()).getPresentDays());
                bundle.putString("Working_Days_Attendance", mAttendance.get(getAdapterPosition()).getWorkingDays());

                // sending the bundle to fragment
                myAttendance.setArguments(bundle);
                // The tag "DETAILED_ATTENDANCE" lets the fragment manager find this dialog again
                // later.
                myAttendance.show(transaction, "DETAILED_ATTENDANCE");
            });
        }
    }
}
