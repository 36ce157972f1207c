/*
 * Lists students for teacher remarks and, in the last term, their promotion status. Tapping a name
 * opens a dialog whose spinner switches between Promoted (0) and Detained (1), writing straight
 * into TeacherRemarksAdapter.remarksList and this adapter's list at the same index. Switching a
 * promoted student to detained also opens a reason picker. The remark text is copied only on OK,
 * which redraws both rows and calls saveTeacherRemarks. Cancel restores the remark, status and
 * reason captured when the dialog opened. A static map from student ID to status follows each
 * change.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.interfaces.RemarksInterface;
import mivemex.innova.com.teacher_reg.model.TeacherRemarksModel;
import mivemex.innova.com.teacher_reg.ui.TeacherRemarks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class StudentNameRemarks extends RecyclerView.Adapter<StudentNameRemarks.MainHolder> {
    /**
     * Replaced by setStudName; row i must describe the same student as
     * TeacherRemarksAdapter.remarksList row i, because edits are copied between the two lists by
     * index.
     */
    private List<TeacherRemarksModel> nameRemarksList = new ArrayList<>();
    private Context mContext;
    private String selectedPromotionType;
    private RemarksInterface remarksInterface;
    /**
     * Each option's index equals the stored status value (0 Promoted, 1 Detained), so a status can
     * be passed straight to setSelection.
     */
    public static List<String> promotionSpinnerList = Arrays.asList("Promoted", "Detained");
    /**
     * Stays 0 until the first bind fills promotionPositionList and is never reset, so a later
     * setStudName does not refill the map.
     */
    private Integer state = 0;
    /**
     * Student ID to status (0 or 1); later entries overwrite earlier ones with the same ID.
     */
    public static HashMap<String, Integer> promotionPositionList = new HashMap<>();
    /**
     * Row index the reason picker writes to. It must be kept in a field because the picker's
     * callback runs after the spinner listener has returned.
     */
    private Integer positionNo;
    private String remarkNotChanged;
    /**
     * Status and reason captured when a dialog opens, restored by Cancel along with
     * remarkNotChanged.
     */
    private Integer statusNotChanged, reasonNotChanged;

    /**
     * Reason codes stored in the model are index plus one (1 to 5); 0 means no reason.
     */
    final public static String[] items = {"Performance related", "Discipline issue", "Lack of attendance", "Medical grounds", "Other reasons"};


    public StudentNameRemarks(final Context mContext, final RemarksInterface remarksInterface) {
        this.mContext = mContext;
        this.remarksInterface = remarksInterface;

    }

    public void setStudName(final List<TeacherRemarksModel> nameRemarksList) {
        this.nameRemarksList = nameRemarksList;
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public MainHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.list_studname_remarks, parent, false);
        return new MainHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MainHolder holder, final int position) {

        // Record every student's promotion status once, on the first bind
        if (state == 0) {
            for (int i = 0; i < nameRemarksList.size(); i++) {
                promotionPositionList.put(nameRemarksList.get(i).getStudId(), nameRemarksList.get(i).getResultStatus());
            }
            state = 1;
        }

        holder.studName.setText(nameRemarksList.get(position).getName());
        holder.regNo.setText(nameRemarksList.get(position).getStudId());

        holder.studName.setOnClickListener(view -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            final Dialog dialog = new Dialog(mContext);
            dialog.setContentView(R.layout.remarks_dialog);
            Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle("EDIT");

            // Captured before the spinner listener is attached, so this holds the state from
            // before this edit.
            remarkNotChanged=nameRemarksList.get(position).getRemarks();
            statusNotChanged=nameRemarksList.get(position).getResultStatus();
            reasonNotChanged=nameRemarksList.get(position).getReasonforDetention();

            final TextView studName = dialog.findViewById(R.id.studname_teacherremarks_dialog);
            final TextView regNo = dialog.findViewById(R.id.regno_teacherremarks_dialog);
            final EditText remarks = dialog.findViewById(R.id.remarks_remarks_dialog);
            final LinearLayout promotionlayout = dialog.findViewById(R.id.promotionstatus_linear);
            final Button okbtn = dialog.findViewById(R.id.okbtn_remarks_dialog);
            final Button cancelbtn = dialog.findViewById(R.id.cancelbtn_remarks_dialog);
            final Spinner promotionStatus = dialog.findViewById(R.id.promotionStatus_teacherremarks_spinner);

            final ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.spinnerheader_marks, promotionSpinnerList);
            adapter.setDropDownViewResource(R.layout.spinnercontent_attendance);
            promotionStatus.setAdapter(adapter);

            // Uses the status itself as the spinner index, for example status 1 selects
            // "Detained".
            promotionStatus.setSelection(TeacherRemarksAdapter.remarksList.get(holder.getAdapterPosition()).getResultStatus());
            promotionStatus.setOnItemSelectedListener(setPromotionStatus(position));

            // Promotion status is only shown for the last term
            if (TeacherRemarks.selectedtermname.equals(TeacherRemarks.termNamesList.get(TeacherRemarks.termNamesList.size() - 1))) {
                promotionlayout.setVisibility(View.VISIBLE);

            } else {
                promotionlayout.setVisibility(View.GONE);
            }

            final String studname = nameRemarksList.get(holder.getAdapterPosition()).getName();
            final String regno = nameRemarksList.get(holder.getAdapterPosition()).getStudId();

            studName.setText(studname);
            regNo.setText(regno);
            remarks.setText(nameRemarksList.get(holder.getAdapterPosition()).getRemarks());

            // Only here is the typed remark copied into the model; the spinner has already written
            // status changes.
            okbtn.setOnClickListener(view1 -> {

                    // The same model object is stored in both lists, so they keep pointing at one
                    // shared record.
                    final TeacherRemarksModel trm= TeacherRemarksAdapter.remarksList.get(position);
                    trm.setRemarks(remarks.getText().toString());
                    TeacherRemarksAdapter.remarksList.set(position,trm);
                    nameRemarksList.set(position,trm);

                notifyItemChanged(position);
                TeacherRemarks.mAdapter.notifyItemChanged(position);

                remarksInterface.saveTeacherRemarks();
                dialog.dismiss();
            });

            // Restores all three captured values and the status map entry, then redraws both rows,
            // so spinner and reason changes from this dialog are undone.
            cancelbtn.setOnClickListener(view1 -> {

                final TeacherRemarksModel trm=TeacherRemarksAdapter.remarksList.get(position);
                                trm.setRemarks(remarkNotChanged);
                                trm.setResultStatus(statusNotChanged);
                                trm.setReasonforDetention(reasonNotChanged);
                                // The map is updated too, so it agrees with the restored status.
                                promotionPositionList.put(trm.getStudId(), statusNotChanged);
                                TeacherRemarksAdapter.remarksList.set(position,trm);
                                nameRemarksList.set(position,trm);

                notifyItemChanged(position);
                TeacherRemarks.mAdapter.notifyItemChanged(position);

                dialog.dismiss();
            });

            dialog.show();
        });
    }

    /**
     * Returns a listener fixed to one row index, so a spinner change always edits that student.
     */
    private AdapterView.OnItemSelectedListener setPromotionStatus(final int pos) {

        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int i, final long l) {
                selectedPromotionType = promotionSpinnerList.get(i);

                if (selectedPromotionType.equals("Promoted")) {

                    // Promoting clears the detention reason to 0, so no old reason remains on a
                    // promoted student.
                    promotionPositionList.put(nameRemarksList.get(pos).getStudId(), 0);
                    final TeacherRemarksModel trm=TeacherRemarksAdapter.remarksList.get(pos);
                    trm.setResultStatus(0);
                    trm.setReasonforDetention(0);
                    TeacherRemarksAdapter.remarksList.set(pos,trm);
                    nameRemarksList.set(pos, trm);

                } else if (selectedPromotionType.equals("Detained")) {
                    // Saved for withItems, whose list callback writes the chosen reason to this
                    // row later.
                    positionNo = pos;
                    promotionPositionList.put(nameRemarksList.get(pos).getStudId(), 1);

                    // Ask for a detention reason only when switching from promoted
                    if (nameRemarksList.get(pos).getResultStatus() == 0) {
                        // The check reads the status before it is set to 1 below, so picking
                        // Detained for a student who is already detained does not ask again.
                        withItems(view);
                    }
                    final TeacherRemarksModel trm=TeacherRemarksAdapter.remarksList.get(pos);
                    trm.setResultStatus(1);
                    TeacherRemarksAdapter.remarksList.set(pos,trm);
                    nameRemarksList.set(pos, trm);
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {

            }
        };
    }

    /**
     * Shows a non-cancelable list of reasons. The tapped item's 0-based index plus one is stored
     * as the reason; for example, tapping "Lack of attendance" (index 2) stores 3.
     */
    private void withItems(final View view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Select reason").setCancelable(false).setItems(items, (dialogInterface, which) -> {
            final TeacherRemarksModel trm=TeacherRemarksAdapter.remarksList.get(positionNo);
            trm.setReasonforDetention(which + 1);
            TeacherRemarksAdapter.remarksList.set(positionNo,trm);
            nameRemarksList.set(positionNo,trm);

            Toast.makeText(mContext, "Reason saved", Toast.LENGTH_LONG).show();
        });
        // Sets the dialog's warning icon from a drawable resource.
        builder.setIcon(mContext.getResources().getDrawable(R.drawable.warning_black));
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public int getItemCount() {
        return nameRemarksList.size();
    }

    class MainHolder extends RecyclerView.ViewHolder {

        TextView studName, regNo;

        MainHolder(@NonNull final View itemView) {
            super(itemView);
            studName = itemView.findViewById(R.id.stud_name);
            regNo = itemView.findViewById(R.id.loginname);
        }
    }
}
