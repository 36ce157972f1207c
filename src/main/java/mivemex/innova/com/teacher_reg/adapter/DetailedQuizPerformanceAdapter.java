/*
 * Shows a list of quiz attempts as rows with a serial number, the attempt date and a circular
 * progress bar coloured by score band. The caller hands over the attempts through
 * setPerformanceList, which redraws the whole list. onBindViewHolder fills each row and attaches a
 * click listener. A click opens a QuizResultFrag dialog for the attempt, with the attempt's ASDID
 * in its arguments. The adapter must be created with a QuizPerformanceReview activity as its
 * Context, because the click handler casts it to get a fragment manager.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.IndividualQuizPerformanceModel;
import mivemex.innova.com.teacher_reg.ui.QuizPerformanceReview;
import mivemex.innova.com.teacher_reg.ui.fragments.QuizResultFrag;

import java.util.ArrayList;
import java.util.List;

public class DetailedQuizPerformanceAdapter extends RecyclerView.Adapter<DetailedQuizPerformanceAdapter.MainViewHolder> {

    private Context context;
    /**
     * Starts empty so getItemCount returns 0 and nothing is bound before the first
     * setPerformanceList call.
     */
    private List<IndividualQuizPerformanceModel> performanceList = new ArrayList<>();

    public DetailedQuizPerformanceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy and redraws every row, so the caller
     * should not change the list later without calling this again.
     */
    public void setPerformanceList(List<IndividualQuizPerformanceModel> performanceList) {
        this.performanceList = performanceList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_frag_detailed_quiz_performance, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        // Serial numbers are 1-based, so the row at position 0 shows "1".
        holder.sNoTxt.setText(String.valueOf(position + 1));
        holder.dateTxt.setText(performanceList.get(position).getAttemptedOn());
        // Score bands are checked from highest to lowest, so each score lands in the first band it
        // reaches: 95 is dark green, 75 green, 55 orange and 30 dark red; exactly 90, 70 or 50
        // fall into the higher band.
        if (performanceList.get(position).getMarksScored() >= 90) {
            holder.circleProgressView.setProgressDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.circular_progress_bar_dark_green, context.getTheme()));
            holder.progressTv.setTextColor(context.getResources().getColor(R.color.darkGreen));
        } else if (performanceList.get(position).getMarksScored() >= 70) {
            holder.circleProgressView.setProgressDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.circular_progress_bar_green, context.getTheme()));
            holder.progressTv.setTextColor(context.getResources().getColor(R.color.green));
        } else if (performanceList.get(position).getMarksScored() >= 50) {
            holder.circleProgressView.setProgressDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.circular_progress_bar_orange, context.getTheme()));
            holder.progressTv.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            holder.circleProgressView.setProgressDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.circular_progress_bar_dark_red, context.getTheme()));
            holder.progressTv.setTextColor(context.getResources().getColor(R.color.red_quiz));
        }
        // The bar and the label both use intValue() of the score, while the colour band above
        // compares the score itself.
        holder.circleProgressView.setProgress(performanceList.get(position).getMarksScored().intValue());
        holder.progressTv.setText(String.format("%s", performanceList.get(position).getMarksScored().intValue()));
        // The listener is set again on every bind, replacing the one left from the holder's
        // previous item, so a recycled row never opens a stale attempt.
        holder.itemView.setOnClickListener(view -> {
            // The position is read at click time instead of capturing the bound position.
            // NO_POSITION means the row is no longer backed by an item in the adapter, so the
            // click is ignored.
            if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            QuizResultFrag quizResultFrag = new QuizResultFrag();
            Bundle bundle = new Bundle();
            // A null ASDID is passed on as an empty string, so the dialog always receives a
            // non-null argument under this key.
            bundle.putString("ASDID_FRAG_QUIZ_RESULT_FRAG", performanceList.get(holder.getBindingAdapterPosition()).getASDID() != null ? performanceList.get(holder.getBindingAdapterPosition()).getASDID().toString() : "");
            quizResultFrag.setArguments(bundle);
            // Throws ClassCastException if the adapter's Context is not a QuizPerformanceReview.
            quizResultFrag.show(((QuizPerformanceReview) context).getSupportFragmentManager().beginTransaction(), "FRAG_QUIZ_RESULT_FRAG");
        });
    }

    @Override
    public int getItemCount() {
        return performanceList.size();
    }

    /**
     * Looks up the four row views once per holder so binding does not repeat findViewById.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {

        TextView sNoTxt, dateTxt, progressTv;
        ProgressBar circleProgressView;

        MainViewHolder(@NonNull View itemView) {
            super(itemView);
            sNoTxt = itemView.findViewById(R.id.s_no_list_frag_detailed_quiz_performance);
            dateTxt = itemView.findViewById(R.id.date_list_frag_detailed_quiz_performance);
            progressTv = itemView.findViewById(R.id.progress_tv_list_frag_detailed_quiz_performance);
            circleProgressView = itemView.findViewById(R.id.circle_progress_list_frag_detailed_quiz_performance);
        }
    }
}
