/*
 * Renders calendar entries as cards showing a date or date range, a name, and a colour and icon
 * chosen by the entry's type. setHolidaysList copies the given entries into the adapter's own
 * list, so later changes to the caller's list do not reach the adapter until it is called again.
 * Each type branch sets the card colour and all three icons, because recycled cards move between
 * entries of different types.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.Holiday;

import java.util.ArrayList;
import java.util.List;

public class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.HolidayViewHolder> {
    private List<Holiday> mHolidaysList = new ArrayList<>();
    private Context mContext;
    /**
     * Scratch text for the latest ranged date; nothing in it carries over between binds.
     */
    private String dateRange;

    public HolidayAdapter(Context context) {
        this.mContext = context;
    }

    public void setHolidaysList(List<Holiday> holidaysList) {
        mHolidaysList.clear();
        mHolidaysList.addAll(holidaysList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HolidayViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.holiday_list_item, viewGroup, false);
        return new HolidayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolidayViewHolder view, int position) {
        // set the date (single or ranged)
        if (mHolidaysList.get(position).getDatefrom1().equals(mHolidaysList.get(position).getDateTo())) {
            view.date.setText(mHolidaysList.get(position).getDatefrom1());
        } else {
            // Differing start and end are joined with a dash, e.g. start A and end B become "A -
            // B"; equal ones show the start alone.
            dateRange = mHolidaysList.get(position).getDatefrom1() + " - " + mHolidaysList.get(position).getDateTo();
            view.date.setText(dateRange);
        }

        view.name.setText(mHolidaysList.get(position).getName());

        // The type is matched by its string form: "0" gives holiday or plain styling, "1" events,
        // "2" exam, and any other value falls to competition. A null type throws here.
        switch (mHolidaysList.get(position).getEventtype().toString()) {
            case "0":
                // Within type 0, only a flag of exactly "H" gets the holiday colour; every other
                // flag gets the plain colour. Both cases hide all three icons.
                if (mHolidaysList.get(position).getH().equals("H")) {
                    view.holidayListCard.setCardBackgroundColor(mContext.getResources().getColor(R.color.holidaycolor));
                    view.events.setVisibility(View.GONE);
                    view.exam.setVisibility(View.GONE);
                    view.competition.setVisibility(View.GONE);
                } else {
                    view.holidayListCard.setCardBackgroundColor(mContext.getResources().getColor(R.color.lightsteelblue));
                    view.events.setVisibility(View.GONE);
                    view.exam.setVisibility(View.GONE);
                    view.competition.setVisibility(View.GONE);
                }
                break;
            case "1":
                // Each typed branch uses the plain colour, shows exactly one of the three icons
                // and hides the other two, so a recycled card never keeps an icon from its
                // previous entry.
                view.holidayListCard.setCardBackgroundColor(mContext.getResources().getColor(R.color.lightsteelblue));
                view.events.setVisibility(View.VISIBLE);
                view.exam.setVisibility(View.GONE);
                view.competition.setVisibility(View.GONE);
                break;
            case "2":
                view.holidayListCard.setCardBackgroundColor(mContext.getResources().getColor(R.color.lightsteelblue));
                view.exam.setVisibility(View.VISIBLE);
                view.events.setVisibility(View.GONE);
                view.competition.setVisibility(View.GONE);
                break;
            default:
                view.holidayListCard.setCardBackgroundColor(mContext.getResources().getColor(R.color.lightsteelblue));
                view.competition.setVisibility(View.VISIBLE);
                view.events.setVisibility(View.GONE);
                view.exam.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public int getItemCount() {
        return mHolidaysList.size();
    }

    class HolidayViewHolder extends RecyclerView.ViewHolder {
        private ImageView events, exam, competition;
        private CardView holidayListCard;
        private TextView date;
        private TextView name;

        HolidayViewHolder(@NonNull View view) {
            super(view);
            holidayListCard = view.findViewById(R.id.holiday_list_card);
            date = view.findViewById(R.id.holiday_list_item_date);
            name = view.findViewById(R.id.holiday_list_item_holiday_name);
            exam = view.findViewById(R.id.examcalendar);
            competition = view.findViewById(R.id.competitioncalendar);
            events = view.findViewById(R.id.eventscalendar);
        }
    }
}
