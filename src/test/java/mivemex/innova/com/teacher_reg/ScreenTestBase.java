package mivemex.innova.com.teacher_reg;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.ui.AlertDialogOTP;
import mivemex.innova.com.teacher_reg.ui.TeacherLogin;
import mivemex.innova.com.teacher_reg.ui.utils.SplashScreen;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against its own school server replacement and FTP server, with the app pointed at them. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    static {
        // Retrofit hands its answers to the main looper only on Android, which it knows by this name.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected SchoolServer server;

    /** Creates the content providers that the manifest registers, as the system does when the app starts. */
    @Before
    public void startProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new SchoolServer();
        System.setProperty("school.api.url", server.start());
        System.setProperty("school.ftp.host", "127.0.0.1");
        System.setProperty("school.ftp.port", String.valueOf(server.startFtp()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Myprefteacher", Context.MODE_PRIVATE);
    }

    /**
     * Runs the main looper until the condition holds, judged only once every request the app has sent is
     * answered and its answer handled, so that a late answer can't follow the check; fails after 15 s.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        Dispatcher requests = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        while (true) {
            ShadowLooper.idleMainLooper();
            if (requests.runningCallsCount() == 0) {
                ShadowLooper.idleMainLooper();
                if (condition.getAsBoolean()) return;
            }
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start the next screen and gives that intent. */
    protected static Intent nextStarted(Activity from) {
        waitFor("a screen to start", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the screen that an intent names, the way the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs a seed user in the way a returning user is: with the login that a past sign-in stored,
     * SplashScreen asks the server and opens the user's home screen, which is returned once it has stored the menu.
     */
    protected <T extends Activity> T signIn(String loginName) {
        prefs().edit()
                .putString("LoginUserName", loginName)
                .putString("Password", server.row("Employees", "LoginName", loginName).get("Password").getAsString())
                .putString("MACid", "02:00:00:00:00:00,robolectric,robolectric,35,21")
                .commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        T home = open(nextStarted(splash));
        // the home screen asks for the menu that every drawer reads; a user sees it in the drawer
        waitFor("the menu to be stored", () -> prefs().getString("NavigationItems_Pref", null) != null);
        return home;
    }

    protected static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    /** The first view in the tree that matches. */
    protected static View find(View root, Predicate<View> match) {
        if (match.test(root)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) return found;
            }
        return null;
    }

    /** The first TextView in the tree that shows the text. */
    protected static View findText(View root, String text) {
        return find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits for the activity to start the next screen, checks that it is of the class, and gives that intent. */
    protected static Intent expectNext(Activity from, Class<?> screen) {
        Intent next = nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lays a list out tall enough to hold every row, and gives it. */
    protected static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** The view of a list's row, once the list is laid out. */
    protected static View row(RecyclerView list, int position) {
        return layOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String rowText(RecyclerView list, int position, int id) {
        return text(row(list, position), id);
    }

    /** Types a user id and password into a new TeacherLogin and taps its button. */
    protected static TeacherLogin typeLogin(String user, String password) {
        TeacherLogin login = Robolectric.buildActivity(TeacherLogin.class).setup().get();
        type(login, R.id.teacher_login_username, user);
        type(login, R.id.teacher_login_password, password);
        login.findViewById(R.id.teacher_loginBtn).performClick();
        return login;
    }

    /** Types a code into AlertDialogOTP's four boxes and confirms it. */
    protected static void typeCode(AlertDialogOTP otp, String code) {
        ShadowToast.reset();
        int[] ids = {R.id.otpet_1, R.id.otpet_2, R.id.otpet_3, R.id.otpet_4};
        for (int i = 0; i < 4; i++) type(otp, ids[i], code.substring(i, i + 1));
        otp.findViewById(R.id.confirm_otp).performClick();
    }

    /** Taps the drawer row with the label, once the drawer shows it. */
    protected static void tapDrawerRow(Activity from, int label) {
        RecyclerView drawer = from.findViewById(R.id.list_custom_navigation_drawer);
        View[] found = new View[1];
        waitFor("the drawer row " + from.getString(label), () -> {
            layOut(drawer);
            for (int i = 0; i < drawer.getChildCount(); i++) {
                TextView name = drawer.getChildAt(i).findViewById(R.id.activity_name_list_navigation_item);
                if (name != null && name.getText().toString().equals(from.getString(label))) found[0] = drawer.getChildAt(i);
            }
            return found[0] != null;
        });
        found[0].performClick();
    }

    /** Taps the drawer row with the label, once the drawer shows it, and gives the screen it opens. */
    protected static <T extends Activity> T openFromDrawer(Activity from, int label) {
        tapDrawerRow(from, label);
        return open(nextStarted(from));
    }

    protected static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Picks a date in the date dialog that the view opens. */
    protected static void pickDate(View dateField, LocalDate date) {
        dateField.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.picker_datepicker_alert))
                .updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.findViewById(R.id.ok_btn_datepicker_alert).performClick();
    }
}
