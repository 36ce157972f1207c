/*
 * Backs an editable list of up to ten assignment questions, one text field per row. The caller
 * seeds rows with setHWQuestions or starts from the empty list, and addNewQuestion appends blank
 * rows. Each row's TextWatcher writes typed text straight back into the model at that row's
 * current position. getUpdatedQuestionsListOnlineHW then hands back that same list object, now
 * carrying the edits.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.OnlineAssignmentQuestionsModel;

import java.util.ArrayList;
import java.util.List;

public class OnlineAssignmentQuestionsAdapter extends RecyclerView.Adapter<OnlineAssignmentQuestionsAdapter.MainViewHolder> {

    private List<OnlineAssignmentQuestionsModel> homeworkList;
    private Context context;

    public OnlineAssignmentQuestionsAdapter(Context context) {
        homeworkList = new ArrayList<>();
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference; it must accept add, since addNewQuestion appends to it
     * and would throw on a fixed-size or unmodifiable list.
     */
    public void setHWQuestions(List<OnlineAssignmentQuestionsModel> homeworkList) {
        this.homeworkList = homeworkList;
        notifyDataSetChanged();
    }

    /**
     * Caps the list at ten. With ten rows a toast is shown and nothing changes; with nine, a tenth
     * blank row is added.
     */
    public void addNewQuestion() {
        if (homeworkList.size() < 10) {
            homeworkList.add(new OnlineAssignmentQuestionsModel());
            // Only the appended last index is announced, so the existing rows and their text
            // fields are not rebound.
            notifyItemInserted(homeworkList.size() - 1);
        } else
            Toast.makeText(context, "You cannot add more than ten questions", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the live list the watchers have been writing into, not a copy.
     */
    public List<OnlineAssignmentQuestionsModel> getUpdatedQuestionsListOnlineHW() {
        return homeworkList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_online_assignment, parent, false);
        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {

        // Without this removal, the setText below would fire the previous watcher, and each rebind
        // of a recycled holder would stack one more watcher on the field.
        if (holder.watcher != null)
            holder.questionEt.removeTextChangedListener(holder.watcher);

        holder.questionEt.setText(homeworkList.get(position).getQuestion());

        // The watcher from an earlier bind is removed above, so one edit runs a single watcher,
        // writing to the current binding position.
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // The position is read when the edit happens, not captured at bind time, so the
                // text lands in the model the row currently shows.
                homeworkList.get(holder.getBindingAdapterPosition()).setQuestion(text);
            }
        };
        holder.questionEt.addTextChangedListener(holder.watcher);
    }

    @Override
    public int getItemCount() {
        return homeworkList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        private TextView questionEt;
        /**
         * Kept on the holder so the next bind can detach it before reusing the field.
         */
        private TextWatcher watcher;

        public MainViewHolder(View itemView) {
            super(itemView);

            questionEt = itemView.findViewById(R.id.question_et_online_homework);
        }
    }
}
