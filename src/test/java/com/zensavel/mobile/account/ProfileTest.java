/*
 * Exercises the signed-in user's profile screen and the screens it leads to, driving them by taps
 * and typing under Robolectric against the stub server. Each test signs a user in with
 * TestScreens.signedInAs, then openProfile goes from a fresh MainActivity's menu tab to the
 * profile and waits until the server's name fills the name field. Changes are saved through the
 * screen's action button and a confirmation dialog. Results are checked in AppPreferences, in
 * activity result codes and extras, or by opening the profile again to read what the server kept.
 * The addPassenger helper is shared by the passenger tests.
 */
package com.zensavel.mobile.account;

import static com.zensavel.mobile.AppTestSupport.shown;
import static com.zensavel.mobile.AppTestSupport.tap;
import static com.zensavel.mobile.AppTestSupport.waitFor;
import static com.zensavel.mobile.account.TestScreens.next;
import static com.zensavel.mobile.account.TestScreens.root;
import static com.zensavel.mobile.AppTestSupport.shownText;
import static com.zensavel.mobile.AppTestSupport.type;
import static com.zensavel.mobile.account.TestScreens.signedInAs;
import static com.zensavel.mobile.AppTestSupport.started;
import static com.zensavel.mobile.account.TestScreens.tapOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The signed-in user's profile (the menu's account entry): view, edit, sign out, change of password, mobile and e-mail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest {

    @Before
    public void start() throws Exception {
        // Runs before every test so sign-in, profile and OTP requests reach the stub server.
        AppTestSupport.startServer();
    }

    @After
    public void end() throws Exception {
        // Runs after every test, passing or failing, so Picasso's state does not carry into the
        // next test.
        TestScreens.clearPicasso();
    }

    /** The profile as the menu tab's account row opens it for a signed-in user, loaded from the server. */
    private static ABProfileDetailFragmentNewDesign openProfile(String name) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(2).view);
        AppTestSupport.idle();
        tap(main.findViewById(R.id.prime_container), R.id.loginLayout);
        // The intent MainActivity launched for the profile class is built and set up here, so the
        // profile runs with the extras MainActivity put on it.
        Intent intent = started(main, ABProfileDetailFragmentNewDesign.class);
        ABProfileDetailFragmentNewDesign profile = Robolectric.buildActivity(ABProfileDetailFragmentNewDesign.class, intent).setup().get();
        EditText nameField = profile.findViewById(R.id.firstNameEditText);
        // The name arrives from the server after setup; waiting for the expected name shows that
        // the loaded profile, not an empty form, is on screen.
        waitFor(() -> name.equals(nameField.getText().toString()));
        return profile;
    }

    @Test
    public void viewAndEditTheProfile() throws Exception {
        signedInAs("7000008811", "pass11", "Ravi Kumar", "ravi@example.com");
        ABProfileDetailFragmentNewDesign profile = openProfile("Ravi Kumar");
        assertEquals("7000008811", shownText(root(profile), R.id.mobileEditText));
        assertEquals("ravi@example.com", shownText(root(profile), R.id.emailEditText));

        TextView action = (TextView) shown(root(profile), R.id.actionMenu);
        assertEquals("Edit", action.getText().toString());
        // The action button switches the form between viewing and editing, relabelling itself from
        // Edit to Save.
        tap(root(profile), R.id.actionMenu);
        assertEquals("Save", action.getText().toString());
        // Two letters are too short for a full name, so saving sets the length error on the field
        // instead of saving.
        EditText name = type(root(profile), R.id.firstNameEditText, "Ra");
        tap(root(profile), R.id.actionMenu);
        assertEquals(profile.getString(R.string.fullname_length_validation), name.getError().toString());
        type(root(profile), R.id.firstNameEditText, "Ravi Teja");
        tap(root(profile), R.id.actionMenu);
        // Confirms the save dialog; the stored user then holds the new name.
        tapOk();
        assertEquals("Ravi Teja", AppPreferences.getInstance().getUser().getName());
        // The server keeps it: the profile opened again shows it.
        ABProfileDetailFragmentNewDesign again = openProfile("Ravi Teja");

        // Saved passengers open from the profile (the one on the screen now); one added there shows with its Edit and Delete buttons.
        android.view.ViewGroup list = addPassenger(again, "Anil Kumar");
        // shown is called here only for its check that the row's Delete button is visible.
        shown(list, R.id.deleteButton);
        tap(list, R.id.editButton);
        // Edit opens the passenger form as a dialog prefilled with the saved name.
        assertEquals("Anil Kumar", shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.firstNameEditText));
    }

    /** A passenger whose name has three words keeps it as typed once the list comes back from the server. */
    @Test
    public void aPassengerOfThreeWordsKeepsTheNameAsTyped() throws Exception {
        signedInAs("7000008819", "pass19", "Lata Bose", "bose@example.com");
        ABProfileDetailFragmentNewDesign profile = openProfile("Lata Bose");
        // The name shown after the list reloads is compared whole, so any split into first and
        // last name that loses or moves a word fails here.
        assertEquals("Anil Kumar Rao", ((TextView) shown(addPassenger(profile, "Anil Kumar Rao"), R.id.passengerNameTextView)).getText().toString());
    }

    @Test
    public void aNewNameAloneKeepsTheGender() throws Exception {
        signedInAs("7000008817", "pass17", "Uma Nair", "uma@example.com");
        // Sets gender F on the server directly, so the profile loads with a gender that the edit
        // below never touches.
        AppTestSupport.post("app/v52/EditProfile", "{\"key\":\"K7000008817\",\"pr_FName\":\"Uma Nair\",\"pr_Gender\":\"F\"}");
        ABProfileDetailFragmentNewDesign profile = openProfile("Uma Nair");
        tap(root(profile), R.id.actionMenu);
        type(root(profile), R.id.firstNameEditText, "Uma Menon");
        tap(root(profile), R.id.actionMenu);
        tapOk();
        // Only the name was changed, so the stored gender must still be F after the save.
        assertEquals("F", AppPreferences.getInstance().getUser().getGender());
    }

    @Test
    public void signOut() throws Exception {
        signedInAs("7000008812", "pass12", "Sita Devi", "sita@example.com");
        ABProfileDetailFragmentNewDesign profile = openProfile("Sita Devi");
        tap(root(profile), R.id.signoutLayout);
        // The first tapOk confirms the sign-out; the second dismisses the success message and
        // returns its text.
        tapOk();
        assertEquals(profile.getString(R.string.signout_success), tapOk());
        assertTrue(profile.isFinishing());
        // The profile finishes with a result whose signOut extra is true, and the stored user is
        // removed.
        assertTrue(shadowOf(profile).getResultIntent().getBooleanExtra("signOut", false));
        assertNull(AppPreferences.getInstance().getUser());
    }

    @Test
    public void changePasswordWhenSignedIn() throws Exception {
        signedInAs("7000008815", "pass15", "Gopal Das", "gopal@example.com");
        ABProfileDetailFragmentNewDesign profile = openProfile("Gopal Das");
        tap(root(profile), R.id.changePassWordTitleLayout);
        ABChangePasswordActivity change = next(profile, ABChangePasswordActivity.class);
        type(root(change), R.id.currentPasswordEditText, "pass15");
        EditText fresh = type(root(change), R.id.newPasswordEditText, "pass15");
        // A new password equal to the current one is refused on the device, with the error on the
        // new-password field.
        tap(root(change), R.id.changePasswordButton);
        assertEquals(change.getString(R.string.matchcurrentpassword_validation), fresh.getError().toString());

        type(root(change), R.id.currentPasswordEditText, "wrong15");
        type(root(change), R.id.newPasswordEditText, "newpass15");
        type(root(change), R.id.confirmPasswordEditText, "newpass15");
        tap(root(change), R.id.changePasswordButton);
        // A wrong current password gets the server's message, and the screen stays open for
        // another try.
        assertEquals("Current password is wrong", tapOk());
        assertFalse(change.isFinishing());

        type(root(change), R.id.currentPasswordEditText, "pass15");
        tap(root(change), R.id.changePasswordButton);
        assertEquals("Password changed", tapOk());
        // After a successful change the screen sets result code 1006 for the screen that opened
        // it.
        assertEquals(1006, shadowOf(change).getResultCode());
    }

    @Test
    public void changeMobileConfirmedByOtpOnBothNumbers() throws Exception {
        signedInAs("7000008813", "pass13", "Kiran Rao", "kiran@example.com");
        ABProfileDetailFragmentNewDesign profile = openProfile("Kiran Rao");
        // The first tap on the mobile row's control makes the field editable; the second, after
        // typing, starts verification of the old number.
        tap(root(profile), R.id.mobileEditTextView);
        type(root(profile), R.id.mobileEditText, "7000008823");
        tap(root(profile), R.id.mobileEditTextView);
        ABVerifyOldMobileNoFragment old = next(profile, ABVerifyOldMobileNoFragment.class);
        TextView error = old.findViewById(R.id.errorTextView);
        // A code the stub server did not send gets the Invalid OTP error, which shows once the
        // answer arrives.
        type(root(old), R.id.enterCodeEditText, "099999");
        tap(root(old), R.id.Next_button);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Invalid OTP", shownText(root(old), R.id.errorTextView));

        // The stub server's last OTP for the old number passes the first step, which finishes and
        // opens verification of the new number with that number's own OTP.
        type(root(old), R.id.enterCodeEditText, StubServer.lastOtp("7000008813"));
        tap(root(old), R.id.Next_button);
        waitFor(old::isFinishing);
        ABVerifyNewMobileNoFragment fresh = next(old, ABVerifyNewMobileNoFragment.class);
        type(root(fresh), R.id.enterCodeEditText, StubServer.lastOtp("7000008823"));
        tap(root(fresh), R.id.Next_button);
        assertEquals("Mobile number changed", tapOk());
        assertTrue(fresh.isFinishing());
    }

    @Test
    public void changeEmailConfirmedByOtp() throws Exception {
        signedInAs("7000008814", "pass14", "Meena Iyer", "meena@example.com");
        ABProfileDetailFragmentNewDesign profile = openProfile("Meena Iyer");
        tap(root(profile), R.id.emailEditTextView);
        // An address without an at sign is refused on the device with the e-mail error, and no
        // verification starts.
        EditText email = type(root(profile), R.id.emailEditText, "meena.example.com");
        tap(root(profile), R.id.emailEditTextView);
        assertEquals(profile.getString(R.string.validemail_validation), email.getError().toString());
        type(root(profile), R.id.emailEditText, "meena.iyer@example.com");
        tap(root(profile), R.id.emailEditTextView);
        // A valid address opens the same OTP screen used for the old mobile, confirmed with the
        // OTP sent to the user's number.
        ABVerifyOldMobileNoFragment verify = next(profile, ABVerifyOldMobileNoFragment.class);
        type(root(verify), R.id.enterCodeEditText, StubServer.lastOtp("7000008814"));
        tap(root(verify), R.id.Next_button);
        assertEquals("E-mail changed", tapOk());
        assertTrue(verify.isFinishing());
        // Result code 1000 goes back to the profile once the change succeeds.
        assertEquals(1000, shadowOf(verify).getResultCode());
        // The server keeps it: the profile opened again shows it.
        assertEquals("meena.iyer@example.com", shownText(root(openProfile("Meena Iyer")), R.id.emailEditText));
    }

    /** A passenger added as the connection drops is not sent: the screen says the add failed, not that it was added. */
    @Test
    public void aPassengerAddedAsTheConnectionDropsIsNotReportedAdded() throws Exception {
        signedInAs("7000008821", "pass21", "Asha Roy", "asha@example.com");
        ABProfileDetailFragmentNewDesign profile = openProfile("Asha Roy");
        tap(root(profile), R.id.passengersLayout);
        ABPassengersActivity passengers = next(profile, ABPassengersActivity.class);
        // This user has no saved passengers, so the empty view showing means the first load has
        // finished.
        waitFor(() -> passengers.emptyView.getVisibility() == android.view.View.VISIBLE);
        tap(root(passengers), R.id.addPassengerButton);
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(form, R.id.firstNameEditText, "Anil Kumar");
        type(form, R.id.ageEditText, "34");
        tap(form, R.id.maleImageButton);
        // Save finds the connection up and starts the upload; the connection is gone before it is sent.
        shown(form, R.id.addPassenger_button).performClick();
        // From here on the connectivity manager reports no active network to anything that checks
        // it.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The dismissed dialog must carry the add-failure message, not a success.
        assertEquals(passengers.getString(R.string.failed_add_passenger), tapOk());
    }

    /** Opens the saved passengers from that profile and adds one of that name, 34, male, as a user does; the list. */
    private static android.view.ViewGroup addPassenger(ABProfileDetailFragmentNewDesign profile, String name) throws Exception {
        tap(root(profile), R.id.passengersLayout);
        ABPassengersActivity passengers = next(profile, ABPassengersActivity.class);
        android.view.ViewGroup list = passengers.findViewById(R.id.listViewLayout);
        // Waits for the first load, empty or not, so the add is made after that load instead of
        // racing it.
        waitFor(() -> passengers.emptyView.getVisibility() == android.view.View.VISIBLE || list.getChildCount() > 0);
        tap(root(passengers), R.id.addPassengerButton);
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(form, R.id.firstNameEditText, name);
        type(form, R.id.ageEditText, "34");
        tap(form, R.id.maleImageButton);
        tap(form, R.id.addPassenger_button);
        // Returns once the list holds at least one row; a list that already had rows passes at
        // once.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }
}
