/*
 * Builds a grid of driver dashboard tiles from five parallel lists of resource IDs. These lists
 * hold background drawables, icon backgrounds, icons, text colours and string names. The caller
 * passes all five at once through setDriverDashboardItems. Each position takes its entry from
 * every list. Tapping a tile compares its shown name with a set of localised strings and starts
 * the matching activity.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.ui.Leave;
import mivemex.innova.com.teacher_reg.ui.Notification;
import mivemex.innova.com.teacher_reg.ui.SendMail;
import mivemex.innova.com.teacher_reg.ui.Transport;
import mivemex.innova.com.teacher_reg.ui.driverFiles.CalendarActivity;
import mivemex.innova.com.teacher_reg.ui.driverFiles.TransportAttendance;

import java.util.ArrayList;
import java.util.List;

public class DriverDashboardAdapter extends RecyclerView.Adapter<DriverDashboardAdapter.MainViewHolder> {

    private Context context;
    /**
     * Every list holds Android resource IDs, not values; the bind step resolves them through the
     * Context's resources.
     */
    private List<Integer> frameBgList = new ArrayList<>();
    private List<Integer> activityIconBgList = new ArrayList<>();
    private List<Integer> activityIconList = new ArrayList<>();
    private List<Integer> activityNameColorList = new ArrayList<>();
    private List<Integer> activityNameList = new ArrayList<>();

    public DriverDashboardAdapter(Context context) {
        this.context = context;
    }

    /**
     * All five lists are indexed by the same position. Any list shorter than activityNameList
     * causes an IndexOutOfBoundsException when that row binds.
     */
    public void setDriverDashboardItems(List<Integer> frameBgList, List<Integer> activityIconBgList, List<Integer> activityIconList, List<Integer> activityNameColorList, List<Integer> activityNameList) {
        this.frameBgList = frameBgList;
        this.activityIconBgList = activityIconBgList;
        this.activityIconList = activityIconList;
        this.activityNameColorList = activityNameColorList;
        this.activityNameList = activityNameList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_driver_dashboard, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        // Each ID must name a drawable resource; an ID of any other kind makes the resource lookup
        // throw.
        holder.rootFrame.setBackground(context.getResources().getDrawable(frameBgList.get(position)));
        holder.activityIconFrame.setBackground(context.getResources().getDrawable(activityIconBgList.get(position)));
        holder.activityIcon.setImageResource(activityIconList.get(position));
        // The name is shown as the resolved string. The click handler below relies on that shown
        // text to choose the destination.
        holder.activityNameTxt.setText(context.getResources().getString(activityNameList.get(position)));
        holder.activityNameTxt.setTextColor(context.getResources().getColor(activityNameColorList.get(position)));
    }

    @Override
    public int getItemCount() {
        // The row count comes only from the name list.
        return activityNameList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        FrameLayout rootFrame, activityIconFrame;
        ImageView activityIcon;
        TextView activityNameTxt;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            rootFrame = itemView.findViewById(R.id.root_frame_list_driver_dashboard);
            activityIconFrame = itemView.findViewById(R.id.activity_icon_frame_list_driver_dashboard);
            activityIcon = itemView.findViewById(R.id.activity_icon_list_driver_dashboard);
            activityNameTxt = itemView.findViewById(R.id.activity_name_list_driver_dashboard);
            // The listener is attached once per holder and reads the current text when clicked, so
            // it stays correct after the holder is recycled to another tile.
            itemView.setOnClickListener(view -> {
                // Matching ignores case and uses the current locale's strings. The first match
                // wins. A name that matches none of the six strings does nothing when tapped.
                if (activityNameTxt.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.attendance))) {
                    context.startActivity(new Intent(context, TransportAttendance.class));
                } else if (activityNameTxt.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.mail))) {
                    context.startActivity(new Intent(context, SendMail.class));
                } else if (activityNameTxt.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.notifications))) {
                    context.startActivity(new Intent(context, Notification.class));
                } else if (activityNameTxt.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.calendar))) {
                    context.startActivity(new Intent(context, CalendarActivity.class));
                } else if (activityNameTxt.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.transport))) {
                    context.startActivity(new Intent(context, Transport.class));
                } else if (activityNameTxt.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.leave))) {
                    context.startActivity(new Intent(context, Leave.class));
                }
            });
        }
    }
}
