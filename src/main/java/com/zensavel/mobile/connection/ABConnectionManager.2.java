package com.zensavel.mobile.connection;

import com.zensavel.mobile.datamodel.ABBaseModel;
import com.zensavel.mobile.datamodel.ABFeedbackList;
import com.zensavel.mobile.datamodel.ABInitiateAppResponse;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABPassengerResponse;
import com.zensavel.mobile.datamodel.ABPaymentRequest;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.LoginRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelBaseRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelBookingRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelCancelDetailsResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelConfirmationResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchLocationResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelServiceResponse;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.network.client.ABHttpClient;
import com.google.gson.Gson;

import java.io.EOFException;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ABConnectionManager {

    /**
     * apiKey, imei and utils are static and shared by all instances. api, the log switches, the
     * tokens and apiVersion belong to each instance.
     */
    private static String apiKey;
    private static String imei;
    /**
     * Every call from this instance goes through this one adapter and its client; each instance
     * builds its own.
     */
    private final ABConnectionAPI api = new RestAdapter.Builder().setEndpoint("https://www.travelbooking.example")
            .setClient(new ABHttpClient())
            .build()
            .create(ABConnectionAPI.class);
    /**
     * This must be assigned before any request method runs, because each one reads the device id
     * and app version from it first.
     */
    private static AppPreferences utils;
    // Debug logging switches for errors, request bodies, response bodies and URLs.
    public boolean logErrors = false;
    public boolean logRequests = false;
    public boolean logResponses = false;
    public boolean logUrls = false;
    /**
     * pushToken and cleverTapUserId start as empty strings, not null, so the null checks below
     * pass. Empty values are sent unless null is assigned.
     */
    private String pushToken = "";
    private String cleverTapUserId = "";
    /**
     * This is sent as the first argument of every API call made here.
     */
    private String apiVersion = "v52";

    /**
     * Each callback interface pairs a result method with an error method taking a message. Each
     * request method calls exactly one of them per request, after any EOF retries.
     */
    public interface InitiateAppCallback {
        void onInitiateApp(ABInitiateAppResponse response);

        void onInitiateAppError(String str);
    }

    public interface FeedbackCallback {
        void onFeedbackError(String str);

        void onFeedbackLoaded(ABFeedbackList response);
    }

    /**
     * makePayment uses this for every product type, and a successful response is delivered through
     * onPaymentRetry.
     */
    public interface PaymentListener {
        void onPaymentError(String error);

        void onPaymentRetry(ABPaymentResponse response);
    }

    /**
     * loginWithOtp uses this, and its success reaches onForgotPassword.
     */
    public interface ForgotPasswordCallback2 {
        void onForgotPasswordError(String str);

        void onForgotPassword(ABLoginResponse str);
    }

    public interface OtpCallback {
        void onLoginError(String str);

        void onLoginSuccess(ABLoginResponse str);
    }

    public interface HotelLocationCallback {
        void onLocationsError(String error);

        void onLocationsLoaded(ABHotelSearchLocationResponse str);

    }

    public interface HotelServiceCallback {
        void onHotelServiceError(String str);

        void onServiceLoaded(ABHotelServiceResponse str);

    }

    public interface HotelConfirmBookingListener {
        void onBookingConfirmError(String str);

        void onBookingConfirmed(ABHotelConfirmationResponse str);

    }

    public interface PassengerAltCallback {
        void onPassengerAltError(String str);

        void onPassengerAlt(ABPassengerResponse str);

    }

    /**
     * getHotelConfirmCancelDetails uses this. HotelCancelDetailsListener below carries the same
     * response type for getHotelCancelDetails.
     */
    public interface HotelCancelCallback {
        void onConfirmCancelDetailsError(String str);

        void onConfirmCancelDetailsLoaded(ABHotelCancelDetailsResponse str);

    }

    public interface HotelCancelDetailsListener {
        void onCancelDetailsError(String str);

        void onCancelDetailsLoaded(ABHotelCancelDetailsResponse str);

    }

    /**
     * This stamps the model, refreshes the shared apiKey from the stored user, then sends the
     * app-start request.
     */
    public void initiateApp(ABBaseModel model, InitiateAppCallback callback) {
        model.setImei(utils.getDeviceId());
        model.setVersion(utils.getAppVersion());
        model.setPrd("ANDR");
        if (cleverTapUserId != null)
            model.setCleverTapUserId(cleverTapUserId);

        if (pushToken != null)
            model.setPushToken(pushToken);

        // The same token is sent both as the push token and as the device token.
        if (pushToken != null)
            model.setDeviceToken(pushToken);

        // apiKey is static, so the stored user's key becomes the key sent by every later call from
        // any instance. With no user or no key, the previous apiKey is kept and the model key is
        // left unset.
        if (utils.getUser() != null) {
            if (utils.getUser().getKey() != null) {
                apiKey = utils.getUser().getKey();
                model.setKey(utils.getUser().getKey());
            }
        }
        // logScreen runs once per attempt before the request. logAction with the same label runs
        // on both success and failure, so each attempt logs one of each.
        utils.logScreen("ssInitiateApp");
        // Name of this method, used as the log tag.
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(model));
        // model.getAuthenticate() is sent as an extra argument on this call only.
        api.initiateApp(apiVersion,
                imei, apiKey, model.getAuthenticate(), model, new Callback<ABInitiateAppResponse>() {
                    @Override
                    public void success(ABInitiateAppResponse response, Response r) {

                        if (logUrls)
                            utils.logUrl(methodName, r.getUrl());

                        if (logResponses)
                            utils.logResponse(methodName, new Gson().toJson(response));

                        utils.logAction("ssInitiateApp");
                        callback.onInitiateApp(response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (logUrls)
                            utils.logUrl(methodName, error.getUrl());

                        if (logErrors)
                            utils.logRetrofitError(methodName, error);
                        utils.logAction("ssInitiateApp");
                        // A truncated response (EOF) is retried; other failures are reported.
                        if (error != null && error.getCause() != null) {
                            // The cause may be the EOFException itself or another exception whose
                            // string names it, so both tests are made. Any other cause goes
                            // straight to the error callback.
                            if (error.getCause() instanceof EOFException || error.getCause().toString().contains(
                                    "java.io.EOFException")) {
                                // A retry calls this method again rather than the API alone, so
                                // the model is stamped again, the screen is logged again and, when
                                // logRequests is set, the request is logged again. There is no
                                // retry count. The caller's callback is passed through unchanged
                                // and gets one result once an attempt ends without an EOF cause.
                                initiateApp(model, callback);
                            } else {
                                callback.onInitiateAppError(getErrorMessage(error));
                            }
                        } else {
                            // A null error, or one with no cause, skips the retry test and is
                            // reported at once.
                            callback.onInitiateAppError(getErrorMessage(error));
                        }
                    }
                });
    }

    /**
     * Same pattern as the other request methods. Stamp device id, app version, product code and
     * tokens onto the request, log it, call the API, then log and forward the result, retrying on
     * an EOF cause.
     */
    public void getHireBusFeedbackList(ABHotelBaseRequest request, FeedbackCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);

        if (pushToken != null) {
            request.setDeviceToken(pushToken);
            request.setPushToken(pushToken);
        }
        utils.logScreen("HireBus FeedBack");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(request));
        api.getHireBusFeedbackList(apiVersion, imei, apiKey, request, new Callback<ABFeedbackList>() {
            @Override
            public void success(ABFeedbackList response, Response r) {
                if (logUrls)
                    utils.logUrl(methodName, r.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, new Gson().toJson(response));
                utils.logAction("HireBus FeedBack");
                callback.onFeedbackLoaded(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls)
                    utils.logUrl(methodName, error.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, error);
                utils.logAction("HireBus FeedBack");

                if (error != null && error.getCause() != null) {
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains(
                            "java.io.EOFException")) {
                        getHireBusFeedbackList(request, callback);
                    } else {
                        callback.onFeedbackError(getErrorMessage(error));
                    }
                } else {
                    callback.onFeedbackError(getErrorMessage(error));
                }
            }
        });
    }

    public void login(LoginRequest request, OtpCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);

        if (pushToken != null)
            request.setPushToken(pushToken);

        if (pushToken != null)
            request.setDeviceToken(pushToken);

        utils.logScreen("App Login");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(request));
        // Only initiateApp refreshes apiKey from the stored user; this call sends whatever value
        // was last stored there.
        api.login(apiVersion, imei, apiKey, request, new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse response, Response r) {

                if (logUrls)
                    utils.logUrl(methodName, r.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, new Gson().toJson(response));
                utils.logAction("App Login");
                callback.onLoginSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls)
                    utils.logUrl(methodName, error.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, error);
                utils.logAction("App Login");

                if (error != null && error.getCause() != null) {
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains(
                            "java.io.EOFException")) {
                        login(request, callback);
                    } else {
                        callback.onLoginError(getErrorMessage(error));
                    }
                } else {
                    callback.onLoginError(getErrorMessage(error));
                }
            }
        });
    }

    public void getHotelCancelDetails(String hotelBookingId, ABHotelBaseRequest request, HotelCancelDetailsListener callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);

        if (pushToken != null)
            request.setPushToken(pushToken);

        if (pushToken != null)
            request.setDeviceToken(pushToken);
        utils.logScreen("Get Hotel Cancel Details");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(request));
        // hotelBookingId is passed as its own argument, separate from the request body.
        api.getHotelCancelDetails(apiVersion, imei, apiKey, hotelBookingId, request, new Callback<ABHotelCancelDetailsResponse>() {
            @Override
            public void success(ABHotelCancelDetailsResponse response, Response r) {

                if (logUrls)
                    utils.logUrl(methodName, r.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, new Gson().toJson(response));

                utils.logAction("Get Hotel Cancel Details");
                callback.onCancelDetailsLoaded(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls)
                    utils.logUrl(methodName, error.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, error);

                utils.logAction("Get Hotel Cancel Details");
                if (error != null && error.getCause() != null) {
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains(
                            "java.io.EOFException")) {
                        getHotelCancelDetails(hotelBookingId, request, callback);
                    } else {
                        callback.onCancelDetailsError(getErrorMessage(error));
                    }
                } else {
                    callback.onCancelDetailsError(getErrorMessage(error));
                }

            }
        });
    }

    public void loginWithOtp(LoginRequest request, ForgotPasswordCallback2 callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);

        if (pushToken != null)
            request.setPushToken(pushToken);

        if (pushToken != null)
            request.setDeviceToken(pushToken);
        utils.logScreen("sendOtp");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(request));

        api.loginWithOtp(apiVersion, imei, apiKey, request, new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse response, Response r) {

                if (logUrls)
                    utils.logUrl(methodName, r.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, new Gson().toJson(response));
                utils.logAction("sendOtp");
                callback.onForgotPassword(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls)
                    utils.logUrl(methodName, error.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, error);
                utils.logAction("sendOtp");
                if (error != null && error.getCause() != null) {
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains(
                            "java.io.EOFException")) {
                        loginWithOtp(request, callback);
                    } else {
                        callback.onForgotPasswordError(getErrorMessage(error));
                    }
                } else {
                    callback.onForgotPasswordError(getErrorMessage(error));
                }
            }
        });
    }

    public void getHotelCitySearch(String searchKey, ABHotelBaseRequest request, HotelLocationCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);

        if (pushToken != null)
            request.setPushToken(pushToken);

        if (pushToken != null)
            request.setDeviceToken(pushToken);
        utils.logScreen("Get Hotel City Area Search");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(request));
        api.getHotelCityAreaSearchDetails(apiVersion, imei, apiKey, searchKey, request, new Callback<ABHotelSearchLocationResponse>() {
            @Override
            public void success(ABHotelSearchLocationResponse response, Response r) {

                if (logUrls)
                    utils.logUrl(methodName, r.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, new Gson().toJson(response));
                utils.logAction("Get Hotel City Area Search");
                callback.onLocationsLoaded(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls)
                    utils.logUrl(methodName, error.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, error);
                utils.logAction("Get Hotel City Area Search");
                if (error != null && error.getCause() != null) {
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains(
                            "java.io.EOFException")) {
                        getHotelCitySearch(searchKey, request, callback);
                    } else {
                        callback.onLocationsError(getErrorMessage(error));
                    }
                } else {
                    callback.onLocationsError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * type is read only when the request is a hotel booking. The log label is App Booking for
     * every product type.
     */
    public void makePayment(String type, ABPaymentRequest request, PaymentListener callback) {
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        Callback<ABPaymentResponse> paymentCallback = new Callback<ABPaymentResponse>() {
            @Override
            public void success(ABPaymentResponse response, Response r) {
                if (logUrls)
                    utils.logUrl(methodName, r.getUrl());

                if (logResponses)
                    utils.logResponse(methodName, new Gson().toJson(response));
                utils.logAction("App Booking");
                callback.onPaymentRetry(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls)
                    utils.logUrl(methodName, error.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, error);
                utils.logAction("App Booking");
                if (error != null && error.getCause() != null) {
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains(
                            "java.io.EOFException")) {
                        // A retry enters makePayment again with the same type and request, so the
                        // endpoint is chosen again from the same flags and the request is stamped
                        // again.
                        makePayment(type, request, callback);
                    } else {
                        callback.onPaymentError(getErrorMessage(error));
                    }
                } else {
                    callback.onPaymentError(getErrorMessage(error));
                }
            }
        };
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);

        if (pushToken != null)
            request.setPushToken(pushToken);

        if (pushToken != null)
            request.setDeviceToken(pushToken);
        utils.logScreen("App Booking");
        // Pick the booking endpoint by product type.
        if (request.getHotelInfo() != null && request.getHotelInfo().isHotel()) {
            // type is passed only to the hotel endpoint; every other branch leaves it out.
            api.makePaymentHotel(apiVersion, imei, apiKey, type, request, paymentCallback);
        } else if (request.getRental_info() != null && request.getRental_info().isHireBus()) {
            api.busHireTempBooking(apiVersion, imei, apiKey, request, paymentCallback);
        } else if (request.isIs_add_money()) {
            api.makePaymentAddMoney(apiVersion, imei, apiKey, request, paymentCallback);
        } else if (request.isIs_prime()) {
            api.makePaymentPrime(apiVersion, imei, apiKey, request, paymentCallback);
        } else if (request.isTrain()) {
            api.makePaymentTrains(apiVersion, imei, apiKey, request, paymentCallback);
        } else {
            api.makePayment(apiVersion, imei, apiKey, request, paymentCallback);
        }
        // The request is logged after the call is issued, so the log shows the fields as stamped
        // above. methodName stays makePayment whichever endpoint was chosen.
        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(request));
    }

    public void getHotelConfirmBooking(String hotelBookingId, ABHotelBookingRequest request, HotelConfirmBookingListener callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);

        if (pushToken != null)
            request.setPushToken(pushToken);

        if (pushToken != null)
            request.setDeviceToken(pushToken);
        utils.logScreen("Get Hotel Confirm Booking");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(request));
        api.getHotelConfirmBooking(apiVersion, imei, apiKey, hotelBookingId, request, new Callback<ABHotelConfirmationResponse>() {
            @Override
            public void success(ABHotelConfirmationResponse response, Response r) {
                if (logUrls)
                    utils.logUrl(methodName, r.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, new Gson().toJson(response));

                utils.logAction("Get Hotel Confirm Booking");
                callback.onBookingConfirmed(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls)
                    utils.logUrl(methodName, error.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, error);
                utils.logAction("Get Hotel Confirm Booking");

                if (error != null && error.getCause() != null) {
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains(
                            "java.io.EOFException")) {
                        getHotelConfirmBooking(hotelBookingId, request, callback);
                    } else {
                        callback.onBookingConfirmError(getErrorMessage(error));
                    }
                } else {
                    callback.onBookingConfirmError(getErrorMessage(error));
                }
            }
        });
    }

    public void managePassengersList(ABRequest request, PassengerAltCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);

        if (pushToken != null) {
            request.setDeviceToken(pushToken);
            request.setPushToken(pushToken);
        }
        utils.logScreen("Manage Passengers List");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(request));
        api.managePassengersList(apiVersion, imei, apiKey, request, new Callback<ABPassengerResponse>() {
            @Override
            public void success(ABPassengerResponse response, Response r) {
                if (logUrls)
                    utils.logUrl(methodName, r.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, new Gson().toJson(response));
                utils.logAction("Manage Passengers List");
                callback.onPassengerAlt(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls)
                    utils.logUrl(methodName, error.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, error);
                utils.logAction("Manage Passengers List");
                if (error != null && error.getCause() != null) {
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains(
                            "java.io.EOFException")) {
                        managePassengersList(request, callback);
                    } else {
                        callback.onPassengerAltError(getErrorMessage(error));
                    }
                } else {
                    callback.onPassengerAltError(getErrorMessage(error));
                }
            }
        });
    }

    public void getHotelConfirmCancelDetails(String hotelBookingId, ABHotelBaseRequest request, HotelCancelCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);

        if (pushToken != null)
            request.setPushToken(pushToken);

        if (pushToken != null)
            request.setDeviceToken(pushToken);
        utils.logScreen("Get Hotel Confirm Cancel Details");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(request));
        api.getHotelConfirmCancelDetails(apiVersion, imei, apiKey, hotelBookingId, request, new Callback<ABHotelCancelDetailsResponse>() {
            @Override
            public void success(ABHotelCancelDetailsResponse response, Response r) {
                if (logUrls)
                    utils.logUrl(methodName, r.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, new Gson().toJson(response));
                utils.logAction("Get Hotel Confirm Cancel Details");
                callback.onConfirmCancelDetailsLoaded(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls)
                    utils.logUrl(methodName, error.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, error);
                utils.logAction("Get Hotel Confirm Cancel Details");
                if (error != null && error.getCause() != null) {
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains(
                            "java.io.EOFException")) {
                        getHotelConfirmCancelDetails(hotelBookingId, request, callback);
                    } else {
                        callback.onConfirmCancelDetailsError(getErrorMessage(error));
                    }
                } else {
                    callback.onConfirmCancelDetailsError(getErrorMessage(error));
                }
            }
        });
    }

}
