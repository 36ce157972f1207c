/*
 * Shows one student's results for one quiz as a list and a line chart in a full-screen dialog.
 * onCreateView reads the quiz id, student id and title from the arguments and the MAC id from
 * shared preferences, and wires the recycler to its adapter. If a network is available it then
 * starts getIndividualQuizPerformanceList. The response is stripped of its XML wrapper. A reply
 * containing "NO DATA" hides the chart and list; otherwise it is parsed by Gson into
 * performanceList, which is handed to the adapter and plotted by setChartData. The context field
 * comes from onAttach and is cleared in onDetach, and the callback skips the result when it is
 * null.
 */
package mivemex.innova.com.teacher_reg.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.DetailedQuizPerformanceAdapter;
import mivemex.innova.com.teacher_reg.model.IndividualQuizPerformanceModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailedQuizPerformanceFrag extends DialogFragment {
    private Context context;
    private RecyclerView performanceRecycler;
    private LineChart lineChart;
    private ImageView legendIcon;
    private ProgressBar performanceProgress;
    private View viewLine;
    private TextView legendTxt;
    private LinearLayout linearRecyclerHeader;
    private DetailedQuizPerformanceAdapter performanceAdapter;
    /**
     * Replaced wholesale by the parsed response; the adapter and setChartData read this same list.
     */
    private List<IndividualQuizPerformanceModel> performanceList=new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_detailed_quiz_performance, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar_frag_detailed_quiz_performance);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The back arrow removes this fragment through the host activity's fragment manager.
        toolbar.setNavigationOnClickListener(view1 -> getActivity().getSupportFragmentManager().beginTransaction().remove(DetailedQuizPerformanceFrag.this).commit());
        SharedPreferences sh = context.getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);

        String macId=sh.getString("MACid",null);
        Bundle bundle = getArguments();
        String quizId = "";
        String studentId = "";
        if (bundle != null) {
            // Missing argument keys fall back to a default title and empty ids, which are still
            // sent in the request.
            toolbar.setTitle(bundle.getString("QUIZ_NAME_DETAILED_QUIZ_PERFORMANCE", "Detailed Report"));
            quizId = bundle.getString("QZMID_DETAILED_QUIZ_PERFORMANCE", "");
            studentId = bundle.getString("STUDENT_ID_DETAILED_QUIZ_PERFORMANCE", "");
        }
        performanceProgress = view.findViewById(R.id.progress_bar_frag_detailed_quiz_performance);
        linearRecyclerHeader = view.findViewById(R.id.linear_recycler_header_frag_detailed_quiz_performance);
        viewLine = view.findViewById(R.id.view_frag_detailed_quiz_performance);
        lineChart = view.findViewById(R.id.line_chart_frag_detailed_quiz_performance);
        legendIcon = view.findViewById(R.id.legend_icon_frag_detailed_quiz_performance);
        legendTxt = view.findViewById(R.id.legend_txt_frag_detailed_quiz_performance);
        performanceRecycler = view.findViewById(R.id.recycler_frag_detailed_quiz_performance);
        performanceRecycler.setLayoutManager(new LinearLayoutManager(context));
        performanceAdapter = new DetailedQuizPerformanceAdapter(context);
        performanceRecycler.setAdapter(performanceAdapter);
        // When offline only a toast is shown; the progress bar stays hidden and no request is
        // made.
        if(!isConnectedToInternet()){
            Toast.makeText(getActivity(),"Check your internet connection",Toast.LENGTH_LONG).show();
        }
        else {
            performanceProgress.setVisibility(View.VISIBLE);
            getIndividualQuizPerformanceList(studentId, quizId,macId);
        }
        return view;
    }

    private boolean isConnectedToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Requires a non-empty performanceList because it reads the first item. Each item becomes a
     * point at x = position + 1, so marks [40, 75] plot as (1, 40) and (2, 75).
     */
    private void setChartData() {

        List<Entry> studentEntry = new ArrayList<>();
        for (int i = 0; i < performanceList.size(); i++) {
            studentEntry.add(new Entry(i + 1, performanceList.get(i).getMarksScored().floatValue()));
        }
        LineDataSet lineDataSet1 = new LineDataSet(studentEntry, getString(R.string.student_s_performance));
        lineDataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet1.setHighlightEnabled(true);
        lineDataSet1.setLineWidth(1f);
        lineDataSet1.setColor(getResources().getColor(R.color.red_quiz));
        lineDataSet1.setCircleColor(getResources().getColor(R.color.red_quiz));
        lineDataSet1.setCircleRadius(3f);
        lineDataSet1.setDrawCircleHole(false);
        lineDataSet1.setCircleHoleRadius(0f);
        lineDataSet1.setDrawHighlightIndicators(true);
        lineDataSet1.setHighLightColor(Color.RED);
        lineDataSet1.setValueTextSize(10f);
        lineDataSet1.setValueTextColor(getResources().getColor(R.color.red_quiz));


        LineData lineData = new LineData();
        lineData.addDataSet(lineDataSet1);
        // The school line is drawn only when the first item's school average is non-zero.
        // Otherwise the separate legend icon and text for it are hidden.
        if (performanceList.get(0).getSchoolAvg() != 0) {
            List<Entry> schoolEntry = new ArrayList<>();
            for (int i = 0; i < performanceList.size(); i++) {
                schoolEntry.add(new Entry(i + 1, performanceList.get(i).getSchoolAvg().floatValue()));
            }
            LineDataSet lineDataSet = new LineDataSet(schoolEntry, getString(R.string.school_performance));
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineDataSet.setHighlightEnabled(true);
            lineDataSet.setLineWidth(1f);
            lineDataSet.setColor(getResources().getColor(R.color.green));
            lineDataSet.setCircleColor(getResources().getColor(R.color.green));
            lineDataSet.setCircleRadius(3f);
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setCircleHoleRadius(0f);
            lineDataSet.setDrawHighlightIndicators(true);
            lineDataSet.setHighLightColor(Color.GREEN);
            lineDataSet.setValueTextSize(10f);
            lineDataSet.setValueTextColor(getResources().getColor(R.color.green));

            lineData.addDataSet(lineDataSet);
        } else {
            legendIcon.setVisibility(View.GONE);
            legendTxt.setVisibility(View.GONE);
        }
        // Zoom is off, the built-in legend and description are hidden in favour of the layout's
        // own legend views, and only the left axis is shown.
        lineChart.setScaleEnabled(false);
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
        Description description = lineChart.getDescription();
        description.setEnabled(false);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisLeft().setDrawZeroLine(true);
        // The left axis is fixed to 0–100, so plotted values are read on that scale.
        lineChart.getAxisLeft().setAxisMinimum(0f);
        lineChart.getAxisLeft().setAxisMaximum(100f);
        lineChart.setExtraBottomOffset(10);
        lineChart.animateY(500);
        // A granularity of 1 keeps x labels on whole positions, with one label per student point.
        lineChart.getXAxis().setGranularityEnabled(true);
        lineChart.getXAxis().setGranularity(1f);
        lineChart.getXAxis().setLabelCount(lineDataSet1.getEntryCount());
        // invalidate forces a redraw after the new data is set.
        lineChart.setData(lineData);
        lineChart.invalidate();
    }


    private void getIndividualQuizPerformanceList(String studentId, String quizId,String macId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call=apiInterface.getIndividualQuizResult(studentId,quizId,macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // The progress bar is hidden before the context check, so it goes away even when
                // the result is then ignored.
                performanceProgress.setVisibility(View.GONE);
                // A null context means the fragment was detached, so the views are not updated.
                if (context == null) {
                    return;
                }
                if(response.isSuccessful()){
                    String jsonResponse = response.body();
                    if(jsonResponse!=null){
                        // Strip the XML wrapper around the JSON payload
                        jsonResponse=jsonResponse.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "").replace("<string xmlns=\"http://tempuri.org/\">","").replace("<string>","").replace("</string>","");
                        // Any reply containing "NO DATA" hides the chart, divider, list and
                        // header, and nothing is parsed.
                        if(jsonResponse.contains("NO DATA")){
                            lineChart.setVisibility(View.INVISIBLE);
                            viewLine.setVisibility(View.INVISIBLE);
                            performanceRecycler.setVisibility(View.GONE);
                            linearRecyclerHeader.setVisibility(View.GONE);
                        }
                        else{
                            Gson gson=new Gson();
                            performanceList=gson.fromJson(jsonResponse,new TypeToken<List<IndividualQuizPerformanceModel>>(){}.getType());
                            // The adapter receives the same list instance that setChartData then
                            // plots.
                            performanceAdapter.setPerformanceList(performanceList);
                            setChartData();
                        }

                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                performanceProgress.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }
}
