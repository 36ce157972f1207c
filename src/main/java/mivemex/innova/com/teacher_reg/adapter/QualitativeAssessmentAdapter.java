/*
 * Lists qualitative assessment headings, each with an editable comment box. setTxtHeaders stores
 * the rows in a public static list and swaps null comments for empty strings. Binding copies each
 * row's comment into its box, and a text watcher added once per holder writes every edit straight
 * back into the model at that holder's position. Code elsewhere can read the edited comments from
 * the static list.
 */
package mivemex.innova.com.teacher_reg.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.QualitativeAssessmentModel;

import java.util.ArrayList;
import java.util.List;

public class QualitativeAssessmentAdapter extends RecyclerView.Adapter<QualitativeAssessmentAdapter.MainViewHolder> {
    private Context context;
    /**
     * Being static, one list is shared by every adapter instance and reachable through the class,
     * so a call to setTxtHeaders on any instance replaces the data all of them read.
     */
    public static List<QualitativeAssessmentModel> assessmentDetailsList = new ArrayList<>();


    public QualitativeAssessmentAdapter(Context context) {
        this.context = context;
    }


    /**
     * Null comments are replaced with "" before the list is stored, so the toString call during
     * binding always has an object.
     */
    public void setTxtHeaders(List<QualitativeAssessmentModel> assessmentDetailsList) {
        for (QualitativeAssessmentModel assessmentDetails : assessmentDetailsList) {
            if (assessmentDetails.getComment() == null) {
                assessmentDetails.setComment("");
            }
        }
        QualitativeAssessmentAdapter.assessmentDetailsList = assessmentDetailsList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_qualitative_assessment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        holder.headerTxt.setText(assessmentDetailsList.get(position).getDisplayName());
        // Setting the text also fires the watcher below, which writes the same value back into
        // this row's model.
        holder.contentEt.setText(assessmentDetailsList.get(position).getComment().toString());
    }

    @Override
    public int getItemCount() {
        return assessmentDetailsList.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        TextView headerTxt;
        EditText contentEt;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            headerTxt = itemView.findViewById(R.id.header_txt_list_item_qualitative_assessment);
            contentEt = itemView.findViewById(R.id.content_et_list_item_qualitative_assessment);
            // The watcher is added once, in the constructor, so a reused holder keeps a single
            // listener; it finds its row through the holder's current position rather than a
            // captured index.
            contentEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every keystroke replaces the whole comment in the shared static list, so the
                    // list always holds what is on screen.
                    assessmentDetailsList.get(MainViewHolder.this.getAdapterPosition()).setComment(s.toString());
                }
            });
        }
    }
}
