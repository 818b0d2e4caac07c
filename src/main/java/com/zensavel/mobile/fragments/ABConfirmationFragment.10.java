package com.zensavel.mobile.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.datamodel.ABSeatListResponse;
import com.zensavel.mobile.datamodel.ErrorHelpConfigModel;
import com.zensavel.mobile.datamodel.GetTicketResponse;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import java.util.ArrayList;

public class ABConfirmationFragment extends BaseActivity implements
        Animation.AnimationListener,
        ABConnectionManager.GetTicketCallback, ABConnectionManager.OtpCallback {
    private Bundle extras;
    private ArrayList<ErrorHelpConfigModel> errorHelpConfigList;
    private GetTicketResponse ticketResponse;
    private RatingBar ratingBar;
    private AppPreferences appSession;
    private ArrayList<ABPassengerInfo> passengers;
    private ABCustomTextView bookingIdTextView;
    private ABCustomTextView nameTextView;
    private LinearLayout buttonLayout;
    private ABCustomTextView busTypeTextView;
    private ABCustomTextView routeTextView;
    private boolean finishOnResume;
    private String paymentModeValue;
    private AlertDialog dialog;
    private ABCustomTextView phoneTextView;
    private AlertDialog dialog2;
    private ABCustomTextView emailIdTextView;
    private ABSeatListResponse seatList;
    private RelativeLayout bodyLayout;
    private ABCustomTextView amountTextView;
    private LinearLayout bookedSeatLayout;
    private LinearLayout helpLayout;
    ABCustomTextView titleText;
    private boolean loading;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any open dialog is dismissed when the activity is destroyed, so its window does not
        // outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (dialog2 != null && dialog2.isShowing()) {
            dialog2.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set only after the store/review prompt is accepted. This closes this screen when the
        // user comes back from the launched flow.
        if (finishOnResume) {
            finish();

            Intent intent = new Intent(ABConfirmationFragment.this, MainActivity.class);
            // CLEAR_TOP with NEW_TASK returns to MainActivity and removes the activities stacked
            // above it, so Back cannot reach this screen again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure5(String message) {

        dismissProgress();

        // A dialog is not built for an activity that is already finishing.
        if (!isFinishing()) {
            dialog2 = new AlertDialog.Builder(this).create();
            dialog2.setMessage(appSession.applyLightFont(getString(R.string.rating_msg)));
            dialog2.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    finish();

                    Intent intent = new Intent(ABConfirmationFragment.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ABConfirmationFragment.this.startActivity(intent);

                }
            });
            dialog2.setCanceledOnTouchOutside(false);
            dialog2.show();
        }
    }

    @Override
    public void onLoginSuccess(ABLoginResponse response) {

        dismissProgress();
        try {

            // A rating of 3 or lower goes to the feedback screen instead of any dialog. Only a
            // rating above 3 can reach the store prompt.
            if (ratingBar.getRating() <= 3) {
                Intent intent = new Intent(ABConfirmationFragment.this, ABShareFeedbackFragment.class);
                // Passenger and ticket extras are attached only when the first passenger is
                // present. Otherwise the feedback screen starts with no extras.
                if (passengers != null && passengers.get(0) != null) {
                    extras.putSerializable("name", passengers.get(0).getFullname());
                    extras.putSerializable("mobileNumber", passengers.get(0).getMobilenumber());
                    extras.putSerializable("email", passengers.get(0).getEmail());
                    extras.putSerializable("ticketResponse", ticketResponse);
                    extras.putString("rating", String.valueOf(ratingBar.getRating()));
                    intent.putExtras(extras);
                }

                startActivity(intent);
            } else {
                if (!isFinishing()) {
                    dialog = new AlertDialog.Builder(ABConfirmationFragment.this).create();
                    dialog.setMessage(appSession.applyLightFont(getString(R.string.rating_msg)));
                    // The server message replaces the default text only when the status is
                    // "Success" (any case) and the message is non-empty.
                    if (response != null && response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {
                        if (response.getMessage() != null && !response.getMessage().equals("")) {
                            dialog.setMessage(appSession.applyLightFont(response.getMessage()));
                        }
                    }

                    String text = getString(R.string.alert_ok);
                    // Read once and kept final, so the click handler tests the same value that
                    // chose the dialog layout. The handler's own setRated() call does not switch
                    // it to the other branch.
                    final boolean rated = appSession.getRated();

                    // The store prompt takes priority. It replaces any message set above and turns
                    // the dialog into a three-button choice.
                    if (ratingBar.getRating() > 3 && !rated) {
                        dialog.setMessage(appSession.applyLightFont(getString(R.string.rating_msg_playstore)));
                        dialog.setTitle(getString(R.string.do_you_like));
                        text = "Love it";
                    }

                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, text, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                if (ratingBar.getRating() > 3 && !rated) {

                                    buttonLayout.setVisibility(View.GONE);
                                    // Marked as rated before the store or review opens, so the
                                    // prompt is never offered again.
                                    appSession.setRated();

                                    // "1" enables the in-app review flow instead of opening the store page
                                    String status = appSession.getEnableInAppReview();
                                    if (status != null && status.equalsIgnoreCase("1")) {
                                        requestReview();
                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.app.abhibus"));
                                        startActivity(intent);
                                    }
                                    // Set only on the store/review branch. When the user comes
                                    // back from the store page or review flow, onResume sees this
                                    // flag and sends them to MainActivity.
                                    finishOnResume = true;
                                } else {
                                    finish();
                                    Intent intent = new Intent(ABConfirmationFragment.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });

                    // "Remind me later" leaves the rated flag unset, so a later rating above 3
                    // shows the prompt again.
                    if (ratingBar.getRating() > 3 && !rated) {
                        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Remind me later", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                finish();

                                Intent intent = new Intent(ABConfirmationFragment.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ABConfirmationFragment.this.startActivity(intent);
                            }
                        });
                    }

                    if (ratingBar.getRating() > 3 && !rated) {
                        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "No Thanks", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                finish();
                                // "No Thanks" marks the user as rated, just like accepting, so the
                                // prompt stops appearing.
                                appSession.setRated();
                                Intent intent = new Intent(ABConfirmationFragment.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ABConfirmationFragment.this.startActivity(intent);
                            }
                        });
                    }

                    try {
                        // An outside touch does not close the dialog, so the user leaves through
                        // one of its buttons.
                        dialog.setCanceledOnTouchOutside(false);
                        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                        Window window = dialog.getWindow();
                        // The dialog is sized and shown only when it has a window. With no window,
                        // nothing is displayed.
                        if (window != null) {
                            wlp.copyFrom(window.getAttributes());
                            // Full width with height fitted to the content.
                            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(wlp);
                            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                            dialog.show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onTicketDetailsFailed(String message) {

        dismissProgress();
        // Any ticket-details failure is shown as a network error, whatever message was passed in.
        showPaymentStatus("Network", getString(R.string.no_internet_connection));
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {

    }

}
