/*
 * Lists online assignments in a RecyclerView and opens a details dialog when a row is tapped. The
 * caller hands in the rows through setHWList, and each bind shows the name, class, subject and
 * submission date. The date is drawn in red when it falls on or before a threshold five days after
 * the adapter was built. A tap gathers the non-empty question strings into a list and packs the
 * assignment's id, name, date, class and subject id into a Bundle. It then shows an
 * OnlineHomeworkFrag through the fragment manager of the hosting OnlineAssignment activity.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.OnlineAssignmentModel;
import mivemex.innova.com.teacher_reg.model.OnlineAssignmentQuestionsModel;
import mivemex.innova.com.teacher_reg.ui.OnlineAssignment;
import mivemex.innova.com.teacher_reg.ui.fragments.OnlineHomeworkFrag;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OnlineAssignmentAdapter extends RecyclerView.Adapter<OnlineAssignmentAdapter.MainViewHolder> {

    /**
     * Starts empty, so getItemCount returns zero until setHWList runs; afterwards it is the
     * caller's list object itself, not a copy.
     */
    private List<OnlineAssignmentModel> onlineHWList;
    private Context context;
    private SimpleDateFormat sdf;
    /**
     * Red-date threshold, set once in the constructor and never refreshed, so an adapter kept
     * alive for days keeps comparing against its original moment.
     */
    private Calendar calendar;

    public OnlineAssignmentAdapter(Context context) {
        this.onlineHWList = new ArrayList<>();
        this.context = context;
        // Parse format for the server's submission dates, e.g. "05 Mar 2024", with English month
        // names.
        this.sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        this.calendar = Calendar.getInstance();
        // The threshold keeps the current time of day. If the adapter is built at 10:00 on day D,
        // the threshold is D+5 at 10:00.
        this.calendar.add(Calendar.DAY_OF_MONTH, 5);
    }

    /**
     * Replaces the whole list and redraws every row; later changes the caller makes to the same
     * list object appear only after another notify call.
     */
    public void setHWList(List<OnlineAssignmentModel> onlineHWList) {
        this.onlineHWList = onlineHWList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_frag_online_assignment, parent, false);
        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {

        holder.hwName.setText(onlineHWList.get(position).getAssignmentName());
        holder.classSection.setText(onlineHWList.get(position).getClass_());
        holder.subject.setText(onlineHWList.get(position).getSubjectName());

        //color wise due date
        Date date1 = null;
        try {
            date1 = sdf.parse(onlineHWList.get(position).getSubmissionDate());
            // A parsed date carries midnight, so it is compared against a threshold that still has
            // a time of day. With the threshold at D+5 10:00, a due date of D+5 is before it and
            // turns red, while D+6 gets the secondary color. The equals branch only matches when
            // the threshold lands exactly on midnight.
            if (date1.before(calendar.getTime()) || date1.equals(calendar.getTime())) {
                holder.hwDate.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.redDark, context.getTheme()));
            } else {
                holder.hwDate.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.secondary_text_color, context.getTheme()));
            }
        } catch (ParseException e) {
            // An unparseable date gets the normal color, and the raw string is still shown as text
            // below.
            holder.hwDate.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.secondary_text_color, context.getTheme()));
            e.printStackTrace();
        }
        holder.hwDate.setText(onlineHWList.get(position).getSubmissionDate());

        //dialog fragment for assignment details
        holder.itemView.setOnClickListener(v -> {
            // The row may have been removed or moved since it was bound, so the position is read
            // again at tap time; NO_POSITION means the row is gone and the tap is ignored.
            if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            // Built fresh on every tap from the current model, so edits to the model made between
            // taps are picked up.
            List<OnlineAssignmentQuestionsModel> homeworkQuestionsList = new ArrayList<>();

            // Q1 to Q10 are checked in order, and each is added only when it is neither null nor
            // empty. If only Q1 and Q3 hold text, the list is [Q1, Q3]: the dialog sees two
            // questions, with no gap and no way to tell that Q2 was skipped.
            if (onlineHWList.get(holder.getBindingAdapterPosition()).getQ1() != null && !onlineHWList.get(holder.getBindingAdapterPosition()).getQ1().equals("")) {
                homeworkQuestionsList.add(new OnlineAssignmentQuestionsModel(onlineHWList.get(holder.getBindingAdapterPosition()).getQ1()));
            }
            if (onlineHWList.get(holder.getBindingAdapterPosition()).getQ2() != null && !onlineHWList.get(holder.getBindingAdapterPosition()).getQ2().equals("")) {
                homeworkQuestionsList.add(new OnlineAssignmentQuestionsModel(onlineHWList.get(holder.getBindingAdapterPosition()).getQ2()));
            }
            if (onlineHWList.get(holder.getBindingAdapterPosition()).getQ3() != null && !onlineHWList.get(holder.getBindingAdapterPosition()).getQ3().equals("")) {
                homeworkQuestionsList.add(new OnlineAssignmentQuestionsModel(onlineHWList.get(holder.getBindingAdapterPosition()).getQ3()));
            }
            if (onlineHWList.get(holder.getBindingAdapterPosition()).getQ4() != null && !onlineHWList.get(holder.getBindingAdapterPosition()).getQ4().equals("")) {
                homeworkQuestionsList.add(new OnlineAssignmentQuestionsModel(onlineHWList.get(holder.getBindingAdapterPosition()).getQ4()));
            }
            if (onlineHWList.get(holder.getBindingAdapterPosition()).getQ5() != null && !onlineHWList.get(holder.getBindingAdapterPosition()).getQ5().equals("")) {
                homeworkQuestionsList.add(new OnlineAssignmentQuestionsModel(onlineHWList.get(holder.getBindingAdapterPosition()).getQ5()));
            }
            if (onlineHWList.get(holder.getBindingAdapterPosition()).getQ6() != null && !onlineHWList.get(holder.getBindingAdapterPosition()).getQ6().equals("")) {
                homeworkQuestionsList.add(new OnlineAssignmentQuestionsModel(onlineHWList.get(holder.getBindingAdapterPosition()).getQ6()));
            }
            if (onlineHWList.get(holder.getBindingAdapterPosition()).getQ7() != null && !onlineHWList.get(holder.getBindingAdapterPosition()).getQ7().equals("")) {
                homeworkQuestionsList.add(new OnlineAssignmentQuestionsModel(onlineHWList.get(holder.getBindingAdapterPosition()).getQ7()));
            }
            if (onlineHWList.get(holder.getBindingAdapterPosition()).getQ8() != null && !onlineHWList.get(holder.getBindingAdapterPosition()).getQ8().equals("")) {
                homeworkQuestionsList.add(new OnlineAssignmentQuestionsModel(onlineHWList.get(holder.getBindingAdapterPosition()).getQ8()));
            }
            if (onlineHWList.get(holder.getBindingAdapterPosition()).getQ9() != null && !onlineHWList.get(holder.getBindingAdapterPosition()).getQ9().equals("")) {
                homeworkQuestionsList.add(new OnlineAssignmentQuestionsModel(onlineHWList.get(holder.getBindingAdapterPosition()).getQ9()));
            }
            if (onlineHWList.get(holder.getBindingAdapterPosition()).getQ10() != null && !onlineHWList.get(holder.getBindingAdapterPosition()).getQ10().equals("")) {
                homeworkQuestionsList.add(new OnlineAssignmentQuestionsModel(onlineHWList.get(holder.getBindingAdapterPosition()).getQ10()));
            }

            // The questions reach the fragment through its constructor, and the scalar fields
            // travel as Bundle arguments under the keys set below.
            OnlineHomeworkFrag onlineHomeworkFrag = new OnlineHomeworkFrag(homeworkQuestionsList);
            Bundle bundle = new Bundle();
            bundle.putInt("HWOAID", onlineHWList.get(holder.getBindingAdapterPosition()).getOaid());
            bundle.putString("HWName", onlineHWList.get(holder.getBindingAdapterPosition()).getAssignmentName());
            bundle.putString("HWDate", onlineHWList.get(holder.getBindingAdapterPosition()).getSubmissionDate());
            bundle.putString("HWClassSection", onlineHWList.get(holder.getBindingAdapterPosition()).getClass_());
            bundle.putInt("HWSubjectID", onlineHWList.get(holder.getBindingAdapterPosition()).getSubjectID());
            // The context given to the constructor must be an OnlineAssignment activity; any other
            // context makes this cast throw ClassCastException on tap.
            FragmentTransaction fragmentTransaction=((OnlineAssignment)context).getSupportFragmentManager().beginTransaction();
            onlineHomeworkFrag.setArguments(bundle);
            onlineHomeworkFrag.show(fragmentTransaction,"HWFrag");


        });
    }

    @Override
    public int getItemCount() {
        return onlineHWList.size();
    }

    /**
     * Looks up the four text views once per inflated row, so binds only set text and color.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {

        private final TextView hwName, hwDate, classSection, subject;

        public MainViewHolder(View itemView) {
            super(itemView);
            hwName = itemView.findViewById(R.id.hw_name_list_online_hw);
            hwDate = itemView.findViewById(R.id.date_list_online_hw);
            classSection = itemView.findViewById(R.id.class_section_list_online_hw);
            subject = itemView.findViewById(R.id.subject_list_online_hw);
        }

    }

}
