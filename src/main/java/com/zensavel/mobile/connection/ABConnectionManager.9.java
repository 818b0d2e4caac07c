package com.zensavel.mobile.connection;
import com.zensavel.mobile.datamodel.ABAbhiCashTransactionResponse;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABOfferResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABTopOperatorRequest;
import com.zensavel.mobile.datamodel.ABTopOperatorResponse;
import com.zensavel.mobile.datamodel.GetTicketRequest;
import com.zensavel.mobile.datamodel.GetTicketResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchLocationResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelServiceResponse;
import com.zensavel.mobile.trains.datamodel.ABPredictionRequest;
import com.zensavel.mobile.trains.datamodel.ABPredictionResponse;
import com.zensavel.mobile.trains.datamodel.ABTrainBoardingPointRequest;
import com.zensavel.mobile.trains.datamodel.ABTrainBoardingPointResponse;
import com.zensavel.mobile.trains.datamodel.ABTrainTicketRequest;
import com.zensavel.mobile.trains.datamodel.ABTrainTicketResponse;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.network.client.ABHttpClient;
import com.google.gson.Gson;

import java.io.EOFException;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sends the app's API calls through one Retrofit interface and turns each Retrofit result into a
 * call on a small per-call callback interface. apiKey, imei and utils are static, so every
 * instance shares them. utils is used by every public method, so it has to be non-null before the
 * first call.
 */
public class ABConnectionManager {

    private static String apiKey;
    private static String imei;
    private static AppPreferences utils;
    /**
     * These flags are read when the response or error arrives, not when the request is sent.
     * Changing them while a call is in flight affects how that call's result is logged.
     */
    public boolean logErrors = false;
    public boolean logRequests = false;
    public boolean logResponses = false;
    public boolean logUrls = false;
    /**
     * Built once per instance with a fixed endpoint and the app's own HTTP client. No callback
     * executor is set, so Retrofit 1 delivers success and failure on its default callback thread,
     * which on Android is the main thread.
     */
    private final ABConnectionAPI api = new RestAdapter.Builder()
            .setEndpoint("https://www.booking-api.example")
            .setClient(new ABHttpClient())
            .build()
            .create(ABConnectionAPI.class);
    /**
     * Passed first to every API call, so changing it affects every endpoint at once.
     */
    private String apiVersion = "v52";
    private String cleverTapUserId = "";
    private String pushToken = "";

    public void fetchTicketDetails(GetTicketRequest requestBody, final GetTicketCallback callback) {

        // The body carries the device id from preferences, while the header argument below uses
        // the static imei field. The two are set independently.
        requestBody.setImei(ABConnectionManager.utils.getDeviceId());
        requestBody.setVersion(ABConnectionManager.utils.getAppVersion());
        requestBody.setPrd("ANDR");
        // Only null skips these fields. An empty string is still sent.
        if (cleverTapUserId != null) {
            requestBody.setCleverTapUserId(cleverTapUserId);
        }
        // The same push token is written to two body fields, pushToken and deviceToken, and each
        // null check covers one of them.
        if (pushToken != null) {
            requestBody.setPushToken(pushToken);
        }
        if (pushToken != null) {
            requestBody.setDeviceToken(pushToken);
        }


        ABConnectionManager.utils.logScreen("Get Ticket Details");
        // The name is taken here, in the outer method, because inside the anonymous callback the
        // top stack frame would be success or failure instead. Every log line for this request
        // uses it.
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            // The request is serialized after all fields are stamped, so the log shows exactly
            // what is sent.
            ABConnectionManager.utils.logRequest(methodName, new Gson().toJson(requestBody));
        }
        this.api.getTicketDetails(this.apiVersion, imei, apiKey, requestBody, new Callback<GetTicketResponse>() {
            @Override
            public void success(GetTicketResponse getTicketResponse, retrofit.client.Response response) {
                if (logUrls) {
                    ABConnectionManager.utils.logUrl(methodName, response.getUrl());
                }
                if (logResponses) {
                    ABConnectionManager.utils.logResponse(methodName, new Gson().toJson(getTicketResponse));
                }
                ABConnectionManager.utils.logAction("Get Ticket Details");
                callback.onTicket(getTicketResponse);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (logUrls) {
                    ABConnectionManager.utils.logUrl(methodName, retrofitError.getUrl());
                }
                if (logErrors) {
                    ABConnectionManager.utils.logRetrofitError(methodName, retrofitError);
                }
                ABConnectionManager.utils.logAction("Get Ticket Details");
                // A connection closed before the response was read is retried with the same request
                if (retrofitError != null && retrofitError.getCause() != null &&
                        (retrofitError.getCause() instanceof EOFException || (retrofitError.getCause()
                                .toString().contains("java.io.EOFException")))) {
                    // Retries call the public method again, so the body fields are stamped once
                    // more with the current values and a new callback object is made. The caller's
                    // callback still gets only the final outcome. No retry counter exists, so this
                    // repeats for as long as each attempt fails with an EOF cause.
                    fetchTicketDetails(requestBody, callback);
                } else {
                    // The callback receives only the String built by getErrorMessage, never the
                    // RetrofitError itself.
                    callback.onTicketDetailsFailed(ABConnectionManager.this.getErrorMessage(retrofitError));
                }
            }

        });
    }

    /**
     * The feedback endpoint answers with a login-shaped response, and the result reaches the
     * caller through LoginRetryCallback.
     */
    public void sendUserComments(ABRequest requestBody, final LoginRetryCallback callback) {
        requestBody.setImei(ABConnectionManager.utils.getDeviceId());
        requestBody.setVersion(ABConnectionManager.utils.getAppVersion());
        requestBody.setPrd("ANDR");
        if (cleverTapUserId != null) {
            requestBody.setCleverTapUserId(cleverTapUserId);
        }
        if (pushToken != null) {
            requestBody.setDeviceToken(pushToken);
        }
        if (pushToken != null) {
            requestBody.setPushToken(pushToken);
        }

        ABConnectionManager.utils.logScreen("User Comments");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            ABConnectionManager.utils.logRequest(methodName, new Gson().toJson(requestBody));
        }
        this.api.writeFeedBack(this.apiVersion, imei, apiKey, requestBody, new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse abLoginResponse, Response response) {
                if (ABConnectionManager.this.logUrls) {
                    ABConnectionManager.utils.logUrl(methodName, response.getUrl());
                }
                if (ABConnectionManager.this.logResponses) {
                    ABConnectionManager.utils.logResponse(methodName, new Gson().toJson(abLoginResponse));
                }
                ABConnectionManager.utils.logAction("User Comments");
                callback.onLoginRetry(abLoginResponse);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (ABConnectionManager.this.logUrls) {
                    ABConnectionManager.utils.logUrl(methodName, retrofitError.getUrl());
                }
                if (ABConnectionManager.this.logErrors) {
                    ABConnectionManager.utils.logRetrofitError(methodName, retrofitError);
                }
                ABConnectionManager.utils.logAction("User Comments");
                if (retrofitError != null && retrofitError.getCause() != null &&
                        (retrofitError.getCause() instanceof EOFException || (retrofitError.getCause()
                                .toString().contains("java.io.EOFException")))) {
                    sendUserComments(requestBody, callback);
                } else {
                    callback.onLoginRetryError(ABConnectionManager.this.getErrorMessage(retrofitError));
                }
            }
        });
    }

    /**
     * Both success and non-EOF failure go to OtpCallback. Failure arrives as onFailure5 with the
     * message text.
     */
    public void confirmOtp(ABRequest requestBody, final OtpCallback callback) {

        requestBody.setImei(ABConnectionManager.utils.getDeviceId());
        requestBody.setVersion(ABConnectionManager.utils.getAppVersion());
        requestBody.setPrd("ANDR");

        if (cleverTapUserId != null) {
            requestBody.setCleverTapUserId(cleverTapUserId);
        }
        if (pushToken != null) {
            requestBody.setPushToken(pushToken);
        }
        if (pushToken != null) {
            requestBody.setDeviceToken(pushToken);
        }

        ABConnectionManager.utils.logScreen("Get Otp");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            ABConnectionManager.utils.logRequest(methodName, new Gson().toJson(requestBody));
        }
        // This call passes the body's own login key in the slot where the other calls pass the
        // static apiKey. The value sent therefore depends on what the caller put in the request.
        this.api.confirmOTP(this.apiVersion, imei, requestBody.getLoginKey(), requestBody, new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse loginResponse, Response response) {
                if (logUrls) {
                    ABConnectionManager.utils.logUrl(methodName, response.getUrl());
                }
                if (logResponses) {
                    ABConnectionManager.utils.logResponse(methodName, new Gson().toJson(loginResponse));
                }
                ABConnectionManager.utils.logAction("Get Otp");
                callback.onLoginSuccess(loginResponse);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (logUrls) {
                    ABConnectionManager.utils.logUrl(methodName, retrofitError.getUrl());
                }
                if (logErrors) {
                    ABConnectionManager.utils.logRetrofitError(methodName, retrofitError);
                }
                ABConnectionManager.utils.logAction("Get Otp");
                if (retrofitError != null && retrofitError.getCause() != null &&
                        (retrofitError.getCause() instanceof EOFException || (retrofitError.getCause()
                                .toString().contains("java.io.EOFException")))) {
                    confirmOtp(requestBody, callback);
                } else {
                    callback.onFailure5(ABConnectionManager.this.getErrorMessage(retrofitError));
                }
            }

        });
    }

    /**
     * Success here logs only the response body, not the URL, and failure logs only the error.
     * logUrls is never consulted for this call.
     */
    public void fetchTopOperators(ABTopOperatorRequest requestBody, final TopOperatorCallback callback) {

        requestBody.setImei(ABConnectionManager.utils.getDeviceId());
        requestBody.setVersion(ABConnectionManager.utils.getAppVersion());
        requestBody.setPrd("ANDR");

        if (cleverTapUserId != null) {
            requestBody.setCleverTapUserId(cleverTapUserId);
        }
        if (pushToken != null) {
            requestBody.setPushToken(pushToken);
        }
        if (pushToken != null) {
            requestBody.setDeviceToken(pushToken);
        }


        ABConnectionManager.utils.logScreen("Get Top Operator");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            ABConnectionManager.utils.logRequest(methodName, new Gson().toJson(requestBody));
        }
        this.api.getTopOperators(this.apiVersion, imei, apiKey, requestBody, new Callback<ABTopOperatorResponse>() {
            @Override
            public void success(ABTopOperatorResponse topOperatorResponse, Response response) {
                if (logResponses) {
                    ABConnectionManager.utils.logResponse(methodName, new Gson().toJson(topOperatorResponse));
                }
                ABConnectionManager.utils.logAction("Get Top Operator");
                callback.onTopOperators(topOperatorResponse);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (logErrors) {
                    ABConnectionManager.utils.logRetrofitError(methodName, retrofitError);
                }
                ABConnectionManager.utils.logAction("Get Top Operator");
                if (retrofitError != null && retrofitError.getCause() != null &&
                        (retrofitError.getCause() instanceof EOFException || (retrofitError.getCause()
                                .toString().contains("java.io.EOFException")))) {
                    fetchTopOperators(requestBody, callback);
                } else {
                    callback.onTopOperatorsError(ABConnectionManager.this.getErrorMessage(retrofitError));
                }
            }

        });
    }

    /**
     * The callback parameter is named like its interface type, so inside this method
     * ForgotPasswordCallback refers to the argument, not the type.
     */
    public void requestForgotPasswordOtp(ABRequest requestBody, final ForgotPasswordCallback ForgotPasswordCallback) {

        requestBody.setImei(ABConnectionManager.utils.getDeviceId());
        requestBody.setVersion(ABConnectionManager.utils.getAppVersion());
        requestBody.setPrd("ANDR");

        if (cleverTapUserId != null) {
            requestBody.setCleverTapUserId(cleverTapUserId);
        }
        if (pushToken != null) {
            requestBody.setDeviceToken(pushToken);
        }
        if (pushToken != null) {
            requestBody.setPushToken(pushToken);
        }
        ABConnectionManager.utils.logScreen("Forgot Password Otp");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            ABConnectionManager.utils.logRequest(methodName, new Gson().toJson(requestBody));
        }
        this.api.forgotPassword(this.apiVersion, imei, apiKey, requestBody, new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse loginResponse, Response response) {
                if (logUrls) {
                    ABConnectionManager.utils.logUrl(methodName, response.getUrl());
                }
                if (logResponses) {
                    ABConnectionManager.utils.logResponse(methodName, new Gson().toJson(loginResponse));
                }
                ABConnectionManager.utils.logAction("Forgot Password Otp");
                ForgotPasswordCallback.onForgotPasswordOtpSent(loginResponse);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (logUrls) {
                    ABConnectionManager.utils.logUrl(methodName, retrofitError.getUrl());
                }
                if (logErrors) {
                    ABConnectionManager.utils.logRetrofitError(methodName, retrofitError);
                }
                ABConnectionManager.utils.logAction("Forgot Password Otp");
                if (retrofitError != null && retrofitError.getCause() != null &&
                        (retrofitError.getCause() instanceof EOFException || (retrofitError.getCause()
                                .toString().contains("java.io.EOFException")))) {
                    requestForgotPasswordOtp(requestBody, ForgotPasswordCallback);
                } else {
                    ForgotPasswordCallback.onForgotPasswordFailed(ABConnectionManager.this.getErrorMessage(retrofitError));
                }
            }
        });
    }

    /**
     * Unlike the bus calls, the body gets the static imei rather than the device id from
     * preferences, and no app version is set.
     */
    public void fetchBoardingPoints(ABTrainBoardingPointRequest requestBody, final BoardingPointCallback callback) {

        requestBody.setPrd("ANDR");
        requestBody.setImei(imei);
        if (cleverTapUserId != null) {
            requestBody.setCleverTapUserId(cleverTapUserId);
        }
        if (pushToken != null) {
            requestBody.setPushToken(pushToken);
        }
        if (pushToken != null) {
            requestBody.setDeviceToken(pushToken);
        }

        ABConnectionManager.utils.logScreen("get Boarding Stations");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            ABConnectionManager.utils.logRequest(methodName, new Gson().toJson(requestBody));
        }
        this.api.getTrainBoardingPointDetails(this.apiVersion, imei, apiKey, requestBody, new Callback<ABTrainBoardingPointResponse>() {
            @Override
            public void success(ABTrainBoardingPointResponse trainBoardingPointResponse, Response response) {
                if (logUrls) {
                    ABConnectionManager.utils.logUrl(methodName, response.getUrl());
                }
                if (logResponses) {
                    ABConnectionManager.utils.logResponse(methodName, new Gson().toJson(trainBoardingPointResponse));
                }
                ABConnectionManager.utils.logAction("get Boarding Stations");
                callback.onBoardingPointsLoaded(trainBoardingPointResponse);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (logUrls) {
                    ABConnectionManager.utils.logUrl(methodName, retrofitError.getUrl());
                }
                if (logErrors) {
                    ABConnectionManager.utils.logRetrofitError(methodName, retrofitError);
                }
                ABConnectionManager.utils.logAction("get Boarding Stations");
                // The EOF test is nested under the cause check here, so a failure without a cause
                // takes neither branch.
                if (retrofitError != null && retrofitError.getCause() != null) {
                    if (retrofitError.getCause() instanceof EOFException || (retrofitError.getCause()
                            .toString().contains("java.io.EOFException"))) {
                        fetchBoardingPoints(requestBody, callback);
                    } else {
                        callback.onBoardingPointsFailed(ABConnectionManager.this.getErrorMessage(retrofitError));
                    }
                }
            }

        });
    }

    /**
     * The transaction list uses the single AbhiCash endpoint, with no per-product switch as in
     * fetchWalletBalance.
     */
    public void fetchAbhiCashTransactions(ABRequest requestBody,
                                          final AbhiCashCallback callback) {

        requestBody.setImei(ABConnectionManager.utils.getDeviceId());
        requestBody.setVersion(ABConnectionManager.utils.getAppVersion());
        requestBody.setPrd("ANDR");

        if (cleverTapUserId != null) {
            requestBody.setCleverTapUserId(cleverTapUserId);
        }
        if (pushToken != null) {
            requestBody.setPushToken(pushToken);
        }
        if (pushToken != null) {
            requestBody.setDeviceToken(pushToken);
        }

        ABConnectionManager.utils.logScreen("Get Abhicash");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            ABConnectionManager.utils.logRequest(methodName, new Gson().toJson(requestBody));
        }
        this.api.getAbhiCashTransactions(this.apiVersion, imei, apiKey, requestBody, new Callback<ABAbhiCashTransactionResponse>() {
            @Override
            public void success(ABAbhiCashTransactionResponse abhiCashTransactionResponse, Response response) {
                if (logUrls) {
                    ABConnectionManager.utils.logUrl(methodName, response.getUrl());
                }
                if (logResponses) {
                    ABConnectionManager.utils.logResponse(methodName, new Gson().toJson(abhiCashTransactionResponse));
                }
                ABConnectionManager.utils.logAction("Get Abhicash");
                callback.onAbhiCashLoaded(abhiCashTransactionResponse);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (logUrls) {
                    ABConnectionManager.utils.logUrl(methodName, retrofitError.getUrl());
                }
                if (logErrors) {
                    ABConnectionManager.utils.logRetrofitError(methodName, retrofitError);
                }
                ABConnectionManager.utils.logAction("Get Abhicash");
                if (retrofitError != null && retrofitError.getCause() != null &&
                        (retrofitError.getCause() instanceof EOFException || (retrofitError.getCause()
                                .toString().contains("java.io.EOFException")))) {
                    fetchAbhiCashTransactions(requestBody, callback);
                } else {
                    callback.onAbhiCashFailed(ABConnectionManager.this.getErrorMessage(retrofitError));
                }
            }

        });
    }

    /**
     * Only the product code and the CleverTap and push fields are stamped here. The device id and
     * app version are left as the caller set them.
     */
    public void fetchTrainPrediction(ABPredictionRequest requestBody, final PredictionCallback callback) {
        requestBody.setPrd("ANDR");

        if (cleverTapUserId != null) {
            requestBody.setCleverTapUserId(cleverTapUserId);
        }
        if (pushToken != null) {
            requestBody.setPushToken(pushToken);
        }
        if (pushToken != null) {
            requestBody.setDeviceToken(pushToken);
        }

        ABConnectionManager.utils.logScreen("Train Prediction");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            ABConnectionManager.utils.logRequest(methodName, new Gson().toJson(requestBody));
        }
        this.api.getTrainPrediction(this.apiVersion, imei, apiKey, requestBody, new Callback<ABPredictionResponse>() {
            @Override
            public void success(ABPredictionResponse predictionResponse, Response response) {
                if (logUrls) {
                    ABConnectionManager.utils.logUrl(methodName, response.getUrl());
                }
                if (logResponses) {
                    ABConnectionManager.utils.logResponse(methodName, new Gson().toJson(predictionResponse));
                }
                ABConnectionManager.utils.logAction("Train Prediction");
                callback.onPrediction(predictionResponse);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (logUrls) {
                    ABConnectionManager.utils.logUrl(methodName, retrofitError.getUrl());
                }
                if (logErrors) {
                    ABConnectionManager.utils.logRetrofitError(methodName, retrofitError);
                }
                ABConnectionManager.utils.logAction("Train Prediction");
                // Same nested shape as the boarding point call: the callback is reached only when
                // the error has a cause.
                if (retrofitError != null && retrofitError.getCause() != null) {
                    if (retrofitError.getCause() instanceof EOFException || (retrofitError.getCause()
                            .toString().contains("java.io.EOFException"))) {
                        fetchTrainPrediction(requestBody, callback);
                    } else {
                        callback.onPredictionError(ABConnectionManager.this.getErrorMessage(retrofitError));
                    }
                }
            }

        });
    }

    /**
     * One method serves four products. The choice of endpoint depends on the flags in the request
     * body, and all four share the same ReferralCallback.
     */
    public void fetchWalletBalance(ABRequest requestBody,
                                   final ReferralCallback callback) {

        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        // The callback is built before the body is filled in. On an EOF retry it calls
        // fetchWalletBalance again, which re-stamps the body and builds a fresh callback rather
        // than reusing this one.
        Callback<ABLoginResponse> walletCallBack = new Callback<ABLoginResponse>() {
            @Override
            public void success(ABLoginResponse abRegistrationResponse, Response response) {
                if (logUrls) {
                    ABConnectionManager.utils.logUrl(methodName, response.getUrl());
                }
                if (logResponses) {
                    ABConnectionManager.utils.logResponse(methodName, new Gson().toJson(abRegistrationResponse));
                }
                ABConnectionManager.utils.logAction("Get Wallet");
                callback.onReferral(abRegistrationResponse);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (logUrls) {
                    ABConnectionManager.utils.logUrl(methodName, retrofitError.getUrl());
                }
                if (logErrors) {
                    ABConnectionManager.utils.logRetrofitError(methodName, retrofitError);
                }
                ABConnectionManager.utils.logAction("Get Wallet");
                if (retrofitError != null && retrofitError.getCause() != null &&
                        (retrofitError.getCause() instanceof EOFException || (retrofitError.getCause()
                                .toString().contains("java.io.EOFException")))) {
                    fetchWalletBalance(requestBody, callback);
                } else {
                    callback.onReferralError(ABConnectionManager.this.getErrorMessage(retrofitError));
                }
            }

        };
        // Stamped after the callback is built but before the call, so both the first attempt and
        // any retry send the latest device, version and token values.
        requestBody.setImei(ABConnectionManager.utils.getDeviceId());
        requestBody.setVersion(ABConnectionManager.utils.getAppVersion());
        requestBody.setPrd("ANDR");

        if (cleverTapUserId != null) {
            requestBody.setCleverTapUserId(cleverTapUserId);
        }
        if (pushToken != null) {
            requestBody.setPushToken(pushToken);
        }
        if (pushToken != null) {
            requestBody.setDeviceToken(pushToken);
        }

        ABConnectionManager.utils.logScreen("Get Wallet");
        if (logRequests) {
            ABConnectionManager.utils.logRequest(methodName, new Gson().toJson(requestBody));
        }
        // Each product (hotel, hire bus, train, bus) has its own wallet balance endpoint
        if(requestBody!=null && requestBody.isHotel()){
            this.api.getAbhicashHotelBalance(this.apiVersion, imei, apiKey, requestBody,walletCallBack);
        }else if(requestBody!=null && requestBody.isHireBus()){
            this.api.getAbhicashRentalBalance(this.apiVersion, imei, apiKey, requestBody,walletCallBack);
        }else if(requestBody!=null && requestBody.isTrain()){
            this.api.getAbhicashTrainBalance(this.apiVersion, imei, apiKey, requestBody,walletCallBack);
        }else {
            this.api.getAbhicashBalance(this.apiVersion, imei, apiKey, requestBody,walletCallBack);
        }
    }

    /**
     * No screen is logged for this call, unlike the others. Only the action is logged, once the
     * call finishes.
     */
    public void fetchTrainTicketDetails(ABTrainTicketRequest requestBody, final TrainTicketCallback callback) {
        requestBody.setPrd("ANDR");

        if (cleverTapUserId != null) {
            requestBody.setCleverTapUserId(cleverTapUserId);
        }
        if (pushToken != null) {
            requestBody.setPushToken(pushToken);
        }
        if (pushToken != null) {
            requestBody.setDeviceToken(pushToken);
        }


        // Taken before the API call, so it names this method, not the callback method.
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            ABConnectionManager.utils.logRequest(methodName, new Gson().toJson(requestBody));
        }
        this.api.getTrainTicketDetails(this.apiVersion, imei, apiKey, requestBody, new Callback<ABTrainTicketResponse>() {
            @Override
            public void success(ABTrainTicketResponse trainTicketResponse, Response response) {
                if (logUrls) {
                    ABConnectionManager.utils.logUrl(methodName, response.getUrl());
                }
                if (logResponses) {
                    ABConnectionManager.utils.logResponse(methodName, new Gson().toJson(trainTicketResponse));
                }
                ABConnectionManager.utils.logAction("Get Train Booking Details");
                callback.onTrainTicket(trainTicketResponse);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (logUrls) {
                    ABConnectionManager.utils.logUrl(methodName, retrofitError.getUrl());
                }
                if (logErrors) {
                    ABConnectionManager.utils.logRetrofitError(methodName, retrofitError);
                }
                ABConnectionManager.utils.logAction("Get Bus List");
                if (retrofitError != null && retrofitError.getCause() != null) {
                    if (retrofitError.getCause() instanceof EOFException || (retrofitError.getCause()
                            .toString().contains("java.io.EOFException"))) {
                        fetchTrainTicketDetails(requestBody, callback);
                    } else {
                        callback.onTrainTicketError(ABConnectionManager.this.getErrorMessage(retrofitError));
                    }
                }
            }

        });
    }

    /**
     * This call sends no request body and no imei or apiKey. Only the API version and the product
     * code go with it.
     */
    public void fetchOffers(final OfferCallback callback) {
        ABConnectionManager.utils.logScreen("Get Offers");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            // An empty ABRequest is logged only to keep the request log format the same as the
            // other calls. It is not what is sent.
            ABConnectionManager.utils.logRequest(methodName, new Gson().toJson(new ABRequest()));
        }
        this.api.getAllOffers(this.apiVersion, "ANDR", new Callback<ABOfferResponse>() {
            @Override
            public void success(ABOfferResponse abOfferResponse, Response response) {
                if (logUrls) {
                    ABConnectionManager.utils.logUrl(methodName, response.getUrl());
                }
                if (logResponses) {
                    ABConnectionManager.utils.logResponse(methodName, new Gson().toJson(abOfferResponse));
                }
                ABConnectionManager.utils.logAction("Get Offers");
                callback.onOffer(abOfferResponse);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (logUrls) {
                    ABConnectionManager.utils.logUrl(methodName, retrofitError.getUrl());
                }
                if (logErrors) {
                    ABConnectionManager.utils.logRetrofitError(methodName, retrofitError);
                }
                ABConnectionManager.utils.logAction("Get Offers");
                if (retrofitError != null && retrofitError.getCause() != null &&
                        (retrofitError.getCause() instanceof EOFException || (retrofitError.getCause()
                                .toString().contains("java.io.EOFException")))) {
                    // The retry passes only the callback because the request carries no per-call
                    // state.
                    fetchOffers(callback);
                } else {
                    callback.onOfferError(ABConnectionManager.this.getErrorMessage(retrofitError));
                }
            }
        });
    }

    /**
     * Each interface below pairs a success method, which gets the parsed response, with an error
     * method, which gets a message String. For one call, the caller receives at most one of the
     * two.
     */
    public interface OfferCallback {
        void onOffer(ABOfferResponse abOfferResponse);

        void onOfferError(String ErrorMsg);
    }

    public interface GetTicketCallback {
        void onTicket(GetTicketResponse getTicketResponse);

        void onTicketDetailsFailed(String errorMsg);
    }

    public interface LoginRetryCallback {
        void onLoginRetry(ABLoginResponse abLoginResponse);

        void onLoginRetryError(String ErrorMsg);
    }

    public interface TopOperatorCallback {
        void onTopOperators(ABTopOperatorResponse abTopOperatorResponse);

        void onTopOperatorsError(String ErrorMsg);
    }

    /**
     * onFailure5 is the error half of the OTP confirmation result.
     */
    public interface OtpCallback {
        void onLoginSuccess(ABLoginResponse loginResponse);

        void onFailure5(String ErrorMsg);
    }

    public interface ForgotPasswordCallback {
        void onForgotPasswordOtpSent(ABLoginResponse registrationResponse);

        void onForgotPasswordFailed(String ErrorMsg);
    }

    public interface BoardingPointCallback {
        void onBoardingPointsLoaded(ABTrainBoardingPointResponse boardingPointResponse);

        void onBoardingPointsFailed(String errorMsg);
    }

    public interface TrainTicketCallback {
        void onTrainTicket(ABTrainTicketResponse trainTicketResponse);

        void onTrainTicketError(String ErrorMsg);
    }

    public interface AbhiCashCallback {
        void onAbhiCashLoaded(ABAbhiCashTransactionResponse cashTransactionResponse);

        void onAbhiCashFailed(String ErrorMsg);
    }

    /**
     * Used by fetchWalletBalance for all products. The success value is an ABLoginResponse,
     * whatever product was asked for.
     */
    public interface ReferralCallback {
        void onReferral(ABLoginResponse referralResponse);

        void onReferralError(String ErrorMsg);
    }

    public interface PredictionCallback {
        void onPrediction(ABPredictionResponse predictionResponse);

        void onPredictionError(String ErrorMsg);
    }

    public interface HotelSearchLocationCallback {
        void onHotelSearchLocations(ABHotelSearchLocationResponse hotelSearchLocationResponse);

        void onHotelSearchLocationsError(String ErrorMsg);
    }

    public interface HotelServiceCallback {
        void onHotelService(ABHotelServiceResponse hotelServiceResponse);

        void onHotelServiceError(String ErrorMsg);
    }



}
