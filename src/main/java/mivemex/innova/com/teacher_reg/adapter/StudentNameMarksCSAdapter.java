/*
 * Lists students by name and login name for grade and remarks entry. Tapping a name opens a dialog
 * whose grade spinner and remarks field write straight into the shared static list and into
 * MarksCsAdapter.marksCsList at the same index, so the two lists must stay index-aligned. When the
 * dialog opens, the student's grade and remark are saved in fields. Cancel writes them back; OK
 * redraws this row and the matching row in MarksCS.mAdapter, then calls saveNSGrade on the
 * interface. The grade options come from MarksCS.gradesListMarksCs, which must be filled before a
 * dialog opens.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.interfaces.MarkCSInterface;
import mivemex.innova.com.teacher_reg.model.MarksCSModel;
import mivemex.innova.com.teacher_reg.ui.MarksCS;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StudentNameMarksCSAdapter extends RecyclerView.Adapter<StudentNameMarksCSAdapter.MainHolder> {

    /**
     * Static, so the list handed to setGradesandRemarks is the one every instance and the dialog
     * listeners read and write; getItemCount uses its size.
     */
    public static List<MarksCSModel> marksCSStudNameList = new ArrayList<>();
    private Context mContext;
    private String selectedGrade;
    private MarkCSInterface markCSInterface;
    /**
     * Scratch reference shared by all listeners; it holds whichever row was last written.
     */
    MarksCSModel mcm;
    /**
     * Together with remarkNotChanged, this holds the grade and remark captured when a dialog
     * opens, which Cancel restores. Being single fields, they hold the snapshot of only the most
     * recently opened dialog.
     */
    private String gradeNotChanged;
    private String remarkNotChanged;

    public StudentNameMarksCSAdapter(Context mContext, MarkCSInterface markCSInterface) {
        this.mContext = mContext;
        this.markCSInterface=markCSInterface;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row.
     */
    public void setGradesandRemarks(List<MarksCSModel> marksCSStudNameList) {
        StudentNameMarksCSAdapter.marksCSStudNameList = marksCSStudNameList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.list_studname_remarks, parent, false);
        return new MainHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainHolder holder, int position) {

        holder.studName.setText(marksCSStudNameList.get(position).getStudentName());
        holder.regNo.setText(marksCSStudNameList.get(position).getLoginName());

        holder.studName.setOnClickListener(view -> {
            // A row being removed or not yet laid out reports NO_POSITION, and using it as an
            // index would throw, so the click is ignored.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            final Dialog dialog = new Dialog(mContext);
            dialog.setContentView(R.layout.marks_cs_dialog);

            // requireNonNull throws if the dialog has no window; the layout stretches the dialog
            // to full screen width.
            Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle("EDIT");

            // Snapshot is taken before any listener is attached, so it holds the values from
            // before this edit.
            gradeNotChanged=marksCSStudNameList.get(holder.getAdapterPosition()).getGrade();
            remarkNotChanged=marksCSStudNameList.get(holder.getAdapterPosition()).getRemarks();

            TextView studName= dialog.findViewById(R.id.studname_marks_cs_dialog);
            TextView regNo = dialog.findViewById(R.id.regno_marks_cs_dialog);
            Spinner grade = dialog.findViewById(R.id.overall_grade_Spinner_marks_cs_dialog);
            EditText remarks = dialog.findViewById(R.id.overall_remarks_Spinner_marks_cs_dialog);
            Button okbtn= dialog.findViewById(R.id.okbtn_marks_cs_dialog);
            Button cancelbtn=dialog.findViewById(R.id.cancelbtn__marks_cs_dialog);

            String studNameText=marksCSStudNameList.get(holder.getAdapterPosition()).getStudentName();
            String regNoText=marksCSStudNameList.get(holder.getAdapterPosition()).getLoginName();
            String remarksText=marksCSStudNameList.get(holder.getAdapterPosition()).getRemarks();

            studName.setText(studNameText);
            regNo.setText(regNoText);
            remarks.setText(remarksText);

            // The spinner shows the shared grade list, so the item index found below maps straight
            // to setSelection.
            final ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.spinnerheader_marks, MarksCS.gradesListMarksCs);
            adapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
            grade.setAdapter(adapter);

            // The listener is bound to this row's index, so every pick writes that student's grade
            // into both lists.
            grade.setOnItemSelectedListener(getStudGrade(holder.getAdapterPosition()));

            // Preselect the student's current grade, if any
            if(!marksCSStudNameList.get(position).getGrade().equals("")){
                // Each option is compared with the stored grade. If several match, the last one
                // wins; if none match, the spinner keeps its first item. For example, a stored "B"
                // at index 2 gives setSelection(2).
                String g=marksCSStudNameList.get(position).getGrade();
                for(int i=0;i<MarksCS.gradesListMarksCs.size();i++) {
                    if(g.equals(MarksCS.gradesListMarksCs.get(i))) {
                        grade.setSelection(i);
                    }
                }
            }

            // Every keystroke copies the full text into the model at once, so the lists already
            // hold the new remark before OK; only Cancel undoes it.
            remarks.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    mcm=marksCSStudNameList.get(position);
                    mcm.setRemarks(s.toString());
                    marksCSStudNameList.set(position,mcm);
                    // Writes the same object at the same index of the other adapter's list, which
                    // assumes both lists have the same length and order.
                    MarksCsAdapter.marksCsList.set(position,mcm);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // OK stores nothing itself, because the listeners have already written the changes; it
            // redraws both views and asks the interface to persist.
            okbtn.setOnClickListener(v -> {

                notifyItemChanged(position);
                MarksCS.mAdapter.notifyItemChanged(position);

                markCSInterface.saveNSGrade();

                dialog.dismiss();

            });

            cancelbtn.setOnClickListener(v -> {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }

                // Puts the snapshot back into the model and stores it in both lists, undoing
                // spinner and typing changes made in this dialog.
                mcm=marksCSStudNameList.get(holder.getAdapterPosition());
                mcm.setGrade(gradeNotChanged);
                mcm.setRemarks(remarkNotChanged);

                marksCSStudNameList.set(holder.getAdapterPosition(),mcm);
                MarksCsAdapter.marksCsList.set(holder.getAdapterPosition(),mcm);

                dialog.dismiss();

            });

            dialog.show();

        });
    }

    /**
     * Builds a spinner listener fixed to one row index, so it always edits that student whatever
     * the view's current position.
     */
    private AdapterView.OnItemSelectedListener getStudGrade(int pos) {

        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Clears the selected item view's left and right padding and keeps its top and
                // bottom padding.
                view.setPadding(0, view.getPaddingTop(), 0, view.getPaddingBottom());

                selectedGrade = parent.getItemAtPosition(position).toString();
                // The "Select" placeholder is stored as a single space, not as its label; for
                // example, picking "Select" sets the grade to " ".
                if (selectedGrade.equals("Select"))
                    selectedGrade = " ";

                mcm=marksCSStudNameList.get(pos);

                mcm.setGrade(selectedGrade);
                marksCSStudNameList.set(pos,mcm);
                MarksCsAdapter.marksCsList.set(pos,mcm);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
    }

    @Override
    public int getItemCount() {
        return marksCSStudNameList.size();
    }

    /**
     * Caches the two row text views once per inflated row, so binding only sets their text.
     */
    class MainHolder extends RecyclerView.ViewHolder {

        TextView studName, regNo;

        MainHolder(@NonNull View itemView) {
            super(itemView);

            studName = itemView.findViewById(R.id.stud_name);
            regNo = itemView.findViewById(R.id.loginname);
        }
    }
}
