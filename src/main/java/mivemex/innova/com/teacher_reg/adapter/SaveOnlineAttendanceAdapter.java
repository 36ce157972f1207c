/*
 * Lists students for online attendance, with a Present/Absent spinner on each row. Rows come from
 * setOnlineAttendance, and each bind sets the spinner from the stored attendance value. Each
 * selection is reported through SaveOnlineAttendanceInterface as the row position plus the new
 * value. The adapter never changes its own list; keeping the model in step is left to whoever
 * implements the interface.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.interfaces.SaveOnlineAttendanceInterface;
import mivemex.innova.com.teacher_reg.model.SaveOnlineAttendanceModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SaveOnlineAttendanceAdapter extends RecyclerView.Adapter<SaveOnlineAttendanceAdapter.SavedAttendanceViewHolder> {
    private List<SaveOnlineAttendanceModel> attendanceList = new ArrayList<>();
    private Context context;
    /**
     * Spinner index 0 stands for attendance value 1 and index 1 for value 0.
     */
    private List<String> spinnerList = Arrays.asList("Present", "Absent");
    /**
     * Receives every spinner change; supplied by the owner of the attendance data.
     */
    private SaveOnlineAttendanceInterface attendanceInterface;

    public SaveOnlineAttendanceAdapter(Context context, SaveOnlineAttendanceInterface attendanceInterface) {
        this.context = context;
        this.attendanceInterface = attendanceInterface;
    }

    public void setOnlineAttendance(List<SaveOnlineAttendanceModel> attendanceList) {
        this.attendanceList = attendanceList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SavedAttendanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SavedAttendanceViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_save_online_attendance, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SavedAttendanceViewHolder holder, int position) {

        //Set data to holder
        holder.studName.setText(attendanceList.get(position).getName());
        holder.studLoginName.setText(attendanceList.get(position).getLoginname());

        //Set spinner adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinnerheader_marks, spinnerList);
        adapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
        holder.statusSpinner.setAdapter(adapter);
        // Only the value 1 selects Present; any other stored value, such as 0, shows Absent.
        if (attendanceList.get(position).getAttendance() == 1) {
            holder.statusSpinner.setSelection(0);
        } else {
            holder.statusSpinner.setSelection(1);
        }

        //Item selection listener
        holder.statusSpinner.setOnItemSelectedListener(onItemSelectedListener(holder.getAdapterPosition()));
    }

    //Spinner attendance changes.
    private AdapterView.OnItemSelectedListener onItemSelectedListener(final int pos) {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                //Handle updating attendance list model.
                if (i == 0) {
                    attendanceInterface.updateAttendanceList(pos, 1);
                } else {
                    attendanceInterface.updateAttendanceList(pos, 0);
                }
            }

            // Nothing is updated when the selection is cleared.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };
    }

    @Override
    public int getItemCount() {
        return attendanceList.size();
    }

    class SavedAttendanceViewHolder extends RecyclerView.ViewHolder {
        private TextView studName;
        private TextView studLoginName;
        private Spinner statusSpinner;

        SavedAttendanceViewHolder(View itemView) {
            super(itemView);

            studName = itemView.findViewById(R.id.name_list_save_online_attendance);
            studLoginName = itemView.findViewById(R.id.login_name_list_save_online_attendance);
            statusSpinner = itemView.findViewById(R.id.status_spinner_list_save_online_attendance);
        }
    }
}
