package com.zensavel.mobile.connection;
import com.zensavel.mobile.datamodel.ABBaseModel;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABPaymentRequestAddMoney;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABPrimeInsurance;
import com.zensavel.mobile.datamodel.ABProfileResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABTripWriteFeedBackRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchLocationResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelServiceResponse;
import com.zensavel.mobile.prime.datamodel.ABPrimeFeaturesRespnse;
import com.zensavel.mobile.prime.datamodel.ABPrimeNotifyResponse;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.network.client.ABHttpClient;
import com.google.gson.Gson;

import java.io.EOFException;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;

/**
 * Client for the booking API. Each request method stamps device, version and token fields onto the
 * request, logs it if the flags allow, sends it through the shared Retrofit adapter, and answers
 * through exactly one callback method per final outcome.
 */
public class ABConnectionManager {

    /**
     * Every request method reads this before doing anything else, so it must be set before the
     * first call or the call throws a NullPointerException.
     */
    private static AppPreferences utils;
    /**
     * The four log flags start off, so nothing is logged until a caller turns them on. They are
     * read when each callback runs, not when the request is sent.
     */
    public boolean logErrors = false;
    public boolean logRequests = false;
    public boolean logResponses = false;
    public boolean logUrls = false;
    /**
     * This and cleverTapUserId start as empty strings, so the null checks below pass and empty
     * values are sent unless they are set to null.
     */
    private String pushToken = "";
    private String cleverTapUserId = "";

    public interface OtpCallback {
        void onLoginSuccess(ABLoginResponse response);
        void onLoginError(String errorMessage);
    }

    /**
     * The request object is changed in place: imei, version, prd, CleverTap id and both token
     * fields are overwritten before sending.
     */
    public void notifyPrime(final ABBaseModel request, final PrimeNotifyCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");

        // The null checks leave the request's own values in place instead of clearing them.
        if (cleverTapUserId != null) {
            request.setCleverTapUserId(cleverTapUserId);
        }

        if (pushToken != null) {
            request.setPushToken(pushToken);
        }
        if (pushToken != null) {
            request.setDeviceToken(pushToken);
        }
        // This method logs the action before sending as well as in each callback; the other
        // methods log the screen here instead.
        utils.logAction("Notify Prime Membership Service");
        // name of this method, used as the tag of the log entries
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            String log = new Gson().toJson(request);
            utils.logRequest(methodName, log);
        }


        // The static imei and apiKey are sent as separate arguments next to the body. The body's
        // imei comes from utils.getDeviceId() and may differ from them.
        api.getPrimeNotify(apiVersion, imei, apiKey, request, new Callback<ABPrimeNotifyResponse>() {
            @Override
            public void success(ABPrimeNotifyResponse primeNotifyResponse, retrofit.client.Response response) {
                if (logUrls) {
                    utils.logUrl(methodName, response.getUrl());
                }
                if (logResponses) {
                    String log = new Gson().toJson(primeNotifyResponse);
                    utils.logResponse(methodName, log);
                }
                // The same action label is logged on success and on failure, so the log alone does
                // not show the outcome.
                utils.logAction("Notify Prime Membership Service");
                callback.onNotifyResponse(primeNotifyResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls) {
                    utils.logUrl(methodName, error.getUrl());
                }
                if (logErrors) {
                    utils.logRetrofitError(methodName, error);
                }
                utils.logAction("Notify Prime Membership Service");
                // A failure with no cause, such as an HTTP error status, goes straight to the
                // error callback without a retry.
                if(error != null && error.getCause() != null) {
                    // a response cut off early (EOF) sends the same request again
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains("java.io.EOFException")) {
                        // The retry has no attempt limit. Each repeat stamps the fields again,
                        // logs again and makes a new call, and the caller's callback runs only
                        // once the final outcome arrives.
                        notifyPrime(request, callback);
                    } else {
                        callback.onNotifyError(getErrorMessage(error));
                    }
                }else{
                    callback.onNotifyError(getErrorMessage(error));
                }

            }
        });
    }

    /**
     * Static, so one value is shared by every instance and every request. getPrimeInsuranceDetails
     * overwrites apiKey, and later calls on any method then send the user's key.
     */
    private static String imei;
    private static String apiKey;
    /**
     * Sent as the first argument of every call, so changing it moves all endpoints at once.
     */
    private String apiVersion = "v52";
    private static ABConnectionManager instance = null;


    public interface PrimeNotifyCallback {
        void onNotifyResponse(ABPrimeNotifyResponse response);
        void onNotifyError(String errorMessage);
    }

    /**
     * Uses OtpCallback even though this is a rating call. The rating result arrives as an
     * ABLoginResponse.
     */
    public void rateTransaction(final ABRequest request, final OtpCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");

        if (cleverTapUserId != null) {
            request.setCleverTapUserId(cleverTapUserId);
        }
        // Sets both token fields under one check, which matches the two separate checks used in
        // the other methods.
        if (pushToken != null) {
            request.setDeviceToken(pushToken);
            request.setPushToken(pushToken);
        }
        utils.logScreen("Transaction Rating");
        // Frame 0 of a fresh Throwable is the method that created it, so the tag becomes
        // "rateTransaction". Renaming the method changes the log tag.
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            String log = new Gson().toJson(request);
            utils.logRequest(methodName, log);
        }

        api.transactionRating(apiVersion, imei, apiKey, request, new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse loginResponse, retrofit.client.Response response) {
                if (logUrls) {
                    utils.logUrl(methodName, response.getUrl());
                }
                if (logResponses) {
                    String log = new Gson().toJson(loginResponse);
                    utils.logResponse(methodName, log);
                }
                utils.logAction("Transaction Rating");
                callback.onLoginSuccess(loginResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls) {
                    utils.logUrl(methodName, error.getUrl());
                }
                if (logErrors) {
                    utils.logRetrofitError(methodName, error);
                }
                utils.logAction("Transaction Rating");
                if(error != null && error.getCause() != null) {
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains("java.io.EOFException")) {
                        rateTransaction(request, callback);
                    } else {
                        callback.onLoginError(getErrorMessage(error));
                    }
                }else{
                    callback.onLoginError(getErrorMessage(error));
                }
            }
        });
    }



    /**
     * Despite its name, this callback is used only by the feedback methods and reports feedback
     * saved or feedback failed.
     */
    public interface LoginResultCallback {
        void onFeedbackSaved(ABLoginResponse response);
        void onFeedbackError(String errorMessage);
    }

    public void sendBusTripFeedback(final ABTripWriteFeedBackRequest request, final LoginResultCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");

        if (cleverTapUserId != null) {
            request.setCleverTapUserId(cleverTapUserId);
        }

        if (pushToken != null) {
            request.setPushToken(pushToken);
        }
        if (pushToken != null) {
            request.setDeviceToken(pushToken);
        }
        utils.logScreen("Trip Rating");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            String log = new Gson().toJson(request);
            utils.logRequest(methodName, log);
        }

        api.tripHireBusWriteFeedBack(apiVersion, imei, apiKey, request, new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse feedbackResponse, retrofit.client.Response response) {
                if (logUrls) {
                    utils.logUrl(methodName, response.getUrl());
                }
                if (logResponses) {
                    String log = new Gson().toJson(feedbackResponse);
                    utils.logResponse(methodName, log);
                }
                utils.logAction("Trip Rating");
                callback.onFeedbackSaved(feedbackResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls) {
                    utils.logUrl(methodName, error.getUrl());
                }
                if (logErrors) {
                    utils.logRetrofitError(methodName, error);
                }
                utils.logAction("Trip Rating");
                if(error != null && error.getCause() != null) {
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains("java.io.EOFException")) {
                        sendBusTripFeedback(request, callback);
                    } else {
                        callback.onFeedbackError(getErrorMessage(error));
                    }
                }else{
                    callback.onFeedbackError(getErrorMessage(error));
                }

            }
        });
    }


    public interface HotelServiceCallback {
        void onServiceLoaded(ABHotelServiceResponse response);

        void onHotelServiceError(String errorMessage);
    }


    public interface PaymentCallback {
        void onPaymentResult(ABPaymentResponse response);

        void onPaymentError(String errorMessage);
    }
    /**
     * The add-money request goes through the same EOF retry as every other method. A cut-off
     * response sends this request again with no attempt limit.
     */
    public void addAbhicash(final ABPaymentRequestAddMoney request, final PaymentCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");

        if (cleverTapUserId != null) {
            request.setCleverTapUserId(cleverTapUserId);
        }

        if (pushToken != null) {
            request.setPushToken(pushToken);
        }
        if (pushToken != null) {
            request.setDeviceToken(pushToken);
        }

        utils.logScreen("Add Abhicash");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            String log = new Gson().toJson(request);
            utils.logRequest(methodName, log);
        }

        api.addAbhicash(apiVersion, imei, apiKey, request, new Callback<ABPaymentResponse>() {
            @Override
            public void success(ABPaymentResponse paymentResponse, retrofit.client.Response response) {
                if (logUrls) {
                    utils.logUrl(methodName, response.getUrl());
                }
                if (logResponses) {
                    String log = new Gson().toJson(paymentResponse);
                    utils.logResponse(methodName, log);
                }
                utils.logAction("Add Abhicash");
                callback.onPaymentResult(paymentResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls) {
                    utils.logUrl(methodName, error.getUrl());
                }
                if (logErrors) {
                    utils.logRetrofitError(methodName, error);
                }
                utils.logAction("Add Abhicash");
                if(error != null && error.getCause() != null) {
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains("java.io.EOFException")) {
                        // The same request object is resent, with its fields stamped again by the
                        // recursive call.
                        addAbhicash(request, callback);
                    } else {
                        callback.onPaymentError(getErrorMessage(error));
                    }
                }else{
                    callback.onPaymentError(getErrorMessage(error));
                }
            }
        });
    }

    public void redeemTopUp(final ABRequest request, final OtpCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");

        if (cleverTapUserId != null) {
            request.setCleverTapUserId(cleverTapUserId);
        }

        if (pushToken != null) {
            request.setPushToken(pushToken);
        }
        if (pushToken != null) {
            request.setDeviceToken(pushToken);
        }
        utils.logScreen("Redeem Topup");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            String log = new Gson().toJson(request);
            utils.logRequest(methodName, log);
        }

        api.getRedeemTopUp(apiVersion, imei, apiKey, request, new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse loginResponse, retrofit.client.Response response) {
                if (logUrls) {
                    utils.logUrl(methodName, response.getUrl());
                }
                if (logResponses) {
                    String log = new Gson().toJson(loginResponse);
                    utils.logResponse(methodName, log);
                }
                utils.logAction("Redeem Topup");
                callback.onLoginSuccess(loginResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls) {
                    utils.logUrl(methodName, error.getUrl());
                }
                if (logErrors) {
                    utils.logRetrofitError(methodName, error);
                }
                utils.logAction("Redeem Topup");
                if(error != null && error.getCause() != null) {
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains("java.io.EOFException")) {
                        redeemTopUp(request, callback);
                    } else {
                        callback.onLoginError(getErrorMessage(error));
                    }
                }else{
                    callback.onLoginError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Unlike the other methods, this one sends the request's own login key rather than the shared
     * apiKey.
     */
    public void updateMobileNumber(final ABRequest request, final OtpCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");

        if (cleverTapUserId != null) {
            request.setCleverTapUserId(cleverTapUserId);
        }

        if (pushToken != null) {
            request.setPushToken(pushToken);
        }
        if (pushToken != null) {
            request.setDeviceToken(pushToken);
        }
        utils.logScreen("Update Mobile");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            String log = new Gson().toJson(request);
            utils.logRequest(methodName, log);
        }

        // If request.getLoginKey() returns null, the null is passed to the API as is. The shared
        // apiKey is not used as a fallback.
        api.updateMobileNumber(apiVersion, imei, request.getLoginKey(), request, new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse loginResponse, retrofit.client.Response response) {
                if (logUrls) {
                    utils.logUrl(methodName, response.getUrl());
                }
                if (logResponses) {
                    String log = new Gson().toJson(loginResponse);
                    utils.logResponse(methodName, log);
                }
                utils.logAction("Update Mobile");
                callback.onLoginSuccess(loginResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls) {
                    utils.logUrl(methodName, error.getUrl());
                }
                if (logErrors) {
                    utils.logRetrofitError(methodName, error);
                }
                utils.logAction("Update Mobile");
                if(error != null && error.getCause() != null) {
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains("java.io.EOFException")) {
                        updateMobileNumber(request, callback);
                    } else {
                        callback.onLoginError(getErrorMessage(error));
                    }
                }else{
                    callback.onLoginError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Same flow as sendBusTripFeedback, but against the hotel feedback endpoint.
     */
    public void sendHotelTripFeedback(final ABTripWriteFeedBackRequest request, final LoginResultCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");

        if (cleverTapUserId != null) {
            request.setCleverTapUserId(cleverTapUserId);
        }

        if (pushToken != null) {
            request.setPushToken(pushToken);
        }
        if (pushToken != null) {
            request.setDeviceToken(pushToken);
        }
        utils.logScreen("Trip Rating");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            String log = new Gson().toJson(request);
            utils.logRequest(methodName, log);
        }

        api.tripHotelWriteFeedBack(apiVersion, imei, apiKey, request, new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse feedbackResponse, retrofit.client.Response response) {
                if (logUrls) {
                    utils.logUrl(methodName, response.getUrl());
                }
                if (logResponses) {
                    String log = new Gson().toJson(feedbackResponse);
                    utils.logResponse(methodName, log);
                }
                utils.logAction("Trip Rating");
                callback.onFeedbackSaved(feedbackResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls) {
                    utils.logUrl(methodName, error.getUrl());
                }
                if (logErrors) {
                    utils.logRetrofitError(methodName, error);
                }
                utils.logAction("Trip Rating");
                if(error != null && error.getCause() != null) {
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains("java.io.EOFException")) {
                        sendHotelTripFeedback(request, callback);
                    } else {
                        callback.onFeedbackError(getErrorMessage(error));
                    }
                }else{
                    callback.onFeedbackError(getErrorMessage(error));
                }

            }
        });
    }

    /**
     * The profile response is passed to the callback unchanged. An error payload that arrives as a
     * successful HTTP response still goes to onProfile.
     */
    public void getProfile(final ABRequest request, final ProfileCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");

        if (cleverTapUserId != null) {
            request.setCleverTapUserId(cleverTapUserId);
        }

        if (pushToken != null) {
            request.setPushToken(pushToken);
        }
        if (pushToken != null) {
            request.setDeviceToken(pushToken);
        }
        utils.logScreen("Get Profile");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            String log = new Gson().toJson(request);
            utils.logRequest(methodName, log);
        }

        api.getProfile(apiVersion, imei, apiKey, request, new Callback<ABProfileResponse>() {
            @Override
            public void success(ABProfileResponse profileResponse, retrofit.client.Response response) {
                if (logUrls) {
                    utils.logUrl(methodName, response.getUrl());
                }
                if (logResponses) {
                    String log = new Gson().toJson(profileResponse);
                    utils.logResponse(methodName, log);
                }
                utils.logAction("Get Profile");
                callback.onProfile(profileResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls) {
                    utils.logUrl(methodName, error.getUrl());
                }
                if (logErrors) {
                    utils.logRetrofitError(methodName, error);
                }
                utils.logAction("Get Profile");
                if(error != null && error.getCause() != null) {
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains("java.io.EOFException")) {
                        getProfile(request, callback);
                    } else {
                        callback.onProfileError(getErrorMessage(error));
                    }
                }else{
                    callback.onProfileError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * General trip feedback. It shares LoginResultCallback with the bus and hotel feedback calls,
     * so a callback cannot tell them apart.
     */
    public void saveTripFeedback(final ABTripWriteFeedBackRequest request, final LoginResultCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");

        if (cleverTapUserId != null) {
            request.setCleverTapUserId(cleverTapUserId);
        }

        if (pushToken != null) {
            request.setPushToken(pushToken);
        }
        if (pushToken != null) {
            request.setDeviceToken(pushToken);
        }
        utils.logScreen("Save Feedback");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            String log = new Gson().toJson(request);
            utils.logRequest(methodName, log);
        }

        api.tripWriteFeedBack(apiVersion, imei, apiKey, request, new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse feedbackResponse, retrofit.client.Response response) {
                if (logUrls) {
                    utils.logUrl(methodName, response.getUrl());
                }
                if (logResponses) {
                    String log = new Gson().toJson(feedbackResponse);
                    utils.logResponse(methodName, log);
                }
                utils.logAction("Save Feedback");
                callback.onFeedbackSaved(feedbackResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls) {
                    utils.logUrl(methodName, error.getUrl());
                }
                if (logErrors) {
                    utils.logRetrofitError(methodName, error);
                }
                utils.logAction("Save Feedback");
                if(error != null && error.getCause() != null) {
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains("java.io.EOFException")) {
                        saveTripFeedback(request, callback);
                    } else {
                        callback.onFeedbackError(getErrorMessage(error));
                    }
                }else{
                    callback.onFeedbackError(getErrorMessage(error));
                }
            }
        });
    }


    /**
     * Takes ABBaseModel like notifyPrime, so any request subtype can be sent. Its fields are
     * overwritten in place like the others.
     */
    public void getPrimeUsageDetails(final ABBaseModel request, final PrimeUsageCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");

        if (cleverTapUserId != null) {
            request.setCleverTapUserId(cleverTapUserId);
        }

        if (pushToken != null) {
            request.setPushToken(pushToken);
        }
        if (pushToken != null) {
            request.setDeviceToken(pushToken);
        }

        utils.logScreen("Prime Usage Details");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            String log = new Gson().toJson(request);
            utils.logRequest(methodName, log);
        }

        api.getPrimeUsageInfo(apiVersion, imei, apiKey, request, new Callback<ABPrimeFeaturesRespnse>() {
            @Override
            public void success(ABPrimeFeaturesRespnse primeFeaturesResponse, retrofit.client.Response response) {
                if (logUrls) {
                    utils.logUrl(methodName, response.getUrl());
                }
                if (logResponses) {
                    String log = new Gson().toJson(primeFeaturesResponse);
                    utils.logResponse(methodName, log);
                }
                utils.logAction("Prime Usage Details");
                callback.onPrimeFeatures(primeFeaturesResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls) {
                    utils.logUrl(methodName, error.getUrl());
                }
                if (logErrors) {
                    utils.logRetrofitError(methodName, error);
                }
                utils.logAction("Prime Usage Details");
                if(error != null && error.getCause() != null) {
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains("java.io.EOFException")) {
                        getPrimeUsageDetails(request, callback);
                    } else {
                        callback.onPrimeFeaturesError(getErrorMessage(error));
                    }
                }else{
                    callback.onPrimeFeaturesError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Builds its own request instead of taking one, so the retry below rebuilds it from the same
     * callback and strings. The api parameter hides the api field here.
     */
    public void getPrimeInsuranceDetails(final PrimeInsuranceCallback callback, String api, String rtn_api) {
        ABBaseModel request = new ABBaseModel();
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        // A null api or rtn_api leaves that field unset on the request rather than sending a null.
        if (api != null) {
            request.setApi(api);
        }
        if (rtn_api != null) {
            request.setRtn_api(rtn_api);
        }
        if (cleverTapUserId != null) {
            request.setCleverTapUserId(cleverTapUserId);
        }

        if (pushToken != null) {
            request.setPushToken(pushToken);
        }
        if (pushToken != null) {
            request.setDeviceToken(pushToken);
        }

        // the signed-in user's key replaces the stored api key
        if(utils.getUser() != null && utils.getUser().getKey() != null) {
            // The assignment goes to the static field, so it stays in force after this call for
            // every method on every instance. If no user or key is present, the previous apiKey is
            // kept.
            apiKey = utils.getUser().getKey();
            request.setKey(utils.getUser().getKey());
        }

        utils.logScreen("Prime user insurance details");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            String log = new Gson().toJson(request);
            utils.logRequest(methodName, log);
        }

        // this.api is required here because the api parameter is a String. Without the qualifier
        // the call would not compile.
        this.api.getPrimeinsuranceDetails(apiVersion, imei, apiKey, request, new Callback<ABPrimeInsurance>() {
            @Override
            public void success(ABPrimeInsurance primeInsuranceResponse, retrofit.client.Response response) {
                if (logUrls) {
                    utils.logUrl(methodName, response.getUrl());
                }
                if (logResponses) {
                    String log = new Gson().toJson(primeInsuranceResponse);
                    utils.logResponse(methodName, log);
                }
                utils.logAction("Prime user insurance details");
                callback.onInsuranceLoaded(primeInsuranceResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls) {
                    utils.logUrl(methodName, error.getUrl());
                }
                if (logErrors) {
                    utils.logRetrofitError(methodName, error);
                }
                utils.logAction("Prime user insurance details");
                if(error != null && error.getCause() != null) {
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains("java.io.EOFException")) {
                        // The retry passes the original strings again and re-reads the user key,
                        // so a sign-out between attempts sends the retry with the old shared
                        // apiKey.
                        getPrimeInsuranceDetails(callback, api, rtn_api);
                    } else {
                        callback.onInsuranceError(getErrorMessage(error));
                    }
                }else{
                    callback.onInsuranceError(getErrorMessage(error));
                }
            }
        });
    }

    public interface PrimeInsuranceCallback {
        void onInsuranceLoaded(ABPrimeInsurance abPrimeInsurance);

        void onInsuranceError(String errorMessage);
    }



    /**
     * Built once per instance when the instance is created. Every endpoint method shares this
     * adapter and its ABHttpClient transport.
     */
    private final ABConnectionAPI api = new RestAdapter.Builder()
            .setEndpoint("https://www.travelbooking.example")
            .setClient(new ABHttpClient())
            .build()
            .create(ABConnectionAPI.class);


    public interface HotelLocationCallback {
        void onLocationsLoaded(ABHotelSearchLocationResponse locationResponse);

        void onHotelLocationError(String errorMessage);
    }

    /**
     * onProfile receives whatever the server parsed into ABProfileResponse. onProfileError
     * receives the text from getErrorMessage.
     */
    public interface ProfileCallback {
        void onProfile(ABProfileResponse profileResponse);
        void onProfileError(String errorMessage);
    }


    /**
     * Delivers the result of getPrimeUsageDetails. The response type's name is used exactly as
     * declared.
     */
    public interface PrimeUsageCallback {
        void onPrimeFeatures(ABPrimeFeaturesRespnse featuresResponse);
        void onPrimeFeaturesError(String errorMessage);
    }




}
