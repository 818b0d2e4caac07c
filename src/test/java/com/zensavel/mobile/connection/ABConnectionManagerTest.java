/*
 * Exercises the connection layer's asynchronous calls against StubServer, which is started once
 * for the class and stopped after it. Each test hands a callback to the ABConnectionManager
 * singleton. The success callback stores the response in a one-element array, and await polls that
 * array while draining the main looper, where the answer is delivered. Error callbacks fail the
 * test at once. After every test the Picasso singleton is cleared so the next test's Application
 * can set it again.
 */
package com.zensavel.mobile.connection;

import com.zensavel.mobile.AppTestSupport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABServiceListResponse;
import com.zensavel.mobile.datamodel.ABServiceRequest;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The connection layer against the running stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ABConnectionManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class on AppTestSupport.PORT, so both tests talk to the same
        // running server.
        StubServer.start(com.zensavel.mobile.AppTestSupport.PORT);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Robolectric makes the Application (AbhiBus) again for each test but keeps static fields, and
     * AbhiBus sets Picasso's singleton, which may be set once a process: clear it between tests.
     */
    @After
    public void clearPicasso() throws Exception {
        AppTestSupport.forgetPicasso();
    }

    /** Retrofit answers on its own thread and hands the result to the main looper. */
    private static <T> T await(Object[] result) throws InterruptedException {
        // Polls at most 100 times with 50 ms sleeps, about five seconds in all. On timeout it
        // returns null rather than throwing, so the caller's first use of the result fails.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            // Idling the main looper is what runs the callback posted there; sleeping alone would
            // never fill the array.
            shadowOf(Looper.getMainLooper()).idle();
        }
        @SuppressWarnings("unchecked") T t = (T) result[0];
        return t;
    }

    @Test
    public void searchListsTheBusesOfTheDataFileForThoseCitiesOnThatDate() throws Exception {
        ABServiceRequest request = new ABServiceRequest();
        request.setSourceId("3");
        request.setDestinationId("7");
        request.setJdate("2026-12-31");
        // A one-element array because the anonymous callback may only capture effectively final
        // locals, yet it must hand a value back.
        final Object[] result = new Object[1];
        ABConnectionManager.getInstance().loadServiceList(request, new ABConnectionManager.ServiceListCallback() {
            @Override
            public void onServiceListError(String errorMessage) {
                fail(errorMessage);
            }

            @Override
            public void onServiceList(ABServiceListResponse serviceList) {
                result[0] = serviceList;
            }
        });
        // Source id 3 to destination id 7 must give exactly two services, the second with fare
        // 900, as the server's data holds them.
        ABServiceListResponse list = await(result);
        assertEquals(2, list.getServiceDetailsList().size());
        assertEquals("900", list.getServiceDetailsList().get(1).getFare());
    }

    @Test
    public void aWrongOtpDoesNotOpenThePasswordReset() throws Exception {
        ABRequest request = new ABRequest();
        request.setEmail("9000000001");
        final Object[] sent = new Object[1];
        ABConnectionManager.getInstance().requestForgotPasswordOtp(request, new ABConnectionManager.ForgotPasswordCallback() {
            @Override
            public void onForgotPasswordOtpSent(ABLoginResponse response) {
                sent[0] = response;
            }

            @Override
            public void onForgotPasswordFailed(String errorMessage) {
                fail(errorMessage);
            }
        });
        // The OTP request must report that an OTP is required before validation is tried; its
        // mobile is then reused for the check.
        ABLoginResponse otpSent = await(sent);
        assertEquals("otp", otpSent.getRequired());

        ABRequest validate = new ABRequest();
        validate.setMobile(otpSent.getMobile());
        validate.setOtp("000000");
        final Object[] checked = new Object[1];
        ABConnectionManager.getInstance().validateOtp(validate, new ABConnectionManager.OtpCallback() {
            @Override
            public void onLoginSuccess(ABLoginResponse response) {
                checked[0] = response;
            }

            @Override
            public void onOtpError(String error) {
                fail(error);
            }
        });
        // A wrong OTP still arrives through onLoginSuccess, not onOtpError, so the failure is read
        // from the response status.
        ABLoginResponse answer = await(checked);
        assertEquals("fail", answer.getStatus());
        // No session id shows the wrong code opened no session.
        assertEquals(null, answer.getSession_id());
    }
}
