/*
 * Shows one row per student's quiz result, either as a compact table row or as a card whose text
 * colour, background and pie chart follow the average score. setPerformanceList supplies the rows
 * together with the quiz id, the quiz name and the layout choice. These three values apply to
 * every row, and the click handler reads them again when a row is tapped. Tapping a student whose
 * average is above zero opens DetailedQuizPerformanceFrag as a dialog through the hosting
 * QuizPerformanceReview activity; any other tap only shows a toast.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.QuizPerformanceStudentDetailsModel;
import mivemex.innova.com.teacher_reg.ui.QuizPerformanceReview;
import mivemex.innova.com.teacher_reg.ui.fragments.DetailedQuizPerformanceFrag;

import java.util.ArrayList;
import java.util.List;

public class QuizPerformanceAdapter extends RecyclerView.Adapter<QuizPerformanceAdapter.MainViewHolder> {

    private Context context;
    private List<QuizPerformanceStudentDetailsModel> performanceList = new ArrayList<>();
    private String quizId  = "";
    private String quizName = "";
    /**
     * Chooses which of the two sub-layouts inside each inflated item is visible, for all rows at
     * once.
     */
    private Boolean isTableFormat = false;

    public QuizPerformanceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list rather than a copy, then rebinds every row. Until this is called,
     * quizId and quizName are empty strings, so any detail dialog opened before then would receive
     * empty values.
     */
    public void setPerformanceList(List<QuizPerformanceStudentDetailsModel> list,
                                   String quizId, String quizName, Boolean isTableFormat) {
        this.performanceList = list;
        this.quizId = quizId;
        this.quizName = quizName;
        this.isTableFormat = isTableFormat;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_quiz_performance, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        //Set data to holder
        if (isTableFormat){
            holder.studNameTableViewTxt.setText(performanceList.get(position).getName());
            holder.attemptsTableViewTxt.setText(String.format(" %s", performanceList.get(position).getAttempts()));
            holder.avgScoreTableViewTxt.setText(String.format(" %s %s", performanceList.get(position).getAvgScore(), "%"));

            holder.tableViewLinear.setVisibility(View.VISIBLE);
            holder.cardView.setVisibility(View.GONE);
        }else {

            // Both sub-layouts live in one item view, so each bind sets both visibilities;
            // otherwise a recycled holder would keep the other mode's view showing.
            holder.tableViewLinear.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.VISIBLE);

            holder.studNameTxt.setText(performanceList.get(position).getName());
            holder.attemptsTxt.setText(String.format(" %s", performanceList.get(position).getAttempts()));

            Integer avgScore = performanceList.get(position).getAvgScore();
            // A missing average is banded as 0, which falls into the red branch below.
            int score = avgScore != null ? avgScore : 0;
            // The bands use strict comparisons. 91 is dark green, 90 and 71 are green, 70 and 51
            // are orange, and 50 or less is red.
            if (score > 90) {
                holder.avgScoreTxt.setTextColor(context.getResources().getColor(R.color.darkGreen));
                setPieData(holder.pieChart, score, R.color.darkGreen);
                holder.rootLinear.setBackgroundColor(context.getResources().getColor(R.color.light_darkGreen));
            } else if (score > 70) {
                holder.avgScoreTxt.setTextColor(context.getResources().getColor(R.color.green));
                setPieData(holder.pieChart, score, R.color.green);
                holder.rootLinear.setBackgroundColor(context.getResources().getColor(R.color.light_green_quiz));
            } else if (score > 50) {
                holder.avgScoreTxt.setTextColor(context.getResources().getColor(R.color.orange));
                setPieData(holder.pieChart, score, R.color.orange);
                holder.rootLinear.setBackgroundColor(context.getResources().getColor(R.color.light_orange));
            } else {
                holder.avgScoreTxt.setTextColor(context.getResources().getColor(R.color.red_quiz));
                setPieData(holder.pieChart, score, R.color.red_quiz);
                holder.rootLinear.setBackgroundColor(context.getResources().getColor(R.color.light_red));
            }
            // The label reads the getter directly rather than the banded score.
            holder.avgScoreTxt.setText(String.format(" %s %s", performanceList.get(position).getAvgScore(), "%"));
        }

        // A new listener is attached on every bind and replaces the holder's previous one.
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, not taken from the bind, because rows can move
            // after binding. NO_POSITION means the holder is being removed or its data is pending,
            // so the tap is ignored.
            if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Only students with a positive average get the detail dialog; a null or zero average
            // leads to the toast instead.
            if(performanceList.get(holder.getBindingAdapterPosition()).getAvgScore() != null &&
                    performanceList.get(holder.getBindingAdapterPosition()).getAvgScore() > 0) {

                DetailedQuizPerformanceFrag fragment = new DetailedQuizPerformanceFrag();
                Bundle bundle = new Bundle();
                bundle.putString("QZMID_DETAILED_QUIZ_PERFORMANCE", quizId);
                bundle.putString("QUIZ_NAME_DETAILED_QUIZ_PERFORMANCE", quizName);
                bundle.putString("STUDENT_ID_DETAILED_QUIZ_PERFORMANCE",
                        performanceList.get(holder.getBindingAdapterPosition()).getStudID());
                fragment.setArguments(bundle);
                // The cast requires this adapter to be built with a QuizPerformanceReview activity
                // as its context; with any other context a tap throws ClassCastException.
                fragment.show(((QuizPerformanceReview)context).getSupportFragmentManager()
                        .beginTransaction(), "DETAILED_QUIZ_PERFORMANCE_FRAG");

            }else {
                Toast.makeText(context, "This student's quiz data not available", Toast.LENGTH_SHORT).show();
            }

        });


    }

    /**
     * Draws the score as a two-slice pie: the score slice in the band colour and the remainder in
     * white. For a score of 75 the slices are 75 and 25, so three quarters of the circle is
     * coloured. A zero value text size hides the labels, and the hole, description and legend are
     * turned off.
     */
    private void setPieData(PieChart chart, int score, int percentageColor) {
        ArrayList<PieEntry> slices = new ArrayList<>();
        slices.add(new PieEntry(score, 0));
        int remainder = 100 - score;
        slices.add(new PieEntry(remainder, 1));

        PieDataSet pieDataSet = new PieDataSet(slices, "");
        // A zero selection shift keeps a touched slice from sliding outward.
        pieDataSet.setSelectionShift(0f);

        PieData pieData = new PieData(pieDataSet);
        chart.setData(pieData);
        pieDataSet.setValueTextSize(0f);
        ArrayList<Integer> colors = new ArrayList<>();
        // The colour order matches the slice order, so the score slice gets the band colour and
        // the remainder gets white.
        colors.add(context.getResources().getColor(percentageColor));
        colors.add(Color.WHITE);
        pieDataSet.setColors(colors);
        chart.setUsePercentValues(true);
        chart.setDrawHoleEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        // Forces a redraw, because a recycled chart receives new data on each bind.
        chart.invalidate();
    }

    @Override
    public int getItemCount() {
        return performanceList.size();
    }

    /**
     * Holds the views for both presentations of a row; onBindViewHolder decides which group is
     * visible.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLinear;

        //Table view viewer
        LinearLayout tableViewLinear;
        TextView studNameTableViewTxt, attemptsTableViewTxt, avgScoreTableViewTxt;

        //Card view viewer
        TextView studNameTxt, attemptsTxt, avgScoreTxt;
        PieChart pieChart;
        CardView cardView;

        MainViewHolder(@NonNull View itemView) {
            super(itemView);

            rootLinear = itemView.findViewById(R.id.linear_root_list_quiz_performance);

            tableViewLinear = itemView.findViewById(R.id.linear_table_view_list_quiz_performance);
            studNameTableViewTxt = itemView.findViewById(R.id.stud_name_list_quiz_performance_table_view);
            attemptsTableViewTxt = itemView.findViewById(R.id.attempts_list_quiz_performance_table_view);
            avgScoreTableViewTxt = itemView.findViewById(R.id.avg_score_list_quiz_performance_table_view);

            studNameTxt = itemView.findViewById(R.id.stud_name_list_quiz_performance);
            attemptsTxt = itemView.findViewById(R.id.attempts_list_quiz_performance);
            avgScoreTxt = itemView.findViewById(R.id.avg_score_list_quiz_performance);
            pieChart = itemView.findViewById(R.id.pie_chart_list_quiz_performance);
            cardView = itemView.findViewById(R.id.card_list_quiz_performance);
        }
    }
}
