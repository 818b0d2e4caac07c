/*
 * Lists passenger offers and opens a detail dialog for any of them. In read-only mode a row shows
 * a plain apply layout with title and subtitle; otherwise it shows a card with coupon, title and
 * image. Tapping either apply view stores the row position on the activity and hands the offer to
 * its selectOffer. Tapping either terms view builds and shows a fresh dialog through
 * showOfferDialog. In the dialog, when not read-only, the close button reads "Apply Coupon" and,
 * if setOfferListener has been called, reports the row position to that listener before
 * dismissing.
 */
package com.zensavel.mobile.adapters;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.zensavel.mobile.ABMoreOffersListActivity;
import com.zensavel.mobile.datamodel.ABPassengerOffers;
import com.zensavel.mobile.hireBus.HireBusListener;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class MoreOffersAdapter extends ArrayAdapter<ABPassengerOffers> {
	
	private ArrayList<ABPassengerOffers> offers;
	/**
	 * Holder of the row most recently bound; reassigned on every getView call.
	 */
	private OfferViewHolder holder=null;
	private ABMoreOffersListActivity activity;
	private HireBusListener offerListener;
	/**
	 * Only the latest dialog is kept; its close and back handlers dismiss whatever this field
	 * holds when tapped.
	 */
	private Dialog offerDialog;
	/**
	 * When true, rows show the apply layout, and dialogs skip the coupon toolbar and the listener
	 * callback.
	 */
	private boolean readOnly;
	/**
	 * Offer picked by the last apply tap.
	 */
	private ABPassengerOffers selectedOffer;

	public class OfferViewHolder{
		   LinearLayout applyLayout;
		   TextView applyTextView,headerTextView,subHeaderTextView,termsTextView,busOfferHeaderTextView, headingTextView ,applyButtonTextView ,subTextTextView,termsAndConditionsTextView;
			ImageView imageView;
			CardView cardView;
		   
	   }

	public MoreOffersAdapter(ABMoreOffersListActivity activity, int textViewResourceId, ArrayList<ABPassengerOffers> offerslist,boolean readOnly) {
		super(activity, textViewResourceId,offerslist);
		this.activity = activity;
		this.offers  = offerslist;
		this.readOnly = readOnly;
	}

	@Override
	public int getCount() {
		return offers.size();
	}

	@Override
	@Nullable
	public ABPassengerOffers getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Row IDs are plain positions, so they change whenever items shift in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View rowView = convertView;
		if (rowView == null) {
			
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.row_more_offers_list, parent, false);

			rowView.setTag(holder);

		}
		// The holder and every view lookup are rebuilt on each call, for new and recycled rows
		// alike.
		holder = new OfferViewHolder();
		holder.applyLayout = (LinearLayout)rowView.findViewById(R.id.catCardApplyLayout);
		holder.applyTextView = (TextView)rowView.findViewById(R.id.moreofferInfoApply);
		holder.headerTextView = (TextView)rowView.findViewById(R.id.moreOfferHeaderTextView);
		holder.subHeaderTextView = (TextView)rowView.findViewById(R.id.moreOffersubOfferHeaderTextView);
		holder.termsTextView = (TextView)rowView.findViewById(R.id.termsTextView);
		holder.busOfferHeaderTextView = (ABCustomTextView)rowView.findViewById(R.id.moreBusOfferHeaderTextView);
		holder.headingTextView = (ABCustomTextView)rowView.findViewById(R.id.moreHeadingTextView);
		holder.applyButtonTextView = (ABCustomTextView)rowView.findViewById(R.id.moreBusApplytView);
		holder.subTextTextView = (ABCustomTextView)rowView.findViewById(R.id.moreSubTextTextView);
		holder.termsAndConditionsTextView = (ABCustomTextView)rowView.findViewById(R.id.termsNconditionsTextView);
		holder.imageView = rowView.findViewById(R.id.offerImageView);
		holder.cardView = rowView.findViewById(R.id.busOfferCardView);
		// Positions are stored in the tags so the apply listeners can read them back as strings.
		holder.applyTextView.setTag(position);
		holder.termsTextView.setTag(position);
		holder.applyButtonTextView.setTag(position);
		holder.termsAndConditionsTextView.setTag(position);
		if(!readOnly) {
			holder.applyLayout.setVisibility(View.GONE);
			holder.cardView.setVisibility(View.VISIBLE);
			// A null or empty coupon or title falls back to a dash, so a recycled card shows no
			// text from its previous offer.
			if(offers.get(position).getCoupon()!= null && !offers.get(position).getCoupon().isEmpty()) {
				holder.busOfferHeaderTextView.setText(offers.get(position).getCoupon());
				holder.headingTextView.setText(offers.get(position).getCoupon());
			}
			else {
				holder.busOfferHeaderTextView.setText("-");
				holder.headingTextView.setText("-");
			}
			if(offers.get(position).getTitle()!= null && !offers.get(position).getTitle().isEmpty()) {
				holder.subTextTextView.setText(offers.get(position).getTitle());
			}
			else {
				holder.subTextTextView.setText("-");

			}
			// The URL is trimmed before loading; a missing or empty URL starts no load.
			if(offers.get(position).getImageUrl()!= null && !offers.get(position).getImageUrl().isEmpty()) {
				Picasso.with(activity).load(offers.get(position).getImageUrl().trim()).into(holder.imageView);
			}

		}
		else {
			holder.applyLayout.setVisibility(View.VISIBLE);
			holder.cardView.setVisibility(View.GONE);
		}
		// Title and subtitle are set in both modes, though the layout holding them is visible only
		// when read-only.
		if(offers != null && offers.get(position).getTitle() != null) {
			holder.headerTextView.setText(offers.get(position).getTitle());
		}
		if(offers != null && offers.get(position).getSubTitle() != null) {
			holder.subHeaderTextView.setText(offers.get(position).getSubTitle());
		}
		holder.applyTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getTag() != null) {
					selectedOffer = offers.get(Integer.parseInt(v.getTag().toString()));
					// The activity receives the position as the tag's string form, not as an int.
					activity.setOfferPosition(v.getTag().toString());
					activity.selectOffer(selectedOffer);
				}
			}
		});
		holder.applyButtonTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getTag() != null) {
					selectedOffer = offers.get(Integer.parseInt(v.getTag().toString()));
					activity.setOfferPosition(v.getTag().toString());
					activity.selectOffer(selectedOffer);
				}
			}
		});
		// The terms listeners use the position captured at bind time rather than reading it back
		// from the tag.
		holder.termsTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getTag() != null) {
					showOfferDialog(offers.get(position), position);
				}
			}
		});
		holder.termsAndConditionsTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOfferDialog(offers.get(position), position);
			}
		});
		return rowView;
	}

	/**
	 * Builds a new dialog from pop_offer on every call, fills it from one offer and shows it.
	 * Inside this method the parameter offers is that single offer, hiding the list field of the
	 * same name.
	 */
	private void showOfferDialog( final ABPassengerOffers offers, final int position) {
		offerDialog = new Dialog(activity);
		offerDialog.setContentView(R.layout.pop_offer);

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		Window window = offerDialog.getWindow();
		// All of the dialog setup and the final show() sit inside this block, so nothing is shown
		// if the dialog has no window.
		if (null != window) {
			layoutParams.copyFrom(window.getAttributes());
			// Stretches the dialog to the full screen width while its height follows its content.
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(layoutParams);
		
		
		ImageView offerImageView = offerDialog.findViewById(R.id.offerImageView);
		TextView offerTitleTextView = offerDialog.findViewById(R.id.offerTitleTextView);
		TextView offerSubTitleTextView = offerDialog.findViewById(R.id.offerSubTitleTextView);
		TextView offerDescriptionTextView = offerDialog.findViewById(R.id.offerDescriptionTextView);
		LinearLayout descriptionLayout = offerDialog.findViewById(R.id.descriptionLayout);
		LinearLayout couponCodeCopyLayout =  offerDialog.findViewById(R.id.couponCodeCopyLayout);
		ABCustomTextView couponCodeTitleTextView = offerDialog.findViewById(R.id.couponCodeTitleTextView);
		TextView offerCouponCode = offerDialog.findViewById(R.id.offerCouponCode);
		ImageView offerCopyImageView = offerDialog.findViewById(R.id.offerCopyImageView);
		Button closeButton = offerDialog.findViewById(R.id.closebtn_popoffer);
		RelativeLayout offerDescriptionLayout = offerDialog.findViewById(R.id.offerDescriptionLayout);
		RelativeLayout homeScreenOffersLayout = offerDialog.findViewById(R.id.homeScreenOffersLayout);
		LinearLayout toolbar = offerDialog.findViewById(R.id.toolbar);
		ImageView moreOfferBackImageView = offerDialog.findViewById(R.id.moreOfferBackImageView);
		if(!readOnly) {
			toolbar.setVisibility(View.VISIBLE);
			couponCodeTitleTextView.setText(offers.getCoupon());
			closeButton.setText("Apply Coupon");
		}
			//initialize backImageView
			moreOfferBackImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (offerDialog != null && offerDialog.isShowing()) {
						offerDialog.dismiss();
					}
				}
			});
			closeButton.setVisibility(View.VISIBLE);
			offerDescriptionLayout.setVisibility(View.VISIBLE);
			homeScreenOffersLayout.setVisibility(View.GONE);

			//initialize and define action for offerCloseButton
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the row index passed in, and the listener gets an empty string
					// as its third argument.
					if(!readOnly && offerListener != null) {
						offerListener.onItemClick(v, position,"");
					}
					if (offerDialog != null && offerDialog.isShowing()) {
						offerDialog.dismiss();
					}
				}
			});

			// Typefaces come from the shared preferences helper; the description also gets
			// scrolling for long text.
			if (AppPreferences.getInstance() != null) {
				offerTitleTextView.setTypeface(AppPreferences.getInstance().getRegularTypeface());
				offerSubTitleTextView.setTypeface(AppPreferences.getInstance().getRegularTypeface());
				offerDescriptionTextView.setTypeface(AppPreferences.getInstance().getLightTypeface());
				offerDescriptionTextView.setMovementMethod(new ScrollingMovementMethod());
			}

			if (offers != null) {

				// The copy layout appears only for a non-empty coupon code; its copy icon shows a
				// toast and puts the bare code, without the "Coupon Code: " label, on the
				// clipboard.
				if (offers.getCouponCode() != null && !TextUtils.isEmpty(offers.getCouponCode())) {
					couponCodeCopyLayout.setVisibility(View.VISIBLE);
					offerCouponCode.setText("Coupon Code: "+ offers.getCouponCode());
				} else {
					couponCodeCopyLayout.setVisibility(View.GONE);
				}
				offerCopyImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Toast.makeText(activity, R.string.coupon_code_copied,Toast.LENGTH_SHORT).show();
						AppPreferences.getInstance().copyToClipboard(offers.getCouponCode());
					}
				});
				if (offers.getDescription() != null) {
					// The description is split only when it contains a newline; otherwise it goes
					// into the plain text view below. String.split drops trailing empty lines.
					String[] rows =null;
					if(offers.getDescription().contains("\n")) {
						 rows = offers.getDescription().split("\n");
					}
					if (rows != null && rows.length > 0) {

						descriptionLayout.setVisibility(View.VISIBLE);
						offerDescriptionTextView.setVisibility(View.GONE);
						descriptionLayout.removeAllViews();
						LayoutInflater vi = LayoutInflater.from(activity);
						descriptionLayout.removeAllViews();
						// Example: "Valid once\n\nTerms\nMin fare 500" gives the rows "Valid
						// once", "", "Terms" and "Min fare 500", shown as a bullet, an empty row
						// with every part hidden, the title "Terms", and a bullet. The first line
						// is never a title because no line comes before it.
						for (int i = 0; i < rows.length; i++) {
							View rowView = vi.inflate(R.layout.row_offer_description, descriptionLayout, false);
							View bulletView = rowView.findViewById(R.id.bulletView);
							TextView offerTextView = rowView.findViewById(R.id.offerTextView);
							TextView offerTermsTitleTextView = rowView.findViewById(R.id.offerTermsTitleTextView);
							LinearLayout individualOfferRow = rowView.findViewById(R.id.individualOfferRow);
							LinearLayout rowLayout = rowView.findViewById(R.id.rowLayout);
							LinearLayout offerTermsTitleLayout = rowView.findViewById(R.id.offerTermsTitleLayout);
							// Every part starts hidden, so an empty line adds a row that shows
							// nothing.
							bulletView.setVisibility(View.GONE);
							offerTermsTitleLayout.setVisibility(View.GONE);
							rowLayout.setVisibility(View.GONE);
							individualOfferRow.setVisibility(View.GONE);
							offerTermsTitleTextView.setTypeface(AppPreferences.getInstance().getRegularTypeface());
							offerTextView.setTypeface(AppPreferences.getInstance().getLightTypeface());

							// A non-empty line after an empty one is shown as a section title
							if(i != 0 && rows[i - 1].length()== 0 && rows[i].length() > 0 ) {
								individualOfferRow.setVisibility(View.VISIBLE);
								bulletView.setVisibility(View.GONE);
								rowLayout.setVisibility(View.GONE);
								offerTermsTitleLayout.setVisibility(View.VISIBLE);
								offerTermsTitleTextView.setText(rows[i]);
							}
							else if(rows[i].length() > 0) {
								individualOfferRow.setVisibility(View.VISIBLE);
								rowLayout.setVisibility(View.VISIBLE);
								bulletView.setVisibility(View.VISIBLE);
								offerTermsTitleLayout.setVisibility(View.GONE);
								offerTextView.setText(rows[i]);
							}
							descriptionLayout.addView(rowView);
						}
					}
					else {
						descriptionLayout.setVisibility(View.GONE);
						offerDescriptionTextView.setVisibility(View.VISIBLE);
						offerDescriptionTextView.setText(offers.getDescription());
					}
				}
				if (offers.getTitle() != null) {
					offerTitleTextView.setText(offers.getTitle());
				}
				if (offers.getSubTitle() != null) {
					offerSubTitleTextView.setText(offers.getSubTitle());
				}
				// Without a network the image is hidden instead of loaded; if the load fails, the
				// logo drawable is shown.
				if (offers.getImageUrl() != null && !offers.getImageUrl().equals("")) {
					if (!AppPreferences.getInstance().isNetworkAvailable()) {
						offerImageView.setVisibility(View.GONE);
					} else {
						RequestCreator creator = Picasso.with(activity)
								.load(offers.getImageUrl());

						creator.error(R.drawable.abhibus_logo);
						creator.into(offerImageView);
						offerImageView.setVisibility(View.VISIBLE);
					}
				} else {
					offerImageView.setVisibility(View.GONE);
				}
			}

		// The transparent window background lets only the layout's own drawing show, and
		// setCancelable lets the back key close the dialog.
		offerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		offerDialog.setCancelable(true);
		offerDialog.show();
	}
	}

	/**
	 * Optional; without a listener, closing the dialog only dismisses it.
	 */
	public void setOfferListener(HireBusListener listener) {
		this.offerListener = listener;
	}

}
