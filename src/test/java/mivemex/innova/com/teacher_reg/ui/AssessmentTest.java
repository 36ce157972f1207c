/*
 * Drives the teacher's assessment screens end to end under Robolectric against the school server
 * replacement: marks (behind a password and code check), co-scholastic grades, discipline,
 * class-teacher remarks and qualitative comments. Each test signs in as the seeded teacher login
 * and reaches a screen the way a user does. It then picks class, term and subject in the spinners
 * and edits a student in the dialog that a name tap opens. Finally it checks both the row the
 * server stored and what a freshly built screen shows for the same choices. Some tests first edit
 * the server's seed tables, or replace one of its answers with server.on, to reach other layouts
 * or error paths.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.ScreenTestBase;
import mivemex.innova.com.teacher_reg.ui.utils.FullSizePopupSpinner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AssessmentTest extends ScreenTestBase {

    // ---- helpers: how a user moves through these screens ----

    /** Waits until a spinner offers the item, then picks it. */
    private static void pick(Activity a, int spinnerId, String item) {
        Spinner spinner = a.findViewById(spinnerId);
        // Screens fill their spinners from server answers, so the item may not be there yet.
        // waitFor keeps pumping the main looper until the item is offered and the spinner has no
        // layout pending.
        waitFor(item + " to be offered", () -> indexOf(spinner.getAdapter(), item) >= 0 && !spinner.isLayoutRequested());
        // The two-argument form, as a tap does: Robolectric's one-argument form tells the listener twice.
        spinner.setSelection(indexOf(spinner.getAdapter(), item), false);
    }

    private static int indexOf(Adapter adapter, String item) {
        // Items are matched by toString, so adapters holding model objects match on their shown
        // text. A null adapter, or an item not present, gives -1.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) if (item.equals(adapter.getItem(i).toString())) return i;
        return -1;
    }

    private static void pickInDialog(Dialog d, int spinnerId, String item) {
        Spinner spinner = d.findViewById(spinnerId);
        // Unlike pick, this does not wait for the item. If it is absent, indexOf gives -1 and the
        // second wait times out. That second wait compares with getSelectedItem, so it can pass
        // only when the adapter holds Strings.
        waitFor("the dialog laid out", () -> !spinner.isLayoutRequested());
        spinner.setSelection(indexOf(spinner.getAdapter(), item), false);
        waitFor(item + " picked", () -> item.equals(spinner.getSelectedItem()));
    }

    /** Waits for a screen's answer to show the given view. */
    private static void waitShown(Activity a, int id) {
        // findViewById must find the view; a wrong id throws a NullPointerException inside the
        // wait rather than timing out.
        waitFor("view shown", () -> a.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /** Taps a student's name in a screen's name list and gives the dialog that opens. */
    private static Dialog tapName(Activity a, int listId, int i) {
        // row lays the list out first so that the view holder exists. The tap goes to the name
        // view inside the row, not to the row itself.
        row(a.findViewById(listId), i).findViewById(R.id.stud_name).performClick();
        // The latest dialog Robolectric recorded is taken as the one the tap opened. This holds
        // because the click shows it synchronously.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Dialog counterpart of the base class's type(Activity, int, String).
     */
    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    private LoginVerificationMarks openCheckFromDrawer(MainPage home) {
        // The drawer's Marks entry opens the credentials check screen, not Marks itself.
        tapDrawerRow(home, R.string.marks);
        return open(expectNext(home, LoginVerificationMarks.class));
    }

    private AlertOTPMarks passCredentials(LoginVerificationMarks check, String password) {
        // The user name is always the seeded login; tests vary only the password.
        type(check, R.id.login_username_marks, "anita");
        type(check, R.id.login_password_marks, password);
        check.findViewById(R.id.teacher_loginBtn_marks).performClick();
        return open(expectNext(check, AlertOTPMarks.class));
    }

    /**
     * The marks code screen has its own four box ids, so the base typeCode for AlertDialogOTP
     * cannot be reused. The code needs at least four characters, one per box.
     */
    private static void typeCode(AlertOTPMarks otp, String code) {
        int[] ids = {R.id.otpet_1_marks, R.id.otpet_2_marks, R.id.otpet_3_marks, R.id.otpet_4_marks};
        for (int i = 0; i < 4; i++) ((EditText) otp.findViewById(ids[i])).setText(code.substring(i, i + 1));
        otp.findViewById(R.id.confirm_otp_marks).performClick();
    }

    /** The Marks screen as a signed-in teacher reaches it: drawer, credentials, the issued code. */
    private Marks openMarks() {
        // The server issues a code only after the password is accepted, so verificationCode is
        // read after passCredentials returns.
        AlertOTPMarks otp = passCredentials(openCheckFromDrawer(signIn("anita")), "anita@123");
        typeCode(otp, server.verificationCode("anita"));
        return open(expectNext(otp, Marks.class));
    }

    private static Marks choose(Marks marks, String subject, String evaluation) {
        // Class is picked first, then subject, then evaluation. pick waits for each choice to be
        // offered, which covers lists that are filled only after the earlier pick.
        pick(marks, R.id.classname_spinner_marks, "VI/A");
        pick(marks, R.id.subname_spinner_marks, subject);
        pick(marks, R.id.evaluationname_spinner_marks, evaluation);
        // The save bar becoming visible is the sign that the list for these choices has arrived.
        waitShown(marks, R.id.linear_marks_savebtn);
        return marks;
    }

    /**
     * Unlike the base openFromDrawer, this also signs in and checks the class of the screen that
     * starts.
     */
    private <T extends Activity> T openFromDrawer(int label, Class<T> screen) {
        MainPage home = signIn("anita");
        tapDrawerRow(home, label);
        return open(expectNext(home, screen));
    }

    private JsonObject saved(String table, String studId) {
        // Scans the whole server table and returns the first row for the student, or null if there
        // is none.
        for (JsonElement e : server.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("StudID").getAsString().equals(studId)) return row;
        }
        return null;
    }

    // ---- the check before marks ----

    @Test
    public void marksCheckLeadsOnToMarksOnlyWithTheIssuedCode() {
        MainPage home = signIn("anita");
        LoginVerificationMarks check = openCheckFromDrawer(home);
        type(check, R.id.login_username_marks, "anita");
        type(check, R.id.login_password_marks, "wrong");
        // A wrong password gives a toast and issues no code: the server holds none for the user
        // afterwards.
        check.findViewById(R.id.teacher_loginBtn_marks).performClick();
        waitForToast("Invalid Password");
        assertNull(server.verificationCode("anita"));

        AlertOTPMarks otp = passCredentials(check, "anita@123");
        String code = server.verificationCode("anita");
        // Any four digits other than the issued code count as wrong. Using 1111 when the issued
        // code is 0000, and 0000 otherwise, makes sure the wrong guess can never match.
        typeCode(otp, code.equals("0000") ? "1111" : "0000");
        waitForToast("Invalid Verification code");
        // A wrong code starts no screen; the right code below then leads on to Marks.
        assertNull(shadowOf(otp).getNextStartedActivity());
        typeCode(otp, code);
        expectNext(otp, Marks.class);
    }

    // ---- scholastic marks ----

    @Test
    public void marksWithSubGroupsAreSavedAndShownAgain() {
        Marks marks = choose(openMarks(), "English", "Term 1");
        assertEquals("Written", text(marks, R.id.subgroup1_name_marks));
        assertEquals("20", text(marks, R.id.subgroup2et_marks));
        Dialog dialog = tapName(marks, R.id.studnames_list, 0);
        type(dialog, R.id.sub1mark_marks_dialog, "70");
        type(dialog, R.id.sub2mark_marks_dialog, "15");
        // The dialog sums the sub-group marks as they are typed: 70 + 15 shows as 85.0, with a
        // decimal part, before OK is tapped.
        assertEquals("85.0", ((EditText) dialog.findViewById(R.id.totalmark_marks_dialog)).getText().toString());
        dialog.findViewById(R.id.okbtn_marks_dialog).performClick();
        waitForToast("Marks saved successfully!");

        JsonObject aarav = saved("ScholasticMarks", "1001");
        assertEquals("85.0", aarav.get("MarksScored").getAsString());
        // The second sub-group field holds that sub-group's mark, 15, and the unused third field
        // is stored as an empty string.
        assertEquals("15", aarav.get("SubGroupName2").getAsString());
        assertEquals("", aarav.get("SubGroupName3").getAsString());
        // Only the one saved student has a row.
        assertEquals(1, server.table("ScholasticMarks").size());

        // A new Marks screen with the same choices shows what the server returns for the saved
        // marks, not what the first screen held.
        Marks again = choose(Robolectric.buildActivity(Marks.class).setup().get(), "English", "Term 1");
        waitFor("the saved marks", () -> "85.0".equals(rowText(again.findViewById(R.id.marks_list), 0, R.id.totalet_marks_list)));
        assertEquals("70", rowText(again.findViewById(R.id.marks_list), 0, R.id.subgroup1et_marks_list));
        // The second student, not yet marked, shows an empty total.
        assertEquals("", rowText(again.findViewById(R.id.marks_list), 1, R.id.totalet_marks_list));
        // Every row shows the two sub-groups only, not just the first row bound.
        RecyclerView rows = again.findViewById(R.id.marks_list);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++)
            assertEquals(View.GONE, row(rows, i).findViewById(R.id.subgroup3et_marks_list).getVisibility());

        // A total with a fraction is kept whole.
        Dialog diya = tapName(again, R.id.studnames_list, 1);
        type(diya, R.id.sub1mark_marks_dialog, "62.25");
        type(diya, R.id.sub2mark_marks_dialog, "12.5");
        // 62.25 + 12.5 = 74.75; the fraction stays both in the box and in the stored row.
        assertEquals("74.75", ((EditText) diya.findViewById(R.id.totalmark_marks_dialog)).getText().toString());
        diya.findViewById(R.id.okbtn_marks_dialog).performClick();
        waitFor("Diya's marks", () -> saved("ScholasticMarks", "1002") != null);
        assertEquals("74.75", saved("ScholasticMarks", "1002").get("MarksScored").getAsString());

        // A blank first sub-group leaves the second one in its own place.
        server.rows("ScholasticSubGroups", "EPID", "1").get(0).addProperty("SubGroupName2", "Oral@10");
        // Sub-group entries are stored as name@max, so "Oral@10" shows Oral as the second heading
        // with 10 as its maximum.
        Marks oral = choose(Robolectric.buildActivity(Marks.class).setup().get(), "English", "Periodic Test 1");
        assertEquals("Oral", text(oral, R.id.subgroup2_name_marks));
        assertEquals("10", text(oral, R.id.subgroup2et_marks));
    }

    @Test
    public void specialTestMarksTakeTheTestPath() {
        Marks marks = choose(openMarks(), "Mathematics", "Class Test 1");
        // A special test has a single total, 20 here, that the dialog's total box takes directly.
        assertEquals("20", text(marks, R.id.totalet_marks));
        Dialog dialog = tapName(marks, R.id.studnames_list, 1);
        assertEquals("Class Test 1", ((TextView) dialog.findViewById(R.id.totaltxt_marks_dialog)).getText().toString());
        type(dialog, R.id.totalmark_marks_dialog, "18");
        dialog.findViewById(R.id.okbtn_marks_dialog).performClick();
        waitForToast("Marks saved successfully!");
        assertEquals("18", saved("TestMarks", "1002").get("MarksScored").getAsString());
        // Its marks go to TestMarks, and ScholasticMarks stays empty.
        assertTrue(server.table("ScholasticMarks").isEmpty());

        Marks again = choose(Robolectric.buildActivity(Marks.class).setup().get(), "Mathematics", "Class Test 1");
        waitFor("the saved test mark", () -> "18".equals(rowText(again.findViewById(R.id.marks_list), 1, R.id.totalet_marks_list)));

        // An empty list of rows leaves the screen up, with no rows.
        server.on("GetStudentTestMarks", q -> "[]");
        // The earlier server.on makes the student test marks call answer an empty JSON array; the
        // screen must still build, with zero rows.
        Marks none = choose(Robolectric.buildActivity(Marks.class).setup().get(), "Mathematics", "Class Test 1");
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.marks_list)).getAdapter().getItemCount());
    }

    @Test
    public void marksOverTheMaximumOrRefusedByTheServerAreNotSaved() {
        Marks marks = choose(openMarks(), "English", "Periodic Test 1");
        Dialog dialog = tapName(marks, R.id.studnames_list, 0);
        type(dialog, R.id.totalmark_marks_dialog, "30");
        // The maximum check runs as the text changes, not on OK: 30 is over this test's maximum of
        // 20, so the toast is already there when the assertion runs.
        assertEquals("Periodic Test 1 mark cannot greater than Periodic Test 1 max mark", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.totalmark_marks_dialog, "20");
        dialog.findViewById(R.id.okbtn_marks_dialog).performClick();
        waitForToast("Marks saved successfully!");

        type(marks, R.id.totalet_marks, "10");
        marks.findViewById(R.id.savebtn_marks).performClick();
        // A screen total maximum of 10 is below the saved mark of 20, so saving is refused and the
        // toast names the student.
        assertEquals("Total maximum mark is less than total mark for aarav", ShadowToast.getTextOfLatestToast());

        type(marks, R.id.totalet_marks, "25");
        Dialog absent = tapName(marks, R.id.studnames_list, 1);
        type(absent, R.id.totalmark_marks_dialog, "ab");
        // Clears the earlier identical success toast so that waitForToast cannot pass on it.
        ShadowToast.reset();
        absent.findViewById(R.id.okbtn_marks_dialog).performClick();
        waitForToast("Marks saved successfully!");
        // The text "ab" is accepted as a mark and stored as it is.
        assertEquals("ab", saved("ScholasticMarks", "1002").get("MarksScored").getAsString());
        // The save also stores the new screen maximum, 25, on the section's sub-group row as
        // Total@25.
        assertEquals("Total@25", server.row("ScholasticSubGroups", "SectionID", "11").get("TotalMaxMark").getAsString());

        // Moving a student to another section on the server makes the server refuse the next save
        // of the list.
        server.row("Students", "StudID", "1002").addProperty("SectionID", 12);
        marks.findViewById(R.id.savebtn_marks).performClick();
        waitForToast("Marks not saved!");
    }

    // ---- co-scholastic grades ----

    @Test
    public void coScholasticGradesAreSavedAndShownAgain() {
        MarksCS screen = openFromDrawer(R.string.grade_cs, MarksCS.class);
        pick(screen, R.id.classname_spinner_marks_cs, "VI/A");
        pick(screen, R.id.termname_spinner_marks_cs, "Term 1");
        pick(screen, R.id.subjectname_spinner_marks_cs, "Art Education");
        waitShown(screen, R.id.linear_marks_cs_savebtn);
        Dialog dialog = tapName(screen, R.id.studnames_list_marks_cs, 0);
        pickInDialog(dialog, R.id.overall_grade_Spinner_marks_cs_dialog, "A");
        type(dialog, R.id.overall_remarks_Spinner_marks_cs_dialog, "Draws well/neatly");
        dialog.findViewById(R.id.okbtn_marks_cs_dialog).performClick();
        // The save shows its toast first; the wait below then checks that the list row shows the
        // new grade.
        waitForToast("Marks Saved successfully!");
        waitFor("the grade shown", () -> "A".equals(rowText(screen.findViewById(R.id.marks_cs_list), 0, R.id.overallgrade_marks_cs)));

        JsonObject aarav = saved("NonScholasticGrades", "1001");
        // The typed "Draws well/neatly" is stored as "Draws well neatly", with the slash turned
        // into a space.
        assertEquals("Draws well neatly", aarav.get("Remarks").getAsString());
        // A student who was not graded still gets a row, with an empty grade.
        assertEquals("", saved("NonScholasticGrades", "1002").get("Grade").getAsString());
        int sheet = aarav.get("ID").getAsInt();

        MarksCS again = Robolectric.buildActivity(MarksCS.class).setup().get();
        pick(again, R.id.classname_spinner_marks_cs, "VI/A");
        pick(again, R.id.termname_spinner_marks_cs, "Term 1");
        pick(again, R.id.subjectname_spinner_marks_cs, "Art Education");
        waitShown(again, R.id.linear_marks_cs_savebtn);
        assertEquals("Draws well neatly", rowText(again.findViewById(R.id.marks_cs_list), 0, R.id.overallremark_marks_cs));
        Dialog second = tapName(again, R.id.studnames_list_marks_cs, 1);
        pickInDialog(second, R.id.overall_grade_Spinner_marks_cs_dialog, "AB");
        second.findViewById(R.id.okbtn_marks_cs_dialog).performClick();
        waitFor("the second save", () -> "AB".equals(saved("NonScholasticGrades", "1002").get("Grade").getAsString()));
        // The second save reuses the ID of the first save's rows, and the table keeps four rows.
        assertEquals(sheet, saved("NonScholasticGrades", "1002").get("ID").getAsInt());
        assertEquals(4, server.table("NonScholasticGrades").size());
    }

    // ---- discipline ----

    private Discipline openDiscipline() {
        Discipline screen = openFromDrawer(R.string.discipline, Discipline.class);
        pick(screen, R.id.classname_spinner_discipline_old, "VI/A");
        pick(screen, R.id.termname_spinner_discipline_old, "Term 1");
        return screen;
    }

    @Test
    public void disciplineGradesAreSavedAndShownAgain() {
        Discipline screen = openDiscipline();
        waitShown(screen, R.id.horizontalscroll_discipline_new);
        // Letter grades give the grades layout; the marks layout stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.horizontalscroll_discipline_old).getVisibility());
        Dialog dialog = tapName(screen, R.id.studnames_list_discipline, 0);
        pickInDialog(dialog, R.id.attendance_discipline_newdialog_spinner, "A");
        pickInDialog(dialog, R.id.sincerity_discipline_newdialog_spinner, "B");
        pickInDialog(dialog, R.id.behaviour_discipline_newdialog_spinner, "A");
        pickInDialog(dialog, R.id.values_discipline_newdialog_spinner, "C");
        dialog.findViewById(R.id.okbtn_discipline_newdialog).performClick();
        waitForToast("Marks saved successfully!");
        JsonObject aarav = saved("Discipline", "1001");
        assertEquals("B", aarav.get("Sincerity").getAsString());
        assertEquals("C", aarav.get("Values").getAsString());

        Discipline again = openDiscipline();
        waitShown(again, R.id.horizontalscroll_discipline_new);
        assertEquals("B", rowText(again.findViewById(R.id.list_discipline_new), 0, R.id.sinc_grade_discipline_new));
    }

    @Test
    public void numericDisciplineGradesGiveTheMarksLayout() {
        int mark = 10;
        for (JsonElement e : server.table("DisciplineGrades")) {
            JsonObject grade = e.getAsJsonObject();
            // Every grade for school class 6 is renamed to a number: mark -= 2 runs before each
            // use, so they become 8, 6, 4 and so on from 10. With all-numeric grades the screen
            // switches to the marks layout.
            if (grade.get("SchoolClassID").getAsInt() == 6) grade.addProperty("GradeName", String.valueOf(mark -= 2));
        }
        Discipline screen = openDiscipline();
        waitShown(screen, R.id.horizontalscroll_discipline_old);
        // This uses the third student. The first student's row is stored too, with an empty mark.
        Dialog dialog = tapName(screen, R.id.studnames_list_discipline_old, 2);
        pickInDialog(dialog, R.id.mark_discipline_old_dialog_spinner, "8");
        type(dialog, R.id.remarks_discipline_old_dialog, "Punctual@school");
        dialog.findViewById(R.id.okbtn_discipline_old_dialog).performClick();
        waitForToast("Marks saved successfully!");
        assertEquals("8", saved("Discipline", "1003").get("MarksScored").getAsString());
        // The @ in "Punctual@school" is stored as a space.
        assertEquals("Punctual school", saved("Discipline", "1003").get("Remarks").getAsString());
        assertEquals("", saved("Discipline", "1001").get("MarksScored").getAsString());

        Discipline again = openDiscipline();
        waitShown(again, R.id.horizontalscroll_discipline_old);
        assertEquals("8", rowText(again.findViewById(R.id.list_discipline_old), 2, R.id.mark_discipline_old));
    }

    @Test
    public void letterGradesWithSignsGiveTheGradesLayout() {
        for (JsonElement e : server.table("DisciplineGrades")) {
            JsonObject grade = e.getAsJsonObject();
            // Adding + to each letter, so A becomes A+, keeps the grades non-numeric, and the
            // grades layout stays.
            if (grade.get("SchoolClassID").getAsInt() == 6) grade.addProperty("GradeName", grade.get("GradeName").getAsString() + "+");
        }
        Discipline screen = openDiscipline();
        waitShown(screen, R.id.horizontalscroll_discipline_new);
        assertEquals(View.GONE, screen.findViewById(R.id.horizontalscroll_discipline_old).getVisibility());
        Dialog dialog = tapName(screen, R.id.studnames_list_discipline, 0);
        pickInDialog(dialog, R.id.attendance_discipline_newdialog_spinner, "A+");
    }

    // ---- class-teacher remarks ----

    private TeacherRemarks openRemarks(String term) {
        TeacherRemarks screen = openFromDrawer(R.string.remarks, TeacherRemarks.class);
        pick(screen, R.id.classname_spinner_teacher_remarks, "VI/A");
        pick(screen, R.id.termname_spinner_teacher_remarks, term);
        waitShown(screen, R.id.linear_teacher_remarks_save_btn);
        return screen;
    }

    @Test
    public void lastTermRemarksCarryPromotion() {
        TeacherRemarks screen = openRemarks("Term 2");
        Dialog dialog = tapName(screen, R.id.studnames_list_remarks, 1);
        // For Term 2 the dialog shows the promotion choice; for Term 1, in the next test, it stays
        // hidden.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.promotionstatus_linear).getVisibility());
        type(dialog, R.id.remarks_remarks_dialog, "Needs support/attention@home");
        pickInDialog(dialog, R.id.promotionStatus_teacherremarks_spinner, "Detained");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        waitForToast("Reason saved");
        dialog.findViewById(R.id.okbtn_remarks_dialog).performClick();
        waitForToast("Remarks saved!");
        JsonObject diya = saved("ClassTeacherRemarks", "1002");
        // Both the slash and the @ become spaces in the stored remark.
        assertEquals("Needs support attention home", diya.get("Remarks").getAsString());
        assertEquals(1, diya.get("ResultStatus").getAsInt());
        assertEquals(3, diya.get("ReasonforDetention").getAsInt());
        // The untouched student is stored with status 0.
        assertEquals(0, saved("ClassTeacherRemarks", "1001").get("ResultStatus").getAsInt());

        TeacherRemarks again = openRemarks("Term 2");
        assertEquals("Needs support attention home", rowText(again.findViewById(R.id.list_teacher_remarks), 1, R.id.remark_teacherremarks));
        assertEquals(again.getString(R.string.detained), rowText(again.findViewById(R.id.list_teacher_remarks), 1, R.id.promotionStatus_teacherremark));
    }

    @Test
    public void earlierTermRemarksLeavePromotionAlone() {
        TeacherRemarks screen = openRemarks("Term 1");
        Dialog dialog = tapName(screen, R.id.studnames_list_remarks, 0);
        assertEquals(View.GONE, dialog.findViewById(R.id.promotionstatus_linear).getVisibility());
        type(dialog, R.id.remarks_remarks_dialog, "Good start");
        dialog.findViewById(R.id.okbtn_remarks_dialog).performClick();
        waitForToast("Remarks saved!");
        assertEquals("Good start", saved("ClassTeacherRemarks", "1001").get("Remarks").getAsString());
        // For an earlier term the stored row has no ResultStatus field at all.
        assertFalse(saved("ClassTeacherRemarks", "1001").has("ResultStatus"));
    }

    // ---- qualitative assessment ----

    private QualitativeAssessment openQualitative() {
        QualitativeAssessment screen = openFromDrawer(R.string.qualitative_assessment, QualitativeAssessment.class);
        // These are FullSizePopupSpinners, so the choose overload below opens their popup list
        // instead of calling setSelection.
        choose(screen.findViewById(R.id.class_name_spinner_qualitative_assessment), "VI/A");
        choose(screen.findViewById(R.id.term_name_spinner_qualitative_assessment), "Term 2");
        choose(screen.findViewById(R.id.student_name_spinner_qualitative_assessment), "Diya Menon");
        waitShown(screen, R.id.list_qualitative_assessment);
        return screen;
    }

    /** Opens the spinner's list until it offers the item, then taps it. */
    private static void choose(FullSizePopupSpinner spinner, String item) {
        waitFor(item + " to be offered", () -> {
            // Each try taps the spinner to open its list. With no items, showPopup returns without
            // a dialog, and the latest dialog may be an old, closed one; the isShowing check
            // covers both cases.
            spinner.performClick();
            Dialog popup = ShadowDialog.getLatestDialog();
            if (popup == null || !popup.isShowing()) return false;
            // The ListView is the single child of the dialog's content view, as showPopup sets it.
            ListView list = (ListView) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0);
            int i = indexOf(list.getAdapter(), item);
            // FullSizePopupSpinner copies its items into the adapter when the list opens. A
            // missing item may simply be newer than this popup, so it is dismissed and the next
            // try opens a fresh one.
            if (i < 0) popup.dismiss();
            else list.performItemClick(null, i, i);
            return i >= 0;
        });
    }

    @Test
    public void qualitativeCommentsAreSavedAndShownAgain() {
        QualitativeAssessment screen = openQualitative();
        screen.findViewById(R.id.save_btn_qualitative_assessment).performClick();
        // Saving with any comment blank is refused on the spot with a toast.
        assertEquals("All the fields are mandatory", ShadowToast.getTextOfLatestToast());
        // Ten rows, one per heading, and every one is filled.
        for (int i = 0; i < 10; i++) {
            ((EditText) row(screen.findViewById(R.id.list_qualitative_assessment), i)
                    .findViewById(R.id.content_et_list_item_qualitative_assessment)).setText("Comment " + i);
        }
        screen.findViewById(R.id.save_btn_qualitative_assessment).performClick();
        waitForToast("Saved");
        JsonObject diya = saved("QualitativeAssessment", "1002");
        // Term 2 is stored as TermID 2. Row 0's comment is stored under Di and row 9's under
        // Overall.
        assertEquals("2", diya.get("TermID").getAsString());
        assertEquals("Comment 0", diya.get("Di").getAsString());
        assertEquals("Comment 9", diya.get("Overall").getAsString());

        QualitativeAssessment again = openQualitative();
        // A new screen shows Regularity as row 1's heading, with the saved comment in its box.
        assertEquals("Regularity", rowText(again.findViewById(R.id.list_qualitative_assessment), 1, R.id.header_txt_list_item_qualitative_assessment));
        assertEquals("Comment 1", rowText(again.findViewById(R.id.list_qualitative_assessment), 1, R.id.content_et_list_item_qualitative_assessment));
    }
}
