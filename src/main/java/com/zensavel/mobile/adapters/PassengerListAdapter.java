/*
 * Lists saved passengers with a gender drawable, name, an age and gender line and a checkbox
 * image, and records selection in two boolean arrays owned by the ABPassengerInfoFragment that the
 * Context is cast to. The constructor replaces both arrays with new ones sized to the passenger
 * count, so creating an adapter clears every earlier selection. Tapping either the checkbox or the
 * detail block flips the same entry in both arrays and swaps the checkbox drawable; getView later
 * redraws that drawable from passengerSelected whenever the row is bound. The arrays are indexed
 * by row position, so they stay in step only while the passenger list keeps its size and order.
 */
package com.zensavel.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zensavel.mobile.datamodel.ABPassengerInfo;
import com.zensavel.mobile.fragments.ABPassengerInfoFragment;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import java.util.ArrayList;

public class PassengerListAdapter extends ArrayAdapter<ABPassengerInfo> {
	private final Context context;
	private PassengerViewHolder holder = null;
	private ArrayList<ABPassengerInfo> passengers;
	private final ABPassengerInfoFragment fragment;

	public PassengerListAdapter(Context context, int row, ArrayList<ABPassengerInfo> passengers) {
		super(context, row, passengers);
		this.passengers = passengers;
		this.context = context;
		// The Context passed in must be an ABPassengerInfoFragment; any other Context fails this
		// cast with a ClassCastException.
		fragment = ((ABPassengerInfoFragment) context);
		// New boolean arrays start all false, so every passenger begins unselected in both arrays.
		fragment.passengerSelected = new boolean[passengers.size()];
		fragment.previousSelection = new boolean[passengers.size()];
		AppPreferences.getInstance();

	}

	@Override
	public int getCount() {
		return passengers.size();
	}

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {

		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.row_passengerlist_view, parent, false);
			holder = new PassengerViewHolder();
			holder.detailLayout = row.findViewById(R.id.passengerDetailLayout);
			holder.genderImage = row.findViewById(R.id.genderImageView);
			holder.checkBoxImage = row.findViewById(R.id.checkBoxImageView);
			holder.nameView = row.findViewById(R.id.passengerNameTextView);
			holder.ageGenderView = row.findViewById(R.id.ageGenderTextView);

			row.setTag(holder);
		} else {
			holder = (PassengerViewHolder) row.getTag();
		}
		// Both clickable views carry the row position in their tag, which the listeners parse back
		// to index the selection arrays.
		holder.checkBoxImage.setTag(position);
		holder.detailLayout.setTag(position);
		// Gender may be stored as a code or as the word, and both compare ignoring case; a null or
		// other value leaves the image as it was, which on a recycled row is the previous
		// passenger's drawable.
		if(passengers.get(position).getGender()!=null && (passengers.get(position).getGender().
				equalsIgnoreCase(context.getString(R.string.femalecode))||
				passengers.get(position).getGender().equalsIgnoreCase(context.getString(R.string.female)))){
			holder.genderImage.setImageDrawable(ContextCompat.getDrawable(context, 2131231250));
		}else if(passengers.get(position).getGender()!=null && (passengers.get(position).getGender().
				equalsIgnoreCase(context.getString(R.string.malecode))||
				passengers.get(position).getGender().equalsIgnoreCase(context.getString(R.string.male)))){
			holder.genderImage.setImageDrawable(ContextCompat.getDrawable(context, 2131231327));
		}
		holder.nameView.setText(passengers.get(position).getFullname());
		
		// Maps the code or word to the display word; a null or unknown gender keeps it empty.
		String mGender="";
		if(passengers.get(position).getGender()!=null && (passengers.get(position).getGender().
				equalsIgnoreCase(context.getString(R.string.malecode))
		||passengers.get(position).getGender().equalsIgnoreCase(context.getString(R.string.male)))){
			mGender=context.getString(R.string.male);
		}else if(passengers.get(position).getGender()!=null && (passengers.get(position).getGender().
				equalsIgnoreCase(context.getString(R.string.femalecode))
				||passengers.get(position).getGender().equalsIgnoreCase(context.getString(R.string.female)))) {
			mGender=context.getString(R.string.female);
		}else if(passengers.get(position).getGender()!=null && (passengers.get(position).getGender().
				equalsIgnoreCase(context.getString(R.string.transgendercode))
				||passengers.get(position).getGender().equalsIgnoreCase(context.getString(R.string.transgender)))) {
			mGender=context.getString(R.string.transgender);
		}

		// Age is joined as is, e.g. age 30 with a male code gives "30yrs | " followed by the male
		// string, and an unknown gender leaves just "30yrs | ".
		holder.ageGenderView.setText(passengers.get(position).getAge()+"yrs | "+mGender);

		// The checkbox drawable is set from passengerSelected on every bind, so a recycled row
		// shows this passenger's state, not the last one it held.
		holder.checkBoxImage.setImageDrawable(ContextCompat.getDrawable(context,
				fragment.passengerSelected[position] ? 2131231205 : 2131231203));
		// A new listener replaces the old one on each bind; it reads the index from the tapped
		// view's tag rather than from position.
		holder.checkBoxImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getTag() != null) {
					int ind = Integer.parseInt(v.getTag().toString());
					// previousSelection is written in step with passengerSelected on every tap, so
					// both arrays hold the same values after any click.
					if (fragment.passengerSelected[ind]) {// already selected
						fragment.passengerSelected[ind] = false;
						fragment.previousSelection[ind] = false;
						((ImageView) v).setImageDrawable(ContextCompat.getDrawable(context, 2131231203));

					} else {
						fragment.passengerSelected[ind] = true;
						fragment.previousSelection[ind] = true;
						((ImageView) v).setImageDrawable(ContextCompat.getDrawable(context, 2131231205));
					}

				}

			}
		});
		holder.detailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getTag() != null) {
					int ind = Integer.parseInt(v.getTag().toString());
					// The checkbox is found by layout position: the detail block's parent must be
					// a RelativeLayout whose child at index 1 is the checkbox ImageView, or the
					// casts fail.
					RelativeLayout parent = (RelativeLayout) ((LinearLayout) v)
							.getParent();
					ImageView imgView = (ImageView) parent.getChildAt(1);

					if (fragment.passengerSelected[ind]) {// already selected
						fragment.passengerSelected[ind] = false;
						fragment.previousSelection[ind] = false;
						imgView.setImageDrawable(ContextCompat.getDrawable(context, 2131231203));

					} else {
						fragment.passengerSelected[ind] = true;
						fragment.previousSelection[ind] = true;
						imgView.setImageDrawable(ContextCompat.getDrawable(context, 2131231205));
					}

				}
			}
		});

		return row;
	}

	class PassengerViewHolder {
		TextView nameView;
		TextView ageGenderView;
		ImageView genderImage;
		ImageView checkBoxImage;
		LinearLayout detailLayout;
	}
}
