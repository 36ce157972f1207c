/*
 * Fetches one quiz result from the server and shows it in a full-screen dialog. onCreateView sets
 * up a list and, when arguments exist, shows a progress bar and calls getQuizResult with the
 * passed ID. The callback strips the XML wrapper from the reply and parses the JSON into
 * QuizResultModel items. It shows the score and time from the first item and hands the whole list
 * to the adapter. A null body, an empty list or a failed call hides both the summary row and the
 * list.
 */
package mivemex.innova.com.teacher_reg.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.QuizResultAdapter;
import mivemex.innova.com.teacher_reg.model.QuizResultModel;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizResultFrag extends DialogFragment {

    /**
     * These views are assigned only when onCreateView runs while the fragment is added; the
     * network callbacks use them.
     */
    private ProgressBar progressQuizResult;
    private LinearLayout resultTimeLinear;
    private RecyclerView quizResultRecycler;
    private QuizResultAdapter quizResultAdapter;
    private TextView resultTxt,timeTakenTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate so the full-screen style takes effect before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_quiz_result, container, false);
        Toolbar quizResultToolbar = rootView.findViewById(R.id.toolbar_frag_quiz_result);
        quizResultToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        quizResultToolbar.setTitle(R.string.result);
        quizResultToolbar.setNavigationOnClickListener(v-> {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        });

        if (isAdded())
        {
            progressQuizResult = rootView.findViewById(R.id.progress_bar_frag_quiz_result);
            resultTimeLinear = rootView.findViewById(R.id.result_and_time_linear_frag_quiz_result);
            quizResultRecycler = rootView.findViewById(R.id.recycler_frag_quiz_result);
            quizResultRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            quizResultAdapter = new QuizResultAdapter(getActivity());
            quizResultRecycler.setAdapter(quizResultAdapter);

            resultTxt = rootView.findViewById(R.id.result_txt_frag_quiz_result);
            timeTakenTxt = rootView.findViewById(R.id.time_taken_txt_frag_quiz_result);

            Bundle bundle = getArguments();
            if (bundle != null)
            {
                // A missing key gives null, and that value is still passed to the request as is.
                String asdId = bundle.getString("ASDID_FRAG_QUIZ_RESULT_FRAG",null);
                // The bar is shown only when a request is actually started.
                progressQuizResult.setVisibility(View.VISIBLE);
                getQuizResult(asdId);
            }
        }

        return rootView;
    }

    /**
     * Enqueues the request asynchronously; Retrofit on Android runs the callbacks on the main
     * thread, so they update views directly.
     */
    private void getQuizResult(String asdId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = apiInterface.getUserQuizResult(asdId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // The status code is not checked here; Retrofit leaves body() null for non-2xx
                // replies, which falls into the hide branch below.
                progressQuizResult.setVisibility(View.GONE);
                String result = response.body();
                if (result != null)
                {
                    result = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                    result = result.replace("<string xmlns=\"http://tempuri.org/\">", "");
                    // Besides the namespaced element, a bare opening string tag is also stripped,
                    // so either wrapper leaves plain JSON.
                    result = result.replace("<string>", "");
                    result = result.replace("</string>", "");
                    Type listType = new TypeToken<List<QuizResultModel>>() {}.getType();
                    Gson gson = new Gson();
                    List<QuizResultModel> quizResultList = gson.fromJson(result, listType);
                    if (quizResultList != null && !quizResultList.isEmpty())
                    {
                        // Score and time come from the first element only. The "%s" format turns
                        // any type, including null, into text.
                        resultTxt.setText(String.format("%s",quizResultList.get(0).getMarksScored()));
                        timeTakenTxt.setText(quizResultList.get(0).getTimeDuration());
                        // The adapter receives every element, including the first one used for the
                        // summary.
                        quizResultAdapter.setQuizResult(quizResultList);
                    }
                    else
                    {
                        // An empty or null parse result hides both sections instead of leaving
                        // empty views.
                        quizResultRecycler.setVisibility(View.GONE);
                        resultTimeLinear.setVisibility(View.GONE);
                    }
                }
                else
                {
                    quizResultRecycler.setVisibility(View.GONE);
                    resultTimeLinear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // On network failure the bar is hidden and both sections are removed, the same as
                // for an empty result.
                progressQuizResult.setVisibility(View.GONE);
                quizResultRecycler.setVisibility(View.GONE);
                resultTimeLinear.setVisibility(View.GONE);
            }
        });
    }

}
