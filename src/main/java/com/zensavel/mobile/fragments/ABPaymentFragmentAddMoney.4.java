package com.zensavel.mobile.fragments;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.datamodel.ABPaymentCardType;
import com.zensavel.mobile.datamodel.ABPaymentRequestAddMoney;
import com.zensavel.mobile.datamodel.ABPaymentSeqOrder;
import com.zensavel.mobile.utils.AppPreferences;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Activity that lists the add-money payment options from a card response, tracks which option the
 * user picked, and sends the add-money request. It receives the request result through the two
 * payment callbacks.
 */
public class ABPaymentFragmentAddMoney extends BaseActivity implements ABConnectionManager.PaymentCallback,
		ABConnectionManager.PaymentCallback2, Animation.AnimationListener {

	private AppPreferences appUtils;

	private ABPaymentRequestAddMoney addMoneyRequest;
	private ABPaymentCardResponse cardResponse;
	private ArrayList<ABPaymentCardType> cardTypes, cardTypes2, creditTypesFiltered, cardTypeList, netBankTypes,
			walletTypes, creditCardTypes, debitCardTypes, cashCardTypes;
	private ArrayList<ABPaymentSeqOrder> seqOrderList;
	private LinearLayout cardRow, creditCardsContainerTwo, debitCardsContainerOne, debitCardsContainerTwo, centerRow,
			bottomLayout, bottomLayout2, offerDetailContainer, cashCardType2Layout, headerRow, cashRow,
			amountRow, netBankType2Layout, savedCardRow, cashCardTypeLayout, cashCardContainer, cashCardLayout,
			debitCardForm, modeFiveLayout, bankContainer, modeSevenLayout, cashRowLayout, feeRow, couponRow;

	private TextView dateLabel, cardBalanceLabel, amountLabel, cashLabel, modeThreeTextOne, modeThreeTextTwo, amountText, debit2TextView
			, cashCard2TextView, creditTextView, modeFiveTextTwo, bankNameLabel, modeSevenTextTwo, offerLabel, cardNameLabel, bankLabel;

	private ImageView cardIconView1, cardIconView2, cardIconView4, cardIconView5,
			cardIconView7, cardIconView8, cardIconView9, cardIconView10, cardIconView11, netBankIconView, activeCreditTypeImageView
			, atmPinLayoutImageView, bankIcon;

	private View dividerView;

	private ABPaymentCardType cardType;

	/**
	 * cardName starts as "" so an unset name is sent empty, while the other card fields start
	 * null.
	 */
	private String cardCvv, cardExpiryMonth, cardExpiryYear, cardName = "", amount, paymentMode;
	private String cardNumber, cardPgCode;

	private boolean paymentInProgress, addMoneySelected, isEmiSelected, isEasyPayActive, creditCardSelected, debitCardSelected,
			isCardEnabled, isNetBankEnabled, bankSelected, cashCardSelected;

	private Boolean[] checkboxes;

	private LinearLayout creditCardOtpLayout, atmPinLayout;
	private ABPaymentCardType selectedBank;
	private ABPaymentCardType selectedCardType;

	/**
	 * Does nothing while cardResponse is null. The field names do not match the lists they hold:
	 * cardTypeList holds cash cards, cardTypes wallets, cardTypes2 net banking, walletTypes
	 * special offers, creditTypesFiltered UPI and cashCardTypes LazyPay.
	 */
	private void populatePaymentOptions() {
		if (cardResponse != null) {
			cardTypeList = cardResponse.getCashCards();
			cardTypes = cardResponse.getWallets();
			creditCardTypes = cardResponse.getCreditCards();
			debitCardTypes = cardResponse.getDebitCards();
			cardTypes2 = cardResponse.getNetBanking();
			walletTypes = cardResponse.getSpecialOffers();
			creditTypesFiltered = cardResponse.getUPI();
			cashCardTypes = cardResponse.getLazyPay();

			// netBankTypes is rebuilt only when net banking is non-empty. Otherwise it keeps its
			// earlier value, which is null on the first call.
			if (cardTypes2 != null) {
				if (cardTypes2.size() > 0) {
					// Keep only the popular net banking options
					netBankTypes = new ArrayList<>();
					for (int modes = 0; modes < cardTypes2.size(); modes++) {
						// Names are matched case-insensitively against the popular_* string
						// resources. An entry with a null name is skipped.
						if (cardTypes2.get(modes).getPayTypeName() != null && (cardTypes2.get(modes).getPayTypeName()
								.equalsIgnoreCase(getString(com.app.abhibus.R.string.popular_axis))
								|| cardTypes2.get(modes).getPayTypeName()
										.equalsIgnoreCase(getString(com.app.abhibus.R.string.popular_hdfc))
								|| cardTypes2.get(modes).getPayTypeName()
										.equalsIgnoreCase(getString(com.app.abhibus.R.string.popular_icici))
								|| cardTypes2.get(modes).getPayTypeName()
										.equalsIgnoreCase(getString(com.app.abhibus.R.string.popular_icici_netbank))
								|| cardTypes2.get(modes).getPayTypeName()
										.equalsIgnoreCase(getString(com.app.abhibus.R.string.popular_kotak))
								|| cardTypes2.get(modes).getPayTypeName()
										.equalsIgnoreCase(getString(com.app.abhibus.R.string.popular_kotak_mahindra))
								|| cardTypes2.get(modes).getPayTypeName()
										.equalsIgnoreCase(getString(com.app.abhibus.R.string.popular_sbi))
								|| cardTypes2.get(modes).getPayTypeName()
										.equalsIgnoreCase(getString(com.app.abhibus.R.string.popular_citi))
								|| cardTypes2.get(modes).getPayTypeName()
										.equalsIgnoreCase(getString(com.app.abhibus.R.string.popular_citi_netbank)))) {
							netBankTypes.add(cardTypes2.get(modes));
						}
					}

				}

			}

			if (cardTypeList != null) {
				if (cardTypeList.size() > 0) {
					StringBuilder getPayTypes = new StringBuilder();
					for (int modes = 0; modes < cardTypeList.size(); modes++) {
						if (getPayTypes.indexOf(cardTypeList.get(modes).getPayTypeName()) <= 0) {
							getPayTypes.append(cardTypeList.get(modes).getPayTypeName());
							if (modes != cardTypeList.size() - 1) {
								getPayTypes.append(", ");
							}
						}
					}

				}

			}
			if (cardTypes != null) {
				if (cardTypes.size() > 0) {
					StringBuilder getPayTypes = new StringBuilder();
					for (int modes = 0; modes < cardTypes.size(); modes++) {
						if (getPayTypes.indexOf(cardTypes.get(modes).getPayTypeName()) <= 0) {
							getPayTypes.append(cardTypes.get(modes).getPayTypeName());
							if (modes != cardTypes.size() - 1) {
								getPayTypes.append(", ");
							}

						}
					}
				}

			}

			// Each non-empty category is drawn into two containers. With more than four entries
			// the category's extra icon views are shown: five credit cards show cardIconView5 and
			// cardIconView7, while four hide them.
			if (creditCardTypes != null) {

				if (creditCardTypes.size() > 0) {
					addPaymentTypeIcons(getString(com.app.abhibus.R.string.credit_cards), creditCardTypes, centerRow);
					addPaymentTypeIcons(getString(com.app.abhibus.R.string.credit_cards), creditCardTypes,
							creditCardsContainerTwo);
					activeCreditTypeImageView.setVisibility(View.GONE);
					if (creditCardTypes.size() > 4) {
						cardIconView5.setVisibility(View.VISIBLE);
						cardIconView7.setVisibility(View.VISIBLE);
					} else {
						cardIconView5.setVisibility(View.GONE);
						cardIconView7.setVisibility(View.GONE);
					}
				}
			}

			if (debitCardTypes != null) {
				if (debitCardTypes.size() > 0) {
					addPaymentTypeIcons(getString(com.app.abhibus.R.string.debit_cards), debitCardTypes,
							debitCardsContainerOne);
					addPaymentTypeIcons(getString(com.app.abhibus.R.string.debit_cards), debitCardTypes,
							debitCardsContainerTwo);
					if (debitCardTypes.size() > 4) {
						cardIconView4.setVisibility(View.VISIBLE);
						cardIconView8.setVisibility(View.VISIBLE);
					} else {
						cardIconView4.setVisibility(View.GONE);
						cardIconView8.setVisibility(View.GONE);
					}
				}
			}

			if (netBankTypes != null) {
				if (netBankTypes.size() > 0) {
					addPaymentTypeIcons(getString(com.app.abhibus.R.string.netBanking), netBankTypes, amountRow);
					addPaymentTypeIcons(getString(com.app.abhibus.R.string.netBanking), netBankTypes,
							netBankType2Layout);
					if (netBankTypes.size() > 4) {
						netBankIconView.setVisibility(View.VISIBLE);
						cardIconView9.setVisibility(View.VISIBLE);
					} else {
						netBankIconView.setVisibility(View.GONE);
						cardIconView9.setVisibility(View.GONE);
					}
				}
			}

			if (cardTypeList != null) {
				if (cardTypeList.size() > 0) {
					addPaymentTypeIcons(getString(com.app.abhibus.R.string.cash_cards), cardTypeList, cashCardTypeLayout);
					addPaymentTypeIcons(getString(com.app.abhibus.R.string.cash_cards), cardTypeList, cashCardType2Layout);
					if (cardTypeList.size() > 4) {
						cardIconView2.setVisibility(View.VISIBLE);
						cardIconView10.setVisibility(View.VISIBLE);
					} else {
						cardIconView2.setVisibility(View.GONE);
						cardIconView10.setVisibility(View.GONE);
					}
				}

			}

			if (cardTypes != null) {
				if (cardTypes.size() > 0) {
					addPaymentTypeIcons(getString(com.app.abhibus.R.string.wallet), cardTypes, savedCardRow);
					addPaymentTypeIcons(getString(com.app.abhibus.R.string.wallet), cardTypes, cardRow);
					if (cardTypes.size() > 4) {
						cardIconView1.setVisibility(View.VISIBLE);
						cardIconView11.setVisibility(View.VISIBLE);
					} else {
						cardIconView1.setVisibility(View.GONE);
						cardIconView11.setVisibility(View.GONE);
					}
				}

			}

			if (walletTypes != null && walletTypes.size() > 0) {
				// One slot per offer, indexed by the position p stored in each row's tag. A null
				// offer gets no row, and its slot stays null.
				checkboxes = new Boolean[walletTypes.size()];
				bottomLayout2.removeAllViews();
				bottomLayout2.setVisibility(View.VISIBLE);
				offerDetailContainer.removeAllViews();
				offerDetailContainer.setVisibility(View.GONE);
				LayoutInflater mInflater = LayoutInflater.from(this);
				for (int p = 0; p < walletTypes.size(); p++) {

					View mViewItem = mInflater.inflate(com.app.abhibus.R.layout.include_payment_offer, null);

					ImageView offerIconImageView = (ImageView) mViewItem
							.findViewById(com.app.abhibus.R.id.offerIconImageView);
					TextView offerTextView = (TextView) mViewItem.findViewById(com.app.abhibus.R.id.offerTextView);
					TextView offerSubTextView = (TextView) mViewItem
							.findViewById(com.app.abhibus.R.id.offerSubTextView);

					LinearLayout offerLayout = (LinearLayout) mViewItem.findViewById(com.app.abhibus.R.id.offerLayout);
					// The click listener reads this tag back as the checkbox index, so the tag
					// must stay the list position.
					offerLayout.setTag(p);

					if (walletTypes.get(p) != null) {
						offerTextView.setText(walletTypes.get(p).getTitle());
						offerSubTextView.setText(walletTypes.get(p).getTagLine());

						if (walletTypes.get(p).getPayTypeLogo() != null
								&& !TextUtils.isEmpty(walletTypes.get(p).getPayTypeLogo())) {
							RequestCreator creator = Picasso.with(this).load(walletTypes.get(p).getPayTypeLogo());
							creator.i(com.app.abhibus.R.drawable.progress_animate);
							creator.into(offerIconImageView);
						}

						offerLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Clears every other selection flag so that only the chosen offer
								// is active, then marks its slot. isNetBankEnabled is the flag set
								// for an offer.
								creditCardSelected = false;
								debitCardSelected = false;
								isCardEnabled = false;
								cashCardSelected = false;
								bankSelected = false;
								isEmiSelected = false;
								isEasyPayActive = false;
								addMoneySelected = false;
								if (checkboxes != null) {
									Arrays.fill(checkboxes, Boolean.FALSE);
								}
								checkboxes[(Integer.parseInt(v.getTag().toString()))] = true;
								isNetBankEnabled = true;
								refreshPaymentView();
							}
						});

						View mDetailViewItem = mInflater.inflate(com.app.abhibus.R.layout.include_detail_offer, null);

						ImageView offerIcon2ImageView = (ImageView) mDetailViewItem
								.findViewById(com.app.abhibus.R.id.offerIcon2ImageView);
						TextView offerTextView2 = (TextView) mDetailViewItem
								.findViewById(com.app.abhibus.R.id.offer2TextView);
						TextView offerSubTextView2 = (TextView) mDetailViewItem
								.findViewById(com.app.abhibus.R.id.offerSub2TextView);
						LinearLayout offerDescriptionLayout = (LinearLayout) mDetailViewItem
								.findViewById(com.app.abhibus.R.id.offerDescriptionLayout);
						LinearLayout offerDetailLinearLayout = (LinearLayout) mDetailViewItem
								.findViewById(com.app.abhibus.R.id.offerDetailLinearLayout);
						Button offerPayNowButton = (Button) mDetailViewItem
								.findViewById(com.app.abhibus.R.id.offerPayNowButton);
						offerDetailLinearLayout.setTag(p);
						offerTextView2.setText(walletTypes.get(p).getTitle());
						offerSubTextView2.setText(walletTypes.get(p).getTagLine());
						offerPayNowButton.setTag(p);
						if (walletTypes.get(p).getPayTypeLogo() != null
								&& !TextUtils.isEmpty(walletTypes.get(p).getPayTypeLogo())) {
							RequestCreator creator = Picasso.with(this).load(walletTypes.get(p).getPayTypeLogo());
							creator.i(com.app.abhibus.R.drawable.progress_animate);
							creator.into(offerIcon2ImageView);
						}
						if (walletTypes.get(p).getDescription() != null) {
							offerDescriptionLayout.removeAllViews();
							// Each description line becomes its own row. An empty line still adds
							// a row but sets no text, so "A\n\nB" gives three rows with a blank
							// middle one.
							String[] split = walletTypes.get(p).getDescription().split("\n");
							if (split != null && split.length > 0) {
								mInflater = LayoutInflater.from(this);
								for (int i = 0; i < split.length; i++) {
									mInflater = LayoutInflater.from(this);
									View mViewItem2 = mInflater.inflate(com.app.abhibus.R.layout.row_descriptionline,
											null);
									TextView descriptionTextView = (TextView) mViewItem2
											.findViewById(com.app.abhibus.R.id.descriptionTextView);
									descriptionTextView.setTypeface(appUtils.getTypeface());
									if (split[i] != null && !TextUtils.isEmpty(split[i])) {
										descriptionTextView.setText(split[i]);
									}
									offerDescriptionLayout.addView(mViewItem2);
								}
							}
							offerDescriptionLayout.setVisibility(View.VISIBLE);
						} else {
							offerDescriptionLayout.setVisibility(View.GONE);
						}

						offerPayNowButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (v.getTag() != null) {
									// The offer is resolved from the button's tag index into
									// walletTypes, and is then submitted directly.
									selectedCardType = walletTypes.get(Integer.parseInt(v.getTag().toString()));
									submitPayment();
								}
							}
						});


						logOfferImageSize(offerIconImageView);
						bottomLayout2.addView(mViewItem);
						offerDetailContainer.addView(mDetailViewItem);
					}

				}
			}

			// Only the first UPI entry is used, and only its title and description are shown.
			if (creditTypesFiltered != null && creditTypesFiltered.size() > 0
					&& creditTypesFiltered.get(0).getTitle() != null) {
				offerLabel.setText(creditTypesFiltered.get(0).getTitle());
				offerLabel.setVisibility(View.VISIBLE);
			} else {
				offerLabel.setText("");
				offerLabel.setVisibility(View.GONE);
			}

			if (creditTypesFiltered != null && creditTypesFiltered.size() > 0
					&& creditTypesFiltered.get(0).getDescription() != null) {
				bottomLayout.removeAllViews();
				String[] split = creditTypesFiltered.get(0).getDescription().split("\n");
				if (split != null && split.length > 0) {
					LayoutInflater mInflater = LayoutInflater.from(this);
					for (int i = 0; i < split.length; i++) {
						mInflater = LayoutInflater.from(this);
						View mViewItem = mInflater.inflate(com.app.abhibus.R.layout.row_descriptionline, null);
						TextView descriptionTextView = (TextView) mViewItem
								.findViewById(com.app.abhibus.R.id.descriptionTextView);
						descriptionTextView.setTypeface(appUtils.getTypeface());
						if (split[i] != null && !TextUtils.isEmpty(split[i])) {
							descriptionTextView.setText(split[i]);
						}
						bottomLayout.addView(mViewItem);

					}
				}
				bottomLayout.setVisibility(View.VISIBLE);
			} else {
				bottomLayout.setVisibility(View.GONE);
			}

			// Only the first LazyPay entry is used. Its title fills dateLabel.
			if (cashCardTypes != null && cashCardTypes.size() > 0 && cashCardTypes.get(0).getTitle() != null) {
				headerRow.setVisibility(View.VISIBLE);
				dateLabel.setText(cashCardTypes.get(0).getTitle());
				dateLabel.setVisibility(View.VISIBLE);
			} else {
				headerRow.setVisibility(View.GONE);
				dateLabel.setText("");
				dateLabel.setVisibility(View.GONE);
			}

			// This runs after the title block, so dateLabel's final visibility follows the
			// description. A title with an empty description leaves dateLabel hidden while
			// headerRow stays visible.
			if (cashCardTypes != null && cashCardTypes.size() > 0 && cashCardTypes.get(0) != null && cashCardTypes.get(0).getDescription() != null &&
					!TextUtils.isEmpty(cashCardTypes.get(0).getDescription())) {
				cashRow.removeAllViews();
				String[] split = cashCardTypes.get(0).getDescription().split("\n");
				if (split != null && split.length > 0) {
					LayoutInflater mInflater = LayoutInflater.from(this);
					for (int i = 0; i < split.length; i++) {
						mInflater = LayoutInflater.from(this);
						View mViewItem = mInflater.inflate(com.app.abhibus.R.layout.row_descriptionline, null);
						TextView descriptionTextView = (TextView) mViewItem
								.findViewById(com.app.abhibus.R.id.descriptionTextView);
						descriptionTextView.setTypeface(appUtils.getTypeface());
						if (split[i] != null && !TextUtils.isEmpty(split[i])) {
							descriptionTextView.setText(split[i]);
						}
						cashRow.addView(mViewItem);

					}
				}
				cashRow.setVisibility(View.VISIBLE);
				dateLabel.setVisibility(View.VISIBLE);
				dividerView.setVisibility(View.GONE);
			} else {
				cashRow.setVisibility(View.GONE);
				dateLabel.setVisibility(View.GONE);
				dividerView.setVisibility(View.GONE);
			}

			// Each payment_mode code from "1" to "5", plus "7" and "8", sets the titles of its two
			// labels and stores the sequence number as its container's tag. Any other code, such
			// as "6", changes nothing.
			if (seqOrderList != null && seqOrderList.size() > 0) {
				for (ABPaymentSeqOrder seqOrder : seqOrderList) {
					if (seqOrder.getPayment_mode().equalsIgnoreCase("1")) {
						creditTextView.setText(seqOrder.getTitle());
						cashLabel.setText(seqOrder.getTitle());
						bankContainer.setTag(seqOrder.getSeqNo());
					} else if (seqOrder.getPayment_mode().equalsIgnoreCase("2")) {
						amountText.setText(seqOrder.getTitle());
						debit2TextView.setText(seqOrder.getTitle());
						debitCardForm.setTag(seqOrder.getSeqNo());
					} else if (seqOrder.getPayment_mode().equalsIgnoreCase("3")) {
						modeThreeTextOne.setText(seqOrder.getTitle());
						modeThreeTextTwo.setText(seqOrder.getTitle());
						cashCardContainer.setTag(seqOrder.getSeqNo());
					} else if (seqOrder.getPayment_mode().equalsIgnoreCase("4")) {
						cardBalanceLabel.setText(seqOrder.getTitle());
						cashCard2TextView.setText(seqOrder.getTitle());
						cashCardLayout.setTag(seqOrder.getSeqNo());
					} else if (seqOrder.getPayment_mode().equalsIgnoreCase("5")) {
						modeFiveTextTwo.setText(seqOrder.getTitle());
						amountLabel.setText(seqOrder.getTitle());
						modeFiveLayout.setTag(seqOrder.getSeqNo());
					} else if (seqOrder.getPayment_mode().equalsIgnoreCase("7")) {
						bankNameLabel.setText(seqOrder.getTitle());
						modeSevenTextTwo.setText(seqOrder.getTitle());
						modeSevenLayout.setTag(seqOrder.getSeqNo());
					} else if (seqOrder.getPayment_mode().equalsIgnoreCase("8")) {
						bankLabel.setText(seqOrder.getTitle());
						cardNameLabel.setText(seqOrder.getSubtitle());
						headerRow.setTag(seqOrder.getSeqNo());
					}
				}
				// Called only after every tag above has been assigned, and only when a sequence
				// order exists.
				sortTabViews();
			}
			// Runs whenever a card response is present, even when there is no sequence order.
			setupLayoutMetrics();
		}
	}

	/**
	 * paymentInProgress is set and the progress indicator shown before the call. The result comes
	 * back through this activity's callbacks.
	 */
	private void submitPaymentRequest() {
		paymentInProgress = true;
		showDefaultProgress();
		ABConnectionManager.getInstance().addAbhicash(addMoneyRequest, this);
	}

	/**
	 * Builds a fresh request on every call from the current card fields. Nothing from a previous
	 * request is reused.
	 */
	private void startPayment(String paymentMode) {
		this.paymentMode = paymentMode;
		addMoneyRequest = new ABPaymentRequestAddMoney();
		addMoneyRequest.setNumber(cardNumber);
		addMoneyRequest.setCvv(cardCvv);
		// The expiry is month and year joined as strings, e.g. "08" and "27" give "0827".
		addMoneyRequest.setExpDate(cardExpiryMonth + cardExpiryYear);
		// Without a stored user the key is sent as an empty string.
		if (appUtils.getUser() != null) {
			addMoneyRequest.setKey(AppPreferences.getInstance().getUser().getKey());
		} else {
			addMoneyRequest.setKey("");
		}
		addMoneyRequest.setPayment_mode(this.paymentMode);
		addMoneyRequest.setAmount(amount);
		addMoneyRequest.setName_on_card(cardName);
		addMoneyRequest.setCardType(cardPgCode);
		submitPaymentRequest();
	}

}
