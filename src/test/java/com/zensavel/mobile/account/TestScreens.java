/*
 * Shared helpers for the account tests that drive the app's screens under Robolectric. The dialog
 * helpers poll ShadowDialog's latest dialog until the wanted kind is showing, then act on views in
 * that dialog's own window. The account helpers create a user on the local test server through
 * post, and signedInAs then stores a matching User in AppPreferences. signedInAs makes an order of
 * calls: a read of the stored user, the server sign-up, and only then the save.
 */
package com.zensavel.mobile.account;

import static com.zensavel.mobile.AppTestSupport.post;
import static com.zensavel.mobile.AppTestSupport.type;
import static com.zensavel.mobile.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.app.Dialog;
import android.widget.EditText;

import com.app.abhibus.R;
import com.squareup.picasso.Picasso;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.AppPreferences;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

/** What the account tests share. */
final class TestScreens {
    /**
     * Only static helpers; no instance is ever made.
     */
    private TestScreens() {}

    /** The Application (made again for each test) sets Picasso's one instance, which may be set once a process. */
    static void clearPicasso() throws Exception {
        AppTestSupport.forgetPicasso();
    }

    /** Waits for the server's answer to open the OTP dialog (confirm_otp), types the code and taps Verify. */
    static Dialog enterOtp(Supplier<String> otp) throws InterruptedException {
        // Checking for inputOtp as well as a showing dialog keeps the wait going past any other
        // dialog that is latest first, such as a progress dialog shown while the request runs.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.inputOtp) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog has its own window, so its fields are found from that window's decor view,
        // not the activity's.
        View root = dialog.getWindow().getDecorView();
        type(root, R.id.inputOtp, otp.get());
        AppTestSupport.tap(root, R.id.btn_verify_otp);
        // Returns right after the Verify tap; nothing here waits for the verification's result.
        return dialog;
    }

    /** Waits for a message dialog, taps its OK button (positive or, where the screen puts it, negative) and gives its text. */
    static String tapOk() throws InterruptedException {
        // ProgressDialog is a subclass of AlertDialog, so it is ruled out by name; otherwise a
        // loading spinner could be taken for the message dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The text is read before any button is tapped, while the dialog is still showing.
        String message = String.valueOf(((TextView) AppTestSupport.shown(dialog.getWindow().getDecorView(), android.R.id.message)).getText());
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // A missing or hidden positive button means the screen put its OK on the negative button,
        // so that one is tapped instead.
        AppTestSupport.tap(ok != null && ok.getVisibility() == View.VISIBLE ? ok : dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        return message;
    }

    /** The screen's whole window, where the tests look for what a user sees. */
    static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /**
     * Makes an account of the test's own on the server (as sign-up does) and signs it in on the device as the
     * login screen leaves it. The app reads its stored user once (AppPreferences.getUser) before it saves one:
     * the home screen does that as it starts.
     */
    static void signedInAs(String mobile, String password, String name, String email) throws Exception {
        // The value is thrown away; only the read has to happen before saveUser below.
        AppPreferences.getInstance().getUser();
        account(mobile, password, name, email);
        User user = new User();
        // The stored key is "K" followed by the mobile, so 9000000001 gives K9000000001.
        user.setKey("K" + mobile);
        user.setMobileNumber(mobile);
        user.setName(name);
        user.setEmail(email);
        AppPreferences.getInstance().saveUser(user);
    }

    /** Makes an account of the test's own on the server, as sign-up does. */
    static void account(String mobile, String password, String name, String email) throws Exception {
        // Each value is pasted straight into the JSON text, so callers pass plain values without
        // quotes or backslashes.
        post("app/v52/SignUp", "{\"Reg_Mobile\":\"" + mobile + "\",\"Reg_LoginPassword\":\"" + password
                + "\",\"Reg_FName\":\"" + name + "\",\"Reg_EmailID\":\"" + email + "\"}");
    }

    /** Waits until the app starts a screen of that type, and starts it. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // started waits for the intent the previous screen fired for that class; setup then takes
        // the new activity through create, start and resume.
        return Robolectric.buildActivity(type, AppTestSupport.started(from, type)).setup().get();
    }
}
