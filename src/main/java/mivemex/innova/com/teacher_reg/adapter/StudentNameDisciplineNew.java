/*
 * Lists students by name and login name and lets a teacher set four discipline grades for one
 * student in a dialog. Tapping a name opens the dialog, which fills four spinners from
 * Discipline.gradesList and preselects the student's current grades from completeGradesList, a
 * static list shared with DisciplineNewAdapter. Each spinner's listener writes the chosen grade
 * straight into that shared list, so edits are live before OK is pressed. OK redraws the row in
 * Discipline.mAdapternew and asks the interface to save. Cancel puts back the four values captured
 * when the dialog opened.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.interfaces.DisciplineNewInterface;
import mivemex.innova.com.teacher_reg.model.DisciplineNewModel;
import mivemex.innova.com.teacher_reg.ui.Discipline;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import static mivemex.innova.com.teacher_reg.adapter.DisciplineNewAdapter.completeGradesList;

public class StudentNameDisciplineNew extends RecyclerView.Adapter<StudentNameDisciplineNew.MainViewHolder> {

    private List<DisciplineNewModel> studNameList = new ArrayList<>();
    /**
     * Scratch values holding the last grade read from each spinner, just before it is stored in
     * the model.
     */
    private String selectedAtten, selectedSinc, selectedBehav, selectedVal;
    /**
     * Grades as they stood when the most recent dialog opened, used by Cancel to undo spinner
     * edits. The adapter keeps only one set, so opening another dialog replaces them.
     */
    private String attnNotChanged,sincNotChanged,behavNotChanged,valNotChanged;
    /**
     * Model currently being edited, reused by every spinner listener and by Cancel.
     */
    private DisciplineNewModel dnm;
    private Context mContext;
    private DisciplineNewInterface disciplineNewInterface;

    public StudentNameDisciplineNew(Context mContext, DisciplineNewInterface disciplineNewInterface) {
        this.mContext=mContext;
        this.disciplineNewInterface=disciplineNewInterface;
    }

    /**
     * Only the row text comes from this list; grades are read from and written to
     * completeGradesList, so both lists must hold the same student at each index.
     */
    public void setStudName(List<DisciplineNewModel> studNameList) {
        this.studNameList = studNameList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_studname_remarks, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MainViewHolder holder, final int position) {

        holder.studName.setText(studNameList.get(position).getName());
        holder.loginNameNew.setText(studNameList.get(position).getLoginName());

        holder.studName.setOnClickListener(view -> {
            // A row being removed or rebound reports NO_POSITION; returning here avoids reading
            // the lists at index -1.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            final Dialog dialog = new Dialog(mContext);
            dialog.setContentView(R.layout.discipline_new_dialog);
            // Stretches the dialog to the full screen width. requireNonNull fails at once if the
            // dialog has no window.
            Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The dialog can only be closed with OK or Cancel, so each exit either saves or rolls
            // back.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle("EDIT");

            // The snapshot is taken before the spinners are attached, because attaching a listener
            // can already write a grade into the model.
            attnNotChanged=completeGradesList.get(holder.getAdapterPosition()).getAttendance();
            sincNotChanged=completeGradesList.get(holder.getAdapterPosition()).getSincerity();
            behavNotChanged=completeGradesList.get(holder.getAdapterPosition()).getBehaviour();
            valNotChanged=completeGradesList.get(holder.getAdapterPosition()).getValues();

            TextView studentName = dialog.findViewById(R.id.studname_discipline_newdialog);
            TextView loginName= dialog.findViewById(R.id.regno_discipline_newdialog);
            Spinner attendanceSpinner =  dialog.findViewById(R.id.attendance_discipline_newdialog_spinner);
            Spinner sinceritySpinner =  dialog.findViewById(R.id.sincerity_discipline_newdialog_spinner);
            Spinner behaviourSpinner =  dialog.findViewById(R.id.behaviour_discipline_newdialog_spinner);
            Spinner valueSpinner =  dialog.findViewById(R.id.values_discipline_newdialog_spinner);
            Button okBtn = dialog.findViewById(R.id.okbtn_discipline_newdialog);
            Button cancelBtn = dialog.findViewById(R.id.cancelbtn_discipline_newdialog);

            studentName.setText(studNameList.get(holder.getAdapterPosition()).getName());
            loginName.setText(studNameList.get(holder.getAdapterPosition()).getLoginName());

            // The same steps are repeated for all four spinners: shared grade list, header and
            // drop-down layouts, a listener for this index, then preselection.
            ArrayAdapter<String> attendanceAdapter = new ArrayAdapter<String>(mContext,R.layout.spinnerheader_marks, Discipline.gradesList);
            attendanceAdapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
            attendanceSpinner.setAdapter(attendanceAdapter);
            // The listener and the preselection use the position captured at bind time, while the
            // snapshot above uses getAdapterPosition. Both point to the same student only while
            // the list has not shifted since the row was bound.
            attendanceSpinner.setOnItemSelectedListener(getAttendanceGrade(position));
            // An empty grade leaves the spinner on its first entry. Otherwise every entry is
            // compared and the matching one is selected; if nothing matches, the first entry stays
            // selected.
            if(!(completeGradesList.get(position).getAttendance()).equals("")){
                String attn = completeGradesList.get(position).getAttendance();
                for(int i=0; i < Discipline.gradesList.size(); i++){
                    if(attn.equals(Discipline.gradesList.get(i))){
                        attendanceSpinner.setSelection(i);
                    }
                }
            }

            ArrayAdapter<String> sincerityAdapter = new ArrayAdapter<String>(mContext,R.layout.spinnerheader_marks, Discipline.gradesList);
            sincerityAdapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
            sinceritySpinner.setAdapter(sincerityAdapter);
            sinceritySpinner.setOnItemSelectedListener(getSincerityGrade(position));
            if(!(completeGradesList.get(position).getSincerity()).equals("")){
                String sync = completeGradesList.get(position).getSincerity();
                for(int i=0; i < Discipline.gradesList.size(); i++){
                    if(sync.equals(Discipline.gradesList.get(i))){
                        sinceritySpinner.setSelection(i);
                    }
                }
            }

            ArrayAdapter<String> behaviourAdapter = new ArrayAdapter<String>(mContext,R.layout.spinnerheader_marks, Discipline.gradesList);
            behaviourAdapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
            behaviourSpinner.setAdapter(behaviourAdapter);
            behaviourSpinner.setOnItemSelectedListener(getBehaviourGrade(position));
            if(!(completeGradesList.get(position).getBehaviour()).equals("")){
                String behav = completeGradesList.get(position).getBehaviour();
                for(int i=0; i < Discipline.gradesList.size(); i++){
                    if(behav.equals(Discipline.gradesList.get(i))){
                        behaviourSpinner.setSelection(i);
                    }
                }
            }

            ArrayAdapter<String> valueAdapter = new ArrayAdapter<String>(mContext,R.layout.spinnerheader_marks, Discipline.gradesList);
            valueAdapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
            valueSpinner.setAdapter(valueAdapter);
            valueSpinner.setOnItemSelectedListener(getValueGrade(position));
            if(!(completeGradesList.get(position).getValues()).equals("")){
                String val = completeGradesList.get(position).getValues();
                for(int i=0; i < Discipline.gradesList.size(); i++){
                    if(val.equals(Discipline.gradesList.get(i))){
                        valueSpinner.setSelection(i);
                    }
                }
            }

            // The grades are already in completeGradesList at this point, so OK only redraws the
            // row in the main list and hands saving to the interface.
            okBtn.setOnClickListener(view1 -> {
                Discipline.mAdapternew.notifyItemChanged(holder.getAdapterPosition());
                disciplineNewInterface.saveDisciplineGrades();
                dialog.dismiss();
            });
            cancelBtn.setOnClickListener(v -> {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }

                // Writes the four snapshot values back onto the same model object. The set call
                // then stores that same reference again.
                dnm=completeGradesList.get(holder.getAdapterPosition());
                dnm.setAttendance(attnNotChanged);
                dnm.setSincerity(sincNotChanged);
                dnm.setBehaviour(behavNotChanged);
                dnm.setValues(valNotChanged);
                completeGradesList.set(holder.getAdapterPosition(),dnm);
                // Redraws the main list so a grade that was changed and then cancelled no longer
                // shows there.
                Discipline.mAdapternew.notifyItemChanged(holder.getAdapterPosition());
                dialog.dismiss();
            });
            dialog.show();
        });
    }

    /**
     * The index is fixed when the listener is built, so every selection in this dialog writes to
     * that one student.
     */
    private  AdapterView.OnItemSelectedListener getAttendanceGrade(int pos){
        return new  AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                        // Removes the left and right padding from the item view the spinner shows
                        // as its header.
                        view.setPadding(0,view.getPaddingTop(),0,view.getPaddingBottom());
                        selectedAtten = parent.getItemAtPosition(i).toString();
                        // The "Select" placeholder is stored as a single space. The preselect
                        // check compares against "", so it treats this value as a set grade rather
                        // than an empty one.
                        if(selectedAtten.equals("Select"))
                            selectedAtten=" ";

                        //completeGradesList is static, so the value is written back to
                        //the corresponding student there
                        dnm=completeGradesList.get(pos);
                        dnm.setAttendance(selectedAtten);
                        completeGradesList.set(pos,dnm);
                         }
                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                         }
                };
        }

    /**
     * Same steps as the attendance listener, applied to sincerity and without the padding change.
     */
    private  AdapterView.OnItemSelectedListener getSincerityGrade(int pos){
        return new  AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                selectedSinc = parent.getItemAtPosition(i).toString();
                if(selectedSinc.equals("Select"))
                    selectedSinc=" ";
                //completeGradesList is static, so the value is written back to
                //the corresponding student there
                dnm=completeGradesList.get(pos);
                dnm.setSincerity(selectedSinc);
                completeGradesList.set(pos,dnm);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };
    }

    /**
     * Same steps as the attendance listener, applied to behaviour.
     */
    private  AdapterView.OnItemSelectedListener getBehaviourGrade(int pos){
        return new  AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                selectedBehav = parent.getItemAtPosition(i).toString();
                if(selectedBehav.equals("Select"))
                    selectedBehav=" ";
                //completeGradesList is static, so the value is written back to
                //the corresponding student there
                dnm=completeGradesList.get(pos);
                dnm.setBehaviour(selectedBehav);
                completeGradesList.set(pos,dnm);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };
    }

    /**
     * Same steps as the attendance listener, applied to the values grade.
     */
    private  AdapterView.OnItemSelectedListener getValueGrade(int pos){
        return new  AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                selectedVal = parent.getItemAtPosition(i).toString();
                if(selectedVal.equals("Select"))
                    selectedVal=" ";
                //completeGradesList is static, so the value is written back to
                //the corresponding student there
                dnm=completeGradesList.get(pos);
                dnm.setValues(selectedVal);
                completeGradesList.set(pos,dnm);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };
    }

    @Override
    public int getItemCount() {
        // The row count follows the names list, not completeGradesList.
        return studNameList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        TextView studName, loginNameNew;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);

            studName = itemView.findViewById(R.id.stud_name);
            loginNameNew = itemView.findViewById(R.id.loginname);
        }
    }
}
