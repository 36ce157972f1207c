/*
 * Robolectric tests of what a signed-in class teacher reaches from MainPage: the boom menu, the
 * navigation drawer, the inbox and calendar tabs, the profile, password change, notices, and the
 * background checks that post notifications. Most tests start from home(), tap views, and then
 * assert which activity starts next, what the stub server's tables hold and what was written to
 * shared preferences. Static helpers walk a dialog's view tree to find its text or menu buttons.
 * They also read the file named in the last download toast so it can be compared with the seed
 * file under stubs/files. The background checks run by hand: WorkManagerClass.doWork is called
 * directly, and MyService is started from the intent AlarmReceiverClass queued.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.Manifest;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.ScreenTestBase;
import mivemex.innova.com.teacher_reg.ui.fragments.Calendar;
import mivemex.innova.com.teacher_reg.ui.fragments.FragmentHome;
import mivemex.innova.com.teacher_reg.ui.utils.AlarmReceiverClass;
import mivemex.innova.com.teacher_reg.ui.utils.MyService;
import mivemex.innova.com.teacher_reg.ui.utils.WorkManagerClass;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TeacherHomeTest extends ScreenTestBase {

    /** Signs the seed class teacher in and waits for her drawer to be filled from the server's menu. */
    private MainPage home() {
        MainPage home = signIn("anita");
        // The drawer's adapter is set asynchronously once the menu is loaded, so callers wait here
        // before reading any row.
        waitFor("the drawer", () -> layOut(home.findViewById(R.id.list_custom_navigation_drawer)).getAdapter() != null);
        return home;
    }

    /**
     * Adds root and then every descendant to out, depth-first in child order, and returns out;
     * dialogs are searched this way because their views are not looked up by id.
     */
    private static List<View> views(View root, List<View> out) {
        out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), out);
        return out;
    }

    /**
     * Joins the text of every TextView in the dialog's window in tree order, each followed by a
     * newline; resultDialog relies on the title coming first.
     */
    private static String texts(Dialog dialog) {
        StringBuilder all = new StringBuilder();
        for (View v : views(dialog.getWindow().getDecorView(), new ArrayList<>()))
            if (v instanceof TextView) all.append(((TextView) v).getText()).append('\n');
        return all.toString();
    }

    /**
     * No toast may have been shown yet, so null is checked before startsWith.
     */
    private static void waitForToastStartingWith(String start) {
        waitFor("toast " + start, () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(start));
    }

    /** Waits for the download's toast and gives the downloaded file's text. */
    private static String downloaded(String name) throws Exception {
        waitForToastStartingWith("File downloaded to ");
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(name));
        // The file path is whatever follows the fixed prefix in the toast; the endsWith check
        // above ties that path to the expected file name.
        return new String(Files.readAllBytes(Paths.get(ShadowToast.getTextOfLatestToast().substring("File downloaded to ".length()))));
    }

    private static String seedFile(String name) throws Exception {
        // Seed files are read from stubs/files, relative to the working directory.
        return new String(Files.readAllBytes(Paths.get("stubs/files", name)));
    }

    private static android.app.Notification posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Gives the notification posted with id 0 and no tag, or null when there is none; the
        // waits below poll this.
        return shadowOf(manager).getNotification(0);
    }

    private static String title(android.app.Notification n) {
        return n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString();
    }

    private static List<View> menuButtons(Dialog menu) {
        List<View> buttons = new ArrayList<>();
        for (View v : views(menu.getWindow().getDecorView(), new ArrayList<>()))
            if (v instanceof com.nightonke.boommenu.BoomButtons.BoomButton) buttons.add(v);
        return buttons;
    }

    @Test
    public void homeMenuButtonsOpenTheirScreens() {
        MainPage home = home();
        // The order of this array matches the 15 menu buttons, so index i pairs a button with the
        // screen it must open.
        Class<?>[] screens = {TimeTable.class, Attendance.class, HomeWork.class, ClassWork.class, DailyActivities.class,
                Exams.class, TeacherRemarks.class, LoginVerificationMarks.class, OnlineMeeting.class, Notification.class, Gallery.class,
                SendMail.class, MarkAttendance.class, Transport.class, Leave.class};
        for (int i = 0; i < screens.length; i++) {
            // The menu is already showing when home() returns, so round 0 skips the click; each
            // later round reopens it through the static boom button after the previous tap closed
            // it.
            if (i > 0) FragmentHome.bmb.performClick();
            Dialog menu = ShadowDialog.getLatestDialog();
            assertTrue("menu open", menu.isShowing());
            List<View> buttons = menuButtons(menu);
            assertEquals(15, buttons.size());
            buttons.get(i).performClick();
            assertFalse(menu.isShowing());
            expectNext(home, screens[i]);
        }
    }

    @Test
    public void homeMenuStillOpensScreensAfterASecondHomeWasClosed() {
        MainPage home = home();
        // Closes the menu that opened with the home screen so the drawer beneath can be tapped.
        ShadowDialog.getLatestDialog().onBackPressed();
        RecyclerView drawer = layOut(home.findViewById(R.id.list_custom_navigation_drawer));
        row(drawer, 0).performClick();
        // Row 0 starts a second MainPage, which is built and then paused, stopped and destroyed,
        // leaving a closed second home behind.
        ActivityController<MainPage> second = Robolectric.buildActivity(MainPage.class, expectNext(home, MainPage.class)).setup();
        second.pause().stop().destroy();

        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming the first home brings its menu back; the menu shown must belong to
        // this home, not the destroyed one, and its first button must still open TimeTable.
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnResume(home);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertSame("the menu of the home on show", home, ((ContextWrapper) menu.getContext()).getBaseContext());
        menuButtons(menu).get(0).performClick();
        expectNext(home, TimeTable.class);
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        MainPage home = home();
        RecyclerView drawer = layOut(home.findViewById(R.id.list_custom_navigation_drawer));
        int count = drawer.getAdapter().getItemCount();
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < count; i++) {
            // Only rows of view type 0 open screens; rows of any other type are skipped.
            if (drawer.getAdapter().getItemViewType(i) != 0) continue;
            row(drawer, i).performClick();
            String screen = nextStarted(home).getComponent().getClassName();
            // Set.add returns false for a repeat, so two rows opening the same class fail here.
            assertTrue(screen + " opened twice", opened.add(screen));
            String label = rowText(drawer, i, R.id.activity_name_list_navigation_item);
            if (label.equals("Home")) assertEquals(MainPage.class.getName(), screen);
        }
        // The drawer holds one row for each NavigationItems entry of user type 2 plus one more,
        // and the last row is Change Password.
        assertEquals("every row of the menu, and the separator", server.rows("NavigationItems", "UserTypeID", "2").size() + 1, count);
        assertEquals("Change Password", rowText(drawer, count - 1, R.id.activity_name_list_navigation_item));
        assertTrue(opened.contains(ChangePassword.class.getName()));
    }

    @Test
    public void drawerMarksANewScreenOnItsOwnRowWhenAScreenIsSwitchedOff() {
        List<JsonObject> menu = server.rows("NavigationItems", "UserTypeID", "2");
        for (JsonObject item : menu) {
            // With MAPID 60 switched off, the drawer count drops by one to the menu size; MAPID 24
            // flagged New must show the new-screen image on its own row only.
            if (item.get("MAPID").getAsInt() == 60) item.addProperty("Applicable", 0);
            if (item.get("MAPID").getAsInt() == 24) item.addProperty("New", 1);
        }
        RecyclerView drawer = layOut(home().findViewById(R.id.list_custom_navigation_drawer));
        assertEquals("the screens still on, the separator and Change Password", menu.size(), drawer.getAdapter().getItemCount());
        assertEquals("Attendance", rowText(drawer, 1, R.id.activity_name_list_navigation_item));
        assertEquals(View.VISIBLE, row(drawer, 1).findViewById(R.id.new_activity_img_list_navigation_item).getVisibility());
        assertEquals(View.GONE, row(drawer, 2).findViewById(R.id.new_activity_img_list_navigation_item).getVisibility());
        assertEquals("Change Password", rowText(drawer, menu.size() - 1, R.id.activity_name_list_navigation_item));
    }

    @Test
    public void inboxListsMessagesShowsOneAndDownloadsItsAttachment() throws Exception {
        MainPage home = home();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TabLayout tabs = home.findViewById(R.id.tab_layout_main_page);
        tabs.getTabAt(1).select();
        // The inbox fills only after the tab is selected and its data arrives, so the test waits
        // for both expected messages.
        waitFor("the messages", () -> layOut(home.findViewById(R.id.inbox_list)).getAdapter().getItemCount() == 2);
        RecyclerView inbox = layOut(home.findViewById(R.id.inbox_list));
        assertEquals("SMS", rowText(inbox, 0, R.id.message_subject));
        assertEquals("Exam timetable", rowText(inbox, 1, R.id.message_subject));
        // The stored Alert count equals the number of messages listed.
        assertEquals(2, prefs().getInt("Alert", 0));

        // Tapping a row shows the detail panel on MainPage itself with that message's subject and
        // sender.
        row(inbox, 1).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.detailed_layout_inbox).getVisibility());
        assertEquals("Exam timetable", text(home, R.id.detailed_subject_inbox));
        assertEquals("School Office", text(home, R.id.detailed_sendername_inbox));

        // The attachment icon inside the row starts the download; storage was granted at the
        // start, so it proceeds at once.
        row(inbox, 1).findViewById(R.id.inbox_attachment).performClick();
        assertEquals(seedFile("exam-timetable.txt"), downloaded("exam-timetable.txt"));
    }

    @Test
    public void calendarShowsTheMonthsAndEachMonthsHolidays() {
        MainPage home = home();
        ((TabLayout) home.findViewById(R.id.tab_layout_main_page)).getTabAt(2).select();
        RecyclerView strip = home.findViewById(R.id.calendar_months_list);
        // The strip has 5 + 2 items; monthImages starts with a transparent image ahead of the five
        // month images.
        waitFor("the months", () -> strip.getAdapter().getItemCount() == 5 + 2);
        assertEquals(List.of(R.drawable.full_transperent_img, R.drawable.jun, R.drawable.aug, R.drawable.oct,
                R.drawable.dec, R.drawable.jan), Calendar.monthImages);

        // It opens at this month when the school has holidays in it, else at the first month.
        String now = new SimpleDateFormat("MMMM").format(new Date());
        List<String> months = List.of("June", "August", "October", "December", "January");
        // indexOf gives -1 when the current month is not in the list, and Math.max turns that into
        // 0. In March, June (index 0) is expected; in October, index 2 is.
        int shown = Math.max(0, months.indexOf(now));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View middle = strip.findChildViewUnder(strip.getWidth() / 2f, strip.getHeight() / 2f);
        // Adapter positions are one past the month index, since the transparent image's item comes
        // first; October is at position 3.
        assertEquals("the month card in the middle", shown + 1, strip.getChildAdapterPosition(middle));
        RecyclerView holidays = layOut(home.findViewById(R.id.calendar_holidays_list));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < holidays.getAdapter().getItemCount(); i++)
            names.add(rowText(holidays, i, R.id.holiday_list_item_holiday_name));
        List<String> expected = new ArrayList<>();
        // The expected names come from the server's Holidays table in table order, filtered to the
        // shown month, so the list must match in content and order.
        for (com.google.gson.JsonElement e : server.table("Holidays"))
            if (e.getAsJsonObject().get("Month").getAsString().equals(months.get(shown)))
                expected.add(e.getAsJsonObject().get("Name").getAsString());
        assertEquals(expected, names);
    }

    @Test
    public void profileShowsTheContactDetailsTheServerHolds() {
        MainPage home = home();
        // The user image in the drawer header opens the profile.
        home.findViewById(R.id.user_img_custom_nav).performClick();
        TeacherProfile profile = open(expectNext(home, TeacherProfile.class));
        // The details layout becomes visible only once the profile has loaded, so the test waits
        // for it before reading the fields.
        waitFor("the details", () -> profile.findViewById(R.id.linear_teacher_profile).getVisibility() == View.VISIBLE);
        assertEquals("Anita Rao", text(profile, R.id.teacher_profile_name));
        assertEquals("anita@school.example", text(profile, R.id.teacher_mailaddress));
        assertEquals("12 Lake Road, Springfield", text(profile, R.id.teacher_address));
        assertEquals("9876500001", text(profile, R.id.teacher_mobile));
    }

    private ChangePassword changePasswordScreen() {
        MainPage home = home();
        RecyclerView drawer = layOut(home.findViewById(R.id.list_custom_navigation_drawer));
        // Change Password is the last row of the drawer.
        row(drawer, drawer.getAdapter().getItemCount() - 1).performClick();
        return open(expectNext(home, ChangePassword.class));
    }

    private static String error(View root, int id) {
        CharSequence e = ((TextInputLayout) root.findViewById(id)).getError();
        // Gives null when the layout shows no error.
        return e == null ? null : e.toString();
    }

    /** Types the old password and gives the dialog that asks for the new one. */
    private static View newPasswordDialog(ChangePassword screen, String old) {
        type(screen, R.id.old_password_change_password, old);
        screen.findViewById(R.id.confirm_old_password_btn_change_password).performClick();
        // The new-password dialog is a fragment added under this tag after the old password is
        // confirmed, and it is not there at once, hence the wait.
        waitFor("the new password dialog", () -> screen.getSupportFragmentManager()
                .findFragmentByTag("FRAGMENT_CHANGE_PASSWORD") != null);
        return screen.getSupportFragmentManager().findFragmentByTag("FRAGMENT_CHANGE_PASSWORD").requireView();
    }

    private static void submit(View dialog, String password, String confirm) {
        ((EditText) dialog.findViewById(R.id.new_password_frag_change_password)).setText(password);
        ((EditText) dialog.findViewById(R.id.confirm_password_frag_change_password)).setText(confirm);
        dialog.findViewById(R.id.change_password_btn_frag_change_password).performClick();
    }

    private static Dialog resultDialog(String title) {
        // Waits until the latest dialog's first text line is the title, so an earlier dialog still
        // on show is not mistaken for the result.
        waitFor("the " + title + " dialog", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog()).startsWith(title + "\n"));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void changePasswordChangesItOnTheServer() {
        ChangePassword screen = changePasswordScreen();
        submit(newPasswordDialog(screen, "anita@123"), "lotus#7", "lotus#7");
        Dialog success = resultDialog("Success");
        // The server's employee row now holds the new password.
        assertEquals("lotus#7", server.row("Employees", "LoginName", "anita").get("Password").getAsString());
        // The OK button is found by its label while walking the dialog's views; tapping it returns
        // to MainPage.
        for (View v : views(success.getWindow().getDecorView(), new ArrayList<>()))
            if (v instanceof Button && ((Button) v).getText().toString().equals("OK")) v.performClick();
        expectNext(screen, MainPage.class);

        // The old password is now refused and the new one accepted, so the change reached the
        // login check.
        TeacherLogin login = typeLogin("anita", "anita@123");
        waitForToast("Invalid Password");
        type(login, R.id.teacher_login_password, "lotus#7");
        login.findViewById(R.id.teacher_loginBtn).performClick();
        expectNext(login, AlertDialogOTP.class);
    }

    @Test
    public void changePasswordChecksTheOldOneTheFieldsAndTheServersAnswer() {
        ChangePassword screen = changePasswordScreen();
        // With the old-password field empty, the screen flags it as required.
        screen.findViewById(R.id.confirm_old_password_btn_change_password).performClick();
        assertEquals("This field is required", error(screen.getWindow().getDecorView(), R.id.txt_ip_layout_change_password));
        type(screen, R.id.old_password_change_password, "guess");
        screen.findViewById(R.id.confirm_old_password_btn_change_password).performClick();
        assertEquals("Incorrect password", error(screen.getWindow().getDecorView(), R.id.txt_ip_layout_change_password));
        // A wrong old password opens no new-password dialog.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("FRAGMENT_CHANGE_PASSWORD"));

        View dialog = newPasswordDialog(screen, "anita@123");
        // Each rule is checked in turn on the same dialog: an empty new password, an empty
        // confirmation, then a mismatch.
        submit(dialog, "", "");
        assertEquals("This field is required", error(dialog, R.id.txt_ip_layout_new_password_frag_change_password));
        submit(dialog, "lotus#7", "");
        assertEquals("This field is required", error(dialog, R.id.txt_ip_layout_confirm_password_frag_change_password));
        submit(dialog, "lotus#7", "lotus#8");
        assertEquals("Confirm password and New password must be same",
                error(dialog, R.id.txt_ip_layout_confirm_password_frag_change_password));

        // A login that isn't the teacher's is refused by the server, and its message shown.
        server.row("Employees", "LoginName", "anita").addProperty("LoginName", "anita.rao");
        submit(dialog, "lotus#7", "lotus#7");
        assertTrue(texts(resultDialog("Failed")).contains("Password not changed"));
        // The row is looked up by UserID because its login name was changed above, and the
        // password is still the old one.
        assertEquals("anita@123", server.row("Employees", "UserID", "101").get("Password").getAsString());
    }

    private Notification noticesScreen() {
        MainPage home = home();
        // The drawer row is found by its label, the notifications string.
        tapDrawerRow(home, R.string.notifications);
        Notification notices = open(expectNext(home, Notification.class));
        waitFor("the notices", () -> layOut(notices.findViewById(R.id.list_notification)).getAdapter().getItemCount() == 2);
        return notices;
    }

    @Test
    public void noticesAreListedAndATapDownloadsTheNoticesFile() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Notification notices = noticesScreen();
        RecyclerView list = layOut(notices.findViewById(R.id.list_notification));
        assertEquals("Staff meeting on Friday at 3 pm", rowText(list, 0, R.id.title_list_notification));
        assertEquals("Winter vacation circular", rowText(list, 1, R.id.title_list_notification));
        // NotificationID is stored as 2 once both notices are listed.
        assertEquals(2, prefs().getInt("NotificationID", 0));
        // The tap goes on the row's root layout, which starts the download of that notice's file.
        row(list, 1).findViewById(R.id.root_linear_list_notification).performClick();
        assertEquals(seedFile("winter-vacation.txt"), downloaded("winter-vacation.txt"));
    }

    @Test
    public void aNoticeTappedBeforeStorageIsAllowedDownloadsOnceItIs() throws Exception {
        Notification notices = noticesScreen();
        row(notices.findViewById(R.id.list_notification), 1).findViewById(R.id.root_linear_list_notification).performClick();
        // Without storage permission, the tap asks for it instead of downloading.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(notices).getLastRequestedPermission().requestedPermissions);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered by calling the result callback with request code 100, after which
        // the pending download runs.
        notices.onRequestPermissionsResult(100, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(seedFile("winter-vacation.txt"), downloaded("winter-vacation.txt"));
    }

    @Test
    public void backgroundCheckPostsANotificationWhenANoticeIsNew() {
        noticesScreen();
        // A third notice, added to the server after the screen has listed two, is what the check
        // must find as new.
        JsonObject notice = new JsonObject();
        notice.addProperty("NID", 3);
        notice.addProperty("SchoolMasterID", "1");
        notice.addProperty("AnnouncementTitle", "Parents meeting");
        notice.addProperty("FileName", "");
        server.table("Notices").add(notice);
        prefs().edit().putInt("Examid", 3).commit(); // the newest exam, already seen

        // Run as WorkManager runs it (its instance outlives the test's application, so it is not used here).
        new WorkManagerClass(RuntimeEnvironment.getApplication(), new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                List.of(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null)).doWork();
        // The check posts a notification titled Notification and records 1 under I3.
        waitFor("the notification", () -> posted() != null);
        assertEquals("Notification", title(posted()));
        assertEquals(1, prefs().getInt("I3", 0));
    }

    @Test
    public void alarmServiceNotifiesOfNewMessagesAndNothingBeforeNoticesWereSeen() {
        // The preferences set here stand for a signed-in user with nothing seen yet:
        // NotificationID and Alert at 0, Examid at 3.
        prefs().edit().putString("UserID", "101").putString("MACid", "02:00:00:00:00:00")
                .putInt("NotificationID", 0).putInt("Alert", 0).putInt("Examid", 3).commit();
        Context app = RuntimeEnvironment.getApplication();
        // The receiver queues a start of MyService; that queued intent is then used to run the
        // service.
        new AlarmReceiverClass().onReceive(app, new Intent(app, AlarmReceiverClass.class));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
        // The condition is true at once, so this call only lets waitFor run the check's queued
        // requests before asserting. With NotificationID at 0, no notification follows.
        waitFor("the check's requests", () -> true);
        assertNull("no check before the notices were seen", posted());

        // Once NotificationID is 2, the same service start posts a Message notification and sets
        // I1 and I2 to 1, while I3 stays 0.
        prefs().edit().putInt("NotificationID", 2).commit();
        Robolectric.buildService(MyService.class, started).create().startCommand(0, 2);
        waitFor("the notification", () -> posted() != null);
        assertEquals("Message", title(posted()));
        assertEquals(1, prefs().getInt("I1", 0));
        assertEquals(1, prefs().getInt("I2", 0));
        assertEquals(0, prefs().getInt("I3", -1));
    }
}
