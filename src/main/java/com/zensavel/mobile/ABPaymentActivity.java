/*
 * Runs the last payment step in a WebView and turns the page the payment server lands on into the
 * next screen for the booking. onCreate reads the flow flags (hotel, trains, add money, prime,
 * hire bus, or the default flow) and that flow's Bundle into fields. It then either posts a JSON
 * body to the response's gateway URL for the payment modes chosen by one large test, or posts a
 * form or JSON body to one of the app's gateway paths or the PayuConfig host. handlePageStarted
 * checks each page start against known success and error URLs and hands the shared fields to
 * navigateToConfirmation or openConfirmationScreen, which pack them into a fresh Bundle and start
 * the next activity. Add-money and prime flows instead call
 * ABConnectionManager.checkPaymentStatus, whose answer comes back through onPayment or
 * onPaymentCheckError.
 */
package com.zensavel.mobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABPaymentGatewayRequest;
import com.zensavel.mobile.datamodel.ABPaymentRequest;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.AmazonGatewayRequest;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.fragments.ABConfirmationFragment;
import com.zensavel.mobile.fragments.ABTrainsIRCTCPaymentActivity;
import com.zensavel.mobile.hireBus.ABHireBusConfirmationScreen;
import com.zensavel.mobile.hireBus.datamodel.ABBusHireList;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusAdditionalInfo;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusSearchBundle;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusTempBookingInfoRequest;
import com.zensavel.mobile.hireBus.datamodel.ABHireOnWayPoints;
import com.zensavel.mobile.hireBus.datamodel.ABHireRetWayPoints;
import com.zensavel.mobile.hireBus.datamodel.ABWayPointsDataModel;
import com.zensavel.mobile.hotels.activity.ABHotelConfirmationActivity;
import com.zensavel.mobile.hotels.datamodel.ABHotelList;
import com.zensavel.mobile.hotels.datamodel.ABHotelPaymentRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchBundle;
import com.zensavel.mobile.hotels.datamodel.RoomList;
import com.zensavel.mobile.prime.ABPrimeConfirmationActivity;
import com.zensavel.mobile.trains.ABTrainsConfirmationScreen;
import com.zensavel.mobile.trains.datamodel.ABTrainSearchModel;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.PayPalLoginHelper;
import com.app.abhibus.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.payu.india.Model.PayuConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

/**
 * Implements PaymentCheckCallback so that every status check started here reports back to this
 * instance: the one from the cancel dialog, the add-money and prime branch of
 * navigateToConfirmation, and the add-money and prime error pages. Nearly all state lives in
 * fields that onCreate fills once and that the WebView callbacks read later, so the navigation
 * methods rely on onCreate having copied the flow's bundle first.
 */
public class ABPaymentActivity extends BaseActivity implements ABConnectionManager.PaymentCheckCallback {
	
	/**
	 * UPI choices read from the "paymentInfo" extra near the end of onCreate and forwarded only by
	 * the default-flow branch of navigateToConfirmation; when that extra is missing these keep the
	 * defaults set here.
	 */
	private boolean isTopUpiOption = false;
	private WebView webView;
	private String upiAppName = "";
	private String upiId = "";
	private boolean isManualUpi = false;
	/**
	 * Set early in onCreate and used by nearly every method for the device id, app version, user,
	 * tracking and logging, so none of those methods can run before onCreate has assigned it.
	 */
	private AppPreferences appSession;

	/**
	 * The success URL seen by handlePageStarted. Only the trains branch of navigateToConfirmation
	 * reads it, as the "url" extra, and it stays null when the user leaves through the back
	 * dialog.
	 */
	private String returnUrl;
	/**
	 * Shared by both confirm dialogs: each call builds a new dialog and overwrites this reference,
	 * and onDestroy dismisses whichever one is still showing.
	 */
	private AlertDialog cancelDialog;

	/**
	 * Reassigned several times. onCreate first points it at the incoming flow bundle and then at
	 * the "paymentInfo" extra. openConfirmationScreen and navigateToConfirmation each replace it
	 * with a new Bundle before filling it, so values from the incoming bundle survive only through
	 * the other fields.
	 */
	private Bundle paymentInfo;
	private ABSearchBundle searchBundle;
	/**
	 * Copied from the flow bundle's "access_token" key; its only reader is the mode 12 branch of
	 * onCreate, which puts it into the page URL.
	 */
	private String accessToken;

	/**
	 * Starts empty but is replaced by the bundle's list in the default and amazon_failure_order
	 * paths, where a missing key makes it null. The default gateway request reads its first entry,
	 * so that path needs at least one passenger.
	 */
	private ArrayList<ABPassengerInfo> passengerDetailList = new ArrayList<>();
	private ABPaymentResponse paymentResponse;
	private ABPaymentRequest paymentRequest;
	/**
	 * Both come from the amazon_failure_order bundle or from the bookingstatus and reference query
	 * parameters of a default-flow or hire bus error page, and travel on as "failure_case_id" and
	 * "reference_ID" in openConfirmationScreen.
	 */
	private String failureCaseId = null;
	private String referenceId = null;
	/**
	 * Boxed so it can be null. The hotel, trains, hire bus, add-money and prime flows never set
	 * it, while the default and amazon_failure_order paths set it through getDouble, which gives
	 * 0.0 for a missing key.
	 */
	private Double fastFilmAmount;
	private boolean isFastFilmSelected;
	private boolean isCouponApplied;
	private String couponCode;
	private boolean netBank;
	private String paymentModeName;
	private boolean isWhatsAppEnabled;
	private boolean isContactNumberChanged;
	private boolean shouldSave;
	private boolean isSavedCard;
	private String cardType;
	private String cardMake;
	private boolean isPrimeSwitch;

	private boolean isComplementaryInsurance;
	private boolean isGeneralInsurance;
	private String insurancePartnerName;

	private ABHotelSearchBundle hotelSearchBundle;
	private ABHotelList hotelList;
	

	private String passengerName;
	private String passengerMobile;
	private String passengerEmail;
	private PayuConfig payuConfig;

	/**
	 * Flow flags come from top-level intent extras and default to false. When more than one is
	 * true, onCreate takes the bundle of the first in the order hotel, trains, add money, prime,
	 * hire bus, and navigateToConfirmation tests hotel, trains and hire bus before the rest.
	 */
	private boolean isHotelFlow;
	/**
	 * Read from each flow's bundle. It selects the fixed wallet codes in the trains and hire bus
	 * bodies and lets the default request copy the request's own wallet check; the hotel request
	 * takes its wallet code from paymentRequest's hotel info instead.
	 */
	private boolean useAbhicash;
	/**
	 * Set only by the confirm-back dialog and sent only in the default-flow bundle of
	 * navigateToConfirmation.
	 */
	private boolean isBackPressed = false;

	/**
	 * isTrainsUpi is read from "isTrainsUPI" in the trains bundle; when true it forces the
	 * form-post branch of onCreate and the payment progress style.
	 */
	private boolean isTrainsFlow, isTrainsUpi;
	private boolean isHireBusFlow;
	/**
	 * Recomputed on each page start from the current URL and the custom page setting, and used
	 * only in the success test of handlePageStarted.
	 */
	private boolean isTrainsConfirmationUrl;
	private ABBusHireList hireBusSearchesList;
	/**
	 * Add money and prime share the status-check ending: their result comes from onPayment instead
	 * of from a confirmation screen started here.
	 */
	private boolean isAddMoneyFlow, isPrimeFlow;
	private ABTrainSearchModel trainSearchModel;
	/**
	 * The trains contact details and key come from top-level extras, not from the trains bundle,
	 * and are passed on only when a user is loaded.
	 */
	private String trainsMobileNumber,trainsPassengerName,trainsPassengerEmail,irctcApiKey;
	/**
	 * Holds what appSession returned when refreshUser ran in onCreate, or null; the trains branch
	 * of navigateToConfirmation uses it as a gate for the contact extras.
	 */
	private User user;
	private ABHireBusSearchBundle abHireBusSearchBundle;
	/**
	 * Body of the last JSON post. Each builder in onCreate overwrites it, so it holds only the
	 * request of the branch that ran.
	 */
	private byte[] requestBytes;
	/**
	 * Trains result code. A non-empty value makes navigateToConfirmation open
	 * ABTrainsConfirmationScreen whatever the custom page setting says, and it is also sent as
	 * "failure_case_id".
	 */
	private String bookingStatus;
	/**
	 * Built in navigateToConfirmation for the trains and default flows and rebuilt on each call.
	 */
	private Intent nextIntent;
	/**
	 * Taken from the flow bundle. A non-null value lets mode 5 into the gateway branch, and it is
	 * the object posted by the builder for modes 5 and 10 once the earlier mode 5 builders have
	 * not matched.
	 */
	private AmazonGatewayRequest amazonGatewayRequest;
	/**
	 * Copied as a string from the hotel, trains and hire bus bundles into the hotel and hire bus
	 * confirmation bundles unchanged.
	 */
	private String netPayable;
	private String couponCodeSource;

	/**
	 * Set only when the incoming value is non-empty, so an empty string in the bundle leaves the
	 * field null.
	 */
	private String operatorDiscount;

	private String returnOperatorDiscount;

	/**
	 * All five paths are appended to ABConnectionManager.baseUrl for the posts in onCreate.
	 * paymentGatewayPath, hotelsGatewayPath and appGatewayPath are also matched exactly by
	 * handleUrlOverride, so a change here moves both. For paymentGatewayPath the trailing slash is
	 * part of the match: baseUrl plus "/app/AppPaymentGateway" without it falls to the plain load.
	 */
	private String paymentGatewayPath = "/app/AppPaymentGateway/";
	private String hotelsGatewayPath = "/hotels/api/gateway";
	private String appGatewayPath = "/app/v52/AppGateway";
	private String rentalsGatewayPath = "/rentals/api/v52/gateway";
	private String trainsGatewayPath = "/trains/api/v52/gateway";

	/**
	 * Asks whether to cancel the payment and, if so, checks the payment status
	 */
	private void confirmCancelPayment() {

		// Returns without a dialog once the activity is finishing, since a dialog cannot be shown
		// on a window that is being torn down.
		if (isFinishing())
			return;

		// Each call creates a fresh dialog and drops the reference to any earlier one, so
		// onDestroy can only dismiss the latest.
		cancelDialog = new AlertDialog.Builder(this).create();
		cancelDialog.setMessage(getString(R.string.payment_close));
		// The negative button only closes the dialog and leaves the payment page loaded and
		// usable.
		cancelDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
				getString(R.string.alert_dont_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		cancelDialog.setButton(AlertDialog.BUTTON_POSITIVE,
				getString(R.string.alert_yes_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// The progress shown here stays until onPayment or onPaymentCheckError
						// dismisses it, or until onStop does.
						showPaymentProgress();

						ABPaymentGatewayRequest gatwayrequest = new ABPaymentGatewayRequest();
						// A guest session sends an empty key instead of leaving it unset, the same
						// fallback used by the other requests in this class.
						if (AppPreferences.getInstance().getUser() != null) {
							gatwayrequest.setKey(AppPreferences.getInstance().getUser().getKey());
						} else {
							gatwayrequest.setKey("");
						}
						gatwayrequest.setImei(appSession.getDeviceId());
						gatwayrequest.setVersion(appSession.getAppVersion());
						gatwayrequest.setPrd("ANDR");

						// paymentRequest must be non-null here. The status answer comes back
						// through onPayment or onPaymentCheckError.
						String orderId = paymentRequest.getOrder();

						// The order comes from paymentRequest, not from paymentResponse, so the
						// request object must still be held when the dialog is confirmed.
						ABConnectionManager.getInstance().checkPaymentStatus(orderId, gatwayrequest, ABPaymentActivity.this);
					}
				});
		cancelDialog.show();
	}

	/**
	 * A failed status check dismisses the progress and shows the cancel dialog again, so the user
	 * can either stay on the payment page or run the same check once more.
	 */
	@Override
	public void onPaymentCheckError(String errorString) {
		dismissProgress();
		confirmCancelPayment();
	}

	/**
	 * Hands the current fields to a confirmation screen without any status check. It is called
	 * from the amazon_failure_order path of onCreate, from the gateway branch when the response
	 * has no gateway URL, and from default-flow and hire bus error pages; isHireBusFlow picks the
	 * hire bus screen, and anything else gets the general one.
	 */
	private void openConfirmationScreen() {
		paymentInfo = new Bundle();
		
		if (isHireBusFlow) {

			if (hireBusSearchesList != null)
				paymentInfo.putSerializable("hireBusSearchesList", hireBusSearchesList);
			if (abHireBusSearchBundle != null)
				paymentInfo.putSerializable("abHireBusSearchBundle", abHireBusSearchBundle);
			paymentInfo.putSerializable("ABPaymentResponse", paymentResponse);
			paymentInfo.putSerializable("ABPaymentRequest", paymentRequest);
			paymentInfo.putString("paymentModeName", paymentModeName);
			paymentInfo.putBoolean("netBank", netBank);
			paymentInfo.putBoolean("shouldSave", shouldSave);
			paymentInfo.putBoolean("isSavedCard", isSavedCard);
			paymentInfo.putBoolean("isEnabledWhatsApp", isWhatsAppEnabled);
			paymentInfo.putSerializable("failure_case_id", failureCaseId);
			paymentInfo.putSerializable("reference_ID", referenceId);

			if (cardType != null)
				paymentInfo.putString("cardType", cardType);
			if (cardMake != null)
				paymentInfo.putString("cardMake", cardMake);

			// A null netPayable is stored as null; the amazon_failure_order path never sets it.
			try {
				paymentInfo.putString("netPayable",netPayable);
			} catch(Exception e) {
				e.printStackTrace();
			}

			paymentInfo.putBoolean("isContactNumberChanged", isContactNumberChanged);

			// Passenger name, mobile and email travel as top-level extras beside the bundle, the
			// same way onCreate read them.
			Intent i = new Intent(ABPaymentActivity.this, ABHireBusConfirmationScreen.class);
			i.putExtra("passengerName", passengerName);
			i.putExtra("passengerMobile", passengerMobile);
			i.putExtra("passengerEmail", passengerEmail);
			i.putExtra("hireBusPaymentInfo", paymentInfo);
			i.putExtra("isFromHireBus", true);
			// This branch starts the screen without calling finish, unlike the general branch
			// below, so the payment activity stays underneath it.
			startActivity(i);

		}else {
			// The general branch sends its bundle under "failure_order", whereas
			// navigateToConfirmation sends its default-flow bundle under "paymentInfo".
			paymentInfo.putSerializable("reference_ID", referenceId);
			paymentInfo.putSerializable("failure_case_id", failureCaseId);
			paymentInfo.putSerializable("searchBundle", searchBundle);
			paymentInfo.putSerializable("PassengerDetailList", passengerDetailList);
			paymentInfo.putSerializable("ABPaymentResponse", paymentResponse);
			paymentInfo.putSerializable("ABPaymentRequest", paymentRequest);

			// Null maps to 0.0. For example, a hotel or trains flow that reaches here through the
			// missing-gateway-URL fallback has a null amount and sends 0.0.
			if(fastFilmAmount != null)
				paymentInfo.putDouble("fastFilmAmount", fastFilmAmount);
			else
				paymentInfo.putDouble("fastFilmAmount", 0.0);

			paymentInfo.putBoolean("is_fastFilm_selected", isFastFilmSelected);
			paymentInfo.putBoolean("isCouponCodeApplied", isCouponApplied);
			paymentInfo.putBoolean("isEnabledWhatsApp", isWhatsAppEnabled);
			paymentInfo.putBoolean("isComplementaryInsurance", isComplementaryInsurance);
			paymentInfo.putBoolean("isGeneralInsurance", isGeneralInsurance);
			if(insurancePartnerName!=null)
				paymentInfo.putString("insurancePartnerName", insurancePartnerName);
			paymentInfo.putString("couponCode", couponCode);
			paymentInfo.putBoolean("netBank", netBank);
			paymentInfo.putBoolean("isContactNumberChanged", isContactNumberChanged);
			paymentInfo.putBoolean("shouldSave", shouldSave);
			paymentInfo.putBoolean("isSavedCard", isSavedCard);
			if (cardType != null)
				paymentInfo.putString("cardType", cardType);
			if (cardMake != null)
				paymentInfo.putString("cardMake", cardMake);
			paymentInfo.putBoolean("isPrimeSwitch", isPrimeSwitch);
			if(paymentModeName!= null)
				paymentInfo.putString("paymentModeName", paymentModeName);
			// No discount arrived: the key stays null, which the confirmation screen skips.
			paymentInfo.putString("operator_discount", operatorDiscount);
			paymentInfo.putString("returnOperator_discount", returnOperatorDiscount);
			paymentInfo.putString("couponCodeSource", couponCodeSource);
			Intent iObjIntent = new Intent(ABPaymentActivity.this, ABConfirmationFragment.class);
			iObjIntent.putExtra("failure_order", paymentInfo);
			startActivity(iObjIntent);
			// finish takes the payment page off the back stack, so going back from the
			// confirmation screen does not return to the gateway page.
			finish();
		}
	}

	/**
	 * Leaves user unchanged when preferences hold no user. It runs once in onCreate while user is
	 * still null, so user ends up as the stored user or null.
	 */
	private void refreshUser() {
		if (appSession.getUser() != null) {
			user = appSession.getUser();
		}
	}

	/**
	 * Dialog alert when confirm back pressed
	 */
	private void confirmBackPressed() {

		// Same finishing guard as confirmCancelPayment.
		if (isFinishing())
			return;

		cancelDialog = new AlertDialog.Builder(this).create();
		cancelDialog.setMessage(getString(R.string.payment_close));
		cancelDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
				getString(R.string.alert_dont_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		cancelDialog.setButton(AlertDialog.BUTTON_POSITIVE,
				getString(R.string.alert_yes_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// Recorded before navigating so the default-flow bundle can report that
						// this exit came from the back dialog.
						isBackPressed = true;
						// Trains sets the fixed status "1009" so navigateToConfirmation picks
						// ABTrainsConfirmationScreen and forwards the code as "failure_case_id",
						// even when no error page was seen.
						if (isTrainsFlow) {
							bookingStatus = "1009";
							navigateToConfirmation();
						} else {
							// Add money gets no navigation here, because its exits go through
							// confirmCancelPayment from onBackPressed and from the back image. A
							// prime flow does reach navigateToConfirmation here and so ends in the
							// status check there.
							if(!isAddMoneyFlow) {
								navigateToConfirmation();
							}
						}
					}
				});
		cancelDialog.show();

	}

	/**
	 * Routes the current fields to the result screen of the active flow. It is called on a success
	 * URL, on hotel and trains error URLs and after the confirm-back dialog. Branches are tested
	 * in the order hotel, trains, hire bus, then the rest, where add money and prime run a status
	 * check instead of opening a screen.
	 */
	private void navigateToConfirmation() {

		// A new Bundle each time, so nothing from the incoming bundle reaches the next screen
		// except what is copied from fields.
		paymentInfo = new Bundle();

		// The hotel branch starts ABHotelConfirmationActivity without finishing this activity.
		if (isHotelFlow) {
			if (hotelList != null)
				paymentInfo.putSerializable("hotelPassengerDetails", hotelList);

			paymentInfo.putSerializable("ABPaymentResponse", paymentResponse);
			paymentInfo.putSerializable("ABPaymentRequest", paymentRequest);
			paymentInfo.putSerializable("hotelSearchBundle", hotelSearchBundle);
			paymentInfo.putBoolean("isCouponCodeApplied", isCouponApplied);
			paymentInfo.putBoolean("isEnabledWhatsApp", isWhatsAppEnabled);
			paymentInfo.putBoolean("isComplementaryInsurance", isComplementaryInsurance);
			paymentInfo.putBoolean("isGeneralInsurance", isGeneralInsurance);
			if(insurancePartnerName!=null)
				paymentInfo.putString("insurancePartnerName", insurancePartnerName);
			paymentInfo.putString("couponCode", couponCode);
			paymentInfo.putBoolean("netBank", netBank);
			paymentInfo.putBoolean("shouldSave", shouldSave);
			paymentInfo.putBoolean("isSavedCard", isSavedCard);
			if (cardType != null)
				paymentInfo.putString("cardType", cardType);
			if (cardMake != null)
				paymentInfo.putString("cardMake", cardMake);
			if(paymentModeName != null)
				paymentInfo.putString("paymentModeName", paymentModeName);

			try {
				paymentInfo.putString("netPayable", netPayable);
			} catch (Exception e) {
				e.printStackTrace();
			}

			paymentInfo.putBoolean("isContactNumberChanged", isContactNumberChanged);
			paymentInfo.putBoolean("isPrimeSwitch", isPrimeSwitch);
			paymentInfo.putString("couponCodeSource", couponCodeSource);

			Intent i = new Intent(ABPaymentActivity.this, ABHotelConfirmationActivity.class);
			i.putExtra("passengerName", passengerName);
			i.putExtra("passengerMobile", passengerMobile);
			i.putExtra("passengerEmail", passengerEmail);
			i.putExtra("hotelPaymentInfo", paymentInfo);
			i.putExtra("isFromHotel", true);
			
			startActivity(i);
		} else if (isTrainsFlow) {
			// Trains uses a local bundle, and most of its keys are added only when the value is
			// non-null.
			Bundle trainsBundle = new Bundle();
			if (trainSearchModel != null)
				trainsBundle.putSerializable("abTrainSearchModel", trainSearchModel);

			if (paymentResponse != null)
				trainsBundle.putSerializable("ABPaymentResponse", paymentResponse);

			if (paymentRequest != null)
				trainsBundle.putSerializable("ABPaymentRequest", paymentRequest);
			
			if(paymentModeName != null)
				trainsBundle.putString("paymentModeName", paymentModeName);

			trainsBundle.putBoolean("isCouponCodeApplied", isCouponApplied);
			if (couponCode != null)
				trainsBundle.putString("couponCode", couponCode);

			trainsBundle.putBoolean("netBank", netBank);

			trainsBundle.putBoolean("isEnabledWhatsApp", isWhatsAppEnabled);
			trainsBundle.putBoolean("isContactNumberChanged", isContactNumberChanged);

			// Choosing the next screen: after an error URL that carried a non-empty bookingstatus,
			// the result screen opens directly. With bookingStatus null, as after a success URL,
			// getCustomIrctcPage decides between ABTrainsIRCTCPaymentActivity and
			// ABTrainsConfirmationScreen.
			if (this.bookingStatus != null && !TextUtils.isEmpty(this.bookingStatus)) {
				nextIntent = new Intent(ABPaymentActivity.this, ABTrainsConfirmationScreen.class);
			} else {
				if(appSession.getCustomIrctcPage()){
					nextIntent = new Intent(ABPaymentActivity.this, ABTrainsIRCTCPaymentActivity.class);
				}else{
					nextIntent = new Intent(ABPaymentActivity.this, ABTrainsConfirmationScreen.class);
				}

			}

			// returnUrl is null after the back dialog, so the "url" extra is then left out.
			if (this.returnUrl != null)
				nextIntent.putExtra("url", this.returnUrl);

			if (trainSearchModel != null && trainSearchModel.getUserId() != null)
				nextIntent.putExtra("userId", trainSearchModel.getUserId());

			// The same order value travels under both "wsTxnId" and "trainTrackId".
			if (paymentResponse != null && paymentResponse.getOrder() != null)
				nextIntent.putExtra("wsTxnId", paymentResponse.getOrder());
			
			if(bookingStatus!=null)
				nextIntent.putExtra("failure_case_id", bookingStatus);
			
			if(paymentResponse!=null && paymentResponse.getOrder()!=null)
				nextIntent.putExtra("trainTrackId", paymentResponse.getOrder());
			
			// Contact details are added only if a user was loaded in onCreate, even though they
			// were read from the intent in any case.
			if(user!=null) {
				if (trainsMobileNumber != null)
					nextIntent.putExtra("mobileNumber", trainsMobileNumber);
				if (trainsPassengerName != null)
					nextIntent.putExtra("passengerName", trainsPassengerName);
				if (trainsPassengerEmail != null)
					nextIntent.putExtra("passengerEmail", trainsPassengerEmail);
			}

			if(irctcApiKey!=null){
				nextIntent.putExtra("abhibusIRCTCApiKey",irctcApiKey);
			}



			// The bundle goes under "trainsPaymentInfo", the same key onCreate reads for the
			// trains flow.
			nextIntent.putExtra("trainsPaymentInfo", trainsBundle);
			nextIntent.putExtra("isFromTrains", true);

			if (couponCode != null)
				nextIntent.putExtra("couponCode", couponCode);

			startActivity(nextIntent);

			// Unlike the hotel and hire bus branches, trains finishes here so the gateway page is
			// not left underneath.
			finish();

		} else if (isHireBusFlow) {
			// Carries the same values as the hire bus branch of openConfirmationScreen, without
			// the failure case and reference ids.
			Bundle hireBusBundle = new Bundle();

			if (hireBusSearchesList != null)
				hireBusBundle.putSerializable("hireBusSearchesList", hireBusSearchesList);
			if (abHireBusSearchBundle != null)
				hireBusBundle.putSerializable("abHireBusSearchBundle", abHireBusSearchBundle);
			hireBusBundle.putSerializable("ABPaymentResponse", paymentResponse);
			hireBusBundle.putSerializable("ABPaymentRequest", paymentRequest);
			hireBusBundle.putString("paymentModeName", paymentModeName);
			hireBusBundle.putBoolean("netBank", netBank);
			hireBusBundle.putBoolean("shouldSave", shouldSave);
			hireBusBundle.putBoolean("isSavedCard", isSavedCard);
			hireBusBundle.putBoolean("isEnabledWhatsApp", isWhatsAppEnabled);

			if (cardType != null)
				hireBusBundle.putString("cardType", cardType);
			if (cardMake != null)
				hireBusBundle.putString("cardMake", cardMake);

			try {
				hireBusBundle.putString("netPayable", netPayable);
			} catch (Exception e) {
				e.printStackTrace();
			}

			hireBusBundle.putBoolean("isContactNumberChanged", isContactNumberChanged);

			Intent hireBusConfirmationScreenIntent = new Intent(ABPaymentActivity.this, ABHireBusConfirmationScreen.class);
			hireBusConfirmationScreenIntent.putExtra("passengerName", passengerName);
			hireBusConfirmationScreenIntent.putExtra("passengerMobile", passengerMobile);
			hireBusConfirmationScreenIntent.putExtra("passengerEmail", passengerEmail);
			hireBusConfirmationScreenIntent.putExtra("hireBusPaymentInfo", hireBusBundle);
			hireBusConfirmationScreenIntent.putExtra("isFromHireBus", true);

			startActivity(hireBusConfirmationScreenIntent);

		} else {

			// In the default branch a booking goes to ABConfirmationFragment, while add money and
			// prime ask the server for the payment status and wait for onPayment.
			if (!isAddMoneyFlow && !isPrimeFlow) {
				paymentInfo.putSerializable("PassengerDetailList", passengerDetailList);
				paymentInfo.putSerializable("ABPaymentResponse", paymentResponse);
				paymentInfo.putSerializable("searchBundle", searchBundle);
				paymentInfo.putSerializable("ABPaymentRequest", paymentRequest);
				// putDouble unboxes fastFilmAmount, so it must be non-null here; the default-flow
				// path of onCreate sets it through getDouble.
				paymentInfo.putDouble("fastFilmAmount", fastFilmAmount);
				paymentInfo.putBoolean("is_fastFilm_selected", isFastFilmSelected);
				paymentInfo.putBoolean("isCouponCodeApplied", isCouponApplied);
				paymentInfo.putBoolean("isEnabledWhatsApp", isWhatsAppEnabled);
				paymentInfo.putBoolean("isComplementaryInsurance", isComplementaryInsurance);
				paymentInfo.putBoolean("isGeneralInsurance", isGeneralInsurance);
				if(insurancePartnerName!=null)
					paymentInfo.putString("insurancePartnerName", insurancePartnerName);
				paymentInfo.putString("couponCode", couponCode);
				paymentInfo.putBoolean("netBank", netBank);
				paymentInfo.putBoolean("isContactNumberChanged", isContactNumberChanged);
				paymentInfo.putBoolean("shouldSave", shouldSave);
				paymentInfo.putBoolean("isSavedCard", isSavedCard);
				paymentInfo.putBoolean("isPrimeSwitch", isPrimeSwitch);
				// isBackPressed goes only into this bundle and tells the next screen whether this
				// call came from the back dialog.
				paymentInfo.putBoolean("isBackPressed", isBackPressed);
				if (cardType != null)
					paymentInfo.putString("cardType", cardType);
				if (cardMake != null)
					paymentInfo.putString("cardMake", cardMake);
				if(paymentModeName!= null)
					paymentInfo.putString("paymentModeName", paymentModeName);
				
				paymentInfo.putString("operator_discount", operatorDiscount);
				paymentInfo.putString("returnOperator_discount", returnOperatorDiscount);
				paymentInfo.putString("couponCodeSource", couponCodeSource);

				//General changes for Upi transaction
				paymentInfo.putBoolean("isTopUPIOption",isTopUpiOption);
				paymentInfo.putString("upiAppName",upiAppName);
				paymentInfo.putBoolean("isEnteredManualUPI",isManualUpi);
				paymentInfo.putString("upiId",upiId);


				// The bundle goes under "paymentInfo", not under the "failure_order" key that
				// openConfirmationScreen uses.
				nextIntent = new Intent(ABPaymentActivity.this, ABConfirmationFragment.class);

				nextIntent.putExtra("paymentInfo", paymentInfo);
				startActivity(nextIntent);
				finish();
			}else{
				// Add money and prime end here with a status check, and the progress stays up
				// until onPayment or onPaymentCheckError.
				showPaymentProgress();

				ABPaymentGatewayRequest gatwayrequest = new ABPaymentGatewayRequest();
				if (AppPreferences.getInstance().getUser() != null) {
					gatwayrequest.setKey(AppPreferences.getInstance().getUser().getKey());
				} else {
					gatwayrequest.setKey("");
				}
				gatwayrequest.setImei(appSession.getDeviceId());
				gatwayrequest.setVersion(appSession.getAppVersion());
				gatwayrequest.setPrd("ANDR");

				// paymentRequest must be non-null; it comes from the add-money or prime bundle
				// read in onCreate.
				String orderId = paymentRequest.getOrder();

				ABConnectionManager.getInstance().checkPaymentStatus(orderId, gatwayrequest, this);
			}
		}
	}

	

	/**
	 * The back press never reaches super, so the activity is not closed directly. Only
	 * isAddMoneyFlow is tested here, while the back image also sends prime to
	 * confirmCancelPayment. Prime on this path goes through confirmBackPressed and then
	 * navigateToConfirmation, and still ends in the same status check.
	 */
	@Override
	public void onBackPressed() {				
		if(!isAddMoneyFlow) {
			confirmBackPressed();
		}else{
			confirmCancelPayment();	
		}
	}

	/**
	 * Two entry paths. An "amazon_failure_order" bundle restores the booking and goes straight to
	 * openConfirmationScreen without setting up the WebView. Otherwise the flow flags and bundle
	 * are read, the WebView is configured and one request is posted or one page loaded, and the
	 * page callbacks drive the rest.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_payment_web);
		Calendar.getInstance();
		Toolbar toolbar = findViewById(R.id.toolbar);
		invalidateOptionsMenu();

		// appSession must be assigned before anything below, since tracking, logging, the progress
		// helpers and the request builders all read it.
		appSession = AppPreferences.getInstance();
		appSession.sendScreenName("Payment GateWay Screen");

		setSupportActionBar(toolbar);

		appSession.logMessage("ABPAYMENT ACTIVITY ","onCreate");
		// When this bundle is present the flow flags are never read, so isHireBusFlow stays false
		// and openConfirmationScreen takes its general branch.
		paymentInfo = getIntent().getBundleExtra("amazon_failure_order");

		if (paymentInfo != null) {
			isPrimeSwitch = paymentInfo.getBoolean("isPrimeSwitch");
			couponCodeSource = paymentInfo.getString("couponCodeSource");

			passengerDetailList = (ArrayList<ABPassengerInfo>) paymentInfo
					.getSerializable("PassengerDetailList");
			searchBundle = (ABSearchBundle) paymentInfo
					.getSerializable("searchBundle");

			paymentResponse = (ABPaymentResponse) paymentInfo
					.getSerializable("ABPaymentResponse");
			paymentRequest = (ABPaymentRequest) paymentInfo
					.getSerializable("ABPaymentRequest");

			failureCaseId = paymentInfo
					.getString("failure_case_id");
			referenceId = paymentInfo
					.getString("reference_ID");
			
			fastFilmAmount = paymentInfo.getDouble("fastFilmAmount");
			isFastFilmSelected = paymentInfo.getBoolean("is_fastFilm_selected");
			isCouponApplied = paymentInfo.getBoolean("isCouponCodeApplied");
			isWhatsAppEnabled = paymentInfo.getBoolean("isEnabledWhatsApp");
			isComplementaryInsurance=paymentInfo.getBoolean("isComplementaryInsurance");
			isGeneralInsurance=paymentInfo.getBoolean("isGeneralInsurance");
			insurancePartnerName=paymentInfo.getString("insurancePartnerName");
			couponCode = paymentInfo.getString("couponCode");
			netBank = paymentInfo.getBoolean("netBank");
			isContactNumberChanged = paymentInfo.getBoolean("isContactNumberChanged");
			shouldSave = paymentInfo.getBoolean("shouldSave");
			isSavedCard = paymentInfo.getBoolean("isSavedCard");
			cardType = paymentInfo.getString("cardType");
			cardMake = paymentInfo.getString("cardMake");
			paymentModeName = paymentInfo.getString("paymentModeName");
			useAbhicash = paymentInfo.getBoolean("useAbhicash");

			// For example, an empty operator discount leaves the field null, and the confirmation
			// bundle then carries null under that key.
			if (paymentInfo.getString("operator_discount") != null) {
				if (paymentInfo.getString("operator_discount").length() > 0)
					operatorDiscount = paymentInfo.getString("operator_discount");
			}if (paymentInfo.getString("returnOperator_discount") != null) {
				if (!paymentInfo.getString("returnOperator_discount").equalsIgnoreCase(""))
					returnOperatorDiscount = paymentInfo.getString("returnOperator_discount");
			}

			// No WebView setup happens in this path; openConfirmationScreen finishes the activity
			// right after starting the confirmation screen.
			openConfirmationScreen();

		} else {

			// Missing flag extras read as false, so an intent with none of them runs the default
			// flow.
			if (getIntent().getExtras() != null) {
				isHotelFlow = getIntent().getExtras().getBoolean("isFromHotel");
				isTrainsFlow = getIntent().getExtras().getBoolean("isFromTrains");
				isAddMoneyFlow = getIntent().getExtras().getBoolean("isFromAddMoney");
				isPrimeFlow = getIntent().getExtras().getBoolean("isPrime");
				isHireBusFlow = getIntent().getExtras().getBoolean("isFromHireBus");

				passengerName = getIntent().getExtras().getString("passengerName");
				passengerMobile = getIntent().getExtras().getString("passengerMobile");
				passengerEmail = getIntent().getExtras().getString("passengerEmail");
				
				isPrimeSwitch = getIntent().getExtras().getBoolean("isPrimeSwitch");
				hotelSearchBundle = (ABHotelSearchBundle) getIntent().getExtras().getSerializable("hotelSearchBundle");
			}

			// Only one bundle is read, picked by the first true flag in this order; the
			// "paymentInfo" bundle is used when all the flags are false.
			if (isHotelFlow) {
				paymentInfo = getIntent().getBundleExtra("hotelPaymentInfo");
			} else if (isTrainsFlow) {
				paymentInfo = getIntent().getBundleExtra("trainsPaymentInfo");
			} else if (isAddMoneyFlow) {
				paymentInfo = getIntent().getBundleExtra("addMoneyInfo");
			} else if (isPrimeFlow) {
				paymentInfo = getIntent().getBundleExtra("primeInfo");
			} else if (isHireBusFlow) {
				paymentInfo = getIntent().getBundleExtra("hireBusPaymentInfo");
			} else {
				paymentInfo = getIntent().getBundleExtra("paymentInfo");
			}

			// Each branch copies only the keys its flow uses. Absent keys give null, false or 0.0
			// by the Bundle defaults, and a null bundle skips the copy entirely, leaving the
			// fields at their initial values.
			if (paymentInfo != null) {
				isPrimeSwitch = paymentInfo.getBoolean("isPrimeSwitch");
				if (isHotelFlow) {
					accessToken = paymentInfo.getString("access_token");
					hotelList = (ABHotelList) paymentInfo
							.getSerializable("hotelPassengerDetails");
					paymentResponse = (ABPaymentResponse) paymentInfo
							.getSerializable("ABPaymentResponse");
					paymentRequest = (ABPaymentRequest) paymentInfo
							.getSerializable("ABPaymentRequest");
					amazonGatewayRequest = (AmazonGatewayRequest) paymentInfo
							.getSerializable("amazonGatewayRequest");
					shouldSave = paymentInfo.getBoolean("shouldSave");
					isSavedCard = paymentInfo.getBoolean("isSavedCard");
					cardType = paymentInfo.getString("cardType");
					cardMake = paymentInfo.getString("cardMake");
					paymentModeName = paymentInfo.getString("paymentModeName");
					useAbhicash = paymentInfo.getBoolean("useAbhicash");
					netPayable = paymentInfo.getString("netPayable");
					

				}else if (isTrainsFlow) {
					accessToken = paymentInfo.getString("access_token");
					paymentResponse = (ABPaymentResponse) paymentInfo
							.getSerializable("ABPaymentResponse");
					paymentRequest = (ABPaymentRequest) paymentInfo
							.getSerializable("ABPaymentRequest");
					amazonGatewayRequest = (AmazonGatewayRequest) paymentInfo
							.getSerializable("amazonGatewayRequest");
					trainSearchModel = (ABTrainSearchModel) paymentInfo.getSerializable("abTrainSearchModel");
					isTrainsUpi = paymentInfo.getBoolean("isTrainsUPI");
					shouldSave = paymentInfo.getBoolean("shouldSave");
					isSavedCard = paymentInfo.getBoolean("isSavedCard");
					cardType = paymentInfo.getString("cardType");
					cardMake = paymentInfo.getString("cardMake");
					paymentModeName = paymentInfo.getString("paymentModeName");
					useAbhicash = paymentInfo.getBoolean("useAbhicash");
					netPayable = paymentInfo.getString("netPayable");
					// These come from top-level extras, not from paymentInfo; getExtras is
					// non-null here because isTrainsFlow was itself read from it.
					trainsMobileNumber = getIntent().getExtras().getString("mobileNumber");
					trainsPassengerName  = getIntent().getExtras().getString("passengerName");
					trainsPassengerEmail = getIntent().getExtras().getString("passengerEmail");
					irctcApiKey = getIntent().getExtras().getString("abhibusIRCTCApiKey");

					// trainSearchModel must be non-null whenever paymentResponse is, because
					// getUserId is called on it for this landing event.
					HashMap<String, Object> eventAttributes = new HashMap<>();
					if(paymentResponse != null) {
						if(paymentResponse.getOrder_id() != null) {
							eventAttributes.put("Order_Id", paymentResponse.getOrder_id());
						}
						if(trainSearchModel.getUserId() != null) {
							eventAttributes.put("user_id", trainSearchModel.getUserId());
						}
						appSession.trackEventEverywhere("payment_activity_landed", eventAttributes);
					}

				}else if (isAddMoneyFlow || isPrimeFlow) {
					// Add money and prime keep only the token, the request, the response and the
					// optional amazonGatewayRequest; the card and order details are read from
					// paymentRequest when the body is built.
					accessToken = paymentInfo.getString("access_token");
					paymentResponse = (ABPaymentResponse) paymentInfo
							.getSerializable("ABPaymentResponse");
					paymentRequest = (ABPaymentRequest) paymentInfo
							.getSerializable("ABPaymentRequest");
					amazonGatewayRequest = (AmazonGatewayRequest) paymentInfo
							.getSerializable("amazonGatewayRequest");
				} else if (isHireBusFlow) {
					// Hire bus later dereferences both abHireBusSearchBundle and
					// hireBusSearchesList when it builds its request, so both must be in the
					// bundle.
					accessToken = paymentInfo.getString("access_token");
					abHireBusSearchBundle = (ABHireBusSearchBundle) paymentInfo.getSerializable("abHireBusSearchBundle");
					hireBusSearchesList = (ABBusHireList) paymentInfo.getSerializable("hireBusSearchesList");
					amazonGatewayRequest = (AmazonGatewayRequest) paymentInfo.getSerializable("amazonGatewayRequest");					
					paymentResponse = (ABPaymentResponse)paymentInfo.getSerializable("ABPaymentResponse");
					paymentRequest = (ABPaymentRequest) paymentInfo.getSerializable("ABPaymentRequest");
					shouldSave = paymentInfo.getBoolean("shouldSave");
					isSavedCard = paymentInfo.getBoolean("isSavedCard");
					cardType = paymentInfo.getString("cardType");
					cardMake = paymentInfo.getString("cardMake");
					useAbhicash = paymentInfo.getBoolean("useAbhicash");
					isCouponApplied = paymentInfo.getBoolean("isCouponCodeApplied");
					couponCode = paymentInfo.getString("couponCode");
					netBank = paymentInfo.getBoolean("netBank");
					paymentModeName = paymentInfo.getString("paymentModeName");
					netPayable = paymentInfo.getString("netPayable");
					isContactNumberChanged = paymentInfo.getBoolean("isContactNumberChanged");

				} else {
					// The default flow needs searchBundle in the bundle, since the getter calls
					// below dereference it.
					searchBundle = (ABSearchBundle) paymentInfo
							.getSerializable("searchBundle");
					accessToken = paymentInfo.getString("access_token");

					String onwardSeatList = paymentInfo
							.getString("onwardSeatList");
					String returnSeatList = paymentInfo
							.getString("returnSeatList");

					searchBundle.getOnwardJourneyAbSearchData();
					searchBundle.getReturnJourneyAbSearchData();
					searchBundle.getOnwardAbServiceDetails();
					searchBundle.getReturnAbServiceDetails();

					passengerDetailList = (ArrayList<ABPassengerInfo>) paymentInfo
							.getSerializable("PassengerDetailList");

					searchBundle.getOnwardAbSeatListResponse();
					searchBundle.getReturnAbSeatListResponse();

					paymentResponse = (ABPaymentResponse) paymentInfo
							.getSerializable("ABPaymentResponse");
					paymentRequest = (ABPaymentRequest) paymentInfo
							.getSerializable("ABPaymentRequest");
					amazonGatewayRequest = (AmazonGatewayRequest) paymentInfo
							.getSerializable("amazonGatewayRequest");

					// getDouble yields 0.0 when the key is absent, so fastFilmAmount is non-null
					// after this branch.
					fastFilmAmount = paymentInfo.getDouble("fastFilmAmount");
					isFastFilmSelected = paymentInfo.getBoolean("is_fastFilm_selected");
					isCouponApplied = paymentInfo.getBoolean("isCouponCodeApplied");
					isWhatsAppEnabled = paymentInfo.getBoolean("isEnabledWhatsApp");
					isComplementaryInsurance=paymentInfo.getBoolean("isComplementaryInsurance");
					isGeneralInsurance=paymentInfo.getBoolean("isGeneralInsurance");
					insurancePartnerName=paymentInfo.getString("insurancePartnerName");
					couponCode = paymentInfo.getString("couponCode");
					netBank = paymentInfo.getBoolean("netBank");
					isContactNumberChanged = paymentInfo.getBoolean("isContactNumberChanged");
					shouldSave = paymentInfo.getBoolean("shouldSave");
					isSavedCard = paymentInfo.getBoolean("isSavedCard");
					cardType = paymentInfo.getString("cardType");
					cardMake = paymentInfo.getString("cardMake");
					paymentModeName = paymentInfo.getString("paymentModeName");

					appSession.logMessage("paymentModeName",paymentModeName);

					useAbhicash = paymentInfo.getBoolean("useAbhicash");

					// Same rule as in the amazon_failure_order path: an empty discount string
					// leaves the field null.
					if (paymentInfo.getString("operator_discount") != null) {
						if (paymentInfo.getString("operator_discount").length() > 0)
							operatorDiscount = paymentInfo.getString("operator_discount");
					}if (paymentInfo.getString("returnOperator_discount") != null) {
						if (!paymentInfo.getString("returnOperator_discount").equalsIgnoreCase(""))
							returnOperatorDiscount = paymentInfo.getString("returnOperator_discount");
					}
				}
			}

			// Whatever the flow, the "paymentInfo" extra is read again here for the UPI fields.
			// When it is absent the field becomes null and the UPI fields keep their defaults.
			paymentInfo = getIntent().getBundleExtra("paymentInfo");

			webView = findViewById(R.id.webView);
			TextView titleTextView = findViewById(R.id.titleTextView);
			ImageView backImageView = findViewById(R.id.backImageView);

			// The two-argument getters return the given default when a key is missing, so a bundle
			// without UPI keys leaves these fields unchanged.
			if(paymentInfo!=null){
				isTopUpiOption = paymentInfo.getBoolean("isTopUPIOption", false);
				upiAppName = paymentInfo.getString("upiAppName", upiAppName);
				isManualUpi = paymentInfo.getBoolean("isEnteredManualUPI", false);
				upiId = paymentInfo.getString("upiId", upiId);

			}



			// user is loaded once here, and only the trains branch of navigateToConfirmation reads
			// it later.
			refreshUser();


			titleTextView.setTypeface(appSession.getRegularTypeface());
			// The on-screen back arrow sends both add money and prime to the cancel dialog, while
			// the hardware back key does so only for add money.
			backImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!isAddMoneyFlow && !isPrimeFlow) {
						confirmBackPressed();
					}else{
						confirmCancelPayment();	
					}				
				}
			});

			// JavaScript, DOM storage, wide viewport and multiple windows are enabled for the
			// gateway pages the requests below open.
			webView.getSettings().setDomStorageEnabled(true);

			webView.setBackgroundColor(0);
			webView.setHorizontalScrollBarEnabled(false);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setSupportMultipleWindows(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setDomStorageEnabled(true);

			webView.setWebChromeClient(new WebChromeClient());
			try {
				WebView.setWebContentsDebuggingEnabled(false);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// LOAD_NO_CACHE fetches each page from the network, so a result page shows the
			// server's current state instead of a cached one.
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

			appSession.logMessage("ABPAYMENT ACTIVITY ","Payment Activity");

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// The client's page-finish callback dismisses the progress shown before the post,
				// page start hands each URL to handlePageStarted, and URL overrides go to
				// handleUrlOverride.
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView webView, String url) {
						if(isAddMoneyFlow) {
							appSession.logScreen("App Payment Gateway (Add Money)");
						}else{
							appSession.logAction("App Payment Gateway (App Booking)");
						}

						// Progress is dismissed on each finished page, including intermediate
						// gateway pages, so the spinner shown before the post ends with the first
						// page that finishes.
						dismissProgress();
						super.onPageFinished(webView, url);

					}

					@Override
					public void onPageStarted(WebView view, String url,
											  Bitmap favicon) {
						super.onPageStarted(view, url, favicon);

						handlePageStarted(view, url, favicon);
					}

					@Override
					public boolean shouldOverrideUrlLoading(
							WebView view, String url) {
						// Returns handleUrlOverride's answer, which is true on every path, so the
						// WebView never follows a link on its own.
						return handleUrlOverride(view, url);
					}
				});
			}else{
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView webView, String url) {
						if(isAddMoneyFlow) {
							appSession.logScreen("App Payment Gateway (Add Money)");
						}else{
							appSession.logAction("App Payment Gateway (App Booking)");
						}

						dismissProgress();
						super.onPageFinished(webView, url);

					}

					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {
						super.onPageStarted(view, url, favicon);

						handlePageStarted(view, url, favicon);
					}

					@Override
					public boolean shouldOverrideUrlLoading(
							WebView view, String url) {
						return handleUrlOverride(view, url);
					}
				});
			}

			// Gateway payment modes post their request to the gateway URL; trains CRED / Google Pay
			// and all other modes go through the form posts further below
			if((paymentRequest==null || paymentRequest.getPaymentMode()==null ||
					paymentRequest.getPaymentMode().equalsIgnoreCase("17") ||
							paymentRequest.getPaymentMode().equalsIgnoreCase("18") ||
							paymentRequest.getPaymentMode().equalsIgnoreCase("13") ||
							paymentRequest.getPaymentMode().equalsIgnoreCase("11") ||
							paymentRequest.getPaymentMode().equalsIgnoreCase("10") ||
							paymentRequest.getPaymentMode().equalsIgnoreCase("12") ||
							paymentRequest.getIntent().equalsIgnoreCase("1") ||
					(paymentRequest.getPaymentMode().equalsIgnoreCase("5") && (paymentModeName!=null && (paymentModeName.equalsIgnoreCase("phonepe")))) ||
					(paymentRequest.getPaymentMode().equalsIgnoreCase("5") && (paymentModeName!=null && (paymentModeName.equalsIgnoreCase("tez") || paymentModeName.equalsIgnoreCase("gpay")))) ||
					paymentRequest.getPaymentMode().equalsIgnoreCase("5") && amazonGatewayRequest != null) && !isTrainsUpi
					&& !(paymentRequest != null && paymentRequest.getPaymentMode() != null &&
							(paymentRequest.getPaymentMode().equalsIgnoreCase("18") ||
									paymentRequest.getPaymentMode().equalsIgnoreCase("13")) && isTrainsFlow)){

				// Worked cases for the test above: a trains flow in mode 18 fails the last clause
				// and goes to the form posts. A default flow in mode 10 enters this branch and
				// uses the amazonGatewayRequest builder when one was passed. Mode 7 enters only
				// when paymentRequest.getIntent() is "1". Mode 12 is handled first and loads a
				// page instead of posting.
				if (paymentRequest != null && paymentRequest.getPaymentMode() != null &&
						paymentRequest.getPaymentMode().equalsIgnoreCase("12")) {

					showDefaultProgress();

					// The mode 12 page URL carries accessToken as its token parameter;
					// PayPalLoginHelper.buildPayPalLoginUrl is given the WebView and this URL and
					// returns the URL that is loaded.
					String paypalUrl = "https://www.paypal.com/cgi-bin/webscr?cmd=_express-checkout&token=" + accessToken;

					String url = PayPalLoginHelper.buildPayPalLoginUrl(webView, paypalUrl);

					appSession.logMessage("PaymentScreen", url);

					dismissProgress();

					webView.loadUrl(url);

					// Returning here skips the JSON builders, the gateway post and the failure
					// fallback below.
					return;
				}

				// This progress is dismissed later by onPageFinished, by the result handling in
				// handlePageStarted, or by onStop.
				showPaymentProgress();

				// Filled by whichever builder runs; it stays empty when none matches, and the
				// tracking calls below still fire with it.
				HashMap<String, Object> eventAttributes = new HashMap<>();

				// The builders are checked in order, so mode 5 with one of the two names tested
				// here uses this builder even when an amazonGatewayRequest is also present. Mode
				// 13 lands here only outside the trains flow, because the outer test sends trains
				// mode 13 to the form posts.
				if(paymentRequest!=null && paymentRequest.getPaymentMode()!=null && (paymentRequest.getPaymentMode().equalsIgnoreCase("13") || (paymentRequest.getPaymentMode().equalsIgnoreCase("5") && paymentModeName!=null && (paymentModeName.equalsIgnoreCase("tez") || paymentModeName.equalsIgnoreCase("gpay"))))){


					ABPaymentGatewayRequest googlePayRequest = new ABPaymentGatewayRequest();
					// The amount goes in as the response's string, unconverted, unlike the mode 11
					// builder, which sends paise.
					googlePayRequest.setAmount(paymentResponse.getFinalPaymentAmount());
					googlePayRequest.setPayType(getString(R.string.paytype_tez));
					googlePayRequest.setOrder_id(paymentResponse.getOrder_id());
					googlePayRequest.setImei(appSession.getDeviceId());
					googlePayRequest.setVersion(appSession.getAppVersion());
					googlePayRequest.setPrd("ANDR");



					// rtn_api is copied only when present; Gson leaves null fields out of the JSON
					// by default.
					if (paymentResponse.getRtn_api() != null)
						googlePayRequest.setRtn_refapi(paymentResponse.getRtn_api());

					if(paymentRequest.getFastFilmzCheck() != null)
						googlePayRequest.setFastFilmzCheck(paymentRequest.getFastFilmzCheck());

					if (AppPreferences.getInstance().getUser() != null) {
						googlePayRequest.setKey(AppPreferences.getInstance().getUser().getKey());
					} else {
						googlePayRequest.setKey("");
					}

					Gson gson = new Gson();
					String reqString = gson.toJson(googlePayRequest);

					appSession.logMessage("ABPAYMENT ACTIVITY ",reqString);

					// requestBytes is posted only after all the builders, by the gateway post
					// below.
					requestBytes = EncodingUtils.getBytes(reqString, "BASE64");

					eventAttributes.put("reference", paymentResponse.getOrder_id());
					eventAttributes.put("payment_mode", "GPAY");
					eventAttributes.put("amount", paymentResponse.getFinalPaymentAmount());

				}
				else if(paymentRequest!=null && paymentRequest.getPaymentMode()!=null && paymentRequest.getPaymentMode().equalsIgnoreCase("17")){

					// Same shape as the previous builder, with its own pay type string.
					ABPaymentGatewayRequest simplRequest = new ABPaymentGatewayRequest();
					simplRequest.setAmount(paymentResponse.getFinalPaymentAmount());
					simplRequest.setPayType("SIMPL");
					simplRequest.setOrder_id(paymentResponse.getOrder_id());
					simplRequest.setImei(appSession.getDeviceId());
					simplRequest.setVersion(appSession.getAppVersion());
					simplRequest.setPrd("ANDR");



					if (paymentResponse.getRtn_api() != null)
						simplRequest.setRtn_refapi(paymentResponse.getRtn_api());

					if(paymentRequest.getFastFilmzCheck() != null)
						simplRequest.setFastFilmzCheck(paymentRequest.getFastFilmzCheck());

					if (AppPreferences.getInstance().getUser() != null) {
						simplRequest.setKey(AppPreferences.getInstance().getUser().getKey());
					} else {
						simplRequest.setKey("");
					}

					Gson gson = new Gson();
					String reqString = gson.toJson(simplRequest);

					appSession.logMessage("ABPAYMENT ACTIVITY ",reqString);

					requestBytes = EncodingUtils.getBytes(reqString, "BASE64");

					eventAttributes.put("reference", paymentResponse.getOrder_id());
					eventAttributes.put("payment_mode", "SIMPL");
					eventAttributes.put("amount", paymentResponse.getFinalPaymentAmount());

				}
				else if(paymentRequest!=null && paymentRequest.getPaymentMode()!=null && paymentRequest.getPaymentMode().equalsIgnoreCase("18")){

					// Mode 18 reaches this builder only outside the trains flow, for the same
					// reason as mode 13.
					ABPaymentGatewayRequest simplRequest = new ABPaymentGatewayRequest();
					simplRequest.setAmount(paymentResponse.getFinalPaymentAmount());
					simplRequest.setPayType("CRED");
					simplRequest.setOrder_id(paymentResponse.getOrder_id());
					simplRequest.setImei(appSession.getDeviceId());
					simplRequest.setVersion(appSession.getAppVersion());
					simplRequest.setPrd("ANDR");



					if (paymentResponse.getRtn_api() != null)
						simplRequest.setRtn_refapi(paymentResponse.getRtn_api());

					if(paymentRequest.getFastFilmzCheck() != null)
						simplRequest.setFastFilmzCheck(paymentRequest.getFastFilmzCheck());

					if (AppPreferences.getInstance().getUser() != null) {
						simplRequest.setKey(AppPreferences.getInstance().getUser().getKey());
					} else {
						simplRequest.setKey("");
					}

					Gson gson = new Gson();

					String reqString = gson.toJson(simplRequest);

					appSession.logMessage("ABPAYMENT ACTIVITY ",reqString);

					requestBytes = EncodingUtils.getBytes(reqString, "BASE64");

					eventAttributes.put("reference", paymentResponse.getOrder_id());
					eventAttributes.put("payment_mode", "CRED");
					eventAttributes.put("amount", paymentResponse.getFinalPaymentAmount());

				}
				else if(paymentRequest!=null && paymentRequest.getPaymentMode()!=null && paymentRequest.getPaymentMode().equalsIgnoreCase("7")) {
					// Mode 7 gets here only because the outer test let it through on getIntent()
					// equal to "1", and the request repeats that with setIntent("1").
					ABPaymentGatewayRequest upiRequest = new ABPaymentGatewayRequest();
					upiRequest.setAmount(paymentResponse.getFinalPaymentAmount());
					upiRequest.setPayType("UPI");
					upiRequest.setOrder_id(paymentResponse.getOrder_id());
					upiRequest.setImei(appSession.getDeviceId());
					upiRequest.setVersion(appSession.getAppVersion());
					upiRequest.setIntent("1");
					upiRequest.setPrd("ANDR");

					if (paymentResponse.getRtn_api() != null)
						upiRequest.setRtn_refapi(paymentResponse.getRtn_api());

					if(paymentRequest.getFastFilmzCheck() != null)
						upiRequest.setFastFilmzCheck(paymentRequest.getFastFilmzCheck());

					if (AppPreferences.getInstance().getUser() != null) {
						upiRequest.setKey(AppPreferences.getInstance().getUser().getKey());
					} else {
						upiRequest.setKey("");
					}

					Gson gson = new Gson();
					String reqString = gson.toJson(upiRequest);

					appSession.logMessage("ABPAYMENT ACTIVITY ",reqString);

					requestBytes = EncodingUtils.getBytes(reqString, "BASE64");

					eventAttributes.put("reference", paymentResponse.getOrder_id());
					eventAttributes.put("payment_mode", "UPI");
					eventAttributes.put("amount", paymentResponse.getFinalPaymentAmount());

				}
				else if(paymentRequest!=null && paymentRequest.getPaymentMode()!=null &&
						(paymentRequest.getPaymentMode().equalsIgnoreCase("11") || (paymentRequest.getPaymentMode().equalsIgnoreCase("5") && paymentModeName!=null && (paymentModeName.equalsIgnoreCase("phonepe")))))
				{
					String amount = paymentResponse.getFinalPaymentAmount();

					double tempAmount = Double.parseDouble(amount);
					// Converts rupees to paise, rounded to the nearest paisa, so "499.50"
					// becomes 49950. The amount must be a numeric string, because parseDouble
					// throws on null or on non-numeric text.
					long finalAmountInPaise = Math.round(tempAmount * 100.00);

					ABPaymentGatewayRequest phonePeRequest = new ABPaymentGatewayRequest();
					// The amount goes out in paise as digits: for example "1200.25" becomes
					// 120025. The order id is sent as the transaction id, not as order_id.
					phonePeRequest.setAmount(String.valueOf(finalAmountInPaise));
					phonePeRequest.setTransactionId(paymentResponse.getOrder_id());
					phonePeRequest.setImei(appSession.getDeviceId());
					phonePeRequest.setVersion(appSession.getAppVersion());
					phonePeRequest.setPrd("ANDR");


					if (paymentResponse.getRtn_api() != null)
						phonePeRequest.setRtn_refapi(paymentResponse.getRtn_api());

					if(paymentRequest.getFastFilmzCheck() != null)
						phonePeRequest.setFastFilmzCheck(paymentRequest.getFastFilmzCheck());

					if (AppPreferences.getInstance().getUser() != null) {
						phonePeRequest.setKey(AppPreferences.getInstance().getUser().getKey());
					} else {
						phonePeRequest.setKey("");
					}

					Gson gson = new Gson();
					String reqString = gson.toJson(phonePeRequest);

					appSession.logMessage("ABPAYMENT ACTIVITY ",reqString);

					requestBytes = EncodingUtils.getBytes(reqString, "BASE64");

					eventAttributes.put("reference", paymentResponse.getOrder_id());
					eventAttributes.put("payment_mode", "PHONEPE");
					// The tracked amount is the paise figure, for example "120025", while the
					// other builders track the response's amount string.
					eventAttributes.put("amount", finalAmountInPaise + "");
				}
				else if(paymentRequest!=null && paymentRequest.getPaymentMode()!=null &&
						(paymentRequest.getPaymentMode().equalsIgnoreCase("10") ||
								paymentRequest.getPaymentMode().equalsIgnoreCase("5"))
						&&amazonGatewayRequest!=null)
				{
					// This builder fills the amazonGatewayRequest from the bundle in place, adding
					// product tag, version, device id, return api, the optional check value and
					// key, and then serialises that same object.
					amazonGatewayRequest.setPrd("ANDR");
					amazonGatewayRequest
							.setVersion(appSession.getAppVersion());
					amazonGatewayRequest.setImei(appSession.getDeviceId());

					if (paymentResponse.getRtn_api() != null)
						amazonGatewayRequest.setRtn_refapi(paymentResponse.getRtn_api());

					if(paymentRequest.getFastFilmzCheck() != null)
						amazonGatewayRequest.setFastFilmzcheck(paymentRequest.getFastFilmzCheck());



					if (AppPreferences.getInstance().getUser() != null) {
						amazonGatewayRequest.setKey(AppPreferences.getInstance().getUser()
								.getKey());
					} else {
						amazonGatewayRequest.setKey("");
					}

					Gson gson = new Gson();

					String reqString = gson.toJson(amazonGatewayRequest);
					appSession.logMessage("ABPAYMENT ACTIVITY ", reqString);

					requestBytes = EncodingUtils.getBytes(reqString, "BASE64");

					eventAttributes.put("reference", paymentResponse.getOrder_id());
					eventAttributes.put("payment_mode", "AMAZON");
					eventAttributes.put("amount", amazonGatewayRequest.getAmount());
				}

				// The post needs a gateway URL in the response. Without one a failure event is
				// tracked and openConfirmationScreen shows the result screen at once.
				if(paymentResponse != null && paymentResponse.getGatewayUrl() != null) {
					appSession.logMessage("ABPAYMENT ACTIVITY gateway_url", paymentResponse.getGatewayUrl());
					appSession.trackEventEverywhere("payment_status_loading", eventAttributes);
					// postUrl sends requestBytes as the body of a POST to the gateway URL.
					webView.postUrl(paymentResponse.getGatewayUrl(), requestBytes);
				}else{
					appSession.trackEventEverywhere("failure_scenario", eventAttributes);
					openConfirmationScreen();
				}

			}else{

				// The progress style depends on the flow: payment progress for trains UPI,
				// showProgress(true) for hotels, and the default progress for the rest.
				if(isTrainsUpi){
					showPaymentProgress();
				}
				else if(isHotelFlow){
					showProgress(true);
				}else {
					showDefaultProgress();
				}

				if (isHotelFlow) {
					// Hotel requests go out as JSON with the hotel details nested under hotelInfo;
					// a guest sends an empty key.
					ABPaymentGatewayRequest gatwayrequest = new ABPaymentGatewayRequest();
					ABHotelPaymentRequest hotelPaymentRequest = new ABHotelPaymentRequest();
					if (AppPreferences.getInstance().getUser() != null) {
						gatwayrequest.setKey(AppPreferences.getInstance().getUser()
								.getKey());
					} else {
						gatwayrequest.setKey("");
					}

					// Without hotelList the nested hotel request stays empty. With it,
					// hotelSearchBundle must also be non-null, because its getters are called
					// directly.
					if (hotelList != null) {
						hotelPaymentRequest.setCheckin_date(hotelSearchBundle
								.getCheckInDate());
						hotelPaymentRequest.setCheckout_date(hotelSearchBundle
								.getCheckOutDate());
						hotelPaymentRequest.setRoomconfig(hotelSearchBundle
								.getRoomConfigValue());
						hotelPaymentRequest.setTotAdult(String
								.valueOf(hotelSearchBundle.getTotalAdult()));
						hotelPaymentRequest.setTotChild(String
								.valueOf(hotelSearchBundle.getTotalChild()));
						hotelPaymentRequest.setNo_of_rooms(String
								.valueOf(hotelSearchBundle.getNoOfRooms()));
						hotelPaymentRequest.setRoom_discount("0");
						hotelPaymentRequest.setApi_id(hotelList.getApi_id());
						hotelPaymentRequest
								.setApi_hotel_id(hotelList.getApi_hotel_id());
						hotelPaymentRequest.setCheckin_time(hotelList
								.getCheckin_time());
						hotelPaymentRequest.setCheckout_time(hotelList
								.getCheckout_time());
						hotelPaymentRequest.setRoom_id(hotelList.getRoom_id());


						// The room name prefers getRoom_name and falls back to getApi_room_name;
						// with both null the field is left unset.
						if(hotelList.getRoom_name()!=null)
						{
							hotelPaymentRequest.setRoom_name(hotelList.getRoom_name());
						}else if(hotelList.getApi_room_name()!=null)
						{
							hotelPaymentRequest.setRoom_name(hotelList.getApi_room_name());
						}

						// The selected room is read from the same "hotelPaymentInfo" extra that
						// onCreate used; a missing room or room id sends "0".
						RoomList selectedRoom = (RoomList) getIntent().getBundleExtra("hotelPaymentInfo").getSerializable("selectedRoomDetails");
						if (selectedRoom != null && selectedRoom.getApi_room_id() != null)
							hotelPaymentRequest.setApi_room_id(selectedRoom.getApi_room_id());
						 else
							hotelPaymentRequest.setApi_room_id("0");


						hotelPaymentRequest.setChildAges(hotelSearchBundle
								.getChildAges());
						hotelPaymentRequest.setOrg_city_name(hotelList
								.getCity_name());
						hotelPaymentRequest.setCity_id(hotelSearchBundle
								.getCityId());
						hotelPaymentRequest.setName(passengerName);
						hotelPaymentRequest.setMobile(passengerMobile);
						hotelPaymentRequest.setEmail(passengerEmail);
						// These codes and the policy text are fixed for every hotel request and
						// are not taken from the booking.
						hotelPaymentRequest.setPaymentType("0");
						hotelPaymentRequest.setRoom_code("0");
						hotelPaymentRequest.setRate_plan_code("0");
						hotelPaymentRequest.setCancelPolicy("test");
						hotelPaymentRequest.setCtype("CC");
						hotelPaymentRequest.setHotel_id(hotelList.getHotel_id());
						hotelPaymentRequest
								.setRoom_post_tax(hotelList.getRoom_post_tax());
						hotelPaymentRequest.setRoom_pretax(hotelList
								.getRoom_pretax());
						hotelPaymentRequest.setRoom_tax(hotelList.getRoom_tax());
						hotelPaymentRequest.setRoom_price(hotelList.getRoom_price());

					}

					gatwayrequest.setHotelInfo(hotelPaymentRequest);
					// paymentRequest and paymentResponse must be non-null in the hotel flow, since
					// their getters are called here directly.
					gatwayrequest.setPaymentMode(paymentRequest.getPaymentMode());
					gatwayrequest.setCardtype(paymentRequest.getCardtype());

					if (paymentRequest.getPg_source() != null)
						gatwayrequest.setPg_source(paymentRequest.getPg_source());

					gatwayrequest.setCvv(paymentRequest.getCvv());
					gatwayrequest.setNameOnCard(paymentRequest.getNameOnCard());
					gatwayrequest.setCardNumber(paymentRequest.getCardNumber());
					gatwayrequest.setAtm_pin_auth_support("0");
					// setExpDate joins the month and year strings with no separator between them.
					gatwayrequest.setExpDate(paymentRequest.getExpiryMonth()
							+ paymentRequest.getExpiryYear());
					gatwayrequest.setExpiryMonth(paymentRequest.getExpiryMonth());
					gatwayrequest.setExpiryYear(paymentRequest.getExpiryYear());
					// walletcheck is "1125" only when the request's hotel info has
					// isabhicashFullAmount set, and an empty string otherwise.
					if (paymentRequest != null
							&& paymentRequest.getHotelInfo() != null
							&& paymentRequest.getHotelInfo().isabhicashFullAmount())
						gatwayrequest.setWalletcheck("1125");
					else
						gatwayrequest.setWalletcheck("");
					gatwayrequest.setSelectedPaymentType(paymentRequest.getSelectedPaymentType());
					gatwayrequest.setFinalPaymentAmount(paymentResponse.getFinalPaymentAmount());
					gatwayrequest.setCouponCode("");
					// FirebaseInstanceId.getToken() can return null before a token exists; the
					// field then stays null and Gson omits it.
					gatwayrequest.setDeviceToken(FirebaseInstanceId.getInstance().getToken());
					gatwayrequest.setImei(appSession.getDeviceId());
					gatwayrequest.setPrd("ANDR");
					gatwayrequest.setVersion(appSession.getAppVersion());
					gatwayrequest.setOrder(paymentResponse.getOrder_id());
					gatwayrequest.setPrimeId(paymentRequest.getPrimeId());
					gatwayrequest.setPrimeAmount(paymentRequest.getPrimeAmount());
					gatwayrequest.setAbhiprimecheck(paymentRequest.getAbhiprimecheck());

					Gson gson = new Gson();

					String requestString = gson.toJson(gatwayrequest);
					requestBytes = EncodingUtils.getBytes(requestString, "BASE64");
					// A programmatic postUrl does not pass through shouldOverrideUrlLoading. Only
					// later navigations to this exact URL do, and handleUrlOverride cancels those
					// without reloading.
					webView.postUrl(ABConnectionManager.baseUrl + hotelsGatewayPath, requestBytes);
				}else if (isTrainsFlow && paymentRequest != null) {

					// Each field defaults to an empty string, so a missing value goes out as an
					// empty parameter.
					String cardNumber = "",cardtype = "", cvv = "", expdate = "", expiryMonth = "",
							expiryYear = "", nameOnCard = "", pg_source = "", final_payment_amount = "";
					String wallet_check = "", order = "";
					String requestString = "";

					String apiKey = "";
					if (appSession.getUser() != null) {
						apiKey = AppPreferences.getInstance().getUser().getKey();
					}

					if (paymentRequest.getCardNumber() != null) {
						cardNumber = paymentRequest.getCardNumber();
					}

					if (paymentRequest.getCardtype() != null) {
						cardtype = paymentRequest.getCardtype();
					}


					if (paymentRequest.getCvv() != null) {
						cvv = paymentRequest.getCvv();
					}

					if (paymentRequest.getExpDate() != null) {
						expdate = paymentRequest.getExpDate();
					}
					if (paymentRequest.getExpiryMonth() != null) {
						expiryMonth = paymentRequest.getExpiryMonth();
					}
					if (paymentRequest.getExpiryYear() != null) {
						expiryYear = paymentRequest.getExpiryYear();
					}
					if (paymentRequest.getNameOnCard() != null) {
						nameOnCard = paymentRequest.getNameOnCard();
					}

					if (paymentRequest.getPg_source() != null) {
						pg_source = paymentRequest.getPg_source();
					}

					// The wallet code is "1132" when useAbhicash is set, and empty otherwise.
					if(useAbhicash)
						wallet_check = "1132";
					else
						wallet_check = "";



					

					// Amount and order come from the response and stay empty when it or its fields
					// are null.
					if(paymentResponse != null) {

						if(paymentResponse.getFinal_payment_amount() != null)
							final_payment_amount = paymentResponse.getFinal_payment_amount();

						if(paymentResponse.getOrder_id() != null)
							order = paymentResponse.getOrder_id();
					}

					// The order key follows the destination. With a non-empty gateway URL the body
					// uses "&order_id=" and is posted there; otherwise it uses "&order=" and goes
					// to baseUrl plus trainsGatewayPath.
					String order_text = "&order=";
					if(paymentResponse != null && (paymentResponse.getGatewayUrl() != null) && (!paymentResponse.getGatewayUrl().isEmpty()))
						order_text = "&order_id=";

					// Mode 18 names its fields "paymentType" and "amount", while every other
					// trains mode sends the same values as "selectedPaymentType" and
					// "final_payment_amount". For example, mode 18 with an amount of "850" puts
					// "&amount=850" in the body.
					if(paymentRequest.getPaymentMode().equalsIgnoreCase("18")){
						requestString = "cardNumber=" + cardNumber + "&cardtype=" + cardtype
								+ "&cvv=" + cvv + "&expdate=" + expdate
								+ "&expiryMonth=" + expiryMonth + "&expiryYear="
								+ expiryYear + "&imei=" + appSession.getDeviceId() + "&key=" + apiKey
								+ "&nameOnCard=" + nameOnCard
								+ order_text + order + "&paymentMode="
								+ paymentRequest.getPaymentMode() + "&prd=ANDR"
								+"&paymentType=" + paymentModeName + "&amount="
								+ final_payment_amount + "&wallet_check="
								+ wallet_check + "&pg_source=" + pg_source + "&atm_pin_auth_support="
								+ "0" + "&version="
								+ appSession.getAppVersion();

					}else{
						requestString = "cardNumber=" + cardNumber + "&cardtype=" + cardtype
								+ "&cvv=" + cvv + "&expdate=" + expdate
								+ "&expiryMonth=" + expiryMonth + "&expiryYear="
								+ expiryYear + "&imei=" + appSession.getDeviceId() + "&key=" + apiKey
								+ "&nameOnCard=" + nameOnCard
								+ order_text + order + "&paymentMode="
								+ paymentRequest.getPaymentMode() + "&prd=ANDR"
								+"&selectedPaymentType=" + paymentModeName + "&final_payment_amount="
								+ final_payment_amount + "&wallet_check="
								+ wallet_check + "&pg_source=" + pg_source + "&atm_pin_auth_support="
								+ "0" + "&version="
								+ appSession.getAppVersion();
					}

					// getBytes uses the platform default charset, which is UTF-8 on Android.
					byte[] data = requestString.getBytes();

					// The same test as the key choice above, so the key and the destination always
					// agree.
					if(paymentResponse != null && (paymentResponse.getGatewayUrl() != null) && (!paymentResponse.getGatewayUrl().isEmpty()))
						webView.postUrl(paymentResponse.getGatewayUrl(), data);
					else
						webView.postUrl(ABConnectionManager.baseUrl + trainsGatewayPath, data);

				} else if (isHireBusFlow) {

					// Hire bus builds a rental request from abHireBusSearchBundle and
					// hireBusSearchesList, which must both be non-null here, and ends by posting a
					// form string to the rentals path.
					ABPaymentGatewayRequest gatwayrequest = new ABPaymentGatewayRequest();
					ABHireBusTempBookingInfoRequest hireBusPaymentRequest = new ABHireBusTempBookingInfoRequest();
					ABHireBusAdditionalInfo additionalInfo=new ABHireBusAdditionalInfo();

					if(String.valueOf(abHireBusSearchBundle.getSourceLatitude()) != null) {
						// Coordinates go in as the text that String.valueOf gives for the bundle's
						// values.
						hireBusPaymentRequest.setSrcLatitude(String.valueOf(abHireBusSearchBundle.getSourceLatitude()));
						String data=String.valueOf(abHireBusSearchBundle.getSourceLatitude());
					}

					if(String.valueOf(abHireBusSearchBundle.getSourceLongitude()) != null) {
						hireBusPaymentRequest.setSrcLongitude(String.valueOf(abHireBusSearchBundle.getSourceLongitude()));
						String data=String.valueOf(abHireBusSearchBundle.getSourceLongitude());
					}

					if(String.valueOf(abHireBusSearchBundle.getDestinationLatitude()) != null) {
						hireBusPaymentRequest.setDesLatitude(String.valueOf(abHireBusSearchBundle.getDestinationLatitude()));
						String data=String.valueOf(abHireBusSearchBundle.getDestinationLatitude());
					}

					if(String.valueOf(abHireBusSearchBundle.getDestinationLongitude()) != null) {
						hireBusPaymentRequest.setDesLongitude(String.valueOf(abHireBusSearchBundle.getDestinationLongitude()));
						String data=String.valueOf(abHireBusSearchBundle.getDestinationLongitude());
					}

					if(abHireBusSearchBundle.getSourceCityName() != null) {
						hireBusPaymentRequest.setSource(abHireBusSearchBundle.getSourceCityName());
						String data=abHireBusSearchBundle.getSourceCityName();
					}

					if(abHireBusSearchBundle.getDestinationCityName() != null) {
						hireBusPaymentRequest.setDestination(abHireBusSearchBundle.getDestinationCityName());
						String data=abHireBusSearchBundle.getDestinationCityName();
					}
					if(hireBusSearchesList.getGarageDistance() != null) {
						hireBusPaymentRequest.setGarageDistance(hireBusSearchesList.getGarageDistance());
						String data=hireBusSearchesList.getGarageDistance();
					}
					if(hireBusSearchesList.getGarageDuration() != null) {
						hireBusPaymentRequest.setGarageDuration(hireBusSearchesList.getGarageDuration());
						String data=hireBusSearchesList.getGarageDuration();
					}
					if (abHireBusSearchBundle.getStartTime() != null) {
						hireBusPaymentRequest.setStartTime(abHireBusSearchBundle.getStartTime());
						String data = abHireBusSearchBundle.getStartTime();
					}

					if(abHireBusSearchBundle.getStartDate() != null){
						hireBusPaymentRequest.setStartDate(abHireBusSearchBundle.getStartDate());
						String data = abHireBusSearchBundle.getStartDate();
					}


					if(abHireBusSearchBundle.getEndReachedDate() != null){
						hireBusPaymentRequest.setEndDate(abHireBusSearchBundle.getEndReachedDate());
						String data = abHireBusSearchBundle.getEndReachedDate();
					}

					if(abHireBusSearchBundle.getEndReachedTime() != null){
						hireBusPaymentRequest.setEndTime(abHireBusSearchBundle.getEndReachedTime());
						String data = abHireBusSearchBundle.getEndReachedTime();
					}


					// Passenger details come from the top-level extras read in onCreate.
					hireBusPaymentRequest.setPassName(passengerName);
					hireBusPaymentRequest.setPassmobileNo(passengerMobile);
					hireBusPaymentRequest.setPassemail(passengerEmail);
					// The bus count is fixed at one, and the hire discount below is sent empty.
					hireBusPaymentRequest.setBusCount("1");

					if(abHireBusSearchBundle.getIsRoundTrip() != null){
						hireBusPaymentRequest.setIsRoundTrip(abHireBusSearchBundle.getIsRoundTrip());
						String data = abHireBusSearchBundle.getIsRoundTrip();
					}

					if(hireBusSearchesList.getSeatCapacity() != null){
						hireBusPaymentRequest.setSeatCapacity(hireBusSearchesList.getSeatCapacity());
						String data = hireBusSearchesList.getSeatCapacity();
					}

					hireBusPaymentRequest.setHireDiscount("");

					if(abHireBusSearchBundle.getCouponCode() != null){
						hireBusPaymentRequest.setCouponCode(abHireBusSearchBundle.getCouponCode());
						String data = abHireBusSearchBundle.getCouponCode();
					}


					// The coupon discount is set only when the amount is non-zero, so a zero
					// amount leaves the field unset instead of sending "0".
					if(abHireBusSearchBundle.getCouponAmount() != 0) {
						hireBusPaymentRequest.setCouponDiscount(String.valueOf(abHireBusSearchBundle.getCouponAmount()));
						String data = String.valueOf(abHireBusSearchBundle.getCouponAmount());
					}

					if(abHireBusSearchBundle.getSourceStateCode() != null){
						hireBusPaymentRequest.setSrcStName(abHireBusSearchBundle.getSourceStateCode());
						String data = abHireBusSearchBundle.getSourceStateCode();
					}

					if(abHireBusSearchBundle.getDestinationStateCode() != null){
						hireBusPaymentRequest.setDestStName(abHireBusSearchBundle.getDestinationStateCode());
						String data = abHireBusSearchBundle.getDestinationStateCode();
					}

					// The same wallet code goes into both the rental request and the form body
					// below.
					String wallet_check = "";
					if(useAbhicash){
						wallet_check = "1130";
						hireBusPaymentRequest.setWalletCheck("1130");
					}else {
						wallet_check = "";
						hireBusPaymentRequest.setWalletCheck("");
					}


					
					hireBusPaymentRequest.setSelectedPaymentType(paymentModeName);			

					// Way points are copied one by one into the request types in list order; a
					// null or empty list yields an empty list, not null.
					ArrayList<ABHireRetWayPoints> retWayPointsArrayList = new ArrayList<>();

					if (abHireBusSearchBundle != null &&
							abHireBusSearchBundle.getReturnWayPointsList() != null &&
							abHireBusSearchBundle.getReturnWayPointsList().size() > 0) {

						for(ABWayPointsDataModel list:
								abHireBusSearchBundle.getReturnWayPointsList()){

							ABHireRetWayPoints retWayPoints = new ABHireRetWayPoints();
							retWayPoints.setLatitude(String.valueOf(list.getWayPointLat()));
							retWayPoints.setLocality(list.getWayPointName());
							retWayPoints.setLongitude(String.valueOf(list.getWayPointLng()));
							retWayPoints.setSequence(Integer.valueOf(list.getSequenceNo()));
							retWayPoints.setStateCode(list.getStateCode());

							retWayPointsArrayList.add(retWayPoints);
						}
					}

					List<ABHireOnWayPoints> onWayPointsArrayList = new ArrayList<>();

					if (abHireBusSearchBundle != null &&
							abHireBusSearchBundle.getOnwardWayPointsList() != null &&
							abHireBusSearchBundle.getOnwardWayPointsList().size() > 0) {

						for(ABWayPointsDataModel onwardList:
								abHireBusSearchBundle.getOnwardWayPointsList()){

							ABHireOnWayPoints onWayPoints = new ABHireOnWayPoints();
							onWayPoints.setLatitude(String.valueOf(onwardList.getWayPointLat()));
							onWayPoints.setLocality(onwardList.getWayPointName());
							onWayPoints.setLongitude(String.valueOf(onwardList.getWayPointLng()));
							onWayPoints.setSequence(Integer.valueOf(onwardList.getSequenceNo()));
							onWayPoints.setStateCode(onwardList.getStateCode());

							onWayPointsArrayList.add(onWayPoints);
						}
					}

					hireBusPaymentRequest.setOnWayPoints(onWayPointsArrayList);
					hireBusPaymentRequest.setRetWayPoints(retWayPointsArrayList);


					// getAdditionalInfo must be non-null. Each field is copied only when non-null,
					// so unset fields keep the new object's defaults.
					if(hireBusSearchesList.getAdditionalInfo().getSlabId() != null){
						additionalInfo.setSlabId(hireBusSearchesList.getAdditionalInfo().getSlabId());
					}

					if(hireBusSearchesList.getAdditionalInfo().getHireId() != null){
						additionalInfo.setHireId(hireBusSearchesList.getAdditionalInfo().getHireId());
					}

					if(hireBusSearchesList.getAdditionalInfo().getGarageId() != null){
						additionalInfo.setGarageId(hireBusSearchesList.getAdditionalInfo().getGarageId());
					}

					if(hireBusSearchesList.getAdditionalInfo().getOveralDistance() != null){
						additionalInfo.setOveralDistance(hireBusSearchesList.getAdditionalInfo().getOveralDistance());
					}

					if(hireBusSearchesList.getAdditionalInfo().getOverallDuration() != null){
						additionalInfo.setOverallDuration(hireBusSearchesList.getAdditionalInfo().getOverallDuration());
					}

					if(hireBusSearchesList.getAdditionalInfo().getJourneyEndTime() != null){
						additionalInfo.setJourneyEndTime(hireBusSearchesList.getAdditionalInfo().getJourneyEndTime());
					}

					if(hireBusSearchesList.getAdditionalInfo().getJourneyStartTime() != null){
						additionalInfo.setJourneyStartTime(hireBusSearchesList.getAdditionalInfo().getJourneyStartTime());
					}

					if(hireBusSearchesList.getAdditionalInfo().getOperatorId() != null){
						additionalInfo.setOperatorId(hireBusSearchesList.getAdditionalInfo().getOperatorId());
					}

					if(hireBusSearchesList.getAdditionalInfo().getBustypeKey() != null){
						additionalInfo.setBustypeKey(hireBusSearchesList.getAdditionalInfo().getBustypeKey());
					}

					if(hireBusSearchesList.getAdditionalInfo().getApiId() != null){
						additionalInfo.setApiId(hireBusSearchesList.getAdditionalInfo().getApiId());
					}

					if(hireBusSearchesList.getAdditionalInfo().getServiceTypeId() != null){
						additionalInfo.setServiceTypeId(hireBusSearchesList.getAdditionalInfo().getServiceTypeId());
					}

					if(hireBusSearchesList.getAdditionalInfo().getOverallOnwordDistance() != null){
						additionalInfo.setOverallOnwordDistance(hireBusSearchesList.getAdditionalInfo().getOverallOnwordDistance());
					}

					if(hireBusSearchesList.getAdditionalInfo().getOverallOnwordDuration() != null){
						additionalInfo.setOverallOnwordDuration(hireBusSearchesList.getAdditionalInfo().getOverallOnwordDuration());
					}

					if(hireBusSearchesList.getAdditionalInfo().getOverallReturnDistance() != null){
						additionalInfo.setOverallReturnDistance(hireBusSearchesList.getAdditionalInfo().getOverallReturnDistance());
					}

					if(hireBusSearchesList.getAdditionalInfo().getOverallReturnDuration() != null){
						additionalInfo.setOverallReturnDuration(hireBusSearchesList.getAdditionalInfo().getOverallReturnDuration());
					}

					if(hireBusSearchesList.getAdditionalInfo().getBasicConfigId() != null){
						additionalInfo.setBasicConfigId(hireBusSearchesList.getAdditionalInfo().getBasicConfigId());
					}

					if(hireBusSearchesList.getAdditionalInfo().getHireSlabId() != null){
						additionalInfo.setHireSlabId(hireBusSearchesList.getAdditionalInfo().getHireSlabId());
					}

					if(hireBusSearchesList.getAdditionalInfo().getRtnServiceTaxFlag() != null){
						additionalInfo.setRtnServiceTaxFlag(hireBusSearchesList.getAdditionalInfo().getRtnServiceTaxFlag());
					}


					hireBusPaymentRequest.setAdditionalInfo(additionalInfo);

					// Amount and order stay empty strings when the response or its fields are
					// null, and the same values are set on the rental request.
					String final_payment_amount = "",order = "";

					if(paymentResponse != null){

						if(paymentResponse.getFinal_payment_amount() != null) {
							final_payment_amount = paymentResponse.getFinal_payment_amount();
							hireBusPaymentRequest.setFinalPaymentAmount(paymentResponse.getFinal_payment_amount());
						}

						if(paymentResponse.getOrder_id() != null) {
							order = paymentResponse.getOrder_id();
							hireBusPaymentRequest.setOrder(paymentResponse.getOrder_id());
						}

					}

					hireBusPaymentRequest.setHireBus(true);

					gatwayrequest.setRental_info(hireBusPaymentRequest);		
						
					gatwayrequest.setDeviceToken(FirebaseInstanceId.getInstance().getToken());
					gatwayrequest.setImei(appSession.getDeviceId());
					gatwayrequest.setPrd("ANDR");
					gatwayrequest.setVersion(appSession.getAppVersion());

					// A guest session sends an empty key, as in the trains body.
					String apiKey = "";
					if (appSession.getUser() != null) {
						apiKey = AppPreferences.getInstance().getUser().getKey();
					}

					// Card fields default to empty strings so that missing card data goes out as
					// empty parameters.
					String cardNumber = "", cardtype = "", cvv = "", expdate = "", expiryMonth = "",
							expiryYear = "", nameOnCard = "";

					if(paymentRequest.getCardNumber() != null) {
						cardNumber = paymentRequest.getCardNumber();
					}
					if(paymentRequest.getCardtype() != null) {
						cardtype = paymentRequest.getCardtype();
					}
					if(paymentRequest.getCvv() != null) {
						cvv = paymentRequest.getCvv();
					}
					if(paymentRequest.getExpDate() != null) {
						expdate = paymentRequest.getExpDate();
					}
					if(paymentRequest.getExpiryMonth() != null) {
						expiryMonth = paymentRequest.getExpiryMonth();
					}
					if(paymentRequest.getExpiryYear() != null) {
						expiryYear = paymentRequest.getExpiryYear();
					}
					if(paymentRequest.getNameOnCard() != null) {
						nameOnCard = paymentRequest.getNameOnCard();
					}

					// Unlike the trains body, hire bus always uses the "order" key and always
					// posts to the rentals path, and it also sends the device token.
					String requestString = "cardNumber=" + cardNumber + "&cardtype="
							+ cardtype + "&cvv=" + cvv + "&expdate=" + expdate
							+ "&expiryMonth=" + expiryMonth + "&expiryYear="
							+ expiryYear + "&imei=" + appSession.getDeviceId() + "&key=" + apiKey
							+ "&nameOnCard=" + nameOnCard
							+ "&order=" + order + "&paymentMode="
							+ paymentRequest.getPaymentMode()
							+ "&prd=ANDR&selectedPaymentType="
							+ paymentModeName + "&deviceToken="
							+ FirebaseInstanceId.getInstance().getToken() + "&final_payment_amount="
							+ final_payment_amount + "&wallet_check="
							+ wallet_check + "&atm_pin_auth_support=" + "0" + "&version="
							+ appSession.getAppVersion();


					appSession.logMessage("ABPAYMENT ACTIVITY ","ABPAYMENTHIREBUSREQUEST");
					Gson gson = new Gson();
					String reqString = gson.toJson(gatwayrequest);
					requestBytes = EncodingUtils.getBytes(reqString, "BASE64");

					byte[] data = requestString.getBytes();
					// handleUrlOverride does not match baseUrl plus rentalsGatewayPath, so later
					// navigations there load as plain URLs.
					webView.postUrl(ABConnectionManager.baseUrl + rentalsGatewayPath, data);

				} else if (isAddMoneyFlow || isPrimeFlow) {
					// Add money and prime post a form to baseUrl plus appGatewayPath, with scope
					// "prime" for prime and "abhicash" otherwise.
					ABPaymentGatewayRequest gatwayrequest = new ABPaymentGatewayRequest();
					String add_scope;

					if(isPrimeFlow)
						add_scope = "prime";
					else
						add_scope = "abhicash";

					String apiKey = "";
					if (appSession.getUser() != null) {
						apiKey = AppPreferences.getInstance().getUser().getKey();
					}

					// The values come straight from paymentRequest, and string concatenation
					// writes a null value as the text null.
					String requestString = "amount=" + paymentRequest.getAbhicash() + "&cardNumber=" + paymentRequest.getCardNumber() + 
							"&cardtype=" + paymentRequest.getCardtype() + "&cvv=" + paymentRequest.getCvv() +
							"&expdate=" + paymentRequest.getExpDate() + 
							"&expiryMonth=" + paymentRequest.getExpiryMonth() + 
							"&expiryYear=" + paymentRequest.getExpiryYear() + 
							"&imei=" + appSession.getDeviceId() + "&key=" + apiKey + 
							"&nameOnCard=" + paymentRequest.getNameOnCard() + 
							"&order=" + paymentRequest.getOrder() + "&paymentMode=" + paymentRequest.getPaymentMode() + 
							"&prd=ANDR&scope=" + add_scope + "&version=" + appSession.getAppVersion();

					appSession.logMessage("ABPAYMENT ACTIVITY ","ABPAYMENTADDMONEYREQUEST");

					gatwayrequest.setImei(appSession.getDeviceId());
					gatwayrequest.setVersion(appSession.getAppVersion());
					gatwayrequest.setPrd("ANDR");
					gatwayrequest.setCardNumber(paymentRequest.getCardNumber());
					gatwayrequest.setCvv(paymentRequest.getCvv());
					gatwayrequest.setExpDate(paymentRequest.getExpDate());
					if (AppPreferences.getInstance().getUser() != null) {
						gatwayrequest.setKey(AppPreferences.getInstance().getUser().getKey());
					} else {
						gatwayrequest.setKey("");
					}
					gatwayrequest.setPaymentMode(paymentRequest.getPaymentMode());
					gatwayrequest.setAmount(paymentRequest.getAbhicash());
					gatwayrequest.setScope("abhicash");
					gatwayrequest.setNameOnCard(paymentRequest.getNameOnCard());
					gatwayrequest.setCardtype(paymentRequest.getCardtype());

					if (paymentRequest.getPg_source() != null)
						gatwayrequest.setPg_source(paymentRequest.getPg_source());


					gatwayrequest.setExpiryMonth(paymentRequest.getExpiryMonth());
					gatwayrequest.setExpiryYear(paymentRequest.getExpiryYear());
					gatwayrequest.setOrder(paymentRequest.getOrder());


					Gson gson = new Gson();

					String reqString = gson.toJson(gatwayrequest);

					byte[] data = EncodingUtils.getBytes(reqString, "BASE64");
					byte[] newdata = requestString.getBytes();

					// handleUrlOverride reloads later navigations to this exact URL with a JSON
					// content type.
					webView.postUrl(ABConnectionManager.baseUrl + appGatewayPath, newdata);
				}
				else {

					// In the default flow a PayuConfig in the extras takes priority; without one,
					// the JSON gateway request below is posted.
					Bundle payuBundle = new Bundle();

					Bundle bundle = getIntent().getExtras();
					if (bundle != null){
						payuConfig = bundle.getParcelable("payuConfig");
					}

					if(payuConfig != null){

						String postUrl;

						// Only whether getEnvironment() returns 0 chooses between the secure and test hosts.
						// getData() supplies the whole body.
						if (payuConfig.getEnvironment() == 0) {
							postUrl = "https://secure.payu.in/_payment";
						} else {
							postUrl = "https://test.payu.in/_payment";
						}

						// The config's data string is posted as the whole body.
						String postData = payuConfig.getData();

						byte[] data = EncodingUtils.getBytes(postData, "base64");

						webView.postUrl(postUrl, data);

					}else {

						ABPaymentGatewayRequest gatwayrequest = new ABPaymentGatewayRequest();

						// passengerDetailList must hold at least one passenger, since its first
						// entry supplies the email.
						gatwayrequest.setEmailID(passengerDetailList.get(0).getEmail());

						if (AppPreferences.getInstance().getUser() != null) {
							gatwayrequest.setKey(AppPreferences.getInstance().getUser().getKey());
						} else {
							gatwayrequest.setKey("");
						}

						// paymentResponse and paymentRequest must both be non-null here, because
						// their getters are called directly.
						if (paymentResponse.getRtn_api() != null)
							gatwayrequest.setRtn_refapi(paymentResponse.getRtn_api());

						gatwayrequest.setCardType(paymentRequest.getCardtype());

						if (paymentRequest.getPg_source() != null)
							gatwayrequest.setPg_source(paymentRequest.getPg_source());

						gatwayrequest.setNumber(paymentRequest.getCardNumber());
						gatwayrequest.setOrder_id(paymentResponse.getOrder_id());
						gatwayrequest.setExpDate(paymentRequest.getExpDate());
						gatwayrequest.setCvv(paymentRequest.getCvv());
						gatwayrequest.setName_on_card(paymentRequest.getNameOnCard());
						gatwayrequest.setRefApi(paymentResponse.getApi());
						gatwayrequest.setPayment_mode(paymentRequest.getPaymentMode());
						gatwayrequest.setImei(appSession.getDeviceId());
						gatwayrequest.setVersion(appSession.getAppVersion());
						gatwayrequest.setPrd("ANDR");
						gatwayrequest.setParseDeviceToken(appSession.getDeviceToken());
						gatwayrequest.setRefApi(paymentResponse.getApi());
						gatwayrequest.setPrimeId(paymentRequest.getPrimeId());
						// The wallet check is copied only when useAbhicash is set and the
						// request's value is non-empty, so otherwise it is left out of the JSON.
						if (useAbhicash) {

							if(paymentRequest.getWalletcheck()!=null && !paymentRequest.getWalletcheck().equalsIgnoreCase("")) {
								gatwayrequest.setWalletcheck(paymentRequest.getWalletcheck());

							}
						}
						gatwayrequest.setAbhiprimecheck(paymentRequest.getAbhiprimecheck());
						
						// Optional values are set only when present, and Gson omits the ones left
						// null.
						if(paymentRequest.getFastFilmzCheck() != null)
							gatwayrequest.setFastFilmzCheck(paymentRequest.getFastFilmzCheck());
						
						if(paymentRequest.getVirtualAddress() != null)
							gatwayrequest.setVirtualAddress(paymentRequest.getVirtualAddress());					 
						
						Gson gson = new Gson();

						String reqString = gson.toJson(gatwayrequest);

						requestBytes = EncodingUtils.getBytes(reqString, "BASE64");

						// handleUrlOverride matches this exact URL and reloads later navigations
						// to it with a JSON content type.
						webView.postUrl(ABConnectionManager.baseUrl + paymentGatewayPath, requestBytes);
					}
				}
			}
		}
	}

	// Opens the matching confirmation screen once the gateway redirects to a result page
	private void handlePageStarted(WebView view, String url, Bitmap favicon) {
		// Runs on each page start, including intermediate redirects. Matching the URL here is the
		// only way this class detects a result from the page, and a URL that matches neither list
		// changes nothing.
		appSession.logMessage("ABPAYMENT ACTIVITY url", url);
         // With the custom page setting on, a URL containing the login path named below also
         // counts as a trains success.
         if(appSession.getCustomIrctcPage())
		      isTrainsConfirmationUrl = url.contains(ABConnectionManager.baseUrl + "/trains/confirmation") || url.contains("irctc.co.in/eticketing/wsapplogin");
         else
			 isTrainsConfirmationUrl = url.contains(ABConnectionManager.baseUrl + "/trains/confirmation");

		if(isAddMoneyFlow) {
			appSession.logScreen("App Payment Gateway (Add Money)");
		}else{
			appSession.logScreen("App Payment Gateway (App Booking)");
		}

		// Success URLs are compared whole with equals, so a query string makes them miss: baseUrl
		// plus "/payment/confirm?x=1" does not match. Rentals and trains success pages are matched
		// with contains and still match with one. Success is tested before failure.
		if(url.equals(ABConnectionManager.baseUrl + "/confirmation") ||
				url.equals(ABConnectionManager.baseUrl + "/mobile") ||
				url.equals(ABConnectionManager.baseUrl + "/mobile") ||
				url.equals(ABConnectionManager.baseUrl + "/mobile/") ||
				url.equals(ABConnectionManager.baseUrl + "/hotels/payment/confirmation") ||
				url.equals(ABConnectionManager.baseUrl + "/payment/confirm") ||
				url.equals(ABConnectionManager.baseUrl + "/confirmation") ||
				url.contains(ABConnectionManager.baseUrl + "/rentals/confirmation") ||
				isTrainsConfirmationUrl ) {

			// returnUrl is stored before navigating because the trains branch forwards it.
			returnUrl  = url;

			dismissProgress();

			// The success event carries the reference only when the response has an order id.
			if(paymentResponse != null) {
				HashMap<String, Object> eventAttributes = new HashMap<>();
				if(paymentResponse.getOrder_id() != null) {
					eventAttributes.put("reference", paymentResponse.getOrder_id());
				}
				appSession.trackEventEverywhere("payment_status_success", eventAttributes);
			}

			// navigateToConfirmation decides by flow; for add money and prime, a success page
			// still leads to a status check instead of a screen.
			navigateToConfirmation();

		}else if (url.contains(ABConnectionManager.baseUrl + "/ticketstatus") ||
						url.contains(ABConnectionManager.baseUrl + "/ticketstatus") ||
						url.contains(ABConnectionManager.baseUrl + "/hotels/payment/error")||
						url.contains(ABConnectionManager.baseUrl + "/payment/error")||
						url.contains(ABConnectionManager.baseUrl + "/rentals/payment/error")||
						url.contains(ABConnectionManager.baseUrl + "/trains/ticketStatus")) {
			// Error URLs are matched with contains, so a trailing query string such as
			// "?bookingstatus=…&reference=…" after "/payment/error" still matches.
			appSession.logMessage("Hotel urls", url + " " + ABConnectionManager.baseUrl + "/hotels/payment/error");

			if(paymentResponse != null) {
				HashMap<String, Object> eventAttributes = new HashMap<>();
				if(paymentResponse.getOrder_id() != null) {
					eventAttributes.put("reference", paymentResponse.getOrder_id());
				}
				appSession.trackEventEverywhere("payment_status_fail", eventAttributes);
			}

			dismissProgress();
			// Hotel errors go to the same hotel confirmation screen as a success, with the same
			// bundle.
			if(isHotelFlow) {
				navigateToConfirmation();
			}
			else if(isTrainsFlow){
				Uri data;
				// Cleared first, so an error URL without a bookingstatus parameter leaves it null
				// and navigateToConfirmation falls back to the custom page setting;
				// Uri.getQueryParameter returns null for a missing parameter.
				bookingStatus = null;
				try {
					data = Uri.parse(url);
					bookingStatus     = data.getQueryParameter("bookingstatus");
					String reference  = data.getQueryParameter("reference");
				}catch (Exception e){
					e.printStackTrace();
				}

				navigateToConfirmation();
			}else if(isAddMoneyFlow || isPrimeFlow) {
				// Swaps the plain progress for the payment progress while the status check runs.
				dismissProgress();
				showPaymentProgress();

				Uri data1;
				String aborderId = null;
				try {
					data1 = Uri.parse(url);
					aborderId     = data1.getQueryParameter("reference");
				}catch (Exception e){
					e.printStackTrace();
				}

				ABPaymentGatewayRequest gatewayrequest = new ABPaymentGatewayRequest();
				if (AppPreferences.getInstance().getUser() != null) {
					gatewayrequest.setKey(AppPreferences.getInstance().getUser().getKey());
				} else {
					gatewayrequest.setKey("");
				}
				gatewayrequest.setImei(appSession.getDeviceId());
				gatewayrequest.setVersion(appSession.getAppVersion());
				gatewayrequest.setPrd("ANDR");

				// The status check uses the order from paymentRequest, not the reference query
				// parameter parsed above. The answer arrives in onPayment or onPaymentCheckError.
				String orderId = paymentRequest.getOrder();

				ABConnectionManager.getInstance().checkPaymentStatus(orderId, gatewayrequest, this);

				
			}
			else {


				// Default and hire bus errors: both fields are overwritten from the query and
				// become null when their parameter is missing.
				Uri data1;
				try {
					data1 = Uri.parse(url);
					failureCaseId     = data1.getQueryParameter("bookingstatus");
					referenceId  = data1.getQueryParameter("reference");
				}catch (Exception e){
					e.printStackTrace();
				}

				// Worked case: mode "11" with a URL carrying only reference=R gives failureCaseId
				// null, which becomes "1122", and referenceId "R"; modes other than 10 and 11 keep
				// null.
				if(failureCaseId == null) {
					if(paymentRequest != null && paymentRequest.getPaymentMode() != null &&
							(paymentRequest.getPaymentMode().equalsIgnoreCase("11") ||
							paymentRequest.getPaymentMode().equalsIgnoreCase("10")) ) {
						failureCaseId = "1122";
					}
				}

				// openConfirmationScreen picks the hire bus screen or the general one from
				// isHireBusFlow.
				openConfirmationScreen();

			}
		}
	}

	// Loads gateway pages with a JSON content type; the hotels gateway URL is not reloaded
	private boolean handleUrlOverride(WebView view, String url) {
		// Returns true on every path, so the WebView never follows a navigation itself. Each URL
		// is either loaded again here with loadUrl, which issues a GET, or dropped.
		appSession.logMessage("ABPAYMENT ACTIVITY OverrideUrl", url);
		// The app payment gateway, the app gateway and the response's gateway URL are reloaded
		// with a JSON Content-Type header. The comparison is exact, so a query string sends them
		// to the plain load.
		if (url != null && url.equals(ABConnectionManager.baseUrl + paymentGatewayPath)) {
			appSession.logMessage("ABPAYMENT ACTIVITY ","Abhibus gateway content type");
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/json");
			view.loadUrl(url, headers);
		} else if (
				url!= null && url.equals(ABConnectionManager.baseUrl + hotelsGatewayPath)) {
			// The hotels gateway path is dropped, which leaves the current page in place.
			return true;
		}
		else if (url != null && url.equals(ABConnectionManager.baseUrl + appGatewayPath)) {

			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/json");
			view.loadUrl(url, headers);

		} else if(paymentResponse != null && paymentResponse.getGatewayUrl() != null && url != null && url.equals(paymentResponse.getGatewayUrl())){
			appSession.logMessage("ABPAYMENT ACTIVITY ","phonepe amazon pay content type");

			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/json");
			view.loadUrl(url, headers);
		} else {
			appSession.logMessage("ABPAYMENT ACTIVITY ","Empty content type");
			// Any other URL loads as it is, with no extra headers.
			view.loadUrl(url);
		}

		return true;
	}


	/**
	 * Dismissing a dialog that is still showing keeps it from staying attached to the window of
	 * the destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView = null;
		}
		if (cancelDialog != null && cancelDialog.isShowing()) {
			cancelDialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Progress is dismissed whenever the activity stops, and onResume does not show it again.
	 */
	@Override
	public void onStop() {
		super.onStop();
		dismissProgress();
	}

	/**
	 * Receives the answer to checkPaymentStatus. A null response only dismisses the progress.
	 * getStatus must be non-null, and a status other than Success or fail leaves the activity
	 * open.
	 */
	@Override
	public void onPayment(ABPaymentResponse paymentResponse) {
		dismissProgress();

		if (paymentResponse != null) {
			if (paymentResponse.getStatus().equalsIgnoreCase("Success")) {
				// Prime success sets the member flag to "1", turns notify off and opens
				// ABPrimeConfirmationActivity with CLEAR_TOP and NEW_TASK, passing the prime id.
				if (isPrimeFlow) {
					appSession.setPrimeMember("1");
					appSession.setNotifyMe(false);
					Intent visefinfointent = new Intent(this, ABPrimeConfirmationActivity.class);
					visefinfointent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					visefinfointent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					visefinfointent.putExtra("primeId", paymentResponse.getPrimeId());
					startActivity(visefinfointent);
					finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra("Success_message", paymentResponse.getMessage());
					intent.putExtra("amount", paymentResponse.getAmount());
					// Other flows return result code 10015 to the caller with the success message
					// and amount, then finish.
					ABPaymentActivity.this.setResult(10015, intent);
					finish();
				}
			} else if (paymentResponse.getStatus().equalsIgnoreCase("fail")) {
				if (isPrimeFlow) {
					// A prime failure without a message does nothing and leaves the activity on
					// screen.
					if (paymentResponse.getMessage() != null) {
						// Status code "1" returns result 10015 with the failure message; any other
						// code, including "2" and null, opens the prime screen with the message.
						if (paymentResponse.getStatusCode() != null && paymentResponse.getStatusCode().equalsIgnoreCase("1")) {
							Intent intent = new Intent();
							intent.putExtra("Failure_message", paymentResponse.getMessage());
							if (paymentResponse.getAmount() != null) {
								intent.putExtra("amount", paymentResponse.getAmount());
							}
							ABPaymentActivity.this.setResult(10015, intent);
							finish();
						} else if (paymentResponse.getStatusCode() != null && paymentResponse.getStatusCode().equalsIgnoreCase("2")) {
							Intent visefinfointent = new Intent(this, ABPrimeConfirmationActivity.class);
							visefinfointent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							visefinfointent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							visefinfointent.putExtra("Failure_message", paymentResponse.getMessage());
							visefinfointent.putExtra("primeId", paymentResponse.getPrimeId());
							startActivity(visefinfointent);
							finish();
						} else {
							Intent visefinfointent = new Intent(this, ABPrimeConfirmationActivity.class);
							visefinfointent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							visefinfointent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							visefinfointent.putExtra("Failure_message", paymentResponse.getMessage());
							visefinfointent.putExtra("primeId", paymentResponse.getPrimeId());
							startActivity(visefinfointent);
							finish();
						}
					}
				} else {
					// A non-prime failure needs a message to return result 10015; without one the
					// activity stays open.
					if (paymentResponse.getMessage() != null) {
						Intent intent = new Intent();
						intent.putExtra("Failure_message", paymentResponse.getMessage());
						if (paymentResponse.getAmount() != null) {
							intent.putExtra("amount", paymentResponse.getAmount());
						}
						ABPaymentActivity.this.setResult(10015, intent);
						finish();
					}
				}
			}
		}
	}

}
