package com.zensavel.mobile.fragments;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.callbacks.PassengerSyncTask;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABConcessionDetails;
import com.zensavel.mobile.datamodel.ABPassengerDetail;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABprimeInfoDetails;
import com.zensavel.mobile.datamodel.PassengerRequestModel;
import com.zensavel.mobile.utils.ABCustomEditText;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import in.juspay.hypersdk.ui.HyperPaymentsCallback;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The class extends BaseActivity, so this serves as the Context for inflation, drawables and
 * keyboard hiding.
 */
public class ABPassengerInfoFragment extends BaseActivity implements PassengerSyncTask.PassengerSyncListener, 
	ABConnectionManager.PrimeInsuranceCallback, ABConnectionManager.PaymentCardCallback,
	ABConnectionManager.DiscountCallback,
	ABConnectionManager.CouponCallback2, ABConnectionManager.EligibilityCallback, ABConnectionManager.PrimeFeaturesCallback2,
	ABConnectionManager.CustomerCallback, HyperPaymentsCallback {

	private ArrayList<ABPassengerInfo> savedPassengers;

	private LinearLayout passengerContainer;
	private AppPreferences utils;
	private CardView offerCard;
	private ABprimeInfoDetails primeInfo;
	private ArrayList<ABPassengerDetail> passengerDetails;
	public ArrayList<String> seatList;
	private String routeName;
	private ABCustomTextView journeyLabel;
	private String returnTollFee;
	private ABConcessionDetails concessionDetails;
	private double totalFare;

	private PassengerRequestModel passengerRequest;
	private String selectedOfferPos;

	// Tracks which passenger name field currently has focus
	private int focusedNameIndex;
	// Tracks which passenger age field currently has focus
	private int editingPassengerPos;
	private int couponScrollState;
	// Holds the current passenger name text for the name input filter
	private StringBuilder nameBuilder;
	private LinearLayout genderErrorLayout;

	/**
	 * Removes "|[" and "]" from the string and splits it on commas into trimmed items
	 */
	private List<String> parseCommaList(String commaList) {
		// This strips every "|[" pair and every "]", while a lone "[" or "|" stays. For example,
		// "|[A1, B2 ]" gives ["A1", "B2"]. An empty string gives a single empty item.
		String[] items = commaList.replaceAll("\\|\\[|\\]", "").split(",");
		List<String> list = Arrays.asList(items);
		List<String> cleanList = new ArrayList<>();
		for (String item : list) {
			cleanList.add(item.trim());
		}
		return cleanList;
	}

	/**
	 * Inflate and populate one passenger form row per available seat
	 */
	private void populatePassengerRows() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Clearing first lets this method rebuild the form without duplicating rows.
		passengerContainer.removeAllViews();
		boolean seniorCitizenSet = false;

		// passengerDetails is indexed by seat position, so it must hold at least seatList.size()
		// entries.
		for (int i = 0; i < seatList.size(); i++) {
			View rowView = inflater.inflate(R.layout.row_add_passengerinfo, passengerContainer, false);

			EditText nameField = (ABCustomEditText) rowView.findViewById(R.id.fullNameEditText);
			EditText ageField = (ABCustomEditText) rowView.findViewById(R.id.ageEditText);
			ImageView maleIcon = (ImageView) rowView.findViewById(R.id.maleImageView);
			ImageView femaleIcon = (ImageView) rowView.findViewById(R.id.femaleImageView);
			ImageView deleteIcon = (ImageView) rowView.findViewById(R.id.deleteImageView);
			LinearLayout genderLayout = (LinearLayout) rowView.findViewById(R.id.genderMainLayout);

			nameField.setTypeface(utils.getDefaultTypeface());
			ageField.setTypeface(utils.getDefaultTypeface());

			// The tag string is the selection state. The click handlers compare against it to
			// decide whether an icon is selected.
			maleIcon.setTag(getString(R.string.male));
			femaleIcon.setTag(getString(R.string.female));

			// Each row's index is stored as an Integer tag and read back with toString and
			// parseInt by the listeners, so rows and model entries stay paired by build order.
			nameField.setTag(i);
			ageField.setTag(i);
			genderLayout.setTag(i);
			deleteIcon.setTag(i);
			deleteIcon.setVisibility(View.GONE);

			// Prefill existing values per field
			if (passengerDetails.get(i).getFullname() != null && !TextUtils.isEmpty(passengerDetails.get(i).getFullname())) {
				nameField.setText(passengerDetails.get(i).getFullname());
			}
			if (passengerDetails.get(i).getAge() != null && !TextUtils.isEmpty(passengerDetails.get(i).getAge())) {
				ageField.setText(passengerDetails.get(i).getAge());
			}

			// Senior citizen concession: disable the age field of the first row only
			if (!seniorCitizenSet && concessionDetails != null
					&& concessionDetails.getConcessionName().equalsIgnoreCase("SENIOR CITIZEN")) {
				ageField.setEnabled(false);
				seniorCitizenSet = true;
			}

			// Mandatory gender: disable toggle and highlight correct icon
			if (passengerDetails.get(i).getMandatoryGender() != null
					&& !TextUtils.isEmpty(passengerDetails.get(i).getMandatoryGender())) {
				// Both icons are disabled so their click listeners never fire and the forced
				// gender cannot be changed by the user.
				femaleIcon.setEnabled(false);
				maleIcon.setEnabled(false);
				if (passengerDetails.get(i).getMandatoryGender().equalsIgnoreCase(getString(R.string.malecode))) {
					femaleIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231249));
					maleIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231327));
					femaleIcon.setTag(getString(R.string.female));
					maleIcon.setTag(getString(R.string.male_selected));
				} else if (passengerDetails.get(i).getMandatoryGender().equalsIgnoreCase(getString(R.string.femalecode))) {
					femaleIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231250));
					maleIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231326));
					femaleIcon.setTag(getString(R.string.female_selected));
					maleIcon.setTag(getString(R.string.male));
				}
			} else if (passengerDetails.get(i).getGender() != null
					&& !TextUtils.isEmpty(passengerDetails.get(i).getGender())) {
				// Restore previously selected gender
				femaleIcon.setEnabled(true);
				maleIcon.setEnabled(true);
				if (passengerDetails.get(i).getGender().equalsIgnoreCase(getString(R.string.malecode))) {
					femaleIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231249));
					maleIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231327));
					femaleIcon.setTag(getString(R.string.female));
					maleIcon.setTag(getString(R.string.male_selected));
				} else if (passengerDetails.get(i).getGender().equalsIgnoreCase(getString(R.string.femalecode))) {
					femaleIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231250));
					maleIcon.setImageDrawable(ContextCompat.getDrawable(this, 2131231326));
					femaleIcon.setTag(getString(R.string.female_selected));
					maleIcon.setTag(getString(R.string.male));
				}
			}

			// Show delete button only when all 3 fields are filled
			if (passengerDetails.get(i).getFullname() != null && !TextUtils.isEmpty(passengerDetails.get(i).getFullname())
					&& passengerDetails.get(i).getAge() != null && !TextUtils.isEmpty(passengerDetails.get(i).getAge())
					&& passengerDetails.get(i).getGender() != null && !TextUtils.isEmpty(passengerDetails.get(i).getGender())) {
				deleteIcon.setVisibility(View.VISIBLE);
			} else {
				deleteIcon.setVisibility(View.GONE);
			}

			deleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getTag() != null) {
						// A null tag skips the reset entirely.
						int position = Integer.parseInt(v.getTag().toString());

						passengerDetails.get(position).setFullname("");
						// The first row's age field is disabled under the senior citizen
						// concession, so its age is restored from the concession rather than
						// cleared, since it cannot be typed again.
						if (position == 0 && concessionDetails != null &&
								concessionDetails.getConcessionName().equalsIgnoreCase("SENIOR CITIZEN")) {
							passengerDetails.get(position).setAge(concessionDetails.getSeniorCitizenAge());
						} else {
							passengerDetails.get(position).setAge("");
						}

						if (passengerDetails.get(position).getMandatoryGender() != null
								&& !TextUtils.isEmpty(passengerDetails.get(position).getMandatoryGender())) {

							// A mandatory gender survives the reset because its icons are disabled
							// and could not set it again.
							passengerDetails.get(position).setGender(passengerDetails.get(position).getMandatoryGender());
						} else {
							passengerDetails.get(position).setGender("");
						}

						passengerDetails.get(position).setCheckedStatus(false);
						bindPassengerRow(position);
						// After a reset, proceed is enabled without re-running the completeness
						// check.
						setProceedEnabled(true);
					}
				}
			});

			// --- Full name: focus tracking ---
			nameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						focusedNameIndex = Integer.parseInt(v.getTag().toString());
					} else {
						focusedNameIndex = -1;
					}
				}
			});

			// --- Full name: character filter (letters and spaces only) ---
			nameField.setFilters(new InputFilter[]{ new InputFilter() {
				@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
					try {
						if (dest.length() == 0) {
							// Field is empty - blank builder so we can detect invalid first char
							nameBuilder = new StringBuilder();
						}
						// A digit passes this first-character check but then fails the
						// letter-and-space pattern below, so in practice only a letter can start
						// the name. A leading space is rejected here because nameBuilder is still
						// empty.
						if (nameBuilder.length() == 0 && source.length() > 0 && !Character.isLetterOrDigit(source.charAt(0))) {
							// First character must be a letter or digit
							return "";
						} else if (source.equals("")) {
							// Deletion - allow through
							return source;
						} else if (source.toString().matches("[a-zA-Z ]+")) {
							return source;
						} else {
							// Invalid character - reset builder to the current text and reject the input
							nameBuilder = new StringBuilder();
							nameBuilder.append(dest.toString());
							return "";
						}
					} catch (Exception e) {
						e.printStackTrace();
						return "";
					}
				}
			}, new InputFilter.LengthFilter(30) // max 30 characters
			});

			// --- Full name: update model on text change ---
			nameField.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}

				@Override
				public void afterTextChanged(Editable s) {
					try {
						// The index is -1 after the field loses focus, so text set while no name
						// field is focused is not written back to the model.
						if (focusedNameIndex >= 0) {
							nameBuilder = new StringBuilder();
							nameBuilder.append(s.toString());
							passengerDetails.get(focusedNameIndex).setFullname(nameBuilder.toString());

							if (passengerDetails.get(focusedNameIndex).getFullname() != null && !TextUtils.isEmpty(passengerDetails.get(focusedNameIndex).getFullname())
									&& passengerDetails.get(focusedNameIndex).getAge() != null && !TextUtils.isEmpty(passengerDetails.get(focusedNameIndex).getAge())
									&& passengerDetails.get(focusedNameIndex).getGender() != null && !TextUtils.isEmpty(passengerDetails.get(focusedNameIndex).getGender())) {
								deleteIcon.setVisibility(View.VISIBLE);
							} else {
								deleteIcon.setVisibility(View.GONE);
							}

							// True only when some passenger is incomplete and the count of complete, checked
							// passengers differs from the number of saved passengers
							boolean proceedEnabled = false;
							boolean incompleteDetails = false;
							int proceedCount = 0;
							for (ABPassengerDetail p : passengerDetails) {
								if (p.getFullname() == null || TextUtils.isEmpty(p.getFullname())
										|| p.getAge() == null || TextUtils.isEmpty(p.getAge())
										|| p.getGender() == null || TextUtils.isEmpty(p.getGender())) {
									incompleteDetails = true;
									break;
								}
							}
							for (ABPassengerDetail p : passengerDetails) {
								if (p.getFullname() != null && !TextUtils.isEmpty(p.getFullname())
										&& p.getAge() != null && !TextUtils.isEmpty(p.getAge())
										&& p.getGender() != null && !TextUtils.isEmpty(p.getGender())
										&& p.isCheckedStatus()) {
									proceedCount++;
								}
							}
							// Worked example with two saved passengers and three rows. If one row
							// is incomplete and two complete rows are checked, 2 equals 2 and
							// proceed stays disabled. If only one complete row is checked, 1
							// differs from 2 and incompleteDetails is true, so proceed is enabled.
							// If all three rows are complete, incompleteDetails is false and
							// proceed stays disabled whatever the count.
							if (proceedCount != savedPassengers.size()) {
								proceedEnabled = incompleteDetails;
							}
							setProceedEnabled(proceedEnabled);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// --- Age: focus tracking ---
			ageField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						editingPassengerPos = Integer.parseInt(v.getTag().toString());
					} else {
						editingPassengerPos = -1;
					}
				}
			});

			// --- Age: hide keyboard on Next action ---
			ageField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Returning true marks the action as handled, so focus does not move on to the
					// next field after the keyboard is hidden.
					if (actionId == EditorInfo.IME_ACTION_NEXT) {
						utils.hideKeyboard(ABPassengerInfoFragment.this);
						return true;
					}
					return false;
				}
			});

			// --- Age: update model on text change ---
			ageField.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}

				@Override
				public void afterTextChanged(Editable s) {
					try {
						if (editingPassengerPos >= 0) {
							// The raw text is stored as-is, and an empty string counts as a
							// missing age in the checks below.
							passengerDetails.get(editingPassengerPos).setAge(s.toString());

							if (passengerDetails.get(editingPassengerPos).getFullname() != null && !TextUtils.isEmpty(passengerDetails.get(editingPassengerPos).getFullname())
									&& passengerDetails.get(editingPassengerPos).getAge() != null && !TextUtils.isEmpty(passengerDetails.get(editingPassengerPos).getAge())
									&& passengerDetails.get(editingPassengerPos).getGender() != null && !TextUtils.isEmpty(passengerDetails.get(editingPassengerPos).getGender())) {
								deleteIcon.setVisibility(View.VISIBLE);
							} else {
								deleteIcon.setVisibility(View.GONE);
							}

							// True only when some passenger is incomplete and the count of complete, checked
							// passengers differs from the number of saved passengers
							boolean proceedEnabled = false;
							boolean incompleteDetails = false;
							int proceedCount = 0;
							for (ABPassengerDetail p : passengerDetails) {
								if (p.getFullname() == null || TextUtils.isEmpty(p.getFullname())
										|| p.getAge() == null || TextUtils.isEmpty(p.getAge())
										|| p.getGender() == null || TextUtils.isEmpty(p.getGender())) {
									incompleteDetails = true;
									break;
								}
							}
							for (ABPassengerDetail p : passengerDetails) {
								if (p.getFullname() != null && !TextUtils.isEmpty(p.getFullname())
										&& p.getAge() != null && !TextUtils.isEmpty(p.getAge())
										&& p.getGender() != null && !TextUtils.isEmpty(p.getGender())
										&& p.isCheckedStatus()) {
									proceedCount++;
								}
							}
							if (proceedCount != savedPassengers.size()) {
								proceedEnabled = incompleteDetails;
							}
							setProceedEnabled(proceedEnabled);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// --- Female gender toggle ---
			femaleIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					utils.hideKeyboard(ABPassengerInfoFragment.this);
					genderErrorLayout.setVisibility(View.GONE);

					ImageView femaleIcon = (ImageView) view;

					// Walk up to the passenger row LinearLayout from the female+male sub-layout
					LinearLayout subLayout = (LinearLayout) femaleIcon.getParent();
					LinearLayout passengerRow = (LinearLayout) subLayout.getParent();
					int passengerPos = Integer.parseInt(passengerRow.getTag().toString());

					// Hide the row's second child
					final View errLayout = passengerRow.getChildAt(1);
					errLayout.setVisibility(View.GONE);

					// Only an unselected icon reacts. Tapping the selected one does nothing, so
					// gender can be cleared only through the delete button.
					if (femaleIcon.getTag().toString().equalsIgnoreCase(getString(R.string.female))) {
						femaleIcon.setImageDrawable(ContextCompat.getDrawable(ABPassengerInfoFragment.this, 2131231250));
						femaleIcon.setTag(getString(R.string.female_selected));
						passengerDetails.get(passengerPos).setGender(getString(R.string.femalecode));
						bindPassengerRow(passengerPos);

						ViewGroup parent = (ViewGroup) view.getParent();
						// Every child of the icon pair's layout is cast to ImageView. The clicked
						// icon now has the female_selected tag, so it never matches either male
						// tag and the loop stops at the male icon.
						for (int i = 0; i < parent.getChildCount(); i++) {
							ImageView sibling = (ImageView) parent.getChildAt(i);
							if (sibling.getTag().toString().equalsIgnoreCase(getString(R.string.male_selected))) {
								// Male was selected - deselect it
								sibling.setImageDrawable(ContextCompat.getDrawable(ABPassengerInfoFragment.this, 2131231326));
								sibling.setTag(getString(R.string.male));
								break;
							} else if (sibling.getTag().toString().equalsIgnoreCase(getString(R.string.male))) {
								// Male was unselected - keep it unselected
								sibling.setImageDrawable(ContextCompat.getDrawable(ABPassengerInfoFragment.this, 2131231326));
								sibling.setTag(getString(R.string.male));
								break;
							}
						}
					}
				}
			});

			// --- Male gender toggle ---
			maleIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					utils.hideKeyboard(ABPassengerInfoFragment.this);
					genderErrorLayout.setVisibility(View.GONE);

					ImageView maleIcon = (ImageView) view;

					LinearLayout subLayout = (LinearLayout) maleIcon.getParent();
					LinearLayout passengerRow = (LinearLayout) subLayout.getParent();
					int passengerPos = Integer.parseInt(passengerRow.getTag().toString());

					// Hide the row's second child
					final View errLayout = passengerRow.getChildAt(1);
					errLayout.setVisibility(View.GONE);

					if (maleIcon.getTag().toString().equalsIgnoreCase(getString(R.string.male))) {
						maleIcon.setImageDrawable(ContextCompat.getDrawable(ABPassengerInfoFragment.this, 2131231327));
						maleIcon.setTag(getString(R.string.male_selected));
						passengerDetails.get(passengerPos).setGender(getString(R.string.malecode));
						bindPassengerRow(passengerPos);

						ViewGroup parent = (ViewGroup) view.getParent();
						for (int i = 0; i < parent.getChildCount(); i++) {
							ImageView sibling = (ImageView) parent.getChildAt(i);
							if (sibling.getTag().toString().equalsIgnoreCase(getString(R.string.female_selected))) {
								// Female was selected - deselect it
								sibling.setImageDrawable(ContextCompat.getDrawable(ABPassengerInfoFragment.this, 2131231249));
								sibling.setTag(getString(R.string.female));
								break;
							} else if (sibling.getTag().toString().equalsIgnoreCase(getString(R.string.female))) {
								// Female was unselected - keep it unselected
								sibling.setImageDrawable(ContextCompat.getDrawable(ABPassengerInfoFragment.this, 2131231249));
								sibling.setTag(getString(R.string.female));
								break;
							}
						}
					}
				}
			});

			// The row is added only after all its listeners are attached.
			passengerContainer.addView(rowView);
		}
	}

}
