package com.zensavel.mobile.connection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import com.zensavel.mobile.datamodel.ABBaseModel;
import com.zensavel.mobile.datamodel.ABBaseResponse;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABProfileRequest;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABSafetyResponse;
import com.zensavel.mobile.datamodel.ABUpdateProfileResponse;
import com.zensavel.mobile.datamodel.CancelTicketResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusBookingInfoResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelPartnersResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchLocationResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelServiceResponse;
import com.zensavel.mobile.prime.datamodel.ABPrimeFeaturesRespnse;
import com.zensavel.mobile.trains.datamodel.ABCancelTrainRequest;
import com.zensavel.mobile.trains.datamodel.ABCancelTrainResponse;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.network.client.ABHttpClient;
import com.google.gson.Gson;

import java.io.EOFException;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** 
 * @class ABConnectionManager
 * Provides utility methods for network related tasks.
 * The networking is achieved using RetroFit and the job's execution happens asynchronously
 */
public class ABConnectionManager {

    // Key interface that defines the REST API endpoints.
    private final ABConnectionAPI api = new RestAdapter.Builder()
            .setEndpoint("https://www.travel-booking.example")
            .setClient(new ABHttpClient())
            .build()
            .create(ABConnectionAPI.class);

    // Flag indicating whether errors are logged.
    public boolean logErrors = false;

    // Flag indicating whether requests are logged.
    public boolean logRequests = false;

    // Flag indicating whether responses are logged.
    public boolean logResponses = false;

    // Flag indicating whether request urls are logged.
    public boolean logUrls = false;

    // Shared helper used for logging and device details.
    private static AppPreferences utils = null;

    // Sent with each request; cleared on logout.
    private static String apiKey = null;

    // Sent with each request.
    private static String imei = null;

    // Push message token
    private String pushToken = "";

    // CleverTap User id 
    private String cleverTapUserId = "";

    // API Version
    private String apiVersion = "v52";

    // Progress dialog shown while a request runs.
    private Dialog progressDialog = null;

    private String errorMessage = null;

    /**
     * Each callback interface pairs a result method with an error method. For one call, at most
     * one of them runs, once an attempt ends without an EOF cause.
     */
    public interface CancelTrainCallback {
        void onCancelTrain(ABCancelTrainResponse response);

        void onCancelTrainError(String error);
    }

    /**
     * logout uses getContext() to show and dismiss its progress dialog. It must return an Activity
     * or null.
     */
    public interface BaseResultCallback {
        void onBaseResult(ABBaseResponse response);

        void onBaseResultError(String error);

        Context getContext();
    }

    public interface CancelTicketCallback {
        void onCancelTicket(CancelTicketResponse response);

        void onCancelTicketError(String error);
    }

    public interface CouponCallback {
        void onCouponValid(ABLoginResponse response);

        void onCouponError(String error);
    }

    public interface HotelPartnersCallback {
        void onHotelPartners(ABHotelPartnersResponse response);

        void onHotelPartnersError(String error);
    }

    public interface PrimeFeaturesCallback {
        void onPrimeFeaturesLoaded(ABPrimeFeaturesRespnse response);

        void onPrimeFeaturesError(String error);
    }

    public interface SafetyCallback {
        void onSafety(ABSafetyResponse response);

        void onSafetyError(String error);
    }

    public interface ProfileUpdateCallback {
        void onProfileUpdate(ABUpdateProfileResponse response);

        void onProfileUpdateError(String error);
    }

    public interface ReferralStatusCallback {
        void onReferralStatusLoaded(ABLoginResponse response);

        void onReferralStatusError(String error);
    }

    public interface HotelServiceCallback {
        void onServiceLoaded(ABHotelServiceResponse response);

        void onHotelServiceError(String error);
    }

    public interface HotelLocationCallback {
        void onLocationsLoaded(ABHotelSearchLocationResponse response);

        void onLocationsError(String error);
    }

    public interface PaymentUpdateCallback {
        void onPaymentUpdate(ABPaymentResponse response);

        void onPaymentUpdateError(String error);
    }

    public interface HireBusBookingCallback {
        void onBookingInfoLoaded(ABHireBusBookingInfoResponse response);

        void onBookingInfoError(String error);
    }

    public interface OtpCallback {
        void onLoginSuccess(ABLoginResponse response);

        void onOtpError(String error);
    }

    /**
     * Sends the logout request with the current CleverTap id and push token. The shared API key is
     * cleared whichever way the call ends.
     */
    public void logout(final ABBaseModel request, final BaseResultCallback callback) {
        // Show the progress dialog
        if (utils != null && callback.getContext() != null && !((Activity) callback.getContext()).isFinishing())
            progressDialog = AppPreferences.showProgressDialog(callback.getContext());
        if (utils != null)
            utils.logScreen("App Logout");
        // These fields start as non-null values, so the checks skip a setter only after a field
        // has been set to null; the request then keeps whatever it already holds.
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);
        if (pushToken != null)
            request.setPushToken(pushToken);
        // The same token is written to both the push token and the device token of the request.
        if (pushToken != null)
            request.setDeviceToken(pushToken);
        // The name is read here, in this method's own frame, so logs are tagged "logout". Read
        // inside the callback, it would name the callback method instead. Every method below
        // captures it the same way, before the asynchronous call.
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, (new Gson()).toJson(request));
        // The static imei and apiKey are read when the call is made, so a key set or cleared
        // elsewhere applies to the next request sent.
        api.appLogout(apiVersion, imei, apiKey, request, new Callback<ABBaseResponse>() {
            @Override
            public void success(ABBaseResponse response, Response ret) {
                if (logUrls)
                    utils.logUrl(methodName, ret.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, (new Gson()).toJson(response));
                // utils is used here without a null check, as in every method below, so it must be
                // set before any request starts.
                utils.logAction("App Logout");
                // Dismiss the progress dialog, if necessary.
                if (utils != null && callback.getContext() != null && !((Activity) callback.getContext()).isFinishing())
                    AppPreferences.dismissDialog(progressDialog);
                apiKey = null;
                callback.onBaseResult(response);
            }

            @Override
            public void failure(RetrofitError err) {
                if (logUrls)
                    utils.logUrl(methodName, err.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, err);
                utils.logAction("App Logout");
                // The key is cleared before the EOF retry below, so a retried logout is sent with
                // a null key. apiKey is static, so clearing it affects every instance of this
                // class.
                apiKey = null;
                // Failure dismisses the dialog whenever utils is set, without checking the
                // activity, so it is closed before either the retry or the error callback.
                if (utils != null)
                    AppPreferences.dismissDialog(progressDialog);
                // Only an EOF cause leads to a retry. A null error, a null cause or any other
                // cause goes through getErrorMessage to the error method.
                if (err == null || err.getCause() == null) {
                    callback.onBaseResultError(getErrorMessage(err));
                } else if (err.getCause() instanceof EOFException || err.getCause().toString().contains("java.io.EOFException")) {
                    // A cause that is, or prints as, an EOFException sends the same request again
                    // to the same callback. The retry shows a new dialog and stores it in
                    // progressDialog. This repeats for as long as each attempt ends this way, and
                    // neither callback method runs for an attempt that is retried.
                    logout(request, callback);
                } else {
                    callback.onBaseResultError(getErrorMessage(err));
                }
            }
        });
    }

    /**
     * Sends only the API version and the platform code; no device id, key or token is attached.
     * The logged body is a fresh ABRequest, since there is no request object.
     */
    public void fetchReferralTerms(final PrimeFeaturesCallback callback) {
        utils.logScreen("Referral Terms");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, (new Gson()).toJson(new ABRequest()));
        // An EOF failure calls fetchReferralTerms again with the same callback. Each retry logs
        // the screen again.
        api.getReferralTerms(apiVersion, "ANDR", new Callback<ABPrimeFeaturesRespnse>() {
            @Override
            public void success(ABPrimeFeaturesRespnse response, Response ret) {
                if (logUrls)
                    utils.logUrl(methodName, ret.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, (new Gson()).toJson(response));
                utils.logAction("Referral Terms");
                callback.onPrimeFeaturesLoaded(response);
            }

            @Override
            public void failure(RetrofitError err) {
                if (logUrls)
                    utils.logUrl(methodName, err.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, err);
                utils.logAction("Referral Terms");

                if (err == null || err.getCause() == null) {
                    callback.onPrimeFeaturesError(getErrorMessage(err));
                } else if (err.getCause() instanceof EOFException || err.getCause().toString().contains("java.io.EOFException")) {
                    fetchReferralTerms(callback);
                } else {
                    callback.onPrimeFeaturesError(getErrorMessage(err));
                }

            }
        });
    }

    /**
     * Writes device id, app version, platform and push token into the caller's request object
     * before sending. That same filled object is resent on an EOF retry.
     */
    public void updateProfile(final ABProfileRequest request, final ProfileUpdateCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (pushToken != null)
            request.setDeviceToken(pushToken);
        utils.logScreen("Edit Profile");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, (new Gson()).toJson(request));
        api.updateProfile(apiVersion, imei, apiKey, request, new Callback<ABUpdateProfileResponse>() {
            @Override
            public void success(ABUpdateProfileResponse response, Response ret) {
                if (logUrls)
                    utils.logUrl(methodName, ret.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, (new Gson()).toJson(response));
                utils.logAction("Edit Profile");
                callback.onProfileUpdate(response);
            }

            @Override
            public void failure(RetrofitError err) {
                if (logUrls)
                    utils.logUrl(methodName, err.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, err);
                utils.logAction("Edit Profile");
                if (err == null || err.getCause() == null) {
                    callback.onProfileUpdateError(getErrorMessage(err));
                } else if (err.getCause() instanceof EOFException || err.getCause().toString().contains("java.io.EOFException")) {
                    updateProfile(request, callback);
                } else {
                    callback.onProfileUpdateError(getErrorMessage(err));
                }

            }
        });
    }

    /**
     * Sets only platform, CleverTap id and tokens; the imei and version fields stay as the caller
     * left them. The device id still goes as the separate imei argument.
     */
    public void fetchHireBusBooking(final ABRequest request, final HireBusBookingCallback callback) {
        request.setPrd("ANDR");
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);
        // Both tokens are written only when pushToken is non-null; otherwise both keep the values
        // the caller set.
        if (pushToken != null) {
            request.setDeviceToken(pushToken);
            request.setPushToken(pushToken);
        }
        utils.logScreen("HireBus Booking Details");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, (new Gson()).toJson(request));
        api.busHireBookingDetails(apiVersion, imei, apiKey, request, new Callback<ABHireBusBookingInfoResponse>() {
            @Override
            public void success(ABHireBusBookingInfoResponse response, Response ret) {
                if (logUrls)
                    utils.logUrl(methodName, ret.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, (new Gson()).toJson(response));
                utils.logAction("HireBus Booking Details");
                callback.onBookingInfoLoaded(response);
            }

            @Override
            public void failure(RetrofitError err) {
                if (logUrls)
                    utils.logUrl(methodName, err.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, err);
                utils.logAction("HireBus Booking Details");
                if (err == null || err.getCause() == null) {
                    callback.onBookingInfoError(getErrorMessage(err));
                } else if (err.getCause() instanceof EOFException || err.getCause().toString().contains("java.io.EOFException")) {
                    fetchHireBusBooking(request, callback);
                } else {
                    callback.onBookingInfoError(getErrorMessage(err));
                }

            }
        });
    }

    /**
     * Fills device id, version, platform, CleverTap id and tokens into the request, then asks for
     * the user's referral status.
     */
    public void fetchReferralStatus(final ABRequest request, final ReferralStatusCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);
        if (pushToken != null)
            request.setPushToken(pushToken);
        if (pushToken != null)
            request.setDeviceToken(pushToken);
        utils.logScreen("Get User Referral Status");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, (new Gson()).toJson(request));
        api.getReferralStats(apiVersion, imei, apiKey, request, new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse response, Response ret) {
                if (logUrls)
                    utils.logUrl(methodName, ret.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, (new Gson()).toJson(response));
                utils.logAction("Get User Referral Status");
                callback.onReferralStatusLoaded(response);
            }

            @Override
            public void failure(RetrofitError err) {
                if (logUrls)
                    utils.logUrl(methodName, err.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, err);
                utils.logAction("Get User Referral Status");
                if (err == null || err.getCause() == null) {
                    callback.onReferralStatusError(getErrorMessage(err));
                } else if (err.getCause() instanceof EOFException || err.getCause().toString().contains("java.io.EOFException")) {
                    fetchReferralStatus(request, callback);
                } else {
                    callback.onReferralStatusError(getErrorMessage(err));
                }

            }
        });
    }

    /**
     * The request is filled like the others before the coupon is checked.
     */
    public void validateCoupon(final ABRequest request, final CouponCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        // The key inside the request body is set to null. The API key still travels as the
        // separate apiKey argument of the call.
        request.setKey(null);
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);
        if (pushToken != null) {
            request.setDeviceToken(pushToken);
            request.setPushToken(pushToken);
        }
        utils.logScreen("Validate Coupon");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, (new Gson()).toJson(request));
        api.validateCoupon(apiVersion, imei, apiKey, request, new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse response, Response ret) {
                if (logUrls)
                    utils.logUrl(methodName, ret.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, (new Gson()).toJson(response));
                utils.logAction("Validate Coupon");
                callback.onCouponValid(response);
            }

            @Override
            public void failure(RetrofitError err) {
                if (logUrls)
                    utils.logUrl(methodName, err.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, err);
                utils.logAction("Validate Coupon");
                if (err == null || err.getCause() == null) {
                    callback.onCouponError(getErrorMessage(err));
                } else if (err.getCause() instanceof EOFException || err.getCause().toString().contains("java.io.EOFException")) {
                    validateCoupon(request, callback);
                } else {
                    callback.onCouponError(getErrorMessage(err));
                }

            }
        });
    }

    /**
     * Fills the request the same way, then cancels the ticket. On an EOF failure the same
     * cancellation request is sent again with the same callback.
     */
    public void cancelTicket(final ABRequest request, final CancelTicketCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);
        if (pushToken != null) {
            request.setDeviceToken(pushToken);
            request.setPushToken(pushToken);
        }
        utils.logScreen("Cancel Ticket");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, (new Gson()).toJson(request));
        api.cancelTicket(apiVersion, imei, apiKey, request, new Callback<CancelTicketResponse>() {
            @Override
            public void success(CancelTicketResponse response, Response ret) {
                if (logUrls)
                    utils.logUrl(methodName, ret.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, (new Gson()).toJson(response));
                utils.logAction("Cancel Ticket");
                callback.onCancelTicket(response);
            }

            @Override
            public void failure(RetrofitError err) {
                if (logUrls)
                    utils.logUrl(methodName, err.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, err);
                utils.logAction("Cancel Ticket");
                if (err == null || err.getCause() == null) {
                    callback.onCancelTicketError(getErrorMessage(err));
                } else if (err.getCause() instanceof EOFException || err.getCause().toString().contains("java.io.EOFException")) {
                    cancelTicket(request, callback);
                } else {
                    callback.onCancelTicketError(getErrorMessage(err));
                }

            }
        });
    }

    /**
     * The string is passed as is, with the API version only; no device id, key or token is
     * attached. The logged body is a fresh ABRequest rather than this string.
     */
    public void fetchSafetyData(final String request, final SafetyCallback callback) {
        utils.logScreen("SafeT Bus Partner List");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, (new Gson()).toJson(new ABRequest()));
        api.getSafetyData(apiVersion, request, new Callback<ABSafetyResponse>() {
            @Override
            public void success(ABSafetyResponse response, Response ret) {
                if (logUrls)
                    utils.logUrl(methodName, ret.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, (new Gson()).toJson(response));
                utils.logAction("SafeT Bus Partner List");
                callback.onSafety(response);
            }

            @Override
            public void failure(RetrofitError err) {
                if (logUrls)
                    utils.logUrl(methodName, err.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, err);
                utils.logAction("SafeT Bus Partner List");
                if (err == null || err.getCause() == null) {
                    callback.onSafetyError(getErrorMessage(err));
                } else if (err.getCause() instanceof EOFException || err.getCause().toString().contains("java.io.EOFException")) {
                    fetchSafetyData(request, callback);
                } else {
                    callback.onSafetyError(getErrorMessage(err));
                }

            }
        });
    }

    /**
     * Fills device and app fields and both tokens, then validates the OTP. A successful response
     * arrives through onLoginSuccess.
     */
    public void validateOtp(final ABRequest request, final OtpCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);
        if (pushToken != null)
            request.setPushToken(pushToken);
        if (pushToken != null)
            request.setDeviceToken(pushToken);
        utils.logScreen("Validate Otp");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, (new Gson()).toJson(request));
        api.validateOtp(apiVersion, imei, apiKey, request, new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse response, Response ret) {
                if (logUrls)
                    utils.logUrl(methodName, ret.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, (new Gson()).toJson(response));
                utils.logAction("Validate Otp");
                callback.onLoginSuccess(response);
            }

            @Override
            public void failure(RetrofitError err) {
                if (logUrls)
                    utils.logUrl(methodName, err.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, err);
                utils.logAction("Validate Otp");
                if (err == null || err.getCause() == null) {
                    callback.onOtpError(getErrorMessage(err));
                } else if (err.getCause() instanceof EOFException || err.getCause().toString().contains("java.io.EOFException")) {
                    validateOtp(request, callback);
                } else {
                    callback.onOtpError(getErrorMessage(err));
                }

            }
        });
    }

    /**
     * Fills the train cancellation request with device id, version, platform, CleverTap id and
     * tokens before sending it.
     */
    public void cancelTrainTicket(final ABCancelTrainRequest request, final CancelTrainCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);
        if (pushToken != null)
            request.setPushToken(pushToken);
        if (pushToken != null)
            request.setDeviceToken(pushToken);
        utils.logScreen("Train Ticket Cancel");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, (new Gson()).toJson(request));
        api.cancelTrainTicket(apiVersion, imei, apiKey, request, new Callback<ABCancelTrainResponse>() {
            @Override
            public void success(ABCancelTrainResponse response, Response ret) {
                if (logUrls)
                    utils.logUrl(methodName, ret.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, (new Gson()).toJson(response));
                utils.logAction("Train Ticket Cancel");
                callback.onCancelTrain(response);
            }

            @Override
            public void failure(RetrofitError err) {
                if (logUrls)
                    utils.logUrl(methodName, err.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, err);
                utils.logAction("Train Ticket Cancel");
                if (err == null || err.getCause() == null) {
                    callback.onCancelTrainError(getErrorMessage(err));
                } else if (err.getCause() instanceof EOFException || err.getCause().toString().contains("java.io.EOFException")) {
                    cancelTrainTicket(request, callback);
                } else {
                    callback.onCancelTrainError(getErrorMessage(err));
                }

            }
        });
    }

    /**
     * Fills the request the same way, then loads the saved cards. Both results are reported
     * through PaymentUpdateCallback.
     */
    public void fetchSavedCards(final ABRequest request, final PaymentUpdateCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);
        if (pushToken != null) {
            request.setDeviceToken(pushToken);
            request.setPushToken(pushToken);
        }
        utils.logScreen("Get Saved Cards");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, (new Gson()).toJson(request));
        api.savedCards(apiVersion, imei, apiKey, request, new Callback<ABPaymentResponse>() {
            @Override
            public void success(ABPaymentResponse response, Response ret) {
                if (logUrls)
                    utils.logUrl(methodName, ret.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, (new Gson()).toJson(response));
                utils.logAction("Get Saved Cards");
                callback.onPaymentUpdate(response);
            }

            @Override
            public void failure(RetrofitError err) {
                if (logUrls)
                    utils.logUrl(methodName, err.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, err);
                utils.logAction("Get Saved Cards");
                if (err == null || err.getCause() == null) {
                    callback.onPaymentUpdateError(getErrorMessage(err));
                } else if (err.getCause() instanceof EOFException || err.getCause().toString().contains("java.io.EOFException")) {
                    fetchSavedCards(request, callback);
                } else {
                    callback.onPaymentUpdateError(getErrorMessage(err));
                }

            }
        });
    }

}
