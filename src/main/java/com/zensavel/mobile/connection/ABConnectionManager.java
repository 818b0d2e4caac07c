/*
 * Wraps a Retrofit 1 REST interface (ABConnectionAPI) in one lazily created shared object, and
 * turns each app action into an asynchronous HTTP call. Most public methods first stamp the
 * caller's request body in place with the device ID, app version, product code "ANDR", CleverTap
 * ID and push token, then send it with apiVersion, the static imei and the static apiKey. The
 * result comes back through a small callback interface: either the parsed response or a message
 * from getErrorMessage. The static imei and apiKey are shared state: getInstance refreshes them, a
 * few methods reload the key from the stored user, and logout clears it. In most methods, a
 * failure whose cause is an EOFException calls the same method again with the same arguments. Four
 * public flags switch on logging of requests, URLs, responses and errors.
 */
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
import com.zensavel.mobile.datamodel.ABInitiateAppResponse;
import com.zensavel.mobile.datamodel.ABPassengerResponse;
import com.zensavel.mobile.datamodel.ABPaymentRequest;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.LoginRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelBookingRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelCancelDetailsResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelConfirmationResponse;
import com.zensavel.mobile.datamodel.ABBaseRequest;
import com.zensavel.mobile.datamodel.ABBaseResponse;
import com.zensavel.mobile.datamodel.ABPaymentGatewayRequest;
import com.zensavel.mobile.datamodel.ABSeatListResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelDetailsResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelFareResponse;
import com.zensavel.mobile.datamodel.ABTripResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelOTPSuccessResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelPartnersResponse;
import com.zensavel.mobile.trains.datamodel.ABTrainPNRResponse;
import com.zensavel.mobile.datamodel.ABCustomerInfoRequest;
import com.zensavel.mobile.datamodel.ABOperatorInfoModel;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.datamodel.GetPaymentStatusResponse;
import com.zensavel.mobile.prime.datamodel.ABPrimeFeaturesRespnse;
import com.zensavel.mobile.datamodel.ABPaymentRequestAddMoney;
import com.zensavel.mobile.datamodel.ABPrimeInsurance;
import com.zensavel.mobile.datamodel.ABProfileResponse;
import com.zensavel.mobile.datamodel.ABTripWriteFeedBackRequest;
import com.zensavel.mobile.prime.datamodel.ABPrimeNotifyResponse;
import android.app.Activity;
import android.content.Context;
import com.zensavel.mobile.datamodel.ABProfileRequest;
import com.zensavel.mobile.datamodel.ABSafetyResponse;
import com.zensavel.mobile.datamodel.ABUpdateProfileResponse;
import com.zensavel.mobile.datamodel.CancelTicketResponse;
import com.zensavel.mobile.trains.datamodel.ABCancelTrainRequest;
import com.zensavel.mobile.trains.datamodel.ABCancelTrainResponse;
import com.zensavel.mobile.datamodel.ABSeatLayoutRequest;
import com.zensavel.mobile.datamodel.ABServiceListResponse;
import com.zensavel.mobile.datamodel.ABServiceRequest;
import com.zensavel.mobile.datamodel.ABSimplEligibilityResponse;
import com.zensavel.mobile.datamodel.ConfirmCancelResponse;
import java.util.Calendar;
import com.zensavel.mobile.datamodel.ABAbhiCashTransactionResponse;
import com.zensavel.mobile.datamodel.ABOfferResponse;
import com.zensavel.mobile.datamodel.ABTopOperatorRequest;
import com.zensavel.mobile.datamodel.ABTopOperatorResponse;
import com.zensavel.mobile.datamodel.GetTicketRequest;
import com.zensavel.mobile.datamodel.GetTicketResponse;
import com.zensavel.mobile.trains.datamodel.ABPredictionRequest;
import com.zensavel.mobile.trains.datamodel.ABPredictionResponse;
import com.zensavel.mobile.trains.datamodel.ABTrainBoardingPointRequest;
import com.zensavel.mobile.trains.datamodel.ABTrainBoardingPointResponse;
import com.zensavel.mobile.trains.datamodel.ABTrainTicketRequest;
import com.zensavel.mobile.trains.datamodel.ABTrainTicketResponse;
import com.zensavel.mobile.datamodel.ABAccountInfoResponse;
import com.zensavel.mobile.datamodel.ABBusInfoRequest;
import com.zensavel.mobile.datamodel.ABBusInfoResponse;
import com.zensavel.mobile.datamodel.ABCustomerInfoResponse;
import com.zensavel.mobile.datamodel.ABInitialFlagsModel;
import com.zensavel.mobile.datamodel.ABTwidPayResponse;
import com.zensavel.mobile.datamodel.ABTwidPaymentRequest;
import com.zensavel.mobile.datamodel.GetCustomerResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusCancellationPolicyRequest;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusCancellationPolicyResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusCouponRequest;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusCouponResponse;
import com.zensavel.mobile.hotels.datamodel.ABCouponResponse;
import com.zensavel.mobile.trains.datamodel.ABTrainUpdateBoardingPointRequest;
import com.zensavel.mobile.trains.datamodel.ABTrainUpdateBoardingPointResponse;
import com.zensavel.mobile.datamodel.ABCustomerPGWalletsResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusEnquiryRequest;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusEnquiryResponse;

/**
 * One shared object, reached through getInstance, that owns the Retrofit proxy and the identifiers
 * copied into every request. Each public call returns at once and reports later through one method
 * of the callback it was given. A failure may first trigger the same call again, and in a few
 * methods a null error leads to no callback at all.
 */
public class ABConnectionManager {

	/**
	 * Device ID passed as the imei argument of most endpoints. It is static and copied from
	 * AppPreferences.getDeviceId() each time getInstance runs, so it changes only then. Request
	 * bodies instead read getDeviceId() directly when the call is made.
	 */
	private static String imei;

	/**
	 * Signed-in user's key, passed as the key argument of most endpoints. getInstance,
	 * authenticate, getPrimeInsuranceDetails, loadAppConfig and getCustomerInfo copy it from the
	 * stored user when that user has a non-null key, and logout sets it to null. When the stored
	 * user has no key, the previous value stays until one of these overwrites or clears it.
	 */
	private static String apiKey;

	/**
	 * Shared preferences and logging helper. The constructor assigns it once if it is still null,
	 * and nearly every method dereferences it, so the manager must come from getInstance before
	 * any call.
	 */
	private static AppPreferences utils;

	/**
	 * The single instance handed out by getInstance. It stays null until the first getInstance
	 * call builds it.
	 */
	private static ABConnectionManager instance;

	/**
	 * Dialog that logout shows while its request is in flight and dismisses from the callback; no
	 * other method uses it. If a second logout starts before the first finishes, it replaces this
	 * reference, so only the newest dialog can be dismissed through the field.
	 */
	private Dialog progressDialog;

	/**
	 * Last text chosen by getErrorMessage. Each failure overwrites it, and it is read back only as
	 * that method's return value.
	 */
	private String errorMessage;

	// The back end's address, used by every RestAdapter: this machine's stand-in server unless the
	// system property abhibus.baseUrl names another (abhibus.port moves its port).
	public static String baseUrl = System.getProperty("abhibus.baseUrl", "http://127.0.0.1:" + System.getProperty("abhibus.port", "18080"));

	/**
	 * These four public switches for diagnostic logging are all false by default. logRequests is
	 * read just before sending; the other three are read when the callback runs, so changing them
	 * affects calls already in flight. logErrors sends each RetrofitError to
	 * utils.logRetrofitError.
	 */
	public boolean logErrors = false;

	/**
	 * When true, each method serialises its request body with a new Gson and logs it under the
	 * method's name. Most methods do this before sending; makePayment does it after handing the
	 * request to Retrofit.
	 */
	public boolean logRequests = false;

	/**
	 * When true, the parsed response object is turned back into JSON and logged, which costs one
	 * extra serialisation per response.
	 */
	public boolean logResponses = false;

	/**
	 * When true, the URL is logged from the Response on success or from the RetrofitError on
	 * failure. fetchTopOperators never logs URLs, whatever this flag says.
	 */
	public boolean logUrls = false;

	/**
	 * Firebase token copied into each request as both the push token and the device token. It
	 * starts as an empty string and the constructor replaces it. getToken() may return null before
	 * a token exists, which is why every method checks for null before copying it.
	 */
	private String pushToken="";

	/**
	 * CleverTap identity copied into each request when it is non-null. Like pushToken, it is read
	 * once in the constructor and never refreshed, so this instance does not see a later change of
	 * the ID.
	 */
	private String cleverTapUserId = "";

	/**
	 * API version passed as the first argument of nearly every endpoint. This is separate from the
	 * body's version field: that field holds the app version from preferences, except in
	 * getPaymentStatus and getCustomer, which write the fixed string "52".
	 */
	private String apiVersion = "v52";

	/**
	 * Retrofit 1.x proxy built from ABConnectionAPI, and the only route to the server. Its
	 * asynchronous methods run the given Callback on Retrofit's callback executor, which on
	 * Android is the main thread by default, so the callbacks below may touch the UI.
	 */
	private final ABConnectionAPI api;

	/**
	 * Private, so getInstance is the only way to build the manager. It builds the REST proxy
	 * first, then reads the Firebase and CleverTap identifiers, then makes sure the shared
	 * preferences helper exists.
	 */
	private ABConnectionManager() {
		RestAdapter restAdapter;
		// Every endpoint resolves against baseUrl as it was when the first instance was built;
		// changing the static field later has no effect on this adapter. ABHttpClient carries
		// every request.
		restAdapter = new RestAdapter.Builder().setEndpoint(baseUrl).setClient(new ABHttpClient()).build();

		// The proxy turns each annotated ABConnectionAPI method into an HTTP call. It is final, so
		// the endpoint and client cannot be swapped after construction.
		api = restAdapter.create(ABConnectionAPI.class);

		// Either lookup can throw, for example if Firebase or the CleverTap instance is not ready.
		// The catch lets construction finish with whatever was assigned before the exception.
		try {
			// If this throws, both identifiers stay as empty strings. If it returns null,
			// pushToken becomes null and every method then leaves the push fields of its request
			// unset.
			pushToken = FirebaseInstanceId.getInstance().getToken();
			// Runs only if getToken did not throw. If this line throws, the new pushToken is kept
			// but cleverTapUserId stays the empty string.
			cleverTapUserId = AbhiBus.cleverTap.getCleverTapID();
		}catch(Exception e){
			// The exception is only printed, and the half-filled instance is still returned and
			// used.
			e.printStackTrace();
		}

		// utils is static, so a helper left by an earlier assignment is kept rather than replaced.
		if (utils == null) {
			utils = AppPreferences.getInstance();
		}
	}


	/**
	 * Maps a failed call to the text given to callbacks. HTTP (the server answered with an error
	 * status) and CONVERSION (the body could not be parsed) give the same generic message. NETWORK
	 * (an IOException such as no connection or a timeout) gives the connection message. UNEXPECTED
	 * and unknown kinds are thrown, not returned, so they escape from the failure callback that
	 * called this. The argument must be non-null, because its kind is read first.
	 */
	private String getErrorMessage(RetrofitError error) {
		switch (error.getKind()) {
			// Example: a 500 response reaches failure with kind HTTP, and the caller receives
			// "Something went wrong please and try again.".
			case HTTP:
				errorMessage = "Something went wrong please and try again.";
				break;
			// Example: with the device offline, the IOException arrives as kind NETWORK and the
			// caller gets the connection hint.
			case NETWORK:
				errorMessage = "It seems you are not connected to internet, please check your connection and try again.";
				break;
			// A JSON body that does not fit the response class arrives here and gets the same text
			// as an HTTP error.
			case CONVERSION:
				errorMessage = "Something went wrong please and try again.";
				break;
			// The error is rethrown from inside the failure callback, and nothing in this class
			// catches it.
			case UNEXPECTED:
				throw error;
			// Reached only if Retrofit has a kind not listed above; the AssertionError names that
			// kind.
			default:
				throw new AssertionError("Unknown error kind: " + error.getKind());
		}
		// Returns the field it has just written, so the same text also stays in errorMessage.
		return errorMessage;
	}

	/**
	 * Returns the shared manager, building it on first use. On every call it also refreshes the
	 * static imei and apiKey from AppPreferences. Because the refresh happens inside this call,
	 * code that needs the newest user key should call getInstance again after login rather than
	 * reuse a saved reference.
	 */
	public static ABConnectionManager getInstance() {
		// The constructor runs once; later calls reuse the same proxy and identifiers.
		if (instance == null) {
			instance = new ABConnectionManager();
		}
		// The constructor always sets utils, so once an instance exists this branch runs on every
		// call.
		if (utils != null) {
			User currentUser = utils.getUser();
			if (currentUser != null) {
				// A stored user without a key leaves apiKey unchanged, so an older key, or the
				// null left by logout, carries over.
				if (currentUser.getKey() != null) {
					apiKey = currentUser.getKey();
				}
			}
			// Re-read each time, so a device ID changed in preferences is picked up on the next
			// getInstance call.
			imei = utils.getDeviceId();
		}
		return instance;
	}


	/**
	 * Posts the request to the discount-deal endpoint and reports the ABLoginResponse to
	 * onDiscountsLoaded. It follows the pattern most methods here repeat: stamp the body, log the
	 * screen, optionally log the request, and call the endpoint. On failure it either sends again
	 * (EOF cause) or reports a message from getErrorMessage.
	 */
	public void getDiscounts(ABRequest id,final DiscountCallback callback) {
		// The body gets the current device ID from preferences, while the imei argument uses the
		// static copy set by getInstance. The two match unless preferences changed after the last
		// getInstance call.
		id.setImei(utils.getDeviceId());
		// This is the app version from preferences, not apiVersion; the server receives both.
		id.setVersion(utils.getAppVersion());
		// "ANDR" marks the request as coming from the Android app, and every method that stamps a
		// body sets it.
		id.setPrd("ANDR");
		// The guard keeps a null identifier from overwriting a value the caller may have put in
		// the body.
		if(cleverTapUserId!=null){
			id.setCleverTapUserId(cleverTapUserId);
		}
		// One token fills both the device token field and the push token field.
		if(pushToken!=null){
			id.setDeviceToken(pushToken);
			id.setPushToken(pushToken);
		}
		// Logged as a screen before the call and as an action when the call ends, on success or
		// failure.
		utils.logScreen("Get Discounts");
		// The first stack frame of a new Throwable is the method that created it, so tag is
		// "getDiscounts". The request, URL, response and error entries are grouped under that
		// name.
		final String tag = new Throwable().getStackTrace()[0].getMethodName();
		// The request is serialised only when logging is on, so no Gson work is done otherwise.
		if (logRequests) {
			utils.logRequest(tag, new Gson().toJson(id));
		}
		// Asynchronous: this returns at once and the anonymous Callback receives the outcome. id
		// is captured by the callback, so a retry sends the same object, already stamped.
		api.getDiscountDeal(apiVersion, imei, apiKey, id, new Callback<ABLoginResponse>() {
			@Override
			public void success(ABLoginResponse abLoginResponse, Response response) {
				// The Response's URL is the final request URL, including path and query.
				if (logUrls) {
					utils.logUrl(tag, response.getUrl());
				}
				if (logResponses) {
					utils.logResponse(tag, (new Gson()).toJson(abLoginResponse));
				}
				// The action is logged before the caller's callback, so it is recorded even if
				// that callback throws.
				utils.logAction("Get Discounts");
				// The ABLoginResponse is passed on without checks; any status flag inside the body
				// is for the caller to read.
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
				// An HTTP status error has no cause and goes to the else branch. Network and
				// conversion failures carry a cause, so only they can reach the EOF test. A null
				// error would also reach the else branch, where getErrorMessage reads its kind.
				if(error!=null&&error.getCause()!=null){
					// A connection closed early is retried with the same request.
					if(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException")){
					// The string test also matches a cause of another type whose toString()
					// includes the EOFException class name. No attempt count is kept, so the
					// request goes out again for as long as each attempt ends in EOF.
					getDiscounts(id,callback);
				}else{
					// Any other cause, such as a timeout or a parse failure, is reported once;
					// only EOF leads to another request.
					callback.onDiscountsFailed(getErrorMessage(error));
				}

				}else{
					// HTTP status errors arrive here, since they carry no cause.
					callback.onDiscountsFailed(getErrorMessage(error));
				}
			}
		});
	}


	/**
	 * Results of getDiscounts: the parsed ABLoginResponse on success, or the text from
	 * getErrorMessage on failure.
	 */
	public interface DiscountCallback {

		void onDiscountsLoaded(ABLoginResponse loginResponse);

		void onDiscountsFailed(String message);

	}

	/**
	 * Requests the hire-bus city list and hands the caller's source string back with either
	 * result, so one callback object can serve several lookups and tell them apart. source is
	 * never sent to the server; only id is posted.
	 */
	public void getHireBusAvailableCities(final String source, final ABRequest id, final HireBusCitiesCallback callback) {

		// Stamped in place, so after this call the caller's id holds these device fields.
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
				// source comes straight from the argument, not from the response.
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
				// On EOF the method calls itself again with the same source, id and callback,
				// which stamps and posts id once more.
				if(error!=null&&error.getCause()!=null){
					if(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException")){
						getHireBusAvailableCities(source,id,callback);
					}else{
						callback.onCitiesFailed(source,getErrorMessage(error));
					}

				}else{
					// Unlike most methods, a null error here leads to no callback at all. A
					// non-null error without a cause, such as an HTTP status error, is still
					// reported.
					if(error!=null){
						callback.onCitiesFailed(source,getErrorMessage(error));
					}
				}
			}
		});
	}

	/**
	 * Results of getHireBusAvailableCities. Both methods receive the source string the caller
	 * passed in, unchanged.
	 */
	public interface HireBusCitiesCallback {

		void onCitiesLoaded(String source, ABHireBusAvailableCitiesResponse availableCities);

		void onCitiesFailed(String source,String message);

	}

	/**
	 * Asks whether the user may use the quick-payment wallet flow and reports an
	 * ABQuickWalletEligibleResponse. The parameter type is the base model, so any ABBaseModel
	 * subclass can be posted.
	 */
	public void checkGatewayEligibility(final ABBaseModel id, final EligibilityCallback callback) {

		id.setImei(utils.getDeviceId());
		id.setVersion(utils.getAppVersion());
		id.setPrd("ANDR");
		if(cleverTapUserId!=null){
			id.setCleverTapUserId(cleverTapUserId);
		}
		// Push token and device token are set under two separate null checks, which has the same
		// effect as the combined block in getDiscounts.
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
		// On EOF the same id object is posted again; its stamped fields are simply rewritten with
		// the same values.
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
						// The retry reuses the same callback, so the caller hears only the final
						// outcome, never the EOF itself.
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

	/**
	 * Results of checkGatewayEligibility. The success parameter is named availableCities but holds
	 * the wallet eligibility response.
	 */
	public interface EligibilityCallback {

		void onEligibilityLoaded(ABQuickWalletEligibleResponse availableCities);

		void onEligibilityFailed(String message);

	}

	/**
	 * Asks the server to resend hire-bus booking details. Unlike getHireBusAvailableCities, source
	 * is sent to the server, as an extra endpoint argument between the key and the body.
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
		// The response is an ABLoginResponse and goes to OtpCallback.onLoginSuccess, since this
		// method reuses that interface.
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
						// A resend that ended in EOF is requested again, so the server may receive
						// the resend request more than once.
						resendHireBusDetails(source,id,callback);
					}else{
						callback.onOtpError(getErrorMessage(error));
					}

				}else{
					callback.onOtpError(getErrorMessage(error));
				}
			}
		});
	}

	/**
	 * Hotel counterpart of resendHireBusDetails: same body handling, same callback type, different
	 * endpoint.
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
		// source is passed as the extra endpoint argument, exactly as in resendHireBusDetails.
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
						callback.onOtpError(getErrorMessage(error));
					}

				}else{
					callback.onOtpError(getErrorMessage(error));
				}
			}
		});
	}

    /**
     * Shared result interface for many different calls: login, resends, ratings, password and
     * mobile changes, OTP checks and money transfer. onLoginSuccess receives the parsed
     * ABLoginResponse whatever the call was, and onOtpError receives the text from
     * getErrorMessage.
     */
    public interface OtpCallback {
        public void onLoginSuccess(ABLoginResponse loginResponse);

        public void onOtpError(String error);
    }





	/**
	 * Searches hire buses and reports an ABHireBusSearchResponse. Only prd and the two identifiers
	 * are stamped. The body's imei and version keep whatever the caller set, while the call
	 * arguments still carry the static imei and apiKey.
	 */
	public void searchHireBus(ABHireBusSearchRequest id, final HireBusSearchCallback callback) {

		// No setImei or setVersion here, unlike getHireBusAvailableCities, so the caller must fill
		// them if the server needs them in the body.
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
						// The retry passes the original id, which already holds the stamped
						// fields.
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


	/**
	 * Results of searchHireBus and fetchHireBusDetails. Both deliver the same response type, so a
	 * shared implementation cannot tell from the arguments which call answered.
	 */
	public interface HireBusSearchCallback {

		void onHireBusSearch(ABHireBusSearchResponse hireBusSearchResponse);

		void onHireBusSearchError(String message);

	}

	/**
	 * Results of getHotelServices: the hotel list response or the error text.
	 */
	public interface HotelServiceCallback {
		public void onServiceLoaded(ABHotelServiceResponse serviceResponse);

		public void onHotelServiceError(String message);
	}

	/**
	 * Results of sendHireBusOtp: the ABLoginResponse the server returns after sending the OTP, or
	 * the error text.
	 */
	public interface SendOtpCallback {

		void onOtpSent(ABLoginResponse loginResponse);

		void onOtpFailed(String message);

	}


	/**
	 * Results of getFeedbackList and getHireBusFeedbackList. LoginResultCallback also declares
	 * onFeedbackError(String), so a class implementing both interfaces handles both errors in one
	 * method.
	 */
	public interface FeedbackCallback {

		void onFeedbackLoaded(ABFeedbackList feedbackList);

		void onFeedbackError(String message);

	}

	/**
	 * Results of getHotelCitySearch.
	 */
	public interface HotelLocationCallback {
		public void onLocationsLoaded(ABHotelSearchLocationResponse locationResponse);

		public void onLocationSearchFailed(String message);

	}

	/**
	 * Loads the feedback list for the request and reports an ABFeedbackList. The request is
	 * stamped in place, so the caller's object carries the device fields afterwards.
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
		// Same stack-frame lookup as the tag in getDiscounts; here the name is "getFeedbackList".
		final String methodName = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(methodName, new Gson().toJson(searchRequest));
		}
		// The failure parameter below is declared final, which changes nothing at run time; the
		// callback reads it as in the other methods.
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
						// A retry calls the method itself, which stamps and logs the screen again
						// before resending.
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





	/**
	 * Sends an OTP for the hire-bus flow and reports the ABLoginResponse to onOtpSent.
	 */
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
						// On EOF the OTP request is sent again. If the first request had already
						// reached the server, the user may receive more than one OTP.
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
	 * Loads the cancellation details of a hire-bus booking and reports them as an
	 * ABHireBusBookingInfoResponse.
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
						// Repeating a details lookup leaves server state unchanged; the caller
						// sees only the final outcome.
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

	/**
	 * Results of getHireBusCancelDetails.
	 */
	public interface CancelDetailsCallback {

		void onCancelDetailsLoaded(ABHireBusBookingInfoResponse bookingInfoResponse);

		void onCancelDetailsFailed(String message);

	}

	/**
	 * Confirms cancellation of a hire-bus booking. Unlike getHireBusCancelDetails, the body's imei
	 * and version are not stamped. An EOF failure sends the confirmation again with the same id.
	 */
	public void getHireBusConfirmCancelDetails(final ABRequest id, final ConfirmCancelCallback callback) {

		// Only prd and the two identifiers are written here.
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
						// The confirmation is posted again after an EOF, so the server can receive
						// it twice if the first request had arrived.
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

    /**
     * Results of getHireBusConfirmCancelDetails. It uses the same response type as
     * CancelDetailsCallback, but with different method names.
     */
    public interface ConfirmCancelCallback {

		void onConfirmCancelLoaded(ABHireBusBookingInfoResponse bookingInfoResponse);

		void onConfirmCancelFailed(String message);

	}

    /**
     * Results of authenticate.
     */
    public interface InitiateAppCallback {
        void onInitiateApp(ABInitiateAppResponse initiateApp);
        void onInitiateAppError(String errorMessage);
    }

    /**
     * Results of makePayment. A successful booking response arrives at onPaymentRetry; onFailure
     * receives the error text for every failure, EOF included.
     */
    public interface PaymentListener {
        void onFailure(String error);

        void onPaymentRetry(ABPaymentResponse response);
    }

    /**
     * Results of loginWithOtp. Success arrives at onForgotPassword and failure at
     * onForgotPasswordError.
     */
    public interface LoginWithOtpCallback {
        void onForgotPasswordError(String str);

        void onForgotPassword(ABLoginResponse str);
    }

    /**
     * Results of getHotelConfirmBooking.
     */
    public interface HotelConfirmBookingListener {
        void onBookingConfirmError(String str);

        void onBookingConfirmed(ABHotelConfirmationResponse str);

    }

    /**
     * Results of managePassengersList.
     */
    public interface PassengerAltCallback {
        void onPassengerAltError(String str);

        void onPassengerAlt(ABPassengerResponse str);

    }

    /**
     * Results of getHotelConfirmCancelDetails.
     */
    public interface HotelCancelCallback {
        void onConfirmCancelDetailsError(String str);

        void onConfirmCancelDetailsLoaded(ABHotelCancelDetailsResponse str);

    }

    /**
     * Results of getHotelCancelDetails.
     */
    public interface HotelCancelDetailsListener {
        void onCancelDetailsError(String str);

        void onCancelDetailsLoaded(ABHotelCancelDetailsResponse str);

    }

    /**
     * Sends the app start-up request and reports an ABInitiateAppResponse. Before sending, it
     * refreshes the static apiKey from the stored user and also writes that key into the model, so
     * the key argument and the body agree. model.getAuthenticate() supplies an extra argument
     * placed between the key and the body.
     */
    public void authenticate(ABBaseModel model, InitiateAppCallback callback) {
        model.setImei(utils.getDeviceId());
        model.setVersion(utils.getAppVersion());
        model.setPrd("ANDR");
        if (cleverTapUserId != null)
            model.setCleverTapUserId(cleverTapUserId);

        if (pushToken != null)
            model.setPushToken(pushToken);

        if (pushToken != null)
            model.setDeviceToken(pushToken);

        // utils.getUser() is called three times, and each call reads preferences again. If the
        // stored user or its key is null, the previous static apiKey is sent unchanged.
        if (utils.getUser() != null) {
            if (utils.getUser().getKey() != null) {
                // This assignment is static, so every later call from any caller sends this key
                // too.
                apiKey = utils.getUser().getKey();
                model.setKey(utils.getUser().getKey());
            }
        }
        utils.logScreen("ssInitiateApp");
        // Name of this method, used as the log tag.
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(model));
        // getAuthenticate() is read when the call is made, and a retry reads it again from the
        // same model.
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
                            if (error.getCause() instanceof EOFException || error.getCause().toString().contains(
                                    "java.io.EOFException")) {
                                // The retry runs the whole method again, including the apiKey
                                // refresh from the stored user.
                                authenticate(model, callback);
                            } else {
                                callback.onInitiateAppError(getErrorMessage(error));
                            }
                        } else {
                            callback.onInitiateAppError(getErrorMessage(error));
                        }
                    }
                });
    }

    /**
     * Loads the hire-bus feedback list. Same flow and callback type as getFeedbackList, different
     * endpoint.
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
                        // Retries reuse the same request and callback, as in getFeedbackList.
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

    /**
     * Posts the login request and reports the ABLoginResponse to onLoginSuccess. The key argument
     * is the static apiKey as last set by getInstance, authenticate, loadAppConfig,
     * getCustomerInfo or getPrimeInsuranceDetails, or null after logout. This method does not
     * update the key from the response.
     */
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
        // Only authenticate refreshes apiKey from the stored user; this call sends whatever value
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
                        // On EOF the same credentials are posted again.
                        login(request, callback);
                    } else {
                        callback.onOtpError(getErrorMessage(error));
                    }
                } else {
                    callback.onOtpError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Loads the cancellation details of one hotel booking. hotelBookingId is passed as its own
     * endpoint argument, not inside the body.
     */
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
                        // The retry keeps the same booking id and request.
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

    /**
     * Starts OTP login; the response goes to onForgotPassword of LoginWithOtpCallback. Screen and
     * action are logged under the label "sendOtp".
     */
    public void loginWithOtp(LoginRequest request, LoginWithOtpCallback callback) {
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
                        // Another EOF-triggered attempt sends the OTP login request again, which
                        // may give the user a second code.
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

    /**
     * Searches hotel cities and areas by searchKey, which is sent as a separate endpoint argument.
     * Each call is independent and asynchronous, so when several searches are in flight the
     * responses can arrive in a different order from the requests.
     */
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
                        // The retry uses the same searchKey, even if the caller has since started
                        // a newer search.
                        getHotelCitySearch(searchKey, request, callback);
                    } else {
                        callback.onLocationSearchFailed(getErrorMessage(error));
                    }
                } else {
                    callback.onLocationSearchFailed(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Submits a booking payment and picks one of six endpoints from the request's product flags.
     * The callback is built first so every branch shares it. Unlike most methods, no failure is
     * sent again: EOF and every other failure go to onFailure.
     */
    public void makePayment(String type, ABPaymentRequest request, PaymentListener callback) {
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        // One callback object serves all six endpoints, so success always arrives at
        // onPaymentRetry, whichever endpoint answered.
        Callback<ABPaymentResponse> paymentCallback = new Callback<ABPaymentResponse>() {
            @Override
            public void success(ABPaymentResponse response, Response r) {
                if (logUrls)
                    utils.logUrl(methodName, r.getUrl());

                if (logResponses)
                    utils.logResponse(methodName, new Gson().toJson(response));
                utils.logAction("App Booking");
                // What reaches onPaymentRetry is the booking response itself.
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
                        // The server may already have taken the booking, so the request is not
                        // sent again and the caller gets the error instead.
                        callback.onFailure(getErrorMessage(error));
                    } else {
                        // This is the same call as in the EOF branch: both give the caller the
                        // mapped error text.
                        callback.onFailure(getErrorMessage(error));
                    }
                } else {
                    callback.onFailure(getErrorMessage(error));
                }
            }
        };
        // Stamping happens after the callback is built but before the endpoint is chosen, so every
        // branch posts the stamped request.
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
            // Hotel is checked first, so a hotel request goes here even if other flags are also
            // set. type is used only on this endpoint. Example: hotel info with isHotel() true and
            // isIs_add_money() true still goes to makePaymentHotel.
            api.makePaymentHotel(apiVersion, imei, apiKey, type, request, paymentCallback);
        } else if (request.getRental_info() != null && request.getRental_info().isHireBus()) {
            // Hire bus is checked second, so rental info marked as hire bus wins over the
            // add-money, prime and train flags.
            api.busHireTempBooking(apiVersion, imei, apiKey, request, paymentCallback);
        } else if (request.isIs_add_money()) {
            // Add-money takes precedence over the prime and train flags.
            api.makePaymentAddMoney(apiVersion, imei, apiKey, request, paymentCallback);
        } else if (request.isIs_prime()) {
            // A prime membership purchase is checked before the train flag.
            api.makePaymentPrime(apiVersion, imei, apiKey, request, paymentCallback);
        } else if (request.isTrain()) {
            // Train bookings reach this endpoint only when none of the earlier flags matched.
            api.makePaymentTrains(apiVersion, imei, apiKey, request, paymentCallback);
        } else {
            // Fallback for everything else, such as a plain bus booking.
            api.makePayment(apiVersion, imei, apiKey, request, paymentCallback);
        }
        // The request is logged after it has been handed to Retrofit, so here the log follows the
        // send instead of coming before it.
        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(request));
    }

    /**
     * Confirms a hotel booking for hotelBookingId and reports an ABHotelConfirmationResponse.
     * Unlike makePayment, an EOF failure sends the confirmation again.
     */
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
                        // The retry uses the same booking id, so the server receives the
                        // confirmation a second time if the first request had reached it.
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

    /**
     * Posts the request to the manage-passengers endpoint and reports an ABPassengerResponse
     * through PassengerAltCallback.
     */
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
                        // On EOF the same passenger change is posted again.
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

    /**
     * Confirms cancellation of a hotel booking. It returns the same response type as
     * getHotelCancelDetails, but uses a separate endpoint and callback.
     */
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
                        // The cancellation confirmation is sent again on EOF with the same booking
                        // id.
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

    /**
     * Results of getHotelFare.
     */
    public interface HotelFareCallback {
        void onHotelFareError(String errorMessage);
        void onHotelFareLoaded(ABHotelFareResponse fare);
    }

    /**
     * Results of getLatestAmenities.
     */
    public interface AmenitiesCallback{
        void onAmenities(ABSeatListResponse response);
        void  onAmenitiesError(String error);
    }

    /**
     * Results of resendLoginOtp.
     */
    public interface ResendLoginCallback {
        void onResendLogin(ABLoginResponse response);
        void onResendLoginError(String error);
    }

    /**
     * Results of signUp.
     */
    public interface SignUpCallback {
        void onSignUpSuccess(ABLoginResponse response);
        void onSignUpError(String error);
    }

    /**
     * Results of resendTrainNotification.
     */
    public interface BaseResponseAltCallback {
        void onBaseResponseAlt(ABBaseResponse response);
        void onBaseResponseAltError(String error);
    }

    /**
     * Results of getHotelDetails. onHotelDetails has the same signature as
     * HotelDetailsCallback.onHotelDetails, so a class implementing both handles both calls in one
     * method.
     */
    public interface HotelDetailsAltCallback {
        void onHotelDetails(ABHotelDetailsResponse response);
        void onHotelDetailsAltError(String error);
    }

    /**
     * Results of checkPaymentStatus.
     */
    public interface PaymentCheckCallback {
        void onPayment(ABPaymentResponse response);
        void onPaymentCheckError(String error);
    }

/**
 * Results of getPaymentStatus.
 */
public interface PaymentStatusCallback {
        public void onPaymentStatus(GetPaymentStatusResponse paymentStatus);

        public void onPaymentStatusError(String error);
    }

    /**
     * Results of getHotelPassengerDetails.
     */
    public interface HotelDetailsCallback {
        void onHotelDetails(ABHotelDetailsResponse hotelDetails);
        void onHotelDetailsError(String errorMessage);
    }

    /**
     * Polls the status of the payment for bookingKey and reports an ABPaymentResponse. bookingKey
     * is passed before imei, an argument order that differs from the other endpoints.
     */
    public void checkPaymentStatus(final String bookingKey, final ABPaymentGatewayRequest request, final PaymentCheckCallback callback){


// Unlike most methods, this skips setImei, setVersion and setPrd, so the gateway request is posted
// with the caller's values for those fields.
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
        // Argument order is version, bookingKey, imei, apiKey, body. bookingKey and imei are both
        // Strings, so swapping them would still compile.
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
                    // Polls again with the same key and request; the caller sees only the final
                    // result.
                    checkPaymentStatus(bookingKey,request,callback);
                }else{
                // A null error also reaches this branch, and getErrorMessage needs a non-null one.
                callback.onPaymentCheckError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Loads the details of one hotel for requestId and reports them to onHotelDetails of
     * HotelDetailsAltCallback.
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
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if(logRequests)
            utils.logRequest(methodName,new Gson().toJson(request));
        // requestId is sent as its own endpoint argument, and every retry reuses the same value.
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
                if (error!=null&&error.getCause()!=null&&(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException"))){
                    getHotelDetails(requestId,request,callback);
                }else{
                    callback.onHotelDetailsAltError(getErrorMessage(error));

                }
            }
        });
    }

    /**
     * Registers a new user and reports the ABLoginResponse to onSignUpSuccess.
     */
    public void signUp(final ABRequest request, final SignUpCallback callback){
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

        // Here the action is logged before the call and the screen after success, the reverse of
        // most methods. Failure logs the action a second time.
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
                // The screen is logged on success only.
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
                    // On EOF the registration is posted again with the same details.
                    signUp(request,callback);
                }else{
                    callback.onSignUpError(getErrorMessage(error));

                }
            }
        });
    }

    /**
     * Loads the fare details of a hotel for requestId and reports an ABHotelFareResponse.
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
                    callback.onHotelFareLoaded(response);
                }

                @Override
                public void failure(RetrofitError error) {
                    if(logUrls)
                        utils.logUrl(methodName,error.getUrl());
                    if(logErrors)
                        utils.logRetrofitError(methodName,error);
                    utils.logAction("Get Hotel Fare Details");
                    if (error!=null&&error.getCause()!=null&&(error.getCause() instanceof EOFException||error.getCause().toString().contains("java.io.EOFException"))){
                        // The retry passes the same requestId and request.
                        getHotelFare(requestId,request,callback);
                    }else{
                        callback.onHotelFareError(getErrorMessage(error));

                    }
                }
            });
    }

    /**
     * Asks the server to resend a train booking notification. The body gets prd, the identifiers
     * and the static imei, but no app version.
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

        // Uses the static imei rather than getDeviceId(), so the body's value matches the imei
        // argument exactly.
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
                    // On EOF the notification request is sent again, so the user may receive the
                    // notification twice.
                    resendTrainNotification(request,callback);
                }else{
                    callback.onBaseResponseAltError(getErrorMessage(error));

                }
            }
        });
    }

    /**
     * Loads hotel passenger details for requestId. It returns an ABHotelDetailsResponse, the same
     * type as getHotelDetails, but through HotelDetailsCallback.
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
        // The endpoint differs from getHotelDetailsServices even though the response type is
        // shared.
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
     * Resends an OTP using the login key carried in the request as the key argument, so the static
     * apiKey plays no part.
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
        // request.getLoginKey() takes the place of apiKey; resendLoginOtp posts to the same
        // endpoint with apiKey instead.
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
                    callback.onOtpError(getErrorMessage(error));

                }

            }
        });
    }

    /**
     * Loads the hotel list for requestId and reports an ABHotelServiceResponse.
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
     * Posts to the same resend-OTP endpoint as resendOtp, but passes the static apiKey and reports
     * through ResendLoginCallback.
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
        // The only difference from resendOtp in what is sent is this key argument.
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
     * Asks the server to resend a ticket and reports the ABLoginResponse to onLoginSuccess.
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
                    // On EOF the ticket resend is requested again, so the ticket may be delivered
                    // twice.
                    resendTicket(request,callback);
                }else{
                    callback.onOtpError(getErrorMessage(error));

                }
            }
        });
    }

    /**
     * Fetches the latest amenities list. No request body is sent: the endpoint takes only
     * apiVersion, so no device or user identifiers are attached.
     */
    public void getLatestAmenities(final AmenitiesCallback callback) {
        utils.logScreen("Get Payment Info");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        // An empty ABRequest is logged only to record a request entry; it is never sent.
        if(logRequests)
            utils.logRequest(methodName,new Gson().toJson(new ABRequest()));
        // There are no imei or key arguments, so this call does not depend on the static
        // identifiers.
        api.getLatestAmenities(apiVersion, new Callback<ABSeatListResponse>() {
            @Override
            public void success(ABSeatListResponse abSeatListResponse, Response response) {
                if(logUrls)
                    utils.logUrl(methodName,response.getUrl());
                if(logResponses)
                    utils.logResponse(methodName,new Gson().toJson(abSeatListResponse));
                // Unlike the failure path, success logs no action before calling back.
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

	/**
	 * Results of saveUpi.
	 */
	public interface RegisterCallback {

		public void onRegister(ABLoginResponse response);

		public void onRegisterError(String message);

	}

	/**
	 * Results of getOtpOnCall.
	 */
	public interface BaseCallback {
		public void onBase(ABBaseResponse baseResponse);

		public void onBaseError(String string);

	}

	/**
	 * Results of saveProfile.
	 */
	public interface ProfileLoginCallback {
		public void onProfileLogin(ABLoginResponse loginResponse);

		public void onProfileLoginFailure(String message);

	}

	/**
	 * Results of sendHotelOtp.
	 */
	public interface SendHotelOtpCallback {
		public void onHotelOtp(ABHotelOTPSuccessResponse hotelOtpResponse);

		public void onSendHotelOtpError(String message);
	}

	/**
	 * Results of getHotelPartners.
	 */
	public interface HotelPartnersCallback {
		public void onHotelPartners(ABHotelPartnersResponse partnersResponse);

		public void onHotelPartnersError(String message);
	}

	/**
	 * Results of getPassengersList. TripListCallback, ReferralStatusCallback and PaymentListener
	 * also declare onFailure(String), so a class implementing several of them gets a single
	 * onFailure for all of those calls.
	 */
	public interface PassengerCallback {
		public void onPassenger(ABPassengerResponse passengerResponse);

		public void onFailure(String message);

	}

	/**
	 * Results of getPnrEnquiry.
	 */
	public interface PnrListener {
		public void onPnrLoaded(ABTrainPNRResponse pnrResponse);

		public void onPnrError(String message);

	}

	/**
	 * Results of getTrips.
	 */
	public interface TripListCallback {
		void onSuccess(ABTripResponse tripsResponse);

		void onFailure(String message);
	}

	/**
	 * Results of saveAppToken.
	 */
	public interface AppTokenListener {
		void onBaseResponse(ABBaseResponse baseResponse);

		void onBaseResponseError(String errorMessage);
	}

	/**
	 * Resets the password and reports the ABLoginResponse through OtpCallback.
	 */
	public void resetPassword(ABRequest request, final OtpCallback callback) {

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
		// The label is kept in a local so the screen, success and failure logs all use the same
		// text.
		String aciton = "Change Password New";
		utils.logScreen(aciton);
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
					if (error.getCause() instanceof EOFException
							|| error.getCause().toString().contains("java.io.EOFException")) {
						// On EOF the reset request is posted again with the same request.
						resetPassword(request, callback);
					} else {
						callback.onOtpError(getErrorMessage(error));
					}
				} else {
					callback.onOtpError(getErrorMessage(error));
				}

			}
		});

	}

	/**
	 * Loads the user's latest bookings and reports the ABTripResponse to
	 * TripListCallback.onSuccess.
	 */
	public void getTrips(ABRequest request, final TripListCallback callback) {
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
						// Repeating this read has no side effect on the server; the caller sees
						// only the final outcome.
						getTrips(request, callback);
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
	 * Registers the app's push token with the server. Here prd is stamped last, after the
	 * identifiers; the order makes no difference because each setter writes its own field.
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
						// The token registration is sent again on EOF; the same token goes to the
						// server twice if the first request arrived.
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
	 * Asks the server to deliver the OTP by phone call and reports the ABBaseResponse to onBase.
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
						// An EOF triggers another request, which may place a second call to the
						// user.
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

	/**
	 * Saves the profile and reports the ABLoginResponse to onProfileLogin. The key argument is
	 * request.getKey(), so the caller must put the user's key in the request; the static apiKey is
	 * not used.
	 */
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

		String action = "saveProfile";

		// The action is logged before sending and the screen after success; failure logs the
		// action a second time.
		utils.logAction(action);
		final String methodName = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			utils.logRequest(methodName, new Gson().toJson(request));
		}
		// If the request carries no key, the key argument is null.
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
						// The retry sends the same request, including the key taken from it.
						saveProfile(request, callback);
					} else
						callback.onProfileLoginFailure(getErrorMessage(error));
				} else
					callback.onProfileLoginFailure(getErrorMessage(error));
			}
		});
	}

	/**
	 * Looks up train PNR status. No body is posted: the arguments are pnr, the static imei, apiKey
	 * and source, and apiVersion is not passed.
	 */
	public void getPnrEnquiry(String pnr, String source, final PnrListener trainsPnrListener) {

		String action = "Train PNR Enquiry";
		utils.logScreen(action);
		final String methodName = new Throwable().getStackTrace()[0].getMethodName();
		if (logRequests) {
			// The logged request is an empty ABRequest, since no body is built here.
			utils.logRequest(methodName, new Gson().toJson(new ABRequest()));
		}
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
						// The retry uses the same pnr and source strings.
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

	/**
	 * Saves a UPI ID and reports the ABLoginResponse to onRegister.
	 */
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
						// On EOF the same UPI ID is saved again.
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
	 * Loads the hotel partner list. It builds its own ABHotelBaseRequest each time, so a retry
	 * posts a freshly stamped new request.
	 */
	public void getHotelPartners(final HotelPartnersCallback callback) {
		// No caller object is involved, so the request carries only the stamped device fields.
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
						// The recursive call builds a new request object rather than reusing the
						// one above.
						getHotelPartners(callback);
					} else
						callback.onHotelPartnersError(getErrorMessage(error));
				} else
					callback.onHotelPartnersError(getErrorMessage(error));
			}
		});

	}

	/**
	 * Transfers money and reports the ABLoginResponse through OtpCallback. As in makePayment, no
	 * failure is sent again.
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
						// An EOF on a transfer is reported rather than repeated, so this method
						// never sends the same transfer twice.
						callback.onOtpError(getErrorMessage(error));
					} else {
						callback.onOtpError(getErrorMessage(error));
					}
				} else {
					callback.onOtpError(getErrorMessage(error));
				}
			}
		});

	}

	/**
	 * Loads the saved passenger list and reports the ABPassengerResponse to onPassenger.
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
						// On EOF the list is requested again.
						getPassengersList(request, callback);
					} else
						callback.onFailure(getErrorMessage(error));
				} else
					callback.onFailure(getErrorMessage(error));
			}
		});

	}

	/**
	 * Sends a hotel OTP and reports an ABHotelOTPSuccessResponse.
	 */
	public void sendHotelOtp(ABHotelBaseRequest request, final SendHotelOtpCallback callback) {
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
						// On EOF the OTP request is repeated, so the user may get a second code.
						sendHotelOtp(request, callback);
					} else
						callback.onSendHotelOtpError(getErrorMessage(error));
				} else
					callback.onSendHotelOtpError(getErrorMessage(error));
			}
		});

	}

    /**
     * Loads payment card options and picks the endpoint from the request's product flags: hotel
     * first, then hire bus, else the default. As in makePayment, the callback is built first and
     * shared by all three endpoints.
     */
    public void getPaymentCardInfo(final ABRequest req, final PaymentCardCallback callback) {
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        // Callback shared by the three endpoints. An EOF retry calls this method again, which runs
        // the product check again on the same req.
        Callback<ABPaymentCardResponse> aPaymentInfo = new Callback<ABPaymentCardResponse>() {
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

                // A connection closed early (EOF) is retried with the same request
                if (error != null && error.getCause() != null) {
                    if ((error.getCause() instanceof EOFException) || error.getCause().toString().contains("java.io.EOFException")) {
                        getPaymentCardInfo(req, callback);
                    } else {
                        callback.onPaymentCardError(getErrorMessage(error));
                    }
                } else {
                    callback.onPaymentCardError(getErrorMessage(error));
                }
            }
        };

        // The body is stamped after the callback exists and before routing, so all three endpoints
        // receive the same stamped fields.
        req.setImei(utils.getDeviceId());
        req.setVersion(utils.getAppVersion());
        req.setPrd("ANDR");
        if (cleverTapUserId != null) {
            req.setCleverTapUserId(cleverTapUserId);
        }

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
        if (req != null && req.isHotel()) {
            // A request flagged as hotel goes here even if isHireBus() is also true.
            api.getPaymentCardInfoHotels(apiVersion, imei, apiKey, req, aPaymentInfo);
        } else if (req != null && req.isHireBus()) {
            // Hire-bus cards are used only when the hotel flag is false.
            api.getPaymentCardInfoHireBus(apiVersion, imei, apiKey, req, aPaymentInfo);
        } else {
            // Default card endpoint for all other products.
            api.getPaymentCardInfo(apiVersion, imei, apiKey, req, aPaymentInfo);
        }
    }

    /**
     * Posts operator information and reports the server's ABOperatorInfoModel, the same type as
     * the request. Only prd, the identifiers and the static imei are stamped; version keeps the
     * caller's value.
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
        // Uses the static imei, so the body and the argument match.
        operatorRequest.setImei(imei);

        // Screen and action are logged as "Train Resend Notification", the label
        // resendTrainNotification also uses, so the two calls share a label. The method-name tag
        // still tells them apart.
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
                // When the error has no cause, it goes straight to the error callback.
                if (error != null && error.getCause() != null) {
                    if ((error.getCause() instanceof EOFException) || error.getCause().toString().contains("java.io.EOFException")) {
                        // On EOF the operator information is posted again with the same object.
                        sendOperatorInfo(operatorRequest, callback);
                    } else {
                        callback.onOperatorInfoError(getErrorMessage(error));
                    }
                } else {
                    callback.onOperatorInfoError(getErrorMessage(error));
                }
            }
        });

    }

    /**
     * Loads payment card options by a shared code only. No body and no user or device identifiers
     * are sent, just apiVersion and commonKey.
     */
    public void getPaymentCardInfoCommon(String commonKey, final PaymentCardCallback callback) {
        utils.logScreen("Get Payment Info");


        // A final copy, so the anonymous callback can capture it for the retry.
        final String commonCode = commonKey;
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        // Used only for the request log; it is never posted.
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
                        // The retry passes the captured code again.
                        getPaymentCardInfoCommon(commonCode, callback);
                    } else {
                        callback.onPaymentCardError(getErrorMessage(error));
                    }
                } else {
                    callback.onPaymentCardError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Posts feedback comments and reports the ABLoginResponse to onLoginResponse of LoginCallback;
     * failures go to onSubmitFailure.
     */
    public void shareFeedback(final ABRequest feedback, final LoginCallback callback) {
        feedback.setImei(utils.getDeviceId());
        feedback.setVersion(utils.getAppVersion());
        feedback.setPrd("ANDR");

        if (cleverTapUserId != null) {
            feedback.setCleverTapUserId(cleverTapUserId);
        }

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
                // This method logs a screen at start, on success and on failure, and never logs an
                // action.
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
                        // On EOF the same feedback is posted again.
                        shareFeedback(feedback, callback);
                    } else {
                        callback.onSubmitFailure(getErrorMessage(error));
                    }
                } else {
                    callback.onSubmitFailure(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Fetches payment status for a customer request. The body gets the static imei and the fixed
     * version string "52" instead of the app version from preferences.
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
        // "52" becomes the body version whatever app version is installed; getCustomer does the
        // same.
        request.setVersion("52");

        utils.logScreen("Train Resend Notification");

        final String methodName = new Throwable().getStackTrace()[0].getMethodName();

        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(request));

        // An alias of request used for the retry. request is never reassigned, so both names refer
        // to the same object.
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
                // As in sendOperatorInfo, an error without a cause goes straight to the error
                // callback.
                if (error != null && error.getCause() != null) {
                    if ((error.getCause() instanceof EOFException) || error.getCause().toString().contains("java.io.EOFException")) {
                        getPaymentStatus(finalRequest, callback);
                    } else {
                        callback.onPaymentStatusError(getErrorMessage(error));
                    }
                } else {
                    callback.onPaymentStatusError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Confirms an OTP sign-in and reports the ABLoginResponse to onAccount. No key argument is
     * passed: the endpoint takes only apiVersion, imei and the body.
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

        // Because apiKey is not sent, the stored key plays no part in this call.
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
                // An error without a cause goes straight to the error callback here too.
                if (error != null && error.getCause() != null) {
                    if ((error.getCause() instanceof EOFException) || error.getCause().toString().contains("java.io.EOFException")) {
                        // On EOF the same OTP confirmation is posted again.
                        signInToConfirmOtp(abRequest, callback);
                    } else {
                        callback.onAccountError(getErrorMessage(error));
                    }
                } else {
                    callback.onAccountError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Loads the pre-cancellation terms and FAQ. Only apiVersion is sent; the ABBaseModel built
     * here is only logged.
     */
    public void getPreCancelTermsFaq(final TripCallback callback) {
        // A default model, not stamped, used only for the optional request log.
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
                // The action is logged as "App Initialization Flags", the label loadAppConfig also
                // uses.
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
                        // The retry builds a new log model and calls the endpoint again.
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
     * Rates a hire-bus transaction and reports through OtpCallback.onLoginSuccess.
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
                        // On EOF the rating is posted again, so the server may record it twice if
                        // the first request arrived.
                        transactionHireBusRating(otpRequest, callback);
                    } else {
                        callback.onOtpError(getErrorMessage(error));
                    }
                } else {
                    callback.onOtpError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Confirms a hotel OTP and reports the ABHotelOTPSuccessResponse to onHotelOtpSuccess.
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
                        // On EOF the same OTP confirmation is posted again.
                        hotelConfirmOtp(abLoginRequest, callback);
                    } else {
                        callback.onHotelOtpError(getErrorMessage(error));
                    }
                } else {
                    callback.onHotelOtpError(getErrorMessage(error));
                }
            }
        });
    }


    /**
     * Get Details for prime bus features
     */
    public void getPrimeFeatureDetails(final String type, final String lastLoadTime, final PrimeFeaturesCallback callback) {

        // No body, device ID or key is sent by this method; the request object below is only
        // logged.
        utils.logScreen("Prime Terms");
        // A fresh, unstamped ABRequest that exists only for the log entry.
        final ABRequest request = new ABRequest();
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, new Gson().toJson(request));

        // The arguments sent are apiVersion, the fixed product code, type and lastLoadTime. An EOF
        // retry sends the same type and lastLoadTime.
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
     * Rates a hotel transaction; same flow as transactionHireBusRating, different endpoint.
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
                        // On EOF the hotel rating is posted again with the same request.
                        transactionHotelRating(otpRequest, callback);
                    } else {
                        callback.onOtpError(getErrorMessage(error));
                    }
                } else {
                    callback.onOtpError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Results of sendOperatorInfo.
     */
    public interface OperatorInfoCallback {
        void onOperatorInfo(ABOperatorInfoModel operatorInfo);
        void onOperatorInfoError(String errorMessage);
    }

    /**
     * Results of getPaymentCardInfo and getPaymentCardInfoCommon; both deliver an
     * ABPaymentCardResponse.
     */
    public interface PaymentCardCallback {
        void onPaymentCards(ABPaymentCardResponse cards);

        void onPaymentCardError(String error);
    }

    /**
     * Results of shareFeedback: onLoginResponse gets the parsed response, onSubmitFailure the
     * error text.
     */
    public interface LoginCallback {
        void onSubmitFailure(String errorMessage);
        void onLoginResponse(ABLoginResponse login);
    }

    /**
     * Results of signInToConfirmOtp.
     */
    public interface AccountCallback {
        public void onAccount(ABLoginResponse loginResponse);

        public void onAccountError(String error);
    }

    /**
     * Results of getPreCancelTermsFaq.
     */
    public interface TripCallback {
        public void onTripResponse(ABTripResponse success);

        public void onTripError(String error);
    }

    /**
     * Results of hotelConfirmOtp.
     */
    public interface HotelOtpCallback {
        public void onHotelOtpSuccess(ABHotelOTPSuccessResponse loginResponse);

        public void onHotelOtpError(String error);
    }

    /**
     * Results of getPrimeFeatureDetails and fetchReferralTerms. PrimeUsageCallback also declares
     * onPrimeFeaturesError(String), so a class implementing both gets one shared error handler.
     */
    public interface PrimeFeaturesCallback {
        public void onPrimeFeaturesLoaded(ABPrimeFeaturesRespnse features);

        public void onPrimeFeaturesError(String error);
    }

    /**
     * Receives hotel search locations or an error text. HotelLocationCallback carries the same
     * response type under different method names and is the one getHotelCitySearch takes.
     */
    public interface HotelSearchLocationCallback {
        void onHotelSearchLocations(ABHotelSearchLocationResponse hotelSearchLocationResponse);

        void onHotelSearchLocationsError(String ErrorMsg);
    }

    /**
     * Notifies the prime membership service and reports an ABPrimeNotifyResponse. The action label
     * is logged before sending and again on success or failure; no screen is logged.
     */
    public void notifyPrime(final ABBaseModel request, final PrimeNotifyCallback callback) {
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
        // Here the start of the call is logged as an action, not a screen.
        utils.logAction("Notify Prime Membership Service");
        // name of this method, used as the tag of the log entries
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            String log = new Gson().toJson(request);
            utils.logRequest(methodName, log);
        }


        // A retry stamps and sends the same request object again.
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
                if(error != null && error.getCause() != null) {
                    // a response cut off early (EOF) sends the same request again
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains("java.io.EOFException")) {
                        notifyPrime(request, callback);
                    } else {
                        callback.onPrimeFailure(getErrorMessage(error));
                    }
                }else{
                    callback.onPrimeFailure(getErrorMessage(error));
                }

            }
        });
    }


    /**
     * Results of notifyPrime.
     */
    public interface PrimeNotifyCallback {
        void onNotifyResponse(ABPrimeNotifyResponse response);
        void onPrimeFailure(String errorMessage);
    }

    /**
     * Rates a completed transaction and reports through OtpCallback.onLoginSuccess. EOF failures
     * are sent again.
     */
    public void rateTransaction(final ABRequest request, final OtpCallback callback) {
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
        utils.logScreen("Transaction Rating");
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
                        // On EOF the rating is posted again with the same request.
                        rateTransaction(request, callback);
                    } else {
                        callback.onOtpError(getErrorMessage(error));
                    }
                }else{
                    callback.onOtpError(getErrorMessage(error));
                }
            }
        });
    }



    /**
     * Results of sendBusTripFeedback, sendHotelTripFeedback and saveTripFeedback.
     */
    public interface LoginResultCallback {
        void onFeedbackSaved(ABLoginResponse response);
        void onFeedbackError(String errorMessage);
    }

    /**
     * Posts trip feedback to the tripHireBusWriteFeedBack endpoint and reports to onFeedbackSaved.
     * saveTripFeedback and sendHotelTripFeedback use their own endpoints with the same callback
     * type.
     */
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

        // The endpoint is fixed by this method; nothing in the request selects it.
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
                        // On EOF the feedback is posted again.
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


    /**
     * Results of addAbhicash.
     */
    public interface PaymentCallback {
        void onPaymentResult(ABPaymentResponse response);

        void onPaymentError(String errorMessage);
    }
    /**
     * Unlike most other methods, a cut-off (EOF) response to the add-money request is reported to
     * the caller rather than sent again, since the server may already have acted on it.
     */
    public void addAbhicash(final ABPaymentRequestAddMoney request, final PaymentCallback callback) {
        // Stamped in place, so the caller's add-money request holds these values after the call.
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

        // This call has no EOF retry; see the failure branch.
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
                        // The server may already have acted on the request, so it is not sent
                        // again and the caller gets the error instead.
                        callback.onPaymentError(getErrorMessage(error));
                    } else {
                        callback.onPaymentError(getErrorMessage(error));
                    }
                }else{
                    callback.onPaymentError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Redeems a top-up and reports the ABLoginResponse through OtpCallback. EOF failures send the
     * same redeem request again.
     */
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

        // Key and imei are the static values; the body carries the redeem details.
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
                        // If the first redeem request had reached the server, this second request
                        // reaches it too.
                        redeemTopUp(request, callback);
                    } else {
                        callback.onOtpError(getErrorMessage(error));
                    }
                }else{
                    callback.onOtpError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Updates the mobile number using the request's login key as the key argument, as resendOtp
     * and confirmOtp do.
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

        // request.getLoginKey() takes the place of the static apiKey.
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
                        callback.onOtpError(getErrorMessage(error));
                    }
                }else{
                    callback.onOtpError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Hotel counterpart of sendBusTripFeedback, posting to tripHotelWriteFeedBack.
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
                        // On EOF the hotel feedback is posted again.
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
     * Loads the user profile and reports the ABProfileResponse to onProfile.
     */
    public void fetchProfile(final ABRequest request, final ProfileCallback callback) {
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
                        // Repeating a profile read has no side effect on the server.
                        fetchProfile(request, callback);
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
     * Saves trip feedback through tripWriteFeedBack. Its screen and action label is "Save
     * Feedback", not "Trip Rating".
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
                        // On EOF the feedback is saved again with the same request.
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
     * Loads prime usage details and reports them as an ABPrimeFeaturesRespnse, the same type the
     * prime feature and referral-terms calls return.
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

        // The response type is shared, but this endpoint takes the stamped body and the user's
        // key.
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
                        // The retry sends the same request again.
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
     * Loads the prime insurance details. It builds a fresh ABBaseModel, sets api and rtn_api on it
     * when they are given, refreshes the static apiKey from the stored user, and copies that key
     * into the body before sending.
     */
    public void getPrimeInsuranceDetails(final PrimeInsuranceCallback callback, String api, String rtn_api) {
        // Built fresh on each call, including each retry, so no caller object is changed.
        ABBaseModel request = new ABBaseModel();
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        // A null argument leaves that field of the model at its default.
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
            // A static assignment: after this, every other method sends this key as well.
            apiKey = utils.getUser().getKey();
            request.setKey(utils.getUser().getKey());
        }

        utils.logScreen("Prime user insurance details");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            String log = new Gson().toJson(request);
            utils.logRequest(methodName, log);
        }

        // The parameter named api hides the api field, so the proxy is reached through this.api
        // here; plain api would mean the String parameter and would not compile.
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
                        // The retry passes the same two strings and rebuilds the request from
                        // scratch.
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

    /**
     * Results of getPrimeInsuranceDetails.
     */
    public interface PrimeInsuranceCallback {
        void onInsuranceLoaded(ABPrimeInsurance abPrimeInsurance);

        void onInsuranceError(String errorMessage);
    }

    /**
     * Results of fetchProfile.
     */
    public interface ProfileCallback {
        void onProfile(ABProfileResponse profileResponse);
        void onProfileError(String errorMessage);
    }


    /**
     * Results of getPrimeUsageDetails.
     */
    public interface PrimeUsageCallback {
        void onPrimeFeatures(ABPrimeFeaturesRespnse featuresResponse);
        void onPrimeFeaturesError(String errorMessage);
    }

    /**
     * Results of cancelTrainTicket.
     */
    public interface CancelTrainCallback {
        void onCancelTrainError(String errorMessage);
        void onCancelTrain(ABCancelTrainResponse cancelTrain);
    }

    /**
     * Results of logout. getContext must return an Activity or null: logout casts any non-null
     * context to Activity to check isFinishing before showing or dismissing the progress dialog.
     */
    public interface BaseResultCallback {
        void onBaseResult(ABBaseResponse response);

        void onBaseResultError(String error);

        Context getContext();
    }

    /**
     * Results of cancelTicket.
     */
    public interface CancelTicketCallback {
        void onCancelTicket(CancelTicketResponse cancelTicket);
        void onCancelTicketError(String errorMessage);
    }

    /**
     * Results of validateCoupon(ABHotelBaseRequest, CouponCallback).
     */
    public interface CouponCallback{
        void onCouponError(String errorMsg);
        void onCouponSuccess(ABCouponResponse response);
    }

/**
 * Results of validateCoupon(ABRequest, BusCouponCallback).
 */
public interface BusCouponCallback {
        void onCouponValid(ABLoginResponse response);

        void onBusCouponError(String error);
    }

    /**
     * Results of fetchSafetyData.
     */
    public interface SafetyCallback {
        void onSafetyError(String errorMessage);
        void onSafety(ABSafetyResponse safety);
    }

    /**
     * Results of updateProfile.
     */
    public interface ProfileUpdateCallback {
        void onProfileUpdate(ABUpdateProfileResponse response);

        void onProfileUpdateError(String error);
    }

    /**
     * Results of fetchReferralStatus.
     */
    public interface ReferralStatusCallback {
        void onReferralStatusLoaded(ABLoginResponse response);

        void onFailure(String error);
    }

    /**
     * Results of fetchSavedCards.
     */
    public interface PaymentUpdateCallback {
        void onPaymentUpdate(ABPaymentResponse response);

        void onPaymentUpdateError(String error);
    }

    /**
     * Results of fetchHireBusBooking.
     */
    public interface HireBusBookingCallback {
        void onBookingInfoLoaded(ABHireBusBookingInfoResponse response);

        void onBookingInfoError(String error);
    }

    /**
     * Logs the user out on the server, shows a progress dialog meanwhile, and clears the static
     * apiKey when the call ends, on success or failure. The request gets only the identifiers, not
     * imei, version or prd.
     */
    public void logout(final ABBaseModel request, final BaseResultCallback callback) {
        // Show the progress dialog
        if (utils != null && callback.getContext() != null && !((Activity) callback.getContext()).isFinishing())
            progressDialog = AppPreferences.showProgressDialog(callback.getContext());
        if (utils != null)
            utils.logScreen("App Logout");
        // The identifiers are set after the dialog is shown; none of the device fields are added
        // to this request.
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);
        if (pushToken != null)
            request.setPushToken(pushToken);
        if (pushToken != null)
            request.setDeviceToken(pushToken);
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, (new Gson()).toJson(request));
        // The key argument is the current apiKey. It is cleared only when the callback runs, so
        // this request still carries the signed-in key.
        api.appLogout(apiVersion, imei, apiKey, request, new Callback<ABBaseResponse>() {
            @Override
            public void success(ABBaseResponse response, Response ret) {
                if (logUrls)
                    utils.logUrl(methodName, ret.getUrl());
                if (logResponses)
                    utils.logResponse(methodName, (new Gson()).toJson(response));
                utils.logAction("App Logout");
                // Dismiss the progress dialog, if necessary.
                if (utils != null && callback.getContext() != null && !((Activity) callback.getContext()).isFinishing())
                    AppPreferences.dismissDialog(progressDialog);
                // Cleared before calling back, so code run from onBaseResult already sees no key.
                // A later getInstance call restores it if the stored user still has one.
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
                // Cleared before the EOF check, so a retried logout is sent with a null key.
                apiKey = null;
                // Unlike success, failure dismisses the dialog without checking whether the
                // activity is finishing.
                if (utils != null)
                    AppPreferences.dismissDialog(progressDialog);
                // Here the null error and the error without a cause are handled first, and the EOF
                // test comes second.
                if (err == null || err.getCause() == null) {
                    callback.onBaseResultError(getErrorMessage(err));
                } else if (err.getCause() instanceof EOFException || err.getCause().toString().contains("java.io.EOFException")) {
                    // The retry shows a new dialog and replaces progressDialog.
                    logout(request, callback);
                } else {
                    callback.onBaseResultError(getErrorMessage(err));
                }
            }
        });
    }

    /**
     * Loads the referral terms using only apiVersion and the product code, and reports through
     * PrimeFeaturesCallback.onPrimeFeaturesLoaded.
     */
    public void fetchReferralTerms(final PrimeFeaturesCallback callback) {
        utils.logScreen("Referral Terms");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, (new Gson()).toJson(new ABRequest()));
        // No body or identifiers, so the static imei and apiKey do not affect this call.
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
                    // The retry sends the same two fixed arguments.
                    fetchReferralTerms(callback);
                } else {
                    callback.onPrimeFeaturesError(getErrorMessage(err));
                }

            }
        });
    }

    /**
     * Updates the user profile. Of the identifiers, only the device token is copied; the CleverTap
     * ID and push token fields are not set here.
     */
    public void updateProfile(final ABProfileRequest request, final ProfileUpdateCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        // pushToken goes only into the device token field.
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
                    // On EOF the profile update is posted again with the same request.
                    updateProfile(request, callback);
                } else {
                    callback.onProfileUpdateError(getErrorMessage(err));
                }

            }
        });
    }

    /**
     * Loads hire-bus booking details. The body's imei and version are not stamped.
     */
    public void fetchHireBusBooking(final ABRequest request, final HireBusBookingCallback callback) {
        request.setPrd("ANDR");
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);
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
                    // Repeating a details read has no side effect on the server.
                    fetchHireBusBooking(request, callback);
                } else {
                    callback.onBookingInfoError(getErrorMessage(err));
                }

            }
        });
    }

    /**
     * Loads the user's referral status and reports the ABLoginResponse to onReferralStatusLoaded.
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
                    callback.onFailure(getErrorMessage(err));
                } else if (err.getCause() instanceof EOFException || err.getCause().toString().contains("java.io.EOFException")) {
                    // The retry sends the same request again.
                    fetchReferralStatus(request, callback);
                } else {
                    callback.onFailure(getErrorMessage(err));
                }

            }
        });
    }

    /**
     * Validates a bus coupon. The body's key is cleared before sending, so the user key travels
     * only as the apiKey argument. This overloads the hotel validateCoupon, and Java picks the
     * overload from the static types of the arguments.
     */
    public void validateCoupon(final ABRequest request, final BusCouponCallback callback) {
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        // Cleared on every call and every retry, so any key the caller put in the request is
        // dropped.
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
                    callback.onBusCouponError(getErrorMessage(err));
                } else if (err.getCause() instanceof EOFException || err.getCause().toString().contains("java.io.EOFException")) {
                    // The retry clears the key again and posts the same request.
                    validateCoupon(request, callback);
                } else {
                    callback.onBusCouponError(getErrorMessage(err));
                }

            }
        });
    }

    /**
     * Cancels a bus ticket and reports a CancelTicketResponse. An EOF failure sends the
     * cancellation again.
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
                    // If the first request had reached the server, the cancellation is sent to it
                    // a second time.
                    cancelTicket(request, callback);
                } else {
                    callback.onCancelTicketError(getErrorMessage(err));
                }

            }
        });
    }

    /**
     * Loads safety data for a string key. The string itself is the request, and no device or user
     * identifiers are sent.
     */
    public void fetchSafetyData(final String request, final SafetyCallback callback) {
        utils.logScreen("SafeT Bus Partner List");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests)
            utils.logRequest(methodName, (new Gson()).toJson(new ABRequest()));
        // Only apiVersion and the string are sent, and the retry passes the same string.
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
     * Validates an OTP and reports the ABLoginResponse through OtpCallback.onLoginSuccess.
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
                    // On EOF the same OTP is validated again.
                    validateOtp(request, callback);
                } else {
                    callback.onOtpError(getErrorMessage(err));
                }

            }
        });
    }

    /**
     * Cancels a train ticket and reports an ABCancelTrainResponse.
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
                    // On EOF the train cancellation is sent again with the same request.
                    cancelTrainTicket(request, callback);
                } else {
                    callback.onCancelTrainError(getErrorMessage(err));
                }

            }
        });
    }

    /**
     * Loads the user's saved cards and reports them as an ABPaymentResponse through
     * PaymentUpdateCallback.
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
        // Cards come back in the payment response type, not in ABPaymentCardResponse.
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

	/**
	 * Results of loadSeatLayout.
	 */
	public interface SeatCallback	{
		  void onSeats(ABSeatListResponse seatListResponse);
		  void onSeatsError(String error);
	  }
	/**
	 * Results of changeMobileNumber and verifyUpdateMobileOtp.
	 */
	public interface MobileChangeCallback  {
		  void onOtpLogin(ABLoginResponse otpLoginResponse);
		  void onOtpLoginError(String failureMessage);
	  }

	  /**
	   * Results of confirmCancelTicket.
	   */
	  public interface CancelCallback    {
		  void onConfirmCancel(ConfirmCancelResponse confirmCancelResponse);
		  void onConfirmCancelError(String confirmCancelError);
	  }
	/**
	 * Results of verifyEmailOtp.
	 */
	public interface EmailOtpCallback  {
		  void onLoginToken(ABLoginResponse verifyEmailResponse);
		  void onLoginTokenError(String updateEmailError);
	  }
	/**
	 * Results of changeEmail.
	 */
	public interface ChangeEmailCallback {
		void onTokenLogin(ABLoginResponse changeEmailResponse);
		void onTokenLoginError(String emailError);
	}

    /**
     * Results of loadServiceList.
     */
    public interface ServiceListCallback {
        void onServiceListError(String errorMessage);
        void onServiceList(ABServiceListResponse serviceList);
    }
	/**
	 * Results of checkSimplEligibility.
	 */
	public interface SimplEligibilityCallback {
		void onSimplEligibility(ABSimplEligibilityResponse simplCard);
		void onSimplEligibilityError(String simplEligibilityError);
	}
	/**
	 * Results of verifyUpi. The method names mention a password, but the call they serve is the
	 * UPI check.
	 */
	public interface PasswordChangeCallback	{
		void onPasswordChange(ABLoginResponse abLoginResponse);
		void onPasswordChangeError(String passwordChangeError);
	}

	/**
	 * Verifies the OTP sent for an email change and reports the ABLoginResponse to onLoginToken.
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
				utils.logAction("Verify Update Email Id Otp");
				// A single combined condition: only a non-null error with an EOF cause is retried,
				// and a null error falls into the else branch.
				if ((retrofitError != null) && (retrofitError.getCause()!=null) && ((retrofitError.getCause() instanceof EOFException) || (retrofitError.getCause().toString().contains("java.io.EOFException")))) {
					verifyEmailOtp(abRequest,callback);
				} else {

					callback.onLoginTokenError(getErrorMessage(retrofitError));
				}
			}
		});
	}
	/**
	 * Changes the email ID and reports to onTokenLogin.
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
					// On EOF the change request is posted again.
					changeEmail(abRequest,callback);
				} else {

					callback.onTokenLoginError(getErrorMessage(retrofitError));
				}

			}
		});
	 }
	  /**
	   * Loads the seat layout. Besides the usual stamping, it sets the disableFF field to "1" on
	   * every call.
	   */
	  public void loadSeatLayout(ABSeatLayoutRequest abRequest, final SeatCallback callback) {
		  abRequest.setImei(utils.getDeviceId());
		  abRequest.setVersion(utils.getAppVersion());
		  abRequest.setPrd("ANDR");
		  // Set unconditionally, which overrides any value the caller gave.
		  abRequest.setDisableFF("1");
		  if (cleverTapUserId != null) { abRequest.setCleverTapUserId(cleverTapUserId); }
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
					  // The retry sets disableFF again and posts the same request.
					  loadSeatLayout(abRequest,callback);
				  } else {

					  callback.onSeatsError(getErrorMessage(retrofitError));
				  }
			  }
		  });
	  }
	  /**
	   * Results go to onLoginSuccess and onOtpError of OtpCallback, the same interface
	   * changeUserPassword reports through.
	   */
	  public void verifyHireBusOtp(ABRequest abRequest, final OtpCallback callback) {
		  // The body is stamped in place, and the same object is posted again on EOF.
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

		  // Hire-bus OTP verification uses the static apiKey, unlike confirmOtp, which uses the
		  // request's login key.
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

					  callback.onOtpError(getErrorMessage(retrofitError));
				  }
			  }
		  });
	  }


		/**
		 * Starts a mobile number change and reports to onOtpLogin.
		 */
		public void changeMobileNumber(ABRequest abRequest, final MobileChangeCallback callback) {
			abRequest.setImei(utils.getDeviceId());
			abRequest.setVersion(utils.getAppVersion());
			abRequest.setPrd("ANDR");
			// Set before the null check, so a null pushToken writes null into the push token
			// field; the guarded block below then adds the device token.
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
						// On EOF the change request is posted again with the same number.
						changeMobileNumber(abRequest,callback);
					} else {

						callback.onOtpLoginError(getErrorMessage(retrofitError));
					}
				}

			});
		}
		/**
		 * Loads the bus service list. It also logs a start time, so the wait until the response
		 * can be worked out from the logs.
		 */
		public void loadServiceList(ABServiceRequest abRequest, final ServiceListCallback callback) {
			abRequest.setImei(utils.getDeviceId());
			abRequest.setVersion(utils.getAppVersion());
			abRequest.setPrd("ANDR");
			if (cleverTapUserId != null) { abRequest.setCleverTapUserId(cleverTapUserId); }
			if (pushToken != null) {abRequest.setPushToken(pushToken); }
			if (pushToken != null) {abRequest.setDeviceToken(pushToken); }
			Calendar cal = Calendar.getInstance();
			// Logs the current epoch milliseconds under "SERVICE START". No end time is logged
			// here; the completion action log marks the other end.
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
						// The retry logs a new start time before sending again.
						loadServiceList(abRequest,callback);
					} else {

						callback.onServiceListError(getErrorMessage(retrofitError));
					}
				}
			});
		}

		/**
		 * Checks whether a UPI ID is valid and reports the ABLoginResponse to onPasswordChange.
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
						// The same check is sent again on EOF.
						verifyUpi(abRequest,callback);
					} else {

						callback.onPasswordChangeError(getErrorMessage(retrofitError));
					}
				}
			});
		}

		/**
		 * Changes the password. Of the identifiers, only the device token is added, as in
		 * updateProfile, which takes the same request type.
		 */
		public void changeUserPassword(ABProfileRequest abRequest,final OtpCallback callback) {
			abRequest.setImei(utils.getDeviceId());
			abRequest.setVersion(utils.getAppVersion());
			abRequest.setPrd("ANDR");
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
						// On EOF the password change is posted again.
						changeUserPassword(abRequest,callback);
					} else {

						callback.onOtpError(getErrorMessage(retrofitError));
					}
				}
			});
		}

		/**
		 * Posts to the getSimplWalletEligible endpoint and reports an ABSimplEligibilityResponse.
		 * No screen or action is logged here; only the optional request, URL, response and error
		 * logs run.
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
					// The response is passed on with no action log.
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
	 * Verifies the OTP for a mobile number change and reports to onOtpLogin, the same callback
	 * type changeMobileNumber uses.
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
					  // On EOF the OTP is verified again with the same request.
					  verifyUpdateMobileOtp(abRequest,callback);
				  } else {

					  callback.onOtpLoginError(getErrorMessage(retrofitError));
				  }
			  }
		  });
	  }

	/**
	 * Confirms cancellation of a bus ticket and reports a ConfirmCancelResponse. An EOF failure
	 * sends the confirmation again.
	 */
	public void confirmCancelTicket(ABRequest abRequest, final CancelCallback callback) {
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
					  // If the first request reached the server, the confirmation is sent to it
					  // twice.
					  confirmCancelTicket(abRequest,callback);
				  } else {

					  callback.onConfirmCancelError(getErrorMessage(retrofitError));
				  }
			  }
		  });
	  }

    /**
     * Loads ticket details and reports the GetTicketResponse to onTicket. Outer fields are reached
     * through the class name here, which is the same as the shorter form used elsewhere.
     */
    public void fetchTicketDetails(GetTicketRequest requestBody, final GetTicketCallback callback) {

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


        ABConnectionManager.utils.logScreen("Get Ticket Details");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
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
                    fetchTicketDetails(requestBody, callback);
                } else {
                    // ABConnectionManager.this names the outer instance from inside the anonymous
                    // callback; plain getErrorMessage would resolve to the same method.
                    callback.onTicketDetailsFailed(ABConnectionManager.this.getErrorMessage(retrofitError));
                }
            }

        });
    }

    /**
     * Posts user comments to the write-feedback endpoint and reports the ABLoginResponse to
     * onLoginRetry of LoginRetryCallback.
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
                    // On EOF the comments are posted again.
                    sendUserComments(requestBody, callback);
                } else {
                    callback.onLoginRetryError(ABConnectionManager.this.getErrorMessage(retrofitError));
                }
            }
        });
    }

    /**
     * Both success and non-EOF failure go to OtpCallback. Failure arrives as onOtpError with the
     * message text.
     */
    public void confirmOtp(ABRequest requestBody, final OtpCallback callback) {

        // Stamped in place before sending; requestBody must also carry the login key read below.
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
        // The login key from the body is the key argument, as in resendOtp and updateMobileNumber.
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
                    callback.onOtpError(ABConnectionManager.this.getErrorMessage(retrofitError));
                }
            }

        });
    }

    /**
     * Loads the top operators for the request and reports an ABTopOperatorResponse.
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
                // Success logs the response but never the URL, whatever logUrls says.
                if (logResponses) {
                    ABConnectionManager.utils.logResponse(methodName, new Gson().toJson(topOperatorResponse));
                }
                ABConnectionManager.utils.logAction("Get Top Operator");
                callback.onTopOperators(topOperatorResponse);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Failure logs the error but not the URL.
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
     * Requests a password-reset OTP and reports to onForgotPasswordOtpSent. The parameter has the
     * same name as its type; inside the method the name means the parameter, while the type name
     * still works in type positions.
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
                    // On EOF the request is sent again, so the user may get a second OTP.
                    requestForgotPasswordOtp(requestBody, ForgotPasswordCallback);
                } else {
                    ForgotPasswordCallback.onForgotPasswordFailed(ABConnectionManager.this.getErrorMessage(retrofitError));
                }
            }
        });
    }

    /**
     * Loads train boarding points. The body gets the static imei but no version.
     */
    public void fetchBoardingPoints(ABTrainBoardingPointRequest requestBody, final BoardingPointCallback callback) {

        requestBody.setPrd("ANDR");
        // Uses the static imei, so the body matches the imei argument.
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
                // goes to the outer else branch.
                if (retrofitError != null && retrofitError.getCause() != null) {
                    if (retrofitError.getCause() instanceof EOFException || (retrofitError.getCause()
                            .toString().contains("java.io.EOFException"))) {
                        fetchBoardingPoints(requestBody, callback);
                    } else {
                        callback.onBoardingPointsFailed(ABConnectionManager.this.getErrorMessage(retrofitError));
                    }
                } else {
                    callback.onBoardingPointsFailed(ABConnectionManager.this.getErrorMessage(retrofitError));
                }
            }

        });
    }

    /**
     * Loads the AbhiCash transaction history and reports an ABAbhiCashTransactionResponse.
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
     * Loads a train prediction. Only prd and the identifiers are stamped; the body's imei and
     * version keep the caller's values.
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
                // Same nested shape as the boarding point call: an error without a cause goes to
                // the outer else branch.
                if (retrofitError != null && retrofitError.getCause() != null) {
                    if (retrofitError.getCause() instanceof EOFException || (retrofitError.getCause()
                            .toString().contains("java.io.EOFException"))) {
                        fetchTrainPrediction(requestBody, callback);
                    } else {
                        callback.onPredictionError(ABConnectionManager.this.getErrorMessage(retrofitError));
                    }
                } else {
                    callback.onPredictionError(ABConnectionManager.this.getErrorMessage(retrofitError));
                }
            }

        });
    }

    /**
     * Loads the wallet balance from one of four product endpoints: hotel first, then hire bus,
     * then train, else the default. The callback is built before stamping and shared by all four.
     */
    public void fetchWalletBalance(ABRequest requestBody,
                                   final ReferralCallback callback) {

        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        // The EOF branch calls this method again, which rebuilds the callback and routes the same
        // request again.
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
        // Stamping comes after the callback is built and before the endpoint is chosen.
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
            // Hotel wins when several flags are set; for example, isHotel() and isTrain() both
            // true still goes here.
            this.api.getAbhicashHotelBalance(this.apiVersion, imei, apiKey, requestBody,walletCallBack);
        }else if(requestBody!=null && requestBody.isHireBus()){
            // The rental balance is used only when the request is not a hotel request.
            this.api.getAbhicashRentalBalance(this.apiVersion, imei, apiKey, requestBody,walletCallBack);
        }else if(requestBody!=null && requestBody.isTrain()){
            // The train balance is used when neither hotel nor hire bus matched.
            this.api.getAbhicashTrainBalance(this.apiVersion, imei, apiKey, requestBody,walletCallBack);
        }else {
            // Default balance endpoint, used for plain bus requests.
            this.api.getAbhicashBalance(this.apiVersion, imei, apiKey, requestBody,walletCallBack);
        }
    }

    /**
     * Loads train ticket details. No screen is logged, and the body gets only prd and the
     * identifiers. Success is logged as "Get Train Booking Details" and failure as "Get Bus List".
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


        // The method name is still taken for the request, URL and response log tags.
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
                } else {
                    callback.onTrainTicketError(ABConnectionManager.this.getErrorMessage(retrofitError));
                }
            }

        });
    }

    /**
     * Loads all offers with only apiVersion and the product code; no body or identifiers are sent.
     */
    public void fetchOffers(final OfferCallback callback) {
        ABConnectionManager.utils.logScreen("Get Offers");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            ABConnectionManager.utils.logRequest(methodName, new Gson().toJson(new ABRequest()));
        }
        // Because nothing user-specific is sent, every user receives the same offer list from this
        // call.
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
                    fetchOffers(callback);
                } else {
                    callback.onOfferError(ABConnectionManager.this.getErrorMessage(retrofitError));
                }
            }
        });
    }

    /**
     * Results of fetchOffers.
     */
    public interface OfferCallback {
        void onOffer(ABOfferResponse abOfferResponse);

        void onOfferError(String ErrorMsg);
    }

    /**
     * Results of fetchTicketDetails. onTicket has the same signature as TicketCallback.onTicket.
     */
    public interface GetTicketCallback {
        void onTicket(GetTicketResponse getTicketResponse);

        void onTicketDetailsFailed(String errorMsg);
    }

    /**
     * Results of sendUserComments.
     */
    public interface LoginRetryCallback {
        void onLoginRetry(ABLoginResponse abLoginResponse);

        void onLoginRetryError(String ErrorMsg);
    }

    /**
     * Results of fetchTopOperators. TopOperatorsCallback declares the same two methods, so one
     * class can implement both with a single pair.
     */
    public interface TopOperatorCallback {
        void onTopOperators(ABTopOperatorResponse abTopOperatorResponse);

        void onTopOperatorsError(String ErrorMsg);
    }

    /**
     * Results of requestForgotPasswordOtp.
     */
    public interface ForgotPasswordCallback {
        void onForgotPasswordOtpSent(ABLoginResponse registrationResponse);

        void onForgotPasswordFailed(String ErrorMsg);
    }

    /**
     * Results of fetchBoardingPoints.
     */
    public interface BoardingPointCallback {
        void onBoardingPointsLoaded(ABTrainBoardingPointResponse boardingPointResponse);

        void onBoardingPointsFailed(String errorMsg);
    }

    /**
     * Results of fetchTrainTicketDetails.
     */
    public interface TrainTicketCallback {
        void onTrainTicket(ABTrainTicketResponse trainTicketResponse);

        void onTrainTicketError(String ErrorMsg);
    }

    /**
     * Results of fetchAbhiCashTransactions.
     */
    public interface AbhiCashCallback {
        void onAbhiCashLoaded(ABAbhiCashTransactionResponse cashTransactionResponse);

        void onAbhiCashFailed(String ErrorMsg);
    }

    /**
     * Results of fetchWalletBalance, whichever of its four endpoints answered.
     */
    public interface ReferralCallback {
        void onReferral(ABLoginResponse referralResponse);

        void onReferralError(String ErrorMsg);
    }

    /**
     * Results of fetchTrainPrediction.
     */
    public interface PredictionCallback {
        void onPrediction(ABPredictionResponse predictionResponse);

        void onPredictionError(String ErrorMsg);
    }

    /**
     * Results of forgotTrainPassword.
     */
    public interface ForgotTrainPasswordCallback{

        void onLoginError(String errorMsg);
        void onLogin(ABLoginResponse response);
    }

    /**
     * Results of getTwidPaymentMethods.
     */
    public interface TwidPayCallback {
        void onTwidPayError(String errorMessage);
        void onTwidPay(ABTwidPayResponse twidPay);
    }

    /**
     * Results of getBusInfo.
     */
    public interface BusInfoCallback {
        void onBusInfo(ABBusInfoResponse busInfo);
        void onBusInfoError(String errorMessage);
    }

    /**
     * Results of getCustomerInfo.
     */
    public interface CustomerInfoCallback {
        void onCustomerInfo(ABCustomerInfoResponse customerInfo);
        void onCustomerInfoError(String errorMessage);
    }

    /**
     * Results of getAccountInfo.
     */
    public interface AccountInfoCallback {
        void onAccountInfo(ABAccountInfoResponse accountInfo);
        void onAccountInfoError(String errorMessage);
    }

    /**
     * Results of getCustomer.
     */
    public interface CustomerCallback {
        void onCustomer(GetCustomerResponse customer);
        void onCustomerError(String errorMessage);
    }
    /**
     * Results of updateBoardingPoint.
     */
    public interface UpdateBoardingPointCallback{
        void onBoardingPointError(String errorMsg);
        void onBoardingPointSuccess(ABTrainUpdateBoardingPointResponse response);
    }

    /**
     * Results of loadAppConfig.
     */
    public interface InitialFlagsCallback {
        void onInitialFlagsError(String errorMessage);
        void onInitialFlags(ABInitialFlagsModel initialFlags);
    }

    /**
     * Results of validateHireBusCoupon.
     */
    public interface HireBusCouponCallback {
        void onHireBusCouponError(String errorMessage);
        void onHireBusCoupon(ABHireBusCouponResponse coupon);
    }
    /**
     * Results of getHireBusCancellationPolicies.
     */
    public interface HireBusCancellationPolicyCallback{
        void onCancellationPolicySuccess(ABHireBusCancellationPolicyResponse response);
        void onCancellationPolicyError(String errorMsg);
    }


    /**
     * Changes the boarding point of a train booking. Only prd and the identifiers are stamped. A
     * null error leads to no callback.
     */
    public void updateBoardingPoint(final ABTrainUpdateBoardingPointRequest request, final UpdateBoardingPointCallback callback){
        request.setPrd("ANDR");
        if (cleverTapUserId != null)
            request.setCleverTapUserId(cleverTapUserId);
        if (pushToken != null)
            request.setPushToken(pushToken);
        if (pushToken != null)
            request.setDeviceToken(pushToken);
        utils.logScreen("Update Boarding Point");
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

                // Nested checks: a null error does nothing, an error without a cause is reported,
                // and a cause decides between retry and report.
                if (error != null){
                    if (error.getCause() != null){
                        // Retry when the connection ended early, otherwise report the error
                        if (error.getCause() instanceof EOFException || error.getCause().toString().
                                contains("java.io.EOFException")) {
                            updateBoardingPoint(request,callback);
                        }else{
                            callback.onBoardingPointError(getErrorMessage(error));
                        }
                    } else {
                        callback.onBoardingPointError(getErrorMessage(error));
                    }
                }

            }
        });
    }
 /**
  * Loads the app start-up flags. Like authenticate, it refreshes the static apiKey from the stored
  * user, but the request model it builds is only logged: the endpoint receives only apiVersion,
  * imei and apiKey.
  */
 public void loadAppConfig(final InitialFlagsCallback callback){
        // Built and stamped only for the request log, and prd is never set on it.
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
        // This refresh is the part that affects the call, since apiKey is one of the three
        // arguments sent.
        if (utils.getUser() != null &&
                utils.getUser().getKey() != null){
            apiKey = utils.getUser().getKey();
            request.setKey(utils.getUser().getKey());

        }
        final String method = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            utils.logRequest(method, new Gson().toJson(request));
        }
        // There is no body argument, so the flags depend only on the version, device and key.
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
                if (error != null && error.getCause() != null) {
                    // Retry when the connection ended early, otherwise report the error
                    if (error.getCause() instanceof EOFException || error.getCause().toString().
                            contains("java.io.EOFException")) {
                        loadAppConfig(callback);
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
     * Sends a forgotten train-account password request with two keys: the request's own train API
     * key and the static apiKey. A null error leads to no callback.
     */
    public void forgotTrainPassword(final ABRequest requestModel, final ForgotTrainPasswordCallback callback){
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
        // getAbhibusIRCTCApiKey() is passed before apiKey; both are Strings, so the compiler would
        // not catch them being swapped.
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
                                    // On EOF the reset request is sent again with both keys
                                    // unchanged.
                                    forgotTrainPassword(requestModel,callback);
                                }else{
                                    callback.onLoginError(getErrorMessage(error));
                                }
                            } else {
                                callback.onLoginError(getErrorMessage(error));
                            }

                        }

                    }
                });
    }

    /**
     * Loads bus information. Only the identifiers are stamped; no imei, version or prd is set on
     * the body. The screen is logged as "SafeT Bus Partner List" and the action as "Bus Info".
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
            // An empty ABRequest is logged instead of the real request, so the request log does
            // not show what was sent.
            utils.logRequest(method, new Gson().toJson(new ABRequest()));
        }
        // No imei or apiKey argument is passed here, so this call does not depend on
        // loadAppConfig or getCustomerInfo having run first.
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
     * Loads the Twid payment methods for a request and reports an ABTwidPayResponse.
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
                        // Repeating the lookup has no side effect on the server.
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
     * Validates a hotel coupon and reports an ABCouponResponse. This overload is chosen for an
     * ABHotelBaseRequest argument and, unlike the bus version, keeps the body's key.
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
                        // On EOF the coupon check is sent again.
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
     * Loads the signed-in user's account info. It builds a request holding only prd, and the user
     * is identified by the static imei and apiKey arguments.
     */
    public void getAccountInfo(final AccountInfoCallback callback){
        // A fresh request on each call and retry, so the caller supplies no body.
        ABRequest requestModel = new ABRequest();
        requestModel.setPrd("ANDR");
        utils.logScreen("Get user Info");
        final String method = new Throwable().getStackTrace()[0].getMethodName();
        if (logRequests) {
            utils.logRequest(method, new Gson().toJson(requestModel));
        }
        // The body carries only the product code, with no device or push fields.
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
                        getAccountInfo(callback);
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
     * Loads customer info, logged as "Get Customer Info Chat", and reports an
     * ABCustomerInfoResponse. Like authenticate, it refreshes the static apiKey from the stored
     * user and writes the key into the body.
     */
    public void getCustomerInfo(final CustomerInfoCallback callback){
        ABBaseModel request = new ABBaseModel();
        request.setPrd("ANDR");
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        // prd is set a second time, to the same value.
        request.setPrd("ANDR");
        if (cleverTapUserId != null)
           request.setCleverTapUserId(cleverTapUserId);
        if (pushToken != null) {
            request.setDeviceToken(pushToken);
            request.setPushToken(pushToken);
        }
        if (utils.getUser() != null &&
                utils.getUser().getKey() != null){
            // Static assignment: getAccountInfo and the other methods pick up this key on their next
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
                        // The retry builds a new model and refreshes the key again.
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
     * Validates a hire-bus coupon and reports an ABHireBusCouponResponse.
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
                        // On EOF the same coupon request is posted again.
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
     * Fetches a customer record. Like getPaymentStatus, it writes the static imei and the fixed
     * version "52" into the body and logs under "Train Resend Notification". A null error leads to
     * no callback.
     */
    public void getCustomer(final ABCustomerInfoRequest request, final CustomerCallback callback){
        request.setPrd("ANDR");
        if (cleverTapUserId != null)  request.setCleverTapUserId(cleverTapUserId);
        if (pushToken != null) request.setPushToken(pushToken);
        if (pushToken != null) request.setDeviceToken(pushToken);
        request.setImei(imei);
        // The fixed version string is written whatever app version is installed.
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

                // Only a non-null error reaches a callback: retry when the cause is EOF, report
                // otherwise.
                if (error != null) {
                    if (error.getCause() != null) {
                        // Retry when the connection ended early, otherwise report the error
                        if (error.getCause() instanceof EOFException || error.getCause().toString().
                                contains("java.io.EOFException")) {
                            getCustomer(request,callback);
                        }else{
                            callback.onCustomerError(getErrorMessage(error));
                        }
                    } else {
                        callback.onCustomerError(getErrorMessage(error));
                    }

                }
            }
        });
    }

    /**
     * Loads hire-bus cancellation policies. Only the identifiers and prd are stamped, with prd
     * last.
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
                if (error != null && error.getCause() != null) {
                    // Retry when the connection ended early, otherwise report the error
                    if (error.getCause() instanceof EOFException || error.getCause().toString().
                            contains("java.io.EOFException")) {
                        // Repeating this read has no side effect on the server.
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

    /**
     * Results of fetchCustomerPgWallets.
     */
    public interface CustomerPgWalletsCallback {
        void onCustomerPgWallets(ABCustomerPGWalletsResponse wallets);
        void onCustomerPgWalletsError(String errorMessage);
    }

    /**
     * Loads the customer's payment-gateway wallets and reports an ABCustomerPGWalletsResponse. No
     * screen or action is logged.
     */
    public void fetchCustomerPgWallets(ABBaseRequest request, final CustomerPgWalletsCallback callback) {

        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");

        if (this.cleverTapUserId!=null){
            request.setCleverTapUserId(this.cleverTapUserId);
        }
        if (this.pushToken!=null){
            request.setPushToken(this.pushToken);
        }
        if (this.pushToken!=null) {
            request.setDeviceToken(this.pushToken);
        }

        Calendar.getInstance();
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();

        if (this.logRequests) {
            utils.logRequest(methodName, new Gson().toJson(request));
        }

        // Static fields are written with the class name and instance fields with this; they are
        // the same values the other methods read.
        this.api.getCustomerPgWallets(this.apiVersion, ABConnectionManager.imei, ABConnectionManager.apiKey, request, new Callback<ABCustomerPGWalletsResponse>() {
            @Override
            public void success(ABCustomerPGWalletsResponse account, Response response) {
                if (ABConnectionManager.this.logUrls)
                    ABConnectionManager.utils.logUrl(methodName, response.getUrl());
                if (ABConnectionManager.this.logResponses)
                    ABConnectionManager.utils.logResponse(methodName, new Gson().toJson(account));

                callback.onCustomerPgWallets(account);
            }

            @Override
            public void failure(RetrofitError error) {
                if (ABConnectionManager.this.logUrls)
                    ABConnectionManager.utils.logUrl(methodName, error.getUrl());
                if (ABConnectionManager.this.logErrors)
                    ABConnectionManager.utils.logRetrofitError(methodName, error);

                if (error != null && error.getCause() != null) {
                    // A truncated (EOF) response is retried
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains("java.io.EOFException")) {
                        ABConnectionManager.this.fetchCustomerPgWallets(request, callback);
                    } else {
                        callback.onCustomerPgWalletsError(getErrorMessage(error));
                    }
                } else {
                    callback.onCustomerPgWalletsError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Loads hire-bus details and reports through the same HireBusSearchCallback and response type
     * as searchHireBus. The body's imei and version are not stamped.
     */
    public void fetchHireBusDetails(ABHireBusSearchRequest request, final HireBusSearchCallback callback) {
        request.setPrd("ANDR");
        if (this.cleverTapUserId!=null){
            request.setCleverTapUserId(this.cleverTapUserId);
        }
        if (this.pushToken!=null){
            request.setPushToken(this.pushToken);
        }
        if (this.pushToken!=null) {
            request.setDeviceToken(this.pushToken);
        }

        utils.logScreen("HireBus Details");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (this.logRequests) {
            utils.logRequest(methodName, new Gson().toJson(request));
        }
        this.api.hireBusDetails(this.apiVersion, ABConnectionManager.imei, ABConnectionManager.apiKey, request, new Callback<ABHireBusSearchResponse>() {
            @Override
            public void success(ABHireBusSearchResponse response, Response response2) {
                if (ABConnectionManager.this.logUrls)
                    ABConnectionManager.utils.logUrl(methodName, response2.getUrl());
                if (ABConnectionManager.this.logResponses)
                    ABConnectionManager.utils.logResponse(methodName, new Gson().toJson(response));
                utils.logAction("HireBus Details");
                callback.onHireBusSearch(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (ABConnectionManager.this.logUrls)
                    ABConnectionManager.utils.logUrl(methodName, error.getUrl());
                if (ABConnectionManager.this.logErrors)
                    ABConnectionManager.utils.logRetrofitError(methodName, error);
                utils.logAction("HireBus Details");
                if (error != null && error.getCause() != null) {
                    // A truncated (EOF) response is retried
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains("java.io.EOFException")) {
                        // The retry posts the same request again.
                        ABConnectionManager.this.fetchHireBusDetails(request, callback);
                    } else {
                        callback.onHireBusSearchError(getErrorMessage(error));
                    }
                } else {
                    callback.onHireBusSearchError(getErrorMessage(error));
                }
            }
        });
    }

    // DELETE CARD
    // DELETE CARD
    // DELETE CARD

    public interface DeleteCardCallback {
        void onDeleteCard(ABPaymentResponse payment);
        void onDeleteCardError(String errorMessage);
    }

    /**
     * Deletes a saved card and reports the resulting ABPaymentResponse. An EOF failure sends the
     * delete again with the same request.
     */
    public void deleteCard(ABRequest request, final DeleteCardCallback callback) {

        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (this.cleverTapUserId!=null){
            request.setCleverTapUserId(this.cleverTapUserId);
        }
        if (this.pushToken!=null){
            request.setDeviceToken(this.pushToken);
            request.setPushToken(this.pushToken);
        }

        utils.logScreen("Delete Card");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (this.logRequests) {
            utils.logRequest(methodName, new Gson().toJson(request));
        }
        this.api.deleteCard(this.apiVersion, ABConnectionManager.imei, ABConnectionManager.apiKey, request, new Callback<ABPaymentResponse>() {
            @Override
            public void success(ABPaymentResponse payment, Response response) {
                if (ABConnectionManager.this.logUrls)
                    ABConnectionManager.utils.logUrl(methodName, response.getUrl());
                if (ABConnectionManager.this.logResponses)
                    ABConnectionManager.utils.logResponse(methodName, new Gson().toJson(payment));
                utils.logAction("Delete Card");
                callback.onDeleteCard(payment);
            }

            @Override
            public void failure(RetrofitError error) {
                if (ABConnectionManager.this.logUrls)
                    ABConnectionManager.utils.logUrl(methodName, error.getUrl());
                if (ABConnectionManager.this.logErrors)
                    ABConnectionManager.utils.logRetrofitError(methodName, error);
                utils.logAction("Delete Card");
                if (error != null && error.getCause() != null) {
                    // A truncated (EOF) response is retried
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains("java.io.EOFException")) {
                        // If the first delete reached the server, the second request targets a
                        // card that is already gone.
                        ABConnectionManager.this.deleteCard(request, callback);
                    } else {
                        callback.onDeleteCardError(getErrorMessage(error));
                    }
                } else {
                    callback.onDeleteCardError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Results of fetchHireBusEnquiryForm.
     */
    public interface HireBusEnquiryCallback {
        void onHireBusEnquiry(ABHireBusEnquiryResponse enquiryResponse);
        void onHireBusEnquiryError(String errorMessage);
    }

    /**
     * Loads the hire-bus enquiry form. The identifiers are stamped first and then prd; imei and
     * version are not set.
     */
    public void fetchHireBusEnquiryForm(ABHireBusEnquiryRequest request, final HireBusEnquiryCallback callback) {
        if (this.cleverTapUserId!=null){
            request.setCleverTapUserId(this.cleverTapUserId);
        }
        if (this.pushToken!=null){
            request.setPushToken(this.pushToken);
        }
        if (this.pushToken!=null) {
            request.setDeviceToken(this.pushToken);
        }
        request.setPrd("ANDR");
        utils.logScreen("HireBus Enquiry Form");

        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (this.logRequests) {
            utils.logRequest(methodName, new Gson().toJson(request));
        }
        this.api.hireBusEnquiryForm(this.apiVersion, ABConnectionManager.imei, ABConnectionManager.apiKey, request, new Callback<ABHireBusEnquiryResponse>() {
            @Override
            public void success(ABHireBusEnquiryResponse enquiryResponse, Response response2) {
                if (ABConnectionManager.this.logUrls)
                    ABConnectionManager.utils.logUrl(methodName, response2.getUrl());
                if (ABConnectionManager.this.logResponses)
                    ABConnectionManager.utils.logResponse(methodName, new Gson().toJson(enquiryResponse));

                utils.logAction("HireBus Enquiry Form");
                callback.onHireBusEnquiry(enquiryResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (ABConnectionManager.this.logUrls)
                    ABConnectionManager.utils.logUrl(methodName, error.getUrl());
                if (ABConnectionManager.this.logErrors)
                    ABConnectionManager.utils.logRetrofitError(methodName, error);
                utils.logAction("HireBus Enquiry Form");
                if (error != null && error.getCause() != null) {
                    // A truncated (EOF) response is retried
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains("java.io.EOFException")) {
                        ABConnectionManager.this.fetchHireBusEnquiryForm(request, callback);
                    } else {
                        callback.onHireBusEnquiryError(getErrorMessage(error));
                    }
                } else {
                    callback.onHireBusEnquiryError(getErrorMessage(error));
                }
            }
        });
    }

    /**
     * Receives an ABTripResponse or an error text. TripListCallback, TripCallback and
     * TripDetailsCallback carry the same response type under other method names.
     */
    public interface TripsCallback {
        void onTrips(ABTripResponse trips);
        void onTripsError(String errorMessage);
    }

    /**
     * Has the same two method signatures as TopOperatorCallback. An object that implements only
     * this interface still cannot be passed to fetchTopOperators, which requires
     * TopOperatorCallback.
     */
    public interface TopOperatorsCallback {
        void onTopOperators(ABTopOperatorResponse topOperators);
        void onTopOperatorsError(String errorMessage);
    }

    /**
     * Carries the same response type as EligibilityCallback, which is the type
     * checkGatewayEligibility accepts.
     */
    public interface QuickWalletEligibilityCallback {
        void onQuickWalletEligibility(ABQuickWalletEligibleResponse eligibility);
        void onQuickWalletEligibilityError(String errorMessage);
    }

    /**
     * Same response type as OfferCallback; fetchOffers calls onOffer and onOfferError of that
     * interface.
     */
    public interface OffersCallback {
        void onOffers(ABOfferResponse offers);
        void onOffersError(String errorMessage);
    }

    /**
     * Like BaseResultCallback it exposes getContext, but its other method names differ, so it
     * cannot be passed to logout.
     */
    public interface ContextAwareBaseCallback {
        void onContextResponseError(String errorMessage);
        void onContextResponse(ABBaseResponse base);
        Context getContext();
    }

    /**
     * Receives an ABLoginResponse or an error text.
     */
    public interface SocialLoginCallback {
        void onSocialLogin(ABLoginResponse login);
        void onSocialLoginError(String errorMessage);
    }

    /**
     * Receives an ABLoginResponse or an error text. validateOtp and verifyHireBusOtp report
     * through OtpCallback instead.
     */
    public interface VerifyOtpCallback {
        void onVerifyOtpError(String errorMessage);
        void onVerifyOtp(ABLoginResponse login);
    }

    /**
     * resendOtp takes OtpCallback and resendLoginOtp takes ResendLoginCallback, not this type.
     */
    public interface ResendOtpCallback {
        void onResendOtp(ABLoginResponse login);
        void onResendOtpError(String errorMessage);
    }

    /**
     * resetPassword reports through OtpCallback, not this type.
     */
    public interface ResetPasswordCallback {
        void onResetPasswordError(String errorMessage);
        void onResetPassword(ABLoginResponse login);
    }

    /**
     * changeUserPassword reports through OtpCallback, not this type.
     */
    public interface ChangePasswordCallback {
        void onChangePasswordError(String errorMessage);
        void onChangePassword(ABLoginResponse login);
    }

    /**
     * Receives an ABPaymentResponse, the response type of makePayment and checkPaymentStatus, or
     * an error text.
     */
    public interface PaymentGatewayCallback {
        void onPaymentGateway(ABPaymentResponse payment);
        void onPaymentGatewayError(String errorMessage);
    }

    /**
     * Receives an ABPaymentResponse or an error text; the error method is declared first.
     */
    public interface PaymentOptionsCallback {
        void onPaymentOptionsError(String errorMessage);
        void onPaymentOptions(ABPaymentResponse payment);
    }

    /**
     * Receives an ABPaymentResponse or an error text.
     */
    public interface PaymentVerificationCallback {
        void onPaymentVerificationError(String errorMessage);
        void onPaymentVerification(ABPaymentResponse payment);
    }

    /**
     * loadSeatLayout takes SeatCallback, which delivers the same response type through onSeats.
     */
    public interface SeatLayoutCallback {
        void onSeatLayout(ABSeatListResponse seatList);
        void onSeatLayoutError(String errorMessage);
    }

    /**
     * onTicket matches GetTicketCallback.onTicket, but the error method differs, so only
     * GetTicketCallback fits fetchTicketDetails.
     */
    public interface TicketCallback {
        void onTicket(GetTicketResponse ticket);
        void onTicketError(String errorMessage);
    }

    /**
     * updateProfile takes ProfileUpdateCallback, which has the same response type.
     */
    public interface UpdateProfileCallback {
        void onUpdateProfile(ABUpdateProfileResponse updateProfile);
        void onUpdateProfileError(String errorMessage);
    }

    /**
     * Its success type is ABLoginResponse, while logout reports an ABBaseResponse through
     * BaseResultCallback.
     */
    public interface LogoutCallback {
        void onLogoutError(String errorMessage);
        void onLogout(ABLoginResponse login);
    }

    /**
     * Receives an ABLoginResponse or an error text.
     */
    public interface MobileVerificationCallback {
        void onMobileVerification(ABLoginResponse login);
        void onMobileVerificationError(String errorMessage);
    }

    /**
     * updateMobileNumber reports through OtpCallback, not this type.
     */
    public interface UpdateMobileCallback {
        void onUpdateMobileError(String errorMessage);
        void onUpdateMobile(ABLoginResponse login);
    }

    /**
     * getFeedbackList uses FeedbackCallback, which has the same response type.
     */
    public interface FeedbackListCallback {
        void onFeedbackListError(String errorMessage);
        void onFeedbackList(ABFeedbackList feedbackList);
    }

    /**
     * Receives an ABLoginResponse or an error text; verifyEmailOtp uses EmailOtpCallback.
     */
    public interface EmailVerificationCallback {
        void onEmailVerification(ABLoginResponse login);
        void onEmailVerificationError(String errorMessage);
    }

    /**
     * Receives an ABLoginResponse or an error text.
     */
    public interface GuestLoginCallback {
        void onGuestLogin(ABLoginResponse login);
        void onGuestLoginError(String errorMessage);
    }

    /**
     * Receives an ABLoginResponse or an error text; the error method is declared first.
     */
    public interface TruecallerLoginCallback {
        void onTruecallerLoginError(String errorMessage);
        void onTruecallerLogin(ABLoginResponse login);
    }

    /**
     * Receives an ABLoginResponse or an error text.
     */
    public interface DeleteAccountCallback {
        void onDeleteAccount(ABLoginResponse login);
        void onDeleteAccountError(String errorMessage);
    }

    /**
     * Receives an ABTripResponse or an error text.
     */
    public interface TripDetailsCallback {
        void onTripDetailsError(String errorMessage);
        void onTripDetails(ABTripResponse trip);
    }

    /**
     * fetchAbhiCashTransactions uses AbhiCashCallback, which has this same response type.
     */
    public interface WalletTransactionsCallback {
        void onWalletTransactions(ABAbhiCashTransactionResponse transactions);
        void onWalletTransactionsError(String errorMessage);
    }

    /**
     * Same response type as SeatCallback and AmenitiesCallback.
     */
    public interface SeatListCallback {
        void onSeatList(ABSeatListResponse seatList);
        void onSeatListError(String errorMessage);
    }

    /**
     * Same response type as PrimeFeaturesCallback and PrimeUsageCallback.
     */
    public interface PrimeBenefitsCallback {
        void onPrimeBenefits(ABPrimeFeaturesRespnse primeFeatures);
        void onPrimeBenefitsError(String errorMessage);
    }

    /**
     * hotelConfirmOtp takes HotelOtpCallback, which has this response type.
     */
    public interface HotelOtpVerifyCallback {
        void onHotelOtpVerify(ABHotelOTPSuccessResponse otpResponse);
        void onHotelOtpVerifyError(String errorMessage);
    }

    /**
     * getHotelCancelDetails uses HotelCancelDetailsListener instead.
     */
    public interface HotelCancelDetailsCallback {
        void onHotelCancelDetails(ABHotelCancelDetailsResponse cancelDetails);
        void onHotelCancelDetailsError(String errorMessage);
    }

    /**
     * getHotelConfirmBooking uses HotelConfirmBookingListener instead.
     */
    public interface HotelConfirmationCallback {
        void onHotelConfirmation(ABHotelConfirmationResponse confirmation);
        void onHotelConfirmationError(String errorMessage);
    }

    /**
     * The hotel overload of validateCoupon takes CouponCallback.
     */
    public interface HotelCouponCallback {
        void onHotelCouponError(String errorMessage);
        void onHotelCoupon(ABCouponResponse coupon);
    }

    /**
     * Same response type as HotelDetailsCallback and HotelDetailsAltCallback.
     */
    public interface HotelRoomDetailsCallback {
        void onHotelRoomDetailsError(String errorMessage);
        void onHotelRoomDetails(ABHotelDetailsResponse hotelDetails);
    }

    /**
     * getHotelServices takes HotelServiceCallback.
     */
    public interface HotelServicesCallback {
        void onHotelServices(ABHotelServiceResponse services);
        void onHotelServicesError(String errorMessage);
    }

    /**
     * Same response type as PassengerCallback and PassengerAltCallback.
     */
    public interface PassengersCallback {
        void onPassengers(ABPassengerResponse passengers);
        void onPassengersError(String errorMessage);
    }

    /**
     * Receives an ABPassengerResponse or an error text.
     */
    public interface SavedPassengersCallback {
        void onSavedPassengersError(String errorMessage);
        void onSavedPassengers(ABPassengerResponse passengers);
    }

    /**
     * Has the same two signatures as AppTokenListener, so one class can satisfy both with a single
     * pair of methods.
     */
    public interface BaseResponseCallback {
        void onBaseResponseError(String errorMessage);
        void onBaseResponse(ABBaseResponse base);
    }

    /**
     * Receives an ABLoginResponse or an error text.
     */
    public interface SessionCallback {
        void onSession(ABLoginResponse login);
        void onSessionError(String errorMessage);
    }

    /**
     * Receives an ABLoginResponse or an error text.
     */
    public interface HireBusLoginCallback {
        void onHireBusLogin(ABLoginResponse login);
        void onHireBusLoginError(String errorMessage);
    }

    /**
     * fetchHireBusBooking uses HireBusBookingCallback, which has the same response type.
     */
    public interface HireBusBookingInfoCallback {
        void onHireBusBookingInfo(ABHireBusBookingInfoResponse bookingInfo);
        void onHireBusBookingInfoError(String errorMessage);
    }

    /**
     * Receives an ABHireBusBookingInfoResponse or an error text.
     */
    public interface HireBusBookingConfirmCallback {
        void onHireBusBookingConfirm(ABHireBusBookingInfoResponse bookingInfo);
        void onHireBusBookingConfirmError(String errorMessage);
    }

    /**
     * Receives an ABHireBusBookingInfoResponse or an error text.
     */
    public interface HireBusBookingCancelCallback {
        void onHireBusBookingCancel(ABHireBusBookingInfoResponse bookingInfo);
        void onHireBusBookingCancelError(String errorMessage);
    }

    /**
     * Receives an ABBaseResponse or an error text.
     */
    public interface StatusCallback {
        void onStatus(ABBaseResponse base);
        void onStatusError(String errorMessage);
    }

    /**
     * getPnrEnquiry takes PnrListener.
     */
    public interface TrainPnrCallback {
        void onTrainPnrError(String errorMessage);
        void onTrainPnr(ABTrainPNRResponse pnr);
    }

    /**
     * updateBoardingPoint takes UpdateBoardingPointCallback.
     */
    public interface TrainUpdateBoardingPointCallback {
        void onTrainBoardingPointUpdateError(String errorMessage);
        void onTrainBoardingPointUpdate(ABTrainUpdateBoardingPointResponse update);
    }

    /**
     * fetchBoardingPoints takes BoardingPointCallback.
     */
    public interface TrainBoardingPointsCallback {
        void onTrainBoardingPointsError(String errorMessage);
        void onTrainBoardingPoints(ABTrainBoardingPointResponse boardingPoints);
    }

}
