/*
 * Exercises the online-class screens against the test server's tables: monthly attendance
 * drill-down, attendance correction, the meeting list, meeting scheduling, online homework, and
 * review of submitted assignments. Most screens load their data asynchronously. The helpers
 * therefore wait before reading: for a list to reach a row count, for a dialog fragment with a tag
 * to get its view, or for a spinner to show a given text. Some tests change server rows before
 * opening a screen, so the screen loads the altered data. Others reopen a screen from its intent
 * to check what was saved.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.ScreenTestBase;
import mivemex.innova.com.teacher_reg.ui.utils.FullSizePopupSpinner;

import static org.junit.Assert.*;

public class OnlineClassesTest extends ScreenTestBase {

    // ---- helpers ----

    /** Waits until the list holds the number of rows, then lays it out and gives row i's view. */
    private static View row(View root, int listId, int rows, int i) {
        RecyclerView list = root.findViewById(listId);
        waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        // findViewHolderForAdapterPosition finds only holders that have been laid out, so the list
        // is laid out first. The count is awaited first so position i exists.
        return layOut(list).findViewHolderForAdapterPosition(i).itemView;
    }

    private static View shown(AppCompatActivity activity, String tag) {
        // Dialog fragments attach and create their views after the click returns, so both the
        // fragment and its view are awaited.
        waitFor("dialog " + tag, () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static FullSizePopupSpinner loaded(View root, int id, String placeholder) {
        FullSizePopupSpinner spinner = root.findViewById(id);
        // Returns only once the spinner shows exactly this text. That is a placeholder such as
        // "Select Class" for a new form, or a preset value such as "VI/A" when editing.
        waitFor(placeholder, () -> spinner.getText().toString().equals(placeholder));
        return spinner;
    }

    private static void click(View root, int id) {
        // Clears Robolectric's recorded toasts before the click, and afterwards runs the
        // main-looper work the click queued.
        ShadowToast.reset();
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pickDate(LocalDateTime when) {
        // Uses the most recent dialog, so this must follow straight after the click that opens the
        // date picker.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so December (month value 12) is passed as 11.
        date.updateDate(when.getYear(), when.getMonthValue() - 1, when.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private JsonObject meeting(int omid) {
        // The value is passed as a string, as server.row takes column values as strings.
        return server.row("OnlineMeetings", "OMID", String.valueOf(omid));
    }

    private int present(int omid, int studId) {
        // Scans every attendance row of the meeting for the student and returns its Present value.
        // It returns -1 when the student has no row.
        for (JsonObject r : server.rows("OnlineMeetingAttendance", "OMID", String.valueOf(omid)))
            if (r.get("StudID").getAsInt() == studId) return r.get("Present").getAsInt();
        return -1;
    }

    // ---- online attendance ----

    @Test
    public void monthThenClassThenStudentShowsOnlineAttendance() {
        OnlineAttendance screen = openFromDrawer(signIn("anita"), R.string.online_attendance);
        View root = screen.getWindow().getDecorView();
        // Month position 6 gives November in this spinner.
        loaded(root, R.id.month_spinner_online_attendance, "Select Month").setSelectedItemPosition(6);
        assertEquals("November", text(root, R.id.month_spinner_online_attendance));

        // November lists two classes, and VI/A is first.
        View sixA = row(root, R.id.list_online_attendance, 2, 0);
        assertEquals("VI/A", text(sixA, R.id.class_name_list_online_attendance));
        assertEquals("Strength  4", text(sixA, R.id.class_strength_list_online_attendance));
        assertEquals("2", text(sixA, R.id.meetings_count_list_online_attendance));
        assertEquals("63 %", text(sixA, R.id.attendance_percentage_list_online_attendance));

        sixA.performClick();
        // Clicking a class opens the class-wise dialog with its four students, and row 1 is Diya.
        // She was present at 1 of the class's 2 meetings, which gives 50.
        View diya = row(shown(screen, "ClassWise_Online_Attendance"), R.id.recycler_frag_class_wise_online_attendance, 4, 1);
        assertEquals("Diya Menon", text(diya, R.id.name_list_class_wise_online_attendance));
        assertEquals("1", text(diya, R.id.attendance_count_list_class_wise_online_attendance));
        assertEquals("50", text(diya, R.id.attendance_percent_list_class_wise_online_attendance));

        diya.performClick();
        // Clicking a student opens a second dialog that lists one row per meeting, with that
        // student's status.
        View student = shown(screen, "STUDENTWISE_ONLINE_ATTENDANCE");
        View first = row(student, R.id.recycler_frag_class_wise_online_attendance, 2, 0);
        assertEquals("02", text(first, R.id.date_list_stud_wise_online_attendance));
        assertEquals("Nov", text(first, R.id.month_list_stud_wise_online_attendance));
        assertEquals("Anita Rao", text(first, R.id.staff_name_list_stud_wise_online_attendance));
        // The details join subject, topic and duration with " | ".
        assertEquals("English | Nouns and pronouns | 40 Mins", text(first, R.id.meeting_details_list_stud_wise_online_attendance));
        assertEquals("Present", text(first, R.id.status_list_stud_wise_online_attendance));
        assertEquals("Absent", text(row(student, R.id.recycler_frag_class_wise_online_attendance, 2, 1),
                R.id.status_list_stud_wise_online_attendance));
    }

    @Test
    public void monthWithoutMeetingsShowsNoData() {
        OnlineAttendance screen = openFromDrawer(signIn("anita"), R.string.online_attendance);
        View root = screen.getWindow().getDecorView();
        // Month position 1 has no meetings in the fixture.
        loaded(root, R.id.month_spinner_online_attendance, "Select Month").setSelectedItemPosition(1);
        waitFor("no data", () -> root.findViewById(R.id.linear_no_data_online_attendance).getVisibility() == View.VISIBLE);
        // The month spinner stays visible beside the no-data view, so another month can still be
        // chosen.
        assertEquals(View.VISIBLE, root.findViewById(R.id.month_spinner_online_attendance).getVisibility());
    }

    // ---- attendance correction ----

    private View correctionList(SaveOnlineAttendance screen) {
        View root = screen.getWindow().getDecorView();
        // Position 1 is the first meeting after the "Select Meeting" placeholder, that is, meeting
        // 1. Its four students are awaited before returning.
        loaded(root, R.id.meeting_spinner_save_online_attendance, "Select Meeting").setSelectedItemPosition(1);
        row(root, R.id.recycler_save_online_attendance, 4, 0);
        return root;
    }

    private static Spinner status(View root, int i) {
        // Each call waits for the list again and lays it out, so it can be used after any change.
        return row(root, R.id.recycler_save_online_attendance, 4, i).findViewById(R.id.status_spinner_list_save_online_attendance);
    }

    @Test
    public void correctedAttendanceIsKeptAndShownNextTime() {
        SaveOnlineAttendance screen = openFromDrawer(signIn("anita"), R.string.save_online_attendance);
        View root = correctionList(screen);
        assertEquals(0, status(root, 1).getSelectedItemPosition());
        // Row 1 starts at position 0 and row 3 at position 1. As the saved values below show,
        // position 0 means Present 1 and position 1 means Present 0.
        assertEquals(1, status(root, 3).getSelectedItemPosition());

        status(root, 1).setSelection(1);
        // The list is laid out again and the looper idled, so the new choice has settled before
        // Save is clicked.
        layOut(root.findViewById(R.id.recycler_save_online_attendance));
        ShadowLooper.idleMainLooper();
        click(root, R.id.save_btn_save_online_attendance);
        waitForToast("Attendance saved successfully");
        assertEquals(0, present(1, 1002));
        assertEquals(1, present(1, 1001));
        // Row 1 is student 1002, which is now absent. Student 1001 is unchanged at 1, and 1004,
        // which started at position 1, is saved as 0.
        assertEquals(0, present(1, 1004));

        // Reopening from the same intent builds a fresh screen, so the positions come back from
        // the server.
        View again = correctionList(open(screen.getIntent()));
        assertEquals(1, status(again, 1).getSelectedItemPosition());
        assertEquals(0, status(again, 0).getSelectedItemPosition());
    }

    @Test
    public void attendanceOfAnotherSectionIsRefused() {
        SaveOnlineAttendance screen = openFromDrawer(signIn("anita"), R.string.save_online_attendance);
        View root = correctionList(screen);
        status(root, 1).setSelection(1);
        ShadowLooper.idleMainLooper();
        // Student 1004 is moved to section 12 only after the list has loaded, so the save covers a
        // student outside the meeting's section.
        server.row("Students", "StudID", "1004").addProperty("SectionID", 12);
        click(root, R.id.save_btn_save_online_attendance);
        waitForToast("Cannot save attendance..try again later");
        // Student 1002 still reads 1, so the refused save kept nothing from the batch, including
        // the change to row 1.
        assertEquals(1, present(1, 1002));
    }

    // ---- meetings ----

    @Test
    public void meetingsShowTheirStatusAndACompletedOneWhoAttended() {
        // deepCopy gives independent copies, so changing OMID and MeetingDate leaves meetings 1
        // and 2 as they are in the table.
        JsonObject soon = meeting(1).deepCopy(), now = meeting(2).deepCopy();
        DateTimeFormatter stored = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        soon.addProperty("OMID", 11);
        // Dates are relative to now: two days ahead is yet to start and ten minutes ago is
        // ongoing. They are written in the minute-precision format the table stores.
        soon.addProperty("MeetingDate", LocalDateTime.now().plusDays(2).format(stored));
        now.addProperty("OMID", 12);
        now.addProperty("MeetingDate", LocalDateTime.now().minusMinutes(10).format(stored));
        server.table("OnlineMeetings").add(soon);
        server.table("OnlineMeetings").add(now);

        OnlineMeeting screen = openFromDrawer(signIn("anita"), R.string.online_meeting);
        View root = screen.getWindow().getDecorView();
        // With the two added copies the list has five rows, and the copies are rows 3 and 4.
        View first = row(root, R.id.list_online_meeting, 5, 0);
        assertEquals("English VI/A 02 Nov 10:00", text(first, R.id.meeting_name_list_online_attendance));
        assertEquals("02 Nov 2026 10:00 AM", text(first, R.id.meeting_date_list_online_attendance));
        assertEquals("40 Mins", text(first, R.id.meeting_duration_list_online_attendance));
        // Participants are shown as attended over class strength.
        assertEquals("3/4", text(first, R.id.participants_list_online_attendance));
        // A past meeting offers its attendance view instead of a timing status.
        assertEquals(screen.getString(R.string.view_attendance), text(first, R.id.meeting_status_list_online_attendance));
        View later = row(root, R.id.list_online_meeting, 5, 3);
        assertEquals(screen.getString(R.string.yet_to_start), text(later, R.id.meeting_status_list_online_attendance));
        assertEquals(screen.getString(R.string.ongoing),
                text(row(root, R.id.list_online_meeting, 5, 4), R.id.meeting_status_list_online_attendance));

        later.performClick();
        ShadowLooper.idleMainLooper();
        // Clicking a meeting that is yet to start opens no attendance dialog.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("Online_Meeting"));

        first.performClick();
        // Only the completed meeting opens the attendance dialog, which lists three attendees.
        View attended = shown(screen, "Online_Meeting");
        View aarav = row(attended, R.id.recycler_frag_class_wise_online_attendance, 3, 0);
        assertEquals("Aarav Shah", text(aarav, R.id.stud_name_list_frag_online_meeting));
        assertEquals("10:01 AM", text(aarav, R.id.meeting_login_time_list_frag_online_meeting));
        assertEquals("10:40 AM", text(aarav, R.id.meeting_logout_time_list_frag_online_meeting));
        // An attendee with no logout time shows "--".
        assertEquals("--", text(row(attended, R.id.recycler_frag_class_wise_online_attendance, 3, 1),
                R.id.meeting_logout_time_list_frag_online_meeting));
    }

    // ---- schedule a meeting ----

    @Test
    public void scheduledMeetingIsKeptAndListed() {
        ScheduleMeeting screen = openFromDrawer(signIn("anita"), R.string.schedule_meeting);
        View root = screen.getWindow().getDecorView();
        click(root, R.id.save_btn_schedule_meeting);
        // The save checks run in this order: duration, topic, subject, then date and time. Each
        // click fixes one field and expects the next message.
        waitForToast("Please select meeting duration");
        ((FullSizePopupSpinner) root.findViewById(R.id.duration_spinner_schedule_meeting)).setSelectedItemPosition(9);
        click(root, R.id.save_btn_schedule_meeting);
        waitForToast("Please enter topic");
        ((EditText) root.findViewById(R.id.topic_et_schedule_meeting)).setText("Adjectives");
        loaded(root, R.id.class_section_spinner_schedule_meeting, "Select Class").setSelectedItemPosition(1);
        click(root, R.id.save_btn_schedule_meeting);
        waitForToast("Please select subject name");
        ((FullSizePopupSpinner) root.findViewById(R.id.subject_spinner_schedule_meeting)).setSelectedItemPosition(1);
        click(root, R.id.save_btn_schedule_meeting);
        waitForToast("Please select meeting date and time");

        // Three days ahead at 10:30 keeps the meeting yet to start. Seconds are dropped by the
        // stored format.
        LocalDateTime when = LocalDateTime.now().plusDays(3).withHour(10).withMinute(30);
        click(root, R.id.date_time_et_schedule_meeting);
        pickDate(when);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        // The date dialog's OK opens the time dialog, which is confirmed here.
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(root, R.id.save_btn_schedule_meeting);
        waitForToast("Meeting saved successfully!");
        // After a successful save the topic field is cleared for the next meeting.
        assertEquals("", text(root, R.id.topic_et_schedule_meeting));

        // The new meeting takes OMID 5. It is stored for teacher 101, with class position 1 giving
        // section 11 and subject position 1 giving subject 1.
        JsonObject kept = meeting(5);
        assertEquals("101", kept.get("EmployeeID").getAsString());
        assertEquals(11, kept.get("SectionID").getAsInt());
        assertEquals(1, kept.get("subjectid").getAsInt());
        assertEquals(45, kept.get("Duration").getAsInt());
        assertEquals(when.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), kept.get("MeetingDate").getAsString());

        OnlineMeeting meetings = open(new android.content.Intent(screen, OnlineMeeting.class));
        // The fixture's three meetings plus the new one make four rows, and the new one is row 3.
        View listed = row(meetings.getWindow().getDecorView(), R.id.list_online_meeting, 4, 3);
        assertEquals("Adjectives", text(listed, R.id.topic_name_list_online_attendance));
        assertEquals(meetings.getString(R.string.yet_to_start), text(listed, R.id.meeting_status_list_online_attendance));
    }

    @Test
    public void meetingTakesTheSubjectOfTheClassChosenLast() {
        JsonObject english = new JsonObject();
        english.addProperty("subjectid", 4);
        english.addProperty("subjectname", "English");
        server.table("Subjects").add(english);
        for (JsonObject taught : server.rows("TeacherSubjects", "SectionID", "21"))
            if (taught.get("EmployeeID").getAsString().equals("101")) taught.addProperty("subjectid", 4);
        ScheduleMeeting screen = openFromDrawer(signIn("anita"), R.string.schedule_meeting);
        View root = screen.getWindow().getDecorView();
        ((FullSizePopupSpinner) root.findViewById(R.id.duration_spinner_schedule_meeting)).setSelectedItemPosition(9);
        ((EditText) root.findViewById(R.id.topic_et_schedule_meeting)).setText("Reading");
        FullSizePopupSpinner classes = loaded(root, R.id.class_section_spinner_schedule_meeting, "Select Class");
        FullSizePopupSpinner subjects = root.findViewById(R.id.subject_spinner_schedule_meeting);
        classes.setSelectedItemPosition(1);
        subjects.setSelectedItemPosition(1);
        // Changing the class after a subject was chosen clears the subject, which the refused save
        // below confirms.
        classes.setSelectedItemPosition(2);
        click(root, R.id.save_btn_schedule_meeting);
        waitForToast("Please select subject name");

        subjects.setSelectedItemPosition(1);
        click(root, R.id.date_time_et_schedule_meeting);
        pickDate(LocalDateTime.now().plusDays(3));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(root, R.id.save_btn_schedule_meeting);
        waitForToast("Meeting saved successfully!");
        assertEquals(21, meeting(5).get("SectionID").getAsInt());
        // Subject position 1 under class position 2 resolves to section 21 with subject 4, not the
        // subject picked for the first class.
        assertEquals(4, meeting(5).get("subjectid").getAsInt());
    }

    @Test
    public void withoutZoomAccountProviderAndLinkAreAskedFor() {
        // An employee row with ZoomAccount 0 makes the screen ask for provider, link, id and
        // password.
        server.row("Employees", "LoginName", "anita").addProperty("ZoomAccount", 0);
        ScheduleMeeting screen = openFromDrawer(signIn("anita"), R.string.schedule_meeting);
        View root = screen.getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.meeting_type_spinner_schedule_meeting).getVisibility());
        ((EditText) root.findViewById(R.id.meeting_link_et_schedule_meeting)).setText("https://zoom.example/j/1");
        click(root, R.id.save_btn_schedule_meeting);
        // The provider is checked first here, even though duration and topic are still empty.
        waitForToast("Please select meeting provider");
        ((FullSizePopupSpinner) root.findViewById(R.id.meeting_type_spinner_schedule_meeting)).setSelectedItemPosition(1);
        // Choosing a provider reveals the meeting id field.
        assertEquals(View.VISIBLE, root.findViewById(R.id.meeting_id_et_schedule_meeting).getVisibility());
        click(root, R.id.save_btn_schedule_meeting);
        waitForToast("Please enter meeting password");
        ((EditText) root.findViewById(R.id.meeting_password_et_schedule_meeting)).setText("secret");
        click(root, R.id.save_btn_schedule_meeting);
        // The password is checked before the meeting id.
        waitForToast("Please enter meeting id");
    }

    // ---- online homework ----

    @Test
    public void homeworkIsCreatedWithQuestionsAndEditedWithoutPickingAgain() {
        OnlineAssignment screen = openFromDrawer(signIn("anita"), R.string.online_home_work);
        View root = screen.getWindow().getDecorView();
        // The fixture holds one online homework.
        assertEquals("Nouns worksheet", text(row(root, R.id.list_online_hw, 1, 0), R.id.hw_name_list_online_hw));

        click(root, R.id.add_new_hw_btn);
        // Add opens the form as a dialog fragment tagged HWFrag, and its class spinner is awaited
        // before use.
        View form = shown(screen, "HWFrag");
        loaded(form, R.id.class_section_spinner_online_hw, "Select Class");
        click(form, R.id.save_btn_online_hw);
        waitForToast("Please enter homework name");
        ((EditText) form.findViewById(R.id.home_work_name_et_online_hw)).setText("Fractions practice");
        click(form, R.id.save_btn_online_hw);
        // After the name, the next check is the subject.
        waitForToast("Please select subject name");
        ((FullSizePopupSpinner) form.findViewById(R.id.class_section_spinner_online_hw)).setSelectedItemPosition(1);
        ((FullSizePopupSpinner) form.findViewById(R.id.subject_spinner_online_hw)).setSelectedItemPosition(2);
        click(form, R.id.save_btn_online_hw);
        waitForToast("Please select homework submission date");
        click(form, R.id.submission_date_et_online_hw);
        pickDate(LocalDateTime.of(2026, 12, 24, 0, 0));
        click(form, R.id.add_question_btn_online_hw);
        ((EditText) row(form, R.id.recycler_online_hw, 1, 0).findViewById(R.id.question_et_online_homework)).setText("Add 1/2 and 1/4.");
        click(form, R.id.save_btn_online_hw);
        waitForToast("Homework saved successfully!");
        // The new homework takes OAID 2. Class position 1 gives section 11, and subject position 2
        // gives subject 2.
        JsonObject created = server.row("OnlineHomework", "OAID", "2");
        assertEquals("Fractions practice", created.get("AssignmentName").getAsString());
        assertEquals(2, created.get("SubjectID").getAsInt());
        assertEquals(11, created.get("SectionID").getAsInt());
        // The date picked as 24 Dec 2026 is stored as yyyy-MM-dd.
        assertEquals("2026-12-24", created.get("SubmissionDate").getAsString());
        assertEquals("Add 1/2 and 1/4.", created.get("Q1").getAsString());

        OnlineAssignment list = open(screen.getIntent());
        View listRoot = list.getWindow().getDecorView();
        row(listRoot, R.id.list_online_hw, 2, 0).performClick();
        View edit = shown(list, "HWFrag");
        assertEquals("Nouns worksheet", text(edit, R.id.home_work_name_et_online_hw));
        // In edit mode the class spinner comes preset to the stored class instead of the
        // placeholder.
        loaded(edit, R.id.class_section_spinner_online_hw, "VI/A");
        ((EditText) edit.findViewById(R.id.home_work_name_et_online_hw)).setText("Nouns and pronouns worksheet");
        click(edit, R.id.save_btn_online_hw);
        waitForToast("Homework saved successfully!");
        JsonObject edited = server.row("OnlineHomework", "OAID", "1");
        assertEquals("Nouns and pronouns worksheet", edited.get("AssignmentName").getAsString());
        assertEquals(1, edited.get("SubjectID").getAsInt());
        assertEquals("2026-11-20", edited.get("SubmissionDate").getAsString());
        assertEquals("Write five common nouns.", edited.get("Q1").getAsString());
        // Only the name is changed. Subject, date and Q1 keep their stored values, and the table
        // still has two rows, so the edit updated OAID 1 in place.
        assertEquals(2, server.table("OnlineHomework").size());
    }

    // ---- assignment review ----

    private View reviewDetails(OnlineAssignmentReview screen, String status) {
        View root = screen.getWindow().getDecorView();
        // Position 1 is the first assignment after the placeholder, and its list has four
        // students.
        loaded(root, R.id.assignment_spinner_online_assignment_review, "Select Assignment").setSelectedItemPosition(1);
        View aarav = row(root, R.id.recycler_online_assignment_review, 4, 0);
        // The status text arrives after the rows, so it is awaited separately.
        waitFor(status, () -> text(aarav, R.id.status_list_online_assignment_review).equals(status));
        assertEquals("Not Submitted", text(row(root, R.id.recycler_online_assignment_review, 4, 1), R.id.status_list_online_assignment_review));
        aarav.performClick();
        View details = shown(screen, "OnlineAssignmentDetails");
        // The details are read only once the progress bar is gone, which means the answers have
        // loaded.
        waitFor("the answers", () -> details.findViewById(R.id.progress_bar_online_assignment_review_frag).getVisibility() == View.GONE);
        return details;
    }

    @Test
    public void remarkOnAnAssignmentIsSavedAndShownNextTime() {
        OnlineAssignmentReview screen = openFromDrawer(signIn("anita"), R.string.review_online_assignment);
        View details = reviewDetails(screen, "Submitted");
        assertEquals("Aarav Shah", text(details, R.id.stud_name_online_assignment_review_frag));
        assertEquals("Submitted Date : 18 Nov 2026", text(details, R.id.submitted_date_online_assignment_review_frag));
        assertEquals(View.VISIBLE, details.findViewById(R.id.view_assignment_btn_online_assignment_review_frag).getVisibility());
        click(details, R.id.view_assignment_btn_online_assignment_review_frag);

        View answers = shown(screen, "View_Assignment_Frag");
        View second = row(answers, R.id.recycler_view_online_assignment_review_frag, 2, 1);
        assertEquals("2. Use the pronoun 'they' in a sentence.", text(second, R.id.question_list_item_view_online_assignment));
        assertEquals("They play football after school.", text(second, R.id.user_answer_list_item_view_online_assignment));
        EditText remark = answers.findViewById(R.id.teacher_review_view_online_assignment_review_frag);
        // A remark of only spaces is refused like an empty one.
        remark.setText("   ");
        click(answers, R.id.submit_assignment_btn_view_online_assignment_review_frag);
        waitForToast("Enter comment to submit");
        remark.setText("Good sentences.");
        click(answers, R.id.submit_assignment_btn_view_online_assignment_review_frag);
        waitForToast("Review saved successfully");
        // The remark is stored on student 1001's answer row.
        JsonObject kept = server.row("OnlineHomeworkAnswers", "StudID", "1001");
        assertEquals("Good sentences.", kept.get("Remarks").getAsString());

        OnlineAssignmentReview again = open(screen.getIntent());
        // After a remark is saved, the reopened list shows the reviewed status for the student,
        // and the details show the remark with its label.
        View reviewed = reviewDetails(again, "Assignment Reviwed");
        assertEquals("Review : Good sentences.", text(reviewed, R.id.review_online_assignment_review_frag));
        click(reviewed, R.id.view_assignment_btn_online_assignment_review_frag);
        View previous = shown(again, "View_Assignment_Frag");
        assertEquals("Good sentences.", text(previous, R.id.teacher_review_view_online_assignment_review_frag));
        // The answers dialog preloads the earlier remark and labels the date of the previous
        // review.
        assertTrue(text(previous, R.id.previous_review_date_view_online_assignment_review_frag).startsWith("Previously Reviewed On : "));
    }
}
