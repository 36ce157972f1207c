/*
 * Shows a full-screen dialog that lists practice quiz results passed in as a JSON string argument.
 * onCreateView builds the toolbar and a RecyclerView with its adapter, reads the
 * "Practice_Quiz_Result" argument and hands it to getQuizResult. getQuizResult parses the JSON
 * with Gson into a list of PracticeQuizResultModel and gives it to the adapter, or hides the list
 * when there is no JSON. The back arrow removes the fragment and restarts the host activity.
 */
package mivemex.innova.com.teacher_reg.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.PracticeQuizPreviewAdapter;
import mivemex.innova.com.teacher_reg.model.PracticeQuizResultModel;

import java.util.List;

public class FragPracticeQuizPreview extends DialogFragment {
    private RecyclerView quizPreviewRecycler;
    private PracticeQuizPreviewAdapter practiceQuizPreviewAdapter;
    private ProgressBar progressQuizResult;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen style has to be set in onCreate, before the dialog is built, or it has
        // no effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_practice_quiz_preview, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar_frag_quiz_result);
        toolbar.setTitle(R.string.preview);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // Back removes this fragment and then restarts the host activity with its own launch
        // intent, finishing the old instance, so the host screen is rebuilt rather than just uncovered.
        toolbar.setNavigationOnClickListener(v -> {
            getActivity().getSupportFragmentManager().beginTransaction().remove(FragPracticeQuizPreview.this).commit();
            startActivity(getActivity().getIntent());
            getActivity().finish();
        });

        // Views are bound and arguments are read only while the fragment is attached to an
        // activity, because getActivity() below is used to build the layout manager and adapter.
        if (isAdded()) {
            progressQuizResult = view.findViewById(R.id.progress_bar_frag_quiz_result);

            quizPreviewRecycler = view.findViewById(R.id.recycler_frag_quiz_result);
            quizPreviewRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            practiceQuizPreviewAdapter = new PracticeQuizPreviewAdapter(getActivity());
            quizPreviewRecycler.setAdapter(practiceQuizPreviewAdapter);

            // With no arguments nothing is parsed, so the list stays empty but visible.
            Bundle bundle = getArguments();
            if (bundle != null) {
                String practiceQuizResultJSON = bundle.getString("Practice_Quiz_Result", null);
                // The parse runs synchronously on this thread, so getQuizResult hides the bar
                // again before the view is returned.
                progressQuizResult.setVisibility(View.VISIBLE);
                getQuizResult(practiceQuizResultJSON);
            }
        }

        return view;
    }

    /**
     * The anonymous TypeToken keeps the generic element type, so Gson builds
     * PracticeQuizResultModel objects rather than maps. A JSON array of two objects gives a
     * two-element list, and "[]" gives an empty one. A null string, which is what a missing
     * argument key produces, hides the recycler instead.
     */
    private void getQuizResult(String practiceQuizResultJSON) {
        progressQuizResult.setVisibility(View.GONE);
        if (practiceQuizResultJSON != null) {
            List<PracticeQuizResultModel> practiceQuizResult = new Gson().fromJson(practiceQuizResultJSON, new TypeToken<List<PracticeQuizResultModel>>() {
            }.getType());

            practiceQuizPreviewAdapter.setQuizResult(practiceQuizResult);
        } else {
            quizPreviewRecycler.setVisibility(View.GONE);
        }

    }

}
