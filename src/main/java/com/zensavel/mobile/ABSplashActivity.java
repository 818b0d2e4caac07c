/*
 * Shows a splash image and, after a fixed delay, opens MainActivity, then finishes itself.
 * onCreate picks the image, stores the launch intent's extras, and posts a 3000 ms callback to
 * openMainActivity. openMainActivity forwards the launch URI, any non-null models and the "pp"
 * extra, and logs two key/value pairs through the preferences object. Pressing back clears that
 * pending callback, so MainActivity is not opened.
 */
package com.zensavel.mobile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zensavel.mobile.datamodel.ABInitialFlagsModel;
import com.zensavel.mobile.datamodel.ABInitiateAppResponse;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.squareup.picasso.Picasso;

/**
 * <p>Launch activity. Shows the splash image and then opens {@link MainActivity}.</p>
 */
public class ABSplashActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before the delayed callback is posted, so openMainActivity can use it
     * without a null check.
     */
    private AppPreferences session;
    private ABInitialFlagsModel initialFlagsModel = null;
    private ABInitiateAppResponse initiateAppResponse = null;
    private ImageView logoImageView;
    /**
     * Holds the single delayed launch callback; onBackPressed clears it.
     */
    private Handler handler = new Handler();
    /**
     * The launch intent's extras, captured in onCreate; only the "pp" string is passed on.
     */
    private Bundle pendingExtras;

    private void openMainActivity() {
        Intent intent = new Intent(ABSplashActivity.this, MainActivity.class);
        // Passes on the launch URI so MainActivity receives the same deep link.
        if (getIntent().getData() != null) {
            intent.setData(getIntent().getData());
        }
        User user = null;
        if (AppPreferences.getInstance().getUser() != null) {
            user = AppPreferences.getInstance().getUser();
        }
        if (user != null) {
            if (user.getMobileNumber() != null && !TextUtils.isEmpty(user.getMobileNumber())) {
                session.logPair("mobileNumber", user.getMobileNumber());
            }
        }
        session.logPair("ApiVersion", "52");
        if (initialFlagsModel != null) {
            intent.putExtra("abInitialFlagsModel", initialFlagsModel);
        }
        if (initiateAppResponse != null) {
            intent.putExtra("abInitiateAppResponse", initiateAppResponse);
        }
        // If the launch intent had extras but no "pp" key, getString returns null and a null "pp"
        // extra is still added.
        if (pendingExtras != null) {
            intent.putExtra("pp", pendingExtras.getString("pp"));
        }

        // NEW_TASK with CLEAR_TOP, plus finish() below, means back from MainActivity does not
        // return to the splash.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isFromSplash", true);
        startActivity(intent);
        // Must follow startActivity to replace the default transition for this launch.
        overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Passing null removes every pending callback; without it the posted Runnable would still
        // run and open MainActivity after the splash closed.
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absplash);

        session = AppPreferences.getInstance();
        session.logScreenName("App Launch");
        pendingExtras = getIntent().getExtras();

        logoImageView = findViewById(R.id.logoImageView);

        // Uses the stored Base64 image only when it is non-null and non-empty; otherwise the
        // bundled drawable is loaded.
        if (session != null && session.getSplashImageBaseForm() != null && !TextUtils.isEmpty(session.getSplashImageBaseForm())) {
            String base64Image = session.getSplashImageBaseForm();
            byte[] decodedString = Base64.decode(base64Image, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not a decodable image, which leaves
            // the view with no image.
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            logoImageView = findViewById(R.id.logoImageView);
            logoImageView.setImageBitmap(decodedByte);

        } else {
            Picasso.with(this).load(R.drawable.splash)
                    .into(logoImageView);
        }
        // Opens MainActivity 3000 ms after onCreate unless back is pressed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openMainActivity();
            }
        }, 3000);

    }
}
