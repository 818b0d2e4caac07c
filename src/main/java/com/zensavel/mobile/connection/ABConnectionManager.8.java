package com.zensavel.mobile.connection;

import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABProfileRequest;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABSeatLayoutRequest;
import com.zensavel.mobile.datamodel.ABSeatListResponse;
import com.zensavel.mobile.datamodel.ABServiceListResponse;
import com.zensavel.mobile.datamodel.ABServiceRequest;
import com.zensavel.mobile.datamodel.ABSimplEligibilityResponse;
import com.zensavel.mobile.datamodel.ConfirmCancelResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchLocationResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelServiceResponse;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.network.client.ABHttpClient;
import com.google.gson.Gson;

import java.io.EOFException;
import java.util.Calendar;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ABConnectionManager {

	 public static String baseUrl = "http://www.travelapp.example";
	private static String apiKey;
	private static String imei;
    /**
     * Must be assigned before any request method runs, since each one first reads the device id
     * and app version from it.
     */
    private static AppPreferences utils;
    /**
     * Starts empty rather than null, so requests carry an empty push and device token until one is
     * assigned. A null value makes the calls skip those fields.
     */
    private String pushToken = "";
	private String cleverTapUserId = "";
	/**
	 * Passed as the first argument of every API call below.
	 */
	private String apiVersion = "v52";
    /**
     * Retrofit 1 adapter. Each call hands its Callback either success with the parsed body or
     * failure with a RetrofitError.
     */
    private final ABConnectionAPI api = new RestAdapter.Builder().setEndpoint("https://www.travelapp.example")
            .setClient(new ABHttpClient()).build().create(ABConnectionAPI.class);
    private static ABConnectionManager instance;

	/**
	 * All logging switches are off by default, and each one guards only its own kind of log. The
	 * screen and action logs run regardless of them.
	 */
	public boolean logErrors = false;
	public boolean logRequests = false;
	public boolean logResponses = false;
	public boolean logUrls = false;

	/**
	 * Each callback interface pairs a result method with an error method that receives the text
	 * from getErrorMessage. One of the two is called per request once any EOF retries end.
	 */
	public interface SeatCallback	{
		  void onSeats(ABSeatListResponse seatListResponse);
		  void onSeatsError(String error);
	  }
	public interface OtpCallback  {
		void onLoginError(String failureMessage);
		void onLoginSuccess(ABLoginResponse loginResponse);
	}
	public interface HotelLocationCallback  {
		  void onLocationsLoaded(ABHotelSearchLocationResponse locationResponse);
		  void onLocationsError(String error);
	  }
	public interface HotelServiceCallback   {
		void onServiceLoaded(ABHotelServiceResponse serviceResponse);
		void onHotelServiceError(String errorSearch);
	  }
	public interface MobileChangeCallback  {
		  void onOtpLogin(ABLoginResponse otpLoginResponse);
		  void onOtpLoginError(String failureMessage);
	  }

	  public interface CancelCallback    {
		  void onConfirmCancel(ConfirmCancelResponse confirmCancelResponse);
		  void onConfirmCancelError(String confirmCancelError);
	  }
	public interface EmailOtpCallback  {
		  void onLoginToken(ABLoginResponse verifyEmailResponse);
		  void onLoginTokenError(String updateEmailError);
	  }
	public interface ChangeEmailCallback {
		void onTokenLogin(ABLoginResponse changeEmailResponse);
		void onTokenLoginError(String emailError);
	}
	public interface ServiceListCallback {
		void onServiceList(ABServiceListResponse busList);
		void onServiceListError(String errorSearch);
	}
	public interface SimplEligibilityCallback {
		void onSimplEligibility(ABSimplEligibilityResponse simplCard);
		void onSimplEligibilityError(String simplEligibilityError);
	}
	public interface PasswordChangeCallback	{
		void onPasswordChange(ABLoginResponse abLoginResponse);
		void onPasswordChangeError(String passwordChangeError);
	}

	/**
	 * Fills the device id, app version, product and token fields on the caller's request object,
	 * changing it in place, then posts it to verify the email change OTP.
	 */
	public void verifyEmailOtp(ABRequest abRequest, final EmailOtpCallback callback) {
		abRequest.setImei(utils.getDeviceId());
		abRequest.setVersion(utils.getAppVersion());
		abRequest.setPrd("ANDR");
		if (cleverTapUserId != null) { abRequest.setCleverTapUserId(cleverTapUserId); }
		if (pushToken != null) {
			abRequest.setDeviceToken(pushToken);
			abRequest.setPushToken(pushToken);
		}
		utils.logScreen("Verify Update Email Id Otp");
		// Frame 0 is this method itself, so methodName holds "verifyEmailOtp". It is read here,
		// outside the anonymous callback, so the success and failure logs carry this name rather
		// than "success" or "failure".
		final String methodName = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(methodName,new Gson().toJson(abRequest));
		}
		api.verifyChangeEmailIDOtp(apiVersion, imei,apiKey,abRequest,new Callback<ABLoginResponse>() {
			@Override
			public void success(ABLoginResponse verifyEmailResponse, Response response) {
				if (logUrls) {
					utils.logUrl(methodName,response.getUrl());
				}
				if (logResponses) {
					utils.logResponse(methodName,new Gson().toJson(verifyEmailResponse));
				}
				// The action is logged before the callback on both paths, so the log entry exists
				// even if the callback throws.
				utils.logAction("Verify Update Email Id Otp");
				callback.onLoginToken(verifyEmailResponse);
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				if (logUrls) {
					utils.logUrl(methodName,retrofitError.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(methodName,retrofitError);
				}
				// Runs on every failed attempt, including ones that are then retried.
				utils.logAction("Verify Update Email Id Otp");
				// An EOF cause, matched by type or by its text when it arrives wrapped, sends this
				// call again with the same request and callback. The error callback fires only for
				// other failures, and EOF failures keep retrying for as long as they recur.
				if ((retrofitError != null) && (retrofitError.getCause()!=null) && ((retrofitError.getCause() instanceof EOFException) || (retrofitError.getCause().toString().contains("java.io.EOFException")))) {
					// Re-entering the method sets the device fields again, logs the screen again
					// and takes a fresh methodName before resending.
					verifyEmailOtp(abRequest,callback);
				} else {

					callback.onLoginTokenError(getErrorMessage(retrofitError));
				}
			}
		});
	}
	/**
	 * Posts the email change request after filling the shared device and token fields. Results go
	 * to ChangeEmailCallback.
	 */
	public void changeEmail(ABRequest abRequest, final ChangeEmailCallback callback) {
		abRequest.setImei(utils.getDeviceId());
		abRequest.setVersion(utils.getAppVersion());
		abRequest.setPrd("ANDR");
		if (cleverTapUserId != null) { abRequest.setCleverTapUserId(cleverTapUserId); }
		if (pushToken != null) {
			abRequest.setDeviceToken(pushToken);
			abRequest.setPushToken(pushToken);
		}
		utils.logScreen("Change Email Id");
		final String methodName = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(methodName,new Gson().toJson(abRequest));
		}
		api.changeEmailID(apiVersion, imei, apiKey, abRequest, new Callback<ABLoginResponse>() {
			@Override
			public void success(ABLoginResponse changeEmailResponse, Response response) {
				if (logUrls) {
					utils.logUrl(methodName,response.getUrl());
				}
				if (logResponses) {
					utils.logResponse(methodName,new Gson().toJson(changeEmailResponse));
				}
				utils.logAction("Change Email Id");
				callback.onTokenLogin(changeEmailResponse);
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				if (logUrls) {
					utils.logUrl(methodName,retrofitError.getUrl());
				}
				if (logErrors) {
					utils.logRetrofitError(methodName,retrofitError);
				}
				utils.logAction("Change Email Id");
				if ((retrofitError != null) && (retrofitError.getCause()!=null) && ((retrofitError.getCause() instanceof EOFException) || (retrofitError.getCause().toString().contains("java.io.EOFException")))) {
					changeEmail(abRequest,callback);
				} else {

					callback.onTokenLoginError(getErrorMessage(retrofitError));
				}

			}
		});
	 }
	  /**
	   * Sets disableFF to "1" on every seat layout request, in addition to the shared device
	   * fields. The same object is resent on EOF retries.
	   */
	  public void loadSeatLayout(ABSeatLayoutRequest abRequest, final SeatCallback callback) {
		  abRequest.setImei(utils.getDeviceId());
		  abRequest.setVersion(utils.getAppVersion());
		  abRequest.setPrd("ANDR");
		  abRequest.setDisableFF("1");
		  if (cleverTapUserId != null) { abRequest.setCleverTapUserId(cleverTapUserId); }
		  // The push token goes into both the push and device token fields, each under its own
		  // null check.
		  if (pushToken != null) {abRequest.setPushToken(pushToken); }
		  if (pushToken != null) {abRequest.setDeviceToken(pushToken); }
		  utils.logScreen("Get seat layout");
		  final String methodName = new Throwable().getStackTrace()[0].getMethodName();
		  if (logRequests) {
		          utils.logRequest(methodName,new Gson().toJson(abRequest));
		  }
		  api.getSeatLayout(apiVersion, imei,apiKey,abRequest,new Callback<ABSeatListResponse>() {
			  @Override
			  public void success(ABSeatListResponse seatListResponse, Response response) {
				  if (logUrls) {
					  utils.logUrl(methodName,response.getUrl());
				  }
				  if (logResponses) {
					  utils.logResponse(methodName,new Gson().toJson(seatListResponse));
				  }
				  utils.logAction("Get seat layout");
				  callback.onSeats(seatListResponse);
			  }

			  @Override
			  public void failure(RetrofitError retrofitError) {
				  if (logUrls) {
					  utils.logUrl(methodName,retrofitError.getUrl());
				  }
				  if (logErrors) {
					  utils.logRetrofitError(methodName,retrofitError);
				  }
				  utils.logAction("Get seat layout");
				  if ((retrofitError != null) && (retrofitError.getCause()!=null) && ((retrofitError.getCause() instanceof EOFException) || (retrofitError.getCause().toString().contains("java.io.EOFException")))) {
					  loadSeatLayout(abRequest,callback);
				  } else {

					  callback.onSeatsError(getErrorMessage(retrofitError));
				  }
			  }
		  });
	  }
	  /**
	   * Results go to onLoginSuccess and onLoginError of OtpCallback, the same interface
	   * changeUserPassword reports through.
	   */
	  public void verifyHireBusOtp(ABRequest abRequest, final OtpCallback callback) {
		  abRequest.setImei(utils.getDeviceId());
		  abRequest.setVersion(utils.getAppVersion());
		  abRequest.setPrd("ANDR");
		  if (cleverTapUserId != null) { abRequest.setCleverTapUserId(cleverTapUserId); }
		  if (pushToken != null) {abRequest.setPushToken(pushToken); }
		  if (pushToken != null) {abRequest.setDeviceToken(pushToken); }
		  utils.logScreen("HireBus Verify OTP");
		  final String methodName = new Throwable().getStackTrace()[0].getMethodName();
		  if (logRequests) {
		          utils.logRequest(methodName,new Gson().toJson(abRequest));
		  }

		  api.hireBusVerifyOTP(apiVersion, imei,apiKey,abRequest,new Callback<ABLoginResponse>() {
			  @Override
			  public void success(ABLoginResponse loginResponse, Response response) {
				  if (logUrls) {
					  utils.logUrl(methodName,response.getUrl());
				  }
				  if (logResponses) {
					  utils.logResponse(methodName,new Gson().toJson(loginResponse));
				  }
				  utils.logAction("HireBus Verify OTP");
				  callback.onLoginSuccess(loginResponse);
			  }

			  @Override
			  public void failure(RetrofitError retrofitError) {
				  if (logUrls) {
					  utils.logUrl(methodName,retrofitError.getUrl());
				  }
				  if (logErrors) {
					  utils.logRetrofitError(methodName,retrofitError);
				  }
				  utils.logAction("HireBus Verify OTP");
				  if ((retrofitError != null) && (retrofitError.getCause()!=null) && ((retrofitError.getCause() instanceof EOFException) || (retrofitError.getCause().toString().contains("java.io.EOFException")))) {
					  verifyHireBusOtp(abRequest,callback);
				  } else {

					  callback.onLoginError(getErrorMessage(retrofitError));
				  }
			  }
		  });
	  }


		/**
		 * Requests a mobile number change. The result arrives through MobileChangeCallback, which
		 * verifyUpdateMobileOtp also uses.
		 */
		public void changeMobileNumber(ABRequest abRequest, final MobileChangeCallback callback) {
			abRequest.setImei(utils.getDeviceId());
			abRequest.setVersion(utils.getAppVersion());
			abRequest.setPrd("ANDR");
			// The push token is set before the null check, so a null token is written into the
			// request here while the device token keeps whatever value the request already had.
			abRequest.setPushToken(pushToken);
			if (cleverTapUserId != null) { abRequest.setCleverTapUserId(cleverTapUserId); }
			if (pushToken != null) {
				abRequest.setDeviceToken(pushToken);
				abRequest.setPushToken(pushToken);
			}
			utils.logScreen("Change Mobile Number");
			final String methodName = new Throwable().getStackTrace()[0].getMethodName();
			if (logRequests) {
				utils.logRequest(methodName,new Gson().toJson(abRequest));
			}
			api.changeMobileNo(apiVersion, imei,apiKey,abRequest,new Callback<ABLoginResponse>() {
				@Override
				public void success(ABLoginResponse otpLoginResponse, Response response) {
					if (logUrls) {
						utils.logUrl(methodName,response.getUrl());
					}
					if (logResponses) {
						utils.logResponse(methodName,new Gson().toJson(otpLoginResponse));
					}
					utils.logAction("Change Mobile Number");
					callback.onOtpLogin(otpLoginResponse);
				}

				@Override
				public void failure(RetrofitError retrofitError) {
					if (logUrls) {
						utils.logUrl(methodName,retrofitError.getUrl());
					}
					if (logErrors) {
						utils.logRetrofitError(methodName,retrofitError);
					}
					utils.logAction("Change Mobile Number");
					if ((retrofitError != null) && (retrofitError.getCause()!=null) && ((retrofitError.getCause() instanceof EOFException) || (retrofitError.getCause().toString().contains("java.io.EOFException")))) {
						changeMobileNumber(abRequest,callback);
					} else {

						callback.onOtpLoginError(getErrorMessage(retrofitError));
					}
				}

			});
		}
		/**
		 * Requests the bus list for the given search. An EOF failure repeats the whole method,
		 * including the start-time log.
		 */
		public void loadServiceList(ABServiceRequest abRequest, final ServiceListCallback callback) {
			abRequest.setImei(utils.getDeviceId());
			abRequest.setVersion(utils.getAppVersion());
			abRequest.setPrd("ANDR");
			if (cleverTapUserId != null) { abRequest.setCleverTapUserId(cleverTapUserId); }
			if (pushToken != null) {abRequest.setPushToken(pushToken); }
			if (pushToken != null) {abRequest.setDeviceToken(pushToken); }
			// The start time in milliseconds is logged so the fetch can be timed against later
			// entries. For example, a value of 1000 followed by a response log at 1800 means 800
			// ms elapsed.
			Calendar cal = Calendar.getInstance();
			utils.logMessage("SERVICE START", String.valueOf(cal.getTimeInMillis()));
			utils.logScreen("Get Bus List");
			final String methodName = new Throwable().getStackTrace()[0].getMethodName();
			if (logRequests) {
				utils.logRequest(methodName,new Gson().toJson(abRequest));
			}

			api.getServiceList(apiVersion, imei,apiKey,abRequest,new Callback<ABServiceListResponse>() {
				@Override
				public void success(ABServiceListResponse listResponse, Response response) {
					if (logUrls) {
						utils.logUrl(methodName,response.getUrl());
					}
					if (logResponses) {
						utils.logResponse(methodName,new Gson().toJson(listResponse));
					}
					utils.logAction("Get Bus List");
					callback.onServiceList(listResponse);
				}

				@Override
				public void failure(RetrofitError retrofitError) {
					if (logUrls) {
						utils.logUrl(methodName,retrofitError.getUrl());
					}
					if (logErrors) {
						utils.logRetrofitError(methodName,retrofitError);
					}
					utils.logAction("Get Bus List");
					if ((retrofitError != null) && (retrofitError.getCause()!=null) && ((retrofitError.getCause() instanceof EOFException) || (retrofitError.getCause().toString().contains("java.io.EOFException")))) {
						loadServiceList(abRequest,callback);
					} else {

						callback.onServiceListError(getErrorMessage(retrofitError));
					}
				}
			});
		}

		/**
		 * The UPI check reports through PasswordChangeCallback. onPasswordChange receives this
		 * call's login response.
		 */
		public void verifyUpi(ABRequest abRequest, final PasswordChangeCallback callback) {
			abRequest.setImei(utils.getDeviceId());
			abRequest.setVersion(utils.getAppVersion());
			abRequest.setPrd("ANDR");
			if (cleverTapUserId != null) { abRequest.setCleverTapUserId(cleverTapUserId); }
			if (pushToken != null) {abRequest.setPushToken(pushToken); }
			if (pushToken != null) {abRequest.setDeviceToken(pushToken); }
			utils.logScreen("Check Valid UPI");
			final String methodName = new Throwable().getStackTrace()[0].getMethodName();
			if (logRequests) {
				utils.logRequest(methodName,new Gson().toJson(abRequest));
			}
			api.verifyUPI(apiVersion, imei,apiKey,abRequest,new Callback<ABLoginResponse>() {

				@Override
				public void success(ABLoginResponse abLoginResponse, Response response) {
					if (logUrls) {
						utils.logUrl(methodName,response.getUrl());
					}
					if (logResponses) {
						utils.logResponse(methodName,new Gson().toJson(abLoginResponse));
					}
					utils.logAction("Check Valid UPI");
					callback.onPasswordChange(abLoginResponse);
				}

				@Override
				public void failure(RetrofitError retrofitError) {
					if (logUrls) {
						utils.logUrl(methodName,retrofitError.getUrl());
					}
					if (logErrors) {
						utils.logRetrofitError(methodName,retrofitError);
					}
					utils.logAction("Check Valid UPI");
					if ((retrofitError != null) && (retrofitError.getCause()!=null) && ((retrofitError.getCause() instanceof EOFException) || (retrofitError.getCause().toString().contains("java.io.EOFException")))) {
						verifyUpi(abRequest,callback);
					} else {

						callback.onPasswordChangeError(getErrorMessage(retrofitError));
					}
				}
			});
		}

		/**
		 * Takes an ABProfileRequest rather than an ABRequest. Only the device, version, product
		 * and device token fields are filled here.
		 */
		public void changeUserPassword(ABProfileRequest abRequest,final OtpCallback callback) {
			abRequest.setImei(utils.getDeviceId());
			abRequest.setVersion(utils.getAppVersion());
			abRequest.setPrd("ANDR");
			// Only the device token is filled in here. This request gets no CleverTap user id and
			// no push token, unlike the others.
			if (pushToken != null) {abRequest.setDeviceToken(pushToken); }
			utils.logScreen("Change Password");
			final String methodName = new Throwable().getStackTrace()[0].getMethodName();
			if (logRequests) {
				utils.logRequest(methodName,new Gson().toJson(abRequest));
			}
			api.changePassword(apiVersion, imei,apiKey,abRequest,new Callback<ABLoginResponse>() {
				@Override
				public void success(ABLoginResponse loginResponse, Response response) {
					if (logUrls) {
						utils.logUrl(methodName,response.getUrl());
					}
					if (logResponses) {
						utils.logResponse(methodName,new Gson().toJson(loginResponse));
					}
					utils.logAction("Change Password");
					callback.onLoginSuccess(loginResponse);
				}

				@Override
				public void failure(RetrofitError retrofitError) {
					if (logUrls) {
						utils.logUrl(methodName,retrofitError.getUrl());
					}
					if (logErrors) {
						utils.logRetrofitError(methodName,retrofitError);
					}
					utils.logAction("Change Password");
					if ((retrofitError != null) && (retrofitError.getCause()!=null) && ((retrofitError.getCause() instanceof EOFException) || (retrofitError.getCause().toString().contains("java.io.EOFException")))) {
						changeUserPassword(abRequest,callback);
					} else {

						callback.onLoginError(getErrorMessage(retrofitError));
					}
				}
			});
		}

		/**
		 * Unlike the other calls, this one writes no screen or action log. Only the request, URL,
		 * response and error switches produce output.
		 */
		public void checkSimplEligibility(ABRequest abRequest, final SimplEligibilityCallback callback) {
			abRequest.setImei(utils.getDeviceId());
			abRequest.setVersion(utils.getAppVersion());
			abRequest.setPrd("ANDR");
			if (cleverTapUserId != null) { abRequest.setCleverTapUserId(cleverTapUserId); }
			if (pushToken != null) {abRequest.setPushToken(pushToken); }
			if (pushToken != null) {abRequest.setDeviceToken(pushToken); }
			Calendar.getInstance();
			final String methodName = new Throwable().getStackTrace()[0].getMethodName();
			if (logRequests) {
				utils.logRequest(methodName,new Gson().toJson(abRequest));
			}
			api.getSimplWalletEligible(apiVersion, imei, apiKey, abRequest, new Callback<ABSimplEligibilityResponse>() {

				@Override
				public void success(ABSimplEligibilityResponse simplCard, Response response) {
					if (logUrls) {
						utils.logUrl(methodName,response.getUrl());
					}
					if (logResponses) {
						utils.logResponse(methodName,new Gson().toJson(simplCard));
					}
					callback.onSimplEligibility(simplCard);
				}

				@Override
				public void failure(RetrofitError retrofitError) {
					if (logUrls) {
						utils.logUrl(methodName,retrofitError.getUrl());
					}
					if (logErrors) {
						utils.logRetrofitError(methodName,retrofitError);
					}
					if ((retrofitError != null) && (retrofitError.getCause()!=null) && ((retrofitError.getCause() instanceof EOFException) || (retrofitError.getCause().toString().contains("java.io.EOFException")))) {
						checkSimplEligibility(abRequest,callback);
					} else {

						callback.onSimplEligibilityError(getErrorMessage(retrofitError));
					}
				}
			});
		}

	/**
	 * Verifies the OTP sent for a mobile number change. Results go to the same
	 * MobileChangeCallback as changeMobileNumber.
	 */
	public void verifyUpdateMobileOtp(ABRequest abRequest, final MobileChangeCallback callback) {
		  abRequest.setImei(utils.getDeviceId());
		  abRequest.setVersion(utils.getAppVersion());
		  abRequest.setPrd("ANDR");
		  if (cleverTapUserId != null) { abRequest.setCleverTapUserId(cleverTapUserId); }
		  if (pushToken != null) {
			  abRequest.setDeviceToken(pushToken);
			  abRequest.setPushToken(pushToken);
		  }
		  utils.logScreen("Verify Update Mobile Otp");
		  final String methodName = new Throwable().getStackTrace()[0].getMethodName();
		  if (logRequests) {
			  utils.logRequest(methodName,new Gson().toJson(abRequest));
		  }
		  api.verifyUpdateMobileOtp(apiVersion, imei,apiKey,abRequest,new Callback<ABLoginResponse>() {
			  @Override
			  public void success(ABLoginResponse otpLoginResponse, Response response) {
				  if (logUrls) {
					  utils.logUrl(methodName,response.getUrl());
				  }
				  if (logResponses) {
					  utils.logResponse(methodName,new Gson().toJson(otpLoginResponse));
				  }
				  utils.logAction("Verify Update Mobile Otp");
				  callback.onOtpLogin(otpLoginResponse);
			  }

			  @Override
			  public void failure(RetrofitError retrofitError) {
				  if (logUrls) {
					  utils.logUrl(methodName,retrofitError.getUrl());
				  }
				  if (logErrors) {
					  utils.logRetrofitError(methodName,retrofitError);
				  }
				  utils.logAction("Verify Update Mobile Otp");
				  if ((retrofitError != null) && (retrofitError.getCause()!=null) && ((retrofitError.getCause() instanceof EOFException) || (retrofitError.getCause().toString().contains("java.io.EOFException")))) {
					  verifyUpdateMobileOtp(abRequest,callback);
				  } else {

					  callback.onOtpLoginError(getErrorMessage(retrofitError));
				  }
			  }
		  });
	  }

	/**
	 * Confirms a ticket cancellation. An EOF failure resends the same cancellation request with
	 * the same callback.
	 */
	public void confirmCancellation(ABRequest abRequest, final CancelCallback callback) {
		  abRequest.setImei(utils.getDeviceId());
		  abRequest.setVersion(utils.getAppVersion());
		  abRequest.setPrd("ANDR");
		  if (cleverTapUserId != null) { abRequest.setCleverTapUserId(cleverTapUserId); }
		  if (pushToken != null) {
			  abRequest.setDeviceToken(pushToken);
			  abRequest.setPushToken(pushToken);
		  }
		  utils.logScreen("Confirm Cancellation");
		  final String methodName = new Throwable().getStackTrace()[0].getMethodName();
		  if (logRequests) {
			  utils.logRequest(methodName,new Gson().toJson(abRequest));
		  }
		  // The response type here is ConfirmCancelResponse, so the success path hands the parsed
		  // body straight to onConfirmCancel.
		  api.confirmCancelTicket(apiVersion, imei,apiKey,abRequest,new Callback<ConfirmCancelResponse>() {
			  @Override
			  public void success(ConfirmCancelResponse confirmCancelResponse, Response response) {
				  if (logUrls) {
					  utils.logUrl(methodName,response.getUrl());
				  }
				  if (logResponses) {
					  utils.logResponse(methodName,new Gson().toJson(confirmCancelResponse));
				  }
				  utils.logAction("Confirm Cancellation");
				  callback.onConfirmCancel(confirmCancelResponse);
			  }

			  @Override
			  public void failure(RetrofitError retrofitError) {
				  if (logUrls) {
					  utils.logUrl(methodName,retrofitError.getUrl());
				  }
				  if (logErrors) {
					  utils.logRetrofitError(methodName,retrofitError);
				  }
				  utils.logAction("Confirm Cancellation");
				  if ((retrofitError != null) && (retrofitError.getCause()!=null) && ((retrofitError.getCause() instanceof EOFException) || (retrofitError.getCause().toString().contains("java.io.EOFException")))) {
					  confirmCancellation(abRequest,callback);
				  } else {

					  callback.onConfirmCancelError(getErrorMessage(retrofitError));
				  }
			  }
		  });
	  }
}
