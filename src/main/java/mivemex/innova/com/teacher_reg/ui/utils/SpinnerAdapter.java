/*
 * Feeds a spinner with evaluation names, using position 0 as a select prompt and colouring each
 * later row by the type of its matching evaluation.
 */
package mivemex.innova.com.teacher_reg.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.model.MarksEvaluationNameModel;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<MarksEvaluationNameModel> evaluationList;
    /**
     * Must hold one more entry than evaluationList, because row n here is paired with
     * evaluationList entry n - 1.
     */
    private List<String> evaluationNamesList;

    public SpinnerAdapter(Context context,List<MarksEvaluationNameModel> evaluationList,List<String> evaluationNamesList) {
        this.context=context;
        this.evaluationList=evaluationList;
        this.evaluationNamesList=evaluationNamesList;
    }

    @Override
    public int getCount() {
        return evaluationNamesList.size();
    }

    @Override
    public Object getItem(int position) {
        return evaluationNamesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused.
        View row = LayoutInflater.from(context).inflate(
                R.layout.spinnercontent_attendance, null);

        TextView textView = row
                .findViewById(R.id.spinner_content_attendance);

        // Position 0 is the prompt row and has no matching evaluation.
        if(position==0) {
            textView.setText(R.string.select_evaluation_name);
            textView.setTextColor(context.getResources().getColor(R.color.black));
        } else {

            textView.setText(evaluationNamesList.get(position));
            // Row 3, for example, reads evaluationList index 2. A type of exactly "Special" turns
            // the text red, and anything else turns it black.
            String type = evaluationList.get(position-1).getType();
            if(type.equals("Special")) {
                textView.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.black));
            }

        }
        return row;
    }
}
