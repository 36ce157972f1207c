/*
 * Drives the attendance and incident-reporting screens through Robolectric as a signed-in teacher
 * would, then checks both the widgets and the rows the server object ends up holding. Attendance
 * tests follow a fixed order: open the screen, pick the class, wait for its settings, set the
 * date, optionally choose the special type and timing, fetch the list, mark rows, then send. Marks
 * are read back through kept, which filters the StudentAttendance table by date and TimeID, so a
 * test can show that saving one timing leaves another empty. Spinner picks and row lookups idle
 * the main looper after each step, because with real spinner selection on, selection callbacks and
 * layout only run when the looper does.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.ScreenTestBase;

import static org.junit.Assert.*;

public class ClassAttendanceTest extends ScreenTestBase {

    /** A spinner reports a pick once, when it lays out, as on a device (not at once as well). */
    @Before
    public void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * Cleared after every test so the property set in realSpinnerSelection does not carry over
     * into other tests run in the same JVM.
     */
    @After
    public void shadowSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Picks a spinner item as a user does, and lets the spinner report it. */
    private static void pick(Spinner spinner, int position) {
        spinner.setSelection(position);
        // With real spinner selection the listener fires only when queued main-looper work runs,
        // so idling 100 ms lets the screen see the pick before the caller goes on.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The views of a list row, once the list has laid it out. */
    private static View rowScrolledTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // findViewHolderForAdapterPosition gives null for a row that has not been laid out, so the
        // scroll and idle above are what let this work for rows off screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The attendance screen with the seed class chosen and its settings answered. */
    private Attendance attendanceFor(int year, int month, int day) {
        // Callers pass a calendar month from 1 to 12 and DatePicker.updateDate takes a zero-based
        // month, hence month - 1 below; attendanceFor(2026, 12, 1) sets 1 December 2026.
        Attendance screen = openFromDrawer(signIn("anita"), R.string.attendance);
        pick(screen.findViewById(R.id.class_select_spinner), 1);
        // Waits on the type spinner becoming visible, which is the point at which the screen has
        // acted on the chosen class's settings.
        waitFor("the class settings", () -> screen.findViewById(R.id.type_select_spinner).getVisibility() == View.VISIBLE);
        ((DatePicker) screen.findViewById(R.id.datepicker_attendance)).updateDate(year, month - 1, day);
        return screen;
    }

    /**
     * Switches the type spinner to its second entry, waits for the timing spinner to appear, then
     * picks a timing by position; in specialAttendanceIsKeptPerTiming, position 1 is shown as
     * After Lunch and stored under TimeID 2.
     */
    private static void chooseSpecial(Attendance screen, int timing) {
        Spinner type = screen.findViewById(R.id.type_select_spinner);
        pick(type, 1);
        Spinner timings = screen.findViewById(R.id.timing_special_attendance_spinner);
        waitFor("the timings", () -> timings.getVisibility() == View.VISIBLE);
        pick(timings, timing);
    }

    /**
     * The caller names the list it expects: list_attendance for a day with no saved marks,
     * list_savedattendance for a day already saved.
     */
    private static void getList(Attendance screen, int list) {
        screen.findViewById(R.id.button_classselect_attendance).performClick();
        waitFor("the list", () -> screen.findViewById(list).getVisibility() == View.VISIBLE);
    }

    private static void mark(Attendance screen, int position, int code) {
        // code is the position picked on the row's spinner and is also the number kept reads back,
        // so mark(screen, 1, 7) shows up as 1002=7.
        pick(rowScrolledTo(screen.findViewById(R.id.list_attendance), position).findViewById(R.id.attendance_spinner), code);
    }

    private static void send(Attendance screen) {
        // Toasts are reset first so waitForToast cannot match a success toast left over from an
        // earlier send.
        ShadowToast.reset();
        screen.findViewById(R.id.send_attendance_button).performClick();
        waitForToast("Attendance saved successfully!");
        // A successful send swaps the marking list for the saved list, which status reads from.
        waitFor("the saved list", () -> screen.findViewById(R.id.list_savedattendance).getVisibility() == View.VISIBLE);
    }

    private static String status(Attendance screen, int position) {
        return text(rowScrolledTo(screen.findViewById(R.id.list_savedattendance), position), R.id.status_savedattendance);
    }

    /** The kept marks of a day and timing, as "StudID=code". */
    private List<String> kept(String date, int timeId) {
        // Rows come out in the table's own order, and both AttDate and TimeID must match, so a day
        // saved under TimeID 2 gives an empty list for TimeID 0.
        List<String> out = new ArrayList<>();
        for (JsonElement e : server.table("StudentAttendance")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("AttDate").getAsString().equals(date) && row.get("TimeID").getAsInt() == timeId)
                out.add(row.get("StudID").getAsString() + "=" + row.get("Attendance").getAsInt());
        }
        return out;
    }

    @Test
    public void classTeacherMarksADayAndSeesItAgain() {
        Attendance screen = attendanceFor(2026, 12, 1);
        getList(screen, R.id.list_attendance);
        assertEquals("VI/A", text(screen, R.id.classname_selected_attendance));
        assertEquals("Diya Menon", text(rowScrolledTo(screen.findViewById(R.id.list_attendance), 1), R.id.student_name_atten));
        // Only rows 1 and 2 are marked; rows 0 and 3 keep the default 0 and are still stored, as
        // the four entries below show.
        mark(screen, 1, 7);
        mark(screen, 2, 6);
        send(screen);
        assertEquals(List.of("1001=0", "1002=7", "1003=6", "1004=0"), kept("2026-12-01", 0));
        assertEquals("Absent Without Permission", status(screen, 1));

        // A fresh screen for the same class and date gets the saved list rather than a blank one,
        // with each stored code shown as its status text.
        Attendance again = attendanceFor(2026, 12, 1);
        getList(again, R.id.list_savedattendance);
        assertEquals("Attendance for VI/A ( 1-12-2026 )", text(again, R.id.attendance_dateasof));
        assertEquals("Present", status(again, 0));
        assertEquals("Absent Without Permission", status(again, 1));
        assertEquals("Absent With Permission", status(again, 2));
    }

    @Test
    public void specialAttendanceIsKeptPerTiming() {
        Attendance screen = attendanceFor(2026, 12, 1);
        chooseSpecial(screen, 1);
        getList(screen, R.id.list_attendance);
        // Row 3 is given code 2, which the saved list later shows as Present Late.
        mark(screen, 3, 2);
        send(screen);
        assertEquals(List.of("1001=0", "1002=0", "1003=0", "1004=2"), kept("2026-12-01", 2));
        // Nothing lands under TimeID 0, so a special timing's save does not also write the regular
        // day.
        assertTrue(kept("2026-12-01", 0).isEmpty());

        Attendance again = attendanceFor(2026, 12, 1);
        chooseSpecial(again, 1);
        getList(again, R.id.list_savedattendance);
        assertEquals("Special Attendance for VI/A( 1-12-2026 ) After Lunch", text(again, R.id.attendance_dateasof));
        assertEquals("Present Late", status(again, 3));
    }

    @Test
    public void classWithoutSpecialAttendanceGoesBackToRegular() {
        Attendance screen = attendanceFor(2026, 12, 2);
        chooseSpecial(screen, 0);
        // The class's settings are changed on the server while the screen is open and the special
        // type is already chosen.
        server.rows("AttendanceSettings", "SchoolClassID", "6").get(0).addProperty("DisplayAttendance", "No");
        Spinner classes = screen.findViewById(R.id.class_select_spinner);
        // Going to position 0 and back to 1 makes the class spinner report a fresh pick, since
        // selecting the position it already holds does not call the listener; that fresh pick is
        // what makes the screen fetch the changed settings.
        pick(classes, 0);
        pick(classes, 1);
        // The screen's own selectedAttendanceType turning null shows the new settings were
        // applied, and the save then goes under TimeID 0 instead of the special timing.
        waitFor("the class's settings to clear the type", () -> screen.selectedAttendanceType == null);
        assertEquals(View.GONE, screen.findViewById(R.id.type_select_spinner).getVisibility());
        getList(screen, R.id.list_attendance);
        mark(screen, 0, 3);
        send(screen);
        assertEquals(List.of("1001=3", "1002=0", "1003=0", "1004=0"), kept("2026-12-02", 0));
        assertTrue(kept("2026-12-02", 1).isEmpty());
        assertTrue(text(screen, R.id.attendance_dateasof).startsWith("Attendance for VI/A"));
    }

    @Test
    public void wrongClassOrDateIsRefused() {
        Attendance screen = openFromDrawer(signIn("anita"), R.string.attendance);
        // Pressed before any class is chosen, the button is refused with a toast.
        screen.findViewById(R.id.button_classselect_attendance).performClick();
        waitForToast("Select class name!");

        pick(screen.findViewById(R.id.class_select_spinner), 1);
        DatePicker date = screen.findViewById(R.id.datepicker_attendance);
        // Tomorrow is taken from the device clock so the future-date check is hit whatever day the
        // test runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH),
                tomorrow.get(Calendar.DAY_OF_MONTH));
        screen.findViewById(R.id.button_classselect_attendance).performClick();
        waitForToast("You cannot select feature dates!");

        // The month is zero-based here, so these calls set 29 May 2026 and then 6 December 2026;
        // the test expects the first to fall outside the academic dates and the second to be a
        // holiday.
        date.updateDate(2026, 4, 29);
        screen.findViewById(R.id.button_classselect_attendance).performClick();
        waitForToast("You cannot select non-academic dates!");

        date.updateDate(2026, 11, 6);
        screen.findViewById(R.id.button_classselect_attendance).performClick();
        waitForToast("The selected day was Holiday!");
        assertEquals(View.GONE, screen.findViewById(R.id.list_attendance).getVisibility());
        // None of the four refusals wrote any attendance row.
        assertEquals(0, server.table("StudentAttendance").size());
    }

    @Test
    public void unchangedDayIsSavedOnlyWhenConfirmedAndCanBeEdited() {
        Attendance screen = attendanceFor(2026, 12, 3);
        getList(screen, R.id.list_attendance);
        // Sending a list nobody changed opens a confirm dialog instead of saving at once.
        screen.findViewById(R.id.send_attendance_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(findText(confirm.getWindow().getDecorView(), "No change has been made.Do you want to save Attendance now?"));
        findText(confirm.getWindow().getDecorView(), "CANCEL").performClick();
        // Cancel leaves the table empty.
        assertEquals(0, server.table("StudentAttendance").size());

        screen.findViewById(R.id.send_attendance_button).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        waitForToast("Attendance saved successfully!");
        assertEquals(List.of("1001=0", "1002=0", "1003=0", "1004=0"), kept("2026-12-03", 0));

        screen.findViewById(R.id.edit_attendance_button).performClick();
        mark(screen, 1, 5);
        send(screen);
        assertEquals(List.of("1001=0", "1002=5", "1003=0", "1004=0"), kept("2026-12-03", 0));
        // Still four rows after the second save: the edited marks take the place of the first ones
        // instead of being added beside them.
        assertEquals(4, server.table("StudentAttendance").size());
        assertEquals("Halfday Late", status(screen, 1));

        // Sent unchanged again, the day is once more confirmed first.
        screen.findViewById(R.id.edit_attendance_button).performClick();
        // With row 1 put back to 0 every row holds 0 again, and the test expects the same confirm
        // dialog as for an untouched list, with the stored 5 left in place while it is unanswered.
        mark(screen, 1, 0);
        screen.findViewById(R.id.send_attendance_button).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertNotNull(findText(again.getWindow().getDecorView(), "No change has been made.Do you want to save Attendance now?"));
        assertEquals(List.of("1001=0", "1002=5", "1003=0", "1004=0"), kept("2026-12-03", 0));
    }

    private IncidentReporting incidentScreen() {
        IncidentReporting screen = openFromDrawer(signIn("anita"), R.string.incident_reporting);
        Spinner students = screen.findViewById(R.id.student_spinner_incident_reporting);
        // The adapter can exist before the names arrive; a count above 1 means at least one
        // student is in besides the Select Student entry at position 0.
        waitFor("the students", () -> students.getAdapter() != null && students.getAdapter().getCount() > 1);
        return screen;
    }

    @Test
    public void classTeacherReportsAnIncident() {
        IncidentReporting screen = incidentScreen();
        Spinner students = screen.findViewById(R.id.student_spinner_incident_reporting);
        assertEquals(List.of("Select Student", "Aarav Shah", "Diya Menon", "Kabir Singh", "Meera Iyer", "Sara Khan"),
                items(students));
        // Position 2 is Diya Menon, whom the stored incident must tie to StudID 1002.
        pick(students, 2);
        pickDate(screen.findViewById(R.id.date_et_incident_reporting), LocalDate.of(2026, 12, 1));
        assertEquals("1-12-2026", text(screen, R.id.date_et_incident_reporting));
        type(screen, R.id.type_et_incident_reporting, "Fight");
        type(screen, R.id.details_et_incident_reporting, "Pushed a classmate at recess");
        type(screen, R.id.action_taken_et_incident_reporting, "Talked to both");
        ((CheckBox) screen.findViewById(R.id.inform_parent_incident_reporting)).setChecked(true);
        screen.findViewById(R.id.send_btn_incident_reporting).performClick();

        waitFor("the answer", () -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), "The incident has been reported successfully.") != null);
        assertEquals(1, server.table("Incidents").size());
        JsonObject incident = server.table("Incidents").get(0).getAsJsonObject();
        assertEquals("1002", incident.get("StudID").getAsString());
        assertEquals("2026-12-01", incident.get("IncidentDate").getAsString());
        assertEquals("Fight", incident.get("IncidentType").getAsString());
        assertEquals("Pushed a classmate at recess", incident.get("IncidentDetails").getAsString());
        assertEquals("Talked to both", incident.get("ActionTaken").getAsString());
        // The checkbox is stored as 1 when ticked, while the principal flag, left alone, is stored
        // as 0.
        assertEquals(1, incident.get("Inform_Parent").getAsInt());
        assertEquals(0, incident.get("Inform_Principal").getAsInt());
        // After a successful report the form is cleared: the student spinner is back on its
        // placeholder and the type field is empty.
        assertEquals(0, students.getSelectedItemPosition());
        assertEquals("", text(screen, R.id.type_et_incident_reporting));
    }

    private static List<String> items(Spinner spinner) {
        List<String> out = new ArrayList<>();
        // String.valueOf turns each adapter item into its display text, and a null item into the
        // text null.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) out.add(String.valueOf(spinner.getAdapter().getItem(i)));
        return out;
    }

    @Test
    public void incidentWithAnEmptyFieldIsRefused() {
        IncidentReporting screen = incidentScreen();
        View send = screen.findViewById(R.id.send_btn_incident_reporting);
        send.performClick();
        // Validation runs straight on the click, so the latest toast is read with no wait; each
        // press reports only the first missing field, in the order student, date, type, details,
        // action.
        assertEquals("Select student!", ShadowToast.getTextOfLatestToast());
        pick(screen.findViewById(R.id.student_spinner_incident_reporting), 1);
        send.performClick();
        assertEquals("Select incident date!", ShadowToast.getTextOfLatestToast());
        pickDate(screen.findViewById(R.id.date_et_incident_reporting), LocalDate.of(2026, 12, 1));
        // A type of only spaces is refused the same as an empty one.
        type(screen, R.id.type_et_incident_reporting, "  ");
        send.performClick();
        assertEquals("Enter incident type!", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.type_et_incident_reporting, "Late");
        send.performClick();
        assertEquals("Enter incident details!", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.details_et_incident_reporting, "Came at ten");
        send.performClick();
        assertEquals("Enter action taken!", ShadowToast.getTextOfLatestToast());
        // None of the refused sends stored an incident.
        assertEquals(0, server.table("Incidents").size());
    }
}
