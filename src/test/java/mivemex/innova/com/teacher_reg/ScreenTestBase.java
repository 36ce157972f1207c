package mivemex.innova.com.teacher_reg;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import mivemex.innova.com.teacher_reg.retrofit.ApiClient;
import mivemex.innova.com.teacher_reg.ui.utils.SplashScreen;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import schoolserver.SchoolServer;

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
}
