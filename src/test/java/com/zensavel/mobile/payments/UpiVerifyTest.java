package com.zensavel.mobile.payments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.app.abhibus.R;
import com.zensavel.mobile.ABUPIVerifyActivity;
import com.zensavel.mobile.AppTestSupport;
import com.zensavel.mobile.datamodel.ABUPIDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The UPI id screen as the profile opens it ("UPIBundle"): the id checked as typed, verified and saved by the server. */
@RunWith(RobolectricTestRunner.class)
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
        clearPicasso();
    }

    @Test
    public void upiIdCheckedVerifiedAndSaved() throws Exception {
        BusPaymentTest.signIn("9100000301", BusPaymentTest.newUserWithBalance("9100000301", null));
        Bundle bundle = new Bundle();
        bundle.putSerializable("UPIDetails", new ABUPIDetails());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ABUPIVerifyActivity.class);
        intent.putExtra("UPIBundle", bundle);
        ABUPIVerifyActivity upi = Robolectric.buildActivity(ABUPIVerifyActivity.class, intent).setup().get();
        EditText upiId = upi.findViewById(R.id.upiEditText);

        upi.findViewById(R.id.verifyTextView).performClick();
        assertEquals(upi.getString(R.string.upi_empty_validation), upiId.getError().toString());
        upiId.setText("ravi.kumar");
        upi.findViewById(R.id.verifyTextView).performClick();
        assertEquals(upi.getString(R.string.upi_invalid_validation), upiId.getError().toString());

        upiId.setText("ravi.kumar@okbank");
        upi.findViewById(R.id.verifyTextView).performClick();
        AppTestSupport.waitFor(upi::isFinishing);
        assertEquals(577, shadowOf(upi).getResultCode());
        assertEquals("ravi.kumar@okbank", shadowOf(upi).getResultIntent().getStringExtra("UPIId"));
        assertEquals("UPI id saved", shadowOf(upi).getResultIntent().getStringExtra("UPISaveMessage"));
    }
}
