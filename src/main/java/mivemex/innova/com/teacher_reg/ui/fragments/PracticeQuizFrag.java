/*
 * Shows the topics available for a practice quiz in a full-screen dialog and checks that the
 * selected topics hold enough questions. onCreateView reads the quiz settings and a JSON topic
 * list from the arguments, parses the list with Gson and gives it to a two-column grid adapter
 * when the first element reports "Success". Otherwise it shows that message and hides the Next
 * button. Next reads the selection back from the adapter, joins the chosen topic IDs and sums
 * their question counts. If the sum covers the requested number of questions, it opens
 * PracticeQuizDateSelectionFrag with the same argument keys plus "Selected_Topics".
 */
package mivemex.innova.com.teacher_reg.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.adapter.PracticeQuizTopicAdapter;
import mivemex.innova.com.teacher_reg.model.PracticeQuizTopicModel;
import mivemex.innova.com.teacher_reg.ui.PracticeQuiz;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PracticeQuizFrag extends DialogFragment {

    private PracticeQuizTopicAdapter topicAdapter;
    /**
     * Set in onAttach and cleared in onDetach; it is cast to PracticeQuiz when opening the next
     * dialog or closing this one.
     */
    private Context context;
    /**
     * Replaced first by the parsed argument list and then, on each Next tap, by the adapter's
     * list, which carries the selection flags.
     */
    private List<PracticeQuizTopicModel> topicList = new ArrayList<>();
    /**
     * Default "0"; noOfQuestions is parsed as an int when Next is tapped.
     */
    private String noOfQuestions,duration;
    private ProgressBar progressPracticeQuiz;
    private int sectionId = 0,subjectId = 0;
    private String difficulty = null;

    public PracticeQuizFrag() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_practice_quiz, container, false);

        Toolbar fragPracticeQuizToolbar = rootView.findViewById(R.id.toolbar_frag_practice_quiz);
        fragPracticeQuizToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        fragPracticeQuizToolbar.setTitle(R.string.practice_quiz);
        fragPracticeQuizToolbar.setNavigationOnClickListener(v-> {
            ((PracticeQuiz)context).getSupportFragmentManager().beginTransaction().remove(this).commit();
        });
        Button nextBtn = rootView.findViewById(R.id.next_btn_frag_practice_quiz);
        Button backBtnFragPracticeQuiz = rootView.findViewById(R.id.back_btn_frag_practice_quiz);
        TextView noOfQuestionTv = rootView.findViewById(R.id.quiz_number_of_questions_frag_practice_quiz);
        TextView getNoOfDuration = rootView.findViewById(R.id.quiz_duration_frag_practice_quiz);
        RecyclerView topicRecycler = rootView.findViewById(R.id.topic_recycler_frag_practice_quiz);

        // The adapter is created before the arguments are read, so the grid and the Next handler
        // have an adapter even if parsing fails.
        topicRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        topicAdapter = new PracticeQuizTopicAdapter(getActivity());
        topicRecycler.setAdapter(topicAdapter);

        if (isAdded())
        {
            progressPracticeQuiz = rootView.findViewById(R.id.progress_bar_frag_practice_quiz);
            progressPracticeQuiz.setVisibility(View.VISIBLE);

            Bundle bundle = getArguments();
            if (bundle != null)
            {
                // When this key is missing, no topics are shown but Next stays enabled. With an
                // empty list the count is 0, so Next moves on only if the question count is 0.
                String practiceQuizTopicList = bundle.getString("Practice_Quiz_Topics",null);

                sectionId = bundle.getInt("Section_Id",0);
                subjectId = bundle.getInt("Selected_Subject_Id",0);
                duration = bundle.getString("Selected_Duration","0");
                noOfQuestions = bundle.getString("Selected_No_Of_Questions","0");
                difficulty = bundle.getString("Selected_Difficulty",null);

                // Builds labels such as "Questions : 10" and "Duration : 30" from the passed
                // strings.
                noOfQuestionTv.setText(String.format("%s : %s","Questions",noOfQuestions));
                getNoOfDuration.setText(String.format("%s : %s","Duration",duration));

                if (practiceQuizTopicList != null)
                {
                    try{
                        Type listType = new TypeToken<List<PracticeQuizTopicModel>>() {}.getType();
                        Gson gson = new Gson();
                        // Only JsonSyntaxException is caught. A null or empty result leaves the
                        // grid empty and Next enabled.
                        topicList = gson.fromJson(practiceQuizTopicList, listType);
                        if (topicList != null && topicList.size() > 0)
                        {
                            // The first element carries the status of the whole list; any other
                            // message is shown to the user as is.
                            if (topicList.get(0).getMessage() != null && topicList.get(0).getMessage().equalsIgnoreCase("Success"))
                            {
                                topicAdapter.setTopics(topicList);
                            }
                            else
                            {
                                Toast.makeText(getActivity(), topicList.get(0).getMessage(), Toast.LENGTH_SHORT).show();
                                // Hiding and disabling the button stops the flow on this screen
                                // when no topics can be used.
                                nextBtn.setVisibility(View.INVISIBLE);
                                nextBtn.setEnabled(false);
                            }
                        }
                    }catch (JsonSyntaxException e)
                    {
                        e.printStackTrace();
                        nextBtn.setVisibility(View.INVISIBLE);
                        nextBtn.setEnabled(false);
                    }
                }
            }
            nextBtn.setOnClickListener(v-> {
                topicList = topicAdapter.getTopicList();
                String topicIds = "";
                int count = 0;
                for (PracticeQuizTopicModel model: topicList)
                {
                    // The adapter's list carries the selection flags, so only the topics the user
                    // checked are counted.
                    if (model.isSelected() == true)
                    {
                        // Each ID gets a leading comma; for topics 4 and 7 this gives ",4,7",
                        // which becomes "4,7" below.
                        topicIds = topicIds + ","+ model.getTopicID();
                        // Adds each selected topic's question count. For example, counts 6 and 5
                        // give 11.
                        count += model.getCount();
                    }
                }
                // Drop the leading comma, if any topic was selected
                if (!topicIds.isEmpty())
                {
                    topicIds = topicIds.substring(1);
                }
                // parseInt throws NumberFormatException when the passed count is not an integer.
                // With 10 questions required, a selected total of 11 proceeds and 9 shows the
                // message below.
                if (count >= Integer.parseInt(noOfQuestions))
                {
                    PracticeQuizDateSelectionFrag frag = new PracticeQuizDateSelectionFrag();
                    Bundle fragBundle = new Bundle();
                    // The same keys are used again so the date screen can read them unchanged.
                    fragBundle.putInt("Section_Id", sectionId);
                    fragBundle.putInt("Selected_Subject_Id", subjectId);
                    fragBundle.putString("Selected_Duration",duration);
                    fragBundle.putString("Selected_No_Of_Questions",noOfQuestions);
                    fragBundle.putString("Selected_Difficulty",difficulty);
                    fragBundle.putString("Selected_Topics",topicIds);
                    frag.setArguments(fragBundle);
                    // Opens the date dialog on top of this one, which stays in place beneath it.
                    frag.show(((PracticeQuiz)context).getSupportFragmentManager().beginTransaction(),"Practice_QUIZ_DateSelection_FRAG");
                }
                else
                {
                    Toast.makeText(getActivity(), "The questions available for topics selected in Question Bank is less than the required quiz question count.  Either selection additional topics or reduce the number of questions required for your quiz to complete the quiz generation for your practice test", Toast.LENGTH_LONG).show();
                }
            });

            backBtnFragPracticeQuiz.setOnClickListener(v-> {
                // Closes this dialog without opening the next step.
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            });
        }
        // All work above runs synchronously, so the bar shown earlier is hidden again before the
        // view is returned. The null check covers the case where isAdded was false.
        if (progressPracticeQuiz != null)
        {
            progressPracticeQuiz.setVisibility(View.GONE);
        }

        return rootView;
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
