/*
 * Shows a full-screen help image chosen from the launching intent's extras, loaded with Picasso,
 * and closes on the first touch. The intent must carry extras, because getExtras() is read without
 * a null check. Absent boolean keys count as false.
 */
package com.zensavel.mobile;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.squareup.picasso.Picasso;

public class FullScreenActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_transperent);

		AppPreferences.getInstance();
		// The checks below run in order and all load into the same ImageView. When several flags
		// are set, Picasso replaces the earlier request for that view, so the last matching flag
		// decides the image.
		Boolean isRTC = getIntent().getExtras().getBoolean("isRTC");
		Boolean searchBusHelp = getIntent().getExtras().getBoolean(
				"search_bus_help");
		Boolean abhicashHelp = getIntent().getExtras()
				.getBoolean("abhicash_help");
		Boolean tripsHelp = getIntent().getExtras().getBoolean("trips_help");
		Boolean myaccountHelp = getIntent().getExtras().getBoolean(
				"myaccount_help");
		Boolean homescreenHelp = getIntent().getExtras().getBoolean(
				"homescreen_help");
		String mapHelp = getIntent().getExtras().getString("map_help");

		FrameLayout layout = (FrameLayout) findViewById(R.id.fullScreenLayout);
		ImageView imageView = (ImageView) findViewById(R.id.img);

		// Any touch on the layout finishes the activity. Returning false leaves the event
		// unconsumed.
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				FullScreenActivity.this.finish();
				return false;
			}
		});
		if (mapHelp != null) {
			// "1" in any case selects the onward-and-return map; any other non-null value selects
			// the onward map.
			if (mapHelp.equalsIgnoreCase("1")) {
				Picasso.with(getApplicationContext())
						.load(R.drawable.help_onwardandreturnmap)
						.into(imageView);
			} else {
				Picasso.with(getApplicationContext()).load(R.drawable.help_onwardmap)
						.into(imageView);
			}
		}
		if (searchBusHelp) {
			// isRTC only matters together with search_bus_help.
			if (isRTC) {
				Picasso.with(getApplicationContext()).load(R.drawable.help_rtc)
						.into(imageView);
			} else {
				Picasso.with(getApplicationContext()).load(R.drawable.help_nonrtc)
						.into(imageView);
			}
		}
		if (homescreenHelp) {
			Picasso.with(getApplicationContext()).load(R.drawable.help_android)
					.into(imageView);
		}
		if (abhicashHelp) {
			Picasso.with(getApplicationContext()).load(R.drawable.help_abhicash)
					.into(imageView);
		}
		if (tripsHelp) {
			Picasso.with(getApplicationContext()).load(R.drawable.help_trips)
					.into(imageView);
		}
		if (myaccountHelp) {
			Picasso.with(getApplicationContext()).load(R.drawable.help_trips)
					.into(imageView);
		}
		imageView.invalidate();
	}

}
