/*
 * Renders a list of amenity rows, each with a title and an icon, from the list passed to the
 * constructor. getView inflates a row only when no recycled view is given, then looks up the image
 * and text views on every call and binds the amenity at that position. The icon comes from a
 * bundled resource when AppPreferences.getNumberIconRes returns a nonzero id for the amenity id;
 * otherwise Picasso loads the amenity's image URL.
 */
package com.zensavel.mobile.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensavel.mobile.datamodel.ABAmenities;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AmenitiesAdapter extends BaseAdapter {

    private ArrayList<ABAmenities> amenities = new ArrayList<>();
    private final Context context;
    private AmenityViewHolder holder = null;
    private final AppPreferences utils = AppPreferences.getInstance();

	public AmenitiesAdapter(Context context, ArrayList<ABAmenities> amenities) {
		this.context = context;
		this.amenities = amenities;
	}

	@Override
	public int getCount() {
		return amenities.size();
	}

	/**
	 * Returns the position itself rather than the amenity, so a caller that needs the model must
	 * index the list it passed in.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.row_aminities, parent, false);
			view.setTag(holder);
		}
           holder=new AmenityViewHolder();
			holder.amenityImageView = (ImageView) view.findViewById(R.id.amenityImageView);
			holder.amenityTextView = (TextView) view.findViewById(R.id.amenityTextView);

			holder.amenityTextView.setTypeface(utils.getRegularTypeface());

			ABAmenities amenity = amenities.get(position);
			holder.amenityTextView.setTag(position);
            try {
                if(amenity.getTitle()!=null) {
                    holder.amenityTextView.setText(amenity.getTitle());
                }
                int imageResourceId;
                // A row whose amenity id is null or empty gets no icon request at all.
                if (amenity.getAminity_id() != null && !TextUtils.isEmpty(amenity.getAminity_id())) {
                    imageResourceId = utils.getNumberIconRes(amenity.getAminity_id());

                    // Zero means no bundled icon matched the id, so the remote image is loaded
                    // instead.
                    if(imageResourceId==0){
                        Picasso.with(context).load(amenity.getImage()).into(holder.amenityImageView);
                    }else{
                        Picasso.with(context).load(imageResourceId).into(holder.amenityImageView);
                    }

                }
            }catch (Exception e){
                // Any failure while binding is printed, and the row is returned with whatever was
                // already set on it.
                e.printStackTrace();
            }


		return view;
	}



	public class AmenityViewHolder
    {
		private ImageView amenityImageView;
		private TextView amenityTextView;
    }

}
