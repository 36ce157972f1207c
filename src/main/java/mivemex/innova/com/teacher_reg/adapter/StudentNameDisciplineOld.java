/*
 * Lists students and opens a dialog for each one to edit a single discipline grade for the term in
 * Discipline.selectedtermname, plus a free-text remark. Current values are read from
 * DisciplineOldAdapter.oldDisciplineMarksList, a static list shared with that adapter. Every
 * change is written to both that list and this adapter's list at the same index. OK redraws the
 * row here and in Discipline.mAdapterold, then calls saveDisciplineMarks. Cancel restores the mark
 * and remark captured when the dialog opened.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.interfaces.DisciplineOldInterface;
import mivemex.innova.com.teacher_reg.model.DisciplineOldModel;
import mivemex.innova.com.teacher_reg.ui.Discipline;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StudentNameDisciplineOld extends RecyclerView.Adapter<StudentNameDisciplineOld.MainViewHolder> {

    /**
     * Edits replace entries here and in oldDisciplineMarksList at the same index, so both lists
     * must hold the same student at each position.
     */
    List<DisciplineOldModel> studNameList = new ArrayList<>();
    private Context mContext;
    private DisciplineOldInterface disciplineOldInterface;
    /**
     * Last grade read from the spinner, kept only until it is stored in the model.
     */
    private String selectedMark = "";
    /**
     * Undo values from the most recently opened dialog. The adapter keeps only one pair, so
     * opening another dialog replaces them.
     */
    private String markNotChanged="", remarkNotChanged="";

    public StudentNameDisciplineOld(Context mContext, DisciplineOldInterface disciplineOldInterface) {
        this.mContext=mContext;
        this.disciplineOldInterface=disciplineOldInterface;
    }

    public void setStudName(List<DisciplineOldModel> studNameList) {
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
        holder.loginName.setText(studNameList.get(position).getLoginName());

        holder.studName.setOnClickListener(view -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            final Dialog dialog = new Dialog(mContext);
            dialog.setContentView(R.layout.discipline_old_dialog);
            Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle("EDIT");

            // The snapshot comes from this adapter's list and is taken before the spinner and
            // watcher are attached, because both write into the model.
            markNotChanged=studNameList.get(holder.getAdapterPosition()).getMarksScored();
            remarkNotChanged=studNameList.get(holder.getAdapterPosition()).getRemarks();

            TextView  studentName= dialog.findViewById(R.id.studname_discipline_old_dialog);
            TextView loginName = dialog.findViewById(R.id.regno_discipline_old_dialog);
            TextView termName = dialog.findViewById(R.id.termname_selected_discipline_old);
            Spinner gradeSpinner =  dialog.findViewById(R.id.mark_discipline_old_dialog_spinner);
            EditText remarkET = dialog.findViewById(R.id.remarks_discipline_old_dialog);
            Button okBtn = dialog.findViewById(R.id.okbtn_discipline_old_dialog);
            Button cancelBtn = dialog.findViewById(R.id.cancelbtn_discipline_old_dialog);

            studentName.setText(studNameList.get(holder.getAdapterPosition()).getName());
            loginName.setText(studNameList.get(holder.getAdapterPosition()).getLoginName());
            termName.setText(Discipline.selectedtermname);
            // The remark is filled in before the watcher is added, so loading the existing text is
            // not counted as an edit.
            remarkET.setText(studNameList.get(holder.getAdapterPosition()).getRemarks());

            ArrayAdapter<String> gradesAdapter = new ArrayAdapter<String>(mContext,R.layout.spinnerheader_marks, Discipline.gradesList);
            gradesAdapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
            gradeSpinner.setAdapter(gradesAdapter);
            // The listener writes to the position captured at bind time, while the text watcher
            // and buttons use the holder's current position. These refer to the same student only
            // while the list is unchanged.
            gradeSpinner.setOnItemSelectedListener(getAttendanceGrade(position));

            // An empty mark leaves the spinner on its first entry. Otherwise the matching grade is
            // selected; if there is no match, the first entry stays selected.
            if(!((DisciplineOldAdapter.oldDisciplineMarksList.get(position).getMarksScored()).equals(""))){
                String mark = DisciplineOldAdapter.oldDisciplineMarksList.get(position).getMarksScored();
                for(int i=0; i < Discipline.gradesList.size(); i++){
                    if(mark.equals(Discipline.gradesList.get(i))){
                        gradeSpinner.setSelection(i);
                    }
                }
            }

            remarkET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Each keystroke stores the whole box text as the remark in both lists. For
                    // example, typing "ok" writes "o" and then "ok".
                    final DisciplineOldModel disciplineOldModel = DisciplineOldAdapter.oldDisciplineMarksList.get(holder.getAdapterPosition());
                    disciplineOldModel.setRemarks(charSequence.toString());
                    DisciplineOldAdapter.oldDisciplineMarksList.set(holder.getAdapterPosition(), disciplineOldModel);
                    studNameList.set(holder.getAdapterPosition(), disciplineOldModel);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // The mark and remark are already stored, so OK only redraws this row and the main
            // list, then hands saving to the interface.
            okBtn.setOnClickListener(view1 -> {
                notifyItemChanged(holder.getAdapterPosition());
                Discipline.mAdapterold.notifyItemChanged(holder.getAdapterPosition());
                disciplineOldInterface.saveDisciplineMarks();
                dialog.dismiss();
            });

            cancelBtn.setOnClickListener(v -> {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // Puts the snapshot mark and remark back onto the shared model, then stores that
                // object in both lists so they stay in step.
                final DisciplineOldModel disciplineOldModel = DisciplineOldAdapter.oldDisciplineMarksList.get(holder.getAdapterPosition());
                disciplineOldModel.setMarksScored(markNotChanged);
                disciplineOldModel.setRemarks(remarkNotChanged);
                DisciplineOldAdapter.oldDisciplineMarksList.set(holder.getAdapterPosition(), disciplineOldModel);
                studNameList.set(holder.getAdapterPosition(), disciplineOldModel);
                notifyItemChanged(holder.getAdapterPosition());
                Discipline.mAdapterold.notifyItemChanged(holder.getAdapterPosition());
                dialog.dismiss();
            });
            dialog.show();
        });
    }

    /**
     * The index is fixed when the listener is built, so each selection writes to that one student.
     */
    private  AdapterView.OnItemSelectedListener getAttendanceGrade(int pos){
        return new  AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Removes the left and right padding from the item view the spinner shows as its
                // header.
                view.setPadding(0,view.getPaddingTop(),0,view.getPaddingBottom());
                selectedMark = adapterView.getItemAtPosition(i).toString();
                // Choosing the "Select" placeholder stores the mark as "0" rather than an empty
                // string, so the preselect check above then treats it as a set mark.
                if(selectedMark.equals("Select"))
                    selectedMark="0";

                final DisciplineOldModel disciplineOldModel = DisciplineOldAdapter.oldDisciplineMarksList.get(pos);
                disciplineOldModel.setMarksScored(selectedMark);
                DisciplineOldAdapter.oldDisciplineMarksList.set(pos, disciplineOldModel);
                // The same object goes into both lists, so a later remark edit or Cancel changes
                // what both of them hold.
                studNameList.set(pos, disciplineOldModel);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };
    }

    @Override
    public int getItemCount() {
        // The row count follows this adapter's list, not oldDisciplineMarksList.
        return studNameList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        TextView studName, loginName;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);

            studName = itemView.findViewById(R.id.stud_name);
            loginName = itemView.findViewById(R.id.loginname);

        }
    }
}
