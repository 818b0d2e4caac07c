/*
 * Gives the app's screens a shared base with five jobs: showing one progress dialog at a time,
 * checking the session around pause and resume, sending two network requests that report back to
 * this activity, loading routes from the bundled assets, and routing an opened notification. The
 * progressDialog field is shared by the three show methods, dismissProgress and onDestroy, and
 * each show method dismisses whatever the field holds before replacing it. onCreate must run
 * before registerDevice, requestProfile or openNotification, because they read the preferences it
 * stores.
 */
package com.zensavel.mobile;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABBaseResponse;
import com.zensavel.mobile.datamodel.ABNotification;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABSavedCardType;
import com.zensavel.mobile.datamodel.AbRoutesResponse;
import com.zensavel.mobile.fragments.ABOffersDescriptionActivity;
import com.zensavel.mobile.prime.ABPrimeActivity;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.clevertap.android.sdk.PushType;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayList;

public abstract class BaseActivity extends AppCompatActivity implements ABConnectionManager.AppTokenListener, ABConnectionManager.PaymentUpdateCallback {
    private AppPreferences userSession;
    /**
     * Holds the one dialog that any of the show methods created most recently. Replacing it
     * without dismissing the old one first would leave the old dialog on screen with no reference
     * to close it.
     */
    private Dialog progressDialog;
    /**
     * Stays null until onPaymentUpdate receives a response that has at least one saved card. A
     * later empty or null response does not clear it.
     */
    public ArrayList<ABSavedCardType> savedCards;

    /**
     * Reads the whole routes.json asset into memory, decodes it as UTF-8 and maps it with Gson.
     * Any exception, including an OutOfMemoryError, is printed and then null is returned, so
     * callers must handle a null result.
     */
    public AbRoutesResponse loadRoutes() {
        String json = null;
        AbRoutesResponse abRoutesResponse = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("routes.json");
            if (is != null) {
                // The buffer is sized from available(), and a single read() call is expected to
                // fill it with the complete file.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
                Gson gson = new Gson();
                abRoutesResponse = gson.fromJson(json, AbRoutesResponse.class);
            }
        } catch (OutOfMemoryError o) {
            o.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return abRoutesResponse;
    }

    /**
     * Shows the bus-style dialog, which is the same as calling showProgress with isHotel false.
     */
    public void showDefaultProgress() {
        showProgress(false);
    }

    /**
     * Does nothing once the activity is finishing, or when no dialog has been created or it is
     * already hidden.
     */
    public void dismissProgress() {
        if (!isFinishing()) {
            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public void startSmsRetrieval() {
        // Get an instance of SmsRetrieverClient, used to start listening for a matching
        // SMS message.
        SmsRetrieverClient client = SmsRetriever.getClient(this /* context */);
        // The retriever only listens for a matching SMS. Play services delivers the message itself
        // as a broadcast, not through these task listeners.
        Task<Void> task = client.startSmsRetriever();
        // Both the success and failure listeners are empty, so the result of starting the
        // retriever is ignored here.
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });
    }

    /**
     * Builds a fresh dialog for each call, with a hotel or bus icon picked by isHotel. The dialog
     * is full width, as tall as its content, and has a transparent background. Every failure
     * inside is caught and printed, so the caller never sees an exception.
     */
    public void showProgress(boolean isHotel) {
        try {
            if (!isFinishing()) {
                // Closes the earlier dialog before the field is overwritten, so only one progress
                // dialog is ever on screen.
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Back still closes the dialog even though setCancelable(false) is called later,
                // because this override dismisses it directly instead of checking the cancelable
                // flag.
                progressDialog = new Dialog(BaseActivity.this) {
                    @Override
                    public void onBackPressed() {
                        progressDialog.dismiss();
                    }
                };
                progressDialog.setContentView(R.layout.progress_dialog);
                ImageView iv = (ImageView) progressDialog.findViewById(R.id.imageView);
                if (isHotel)
                    iv.setImageResource(R.drawable.progress_hotel_icon);
                else
                    iv.setImageResource(R.drawable.progress_icon);

                // The window's current attributes are copied first so that only the width and
                // height change; the other window settings stay as they were.
                LayoutParams lp = new LayoutParams();
                Window window = progressDialog.getWindow();
                if (window != null) {
                    lp.copyFrom(progressDialog.getWindow().getAttributes());
                    lp.width = LayoutParams.MATCH_PARENT;
                    lp.height = LayoutParams.WRAP_CONTENT;
                    progressDialog.getWindow().setAttributes(lp);
                }
                progressDialog.setCancelable(false);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                // isFinishing is checked again just before show(), because showing a dialog for a
                // finishing activity can throw.
                if (!isFinishing())
                    progressDialog.show();
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    /**
     * onBaseResponse and onBaseResponseError do nothing here; subclasses can override them to act
     * on the reply.
     */
    @Override
    public void onBaseResponse(ABBaseResponse baseResponse) {

    }

    @Override
    public void onBaseResponseError(String msg) {
    }

    /**
     * Replaces savedCards only when the response holds a non-empty card list. For example, a
     * response with two cards stores those two, while a response with zero cards keeps whatever
     * list was there before.
     */
    @Override
    public void onPaymentUpdate(ABPaymentResponse response) {
        if ((response != null) &&
                (response.getSavedCards() != null) &&
                (response.getSavedCards().size() > 0)) {
            savedCards = new ArrayList<ABSavedCardType>();
            savedCards = response.getSavedCards();
        }
    }

    @Override
    public void onPaymentUpdateError(String msg) {

    }

    /**
     * Caches the AppPreferences singleton in userSession, which registerDevice, requestProfile and
     * openNotification read later, and sets the slide animation for entering this screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSession = AppPreferences.getInstance();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Cancels any dialog that is still showing so it does not outlive the activity's window. The
     * dismissProgress call that follows then finds nothing left to close.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.cancel();
        }
        dismissProgress();
    }


    /**
     * Starts the application-wide idle timer whenever this screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((AbhiBus) getApplication()).startIdleTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        AbhiBus cA = ((AbhiBus) getApplication());
        // If the idle period marked the session as expired, this screen closes and the splash
        // screen opens with CLEAR_TOP and NEW_TASK. The timer is stopped on every resume, whether
        // or not the session expired.
        if (cA.sessionExpired) {
            finish();
            Intent i = new Intent(this, ABSplashActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        cA.stopIdleTimer();
    }

    /**
     * Sends the device details only when a network is available. The user's key and mobile number
     * are set when stored and null otherwise, and the CleverTap ID and push token are added when
     * the CleverTap instance exists. This activity is passed as the listener for the reply.
     */
    public void registerDevice() {
        if (userSession.isNetworkAvailable()) {
            ABRequest requestData = new ABRequest();
            if (userSession.getUser() != null && userSession.getUser().getKey() != null) {
                requestData.setKey(userSession.getUser().getKey());
            } else {
                requestData.setKey(null);
            }
            if (userSession.getUser() != null && userSession.getUser().getMobileNumber() != null) {
                requestData.setCustomerId(userSession.getUser().getMobileNumber());
            } else {
                requestData.setCustomerId(null);
            }
            requestData.setOneSignalUserId(userSession.getOneSignalUserId());
            try {
                // The same FCM token is sent twice, once as the CleverTap push token and once as
                // the general push token.
                if (AbhiBus.cleverTap != null) {
                    String cleverTapPushToken = AbhiBus.cleverTap.getDevicePushToken(PushType.FCM);
                    requestData.setCleverTapId(AbhiBus.cleverTap.getCleverTapID());
                    requestData.setCleverTapPushToken(cleverTapPushToken);
                    requestData.setPushToken(cleverTapPushToken);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ABConnectionManager.getInstance().saveAppToken(requestData, BaseActivity.this);
            }
        }
    }

    /**
     * Runs only for a logged-in user with a network connection, and asks for the "profile" method
     * using the stored key. This activity is the callback, so saved cards from the reply are
     * stored by onPaymentUpdate.
     */
    public void requestProfile() {
        if ((userSession.getUser() != null) && userSession.isNetworkAvailable()) {
            ABRequest loginRequest = new ABRequest();
            if (AppPreferences.getInstance().getUser() != null) {
                loginRequest.setKey(userSession.getUser().getKey());
                loginRequest.setMethod("profile");
            }
            ABConnectionManager.getInstance().fetchSavedCards(loginRequest, this);
        }
    }

    /**
     * Opens a full-screen white dialog that cycles through three icon-and-text pairs and loops,
     * using the same replace-then-show steps as showProgress.
     */
    public void showIrctcProgress() {
        try {
            if (!isFinishing()) {
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new Dialog(BaseActivity.this) {
                    @Override
                    public void onBackPressed() {
                        progressDialog.dismiss();
                    }
                };
                progressDialog.setContentView(R.layout.irctc_page_progress);
                LinearLayout linearLayout = (LinearLayout) progressDialog.findViewById(R.id.redirectLinearLayout);
                ImageView imageView = (ImageView) progressDialog.findViewById(R.id.toWhichImageView);
                TextView textView = (TextView) progressDialog.findViewById(R.id.toWhichTextView);
                // Passes two arrays of the same length, three entries each, so every index in the
                // cycle has both an icon and a text. The cycle starts at 0 and repeats.
                startImageCycle(linearLayout, imageView, textView, new int[]{R.drawable.ic_switch_account_black_24px, R.drawable.ic_enter_password_icon, R.drawable.ic_reset_password_icon}, new int[]{R.string.irctc_redirect, R.string.irctc_enter_pwd, R.string.irctc_reset_pwd}, 0, true);

                LayoutParams lp = new LayoutParams();
                Window window = progressDialog.getWindow();
                if (window != null) {
                    lp.copyFrom(progressDialog.getWindow().getAttributes());
                    lp.width = LayoutParams.MATCH_PARENT;
                    lp.height = LayoutParams.MATCH_PARENT;
                    progressDialog.getWindow().setAttributes(lp);
                }
                progressDialog.setCancelable(false);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                if (!isFinishing())
                    progressDialog.show();
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    /**
     * Opens a full-screen white dialog with a static layout and no cycling; it uses the same
     * replace, size and show steps as showIrctcProgress.
     */
    public void showPaymentProgress() {
        try {
            if (!isFinishing()) {
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new Dialog(BaseActivity.this) {
                    @Override
                    public void onBackPressed() {
                        progressDialog.dismiss();
                    }
                };
                progressDialog.setContentView(R.layout.payment_status_progress);

                LayoutParams lp = new LayoutParams();
                Window window = progressDialog.getWindow();
                if (window != null) {
                    lp.copyFrom(progressDialog.getWindow().getAttributes());
                    lp.width = LayoutParams.MATCH_PARENT;
                    lp.height = LayoutParams.MATCH_PARENT;
                    progressDialog.getWindow().setAttributes(lp);
                }
                progressDialog.setCancelable(false);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                if (!isFinishing())
                    progressDialog.show();
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    /**
     * Shows entry i and then animates it. When the animation ends, the listener calls this method
     * again with the next index. stringIDArray must be at least as long as imageIDArray, because
     * both arrays are read at index i. Any error, such as an index out of range, is caught and
     * printed, which stops the cycle.
     */
    private void startImageCycle(final LinearLayout linearLayout, final ImageView imageView, final TextView textView, final int[] imageIDArray, final int[] stringIDArray, final int i, final boolean isRepeate) {
        try {
            linearLayout.setVisibility(View.INVISIBLE);
            imageView.setImageResource(imageIDArray[i]);
            textView.setText(stringIDArray[i]);
            // Each pass fades in over 500 ms, holds until 1000 ms, then fades out over 500 ms, so
            // one entry takes about 1.5 s.
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f , 1.0f ) ;
            fadeIn.setInterpolator(new DecelerateInterpolator());
            fadeIn.setDuration(500);


            // Now Alpha 1 -> 0
            AlphaAnimation fadeOut = new AlphaAnimation( 1.0f , 0.0f ) ;
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.setStartOffset(1000);
            fadeOut.setDuration(500);

            // false means each child keeps its own interpolator, so the fade-in decelerates and
            // the fade-out accelerates.
            AnimationSet animation = new AnimationSet(false);
            animation.addAnimation(fadeIn);
            animation.addAnimation(fadeOut);
            animation.setRepeatCount(1);
            linearLayout.setAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Show the next entry, or start over from the first one when repeating
                    if (((imageIDArray.length - 1) > i)) {
                        startImageCycle(linearLayout, imageView, textView, imageIDArray, stringIDArray, i + 1, isRepeate);
                    } else {
                        if (isRepeate)
                            startImageCycle(linearLayout, imageView, textView, imageIDArray, stringIDArray, 0, isRepeate);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the single notification in a list, because the offers screen takes a list extra. A
     * null notification opens nothing.
     */
    void openNotification(ABNotification offer) {
        if (offer != null) {
            ArrayList<ABNotification> offersList = new ArrayList<>();
            offersList.add(offer);
            if (offersList.size() > 0) {
                // A non-empty banner type opens the prime screen and records its origin in the
                // preferences. A null or empty banner type opens the offers description screen at
                // page 0 instead.
                if (offersList.get(0).getBannerType() != null && offersList.get(0).getBannerType().length() > 0) {
                    userSession.setPrimeOrigin("bus_homepage");
                    Intent intent = new Intent(this, ABPrimeActivity.class);
                    intent.putExtra("isFrom", "0");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ABOffersDescriptionActivity.class);
                    intent.putExtra("offersList", offersList);
                    intent.putExtra("origin", "bus_homepage");
                    intent.putExtra("isFrom", "0");
                    intent.putExtra("currentPage", 0);
                    intent.putExtra("isFromBusHotel", "0");
                    startActivity(intent);
                }
            }
        }
    }
}
