package com.zensavel.mobile.connection;
import com.zensavel.mobile.datamodel.ABBaseModel;
import com.zensavel.mobile.datamodel.ABCustomerInfoRequest;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABOperatorInfoModel;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABTripResponse;
import com.zensavel.mobile.datamodel.GetPaymentStatusResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelBaseRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelOTPSuccessResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchLocationResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelServiceResponse;
import com.zensavel.mobile.prime.datamodel.ABPrimeFeaturesRespnse;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.network.client.ABHttpClient;
import com.google.gson.Gson;

import java.io.EOFException;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Wraps the travel API. Each public method stamps the device, platform, token and analytics ids
 * onto its request where it has one. It logs the request as configured, sends it asynchronously,
 * and reports back through a two-method callback. A failure whose cause is an EOF is retried by
 * re-entering the same method.
 */
public class ABConnectionManager {
    /**
     * The log flags are independent and all off by default. Each one gates a single kind of log
     * line in every method: request JSON, URL, response JSON or error.
     */
    public boolean logErrors = false;
    public boolean logRequests = false;
    public boolean logResponses = false;
    public boolean logUrls = false;

    /**
     * Every method here dereferences utils before and after the call. It must be assigned before
     * any request is made, or the first line that uses it throws.
     */
    private static AppPreferences utils;

    private static String imei;
    private static String apiKey;

    private String pushToken = "";
    private String cleverTapUserId = "";
    /**
     * Sent as the version argument of every API call in this class.
     */
    private String apiVersion = "v52";
    public static String baseUrl = "http://www.travelapp.example";

    /**
     * The adapter is built once per instance, with its own https endpoint. The static baseUrl is
     * not passed to it, so changing baseUrl does not change where these calls go.
     */
    private final ABConnectionAPI api = new RestAdapter.Builder()
            .setEndpoint("https://www.travelapp.example")
            .setClient(new ABHttpClient())
            .build().create(ABConnectionAPI.class);

    /**
     * Result routing depends on req.isHotel() and req.isHireBus(). The callback receives the
     * parsed cards or an error string.
     */
    public void getPaymentCardInfo(final ABRequest req, final PaymentCardCallback callback) {
        // Frame 0 of a new Throwable is this method, so this yields its name. It is read here, not
        // inside the callbacks, where it would be "success" or "failure". The URL, request,
        // response and error logs are all keyed by this name.
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        Callback<ABPaymentCardResponse> aPaymentInfo = new Callback<ABPaymentCardResponse>() {
            @Override
            public void success(ABPaymentCardResponse abPaymentCardResponse, Response response) {
                // URL and response logging run before the analytics action and the callback. That
                // way the log is written even if the callback throws.
                if (logUrls)
                    utils.logUrl(methodName, response.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, new Gson().toJson(abPaymentCardResponse));
                utils.logAction("Get Payment Info");
                // The callback is the last step, so it runs after all logging for this response.
                callback.onPaymentCards(abPaymentCardResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the URL comes from the error, since no Response exists.
                if (logUrls)
                    utils.logUrl(methodName, error.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, error);

                utils.logAction("Get Payment Info");

                // A connection closed early (EOF) is retried with the same request
                if (error != null && error.getCause() != null) {
                    // An EOF cause is retried by calling this method again with the same request
                    // and callback. The request fields are stamped again, the screen is logged
                    // again, and a fresh callback is built. No attempt count is kept, so a server
                    // that keeps closing the connection keeps the loop going. The string test also
                    // matches a cause whose text names java.io.EOFException without being that
                    // type.
                    if ((error.getCause() instanceof EOFException) || error.getCause().toString().contains("java.io.EOFException")) {
                        getPaymentCardInfo(req, callback);
                    } else {
                        callback.onPaymentCardsError(getErrorMessage(error));
                    }
                } else {
                    // A null error, or one with no cause, goes straight to the error callback with
                    // no retry.
                    callback.onPaymentCardsError(getErrorMessage(error));
                }
            }
        };

        // The body carries the device id from utils, while the headers carry the static imei. The
        // two can differ when imei is unset or stale.
        req.setImei(utils.getDeviceId());
        req.setVersion(utils.getAppVersion());
        req.setPrd("ANDR");
        // The null check keeps whatever the caller already put on the request when no id is held
        // here. An empty string is still copied over it.
        if (cleverTapUserId != null) {
            req.setCleverTapUserId(cleverTapUserId);
        }

        // The same push token fills both the push token and the device token fields. Both setters
        // sit behind the same null check.
        if (pushToken != null) {
            req.setPushToken(pushToken);
        }
        if (pushToken != null) {
            req.setDeviceToken(pushToken);
        }
        utils.logScreen("Get Payment Info");
        if (logRequests) {
            utils.logRequest(methodName, new Gson().toJson(req));
        }
        // Hotel is checked before hire bus, so a request flagged as both goes to the hotel
        // endpoint. Any other request goes to the default payment card endpoint.
        if (req != null && req.isHotel()) {
            api.getPaymentCardInfoHotels(apiVersion, imei, apiKey, req, aPaymentInfo);
        } else if (req != null && req.isHireBus()) {
            api.getPaymentCardInfoHireBus(apiVersion, imei, apiKey, req, aPaymentInfo);
        } else {
            api.getPaymentCardInfo(apiVersion, imei, apiKey, req, aPaymentInfo);
        }
    }

    /**
     * Sends operator info with the shared device and token fields and returns the echoed model.
     */
    public void sendOperatorInfo(final ABOperatorInfoModel operatorRequest, final OperatorInfoCallback callback) {
        operatorRequest.setPrd("ANDR");
        if (cleverTapUserId != null) {
            operatorRequest.setCleverTapUserId(cleverTapUserId);
        }

        if (pushToken != null) {
            operatorRequest.setPushToken(pushToken);
        }
        if (pushToken != null) {
            operatorRequest.setDeviceToken(pushToken);
        }
        // The body gets the static imei here, not utils.getDeviceId() as in the payment card and
        // feedback calls.
        operatorRequest.setImei(imei);

        // The screen label is shared with getPaymentStatus, so analytics cannot tell the two calls
        // apart by label.
        utils.logScreen("Train Resend Notification");

        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(operatorRequest));

        api.sendOperatorInfo(apiVersion, imei, apiKey, operatorRequest, new Callback<ABOperatorInfoModel>() {
            @Override
            public void success(ABOperatorInfoModel abOperatorInfoModel, Response response) {
                if (logUrls)
                    utils.logUrl(methodName, response.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, new Gson().toJson(abOperatorInfoModel));
                utils.logAction("Train Resend Notification");
                callback.onOperatorInfo(abOperatorInfoModel);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls)
                    utils.logUrl(methodName, error.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, error);
                utils.logAction("Train Resend Notification");
                // When the error has no cause, neither branch here runs and the callback is never
                // invoked.
                if (error != null && error.getCause() != null) {
                    if ((error.getCause() instanceof EOFException) || error.getCause().toString().contains("java.io.EOFException")) {
                        sendOperatorInfo(operatorRequest, callback);
                    } else {
                        callback.onOperatorInfoError(getErrorMessage(error));
                    }
                }
            }
        });

    }

    /**
     * Fetches payment cards for a shared key. The call sends no device id and no api key.
     */
    public void getPaymentCardInfoCommon(String commonKey, final PaymentCardCallback callback) {
        utils.logScreen("Get Payment Info");


        // Copied to a final local so the callback can pass the same key back in on retry.
        final String commonCode = commonKey;
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        // This request is built only so the log has something to serialize. The call itself sends
        // just apiVersion and commonCode.
        final ABRequest req = new ABRequest();
        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(req));

        api.getPaymentCardInfoCommonForAll(apiVersion, commonCode, new Callback<ABPaymentCardResponse>() {
            @Override
            public void success(ABPaymentCardResponse abPaymentCardResponse, Response response) {
                if (logUrls)
                    utils.logUrl(methodName, response.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, new Gson().toJson(abPaymentCardResponse));
                utils.logAction("Get Payment Info");
                callback.onPaymentCards(abPaymentCardResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls)
                    utils.logUrl(methodName, error.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, error);

                utils.logAction("Get Payment Info");

                if (error != null && error.getCause() != null) {
                    if ((error.getCause() instanceof EOFException) || error.getCause().toString().contains("java.io.EOFException")) {
                        getPaymentCardInfoCommon(commonCode, callback);
                    } else {
                        callback.onPaymentCardsError(getErrorMessage(error));
                    }
                } else {
                    callback.onPaymentCardsError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Sends user feedback. The server reply is delivered as an ABLoginResponse through
     * LoginCallback.
     */
    public void shareFeedback(final ABRequest feedback, final LoginCallback callback) {
        feedback.setImei(utils.getDeviceId());
        feedback.setVersion(utils.getAppVersion());
        feedback.setPrd("ANDR");

        if (cleverTapUserId != null) {
            feedback.setCleverTapUserId(cleverTapUserId);
        }

        // Both token fields are set in one block here. Other methods test pushToken twice for the
        // same pair.
        if (pushToken != null) {
            feedback.setDeviceToken(pushToken);
            feedback.setPushToken(pushToken);
        }

        utils.logScreen("User Comments");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(feedback));

        api.shareFeedback(apiVersion, imei, apiKey, feedback, new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse r, Response response) {
                if (logUrls)
                    utils.logUrl(methodName, response.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, new Gson().toJson(r));
                // This method records a screen event on success and failure, where the other
                // methods record an action.
                utils.logScreen("User Comments");
                callback.onLoginResponse(r);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls)
                    utils.logUrl(methodName, error.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, error);
                utils.logScreen("User Comments");
                if (error != null && error.getCause() != null) {
                    if ((error.getCause() instanceof EOFException) || error.getCause().toString().contains("java.io.EOFException")) {
                        shareFeedback(feedback, callback);
                    } else {
                        callback.onLoginResponseError(getErrorMessage(error));
                    }
                } else {
                    callback.onLoginResponseError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Fetches payment status for a customer request. The request object passed in is modified
     * before sending.
     */
    public void getPaymentStatus(ABCustomerInfoRequest request, final PaymentStatusCallback callback) {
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
        request.setImei(imei);
        // This request's body version is fixed at "52" rather than taken from
        // utils.getAppVersion(). The path version still comes from apiVersion.
        request.setVersion("52");

        utils.logScreen("Train Resend Notification");

        final String methodName = new Throwable().getStackTrace()[0].getMethodName();

        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(request));

        // Copied to a final local because the anonymous callback has to capture it for the retry,
        // and the parameter is not declared final.
        final ABCustomerInfoRequest finalRequest = request;
        api.getPaymentStatus(apiVersion, imei, apiKey, request, new Callback<GetPaymentStatusResponse>() {
            @Override
            public void success(GetPaymentStatusResponse getPaymentStatusResponse, Response response) {
                if (logUrls)
                    utils.logUrl(methodName, response.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, new Gson().toJson(getPaymentStatusResponse));
                utils.logAction("Train Resend Notification");
                callback.onPaymentStatus(getPaymentStatusResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls)
                    utils.logUrl(methodName, error.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, error);
                utils.logAction("Train Resend Notification");
                // As in sendOperatorInfo, an error without a cause reaches no callback.
                if (error != null && error.getCause() != null) {
                    if ((error.getCause() instanceof EOFException) || error.getCause().toString().contains("java.io.EOFException")) {
                        getPaymentStatus(finalRequest, callback);
                    } else {
                        callback.onPaymentStatusError(getErrorMessage(error));
                    }
                }
            }
        });
    }

    /**
     * Confirms a sign-in OTP. The reply is delivered through AccountCallback.
     */
    public void signInToConfirmOtp(final ABRequest abRequest, final AccountCallback callback) {

        abRequest.setImei(utils.getDeviceId());
        abRequest.setVersion(utils.getAppVersion());
        abRequest.setPrd("ANDR");

        if (cleverTapUserId != null) {
            abRequest.setCleverTapUserId(cleverTapUserId);
        }

        if (pushToken != null) {
            abRequest.setPushToken(pushToken);
        }
        if (pushToken != null) {
            abRequest.setDeviceToken(pushToken);
        }
        utils.logScreen("SignIn");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(abRequest));

        // Unlike the other authenticated calls, this one passes the imei but no apiKey.
        api.sigInToConfirmOTP(apiVersion, imei, abRequest, new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse r, Response response) {
                if (logUrls)
                    utils.logUrl(methodName, response.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, new Gson().toJson(r));
                utils.logAction("SignIn");
                callback.onAccount(r);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls)
                    utils.logUrl(methodName, error.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, error);
                utils.logAction("SignIn");
                // An error without a cause reaches no callback here either.
                if (error != null && error.getCause() != null) {
                    if ((error.getCause() instanceof EOFException) || error.getCause().toString().contains("java.io.EOFException")) {
                        signInToConfirmOtp(abRequest, callback);
                    } else {
                        callback.onAccountError(getErrorMessage(error));
                    }
                }
            }
        });
    }

    /**
     * Fetches pre-cancellation terms and FAQ. Success is delivered as an ABTripResponse.
     */
    public void getPreCancelTermsFaq(final TripCallback callback) {
        // The model is only logged. The call takes apiVersion alone, so a retry needs nothing but
        // the callback.
        ABBaseModel m = new ABBaseModel();
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(m));

        api.getPreCancelTermsFAQ(apiVersion, new Callback<ABTripResponse>() {
            @Override
            public void success(ABTripResponse tr, Response response) {
                if (logUrls)
                    utils.logUrl(methodName, response.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, new Gson().toJson(tr));
                // The action label here is "App Initialization Flags", not a name tied to
                // cancellation terms.
                utils.logAction("App Initialization Flags");
                callback.onTripResponse(tr);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls)
                    utils.logUrl(methodName, error.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, error);
                utils.logAction("App Initialization Flags");
                if (error != null && error.getCause() != null) {
                    if ((error.getCause() instanceof EOFException) || error.getCause().toString().contains("java.io.EOFException")) {
                        getPreCancelTermsFaq(callback);
                    } else {
                        callback.onTripError(getErrorMessage(error));
                    }
                } else {
                    callback.onTripError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Sends a hire bus transaction rating. The reply goes to the login-named methods of
     * OtpCallback.
     */
    public void transactionHireBusRating(final ABRequest otpRequest, final OtpCallback callback) {
        otpRequest.setImei(utils.getDeviceId());
        otpRequest.setVersion(utils.getAppVersion());
        otpRequest.setPrd("ANDR");
        if (cleverTapUserId != null) {
            otpRequest.setCleverTapUserId(cleverTapUserId);
        }

        if (pushToken != null) {
            otpRequest.setDeviceToken(pushToken);
            otpRequest.setPushToken(pushToken);
        }
        utils.logScreen("Transaction Rating");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();

        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(otpRequest));

        api.transactionHireBusRating(apiVersion, imei, apiKey, otpRequest, new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse abLoginResponse, Response response) {
                if (logUrls)
                    utils.logUrl(methodName, response.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, new Gson().toJson(abLoginResponse));
                utils.logAction("Transaction Rating");
                callback.onLoginSuccess(abLoginResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls)
                    utils.logUrl(methodName, error.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, error);
                utils.logAction("Transaction Rating");
                if (error != null && error.getCause() != null) {
                    if ((error.getCause() instanceof EOFException) || error.getCause().toString().contains("java.io.EOFException")) {
                        transactionHireBusRating(otpRequest, callback);
                    } else {
                        callback.onLoginFailure(getErrorMessage(error));
                    }
                } else {
                    callback.onLoginFailure(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Confirms a hotel OTP using a hotel base request. It stamps the same fields as the bus calls.
     */
    public void hotelConfirmOtp(final ABHotelBaseRequest abLoginRequest, final HotelOtpCallback callback) {
        abLoginRequest.setImei(utils.getDeviceId());
        abLoginRequest.setVersion(utils.getAppVersion());
        abLoginRequest.setPrd("ANDR");

        if (cleverTapUserId != null) {
            abLoginRequest.setCleverTapUserId(cleverTapUserId);
        }

        if (pushToken != null) {
            abLoginRequest.setPushToken(pushToken);
        }
        if (pushToken != null) {
            abLoginRequest.setDeviceToken(pushToken);
        }
        utils.logScreen("Hotel Confirm OTP");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(abLoginRequest));

        api.HotelConfirmOTP(apiVersion, imei, apiKey, abLoginRequest, new Callback<ABHotelOTPSuccessResponse>() {
            @Override
            public void success(ABHotelOTPSuccessResponse r, Response response) {
                if (logUrls)
                    utils.logUrl(methodName, response.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, new Gson().toJson(r));
                utils.logAction("Hotel Confirm OTP");
                callback.onHotelOtpSuccess(r);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls)
                    utils.logUrl(methodName, error.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, error);
                utils.logAction("Hotel Confirm OTP");
                if (error != null && error.getCause() != null) {
                    if ((error.getCause() instanceof EOFException) || error.getCause().toString().contains("java.io.EOFException")) {
                        hotelConfirmOtp(abLoginRequest, callback);
                    } else {
                        callback.onHotelOtpFailure(getErrorMessage(error));
                    }
                } else {
                    callback.onHotelOtpFailure(getErrorMessage(error));
                }
            }
        });
    }


    /**
     * Get Details for prime bus features
     */
    public void getPrimeFeatureDetails(final String type, final String lastLoadTime, final PrimeFeaturesCallback callback) {

        utils.logScreen("Prime Terms");
        // Logged only. The platform code, type and lastLoadTime go to the API as separate
        // arguments, and the retry reuses all three unchanged.
        final ABRequest request = new ABRequest();
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(request));

        // "ANDR" is passed directly here instead of being set on a request body as the other calls
        // do.
        api.getPrimeFeatureDetails(apiVersion, "ANDR", type, lastLoadTime, new Callback<ABPrimeFeaturesRespnse>() {
            @Override
            public void success(ABPrimeFeaturesRespnse abPrimeFeaturesRespnse, Response response) {
                if (logUrls)
                    utils.logUrl(methodName, response.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, new Gson().toJson(abPrimeFeaturesRespnse));
                utils.logAction("Prime Terms");
                callback.onPrimeFeaturesLoaded(abPrimeFeaturesRespnse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls)
                    utils.logUrl(methodName, error.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, error);
                utils.logAction("Prime Terms");
                if (error != null && error.getCause() != null) {
                    if ((error.getCause() instanceof EOFException) || error.getCause().toString().contains("java.io.EOFException")) {
                        getPrimeFeatureDetails(type, lastLoadTime, callback);
                    } else {
                        callback.onPrimeFeaturesError(getErrorMessage(error));
                    }
                } else {
                    callback.onPrimeFeaturesError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Does the same as transactionHireBusRating but calls the hotel rating endpoint.
     */
    public void transactionHotelRating(final ABRequest otpRequest, final OtpCallback callback) {
        otpRequest.setImei(utils.getDeviceId());
        otpRequest.setVersion(utils.getAppVersion());
        otpRequest.setPrd("ANDR");
        if (cleverTapUserId != null) {
            otpRequest.setCleverTapUserId(cleverTapUserId);
        }

        if (pushToken != null) {
            otpRequest.setDeviceToken(pushToken);
            otpRequest.setPushToken(pushToken);
        }
        utils.logScreen("Transaction Rating");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();

        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(otpRequest));

        api.transactionHotelRating(apiVersion, imei, apiKey, otpRequest, new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse abLoginResponse, Response response) {
                if (logUrls)
                    utils.logUrl(methodName, response.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, new Gson().toJson(abLoginResponse));
                utils.logAction("Transaction Rating");
                callback.onLoginSuccess(abLoginResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (logUrls)
                    utils.logUrl(methodName, error.getUrl());
                if (logErrors)
                    utils.logRetrofitError(methodName, error);
                utils.logAction("Transaction Rating");
                if (error != null && error.getCause() != null) {
                    if ((error.getCause() instanceof EOFException) || error.getCause().toString().contains("java.io.EOFException")) {
                        transactionHotelRating(otpRequest, callback);
                    } else {
                        callback.onLoginFailure(getErrorMessage(error));
                    }
                } else {
                    callback.onLoginFailure(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Each callback interface pairs one success method with one error method that takes the string
     * from getErrorMessage. For a single attempt, at most one of the two is called.
     */
    public interface OperatorInfoCallback {
        void onOperatorInfo(ABOperatorInfoModel operatorInfo);

        void onOperatorInfoError(String error);
    }

    public interface PaymentCardCallback {
        void onPaymentCards(ABPaymentCardResponse cards);

        void onPaymentCardsError(String error);
    }

    public interface LoginCallback {
        public void onLoginResponse(ABLoginResponse loginResponse);

        public void onLoginResponseError(String error);
    }

    public interface PaymentStatusCallback {
        public void onPaymentStatus(GetPaymentStatusResponse paymentStatus);

        public void onPaymentStatusError(String error);
    }

    public interface AccountCallback {
        public void onAccount(ABLoginResponse loginResponse);

        public void onAccountError(String error);
    }

    public interface TripCallback {
        public void onTripResponse(ABTripResponse success);

        public void onTripError(String error);
    }

    public interface OtpCallback {
        public void onLoginSuccess(ABLoginResponse loginResponse);

        public void onLoginFailure(String error);
    }

    public interface HotelOtpCallback {
        public void onHotelOtpSuccess(ABHotelOTPSuccessResponse loginResponse);

        public void onHotelOtpFailure(String error);
    }

    public interface PrimeFeaturesCallback {
        public void onPrimeFeaturesLoaded(ABPrimeFeaturesRespnse features);

        public void onPrimeFeaturesError(String error);
    }

    public interface HotelSearchLocationCallback {
        public void onHotelSearchLocations(ABHotelSearchLocationResponse locations);

        public void onHotelSearchLocationError(String error);
    }

    public interface HotelServiceCallback {
        public void onHotelService(ABHotelServiceResponse service);

        public void onHotelServiceError(String error);
    }

}
