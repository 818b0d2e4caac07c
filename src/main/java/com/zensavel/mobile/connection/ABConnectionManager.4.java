package com.zensavel.mobile.connection;

import com.zensavel.mobile.datamodel.ABBaseModel;
import com.zensavel.mobile.datamodel.ABBaseResponse;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABPassengerResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABTripResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelBaseRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelOTPSuccessResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelPartnersResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchLocationResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelServiceResponse;
import com.zensavel.mobile.trains.datamodel.ABTrainPNRResponse;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.network.client.ABHttpClient;
import com.google.gson.Gson;

import java.io.EOFException;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Wraps every API call in one pattern: stamp device and token fields, log, send asynchronously,
 * then either deliver the result, retry on an EOF cause, or report the error text.
 */
public class ABConnectionManager {

	public static String baseUrl = "http://www.busbooking.example";
	/**
	 * These are static, so imei, utils and apiKey are shared by every instance. The header imei
	 * comes from this field while the body imei comes from utils.getDeviceId(), and the two are
	 * set independently.
	 */
	private static String imei;
	/**
	 * All flags are false by default and only gate optional logging. logScreen and logAction run
	 * regardless of them.
	 */
	public boolean logErrors = false;
	public boolean logRequests = false;
	public boolean logResponses = false;
	public boolean logUrls = false;

	/**
	 * Built once per instance with a fixed https endpoint and ABHttpClient. Every call below goes
	 * through this proxy.
	 */
	private final ABConnectionAPI api = new RestAdapter.Builder().setEndpoint("https://www.busbooking.example")
			.setClient(new ABHttpClient()).build().create(ABConnectionAPI.class);
	/**
	 * Every request method except getPnrEnquiry dereferences utils before sending, so it must be
	 * assigned before any call. Otherwise the call throws NullPointerException before anything
	 * goes out.
	 */
	private static AppPreferences utils;
	private static String apiKey;
	/**
	 * Both start as empty strings, so the null checks below pass and these values are sent unless
	 * a field has been set to null.
	 */
	private String pushToken = "";
	private String cleverTapUserId = "";
	/**
	 * Passed as the first argument of every call except the PNR enquiry.
	 */
	private String apiVersion = "v52";

	/**
	 * Each callback interface pairs a result method with an error method that receives the text
	 * from getErrorMessage. A request that completes reaches one of the two.
	 */
	public interface RegisterCallback {

		public void onRegister(ABLoginResponse response);

		public void onRegisterError(String message);

	}

	public interface OtpCallback {

		public void onLoginSuccess(ABLoginResponse loginResponse);

		public void onLoginError(String messge);

	}

	public interface BaseCallback {
		public void onBase(ABBaseResponse baseResponse);

		public void onBaseError(String string);

	}

	public interface ProfileLoginCallback {
		public void onProfileLogin(ABLoginResponse loginResponse);

		public void onProfileError(String message);

	}

	public interface HotelLocationCallback {
		public void onLocationsLoaded(ABHotelSearchLocationResponse locationResponse);

		public void onLocationsError(String message);

	}

	public interface HotelServiceCallback {
		public void onServiceLoaded(ABHotelServiceResponse serviceResponse);

		public void onHotelServiceError(String message);
	}

	public interface HotelSendOtpCallback {
		public void onHotelOtp(ABHotelOTPSuccessResponse hotelOtpResponse);

		public void onHotelOtpError(String message);
	}

	public interface HotelPartnersCallback {
		public void onHotelPartners(ABHotelPartnersResponse partnersResponse);

		public void onHotelPartnersError(String message);
	}

	public interface PassengerCallback {
		public void onPassenger(ABPassengerResponse passengerResponse);

		public void onFailure(String message);

	}

	public interface PnrListener {
		public void onPnrLoaded(ABTrainPNRResponse pnrResponse);

		public void onPnrError(String message);

	}

	public interface TripListCallback {
		void onSuccess(ABTripResponse tripsResponse);

		void onFailure(String message);
	}

	public interface AppTokenListener {
		void onBaseResponse(ABBaseResponse baseResponse);

		void onBaseResponseError(String errorMessage);
	}

	/**
	 * Stamps device, version, platform and token fields onto the caller's request object in place,
	 * then posts it.
	 */
	public void resetPassword(ABRequest request, final OtpCallback callback) {

		request.setImei(utils.getDeviceId());
		request.setVersion(utils.getAppVersion());
		request.setPrd("ANDR");
		if (cleverTapUserId != null) {
			request.setCleverTapUserId(cleverTapUserId);
		}
		// pushToken fills both pushToken and deviceToken. A null token leaves both unset.
		if (pushToken != null) {
			request.setPushToken(pushToken);
		}
		if (pushToken != null) {
			request.setDeviceToken(pushToken);
		}
		String aciton = "Change Password New";
		utils.logScreen(aciton);
		// Frame 0 of a new Throwable is this method, so methodName is "resetPassword". It is
		// captured here because the same lookup inside the anonymous callback would name success
		// or failure instead.
		final String methodName = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(methodName, new Gson().toJson(request));
		}
		api.resetPassword(apiVersion, imei, apiKey, request, new Callback<ABLoginResponse>() {

			@Override
			public void success(ABLoginResponse response, Response retrofitResponse) {
				if (logUrls) {
					utils.logUrl(methodName, retrofitResponse.getUrl());
				}

				if (logResponses) {
					utils.logResponse(methodName, new Gson().toJson(response));
				}
				utils.logAction(aciton);
				callback.onLoginSuccess(response);
			}

			@Override
			public void failure(RetrofitError error) {
				if (logUrls) {
					utils.logUrl(methodName, error.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(methodName, error);
				}
				utils.logAction(aciton);
				if (error != null && error.getCause() != null) {
					// The cause is matched by type and also by its text, so a wrapping exception
					// whose description names java.io.EOFException also counts. Such a failure
					// re-runs the whole method with the same request and callback instead of
					// reporting an error, and the callback hears nothing from this attempt.
					if (error.getCause() instanceof EOFException
							|| error.getCause().toString().contains("java.io.EOFException")) {
						// Re-entering stamps the request fields again from the current field
						// values and issues a new call. This repeats as long as each attempt ends
						// with an EOF cause.
						resetPassword(request, callback);
					} else {
						callback.onLoginError(getErrorMessage(error));
					}
				} else {
					callback.onLoginError(getErrorMessage(error));
				}

			}
		});

	}

	public void fetchLatestTrips(ABRequest request, final TripListCallback callback) {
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
		String aciton = "Get Latest Bookings";
		utils.logScreen(aciton);
		final String methodName = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(methodName, new Gson().toJson(request));
		}
		api.getLatestTrips(apiVersion, imei, apiKey, request, new Callback<ABTripResponse>() {
			@Override
			public void success(ABTripResponse response, Response retrofitResponse) {
				if (logUrls) {
					utils.logUrl(methodName, retrofitResponse.getUrl());
				}
				if (logResponses) {
					utils.logResponse(methodName, new Gson().toJson(response));
				}
				utils.logAction(aciton);
				callback.onSuccess(response);
			}

			@Override
			public void failure(RetrofitError error) {
				if (logUrls) {
					utils.logUrl(methodName, error.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(methodName, error);
				}
				utils.logAction(aciton);
				if (error != null && error.getCause() != null) {
					if (error.getCause() instanceof EOFException
							|| error.getCause().toString().contains("java.io.EOFException")) {
						fetchLatestTrips(request, callback);
					} else {
						callback.onFailure(getErrorMessage(error));
					}
				} else {
					callback.onFailure(getErrorMessage(error));
				}
			}
		});
	}

	/**
	 * Tokens are copied onto the request before it is posted, so the saved token is whatever
	 * pushToken holds at call time.
	 */
	public void saveAppToken(ABRequest request, final AppTokenListener callback) {
		request.setImei(utils.getDeviceId());
		request.setVersion(utils.getAppVersion());
		if (cleverTapUserId != null) {
			request.setCleverTapUserId(cleverTapUserId);
		}
		if (pushToken != null) {
			request.setDeviceToken(pushToken);
			request.setPushToken(pushToken);
		}
		request.setPrd("ANDR");

		String aciton = "Save App Token";
		utils.logScreen(aciton);
		final String methodName = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(methodName, new Gson().toJson(request));
		}
		api.saveAppToken(apiVersion, imei, apiKey, request, new Callback<ABBaseResponse>() {
			@Override
			public void success(ABBaseResponse response, Response retrofitResponse) {
				if (logUrls) {
					utils.logUrl(methodName, retrofitResponse.getUrl());
				}
				if (logResponses) {
					utils.logResponse(methodName, new Gson().toJson(response));
				}
				utils.logAction(aciton);
				callback.onBaseResponse(response);
			}

			@Override
			public void failure(RetrofitError error) {
				if (logUrls) {
					utils.logUrl(methodName, error.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(methodName, error);
				}
				utils.logAction(aciton);
				if (error != null && error.getCause() != null) {
					if (error.getCause() instanceof EOFException
							|| error.getCause().toString().contains("java.io.EOFException")) {
						saveAppToken(request, callback);
					} else {
						callback.onBaseResponseError(getErrorMessage(error));
					}
				} else {
					callback.onBaseResponseError(getErrorMessage(error));
				}
			}
		});

	}

	/**
	 * Takes the broader ABBaseModel type, so any model carrying the stamped fields can be posted.
	 */
	public void getOtpOnCall(ABBaseModel request, final BaseCallback callback) {
		request.setImei(utils.getDeviceId());
		request.setVersion(utils.getAppVersion());
		request.setPrd("ANDR");
		if (cleverTapUserId != null) {
			request.setCleverTapUserId(cleverTapUserId);
		}
		if (pushToken != null) {
			request.setDeviceToken(pushToken);
			request.setPushToken(pushToken);
		}
		String aciton = "Get OTP On Call";
		utils.logScreen(aciton);
		final String methodName = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(methodName, new Gson().toJson(request));
		}
		api.getOtpOnCall(apiVersion, imei, apiKey, request, new Callback<ABBaseResponse>() {
			@Override
			public void success(ABBaseResponse response, Response retrofitResponse) {
				if (logUrls) {
					utils.logUrl(methodName, retrofitResponse.getUrl());
				}
				if (logResponses) {
					utils.logResponse(methodName, new Gson().toJson(response));
				}
				utils.logAction(aciton);
				callback.onBase(response);
			}

			@Override
			public void failure(RetrofitError error) {
				if (logUrls) {
					utils.logUrl(methodName, error.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(methodName, error);
				}
				utils.logAction(aciton);
				if (error != null && error.getCause() != null) {
					if (error.getCause() instanceof EOFException
							|| error.getCause().toString().contains("java.io.EOFException")) {
						getOtpOnCall(request, callback);
					} else {
						callback.onBaseError(getErrorMessage(error));
					}
				} else {
					callback.onBaseError(getErrorMessage(error));
				}
			}
		});
	}

	public void saveProfile(ABRequest request, final ProfileLoginCallback callback) {
		request.setImei(utils.getDeviceId());
		request.setVersion(utils.getAppVersion());
		request.setPrd("ANDR");
		if (cleverTapUserId != null) {
			request.setCleverTapUserId(cleverTapUserId);
		}
		if (pushToken != null) {
			request.setDeviceToken(pushToken);
			request.setPushToken(pushToken);
		}

		// Here the action is logged before the call and the screen only on success, the reverse of
		// the order in the other methods.
		String action = "saveProfile";

		utils.logAction(action);
		final String methodName = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(methodName, new Gson().toJson(request));
		}
		// Unlike the other calls, the key sent here is read from the request rather than from the
		// shared apiKey field, so the caller must set it on the request.
		api.saveProfile(apiVersion, imei, request.getKey(), request, new Callback<ABLoginResponse>() {
			@Override
			public void success(ABLoginResponse response, Response retrofitResponse) {
				if (logUrls) {
					utils.logUrl(methodName, retrofitResponse.getUrl());
				}
				if (logResponses) {
					utils.logResponse(methodName, new Gson().toJson(response));
				}
				utils.logScreen(action);
				callback.onProfileLogin(response);
			}

			@Override
			public void failure(RetrofitError error) {
				if (logUrls) {
					utils.logUrl(methodName, error.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(methodName, error);
				}
				utils.logAction(action);
				if (error != null && error.getCause() != null) {
					// java.io.EOFException
					if (error.getCause() instanceof EOFException
							|| error.getCause().toString().contains("java.io.EOFException")) {
						saveProfile(request, callback);
					} else
						callback.onProfileError(getErrorMessage(error));
				} else
					callback.onProfileError(getErrorMessage(error));
			}
		});
	}

	public void getPnrEnquiry(String pnr, String source, final PnrListener trainsPnrListener) {

		String action = "Train PNR Enquiry";
		utils.logScreen(action);
		final String methodName = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			// A new empty ABRequest is logged, so the pnr and source never appear in the request
			// log.
			utils.logRequest(methodName, new Gson().toJson(new ABRequest()));
		}
		// No device, version or token fields are stamped for this call. Only pnr, imei, apiKey and
		// source are passed.
		api.getPnrEnquiry(pnr, imei, apiKey, source, new Callback<ABTrainPNRResponse>() {
			@Override
			public void success(ABTrainPNRResponse pnrResponse, Response atomResponse) {
				if (logUrls) {
					utils.logUrl(methodName, atomResponse.getUrl());
				}
				if (logResponses) {
					utils.logResponse(methodName, new Gson().toJson(pnrResponse));
				}
				utils.logAction(action);
				trainsPnrListener.onPnrLoaded(pnrResponse);
			}

			@Override
			public void failure(RetrofitError error) {
				if (logUrls) {
					utils.logUrl(methodName, error.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(methodName, error);
				}
				utils.logAction(action);
				if (error != null && error.getCause() != null) {
					// java.io.EOFException
					if (error.getCause() instanceof EOFException
							|| error.getCause().toString().contains("java.io.EOFException")) {
						getPnrEnquiry(pnr, source, trainsPnrListener);
					} else {
						trainsPnrListener.onPnrError(getErrorMessage(error));
					}
				} else {
					trainsPnrListener.onPnrError(getErrorMessage(error));
				}
			}
		});
	}

	public void saveUpi(ABRequest request, final RegisterCallback callback) {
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
		String aciton = "Save UPI";
		utils.logScreen(aciton);
		final String methodName = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(methodName, new Gson().toJson(request));
		}
		api.saveUPI(apiVersion, imei, apiKey, request, new Callback<ABLoginResponse>() {
			@Override
			public void success(ABLoginResponse response, Response retrofitResponse) {
				if (logUrls) {
					utils.logUrl(methodName, retrofitResponse.getUrl());
				}
				if (logResponses) {
					utils.logResponse(methodName, new Gson().toJson(response));
				}
				utils.logAction(aciton);
				callback.onRegister(response);
			}

			@Override
			public void failure(RetrofitError error) {
				if (logUrls) {
					utils.logUrl(methodName, error.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(methodName, error);
				}

				utils.logAction(aciton);
				if (error != null && error.getCause() != null) {
					if (error.getCause() instanceof EOFException
							|| error.getCause().toString().contains("java.io.EOFException")) {
						saveUpi(request, callback);
					} else {
						callback.onRegisterError(getErrorMessage(error));
					}
				} else {
					callback.onRegisterError(getErrorMessage(error));
				}

			}
		});

	}

	/**
	 * Builds its own request, so every call, including an EOF retry, starts from a fresh
	 * ABHotelBaseRequest.
	 */
	public void getPartners(final HotelPartnersCallback callback) {
		ABHotelBaseRequest baseRequest = new ABHotelBaseRequest();
		baseRequest.setImei(utils.getDeviceId());
		baseRequest.setVersion(utils.getAppVersion());
		baseRequest.setPrd("ANDR");
		if (cleverTapUserId != null) {
			baseRequest.setCleverTapUserId(cleverTapUserId);
		}
		if (pushToken != null) {
			baseRequest.setPushToken(pushToken);
		}
		if (pushToken != null) {
			baseRequest.setDeviceToken(pushToken);
		}
		String aciton = "Get Partners";
		utils.logScreen(aciton);
		final String methodName = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(methodName, new Gson().toJson(baseRequest));
		}
		api.getParteners(apiVersion, imei, apiKey, baseRequest, new Callback<ABHotelPartnersResponse>() {
			@Override
			public void success(ABHotelPartnersResponse partnersResponse, Response atomResponse) {
				if (logUrls) {
					utils.logUrl(methodName, atomResponse.getUrl());
				}
				if (logResponses) {
					utils.logResponse(methodName, new Gson().toJson(partnersResponse));
				}
				utils.logAction(aciton);
				callback.onHotelPartners(partnersResponse);
			}

			@Override
			public void failure(RetrofitError error) {
				if (logUrls) {
					utils.logUrl(methodName, error.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(methodName, error);
				}

				utils.logAction(aciton);
				if (error != null && error.getCause() != null) {
					if (error.getCause() instanceof EOFException
							|| error.getCause().toString().contains("java.io.EOFException")) {
						getPartners(callback);
					} else
						callback.onHotelPartnersError(getErrorMessage(error));
				} else
					callback.onHotelPartnersError(getErrorMessage(error));
			}
		});

	}

	/**
	 * Stamps the same device and token fields as the other methods, so the caller only supplies
	 * the transfer details on the request.
	 */
	public void sendMoney(ABRequest request, final OtpCallback callback) {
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
		String aciton = "Transfer Money";
		utils.logScreen(aciton);
		final String methodName = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(methodName, new Gson().toJson(request));
		}
		api.sendMoney(apiVersion, imei, apiKey, request, new Callback<ABLoginResponse>() {
			@Override
			public void success(ABLoginResponse abLoginResponse, Response atomResponse) {
				if (logUrls) {
					utils.logUrl(methodName, atomResponse.getUrl());
				}
				if (logResponses) {
					utils.logResponse(methodName, new Gson().toJson(abLoginResponse));
				}
				utils.logAction(aciton);
				callback.onLoginSuccess(abLoginResponse);
			}

			@Override
			public void failure(RetrofitError error) {
				if (logUrls) {
					utils.logUrl(methodName, error.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(methodName, error);
				}
				utils.logAction(aciton);
				if (error != null && error.getCause() != null) {
					if (error.getCause() instanceof EOFException
							|| error.getCause().toString().contains("java.io.EOFException")) {
						sendMoney(request, callback);
					} else {
						callback.onLoginError(getErrorMessage(error));
					}
				} else {
					callback.onLoginError(getErrorMessage(error));
				}
			}
		});

	}

	/**
	 * The passenger list is delivered through PassengerCallback, whose error method is onFailure.
	 */
	public void getPassengersList(ABRequest request, final PassengerCallback callback) {
		request.setImei(utils.getDeviceId());
		request.setVersion(utils.getAppVersion());
		request.setPrd("ANDR");
		if (cleverTapUserId != null) {
			request.setCleverTapUserId(cleverTapUserId);
		}

		if (pushToken != null) {
			request.setDeviceToken(pushToken);
			request.setPushToken(pushToken);
		}
		String aciton = "Get Passengers List";
		utils.logScreen(aciton);
		final String methodName = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(methodName, new Gson().toJson(request));
		}
		api.getPassengersList(apiVersion, imei, apiKey, request, new Callback<ABPassengerResponse>() {
			@Override
			public void success(ABPassengerResponse abPassengerResponse, Response atomResponse) {
				if (logUrls) {
					utils.logUrl(methodName, atomResponse.getUrl());
				}
				if (logResponses) {
					utils.logResponse(methodName, new Gson().toJson(abPassengerResponse));
				}
				utils.logAction(aciton);
				callback.onPassenger(abPassengerResponse);
			}

			@Override
			public void failure(RetrofitError error) {
				if (logUrls) {
					utils.logUrl(methodName, error.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(methodName, error);
				}
				utils.logAction(aciton);
				if (error != null && error.getCause() != null) {
					if (error.getCause() instanceof EOFException
							|| error.getCause().toString().contains("java.io.EOFException")) {
						getPassengersList(request, callback);
					} else
						callback.onFailure(getErrorMessage(error));
				} else
					callback.onFailure(getErrorMessage(error));
			}
		});

	}

	/**
	 * The caller's hotel request is stamped in place. An EOF retry re-sends this same object.
	 */
	public void sendHotelOtp(ABHotelBaseRequest request, final HotelSendOtpCallback callback) {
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
		String aciton = "Hotel Send OTP";
		utils.logScreen(aciton);
		final String methodName = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(methodName, new Gson().toJson(request));
		}
		api.sendOTP(apiVersion, imei, apiKey, request, new Callback<ABHotelOTPSuccessResponse>() {
			@Override
			public void success(ABHotelOTPSuccessResponse hotelOTPSuccessResponse, Response atomResponse) {
				if (logUrls) {
					utils.logUrl(methodName, atomResponse.getUrl());
				}
				if (logResponses) {
					utils.logResponse(methodName, new Gson().toJson(hotelOTPSuccessResponse));
				}
				utils.logAction(aciton);
				callback.onHotelOtp(hotelOTPSuccessResponse);
			}

			@Override
			public void failure(RetrofitError error) {
				if (logUrls) {
					utils.logUrl(methodName, error.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(methodName, error);
				}
				utils.logAction(aciton);
				if (error != null && error.getCause() != null) {
					if (error.getCause() instanceof EOFException
							|| error.getCause().toString().contains("java.io.EOFException")) {
						sendHotelOtp(request, callback);
					} else
						callback.onHotelOtpError(getErrorMessage(error));
				} else
					callback.onHotelOtpError(getErrorMessage(error));
			}
		});

	}
}
