/*
 * Robolectric tests drive a teacher's class-work, daily-activities, SMS and mail screens against a
 * stub server whose tables the tests both check and edit. Each test signs a seed user in and opens
 * a screen from the drawer. It then clicks, types and picks spinner items, and waits for toasts or
 * for server rows to change before it asserts. The static helpers lay lists out, answer the file
 * picker, press dialog buttons and wait for the add sheet, so the tests read as user steps. A
 * JVM-wide system property is set before each test and cleared after it, so it lasts exactly one
 * test.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.ScreenTestBase;
import mivemex.innova.com.teacher_reg.ui.utils.FullSizePopupSpinner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ClassWorkTest extends ScreenTestBase {

    /** Spinners tell their listeners of a new selection when laid out, as on a device. */
    @Before
    public void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void fakeSpinners() {
        // System properties are global to the JVM, so clearing the property keeps it from reaching
        // test classes that run later in the same process.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Only the children the RecyclerView has attached are returned. For a list longer than the
     * screen, the array holds just the rows currently laid out, not every adapter item.
     */
    static View[] rows(RecyclerView list) {
        // Laying the list out first makes sure the adapter's items have been bound to child views;
        // without it a freshly loaded list can report no children.
        layOut(list);
        View[] rows = new View[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) rows[i] = list.getChildAt(i);
        return rows;
    }

    /** Answers the file picker that the activity opened with the file, as the system picker does. */
    static void pickFile(Activity activity, File file) {
        // Idling runs the click handler's queued work, so the picker request has been started
        // before it is read.
        ShadowLooper.idleMainLooper();
        // Reading the request removes it from the shadow's queue of started activities; if nothing
        // was started, the result is null and the field access fails.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The check that the request is a GET_CONTENT picker catches a click that started some
        // other activity.
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // The activity's result callback is handed RESULT_OK and a file Uri under the request's
        // own request code, as the system would return it.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Clicks the button with the text in the view or the latest dialog. */
    static boolean click(View view, String text) {
        // A null view means the search starts at the decor view of the newest dialog, which is how
        // tests press confirmation buttons.
        if (view == null) view = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The label comparison ignores case, so "OK" also matches "Ok". The method returns what
        // performClick returns, which is true when a click listener ran.
        if (view instanceof Button && ((Button) view).getText().toString().equalsIgnoreCase(text)) return view.performClick();
        // Children are searched depth first, and the first match wins, so with two buttons of the
        // same label the earlier one in tree order is clicked.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        // False means no button matched, which the callers assert against.
        return false;
    }

    /** Taps the add button and waits for the add sheet to open. */
    static void openSheet(Activity screen, int addButton, int sheet) {
        screen.findViewById(addButton).performClick();
        // BottomSheetBehavior.from fails if the sheet's layout params carry no such behavior, so
        // the sheet id must name the view that owns the behavior.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(screen.findViewById(sheet));
        // The sheet expands through animation and state callbacks, so the test polls the state
        // instead of checking it right after the click.
        waitFor("the add sheet", () -> behavior.getState() == BottomSheetBehavior.STATE_EXPANDED);
    }

    /** Taps an attachment button and checks that the seed file arrives in the downloads folder. */
    static void download(Activity screen, View button, String name) throws Exception {
        // Granting before the click lets the screen's storage-permission check pass without a
        // permission dialog.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        button.performClick();
        // The expected copy sits in the app's external files folder, inside the "Education Plus
        // Downloads" subfolder, under the attachment's own name.
        File saved = new File(screen.getExternalFilesDir(null), "Education Plus Downloads/" + name);
        // The toast must carry the exact absolute path, so a changed folder name fails here before
        // the bytes are compared.
        waitForToast("File downloaded to " + saved.getAbsolutePath());
        // The seed file is read from a path relative to the test process's working directory, and
        // the saved copy must match it byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/EPLUSMobile/Eplus/" + name)), Files.readAllBytes(saved.toPath()));
    }

    /**
     * Writes the bytes into the activity's external files folder, replacing any file of that name,
     * and returns the file for pickFile.
     */
    static File localFile(Activity activity, String name, byte[] content) throws Exception {
        File file = new File(activity.getExternalFilesDir(null), name);
        Files.write(file.toPath(), content);
        return file;
    }

    Path uploaded(String name) {
        // Uploaded attachments are looked up under the stub server's file root, in the same
        // EPLUSMobile/Eplus folder that seed downloads are read from.
        return server.files.resolve("EPLUSMobile/Eplus/" + name);
    }

    /** The row's values of the fields, joined by "|". */
    static String fields(JsonObject row, String... names) {
        StringBuilder out = new StringBuilder();
        // A "|" goes in before every value except the first; for example, names "A" and "B" with
        // values x and y give "x|y". A missing field makes get return null, and the call then
        // throws.
        for (String name : names) out.append(out.length() == 0 ? "" : "|").append(row.get(name).getAsString());
        return out.toString();
    }

    /** The screen's list, once it holds the count of rows. */
    static RecyclerView loaded(Activity screen, int id, int count) {
        RecyclerView list = screen.findViewById(id);
        // The wait needs the count to be exactly equal, so a list with more rows than expected
        // keeps it waiting.
        waitFor(count + " rows", () -> list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void teacherSeesClassWorkAndDownloadsItsAttachment() throws Exception {
        ClassWork screen = openFromDrawer(signIn("anita"), R.string.classwork);
        View[] rows = rows(loaded(screen, R.id.classwork_list, 2));
        assertEquals("Write a paragraph about your school", text(rows[0], R.id.title_list_cw));
        // The first seed work has no attachment, so its attachment button is hidden rather than
        // left empty.
        assertEquals(View.GONE, rows[0].findViewById(R.id.attachment_btn_list_cw).getVisibility());
        // Subject, class and posted date come from three separate views, joined with spaces only
        // for the comparison.
        assertEquals("English VI/A 2026-12-14", text(rows[1], R.id.subject_name_list_cw) + " "
                + text(rows[1], R.id.class_name_list_cw) + " " + text(rows[1], R.id.posted_date_list_cw));
        // The attachment button's label is the stored file name, and download uses it to find the
        // seed copy.
        assertEquals("5820143.pdf", text(rows[1], R.id.attachment_btn_list_cw));
        download(screen, rows[1].findViewById(R.id.attachment_btn_list_cw), "5820143.pdf");
    }

    @Test
    public void teacherAddsClassWorkWithAPickedFile() throws Exception {
        ClassWork screen = openFromDrawer(signIn("anita"), R.string.classwork);
        loaded(screen, R.id.classwork_list, 2);
        openSheet(screen, R.id.addbtn_classwork, R.id.bottom_sheet);
        Spinner classes = screen.findViewById(R.id.class_spinner_cwadd);
        Spinner subjects = screen.findViewById(R.id.subject_spinner_cwadd);
        View add = screen.findViewById(R.id.addbtn_cw_add);

        // Pressing add on an empty form checks the validation order: class first, then date, then
        // the work text.
        add.performClick();
        waitForToast("Select class name!");
        // Idling after each selection lets the spinner's selection listener run. The class
        // listener fills the subject spinner, which then holds two entries.
        classes.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(2, subjects.getCount());
        subjects.setSelection(1);
        ShadowLooper.idleMainLooper();
        // With a class and subject chosen but no date, the date check fires next.
        add.performClick();
        waitForToast("Select date!");
        pickDate(screen.findViewById(R.id.dateet_cw_add), LocalDate.of(2026, 12, 18));
        add.performClick();
        waitForToast("Work is empty!");
        type(screen, R.id.work_cw_add, "Solve the fraction sheet");

        byte[] content = "fractions worksheet".getBytes();
        screen.findViewById(R.id.file_upload_fab_cwadd).performClick();
        // The picked file is written just before the picker is answered, so its content is known
        // for the upload check.
        pickFile(screen, localFile(screen, "sheet.pdf", content));
        // A .pdf is accepted, and its original name is shown under the form.
        assertEquals("sheet.pdf", text(screen, R.id.upload_file_name_cwadd));
        add.performClick();

        waitForToast("ClassWork added!");
        JsonObject added = server.row("ClassWorks", "Works", "Solve the fraction sheet");
        // The stored date is in ISO form, while the edit form shows the same day as 18-12-2026;
        // subject and section come from the two spinners.
        assertEquals("2026-12-18|Mathematics|11", fields(added, "Assigndate", "SubjectName", "SectionID"));
        String name = added.get("Attachment").getAsString();
        // The server stores the upload under a new name: seven digits plus the original extension.
        assertTrue(name, name.matches("\\d{7}\\.pdf"));
        assertArrayEquals(content, Files.readAllBytes(uploaded(name)));
        // After the add, the list reloads to three rows with the new work on top, showing the
        // renamed attachment.
        View[] rows = rows(loaded(screen, R.id.classwork_list, 3));
        assertEquals("Solve the fraction sheet", text(rows[0], R.id.title_list_cw));
        assertEquals(name, text(rows[0], R.id.attachment_btn_list_cw));

        // The second add picks no file and no date, and it still goes through.
        openSheet(screen, R.id.addbtn_classwork, R.id.bottom_sheet);
        classes.setSelection(1);
        ShadowLooper.idleMainLooper();
        subjects.setSelection(1);
        ShadowLooper.idleMainLooper();
        type(screen, R.id.work_cw_add, "Check your answers");
        add.performClick();
        // Only the server row is awaited here, because success is shown by the row appearing.
        waitFor("the second work", () -> server.row("ClassWorks", "Works", "Check your answers") != null);
        // An empty attachment shows that the first add's file is not carried into the next one.
        assertEquals("", server.row("ClassWorks", "Works", "Check your answers").get("Attachment").getAsString());
    }

    @Test
    public void classWorkRefusesOtherFileFormatsAndARepeatedWork() throws Exception {
        ClassWork screen = openFromDrawer(signIn("anita"), R.string.classwork);
        loaded(screen, R.id.classwork_list, 2);
        openSheet(screen, R.id.addbtn_classwork, R.id.bottom_sheet);
        ((Spinner) screen.findViewById(R.id.class_spinner_cwadd)).setSelection(2);
        // Only a class is picked here; the test never selects a subject before the later add.
        ShadowLooper.idleMainLooper();
        pickDate(screen.findViewById(R.id.dateet_cw_add), LocalDate.of(2026, 12, 15));
        // This text matches an existing seed work, which sets up the duplicate refusal below.
        type(screen, R.id.work_cw_add, "Write a paragraph about your school");
        screen.findViewById(R.id.file_upload_fab_cwadd).performClick();
        // Picking a .txt file is rejected with a toast, and no file name is kept on the form.
        pickFile(screen, localFile(screen, "notes.txt", "notes".getBytes()));
        waitForToast("Invalid file format!");
        assertEquals("", text(screen, R.id.upload_file_name_cwadd));

        screen.findViewById(R.id.addbtn_cw_add).performClick();
        // The duplicate check runs before anything is sent, so the ClassWorks table stays at the
        // three rows it had.
        waitForToast("You cannot add same work!");
        assertEquals(3, server.table("ClassWorks").size());
        // Changing only the work text is enough for the same form to be accepted.
        type(screen, R.id.work_cw_add, "Describe your classroom");
        screen.findViewById(R.id.addbtn_cw_add).performClick();
        waitForToast("ClassWork added!");
        // The rejected .txt file leaves the stored work without an attachment.
        assertEquals("", server.row("ClassWorks", "Works", "Describe your classroom").get("Attachment").getAsString());
    }

    @Test
    public void teacherEditsThenDeletesClassWork() {
        ClassWork screen = openFromDrawer(signIn("anita"), R.string.classwork);
        RecyclerView list = loaded(screen, R.id.classwork_list, 2);
        // Clicking a row reveals its edit and delete controls.
        rows(list)[1].performClick();
        // The row is looked up again after the click, so the visibility check sees the views as
        // they were laid out after it.
        View row = rows(list)[1];
        assertEquals(View.VISIBLE, row.findViewById(R.id.delete_edit_relative_list_cw).getVisibility());
        row.findViewById(R.id.edit_txt_list_cw).performClick();
        // The edit form shows the posted date as day-month-year, while the list shows it
        // year-first.
        assertEquals("14-12-2026", text(screen, R.id.dateposted_cw_edit));
        assertEquals("Read chapter 5 and list the new words", text(screen, R.id.title_cw_edit));
        type(screen, R.id.title_cw_edit, "Read chapter 6");
        screen.findViewById(R.id.ok_cw_edit).performClick();
        // The list is polled until its second row shows the new title, because the save and reload
        // finish asynchronously.
        waitFor("the edited work", () -> text(rows(list)[1], R.id.title_list_cw).equals("Read chapter 6"));
        // The edit is matched to the server row by its worksid, not by position.
        assertEquals("Read chapter 6", server.row("ClassWorks", "worksid", "1").get("Works").getAsString());

        rows(list)[1].performClick();
        rows(list)[1].findViewById(R.id.delete_txt_list_cw).performClick();
        // Delete asks for confirmation in a dialog, and click(null, …) presses its OK button.
        assertTrue(click(null, "OK"));
        waitFor("the deleted work", () -> list.getAdapter().getItemCount() == 1);
        assertNull(server.row("ClassWorks", "worksid", "1"));
        rows(list)[0].performClick();
        rows(list)[0].findViewById(R.id.delete_txt_list_cw).performClick();
        assertTrue(click(null, "OK"));
        // Deleting the last work swaps the list for the no-data view instead of leaving an empty
        // list on screen.
        waitFor("the no-data view", () -> screen.findViewById(R.id.linear_no_data_classwork).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // A work added to the empty list is listed.
        openSheet(screen, R.id.addbtn_classwork, R.id.bottom_sheet);
        ((Spinner) screen.findViewById(R.id.class_spinner_cwadd)).setSelection(1);
        ShadowLooper.idleMainLooper();
        ((Spinner) screen.findViewById(R.id.subject_spinner_cwadd)).setSelection(1);
        ShadowLooper.idleMainLooper();
        pickDate(screen.findViewById(R.id.dateet_cw_add), LocalDate.of(2026, 12, 18));
        type(screen, R.id.work_cw_add, "Revise chapter 6");
        screen.findViewById(R.id.addbtn_cw_add).performClick();
        waitForToast("ClassWork added!");
        // Adding to the emptied list has to make the list visible again as well as fill it.
        waitFor("the new work listed", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, screen.findViewById(R.id.linear_no_data_classwork).getVisibility());
        assertEquals("Revise chapter 6", text(rows(list)[0], R.id.title_list_cw));
    }

    /** Picks the day on the planner's date picker and presses OK. */
    private static void chooseDay(DailyActivities screen, LocalDate day) {
        ((DatePicker) screen.findViewById(R.id.datepicker_planner))
                .updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // DatePicker months start at zero, so December is passed as 11 before the day is
        // confirmed.
        screen.findViewById(R.id.ok_btn_plannerdateselect).performClick();
    }

    private static View[] periods(DailyActivities screen, int list, int count) {
        RecyclerView periods = screen.findViewById(list);
        // isShown needs the list and all its ancestors to be visible. The wait therefore tells the
        // send and show lists apart, since only one of them is displayed at a time.
        waitFor(count + " periods", () -> periods.isShown() && periods.getAdapter().getItemCount() == count);
        return rows(periods);
    }

    @Test
    public void teacherReportsADaysActivities() {
        DailyActivities screen = openFromDrawer(signIn("anita"), R.string.daily_activities);
        // TemporalAdjusters.next always moves strictly forward, so this Monday is one to seven
        // days ahead and always in the future; the day before it is a Sunday with no timetable.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        chooseDay(screen, monday.minusDays(1));
        waitForToast("No timetable for the selected day!");

        chooseDay(screen, monday);
        View[] rows = periods(screen, R.id.send_planlist_planner, 3);
        // The free-period row shows a fixed label and hides its activity box, so nothing can be
        // typed for it.
        assertEquals(screen.getString(R.string.free_period), text(rows[1], R.id.subject_send_planner));
        assertEquals(View.GONE, rows[1].findViewById(R.id.activity_send_planner).getVisibility());
        ((EditText) rows[2].findViewById(R.id.activity_send_planner)).setText("Fractions quiz");
        // Only the third period gets text before the send.
        screen.findViewById(R.id.send_planlistbtn).performClick();

        waitForToast("DailyActivities saved!");
        // After a save, the same day is shown in the read-only list, and the send layout is
        // hidden.
        rows = periods(screen, R.id.show_planlist_planner, 3);
        assertEquals("Fractions quiz", text(rows[2], R.id.activity_get_planner));
        assertEquals(View.GONE, screen.findViewById(R.id.send_planner_relativelayout).getVisibility());
        JsonObject report = server.row("DailyReports", "Date", monday.toString());
        // Only the period with text is stored, so the array has one entry, for period 3, holding
        // its class, section and subject ids.
        assertEquals("[{\"Periods\":\"3\",\"SchoolClassID\":\"6\",\"SectionID\":\"11\",\"SchoolSubjectID\":\"2\","
                + "\"Activity\":\"Fractions quiz\"}]", report.get("Activities").toString());
    }

    @Test
    public void dailyActivitiesAreReadOnlyWhenPastAndEachDayShowsItsOwnText() {
        MainPage home = signIn("anita");
        DailyActivities screen = openFromDrawer(home, R.string.daily_activities);
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        chooseDay(screen, monday);
        View[] rows = periods(screen, R.id.send_planlist_planner, 3);
        screen.findViewById(R.id.send_planlistbtn).performClick();
        // Sending with every box empty is refused with a toast, and nothing is saved.
        waitForToast("Enter some plan to add..");
        ((EditText) rows[0].findViewById(R.id.activity_send_planner)).setText("Reading aloud");
        screen.findViewById(R.id.send_planlistbtn).performClick();
        waitForToast("DailyActivities saved!");

        // Opening a new screen for the next day shows an empty box, so Monday's text is not
        // carried over to Tuesday.
        DailyActivities tuesday = openFromDrawer(home, R.string.daily_activities);
        chooseDay(tuesday, monday.plusDays(1));
        assertEquals("", ((EditText) periods(tuesday, R.id.send_planlist_planner, 3)[0]
                .findViewById(R.id.activity_send_planner)).getText().toString());

        DailyActivities past = openFromDrawer(home, R.string.daily_activities);
        // Choosing the same timetable-less day twice gives the toast both times, so repeating a
        // choice is not skipped.
        for (int i = 0; i < 2; i++) {
            chooseDay(past, monday.minusDays(1));
            waitForToast("No timetable for the selected day!");
        }
        // Three weeks before next Monday is a Monday between 14 and 20 days ago. Being in the
        // past, it opens read-only, with the send layout hidden and the edit button disabled.
        chooseDay(past, monday.minusWeeks(3));
        periods(past, R.id.show_planlist_planner, 3);
        assertEquals(View.GONE, past.findViewById(R.id.send_planner_relativelayout).getVisibility());
        assertFalse(past.findViewById(R.id.edit_daily_reportbtn).isEnabled());
    }

    private static void waitForProgress(Activity screen, int progress) {
        // The progress bar hiding is taken as the sign that the screen's list request has
        // finished.
        waitFor("the list", () -> screen.findViewById(progress).getVisibility() == View.GONE);
    }

    /** Picks the receiver type and then the receiver at the position on the SMS screen. */
    private static void smsTo(SMS screen, int type, int receiver) {
        ((FullSizePopupSpinner) screen.findViewById(R.id.type_spinner_sms)).setSelectedItemPosition(type);
        waitForProgress(screen, R.id.progressbar_sms);
        // A receiver position of 0 leaves the receiver unpicked, which the validation test relies
        // on.
        if (receiver > 0) ((FullSizePopupSpinner) screen.findViewById(R.id.receiver_name_spinner_sms)).setSelectedItemPosition(receiver);
    }

    @Test
    public void teacherSendsAnSmsToAClass() {
        SMS screen = openFromDrawer(signIn("anita"), R.string.sms);
        smsTo(screen, 1, 1);
        // Type 1 lists classes, and the receiver spinner shows the chosen class's name.
        assertEquals("VI/A", text(screen, R.id.receiver_name_spinner_sms));
        type(screen, R.id.message_et_sms, "Parents meeting on Saturday");
        screen.findViewById(R.id.send_img_btn_sms).performClick();

        waitForToast("SMS sent successfully");
        JsonObject sms = server.table("SentSMS").get(0).getAsJsonObject();
        // For a class message the stored receiver id is the section id, 11, and the sender is the
        // signed-in teacher.
        assertEquals("Class|11|Anita Rao|Parents meeting on Saturday", fields(sms, "Type", "ReceiverID", "SenderName", "Message"));
        // A message to a class is stored with four mobile numbers.
        assertEquals(4, sms.getAsJsonArray("MobileNos").size());
        assertEquals(46, server.row("SmsBalance", "SchoolMasterID", "1").get("Balance").getAsInt());

        // the form is reset, and a second message can be typed once a type is chosen again
        assertEquals(View.GONE, screen.findViewById(R.id.message_et_sms).getVisibility());
        smsTo(screen, 2, 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.message_et_sms).getVisibility());
    }

    @Test
    public void smsNeedsAReceiverAMessageAndBalanceAndIsOffWithoutTeacherSms() {
        MainPage home = signIn("anita");
        SMS screen = openFromDrawer(home, R.string.sms);
        View send = screen.findViewById(R.id.send_img_btn_sms);
        send.performClick();
        // Validation runs in order: user type, receiver, message text, then SMS balance.
        waitForToast("Please Select type of user!");
        smsTo(screen, 2, 0);
        send.performClick();
        waitForToast("Please Select Student name");
        smsTo(screen, 2, 2);
        send.performClick();
        waitForToast("Message is empty");
        type(screen, R.id.message_et_sms, "Please bring your book");
        // The balance is set to zero in the server row directly, so only the balance check stands
        // between the form and a send.
        server.row("SmsBalance", "SchoolMasterID", "1").addProperty("Balance", 0);
        send.performClick();
        waitForToast("No SMS balance. Cannot send SMS");
        // Because the balance check fails, nothing reaches the SentSMS table.
        assertEquals(0, server.table("SentSMS").size());

        // commit writes the preference at once, so the screen opened next already reads TeacherSMS
        // as 0 and shows its no-data view.
        prefs().edit().putInt("TeacherSMS", 0).commit();
        SMS closed = openFromDrawer(home, R.string.sms);
        assertEquals(View.VISIBLE, closed.findViewById(R.id.linear_no_data_sms).getVisibility());
    }

    /** Picks the receiver type and then the receiver at the position on the mail screen. */
    private static void mailTo(SendMail screen, int type, int receiver) {
        ((Spinner) screen.findViewById(R.id.mail_type_spinner)).setSelection(type);
        // Idling lets the type spinner's listener start loading receivers before the test waits
        // for the progress bar.
        ShadowLooper.idleMainLooper();
        waitForProgress(screen, R.id.progressbar_mail);
        ((Spinner) screen.findViewById(R.id.mail_recipientname_spinner)).setSelection(receiver);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void teacherMailsAStudentWithAnAttachment() throws Exception {
        SendMail screen = openFromDrawer(signIn("anita"), R.string.mail);
        // Type 3 lists students; position 2 is the student stored as 1002.
        mailTo(screen, 3, 2);
        type(screen, R.id.subjectet_sendmail, "Project");
        type(screen, R.id.messageet_sendmail, "Your project notes are attached.");
        byte[] content = "project notes".getBytes();
        screen.findViewById(R.id.attachmentimg_mail).performClick();
        pickFile(screen, localFile(screen, "notes.docx", content));
        screen.findViewById(R.id.sendmail_imgclickable).performClick();

        waitForToast("Mail sent successfully!");
        JsonObject mail = server.table("SentMails").get(0).getAsJsonObject();
        assertEquals("Student|1002|Diya Menon|Project|Your project notes are attached.",
                fields(mail, "Type", "ReceiverID", "ReceiverName", "Subject", "Message"));
        String name = mail.get("Attachment").getAsString();
        // As with class work, the attachment is renamed to seven digits, and the extension is
        // kept.
        assertTrue(name, name.matches("\\d{7}\\.docx"));
        assertArrayEquals(content, Files.readAllBytes(uploaded(name)));
    }

    @Test
    public void mailNeedsAReceiverAndContentAndCarriesOnlyItsOwnAttachment() throws Exception {
        SendMail screen = openFromDrawer(signIn("anita"), R.string.mail);
        View send = screen.findViewById(R.id.sendmail_imgclickable);
        EditText message = screen.findViewById(R.id.messageet_sendmail);
        // Position 0 of the receiver list leaves no admin chosen, so sending is refused.
        mailTo(screen, 1, 0);
        send.performClick();
        waitForToast("Please Select Admin name");
        mailTo(screen, 1, 1);
        send.performClick();
        // With a receiver but no subject or message, the mail is refused for having no content.
        waitForToast("Mail without content");
        type(screen, R.id.subjectet_sendmail, "Timetable");
        // The text is set on the kept EditText reference, so the same view is reused across both
        // mails.
        message.setText("The new timetable is attached.");
        screen.findViewById(R.id.attachmentimg_mail).performClick();
        pickFile(screen, localFile(screen, "timetable.xlsx", "timetable".getBytes()));
        send.performClick();
        waitForToast("Mail sent successfully!");

        mailTo(screen, 1, 1);
        message.setText("Thank you.");
        screen.findViewById(R.id.attachmentimg_mail).performClick();
        // The second mail first picks a .pdf and then a .txt.
        pickFile(screen, localFile(screen, "thanks.pdf", "thanks".getBytes()));
        screen.findViewById(R.id.attachmentimg_mail).performClick();
        pickFile(screen, localFile(screen, "thanks.txt", "thanks".getBytes()));
        // The rejected .txt clears the file name, so the earlier .pdf is dropped as well.
        assertEquals("", text(screen, R.id.upload_file_name_mail));
        send.performClick();
        // The warning is checked right after the click, with no wait. The subject is empty because
        // the form was reset after the first send, and the mail still goes out.
        assertEquals("Mail without subject!", ShadowToast.getTextOfLatestToast());
        waitFor("the second mail", () -> server.table("SentMails").size() == 2);
        JsonObject mail = server.table("SentMails").get(1).getAsJsonObject();
        // The second mail is stored with an empty subject and no attachment, so the first mail's
        // file is not attached again.
        assertEquals("100|Meena Pillai (Principal)||", fields(mail, "ReceiverID", "ReceiverName", "Subject", "Attachment"));
    }
}
