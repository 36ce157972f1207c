/*
 * Shows one row per student in a RecyclerView, with a total-mark field and up to six subgroup
 * fields, and turns the values held in the row models into slash-separated records for saving.
 * Marks.subGroupNumber, a static on the Marks screen, drives both jobs. onBindViewHolder uses it
 * to choose which row fields are filled and shown. getStudentsMarks uses it to choose which values
 * to check and how to lay out each record. The row list, both output strings and the result flag
 * are static, so every adapter instance shares them. setMarks supplies the list; getStudentsMarks
 * then leaves its result in completeMarkFirstHalf, completeMarkSecondHalf and saveMark for the
 * caller to read.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.MarksModel;
import mivemex.innova.com.teacher_reg.ui.Marks;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are bound through the inner ViewHolder, which keeps the seven TextViews of one row so
 * binding does no view lookups. The only per-instance state is the context; everything else lives
 * in statics shared with other instances.
 */
public class MarksAdapter extends RecyclerView.Adapter<MarksAdapter.ViewHolder> {
    /**
     * Shared by every instance because it is static, so setMarks on any adapter changes what all
     * of them count, bind and export. It holds the caller's list object itself, so later edits to
     * that list or its MarksModel items are seen here without another call. It starts as an empty
     * list, so getItemCount is 0 and getStudentsMarks builds nothing until setMarks runs.
     */
    public static List<MarksModel> marksList=new ArrayList<>();

    /**
     * Used both to inflate rows in onCreateViewHolder and as the context of every Toast that
     * getStudentsMarks shows when it rejects a value.
     */
    private Context mContext;
    /**
     * First output of getStudentsMarks. It gets every accepted record when the list has 35 rows or
     * fewer, and otherwise only the records at indices up to (size - 1) / 2. Each record ends with
     * "@", so records are appended one after another with no other separator.
     */
    public static String completeMarkFirstHalf;
    /**
     * Second output of getStudentsMarks, filled only when the list has more than 35 rows. With 40
     * rows, (40 - 1) / 2 = 19, so rows 20 to 39 land here. With 35 rows or fewer it stays empty
     * after the reset at the start of the call.
     */
    public static String completeMarkSecondHalf;
    /**
     * Result flag of getStudentsMarks. It is set to 1 just before each rejection Toast and return,
     * and to 0 whenever a row's record is appended. It is written only for rows that hold data, so
     * when every row is blank the call leaves the value from the previous call, which starts at 0.
     */
    public static Integer saveMark=0;
    /**
     * Flag shared by every adapter instance. Every onBindViewHolder applies visibility for
     * Marks.subGroupNumber and then sets it to 1.
     */
    public static Integer hide=0;
    /**
     * Keeps only the context. The rows arrive later through setMarks, and until then the shared
     * list decides what is shown.
     */
    public MarksAdapter(Context ctx) {
        mContext = ctx;
    }
    /**
     * Swaps in the new list and calls notifyDataSetChanged, which rebinds every visible row
     * because nothing is compared item by item. Because marksList is static, the swap also changes
     * what any other MarksAdapter instance shows, but only this adapter is notified.
     */
    public void setMarks(List<MarksModel> list){
        marksList=list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with mContext rather than the parent's context means rows take the theme of
        // the context passed to the constructor.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false, so inflate returns the row view itself and RecyclerView attaches
        // it later. The parent is still passed so the row's layout parameters are built for this
        // list.
        View view = inflater.inflate(R.layout.marks_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Copies the model at position into the row, then sets which fields are visible; both steps
     * read Marks.subGroupNumber at bind time. If that number changes while rows are on screen,
     * rows already bound keep the old layout until they are bound again, for example after
     * setMarks.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The total text is set whatever the subgroup count. Only case 0 of the switch below makes
        // totalTxt visible; cases 1 to 6 leave its visibility as the layout or an earlier bind of
        // this recycled view set it.
        holder.totalTxt.setText(marksList.get(position).getMarksScored());
        // The six checks are independent and cumulative. With subGroupNumber 4 the first four run
        // and fields 5 and 6 are not written, so on a recycled row they still hold an earlier
        // student's text until the switch hides them. A value of 0 or below fills no subgroup
        // field.
        if (Marks.subGroupNumber>=1){
            // Row values come straight from the model's getters. This adapter only reads the
            // models and never writes edited text back into them.
            holder.groupNameEt1.setText(marksList.get(position).getSubGroupName1());
        }
        if (Marks.subGroupNumber>=2){
            holder.groupNameEt2.setText(marksList.get(position).getSubGroupName2());
        }
        if (Marks.subGroupNumber>=3){
            holder.groupNameEt3.setText(marksList.get(position).getSubGroupName3());
        }
        if (Marks.subGroupNumber>=4){
            holder.groupNameEt4.setText(marksList.get(position).getSubGroupName4());
        }
        if (Marks.subGroupNumber>=5){
            holder.groupNameEt5.setText(marksList.get(position).getSubGroupName5());
        }
        if (Marks.subGroupNumber>=6){
            holder.groupNameEt6.setText(marksList.get(position).getSubGroupName6());
        }
        // Runs on every bind, so each new or recycled row gets the visibility for the current
        // subgroup count.
        {
            // Each case shows fields 1 to n and sets the rest GONE, so hidden fields take no room
            // in the row. A subGroupNumber outside 0 to 6 matches no case, so no visibility
            // changes and a recycled row keeps whatever the previous bind set.
            switch (Marks.subGroupNumber) {
                // With no subgroups only the total is entered, so all six subgroup fields are
                // removed and the total is shown. This is the only case that touches totalTxt.
                case 0:
                    holder.totalTxt.setVisibility(View.VISIBLE);
                    holder.groupNameEt1.setVisibility(View.GONE);
                    holder.groupNameEt2.setVisibility(View.GONE);
                    holder.groupNameEt3.setVisibility(View.GONE);
                    holder.groupNameEt4.setVisibility(View.GONE);
                    holder.groupNameEt5.setVisibility(View.GONE);
                    holder.groupNameEt6.setVisibility(View.GONE);
                    break;
                case 1:
                    // One subgroup: field 1 is shown and fields 2 to 6 are removed. Field 1 was
                    // filled above because 1 >= 1.
                    holder.groupNameEt1.setVisibility(View.VISIBLE);
                    holder.groupNameEt2.setVisibility(View.GONE);
                    holder.groupNameEt3.setVisibility(View.GONE);
                    holder.groupNameEt4.setVisibility(View.GONE);
                    holder.groupNameEt5.setVisibility(View.GONE);
                    holder.groupNameEt6.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.groupNameEt1.setVisibility(View.VISIBLE);
                    holder.groupNameEt2.setVisibility(View.VISIBLE);
                    holder.groupNameEt3.setVisibility(View.GONE);
                    holder.groupNameEt4.setVisibility(View.GONE);
                    holder.groupNameEt5.setVisibility(View.GONE);
                    holder.groupNameEt6.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.groupNameEt1.setVisibility(View.VISIBLE);
                    holder.groupNameEt2.setVisibility(View.VISIBLE);
                    holder.groupNameEt3.setVisibility(View.VISIBLE);
                    holder.groupNameEt4.setVisibility(View.GONE);
                    holder.groupNameEt5.setVisibility(View.GONE);
                    holder.groupNameEt6.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.groupNameEt1.setVisibility(View.VISIBLE);
                    holder.groupNameEt2.setVisibility(View.VISIBLE);
                    holder.groupNameEt3.setVisibility(View.VISIBLE);
                    holder.groupNameEt4.setVisibility(View.VISIBLE);
                    holder.groupNameEt5.setVisibility(View.GONE);
                    holder.groupNameEt6.setVisibility(View.GONE);
                    break;
                case 5:
                    holder.groupNameEt1.setVisibility(View.VISIBLE);
                    holder.groupNameEt2.setVisibility(View.VISIBLE);
                    holder.groupNameEt3.setVisibility(View.VISIBLE);
                    holder.groupNameEt4.setVisibility(View.VISIBLE);
                    holder.groupNameEt5.setVisibility(View.VISIBLE);
                    holder.groupNameEt6.setVisibility(View.GONE);
                    break;
                // All six subgroups: every field is shown and none is set GONE, which matches the
                // six setText calls above that run when subGroupNumber is 6.
                case 6:
                    holder.groupNameEt1.setVisibility(View.VISIBLE);
                    holder.groupNameEt2.setVisibility(View.VISIBLE);
                    holder.groupNameEt3.setVisibility(View.VISIBLE);
                    holder.groupNameEt4.setVisibility(View.VISIBLE);
                    holder.groupNameEt5.setVisibility(View.VISIBLE);
                    holder.groupNameEt6.setVisibility(View.VISIBLE);
                    break;
            }
            // Set after the switch even when subGroupNumber matched no case.
            hide = 1;
        }

    }
    // Builds "studID/total/marks.../@" records; lists of more than 35 students are split into two halves.
    public void getStudentsMarks(){
        // Both outputs are cleared before the loop, so nothing from an earlier call carries over.
        // On an early return they keep the records of rows accepted before the failing one. For
        // example, if rows 0 and 1 are valid and row 2 is rejected, the first half holds two
        // records and saveMark is 1.
        completeMarkFirstHalf="";
        completeMarkSecondHalf="";
        // Rows are checked in list order, and the first rejected value ends the method. So at most
        // one Toast appears per call, and later rows are neither checked nor recorded.
        for (int i = 0; i<marksList.size(); i++){
            // The record is keyed by getStudID, while every error message names the row with
            // getRegno.
            String regno=marksList.get(i).getStudID();

            // No subgroups: only the total is read. A row with an empty total is skipped and
            // writes no record, whereas the subgroup branches below turn blank fields into "0" and
            // keep the row.
            if (Marks.subGroupNumber==0){

                // Only the exact empty string counts as blank. A value of a single space reaches
                // the checks below, fails the numeric pattern and is rejected with a format
                // message.
                if(!marksList.get(i).getMarksScored().equals("")){
                    // The total is kept as the raw string, and the record below stores it exactly
                    // as typed. So "AB" and "ab" both pass and are written in the case the user
                    // entered.
                    String markScored = marksList.get(i).getMarksScored();
                    // The empty-maximum check sits inside the row loop, so it fires only once a
                    // row holds data. If every total is blank, the method ends with empty outputs
                    // and shows no message.
                    if (Marks.maxTotalMark.equals("")){
                        saveMark=1;
                        // Shown with LENGTH_LONG and followed at once by a return, so the outputs
                        // hold only the records built before this row.
                        Toast.makeText(mContext,"Total maximum mark cannot be empty!",Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if (markScored.matches("(?i)a{1,4}") || markScored.startsWith("b") || markScored.startsWith("B") || markScored.equals(".") ) {
                        // First filter on the total. It rejects "a" up to "aaaa" in any case,
                        // anything starting with b or B, and a lone ".". So "AA" and "b5" stop
                        // here, while "ab" matches none of these and moves on.
                        saveMark=1;
                        Toast.makeText(mContext, "Enter total mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(markScored.matches("[a-zA-Z]*")  && markScored.toLowerCase().startsWith("aba") || markScored.toLowerCase().startsWith("abb")){
                        // Second filter. Because && binds tighter than ||, the test reads as
                        // (letters only and starting with "aba" in any case) or (starting with
                        // "abb" in any case, letters only or not). So "ABA" and "abb7" are
                        // rejected here, while "ab" still is not.
                        saveMark=1;
                        Toast.makeText(mContext, "Enter total mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if (markScored.equalsIgnoreCase("ab") || markScored.matches("^[0-9]\\d*(\\.\\d+)?$")) {

                        // A total gets here by being "ab" in any case or by matching
                        // ^[0-9]\d*(\.\d+)?$, that is, digits with an optional point followed by
                        // at least one digit, so "7", "07" and "12.5" qualify. "ab" short-circuits
                        // and is never parsed. A number passes unless it is greater than the
                        // maximum: with maxTotalMark "50", "50" is accepted and "50.5" is not. The
                        // maximum is checked only for emptiness, so a value parseDouble cannot
                        // read throws NumberFormatException out of this method.
                        if(markScored.equalsIgnoreCase("ab") || !(Double.parseDouble(Marks.maxTotalMark) < Double.parseDouble(markScored))) {

                                // Set to 0 for each accepted row; a rejection later in the same
                                // call sets it back to 1 before returning.
                                saveMark=0;
                                // With 35 rows or fewer, every record goes into the first half
                                // whatever its index.
                                if (marksList.size() <= 35) {
                                    // The "Special" evaluation type writes only the student id and
                                    // the total. Other types pad six "0" fields after the total,
                                    // giving the same eight-field width the subgroup branches
                                    // write. For id "S7" and total "ab" the record is "S7/ab@" or
                                    // "S7/ab/0/0/0/0/0/0@".
                                    if (Marks.selectedEvaluationType.equals("Special"))
                                        completeMarkFirstHalf = completeMarkFirstHalf + regno + "/" + markScored + "@";
                                    else
                                        completeMarkFirstHalf = completeMarkFirstHalf + regno + "/" + markScored + "/0/0/0/0/0/0@";
                                } else if (i <= ((marksList.size() - 1) / 2)) {
                                    // Above 35 rows, the split index is (size - 1) / 2 with
                                    // integer division. With 36 rows it is 17, so rows 0 to 17 go
                                    // to the first half and rows 18 to 35 to the second. With 37
                                    // rows it is 18, giving 19 and 18 rows.
                                    if (Marks.selectedEvaluationType.equals("Special"))
                                        completeMarkFirstHalf = completeMarkFirstHalf + regno + "/" + markScored + "@";
                                    else
                                        completeMarkFirstHalf = completeMarkFirstHalf + regno + "/" + markScored + "/0/0/0/0/0/0@";
                                } else {
                                    // The split follows list position, not the number of records
                                    // written, so skipped rows make the halves uneven. With 40
                                    // rows where rows 0 to 9 have blank totals, the first half
                                    // gets 10 records and the second gets 20.
                                    if (Marks.selectedEvaluationType.equals("Special"))
                                        completeMarkSecondHalf = completeMarkSecondHalf + regno + "/" + markScored + "@";
                                    else
                                        completeMarkSecondHalf = completeMarkSecondHalf + regno + "/" + markScored + "/0/0/0/0/0/0@";
                                }

                        }
                        else {
                            // The total is numeric but greater than maxTotalMark, so this row gets
                            // no record and the loop stops here.
                            saveMark = 1;
                            Toast.makeText(mContext,
                                    "Total maximum mark is less than total mark for "+marksList.get(i).getRegno(),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else {
                        // Reached by totals that passed both filters but are neither "ab" nor a
                        // plain decimal, such as "12.", ".5", "-3" or "abc".
                        saveMark=1;
                        Toast.makeText(mContext, "Enter total mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                }

                }
            }
            else if (Marks.subGroupNumber == 1) {

                // One subgroup: the row is kept when the total or subgroup 1 holds a value. When
                // both are blank the row is skipped and writes no record.
                if (!marksList.get(i).getMarksScored().equals("") || !marksList.get(i).getSubGroupName1().equals("")) {

                    // Blank values become "0" before any check. So a row with only a subgroup mark
                    // is recorded with total "0", which passes the range check whenever the
                    // maximum is zero or more.
                    String markScored = marksList.get(i).getMarksScored().equals("") ? "0" : marksList.get(i).getMarksScored();
                    // The same blank-to-"0" rule applies to subgroup 1, so a row with only a total
                    // gets subgroup 1 as "0".
                    String subGroupName1 = marksList.get(i).getSubGroupName1().equals("") ? "0" : marksList.get(i).getSubGroupName1();
                    // Subgroups past the configured count are the literal "0", which keeps the
                    // eight-field record layout. For id "S3", total "40" and an empty subgroup 1,
                    // the record is "S3/40/0/0/0/0/0/0@".
                    String subGroupName2 = "0";
                    String subGroupName3 = "0";
                    String subGroupName4 = "0";




                    // Without this return, a blank maximum would reach parseDouble in the range
                    // test below. The same guard opens every subgroup branch.
                    if (Marks.maxTotalMark.equals("")){
                        saveMark=1;
                        Toast.makeText(mContext,"Total maximum mark cannot be empty!",Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if (markScored.matches("(?i)a{1,4}") || markScored.startsWith("b") || markScored.startsWith("B") || markScored.equals(".") ) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter total mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(markScored.matches("[a-zA-Z]*")  && markScored.toLowerCase().startsWith("aba") || markScored.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter total mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }


                    else if (!markScored.equalsIgnoreCase("ab") && !markScored.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        // Reached when the total is neither "ab" nor a plain decimal, the same
                        // shapes the no-subgroup branch accepts, here written as a negated test.
                        saveMark=1;
                        Toast.makeText(mContext, "Enter total mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if(!markScored.equalsIgnoreCase("ab")) {

                        // Only numeric totals reach the range test; "ab" skips it. A total equal
                        // to the maximum passes, since only a strictly greater value is rejected.
                        if (Double.parseDouble(Marks.maxTotalMark) < Double.parseDouble(markScored)) {
                            saveMark = 1;
                            Toast.makeText(mContext,
                                    "Total maximum mark is less than total mark for "+marksList.get(i).getRegno(),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    // Subgroup 1 goes through the same three format filters as the total but has
                    // no upper bound. Only the total is compared with maxTotalMark, so a subgroup
                    // mark of "500" passes with a maximum of "50". This is a new if, not part of
                    // the chain above, so it runs once the total is accepted.
                    if (subGroupName1.matches("(?i)a{1,4}") || subGroupName1.startsWith("b") || subGroupName1.startsWith("B") || subGroupName1.equals(".") ) {
                        saveMark=1;
                        // The message names the subgroup with Marks.sub1Name, read from the Marks
                        // screen at the moment of failure.
                        Toast.makeText(mContext, "Enter" + Marks.sub1Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(subGroupName1.matches("[a-zA-Z]*") && subGroupName1.toLowerCase().startsWith("aba") || subGroupName1.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub1Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if (!subGroupName1.equalsIgnoreCase("ab") && !subGroupName1.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub1Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else {

                            // Every value has passed. The record is the id, the total, subgroups 1
                            // to 4 and two "0" fields, eight fields in all.
                            saveMark=0;
                            // The record goes to a half by the same rule as in the no-subgroup
                            // branch: the first half for 35 rows or fewer, otherwise the first
                            // half while i <= (size - 1) / 2 and the second half after that.
                            if (marksList.size() <= 35) {
                                completeMarkFirstHalf = completeMarkFirstHalf + regno + "/" + markScored + "/" + subGroupName1 + "/" + subGroupName2 + "/" + subGroupName3 + "/" + subGroupName4 + "/0/0@";
                            } else if (i <= ((marksList.size() - 1) / 2)) {
                                completeMarkFirstHalf = completeMarkFirstHalf + regno + "/" + markScored + "/" + subGroupName1 + "/" + subGroupName2 + "/" + subGroupName3 + "/" + subGroupName4 + "/0/0@";
                            } else {
                                completeMarkSecondHalf = completeMarkSecondHalf + regno + "/" + markScored + "/" + subGroupName1 + "/" + subGroupName2 + "/" + subGroupName3 + "/" + subGroupName4 + "/0/0@";
                            }

                    }
                }
            } else if (Marks.subGroupNumber == 2) {
                // Two subgroups: the row is kept when any of the total, subgroup 1 or subgroup 2
                // holds a value.
                if (!marksList.get(i).getMarksScored().equals("") || !marksList.get(i).getSubGroupName1().equals("") || !marksList.get(i).getSubGroupName2().equals("")) {

                    // Each blank value is replaced on its own, so a row with only subgroup 2 set
                    // is recorded with the total and subgroup 1 both "0".
                    String markScored = marksList.get(i).getMarksScored().equals("") ? "0" : marksList.get(i).getMarksScored();
                    String subGroupName1 = marksList.get(i).getSubGroupName1().equals("") ? "0" : marksList.get(i).getSubGroupName1();
                    // Subgroup 2 is now read from the row, while subgroups 3 and 4 stay "0". For
                    // id "S1", total "", subgroup 1 "12" and subgroup 2 "ab", the record is
                    // "S1/0/12/ab/0/0/0/0@".
                    String subGroupName2 = marksList.get(i).getSubGroupName2().equals("") ? "0" : marksList.get(i).getSubGroupName2();
                    String subGroupName3 = "0";
                    String subGroupName4 = "0";




                    // Checked before any row value, so a missing maximum is reported even when the
                    // first row with data holds only subgroup marks.
                    if (Marks.maxTotalMark.equals("")){
                        saveMark=1;
                        Toast.makeText(mContext,"Total maximum mark cannot be empty!",Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if (markScored.matches("(?i)a{1,4}") || markScored.startsWith("b") || markScored.startsWith("B") || markScored.equals(".") ) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter total mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(markScored.matches("[a-zA-Z]*")  && markScored.toLowerCase().startsWith("aba") || markScored.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter total mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (!markScored.equalsIgnoreCase("ab") && !markScored.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter total mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }


                    else if(!markScored.equalsIgnoreCase("ab")) {
                        // Range test for a numeric total, as in the one-subgroup branch; "ab" is
                        // not parsed.
                        if (Double.parseDouble(Marks.maxTotalMark) < Double.parseDouble(markScored)) {
                            saveMark = 1;
                            Toast.makeText(mContext,
                                    "Total maximum mark is less than total mark for "+marksList.get(i).getRegno(),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    // Subgroups are checked in order, 1 then 2, each with the three filters, and
                    // the first failure names that subgroup. A row with subgroup 1 "b" and
                    // subgroup 2 "x" reports only subgroup 1.
                    if (subGroupName1.matches("(?i)a{1,4}") || subGroupName1.startsWith("b") || subGroupName1.startsWith("B") || subGroupName1.equals(".") ) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub1Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(subGroupName1.matches("[a-zA-Z]*") && subGroupName1.toLowerCase().startsWith("aba") || subGroupName1.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub1Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else   if (!subGroupName1.equalsIgnoreCase("ab") && !subGroupName1.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub1Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (subGroupName2.matches("(?i)a{1,4}") || subGroupName2.startsWith("b") || subGroupName2.startsWith("B") || subGroupName2.equals(".") ) {
                        // Subgroup 2's first filter belongs to the same else-if chain as subgroup
                        // 1's checks, so it runs only after subgroup 1 passed all three.
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub2Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(subGroupName2.matches("[a-zA-Z]*") && subGroupName2.toLowerCase().startsWith("aba") || subGroupName2.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub2Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if (!subGroupName2.equalsIgnoreCase("ab") && !subGroupName2.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub2Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else {

                            // Both subgroup values passed. As with one subgroup, the record keeps
                            // eight fields by padding subgroups 3 and 4 and the last two slots
                            // with "0".
                            saveMark=0;
                            if (marksList.size() <= 35) {
                                completeMarkFirstHalf = completeMarkFirstHalf + regno + "/" + markScored + "/" + subGroupName1 + "/" + subGroupName2 + "/" + subGroupName3 + "/" + subGroupName4 + "/0/0@";
                            } else if (i <= ((marksList.size() - 1) / 2)) {
                                completeMarkFirstHalf = completeMarkFirstHalf + regno + "/" + markScored + "/" + subGroupName1 + "/" + subGroupName2 + "/" + subGroupName3 + "/" + subGroupName4 + "/0/0@";
                            } else {
                                completeMarkSecondHalf = completeMarkSecondHalf + regno + "/" + markScored + "/" + subGroupName1 + "/" + subGroupName2 + "/" + subGroupName3 + "/" + subGroupName4 + "/0/0@";
                            }

                    }


                }
            } else if (Marks.subGroupNumber == 3) {
                // Three subgroups: the row is kept when any of the four values holds data.
                if (!marksList.get(i).getMarksScored().equals("") || !marksList.get(i).getSubGroupName1().equals("") || !marksList.get(i).getSubGroupName2().equals("") || !marksList.get(i).getSubGroupName3().equals("")) {

                    String markScored = marksList.get(i).getMarksScored().equals("") ? "0" : marksList.get(i).getMarksScored();
                    String subGroupName1 = marksList.get(i).getSubGroupName1().equals("") ? "0" : marksList.get(i).getSubGroupName1();
                    String subGroupName2 = marksList.get(i).getSubGroupName2().equals("") ? "0" : marksList.get(i).getSubGroupName2();
                    String subGroupName3 = marksList.get(i).getSubGroupName3().equals("") ? "0" : marksList.get(i).getSubGroupName3();
                    // Only subgroup 4 of the four middle slots is padded, so the record is the id,
                    // the total, three subgroup values and three "0" fields.
                    String subGroupName4 = "0";




                    if (Marks.maxTotalMark.equals("")){
                        saveMark=1;
                        Toast.makeText(mContext,"Total maximum mark cannot be empty!",Toast.LENGTH_LONG).show();
                        return;
                    }
                     // This starts a new if rather than an else-if. Because the empty-maximum test
                     // above returns on failure, the checks still run in the same order as in the
                     // one- and two-subgroup branches.
                     if (markScored.matches("(?i)a{1,4}") || markScored.startsWith("b") || markScored.startsWith("B") || markScored.equals(".") ) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter total mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(markScored.matches("[a-zA-Z]*")  && markScored.toLowerCase().startsWith("aba") || markScored.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter total mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (!markScored.equalsIgnoreCase("ab") && !markScored.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter total mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }



                    else if(!markScored.equalsIgnoreCase("ab")) {
                        // Same strictly-greater range test: with a maximum of "100", a total of
                        // "100.0" passes and "100.01" does not.
                        if (Double.parseDouble(Marks.maxTotalMark) < Double.parseDouble(markScored)) {
                            saveMark = 1;
                            Toast.makeText(mContext,
                                    "Total maximum mark is less than total mark for "+marksList.get(i).getRegno(),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    // Subgroups 1 to 3 form one else-if chain of nine checks, so each subgroup is
                    // checked only after the ones before it have passed.
                    if (subGroupName1.matches("(?i)a{1,4}") || subGroupName1.startsWith("b") || subGroupName1.startsWith("B") || subGroupName1.equals(".") ) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub1Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(subGroupName1.matches("[a-zA-Z]*")  && subGroupName1.toLowerCase().startsWith("aba") || subGroupName1.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub1Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if (!subGroupName1.equalsIgnoreCase("ab") && !subGroupName1.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub1Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }


                    else if (subGroupName2.matches("(?i)a{1,4}") || subGroupName2.startsWith("b") || subGroupName2.startsWith("B") || subGroupName2.equals(".") ) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub2Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(subGroupName2.matches("[a-zA-Z]*")  && subGroupName2.toLowerCase().startsWith("aba") || subGroupName2.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub2Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if (!subGroupName2.equalsIgnoreCase("ab") && !subGroupName2.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub2Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (subGroupName3.matches("(?i)a{1,4}") || subGroupName3.startsWith("b") || subGroupName3.startsWith("B") || subGroupName3.equals(".") ) {
                        // Subgroup 3's filters complete the chain, and only a row that passes all
                        // nine checks reaches the record below.
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub3Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(subGroupName3.matches("[a-zA-Z]*") && subGroupName3.toLowerCase().startsWith("aba") || subGroupName3.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub3Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if (!subGroupName3.equalsIgnoreCase("ab") && !subGroupName3.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub3Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else {
                        {
                            // The extra braces only group these statements. The record is the id,
                            // the total, subgroups 1 to 3 and three "0" fields.
                            saveMark=0;
                            if (marksList.size() <= 35) {
                                completeMarkFirstHalf = completeMarkFirstHalf + regno + "/" + markScored + "/" + subGroupName1 + "/" + subGroupName2 + "/" + subGroupName3 + "/" + subGroupName4 + "/0/0@";
                            } else if (i <= ((marksList.size() - 1) / 2)) {
                                completeMarkFirstHalf = completeMarkFirstHalf + regno + "/" + markScored + "/" + subGroupName1 + "/" + subGroupName2 + "/" + subGroupName3 + "/" + subGroupName4 + "/0/0@";
                            } else {
                                completeMarkSecondHalf = completeMarkSecondHalf + regno + "/" + markScored + "/" + subGroupName1 + "/" + subGroupName2 + "/" + subGroupName3 + "/" + subGroupName4 + "/0/0@";
                            }
                        }
                    }



                }

            } else if (Marks.subGroupNumber == 4) {
                // Four subgroups: the row is kept when any of the five values holds data.
                if (!marksList.get(i).getMarksScored().equals("") || !marksList.get(i).getSubGroupName1().equals("") || !marksList.get(i).getSubGroupName2().equals("") || !marksList.get(i).getSubGroupName3().equals("") || !marksList.get(i).getSubGroupName4().equals("")) {

                    // All five values are defaulted the same way. None of the defaults can fail
                    // the later filters, since "0" matches the numeric pattern.
                    String markScored = marksList.get(i).getMarksScored().equals("") ? "0" : marksList.get(i).getMarksScored();
                    String subGroupName1 = marksList.get(i).getSubGroupName1().equals("") ? "0" : marksList.get(i).getSubGroupName1();
                    String subGroupName2 = marksList.get(i).getSubGroupName2().equals("") ? "0" : marksList.get(i).getSubGroupName2();
                    String subGroupName3 = marksList.get(i).getSubGroupName3().equals("") ? "0" : marksList.get(i).getSubGroupName3();
                    // All four middle slots now come from the row, so only the last two fields of
                    // the record are "0".
                    String subGroupName4 = marksList.get(i).getSubGroupName4().equals("") ? "0" : marksList.get(i).getSubGroupName4();




                    // Needed even for a row whose total is blank, because that total becomes "0"
                    // and still goes through parseDouble against the maximum below.
                    if (Marks.maxTotalMark.equals("")){
                        saveMark=1;
                        Toast.makeText(mContext,"Total maximum mark cannot be empty!",Toast.LENGTH_LONG).show();
                        return;
                    }
                     // Same new-if start as in the three-subgroup branch, with the same effect
                     // because the maximum test returns on failure.
                     if (markScored.matches("(?i)a{1,4}") || markScored.startsWith("b") || markScored.startsWith("B") || markScored.equals(".") ) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter total mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(markScored.matches("[a-zA-Z]*") && markScored.toLowerCase().startsWith("aba") || markScored.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter total mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }


                    else if (!markScored.equalsIgnoreCase("ab") && !markScored.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter total mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }


                    else if(!markScored.equalsIgnoreCase("ab")) {
                        // Range test on a numeric total only; none of the four subgroup values is
                        // compared with any bound.
                        if (Double.parseDouble(Marks.maxTotalMark) < Double.parseDouble(markScored)) {
                            saveMark = 1;
                            Toast.makeText(mContext,
                                    "Total maximum mark is less than total mark for "+marksList.get(i).getRegno(),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    // Twelve chained checks follow, three per subgroup in order 1 to 4. A
                    // failure's message reads the matching name, from Marks.sub1Name to
                    // Marks.sub4Name.
                    if (subGroupName1.matches("(?i)a{1,4}") || subGroupName1.startsWith("b") || subGroupName1.startsWith("B") || subGroupName1.equals(".") ) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub1Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(subGroupName1.matches("[a-zA-Z]*")  && subGroupName1.toLowerCase().startsWith("aba") || subGroupName1.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub1Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if (!subGroupName1.equalsIgnoreCase("ab") && !subGroupName1.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub1Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }


                    else if (subGroupName2.matches("(?i)a{1,4}") || subGroupName2.startsWith("b") || subGroupName2.startsWith("B") || subGroupName2.equals(".") ) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub2Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(subGroupName2.matches("[a-zA-Z]*") && subGroupName2.toLowerCase().startsWith("aba") || subGroupName2.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub2Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (!subGroupName2.equalsIgnoreCase("ab") && !subGroupName2.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub2Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (subGroupName3.matches("(?i)a{1,4}") || subGroupName3.startsWith("b") || subGroupName3.startsWith("B") || subGroupName3.equals(".") ) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub3Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(subGroupName3.matches("[a-zA-Z]*") && subGroupName3.toLowerCase().startsWith("aba") || subGroupName3.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub3Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (!subGroupName3.equalsIgnoreCase("ab") && !subGroupName3.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub3Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (subGroupName4.matches("(?i)a{1,4}") || subGroupName4.startsWith("b") || subGroupName4.startsWith("B") || subGroupName4.equals(".") ) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub4Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(subGroupName4.matches("[a-zA-Z]*") && subGroupName4.toLowerCase().startsWith("aba") || subGroupName4.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub4Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (!subGroupName4.equalsIgnoreCase("ab") && !subGroupName4.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub4Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else {
                            // All four subgroups passed. The record again has eight fields with
                            // the last two fixed at "0", and the half is chosen by the same rule
                            // as in the other branches.
                            saveMark=0;
                            if (marksList.size() <= 35) {
                                completeMarkFirstHalf = completeMarkFirstHalf + regno + "/" + markScored + "/" + subGroupName1 + "/" + subGroupName2 + "/" + subGroupName3 + "/" + subGroupName4 + "/0/0@";
                            } else if (i <= ((marksList.size() - 1) / 2)) {
                                completeMarkFirstHalf = completeMarkFirstHalf + regno + "/" + markScored + "/" + subGroupName1 + "/" + subGroupName2 + "/" + subGroupName3 + "/" + subGroupName4 + "/0/0@";
                            } else {
                                completeMarkSecondHalf = completeMarkSecondHalf + regno + "/" + markScored + "/" + subGroupName1 + "/" + subGroupName2 + "/" + subGroupName3 + "/" + subGroupName4 + "/0/0@";
                            }
                        }
                    }

            } else if (Marks.subGroupNumber == 5) {
                // Five subgroups: the row is kept when any of the six values holds data.
                if (!marksList.get(i).getMarksScored().equals("") || !marksList.get(i).getSubGroupName1().equals("") || !marksList.get(i).getSubGroupName2().equals("") || !marksList.get(i).getSubGroupName3().equals("") || !marksList.get(i).getSubGroupName4().equals("") || !marksList.get(i).getSubGroupName5().equals("")) {

                    String markScored = marksList.get(i).getMarksScored().equals("") ? "0" : marksList.get(i).getMarksScored();
                    String subGroupName1 = marksList.get(i).getSubGroupName1().equals("") ? "0" : marksList.get(i).getSubGroupName1();
                    String subGroupName2 = marksList.get(i).getSubGroupName2().equals("") ? "0" : marksList.get(i).getSubGroupName2();
                    String subGroupName3 = marksList.get(i).getSubGroupName3().equals("") ? "0" : marksList.get(i).getSubGroupName3();
                    String subGroupName4 = marksList.get(i).getSubGroupName4().equals("") ? "0" : marksList.get(i).getSubGroupName4();
                    // Subgroup 5 fills the seventh field of the record, leaving one "0" at the
                    // end.
                    String subGroupName5 = marksList.get(i).getSubGroupName5().equals("") ? "0" : marksList.get(i).getSubGroupName5();





                    if (Marks.maxTotalMark.equals("")){
                        saveMark=1;
                        Toast.makeText(mContext,"Total maximum mark cannot be empty!",Toast.LENGTH_LONG).show();
                        return;
                    }
                     // As in the branches above, this if follows a check that returns on failure,
                     // so the total checks run only when a maximum is set.
                     if (markScored.matches("(?i)a{1,4}") || markScored.startsWith("b") || markScored.startsWith("B") || markScored.equals(".") ) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter total mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(markScored.matches("[a-zA-Z]*") && markScored.toLowerCase().startsWith("aba") || markScored.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter total mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (!markScored.equalsIgnoreCase("ab") && !markScored.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter total mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if(!markScored.equalsIgnoreCase("ab")) {
                        // A numeric total above the maximum stops the method here, and the halves
                        // keep the records of earlier rows.
                        if (Double.parseDouble(Marks.maxTotalMark) < Double.parseDouble(markScored)) {
                            saveMark = 1;
                            Toast.makeText(mContext,
                                    "Total maximum mark is less than total mark for "+marksList.get(i).getRegno(),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    // Fifteen chained checks follow, three per subgroup from 1 to 5.
                    if (subGroupName1.matches("(?i)a{1,4}") || subGroupName1.startsWith("b") || subGroupName1.startsWith("B") || subGroupName1.equals(".") ) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub1Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(subGroupName1.matches("[a-zA-Z]*")  && subGroupName1.toLowerCase().startsWith("aba") || subGroupName1.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub1Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (!subGroupName1.equalsIgnoreCase("ab") && !subGroupName1.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub1Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }



                    else if (subGroupName2.matches("(?i)a{1,4}") || subGroupName2.startsWith("b") || subGroupName2.startsWith("B") || subGroupName2.equals(".")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub2Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(subGroupName2.matches("[a-zA-Z]*")  && subGroupName2.toLowerCase().startsWith("aba") || subGroupName2.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub2Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (!subGroupName2.equalsIgnoreCase("ab") && !subGroupName2.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub2Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (subGroupName3.matches("(?i)a{1,4}") || subGroupName3.startsWith("b") || subGroupName3.startsWith("B") || subGroupName3.equals(".") ) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub3Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(subGroupName3.matches("[a-zA-Z]*")  && subGroupName3.toLowerCase().startsWith("aba") || subGroupName3.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub3Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (!subGroupName3.equalsIgnoreCase("ab") && !subGroupName3.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub3Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (subGroupName4.matches("(?i)a{1,4}") || subGroupName4.startsWith("b") || subGroupName4.startsWith("B") || subGroupName4.equals(".") ) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub4Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(subGroupName4.matches("[a-zA-Z]*")  && subGroupName4.toLowerCase().startsWith("aba") || subGroupName4.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub4Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (!subGroupName4.equalsIgnoreCase("ab") && !subGroupName4.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub4Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (subGroupName5.matches("(?i)a{1,4}") || subGroupName5.startsWith("b") || subGroupName5.startsWith("B") || subGroupName5.equals(".") ) {
                        // Subgroup 5's filters are the last of the chain and report with
                        // Marks.sub5Name.
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub5Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(subGroupName5.matches("[a-zA-Z]*") && subGroupName5.toLowerCase().startsWith("aba") || subGroupName5.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub5Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if (!subGroupName5.equalsIgnoreCase("ab") && !subGroupName5.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub5Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                 else {
                        // Reset for this accepted row; a failure on a later row sets it to 1
                        // again.
                        saveMark=0;
                        if (marksList.size() <= 35) {
                            // The record for five subgroups is the id, the total, five subgroup
                            // values and one "0", for example "S2/45/9/8/7/6/5/0@".
                            completeMarkFirstHalf = completeMarkFirstHalf + regno + "/" + markScored + "/" + subGroupName1 + "/" + subGroupName2 + "/" + subGroupName3 + "/" + subGroupName4 + "/" + subGroupName5 + "/0@";
                        } else if (i <= ((marksList.size() - 1) / 2)) {
                            completeMarkFirstHalf = completeMarkFirstHalf + regno + "/" + markScored + "/" + subGroupName1 + "/" + subGroupName2 + "/" + subGroupName3 + "/" + subGroupName4 + "/" + subGroupName5 + "/0@";
                        } else {
                            completeMarkSecondHalf = completeMarkSecondHalf + regno + "/" + markScored + "/" + subGroupName1 + "/" + subGroupName2 + "/" + subGroupName3 + "/" + subGroupName4 + "/" + subGroupName5 + "/0@";
                        }
                    }
                }
            } else if (Marks.subGroupNumber == 6) {
                // Six subgroups: the row is kept when any of the seven values holds data. This is
                // the highest count getStudentsMarks handles. Any subGroupNumber outside 0 to 6
                // matches no branch, so every row is skipped and both outputs stay empty.
                if (!marksList.get(i).getMarksScored().equals("") || !marksList.get(i).getSubGroupName1().equals("") || !marksList.get(i).getSubGroupName2().equals("") || !marksList.get(i).getSubGroupName3().equals("") || !marksList.get(i).getSubGroupName4().equals("") || !marksList.get(i).getSubGroupName5().equals("") || !marksList.get(i).getSubGroupName6().equals("")) {

                    String markScored = marksList.get(i).getMarksScored().equals("") ? "0" : marksList.get(i).getMarksScored();
                    String subGroupName1 = marksList.get(i).getSubGroupName1().equals("") ? "0" : marksList.get(i).getSubGroupName1();
                    String subGroupName2 = marksList.get(i).getSubGroupName2().equals("") ? "0" : marksList.get(i).getSubGroupName2();
                    String subGroupName3 = marksList.get(i).getSubGroupName3().equals("") ? "0" : marksList.get(i).getSubGroupName3();
                    String subGroupName4 = marksList.get(i).getSubGroupName4().equals("") ? "0" : marksList.get(i).getSubGroupName4();
                    String subGroupName5 = marksList.get(i).getSubGroupName5().equals("") ? "0" : marksList.get(i).getSubGroupName5();
                    // Every record slot after the id now holds a row value, so no padding is
                    // needed.
                    String subGroupName6 = marksList.get(i).getSubGroupName6().equals("") ? "0" : marksList.get(i).getSubGroupName6();




                    // The maximum is still required with six subgroups, even though only the total
                    // is compared with it. A row holding only subgroup marks fails here when the
                    // maximum is empty.
                    if (Marks.maxTotalMark.equals("")){
                        saveMark=1;
                        Toast.makeText(mContext,"Total maximum mark cannot be empty!",Toast.LENGTH_LONG).show();
                        return;
                    }
                     if (markScored.matches("(?i)a{1,4}") || markScored.startsWith("b") || markScored.startsWith("B") || markScored.equals(".") ) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter total mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(markScored.matches("[a-zA-Z]*") && markScored.toLowerCase().startsWith("aba") || markScored.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter total mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (!markScored.equalsIgnoreCase("ab") && !markScored.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter total mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if(!markScored.equalsIgnoreCase("ab")) {
                        if (Double.parseDouble(Marks.maxTotalMark) < Double.parseDouble(markScored)) {
                            saveMark = 1;
                            Toast.makeText(mContext,
                                    "Total maximum mark is less than total mark for "+marksList.get(i).getRegno(),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                     // Eighteen chained checks follow, three per subgroup from 1 to 6.
                     if (subGroupName1.matches("(?i)a{1,4}") || subGroupName1.startsWith("b") || subGroupName1.startsWith("B") || subGroupName1.equals(".") ) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub1Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(subGroupName1.matches("[a-zA-Z]*")  && subGroupName1.toLowerCase().startsWith("aba") || subGroupName1.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub1Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (!subGroupName1.equalsIgnoreCase("ab") && !subGroupName1.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub1Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }




                    else if (subGroupName2.matches("(?i)a{1,4}") || subGroupName2.startsWith("b") || subGroupName2.startsWith("B") || subGroupName2.equals(".") ) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub2Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(subGroupName2.matches("[a-zA-Z]*") && subGroupName2.toLowerCase().startsWith("aba") || subGroupName2.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub2Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (!subGroupName2.equalsIgnoreCase("ab") && !subGroupName2.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub2Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }



                    else if (subGroupName3.matches("(?i)a{1,4}") || subGroupName3.startsWith("b") || subGroupName3.startsWith("B") || subGroupName3.equals(".") ) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub3Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(subGroupName3.matches("[a-zA-Z]*") && subGroupName3.toLowerCase().startsWith("aba") || subGroupName3.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub3Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }


                    else if (!subGroupName3.equalsIgnoreCase("ab") && !subGroupName3.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub3Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (subGroupName4.matches("(?i)a{1,4}") || subGroupName4.startsWith("b") || subGroupName4.startsWith("B") || subGroupName4.equals(".") ) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub4Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(subGroupName4.matches("[a-zA-Z]*")  && subGroupName4.toLowerCase().startsWith("aba") || subGroupName4.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub4Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (!subGroupName4.equalsIgnoreCase("ab") && !subGroupName4.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub4Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }


                    else if (subGroupName5.matches("(?i)a{1,4}") || subGroupName5.startsWith("b") || subGroupName5.startsWith("B") || subGroupName5.equals(".") ) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub5Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(subGroupName5.matches("[a-zA-Z]*") && subGroupName5.toLowerCase().startsWith("aba") || subGroupName5.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub5Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if (!subGroupName5.equalsIgnoreCase("ab") && !subGroupName5.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub5Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }


                    else if (subGroupName6.matches("(?i)a{1,4}") || subGroupName6.startsWith("b") || subGroupName6.startsWith("B")  || subGroupName6.equals(".") ) {
                        // Subgroup 6's filters end the chain and report with Marks.sub6Name.
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub6Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    else if(subGroupName6.matches("[a-zA-Z]*") && subGroupName6.toLowerCase().startsWith("aba") || subGroupName6.toLowerCase().startsWith("abb")){
                        saveMark=1;
                        Toast.makeText(mContext, "Enter" + Marks.sub6Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else if (!subGroupName6.equalsIgnoreCase("ab") && !subGroupName6.matches("^[0-9]\\d*(\\.\\d+)?$")) {
                        saveMark = 1;
                        Toast.makeText(mContext, "Enter" + Marks.sub6Name + "mark in correct format for " + marksList.get(i).getRegno(), Toast.LENGTH_LONG).show();
                        return;
                    }

                    else {
                        saveMark=0;
                        if (marksList.size() <= 35) {
                            // The record for six subgroups is the id, the total and six subgroup
                            // values with no padding, still eight fields, for example
                            // "S4/ab/1/2/3/4/5/6@".
                            completeMarkFirstHalf = completeMarkFirstHalf + regno + "/" + markScored + "/" + subGroupName1 + "/" + subGroupName2 + "/" + subGroupName3 + "/" + subGroupName4 + "/" + subGroupName5 + "/" + subGroupName6 + "@";
                        } else if (i <= ((marksList.size() - 1) / 2)) {
                            completeMarkFirstHalf = completeMarkFirstHalf + regno + "/" + markScored + "/" + subGroupName1 + "/" + subGroupName2 + "/" + subGroupName3 + "/" + subGroupName4 + "/" + subGroupName5 + "/" + subGroupName6 + "@";
                        } else {
                            completeMarkSecondHalf = completeMarkSecondHalf + regno + "/" + markScored + "/" + subGroupName1 + "/" + subGroupName2 + "/" + subGroupName3 + "/" + subGroupName4 + "/" + subGroupName5 + "/" + subGroupName6 + "@";
                        }
                    }

                }
            }
        }

    }

    /**
     * Reads the shared static list, so the count follows the last setMarks call from any instance.
     * onBindViewHolder only receives positions below this count.
     */
    @Override
    public int getItemCount() {
        return marksList.size();
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter. The seven views
     * are looked up once when a row is inflated and reused on every later bind of that row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView totalTxt;
        TextView groupNameEt1;
        TextView groupNameEt2;
        TextView groupNameEt3;
        TextView groupNameEt4;
        TextView groupNameEt5;
        TextView groupNameEt6;
        /**
         * Takes the row view that onCreateViewHolder inflated from marks_list_item; super keeps it
         * as itemView.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            // Each id is looked up in the inflated row. An id the layout lacks gives null, and
            // onBindViewHolder would then throw on its first call to that view.
            totalTxt=itemView.findViewById(R.id.totalet_marks_list);
            groupNameEt1= itemView.findViewById(R.id.subgroup1et_marks_list);
            groupNameEt2= itemView.findViewById(R.id.subgroup2et_marks_list);
            groupNameEt3= itemView.findViewById(R.id.subgroup3et_marks_list);
            groupNameEt4= itemView.findViewById(R.id.subgroup4et_marks_list);
            groupNameEt5= itemView.findViewById(R.id.subgroup5et_marks_list);
            groupNameEt6= itemView.findViewById(R.id.subgroup6et_marks_list);
        }
    }
}
