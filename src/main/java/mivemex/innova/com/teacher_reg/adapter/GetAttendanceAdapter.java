/*
 * Lists students with a spinner each for picking an attendance status and records picks in the
 * static initiallist: student ID mapped to an index into Attendance.statusspinnerlist. The
 * startValue flag splits binding into two phases. Until a selection is reported after
 * setAttendanceList, each bind reseeds the map from the models' stored attendance. After that,
 * binds only read the map, so picks survive row recycling.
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
import mivemex.innova.com.teacher_reg.model.AttendanceModel;
import mivemex.innova.com.teacher_reg.ui.Attendance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetAttendanceAdapter extends RecyclerView.Adapter<GetAttendanceAdapter.AttendanceViewHolder> {
    private List<AttendanceModel> mAttendanceList = new ArrayList<AttendanceModel>();
    private Context context;
    private Integer startValue = 0;

    /**
     * Static, so its entries outlive this adapter; keyed by student ID, so students sharing an ID
     * share one status.
     */
    public static HashMap<String, Integer> initiallist = new HashMap<>();

    public GetAttendanceAdapter(Context context) {
        this.context = context;
    }

    public void setAttendanceList(List<AttendanceModel> mAttendanceList) {
        this.mAttendanceList = mAttendanceList;
        // Resetting the flag makes the next bind reseed the map from the new list's stored
        // attendance.
        startValue = 0;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AttendanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AttendanceViewHolder(LayoutInflater.from(context).inflate(R.layout.list_attendance, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AttendanceViewHolder holder, int position) {
        holder.studName.setText(mAttendanceList.get(position).getStudentName());
        holder.studId.setText(mAttendanceList.get(position).getLoginName());

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context,
                R.layout.spinnerheader_marks, Attendance.statusspinnerlist);
        arrayAdapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
        holder.statusSpinner.setAdapter(arrayAdapter);
        holder.statusSpinner.setOnItemSelectedListener(onItemSelectedListener(position));

        if (startValue == 0) {
            // Writes every student in the list, not just this row, overwriting earlier picks; e.g.
            // with 30 students the first bind fills all 30 entries.
            for (int pos = 0; pos < mAttendanceList.size(); pos++) {
                initiallist.put(mAttendanceList.get(pos).getStudID(), mAttendanceList.get(pos).getAttendance());
            }
            Integer newvalue = initiallist.get(mAttendanceList.get(position).getStudID());
            // The stored value is used directly as a spinner index, so it must fall within
            // Attendance.statusspinnerlist; a student ID with no entry would unbox null and throw.
            holder.statusSpinner.setSelection(newvalue);
        } else {
            Integer newvalue = initiallist.get(mAttendanceList.get(position).getStudID());
            holder.statusSpinner.setSelection(newvalue);
        }
    }

    /**
     * The row position is captured at bind time, so a pick is stored under the student at that
     * position. The listener's own position argument is the chosen status index. Spinner also
     * reports selections made through setSelection, so startValue can turn to 1 without a user
     * touch.
     */
    private AdapterView.OnItemSelectedListener onItemSelectedListener(final int positions) {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                initiallist.put(mAttendanceList.get(positions).getStudID(), position);
                startValue = 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    @Override
    public int getItemCount() {
        return mAttendanceList.size();
    }

    static class AttendanceViewHolder extends RecyclerView.ViewHolder {
        Spinner statusSpinner;
        TextView studName, studId;

        AttendanceViewHolder(View view) {
            super(view);
            statusSpinner = view.findViewById(R.id.attendance_spinner);
            studName = view.findViewById(R.id.student_name_atten);
            studId = view.findViewById(R.id.student_id_atten);
        }
    }
}
