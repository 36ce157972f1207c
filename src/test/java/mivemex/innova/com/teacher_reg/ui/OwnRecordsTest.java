/*
 * Drives the teacher's own-record screens end to end against the fake server from ScreenTestBase:
 * timetable, own attendance, leave, exams, library, transport, gallery and location-based
 * attendance marking. Each test signs a fixture teacher in, reaches a screen through the home
 * menu, the drawer or a direct Intent, polls with waitFor until the asynchronous load shows, then
 * checks views or the rows the server kept. The server's tables are shared state that a test can
 * edit before opening a screen, and the helpers read the latest Robolectric dialog, so their calls
 * must follow the screen action that shows it.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.ScreenTestBase;
import mivemex.innova.com.teacher_reg.adapter.CommonViewPager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OwnRecordsTest extends ScreenTestBase {

    /** Signs anita in and taps a button of the home screen's menu, which MainPage opens on resume. */
    private <T extends Activity> T fromHomeMenu(String label) {
        // Signing in shows the home menu as a dialog, so the latest dialog is that menu when the
        // label is searched.
        MainPage home = signIn("anita");
        // The label is looked up in the dialog's window, not in the activity, because the menu is
        // drawn only there.
        View word = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        ((View) word.getParent()).performClick();
        // The Intent that the menu started is launched through the base class's open, which
        // returns the new activity cast to the caller's type.
        return open(nextStarted(home));
    }

    /**
     * Null-safe because no dialog may have appeared yet; waitFor calls this repeatedly until a
     * showing dialog contains the words.
     */
    private static boolean dialogShows(String words) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), words) != null;
    }

    /**
     * A list whose adapter is not set yet counts as empty, so waitFor can poll it before the data
     * arrives without a null pointer failure.
     */
    private static int size(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void timetableOpensOnTodayAndShowsEachDaysPeriodsAndBreaks() {
        TimeTable screen = fromHomeMenu("Time Table");
        TabLayout tabs = screen.findViewById(R.id.tab_layout_time_table);
        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals(7, tabs.getTabCount());
        assertEquals("Mon", tabs.getTabAt(0).getText().toString());
        assertEquals("Sun", tabs.getTabAt(6).getText().toString());
        // Calendar numbers Sunday as 1 through Saturday as 7, while the tabs start on Monday:
        // Monday gives (2 + 5) % 7 = 0, Saturday gives (7 + 5) % 7 = 5 and Sunday gives (1 + 5) %
        // 7 = 6.
        assertEquals((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7, pager.getCurrentItem());

        tabs.getTabAt(0).select();
        View monday = dayView(pager, 0);
        RecyclerView periods = monday.findViewById(R.id.recycler_time_table_fragment);
        // Periods and breaks share one list: five rows in all, with breaks at positions 2 and 4
        // and periods at 0, 1 and 3.
        waitFor("Monday's periods", () -> size(periods) == 5);
        View first = row(periods, 0);
        assertEquals("08:30", text(first, R.id.start_time_timetable_content));
        assertEquals("09:15", text(first, R.id.end_time_timetable_content));
        assertEquals("English", text(first, R.id.subject_name_timetable_content));
        assertEquals("VI/A", text(first, R.id.class_name_timetable_content));
        // Break rows use their own layout, so their name is read from a view id that period rows
        // lack.
        assertEquals("Short Break", text(row(periods, 2), R.id.break_name_timetable_break));
        assertEquals("VII/A", text(row(periods, 3), R.id.class_name_timetable_content));
        assertEquals("Lunch", text(row(periods, 4), R.id.break_name_timetable_break));

        tabs.getTabAt(6).select();
        View sunday = dayView(pager, 6);
        // Sunday has no rows, so the page's no-data layout becomes visible instead of the list.
        waitFor("Sunday's empty view", () ->
                sunday.findViewById(R.id.linear_no_data_time_table_fragment).getVisibility() == View.VISIBLE);
    }

    /**
     * The pager's fragment can exist before its view is created; polling until getView is non-null
     * keeps findViewById from running on a null root.
     */
    private static View dayView(ViewPager pager, int day) {
        Fragment fragment = ((CommonViewPager) pager.getAdapter()).getItem(day);
        waitFor("the day's page", () -> fragment.getView() != null);
        return fragment.getView();
    }

    @Test
    public void myAttendanceShowsMonthsAndChartAndOpensAMonthsCalendar() {
        MyAttendance screen = openFromDrawer(signIn("anita"), R.string.my_attendance);
        RecyclerView months = screen.findViewById(R.id.list_my_attendance);
        // Two months have attendance records, and the first row is the earlier one.
        waitFor("the months", () -> size(months) == 2);
        View october = row(months, 0);
        assertEquals("OCT", text(october, R.id.month_name_list_attendance));
        assertEquals("Present : 20", text(october, R.id.present_days_list_attendance));
        assertEquals("Total : 22", text(october, R.id.total_days_list_attendance));

        // One slot a month from the first record to the end of the academic year (May 2027).
        BarChart chart = screen.findViewById(R.id.bar_chart_my_attendance);
        // The x axis holds one slot per month, so index 0 is the first record's month and index 7
        // is the eighth month after it.
        assertEquals("Oct", chart.getXAxis().getValueFormatter().getFormattedValue(0));
        assertEquals("May", chart.getXAxis().getValueFormatter().getFormattedValue(7));
        List<BarEntry> bars = new ArrayList<>();
        // Months without data are plotted as zero-height bars; keeping only bars above zero leaves
        // the two months that have records.
        for (BarEntry e : chart.getData().getDataSets().get(0).getEntries()) if (e.getY() > 0) bars.add(e);
        assertEquals(2, bars.size());
        assertEquals(0f, bars.get(0).getX(), 0);
        // The expected 93.18 equals 20.5 / 22 × 100, and the second bar's 88.10 equals 18.5 / 21 ×
        // 100; both are rounded to two places.
        assertEquals(93.18f, bars.get(0).getY(), 0.001);
        assertEquals(1f, bars.get(1).getX(), 0);
        assertEquals(88.10f, bars.get(1).getY(), 0.001);

        // Tapping the second month replaces nothing in the list; it adds a fragment under the
        // DETAILED_ATTENDANCE tag, which is why the test waits for that tag.
        row(months, 1).performClick();
        waitFor("the month's calendar", () -> screen.getSupportFragmentManager().findFragmentByTag("DETAILED_ATTENDANCE") != null);
        View detail = screen.getSupportFragmentManager().findFragmentByTag("DETAILED_ATTENDANCE").getView();
        assertEquals("Present : 18", text(detail, R.id.present_days_detailed_self_attendance));
        assertEquals("Absent : 2", text(detail, R.id.absent_days_detailed_self_attendance));
        assertEquals("Half Day : 1", text(detail, R.id.half_days_detailed_self_attendance));
        assertEquals("88.10%", text(detail, R.id.avg_detailed_self_attendance));
        // The title is set after the calendar settles, so it is polled rather than read at once.
        waitFor("the month's title", () -> "November 2026".equals(text(detail, R.id.month_year_txt_detailed_self_attendance)));
        CompactCalendarView calendar = detail.findViewById(R.id.calendar_view_detailed_self_attendance);
        // Twenty-one events match the 18 present, 2 absent and 1 half day shown above, one event
        // per marked day.
        assertEquals(21, calendar.getEventsForMonth(new GregorianCalendar(2026, Calendar.NOVEMBER, 1).getTime()).size());
        // Day 5 and day 17 carry events of different colours, which checks that the colour is
        // chosen per day status rather than one colour for the month.
        assertEquals(0xFFFB0054, calendar.getEvents(new GregorianCalendar(2026, Calendar.NOVEMBER, 5).getTime()).get(0).getColor());
        assertEquals(0xFF43B1FF, calendar.getEvents(new GregorianCalendar(2026, Calendar.NOVEMBER, 17).getTime()).get(0).getColor());
    }

    /**
     * Calendar months run from 0 while LocalDate months run from 1, hence the + 1 before handing
     * the date to the base class's pickDate.
     */
    private static void pickDate(Activity screen, int field, Calendar date) {
        pickDate(screen.findViewById(field),
                LocalDate.of(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Spinner delivers its selection callback through the main looper, so idling it makes the
     * screen react before the next step.
     */
    private static void choose(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Leave openLeaveWithBalances(Leave screen) {
        // The annual balance appearing shows that the balances request has finished, so the later
        // fields are already filled.
        waitFor("the balances", () -> "12.0".equals(text(screen, R.id.annual_leave)));
        // The request form opens only after the balances have loaded, so every leave test goes
        // through this helper first.
        screen.findViewById(R.id.new_leave_requestbtn).performClick();
        return screen;
    }

    @Test
    public void leaveShowsBalancesAndTheServerKeepsARequest() {
        Leave screen = openLeaveWithBalances(fromHomeMenu("Leave"));
        assertEquals("5.5", text(screen, R.id.casual_leave));
        assertEquals("8.0", text(screen, R.id.medical_leave));
        // The total equals the three balances added up: 12.0 + 5.5 + 8.0 = 25.5.
        assertEquals("25.5", text(screen, R.id.total_leaves));
        // The contact number field starts with the signed-in teacher's phone number, which the
        // kept request below repeats.
        assertEquals("9876500001", text(screen, R.id.phone_number_leave));

        Calendar from = Calendar.getInstance();
        Calendar to = Calendar.getInstance();
        // The end date is one day after today, so neither date is in the past.
        to.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(screen, R.id.leavefromet, from);
        pickDate(screen, R.id.leavetoet, to);
        // Reason position 3 and type position 2 are kept below as the reason and the leave type
        // text, not as indexes.
        choose(screen, R.id.leave_reason_spinner, 3);
        choose(screen, R.id.leave_accountedas_spinner, 2);
        screen.findViewById(R.id.sendbtn_leaverequest).performClick();
        waitFor("the Success dialog", () -> dialogShows("Success"));

        // The table starts empty here, so the first row is the request that this send created.
        JsonObject kept = server.table("LeaveRequests").get(0).getAsJsonObject();
        assertEquals("101", kept.get("EmployeeID").getAsString());
        // %tF formats a Calendar as yyyy-MM-dd, the form the request sends dates in.
        assertEquals(String.format("%tF", from), kept.get("FromDate").getAsString());
        assertEquals(String.format("%tF", to), kept.get("ToDate").getAsString());
        assertEquals("Going on vacation", kept.get("Reason").getAsString());
        assertEquals("Casual Leave", kept.get("LeaveType").getAsString());
        assertEquals("9876500001", kept.get("EmergencyContactNo").getAsString());
    }

    @Test
    public void leaveRefusesPastAndNonAcademicDatesMissingFieldsAndShortPhone() {
        // The screen is opened by Intent instead of the home menu; the balances still load the
        // same way.
        Leave screen = openLeaveWithBalances(open(new Intent(signIn("anita"), Leave.class)));
        View send = screen.findViewById(R.id.sendbtn_leaverequest);
        // Each send with a field still missing shows that field's toast, so the checks below fill
        // the fields one by one in the order the screen validates them.
        send.performClick();
        waitForToast("Select leave start date!");

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(screen, R.id.leavefromet, yesterday);
        // A refused date is rejected when picked, not when sent.
        waitForToast("past dates cannot be selected!");
        pickDate(screen, R.id.leavefromet, new GregorianCalendar(2027, Calendar.JUNE, 1));
        waitForToast("Non academic dates cannot be selected!");
        // After a refused pick the field is left empty rather than keeping the rejected date.
        assertEquals("", text(screen, R.id.leavefromet));

        pickDate(screen, R.id.leavefromet, new GregorianCalendar(2027, Calendar.MAY, 31));
        // The field shows day, month and year without zero padding and with the month counted from
        // 1.
        assertEquals("31-5-2027", text(screen, R.id.leavefromet));
        send.performClick();
        waitForToast("Select leave end date!");
        pickDate(screen, R.id.leavetoet, new GregorianCalendar(2027, Calendar.MAY, 31));
        send.performClick();
        waitForToast("Select reason for leave!");
        choose(screen, R.id.leave_reason_spinner, 1);
        send.performClick();
        waitForToast("Select type of leave!");
        choose(screen, R.id.leave_accountedas_spinner, 1);
        // An end date one day before the start date passes the pick check and is refused only on
        // send.
        pickDate(screen, R.id.leavetoet, new GregorianCalendar(2027, Calendar.MAY, 30));
        send.performClick();
        waitForToast("Leave end date cannot be before start date!");
        pickDate(screen, R.id.leavetoet, new GregorianCalendar(2027, Calendar.MAY, 31));

        // The pencil opens an AlertDialog with a single EditText, found by type because it has no
        // id here.
        screen.findViewById(R.id.edit_phoneno_leave).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) find(edit.getWindow().getDecorView(), v -> v instanceof EditText)).setText("98765");
        ((androidx.appcompat.app.AlertDialog) edit).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor("the new number", () -> "98765".equals(text(screen, R.id.phone_number_leave)));
        send.performClick();
        // A five-digit number is refused on send, and the toast reports how many digits were
        // entered.
        waitForToast("Incorrect contact number..5 numbers only entered!");
        // No refused attempt in this test reached the server, so its table stays empty.
        assertEquals(0, server.table("LeaveRequests").size());
    }

    @Test
    public void examsListTheTeachersClassesAndKeepTheNewestId() {
        Exams screen = fromHomeMenu("Exams");
        RecyclerView exams = screen.findViewById(R.id.list_exams);
        // The list has three rows, and only exams of classes the signed-in teacher teaches are
        // listed.
        waitFor("the exams", () -> size(exams) == 3);
        assertEquals("English", text(row(exams, 0), R.id.subject_name_exams));
        assertEquals("12 Jan 2027", text(row(exams, 0), R.id.date_exams));
        assertEquals("Mathematics", text(row(exams, 1), R.id.subject_name_exams));
        // Exam 4 is for a class anita does not teach.
        assertEquals(3, prefs().getInt("Examid", 0));
    }

    @Test
    public void libraryListsIssuedBooksAndMarksTheOverdueOne() {
        Library screen = openFromDrawer(signIn("anita"), R.string.library);
        RecyclerView books = screen.findViewById(R.id.list_library);
        // The earlier due date comes first, and that row gets the overdue card colour while the
        // other stays white.
        waitFor("the books", () -> size(books) == 2);
        View overdue = row(books, 0);
        assertEquals("Wings of Fire", text(overdue, R.id.book_name_list_library));
        assertEquals("30 Nov 2026", text(overdue, R.id.due_date_list_library));
        assertEquals(ContextCompat.getColor(screen, R.color.library_card_bg),
                ((CardView) overdue.findViewById(R.id.root_card_list_library)).getCardBackgroundColor().getDefaultColor());
        assertEquals(ContextCompat.getColor(screen, R.color.white),
                ((CardView) row(books, 1).findViewById(R.id.root_card_list_library)).getCardBackgroundColor().getDefaultColor());

        // Rows past the ten-colour palette take its colours again from the start.
        for (int i = 0; i < 19; i++) server.table("LibraryIssues").add(server.row("LibraryIssues", "BookID", "B-2210").deepCopy());
        Library longList = open(new Intent(screen, Library.class));
        RecyclerView all = longList.findViewById(R.id.list_library);
        // A fresh Library screen is opened because the first one has already loaded its list.
        waitFor("21 books", () -> size(all) == 21);
        // The name colour cycles through a ten-colour palette by row position, so row 20 gets
        // colour 20 % 10 = 0, the palette's first.
        assertEquals(ContextCompat.getColor(longList, R.color.tt_color_1),
                ((TextView) row(all, 20).findViewById(R.id.book_name_list_library)).getCurrentTextColor());
    }

    @Test
    public void transportShowsTheStaffRouteOrNoTransport() {
        Transport screen = fromHomeMenu("Transport");
        // The route name appears once the transport request has returned, so the remaining fields
        // are read without further waiting.
        waitFor("the route", () -> "Route 1".equals(text(screen, R.id.route_name)));
        assertEquals("Lake Road", text(screen, R.id.stop_name));
        assertEquals("KA-01-AB-1234", text(screen, R.id.vehicle_no));
        // Driver and helper each show name and phone on two lines joined by a newline.
        assertEquals("Suresh Babu\n9876500009", text(screen, R.id.driver_details));
        assertEquals("Mohan Das\n9876500010", text(screen, R.id.helper_details));
        assertEquals("07:45 AM", text(screen, R.id.pickup_timing));
        assertEquals("04:10 PM", text(screen, R.id.drop_timing));

        // The second fixture teacher has no route, so the screen shows its no-data view instead of
        // the details.
        Transport none = open(new Intent(signIn("ravi"), Transport.class));
        waitFor("the empty view", () -> none.findViewById(R.id.linear_no_data_transport).getVisibility() == View.VISIBLE);
        // The details scroll view is hidden in that case, whether as GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, none.findViewById(R.id.scroll_view_transport).getVisibility());
    }

    @Test
    public void galleryShowsFoldersAndSharesTheOpenedPhotosUrl() {
        Gallery screen = fromHomeMenu("Gallery");
        RecyclerView folders = screen.findViewById(R.id.list_gallery);
        // Each folder row holds its own nested grid of photos; the first folder has two.
        waitFor("the folders", () -> size(folders) == 2);
        View annualDay = row(folders, 0);
        assertEquals("Annual Day", text(annualDay, R.id.event_name_list_gallery));
        assertEquals("14 Nov 2026", text(annualDay, R.id.event_date_list_gallery));
        RecyclerView photos = annualDay.findViewById(R.id.auto_fit_recycler_list_gallery);
        assertEquals(2, size(photos));
        assertEquals("Sports Meet", text(row(folders, 1), R.id.event_name_list_gallery));

        // Tapping the second photo opens a pager fragment under the GALLERY_FRAGMENT tag that
        // shows all the folder's photos.
        row(photos, 1).performClick();
        waitFor("the photo pager", () -> screen.getSupportFragmentManager().findFragmentByTag("GALLERY_FRAGMENT") != null);
        RecyclerView pager = screen.getSupportFragmentManager().findFragmentByTag("GALLERY_FRAGMENT").getView()
                .findViewById(R.id.list_frag_gallery);
        assertEquals(2, size(pager));

        // The share menu item starts a chooser that wraps the real ACTION_SEND Intent in
        // EXTRA_INTENT.
        shadowOf(screen).clickMenuItem(R.id.share_gallery_photo_item);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the photo's server URL, with the space in the file name encoded as
        // %20.
        assertEquals(server.url("files/gallery/annual%20day%202.png"), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aFolderWithoutPhotosAndAGalleryOpenedTwiceStillShowEachFolderWithItsPhotos() {
        // A folder with no photos at all is added before sign-in, so it is present when either
        // screen loads.
        JsonObject fair = new JsonObject();
        fair.addProperty("PGID", 3);
        fair.addProperty("SchoolMasterID", "1");
        fair.addProperty("EventName", "Science Fair");
        fair.addProperty("Date", "18 Dec 2026");
        server.table("PhotoFolders").add(fair);
        MainPage home = signIn("anita");
        // the second screen opens while the first one's folders are still loading
        Gallery first = open(new Intent(home, Gallery.class));
        Gallery second = open(new Intent(home, Gallery.class));
        // Both screens must end with the same folders and counts, so photos loaded for one screen
        // cannot land in the other's rows.
        for (Gallery screen : List.of(first, second)) {
            RecyclerView folders = screen.findViewById(R.id.list_gallery);
            waitFor("the folders", () -> size(folders) == 3);
            List<Integer> photos = new ArrayList<>();
            for (int i = 0; i < 3; i++)
                photos.add(size(row(folders, i).findViewById(R.id.auto_fit_recycler_list_gallery)));
            // The new folder lists last and shows an empty photo grid rather than being dropped.
            assertEquals(List.of(2, 1, 0), photos);
            assertEquals("Sports Meet", text(row(folders, 1), R.id.event_name_list_gallery));
        }
    }

    /**
     * Uses a fix taken now, which the attendance screen treats as fresh.
     */
    private static void placeDevice(double lat, double lon) {
        placeDevice(lat, lon, System.currentTimeMillis());
    }

    /** Gives the device a GPS fix taken at the time. */
    private static void placeDevice(double lat, double lon, long time) {
        // Permission is granted before the fix so the screen's location request is allowed to
        // receive it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // The fix time decides whether the screen treats the location as fresh or stale.
        location.setTime(time);
        // Robolectric's LocationManager shadow passes the location to registered listeners and
        // keeps it as the last known fix.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
    }

    private static void markOwnAttendance(MarkAttendance screen) {
        View button = screen.findViewById(R.id.mark_attendance_btn);
        // The button stays hidden until the school's location data has loaded, so it is polled
        // before the click.
        waitFor("the button", () -> button.getVisibility() == View.VISIBLE);
        button.performClick();
    }

    @Test
    public void markingOwnAttendanceSendsTheLocationAndTheServerKeepsIt() {
        // These coordinates count as inside the school, so the mark below is IN.
        placeDevice(12.9720, 77.5950);
        MarkAttendance screen = fromHomeMenu("Mark Attendance");
        markOwnAttendance(screen);
        // The success dialog appears only after the server has answered, so the kept row is read
        // after it.
        waitFor("the server's answer", () -> dialogShows("Your attendance has been marked successfully."));
        JsonObject mark = server.table("StaffAttendanceMarks").get(0).getAsJsonObject();
        assertEquals("101", mark.get("EmployeeID").getAsString());
        assertEquals(12.9720, mark.get("Lat").getAsDouble(), 1e-9);
        assertEquals(77.5950, mark.get("Long").getAsDouble(), 1e-9);
        // Status is IN because the device sits at the school's location.
        assertEquals("IN", mark.get("Status").getAsString());
    }

    @Test
    public void anHourOldFixAtSchoolIsNotSentButTheNextFixIs() {
        // A fix an hour old at the school is not used for the mark.
        placeDevice(12.9720, 77.5950, System.currentTimeMillis() - 60 * 60 * 1000);
        markOwnAttendance(fromHomeMenu("Mark Attendance"));
        // Only this fresh fix, away from school, is sent, so the single kept row has its latitude
        // and the status OUT.
        placeDevice(13.0500, 77.6200);
        waitFor("the answer", () -> server.table("StaffAttendanceMarks").size() == 1);
        JsonObject mark = server.table("StaffAttendanceMarks").get(0).getAsJsonObject();
        assertEquals(13.0500, mark.get("Lat").getAsDouble(), 1e-9);
        assertEquals("OUT", mark.get("Status").getAsString());
    }

    @Test
    public void markingAwayFromSchoolIsOutAndWithoutSchoolDataTheButtonIsHidden() {
        // The device is away from school before the screen opens, so the only fix it gets gives an
        // OUT mark.
        placeDevice(13.0500, 77.6200);
        MainPage start = signIn("anita");
        markOwnAttendance(open(new Intent(start, MarkAttendance.class)));
        waitFor("the answer", () -> server.table("StaffAttendanceMarks").size() == 1);
        JsonObject mark = server.table("StaffAttendanceMarks").get(0).getAsJsonObject();
        assertEquals("OUT", mark.get("Status").getAsString());

        // Removing the school's location row leaves the next screen no school data to compare
        // against.
        server.table("SchoolGPS").remove(0);
        MarkAttendance noSchool = open(new Intent(start, MarkAttendance.class));
        waitFor("the empty view", () -> noSchool.findViewById(R.id.linear_no_data_mark_attendance).getVisibility() == View.VISIBLE);
        // Without school data the button is GONE, so no attendance can be marked.
        assertEquals(View.GONE, noSchool.findViewById(R.id.mark_attendance_btn).getVisibility());
    }
}
