package com.zensavel.mobile.account;

import static com.zensavel.mobile.AppTestSupport.shown;
import static com.zensavel.mobile.AppTestSupport.tap;
import static com.zensavel.mobile.AppTestSupport.waitFor;
import static com.zensavel.mobile.account.TestScreens.next;
import static com.zensavel.mobile.account.TestScreens.signedInAs;
import static com.zensavel.mobile.AppTestSupport.started;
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
import com.google.android.material.tabs.TabLayout;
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
import org.robolectric.shadows.ShadowDialog;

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

    /** The profile as the menu tab's account row opens it for a signed-in user, loaded from the server. */
    private static ABProfileDetailFragmentNewDesign openProfile(String name) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(2).select();
        AppTestSupport.idle();
        tap(main.findViewById(R.id.prime_container), R.id.loginLayout);
        Intent intent = started(main, ABProfileDetailFragmentNewDesign.class);
        ABProfileDetailFragmentNewDesign profile = Robolectric.buildActivity(ABProfileDetailFragmentNewDesign.class, intent).setup().get();
        EditText nameField = profile.findViewById(R.id.firstNameEditText);
        waitFor(() -> name.equals(nameField.getText().toString()));
        return profile;
    }

    private static View root(android.app.Activity screen) {
        return screen.getWindow().getDecorView();
    }

    @Test
    public void viewAndEditTheProfile() throws Exception {
        signedInAs("7000008811", "pass11", "Ravi Kumar", "ravi@example.com");
        ABProfileDetailFragmentNewDesign profile = openProfile("Ravi Kumar");
        assertEquals("7000008811", ((EditText) profile.findViewById(R.id.mobileEditText)).getText().toString());
        assertEquals("ravi@example.com", ((EditText) profile.findViewById(R.id.emailEditText)).getText().toString());

        TextView action = (TextView) shown(root(profile), R.id.actionMenu);
        EditText name = profile.findViewById(R.id.firstNameEditText);
        assertEquals("Edit", action.getText().toString());
        tap(root(profile), R.id.actionMenu);
        assertEquals("Save", action.getText().toString());
        name.setText("Ra");
        tap(root(profile), R.id.actionMenu);
        assertEquals(profile.getString(R.string.fullname_length_validation), name.getError().toString());
        name.setText("Ravi Teja");
        tap(root(profile), R.id.actionMenu);
        tapOk();
        assertEquals("Ravi Teja", AppPreferences.getInstance().getUser().getName());
        // The server keeps it: the profile opened again shows it.
        openProfile("Ravi Teja");

        // Saved passengers open from the profile; one added there shows with its Edit and Delete buttons.
        tap(root(profile), R.id.passengersLayout);
        ABPassengersActivity passengers = next(profile, ABPassengersActivity.class);
        android.view.ViewGroup list = passengers.findViewById(R.id.listViewLayout);
        waitFor(() -> passengers.emptyView.getVisibility() == android.view.View.VISIBLE || list.getChildCount() > 0);
        tap(root(passengers), R.id.addPassengerButton);
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.firstNameEditText)).setText("Anil Kumar");
        ((EditText) form.findViewById(R.id.ageEditText)).setText("34");
        tap(form, R.id.maleImageButton);
        tap(form, R.id.addPassenger_button);
        waitFor(() -> list.getChildCount() > 0);
        shown(list, R.id.deleteButton);
        tap(list, R.id.editButton);
        EditText edited = ShadowDialog.getLatestDialog().findViewById(R.id.firstNameEditText);
        assertEquals("Anil Kumar", edited.getText().toString());
    }

    /** A passenger whose name has three words keeps it as typed once the list comes back from the server. */
    @Test
    public void aPassengerOfThreeWordsKeepsTheNameAsTyped() throws Exception {
        signedInAs("7000008819", "pass19", "Lata Bose", "bose@example.com");
        ABProfileDetailFragmentNewDesign profile = openProfile("Lata Bose");
        tap(root(profile), R.id.passengersLayout);
        ABPassengersActivity passengers = next(profile, ABPassengersActivity.class);
        android.view.ViewGroup list = passengers.findViewById(R.id.listViewLayout);
        waitFor(() -> passengers.emptyView.getVisibility() == android.view.View.VISIBLE || list.getChildCount() > 0);
        tap(root(passengers), R.id.addPassengerButton);
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.firstNameEditText)).setText("Anil Kumar Rao");
        ((EditText) form.findViewById(R.id.ageEditText)).setText("34");
        tap(form, R.id.maleImageButton);
        tap(form, R.id.addPassenger_button);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("Anil Kumar Rao", ((TextView) shown(list, R.id.passengerNameTextView)).getText().toString());
    }

    @Test
    public void aNewNameAloneKeepsTheGender() throws Exception {
        signedInAs("7000008817", "pass17", "Uma Nair", "uma@example.com");
        AppTestSupport.post("app/v52/EditProfile", "{\"key\":\"K7000008817\",\"pr_FName\":\"Uma Nair\",\"pr_Gender\":\"F\"}");
        ABProfileDetailFragmentNewDesign profile = openProfile("Uma Nair");
        tap(root(profile), R.id.actionMenu);
        ((EditText) profile.findViewById(R.id.firstNameEditText)).setText("Uma Menon");
        tap(root(profile), R.id.actionMenu);
        tapOk();
        assertEquals("F", AppPreferences.getInstance().getUser().getGender());
    }

    @Test
    public void signOut() throws Exception {
        signedInAs("7000008812", "pass12", "Sita Devi", "sita@example.com");
        ABProfileDetailFragmentNewDesign profile = openProfile("Sita Devi");
        tap(root(profile), R.id.signoutLayout);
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
        tap(root(profile), R.id.changePassWordTitleLayout);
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
        tap(root(profile), R.id.mobileEditTextView);
        ((EditText) profile.findViewById(R.id.mobileEditText)).setText("7000008823");
        tap(root(profile), R.id.mobileEditTextView);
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
        EditText email = profile.findViewById(R.id.emailEditText);
        tap(root(profile), R.id.emailEditTextView);
        email.setText("meena.example.com");
        tap(root(profile), R.id.emailEditTextView);
        assertEquals(profile.getString(R.string.validemail_validation), email.getError().toString());
        email.setText("meena.iyer@example.com");
        tap(root(profile), R.id.emailEditTextView);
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
