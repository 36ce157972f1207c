/*
 * Shows a strip of month images with a blank padding cell at each end. setHolidaysList wraps the
 * given entries in two empty Holiday placeholders, and getItemViewType marks the first and last
 * positions as padding. Only the rows between them get a month image, chosen by adapter position.
 * The entries themselves only decide how many rows there are.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.Holiday;
import mivemex.innova.com.teacher_reg.ui.driverFiles.CalendarActivity;
import mivemex.innova.com.teacher_reg.ui.fragments.Calendar;

import java.util.ArrayList;
import java.util.List;

public class HolidayMonthCalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_PADDING = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    private List<Holiday> mHolidaysList = new ArrayList<>();
    private Context mContext;
    /**
     * Picks the image source: 0 reads Calendar.monthImages, and any other value reads
     * CalendarActivity.monthImagesList.
     */
    private Integer type = -1;

    public HolidayMonthCalendarAdapter(Context context, Integer type) {
        this.mContext = context;
        this.type = type;
    }

    public void setHolidaysList(List<Holiday> holidaysList) {
        mHolidaysList.clear();
        // With 12 entries the list holds 14 items: padding at positions 0 and 13, and month rows
        // at 1 to 12.
        mHolidaysList.add(new Holiday());
        mHolidaysList.addAll(holidaysList);
        mHolidaysList.add(new Holiday());
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.holiday_month_list_item, viewGroup, false);
            return new HolidayCalendarViewHolder(view);
        }
        return new PaddingViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.holiday_list_horizontal_padding, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            // The image lists are indexed by the padded position, so their index 0 is never read
            // and a month row at position p needs an entry at index p.
            if (type == 0) {
                ((HolidayCalendarViewHolder) holder).monthImages.setImageResource(Calendar.monthImages.get(position));
            } else {
                ((HolidayCalendarViewHolder) holder).monthImages.setImageResource(CalendarActivity.monthImagesList.get(position));
            }
        }
    }


    @Override
    public int getItemCount() {
        return mHolidaysList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Tested against the padded count, so an empty entry list still yields two padding cells
        // and no month rows.
        if (position == 0 || position == getItemCount() - 1)
            return VIEW_TYPE_PADDING;
        else
            return VIEW_TYPE_ITEM;
    }

    class HolidayCalendarViewHolder extends RecyclerView.ViewHolder {
        ImageView monthImages;

        HolidayCalendarViewHolder(View itemView) {
            super(itemView);
            monthImages = itemView.findViewById(R.id.calendar_month_bg);
        }
    }

    class PaddingViewHolder extends RecyclerView.ViewHolder {
        PaddingViewHolder(View itemView) {
            super(itemView);
        }
    }


}
