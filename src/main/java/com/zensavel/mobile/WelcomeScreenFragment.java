/*
 * Inflates the layout whose id was passed in the arguments, then applies the app's regular
 * typeface to the heading text and its light typeface to the description text, when the layout
 * contains either view.
 */
package com.zensavel.mobile;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

public class WelcomeScreenFragment extends Fragment{

	

	/**
	 * Stores both ids in the argument bundle so they are kept when the fragment is recreated; only
	 * the layout id is read back, in onCreateView.
	 */
	public static WelcomeScreenFragment newInstance(int layout_id, int image_id) {
		WelcomeScreenFragment welcomeScreenFragment  =  new WelcomeScreenFragment();
		Bundle bundle  =  new Bundle();
		bundle.putInt("layoutId", layout_id);
		bundle.putInt("image", image_id);
		welcomeScreenFragment.setArguments(bundle);
		return welcomeScreenFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		int layout_id = getArguments().getInt("layoutId", -1);
		ViewGroup root  = (ViewGroup)inflater.inflate(layout_id, container, false);
		TextView heading = (TextView) root.findViewById(R.id.screen_heading);
		TextView desc = (TextView) root.findViewById(R.id.screen_desc);
		Typeface regular = AppPreferences.getInstance().getRegularTypeface();
		// The layout may lack a heading or description, so each typeface is set only when its view
		// was found.
		if(heading != null)
			heading.setTypeface(regular);
		if(desc != null)
			desc.setTypeface(AppPreferences.getInstance().getLightTypeface());
		return root;
	}

}
