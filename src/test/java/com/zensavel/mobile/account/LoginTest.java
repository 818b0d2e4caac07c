/*
 * Drives sign-in, sign-up and password recovery end to end against the server started before each
 * test; Picasso is cleared after each. openLogin reaches the login screen from the home screen's
 * menu tab as a signed-out user, types a mobile and taps Login. OTP dialogs are answered through
 * TestScreens.enterOtp, with StubServer.lastOtp supplying the code the server issued to that
 * mobile. Each follow-on screen is built from the intent its opener started. Results are handed
 * back by hand with receiveResult, which is how each opener receives the signed-in user and
 * closes.
 */
package com.zensavel.mobile.account;

import static com.zensavel.mobile.AppTestSupport.tap;
import static com.zensavel.mobile.AppTestSupport.waitFor;
import static com.zensavel.mobile.AppTestSupport.shown;
import static com.zensavel.mobile.account.TestScreens.enterOtp;
import static com.zensavel.mobile.account.TestScreens.root;
import static com.zensavel.mobile.AppTestSupport.shownText;
import static com.zensavel.mobile.AppTestSupport.type;
import static com.zensavel.mobile.account.TestScreens.tapOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.abhibus.R;
import com.google.android.material.tabs.TabLayout;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.fragments.ABForgotFragment;
import com.zensavel.mobile.fragments.ABLoginFragment;
import com.zensavel.mobile.fragments.ABRegisterFragment;
import com.zensavel.mobile.fragments.ABResetPasswordFragment;
import com.zensavel.mobile.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Sign-in and sign-up from the side menu's account entry: the login screen sends an OTP to the mobile and
 * checks it; a new mobile goes on to the profile form (ABRegisterFragment).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginTest {

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void end() throws Exception {
        TestScreens.clearPicasso();
    }

    /** The login screen as the menu tab's account row opens it for a signed-out user; the mobile typed and Login tapped. */
    private static ABLoginFragment openLogin(String mobile) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 2 is the menu tab; its screen lives in prime_container, where the account row is
        // tapped next.
        tap(((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(2).view);
        // Pending work is run so the tab's screen is in place before a row inside it is tapped.
        AppTestSupport.idle();
        tap(main.findViewById(R.id.prime_container), R.id.loginLayout);
        // The intent main launched for the login class is fetched and the screen is built from it,
        // so the screen sees the same extras a real start would give it.
        Intent login = AppTestSupport.started(main, ABLoginFragment.class);
        ABLoginFragment screen = Robolectric.buildActivity(ABLoginFragment.class, login).setup().get();
        // Login is tapped even for an empty mobile, so the screen's own validation runs;
        // wrongOtpAndEmptyMobileAreRefused relies on that.
        type(root(screen), R.id.loginWithMobileEditText, mobile);
        tap(root(screen), R.id.loginButton);
        return screen;
    }

    @Test
    public void signInWithMobileAndOtp() throws Exception {
        ABLoginFragment screen = openLogin("9000000001");
        // A supplier rather than a value, so the code is read when enterOtp asks for it, after the
        // send request has reached the server.
        enterOtp(() -> StubServer.lastOtp("9000000001"));
        tapOk();
        // waitFor repeats the check until it holds, since the screen finishes on the server's
        // answer and not on the tap itself.
        waitFor(screen::isFinishing);
        // 1001 is the code the login screen returns after an OTP sign-in. The saved key is K
        // followed by the mobile.
        assertEquals(1001, shadowOf(screen).getResultCode());
        assertEquals("K9000000001", AppPreferences.getInstance().getUser().getKey());
    }

    @Test
    public void wrongOtpAndEmptyMobileAreRefused() throws Exception {
        ABLoginFragment screen = openLogin("");
        assertEquals(screen.getString(R.string.enter_hotel_mobile_validation),
                ((EditText) shown(root(screen), R.id.loginWithMobileEditText)).getError().toString());
        // No dialog appears, so an empty mobile is stopped before any OTP request is made.
        assertNull(ShadowDialog.getLatestDialog());

        type(root(screen), R.id.loginWithMobileEditText, "9000000001");
        tap(root(screen), R.id.loginButton);
        // The typed code is not the one the server issued, so the dialog must stay open with its
        // error.
        Dialog otp = enterOtp(() -> "099999");
        TextView error = otp.findViewById(R.id.errorTextView);
        // The error text is filled in after the server answers, so the test waits for it to become
        // visible before reading it.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Invalid OTP", shownText(otp.getWindow().getDecorView(), R.id.errorTextView));
        assertTrue(otp.isShowing());
        // A refused OTP leaves nobody saved as the user.
        assertNull(AppPreferences.getInstance().getUser());
    }

    @Test
    public void googleButtonAsksForTheAccountsThenStartsTheSignInScreen() throws Exception {
        ABLoginFragment screen = openLogin("");
        tap(root(screen), R.id.login_gPlus);
        // The first tap only asks for GET_ACCOUNTS and starts nothing yet.
        assertEquals(Manifest.permission.GET_ACCOUNTS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // The user allows it in the system's dialog.
        shadowOf(screen).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        // The grant, followed by the result callback, is the user allowing it; only then does the
        // screen go on to start the sign-in activity.
        screen.onRequestPermissionsResult(18, new String[]{Manifest.permission.GET_ACCOUNTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordWithOtpThenResetIt() throws Exception {
        // TestScreens.account registers this mobile with a password on the server, so the recovery
        // below has a known account to find.
        TestScreens.account("7000008816", "pass16", "Lata Shah", "lata@example.com");
        ABLoginFragment screen = openLogin("");
        tap(root(screen), R.id.forgotPasswordTextView);
        Intent forgotIntent = AppTestSupport.started(screen, ABForgotFragment.class);
        ABForgotFragment forgot = Robolectric.buildActivity(ABForgotFragment.class, forgotIntent).setup().get();
        TextView error = forgot.findViewById(R.id.errorTextView1);
        // An unregistered mobile is tried first, and the server's refusal must show in the
        // screen's error field.
        type(root(forgot), R.id.emailEditText, "7000008899");
        tap(root(forgot), R.id.submit_button);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Mobile number or e-mail is not registered", shownText(root(forgot), R.id.errorTextView1));

        type(root(forgot), R.id.emailEditText, "7000008816");
        tap(root(forgot), R.id.submit_button);
        // Once the OTP sent to the registered mobile is accepted, the forgot screen starts the
        // reset screen, which started then finds.
        enterOtp(() -> StubServer.lastOtp("7000008816"));
        Intent resetIntent = AppTestSupport.started(forgot, ABResetPasswordFragment.class);
        ABResetPasswordFragment reset = Robolectric.buildActivity(ABResetPasswordFragment.class, resetIntent).setup().get();
        type(root(reset), R.id.newPasswordEditText, "fresh16");
        // A confirmation that differs is refused on the confirm field before anything is sent.
        EditText confirm = type(root(reset), R.id.confirmPasswordEditText, "fresh61");
        tap(root(reset), R.id.resetPasswordButton);
        assertEquals(reset.getString(R.string.matchpassword_validation), confirm.getError().toString());
        type(root(reset), R.id.confirmPasswordEditText, "fresh16");
        tap(root(reset), R.id.resetPasswordButton);
        // tapOk closes the shown dialog and returns its message.
        assertEquals("Password changed", tapOk());
        assertEquals(1005, shadowOf(reset).getResultCode());

        // The reset signs the user in: each screen hands the user back to the one that opened it.
        shadowOf(forgot).receiveResult(resetIntent, 1005, shadowOf(reset).getResultIntent());
        // The forgot screen turns the reset's 1005 into its own 103. Handing that to the login
        // screen then closes it with the recovered user saved.
        assertEquals(103, shadowOf(forgot).getResultCode());
        shadowOf(screen).receiveResult(forgotIntent, 103, shadowOf(forgot).getResultIntent());
        assertTrue(screen.isFinishing());
        assertEquals("K7000008816", AppPreferences.getInstance().getUser().getKey());
    }

    @Test
    public void signUpWithPasswordConfirmedByOtp() throws Exception {
        String mobile = "7000008802";
        ABLoginFragment screen = openLogin("");
        // register_layout opens the full sign-up form with a password, unlike the OTP-first path
        // of the last test.
        tap(root(screen), R.id.register_layout);
        Intent formIntent = AppTestSupport.started(screen, ABRegisterFragment.class);
        ABRegisterFragment form = Robolectric.buildActivity(ABRegisterFragment.class, formIntent).setup().get();
        // Submitting an empty form reports the name first.
        tap(root(form), R.id.register_button);
        assertEquals(form.getString(R.string.fullname_validation),
                ((EditText) shown(root(form), R.id.firstNameEditText)).getError().toString());

        type(root(form), R.id.firstNameEditText, "Arjun Mehta");
        type(root(form), R.id.emailEditText, "arjun@example.com");
        type(root(form), R.id.mobileEditText, mobile);
        type(root(form), R.id.newPassWordEditText, "pass02");
        type(root(form), R.id.confirmEditText, "pass02");
        tap(root(form), R.id.register_button);
        enterOtp(() -> StubServer.lastOtp(mobile));
        assertEquals(form.getString(R.string.register_success), tapOk());
        // 1002 is the form's result code; passing it with the form's result intent makes the login
        // screen close with the new user saved.
        assertEquals(1002, shadowOf(form).getResultCode());
        shadowOf(screen).receiveResult(formIntent, 1002, shadowOf(form).getResultIntent());
        assertTrue(screen.isFinishing());
        assertEquals("K" + mobile, AppPreferences.getInstance().getUser().getKey());
    }

    @Test
    public void signUpANewMobileThenFillTheProfile() throws Exception {
        String mobile = "7000008801";
        ABLoginFragment screen = openLogin(mobile);
        // A mobile the server doesn't know yet: after its OTP, the login screen starts the profile
        // form instead of finishing, and passes the new user's key as userKey.
        enterOtp(() -> StubServer.lastOtp(mobile));
        Intent form = AppTestSupport.started(screen, ABRegisterFragment.class);
        assertEquals("K" + mobile, form.getStringExtra("userKey"));

        ABRegisterFragment register = Robolectric.buildActivity(ABRegisterFragment.class, form).setup().get();
        type(root(register), R.id.fullNameEditText, "Asha Rao");
        tap(root(register), R.id.femaleImageView);
        // An address without an at sign is refused on submit, and the form stays open.
        EditText email = type(root(register), R.id.emailAddressEditText, "asha.example");
        tap(root(register), R.id.submitRegistrationButton);
        assertEquals(register.getString(R.string.email_valid_validation), email.getError().toString());

        type(root(register), R.id.emailAddressEditText, "asha@example.com");
        tap(root(register), R.id.submitRegistrationButton);
        waitFor(register::isFinishing);
        assertEquals(1002, shadowOf(register).getResultCode());
        // The login screen takes the new user and closes.
        shadowOf(screen).receiveResult(form, 1002, shadowOf(register).getResultIntent());
        assertTrue(screen.isFinishing());
        assertEquals("Asha Rao", AppPreferences.getInstance().getUser().getName());
        assertEquals(mobile, AppPreferences.getInstance().getUser().getMobileNumber());
    }
}
