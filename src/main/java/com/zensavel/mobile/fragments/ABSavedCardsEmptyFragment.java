/*
 * Shows the screen for when no saved cards exist, as an activity with a toolbar, a message and a
 * book-now button. It takes an is_deleted flag from the intent that launched it and hands it back
 * as the result when the user leaves by the back key or the toolbar's up arrow. The button instead
 * closes this screen and opens MainActivity with a bookNow extra.
 */
package com.zensavel.mobile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

public class ABSavedCardsEmptyFragment extends BaseActivity {

    private AppPreferences utils;

    private boolean bookNowClicked;
    /**
     * Starts as false and changes only by copying the incoming intent's extra; nothing on this
     * screen sets it otherwise.
     */
    private boolean isDeleted;
    @Override
    public void onBackPressed() {
        dismissProgress();
        Intent intent = new Intent();
        intent.putExtra("is_deleted", isDeleted);
        // Result code 123 carries the flag back so the caller learns whether a card was deleted,
        // even when no flag was passed in.
        setResult(123, intent);
        finish();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_savedcards_empty);
        utils = AppPreferences.getInstance();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(2131231161);
        getSupportActionBar().setTitle(utils.applyRegularFont("Your Saved Cards"));


        isDeleted = false;
        // With no extras at all, the false default stays.
        if (getIntent().getExtras() != null) {

            isDeleted = getIntent().getBooleanExtra("is_deleted", isDeleted);
        }

        TextView addCardsTextView = (TextView) findViewById(R.id.addYour_cardsTextView);
        Button bookNowButton = (Button) findViewById(R.id.bookNowButton);

        addCardsTextView.setTypeface(utils.getLightTypeface());


        bookNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookNowClicked = true;
                finish();


                Intent openActivity = new Intent(ABSavedCardsEmptyFragment.this,
                        MainActivity.class);
                // CLEAR_TOP closes any activities above an already running MainActivity in the
                // task, so the user lands back on it.
                openActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                openActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                openActivity.putExtra("bookNow", true);
                startActivity(openActivity);
            }
        });

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up arrow goes through onBackPressed so the result is set the same way as for the
            // back key.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
