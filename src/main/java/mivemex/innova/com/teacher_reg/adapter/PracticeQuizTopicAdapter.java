/*
 * Shows practice quiz topics as cards the user can toggle on and off, each with its name and
 * question count. The caller supplies topics through setTopics and later reads the selections back
 * from the same list objects through getTopicList. A tap flips the model's selected flag and
 * rebinds everything, and binding paints the card green when selected and light gray when not.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.PracticeQuizTopicModel;

import java.util.ArrayList;
import java.util.List;

public class PracticeQuizTopicAdapter extends RecyclerView.Adapter<PracticeQuizTopicAdapter.MainViewHolder> {
    private List<PracticeQuizTopicModel> topicList = new ArrayList<>();
    private final Context context;

    public PracticeQuizTopicAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller's list is kept and modified in place by taps, so the selection state is visible
     * through the caller's own reference too.
     */
    public void setTopics(List<PracticeQuizTopicModel> topicList) {
        this.topicList = topicList;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, including the selected flags changed by taps, rather than a copy.
     */
    public  List<PracticeQuizTopicModel> getTopicList() {
        return topicList;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_topic_practice_quiz,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        // The position is read when the tap happens rather than captured at bind time, so taps
        // stay correct after items move; NO_POSITION means the holder is being removed and the tap
        // is ignored.
        holder.rootCard.setOnClickListener(v -> {
            if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            topicList.get(holder.getBindingAdapterPosition()).setSelected(!topicList.get(holder.getBindingAdapterPosition()).isSelected());
            // A full rebind repaints every card from its model's flag.
            notifyDataSetChanged();
        });
        // Card colour comes only from the model's flag, so a recycled card never keeps the
        // previous topic's colour.
        if(!topicList.get(position).isSelected()){
            holder.rootCard.setCardBackgroundColor(ResourcesCompat.getColor(context.getResources(),R.color.lightgray,context.getTheme()));
           
        }else {
            holder.rootCard.setCardBackgroundColor(ResourcesCompat.getColor(context.getResources(),R.color.green,context.getTheme()));
        }
        holder.topicNameTv.setText(topicList.get(position).getTopicName());
        // Shows the count under a fixed label, for example "Questions : 12".
        holder.questionCountTv.setText(String.format("%s : %s", "Questions", topicList.get(position).getCount()));
    }

    @Override
    public int getItemCount() {
        return topicList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        CardView rootCard;
        TextView topicNameTv, questionCountTv;
        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            rootCard = itemView.findViewById(R.id.card_list_practice_quiz);
            topicNameTv = itemView.findViewById(R.id.topic_name_list_practice_quiz);
            questionCountTv = itemView.findViewById(R.id.question_count_list_practice_quiz);
        }
    }
}
