/*
 * Robolectric tests of sign-in that cover the splash screen, the login form, the verification-code
 * dialog and the activity each one leads to. Each test drives activities through ScreenTestBase
 * helpers against a stub server, then checks which activity starts next, what lands in shared
 * preferences, and the server's tables and issued codes. Sign-in has two steps in a fixed order:
 * credentials on TeacherLogin, then the server's code in AlertDialogOTP. Any test that needs
 * MainPage or the driver dashboard therefore goes through both.
 */
package mivemex.innova.com.teacher_reg.ui;


import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import mivemex.innova.com.teacher_reg.R;
import mivemex.innova.com.teacher_reg.ScreenTestBase;
import mivemex.innova.com.teacher_reg.ui.driverFiles.DriverDashboard;
import mivemex.innova.com.teacher_reg.ui.utils.SplashScreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends ScreenTestBase {

    /** Signs in through TeacherLogin, then types the code that the server issued into AlertDialogOTP. */
    private AlertDialogOTP loginAndOpenCodeScreen(String user, String password) {
        TeacherLogin login = typeLogin(user, password);
        return open(expectNext(login, AlertDialogOTP.class));
    }

    @Test
    public void freshInstallShowsSplashThenLogin() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(splash.getString(R.string.app_name), text(splash, R.id.school_name_splash));
        // Advances the main looper five seconds so any delayed work the splash posted runs before
        // the next activity is expected.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        expectNext(splash, TeacherLogin.class);
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongCredentials() {
        TeacherLogin empty = typeLogin("", "");
        assertEquals(empty.getString(R.string.field_is_required),
                ((TextInputLayout) empty.findViewById(R.id.textip1)).getError().toString());
        assertEquals(empty.getString(R.string.field_is_required),
                ((TextInputLayout) empty.findViewById(R.id.textip2)).getError().toString());

        typeLogin("nobody", "x");
        waitForToast("Invalid Username");
        typeLogin("anita", "wrong");
        waitForToast("Invalid Password");
        // A refused login leaves no code issued for the user on the server.
        assertNull(server.verificationCode("anita"));
    }

    @Test
    public void teacherSignsInWithTheIssuedCode() {
        AlertDialogOTP otp = loginAndOpenCodeScreen("anita", "anita@123");
        // The user name is stored as soon as the credentials pass, before any code is entered.
        assertEquals("anita", prefs().getString("LoginUserName", null));
        typeCode(otp, server.verificationCode("anita"));
        MainPage home = open(expectNext(otp, MainPage.class));
        // Once the code is accepted, the user's fields from the server's reply are copied into
        // preferences.
        assertEquals("101", prefs().getString("UserID", null));
        assertEquals("Anita Rao", prefs().getString("TeacherName", null));
        assertEquals("05/31/2027", prefs().getString("AcaTo", null));
        // The menu is stored after the home screen opens, so it is polled for rather than read at
        // once; MAPID 47 is one entry the stored JSON must hold.
        waitFor("the menu to be stored", () -> prefs().getString("NavigationItems_Pref", null) != null);
        assertTrue(prefs().getString("NavigationItems_Pref", null).contains("\"MAPID\":47"));
        assertNotNull(home);
    }

    @Test
    public void driverSignsInToTheDashboard() {
        AlertDialogOTP otp = loginAndOpenCodeScreen("driver1", "drive@123");
        typeCode(otp, server.verificationCode("driver1"));
        expectNext(otp, DriverDashboard.class);
        // This user's type is 16, and the code step leads it to DriverDashboard instead of
        // MainPage.
        assertEquals(16, prefs().getInt("UserTypeID", 0));
        assertEquals("Route 1", prefs().getString("TransportRouteName", null));
    }

    @Test
    public void wrongExpiredAndRepeatedCodesAreRefused() {
        AlertDialogOTP otp = loginAndOpenCodeScreen("anita", "anita@123");
        String code = server.verificationCode("anita");
        // Picks a code that surely differs from the issued one: if the server issued 0000 it types
        // 1111, otherwise 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";
        typeCode(otp, wrong);
        waitForToast("Invalid Verification code");
        typeCode(otp, wrong);
        waitForToast("Invalid Verification code");
        // The third wrong code gives a different toast and sends the user back to TeacherLogin.
        typeCode(otp, wrong);
        waitForToast("Too many failed attempts..login again to continue");
        expectNext(otp, TeacherLogin.class);

        // With a code lifetime of zero, even the correct code typed next is reported as expired.
        server.codeLifetime = 0;
        AlertDialogOTP late = loginAndOpenCodeScreen("anita", "anita@123");
        typeCode(late, server.verificationCode("anita"));
        waitForToast("Verification code entered was expired!");
        expectNext(late, TeacherLogin.class);
    }

    @Test
    public void storedLoginSignsInAgainUntilThePasswordChanges() {
        MainPage home = signIn("anita");
        assertNotNull(home);

        // Changing the password on the server makes the stored credentials fail, so the splash
        // falls back to the login screen.
        server.row("Employees", "LoginName", "anita").addProperty("Password", "changed");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        expectNext(splash, TeacherLogin.class);

        // A refused sign-in, or no server at all, leads there as well.
        server.on("Authentication", q -> { throw new IllegalStateException("refused"); });
        SplashScreen refused = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        expectNext(refused, TeacherLogin.class);
        // Stopping the server covers the offline case; this comes last because no later step could
        // reach the server.
        server.stop();
        SplashScreen offline = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        expectNext(offline, TeacherLogin.class);
    }
}
