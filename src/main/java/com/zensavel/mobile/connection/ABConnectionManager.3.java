package com.zensavel.mobile.connection;
import com.zensavel.mobile.datamodel.ABBaseRequest;
import com.zensavel.mobile.datamodel.ABBaseResponse;
import com.zensavel.mobile.datamodel.ABFeedbackList;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABPaymentGatewayRequest;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABSeatListResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelBaseRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelDetailsResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelFareResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchLocationResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelServiceResponse;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.http.client.ABHttpClient;
import com.google.gson.Gson;

import java.io.EOFException;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Wraps the REST calls behind one callback interface per response type. Every call fills in shared
 * fields on the caller's request, logs when the flags allow, and on failure either retries or
 * reports a message string.
 */
public class ABConnectionManager {

    private static AppPreferences utils;
    private static String imei;
    private static String apiKey;
    /**
     * These flags only gate logging. With all four false, no request or response is turned into
     * JSON, so Gson does no work on the hot path.
     */
    public boolean logErrors = false;
    public boolean logRequests = false;
    public boolean logResponses = false;
    public boolean logUrls = false;
    /**
     * Starts as an empty string, not null. The null checks below therefore pass by default, and an
     * empty token is still written into requests.
     */
    private String pushToken="";
    private String cleverTapUserId="";
    /**
     * Passed as the first argument of every call below, so changing it moves all endpoints at
     * once.
     */
    private String apiVersion="v52";
    /**
     * Built once per instance with a fixed endpoint and client. Each new manager builds its own
     * adapter.
     */
    private final ABConnectionAPI api = new RestAdapter.Builder()
            .setEndpoint("https://www.travelbooking.example")
            .setClient(new ABHttpClient())
            .build()
            .create(ABConnectionAPI.class);

    /**
     * Each callback pairs one success method with one error method. The error method gets the text
     * from getErrorMessage, not the RetrofitError itself.
     */
    public interface HotelFareCallback {
        void onHotelFare(ABHotelFareResponse response);
        void onHotelFareError(String error);
    }

    public interface AmenitiesCallback{
        void onAmenities(ABSeatListResponse response);
        void  onAmenitiesError(String error);
    }

    public interface ResendLoginCallback {
        void onResendLogin(ABLoginResponse response);
        void onResendLoginError(String error);
    }

    public interface SignUpCallback {
        void onSignUpSuccess(ABLoginResponse response);
        void onSignUpError(String error);
    }

    public interface BaseResponseAltCallback {
        void onBaseResponseAlt(ABBaseResponse response);
        void onBaseResponseAltError(String error);
    }

    /**
     * Both this and HotelDetailsCallback declare onHotelDetails with the same response type. A
     * class implementing both gets a single method for both successes. Only the error methods tell
     * the two calls apart.
     */
    public interface HotelDetailsAltCallback {
        void onHotelDetails(ABHotelDetailsResponse response);
        void onHotelDetailsAltError(String error);
    }

    public interface FeedbackCallback {
        void onFeedbackLoaded(ABFeedbackList response);
        void onFeedbackError(String error);
    }

    public interface PaymentStatusCallback {
        void onPayment(ABPaymentResponse response);
        void onPaymentError(String error);
    }

    public interface HotelLocationCallback {
        void onLocationsLoaded(ABHotelSearchLocationResponse response);
        void onHotelLocationError(String error);
    }

    public interface HotelServiceCallback {
        void onServiceLoaded(ABHotelServiceResponse response);
        void onHotelServiceError(String error);
    }

    public interface HotelDetailsCallback {
        void onHotelDetails(ABHotelDetailsResponse response);
        void onHotelDetailsError(String error);
    }

    /**
     * Shared by resendOtp and resendTicket, so its success method also fires for a resent ticket.
     */
    public interface OtpCallback {
        void onLoginSuccess(ABLoginResponse response);
        void onLoginError(String error);
    }

    /**
     * Only the user id and the two token fields are stamped here. Imei, version and product code
     * go out as the caller set them, unlike the hotel and login calls.
     */
    public void checkPaymentStatus(final String bookingKey, final ABPaymentGatewayRequest request, final PaymentStatusCallback callback){


if (cleverTapUserId!=null){
    request.setCleverTapUserId(cleverTapUserId);
}if (pushToken!=null){
    request.setPushToken(pushToken);
}if (pushToken!=null){
    request.setDeviceToken(pushToken);
}

        utils.logScreen("Get Payment Status");
        // Name of the calling method, used as the tag for request/response logging
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if(logRequests)
            utils.logRequest(methodName,new Gson().toJson(request));
        // The booking key goes as its own argument, apart from the request body.
        api.paymentStatus(apiVersion, bookingKey, imei, apiKey, request, new Callback<ABPaymentResponse>() {
            @Override
            public void success(ABPaymentResponse response, Response response2) {
                if(logUrls)
                    utils.logUrl(methodName,response2.getUrl());
                if(logResponses)
                    utils.logResponse(methodName,new Gson().toJson(response));
                utils.logAction("Get Payment Status");
                callback.onPayment(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if(logUrls)
                    utils.logUrl(methodName,error.getUrl());
                if(logErrors)
                    utils.logRetrofitError(methodName,error);
                utils.logAction("Get Payment Status");
                // A connection closed before the response arrived is retried
                if (error!=null&&error.getCause()!=null&&(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException"))){
                    // The same request object and callback are reused, so the stamping above runs
                    // again with the same values. The callback gets nothing for the failed
                    // attempt. Each further EOF failure starts one more attempt, with no count
                    // kept, so the caller hears back only once a call succeeds or fails some other
                    // way.
                    checkPaymentStatus(bookingKey,request,callback);
                }else{
                callback.onPaymentError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Writes imei, app version, product code and tokens into the caller's request before sending.
     * The caller's object keeps these changes after the call.
     */
    public void getHotelDetails(final String requestId, final ABHotelBaseRequest request, final HotelDetailsAltCallback callback) {


        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (cleverTapUserId!=null){
            request.setCleverTapUserId(cleverTapUserId);
        }
        if (pushToken!=null){
            request.setPushToken(pushToken);

        }
        if (pushToken!=null){
            request.setDeviceToken(pushToken);

        }

        utils.logScreen("Get Hotel Details");
        // Read here, outside the anonymous callback, because inside success or failure the
        // innermost frame would be named success or failure.
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if(logRequests)
            utils.logRequest(methodName,new Gson().toJson(request));
        api.getHotelDetailsServices(apiVersion, imei, apiKey, requestId, request, new Callback<ABHotelDetailsResponse>() {
            @Override
            public void success(ABHotelDetailsResponse response, Response response2) {
                if(logUrls)
                    utils.logUrl(methodName,response2.getUrl());
                if(logResponses)
                    utils.logResponse(methodName,new Gson().toJson(response));
                utils.logAction("Get Hotel Details");
                callback.onHotelDetails(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if(logUrls)
                    utils.logUrl(methodName,error.getUrl());
                if(logErrors)
                    utils.logRetrofitError(methodName,error);
                utils.logAction("Get Hotel Details");
                // The string check also catches an EOF cause whose class is not EOFException
                // itself but whose text names it.
                if (error!=null&&error.getCause()!=null&&(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException"))){
                    getHotelDetails(requestId,request,callback);
                }else{
                    callback.onHotelDetailsAltError(getErrorMessage(error));

                }
            }
        });
    }

    /**
     * Unlike the other calls, this logs the action before sending and the screen only on success.
     */
    public void signUp(final ABRequest request, final SignUpCallback callback){
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (cleverTapUserId!=null){
            request.setCleverTapUserId(cleverTapUserId);
        }
        // Here both token fields are set under a single null check. The hotel calls use two
        // separate checks that give the same result.
        if (pushToken!=null){
            request.setDeviceToken(pushToken);
            request.setPushToken(pushToken);
        }

        utils.logAction("Sign Up");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if(logRequests)
            utils.logRequest(methodName,new Gson().toJson(request));
        api.registration(apiVersion, imei, apiKey, request, new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse abLoginResponse, Response response) {
                if(logUrls)
                    utils.logUrl(methodName,response.getUrl());
                if(logResponses)
                    utils.logResponse(methodName,new Gson().toJson(abLoginResponse));
                utils.logScreen("Sign Up");
                callback.onSignUpSuccess(abLoginResponse);

            }

            @Override
            public void failure(RetrofitError error) {
                if(logUrls)
                    utils.logUrl(methodName,error.getUrl());
                if(logErrors)
                    utils.logRetrofitError(methodName,error);
                utils.logAction("Sign Up");
               if (error!=null&&error.getCause()!=null&&(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException"))){
                    signUp(request,callback);
                }else{
                    callback.onSignUpError(getErrorMessage(error));

                }
            }
        });
    }

    /**
     * Same request preparation and EOF retry as getHotelDetails, against the fare endpoint.
     */
    public void getHotelFare(final String requestId, final ABHotelBaseRequest request, final HotelFareCallback callback) {

            request.setImei(utils.getDeviceId());
            request.setVersion(utils.getAppVersion());
            request.setPrd("ANDR");
            if (cleverTapUserId!=null){
                request.setCleverTapUserId(cleverTapUserId);
            }
            if (pushToken!=null){
                request.setPushToken(pushToken);
            }
            if (pushToken!=null){
                request.setDeviceToken(pushToken);
            }

            utils.logScreen("Get Hotel Fare Details");
            final String methodName = new Throwable().getStackTrace()[0].getMethodName();
            if(logRequests)
                utils.logRequest(methodName,new Gson().toJson(request));
        api.getHotelFareServices(apiVersion, imei, apiKey, requestId, request, new Callback<ABHotelFareResponse>() {
                @Override
                public void success(ABHotelFareResponse response, Response response2) {
                    if(logUrls)
                        utils.logUrl(methodName,response2.getUrl());
                    if(logResponses)
                        utils.logResponse(methodName,new Gson().toJson(response));
                    utils.logAction("Get Hotel Fare Details");
                    callback.onHotelFare(response);
                }

                @Override
                public void failure(RetrofitError error) {
                    if(logUrls)
                        utils.logUrl(methodName,error.getUrl());
                    if(logErrors)
                        utils.logRetrofitError(methodName,error);
                    utils.logAction("Get Hotel Fare Details");
                    if (error!=null&&error.getCause()!=null&&(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException"))){
                        getHotelFare(requestId,request,callback);
                    }else{
                        callback.onHotelFareError(getErrorMessage(error));

                    }
                }
            });
    }

    /**
     * No app version is set here. The imei field comes from the stored imei, not from
     * utils.getDeviceId() as in the other calls.
     */
    public void resendTrainNotification(final ABBaseRequest request, final BaseResponseAltCallback callback) {

        request.setPrd("ANDR");
        if (cleverTapUserId!=null){
            request.setCleverTapUserId(cleverTapUserId);
        }
        if (pushToken!=null){
            request.setPushToken(pushToken);
        }
        if (pushToken!=null){
            request.setDeviceToken(pushToken);
        }

        // Set after the tokens, and to the same value that is passed as the imei argument of the
        // call.
        request.setImei(imei);
        utils.logScreen("Train Resend Notification");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if(logRequests)
            utils.logRequest(methodName,new Gson().toJson(request));
        api.resendNotification(apiVersion, imei, apiKey, request, new Callback<ABBaseResponse>() {
            @Override
            public void success(ABBaseResponse abBaseResponse, Response response) {
                if(logUrls)
                    utils.logUrl(methodName,response.getUrl());
                if(logResponses)
                    utils.logResponse(methodName,new Gson().toJson(abBaseResponse));
                utils.logAction("Train Resend Notification");
                callback.onBaseResponseAlt(abBaseResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if(logUrls)
                    utils.logUrl(methodName,error.getUrl());
                if(logErrors)
                    utils.logRetrofitError(methodName,error);
                utils.logAction("Train Resend Notification");
                if (error!=null&&error.getCause()!=null&&(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException"))){
                    resendTrainNotification(request,callback);
                }else{
                    callback.onBaseResponseAltError(getErrorMessage(error));

                }
            }
        });
    }

    /**
     * Uses HotelDetailsCallback, so errors arrive at onHotelDetailsError rather than the Alt
     * variant used by getHotelDetails.
     */
    public void getHotelPassengerDetails(final String requestId, final ABHotelBaseRequest request, final HotelDetailsCallback callback) {



                request.setImei(utils.getDeviceId());
                request.setVersion(utils.getAppVersion());
                request.setPrd("ANDR");
                if (cleverTapUserId!=null){
                    request.setCleverTapUserId(cleverTapUserId);
                }
                if (pushToken!=null){
                    request.setPushToken(pushToken);
                }
                if (pushToken!=null){
                    request.setDeviceToken(pushToken);
                }

                utils.logScreen("Get Hotel Passenger Details");
                final String methodName = new Throwable().getStackTrace()[0].getMethodName();
                if(logRequests)
                    utils.logRequest(methodName,new Gson().toJson(request));
        api.getHotelPassengerDetails(apiVersion, imei, apiKey, requestId, request, new Callback<ABHotelDetailsResponse>() {
                    @Override
                    public void success(ABHotelDetailsResponse response, Response response2) {
                        if(logUrls)
                            utils.logUrl(methodName,response2.getUrl());
                        if(logResponses)
                            utils.logResponse(methodName,new Gson().toJson(response));
                        utils.logAction("Get Hotel Passenger Details");
                        callback.onHotelDetails(response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if(logUrls)
                            utils.logUrl(methodName,error.getUrl());
                        if(logErrors)
                            utils.logRetrofitError(methodName,error);
                        utils.logAction("Get Hotel Passenger Details");
                        if (error!=null&&error.getCause()!=null&&(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException"))){
                            getHotelPassengerDetails(requestId,request,callback);
                        }else{
                            callback.onHotelDetailsError(getErrorMessage(error));

                        }
                    }
                });
    }

    /**
     * Shares the resendOtp endpoint with resendLoginOtp. They differ in the key argument and in
     * which callback receives the result.
     */
    public void resendOtp(final ABRequest request, final OtpCallback callback) {

        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (cleverTapUserId!=null){
            request.setCleverTapUserId(cleverTapUserId);
        }
        if (pushToken!=null){
            request.setDeviceToken(pushToken);
            request.setPushToken(pushToken);
        }
        utils.logScreen("Resend Otp");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if(logRequests)
            utils.logRequest(methodName,new Gson().toJson(request));
        // The key argument here is the request's own login key, not the stored apiKey. The login
        // key must be set on the request before this call.
        api.resendOtp(apiVersion, imei, request.getLoginKey(), request, new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse response, Response response2) {
                if(logUrls)
                    utils.logUrl(methodName,response2.getUrl());
                if(logResponses)
                    utils.logResponse(methodName,new Gson().toJson(response));
                utils.logAction("Resend Otp");
                callback.onLoginSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if(logUrls)
                    utils.logUrl(methodName,error.getUrl());
                if(logErrors)
                    utils.logRetrofitError(methodName,error);
                utils.logAction("Resend Otp");
                if (error!=null&&error.getCause()!=null&&(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException"))){
                    resendOtp(request,callback);
                }else{
                    // Only non-EOF failures reach the caller. An error with no cause also ends up
                    // here.
                    callback.onLoginError(getErrorMessage(error));

                }

            }
        });
    }

    /**
     * The request id is passed apart from the body, as in the other hotel calls.
     */
    public void getHotelServices(final String requestId, final ABHotelBaseRequest request, final HotelServiceCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (cleverTapUserId!=null){
            request.setCleverTapUserId(cleverTapUserId);
        }
        if (pushToken!=null){
            request.setPushToken(pushToken);
        }
        if (pushToken!=null){
            request.setDeviceToken(pushToken);
        }

        utils.logScreen("Get Hotel List");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if(logRequests)
            utils.logRequest(methodName,new Gson().toJson(request));
        api.getHotelServices(apiVersion, imei, apiKey, requestId, request, new Callback<ABHotelServiceResponse>() {
            @Override
            public void success(ABHotelServiceResponse response, Response response2) {
                if(logUrls)
                    utils.logUrl(methodName,response2.getUrl());
                if(logResponses)
                    utils.logResponse(methodName,new Gson().toJson(response));
                utils.logAction("Get Hotel List");
                callback.onServiceLoaded(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if(logUrls)
                    utils.logUrl(methodName,error.getUrl());
                if(logErrors)
                    utils.logRetrofitError(methodName,error);
                utils.logAction("Get Hotel List");
                if (error!=null&&error.getCause()!=null&&(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException"))){
                    getHotelServices(requestId,request,callback);
                }else{
                    callback.onHotelServiceError(getErrorMessage(error));

                }
            }
        });
    }

    /**
     * Same endpoint as resendOtp, but sent with the stored apiKey and reported through
     * ResendLoginCallback.
     */
    public void resendLoginOtp(final ABRequest request, final ResendLoginCallback callback) {

        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (cleverTapUserId!=null){
            request.setCleverTapUserId(cleverTapUserId);
        }
        if (pushToken!=null){
            request.setDeviceToken(pushToken);
            request.setPushToken(pushToken);
        }

        utils.logScreen("Resend Otp");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if(logRequests)
            utils.logRequest(methodName,new Gson().toJson(request));
        // The endpoint method is resendOtp even though this is the login resend. Renaming either
        // method must keep both callers pointed at the same API method.
        api.resendOtp(apiVersion, imei, apiKey, request, new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse response, Response response2) {
                if(logUrls)
                    utils.logUrl(methodName,response2.getUrl());
                if(logResponses)
                    utils.logResponse(methodName,new Gson().toJson(response));
                utils.logAction("Resend Otp");
                callback.onResendLogin(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if(logUrls)
                    utils.logUrl(methodName,error.getUrl());
                if(logErrors)
                    utils.logRetrofitError(methodName,error);
                utils.logAction("Resend Otp");
                if (error!=null&&error.getCause()!=null&&(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException"))){
                    resendLoginOtp(request,callback);
                }else{
                    callback.onResendLoginError(getErrorMessage(error));

                }
            }
        });
    }

    /**
     * Reuses OtpCallback, so onLoginSuccess here means the ticket resend succeeded.
     */
    public void resendTicket(final ABRequest request, final OtpCallback callback) {

        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (cleverTapUserId!=null){
            request.setCleverTapUserId(cleverTapUserId);
        }
        if (pushToken!=null){
            request.setDeviceToken(pushToken);
            request.setPushToken(pushToken);
        }

        utils.logScreen("Resend Ticket");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if(logRequests)
            utils.logRequest(methodName,new Gson().toJson(request));
        api.resendTicket(apiVersion, imei, apiKey,request, new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse response, Response response2) {
                if(logUrls)
                    utils.logUrl(methodName,response2.getUrl());
                if(logResponses)
                    utils.logResponse(methodName,new Gson().toJson(response));
                utils.logAction("Resend Ticket");
                callback.onLoginSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if(logUrls)
                    utils.logUrl(methodName,error.getUrl());
                if(logErrors)
                    utils.logRetrofitError(methodName,error);
                utils.logAction("Resend Ticket");
                if (error!=null&&error.getCause()!=null&&(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException"))){
                    resendTicket(request,callback);
                }else{
                    callback.onLoginError(getErrorMessage(error));

                }
            }
        });
    }

    /**
     * Takes no request and sends only the API version. Imei, key and tokens are not part of this
     * call.
     */
    public void getLatestAmenities(final AmenitiesCallback callback) {
        utils.logScreen("Get Payment Info");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if(logRequests)
            utils.logRequest(methodName,new Gson().toJson(new ABRequest()));
        api.getLatestAmenities(apiVersion, new Callback<ABSeatListResponse>() {
            @Override
            public void success(ABSeatListResponse abSeatListResponse, Response response) {
                if(logUrls)
                    utils.logUrl(methodName,response.getUrl());
                if(logResponses)
                    utils.logResponse(methodName,new Gson().toJson(abSeatListResponse));
                // No action is logged on success here, while the failure path below does log one.
                callback.onAmenities(abSeatListResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if(logUrls)
                    utils.logUrl(methodName,error.getUrl());
                if(logErrors)
                    utils.logRetrofitError(methodName,error);
                utils.logAction("Get Payment Info");
                if (error!=null&&error.getCause()!=null&&(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException"))){
                    getLatestAmenities(callback);
                }else{
                    callback.onAmenitiesError(getErrorMessage(error));

                }
            }
        });
    }
}
