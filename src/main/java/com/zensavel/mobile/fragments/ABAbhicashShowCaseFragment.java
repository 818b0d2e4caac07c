/*
 * Builds the Abhicash screen. It inflates the layout and reads any stored user from the shared
 * preferences singleton. When a user is present, it switches the host activity's tab. It then
 * reports a screen view and an analytics event, and wires two buttons that start the login and
 * registration screens for a result. The registration button is hidden from view.
 */
package com.zensavel.mobile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zensavel.mobile.MainActivity;
import com.zensavel.mobile.datamodel.User;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.HashMap;

public class ABAbhicashShowCaseFragment extends Fragment {

	private AppPreferences session;
	private User user;

	/**
	 * Leaves user unchanged (null on first view) when nothing is stored. session must already be
	 * assigned, which is why onCreateView calls this only after fetching the singleton.
	 */
	private void loadUser() {
		if (session.getUser() != null) {
			user = AppPreferences.getInstance().getUser();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootview = inflater.inflate(R.layout.abhi_cash_showcase, container, false);

		session = AppPreferences.getInstance();

		TextView toolbarTitle = rootview.findViewById(R.id.toolbarTitleTextView);
		loadUser();

		// The host activity is cast to MainActivity, so this fragment must be hosted by
		// MainActivity whenever a user is stored.
		if (user != null) {
			((MainActivity) getActivity()).selectTab(3);
		}
		session.sendScreenName("Abhicash Transactions");
		// The single flag page_viewed=true is the only property sent with the event.
		HashMap<String, Object> map = new HashMap<>();
		map.put("page_viewed", true);
		session.trackEventEverywhere("abhicash_page_viewed", map);

		Button backButton = rootview.findViewById(R.id.loginButton);
		Button forwardButton = rootview.findViewById(R.id.registerButton);

		forwardButton.setVisibility(View.GONE);

		toolbarTitle.setText(session.applyRegularFont(getString(R.string.abhicash)));

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both launches are tagged with Origin=Abhicash. Request codes 1001 (login) and
				// 1002 (registration) let a result handler tell the two apart.
				Intent intentToLogin = new Intent(getActivity(), ABLoginFragment.class);
				intentToLogin.putExtra("Origin", "Abhicash");
				startActivityForResult(intentToLogin, 1001);
			}
		});

		forwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intentToRegistration = new Intent(getActivity(), ABRegisterFragment.class);
				intentToRegistration.putExtra("Origin", "Abhicash");
				startActivityForResult(intentToRegistration, 1002);
			}
		});
		return rootview;
	}
}
