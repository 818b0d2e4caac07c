/*
 * Runs a screen where the user confirms a new mobile number by entering a six-digit OTP. It reads
 * the earlier login response and a key from the launching intent, then starts a 20-second
 * countdown that keeps the resend and call-me options disabled. Verify, resend and OTP-on-call
 * requests go through the connection manager singleton, and their results come back through the
 * callback methods below. attemptCount is shared by both resend paths and caps them at three; the
 * countdown restarts after a successful resend response or any call-OTP response. An OTP arriving
 * as a local "SMS_EVENT" broadcast while the screen is resumed is filled into the input, and a
 * confirmed verification shows a dialog whose OK closes the screen.
 */
package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zensavel.mobile.AbhiBus;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABBaseModel;
import com.zensavel.mobile.datamodel.ABBaseResponse;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

/**
 * The activity passes itself as the callback for every request, so all network results arrive in
 * the onBase, onOtpLogin and onResendLogin methods and their error variants.
 */
public class ABVerifyNewMobileNoFragment extends BaseActivity implements
		ABConnectionManager.BaseCallback, ABConnectionManager.MobileChangeCallback,
		ABConnectionManager.ResendLoginCallback {

	/**
	 * Set from the intent extras; it supplies the new mobile number, new email, current mobile and
	 * title message, and stays null if the extras lack it.
	 */
	private ABLoginResponse oldMobileResponse;
	private String verifyKey, message;
	private TextView resendCodeText, errorText, getOtpText, timerTitleText, lastAttemptErrorText;
	private EditText codeEditText;
	private boolean requestSent, otpRequested, updateFlag;
	private AlertDialog alertDialog;
	private ProgressDialog progressDialog;
	private ABRequest request;
	/**
	 * attemptCount rises only when a resend or call request is actually sent (network available),
	 * and both paths share it; otpSendCount rises only for call requests to the new number.
	 */
	private int attemptCount, otpSendCount;
	private AppPreferences commonUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_abchange_mobileno_new);
		commonUtils = AppPreferences.getInstance();

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.backwhite);
		getSupportActionBar().setTitle(commonUtils.applyRegularFont("Change mobile number"));

		ImageView mobileImageView = (ImageView) findViewById(R.id.mobileImageView);
		TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
		resendCodeText = (TextView) findViewById(R.id.resendCodeTextView);
		errorText = (TextView) findViewById(R.id.errorTextView);
		getOtpText = (TextView) findViewById(R.id.getOTPTextView);
		timerTitleText = (TextView) findViewById(R.id.timerTitleText);
		errorText = (TextView) findViewById(R.id.errorTextView);
		codeEditText = (EditText) findViewById(R.id.enterCodeEditText);
		Button nextButton = (Button) findViewById(R.id.Next_button);
		TextView updatemobileTitleText = (TextView) findViewById(R.id.updatemobileTitleText);
		ProgressBar spinner = ((android.widget.ProgressBar) findViewById(R.id.ctrlActivityIndicator));
		// Multiplies the spinner's indeterminate drawable with opaque red to tint it.
		spinner.getIndeterminateDrawable().setColorFilter(0xFFFF0000, PorterDuff.Mode.MULTIPLY);
		lastAttemptErrorText = (TextView) findViewById(R.id.errorLastAttemptTextView);

		Intent fromIntent = getIntent();
		Bundle extras = fromIntent.getExtras();

		// If the extras or the serialized response are missing, getMessage throws, the catch
		// swallows it, and message and verifyKey stay null because the key line is never reached.
		try {
			oldMobileResponse = (ABLoginResponse) extras.getSerializable("verifyOldMobileResponse");
			message = oldMobileResponse.getMessage();
			verifyKey = extras.getString("key");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (message != null) {
			titleTextView.setText(message);
		}
		// Runs with attemptCount at 0, so both resend options are locked for the first 20 seconds
		// after the screen opens.
		startResendTimer();

		Typeface type = AppPreferences.getInstance().getLightTypeface();
		codeEditText.setTypeface(type);
		titleTextView.setTypeface(type);
		// Gaining focus clears both the field error and the inline error text, so stale messages
		// vanish once the user starts retyping.
		codeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean gotFocus) {
				if (gotFocus) {
					codeEditText.setError(null);
					if (errorText != null) {
						errorText.setText("");
						errorText.setVisibility(View.GONE);
					}
				}
			}
		});

		resendCodeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				errorText.setVisibility(View.GONE);
				// The count is checked before it is incremented, so clicks at 0, 1 and 2 may send;
				// once a third request is sent the count reaches 3 and later clicks only show the
				// toast.
				if (attemptCount < 3) {
					otpRequested = true;
					requestSent = true;
					dismissProgress();
					request = new ABRequest();
					// A resend is built only when a new mobile number exists; "0" in
					// setIsOldMobileNoOTP targets the new number rather than the old one.
					if (oldMobileResponse.getNewMobileNo() != null) {
						request.setKey(verifyKey);
						request.setIsOldMobileNoOTP("0");
						request.setNewMobileNo(oldMobileResponse.getNewMobileNo());
						// When offline, nothing is sent and the count is not used up, and the user
						// gets no message.
						if (commonUtils.isNetworkAvailable()) {
							attemptCount++;
							showDefaultProgress();
							ABConnectionManager.getInstance().resendLoginOtp(
									request, ABVerifyNewMobileNoFragment.this);
						}
					}
				} else {
					Toast.makeText(ABVerifyNewMobileNoFragment.this, "3 attempts completed",Toast.LENGTH_SHORT).show();
				}
			}
		});

		getOtpText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				errorText.setVisibility(View.GONE);
				if (attemptCount < 3) {
					otpRequested = true;
					requestSent = true;
					dismissProgress();
					ABBaseModel baseModel;
					// A call to the new number is preferred; only if there is none but a new email
					// is set is the current mobile number called instead, and that branch leaves
					// otpSendCount unchanged.
					if (oldMobileResponse.getNewMobileNo() != null) {
						baseModel = new ABBaseModel();
						baseModel.setMobileNum(oldMobileResponse.getNewMobileNo());
						baseModel.setKey(verifyKey);
						if (commonUtils.isNetworkAvailable()) {
							attemptCount++;
							otpSendCount++;
							showDefaultProgress();
							ABConnectionManager.getInstance().getOtpOnCall(baseModel, ABVerifyNewMobileNoFragment.this);
						}
					} else if (oldMobileResponse.getNewEmail() != null) {
						baseModel = new ABBaseModel();
						baseModel.setMobileNum(oldMobileResponse.getMobile());
						baseModel.setKey(verifyKey);
						if (commonUtils.isNetworkAvailable()) {
							attemptCount++;
							showDefaultProgress();
							ABConnectionManager.getInstance().getOtpOnCall(baseModel, ABVerifyNewMobileNoFragment.this);
						}
					}
				} else {
					Toast.makeText(ABVerifyNewMobileNoFragment.this, "3 attempts completed",Toast.LENGTH_SHORT).show();
				}
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				errorText.setVisibility(View.GONE);
				lastAttemptErrorText.setVisibility(View.GONE);
				// Empty input, a missing key or a response without a new number gives the generic
				// validation message; non-empty input of any length other than 6, such as "12345",
				// gives the length message instead.
				if (codeEditText.getText() != null && codeEditText.getText().toString().length() > 0 && verifyKey != null
						&& oldMobileResponse != null && oldMobileResponse.getNewMobileNo() != null) {
					if (codeEditText.getText().toString().length() == 6) {
						request = new ABRequest();
						request.setOtp(codeEditText.getText().toString());
						request.setIsOldMobileNoOTP("0");
						request.setKey(verifyKey);
						request.setNewMobileNo(oldMobileResponse.getNewMobileNo());
						if (commonUtils.isNetworkAvailable()) {
							// A separate ProgressDialog is used for verification, and onOtpLogin
							// and onOtpLoginError dismiss it along with the default progress.
							progressDialog = new ProgressDialog(ABVerifyNewMobileNoFragment.this);
							progressDialog.setMessage("Verifying your new mobile number");
							progressDialog.show();
							ABConnectionManager.getInstance().verifyUpdateMobileOtp(request, ABVerifyNewMobileNoFragment.this);
						} else {
							// Unlike the resend paths, verification tells the user when there is
							// no connection.
							showErrorDialog(getString(R.string.no_internet_connection));
						}
					} else {
						errorText.setVisibility(View.VISIBLE);
						errorText.setText(getString(R.string.otp__valid_validation));
					}
				} else {
					errorText.setVisibility(View.VISIBLE);
					errorText.setText(getString(R.string.otp_validation));
				}
			}
		});
	}

	/**
	 * Shows the last-attempt warning when exactly two requests have been used (one left), and
	 * hides it otherwise. From three requests on, no countdown runs.
	 */
	private void startResendTimer() {
		if (lastAttemptErrorText != null) {
			if (attemptCount == 2) {
				lastAttemptErrorText.setVisibility(View.VISIBLE);
			} else {
				lastAttemptErrorText.setVisibility(View.GONE);
			}
		}
		if (attemptCount >= 3) {
			enableResendOptions();
		} else {
			if (resendCodeText != null) {

				// Each call starts a new 20-second timer that ticks every second. For example,
				// 9500 ms remaining gives sec 9 and "00:09", while 15000 ms gives "00:15".
				new CountDownTimer(20000, 1000) {

					@Override
					public void onFinish() {
						// On finish, both options turn blue and become clickable, and the label
						// shows zero.
						timerTitleText.setText(getString(R.string.timer_title_text) +" 00:00");
						resendCodeText.setEnabled(true);
						resendCodeText.setClickable(true);
						resendCodeText.setTextColor(ContextCompat.getColor(ABVerifyNewMobileNoFragment.this, R.color.blue_color));

						getOtpText.setEnabled(true);
						getOtpText.setClickable(true);
						getOtpText.setTextColor(ContextCompat.getColor(ABVerifyNewMobileNoFragment.this, R.color.blue_color));
					}

					@Override
					public void onTick(long millisUntilFinished) {
						resendCodeText.setEnabled(false);
						resendCodeText.setClickable(false);
						resendCodeText.setTextColor(ContextCompat.getColor(ABVerifyNewMobileNoFragment.this, R.color.loginEditTextColor));

						getOtpText.setEnabled(false);
						getOtpText.setClickable(false);
						getOtpText.setTextColor(ContextCompat.getColor(ABVerifyNewMobileNoFragment.this, R.color.loginEditTextColor));

						long sec = (millisUntilFinished / 1000);
						// Pads single-digit seconds so the label always reads as two-digit
						// seconds.
						if(sec<10) {
							timerTitleText.setText(getString(R.string.timer_title_text) +" 00:0" +sec);
						} else {
							timerTitleText.setText(getString(R.string.timer_title_text) + " 00:" + sec);
						}
					}
				}.start();
			}
		}
	}

	/**
	 * Once the limit is reached, the options stay clickable but grey, so clicks reach the "3
	 * attempts completed" toast instead of the timer keeping them disabled.
	 */
	private void enableResendOptions() {
		resendCodeText.setTextColor(ContextCompat.getColor(this, R.color.loginEditTextColor));
		getOtpText.setTextColor(ContextCompat.getColor(this, R.color.loginEditTextColor));
			resendCodeText.setEnabled(true);
			resendCodeText.setClickable(true);
			getOtpText.setEnabled(true);
			getOtpText.setClickable(true);
			timerTitleText.setText(getString(R.string.timer_title_text) +" 00:00");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();


		// The toolbar up arrow behaves like the back button, and the item is still passed to
		// super.
		if (id == android.R.id.home) {
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Only hides the progress, so the countdown does not restart after a failed call request.
	 */
	@Override
	public void onBaseError(String error) {
		dismissProgress();
	}

	/**
	 * Handles the verification result. A case-insensitive "Success" status with a message opens
	 * the success dialog; any other status shows the server message, or a generic one, inline
	 * under the input.
	 */
	@Override
	public void onOtpLogin(ABLoginResponse response) {
		dismissProgress();
		errorText.setVisibility(View.GONE);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {
			if (response.getMessage() != null) {
				showSuccessDialog(response.getMessage(), updateFlag);
			} else {
				showErrorDialog(getString(R.string.something_went_wrong));
			}
		} else {
			if (response.getMessage() != null) {
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(response.getMessage());
			} else {
				errorText.setVisibility(View.VISIBLE);
				errorText.setText(getString(R.string.something_went_wrong));
			}
		}
	}

	/**
	 * A failed verification request ends both progress indicators and shows the error text in a
	 * dialog.
	 */
	@Override
	public void onOtpLoginError(String error) {
		dismissProgress();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		showErrorDialog(error);
	}

	/**
	 * A successful resend clears the typed code and restarts the countdown, which also refreshes
	 * the last-attempt warning from the new attemptCount.
	 */
	@Override
	public void onResendLogin(ABLoginResponse response) {
		dismissProgress();
		if (response != null) {
			if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {
				if (response.getMessage() != null) {
					Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
				}
				codeEditText.setText("");
				codeEditText.setError(null);
				startResendTimer();
			} else {
				if (response.getMessage() != null) {
					Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Any resend failure shows the same generic toast; the error text passed in is not shown.
	 */
	@Override
	public void onResendLoginError(String error) {
		dismissProgress();
		Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Call-OTP responses restart the countdown whatever their status, after showing any server
	 * message.
	 */
	@Override
	public void onBase(ABBaseResponse response) {
		dismissProgress();
		if (response != null && response.getMessage() != null) {
			Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
		}
		startResendTimer();
	}

	/**
	 * The receiver is registered only between onResume and onPause, so OTP broadcasts sent while
	 * the screen is paused are not received.
	 */
	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(otpReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		LocalBroadcastManager.getInstance(this).registerReceiver(otpReceiver, new IntentFilter("SMS_EVENT"));
	}

	// Fills in the OTP delivered through the local "SMS_EVENT" broadcast
	private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads only the "OTP" extra; a broadcast without it changes nothing.
			String otp = intent.getStringExtra("OTP");
			if (otp != null) {
				codeEditText.setText(otp);
				commonUtils.hideKeyboard(ABVerifyNewMobileNoFragment.this);
			}
		}
	};

	/**
	 * OK only closes the dialog, and the user stays on the screen.
	 */
	private void showErrorDialog(String errorStr) {
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(commonUtils.applyLightFont(errorStr));
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	/**
	 * OK stores doUpdateProfile=true in the default shared preferences and then finishes the
	 * activity.
	 */
	private void showSuccessDialog(String errorStr, boolean updateFlag) {

		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(commonUtils.applyLightFont(errorStr));
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						PreferenceManager.getDefaultSharedPreferences(AbhiBus.getApp()).edit().putBoolean("doUpdateProfile",true).apply();
						finish();
					}
				});
		alertDialog.show();
	}
}
