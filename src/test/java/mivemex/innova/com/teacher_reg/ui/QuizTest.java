/*
 * Tests the practice-quiz set-up and the quiz performance review against the fake server from
 * ScreenTestBase. Set-up runs through the PracticeQuiz activity and then fragments it adds in turn
 * (topics, dates, preview); each step is reached with shown, which polls the fragment manager
 * until that fragment exists and has a view. The review signs a teacher in, picks a quiz, then
 * descends from the student list to one student's attempts and one attempt's answers. Spinners are
 * driven by position with FullSizePopupSpinner, and date and time pickers are completed through
 * the latest dialog, so each pick must follow the tap that opened it.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.ScreenTestBase;
import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.retrofit.ApiInterface;
import mivemex.innova.com.teacher_reg.ui.fragments.DetailedQuizPerformanceFrag;
import mivemex.innova.com.teacher_reg.ui.fragments.FragPracticeQuizPreview;
import mivemex.innova.com.teacher_reg.ui.fragments.PracticeQuizDateSelectionFrag;
import mivemex.innova.com.teacher_reg.ui.fragments.PracticeQuizFrag;
import mivemex.innova.com.teacher_reg.ui.fragments.QuizResultFrag;
import mivemex.innova.com.teacher_reg.ui.utils.FullSizePopupSpinner;

import static org.junit.Assert.*;

public class QuizTest extends ScreenTestBase {

    /**
     * Compared whole against the toast, so the wording, including the double space, must match the
     * screen's text exactly.
     */
    private static final String TOO_FEW = "The questions available for topics selected in Question Bank is less than the"
            + " required quiz question count.  Either selection additional topics or reduce the number of questions"
            + " required for your quiz to complete the quiz generation for your practice test";

    // ---- practice quiz set-up ----

    @Test
    public void teacherSetsUpAPracticeQuizThatTheServerKeeps() {
        PracticeQuiz screen = openPracticeQuiz();
        PracticeQuizFrag topics = setUp(screen, 2, 2, 1, 1); // VI/A / Mathematics, 10 min, 5 questions, Easy
        RecyclerView cards = topics.getView().findViewById(R.id.topic_recycler_frag_practice_quiz);
        // Mathematics has two topics in the bank, with 4 and 3 questions.
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("Fractions", text(row(cards, 0), R.id.topic_name_list_practice_quiz));
        assertEquals("Questions : 4", text(row(cards, 0), R.id.question_count_list_practice_quiz));
        assertEquals("Questions : 3", text(row(cards, 1), R.id.question_count_list_practice_quiz));
        // Tapping a card toggles its topic into the selection; both are chosen, so 4 + 3 = 7
        // questions are available for the 5 asked.
        row(cards, 0).performClick();
        row(cards, 1).performClick();
        topics.getView().findViewById(R.id.next_btn_frag_practice_quiz).performClick();

        // The dates step appears only after the topic count check passes.
        View dates = shown(screen, PracticeQuizDateSelectionFrag.class).getView();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 9);
        start.set(Calendar.MINUTE, 0);
        // The end is cloned from the start so it keeps 09:00 and lies two days later.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 2);
        pickDateTime(dates.findViewById(R.id.start_date_et_date_selection_practice_quiz), start);
        pickDateTime(dates.findViewById(R.id.end_date_et_date_selection_practice_quiz), end);
        // The same pattern is the field's display format, so the expected text is built with it
        // rather than written out.
        SimpleDateFormat shown = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        assertEquals(shown.format(start.getTime()), text(dates, R.id.start_date_et_date_selection_practice_quiz));
        dates.findViewById(R.id.save_btn_date_selection_practice_quiz).performClick();

        RecyclerView preview = shown(screen, FragPracticeQuizPreview.class).getView()
                .findViewById(R.id.recycler_frag_quiz_result);
        // The Quizzes table starts with one quiz, so the new one is at index 1.
        assertEquals(2, server.table("Quizzes").size());
        JsonObject saved = server.table("Quizzes").get(1).getAsJsonObject();
        assertEquals("101", saved.get("EmployeeID").getAsString());
        assertEquals(11, saved.get("SectionID").getAsInt());
        assertEquals(2, saved.get("SubjectID").getAsInt());
        // The selected topics are sent as a comma-separated id list in the order they were tapped.
        assertEquals("1,2", saved.get("Topics").getAsString());
        assertEquals("Easy", saved.get("Type").getAsString());
        assertEquals(10, saved.get("Duration").getAsInt());
        // The pickers set only hour and minute, so the stored value ends with zero seconds and
        // milliseconds.
        assertEquals(shown.format(start.getTime()) + ":00.000", saved.get("StartDate").getAsString());
        assertEquals(shown.format(end.getTime()) + ":00.000", saved.get("EndDate").getAsString());

        // The preview lists the five questions the server chose, all Easy ones of the two chosen topics.
        List<Integer> easyInTopics = List.of(1, 2, 3, 4, 6, 7, 8);
        assertEquals(5, saved.getAsJsonArray("QuestionIDs").size());
        assertEquals(5, preview.getAdapter().getItemCount());
        int i = 0;
        // The preview must follow the server's order of question ids, one row per id.
        for (JsonElement id : saved.getAsJsonArray("QuestionIDs")) {
            assertTrue(easyInTopics.contains(id.getAsInt()));
            JsonObject question = server.row("QuizQuestions", "QuestionID", id.getAsString());
            View item = row(preview, i++);
            // row(preview, i++) has already moved i on, so i is now the 1-based number the preview
            // prints before each question.
            assertEquals(i + ". " + question.get("QuestionName").getAsString(),
                    text(item, R.id.question_list_item_quiz_result));
            assertEquals("Correct Answer : " + question.get("Answer").getAsString(),
                    text(item, R.id.correct_answer_list_item_quiz_result));
            assertTrue(text(item, R.id.options_list_item_quiz_result).startsWith("Option 1: "));
        }
    }

    @Test
    public void practiceQuizRefusesMissingChoicesAndTooFewQuestions() throws IOException {
        PracticeQuiz screen = openPracticeQuiz();
        // Difficulty is left unset, which is enough to make Next refuse with the mandatory-fields
        // toast.
        choose(screen, R.id.spinner_class_practice_quiz, 2);
        choose(screen, R.id.spinner_duration_practice_quiz, 2);
        choose(screen, R.id.spinner_no_of_questions_practice_quiz, 1);
        screen.findViewById(R.id.next_btn_practice_quiz).performClick();
        assertEquals("All the fields are mandatory", ShadowToast.getTextOfLatestToast());

        // The bank is too small for 5 Easy English or 10 Easy Mathematics questions: the screen shows the server's answer.
        choose(screen, R.id.spinner_difficulty_practice_quiz, 1);
        // Class position 1 has a bank too small for 5 Easy questions, so the topics request comes
        // back with a message instead of topics.
        choose(screen, R.id.spinner_class_practice_quiz, 1);
        screen.findViewById(R.id.next_btn_practice_quiz).performClick();
        // The expected message is fetched from the same server, so the test checks that the screen
        // shows the server's text unchanged.
        waitForToast(topicsAnswer("1", "5"));
        choose(screen, R.id.spinner_class_practice_quiz, 2);
        choose(screen, R.id.spinner_no_of_questions_practice_quiz, 2);
        screen.findViewById(R.id.next_btn_practice_quiz).performClick();
        // Class position 2 holds only 7 Easy questions, fewer than the 10 asked.
        waitForToast(topicsAnswer("2", "10"));

        // One topic of 4 questions is too few for 5.
        PracticeQuizFrag topics = setUp(screen, 2, 2, 1, 1);
        View next = topics.getView().findViewById(R.id.next_btn_frag_practice_quiz);
        RecyclerView cards = topics.getView().findViewById(R.id.topic_recycler_frag_practice_quiz);
        row(cards, 0).performClick();
        next.performClick();
        // Only the 4-question topic is selected, and 4 is under the 5 required.
        assertEquals(TOO_FEW, ShadowToast.getTextOfLatestToast());

        // Without dates the quiz is not sent, and the server keeps nothing.
        row(cards, 1).performClick();
        next.performClick();
        View dates = shown(screen, PracticeQuizDateSelectionFrag.class).getView();
        dates.findViewById(R.id.save_btn_date_selection_practice_quiz).performClick();
        assertEquals("Please select a valid start and end date", ShadowToast.getTextOfLatestToast());
        // Save without dates never calls the server, so only the fixture quiz remains.
        assertEquals(1, server.table("Quizzes").size());
    }

    // ---- quiz performance review ----

    @Test
    public void teacherReadsAQuizPerformanceDownToOneAttempt() {
        QuizPerformanceReview review = openReview("anita");
        // The header values begin with a space, so the expected strings do too.
        assertEquals(" Mathematics", text(review, R.id.subject_quiz_performance));
        assertEquals(" 2026-07-01 09:00", text(review, R.id.created_date_quiz_performance));
        RecyclerView students = review.findViewById(R.id.list_quiz_performance);
        assertEquals(View.VISIBLE, review.findViewById(R.id.linear_table_view_header_list_quiz_performance).getVisibility());
        // Each row gives a student's name, attempt count and average score; a student with no
        // attempts shows 0 and 0 %.
        String[][] table = {{"Aarav Shah", " 2", " 90 %"}, {"Diya Menon", " 1", " 60 %"},
                {"Kabir Singh", " 1", " 20 %"}, {"Meera Iyer", " 0", " 0 %"}};
        for (int i = 0; i < table.length; i++) {
            assertEquals(table[i][0], text(row(students, i), R.id.stud_name_list_quiz_performance_table_view));
            assertEquals(table[i][1], text(row(students, i), R.id.attempts_list_quiz_performance_table_view));
            assertEquals(table[i][2], text(row(students, i), R.id.avg_score_list_quiz_performance_table_view));
        }

        // As cards, each with a pie of its average and the rest, coloured by score band.
        ((SwitchCompat) review.findViewById(R.id.switch_quiz_performance)).setChecked(true);
        assertEquals(View.GONE, review.findViewById(R.id.linear_table_view_header_list_quiz_performance).getVisibility());
        // Score bands: 90 is green, 60 orange, and both 20 and 0 fall in the red band.
        int[] scores = {90, 60, 20, 0};
        int[] bands = {R.color.green, R.color.orange, R.color.red_quiz, R.color.red_quiz};
        for (int i = 0; i < scores.length; i++) {
            assertEquals(View.VISIBLE, row(students, i).findViewById(R.id.card_list_quiz_performance).getVisibility());
            PieChart pie = row(students, i).findViewById(R.id.pie_chart_list_quiz_performance);
            PieDataSet slices = pie.getData().getDataSets().get(0);
            assertEquals(scores[i], slices.getEntries().get(0).getY(), 0f);
            assertEquals(100 - scores[i], slices.getEntries().get(1).getY(), 0f);
            // Only the first slice, the average, takes the band colour.
            assertEquals(review.getResources().getColor(bands[i]), slices.getColor(0));
        }

        // Aarav's two attempts (80 and 100) against the school's average of all attempts (65).
        row(students, 0).performClick();
        View detail = shown(review, DetailedQuizPerformanceFrag.class).getView();
        LineChart chart = detail.findViewById(R.id.line_chart_frag_detailed_quiz_performance);
        // The chart's data is set after the attempts load, so it is polled before the data sets
        // are read.
        waitFor("the line chart", () -> chart.getData() != null);
        List<LineDataSet> lines = chart.getData().getDataSets();
        assertEquals(2, lines.size());
        // Attempts are plotted from x = 1; the first line is the student's own scores, the second
        // a flat line at the school's average of every attempt.
        assertEquals(List.of("1.0,80.0", "2.0,100.0"), points(lines.get(0)));
        assertEquals(List.of("1.0,65.0", "2.0,65.0"), points(lines.get(1)));
        RecyclerView attempts = detail.findViewById(R.id.recycler_frag_detailed_quiz_performance);
        assertEquals("2026-07-02 10:15", text(row(attempts, 0), R.id.date_list_frag_detailed_quiz_performance));
        assertEquals("100", text(row(attempts, 1), R.id.progress_tv_list_frag_detailed_quiz_performance));

        // The first attempt's answers: the third is wrong, the rest right.
        row(attempts, 0).performClick();
        // Tapping an attempt opens QuizResultFrag, and openResult waits for its five answers.
        View result = openResult(review);
        RecyclerView answers = result.findViewById(R.id.recycler_frag_quiz_result);
        // 80.0 is 4 correct out of 5, since only the third answer is wrong.
        assertEquals("80.0", text(result, R.id.result_txt_frag_quiz_result));
        // Time taken is shown as hours, minutes and seconds: 00:06:40 is 400 seconds.
        assertEquals("00:06:40", text(result, R.id.time_taken_txt_frag_quiz_result));
        assertEquals("3. What is 3/5 of 10?", text(row(answers, 2), R.id.question_list_item_quiz_result));
        assertAnswer(answers, 2, "5", R.color.red);
        assertEquals("Correct Answer : 6", text(row(answers, 2), R.id.correct_answer_list_item_quiz_result));
        assertAnswer(answers, 0, "3/4", R.color.green);
    }

    @Test
    public void performanceReviewEdgeCases() {
        QuizPerformanceReview review = openReview("anita");
        RecyclerView students = review.findViewById(R.id.list_quiz_performance);

        // A student without attempts opens nothing.
        row(students, 3).performClick();
        // The refusal is only a toast, and no detail fragment is added to the manager.
        assertEquals("This student's quiz data not available", ShadowToast.getTextOfLatestToast());
        assertNull(find(review, DetailedQuizPerformanceFrag.class));

        // Kabir left three questions unanswered: they show as not answered, in neither colour.
        row(students, 2).performClick();
        RecyclerView attempts = shown(review, DetailedQuizPerformanceFrag.class).getView()
                .findViewById(R.id.recycler_frag_detailed_quiz_performance);
        // This student has a single attempt, so the list must reach exactly one row before it is
        // tapped.
        waitFor("Kabir's attempt", () -> attempts.getAdapter().getItemCount() == 1);
        row(attempts, 0).performClick();
        View result = openResult(review);
        RecyclerView answers = result.findViewById(R.id.recycler_frag_quiz_result);
        assertEquals("20.0", text(result, R.id.result_txt_frag_quiz_result));
        assertAnswer(answers, 0, "1/8", R.color.red);
        // An unanswered question shows the app's not-answered string in the normal text colour,
        // neither red nor green.
        assertAnswer(answers, 1, review.getString(R.string.not_answered), R.color.normalTextColor);
        assertAnswer(answers, 2, "6", R.color.green);
    }

    @Test
    public void teacherWithoutQuizzesGetsAnEmptyList() {
        QuizPerformanceReview review = openFromDrawer(signIn("ravi"), R.string.quiz_performance_review);
        // With no quizzes the progress bar hides once the empty response arrives, which is the
        // only signal to wait on.
        waitFor("the quiz list", () -> review.findViewById(R.id.progressbar_quiz_performance).getVisibility() == View.GONE);
        // The quiz spinner stays blank rather than showing the Select Quiz placeholder.
        assertEquals("", text(review, R.id.spinner_quiz_name_quiz_performance));
        assertEquals(View.GONE, review.findViewById(R.id.linear_sub_date_quiz_performance).getVisibility());
    }

    // ---- helpers ----

    private PracticeQuiz openPracticeQuiz() {
        PracticeQuiz screen = openFromDrawer(signIn("anita"), R.string.practice_quiz);
        // The placeholder text appears once the class list has loaded, so later choose calls have
        // items to select.
        waitFor("the classes", () -> "Select Class and Subject".equals(text(screen, R.id.spinner_class_practice_quiz)));
        return screen;
    }

    /** The message the server answers to the topics request for VI/A, a subject, Easy questions and a count. */
    private static String topicsAnswer(String subjectId, String count) throws IOException {
        // Calls the same ApiInterface method the screen uses, synchronously, with section 11 and
        // Easy difficulty.
        String body = ApiClient.getClient().create(ApiInterface.class).getPracticeQuizTopics(subjectId, "11", "Easy", count)
                .execute().body();
        // Only the text from the first '[' to the last ']' is parsed as a JSON array, and the
        // first object's Message is returned.
        return JsonParser.parseString(body.substring(body.indexOf('['), body.lastIndexOf(']') + 1)).getAsJsonArray()
                .get(0).getAsJsonObject().get("Message").getAsString();
    }

    /** Picks class, duration, count and difficulty by position, then Next, and gives the topics step. */
    private static PracticeQuizFrag setUp(PracticeQuiz screen, int classPos, int duration, int count, int difficulty) {
        choose(screen, R.id.spinner_class_practice_quiz, classPos);
        choose(screen, R.id.spinner_duration_practice_quiz, duration);
        choose(screen, R.id.spinner_no_of_questions_practice_quiz, count);
        choose(screen, R.id.spinner_difficulty_practice_quiz, difficulty);
        screen.findViewById(R.id.next_btn_practice_quiz).performClick();
        PracticeQuizFrag topics = shown(screen, PracticeQuizFrag.class);
        // Every call site passes count 1 and duration 2, so the topics step is always expected to
        // show 5 questions and 10 minutes.
        assertEquals("Questions : 5", text(topics.getView(), R.id.quiz_number_of_questions_frag_practice_quiz));
        assertEquals("Duration : 10", text(topics.getView(), R.id.quiz_duration_frag_practice_quiz));
        return topics;
    }

    private QuizPerformanceReview openReview(String user) {
        QuizPerformanceReview review = openFromDrawer(signIn(user), R.string.quiz_performance_review);
        // The placeholder appears once the quizzes have loaded; position 1 is then the quiz whose
        // four students the helper waits for.
        waitFor("the quizzes", () -> "Select Quiz".equals(text(review, R.id.spinner_quiz_name_quiz_performance)));
        choose(review, R.id.spinner_quiz_name_quiz_performance, 1);
        RecyclerView students = review.findViewById(R.id.list_quiz_performance);
        waitFor("the students", () -> students.getAdapter().getItemCount() == 4);
        return review;
    }

    /** Waits for the attempt's answers and gives the result screen. */
    private static View openResult(QuizPerformanceReview review) {
        // The result fragment's view exists before its answers arrive, hence the second wait for
        // exactly five rows.
        View result = shown(review, QuizResultFrag.class).getView();
        RecyclerView answers = result.findViewById(R.id.recycler_frag_quiz_result);
        waitFor("the answers", () -> answers.getAdapter().getItemCount() == 5);
        return result;
    }

    /**
     * Checks both the shown answer and its text colour, which marks the answer right, wrong or
     * unanswered.
     */
    private static void assertAnswer(RecyclerView answers, int position, String answer, int colour) {
        TextView given = row(answers, position).findViewById(R.id.user_answer_list_item_quiz_result);
        assertEquals(answer, given.getText().toString());
        assertEquals(given.getResources().getColor(colour), given.getCurrentTextColor());
    }

    /**
     * Selection goes through the custom spinner's own setter; unlike the other test class's
     * choose, no looper is idled here.
     */
    private static void choose(Activity screen, int spinner, int position) {
        ((FullSizePopupSpinner) screen.findViewById(spinner)).setSelectedItemPosition(position);
    }

    /** Sets the date, then the time, in the pickers that a tap on the field opens. */
    private static void pickDateTime(View field, Calendar when) {
        // The tap opens the date picker first; confirming it opens the time picker, which then
        // becomes the latest dialog.
        field.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.getDatePicker().updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date callback run and show the time picker before it is fetched.
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the time callback write the combined value into the field.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first fragment of the given type in the activity's fragment manager, or null if
     * none is added.
     */
    private static <F extends Fragment> F find(FragmentActivity screen, Class<F> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static <F extends Fragment> F shown(FragmentActivity screen, Class<F> type) {
        // A fragment can be added before its view is created, so both conditions are required
        // before callers use getView.
        waitFor(type.getSimpleName(), () -> find(screen, type) != null && find(screen, type).getView() != null);
        return find(screen, type);
    }

    private static List<String> points(LineDataSet line) {
        List<String> out = new ArrayList<>();
        // Float coordinates print with one decimal, so entries read as strings such as 1.0,80.0.
        for (Entry e : line.getEntries()) out.add(e.getX() + "," + e.getY());
        return out;
    }
}
