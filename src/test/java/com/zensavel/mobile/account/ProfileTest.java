package com.zensavel.mobile.account;

import static com.zensavel.mobile.AppTestSupport.waitFor;
import static com.zensavel.mobile.account.TestScreens.next;
import static com.zensavel.mobile.account.TestScreens.signedInAs;
import static com.zensavel.mobile.account.TestScreens.started;
import static com.zensavel.mobile.account.TestScreens.tapOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.abhibus.R;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.fragments.ABChangePasswordActivity;
import com.zensavel.mobile.fragments.ABPassengersActivity;
import com.zensavel.mobile.fragments.ABProfileDetailFragmentNewDesign;
import com.zensavel.mobile.fragments.ABVerifyNewMobileNoFragment;
import com.zensavel.mobile.fragments.ABVerifyOldMobileNoFragment;
import com.zensavel.mobile.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The signed-in user's profile (the menu's account entry): view, edit, sign out, change of password, mobile and e-mail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest {

    @Before
    public void start() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void end() throws Exception {
        TestScreens.clearPicasso();
    }

    /** The profile as the menu opens it for a signed-in user (MainActivity.openLoginOrProfile), loaded from the server. */
    private static ABProfileDetailFragmentNewDesign openProfile(String name) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openLoginOrProfile();
        Intent intent = started(main, ABProfileDetailFragmentNewDesign.class);
        ABProfileDetailFragmentNewDesign profile = Robolectric.buildActivity(ABProfileDetailFragmentNewDesign.class, intent).setup().get();
        EditText nameField = profile.findViewById(R.id.firstNameEditText);
        waitFor(() -> name.equals(nameField.getText().toString()));
        return profile;
    }

    @Test
    public void viewAndEditTheProfile() throws Exception {
        signedInAs("7000008811", "pass11", "Ravi Kumar", "ravi@example.com");
        ABProfileDetailFragmentNewDesign profile = openProfile("Ravi Kumar");
        assertEquals("7000008811", ((EditText) profile.findViewById(R.id.mobileEditText)).getText().toString());
        assertEquals("ravi@example.com", ((EditText) profile.findViewById(R.id.emailEditText)).getText().toString());

        TextView action = profile.findViewById(R.id.actionMenu);
        EditText name = profile.findViewById(R.id.firstNameEditText);
        action.performClick();
        name.setText("Ra");
        action.performClick();
        assertEquals(profile.getString(R.string.fullname_length_validation), name.getError().toString());
        name.setText("Ravi Teja");
        action.performClick();
        tapOk();
        assertEquals("Ravi Teja", AppPreferences.getInstance().getUser().getName());
        // The server keeps it: the profile opened again shows it.
        openProfile("Ravi Teja");

        // Saved passengers open from the profile.
        profile.findViewById(R.id.passengersLayout).performClick();
        ABPassengersActivity passengers = next(profile, ABPassengersActivity.class);
        android.view.ViewGroup list = passengers.findViewById(R.id.listViewLayout);
        waitFor(() -> passengers.emptyView.getVisibility() == android.view.View.VISIBLE || list.getChildCount() > 0);
    }

    @Test
    public void signOut() throws Exception {
        signedInAs("7000008812", "pass12", "Sita Devi", "sita@example.com");
        ABProfileDetailFragmentNewDesign profile = openProfile("Sita Devi");
        profile.findViewById(R.id.signoutLayout).performClick();
        tapOk();
        assertEquals(profile.getString(R.string.signout_success), tapOk());
        assertTrue(profile.isFinishing());
        assertTrue(shadowOf(profile).getResultIntent().getBooleanExtra("signOut", false));
        assertNull(AppPreferences.getInstance().getUser());
    }

    @Test
    public void changePasswordWhenSignedIn() throws Exception {
        signedInAs("7000008815", "pass15", "Gopal Das", "gopal@example.com");
        ABProfileDetailFragmentNewDesign profile = openProfile("Gopal Das");
        profile.findViewById(R.id.changePassWordTitleLayout).performClick();
        ABChangePasswordActivity change = next(profile, ABChangePasswordActivity.class);
        EditText current = change.findViewById(R.id.currentPasswordEditText);
        EditText fresh = change.findViewById(R.id.newPasswordEditText);
        current.setText("pass15");
        fresh.setText("pass15");
        change.findViewById(R.id.changePasswordButton).performClick();
        assertEquals(change.getString(R.string.matchcurrentpassword_validation), fresh.getError().toString());

        current.setText("wrong15");
        fresh.setText("newpass15");
        ((EditText) change.findViewById(R.id.confirmPasswordEditText)).setText("newpass15");
        change.findViewById(R.id.changePasswordButton).performClick();
        assertEquals("Current password is wrong", tapOk());
        assertFalse(change.isFinishing());

        current.setText("pass15");
        change.findViewById(R.id.changePasswordButton).performClick();
        assertEquals("Password changed", tapOk());
        assertEquals(1006, shadowOf(change).getResultCode());
    }

    @Test
    public void changeMobileConfirmedByOtpOnBothNumbers() throws Exception {
        signedInAs("7000008813", "pass13", "Kiran Rao", "kiran@example.com");
        ABProfileDetailFragmentNewDesign profile = openProfile("Kiran Rao");
        TextView edit = profile.findViewById(R.id.mobileEditTextView);
        edit.performClick();
        ((EditText) profile.findViewById(R.id.mobileEditText)).setText("7000008823");
        edit.performClick();
        ABVerifyOldMobileNoFragment old = next(profile, ABVerifyOldMobileNoFragment.class);
        EditText code = old.findViewById(R.id.enterCodeEditText);
        TextView error = old.findViewById(R.id.errorTextView);
        code.setText("099999");
        old.findViewById(R.id.Next_button).performClick();
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Invalid OTP", error.getText().toString());

        code.setText(StubServer.lastOtp("7000008813"));
        old.findViewById(R.id.Next_button).performClick();
        waitFor(old::isFinishing);
        ABVerifyNewMobileNoFragment fresh = next(old, ABVerifyNewMobileNoFragment.class);
        ((EditText) fresh.findViewById(R.id.enterCodeEditText)).setText(StubServer.lastOtp("7000008823"));
        fresh.findViewById(R.id.Next_button).performClick();
        assertEquals("Mobile number changed", tapOk());
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void changeEmailConfirmedByOtp() throws Exception {
        signedInAs("7000008814", "pass14", "Meena Iyer", "meena@example.com");
        ABProfileDetailFragmentNewDesign profile = openProfile("Meena Iyer");
        TextView edit = profile.findViewById(R.id.emailEditTextView);
        EditText email = profile.findViewById(R.id.emailEditText);
        edit.performClick();
        email.setText("meena.example.com");
        edit.performClick();
        assertEquals(profile.getString(R.string.validemail_validation), email.getError().toString());
        email.setText("meena.iyer@example.com");
        edit.performClick();
        ABVerifyOldMobileNoFragment verify = next(profile, ABVerifyOldMobileNoFragment.class);
        ((EditText) verify.findViewById(R.id.enterCodeEditText)).setText(StubServer.lastOtp("7000008814"));
        verify.findViewById(R.id.Next_button).performClick();
        assertEquals("E-mail changed", tapOk());
        assertTrue(verify.isFinishing());
        assertEquals(1000, shadowOf(verify).getResultCode());
        // The server keeps it: the profile opened again shows it.
        assertEquals("meena.iyer@example.com",
                ((EditText) openProfile("Meena Iyer").findViewById(R.id.emailEditText)).getText().toString());
    }
}
