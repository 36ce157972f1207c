/*
 * Lists the questions of a finished quiz with the student's answer, the correct answer and an
 * explanation. setQuizResult swaps in a new list and rebinds everything, and each row is then
 * filled from that list by position. The answer line takes its colour and its tick or cross icon
 * from the row's response code. The correct-answer and explanation lines use spans to colour part
 * of their text black.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.QuizResultModel;

import java.util.ArrayList;
import java.util.List;

public class QuizResultAdapter extends RecyclerView.Adapter<QuizResultAdapter.MainViewHolder> {

    private Context context;
    private List<QuizResultModel> quizResultList = new ArrayList<>();

    public QuizResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, then rebinds all rows.
     */
    public void setQuizResult(List<QuizResultModel> quizResultList) {
        this.quizResultList = quizResultList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_frag_quiz_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {

        //Set data to holder
        holder.questionTxt.setText(String.format("%s. %s", quizResultList.get(position).getSno(),
                quizResultList.get(position).getQuestion()));

        //For setting image
        if (quizResultList.get(position).getQuestionsImage() != null
                && !quizResultList.get(position).getQuestionsImage().equals("")) {
            // The image is shown only for a non-null, non-empty URL. The else branch hides it, so
            // a recycled holder does not keep showing the previous row's picture.
            holder.questionImg.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(quizResultList.get(position).getQuestionsImage())
                    .into(holder.questionImg);
        } else {
            holder.questionImg.setVisibility(View.GONE);
        }

        // "NR" in any letter case is treated like a null answer and shown as the not-answered
        // text.
        if (quizResultList.get(position).getYourAnswer() != null
                && !quizResultList.get(position).getYourAnswer().equalsIgnoreCase("NR")) {
            holder.userAnswerTxt.setText(quizResultList.get(position).getYourAnswer());
        } else {
            holder.userAnswerTxt.setText(R.string.not_answered);
        }

        // Response code 2 marks a correct answer (green with a tick), 1 a wrong one (red with a
        // cross), and 0 resets to the normal colour with no icon.
        if (quizResultList.get(position).getResponse() == 2) {
            holder.userAnswerTxt.setTextColor(context.getResources().getColor(R.color.green));
            holder.userAnswerTxt.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.
                    getDrawable(context.getResources(), R.drawable.ic_correct_quiz_result,
                            context.getTheme()), null, null, null);
            // Gap in pixels between the icon and the answer text.
            holder.userAnswerTxt.setCompoundDrawablePadding(15);
        } else if (quizResultList.get(position).getResponse() == 1) {
            holder.userAnswerTxt.setTextColor(context.getResources().getColor(R.color.red));
            holder.userAnswerTxt.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.
                    getDrawable(context.getResources(), R.drawable.ic_wrong_quiz_result,
                            context.getTheme()), null, null, null);
            holder.userAnswerTxt.setCompoundDrawablePadding(15);
        } else if (quizResultList.get(position).getResponse() == 0) {
            holder.userAnswerTxt.setTextColor(context.getResources().getColor(R.color.normalTextColor));
            holder.userAnswerTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        //To change text color to different color on spannable string
        String correctAnswerTxt = String.format("%s : %s", "Correct Answer", quizResultList.get(position).getCorrectAnswer());
        // The label "Correct Answer : " is 17 characters long, so the span from 17 to 17 plus the
        // answer length covers exactly the answer. For the answer "B" the text is "Correct Answer
        // : B" and the span runs from 17 to 18.
        SpannableString spannableString = new SpannableString(correctAnswerTxt);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)),
                17, quizResultList.get(position).getCorrectAnswer().length() + 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.correctAnswerTxt.setText(spannableString);

        String explanationTxt = String.format("%s : %s", "Explanation", quizResultList.get(position).getExplanation());
        SpannableString spannableStringExplanation = new SpannableString(explanationTxt);
        // Here the span covers the label instead: "Explanation : " is 14 characters, so 0 to 14
        // colours the label and leaves the explanation in the view's own colour.
        spannableStringExplanation.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)),
                0, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.explanationTXt.setText(spannableStringExplanation);
    }

    @Override
    public int getItemCount() {
        return quizResultList.size();
    }

    /**
     * Caches the four text views and the optional question image of one row.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {
        TextView questionTxt, userAnswerTxt, correctAnswerTxt, explanationTXt;
        ImageView questionImg;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);

            questionTxt = itemView.findViewById(R.id.question_list_item_quiz_result);
            userAnswerTxt = itemView.findViewById(R.id.user_answer_list_item_quiz_result);
            correctAnswerTxt = itemView.findViewById(R.id.correct_answer_list_item_quiz_result);
            explanationTXt = itemView.findViewById(R.id.explanation_list_item_quiz_result);
            questionImg = itemView.findViewById(R.id.question_img_list_item_quiz_result);
        }
    }
}
