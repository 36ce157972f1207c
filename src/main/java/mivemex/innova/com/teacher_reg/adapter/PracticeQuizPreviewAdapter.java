/*
 * Shows a read-only review of practice quiz questions: numbered question text, an optional image,
 * the answer options, the correct answer and an optional explanation. The caller supplies results
 * through setQuizResult, and each bind rebuilds a row's text and visibility from one
 * PracticeQuizResultModel. Labels are coloured with spans whose offsets depend on the fixed label
 * strings built in onBindViewHolder, so changing a label also means changing its span range.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.PracticeQuizResultModel;

import java.util.ArrayList;
import java.util.List;

public class PracticeQuizPreviewAdapter  extends RecyclerView.Adapter<PracticeQuizPreviewAdapter.MainViewHolder>{
    /**
     * Starts empty so nothing is drawn until setQuizResult supplies data.
     */
    private List<PracticeQuizResultModel> quizResultList = new ArrayList<>();
    private Context context;

    public PracticeQuizPreviewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list and redraws every row.
     */
    public void setQuizResult(List<PracticeQuizResultModel> quizResultList) {
        this.quizResultList = quizResultList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_quiz_result,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        // Combines the serial number and question, so sno 3 gives "3. " in front of the question
        // text.
        holder.questionTxt.setText(String.format("%s. %s", quizResultList.get(position).getSno(), quizResultList.get(position).getQuestionName()));
        // Null and empty paths both hide the image; resetting visibility on every bind keeps a
        // recycled row from showing the previous question's picture.
        if(quizResultList.get(position).getQuestionImagePath()!=null && !quizResultList.get(position).getQuestionImagePath().equals("")){
            holder.questionImg.setVisibility(View.VISIBLE);
            Glide.with(context).load(quizResultList.get(position).getQuestionImagePath()).into(holder.questionImg);
        }else{
            holder.questionImg.setVisibility(View.GONE);
        }
        // The highest non-empty option decides how many lines are built: if option 4 is empty but
        // option 3 is not, the branch prints options 1 to 3 and stops.
        String options = "";
        if(quizResultList.get(position).getOption4()!=null && !quizResultList.get(position).getOption4().equals("")){
            options = "Option 1: "+quizResultList.get(position).getOption1()+
                    "\nOption 2: "+quizResultList.get(position).getOption2()+
                    "\nOption 3: "+quizResultList.get(position).getOption3()+
                    "\nOption 4: "+quizResultList.get(position).getOption4();
            holder.optionsTxt.setVisibility(View.VISIBLE);
        } else if(quizResultList.get(position).getOption3()!=null && !quizResultList.get(position).getOption3().equals("")){
            options = "Option 1: "+quizResultList.get(position).getOption1()+
                    "\nOption 2: "+quizResultList.get(position).getOption2()+
                    "\nOption 3: "+quizResultList.get(position).getOption3();
            holder.optionsTxt.setVisibility(View.VISIBLE);
        }else if(quizResultList.get(position).getOption2()!=null && !quizResultList.get(position).getOption2().equals("")){
            options = "Option 1: "+quizResultList.get(position).getOption1()+
                    "\nOption 2: "+quizResultList.get(position).getOption2();
            holder.optionsTxt.setVisibility(View.VISIBLE);
        }else if(quizResultList.get(position).getOption1()!=null && !quizResultList.get(position).getOption1().equals("")){
            options = "Option 1: "+quizResultList.get(position).getOption1();
            holder.optionsTxt.setVisibility(View.VISIBLE);
        }else {
            holder.optionsTxt.setVisibility(View.GONE);
        }

        // When no option is present the text is set to empty as well as hidden, so a reused view
        // holds no old options.
        holder.optionsTxt.setText(options);

        // "Correct Answer : " is 14 + 3 = 17 characters, so the span from 17 to 17 plus the answer
        // length covers exactly the answer; getAnswer must be non-null, because its length is read
        // for the span end.
        String correctAnsPrvText = "Correct Answer"+" : "+quizResultList.get(position).getAnswer();
        Spannable correctAnsSpannable = new SpannableString(correctAnsPrvText);
        correctAnsSpannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 17, quizResultList.get(position).getAnswer().length() + 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.correctAnswerTxt.setText(correctAnsSpannable);
        if(quizResultList.get(position).getExplanation()!=null && !quizResultList.get(position).getExplanation().equals("")){
            // Only a non-null, non-empty explanation is shown; otherwise the view is hidden and
            // keeps whatever text it had before.
            String explanationPrvText = "Explanation"+" : "+quizResultList.get(position).getExplanation();
            Spannable explanationSpannable = new SpannableString(explanationPrvText);
            // "Explanation : " is 11 + 3 = 14 characters, so this span colours the label rather
            // than the explanation text.
            explanationSpannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.explanationTxt.setText(explanationSpannable);
            holder.explanationTxt.setVisibility(View.VISIBLE);
        }else{
            holder.explanationTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return quizResultList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder{
        TextView questionTxt, optionsTxt, correctAnswerTxt, explanationTxt;
        ImageView questionImg;
        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            questionTxt = itemView.findViewById(R.id.question_list_item_quiz_result);
            optionsTxt = itemView.findViewById(R.id.options_list_item_quiz_result);
            correctAnswerTxt = itemView.findViewById(R.id.correct_answer_list_item_quiz_result);
            explanationTxt = itemView.findViewById(R.id.explanation_list_item_quiz_result);
            questionImg = itemView.findViewById(R.id.question_img_list_item_quiz_result);
        }
    }
}
