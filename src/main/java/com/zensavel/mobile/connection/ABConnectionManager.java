package com.zensavel.mobile.connection;
import android.app.Dialog;

import com.zensavel.mobile.AbhiBus;
import com.zensavel.mobile.datamodel.ABBaseModel;
import com.zensavel.mobile.datamodel.ABFeedbackList;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABQuickWalletEligibleResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusAvailableCitiesResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusBookingInfoResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusSearchRequest;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusSearchResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelBaseRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchLocationResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelServiceResponse;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.network.client.ABHttpClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.io.EOFException;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Singleton that sends the app's API calls through one Retrofit adapter. Each call writes device
 * and tracking fields into the request body, logs the request when the matching flag is on, and
 * reports back through its own callback interface.
 */
public class ABConnectionManager {

	private static String imei;

	private static String apiKey;

	private static AppPreferences utils;

	private static ABConnectionManager instance;

	private Dialog progressDialog;

	private String errorMessage;

	public static String baseUrl = "http://www.busbooking.example";
	

	public boolean logErrors = false;

	public boolean logRequests = false;

	public boolean logResponses = false;

	public boolean logUrls = false;

	private String pushToken="";

	private String cleverTapUserId = "";

	private String apiVersion = "v52";

	private final ABConnectionAPI api;

	private ABConnectionManager() {
		RestAdapter restAdapter;
		restAdapter = new RestAdapter.Builder().setEndpoint("https://www.busbooking.example").setClient(new ABHttpClient()).build();

		api = restAdapter.create(ABConnectionAPI.class);

		// Both values are read once, here. If the push token lookup throws, the tracking id is
		// never read and stays empty. Either lookup can also return null, which is why every
		// request checks them before copying.
		try {
			pushToken = FirebaseInstanceId.getInstance().getToken();
			cleverTapUserId = AbhiBus.cleverTap.getCleverTapID();
		}catch(Exception e){
			e.printStackTrace();
		}

		// This runs after the try, so preferences are available even when the token lookups fail.
		if (utils == null) {
			utils = AppPreferences.getInstance();
		}
	}


	/**
	 * Turns a Retrofit failure into the text shown to the user and also stores it in errorMessage.
	 * HTTP and CONVERSION share one message, so a bad status and an unreadable body look the same
	 * to the caller.
	 */
	private String getErrorMessage(RetrofitError error) {
		switch (error.getKind()) {
			case HTTP:
				errorMessage = "Something went wrong please and try again.";
				break;
			case NETWORK:
				errorMessage = "It seems you are not connected to internet, please check your connection and try again.";
				break;
			case CONVERSION:
				errorMessage = "Something went wrong please and try again.";
				break;
			// An UNEXPECTED error is rethrown instead of turned into text. The caller's failure
			// method is then never called, and the exception leaves the Retrofit callback.
			case UNEXPECTED:
				throw error;
			default:
				throw new AssertionError("Unknown error kind: " + error.getKind());
		}
		return errorMessage;
	}

	/**
	 * Creates the shared instance lazily and without locking, so the first call should come from a
	 * single thread. Every call, not only the first, refreshes the static apiKey and imei from
	 * preferences. Later requests send these two values as headers.
	 */
	public static ABConnectionManager getInstance() {
		if (instance == null) {
			instance = new ABConnectionManager();
		}
		if (utils != null) {
			User currentUser = utils.getCurrentUser();
			if (currentUser != null) {
				// apiKey is replaced only when the current user has a key. With no user, or a user
				// with a null key, the previous value stays and is still sent.
				if (currentUser.getKey() != null) {
					apiKey = currentUser.getKey();
				}
			}
			imei = utils.getDeviceId();
		}
		return instance;
	}


	public void getDiscounts(ABRequest id,final DiscountCallback callback) {
		// These lines overwrite any device id and app version the caller set. prd is always set to
		// ANDR.
		id.setImei(utils.getDeviceId());
		id.setVersion(utils.getAppVersion());
		id.setPrd("ANDR");
		if(cleverTapUserId!=null){
			id.setCleverTapUserId(cleverTapUserId);
		}
		// With a null token, the token fields keep whatever the caller put in them.
		if(pushToken!=null){
			id.setDeviceToken(pushToken);
			id.setPushToken(pushToken);
		}
		utils.logScreen("Get Discounts");
		// The first stack frame is this method, so the tag is the method's own name, for example
		// "getDiscounts". It labels the logged request, URL and response.
		final String tag = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(tag, new Gson().toJson(id));
		}
		// The header device id is the static imei from the last getInstance call. The body's imei
		// was read from preferences just above, so the two can differ if the device id changed in
		// between.
		api.getDiscountDeal(apiVersion, imei, apiKey, id, new Callback<ABLoginResponse>() {
			@Override
			public void success(ABLoginResponse abLoginResponse, Response response) {
				if (logUrls) {
					utils.logUrl(tag, response.getUrl());
				}
				if (logResponses) {
					utils.logResponse(tag, (new Gson()).toJson(abLoginResponse));
				}
				// logAction runs on both success and failure with the same label, so the count for
				// this action includes failed calls.
				utils.logAction("Get Discounts");
				callback.onDiscountsLoaded(abLoginResponse);
			}
			@Override
			public void failure(RetrofitError error) {
				if (logUrls) {
					utils.logUrl(tag, error.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(tag, error);
				}
				utils.logAction("Get Discounts");
				// A failure with no cause skips the retry check and goes straight to the error
				// text.
				if(error!=null&&error.getCause()!=null){
					// A connection closed early is retried with the same request.
					if(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException")){
					getDiscounts(id,callback);
				}else{
					callback.onDiscountsFailed(getErrorMessage(error));
				}

				}else{
					callback.onDiscountsFailed(getErrorMessage(error));
				}
			}
		});
	}


	public interface DiscountCallback {

		void onDiscountsLoaded(ABLoginResponse loginResponse);

		void onDiscountsFailed(String message);

	}

	public void getHireBusAvailableCities(final String source, final ABRequest id, final HireBusCitiesCallback callback) {

		id.setImei(utils.getDeviceId());
		id.setVersion(utils.getAppVersion());
		id.setPrd("ANDR");
		if(cleverTapUserId!=null){
			id.setCleverTapUserId(cleverTapUserId);
		}
		if(pushToken!=null){
			id.setDeviceToken(pushToken);
			id.setPushToken(pushToken);
		}
		utils.logScreen("HireBus Get Available Cities");
		final String tag = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(tag, new Gson().toJson(id));
		}
		api.hireBusGetAvailableCities(apiVersion, imei, apiKey, id, new Callback<ABHireBusAvailableCitiesResponse>() {
			@Override
			public void success(ABHireBusAvailableCitiesResponse availableCities, Response response) {
				if (logUrls) {
					utils.logUrl(tag, response.getUrl());
				}
				if (logResponses) {
					utils.logResponse(tag, (new Gson()).toJson(availableCities));
				}
				utils.logAction("HireBus Get Available Cities");
				// source is handed back unchanged on success and on failure, so one callback can
				// serve several requesting fields.
				callback.onCitiesLoaded(source, availableCities);
			}

			@Override
			public void failure(RetrofitError error) {
				if (logUrls) {
					utils.logUrl(tag, error.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(tag, error);
				}
				utils.logAction("HireBus Get Available Cities");
				// Unlike the other calls, a null error here leads to no callback at all, so the
				// caller gets neither outcome.
				if(error!=null&&error.getCause()!=null){
					if(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException")){
						// The retry passes the same source and the same request object, which
						// already holds the added fields, so the resent body is identical. Each
						// further EOF failure sends it again, and the callback hears nothing until
						// a different result arrives.
						getHireBusAvailableCities(source,id,callback);
					}else{
						callback.onCitiesFailed(source,getErrorMessage(error));
					}

				}else{
					if(error!=null){
						callback.onCitiesFailed(source,getErrorMessage(error));
					}
				}
			}
		});
	}

	public interface HireBusCitiesCallback {

		void onCitiesLoaded(String source, ABHireBusAvailableCitiesResponse availableCities);

		void onCitiesFailed(String source,String message);

	}

	/**
	 * Takes the base model instead of ABRequest, so any request type can be sent. It gets the same
	 * device and token fields as the other calls.
	 */
	public void checkGatewayEligibility(final ABBaseModel id, final EligibilityCallback callback) {

		id.setImei(utils.getDeviceId());
		id.setVersion(utils.getAppVersion());
		id.setPrd("ANDR");
		if(cleverTapUserId!=null){
			id.setCleverTapUserId(cleverTapUserId);
		}
		if(pushToken!=null){
			id.setPushToken(pushToken);
		}
		if(pushToken!=null){
			id.setDeviceToken(pushToken);
		}
		utils.logScreen("check Gateway Eligiblty");
		final String tag = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(tag, new Gson().toJson(id));
		}
		api.getEligibleForQuickPayment(apiVersion, imei, apiKey, id, new Callback<ABQuickWalletEligibleResponse>() {
			@Override
			public void success(ABQuickWalletEligibleResponse abQuickWalletEligibleResponse, Response response) {
				if (logUrls) {
					utils.logUrl(tag, response.getUrl());
				}
				if (logResponses) {
					utils.logResponse(tag, (new Gson()).toJson(abQuickWalletEligibleResponse));
				}
				utils.logAction("check Gateway Eligiblty");
				callback.onEligibilityLoaded(abQuickWalletEligibleResponse);
			}

			@Override
			public void failure(RetrofitError error) {
				if (logUrls) {
					utils.logUrl(tag, error.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(tag, error);
				}
				utils.logAction("check Gateway Eligiblty");
				if(error!=null&&error.getCause()!=null){
					if(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException")){
						checkGatewayEligibility(id,callback);
					}else{
						callback.onEligibilityFailed(getErrorMessage(error));
					}

				}else{
					callback.onEligibilityFailed(getErrorMessage(error));
				}
			}
		});
	}

	public interface EligibilityCallback {

		void onEligibilityLoaded(ABQuickWalletEligibleResponse availableCities);

		void onEligibilityFailed(String message);

	}

	/**
	 * source goes to the API call alongside the body and is kept for the retry. Success and
	 * failure are reported through the login-named methods of OtpCallback.
	 */
	public void resendHireBusDetails(final String source, final ABHotelBaseRequest id, final OtpCallback callback) {

		id.setImei(utils.getDeviceId());
		id.setVersion(utils.getAppVersion());
		id.setPrd("ANDR");
		if(cleverTapUserId!=null){
			id.setCleverTapUserId(cleverTapUserId);
		}
		if(pushToken!=null){
			id.setDeviceToken(pushToken);
			id.setPushToken(pushToken);
		}
		utils.logScreen("HireBus Resend Details");
		final String tag = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(tag, new Gson().toJson(id));
		}
		api.hireBusResendDetails(apiVersion, imei, apiKey, source, id, new Callback<ABLoginResponse>() {
			@Override
			public void success(ABLoginResponse loginResponse, Response response) {
				if (logUrls) {
					utils.logUrl(tag, response.getUrl());
				}
				if (logResponses) {
					utils.logResponse(tag, (new Gson()).toJson(loginResponse));
				}
				utils.logAction("HireBus Resend Details");
				callback.onLoginSuccess(loginResponse);
			}

			@Override
			public void failure(RetrofitError error) {
				if (logUrls) {
					utils.logUrl(tag, error.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(tag, error);
				}
				utils.logAction("HireBus Resend Details");
				if(error!=null&&error.getCause()!=null){
					if(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException")){
						resendHireBusDetails(source,id,callback);
					}else{
						callback.onLoginFailed(getErrorMessage(error));
					}

				}else{
					callback.onLoginFailed(getErrorMessage(error));
				}
			}
		});
	}

	/**
	 * Same flow as the hire bus resend, against the hotel endpoint. It uses the same OtpCallback
	 * methods.
	 */
	public void resendHotelDetails(final String source, final ABHotelBaseRequest id, final OtpCallback callback) {

		id.setImei(utils.getDeviceId());
		id.setVersion(utils.getAppVersion());
		id.setPrd("ANDR");
		if(cleverTapUserId!=null){
			id.setCleverTapUserId(cleverTapUserId);
		}
		if(pushToken!=null){
			id.setDeviceToken(pushToken);
			id.setPushToken(pushToken);
		}
		utils.logScreen("Hotel Resend Details");
		final String tag = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(tag, new Gson().toJson(id));
		}
		api.hotelResendDetails(apiVersion, imei, apiKey, source, id, new Callback<ABLoginResponse>() {
			@Override
			public void success(ABLoginResponse loginResponse, Response response) {
				if (logUrls) {
					utils.logUrl(tag, response.getUrl());
				}
				if (logResponses) {
					utils.logResponse(tag, (new Gson()).toJson(loginResponse));
				}
				utils.logAction("Hotel Resend Details");
				callback.onLoginSuccess(loginResponse);
			}

			@Override
			public void failure(RetrofitError error) {
				if (logUrls) {
					utils.logUrl(tag, error.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(tag, error);
				}
				utils.logAction("Hotel Resend Details");
				if(error!=null&&error.getCause()!=null){
					if(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException")){
						resendHotelDetails(source,id,callback);
					}else{
						callback.onLoginFailed(getErrorMessage(error));
					}

				}else{
					callback.onLoginFailed(getErrorMessage(error));
				}
			}
		});
	}


	public interface OtpCallback {

		void onLoginSuccess(ABLoginResponse loginResponse);

		void onLoginFailed(String message);

	}





	/**
	 * Only prd, the tracking id and the tokens are set here. imei and app version stay as the
	 * caller set them, so the device id reaches the server only through the header.
	 */
	public void searchHireBus(ABHireBusSearchRequest id, final HireBusSearchCallback callback) {

		id.setPrd("ANDR");
		if(cleverTapUserId!=null){
			id.setCleverTapUserId(cleverTapUserId);
		}
		if(pushToken!=null){
			id.setPushToken(pushToken);
		}
		if(pushToken!=null){
			id.setDeviceToken(pushToken);
		}
		utils.logScreen("HireBus Search List");
		final String tag = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(tag, new Gson().toJson(id));
		}

		api.hireBusSearch(apiVersion, imei, apiKey, id, new Callback<ABHireBusSearchResponse>() {
			@Override
			public void success(ABHireBusSearchResponse hireBusSearchResponse, Response response) {
				if (logUrls) {
					utils.logUrl(tag, response.getUrl());
				}
				if (logResponses) {
					utils.logResponse(tag, (new Gson()).toJson(hireBusSearchResponse));
				}
				utils.logAction("HireBus Search List");
				callback.onHireBusSearch(hireBusSearchResponse);
			}

			@Override
			public void failure(RetrofitError error) {
				if (logUrls) {
					utils.logUrl(tag, error.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(tag, error);
				}
				utils.logAction("HireBus Search List");
				if(error!=null&&error.getCause()!=null){
					if(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException")){
						searchHireBus(id,callback);
					}else{
						callback.onHireBusSearchError(getErrorMessage(error));
					}

				}else{
					callback.onHireBusSearchError(getErrorMessage(error));
				}
			}
		});
	}


	public interface HireBusSearchCallback {

		void onHireBusSearch(ABHireBusSearchResponse hireBusSearchResponse);

		void onHireBusSearchError(String message);

	}

	public interface HotelServiceCallback {

		void onServiceLoaded(ABHotelServiceResponse hotelServiceResponse);

		void onHotelServiceError(String message);

	}

	public interface SendOtpCallback {

		void onOtpSent(ABLoginResponse loginResponse);

		void onOtpFailed(String message);

	}


	public interface FeedbackCallback {

		void onFeedbackLoaded(ABFeedbackList feedbackList);

		void onFeedbackError(String message);

	}

	public interface HotelLocationCallback {

		void onLocationsLoaded(ABHotelSearchLocationResponse hotelServiceResponse);

		void onLocationsFailed(String message);

	}

	/**
	 * Requests the feedback list. The log label is kept in methodName, the same value the other
	 * calls keep in tag.
	 */
	public void getFeedbackList(ABHotelBaseRequest searchRequest, final FeedbackCallback callback) {

		searchRequest.setImei(utils.getDeviceId());
		searchRequest.setVersion(utils.getAppVersion());
		searchRequest.setPrd("ANDR");
		if(cleverTapUserId!=null){
			searchRequest.setCleverTapUserId(cleverTapUserId);
		}
		if(pushToken!=null){
			searchRequest.setDeviceToken(pushToken);
			searchRequest.setPushToken(pushToken);
		}
		utils.logScreen("Get FeedBackList");
		final String methodName = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(methodName, new Gson().toJson(searchRequest));
		}
		api.getFeedbackList(apiVersion,imei, apiKey, searchRequest, new Callback<ABFeedbackList>() {

			@Override
			public void success(ABFeedbackList feedbackList, Response response) {
				if (logUrls) {
					utils.logUrl(methodName, response.getUrl());
				}
				if (logResponses) {
					utils.logResponse(methodName, (new Gson()).toJson(feedbackList));
				}
				utils.logAction("Get FeedBackList");
				callback.onFeedbackLoaded(feedbackList);
			}

			@Override
			public void failure(final RetrofitError error) {
				if (logUrls) {
					utils.logUrl(methodName, error.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(methodName, error);
				}
				utils.logAction("Get FeedBackList");
				if(error!=null&&error.getCause()!=null){
					if(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException")){
						// The same request object is resent, so its already set fields are sent
						// again unchanged.
						getFeedbackList(searchRequest,callback);
					}else{
						callback.onFeedbackError(getErrorMessage(error));
					}

				}else{
					callback.onFeedbackError(getErrorMessage(error));
				}
			}
		});

	}





	public void sendHireBusOtp(final ABRequest id, final SendOtpCallback callback) {

		id.setImei(utils.getDeviceId());
		id.setVersion(utils.getAppVersion());
		id.setPrd("ANDR");
		if(cleverTapUserId!=null){
			id.setCleverTapUserId(cleverTapUserId);
		}
		if(pushToken!=null){
			id.setDeviceToken(pushToken);
			id.setPushToken(pushToken);
		}
		utils.logScreen("HireBus Send OTP");
		final String tag = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(tag, new Gson().toJson(id));
		}

		api.hireBusSendOTP(apiVersion, imei, apiKey, id, new Callback<ABLoginResponse>() {
			@Override
			public void success(ABLoginResponse loginResponse, Response response) {
				if (logUrls) {
					utils.logUrl(tag, response.getUrl());
				}
				if (logResponses) {
					utils.logResponse(tag, (new Gson()).toJson(loginResponse));
				}
				utils.logAction("HireBus Send OTP");
				callback.onOtpSent(loginResponse);
			}

			@Override
			public void failure(RetrofitError error) {
				if (logUrls) {
					utils.logUrl(tag, error.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(tag, error);
				}
				utils.logAction("HireBus Send OTP");
				if(error!=null&&error.getCause()!=null){
					if(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException")){
						sendHireBusOtp(id,callback);
					}else{
						callback.onOtpFailed(getErrorMessage(error));
					}

				}else{
					callback.onOtpFailed(getErrorMessage(error));
				}
			}
		});
	}

	/**
	 * Fetches cancellation details for a hire bus booking, with the same field setting, logging
	 * and EOF retry as the other calls.
	 */
	public void getHireBusCancelDetails(final ABRequest id, final CancelDetailsCallback callback) {

		id.setImei(utils.getDeviceId());
		id.setVersion(utils.getAppVersion());
		id.setPrd("ANDR");
		if(cleverTapUserId!=null){
			id.setCleverTapUserId(cleverTapUserId);
		}
		if(pushToken!=null){
			id.setDeviceToken(pushToken);
			id.setPushToken(pushToken);
		}
		utils.logScreen("HireBus Cancel Details");
		final String tag = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(tag, new Gson().toJson(id));
		}

		api.getHireBusCancelDetails(apiVersion, imei, apiKey, id, new Callback<ABHireBusBookingInfoResponse>() {
			@Override
			public void success(ABHireBusBookingInfoResponse bookingInfoResponse, Response response) {
				if (logUrls) {
					utils.logUrl(tag, response.getUrl());
				}
				if (logResponses) {
					utils.logResponse(tag, (new Gson()).toJson(bookingInfoResponse));
				}
				utils.logAction("HireBus Cancel Details");
				callback.onCancelDetailsLoaded(bookingInfoResponse);
			}

			@Override
			public void failure(RetrofitError error) {
				if (logUrls) {
					utils.logUrl(tag, error.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(tag, error);
				}
				utils.logAction("HireBus Cancel Details");
				if(error!=null&&error.getCause()!=null){
					if(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException")){
						getHireBusCancelDetails(id,callback);
					}else{
						callback.onCancelDetailsFailed(getErrorMessage(error));
					}

				}else{
					callback.onCancelDetailsFailed(getErrorMessage(error));
				}
			}
		});
	}

	public interface CancelDetailsCallback {

		void onCancelDetailsLoaded(ABHireBusBookingInfoResponse bookingInfoResponse);

		void onCancelDetailsFailed(String message);

	}

	/**
	 * Like searchHireBus, this call does not set imei or app version in the body. The header imei
	 * is the only device id it adds.
	 */
	public void getHireBusConfirmCancelDetails(final ABRequest id, final ConfirmCancelCallback callback) {

		id.setPrd("ANDR");
		if(cleverTapUserId!=null){
			id.setCleverTapUserId(cleverTapUserId);
		}
		if(pushToken!=null){
			id.setDeviceToken(pushToken);
			id.setPushToken(pushToken);
		}
		utils.logScreen("HireBus Confirm Cancel Details");
		final String tag = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(tag, new Gson().toJson(id));
		}

		api.getHireBusConfirmCancelDetails(apiVersion, imei, apiKey, id, new Callback<ABHireBusBookingInfoResponse>() {
			@Override
			public void success(ABHireBusBookingInfoResponse bookingInfoResponse, Response response) {
				if (logUrls) {
					utils.logUrl(tag, response.getUrl());
				}
				if (logResponses) {
					utils.logResponse(tag, (new Gson()).toJson(bookingInfoResponse));
				}
				utils.logAction("HireBus Confirm Cancel Details");
				callback.onConfirmCancelLoaded(bookingInfoResponse);
			}

			@Override
			public void failure(RetrofitError error) {
				if (logUrls) {
					utils.logUrl(tag, error.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(tag, error);
				}
				utils.logAction("HireBus Confirm Cancel Details");
				if(error!=null&&error.getCause()!=null){
					if(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException")){
						getHireBusConfirmCancelDetails(id,callback);
					}else{
						callback.onConfirmCancelFailed(getErrorMessage(error));
					}

				}else{
					callback.onConfirmCancelFailed(getErrorMessage(error));
				}
			}
		});
	}

	public interface ConfirmCancelCallback {

		void onConfirmCancelLoaded(ABHireBusBookingInfoResponse bookingInfoResponse);

		void onConfirmCancelFailed(String message);

	}

}
