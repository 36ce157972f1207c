/*
 * Lists students by name and registration number in a RecyclerView. Tapping a name opens a modal
 * dialog for editing that student's total mark and up to six sub-group marks. Headings and maximum
 * marks come from static fields on Marks. Each student's marks live in a MarksModel that is
 * shared, at the same position, between this adapter's list and the static MarksAdapter.marksList.
 * Every keystroke is validated and written straight into both lists, and a sub-group edit also
 * recomputes the total by writing into the total field, whose own watcher then stores it. OK
 * redraws the row in both adapters and calls sendMarks, while Cancel writes back a snapshot taken
 * when the dialog opened.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.interfaces.MarksStudentNameInterface;
import mivemex.innova.com.teacher_reg.model.MarksModel;
import mivemex.innova.com.teacher_reg.ui.Marks;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Shows one row per MarksModel. All of the dialog logic lives in the row's click handler, and the
 * snapshot fields below belong to whichever dialog was opened last.
 */
public class MarksStudentNameAdapter extends RecyclerView.Adapter<MarksStudentNameAdapter.ViewHolder> {

    /**
     * Used to inflate rows, to build the dialog and to show every Toast.
     */
    Context mContext;
    /**
     * This student's total and sub-group 1 to 6 marks as they were when the dialog opened. Each
     * opening overwrites them, and Cancel copies them back into the model.
     */
    private String totNotChanged, sub1NotChanged, sub2NotChanged, sub3NotChanged,sub4NotChanged,sub5NotChanged,sub6NotChanged;
    /**
     * Maximum marks read from Marks when the dialog opened. Cancel assigns them back to the Marks
     * statics.
     */
    private String totMaxNotChanged, sub1MaxNotChanged, sub2MaxNotChanged, sub3MaxNotChanged,sub4MaxNotChanged,sub5MaxNotChanged,sub6MaxNotChanged;

    /**
     * The rows shown here. After setMarksStudName this field is the caller's own list, so the set
     * calls in the watchers write into that list.
     */
    List<MarksModel> marksStudNameList=new ArrayList<>();
    /**
     * Scratch value reused by every sub-group watcher for the recomputed total.
     */
    Double totalValue=0.0;
    /**
     * A mark is one or more digits, optionally followed by a point and up to three decimals. For
     * example, "12", "12." and "12.375" match, while ".5" and "12.3756" do not.
     */
    String regexStr = "^\\d+(?:\\.\\d{0,3})?$";
    /**
     * Matches text made only of ASCII letters. Because of the star it also matches the empty
     * string. The watchers let such text past the format check, and the sums count it as zero.
     */
    String alphabet="[a-zA-Z]*";

    /**
     * Callback whose sendMarks is called when OK closes the dialog.
     */
    private MarksStudentNameInterface marksInterface;
    /**
     * Sub-group marks as text for the latest sum, with slot i holding sub-group i+1. Blank, "."
     * and letters-only entries are turned into "0" before parsing.
     */
    String[] values={"","","","","",""};


    /**
     * Both arguments are kept as given. No rows exist until setMarksStudName supplies them.
     */
    public MarksStudentNameAdapter(Context context1,MarksStudentNameInterface marksStudentNameInterface){
        this.mContext=context1;
        this.marksInterface=marksStudentNameInterface;
    }

    /**
     * Replaces the whole row list and redraws every row, because notifyDataSetChanged reports no
     * finer change.
     */
    public void setMarksStudName(List<MarksModel> marksModelList){
        this.marksStudNameList=marksModelList;
        notifyDataSetChanged();
    }

    /**
     * Inflates one list_studname_remarks row without attaching it to the parent, since
     * RecyclerView attaches rows itself.
     */
    @NonNull
    @Override
    public MarksStudentNameAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_studname_remarks,parent,false);
        return new MarksStudentNameAdapter.ViewHolder(view);
    }

    /**
     * Fills the row and installs the handler that builds the edit dialog. The name comes from this
     * adapter's list, but the registration number comes from MarksAdapter.marksList at the same
     * index. So the two lists must line up by position, and the static list must be at least as
     * long. The handler captures position from this bind, and the dialog reads and writes that
     * index.
     */
    @Override
    public void onBindViewHolder(@NonNull MarksStudentNameAdapter.ViewHolder holder, final int position) {
        holder.studName.setText(marksStudNameList.get(position).getStudentName());
        holder.regNo.setText(MarksAdapter.marksList.get(position).getRegno());

        holder.studName.setOnClickListener(v -> {
            // A row that is being removed or is not yet laid out has no adapter position. The tap
            // is then ignored, and no dialog is opened for a stale index.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            final Dialog dialog = new Dialog(mContext);
            dialog.setContentView(R.layout.marks_dialog);
            // Stretches the dialog to the full screen width. requireNonNull fails at once if the
            // dialog has no window.
            Objects.requireNonNull(dialog.getWindow()).setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Back and outside taps are disabled, so the dialog closes only through OK or Cancel
            // and one of their handlers runs.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitle("EDIT");

            // Remember the current values so Cancel can restore them
            totMaxNotChanged = Marks.maxTotalMark;
            sub1MaxNotChanged = Marks.maxMarkSub1;
            sub2MaxNotChanged = Marks.maxMarkSub2;
            sub3MaxNotChanged = Marks.maxMarkSub3;
            sub4MaxNotChanged = Marks.maxMarkSub4;
            sub5MaxNotChanged = Marks.maxMarkSub5;
            sub6MaxNotChanged = Marks.maxMarkSub6;

            // Snapshot of the student's marks. Edits are written into the model as they are typed,
            // so this copy is what lets Cancel undo them.
            totNotChanged = marksStudNameList.get(holder.getAdapterPosition()).getMarksScored();
            sub1NotChanged = marksStudNameList.get(position).getSubGroupName1();
            sub2NotChanged = marksStudNameList.get(position).getSubGroupName2();
            sub3NotChanged = marksStudNameList.get(position).getSubGroupName3();
            sub4NotChanged = marksStudNameList.get(position).getSubGroupName4();
            sub5NotChanged = marksStudNameList.get(position).getSubGroupName5();
            sub6NotChanged = marksStudNameList.get(position).getSubGroupName6();

            // One row per sub-group. The switch below shows or hides each row according to
            // Marks.subGroupNumber.
            LinearLayout sub1Layout= dialog.findViewById(R.id.linear_subgrp1_marks_dialog);
            LinearLayout sub2Layout= dialog.findViewById(R.id.linear_subgrp2_marks_dialog);
            LinearLayout sub3Layout= dialog.findViewById(R.id.linear_subgrp3_marks_dialog);
            LinearLayout sub4Layout= dialog.findViewById(R.id.linear_subgrp4_marks_dialog);
            LinearLayout sub5Layout= dialog.findViewById(R.id.linear_subgrp5_marks_dialog);
            LinearLayout sub6Layout= dialog.findViewById(R.id.linear_subgrp6_marks_dialog);

            // The dialog header takes both the name and the registration number from this
            // adapter's list.
            TextView studName = dialog.findViewById(R.id.studname_marks_dialog);
            studName.setText(marksStudNameList.get(holder.getAdapterPosition()).getStudentName());
            TextView regNo = dialog.findViewById(R.id.regno_emarks_dialog);
            regNo.setText(marksStudNameList.get(holder.getAdapterPosition()).getRegno());

            TextView totalMark_txt = dialog.findViewById(R.id.totaltxt_marks_dialog);
            TextView subgrp1Name_txt = dialog.findViewById(R.id.subgrp1_name_marks_dialog);
            TextView subgrp2Name_txt = dialog.findViewById(R.id.subgrp2_name_marks_dialog);
            TextView subgrp3Name_txt = dialog.findViewById(R.id.subgrp3_name_marks_dialog);
            TextView subgrp4Name_txt = dialog.findViewById(R.id.subgrp4_name_marks_dialog);
            TextView subgrp5Name_txt = dialog.findViewById(R.id.subgrp5_name_marks_dialog);
            TextView subgrp6Name_txt = dialog.findViewById(R.id.subgrp6_name_marks_dialog);

            final TextView totMaxMark =dialog.findViewById(R.id.total_maxmark_marks_dialog);
            final TextView sub1MaxMark = dialog.findViewById(R.id.sub1maxmark_marks_dialog);
            final TextView sub2MaxMark = dialog.findViewById(R.id.sub2maxmark_marks_dialog);
            final TextView sub3MaxMark = dialog.findViewById(R.id.sub3maxmark_marks_dialog);
            final TextView sub4MaxMark = dialog.findViewById(R.id.sub4maxmark_marks_dialog);
            final TextView sub5MaxMark = dialog.findViewById(R.id.sub5maxmark_marks_dialog);
            final TextView sub6MaxMark = dialog.findViewById(R.id.sub6maxmark_marks_dialog);

            // Each input gets its own TextWatcher below. The sub-group watchers also write into
            // totalMark.
            final EditText totalMark =dialog.findViewById(R.id.totalmark_marks_dialog);
            final EditText sub1Mark = dialog.findViewById(R.id.sub1mark_marks_dialog);
            final EditText sub2Mark = dialog.findViewById(R.id.sub2mark_marks_dialog);
            final EditText sub3Mark = dialog.findViewById(R.id.sub3mark_marks_dialog);
            final EditText sub4Mark = dialog.findViewById(R.id.sub4mark_marks_dialog);
            final EditText sub5Mark = dialog.findViewById(R.id.sub5mark_marks_dialog);
            final EditText sub6Mark = dialog.findViewById(R.id.sub6mark_marks_dialog);

            final Button ok_btn = dialog.findViewById(R.id.okbtn_marks_dialog);
            Button cancel_btn = dialog.findViewById(R.id.cancelbtn_marks_dialog);

            // These ifs add up: with subGroupNumber 3, the total and sub-groups 1 to 3 are filled,
            // and 4 to 6 keep their layout text. The fields are filled before any watcher is
            // attached, so these setText calls neither validate nor recompute the total.
            if(Marks.subGroupNumber>=0){
                totalMark_txt.setText(Marks.totalName);
                totMaxMark.setText(Marks.maxTotalMark);
                totalMark.setText(marksStudNameList.get(position).getMarksScored());
            }
            if(Marks.subGroupNumber>=1){
                subgrp1Name_txt.setText(Marks.sub1Name);
                sub1MaxMark.setText(Marks.maxMarkSub1);
                sub1Mark.setText(marksStudNameList.get(position).getSubGroupName1());
            }
            if(Marks.subGroupNumber>=2){
                subgrp2Name_txt.setText(Marks.sub2Name);
                sub2MaxMark.setText(Marks.maxMarkSub2);
                sub2Mark.setText(marksStudNameList.get(position).getSubGroupName2());
            }
            if(Marks.subGroupNumber>=3){
                subgrp3Name_txt.setText(Marks.sub3Name);
                sub3MaxMark.setText(Marks.maxMarkSub3);
                sub3Mark.setText(marksStudNameList.get(position).getSubGroupName3());
            }
            if(Marks.subGroupNumber>=4){
                subgrp4Name_txt.setText(Marks.sub4Name);
                sub4MaxMark.setText(Marks.maxMarkSub4);
                sub4Mark.setText(marksStudNameList.get(position).getSubGroupName4());
            }
            if(Marks.subGroupNumber>=5){
                subgrp5Name_txt.setText(Marks.sub5Name);
                sub5MaxMark.setText(Marks.maxMarkSub5);
                sub5Mark.setText(marksStudNameList.get(position).getSubGroupName5());
            }
            if(Marks.subGroupNumber==6){
                subgrp6Name_txt.setText(Marks.sub6Name);
                sub6MaxMark.setText(Marks.maxMarkSub6);
                sub6Mark.setText(marksStudNameList.get(position).getSubGroupName6());
            }

            // Shows exactly the first subGroupNumber sub-group rows. For 0, or any value outside 1
            // to 6, the default case changes nothing, and the rows keep the visibility set in the
            // dialog layout.
            switch (Marks.subGroupNumber){
                case 1:
                    sub1Layout.setVisibility(View.VISIBLE);
                    sub2Layout.setVisibility(View.GONE);
                    sub3Layout.setVisibility(View.GONE);
                    sub4Layout.setVisibility(View.GONE);
                    sub5Layout.setVisibility(View.GONE);
                    sub6Layout.setVisibility(View.GONE);
                    break;
                case 2:
                    sub1Layout.setVisibility(View.VISIBLE);
                    sub2Layout.setVisibility(View.VISIBLE);
                    sub3Layout.setVisibility(View.GONE);
                    sub4Layout.setVisibility(View.GONE);
                    sub5Layout.setVisibility(View.GONE);
                    sub6Layout.setVisibility(View.GONE);
                    break;
                case 3:
                    sub1Layout.setVisibility(View.VISIBLE);
                    sub2Layout.setVisibility(View.VISIBLE);
                    sub3Layout.setVisibility(View.VISIBLE);
                    sub4Layout.setVisibility(View.GONE);
                    sub5Layout.setVisibility(View.GONE);
                    sub6Layout.setVisibility(View.GONE);
                    break;
                case 4:
                    sub1Layout.setVisibility(View.VISIBLE);
                    sub2Layout.setVisibility(View.VISIBLE);
                    sub3Layout.setVisibility(View.VISIBLE);
                    sub4Layout.setVisibility(View.VISIBLE);
                    sub5Layout.setVisibility(View.GONE);
                    sub6Layout.setVisibility(View.GONE);
                    break;
                case 5:
                    sub1Layout.setVisibility(View.VISIBLE);
                    sub2Layout.setVisibility(View.VISIBLE);
                    sub3Layout.setVisibility(View.VISIBLE);
                    sub4Layout.setVisibility(View.VISIBLE);
                    sub5Layout.setVisibility(View.VISIBLE);
                    sub6Layout.setVisibility(View.GONE);
                    break;
                case 6:
                    sub1Layout.setVisibility(View.VISIBLE);
                    sub2Layout.setVisibility(View.VISIBLE);
                    sub3Layout.setVisibility(View.VISIBLE);
                    sub4Layout.setVisibility(View.VISIBLE);
                    sub5Layout.setVisibility(View.VISIBLE);
                    sub6Layout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            // Validates and stores the total on each change. It runs for typing and also for the
            // setText calls the sub-group watchers make, so a computed total goes through the same
            // checks as a typed one.
            totalMark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // With no maximum total set, the change is only reported. The text stays in
                    // the field, but the model keeps its old total.
                    if(Marks.maxTotalMark.equals("")){
                        Toast.makeText(mContext, Marks.totalName+" maximum mark is empty!", Toast.LENGTH_SHORT).show();
                    }else{
                        // Text that is neither letters-only nor a well-formed number, such as "7a"
                        // or ".5", is replaced by the stored total. That setText runs this watcher
                        // again with the stored text.
                        if(s!=""&&!s.toString().matches(alphabet)&&!s.toString().matches(regexStr)){
                            Toast.makeText(mContext, "Enter mark in correct format!", Toast.LENGTH_LONG).show();
                            totalMark.setText(marksStudNameList.get(position).getMarksScored());
                        }else {
                            // A number above the maximum clears the field. For example, with
                            // maxTotalMark "100", "100.5" is cleared but "100" is kept, since 100
                            // is not greater than 100. Clearing runs this watcher again with empty
                            // text, which then stores an empty total.
                            if(s!=""&&s.toString().matches(regexStr)&&Double.parseDouble(s.toString())>Double.parseDouble(Marks.maxTotalMark)){
                                Toast.makeText(mContext, ""+Marks.totalName+" mark cannot greater than "+Marks.totalName+" max mark", Toast.LENGTH_SHORT).show();
                                totalMark.setText("");
                            }else {
                                // Both branches store the text, an empty total included. The model
                                // ends up in both lists at this position, so from then on the two
                                // lists share one object for this student.
                                if(s.equals("")){
                                    MarksModel marksModel = marksStudNameList.get(position);
                                    marksModel.setMarksScored("");
                                    MarksAdapter.marksList.set(position,marksModel);
                                    marksStudNameList.set(position,marksModel);

                                }else{
                                    MarksModel marksModel = MarksAdapter.marksList.get(position);
                                    marksModel.setMarksScored(s.toString());
                                    MarksAdapter.marksList.set(position,marksModel);
                                    marksStudNameList.set(position,marksModel);
                                }
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Applies the total's checks, against maxMarkSub1. A change that passes them first
            // rebuilds the total from all six sub-group marks and then stores sub-group 1.
            sub1Mark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(Marks.maxMarkSub1.equals("")){
                        Toast.makeText(mContext, Marks.sub1Name+" maximum mark is empty!", Toast.LENGTH_SHORT).show();
                    }else{
                        // A malformed mark such as "3.1415" is replaced by the stored sub-group 1
                        // value. The replacement runs this watcher again.
                        if(s!=""&&!s.toString().matches(alphabet)&&!s.toString().matches(regexStr)){
                            Toast.makeText(mContext, "Enter mark in correct format!", Toast.LENGTH_LONG).show();
                            sub1Mark.setText(marksStudNameList.get(position).getSubGroupName1());
                        }else {
                            // For example, with maxMarkSub1 "20", typing "25" shows the Toast and
                            // clears the field. Clearing re-enters this watcher with empty text,
                            // which passes both checks and is stored as an empty mark.
                            if(s!=""&&s.toString().matches(regexStr)&& Double.parseDouble(s.toString())>Double.parseDouble(Marks.maxMarkSub1)){
                                Toast.makeText(mContext, ""+Marks.sub1Name+" mark cannot greater than "+Marks.sub1Name+" max mark", Toast.LENGTH_SHORT).show();
                                sub1Mark.setText("");
                            }else {
                                // Sum all sub-group marks (blank or non-numeric count as 0) into the total field
                                values = new String[]{
                                        (s.toString().equals("")||s.toString().equals(".")||s.toString().matches(alphabet))?"0":s.toString(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName2().equals("")||MarksAdapter.marksList.get(position).getSubGroupName2().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName2().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName2(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName3().equals("")||MarksAdapter.marksList.get(position).getSubGroupName3().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName3().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName3(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName4().equals("")||MarksAdapter.marksList.get(position).getSubGroupName4().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName4().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName4(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName5().equals("")||MarksAdapter.marksList.get(position).getSubGroupName5().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName5().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName5(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName6().equals("")||MarksAdapter.marksList.get(position).getSubGroupName6().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName6().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName6()
                                };
                                // The live text fills slot 0, and the stored marks fill the rest,
                                // because sub-group 1 is written to the model only afterwards. For
                                // example, typing "12.5" with stored sub-group 2 "30" and the
                                // others blank gives 12.5 + 30 = 42.5. All six slots count
                                // whatever subGroupNumber is, so a hidden sub-group with a stored
                                // mark still adds to the total.
                                totalValue = Double.parseDouble(values[0]) + Double.parseDouble(values[1]) + Double.parseDouble(values[2]) + Double.parseDouble(values[3]) + Double.parseDouble(values[4]) + Double.parseDouble(values[5]);
                                // The sum is shown as plain decimal text with at most three
                                // decimals. For example, 45.25 + 30.0 = 75.25 is shown as
                                // "75.25", and 12.5 stays "12.5". Calling setText here fires the
                                // total field's own TextWatcher, which then writes this text into
                                // marksScored. So the stored total follows the shown text.
                                totalMark.setText(formatTotal(totalValue));

                                // Stored after the total. If the sum exceeds maxTotalMark, the
                                // total watcher that just ran clears the total field, so
                                // marksScored becomes empty while this sub-group mark is still
                                // saved.
                                MarksModel marksModel = MarksAdapter.marksList.get(position);
                                marksModel.setSubGroupName1(s.toString());
                                MarksAdapter.marksList.set(position,marksModel);
                                marksStudNameList.set(position,marksModel);
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Mirrors the sub-group 1 watcher for sub-group 2: it checks against maxMarkSub2, and
            // on a bad format it restores the value stored in MarksAdapter.marksList.
            sub2Mark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(Marks.maxMarkSub2.equals("")){
                        Toast.makeText(mContext, Marks.sub2Name+" maximum mark is empty!", Toast.LENGTH_SHORT).show();
                    }else{
                        if(s!=""&&!s.toString().matches(alphabet)&&!s.toString().matches(regexStr)){
                            Toast.makeText(mContext, "Enter mark in correct format!", Toast.LENGTH_LONG).show();
                            sub2Mark.setText(MarksAdapter.marksList.get(position).getSubGroupName2());
                        }else {
                            // For example, with maxMarkSub2 "10", "10.001" is cleared but "10.000"
                            // is kept.
                            if(s!=""&&s.toString().matches(regexStr)&&Double.parseDouble(s.toString())>Double.parseDouble(Marks.maxMarkSub2)){
                                Toast.makeText(mContext, ""+Marks.sub2Name+" mark cannot greater than "+Marks.sub2Name+" max mark", Toast.LENGTH_SHORT).show();
                                sub2Mark.setText("");
                            }else{
                                // The live text fills slot 1 here, and slots 0 and 2 to 5 come
                                // from the stored model.
                                values = new String[]{
                                        (MarksAdapter.marksList.get(position).getSubGroupName1().equals("")||MarksAdapter.marksList.get(position).getSubGroupName1().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName1().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName1(),
                                        (s.toString().equals("")||s.toString().equals(".")||s.toString().matches(alphabet))?"0":s.toString(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName3().equals("")||MarksAdapter.marksList.get(position).getSubGroupName3().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName3().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName3(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName4().equals("")||MarksAdapter.marksList.get(position).getSubGroupName4().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName4().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName4(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName5().equals("")||MarksAdapter.marksList.get(position).getSubGroupName5().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName5().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName5(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName6().equals("")||MarksAdapter.marksList.get(position).getSubGroupName6().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName6().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName6()
                                };
                                totalValue = Double.parseDouble(values[0]) + Double.parseDouble(values[1]) + Double.parseDouble(values[2]) + Double.parseDouble(values[3]) + Double.parseDouble(values[4]) + Double.parseDouble(values[5]);
                                // Runs the total watcher as the sub-group 1 case does, so the new
                                // total is validated against maxTotalMark and stored.
                                totalMark.setText(formatTotal(totalValue));

                                // Written only after the total has been updated, for the same
                                // reason as sub-group 1.
                                MarksModel marksModel = MarksAdapter.marksList.get(position);
                                marksModel.setSubGroupName2(s.toString());
                                MarksAdapter.marksList.set(position,marksModel);
                                marksStudNameList.set(position,marksModel);
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Same flow for sub-group 3, checked against maxMarkSub3.
            sub3Mark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(Marks.maxMarkSub3.equals("")){
                        Toast.makeText(mContext, Marks.sub3Name+" maximum mark is empty!", Toast.LENGTH_SHORT).show();
                    }else{
                        if(s!=""&&!s.toString().matches(alphabet)&&!s.toString().matches(regexStr)){
                            Toast.makeText(mContext, "Enter mark in correct format!", Toast.LENGTH_LONG).show();
                            sub3Mark.setText(MarksAdapter.marksList.get(position).getSubGroupName3());
                        }else {
                            // Only text that matches regexStr is compared, so Double.parseDouble
                            // here sees plain digits with an optional fraction, such as "7." which
                            // parses as 7.0.
                            if(s!=""&&s.toString().matches(regexStr)&&Double.parseDouble(s.toString())>Double.parseDouble(Marks.maxMarkSub3)){
                                Toast.makeText(mContext, ""+Marks.sub3Name+" mark cannot greater than "+Marks.sub3Name+" max mark", Toast.LENGTH_SHORT).show();
                                sub3Mark.setText("");
                            }else {
                                // The live text fills slot 2, so stored sub-groups 1 and 2 of "40"
                                // and "35.5" plus a typed "4" give 79.5.
                                values = new String[]{
                                        (MarksAdapter.marksList.get(position).getSubGroupName1().equals("")||MarksAdapter.marksList.get(position).getSubGroupName1().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName1().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName1(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName2().equals("")||MarksAdapter.marksList.get(position).getSubGroupName2().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName2().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName2(),
                                        (s.toString().equals("")||s.toString().equals(".")||s.toString().matches(alphabet))?"0":s.toString(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName4().equals("")||MarksAdapter.marksList.get(position).getSubGroupName4().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName4().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName4(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName5().equals("")||MarksAdapter.marksList.get(position).getSubGroupName5().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName5().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName5(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName6().equals("")||MarksAdapter.marksList.get(position).getSubGroupName6().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName6().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName6()
                                };
                                totalValue = Double.parseDouble(values[0]) + Double.parseDouble(values[1]) + Double.parseDouble(values[2]) + Double.parseDouble(values[3]) + Double.parseDouble(values[4]) + Double.parseDouble(values[5]);
                                totalMark.setText(formatTotal(totalValue));

                                // The same object is put into both lists after the change, as
                                // every watcher does.
                                MarksModel marksModel = MarksAdapter.marksList.get(position);
                                marksModel.setSubGroupName3(s.toString());
                                MarksAdapter.marksList.set(position,marksModel);
                                marksStudNameList.set(position,marksModel);
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Same flow for sub-group 4, checked against maxMarkSub4.
            sub4Mark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(Marks.maxMarkSub4.equals("")){
                        Toast.makeText(mContext, Marks.sub4Name+" maximum mark is empty!", Toast.LENGTH_SHORT).show();
                    }else{
                        if(s!=""&&!s.toString().matches(alphabet)&&!s.toString().matches(regexStr)){
                            Toast.makeText(mContext, "Enter mark in correct format!", Toast.LENGTH_LONG).show();
                            sub4Mark.setText(MarksAdapter.marksList.get(position).getSubGroupName4());
                        }else {
                            if(s!=""&&s.toString().matches(regexStr)&&Double.parseDouble(s.toString())>Double.parseDouble(Marks.maxMarkSub4)){
                                Toast.makeText(mContext, ""+Marks.sub4Name+" mark cannot greater than "+Marks.sub4Name+" max mark", Toast.LENGTH_SHORT).show();
                                sub4Mark.setText("");
                            }else{
                                // The live text fills slot 3. A stored "." elsewhere counts as 0,
                                // so "." in sub-group 1 with a typed "6" gives 6.0.
                                values = new String[]{
                                        (MarksAdapter.marksList.get(position).getSubGroupName1().equals("")||MarksAdapter.marksList.get(position).getSubGroupName1().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName1().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName1(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName2().equals("")||MarksAdapter.marksList.get(position).getSubGroupName2().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName2().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName2(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName3().equals("")||MarksAdapter.marksList.get(position).getSubGroupName3().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName3().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName3(),
                                        (s.toString().equals("")||s.toString().equals(".")||s.toString().matches(alphabet))?"0":s.toString(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName5().equals("")||MarksAdapter.marksList.get(position).getSubGroupName5().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName5().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName5(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName6().equals("")||MarksAdapter.marksList.get(position).getSubGroupName6().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName6().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName6()
                                };
                                totalValue = Double.parseDouble(values[0]) + Double.parseDouble(values[1]) + Double.parseDouble(values[2]) + Double.parseDouble(values[3]) + Double.parseDouble(values[4]) + Double.parseDouble(values[5]);
                                totalMark.setText(formatTotal(totalValue));

                                // Saved after the total, as the other sub-group watchers do.
                                MarksModel marksModel = MarksAdapter.marksList.get(position);
                                marksModel.setSubGroupName4(s.toString());
                                MarksAdapter.marksList.set(position,marksModel);
                                marksStudNameList.set(position,marksModel);
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Same flow for sub-group 5, checked against maxMarkSub5.
            sub5Mark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(Marks.maxMarkSub5.equals("")){
                        Toast.makeText(mContext, Marks.sub5Name+" maximum mark is empty!", Toast.LENGTH_SHORT).show();
                    }else{
                        if(s!=""&&!s.toString().matches(alphabet)&&!s.toString().matches(regexStr)){
                            Toast.makeText(mContext, "Enter mark in correct format!", Toast.LENGTH_LONG).show();
                            sub5Mark.setText(MarksAdapter.marksList.get(position).getSubGroupName5());
                        }else {
                            if(s!=""&&s.toString().matches(regexStr)&&Double.parseDouble(s.toString())>Double.parseDouble(Marks.maxMarkSub5)){
                                Toast.makeText(mContext, ""+Marks.sub5Name+" mark cannot greater than "+Marks.sub5Name+" max mark", Toast.LENGTH_SHORT).show();
                                sub5Mark.setText("");
                            }else {
                                // The live text fills slot 4, and the other five slots come from
                                // MarksAdapter.marksList.
                                values = new String[]{
                                        (MarksAdapter.marksList.get(position).getSubGroupName1().equals("")||MarksAdapter.marksList.get(position).getSubGroupName1().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName1().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName1(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName2().equals("")||MarksAdapter.marksList.get(position).getSubGroupName2().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName2().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName2(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName3().equals("")||MarksAdapter.marksList.get(position).getSubGroupName3().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName3().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName3(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName4().equals("")||MarksAdapter.marksList.get(position).getSubGroupName4().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName4().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName4(),
                                        (s.toString().equals("")||s.toString().equals(".")||s.toString().matches(alphabet))?"0":s.toString(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName6().equals("")||MarksAdapter.marksList.get(position).getSubGroupName6().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName6().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName6()
                                };
                                totalValue = Double.parseDouble(values[0]) + Double.parseDouble(values[1]) + Double.parseDouble(values[2]) + Double.parseDouble(values[3]) + Double.parseDouble(values[4]) + Double.parseDouble(values[5]);
                                totalMark.setText(formatTotal(totalValue));

                                // Saved after the recomputed total, keeping the same order as the
                                // other sub-groups.
                                MarksModel marksModel = MarksAdapter.marksList.get(position);
                                marksModel.setSubGroupName5(s.toString());
                                MarksAdapter.marksList.set(position,marksModel);
                                marksStudNameList.set(position,marksModel);
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Same flow for sub-group 6, checked against maxMarkSub6.
            sub6Mark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(Marks.maxMarkSub6.equals("")){
                        Toast.makeText(mContext, Marks.sub6Name+" maximum mark is empty!", Toast.LENGTH_SHORT).show();
                    }else{
                        if(s!=""&&!s.toString().matches(alphabet)&&!s.toString().matches(regexStr)){
                            Toast.makeText(mContext, "Enter mark in correct format!", Toast.LENGTH_LONG).show();
                            sub6Mark.setText(MarksAdapter.marksList.get(position).getSubGroupName6());
                        }else {
                            if(s!=""&&s.toString().matches(regexStr)&&Double.parseDouble(s.toString())>Double.parseDouble(Marks.maxMarkSub6)){
                                Toast.makeText(mContext, ""+Marks.sub6Name+" mark cannot greater than "+Marks.sub6Name+" max mark", Toast.LENGTH_SHORT).show();
                                sub6Mark.setText("");
                            }else  {
                                // The live text fills the last slot, slot 5.
                                values = new String[]{
                                        (MarksAdapter.marksList.get(position).getSubGroupName1().equals("")||MarksAdapter.marksList.get(position).getSubGroupName1().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName1().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName1(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName2().equals("")||MarksAdapter.marksList.get(position).getSubGroupName2().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName2().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName2(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName3().equals("")||MarksAdapter.marksList.get(position).getSubGroupName3().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName3().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName3(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName4().equals("")||MarksAdapter.marksList.get(position).getSubGroupName4().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName4().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName4(),
                                        (MarksAdapter.marksList.get(position).getSubGroupName5().equals("")||MarksAdapter.marksList.get(position).getSubGroupName5().equals(".")||MarksAdapter.marksList.get(position).getSubGroupName5().matches(alphabet))?"0":MarksAdapter.marksList.get(position).getSubGroupName5(),
                                        (s.toString().equals("")||s.toString().equals(".")||s.toString().matches(alphabet))?"0":s.toString()
                                };
                                totalValue = Double.parseDouble(values[0]) + Double.parseDouble(values[1]) + Double.parseDouble(values[2]) + Double.parseDouble(values[3]) + Double.parseDouble(values[4]) + Double.parseDouble(values[5]);
                                totalMark.setText(formatTotal(totalValue));

                                // Saved after the total, the same order used for sub-groups 1 to
                                // 5.
                                MarksModel marksModel = MarksAdapter.marksList.get(position);
                                marksModel.setSubGroupName6(s.toString());
                                MarksAdapter.marksList.set(position,marksModel);
                                marksStudNameList.set(position,marksModel);
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // The edits are already in both lists, so OK only redraws this row in this adapter and
            // in Marks.mAdapter. It then asks the interface to send the marks before closing.
            ok_btn.setOnClickListener(v1 -> {
                notifyItemChanged(position);
                Marks.mAdapter.notifyItemChanged(position);
                marksInterface.sendMarks();
                dialog.dismiss();
            });

            // Undoes the live edits by writing the snapshot back. The Marks maxima are reassigned
            // too, so any change made to them while the dialog was open is rolled back as well.
            cancel_btn.setOnClickListener(v1 -> {
                Marks.maxTotalMark = totMaxNotChanged;
                Marks.maxMarkSub1 = sub1MaxNotChanged;
                Marks.maxMarkSub2 = sub2MaxNotChanged;
                Marks.maxMarkSub3 = sub3MaxNotChanged;
                Marks.maxMarkSub4 = sub4MaxNotChanged;
                Marks.maxMarkSub5 = sub5MaxNotChanged;
                Marks.maxMarkSub6 = sub6MaxNotChanged;

                // After any edit this is the same object that marksStudNameList holds, because
                // every watcher puts one model into both lists.
                MarksModel marksModel = MarksAdapter.marksList.get(position);
                marksModel.setMarksScored(totNotChanged);
                marksModel.setSubGroupName1(sub1NotChanged);
                marksModel.setSubGroupName2(sub2NotChanged);
                marksModel.setSubGroupName3(sub3NotChanged);
                marksModel.setSubGroupName4(sub4NotChanged);
                marksModel.setSubGroupName5(sub5NotChanged);
                marksModel.setSubGroupName6(sub6NotChanged);
                MarksAdapter.marksList.set(position,marksModel);
                marksStudNameList.set(position,marksModel);
                dialog.dismiss();
            });
            // Shown only after every watcher is attached, so the initial fills above ran without
            // them.
            dialog.show();
        });
    }

    /**
     * A sub-group sum as Double.toString writes it, such as "85.0" or "75.25", in plain digits and
     * rounded to three decimals where it has more, so it matches regexStr.
     */
    private String formatTotal(Double value) {
        // BigDecimal.valueOf uses the double's shortest decimal text. So 0.1 + 0.2, which is
        // 0.30000000000000004, has scale 17 and is rounded to "0.300".
        BigDecimal total = BigDecimal.valueOf(value);
        // toPlainString avoids exponents. For example, 1.0E7 has a negative scale, is left
        // unrounded and prints as "10000000", which regexStr accepts.
        return (total.scale() > 3 ? total.setScale(3, RoundingMode.HALF_UP) : total).toPlainString();
    }

    /**
     * One row per model in marksStudNameList. MarksAdapter.marksList is not counted here, although
     * onBindViewHolder reads it at the same index.
     */
    @Override
    public int getItemCount() {
        return marksStudNameList.size();
    }

    /**
     * Holds the two TextViews of a row, found once, so each bind can set them without searching
     * the view tree.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView studName, regNo;

        public ViewHolder(final View itemView) {
            super(itemView);
            studName = itemView.findViewById(R.id.stud_name);
            regNo = itemView.findViewById(R.id.loginname);
        }
    }
}
