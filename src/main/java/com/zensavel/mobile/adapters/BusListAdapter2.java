/*
 * Renders each bus search result as a card row and turns a tap on an open card into the start of
 * seat booking. getView binds one ABServiceDetails per row: fare, rating, timings, duration, the
 * amenities strip and the safety badges. Binding goes through the shared holder and currentService
 * fields, which updateAmenitiesLayout reads, so that helper only works while getView is binding a
 * row. A card tap stores the chosen service on the host activity and filters its boarding points
 * against a cutoff time. It then either opens the boarding, dropping and seat selection screen or
 * shows an alert. Taps on the safety and amenity areas go to the listener given through
 * setListener.
 */
package com.zensavel.mobile.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.zensavel.mobile.ABSearchBusActivityNew;
import com.zensavel.mobile.datamodel.ABBoardingOrDroppingInfo;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.FilterModel;
import com.zensavel.mobile.fragments.ABBoardingDroppingSeatSelectionFragment;
import com.zensavel.mobile.hireBus.HireBusListener;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Adapter for bus search result rows. Card taps start booking directly, and special-tag taps are
 * passed to the listener set through setListener. Its own onItemClick does nothing.
 */
public class BusListAdapter2 extends ArrayAdapter<ABServiceDetails> implements HireBusListener {
   /**
    * Same object as activity and hostActivity; used for resources, inflation and Picasso.
    */
   private final Context context;
   /**
    * Holder of the row getView is binding right now, reassigned on every call and read by
    * updateAmenitiesLayout, so it is only meaningful during a bind.
    */
   private BusRowHolder holder;
   /**
    * Backing list for getCount and getView; setServices swaps it out.
    */
   private ArrayList<ABServiceDetails> services;
   private final ABSearchBusActivityNew activity;
   /**
    * Only used to skip dialogs once the host is finishing.
    */
   private Activity hostActivity;
   /**
    * Receives special-tag taps; while it is null those taps do nothing.
    */
   private HireBusListener listener;
   /**
    * Service of the row being bound; starts as an empty placeholder until the first getView call
    * replaces it.
    */
   private ABServiceDetails currentService;
   /**
    * This field and the next five are scratch state for a single card tap, rebuilt at the start of
    * each tap.
    */
   private Calendar journeyCalendar;
   private ArrayList<ABBoardingOrDroppingInfo> boardingPoints, availableBoardingPoints;
   private SimpleDateFormat dateFormat;
   private Date journeyTime, boardingTime;
   /**
    * Set when a card tap starts, cleared before the next screen opens or the alert is shown, so a
    * second tap in between is ignored; it is shared by all rows.
    */
   private boolean clickInProgress;
   private final AppPreferences utils;
   /**
    * First boarding-time parse failure of the current tap, shown in place of the generic
    * crossed-boarding message if no point survives.
    */
   private String boardingError;

   /**
    * The same list goes to ArrayAdapter and to the services field, and the one activity fills the
    * context, activity and hostActivity roles.
    */
   public BusListAdapter2(final ABSearchBusActivityNew abSearchBusActivityNew, int layoutResourceId, ArrayList<ABServiceDetails> services) {
       super(abSearchBusActivityNew, layoutResourceId, services);
       this.services = services;
       context = abSearchBusActivityNew;
       activity = abSearchBusActivityNew;
      hostActivity = abSearchBusActivityNew;
      currentService = new ABServiceDetails();
      utils = AppPreferences.getInstance();
   }

   /**
    * Sizes and shows the amenities strip for currentService, with size as the number of slots
    * wanted (1 to 3). The size only matters when the service has three or more amenities. With one
    * or two amenities, that many slots are shown and the "more" label stays hidden. Example: four
    * amenities and size 2 shows slots one and two, the first divider and "more", with width
    * getAmenitiesWidth(2). If size is above 3, no slot branch matches, the width stays 300 px and
    * only slot one plus "more" show, because getView has already hidden the other slots.
    */
   private void updateAmenitiesLayout(int size) {
      int deviceWidth;
      if (currentService.getAmenities_list() != null && currentService.getAmenities_list().size() > 0) {
         holder.amenitiesContainer.setVisibility(View.VISIBLE);
         holder.amenitiesLayout1.setVisibility(View.VISIBLE);
         deviceWidth = utils.getScreenWidth(context);
         utils.logMessage("deviceWidth: ", deviceWidth + "");
         ViewGroup.LayoutParams params = holder.amenitiesContainer.getLayoutParams();
         // Default width in pixels, kept for the one-slot case and for any size that matches no
         // branch below.
         params.width = 300;
         holder.amenitiesContainer.setLayoutParams(params);
         if (currentService.getAmenities_list() != null && currentService.getAmenities_list().size() == 1) {
            holder.amenitiesLayout2.setVisibility(View.GONE);
            holder.amenitiesLayout3.setVisibility(View.GONE);
            holder.amenitiesView1.setVisibility(View.GONE);
            holder.amenitiesView2.setVisibility(View.GONE);
            holder.moreText.setVisibility(View.GONE);
         } else if (currentService.getAmenities_list() != null && currentService.getAmenities_list().size() == 2) {
            holder.amenitiesLayout2.setVisibility(View.VISIBLE);
            holder.amenitiesLayout3.setVisibility(View.GONE);
            holder.amenitiesView1.setVisibility(View.VISIBLE);
            holder.amenitiesView2.setVisibility(View.GONE);
            holder.moreText.setVisibility(View.GONE);
         } else if (currentService.getAmenities_list() != null && currentService.getAmenities_list().size() >= 3) {
            if (size == 1) {
               holder.amenitiesLayout2.setVisibility(View.GONE);
               holder.amenitiesView1.setVisibility(View.GONE);
               holder.amenitiesLayout3.setVisibility(View.GONE);
               holder.amenitiesView2.setVisibility(View.GONE);
            } else if (size == 2) {
               holder.amenitiesLayout2.setVisibility(View.VISIBLE);
               holder.amenitiesView1.setVisibility(View.VISIBLE);
               holder.amenitiesLayout3.setVisibility(View.GONE);
               holder.amenitiesView2.setVisibility(View.GONE);
               params.width = getAmenitiesWidth(size);
               holder.amenitiesContainer.setLayoutParams(params);
            } else if (size == 3) {
               holder.amenitiesLayout2.setVisibility(View.VISIBLE);
               holder.amenitiesView1.setVisibility(View.VISIBLE);
               holder.amenitiesLayout3.setVisibility(View.VISIBLE);
               holder.amenitiesView2.setVisibility(View.VISIBLE);
               params.width = getAmenitiesWidth(size);
               holder.amenitiesContainer.setLayoutParams(params);
            }
            // Shown for every size once there are at least three amenities, so hidden ones can
            // still be reached through the label.
            holder.moreText.setVisibility(View.VISIBLE);
         }
      }
   }

   /**
    * Returns a pixel width for the amenities strip from the screen density and slot count. Size 2
    * and 3 have their own values, and every other size gets 380. Example: density 3.0 with size 3
    * gives 530, and density 2.0 with size 2 gives 250.
    */
   private int getAmenitiesWidth(int size) {
      float scale;
      int amenitiesWidth = 0;
      scale = context.getResources().getDisplayMetrics().density;
      utils.logMessage("deviceDensity", scale + "");
      // Exact float matches on common densities; any other density, such as 2.625, falls into the
      // last table.
      if (scale == 1.5) {
         if (size == 2) {
            amenitiesWidth = 185;
         } else if (size == 3) {
            amenitiesWidth = 265;
         } else {
            amenitiesWidth = 380;
         }
      } else if (scale == 2.0) {
         if (size == 2) {
            amenitiesWidth = 250;
         } else if (size == 3) {
            amenitiesWidth = 350;
         } else {
            amenitiesWidth = 380;
         }
      } else if (scale == 3.0) {
         if (size == 2) {
            amenitiesWidth = 380;
         } else if (size == 3) {
            amenitiesWidth = 530;
         } else {
            amenitiesWidth = 380;
         }
      } else if (scale == 4.0) {
         if (size == 2) {
            amenitiesWidth = 500;
         } else if (size == 3) {
            amenitiesWidth = 705;
         } else {
            amenitiesWidth = 380;
         }
      } else {
         if (size == 2) {
            amenitiesWidth = 380;
         } else if (size == 3) {
            amenitiesWidth = 705;
         } else {
            amenitiesWidth = 380;
         }
      }
      return amenitiesWidth;
   }

   /************************************************************
    * Method : showAlert() To show alert with the message as parameter
    *********************************************************/
   private void showAlert(String message) {
      // Showing a dialog on an activity that is finishing can fail, so the alert is dropped in
      // that case.
      if (hostActivity != null && !hostActivity.isFinishing()) {
         AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
         alertDialogBuilder.setMessage(utils.applyLightFont(message));
         alertDialogBuilder.setNegativeButton(context.getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int arg1) {
               dialog.dismiss();
            }
         });
         alertDialogBuilder.show();
      }
   }

   /**
    * Counts the services field, so the row count follows setServices rather than ArrayAdapter's
    * own copy.
    */
   @Override public int getCount() {
      return services.size();
   }

   /**
    * Binds one service to a card row and reuses the view holder cached in the row tag. Because
    * rows are recycled, every view whose state depends on the service is first reset and then set
    * again. Click listeners are attached on each bind and read the service from view tags, not
    * from position.
    */
   @Override @NonNull public View getView(final int position, View row, @NonNull final ViewGroup parent) {
      String durationStr = "";
      // New row: look up every child view once and cache them in a holder kept as the row tag; the
      // initial visibilities set here are overridden on every later bind.
      if (row == null) {
         LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         row = inflater.inflate(R.layout.row_buslist, parent, false);
         holder = new BusRowHolder();
         holder.busName = (ABCustomTextView) row.findViewById(R.id.busTextView);
         holder.typeText = (ABCustomTextView) row.findViewById(R.id.typeTextView);
         holder.arrivalText = (ABCustomTextView) row.findViewById(R.id.arrivalTextView);
         holder.departureText = (ABCustomTextView) row.findViewById(R.id.departureTextView);
         holder.seatText = (ABCustomTextView) row.findViewById(R.id.seatTextView);
         holder.fareText = (ABCustomTextView) row.findViewById(R.id.fareTextView);
         holder.onwardFareText = (ABCustomTextView) row.findViewById(R.id.onwardFareTextView);

         holder.durationText = (ABCustomTextView) row.findViewById(R.id.durationTextView);
         holder.soldText = (ABCustomTextView) row.findViewById(R.id.soldTextView);
         holder.mainCard = (CardView) row.findViewById(R.id.mainLayout);
         holder.fareLayout = (LinearLayout) row.findViewById(R.id.fareLayout);
         holder.durationLayout = (LinearLayout) row.findViewById(R.id.durationLayout);
         holder.ratingLayout = (LinearLayout) row.findViewById(R.id.ratingLayout);
         holder.innerLayout = (LinearLayout) row.findViewById(R.id.innerLinearLayout);
         holder.noOfRatingsText = (ABCustomTextView) row.findViewById(R.id.noofratingsTextView);
         holder.ratingText = (ABCustomTextView) row.findViewById(R.id.ratingTextView);
         holder.ratingImage = (ImageView) row.findViewById(R.id.ratingImageView);
         holder.personImage = (ImageView) row.findViewById(R.id.personImageView);
         holder.oldFare = (ABCustomTextView) row.findViewById(R.id.fareOldTextView);
         holder.gprsImage = (ImageView) row.findViewById(R.id.gprsImageView);
         holder.highlightGprsImage = (ImageView) row.findViewById(R.id.highlightGPRSImageView);

         holder.safeSeatsLayout = (LinearLayout) row.findViewById(R.id.safeSeatsLayout);
         holder.safetyLayout = (LinearLayout) row.findViewById(R.id.safetyLayout);
         holder.safetyTitleText = (ABCustomTextView) row.findViewById(R.id.safteyTitleTextView);
         holder.safetyCountText = (ABCustomTextView) row.findViewById(R.id.safteyCountTextView);
         holder.safetyView = (View) row.findViewById(R.id.safetView);
         holder.safeSeatsView = (View) row.findViewById(R.id.safeSeatsView);
         holder.amenitiesView1 = (View) row.findViewById(R.id.amenitiesView1);
         holder.amenitiesView2 = (View) row.findViewById(R.id.amenitiesView2);

         holder.moreText = (ABCustomTextView) row.findViewById(R.id.moreTextView);
         holder.amenitiesTitle1 = (ABCustomTextView) row.findViewById(R.id.amenitiesTitleTextView1);
         holder.amenitiesTitle2 = (ABCustomTextView) row.findViewById(R.id.amenitiesTitleTextView2);
         holder.amenitiesTitle3 = (ABCustomTextView) row.findViewById(R.id.amenitiesTitleTextView3);

         holder.amenitiesImage1 = (ImageView) row.findViewById(R.id.amenitiesImageView1);
         holder.amenitiesImage2 = (ImageView) row.findViewById(R.id.amenitiesImageView2);
         holder.amenitiesImage3 = (ImageView) row.findViewById(R.id.amenitiesImageView3);

         holder.amenitiesLayout1 = (LinearLayout) row.findViewById(R.id.amenitiesLayout1);
         holder.amenitiesLayout2 = (LinearLayout) row.findViewById(R.id.amenitiesLayout2);
         holder.amenitiesLayout3 = (LinearLayout) row.findViewById(R.id.amenitiesLayout3);
         holder.amenitiesContainer = (LinearLayout) row.findViewById(R.id.amenitiesLayout);

         holder.soldText.setVisibility(View.GONE);
         holder.safetyLayout.setVisibility(View.GONE);
         holder.seatText.setVisibility(View.VISIBLE);
         row.setTag(holder);
      } else {
         holder = (BusRowHolder) row.getTag();
      }
      // Must come before any updateAmenitiesLayout call, since that helper reads this field.
      currentService = services.get(position);
      // Hidden on every bind and shown again only in the deal branch when a regular fare exists.
      holder.oldFare.setVisibility(View.GONE);
      // Takes any colour string Color.parseColor accepts, for example "#RRGGBB"; with no colour
      // the recycled row keeps its previous text colour.
      if (currentService.getSeatColor() != null && !TextUtils.isEmpty(currentService.getSeatColor())) {
         holder.seatText.setTextColor(Color.parseColor(currentService.getSeatColor()));
      }
      // A value equal to the is_Avail string, ignoring case, swaps the plain GPS icon for the
      // highlighted one.
      if (currentService.getIs_track_avail() != null && currentService.getIs_track_avail().equalsIgnoreCase(context.getString(R.string.is_Avail))) {
         holder.highlightGprsImage.setVisibility(View.VISIBLE);
         holder.gprsImage.setVisibility(View.GONE);
      } else {
         holder.highlightGprsImage.setVisibility(View.GONE);
         holder.gprsImage.setVisibility(View.VISIBLE);
      }

      // Reset first; only a social-distance value of "1" turns the safe-seats badge back on. The
      // divider view is decided again in the flag matrix further down.
      holder.safeSeatsLayout.setVisibility(View.GONE);
      holder.safeSeatsView.setVisibility(View.GONE);
      try {
         if (currentService.getSocialDistance() != null && !TextUtils.isEmpty(currentService.getSocialDistance())) {
            if (currentService.getSocialDistance().equalsIgnoreCase("1")) {
               holder.safeSeatsLayout.setVisibility(View.VISIBLE);
               holder.safeSeatsView.setVisibility(View.VISIBLE);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Rating colour bands: above 0 and below 3 is low, above 3 and below 4 is orange, 4 or more
      // is green, and exactly 0 is grey with the alternate count text and no number. A rating of
      // exactly 3, or a negative one, matches no branch, so the image is not changed.
      if (currentService.getNoOfRatingsText() != null) {
         holder.ratingLayout.setVisibility(View.VISIBLE);
         holder.noOfRatingsText.setText(String.valueOf(currentService.getNoOfRatingsText()));
         holder.ratingText.setVisibility(View.VISIBLE);
         holder.ratingText.setText(String.valueOf(currentService.getRating()));
         if (currentService.getRating() < 3 && currentService.getRating() > 0) {
            holder.ratingImage.setImageDrawable(utils.getTintedDrawable(2131231427, R.color.low_rating_text_color, context));
         } else if (currentService.getRating() < 4 && currentService.getRating() > 3) {
            holder.ratingImage.setImageDrawable(utils.getTintedDrawable(2131231427, R.color.rating_orange, context));
         } else if (currentService.getRating() >= 4) {
            holder.ratingImage.setImageDrawable(utils.getTintedDrawable(2131231427, R.color.rating_green, context));
         } else if (currentService.getRating() == 0) {
            holder.ratingImage.setImageDrawable(utils.getTintedDrawable(2131231427, R.color.grey_deal_color, context));
            holder.noOfRatingsText.setText(String.valueOf(currentService.getNoOfRatingsTextStr()));
            holder.ratingText.setVisibility(View.GONE);
         }
      }

      holder.safetyLayout.setVisibility(View.GONE);
      holder.safetyView.setVisibility(View.GONE);
      try{
         // The safety badge needs safety enabled as "1" and a non-empty image count; the service
         // is stored as the badge's tag so its click listener knows which bus was tapped.
         if (currentService.getSafetyEnable() != null && !currentService.getSafetyEnable().equalsIgnoreCase("")) {
            if (currentService.getSafetyEnable().equalsIgnoreCase("1") && currentService.getSafeTBusImgCount() != null && !currentService.getSafeTBusImgCount().equalsIgnoreCase("")) {
               holder.safetyLayout.setVisibility(View.VISIBLE);
               holder.safetyLayout.setTag(currentService);

               holder.safetyTitleText.setText(activity.defaultString);
               holder.safetyCountText.setText(currentService.getSafeTBusImgCount());
               holder.safetyView.setVisibility(View.VISIBLE);
            }

         }
         // The tag is what the amenities and "more" click listeners check; null disables them for
         // services without amenities.
         if (currentService.getAmenities_list() != null && !currentService.getAmenities_list().isEmpty()) {
            holder.amenitiesContainer.setTag(currentService);
            holder.moreText.setTag(currentService);
         } else {
            holder.amenitiesContainer.setTag(null);
            holder.moreText.setTag(null);
         }
         // Hide the whole amenities strip and both dividers before the flag matrix below turns on
         // only what this service needs, so nothing carries over from a recycled row.
         holder.moreText.setVisibility(View.GONE);
         holder.amenitiesContainer.setVisibility(View.GONE);
         holder.amenitiesLayout1.setVisibility(View.GONE);
         holder.amenitiesLayout2.setVisibility(View.GONE);
         holder.amenitiesLayout3.setVisibility(View.GONE);

         holder.amenitiesView1.setVisibility(View.GONE);
         holder.amenitiesView2.setVisibility(View.GONE);
         holder.safetyView.setVisibility(View.GONE);
         holder.safeSeatsView.setVisibility(View.GONE);

         // Fills up to three amenity slots in list order. A slot is skipped if its entry or
         // amenity id is null or empty, and it then keeps whatever it showed before.
         if (currentService.getAmenities_list() != null && currentService.getAmenities_list().size() > 0) {
            holder.amenitiesContainer.setVisibility(View.VISIBLE);

            String aminity_id;
            if (currentService.getAmenities_list().get(0) != null) {
               aminity_id = currentService.getAmenities_list().get(0).getAminity_id();
               if (aminity_id != null && !aminity_id.isEmpty()) {
                  holder.amenitiesTitle1.setText(currentService.getAmenities_list().get(0).getTitle());
                  // A result of 0 means getNumberIconRes found no local icon for the id, so
                  // Picasso loads the id string itself as an image URI; otherwise the resource is
                  // loaded.
                  int amenityIconResource = utils.getNumberIconRes(aminity_id);
                  if (amenityIconResource == 0) {
                     Picasso.with(context).load(aminity_id).into(holder.amenitiesImage1);
                  } else {
                     Picasso.with(context).load(amenityIconResource).into(holder.amenitiesImage1);
                  }
               }
            }

            if (currentService.getAmenities_list().size() > 1) {
               if (currentService.getAmenities_list().get(1) != null) {
                  aminity_id = currentService.getAmenities_list().get(1).getAminity_id();
                  if (aminity_id != null && !aminity_id.isEmpty()) {
                     holder.amenitiesTitle2.setText(currentService.getAmenities_list().get(1).getTitle());
                     int amenityIconResource = utils.getNumberIconRes(aminity_id);
                     if (amenityIconResource == 0) {
                        Picasso.with(context).load(aminity_id).into(holder.amenitiesImage2);
                     } else {
                        Picasso.with(context).load(amenityIconResource).into(holder.amenitiesImage2);
                     }
                  }
               }
            }

            if (currentService.getAmenities_list().size() > 2) {
               if (currentService.getAmenities_list().get(2) != null) {
                  aminity_id = currentService.getAmenities_list().get(2).getAminity_id();
                  if (aminity_id != null && !aminity_id.isEmpty()) {
                     holder.amenitiesTitle3.setText(currentService.getAmenities_list().get(2).getTitle());
                     int amenityIconResource = utils.getNumberIconRes(aminity_id);
                     if (amenityIconResource == 0) {
                        Picasso.with(context).load(aminity_id).into(holder.amenitiesImage3);
                     } else {
                        Picasso.with(context).load(amenityIconResource).into(holder.amenitiesImage3);
                     }
                  }
               }
            }
         } else {
            holder.amenitiesContainer.setVisibility(View.GONE);
         }
         // All eight combinations of hasSafeT, hasSafeTSeats and toShowMoreText are covered. Both
         // badges with "more": a single amenity slot plus the label. Both badges without "more":
         // no strip at all. One badge with "more": two slots. Neither badge with "more": three
         // slots. Without "more": one slot per amenity, but only when the list is non-empty.
         if (currentService.isHasSafeT() && currentService.isHasSafeTSeats() && currentService.isToShowMoreText()) {
            holder.safetyView.setVisibility(View.VISIBLE);
            holder.safeSeatsView.setVisibility(View.VISIBLE);
            holder.amenitiesContainer.setVisibility(View.VISIBLE);
            holder.amenitiesLayout1.setVisibility(View.VISIBLE);
            holder.moreText.setVisibility(View.VISIBLE);
         } else if (currentService.isHasSafeT() && currentService.isHasSafeTSeats() && !currentService.isToShowMoreText()) {
            holder.safetyView.setVisibility(View.VISIBLE);
            holder.safeSeatsView.setVisibility(View.GONE);
            holder.amenitiesContainer.setVisibility(View.GONE);
            holder.amenitiesLayout1.setVisibility(View.GONE);
            holder.moreText.setVisibility(View.GONE);
         } else if (currentService.isHasSafeT() && currentService.isToShowMoreText() && !currentService.isHasSafeTSeats()) {
            holder.safetyView.setVisibility(View.VISIBLE);
            holder.safeSeatsView.setVisibility(View.GONE);
            updateAmenitiesLayout(2);
         } else if (currentService.isHasSafeTSeats() && currentService.isToShowMoreText() && !currentService.isHasSafeT()) {
            holder.safetyView.setVisibility(View.GONE);
            holder.safeSeatsView.setVisibility(View.VISIBLE);
            updateAmenitiesLayout(2);
         } else if (!currentService.isHasSafeT() && !currentService.isHasSafeTSeats() && currentService.isToShowMoreText()) {
            holder.safetyView.setVisibility(View.GONE);
            holder.safeSeatsView.setVisibility(View.GONE);
            updateAmenitiesLayout(3);
         } else if (currentService.isHasSafeT() && !currentService.isHasSafeTSeats() && !currentService.isToShowMoreText()) {
            if (currentService.getAmenities_list() != null && currentService.getAmenities_list().size() > 0) {
               holder.safetyView.setVisibility(View.VISIBLE);
               holder.safeSeatsView.setVisibility(View.GONE);
               updateAmenitiesLayout(currentService.getAmenities_list().size());
            }
         } else if (!currentService.isHasSafeT() && currentService.isHasSafeTSeats() && !currentService.isToShowMoreText()) {
            if (currentService.getAmenities_list() != null && currentService.getAmenities_list().size() > 0) {
               holder.safetyView.setVisibility(View.GONE);
               holder.safeSeatsView.setVisibility(View.VISIBLE);
               updateAmenitiesLayout(currentService.getAmenities_list().size());
            }
         } else if (!currentService.isHasSafeT() && !currentService.isHasSafeTSeats() && !currentService.isToShowMoreText()) {

            if (currentService.getAmenities_list() != null && currentService.getAmenities_list().size() > 0) {
               holder.safetyView.setVisibility(View.GONE);
               holder.safeSeatsView.setVisibility(View.GONE);
               updateAmenitiesLayout(currentService.getAmenities_list().size());
            }
         }
      }catch (Exception e){
         e.printStackTrace();
      }

      // Special-tag taps publish the tagged service as the activity's selection and forward to the
      // listener with position 0 and action "safety"; sold-out services (null or "0" seats) are
      // ignored. The amenities and "more" listeners below do the same.
      holder.safetyLayout.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            if (listener != null && v.getTag() != null) {
               ABServiceDetails abServiceDetails;
               abServiceDetails = (ABServiceDetails) v.getTag();
               activity.selectedDetails = abServiceDetails;
               if (activity.selectedDetails.getAvailableSeats() == null || activity.selectedDetails.getAvailableSeats().equalsIgnoreCase("0")) {
                  return;
               } else {
                  activity.trackEvent("Bus_serp_special_tags");
                  listener.onItemClick(v, 0, "safety");
               }

            }
         }
      });

      holder.amenitiesContainer.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            if (listener != null && v.getTag() != null) {
               activity.selectedDetails = (ABServiceDetails) v.getTag();
               if (activity.selectedDetails.getAvailableSeats() == null || activity.selectedDetails.getAvailableSeats().equalsIgnoreCase("0")) {
                  return;
               } else {
                  activity.trackEvent("Bus_serp_special_tags");
                  listener.onItemClick(v, 0, "safety");
               }

            }
         }
      });

      holder.moreText.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            if (listener != null && v.getTag() != null) {
               activity.selectedDetails = (ABServiceDetails) v.getTag();
               if (activity.selectedDetails.getAvailableSeats() == null || activity.selectedDetails.getAvailableSeats().equalsIgnoreCase("0")) {
                  return;
               } else {
                  activity.trackEvent("Bus_serp_special_tags");
                  listener.onItemClick(v, 0, "safety");
               }

            }
         }
      });

      // Deal pricing needs deals flagged with the is_Avail value, a deals object with text, and an
      // offer price; otherwise the regular fare is shown alone.
      if (currentService.getIs_deal_avail() != null && currentService.getIs_deal_avail().equalsIgnoreCase(context.getString(R.string.is_Avail)) && currentService.getDeals() != null
          && currentService.getDeals().getDeals_text() != null && currentService.getOffer_price() != null) {
         if (currentService.getOffer_price() != null) {
            String offerPrice;
            holder.fareText.setTag(position);
            offerPrice = context.getString(R.string.rupee_string) + currentService.getOffer_price();
            // A "+" marks a starting-from price: for example offer "450+" shows the rupee_string
            // prefix followed by 450 and reveals the onward label. replace drops every "+" in the
            // whole string.
            if (currentService.getOffer_price().contains("+")) {
               holder.onwardFareText.setVisibility(View.VISIBLE);
               offerPrice = offerPrice.replace("+", "");
            } else {
               holder.onwardFareText.setVisibility(View.GONE);
            }
            holder.fareText.setText(offerPrice);
         } else {
            holder.fareText.setText(context.getString(R.string.sampleBaseFare));
            holder.fareText.setTag(position);
         }
         // The regular fare is shown struck through next to the offer.
         if (currentService.getFare() != null) {
            String fare = context.getString(R.string.rupee_string) + currentService.getFare();
            holder.oldFare.setText(fare);
            holder.oldFare.setTag(position);
            holder.oldFare.setPaintFlags(holder.oldFare.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.oldFare.setVisibility(View.VISIBLE);
         } else {
            holder.oldFare.setText(context.getString(R.string.sampleBaseFare));
            holder.oldFare.setTag(position);
         }
      } else {
         // Non-deal path: the old-fare view stays hidden from the reset above, and only its text
         // is cleared.
         holder.oldFare.setText("");
         if (currentService.getFare() != null) {
            String fare;
            holder.fareText.setTag(position);
            fare = context.getString(R.string.rupee_string) + currentService.getFare();
            if (currentService.getFare().contains("+")) {

               holder.onwardFareText.setVisibility(View.VISIBLE);
               fare = fare.replace("+", "");
            } else {
               holder.onwardFareText.setVisibility(View.GONE);
            }
            holder.fareText.setText(fare);
         } else {
            holder.fareText.setText(context.getString(R.string.sampleBaseFare));
            holder.fareText.setTag(position);
         }
      }

      // With no agent name on the service, the name is looked up by map ID in the response's
      // travel-name filters. Text is blanked on each miss and set on the first match, which ends
      // the loop. This path needs a non-null map ID.
      if (currentService.getTravelerAgentName() == null) {
         for (int i = 0; i < activity.serviceListResponse2.getTravelNamesList().size(); i++) {
            if (currentService.getTravelerAgentNameMapID().equalsIgnoreCase(activity.serviceListResponse2.getTravelNamesList().get(i).getFilterID())) {
               holder.busName.setText(activity.serviceListResponse2.getTravelNamesList().get(i).getFilterName());
               break;
            } else {
               holder.busName.setText("");
            }
         }
         holder.busName.setTag(position);
      } else {
         holder.busName.setText(currentService.getTravelerAgentName());
         holder.busName.setTag(position);
      }
      if (currentService.getBusTypeName() != null) {
         String busTypeName = currentService.getBusTypeName();
         AppPreferences.getInstance().identity(busTypeName);
         holder.typeText.setText(busTypeName);
      } else {
         holder.typeText.setText("");
      }
      holder.typeText.setTag(position);
      if (currentService.getArriveTime() != null) {
         holder.arrivalText.setText(String.valueOf(currentService.getArriveTime()));
      } else {
         holder.arrivalText.setText("");
      }
      holder.arrivalText.setTag(position);
      if (currentService.getStartTimeTwfFormat() != null) {
         holder.departureText.setText(String.valueOf(currentService.getStartTimeTwfFormat()));
      } else {
         holder.departureText.setText("");
      }
      holder.departureText.setTag(position);
      holder.seatText.setTag(position);
      holder.soldText.setTag(position);
      String text2 = "";
      // Bookable services tag the card with the service, which the card click listener needs.
      // Sold-out or missing counts clear the tag, so taps are ignored, and dim the row to 30
      // percent opacity with the sold label kept fully opaque.
      if (currentService.getAvailableSeats() != null && !currentService.getAvailableSeats().equalsIgnoreCase("0")) {
         text2 = currentService.getAvailableSeats() + " Seats";
         holder.seatText.setText(text2);
         holder.soldText.setVisibility(View.GONE);
         holder.seatText.setVisibility(View.VISIBLE);
         holder.mainCard.setTag(currentService);
         holder.innerLayout.setAlpha(1);
      } else {
         holder.seatText.setVisibility(View.GONE);
         holder.soldText.setVisibility(View.VISIBLE);
         holder.mainCard.setTag(null);
         holder.innerLayout.setAlpha(0.3f);
         holder.soldText.setAlpha(1.0f);
      }

      // Travel time is expected as three colon-separated parts, and is rounded to whole hours when
      // minutes are 30 or more. "05:45:00" gives "06hrs", "9:30:00" gives "10hrs", "12:10:00"
      // gives "12hrs" and "05:00:00" gives "05hrs". A zero hour field, any other part count, or a
      // number that fails to parse gives "0hrs". With no travel time the text is empty.
      String durationText = "";
      if (currentService.getTravelTime() != null) {
         String[] durationArray;
         durationText = String.valueOf(currentService.getTravelTime());
         try {
            durationArray = durationText.split(":");
            if (durationArray.length == 3) {
               if (!durationArray[0].equalsIgnoreCase("00")) {
                  if (!durationArray[1].equalsIgnoreCase("00")) {
                     if (Integer.parseInt(durationArray[1]) >= 30) {
                        // Only the rounded-up value is padded here, since the others reuse the
                        // hour text as it came.
                        if (Integer.parseInt(durationArray[0]) + 1 < 10) {
                           durationStr += "0" + String.valueOf(Integer.parseInt(durationArray[0]) + 1) + "hrs";
                        } else {
                           durationStr += String.valueOf(Integer.parseInt(durationArray[0]) + 1) + "hrs";
                        }
                     } else {
                        durationStr += durationArray[0] + "hrs";
                     }
                  } else {
                     durationStr += durationArray[0] + "hrs";
                  }
               } else {
                  durationStr = "0hrs";
               }
            } else {
               durationStr = "0hrs";
            }
         } catch (Exception e) {
            e.printStackTrace();
            durationStr = "0hrs";
         }
      }
      durationText = String.valueOf(durationStr);
      holder.durationText.setText(durationText);
      holder.durationText.setTag(position);
      // Card tap: records the service as the onward or return choice and keeps the boarding points
      // whose time is at or after a cutoff (base time plus the allowed booking minutes). If any
      // remain, it clears earlier boarding and dropping choices and opens the selection screen; if
      // none remain, it shows an alert.
      holder.mainCard.setOnClickListener(new View.OnClickListener() {

         @Override public void onClick(View v) {
            if (v.getTag() != null) {
               // Guards against double taps opening the next screen twice.
               if (clickInProgress) {
                  return;
               }
               clickInProgress = true;
               boardingError = null;
               String day1 = "", hour1 = "", minute1 = "";
               // The base time is the server date when one is stored, otherwise the device clock.
               if (utils.getServerDate() != null) {
                  journeyCalendar = utils.parseCalendar(utils.getServerDate(), "yyyy-MM-dd");
               } else {
                  journeyCalendar = Calendar.getInstance();
               }
               day1 += journeyCalendar.get(Calendar.YEAR);
               day1 += "-";
               day1 += journeyCalendar.get(Calendar.MONTH) + 1;
               day1 += "-";
               day1 += journeyCalendar.get(Calendar.DAY_OF_MONTH);

               hour1 += journeyCalendar.get(Calendar.HOUR_OF_DAY);
               minute1 += journeyCalendar.get(Calendar.MINUTE);

               // Built without zero padding, for example "yyyy-M-d H:m", which the lenient
               // "yyyy-MM-dd HH:mm" parser below still reads back.
               day1 = day1 + " " + hour1 + ":" + minute1;
               activity.selectedDetails = (ABServiceDetails) v.getTag();
               // The global source-of-selection value decides whether this tap fills the onward or
               // the return slot of the activity's search bundle.
               if (utils.getSourceOfSelection() != null && utils.getSourceOfSelection().equalsIgnoreCase(activity.getResources().getString(R.string.from_onward_journy))) {
                  activity.searchBundle.setOnwardAbServiceDetails(activity.selectedDetails);
                  activity.searchBundle.setOnwardServiceNumber(String.valueOf(activity.selectedDetails.getServiceKey()));
               } else if (utils.getSourceOfSelection() != null && utils.getSourceOfSelection().equalsIgnoreCase(activity.getResources().getString(R.string.from_return_journy))) {
                  activity.searchBundle.setReturnAbServiceDetails(activity.selectedDetails);
                  activity.searchBundle.setReturnServiceNumber(String.valueOf(activity.selectedDetails.getServiceKey()));
               }

               boardingPoints = new ArrayList<>();
               availableBoardingPoints = new ArrayList<>();
               // If the boarding list is not an ArrayList the cast throws, the empty list stays,
               // and the tap ends in the alert.
               try {
                  if (activity.selectedDetails.getBoardingInfoList() != null) {
                     boardingPoints = (ArrayList<ABBoardingOrDroppingInfo>) activity.selectedDetails.getBoardingInfoList();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
               try {
                  dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                  journeyCalendar.setTime(dateFormat.parse(day1));
                  if (utils.getAllowBooking() != null) {
                     // Moves the cutoff forward by the allowed booking minutes; a non-numeric
                     // value throws and drops to the catch below, which keeps every boarding
                     // point.
                     journeyCalendar.add(Calendar.MINUTE, Integer.parseInt(utils.getAllowBooking()));
                  }
                  dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                  // The format-then-parse round trip truncates to whole minutes so it compares
                  // cleanly with boarding times. Example: base time 14:05 with an allowance of
                  // "30" gives a cutoff of 14:35.
                  journeyTime = dateFormat.parse(dateFormat.format(journeyCalendar.getTime()));
                  for (int i = 0; i < boardingPoints.size(); i++) {
                     try {
                        Calendar time = null;
                        if (utils.getServerDate() != null) {
                           time = utils.parseCalendar(utils.getServerDate(), "yyyy-MM-dd");
                        } else {
                           time = Calendar.getInstance();
                        }
                        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                        if (boardingPoints.get(i).getPlaceTimeTwfFormat() != null) {
                           // The boarding time is the service's journey date joined with the
                           // point's time, read as 24-hour "HH:mm". If the point has no time, the
                           // base date is compared as it is.
                           time.setTime(utils.parseWhole(dateFormat, activity.selectedDetails.getJourneyDate() + " " + boardingPoints.get(i).getPlaceTimeTwfFormat()));
                        }
                        boardingTime = dateFormat.parse(dateFormat.format(time.getTime()));
                        // Passes when the boarding time is at or after the cutoff: with a 14:35
                        // cutoff, 14:35 and 15:00 are kept and 14:20 is dropped.
                        if (boardingTime.after(journeyTime) || !boardingTime.before(journeyTime)) {
                           availableBoardingPoints.add(boardingPoints.get(i));
                        }
                     } catch (Exception e) {
                        e.printStackTrace();
                        try {
                           Calendar time = null;
                           if (utils.getServerDate() != null) {
                              time = utils.parseCalendar(utils.getServerDate(), "yyyy-MM-dd");
                           } else {
                              time = Calendar.getInstance();
                           }
                           dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mmaa", Locale.US);
                           if (boardingPoints.get(i).getPlaceTimeTwfFormat() != null) {
                              time.setTime(dateFormat.parse(activity.selectedDetails.getJourneyDate() + " " + boardingPoints.get(i).getPlaceTimeTwfFormat()));
                           }
                           boardingTime = dateFormat.parse(dateFormat.format(time.getTime()));
                           if (boardingTime.after(journeyTime) || !boardingTime.before(journeyTime)) {
                              availableBoardingPoints.add(boardingPoints.get(i));
                           }
                        } catch (Exception e1) {
                           e1.printStackTrace();
                           // Both parses failed for this point: it is skipped and the error is
                           // kept for the alert.
                           boardingError = context.getString(R.string.error_boardingtime);
                        }

                     }
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  // Any failure outside the per-point loop, such as the cutoff not parsing, keeps
                  // the full unfiltered boarding list.
                  availableBoardingPoints = boardingPoints;
               }

               if (availableBoardingPoints != null && availableBoardingPoints.size() > 0) {
                  // Sets the search's sleeper flag when the service's bus type map ID matches the
                  // filter stored on busTypeLayoutThree, and clears it in every other case.
                  if (activity.busTypeLayoutThree.getTag() != null) {
                     if (((FilterModel) activity.busTypeLayoutThree.getTag()).getFilterID() != null) {
                        if (activity.selectedDetails.getBusTypeMapID().equalsIgnoreCase(((FilterModel) activity.busTypeLayoutThree.getTag()).getFilterID())) {
                           activity.expandableSearch.setIs_sleeperSelected(true);
                        } else {
                           activity.expandableSearch.setIs_sleeperSelected(false);
                        }
                     } else {
                        activity.expandableSearch.setIs_sleeperSelected(false);
                     }

                  } else {
                     activity.expandableSearch.setIs_sleeperSelected(false);
                  }
                  if (activity.selectedDetails.getAvailableSeats() == null || activity.selectedDetails.getAvailableSeats().equalsIgnoreCase("0")) {
                     return;
                  } else {
                     // The previous boarding and dropping choices for the chosen leg are cleared
                     // so the next screen starts fresh; only the departure time is carried over,
                     // or empty when it is missing.
                     if (utils.getSourceOfSelection() != null && utils.getSourceOfSelection().equalsIgnoreCase(activity.getResources().getString(R.string.from_onward_journy))) {
                        if (activity.selectedDetails.getStartTimeTwfFormat() != null) {
                           activity.searchBundle.getOnwardJourneyAbSearchData().setStartTime(activity.selectedDetails.getStartTimeTwfFormat());
                        } else {
                           activity.searchBundle.getOnwardJourneyAbSearchData().setStartTime("");
                        }
                        activity.searchBundle.getOnwardJourneyAbSearchData().setBoardingTime(null);
                        activity.searchBundle.getOnwardJourneyAbSearchData().setBoardingMapId(null);
                        activity.searchBundle.getOnwardJourneyAbSearchData().setBoardingName(null);
                        activity.searchBundle.getOnwardJourneyAbSearchData().setDroppingName(null);
                     } else if (utils.getSourceOfSelection() != null && utils.getSourceOfSelection().equalsIgnoreCase(activity.getResources().getString(R.string.from_return_journy))) {
                        if (activity.selectedDetails.getStartTimeTwfFormat() != null) {
                           activity.searchBundle.getReturnJourneyAbSearchData().setStartTime(activity.selectedDetails.getStartTimeTwfFormat());

                        } else {
                           activity.searchBundle.getReturnJourneyAbSearchData().setStartTime("");
                        }
                        activity.searchBundle.getReturnJourneyAbSearchData().setBoardingTime(null);
                        activity.searchBundle.getReturnJourneyAbSearchData().setBoardingMapId(null);
                        activity.searchBundle.getReturnJourneyAbSearchData().setBoardingName(null);
                        activity.searchBundle.getReturnJourneyAbSearchData().setDroppingName(null);
                     }
                     // Both branches open the same screen with the same bundle and differ only in
                     // the rtc flag and an extra logged event. getIsRTC must be non-null here.
                     if (activity.selectedDetails.getIsRTC().equalsIgnoreCase(context.getString(R.string.isRTC))) {
                        activity.expandableSearch.setResult_selected(true);
                        activity.expandableSearch.setRtc_selected(true);
                        activity.trackEvent("srp_sort");
                        if (utils.getSourceOfSelection() != null && utils.getSourceOfSelection().equalsIgnoreCase(context.getResources().getString(R.string.from_return_journy))) {
                           activity.trackEvent("bus_selected_return");
                        } else {
                           activity.trackEvent("bus_selected_onward");
                        }
                        utils.logEvent("Android_Is_KSRTC");
                        // Cleared before the screen opens so the card can be tapped again on
                        // return.
                        clickInProgress = false;
                        Bundle bundle = new Bundle();
                        bundle.putString("TAG", ABSearchBusActivityNew.TAG);
                        bundle.putSerializable("searchBundle", activity.searchBundle);
                        // The search bundle travels as a Serializable inside a nested Bundle under
                        // "searchInfo", with this activity's TAG.
                        Intent abBoardingDropping = new Intent(activity, ABBoardingDroppingSeatSelectionFragment.class);
                        abBoardingDropping.putExtra("searchInfo", bundle);
                        activity.startActivity(abBoardingDropping);
                     } else {
                        clickInProgress = false;
                        activity.expandableSearch.setResult_selected(true);
                        activity.expandableSearch.setRtc_selected(false);
                        activity.trackEvent("srp_sort");
                        if (utils.getSourceOfSelection() != null && utils.getSourceOfSelection().equalsIgnoreCase(context.getResources().getString(R.string.from_return_journy))) {
                           activity.trackEvent("bus_selected_return");
                        } else {
                           activity.trackEvent("bus_selected_onward");
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("TAG", ABSearchBusActivityNew.TAG);
                        bundle.putSerializable("searchBundle", activity.searchBundle);
                        Intent abBoardingDropping = new Intent(activity, ABBoardingDroppingSeatSelectionFragment.class);
                        abBoardingDropping.putExtra("searchInfo", bundle);
                        activity.startActivity(abBoardingDropping);

                     }
                  }
               } else {
                  // No boarding point remains: the parse error is shown if there was one,
                  // otherwise the crossed-boarding message.
                  clickInProgress = false;
                  showAlert(boardingError != null ? boardingError : context.getString(R.string.crossed_boarding_point));
               }
            }
         }
      });
      return row;
   }

   public ArrayList<ABServiceDetails> getServices() {
      return services;
   }

   public void setListener(final HireBusListener listener) {
      this.listener = listener;
   }

   /**
    * Replaces the list read by getCount and getView and redraws the rows.
    */
   public void setServices(final ArrayList<ABServiceDetails> services) {
      this.services = services;
      notifyDataSetChanged();
   }

   @Override public void onItemClick(final View v, final int position, final String action) {

   }

   /**
    * View holder cached in each row's tag so recycled rows skip the findViewById lookups; fields
    * are filled once at inflation and read on every bind.
    */
   class BusRowHolder {

      ABCustomTextView busName;

      ABCustomTextView soldText;

      ABCustomTextView typeText;

      ABCustomTextView arrivalText;

      ABCustomTextView departureText;

      ABCustomTextView seatText;

      ABCustomTextView fareText, onwardFareText;

      ABCustomTextView durationText;

      CardView mainCard;

      LinearLayout fareLayout;

      LinearLayout durationLayout;

      LinearLayout ratingLayout, safeSeatsLayout, safetyLayout;

      LinearLayout amenitiesContainer, amenitiesLayout1, amenitiesLayout2, amenitiesLayout3;
      View safetyView, safeSeatsView, amenitiesView1, amenitiesView2;

      ABCustomTextView ratingText, safetyTitleText, safetyCountText, moreText;
      ABCustomTextView amenitiesTitle1, amenitiesTitle2, amenitiesTitle3;

      ABCustomTextView noOfRatingsText;

      ImageView ratingImage, gprsImage, highlightGprsImage, personImage, amenitiesImage1, amenitiesImage2, amenitiesImage3;

      ABCustomTextView oldFare;

      LinearLayout innerLayout;

   }

}
