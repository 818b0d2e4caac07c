package com.zensavel.mobile.connection;
import com.zensavel.mobile.datamodel.ABAccountInfoResponse;
import com.zensavel.mobile.datamodel.ABBaseModel;
import com.zensavel.mobile.datamodel.ABBusInfoRequest;
import com.zensavel.mobile.datamodel.ABBusInfoResponse;
import com.zensavel.mobile.datamodel.ABCustomerInfoRequest;
import com.zensavel.mobile.datamodel.ABCustomerInfoResponse;
import com.zensavel.mobile.datamodel.ABInitialFlagsModel;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABTwidPayResponse;
import com.zensavel.mobile.datamodel.ABTwidPaymentRequest;
import com.zensavel.mobile.datamodel.GetCustomerResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusCancellationPolicyRequest;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusCancellationPolicyResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusCouponRequest;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusCouponResponse;
import com.zensavel.mobile.hotels.datamodel.ABCouponResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelBaseRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchLocationResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelServiceResponse;
import com.zensavel.mobile.trains.datamodel.ABTrainUpdateBoardingPointRequest;
import com.zensavel.mobile.trains.datamodel.ABTrainUpdateBoardingPointResponse;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.network.client.ABHttpClient;
import com.google.gson.Gson;

import java.io.EOFException;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sends app requests through one Retrofit 1 adapter built per instance and reports each result to
 * a callback the caller supplies. Every public method returns at once, and the result arrives
 * later through that callback. The static fields utils, apiKey and imei are shared by all
 * instances, so a change made through one instance is seen by every other.
 */
public class ABConnectionManager {
    /**
     * The endpoint and the ABHttpClient are fixed when the instance is created, so changing either
     * one needs a new ABConnectionManager.
     */
    private final ABConnectionAPI api = new RestAdapter.Builder().setEndpoint("https://www.travel-app.example")
            .setClient(new ABHttpClient()).build().create(ABConnectionAPI.class);
    /**
     * The four logging switches all start as false and are read when each call runs, so they can
     * be changed between requests. When a switch is off, the Gson serialisation for that log is
     * skipped as well.
     */
    public boolean logErrors = false;
    public boolean logRequests = false;
    public boolean logResponses = false;
    public boolean logUrls = false;
    /**
     * Both fields start as empty strings, so the null checks below pass by default and the empty
     * value is copied into requests. Only an explicit null leaves the request field untouched.
     */
    private String pushToken = "";
    private String cleverTapUserId = "";
    /**
     * Every public method uses utils before any network work, so it must be assigned before the
     * first call. Otherwise the caller gets a NullPointerException on its own thread.
     */
    private static AppPreferences utils;
    /**
     * loadInitialFlags and getCustomerInfo overwrite this static key whenever a signed-in user has
     * one. Every other method sends whatever value was stored last.
     */
    private static String apiKey;
    private static String imei;
    /**
     * This is passed as the first argument of every api call. getCustomer also puts the separate
     * literal "52" in the request body.
     */
    private String apiVersion = "v52";

    /**
     * Each callback interface has one method for the parsed response and one for the error text
     * built by getErrorMessage.
     */
    public interface HotelLocationCallback {
        void onLocationsLoaded(ABHotelSearchLocationResponse response);
        void onLocationsError(String errorMsg);
    }

    public interface LoginCallback2{

        void onLoginError(String errorMsg);
        void onLogin(ABLoginResponse response);
    }
    public interface TwidPayCallback{
        void onTwidPayError(String errorMsg);
        void onTwidPay(ABTwidPayResponse response);
    }

    public interface CouponCallback{
        void onCouponError(String errorMsg);
        void onCouponSuccess(ABCouponResponse response);
    }

    public interface BusInfoCallback{
        void onBusInfo(ABBusInfoResponse response);
        void onBusInfoError(String errorMsg);
    }
    public interface CustomerInfoCallback{
        void onCustomerInfo(ABCustomerInfoResponse response);
        void onCustomerInfoError(String errorMsg);
    }
    public interface AccountInfoCallback{
        void onAccountInfo(ABAccountInfoResponse response);
        void onAccountInfoError(String errorMsg);
    }

    public interface CustomerCallback{
        void onCustomerError(String errorMsg);
        void onCustomer(GetCustomerResponse response);
    }
    public interface BoardingPointCallback2{
        void onBoardingPointError(String errorMsg);
        void onBoardingPointSuccess(ABTrainUpdateBoardingPointResponse response);
    }
    public interface InitialFlagsCallback{
        void onInitialFlagsError(String errorMsg);
        void onInitialFlags(ABInitialFlagsModel response);
    }
    public interface HireBusCouponCallback{
        void onHireBusCouponError(String errorMsg);
        void onHireBusCoupon(ABHireBusCouponResponse response);
    }
    public interface HireBusCancellationPolicyCallback{
        void onCancellationPolicySuccess(ABHireBusCancellationPolicyResponse response);
        void onCancellationPolicyError(String errorMsg);
    }
    public interface HotelServiceCallback{
        void onServiceLoaded(ABHotelServiceResponse response);
        void onHotelServiceError(String errorMsg);
    }


    /**
     * The shared fields are written into the caller's own request object, so the caller's instance
     * is changed. The same object is sent again on a retry.
     */
    public void updateBoardingPoint(final ABTrainUpdateBoardingPointRequest request, final BoardingPointCallback2 callback){
        request.setPrd("ANDR");
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);
        if (pushToken != null)
            request.setPushToken(pushToken);
        if (pushToken != null)
            request.setDeviceToken(pushToken);
        utils.logScreen("Update Boarding Point");
        // Frame 0 of a new Throwable is the method that creates it, so method holds this method's
        // name. It is read here rather than inside the callback, where frame 0 would be success or
        // failure instead. Being final lets the anonymous class capture it for the URL, response
        // and error logs.
        final String method = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            utils.logRequest(method, new Gson().toJson(request));
        }
        api.getTrainUpdateBoardingPointDetails(apiVersion, imei, apiKey, request, new Callback<ABTrainUpdateBoardingPointResponse>() {
            @Override
            public void success(ABTrainUpdateBoardingPointResponse stopsDataModel, Response response) {
                if (logUrls) {
                    utils.logUrl(method,response.getUrl());
                }
                if (logResponses) {
                    utils.logResponse(method,new Gson().toJson(stopsDataModel));
                }
                utils.logAction("Update Boarding Point");
                callback.onBoardingPointSuccess(stopsDataModel);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls) {
                    utils.logUrl(method,error.getUrl());
                }
                if (logErrors) {
                    utils.logRetrofitError(method,error);
                }
                utils.logAction("Update Boarding Point");

                // The screen, URL and error logs are written before the callback decides between
                // retrying and reporting the error.
                if (error != null){
                    if (error.getCause() != null){
                        // Retry when the connection ended early, otherwise report the error
                        if (error.getCause() instanceof EOFException || error.getCause().toString().
                                contains("java.io.EOFException")) {
                            // The retry calls the public method again, so the request fields,
                            // screen log and method name are set again. The same request is then
                            // resent with the same callback.
                            updateBoardingPoint(request,callback);
                        }else{
                            callback.onBoardingPointError(getErrorMessage(error));
                        }
                    }
                }

            }
        });
    }
 public void loadInitialFlags(final InitialFlagsCallback callback){
        ABBaseModel request = new ABBaseModel();
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        if (cleverTapUserId != null)
          request.setCleverTapUserId(cleverTapUserId);
        if (pushToken != null)
            request.setPushToken(pushToken);
        if (pushToken != null)
           request.setDeviceToken(pushToken);
        utils.logScreen("App Initialization Flags");
        // The key is copied only when a user exists and has a non-null key. Otherwise apiKey keeps
        // whatever value it held before.
        if (utils.getUser() != null &&
                utils.getUser().getKey() != null){
            // apiKey is assigned before the api call below, so this call already sends the user's
            // key, and so does every later call from any instance.
            apiKey = utils.getUser().getKey();
            request.setKey(utils.getUser().getKey());

        }
        final String method = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            utils.logRequest(method, new Gson().toJson(request));
        }
        api.getAppProperties(apiVersion, imei, apiKey, new Callback<ABInitialFlagsModel>() {
            @Override
            public void success(ABInitialFlagsModel inistialFlags, Response response) {
                if (logUrls) {
                    utils.logUrl(method,response.getUrl());
                }
                if (logResponses) {
                    utils.logResponse(method,new Gson().toJson(inistialFlags));
                }
                utils.logAction("App Initialization Flags");
                callback.onInitialFlags(inistialFlags);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls) {
                    utils.logUrl(method,error.getUrl());
                }
                if (logErrors) {
                    utils.logRetrofitError(method,error);
                }
                utils.logAction("App Initialization Flags");
                // A failure without a cause still reaches the callback through the else branch, so
                // only the EOF case leads to a retry.
                if (error != null && error.getCause() != null) {
                    // Retry when the connection ended early, otherwise report the error
                    if (error.getCause() instanceof EOFException || error.getCause().toString().
                            contains("java.io.EOFException")) {
                        loadInitialFlags(callback);
                    }else{
                        callback.onInitialFlagsError(getErrorMessage(error));
                    }
                } else {
                    callback.onInitialFlagsError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * The device id, app version and "ANDR" are written into the caller's request before sending.
     * The token fields are set together only when pushToken is not null.
     */
    public void forgotTrainPassword(final ABRequest requestModel, final LoginCallback2 callback){
        requestModel.setImei(utils.getDeviceId());
        requestModel.setVersion(utils.getAppVersion());
        requestModel.setPrd("ANDR");
        if (cleverTapUserId != null)
           requestModel.setCleverTapUserId(cleverTapUserId);
        if (pushToken != null) {
            requestModel.setDeviceToken(pushToken);
            requestModel.setPushToken(pushToken);
        }
        utils.logScreen("Train Forgot Password");
        final String method = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            utils.logRequest(method, new Gson().toJson(requestModel));
        }
        // The request's own getAbhibusIRCTCApiKey value is sent alongside the shared apiKey. Both
        // are read again on each attempt, including retries.
        api.getTrainsForgotPassword(apiVersion, imei, requestModel.getAbhibusIRCTCApiKey(),
                apiKey, requestModel, new Callback<ABLoginResponse>() {
                    @Override
                    public void success(ABLoginResponse loginModel, Response response) {
                        if (logUrls) {
                            utils.logUrl(method,response.getUrl());
                        }
                        if (logResponses) {
                            utils.logResponse(method,new Gson().toJson(loginModel));
                        }
                        utils.logAction("Train Forgot Password");
                        callback.onLogin(loginModel);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (logUrls) {
                            utils.logUrl(method,error.getUrl());
                        }
                        if (logErrors) {
                            utils.logRetrofitError(method,error);
                        }
                        utils.logAction("Train Forgot Password");
                        if (error != null) {
                            if (error.getCause() != null) {
                                // Retry when the connection ended early, otherwise report the error
                                if (error.getCause() instanceof EOFException || error.getCause().toString().
                                        contains("java.io.EOFException")) {
                                    forgotTrainPassword(requestModel,callback);
                                }else{
                                    callback.onLoginError(getErrorMessage(error));
                                }
                            }

                        }

                    }
                });
    }

    /**
     * The tokens are set on the request, but prd, imei and version are not, and the api call
     * receives only apiVersion and the request.
     */
    public void getBusInfo(final ABBusInfoRequest request, final BusInfoCallback callback){
        utils.logScreen("SafeT Bus Partner List");
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);
        if (pushToken != null)
            request.setPushToken(pushToken);
        if (pushToken != null)
            request.setDeviceToken(pushToken);
        final String method = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            utils.logRequest(method, new Gson().toJson(new ABRequest()));
        }
        // No imei or apiKey argument is passed here, so this call does not depend on
        // loadInitialFlags or getCustomerInfo having run first.
        api.getBusInfo(apiVersion, request, new Callback<ABBusInfoResponse>() {
            @Override
            public void success(ABBusInfoResponse busInfoModel, Response response) {
                if (logUrls) {
                    utils.logUrl(method,response.getUrl());
                }
                if (logResponses) {
                    utils.logResponse(method,new Gson().toJson(busInfoModel));
                }
                utils.logAction("Bus Info");
                callback.onBusInfo(busInfoModel);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls) {
                    utils.logUrl(method,error.getUrl());
                }
                if (logErrors) {
                    utils.logRetrofitError(method,error);
                }
                utils.logAction("Bus Info");
                if (error != null && error.getCause() != null) {
                    // Retry when the connection ended early, otherwise report the error
                    if (error.getCause() instanceof EOFException || error.getCause().toString().
                            contains("java.io.EOFException")) {
                        getBusInfo(request,callback);
                    }else{
                        callback.onBusInfoError(getErrorMessage(error));
                    }
                } else {
                    callback.onBusInfoError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Like forgotTrainPassword, this sets the device id, app version and "ANDR" on the caller's
     * request, and sets the token fields only when pushToken is not null.
     */
    public void getTwidPaymentMethods(final ABTwidPaymentRequest requestModel, final TwidPayCallback callback){
        requestModel.setImei(utils.getDeviceId());
        requestModel.setVersion(utils.getAppVersion());
        requestModel.setPrd("ANDR");
        if (cleverTapUserId != null)
            requestModel.setCleverTapUserId(cleverTapUserId);
        if (pushToken != null) {
            requestModel.setDeviceToken(pushToken);
            requestModel.setPushToken(pushToken);
        }
        utils.logScreen("Get TwidPay Methods");
        final String method = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            utils.logRequest(method, new Gson().toJson(requestModel));
        }
        api.getTwidPaymentMethods(apiVersion, imei, apiKey, requestModel, new Callback<ABTwidPayResponse>() {
            @Override
            public void success(ABTwidPayResponse twidPayResponse, Response response) {
                if (logUrls) {
                    utils.logUrl(method,response.getUrl());
                }
                if (logResponses) {
                    utils.logResponse(method,new Gson().toJson(twidPayResponse));
                }
                utils.logAction("Get TwidPay Methods");
                callback.onTwidPay(twidPayResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls) {
                    utils.logUrl(method,error.getUrl());
                }
                if (logErrors) {
                    utils.logRetrofitError(method,error);
                }
                utils.logAction("Get TwidPay Methods");
                if (error != null && error.getCause() != null){
                    // Retry when the connection ended early, otherwise report the error
                    if (error.getCause() instanceof EOFException || error.getCause().toString().
                            contains("java.io.EOFException")) {
                        getTwidPaymentMethods(requestModel,callback);
                    }else{
                        callback.onTwidPayError(getErrorMessage(error));
                    }
                } else {
                    callback.onTwidPayError(getErrorMessage(error));
                }

            }
        });
    }

    /**
     * validateCoupon and validateHireBusCoupon both log under "Coupon Check", so in the screen and
     * action logs only the method name tells the two apart.
     */
    public void validateCoupon(final ABHotelBaseRequest requestModel, final CouponCallback callback){
        requestModel.setImei(utils.getDeviceId());
        requestModel.setVersion(utils.getAppVersion());
        requestModel.setPrd("ANDR");
        if (cleverTapUserId != null)
           requestModel.setCleverTapUserId(cleverTapUserId);
        if (pushToken != null)
            requestModel.setPushToken(pushToken);
        if (pushToken != null)
            requestModel.setDeviceToken(pushToken);
        utils.logScreen("Coupon Check");
        final String method = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            utils.logRequest(method, new Gson().toJson(requestModel));
        }
        api.getCouponValidation(apiVersion, imei, apiKey, requestModel, new Callback<ABCouponResponse>() {
            @Override
            public void success(ABCouponResponse couponResponse, Response response) {
                if (logUrls) {
                    utils.logUrl(method,response.getUrl());
                }
                if (logResponses) {
                    utils.logResponse(method,new Gson().toJson(couponResponse));
                }
                utils.logAction("Coupon Check");
                callback.onCouponSuccess(couponResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls) {
                    utils.logUrl(method,error.getUrl());
                }
                if (logErrors) {
                    utils.logRetrofitError(method,error);
                }
                utils.logAction("Coupon Check");
                if (error != null && error.getCause() != null) {
                    // Retry when the connection ended early, otherwise report the error
                    if (error.getCause() instanceof EOFException || error.getCause().toString().
                            contains("java.io.EOFException")) {
                        validateCoupon(requestModel,callback);
                    }else{
                        callback.onCouponError(getErrorMessage(error));
                    }
                } else {
                    callback.onCouponError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * This builds a new request holding only prd, so identity travels only in the imei and apiKey
     * arguments. The result therefore depends on apiKey having been set by an earlier call.
     */
    public void getUserInfo(final AccountInfoCallback callback){
        ABRequest requestModel = new ABRequest();
        requestModel.setPrd("ANDR");
        utils.logScreen("Get user Info");
        final String method = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            utils.logRequest(method, new Gson().toJson(requestModel));
        }
        api.getUserInfo(apiVersion, imei, apiKey, requestModel, new Callback<ABAccountInfoResponse>() {
            @Override
            public void success(ABAccountInfoResponse accountInfoResponse, Response response) {
                if (logUrls) {
                    utils.logUrl(method,response.getUrl());
                }
                if (logResponses) {
                    utils.logResponse(method,new Gson().toJson(accountInfoResponse));
                }
                utils.logAction("Get user Info");
                callback.onAccountInfo(accountInfoResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls) {
                    utils.logUrl(method,error.getUrl());
                }
                if (logErrors) {
                    utils.logRetrofitError(method,error);
                }
                utils.logAction("Get user Info");
                if (error != null && error.getCause() != null) {
                    // Retry when the connection ended early, otherwise report the error
                    if (error.getCause() instanceof EOFException || error.getCause().toString().
                            contains("java.io.EOFException")) {
                        getUserInfo(callback);
                    }else{
                        callback.onAccountInfoError(getErrorMessage(error));
                    }
                } else {
                    callback.onAccountInfoError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * A new request is built here, so caller state is never changed. apiKey is refreshed from the
     * signed-in user before the call, in the same way as in loadInitialFlags.
     */
    public void getCustomerInfo(final CustomerInfoCallback callback){
        ABBaseModel request = new ABBaseModel();
        request.setPrd("ANDR");
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (cleverTapUserId != null)
           request.setCleverTapUserId(cleverTapUserId);
        if (pushToken != null) {
            request.setDeviceToken(pushToken);
            request.setPushToken(pushToken);
        }
        if (utils.getUser() != null &&
                utils.getUser().getKey() != null){
            // Static assignment: getUserInfo and the other methods pick up this key on their next
            // call.
            apiKey = utils.getUser().getKey();
            request.setKey(utils.getUser().getKey());

        }
        utils.logScreen("Get Customer Info Chat");
        final String method = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            utils.logRequest(method, new Gson().toJson(request));
        }
        api.getCustomerInfo(apiVersion, imei, apiKey, request, new Callback<ABCustomerInfoResponse>() {
            @Override
            public void success(ABCustomerInfoResponse customerInfoResponse, Response response) {
                if (logUrls) {
                    utils.logUrl(method,response.getUrl());
                }
                if (logResponses) {
                    utils.logResponse(method,new Gson().toJson(customerInfoResponse));
                }
                utils.logAction("Get Customer Info Chat");
                callback.onCustomerInfo(customerInfoResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls) {
                    utils.logUrl(method,error.getUrl());
                }
                if (logErrors) {
                    utils.logRetrofitError(method,error);
                }
                utils.logAction("Get Customer Info Chat");
                if (error != null && error.getCause() != null) {
                    // Retry when the connection ended early, otherwise report the error
                    if (error.getCause() instanceof EOFException || error.getCause().toString().
                            contains("java.io.EOFException")) {
                        getCustomerInfo(callback);
                    }else{
                        callback.onCustomerInfoError(getErrorMessage(error));
                    }
                } else {
                    callback.onCustomerInfoError(getErrorMessage(error));
                }
            }
        });

    }

    /**
     * This stamps device id, app version, "ANDR" and tokens on the caller's hire-bus request
     * before sending, matching validateCoupon.
     */
    public void validateHireBusCoupon(final ABHireBusCouponRequest request, final HireBusCouponCallback callback){
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);
        if (pushToken != null)
            request.setPushToken(pushToken);
        if (pushToken != null)
            request.setDeviceToken(pushToken);
        utils.logScreen("Coupon Check");
        final String method = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            utils.logRequest(method, new Gson().toJson(request));
        }
        api.gethireBusCouponValidation(apiVersion, imei, apiKey, request, new Callback<ABHireBusCouponResponse>() {
            @Override
            public void success(ABHireBusCouponResponse couponResponse, Response response) {
                if (logUrls) {
                    utils.logUrl(method,response.getUrl());
                }
                if (logResponses) {
                    utils.logResponse(method,new Gson().toJson(couponResponse));
                }
                utils.logAction("Coupon Check");
                callback.onHireBusCoupon(couponResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls) {
                    utils.logUrl(method,error.getUrl());
                }
                if (logErrors) {
                    utils.logRetrofitError(method,error);
                }
                utils.logAction("Coupon Check");

                if (error != null && error.getCause() != null) {
                    // Retry when the connection ended early, otherwise report the error
                    if (error.getCause() instanceof EOFException || error.getCause().toString().
                            contains("java.io.EOFException")) {
                        validateHireBusCoupon(request,callback);
                    }else{
                        callback.onHireBusCouponError(getErrorMessage(error));
                    }
                } else {
                    callback.onHireBusCouponError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * This sends the static imei and the fixed version "52" in the request body, rather than the
     * values from utils.getDeviceId() and getAppVersion(). Its screen and action logs appear under
     * "Train Resend Notification".
     */
    public void getCustomer(final ABCustomerInfoRequest request, final CustomerCallback callback){
        request.setPrd("ANDR");
        if (cleverTapUserId != null)  request.setCleverTapUserId(cleverTapUserId);
        if (pushToken != null) request.setPushToken(pushToken);
        if (pushToken != null) request.setDeviceToken(pushToken);
        request.setImei(imei);
        request.setVersion("52");
        utils.logScreen("Train Resend Notification");
        final String method = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            utils.logRequest(method, new Gson().toJson(request));
        }
        api.getCustomer(apiVersion, imei, apiKey, request, new Callback<GetCustomerResponse>() {
            @Override
            public void success(GetCustomerResponse getCustomerResponse, Response response) {
                if (logUrls) {
                    utils.logUrl(method,response.getUrl());
                }
                if (logResponses) {
                    utils.logResponse(method,new Gson().toJson(getCustomerResponse));
                }
                utils.logAction("Train Resend Notification");
                callback.onCustomer(getCustomerResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls) {
                    utils.logUrl(method,error.getUrl());
                }
                if (logErrors) {
                    utils.logRetrofitError(method,error);
                }
                utils.logAction("Train Resend Notification");

                if (error != null) {
                    if (error.getCause() != null) {
                        // Retry when the connection ended early, otherwise report the error
                        if (error.getCause() instanceof EOFException || error.getCause().toString().
                                contains("java.io.EOFException")) {
                            getCustomer(request,callback);
                        }else{
                            callback.onCustomerError(getErrorMessage(error));
                        }
                    }

                }
            }
        });
    }

    /**
     * Only the tokens and "ANDR" are set on the request. Device and app details travel in the imei
     * argument alone.
     */
    public void getHireBusCancellationPolicies(final ABHireBusCancellationPolicyRequest request, final HireBusCancellationPolicyCallback callback){

       if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);
        if (pushToken != null)
            request.setPushToken(pushToken);
        if (pushToken != null)
            request.setDeviceToken(pushToken);
        request.setPrd("ANDR");
        utils.logScreen("HireBus Cancellation Policy");
        final String method = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            utils.logRequest(method, new Gson().toJson(request));
        }
        api.hireBusCancellationPolicies(apiVersion, imei, apiKey, request, new Callback<ABHireBusCancellationPolicyResponse>() {
            @Override
            public void success(ABHireBusCancellationPolicyResponse policyResponse, Response response) {
                if (logUrls) {
                    utils.logUrl(method,response.getUrl());
                }
                if (logResponses) {
                    utils.logResponse(method,new Gson().toJson(policyResponse));
                }
                utils.logAction("HireBus Cancellation Policy");
                callback.onCancellationPolicySuccess(policyResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls) {
                    utils.logUrl(method,error.getUrl());
                }
                if (logErrors) {
                    utils.logRetrofitError(method,error);
                }
                utils.logAction("HireBus Cancellation Policy");
                // A failure without a cause goes to the error callback through the else branch,
                // and only the EOF case is retried.
                if (error != null && error.getCause() != null) {
                    // Retry when the connection ended early, otherwise report the error
                    if (error.getCause() instanceof EOFException || error.getCause().toString().
                            contains("java.io.EOFException")) {
                        getHireBusCancellationPolicies(request,callback);
                    }else{
                        callback.onCancellationPolicyError(getErrorMessage(error));
                    }
                }else{
                    callback.onCancellationPolicyError(getErrorMessage(error));
                }
            }
        });
    }

}
