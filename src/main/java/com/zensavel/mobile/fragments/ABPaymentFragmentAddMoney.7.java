package com.zensavel.mobile.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.ABPaymentActivityAddMoney;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.datamodel.ABPaymentCardType;
import com.zensavel.mobile.datamodel.ABPaymentGatewayRequest;
import com.zensavel.mobile.datamodel.ABPaymentRequestAddMoney;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABSavedCardType;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import java.util.ArrayList;

public class ABPaymentFragmentAddMoney extends BaseActivity
		implements ABConnectionManager.PaymentCallback,
		ABConnectionManager.PaymentCallback2, Animation.AnimationListener {

	private ABPaymentCardResponse cardResponse;
	private LinearLayout cardFormLayout, debitCardPrompt,
			bankSelectedLayout, offerDetailContainer,
			cashCardTypeLayout, cashCardContainer, amountLayout,
			cardTypesRow, bottomContainer, cardEntryLayout, cardListContainer,
			addCardContainer, modeFiveLayout,
			atmPinLayout, bottomSheetCompleteLayout;
	private TextView backButton, bankNameText;
	private Animation fadeInAnimation, fadeOutAnimation;
	private RelativeLayout addMoneyFailureLayout, amountToBePaidLayout;

	private boolean paymentInProgress;

	private ArrayList<ABPaymentCardType> walletTypes, cardTypes, cardTypes2;

	private boolean bankSelected, iconsUpdated;

	private ImageView headerIconView, backIconImage,
			cardIconView9, closeIcon;

	private TextView cardNameLabel, amountText, bankLabel, failureText;

	private float layoutHeight, endAmount, bankItemWidth, bankItemHeight;

	private CoordinatorLayout coordinatorLayout;
	private View overlayView;

	private int requestState;

	private Dialog alertDialog2;
	private int iconWidth = 0, currentStep = 0;

	private String paymentMode, amount;

	private ABPaymentResponse paymentResponse;

	private ABPaymentGatewayRequest gatewayRequest;

	private ABPaymentCardType selectedBank, selectedBank2, cardType;

	private ABSavedCardType savedCard;

	private ABPaymentRequestAddMoney addMoneyRequest;

	private ArrayList<ABPaymentCardType> cashCardTypes;

	private Bundle rightNavArgs;

	private AppPreferences appUtils;

	/**
	 * Item sizes depend on measured widths, so they are computed in a global layout listener; the
	 * listener removes itself on the first call, so this runs once.
	 */
	private void setupLayoutMetrics() {
		modeFiveLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {

						modeFiveLayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						endAmount = modeFiveLayout.getMeasuredWidth();

						layoutHeight = modeFiveLayout.getMeasuredHeight();

						// One third of the measured width, less 35 pixels; a 1080-pixel-wide
						// layout gives 360, then 325.
						bankItemWidth = (endAmount / 3);

						bankItemWidth = (float) (bankItemWidth - 35);

							try {

								DisplayMetrics displaymetrics = new DisplayMetrics();
								getWindowManager().getDefaultDisplay()
										.getMetrics(displaymetrics);

								int height = displaymetrics.heightPixels;

								// Item height is a percentage of the screen height
								float screenHeightPercent = 10.416666f;

								// On a 1920-pixel-tall screen this gives about 200, then 190 after
								// the subtraction.
								bankItemHeight = ((float) (height * screenHeightPercent) / 100);
								bankItemHeight = (float) (bankItemHeight - 10);

								// The bank lists are filled only after bankItemWidth and
								// bankItemHeight are set. Any exception here is logged and the
								// lists stay unfilled.
								populateNetBankList();
								populateNetBankList3();
								populateNetBankList2();

							} catch (Exception e) {
								e.printStackTrace();
							}
					}

				});

	}

	private void updateHeaderIcons() {

		// Set before the drawables load, so it is true even if both attempts fail.
		iconsUpdated = true;

		try {

			closeIcon.setImageDrawable(ContextCompat.getDrawable(this,
					R.drawable.abpcross_black));
			backIconImage.setImageDrawable(ContextCompat.getDrawable(this,
					R.drawable.abpcross_black));

		} catch (Exception e) {
			closeIcon
					.setImageDrawable(getResources().getDrawable(R.drawable.abpcross_black));
			backIconImage
					.setImageDrawable(getResources().getDrawable(R.drawable.abpcross_black));
		}

	}

	private void startGatewayRequest() {
		// Runs only when requestState is exactly 1, and moves it to 2 first, so a repeated call
		// sends no second status check until requestState is set back to 1.
		if (requestState == 1) {
			requestState = requestState + 1;
			gatewayRequest = new ABPaymentGatewayRequest();

			if (AppPreferences.getInstance().getUser() != null) {
				gatewayRequest.setKey(AppPreferences.getInstance().getUser()
						.getKey());
			} else
				gatewayRequest.setKey("");

			gatewayRequest.setImei(appUtils.getDeviceId());
			gatewayRequest.setVersion(appUtils.getAppVersion());
			gatewayRequest.setPrd("ANDR");
			gatewayRequest.setReference(paymentResponse.getReference());

			ABConnectionManager.getInstance().checkPaymentStatus(
					paymentResponse.getReference(), gatewayRequest, this);
		}
	}

	private void sendPaymentRequest() {
		ABPaymentGatewayRequest abPaymentGatewayRequest = new ABPaymentGatewayRequest();

		if (AppPreferences.getInstance().getUser() != null) {
			abPaymentGatewayRequest.setKey(AppPreferences.getInstance()
					.getUser().getKey());
		} else
			abPaymentGatewayRequest.setKey("");

		abPaymentGatewayRequest.setImei(appUtils.getDeviceId());
		abPaymentGatewayRequest.setVersion(appUtils.getAppVersion());
		abPaymentGatewayRequest.setPrd("ANDR");
		abPaymentGatewayRequest.setReference(paymentResponse.getReference());

		try {
			showDefaultProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ABConnectionManager.getInstance().checkPaymentStatus(
				paymentResponse.getReference(), abPaymentGatewayRequest, this);
	}

	/**
	 * Builds one row per card type into cardListContainer; nothing is cleared or added when
	 * cardTypes is null or empty.
	 */
	private void populateNetBankList3() {

		if (cardTypes != null && cardTypes.size() > 0) {
			cardListContainer.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(this);

			for (int index = 0; index < cardTypes.size(); index++) {
				final View completeView = inflater.inflate(
						R.layout.include_netbank, null);
				RelativeLayout completeLayout = (RelativeLayout) completeView
						.findViewById(R.id.completeLayout);
				final LinearLayout bankLayout = (LinearLayout) completeView
						.findViewById(R.id.bankLayout);
				final LinearLayout markLayout = (LinearLayout) completeView
						.findViewById(R.id.markLayout);
				final ImageView netbankImageView = (ImageView) completeView
						.findViewById(R.id.netbankImageView);

				TextView netbankTextView = (TextView) completeView
						.findViewById(R.id.netbankTextView);
				markLayout.setVisibility(View.GONE);
				bankLayout.setVisibility(View.VISIBLE);
				// The row index is stored as the tag on both layouts; the click handler parses it
				// back to pick the cardTypes entry and to skip its own row.
				markLayout.setTag(index);
				bankLayout.setTag(index);

				netbankTextView.setText(cardTypes.get(index).getPayTypeName());

				if (cardTypes.get(index).getPayTypeLogo() != null
						&& cardTypes.get(index).getPayTypeLogo().length() > 0) {
					RequestCreator creator = Picasso.with(this).load(cardTypes.get(index).getPayTypeLogo());
					creator.i(R.drawable.progress_animate);
					creator.into(netbankImageView);
				}

				bankLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (v.getTag() != null) {
							RelativeLayout completeLayout = (RelativeLayout) v
									.getParent();

							// The row must hold exactly two children, bankLayout at index 0 and
							// markLayout at index 1, matching the order in include_netbank.
							if (completeLayout != null
									&& completeLayout.getChildCount() > 0
									&& completeLayout.getChildCount() == 2) {
								LinearLayout bankLayout = (LinearLayout) completeLayout
										.getChildAt(0);
								LinearLayout markLayout = (LinearLayout) completeLayout
										.getChildAt(1);
								// Clicking a marked row unmarks it but leaves selectedBank at its
								// previous value.
								if (markLayout.getVisibility() == View.VISIBLE) {
									markLayout.setVisibility(View.GONE);
								} else {

									matchChildSize(bankLayout, markLayout);
									selectedBank = cardTypes.get(Integer
											.parseInt(v.getTag().toString()));

									markLayout.setVisibility(View.VISIBLE);
								}
							}

							LinearLayout mainLayout = (LinearLayout) completeLayout
									.getParent();

							// Child i of the container is taken to be row i, which holds because
							// the container is emptied before the rows are added in index order.
							for (int i = 0; i < mainLayout.getChildCount(); i++) {
								if (i != Integer.parseInt(v.getTag().toString())) {
									RelativeLayout completeLayout1 = (RelativeLayout) mainLayout
											.getChildAt(i);

									if (completeLayout1 != null
											&& completeLayout1.getChildCount() > 0
											&& completeLayout1.getChildCount() == 2) {
										LinearLayout markLayout1 = (LinearLayout) completeLayout1
												.getChildAt(1);
										markLayout1
												.setVisibility(View.GONE);
									}
								}
							}

						}
					}
				});

				netbankImageView.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@SuppressWarnings("deprecation")
							@Override
							public void onGlobalLayout() {

								netbankImageView.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
								LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) netbankImageView
										.getLayoutParams();

								// The preset icon size is used only when iconWidth and currentStep
								// are both non-zero; otherwise both sides use the default bank
								// logo dimension.
								if (iconWidth != 0 && currentStep != 0) {
									layoutParam.width = iconWidth;
									layoutParam.height = currentStep;
								} else {
									layoutParam.width = (int) (getResources()
											.getDimension(R.dimen.bank_logo_default));
									layoutParam.height = (int) (getResources()
											.getDimension(R.dimen.bank_logo_default));
								}

								netbankImageView.setLayoutParams(layoutParam);

							}
						});

				bankLayout.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@SuppressWarnings("deprecation")
							@Override
							public void onGlobalLayout() {

								bankLayout.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);

								int width = bankLayout.getMeasuredWidth();
								int height = bankLayout.getMeasuredHeight();

								appUtils.logMessage("ABPaymentFragAddMoney",
										"WALLET COMPLETE WIDTH" + width);
								appUtils.logMessage("ABPaymentFragAddMoney",
										"WALLET COMPLETE HEIGHT" + height);

								// The check mark overlay takes the measured width of the bank row
								// so it covers the row horizontally.
								RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) markLayout
										.getLayoutParams();
								layoutParam.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
								layoutParam.width = width;
								markLayout.setLayoutParams(layoutParam);

							}
						});

				cardListContainer.addView(completeView);

			}
		}
	}

	private void showFailureDialog(String data) {

		alertDialog2 = new Dialog(ABPaymentFragmentAddMoney.this);
		alertDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog2.setCancelable(true);

		alertDialog2.setContentView(R.layout.addmoney_failure_info);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = alertDialog2.getWindow();
		// Existing window attributes are copied first so only the width and height change.
		lp.copyFrom(window.getAttributes());

		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

		TextView infoTextView = (TextView) alertDialog2
				.findViewById(R.id.addMoneyFailure_infoTextview);
		TextView infoTextViewReason = (TextView) alertDialog2
				.findViewById(R.id.addMoneyFailure_infoTextview2);

		infoTextView.setTypeface(appUtils.getLightTypeface());
		infoTextViewReason.setTypeface(appUtils.getLightTypeface());

		infoTextView.setText(data);

		alertDialog2.setCancelable(true);

		alertDialog2.show();
	}

	@Override
	public void onPaymentError(String data) {
		// Cleared before any dialog is shown so a new payment attempt is not blocked.
		paymentInProgress = false;

		dismissProgress();
		if (appUtils.isNetworkAvailable()) {
			showErrorDialog(getString(R.string.something_went_wrong));
		} else {
			showErrorDialog(getString(R.string.no_internet_connection));
		}

		showAlertDialog(data);

	}

	@Override
	public void onPaymentError2(String reason) {
		paymentInProgress = false;
		dismissProgress();

		// Replays the add-card click handler before showing the reason.
		addCardContainer.performClick();
		showErrorDialog(reason);
	}

	@Override
	public void onPaymentResult(ABPaymentResponse response) {

		paymentInProgress = false;
		// Clears requestState so startGatewayRequest stays inactive until the state is set to 1
		// again.
		requestState = 0;
		dismissProgress();

		if (response != null) {
			if (response.getStatus().equalsIgnoreCase("Success")) {
				if (response.getReference() != null
						&& !response.getReference().equals("")) {

					paymentResponse = response;

					// Gateway launch is chosen only when the selected card type or saved card has
					// enable_paybiz equal to "1"; otherwise the payment activity below handles the
					// reference.
					if ((cardType != null && cardType.getEnable_paybiz() != null
							&& cardType.getEnable_paybiz()
									.equalsIgnoreCase("1"))
							|| (savedCard != null
									&& savedCard.getEnable_paybiz() != null && savedCard
										.getEnable_paybiz().equalsIgnoreCase(
												"1"))) {

						// Modes "1", "2", "3", "5", "6" and "9" are passed through unchanged to
						// launchPayuPayment; any other mode launches nothing and leaves the screen
						// as is.
						if (addMoneyRequest.getPayment_mode().equalsIgnoreCase(
								"2")
								|| addMoneyRequest.getPayment_mode()
										.equalsIgnoreCase("1")) {

							if (addMoneyRequest.getPayment_mode()
									.equalsIgnoreCase("2")) {
								launchPayuPayment("2");
							} else {
								launchPayuPayment("1");
							}

						} else if (addMoneyRequest.getPayment_mode()
								.equalsIgnoreCase("6")
								|| addMoneyRequest.getPayment_mode()
										.equalsIgnoreCase("5")) {

							if (addMoneyRequest.getPayment_mode()
									.equalsIgnoreCase("6")) {
								launchPayuPayment("6");
							} else {
								launchPayuPayment("5");
							}

						} else if (addMoneyRequest.getPayment_mode()
								.equalsIgnoreCase("9")) {

							launchPayuPayment("9");

						} else if (addMoneyRequest.getPayment_mode()
								.equalsIgnoreCase("3")) {

							launchPayuPayment("3");

						}

					} else {
						// SHOW NORMAL FLOW
						appUtils.logMessage("ABPaymentFragAddMoney", "NORMAL GATEWAY");
						Intent paymentIntent = new Intent(this,
								ABPaymentActivityAddMoney.class);
						paymentIntent.putExtra("reference",
								response.getReference());
						paymentIntent.putExtra("abPaymentRequestAddMoney",
								addMoneyRequest);

						// The result returns to onActivityResult, which dispatches on the result
						// code rather than on 10014.
						startActivityForResult(paymentIntent, 10014);
					}
				} else {
					showAlertDialog(response.getMessage() != null ? response
							.getMessage() : getString(R.string.payment_failure_message));
				}
			} else {
				showAlertDialog(response.getMessage() != null ? response
						.getMessage() : getString(R.string.payment_failure_message));
			}
		} else {
			showAlertDialog(getString(R.string.payment_failure_message));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		appUtils.logMessage("ABPaymentFragAddMoney", "Came to Activity Result"
				+ requestCode + " " + resultCode);

		if (requestCode == 777) {
			data.getExtras();

			if (resultCode == RESULT_OK) {
				appUtils.logMessage("ABPaymentFragAddMoney",
						"Transaction completed");
			} else if (resultCode == RESULT_CANCELED) {
				appUtils.logMessage("ABPaymentFragAddMoney",
						"Transaction canceled");
			}

		}

		// Branches are chosen by the result code the returning activity set, not by requestCode,
		// so the 777 block above still falls through to this switch.
		switch (resultCode) {
		case 10015:
			if (data != null && data.getExtras() != null) {
				bottomSheetCompleteLayout.setVisibility(View.GONE);
				overlayView.setVisibility(View.GONE);
				String data5 = data.getExtras().getString("Success_message");
				amount = data.getExtras().getString("amount");
				String failureMessage = data.getExtras().getString(
						"Failure_message");
				// A success message wins over a failure message if both are present: the amount is
				// passed back with result 10011 and this screen closes.
				if (data5 != null) {
					Intent intent = new Intent();
					intent.putExtra("Success_message", data5);
					intent.putExtra("amount", amount);
					setResult(10011, intent);
					finish();
				} else if (failureMessage != null) {
					resetForm();
					cardFormLayout.setVisibility(View.GONE);
					debitCardPrompt.setVisibility(View.GONE);
					bankSelectedLayout.setVisibility(View.GONE);
					cardTypesRow.setVisibility(View.GONE);
					bottomContainer.setVisibility(View.GONE);
					cardEntryLayout.setVisibility(View.GONE);
					offerDetailContainer.setVisibility(View.GONE);
					amountLayout.setVisibility(View.GONE);
					addCardContainer.setVisibility(View.GONE);
					overlayView.setVisibility(View.GONE);

					setViewTreeEnabled(true, coordinatorLayout);
					coordinatorLayout.setEnabled(true);
					failureText.setText(failureMessage);
					amountToBePaidLayout.setVisibility(View.GONE);
					addMoneyFailureLayout.setVisibility(View.VISIBLE);
					showPaymentOptions();

				}

			}
			break;

		case 10017:
			String failureReference = null;
			if (data != null && data.getExtras() != null) {
				failureReference = data.getExtras().getString(
						"reference_failure");
			}

			gatewayRequest = new ABPaymentGatewayRequest();

			if (AppPreferences.getInstance().getUser() != null) {
				gatewayRequest.setKey(AppPreferences.getInstance().getUser()
						.getKey());
			} else
				gatewayRequest.setKey("");

			gatewayRequest.setImei(appUtils.getDeviceId());
			gatewayRequest.setVersion(appUtils.getAppVersion());
			gatewayRequest.setPrd("ANDR");
			// With no failure reference returned, the status check falls back to the reference
			// from the last successful payment response.
			if (failureReference == null) {
				gatewayRequest.setReference(paymentResponse.getReference());
			} else {
				gatewayRequest.setReference(failureReference);
			}

			ABConnectionManager.getInstance().checkPaymentStatus(
					gatewayRequest.getReference(), gatewayRequest, this);

			break;

		case 1009:
			if (data != null && data.getExtras() != null) {
				rightNavArgs = data.getBundleExtra("searchInfo");
				if (rightNavArgs != null) {
					if (bankSelected) {
						bankSelectedLayout.setVisibility(View.VISIBLE);
						ABPaymentCardType pendingSelectedBank = (ABPaymentCardType) rightNavArgs
								.getSerializable("selectedBank");
						selectedBank2 = pendingSelectedBank;
						if (pendingSelectedBank != null) {
							bankNameText
									.setText(pendingSelectedBank.getPayTypeName());

							populateNetBankList2();
						}
					} else {
						bankSelectedLayout.setVisibility(View.GONE);
						bankNameText
								.setText(getString(R.string.selectBank_prompt));
					}
				}

				// When the overlay is already hidden, bankSelected is cleared and the cash card
				// click handler runs.
				if (overlayView.getVisibility() == View.GONE) {

					bankSelected = false;
					cashCardContainer.performClick();

				}

			}

			break;

		// Every other result code, including plain RESULT_OK and RESULT_CANCELED, replays the
		// add-card click handler.
		default:
			addCardContainer.performClick();
			break;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		appUtils.logMessage("ABPaymentFragAddMoney", "onAnimationEnd");

		// Only the fade-out end starts the next step; fade-in endings are just logged.
		if (animation == fadeOutAnimation) {
			// Alpha is reset to fully opaque before the view is hidden and faded back in.
			addCardContainer.setAlpha(1f);

			addCardContainer.setVisibility(View.GONE);

			// FadeIn Bottom View
			try {
				Thread.sleep(50);
			} catch (Exception e) {
				e.printStackTrace();
			}

			addCardContainer.startAnimation(fadeInAnimation);
			addCardContainer.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		appUtils.logMessage("ABPaymentFragAddMoney", "OnAnimation Repeat");
	}

	@Override
	public void onAnimationStart(Animation animation) {
		appUtils.logMessage("ABPaymentFragAddMoney", "onAnimationStart");
	}

	@Override
	public void onBackPressed() {
		paymentInProgress = false;

		// While the overlay is shown, back closes it through the back button handler instead of
		// leaving the screen.
		if (overlayView.getVisibility() == View.VISIBLE) {
			backButton.performClick();
		} else {
			appUtils.hideKeyboard(this);
			finish();
		}

	}

}
