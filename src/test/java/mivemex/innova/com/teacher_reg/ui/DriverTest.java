/*
 * Robolectric tests cover a bus driver's screens: the dashboard tiles, location tracking through a
 * foreground service, the calendar, the bus route, bus attendance, drawer navigation and sign-in
 * timers. Before sign-in, prepareDevice stands in for the system. It grants location permissions
 * on request, creates the ForeGroundService and registers its binder, so the dashboard's bind
 * reaches that instance. The service controller is kept in a field so tests can start the service
 * and read what it posted. Tests edit the stub server's tables to set up cases, and read them to
 * check what the screens sent.
 */
package mivemex.innova.com.teacher_reg.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.ScreenTestBase;
import mivemex.innova.com.teacher_reg.ui.driverFiles.BusRoute;
import mivemex.innova.com.teacher_reg.ui.driverFiles.CalendarActivity;
import mivemex.innova.com.teacher_reg.ui.driverFiles.DriverDashboard;
import mivemex.innova.com.teacher_reg.ui.driverFiles.TransportAttendance;
import mivemex.innova.com.teacher_reg.ui.utils.ForeGroundService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DriverTest extends ScreenTestBase {

    /**
     * Replaced by prepareDevice before each sign-in; JUnit makes a new test instance per test, so
     * no controller carries over between tests.
     */
    private ServiceController<ForeGroundService> service;

    /**
     * Signs the seed driver in. The system's part is played here: the location service that the
     * dashboard binds is created, and location permission is granted unless the test withholds it.
     */
    private DriverDashboard dashboard(boolean permitted) {
        // The device is prepared before sign-in because the dashboard binds the service and asks
        // for permissions while it opens.
        prepareDevice(permitted);
        return withMenu(signIn("driver1"));
    }

    private void prepareDevice(boolean permitted) {
        Application app = RuntimeEnvironment.getApplication();
        if (permitted) grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // create() runs the service's onCreate, giving a live instance whose binder can be
        // registered.
        service = Robolectric.buildService(ForeGroundService.class).create();
        // Robolectric hands this binder to any bindService call for the ForeGroundService
        // component, so the dashboard connects to the test's own instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ForeGroundService.class),
                service.get().onBind(null));
    }

    private static DriverDashboard withMenu(DriverDashboard dashboard) {
        // The stored navigation items show that sign-in has finished loading the driver's menu.
        waitFor("the driver's menu", () -> prefs().getString("NavigationItems_Pref", null) != null);
        return dashboard;
    }

    /** Signs the seed driver in as a new user does: user id and password, then the code the server issued. */
    private DriverDashboard signInWithCode() {
        prepareDevice(true);
        // The login screen starts the code dialog, and the code typed in it is the one the stub
        // server issued for this user.
        AlertDialogOTP otp = open(nextStarted(typeLogin("driver1", "drive@123")));
        typeCode(otp, server.verificationCode("driver1"));
        // The dialog starts the dashboard, which is opened and then given the same menu wait as
        // the plain sign-in.
        return withMenu(open(nextStarted(otp)));
    }

    private static int count(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    private static String snackbar(Activity activity) {
        // The snackbar's text view is in the hierarchy only while a snackbar is attached, so its
        // presence is awaited first.
        waitFor("a snackbar", () -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    private static void reportLocation(double lat, double lon, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(time);
        // The fix is stamped with the current elapsed-realtime clock, so it looks freshly taken.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // simulateLocation passes the fix to the listeners registered with the shadow location
        // manager.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
    }

    private List<JsonObject> marks() {
        List<JsonObject> out = new ArrayList<>();
        // Rows are copied in the order the server stored them, which the tests compare with list
        // positions.
        for (JsonElement e : server.table("BusAttendance")) out.add(e.getAsJsonObject());
        return out;
    }

    private TransportAttendance openAttendance(DriverDashboard dashboard) {
        // Tile 0 opens bus attendance.
        row(dashboard.findViewById(R.id.recycler_driver_dashboard), 0).performClick();
        TransportAttendance screen = open(nextStarted(dashboard));
        // The wait ends on either students or the no-data view, so the helper serves a loaded bus
        // and an empty one.
        waitFor("the students", () -> count(screen, R.id.recycler_transport_attendance) > 0
                || screen.findViewById(R.id.linear_no_data_transport_attendance).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void dashboardTilesRouteAndPhotoOpenTheirScreens() {
        DriverDashboard dashboard = dashboard(true);
        assertEquals("Suresh Babu", text(dashboard, R.id.username_driver_dashboard));
        assertEquals("Route 1", text(dashboard, R.id.bus_number_driver_dashboard));
        Class<?>[] tiles = {TransportAttendance.class, SendMail.class, Notification.class, CalendarActivity.class,
                Transport.class, Leave.class};
        // The tile list must match the adapter in both count and order, since tile i is expected
        // to open tiles[i].
        assertEquals(tiles.length, count(dashboard, R.id.recycler_driver_dashboard));
        for (int i = 0; i < tiles.length; i++) {
            row(dashboard.findViewById(R.id.recycler_driver_dashboard), i).performClick();
            expectNext(dashboard, tiles[i]);
        }
        dashboard.findViewById(R.id.bus_route_linear_driver_dashboard).performClick();
        expectNext(dashboard, BusRoute.class);
        dashboard.findViewById(R.id.profile_frame_driver_dashboard).performClick();
        expectNext(dashboard, TeacherProfile.class);
    }

    @Test
    public void reportedLocationsReachTheServer() {
        DriverDashboard dashboard = dashboard(true);
        // The dashboard only asks for the service to start; the test reads that request and runs
        // startCommand itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ForeGroundService.class.getName(), started.getComponent().getClassName());
        service.withIntent(started).startCommand(0, 1);
        // A foreground notification shows the service was promoted to the foreground when it
        // started.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // The wait compares against the exact instance the controller created, proving the bind
        // reached it.
        waitFor("the service to bind", () -> dashboard.gpsService == service.get());

        long now = System.currentTimeMillis();
        reportLocation(12.9716, 77.5946, now);
        waitFor("the first location", () -> server.table("GPSTracker").size() == 1);
        // The clock is moved on a minute before the second fix, whose time is also a minute later.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        reportLocation(12.9750, 77.6000, now + 60000);
        waitFor("the second location", () -> server.table("GPSTracker").size() == 2);
        JsonObject point = server.table("GPSTracker").get(1).getAsJsonObject();
        // Each point carries the driver's employee id, the coordinates and a timestamp in
        // yyyy-MM-dd HH:mm:ss form.
        assertEquals("201", point.get("EmployeeID").getAsString());
        assertEquals(12.975, point.get("Lat").getAsDouble(), 1e-9);
        assertEquals(77.6, point.get("Long").getAsDouble(), 1e-9);
        assertTrue(point.get("RecTime").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void trackingWaitsForLocationPermission() {
        DriverDashboard dashboard = dashboard(false);
        waitFor("the service to bind", () -> dashboard.gpsService != null);
        // Both requested permissions are read back and later granted as a pair.
        String[] asked = shadowOf(dashboard).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        // This fix comes before any grant, and the single stored row checked below shows it was
        // not sent.
        reportLocation(12.97, 77.59, System.currentTimeMillis());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Request code 100 and two zero results, PERMISSION_GRANTED, play the system's answer to
        // the dashboard.
        dashboard.onRequestPermissionsResult(100, asked, new int[]{0, 0});
        reportLocation(12.98, 77.60, System.currentTimeMillis() + 60000);
        waitFor("the location after the grant", () -> server.table("GPSTracker").size() == 1);
        assertEquals(12.98, server.table("GPSTracker").get(0).getAsJsonObject().get("Lat").getAsDouble(), 1e-9);
    }

    @Test
    public void calendarShowsTheMonthsAndTheShownMonthsHolidays() {
        DriverDashboard dashboard = dashboard(true);
        row(dashboard.findViewById(R.id.recycler_driver_dashboard), 3).performClick();
        CalendarActivity calendar = open(nextStarted(dashboard));
        RecyclerView strip = calendar.findViewById(R.id.calendar_months_list);
        // The adapter holds five month cards plus two extra items.
        waitFor("the months", () -> strip.getAdapter().getItemCount() == 5 + 2);
        assertEquals(List.of(R.drawable.full_transperent_img, R.drawable.jun, R.drawable.aug, R.drawable.oct,
                R.drawable.dec, R.drawable.jan), CalendarActivity.monthImagesList);

        // It opens at this month when the school has holidays in it, else at the first month.
        List<String> months = List.of("June", "August", "October", "December", "January");
        // If the current month has no card, indexOf gives -1 and max turns it into 0, June. In
        // October, for example, shown is 2.
        int shown = Math.max(0, months.indexOf(new java.text.SimpleDateFormat("MMMM").format(new java.util.Date())));
        // A second of idle time lets the strip finish scrolling before the centre card is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View middle = strip.findChildViewUnder(strip.getWidth() / 2f, strip.getHeight() / 2f);
        // The card positions are offset by one for the leading entry, matching the transparent
        // first image in the list above.
        assertEquals("the month card in the middle", shown + 1, strip.getChildAdapterPosition(middle));
        RecyclerView holidays = calendar.findViewById(R.id.calendar_holidays_list);
        List<String> expected = new ArrayList<>();
        // The expected holidays are the Holidays rows whose Month matches the month shown, kept in
        // table order.
        for (JsonElement e : server.table("Holidays"))
            if (e.getAsJsonObject().get("Month").getAsString().equals(months.get(shown)))
                expected.add(e.getAsJsonObject().get("Name").getAsString());
        assertEquals(expected.size(), holidays.getAdapter().getItemCount());
        for (int i = 0; i < expected.size(); i++)
            assertEquals(expected.get(i), rowText(holidays, i, R.id.holiday_list_item_holiday_name));
    }

    @Test
    public void busRouteShowsTheStopsInOrder() {
        DriverDashboard dashboard = dashboard(true);
        dashboard.findViewById(R.id.bus_route_linear_driver_dashboard).performClick();
        BusRoute route = open(nextStarted(dashboard));
        assertEquals("Green Valley School - Route 1", text(route, R.id.destination_name_bus_route));
        waitFor("the stops", () -> count(route, R.id.recycler_bus_route) == 4);
        String[] stops = {"Depot Street", "Lake Road", "Market Square", "Green Valley School"};
        for (int i = 0; i < stops.length; i++) {
            View stop = row(route.findViewById(R.id.recycler_bus_route), i);
            // The stop numbers start at 1 and follow the list positions.
            assertEquals(String.valueOf(i + 1), text(stop, R.id.sub_route_number_list_bus_route));
            assertEquals(stops[i], text(stop, R.id.sub_route_name_txt_list_bus_route));
        }
    }

    @Test
    public void busAttendanceIsSavedThenLockedForFifteenMinutes() {
        DriverDashboard dashboard = dashboard(true);
        TransportAttendance screen = openAttendance(dashboard);
        assertEquals(4, count(screen, R.id.recycler_transport_attendance));
        View diya = row(screen.findViewById(R.id.recycler_transport_attendance), 1);
        assertEquals("Diya Menon", text(diya, R.id.student_name_list_driver_attendance));
        // Every student starts marked present.
        for (int i = 0; i < 4; i++)
            assertTrue(((RadioButton) row(screen.findViewById(R.id.recycler_transport_attendance), i)
                    .findViewById(R.id.present_rb_list_driver_attendance)).isChecked());
        diya.findViewById(R.id.absent_rb_list_driver_attendance).performClick();
        ((RecyclerView) screen.findViewById(R.id.recycler_transport_attendance)).getAdapter().notifyItemChanged(1);
        assertTrue(((RadioButton) row(screen.findViewById(R.id.recycler_transport_attendance), 1)
                .findViewById(R.id.absent_rb_list_driver_attendance)).isChecked());

        Button save = screen.findViewById(R.id.save_btn_transport_attendance);
        assertTrue(save.isEnabled());
        save.performClick();
        assertEquals("Attendance Saved Successfully", snackbar(screen));
        // A successful save disables the save button straight away.
        assertFalse(save.isEnabled());
        List<JsonObject> marks = marks();
        assertEquals(4, marks.size());
        for (JsonObject mark : marks) {
            // Only the student marked absent, 1002, is stored with Absent 1, and every mark
            // carries the driver's and school's ids.
            assertEquals(mark.get("StudID").getAsString().equals("1002") ? 1 : 0, mark.get("Absent").getAsInt());
            assertEquals("201", mark.get("EmployeeID").getAsString());
            assertEquals("1", mark.get("SchoolMasterID").getAsString());
        }

        // Opening the screen again right after saving keeps the button disabled.
        assertFalse(((Button) openAttendance(dashboard).findViewById(R.id.save_btn_transport_attendance)).isEnabled());
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.MINUTE, -16);
        // The save time is set 16 minutes back, in the format the screen stores, which is past the
        // 15-minute lock, so the next open enables saving again.
        prefs().edit().putString("TransportAttendanceSaveTime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(earlier.getTime())).commit();
        assertTrue(((Button) openAttendance(dashboard).findViewById(R.id.save_btn_transport_attendance)).isEnabled());
    }

    @Test
    public void busAttendanceKeepsMarksAcrossScrolling() {
        for (int id = 1005; id <= 1009; id++) {
            // Students 1005 and 1006 already exist, and 1007 to 1009 are copied from 1006. All
            // five are added as riders, giving nine on the route.
            if (id > 1006) {
                JsonObject student = server.row("Students", "StudID", "1006").deepCopy();
                student.addProperty("StudID", id);
                server.table("Students").add(student);
            }
            JsonObject rider = new JsonObject();
            rider.addProperty("RouteName", "Route 1");
            rider.addProperty("StudID", id);
            server.table("BusStudents").add(rider);
        }
        TransportAttendance screen = openAttendance(dashboard(true));
        RecyclerView list = screen.findViewById(R.id.recycler_transport_attendance);
        ShadowLooper.idleMainLooper();
        // Position 8 has no view holder, so the list is longer than the screen and its row views
        // are recycled.
        assertTrue("a list longer than the screen", list.findViewHolderForAdapterPosition(8) == null);
        // The array is in ascending order, which Arrays.binarySearch needs.
        int[] absent = {0, 2, 6, 8};
        for (int position : absent) {
            list.scrollToPosition(position);
            ShadowLooper.idleMainLooper();
            list.findViewHolderForAdapterPosition(position).itemView
                    .findViewById(R.id.absent_rb_list_driver_attendance).performClick();
        }
        // Walking back from the bottom to the top makes recycled views show other rows, so each
        // row must show its own mark.
        for (int position = 8; position >= 0; position--) {
            list.scrollToPosition(position);
            ShadowLooper.idleMainLooper();
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            boolean isAbsent = Arrays.binarySearch(absent, position) >= 0;
            assertEquals(!isAbsent, ((RadioButton) row.findViewById(R.id.present_rb_list_driver_attendance)).isChecked());
            assertEquals(isAbsent, ((RadioButton) row.findViewById(R.id.absent_rb_list_driver_attendance)).isChecked());
        }
        screen.findViewById(R.id.save_btn_transport_attendance).performClick();
        assertEquals("Attendance Saved Successfully", snackbar(screen));
        List<JsonObject> marks = marks();
        assertEquals(9, marks.size());
        // The saved marks are checked by list position, so their order must match the list's.
        for (int i = 0; i < 9; i++)
            assertEquals(Arrays.binarySearch(absent, i) >= 0 ? 1 : 0, marks.get(i).get("Absent").getAsInt());
    }

    @Test
    public void refusedSaveAndEmptyBus() {
        DriverDashboard dashboard = dashboard(true);
        TransportAttendance screen = openAttendance(dashboard);
        // A rider is removed after the list has loaded, and the save that follows fails.
        server.table("BusStudents").remove(3);
        Button save = screen.findViewById(R.id.save_btn_transport_attendance);
        save.performClick();
        assertEquals("Cannot Save Attendance", snackbar(screen));
        // After a failed save the button stays enabled, no marks are stored and no save time is
        // recorded.
        assertTrue(save.isEnabled());
        assertTrue(marks().isEmpty());
        assertNull(prefs().getString("TransportAttendanceSaveTime", null));

        // Removing index 0 three times empties the three-row table.
        server.table("BusStudents").remove(0);
        server.table("BusStudents").remove(0);
        server.table("BusStudents").remove(0);
        TransportAttendance empty = openAttendance(dashboard);
        waitFor("the empty view", () -> empty.findViewById(R.id.linear_no_data_transport_attendance).getVisibility() == View.VISIBLE);
        // An empty bus hides the save button as well as showing the no-data view.
        assertEquals(View.GONE, empty.findViewById(R.id.save_btn_transport_attendance).getVisibility());
    }

    @Test
    public void drawerRowsOpenTheirScreensAndLeavePicksADate() {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);
        // The driver's AcaTO is set a year ahead, in month/day/year form, before the code sign-in.
        server.row("Employees", "LoginName", "driver1")
                .addProperty("AcaTO", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(end.getTime()));
        DriverDashboard dashboard = signInWithCode();
        dashboard.findViewById(R.id.bus_route_linear_driver_dashboard).performClick();
        BusRoute route = open(nextStarted(dashboard));
        Class<?>[] rows = {DriverDashboard.class, BusRoute.class, CalendarActivity.class, Leave.class, SendMail.class,
                Notification.class, Transport.class, TransportAttendance.class};
        // The drawer list must match rows in both count and order, since row i is expected to open
        // rows[i].
        assertEquals(rows.length, count(route, R.id.list_custom_navigation_drawer));
        Intent leave = null;
        for (int i = 0; i < rows.length; i++) {
            row(route.findViewById(R.id.list_custom_navigation_drawer), i).performClick();
            Intent next = expectNext(route, rows[i]);
            // The Leave intent is kept so that screen can be opened after the loop.
            if (rows[i] == Leave.class) leave = next;
        }

        Leave screen = open(leave);
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        pickDate(screen.findViewById(R.id.leavefromet), tomorrow);
        // The leave date is shown as day, month and year without zero padding, joined by dashes.
        assertEquals(tomorrow.getDayOfMonth() + "-" + tomorrow.getMonthValue() + "-" + tomorrow.getYear(), text(screen, R.id.leavefromet));
    }

    @Test
    public void automaticSignInOfADriver() {
        Set<Thread> before = timers();
        dashboard(true);
        // Signing the driver in starts no new Timer thread.
        assertTrue(before.containsAll(timers()));
        // Sign-in stores the driver's AcaTo preference.
        assertEquals("05/31/2027", prefs().getString("AcaTo", null));
        signIn("anita");
        // Signing the teacher in afterwards starts exactly one new Timer thread.
        assertEquals(1, timers().stream().filter(t -> !before.contains(t)).count());
    }

    /** The threads of the java.util.Timer that SplashScreen's 10-minute timer runs on. */
    private static Set<Thread> timers() {
        // java.util.Timer names its threads Timer-0, Timer-1 and so on by default, so filtering on
        // the prefix finds them.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-"))
                .collect(Collectors.toSet());
    }
}
