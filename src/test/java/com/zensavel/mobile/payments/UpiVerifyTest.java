/*
 * Checks the profile's UPI id screen with a freshly signed-up user who has no balance. An empty id
 * and an id without an @ get field errors and stay on the screen. A well-formed id is verified by
 * the stub server, after which the screen finishes with a result, and the profile shows the id
 * once that result is handed back to it.
 */
package com.zensavel.mobile.payments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.abhibus.R;
import com.zensavel.mobile.ABUPIVerifyActivity;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.fragments.ABProfileDetailFragmentNewDesign;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The UPI id screen as the profile's UPI row opens it (the row shows once the server's start-up answer gave the
 * UPI settings): the id checked as typed, verified and saved by the server, shown on the profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpiVerifyTest {

    @BeforeClass
    public static void clearPicasso() throws Exception {
        if (android.os.Looper.getMainLooper() == null) {
            return;
        }
        AppTestSupport.forgetPicasso();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.endProcess();
    }

    @Test
    public void upiIdCheckedVerifiedAndSaved() throws Exception {
        ABProfileDetailFragmentNewDesign profile = SavedCardsTest.profile("9100000301", BusPaymentTest.newUserWithBalance("9100000301", null));
        AppTestSupport.tap(profile.getWindow().getDecorView(), R.id.mainUPILayout);
        // The intent is kept because the result is delivered against it later.
        Intent opened = AppTestSupport.started(profile, ABUPIVerifyActivity.class);
        ABUPIVerifyActivity upi = (ABUPIVerifyActivity) AppTestSupport.start(opened);
        View screen = upi.getWindow().getDecorView();
        assertEquals("Instant refunds to your UPI id", ((TextView) AppTestSupport.shown(screen, R.id.upiDesc_TitleTextView)).getText().toString());
        EditText upiId = (EditText) AppTestSupport.shown(screen, R.id.upiEditText);

        AppTestSupport.tap(screen, R.id.verifyTextView);
        assertEquals(upi.getString(R.string.upi_empty_validation), upiId.getError().toString());
        // There is no @ in it, so it fails the format check.
        upiId.setText("ravi.kumar");
        AppTestSupport.tap(screen, R.id.verifyTextView);
        assertEquals(upi.getString(R.string.upi_invalid_validation), upiId.getError().toString());

        upiId.setText("ravi.kumar@okbank");
        AppTestSupport.tap(screen, R.id.verifyTextView);
        // Verification waits on the server, and the screen finishing marks that the id was
        // accepted.
        AppTestSupport.waitFor(upi::isFinishing);
        assertEquals(577, shadowOf(upi).getResultCode());
        // Activities built separately under Robolectric pass no result to each other, so the test
        // delivers it to the profile with the same intent and code.
        shadowOf(profile).receiveResult(opened, 577, shadowOf(upi).getResultIntent());
        assertEquals("ravi.kumar@okbank", ((TextView) AppTestSupport.shown(profile.getWindow().getDecorView(), R.id.UPICenterMainTextView)).getText().toString());
    }
}
