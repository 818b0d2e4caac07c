/*
 * Shows the details of one hotel from a search and leads the user to choose a room. onCreate reads
 * the hotel summary and search bundle from the intent, builds a request from them and asks
 * ABConnectionManager for details. onHotelDetails stores the response in detailsResponse and fills
 * the page through showDiscount and bindHotelDetails. Section tabs scroll the main ScrollView to
 * each card, and a scroll listener moves the tab underline to whatever section is on screen. The
 * select-room button swaps the page for rows built by showRoomList, and continue passes the chosen
 * room, hotel and bundle on to the passenger screen, while trackEvent reports which sections were
 * opened.
 */
package com.zensavel.mobile.hotels.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.DrawableIds;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.hotels.datamodel.ABHotelBaseRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelDetailsResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelList;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchBundle;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchLocationDetails;
import com.zensavel.mobile.hotels.datamodel.ABhotelAllRatingValues;
import com.zensavel.mobile.hotels.datamodel.HotelDetils;
import com.zensavel.mobile.hotels.datamodel.HotelServices;
import com.zensavel.mobile.hotels.datamodel.LocationDataModel;
import com.zensavel.mobile.hotels.datamodel.RoomList;
import com.zensavel.mobile.hotels.adapter.HotelImagesAdapter;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.orm.SugarRecord;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for the tabs, buttons and zoom overlay, as the callback target of the
 * hotel-details request, and as the listener of the slide-in animation used when the room list
 * appears. Most methods read detailsResponse and searchBundle without null checks, so they depend
 * on onCreate having read the intent extras and on a successful details callback.
 */
public class ABHotelDetailsActivity extends BaseActivity implements Animation.AnimationListener, ABConnectionManager.HotelDetailsAltCallback, View.OnClickListener {
    private HorizontalScrollView aboutImagesScroll;
    private LinearLayout aboutImagesContainer;
    private LinearLayout aboutSmallImagesContainer;
    private LinearLayout amenitiesLayout;
    private LinearLayout amenitiesMainLayout;
    private LinearLayout infoFamilyLayout;
    private LinearLayout priceLayout;
    private LinearLayout policyLayout;
    private LinearLayout ratingAboutLayout;
    private LinearLayout reviewLayout;
    private LinearLayout userReviewsLayout;
    private LinearLayout aboutHotelMainLayout;
    private LinearLayout fareMainLayout;
    public ScrollView mainScrollView;
    private RelativeLayout hotelsImageLayout;
    private RelativeLayout bookedReviewsLayout;
    private RelativeLayout aboutMainLayout;
    private LinearLayout roomTypeListLayout;
    private FrameLayout zoomImageLayout;
    public ListView hotelListView;
    public ListView zoomImageListView;
    public HorizontalScrollView infoFamilyScroll;
    public HorizontalScrollView buttonsScroll;
    public Button continueButton;
    private TextView aboutButton;
    private TextView amenitiesButton;
    private TextView locationButton;
    private TextView policiesButton;
    private TextView reviewRatingButton;
    private TextView availableRoomsTextView;
    private TextView availableRoomsSubTextView;
    private TextView amenitiesDetailButton;
    private TextView hotelNameTextView;
    private TextView soldOutTextView;
    private TextView hotelPriceTextView;
    private TextView discountPercentTextView;
    private TextView checkinTimeTextView;
    private TextView checkoutTimeTextView;
    private TextView aboutImageButton;
    private TextView aboutTextView;
    private TextView roomDetailsTextView;
    private TextView roomDetailsZoomTextView;
    private TextView photosCountTextView;
    private TextView ratingRateTextView;
    private TextView ratingRateDescTextView;
    private TextView ratingCountTextView;
    private TextView ratingValue1TextView;
    private TextView ratingValue2TextView;
    private TextView ratingValue3TextView;
    private TextView ratingValue4TextView;
    private TextView ratingValue5TextView;
    private TextView ratingRateAboutTextView;
    private TextView ratingAboutTextView;
    private TextView ratingReviews1TextView;
    private TextView ratingReviews2TextView;
    private TextView ratingReviews3TextView;
    private TextView ratingReviews4TextView;
    private TextView ratingReviews5TextView;
    private TextView perNightTextView;
    private TextView noAmenitiesTextView;
    private ProgressBar ratingProgressBar1;
    private ProgressBar ratingProgressBar2;
    private ProgressBar ratingProgressBar3;
    private ProgressBar ratingProgressBar4;
    private ProgressBar ratingProgressBar5;
    private CardView buttonsCardView;
    private CardView ratingCardView;
    private CardView amenitiesCardView;
    private Button selectRoomTypeButton;
    private LinearLayout buttonsLayout;
    private LinearLayout locationMainLayout;
    private LinearLayout discountLayout;
    private TextView oldFareTextView;
    private TextView locationTextView;
    private TextView cityNameTextView;
    private String chainName;
    /**
     * Set in onHotelDetails only when the response status is "success". It is the source for the
     * room list, room amenity and policy expansion, room selection and the zoom image adapter.
     */
    private ABHotelDetailsResponse detailsResponse;
    private ImageView hotelMapImageView;
    private ImageView zoomImageView;
    private ImageView ratingImageView;
    private ImageView ratingAboutImageView;
    private ImageView backImageView;
    private ImageView cancelZoomImageView;
    private View ratingView;
    private View aboutIndicator;
    private View amenitiesIndicator;
    private View locationIndicator;
    private View policiesIndicator;
    private View reviewIndicator;
    private Animation slideInAnimation;
    private AlertDialog alertDialog;
    /**
     * The six viewed flags start false and are set to true when the user opens the matching
     * section. trackEvent sends each flag as the "viewed" attribute of its section event, and the
     * continue button sends the event once more for every flag that is still false.
     */
    private boolean photoViewed;
    private boolean locationViewed;
    private boolean policyViewed;
    private boolean aboutViewed;
    private boolean amenitiesViewed;
    private boolean reviewsViewed;
    /**
     * Rebuilt for every row in showRoomList from the search bundle's rooms, adults and children.
     * selectRoom later writes its final value into the room-type label of each unselected row, so
     * it must not be read before showRoomList has run.
     */
    private StringBuffer occupancyText;
    /**
     * Scratch holder for the latest HTML string passed to Html.fromHtml. It is overwritten by the
     * hotel description, hotel policies and room policies in turn, and nothing reads it back
     * later.
     */
    private String htmlText;
    private HotelImagesAdapter zoomImageAdapter;
    /**
     * Null until the user taps a room's select button, which calls selectRoom. The continue button
     * refuses to proceed while this is null, and trackEvent adds room price and type to its
     * attributes only once it is set.
     */
    private RoomList selectedRoom;
    private ABHotelList selectedHotel;
    /**
     * Hotel summary taken from the "completeHotelServices" intent extra. It supplies the hotel id
     * that drives the request, the API ids, the city name for the request, and the hotel name used
     * in the zoom header and in analytics.
     */
    private HotelServices hotelServices;
    /**
     * Set at the start of bindHotelDetails. The image click listeners created there read from this
     * field instead of the method parameter, so a tap always uses the most recently bound
     * response.
     */
    private ABHotelDetailsResponse currentResponse;
    private View aboutCardView;
    private AppPreferences appUtils;
    private ABHotelSearchBundle searchBundle;
    /**
     * Number of nights between the response's check-in and check-out dates, set in
     * bindHotelDetails. Zero leaves the per-night labels at their layout text, one gives "For 1
     * night", and 3 gives "For 3 nights".
     */
    private int nightCount;
    /**
     * Toggled by the amenities More/Less button. While it is false the next press expands to the
     * full list, and while it is true the next press collapses to amenityLimit items.
     */
    private boolean amenitiesExpanded; 
    private boolean aboutExpanded;
    /**
     * Four items fill one row of the four-column amenity grid, so the collapsed view shows a
     * single row. onHotelDetails hides the More button when the hotel has four or fewer amenities,
     * and showRoomList shows a room's expand arrow only above this count.
     */
    private int amenityLimit = 4; 
    /**
     * Rebuilds the hotel amenity grid inside amenitiesLayout. It uses four columns and ceil(count
     * / 4) rows, with at least one row. When limitItems is true it stops after amenityLimit items.
     * Names longer than eight characters are cut to their first eight plus "...". If the icon
     * lookup throws, the cell is hidden but still added. A null or empty list hides the whole
     * section and shows the no-amenities text.
     */
    private void showHotelAmenities(ABHotelDetailsResponse response, boolean limitItems) {
        // Clearing the container first keeps repeated More/Less presses from stacking a second
        // grid under the first.
        amenitiesLayout.removeAllViews();
        amenitiesMainLayout.setVisibility(View.VISIBLE);
        
        GridLayout gridLayout = new GridLayout(this);
        gridLayout.removeAllViews();
        gridLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
               
        // The item count sizes the grid. For example, 10 amenities give ceil(10 / 4.0) = ceil(2.5)
        // = 3 rows, and 4 amenities give exactly 1 row.
        int totalItems = response.getSearchHotels().getHotelList().getHotel_amenities().size();
        int rows = (int) Math.ceil((float) totalItems / 4);
        // An empty list gives ceil(0) = 0 rows, which is raised to 1 so the grid always has a
        // valid row count.
        if (rows == 0) {
            rows += 1;
        }
        
        gridLayout.setColumnCount(4);
        gridLayout.setRowCount(rows);
        
        if (response.getSearchHotels().getHotelList().getHotel_amenities() != null && response.getSearchHotels().getHotelList().getHotel_amenities().size() > 0) {
            for (int k = 0; k < response.getSearchHotels().getHotelList().getHotel_amenities().size(); k++) {
                // Collapsed mode stops once k reaches amenityLimit. With the limit of 4, only
                // indices 0 to 3 are added, which is one full row.
                if (limitItems && k >= amenityLimit) {
                    break;
                }
                
                HotelDetils h = response.getSearchHotels().getHotelList().getHotel_amenities().get(k);
                View childView = LayoutInflater.from(this).inflate(R.layout.row_hotel_aminities_name, null);
                childView.setVisibility(View.VISIBLE);
                
                ImageView imageView = (ImageView) childView.findViewById(R.id.hotelAmenityImageView);
                RelativeLayout amentiesRowRelativeLayout = (RelativeLayout) childView.findViewById(R.id.amenitiesRowRelativeLayout);
                TextView textView = (TextView) childView.findViewById(R.id.amenitiName);
                
                if (h.getHotelAmenities() != null) {
                    // Keeps cell labels short enough for a quarter-width cell. For example,
                    // "Swimming Pool" has 13 characters and is shown as "Swimming..."; a name of
                    // exactly 8 characters is shown unchanged.
                    if (h.getHotelAmenities().length() > 8) {
                        textView.setText(h.getHotelAmenities().substring(0, 8) + "...");
                    } else {
                        textView.setText(h.getHotelAmenities());
                    }
                }
                
                if (h.getImage() != null) {
                    try {
                        // getAmenityIconId resolves the amenity's image field against the
                        // DrawableIds class. Any exception is caught, and the cell is hidden so
                        // the icon area is not left blank.
                        imageView.setImageResource(appUtils.getAmenityIconId(h.getImage(), DrawableIds.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                        childView.setVisibility(View.GONE);
                    }
                }
                
                gridLayout.addView(childView);
            }
            
            amenitiesLayout.addView(gridLayout);
        } else {
            amenitiesMainLayout.setVisibility(View.GONE);
            noAmenitiesTextView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Builds the full, unlimited amenity grid for the room at position into roomAmenitiesLayout.
     * It is reached only through toggleRoomAmenities when the row's expand arrow is pressed. The
     * grid has four columns and ceil(count / 4) rows. Long names are cut the same way as in
     * showHotelAmenities, and a failed icon lookup hides that cell without logging.
     */
    private void showRoomAmenities(int position, LinearLayout roomAmenitiesLayout) {
        roomAmenitiesLayout.removeAllViews();
        GridLayout gridLayout = new GridLayout(this);
        gridLayout.removeAllViews();
        gridLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int totalItems = detailsResponse.getSearchHotels().getRoomList().get(position).getRoom_amenities().size();
        int rows = (int) Math.ceil((float) totalItems / 4);
        gridLayout.setColumnCount(4);
        gridLayout.setRowCount(rows);
        for (int k = 0; k < detailsResponse.getSearchHotels().getRoomList().get(position).getRoom_amenities().size(); k++) {
            View childView = LayoutInflater.from(this).inflate(R.layout.row_hotel_aminities_name, null);
            ImageView imageView = (ImageView) childView.findViewById(R.id.hotelAmenityImageView);
            TextView textView = (TextView) childView.findViewById(R.id.amenitiName);
            if (detailsResponse.getSearchHotels().getRoomList().get(position).getRoom_amenities().get(k).getAminity_name() != null) {
                if (detailsResponse.getSearchHotels().getRoomList().get(position).getRoom_amenities().get(k).getAminity_name().length() > 8) {
                    textView.setText(detailsResponse.getSearchHotels().getRoomList().get(position).getRoom_amenities().get(k).getAminity_name().substring(0, 8) + "...");
                } else {
                    textView.setText(detailsResponse.getSearchHotels().getRoomList().get(position).getRoom_amenities().get(k).getAminity_name());
                }
            }
            // The try covers both the null check and the icon lookup, so a failure while reading
            // the image field also just hides the cell.
            try {
                if (detailsResponse.getSearchHotels().getRoomList().get(position).getRoom_amenities().get(k).getImage() != null) {
                    imageView.setImageResource(appUtils.getAmenityIconId(detailsResponse.getSearchHotels().getRoomList().get(position).getRoom_amenities().get(k).getImage(), DrawableIds.class));
                }
            } catch (Exception e) {
                childView.setVisibility(View.GONE);
            }
            gridLayout.addView(childView);
        }
        roomAmenitiesLayout.addView(gridLayout);
    }
    /**
     * Walks every room row in roomTypeListLayout and refills only the row at position with that
     * room's full amenity list. The arrow is then hidden, so the expansion is one-way and there is
     * no collapse. The casts follow the child order of the row layout exactly. Reordering children
     * in that layout makes a cast throw ClassCastException.
     */
    private void toggleRoomAmenities(int position) {
        for (int index = 0; index < roomTypeListLayout.getChildCount(); index++) {
            // Row layout: container > card > room layout > amenities header
            LinearLayout mainRoomContainer = (LinearLayout) roomTypeListLayout.getChildAt(index);
            // Child 0 of the row container is the card, and child 1 of the card is the room
            // layout. Child 2 of the room layout is the amenities header; its child 1 is a
            // RelativeLayout that holds the grid container and the arrow.
            CardView cardRoomView = (CardView) mainRoomContainer.getChildAt(0);
            LinearLayout mainRoomLayout = (LinearLayout) cardRoomView.getChildAt(1);
            LinearLayout layoutRoomAmenitiesHead = (LinearLayout) mainRoomLayout.getChildAt(2);
            TextView roomAmenitiesTitleTextview = (TextView) layoutRoomAmenitiesHead.getChildAt(0);
            RelativeLayout layoutRoomAmenitiesHead1 = (RelativeLayout) layoutRoomAmenitiesHead.getChildAt(1);
            LinearLayout roomAmenitiesLayout = (LinearLayout) layoutRoomAmenitiesHead1.getChildAt(0);
            ImageView amenitiesImageButton = (ImageView) layoutRoomAmenitiesHead1.getChildAt(1);
            if (index == position) {
                showRoomAmenities(position, roomAmenitiesLayout);
                amenitiesImageButton.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Fills the hotel page from a successful response. It covers check-in and check-out times, the
     * night count, street, price, the room count, the sold-out state, the photo strip, amenities,
     * policies and the ratings block. It expects getSearchHotels() and getHotelList() to be
     * non-null, and it reads getRating_flag() without a null check.
     */
    private void bindHotelDetails(ABHotelDetailsResponse response) {
        // Stored before the image click listeners are created, because those listeners read this
        // field when the user taps a thumbnail.
        currentResponse = response;

        if (response.getSearchHotels().getHotelList().getCheckin_time() != null && response.getSearchHotels().getHotelList().getCheckout_time() != null) {
            checkinTimeTextView.setText(response.getSearchHotels().getHotelList().getCheckin_time());
            checkoutTimeTextView.setText(response.getSearchHotels().getHotelList().getCheckout_time());
        }
        if (response.getSearchHotels().getHotelList().getCheckin_date() != null && response.getSearchHotels().getHotelList().getCheckout_date() != null) {

            // daysBetween counts the nights between the two date strings. For example, a check-in
            // one day and a check-out three days later gives 3. The cast drops anything beyond the
            // whole-number value the helper returns.
            nightCount = (int) appUtils.daysBetween(response.getSearchHotels().getHotelList().getCheckin_date(), response.getSearchHotels().getHotelList().getCheckout_date());
        }
        // A count of zero, or a negative count, leaves perNightTextView unchanged. One night uses
        // the singular wording and anything above one uses the plural.
        if (nightCount != 0) {
            if (nightCount == 1)
                perNightTextView.setText("For " + String.valueOf(nightCount) + " night");
            else if (nightCount > 1)
                perNightTextView.setText("For " + String.valueOf(nightCount) + " nights");
        }
        if (response.getSearchHotels().getHotelList().getStreet() != null) {
            locationTextView.setText(response.getSearchHotels().getHotelList().getStreet());
        }
        if (response.getSearchHotels().getHotelList().getHotel_price() != null) {
            String price = getString(R.string.rupee_string) + response.getSearchHotels().getHotelList().getHotel_price();
            hotelPriceTextView.setText(price);
        }
        // The count is the number of room types in the response. The same sentence is written into
        // both the main and the sub availability labels.
        if (response.getSearchHotels().getRoomList() != null) {
            int noOfRooms = response.getSearchHotels().getRoomList().size();
            availableRoomsSubTextView.setText("Fast filling " + noOfRooms + " rooms left");
            availableRoomsTextView.setText("Fast filling " + noOfRooms + " rooms left");
        }
        // A sold-out value of "1" disables and greys the select-room button and hides the price
        // while keeping its space. onHotelDetails enabled the button just before this call, so a
        // sold-out hotel ends with it disabled. Any other value shows the price and hides the
        // sold-out label.
        if (response.getSearchHotels().getHotelList() != null && response.getSearchHotels().getHotelList().getSoldOut() != null && response.getSearchHotels().getHotelList().getSoldOut().equals("1")) {
            selectRoomTypeButton.setEnabled(false);
            selectRoomTypeButton.setAlpha(0.5f);
            selectRoomTypeButton.setBackgroundColor(getResources().getColor(R.color.grey_deal_color));
            soldOutTextView.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.INVISIBLE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            selectRoomTypeButton.setVisibility(View.VISIBLE);
            soldOutTextView.setVisibility(View.GONE);
            zoomImageLayout.setClickable(true);
        }
        // Clears the hotel photo strip before refilling it, so binding again does not duplicate
        // thumbnails.
        aboutImagesContainer.removeAllViews();
        if (response.getSearchHotels().getHotelList().getHotel_images() != null && response.getSearchHotels().getHotelList().getHotel_images().size() > 0) {
            // The label counts every image entry, including those with empty URLs that the loop
            // below skips. For example, five entries with one empty URL show "Photos-5" but only
            // four thumbnails.
            photosCountTextView.setText("Photos-" + response.getSearchHotels().getHotelList().getHotel_images().size());
            for (int k = 0; k < response.getSearchHotels().getHotelList().getHotel_images().size(); k++) {
                if (response.getSearchHotels().getHotelList().getHotel_images().get(k).getImage_url() != null && response.getSearchHotels().getHotelList().getHotel_images().get(k).getImage_url().length() > 0) {
                    View childView = LayoutInflater.from(this).inflate(R.layout.include_hotel_image, null);
                    final ImageView imageView = (ImageView) childView.findViewById(R.id.homeOfferImageView);
                    // This object tag is replaced by the index k a few steps later. The click
                    // handler parses the tag as an integer, so the index is the value that
                    // matters.
                    imageView.setTag(response.getSearchHotels().getHotelList().getHotel_images().get(k));

                    if (response.getSearchHotels().getHotelList().getHotel_images().get(k).getImage_url() != null && response.getSearchHotels().getHotelList().getHotel_images().get(k).getImage_url().length() > 0) {
                        // Spaces are encoded as %20 before Picasso loads the URL. The
                        // progress_animate drawable shows while the image loads.
                        String url = response.getSearchHotels().getHotelList().getHotel_images().get(k).getImage_url().replace(" ", "%20");
                        appUtils.logMessage("Image", url);
                        // The body of callback method onError swaps in the no_hotel_image drawable on
                        // the same view.
                        Picasso.with(this).load(url).placeholder(R.drawable.progress_animate)
                                .into(imageView, new Callback() {
                                    @Override
                                    public void onError() {
                                        Picasso.with(ABHotelDetailsActivity.this).load(R.drawable.no_hotel_image).into(imageView);
                                    }

                                    @Override
                                    public void onSuccess() {

                                    }
                                });
                        // The tag is the index into the full image list, including skipped
                        // entries. This lets the click handler fetch
                        // getHotel_images().get(position) and select the same row in the zoom
                        // list.
                        imageView.setTag(k);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        aboutImagesContainer.addView(childView);
                        // A tap opens the zoom overlay, then moves the zoom list to the tapped
                        // image. setSelection runs after showZoomImage because that method
                        // attaches the adapter the selection depends on.
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (view.getTag() != null) {
                                    int position = Integer.parseInt(view.getTag().toString());
                                    String data = currentResponse.getSearchHotels().getHotelList().getHotel_images().get(position).getImage_url();
                                    showZoomImage(position);
                                    zoomImageListView.setSelection(position);
                                    if (currentResponse.getSearchHotels().getHotelList().getHotel_name() != null) {
                                        hotelNameTextView.setText(currentResponse.getSearchHotels().getHotelList().getHotel_name());
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
        // The first render shows the full amenity list while amenitiesExpanded starts false. As a
        // result, the first press of the More button goes through its expand branch.
        showHotelAmenities(response, false);

        policyLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        if (response.getSearchHotels().getHotelList().getHotel_policies() != null && response.getSearchHotels().getHotelList().getHotel_policies().size() > 0) {
            // The loop runs up to k equal to size, one pass more than there are policies. That
            // final pass adds a policy row whose text is left at the layout default.
            for (int k = 0; k <= response.getSearchHotels().getHotelList().getHotel_policies().size(); k++) {
                if (k == response.getSearchHotels().getHotelList().getHotel_policies().size()) {
                    View v = inflater.inflate(R.layout.row_hotelpolicy_info, policyLayout, false);
                    TextView textView = (TextView) v.findViewById(R.id.policyTextView);
                    policyLayout.addView(v);
                } else {
                    View v = inflater.inflate(R.layout.row_hotelpolicy_info, policyLayout, false);
                    TextView textView = (TextView) v.findViewById(R.id.policyTextView);
                    if (response.getSearchHotels().getHotelList().getHotel_policies().get(k).getDescription() != null) {
                        htmlText = response.getSearchHotels().getHotelList().getHotel_policies().get(k).getDescription();
                        Spanned spanned = null;
                        // Policy descriptions are treated as HTML, so tags in the text are
                        // rendered as styled spans rather than shown literally.
                        spanned = Html.fromHtml(htmlText);
                        textView.setText(spanned);
                    }
                    policyLayout.addView(v);
                }


            }
        }
        // A rating flag of "1" shows the family chips, the rating summary and the reviews card.
        // Any other value hides all of them together with the booked-reviews block.
        if (response.getSearchHotels().getHotelList().getRating_flag().equalsIgnoreCase("1")) {
            infoFamilyScroll.setVisibility(View.VISIBLE);
            ratingAboutLayout.setVisibility(View.VISIBLE);
            ratingCardView.setVisibility(View.VISIBLE);
            ratingView.setVisibility(View.VISIBLE);

            if (response.getSearchHotels().getHotelList().getDsp_rating() != null) {
                ratingRateAboutTextView.setText(response.getSearchHotels().getHotelList().getDsp_rating());
            }
            if (response.getSearchHotels().getHotelList().getDsp_rating() != null) {
                ratingAboutTextView.setText(response.getSearchHotels().getHotelList().getReview_count() + " reviews");
            }
            if (response.getSearchHotels().getHotelRatings().getRating_image() != null) {
                Picasso.with(this).load(response.getSearchHotels().getHotelRatings().getRating_image()).into(ratingAboutImageView);
            }
                        // Rebuilds the trip-type chips from getTrip_types(), one row_hotelfamily
                        // view per entry. An entry with a null name is still added, with its
                        // default text.
                        if (response.getSearchHotels().getHotelRatings() != null && response.getSearchHotels().getHotelRatings().getTrip_types() != null && response.getSearchHotels().getHotelRatings().getTrip_types().size() > 0) {
                infoFamilyLayout.removeAllViews();
                for (int k = 0; k < response.getSearchHotels().getHotelRatings().getTrip_types().size(); k++) {
                    View v = inflater.inflate(R.layout.row_hotelfamily, infoFamilyLayout, false);
                    TextView textView = (TextView) v.findViewById(R.id.familyDetailsTextView);
                    if (response.getSearchHotels().getHotelRatings().getTrip_types().get(k).getName() != null) {
                        textView.setText(response.getSearchHotels().getHotelRatings().getTrip_types().get(k).getName());
                    }
                    infoFamilyLayout.addView(v);
                }
            }
            if (response.getSearchHotels().getHotelRatings().getNum_reviews() != null) {
                ratingCountTextView.setText(response.getSearchHotels().getHotelRatings().getNum_reviews() + " reviews");
                // Every bar's maximum is the total review count, so each bar's progress reads as a
                // share of all reviews. For example, 200 reviews with 120 five-star reviews fill
                // bar 1 to 60 percent. A non-numeric string makes parseInt throw
                // NumberFormatException.
                ratingProgressBar1.setMax(Integer.parseInt(response.getSearchHotels().getHotelRatings().getNum_reviews()));
                ratingProgressBar2.setMax(Integer.parseInt(response.getSearchHotels().getHotelRatings().getNum_reviews()));
                ratingProgressBar3.setMax(Integer.parseInt(response.getSearchHotels().getHotelRatings().getNum_reviews()));
                ratingProgressBar4.setMax(Integer.parseInt(response.getSearchHotels().getHotelRatings().getNum_reviews()));
                ratingProgressBar5.setMax(Integer.parseInt(response.getSearchHotels().getHotelRatings().getNum_reviews()));
            }

            if (response.getSearchHotels().getHotelRatings() != null && response.getSearchHotels().getHotelRatings().getRating_count() != null) {

                // Star keys "5" down to "1" map to bars and labels 1 to 5, so bar 1 is the
                // five-star row. Keys outside "1" to "5" are ignored, and a missing key leaves
                // that bar at its earlier progress.
                for (String test : response.getSearchHotels().getHotelRatings().getRating_count().keySet()) {
                    if (test != null) {
                        if (test.equalsIgnoreCase("5")) {
                            ratingReviews1TextView.setText(response.getSearchHotels().getHotelRatings().getRating_count().get(test) + " reviews");
                            ratingProgressBar1.setProgress(Integer.parseInt(response.getSearchHotels().getHotelRatings().getRating_count().get(test)));
                        } else if (test.equalsIgnoreCase("4")) {
                            ratingReviews2TextView.setText(response.getSearchHotels().getHotelRatings().getRating_count().get(test) + " reviews");
                            ratingProgressBar2.setProgress(Integer.parseInt(response.getSearchHotels().getHotelRatings().getRating_count().get(test)));
                        } else if (test.equalsIgnoreCase("3")) {
                            ratingReviews3TextView.setText(response.getSearchHotels().getHotelRatings().getRating_count().get(test) + " reviews");
                            ratingProgressBar3.setProgress(Integer.parseInt(response.getSearchHotels().getHotelRatings().getRating_count().get(test)));
                        } else if (test.equalsIgnoreCase("2")) {
                            ratingReviews4TextView.setText(response.getSearchHotels().getHotelRatings().getRating_count().get(test) + " reviews");
                            ratingProgressBar4.setProgress(Integer.parseInt(response.getSearchHotels().getHotelRatings().getRating_count().get(test)));
                        } else if (test.equalsIgnoreCase("1")) {
                            ratingReviews5TextView.setText(response.getSearchHotels().getHotelRatings().getRating_count().get(test) + " reviews");
                            ratingProgressBar5.setProgress(Integer.parseInt(response.getSearchHotels().getHotelRatings().getRating_count().get(test)));


                        }
                    }
                }
            }
            if (response.getSearchHotels().getHotelRatings().getRating() != null) {
                ratingRateTextView.setText(response.getSearchHotels().getHotelRatings().getRating());

            }

            if (response.getSearchHotels().getHotelRatings().getDsp_rating() != null) {
                ratingRateDescTextView.setText(response.getSearchHotels().getHotelRatings().getDsp_rating());

            }
            if (response.getSearchHotels().getHotelRatings().getRating_image() != null) {
                Picasso.with(this).load(response.getSearchHotels().getHotelRatings().getRating_image()).into(ratingImageView);
            }
            // Rebuilds the review list with one reviews_listitem per review. Each field is set
            // only when it is non-null, and the star image is loaded through Picasso.
            if (response.getSearchHotels().getHotelRatings() != null && response.getSearchHotels().getHotelRatings().getReviews() != null) {
                userReviewsLayout.removeAllViews();
                for (int k = 0; k < response.getSearchHotels().getHotelRatings().getReviews().size(); k++) {


                    View v = inflater.inflate(R.layout.reviews_listitem, userReviewsLayout, false);
                    ImageView reviewerImage = (ImageView) v.findViewById(R.id.reviewerImageView);
                    ImageView starRatingImage = (ImageView) v.findViewById(R.id.starRatingImageView);
                    TextView headTextView = (TextView) v.findViewById(R.id.descriptionHeadTextView);
                    TextView dateTextView = (TextView) v.findViewById(R.id.dateAndTimeTextView);
                    TextView descTextView = (TextView) v.findViewById(R.id.reviewDescriptionTextView);
                    TextView rateTextView = (TextView) v.findViewById(R.id.rateTextView);
                    TextView reviewerName = (TextView) v.findViewById(R.id.reviewerNameTextView);
                    ArrayList<ABhotelAllRatingValues> list = response.getSearchHotels().getHotelRatings().getReviews();

                    if (list.get(k).getUsername() != null) {
                        reviewerName.setText(list.get(k).getUsername());
                    }
                    if (list.get(k).getPublished_date() != null) {
                        dateTextView.setText(list.get(k).getPublished_date());
                    }
                    if (list.get(k).getTitle() != null) {
                        headTextView.setText(list.get(k).getTitle());
                    }
                    if (list.get(k).getDescription() != null) {
                        descTextView.setText(list.get(k).getDescription());
                    }
                    if (list.get(k).getRating() != null) {
                        rateTextView.setText(list.get(k).getRating() + " stars");
                    }
                    if (list.get(k).getRating_image_url() != null) {
                        Picasso.with(this).load(list.get(k).getRating_image_url()).into(starRatingImage);
                    }
                    userReviewsLayout.addView(v);
                }
            }
        } else {
            infoFamilyScroll.setVisibility(View.GONE);
            ratingAboutLayout.setVisibility(View.GONE);
            ratingCardView.setVisibility(View.GONE);
            ratingView.setVisibility(View.GONE);
            bookedReviewsLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Walks every room row and, for the row at position, replaces its first-policy preview with
     * all of that room's policies, then hides the expand arrow. Like toggleRoomAmenities, the
     * expansion is one-way. The title view is read from the amenities header at child 2. The
     * policy container and arrow come from child 1 of the policy header at child 3.
     */
    private void togglePolicies(int position) {
        for (int index = 0; index < roomTypeListLayout.getChildCount(); index++) {
            // Row layout: container > card > room layout > amenities / policy headers
            LinearLayout mainRoomContainer = (LinearLayout) roomTypeListLayout.getChildAt(index);
            CardView cardRoomView = (CardView) mainRoomContainer.getChildAt(0);
            LinearLayout mainRoomLayout = (LinearLayout) cardRoomView.getChildAt(1);
            LinearLayout layoutRoomAmenitiesHead = (LinearLayout) mainRoomLayout.getChildAt(2);
            LinearLayout layoutRoomPolicyHead = (LinearLayout) mainRoomLayout.getChildAt(3);
            TextView roomPolicyTitleTextview = (TextView) layoutRoomAmenitiesHead.getChildAt(0);
            RelativeLayout layoutRoomAmenitiesHead1 = (RelativeLayout) layoutRoomPolicyHead.getChildAt(1);
            LinearLayout roomPolicyLayout = (LinearLayout) layoutRoomAmenitiesHead1.getChildAt(0);
            ImageView policyExpandButton = (ImageView) layoutRoomAmenitiesHead1.getChildAt(1);
            if (index == position) {
                fillRoomPolicies(position, roomPolicyLayout);
                policyExpandButton.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Sets the About, Location, Policies and Amenities tabs to a quarter of the screen width each;
     * for example, a 1080-pixel screen gives 270 pixels per tab. reviewRatingButton keeps its
     * layout width, and the whole row sits inside buttonsScroll.
     */
    private void setButtonWidths() {
        aboutButton.getLayoutParams().width = getScreenWidth() / 4;
        locationButton.getLayoutParams().width = getScreenWidth() / 4;
        policiesButton.getLayoutParams().width = getScreenWidth() / 4;
        amenitiesButton.getLayoutParams().width = getScreenWidth() / 4;
    }
    /**
     * Builds an attribute map for the named event and sends it through trackEventEverywhere. The
     * five section events send their viewed flag. "hotel_detail_page" and "hotel_room_selected"
     * send search, hotel, stay and price details. Any other name sends nothing.
     */
    private void trackEvent(String event) {
        // AppPreferences.getInstance is fetched again only when appUtils is already set. onCreate
        // assigns appUtils before any event can fire.
        if (appUtils != null) {
            appUtils = AppPreferences.getInstance();
        }
        HashMap<String, Object> attributes = new HashMap<>();
        // The photo event returns straight away. Every other event falls through to the if-else
        // chain below.
        if (event.equalsIgnoreCase("hotel_photo_viewed")) {
            attributes.put("viewed", this.photoViewed);
            appUtils.trackEventEverywhere(event, attributes);
            return;
        }
        if (event.equalsIgnoreCase("hotel_location_viewed")) {
            attributes.put("viewed", this.locationViewed);
            appUtils.trackEventEverywhere(event, attributes);
        } else if (event.equalsIgnoreCase("hotel_policy_expand")) {
            attributes.put("viewed", this.policyViewed);
            appUtils.trackEventEverywhere(event, attributes);
        } else if (event.equalsIgnoreCase("hotel_about_expand")) {
            attributes.put("viewed", this.aboutViewed);
            appUtils.trackEventEverywhere(event, attributes);
        } else if (event.equalsIgnoreCase("hotel_amenities_expand")) {
            attributes.put("viewed", this.amenitiesViewed);
            appUtils.trackEventEverywhere(event, attributes);
        } else if (event.equalsIgnoreCase("hotel_booking_reviews_expand")) {
            attributes.put("viewed", this.reviewsViewed);
            appUtils.trackEventEverywhere(event, attributes);
        } else if (event.equalsIgnoreCase("hotel_detail_page")) {
            if (this.searchBundle != null) {
                if (this.searchBundle.getCityName() != null) {
                    attributes.put("hotel_city", this.searchBundle.getCityName());
                }
                if (this.searchBundle.getCityId() != null) {
                    attributes.put("city_id", this.searchBundle.getCityId());
                }
                if (this.searchBundle.getCheckInDate() != null) {
                    attributes.put("checkin_date", this.searchBundle.getCheckInDate());
                }
                if (this.searchBundle.getCheckOutDate() != null) {
                    attributes.put("checkout_date", this.searchBundle.getCheckOutDate());
                }
                attributes.put("hotel_adults", this.searchBundle.getTotalAdult());
                attributes.put("hotel_children", this.searchBundle.getTotalChild());
                attributes.put("hotel_rooms", this.searchBundle.getNoOfRooms());
                // Child ages are added only when at least one child is booked and the ages value
                // is non-null.
                if (!(this.searchBundle.getTotalChild() == 0 || this.searchBundle.getChildAges() == null)) {
                    attributes.put("hotel_child_age", this.searchBundle.getChildAges());
                }
            }
            if (this.hotelServices != null) {
                if (this.hotelServices.getH_nam() != null) {
                    attributes.put("hotel_name", this.hotelServices.getH_nam());
                }
                if (this.hotelServices.getCin_t() != null) {
                    attributes.put("hotel_checkin_time", this.hotelServices.getCin_t());
                }
                if (this.hotelServices.getCout_t() != null) {
                    attributes.put("hotel_checkout_time", this.hotelServices.getCout_t());
                }
                if (this.hotelServices.getHotelFare() != null) {
                    attributes.put("hotel_price", this.hotelServices.getHotelFare());
                }
            }
            try {
                // The stay duration comes from the dates stored in appUtils, not from the search
                // bundle. Any exception while reading or subtracting them is caught, so the event
                // still goes out, just without hotel_stay_duration.
                if (!(this.appUtils.getCheckinDate() == null || this.appUtils.getCheckoutDate() == null)) {
                    attributes.put("hotel_stay_duration", Long.valueOf(this.appUtils.daysBetween(this.appUtils.getCheckinDate(), this.appUtils.getCheckoutDate())));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Added only when a room has already been chosen. The select-room button fires this
            // event before the room list exists, so at that point total_price is left out.
            if (this.selectedRoom != null && this.selectedRoom.getRoom_price() != null) {
                attributes.put("total_price", this.selectedRoom.getRoom_price());
            }
            appUtils.trackEventEverywhere(event, attributes);
        } else if (event.equalsIgnoreCase("hotel_room_selected")) {
            if (this.searchBundle != null) {
                if (this.searchBundle.getCityName() != null) {
                    attributes.put("hotel_city", this.searchBundle.getCityName());
                }
                if (this.searchBundle.getCityId() != null) {
                    attributes.put("city_id", this.searchBundle.getCityId());
                }
                if (this.searchBundle.getCheckInDate() != null) {
                    attributes.put("checkin_date", this.searchBundle.getCheckInDate());
                }
                if (this.searchBundle.getCheckOutDate() != null) {
                    attributes.put("checkout_date", this.searchBundle.getCheckOutDate());
                }
                attributes.put("hotel_adults", this.searchBundle.getTotalAdult());
                attributes.put("hotel_children", this.searchBundle.getTotalChild());
                attributes.put("hotel_rooms", this.searchBundle.getNoOfRooms());
                if (!(this.searchBundle.getTotalChild() == 0 || this.searchBundle.getChildAges() == null)) {
                    attributes.put("hotel_child_age", this.searchBundle.getChildAges());
                }
            }
            if (this.hotelServices != null) {
                if (this.hotelServices.getH_nam() != null) {
                    attributes.put("hotel_name", this.hotelServices.getH_nam());
                }
                if (this.hotelServices.getCin_t() != null) {
                    attributes.put("hotel_checkin_time", this.hotelServices.getCin_t());
                }
                if (this.hotelServices.getCout_t() != null) {
                    attributes.put("hotel_checkout_time", this.hotelServices.getCout_t());
                }
            }
            try {
                if (!(this.appUtils.getCheckinDate() == null || this.appUtils.getCheckoutDate() == null)) {
                    attributes.put("hotel_stay_duration", Long.valueOf(this.appUtils.daysBetween(this.appUtils.getCheckinDate(), this.appUtils.getCheckoutDate())));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // hotel_price is first taken from the selected room. The put from selectedHotel below
            // replaces it whenever the hotel has a price, because HashMap keeps only the last
            // value for a key.
            if (this.selectedRoom != null) {
                if (this.selectedRoom.getRoom_price() != null) {
                    attributes.put("hotel_price", this.selectedRoom.getRoom_price());
                }
                if (this.selectedRoom.getRoom_price() != null) {
                    attributes.put("total_price", this.selectedRoom.getRoom_price());
                }
                if (this.selectedRoom.getRoom_name() != null) {
                    attributes.put("room_type", this.selectedRoom.getRoom_name());
                }
            }
            if (!(this.selectedHotel == null || this.selectedHotel.getHotel_price() == null)) {
                attributes.put("hotel_price", this.selectedHotel.getHotel_price());
            }
            appUtils.trackEventEverywhere(event, attributes);
        }
    }


    /**
     * Adds the leaf's left and top to offset, then repeats one level up until the parent is the
     * ancestor. The result is the leaf's position inside the ancestor's content. For example, a
     * card at top 300 in a content layout at top 0 gives y = 300. The ancestor must be on the
     * parent chain. Otherwise the walk reaches a parent that is not a ViewGroup, and the cast
     * throws, which scrollToView catches.
     */
    private void computeOffsetInParent(ViewGroup ancestor, ViewParent node, View leafView, Point offset) {
        ViewGroup parent = (ViewGroup) node;
        offset.x += leafView.getLeft();
        offset.y += leafView.getTop();
        if (!parent.equals(ancestor)) {
            computeOffsetInParent(ancestor, parent.getParent(), parent, offset);
        }
    }
    /**
     * Uses the system display metrics, so the value is the full physical screen width in pixels,
     * not the width of this activity's window.
     */
    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    
    /**
     * Adds thumbnails for the room at position into roomImagesLayout, one per non-empty small_url.
     * Picasso loads the URL as given, with a placeholder and a fallback image on error. The first
     * statement clears aboutImagesContainer, the hotel-level strip, so building the room list
     * empties the hotel photo strip. roomImagesLayout itself is appended to without being cleared
     * first.
     */
    private void fillRoomImages(final int position, LinearLayout roomImagesLayout) {
        aboutImagesContainer.removeAllViews();
        ArrayList<HotelDetils> hotel_images = detailsResponse.getSearchHotels().getRoomList().get(position).getRoom_images();
        View childView;
        if (hotel_images != null) {
            for (int k = 0; k < hotel_images.size(); k++) {
                HotelDetils hotelDetils = hotel_images.get(k);

                if (hotelDetils != null && hotelDetils.getSmall_url() != null && hotelDetils.getSmall_url().length() > 0) {
                    childView = LayoutInflater.from(this).inflate(R.layout.include_hotel_image, null);
                    final ImageView imageView = (ImageView) childView.findViewById(R.id.homeOfferImageView);
                    imageView.setTag(hotelDetils);
                    if (hotelDetils.getSmall_url() != null && hotelDetils.getSmall_url().length() > 0) {
                        String url = hotelDetils.getSmall_url();
                        Picasso.with(this).load(url).placeholder(R.drawable.progress_animate)
                                .into(imageView, new Callback() {
                                    @Override
                                    public void onError() {
                                        Picasso.with(ABHotelDetailsActivity.this).load(R.drawable.no_hotel_image).into(imageView);
                                    }

                                    @Override
                                    public void onSuccess() {

                                    }
                                });
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        roomImagesLayout.addView(childView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                view.getTag();
                            }
                        });
                    }
                }
            }
        }
    }

    
    /**
     * Shows the hotel-level discount. A non-empty discount name shows the badge. A rack rate as
     * well shows rupee_string followed by that rate with strike-through. A discount name with no
     * rack rate hides the badge, the old fare and the block. A null or empty discount name leaves
     * these views as the layout set them.
     */
    private void showDiscount(ABHotelDetailsResponse response) {
        ABHotelList list = response.getSearchHotels().getHotelList();

        if (list.getHotel_discount_dis_name() != null && !list.getHotel_discount_dis_name().isEmpty()) {
            discountPercentTextView.setText(list.getHotel_discount_dis_name());
            discountLayout.setVisibility(View.VISIBLE);
            discountPercentTextView.setVisibility(View.VISIBLE);
            if (list.getHotel_rack_rate() != null) {
                discountLayout.setVisibility(View.VISIBLE);
                oldFareTextView.setVisibility(View.VISIBLE);
                String str = getString(R.string.rupee_string) + list.getHotel_rack_rate();
                oldFareTextView.setText(str);
                // OR-ing in STRIKE_THRU_TEXT_FLAG keeps any paint flags already on the view while
                // adding the strike-through.
                oldFareTextView.setPaintFlags(oldFareTextView.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                discountLayout.setVisibility(View.GONE);
                oldFareTextView.setVisibility(View.GONE);
                discountPercentTextView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Renders every policy of the room at position as HTML rows inside a new vertical layout. That
     * layout replaces whatever roomPolicyLayout held before, such as the single-policy preview. An
     * empty policy list leaves roomPolicyLayout empty.
     */
    private void fillRoomPolicies(int position, LinearLayout roomPolicyLayout) {
        roomPolicyLayout.removeAllViews();
        View v;

        LinearLayout policyLayout1 = new LinearLayout(this);
        policyLayout1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        policyLayout1.setOrientation(LinearLayout.VERTICAL);
        RoomList amenities = detailsResponse.getSearchHotels().getRoomList().get(position);
        ArrayList<String> room_policies = amenities.getRoom_policies();
        if (amenities != null && room_policies.size() > 0) {
            for (int k = 0; k < room_policies.size(); k++) {
                v = LayoutInflater.from(this).inflate(R.layout.row_hotelpolicy_info, policyLayout1, false);
                ImageView hotelAmenityImageView = (ImageView) v.findViewById(R.id.hotelAmenityImageView);
                TextView textView = (TextView) v.findViewById(R.id.policyTextView);
                if (room_policies.get(k) != null) {
                    htmlText = room_policies.get(k);
                    Spanned spanned = null;
                    spanned = Html.fromHtml(htmlText);
                    textView.setText(spanned);
                }
                policyLayout1.addView(v);
            }
            roomPolicyLayout.addView(policyLayout1);
        }
    }

    
    /**
     * Shows a two-button dialog with the message. It is skipped while the activity is finishing,
     * because showing a dialog on a window that is going away fails. Both buttons only dismiss the
     * dialog. Each call replaces the alertDialog reference.
     */
    private void showAlert(String msg) {
        if (!isFinishing()) {
            alertDialog = new AlertDialog.Builder(ABHotelDetailsActivity.this).create();
            alertDialog.setMessage(msg);
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.alert_ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
        }
    }
    /**
     * Marks the row at position as selected and stores its room in selectedRoom. The selection
     * area is child 4 of the room layout and holds the room-type, selected and choose labels as
     * children 0 to 2. Every other row shows the choose label again, and its room-type label is
     * overwritten with occupancyText, the summary built for the last row in showRoomList.
     */
    private void selectRoom(int position) {
        for (int index = 0; index < roomTypeListLayout.getChildCount(); index++) {
            // Row layout: container > card > room layout > selection area
            LinearLayout mainRoomContainer = (LinearLayout) roomTypeListLayout.getChildAt(index);
            CardView cardRoomView = (CardView) mainRoomContainer.getChildAt(0);
            LinearLayout mainRoomLayout = (LinearLayout) cardRoomView.getChildAt(1);
            LinearLayout layoutRoomAmenitiesHead = (LinearLayout) mainRoomLayout.getChildAt(2);
            LinearLayout layoutRoomPolicyHead = (LinearLayout) mainRoomLayout.getChildAt(3);
            RelativeLayout layoutRoomAmenitiesHead1 = (RelativeLayout) mainRoomLayout.getChildAt(4);
            TextView roomTypeTextview = (TextView) layoutRoomAmenitiesHead1.getChildAt(0);
            TextView selectedRoomTypeTextview = (TextView) layoutRoomAmenitiesHead1.getChildAt(1);
            TextView chooseRoomTypeTextview = (TextView) layoutRoomAmenitiesHead1.getChildAt(2);
            if (index == position) {

                selectedRoom = detailsResponse.getSearchHotels().getRoomList().get(position);
                selectedRoomTypeTextview.setVisibility(View.VISIBLE);
                chooseRoomTypeTextview.setVisibility(View.GONE);
            } else {
                roomTypeTextview.setText(occupancyText.toString());
                selectedRoomTypeTextview.setVisibility(View.GONE);
                chooseRoomTypeTextview.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Inflates one row_room_type_layout per room into roomTypeListLayout. Each row shows discount,
     * price, sold-out state, an amenity preview, a first-policy preview and images, and its
     * buttons are wired to expand and select by index. The layout is not cleared first. The
     * select-room button that calls this hides itself, so the list is built once.
     */
    private void showRoomList() {
        if (detailsResponse != null && detailsResponse.getSearchHotels().getRoomList() != null) {
            if (detailsResponse.getSearchHotels().getRoomList().size() > 0) {
                LayoutInflater inflater = LayoutInflater.from(this);
               
                
                for (int i = 0; i < detailsResponse.getSearchHotels().getRoomList().size(); i++) {
                    View view = inflater.inflate(R.layout.row_room_type_layout, null);
                    TextView roomTypeTextview = (TextView) view.findViewById(R.id.roomTypeTextview);
                    ImageView roomTypeImageView = (ImageView) view.findViewById(R.id.roomTypeImageView);
                    TextView hotelFare = (TextView) view.findViewById(R.id.hotelFare);
                    TextView percentTextview = (TextView) view.findViewById(R.id.percentTextview);
                    TextView perNightTextview = (TextView) view.findViewById(R.id.perNightTextview);
                    TextView oldFareTextview = (TextView) view.findViewById(R.id.oldFareTextview);
                    TextView roomAmenitiesTitleTextview = (TextView) view.findViewById(R.id.roomAmenitiesTitleTextview);
                    TextView roomPolicyTitleTextview = (TextView) view.findViewById(R.id.roomPolicyTitleTextview);
                    TextView hotelSoldOutTextview = (TextView) view.findViewById(R.id.hotelSoldOutTextview);
                    TextView chooseRoomTypeTextView = (TextView) view.findViewById(R.id.roomTypeChooseTextView);
                    TextView selectedRoomTypeTextView = (TextView) view.findViewById(R.id.roomTypeSelectedTextView);
                    Button roomTypeSelectButton = (Button) view.findViewById(R.id.roomTypeSelectButton);
                    Button soldOutButton = (Button) view.findViewById(R.id.soldOutButton);
                    RelativeLayout roomTypeImageViewLayout = (RelativeLayout) view.findViewById(R.id.roomTypeImageViewLayout);
                    RelativeLayout roomSelectRelativiLayout = (RelativeLayout) view.findViewById(R.id.roomSelectRelativiLayout);
                    LinearLayout dynamicAminitiesRelativeLayout = (LinearLayout) view.findViewById(R.id.roomAmenitiesLayout);
                    LinearLayout roomImagesLayout = (LinearLayout) view.findViewById(R.id.about_hotel_images_container);
                    LinearLayout roomdiscountLayout = (LinearLayout) view.findViewById(R.id.discountLayout);
                    HorizontalScrollView roomscrollview = (HorizontalScrollView) view.findViewById(R.id.about_images_container_scroll);
                    LinearLayout dynamicPolicyRelativeLayout = (LinearLayout) view.findViewById(R.id.roomPolicyLayout);
                    LinearLayout mainRoomLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
                    ImageView amenitiesImageButton = (ImageView) view.findViewById(R.id.amenitiesImageButton);
                    ImageView policyImageButton = (ImageView) view.findViewById(R.id.policyImageButton);
                    // Each interactive view carries its row index as a tag. The shared-style
                    // listeners below parse the tag back to know which room was tapped.
                    amenitiesImageButton.setTag(i);
                    dynamicAminitiesRelativeLayout.setTag(i);
                    roomTypeImageView.setTag(i);
                    roomTypeSelectButton.setTag(i);
                    dynamicPolicyRelativeLayout.setTag(i);
                    policyImageButton.setTag(i);
                    roomTypeImageViewLayout.setTag(i);
                    percentTextview.setTag(i);
                    roomdiscountLayout.setTag(i);
                    oldFareTextview.setTag(i);
                    ArrayList<RoomList> roomLists = detailsResponse.getSearchHotels().getRoomList();
                    // Same rule as showDiscount, applied per room. A discount name with a rack
                    // rate shows the badge and a struck-through old fare. A discount name without
                    // a rack rate, or no discount name at all, hides the discount views.
                    if (roomLists.get(i).getDiscount_dis_name() != null && !roomLists.get(i).getDiscount_dis_name().isEmpty()) {
                        percentTextview.setText(roomLists.get(i).getDiscount_dis_name());
                        percentTextview.setVisibility(View.VISIBLE);

                        if (roomLists.get(i).getRack_rate() != null) {
                            roomdiscountLayout.setVisibility(View.VISIBLE);
                            oldFareTextview.setVisibility(View.VISIBLE);
                            oldFareTextview.setText(getString(R.string.rupee_string) + roomLists.get(i).getRack_rate());
                            oldFareTextview.setPaintFlags(oldFareTextview.getPaintFlags()
                                    | Paint.STRIKE_THRU_TEXT_FLAG);
                        } else {
                            roomdiscountLayout.setVisibility(View.GONE);
                            oldFareTextview.setVisibility(View.GONE);
                            percentTextview.setVisibility(View.GONE);
                        }
                    } else {
                        roomdiscountLayout.setVisibility(View.GONE);
                        oldFareTextview.setVisibility(View.GONE);
                        percentTextview.setVisibility(View.GONE);
                    }
                    // Builds the occupancy summary from the search bundle. For example, 2 rooms, 3
                    // adults and 1 child give "2 Rooms for 3 Adults, 1 Child". 1 room, 1 adult and
                    // no children give "1 Room for 1 Adult".
                    occupancyText = new StringBuffer();
                    if(searchBundle.getNoOfRooms() == 1)
                        occupancyText.append(searchBundle.getNoOfRooms()+" Room for ");
                    else
                        occupancyText.append(searchBundle.getNoOfRooms()+" Rooms for ");
                    if(searchBundle.getTotalAdult() == 1)
                        occupancyText.append(searchBundle.getTotalAdult()+" Adult");
                    else
                        occupancyText.append(searchBundle.getTotalAdult()+" Adults");
                    if(searchBundle.getTotalChild() > 0 ){
                        if(searchBundle.getTotalChild() == 1)
                            occupancyText.append(", "+searchBundle.getTotalChild()+" Child");
                        else
                            occupancyText.append(", "+searchBundle.getTotalChild()+" Children");
                    }
                    chooseRoomTypeTextView.setText(occupancyText.toString());
                    
                    // getSoldOut must be non-null. "1" hides the fare, the per-night text, the
                    // discount and the selection area, and shows the sold-out button and label.
                    if (detailsResponse.getSearchHotels().getRoomList().get(i).getSoldOut().equalsIgnoreCase("1")) {
                        soldOutButton.setVisibility(View.VISIBLE);
                        hotelSoldOutTextview.setVisibility(View.VISIBLE);
                        hotelFare.setVisibility(View.GONE);
                        perNightTextview.setVisibility(View.GONE);
                        roomdiscountLayout.setVisibility(View.GONE);
                        roomSelectRelativiLayout.setVisibility(View.GONE);
                    } else {
                        soldOutButton.setVisibility(View.GONE);
                        hotelSoldOutTextview.setVisibility(View.GONE);
                        hotelFare.setVisibility(View.VISIBLE);
                        perNightTextview.setVisibility(View.VISIBLE);
                        roomdiscountLayout.setVisibility(View.VISIBLE);
                        roomSelectRelativiLayout.setVisibility(View.VISIBLE);
                        // Uses the nightCount set by bindHotelDetails, so this depends on that
                        // method having run earlier in onHotelDetails. For example, 2 gives "For 2
                        // nights".
                        if (nightCount != 0) {
                            if (nightCount == 1)
                                perNightTextview.setText("For " + String.valueOf(nightCount) + " night");
                            else if (nightCount > 1)
                                perNightTextview.setText("For " + String.valueOf(nightCount) + " nights");

                        }
                    }
                    // The preview shows the first four amenities through fillRoomAmenities. The
                    // expand arrow appears only when the room has more than amenityLimit. For
                    // example, 6 amenities show 4 cells plus the arrow, and the arrow then shows
                    // all 6.
                    if (detailsResponse.getSearchHotels().getRoomList().get(i).getRoom_amenities().size() > 0) {
                        fillRoomAmenities(i, dynamicAminitiesRelativeLayout);
                        dynamicAminitiesRelativeLayout.setVisibility(View.VISIBLE);
                        if (detailsResponse.getSearchHotels().getRoomList().get(i).getRoom_amenities().size() > amenityLimit) {
                            amenitiesImageButton.setVisibility(View.VISIBLE);
                        }
                        roomAmenitiesTitleTextview.setVisibility(View.VISIBLE);
                    } else {
                        dynamicAminitiesRelativeLayout.setVisibility(View.GONE);
                        amenitiesImageButton.setVisibility(View.GONE);
                        roomAmenitiesTitleTextview.setVisibility(View.GONE);
                    }
                    // Only the first policy is previewed. The expand arrow appears when there are
                    // two or more policies, and an empty list hides the policy title, container
                    // and arrow. getRoom_policies must be non-null.
                    if (detailsResponse.getSearchHotels().getRoomList().get(i).getRoom_policies().size() > 0) {
                        if (detailsResponse.getSearchHotels().getRoomList().get(i).getRoom_policies().size() < 2) {
                            policyImageButton.setVisibility(View.GONE);
                        } else {
                            policyImageButton.setVisibility(View.VISIBLE);
                        }
                        fillFirstRoomPolicy(i, dynamicPolicyRelativeLayout);
                        dynamicPolicyRelativeLayout.setVisibility(View.VISIBLE);
                        roomPolicyTitleTextview.setVisibility(View.VISIBLE);
                    } else {
                        dynamicPolicyRelativeLayout.setVisibility(View.GONE);
                        policyImageButton.setVisibility(View.GONE);
                        roomPolicyTitleTextview.setVisibility(View.GONE);
                    }
                    fillRoomImages(i, roomImagesLayout);
                    // A non-zero room rack rate overwrites the old-fare text with rupee_string and
                    // that rate, and applies strike-through. This happens after the discount
                    // branch, so it replaces any text that branch wrote.
                    if (detailsResponse.getSearchHotels().getRoomList().get(i).getRoom_rack() != 0) {
                        oldFareTextview.setText(getResources().getString(R.string.rupee_string) + String.valueOf(detailsResponse.getSearchHotels().getRoomList().get(i).getRoom_rack()));
                        oldFareTextview.setPaintFlags(oldFareTextview.getPaintFlags()
                                | Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    if (detailsResponse.getSearchHotels().getRoomList().get(i).getRoom_price() != null) {
                        hotelFare.setText(getResources().getString(R.string.rupee_string) + detailsResponse.getSearchHotels().getRoomList().get(i).getRoom_price());
                    }
                    if (detailsResponse.getSearchHotels().getRoomList().get(i).getRoom_name() != null) {
                        roomTypeTextview.setText(String.valueOf(detailsResponse.getSearchHotels().getRoomList().get(i).getRoom_name()));
                    }
                    amenitiesImageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The tag set on the arrow is the row index, so parsing it selects the
                            // room to expand.
                            int position = Integer.parseInt(view.getTag().toString());
                            trackEvent("hotel_amenities_expand");
                            toggleRoomAmenities(position);
                        }
                    });
                    roomTypeSelectButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int position = Integer.parseInt(view.getTag().toString());
                            selectRoom(position);
                        }
                    });
                    policyImageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The flag is set before trackEvent runs, so the policy event reports
                            // viewed as true.
                            policyViewed = true;

                            trackEvent("hotel_policy_expand");
                            int position = Integer.parseInt(view.getTag().toString());
                            togglePolicies(position);
                        }
                    });
                    roomTypeListLayout.addView(view);
                }
            }
        }
    }

    
    /**
     * Builds the preview grid for the room at position with at most four cells; the literal 4
     * matches amenityLimit. The row count comes from the full amenity count, so 10 amenities
     * declare 3 rows but hold 4 cells. Each cell is inflated with the grid as parent but not
     * attached. Its layout params then come from the grid before addView adds it.
     */
    private void fillRoomAmenities(int position, LinearLayout roomAmenitiesLayout) 
    {
        roomAmenitiesLayout.removeAllViews();
        GridLayout gridLayout = new GridLayout(this);
        gridLayout.removeAllViews();
        gridLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int totalItems = detailsResponse.getSearchHotels().getRoomList().get(position).getRoom_amenities().size();
        int rows = (int) Math.ceil((float) totalItems / 4);
        gridLayout.setColumnCount(4);
        gridLayout.setRowCount(rows);
       
        
        if (detailsResponse.getSearchHotels().getRoomList() != null && detailsResponse.getSearchHotels().getRoomList().get(position).getRoom_amenities().size() > 0) {
            for (int k = 0; k < detailsResponse.getSearchHotels().getRoomList().get(position).getRoom_amenities().size(); k++) 
            {
                HotelDetils amenities = detailsResponse.getSearchHotels().getRoomList().get(position).getRoom_amenities().get(k);
                // Indices 0 to 3 are shown and the rest are skipped. The remaining amenities
                // appear only after toggleRoomAmenities calls showRoomAmenities.
                if (k < 4) 
                {
                    View childview = LayoutInflater.from(this).inflate(R.layout.row_hotel_aminities_name, gridLayout, false);
                    ImageView imageView = (ImageView) childview.findViewById(R.id.hotelAmenityImageView);
                    TextView textView = (TextView) childview.findViewById(R.id.amenitiName);
                    if (amenities.getAminity_name() != null) {
                        if (amenities.getAminity_name().length() > 8) {
                            textView.setText(amenities.getAminity_name().substring(0, 8) + "...");
                        } else {
                            textView.setText(amenities.getAminity_name());
                        }
                    }
                    if (amenities.getImage() != null) {
                        try {
                            imageView.setImageResource(appUtils.getAmenityIconId(amenities.getImage(), DrawableIds.class));
                        } catch (Exception e) 
                        {
                            e.printStackTrace();
                            childview.setVisibility(View.GONE);
                        }
                    }
                    gridLayout.addView(childview);
                }
            }
        }
        roomAmenitiesLayout.addView(gridLayout);
    }
    /**
     * Renders only the room's first policy as the collapsed preview. togglePolicies later replaces
     * it with fillRoomPolicies. An empty policy list leaves roomPolicyLayout cleared and empty.
     */
    private void fillFirstRoomPolicy(int position, LinearLayout roomPolicyLayout) {
        roomPolicyLayout.removeAllViews();
        View v;
        LinearLayout policyLayout1 = new LinearLayout(this);
        policyLayout1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        policyLayout1.setOrientation(LinearLayout.VERTICAL);
        RoomList amenities = detailsResponse.getSearchHotels().getRoomList().get(position);
        ArrayList<String> room_policies = amenities.getRoom_policies();
        if (amenities != null && room_policies.size() > 0) {
            for (int k = 0; k < room_policies.size(); k++) {
                if (k < 1) {
                    v = LayoutInflater.from(this).inflate(R.layout.row_hotelpolicy_info, policyLayout1, false);
                    TextView textView = (TextView) v.findViewById(R.id.policyTextView);
                    if (room_policies.get(k) != null) {
                        htmlText = room_policies.get(k);
                        Spanned spanned = Html.fromHtml(htmlText);
                        textView.setText(spanned);
                    }
                    policyLayout1.addView(v);
                }
            }
            roomPolicyLayout.addView(policyLayout1);
        }
    }

    /**
     * Keeps the tab underline in step with scrolling. On each scroll it checks five section views
     * in a fixed order: about, location, amenities, policies and reviews. The first one with any
     * part on screen gets its indicator, and the other four are hidden. scrollBounds is one shared
     * Rect that getLocalVisibleRect overwrites on each check. When no section is visible, About is
     * highlighted.
     */
    private void setupScrollListener() {
        try {
            final Rect scrollBounds = new Rect();
            final View aboutMainLayoutView = findViewById(R.id.aboutMainLayoutView);
            final View locationLayoutView = findViewById(R.id.locationLayoutView);
            final View amanitiesCardViewLayout = findViewById(R.id.amenitiesLayoutView);
            final View policiesLayout = findViewById(R.id.policiesCardViewLayout);
            final View rateandreviewLayout = findViewById(R.id.ratingViewCardViewLayout);

            // View.OnScrollChangeListener exists only from API 23. Older devices use the
            // ViewTreeObserver scroll callback, which fires for any scroll in the window without
            // giving positions.
            if (Build.VERSION.SDK_INT >= 23) {
                mainScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (aboutMainLayoutView.getLocalVisibleRect(scrollBounds)) {
                            // The fully-visible and partly-visible branches give the same result
                            // for about, location, policies and reviews. For amenities, only the
                            // fully-visible branch also scrolls the tab row. The buttonsLayout
                            // child indices used are 0 about, 1 location, 2 amenities, 3 policies
                            // and 4 reviews, so the tab order in that layout must match.
                            if (aboutMainLayoutView.getLocalVisibleRect(scrollBounds) && scrollBounds.height() >= aboutMainLayoutView.getHeight()) {
                                aboutIndicator.setVisibility(View.VISIBLE);
                                amenitiesIndicator.setVisibility(View.GONE);
                                locationIndicator.setVisibility(View.GONE);
                                policiesIndicator.setVisibility(View.GONE);
                                reviewIndicator.setVisibility(View.GONE);
                                buttonsScroll.smoothScrollTo(buttonsLayout.getChildAt(0).getLeft(), 0);
                            } else {
                                aboutIndicator.setVisibility(View.VISIBLE);
                                amenitiesIndicator.setVisibility(View.GONE);
                                locationIndicator.setVisibility(View.GONE);
                                policiesIndicator.setVisibility(View.GONE);
                                reviewIndicator.setVisibility(View.GONE);
                                buttonsScroll.smoothScrollTo(buttonsLayout.getChildAt(0).getLeft(), 0);
                            }
                        } else if (locationLayoutView.getLocalVisibleRect(scrollBounds)) {
                            if (locationLayoutView.getLocalVisibleRect(scrollBounds) && scrollBounds.height() >= locationLayoutView.getHeight()) {
                                aboutIndicator.setVisibility(View.GONE);
                                amenitiesIndicator.setVisibility(View.GONE);
                                locationIndicator.setVisibility(View.VISIBLE);
                                policiesIndicator.setVisibility(View.GONE);
                                reviewIndicator.setVisibility(View.GONE);
                                buttonsScroll.smoothScrollTo(buttonsLayout.getChildAt(1).getLeft(), 0);
                            } else {
                                aboutIndicator.setVisibility(View.GONE);
                                amenitiesIndicator.setVisibility(View.GONE);
                                locationIndicator.setVisibility(View.VISIBLE);
                                policiesIndicator.setVisibility(View.GONE);
                                reviewIndicator.setVisibility(View.GONE);
                                buttonsScroll.smoothScrollTo(buttonsLayout.getChildAt(1).getLeft(), 0);
                            }
                        } else if (amanitiesCardViewLayout.getLocalVisibleRect(scrollBounds)) {
                            if (amanitiesCardViewLayout.getLocalVisibleRect(scrollBounds) && scrollBounds.height() >= amanitiesCardViewLayout.getHeight()) {
                                aboutIndicator.setVisibility(View.GONE);
                                amenitiesIndicator.setVisibility(View.VISIBLE);
                                locationIndicator.setVisibility(View.GONE);
                                policiesIndicator.setVisibility(View.GONE);
                                reviewIndicator.setVisibility(View.GONE);
                                buttonsScroll.smoothScrollTo(buttonsLayout.getChildAt(2).getLeft(), 0);
                            } else {
                                aboutIndicator.setVisibility(View.GONE);
                                amenitiesIndicator.setVisibility(View.VISIBLE);
                                locationIndicator.setVisibility(View.GONE);
                                policiesIndicator.setVisibility(View.GONE);
                                reviewIndicator.setVisibility(View.GONE);
                            }
                        } else if (policiesLayout.getLocalVisibleRect(scrollBounds)) {
                            if (policiesLayout.getLocalVisibleRect(scrollBounds) && scrollBounds.height() >= policiesLayout.getHeight()) {
                                aboutIndicator.setVisibility(View.GONE);
                                amenitiesIndicator.setVisibility(View.GONE);
                                locationIndicator.setVisibility(View.GONE);
                                reviewIndicator.setVisibility(View.GONE);
                                policiesIndicator.setVisibility(View.VISIBLE);
                                buttonsScroll.smoothScrollTo(buttonsLayout.getChildAt(3).getLeft(), 0);
                            } else {
                                aboutIndicator.setVisibility(View.GONE);
                                amenitiesIndicator.setVisibility(View.GONE);
                                locationIndicator.setVisibility(View.GONE);
                                reviewIndicator.setVisibility(View.GONE);
                                policiesIndicator.setVisibility(View.VISIBLE);
                                buttonsScroll.smoothScrollTo(buttonsLayout.getChildAt(3).getLeft(), 0);
                            }
                        } else if (rateandreviewLayout.getLocalVisibleRect(scrollBounds)) {
                            if (rateandreviewLayout.getLocalVisibleRect(scrollBounds) && scrollBounds.height() >= rateandreviewLayout.getHeight()) {
                                aboutIndicator.setVisibility(View.GONE);
                                amenitiesIndicator.setVisibility(View.GONE);
                                locationIndicator.setVisibility(View.GONE);
                                policiesIndicator.setVisibility(View.GONE);
                                reviewIndicator.setVisibility(View.VISIBLE);
                                buttonsScroll.smoothScrollTo(buttonsLayout.getChildAt(4).getLeft(), 0);
                            } else {
                                aboutIndicator.setVisibility(View.GONE);
                                amenitiesIndicator.setVisibility(View.GONE);
                                locationIndicator.setVisibility(View.GONE);
                                policiesIndicator.setVisibility(View.GONE);
                                reviewIndicator.setVisibility(View.VISIBLE);
                                buttonsScroll.smoothScrollTo(buttonsLayout.getChildAt(4).getLeft(), 0);
                            }
                        } else {
                            aboutIndicator.setVisibility(View.VISIBLE);
                            amenitiesIndicator.setVisibility(View.GONE);
                            locationIndicator.setVisibility(View.GONE);
                            policiesIndicator.setVisibility(View.GONE);
                            reviewIndicator.setVisibility(View.GONE);
                            buttonsScroll.smoothScrollTo(buttonsLayout.getChildAt(0).getLeft(), 0);
                        }
                    }
                });
            } else {
                mainScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        if (aboutMainLayoutView.getLocalVisibleRect(scrollBounds)) {
                            if (aboutMainLayoutView.getLocalVisibleRect(scrollBounds) && scrollBounds.height() >= aboutMainLayoutView.getHeight()) {
                                aboutIndicator.setVisibility(View.VISIBLE);
                                amenitiesIndicator.setVisibility(View.GONE);
                                locationIndicator.setVisibility(View.GONE);
                                policiesIndicator.setVisibility(View.GONE);
                                reviewIndicator.setVisibility(View.GONE);
                                Rect outRect1 = new Rect();
                                mainScrollView.getHitRect(outRect1);
                                // getLocalVisibleRect returns false when no part of the tab is on
                                // screen, and the tab row is then moved to it without animation.
                                // On this path, only the About and Reviews tabs are scrolled into
                                // view.
                                if (buttonsLayout.getChildAt(0).getLocalVisibleRect(outRect1)) {
                                } else {
                                    int x = buttonsLayout.getChildAt(0).getLeft();
                                    int y = buttonsLayout.getChildAt(0).getTop();
                                    buttonsScroll.scrollTo(x, y);
                                    
                                }
                            } else {
                                aboutIndicator.setVisibility(View.VISIBLE);
                                amenitiesIndicator.setVisibility(View.GONE);
                                locationIndicator.setVisibility(View.GONE);
                                policiesIndicator.setVisibility(View.GONE);
                                reviewIndicator.setVisibility(View.GONE);
                                Rect outRect1 = new Rect();
                                mainScrollView.getHitRect(outRect1);
                                if (buttonsLayout.getChildAt(0).getLocalVisibleRect(outRect1)) {
                                } else {
                                    int x = buttonsLayout.getChildAt(0).getLeft();
                                    int y = buttonsLayout.getChildAt(0).getTop();
                                    buttonsScroll.scrollTo(x, y);
                                    
                                }
                            }
                        } else if (locationLayoutView.getLocalVisibleRect(scrollBounds)) {
                            if (locationLayoutView.getLocalVisibleRect(scrollBounds) && scrollBounds.height() >= locationLayoutView.getHeight()) {
                                aboutIndicator.setVisibility(View.GONE);
                                amenitiesIndicator.setVisibility(View.GONE);
                                locationIndicator.setVisibility(View.VISIBLE);
                                policiesIndicator.setVisibility(View.GONE);
                                reviewIndicator.setVisibility(View.GONE);
                            } else {
                                aboutIndicator.setVisibility(View.GONE);
                                amenitiesIndicator.setVisibility(View.GONE);
                                locationIndicator.setVisibility(View.VISIBLE);
                                policiesIndicator.setVisibility(View.GONE);
                                reviewIndicator.setVisibility(View.GONE);
                            }
                        } else if (amanitiesCardViewLayout.getLocalVisibleRect(scrollBounds)) {
                            if (amanitiesCardViewLayout.getLocalVisibleRect(scrollBounds) && scrollBounds.height() >= amanitiesCardViewLayout.getHeight()) {
                                aboutIndicator.setVisibility(View.GONE);
                                amenitiesIndicator.setVisibility(View.VISIBLE);
                                locationIndicator.setVisibility(View.GONE);
                                policiesIndicator.setVisibility(View.GONE);
                                reviewIndicator.setVisibility(View.GONE);
                            } else {
                                aboutIndicator.setVisibility(View.GONE);
                                amenitiesIndicator.setVisibility(View.VISIBLE);
                                locationIndicator.setVisibility(View.GONE);
                                policiesIndicator.setVisibility(View.GONE);
                                reviewIndicator.setVisibility(View.GONE);
                            }
                        } else if (policiesLayout.getLocalVisibleRect(scrollBounds)) {
                            if (policiesLayout.getLocalVisibleRect(scrollBounds) && scrollBounds.height() >= policiesLayout.getHeight()) {
                                aboutIndicator.setVisibility(View.GONE);
                                amenitiesIndicator.setVisibility(View.GONE);
                                locationIndicator.setVisibility(View.GONE);
                                reviewIndicator.setVisibility(View.GONE);
                                policiesIndicator.setVisibility(View.VISIBLE);
                            } else {
                                aboutIndicator.setVisibility(View.GONE);
                                amenitiesIndicator.setVisibility(View.GONE);
                                locationIndicator.setVisibility(View.GONE);
                                reviewIndicator.setVisibility(View.GONE);
                                policiesIndicator.setVisibility(View.VISIBLE);
                            }
                        } else if (rateandreviewLayout.getLocalVisibleRect(scrollBounds)) {
                            if (rateandreviewLayout.getLocalVisibleRect(scrollBounds) && scrollBounds.height() >= rateandreviewLayout.getHeight()) {
                                aboutIndicator.setVisibility(View.GONE);
                                amenitiesIndicator.setVisibility(View.GONE);
                                locationIndicator.setVisibility(View.GONE);
                                policiesIndicator.setVisibility(View.GONE);
                                reviewIndicator.setVisibility(View.VISIBLE);
                                Rect outRect1 = new Rect();
                                mainScrollView.getHitRect(outRect1);
                                if (buttonsLayout.getChildAt(4).getLocalVisibleRect(outRect1)) {
                                } else {
                                    int x = buttonsLayout.getChildAt(4).getLeft();
                                    int y = buttonsLayout.getChildAt(4).getTop();
                                    buttonsScroll.scrollTo(x, y);
                                    
                                }
                            } else {
                                aboutIndicator.setVisibility(View.GONE);
                                amenitiesIndicator.setVisibility(View.GONE);
                                locationIndicator.setVisibility(View.GONE);
                                policiesIndicator.setVisibility(View.GONE);
                                reviewIndicator.setVisibility(View.VISIBLE);
                                Rect outRect1 = new Rect();
                                mainScrollView.getHitRect(outRect1);
                                if (buttonsLayout.getChildAt(4).getLocalVisibleRect(outRect1)) {
                                } else {
                                    int x = buttonsLayout.getChildAt(4).getLeft();
                                    int y = buttonsLayout.getChildAt(4).getTop();
                                    buttonsScroll.scrollTo(x, y);
                                    
                                }
                            }
                        } else {
                            aboutIndicator.setVisibility(View.VISIBLE);
                            amenitiesIndicator.setVisibility(View.GONE);
                            locationIndicator.setVisibility(View.GONE);
                            policiesIndicator.setVisibility(View.GONE);
                            reviewIndicator.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens the full-screen image overlay and sets zoomVisible so that Back closes the overlay
     * first. When a search bundle is present it marks photos as viewed, sends the photo event and
     * sets the overlay header to the hotel name plus a summary of the dates, rooms, adults and
     * children. It attaches a new HotelImagesAdapter built from the whole response on every call.
     * The position argument is not used here; the caller scrolls the list to it after this
     * returns.
     */
    private void showZoomImage(int position)
    {
        zoomVisible=true;
        zoomImageLayout.setVisibility(View.VISIBLE);
        if(searchBundle!=null)
        {
            photoViewed = true;
            trackEvent("hotel_photo_viewed");
            cityNameTextView.setText(hotelServices.getH_nam());
            StringBuffer sb = new StringBuffer();
            sb.append(appUtils.formatDateShort(searchBundle.getCheckInDate()) + " - " + appUtils.formatDate(searchBundle.getCheckOutDate(), true));
            if(searchBundle.getNoOfRooms() == 1)
                sb.append(", "+searchBundle.getNoOfRooms()+" Room" );
            else
                sb.append(", "+searchBundle.getNoOfRooms()+" Rooms" );
            if(searchBundle.getTotalAdult() == 1)
                sb.append(", "+searchBundle.getTotalAdult()+" Adult");
            else
                sb.append(", "+searchBundle.getTotalAdult()+" Adults");
            if(searchBundle.getTotalChild() > 0 )
            {
                if(searchBundle.getTotalChild() == 1)
                    sb.append(", "+searchBundle.getTotalChild()+" Child");
                else
                    sb.append(", "+searchBundle.getTotalChild()+" Children");
            }
            roomDetailsZoomTextView.setText(sb.toString());
        }
        // The adapter is attached only when the hotel has at least one image, so with no images
        // the overlay opens with whatever list it showed before.
        if(detailsResponse!=null && detailsResponse.getSearchHotels().getHotelList().getHotel_images().size()>0)
        {
            if (detailsResponse.getSearchHotels().getHotelList().getHotel_images() != null)
            {
                zoomImageAdapter=new HotelImagesAdapter(this,R.layout.row_zoom_images_layout,detailsResponse);
                zoomImageListView.setAdapter(zoomImageAdapter);
                
            }
        }
    }

    /**
     * Failure path of the details request. It logs a failure event with the hotel name and id when
     * hotelServices is present, hides the progress indicator and shows the error text in the alert
     * dialog.
     */
    @Override
    public void onHotelDetailsAltError(String error) {
        Map<String, String> prop = new HashMap<>();
        if (hotelServices != null) {
            prop.put("hotel_name", hotelServices.getH_nam());
            prop.put("hotel_id", hotelServices.getH_id());
        }
        appUtils.logHotelEvent(searchBundle, prop, "Android_hotel_failure");
        dismissProgress();
        showAlert(error);
    }

    /**
     * Success path of the details request. The progress indicator is hidden first so it closes on
     * every outcome. A "success" status, in any letter case, stores the response, enables the
     * select button and fills the page. Any other status shows the server message if there is one,
     * and shows nothing otherwise. A null response shows the generic error.
     */
    @Override
    public void onHotelDetails(ABHotelDetailsResponse response) {
        String testDet;
        dismissProgress();

        if (response != null) {
            if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("success")) {
                detailsResponse = response;
                priceLayout.setVisibility(View.VISIBLE);
                selectRoomTypeButton.setEnabled(true);
                
              
                // Resolves the partner chain name from the API id and stores both on the search
                // bundle, which continue passes to the next screen. A null chain name leaves the
                // bundle's chain name unchanged, but the id is stored either way.
                if (response.getSearchHotels() != null && response.getSearchHotels().getHotelList() != null &&
                        response.getSearchHotels().getHotelList().getApi_id() != null) {
                    chainName=appUtils.getHotelPartnerName(response.getSearchHotels().getHotelList().getApi_id());
                    if(chainName!=null)
                    {
                        searchBundle.setHotelChain(chainName);
                    }
                    searchBundle.setHotelChainId(response.getSearchHotels().getHotelList().getApi_id());
                }
                
                ABHotelSearchLocationDetails hotelSearchDetails = new ABHotelSearchLocationDetails();
                if (searchBundle.getHotelDetails().getSearchtype() != null) {
                    // For search type "3", the hotel is saved to the local SugarRecord table
                    // unless a row with the same hotel_id already exists. Opening the same hotel
                    // again therefore does not add a duplicate row.
                    if (searchBundle.getHotelDetails().getSearchtype().equals("3")) {
                        testDet = searchBundle.getHotelDetails().getHotelName();
                        ArrayList<ABHotelSearchLocationDetails> hotel = (ArrayList<ABHotelSearchLocationDetails>) SugarRecord.find(ABHotelSearchLocationDetails.class, "hotel_id = ? ", searchBundle.getHotelDetails().getHotelId());
                        if (hotel == null || hotel.size() == 0) {
                            hotelSearchDetails.setSearchtype(searchBundle.getHotelDetails().getSearchtype());
                            hotelSearchDetails.setHotelName(searchBundle.getHotelDetails().getHotelName());
                            hotelSearchDetails.setHotelId(searchBundle.getHotelDetails().getHotelId());
                            hotelSearchDetails.setHotelCount(searchBundle.getHotelDetails().getHotelCount());
                            hotelSearchDetails.setCity_key(searchBundle.getHotelDetails().getCity_key());
                            hotelSearchDetails.setApi_id(searchBundle.getHotelDetails().getApi_id());
                            hotelSearchDetails.setApi_hotel_id(searchBundle.getHotelDetails().getApi_hotel_id());
                            hotelSearchDetails.save();
                        }
                    }
                }
                showDiscount(response);
                // The description is rendered as HTML. Without a description a fixed message is
                // shown and the About More button is hidden, since there is nothing to expand.
                if (response.getSearchHotels().getHotelList().getDescription() != null) {
                    htmlText = response.getSearchHotels().getHotelList().getDescription();
                    Spanned spanned = null;
                    spanned = Html.fromHtml(htmlText);
                    aboutTextView.setText(spanned);
                } else {
                    aboutTextView.setText("Hotel description not available currently");
                    aboutImageButton.setVisibility(View.GONE);
                }
                if (response.getSearchHotels().getHotelList().getHotel_amenities() != null && response.getSearchHotels().getHotelList().getHotel_amenities().size() > 0)
                {
                    amenitiesCardView.setVisibility(View.VISIBLE);
                }
                // With four or fewer amenities the collapsed view would already show everything,
                // so the More button is hidden. This reads getHotel_amenities().size() without the
                // null check used just above.
                if (response.getSearchHotels().getHotelList().getHotel_amenities().size()<=4)
                {
                    amenitiesDetailButton.setVisibility(View.GONE);
                }

                // Runs last, so detailsResponse, the discount views and the button state are set
                // before the page is filled. The sold-out branch inside it can disable the select
                // button enabled above.
                bindHotelDetails(response);
            } else {
                if (response.getMessage() != null) {
                    showAlert(response.getMessage());
                }
            }
        } else {
            showAlert(getResources().getString(R.string.something_went_wrong));
        }
    }

    /**
     * Smooth-scrolls the scroll view so that the view's top lines up with the top of the viewport.
     * The vertical target comes from computeOffsetInParent, and the horizontal target is always 0.
     * Any exception from the offset walk is caught and printed, and no scroll happens.
     */
    public void scrollToView(ScrollView scrollViewParent, View view) 
    {
        try 
        {
            Point childOffset = new Point();
            computeOffsetInParent(scrollViewParent, view.getParent(), view, childOffset);
            scrollViewParent.smoothScrollTo(0, childOffset.y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The three animation callbacks are left empty. The listener is registered on slideInAnimation
     * in onCreate but does not react to any stage of it.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }
    @Override
    public void onAnimationEnd(Animation animation) {
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    /**
     * True while the zoom overlay is showing. It is set by showZoomImage and cleared by the cancel
     * icon and by onBackPressed.
     */
    private boolean zoomVisible;
    /**
     * Back first closes the zoom overlay if it is open. Only a press with the overlay closed
     * reaches appUtils.hideKeyboard and the default back handling.
     */
    @Override
    public void onBackPressed() 
    {
        if (zoomVisible) {
            zoomVisible = false;
            zoomImageLayout.setVisibility(View.GONE);
        } else {
            appUtils.hideKeyboard(this);
            super.onBackPressed();
        }
    }
    /**
     * Dispatches clicks by view id. Tab clicks move the indicator, scroll to the section and
     * record the view. The More/Less buttons toggle the amenities grid and the description. The
     * map image opens the map screen, select-room switches to the room list, and continue moves on
     * to passenger details.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Tapping the review count under the hotel forwards to the review tab. performClick
            // makes it take the same indicator, scroll and tracking path.
            case R.id.ratingAboutViews:
                reviewRatingButton.performClick();
                break;
            case R.id.cancelZoomImageview:
                zoomVisible = false;
                zoomImageLayout.setVisibility(View.GONE);
                break;
            // Builds a single-entry location list for the map screen from the hotel in the
            // response. A missing latitude or longitude becomes 0.0. A value that cannot be parsed
            // as a number throws, and the catch skips opening the map and skips the location
            // event.
            case R.id.hotelMapImageview:
                try {
                    if (detailsResponse != null && detailsResponse.getSearchHotels() != null && detailsResponse.getSearchHotels().getHotelList() != null) {
                        selectedHotel = detailsResponse.getSearchHotels().getHotelList();
                    }
                    if (selectedHotel != null) {
                        LocationDataModel locationDataModel = new LocationDataModel();
                        if (selectedHotel.getHotel_price() != null) {
                            locationDataModel.setAmount(selectedHotel.getHotel_price());
                        }
                        locationDataModel.setHotelName(selectedHotel.getHotel_name());
                        locationDataModel.setHotelId(selectedHotel.getHotel_id());
                        if (selectedHotel.getLatitude() != null) {
                            locationDataModel.setLatitude(Double.parseDouble(selectedHotel.getLatitude()));
                        } else {
                            locationDataModel.setLatitude(0.00);
                        }
                        if (selectedHotel.getLongitude() != null) {
                            locationDataModel.setLongitude(Double.parseDouble(selectedHotel.getLongitude()));
                        } else {
                            locationDataModel.setLongitude(0.00);
                        }
                        ArrayList<LocationDataModel> modelArrayList = new ArrayList<>();
                        modelArrayList.add(locationDataModel);
                        Intent intent = new Intent(ABHotelDetailsActivity.this, ABHotelMapsActivity.class);
                        intent.putExtra("locationDataList", modelArrayList);
                        startActivity(intent);
                        locationViewed = true;
                        trackEvent("hotel_location_viewed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The indicator is set by hand here, but the scroll listener resets it to whatever
            // section is on screen once scrolling moves.
            case R.id.aboutButton:
                aboutIndicator.setVisibility(View.VISIBLE);
                amenitiesIndicator.setVisibility(View.GONE);
                locationIndicator.setVisibility(View.GONE);
                policiesIndicator.setVisibility(View.GONE);
                reviewIndicator.setVisibility(View.GONE);

                scrollToView(mainScrollView, aboutCardView);
                aboutViewed = true;
                trackEvent("hotel_about_expand");

                break;
            case R.id.amenitiesButton:
                
                
                aboutIndicator.setVisibility(View.GONE);
                amenitiesIndicator.setVisibility(View.VISIBLE);
                locationIndicator.setVisibility(View.GONE);
                policiesIndicator.setVisibility(View.GONE);
                reviewIndicator.setVisibility(View.GONE);

                int visibleGroup1 = aboutImagesContainer.getHeight();
                int visibleGroup2 = fareMainLayout.getHeight();
                int visibleGroup3 = aboutMainLayout.getHeight();
                int visibleGroup4 = locationMainLayout.getHeight();

                View amenitiesCardViewLayout = findViewById(R.id.amanitiesCardViewLayout);
                scrollToView(mainScrollView, amenitiesCardViewLayout);
                amenitiesViewed = true;
                trackEvent("hotel_amenities_expand");

                break;
            // When the list is expanded, a press collapses it to amenityLimit items and sets the
            // label to "More". When it is collapsed, a press shows the full list, sets the label
            // to "Less" and records the amenities as viewed. The event is sent only on expanding.
            case R.id.amenitiesButtonDetail:
                if(amenitiesExpanded){
                    amenitiesExpanded = false;
                    showHotelAmenities(detailsResponse,true);
                    amenitiesDetailButton.setText("More");
                }else{
                    amenitiesExpanded = true;
                    amenitiesViewed = true;
                    trackEvent("hotel_amenities_expand");
                    showHotelAmenities(detailsResponse,false);
                    amenitiesDetailButton.setText("Less");
                }
                break;
            case R.id.locationButton:

                aboutIndicator.setVisibility(View.GONE);
                amenitiesIndicator.setVisibility(View.GONE);
                locationIndicator.setVisibility(View.VISIBLE);
                policiesIndicator.setVisibility(View.GONE);
                reviewIndicator.setVisibility(View.GONE);

                int visibleperksoffergroup = buttonsLayout.getHeight();
                int visibleGroup1l = aboutImagesContainer.getHeight();
                int visibleGroup2l = fareMainLayout.getHeight();
                int visibleGroup3l = aboutMainLayout.getHeight();

                View locationCardViewLayout = findViewById(R.id.locationCardViewLayout);
                scrollToView(mainScrollView, locationCardViewLayout);
                locationViewed = true;
                trackEvent("hotel_location_viewed");

                break;
            case R.id.polaciesButton:

                aboutIndicator.setVisibility(View.GONE);
                amenitiesIndicator.setVisibility(View.GONE);
                locationIndicator.setVisibility(View.GONE);
                policiesIndicator.setVisibility(View.VISIBLE);
                reviewIndicator.setVisibility(View.GONE);

                int visibleGroup1p = aboutImagesContainer.getHeight();
                int visibleGroup2p = fareMainLayout.getHeight();
                int visibleGroup3p = aboutMainLayout.getHeight();
                int visibleGroup4p = locationMainLayout.getHeight();

                View policiesCardViewLayout = findViewById(R.id.policiesCardViewLayout);
                scrollToView(mainScrollView, policiesCardViewLayout);
                policyViewed = true;
                trackEvent("hotel_policy_expand");
                
                break;
            case R.id.reviewRatingButton:

                aboutIndicator.setVisibility(View.GONE);
                amenitiesIndicator.setVisibility(View.GONE);
                locationIndicator.setVisibility(View.GONE);
                policiesIndicator.setVisibility(View.GONE);
                reviewIndicator.setVisibility(View.VISIBLE);

                View ratingViewCardViewLayout = findViewById(R.id.ratingViewCardViewLayout);
                scrollToView(mainScrollView, ratingViewCardViewLayout);
                reviewsViewed = true;
                trackEvent("hotel_booking_reviews_expand");
                
                break;
            // Sends the detail-page event before any room can be chosen. It then hides the hotel
            // sections, tabs and this button, shows the room container and continue button with a
            // slide-in animation, scrolls to the top and builds the room rows. Because the button
            // hides itself, showRoomList runs only once.
            case R.id.selectRoomTypeButton:
                trackEvent("hotel_detail_page");
                aboutHotelMainLayout.setVisibility(View.GONE);
                roomTypeListLayout.setVisibility(View.VISIBLE);
                hotelListView.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.GONE);
                continueButton.setVisibility(View.VISIBLE);
                selectRoomTypeButton.setVisibility(View.GONE);
                buttonsCardView.setVisibility(View.GONE);
                roomTypeListLayout.startAnimation(slideInAnimation);
                mainScrollView.scrollTo(0, 0);
                showRoomList();
                
                break;
            case R.id.aboutImageButton:
                // The first press removes the line limit and sets the label to "Less". The next
                // press limits the text to two lines, scrolls back to the About card and sets the
                // label to "More". The about event is recorded on collapsing, not on expanding.
                if (!aboutExpanded) {
                    aboutExpanded = true;
                    aboutTextView.setMaxLines(Integer.MAX_VALUE);
                    aboutImageButton.setText("Less");
                } else {
                    aboutExpanded = false;
                    aboutViewed = true;
                    trackEvent("hotel_about_expand");
                    aboutTextView.setMaxLines(2);
                    scrollToView(mainScrollView, aboutCardView);
                    aboutImageButton.setText("More");
                }
                break;
            // Continuing needs a selected room; without one a toast asks for it. With a room, the
            // room, the hotel and the search bundle go to the passenger screen as serializable
            // extras. Then each section still marked unviewed sends its event with viewed set to
            // false, and the room-selected event comes last.
            case R.id.continueButton:
                if (selectedRoom != null) {
                    selectedHotel = detailsResponse.getSearchHotels().getHotelList();
                    Intent intent = new Intent(ABHotelDetailsActivity.this, ABHotelPassengerDetailsActivity.class);
                    intent.putExtra("selectedRoomDetails", selectedRoom);
                    intent.putExtra("selectedHotelDetails", selectedHotel);
                    intent.putExtra("hotelSearchBundle", searchBundle);
                    startActivity(intent);

                    if (!photoViewed) {
                        trackEvent("hotel_photo_viewed");
                    }
                    if (!locationViewed) {
                        trackEvent("hotel_location_viewed");
                    }
                    if (!policyViewed) {
                        trackEvent("hotel_policy_expand");
                    }
                    if (!aboutViewed) {
                        trackEvent("hotel_about_expand");
                    }
                    if (!amenitiesViewed) {
                        trackEvent("hotel_amenities_expand");
                    }
                    if (!reviewsViewed) {
                        trackEvent("hotel_booking_reviews_expand");
                    }
                    trackEvent("hotel_room_selected");
                } else {
                    Toast.makeText(this, "Please select room type", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
    /**
     * Binds every view by id, hides the price and disables the select button until details arrive,
     * and reads the intent extras. It then sizes the tabs, wires the listeners, writes the stay
     * summary and, if the network is up, sends the details request. The scroll listener is set up
     * last, after the scroll view, tabs and indicators are bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_details);
        aboutImagesScroll = (HorizontalScrollView) findViewById(R.id.about_images_container_scroll);
        aboutImagesContainer = (LinearLayout) findViewById(R.id.about_hotel_images_container);
        aboutSmallImagesContainer = (LinearLayout) findViewById(R.id.about_small_hotel_images_container);
        amenitiesLayout = (LinearLayout) findViewById(R.id.amenitiesLayout);
        amenitiesMainLayout = (LinearLayout) findViewById(R.id.amenitiesMainLayout);
        priceLayout = (LinearLayout) findViewById(R.id.priceLayout);
        policyLayout = (LinearLayout) findViewById(R.id.policyLayout);
        ratingAboutLayout = (LinearLayout) findViewById(R.id.ratingAboutLayout);
        reviewLayout = (LinearLayout) findViewById(R.id.reviewLayout);
        infoFamilyLayout = (LinearLayout) findViewById(R.id.infoFamilyLayout);
        aboutMainLayout = (RelativeLayout) findViewById(R.id.aboutMainLayout);
        bookedReviewsLayout = (RelativeLayout) findViewById(R.id.bookedReviewsLayout);
        aboutHotelMainLayout = (LinearLayout) findViewById(R.id.aboutHotelMainLayout);
        fareMainLayout = (LinearLayout) findViewById(R.id.fareMainLayout);
        roomTypeListLayout = (LinearLayout) findViewById(R.id.dynamicRowRoomtypeList);
        zoomImageLayout = (FrameLayout) findViewById(R.id.zoomImageMainLayout);
        hotelNameTextView = (TextView) findViewById(R.id.hotelNameTextView);
        soldOutTextView = (TextView) findViewById(R.id.hotelSoldOutTextview);
        locationMainLayout = (LinearLayout) findViewById(R.id.locationMainLayout);
        buttonsLayout = (LinearLayout) findViewById(R.id.buttonsLayout);
        buttonsCardView = (CardView) findViewById(R.id.buttonsLayoutCardView);
        amenitiesCardView =(CardView)findViewById(R.id.amanitiesCardViewLayout);
        discountLayout = (LinearLayout) findViewById(R.id.discountLayout);
        oldFareTextView = (TextView) findViewById(R.id.oldFareTextview);
        discountPercentTextView = (TextView) findViewById(R.id.percentTextview);
        aboutTextView = (TextView) findViewById(R.id.aboutResizeTextView);
        locationTextView = (TextView) findViewById(R.id.locationTextview);
        availableRoomsTextView = (TextView) findViewById(R.id.availableRoomsTextview);
        availableRoomsSubTextView = (TextView) findViewById(R.id.availableRoomsSubTextview);
        hotelPriceTextView = (TextView) findViewById(R.id.hotelPriceTextview);
        hotelListView = (ListView) findViewById(R.id.detailHotelListView);
        zoomImageListView = (ListView) findViewById(R.id.detailZoomImageListView);
        selectRoomTypeButton = (Button) findViewById(R.id.selectRoomTypeButton);
        continueButton = (Button) findViewById(R.id.continueButton);
        amenitiesDetailButton = (TextView) findViewById(R.id.amenitiesButtonDetail);
        zoomImageView = (ImageView) findViewById(R.id.homeOfferZoomImageView);
        aboutImageButton = (TextView) findViewById(R.id.aboutImageButton);
        noAmenitiesTextView = (TextView) findViewById(R.id.noAmenitiesTextView);
        userReviewsLayout = (LinearLayout) findViewById(R.id.userReviewsRecyclerView);
        aboutButton = (TextView) findViewById(R.id.aboutButton);
        amenitiesButton = (TextView) findViewById(R.id.amenitiesButton);
        locationButton = (TextView) findViewById(R.id.locationButton);
        policiesButton = (TextView) findViewById(R.id.polaciesButton);
        reviewRatingButton = (TextView) findViewById(R.id.reviewRatingButton);
        ratingRateTextView = (TextView) findViewById(R.id.ratingRateTextview);
        ratingRateDescTextView = (TextView) findViewById(R.id.ratingRateDescTextview);
        ratingCountTextView = (TextView) findViewById(R.id.ratingViews);
        ratingImageView = (ImageView) findViewById(R.id.ratingImageView);
        ratingAboutImageView = (ImageView) findViewById(R.id.ratingAboutImageView);
        ratingCardView = (CardView) findViewById(R.id.ratingViewCardViewLayout);
        ratingView = findViewById(R.id.ratingView);
        ratingValue1TextView = (TextView) findViewById(R.id.ratingValuesTextViews1);
        ratingValue2TextView = (TextView) findViewById(R.id.ratingValuesTextViews2);
        ratingValue3TextView = (TextView) findViewById(R.id.ratingValuesTextViews3);
        ratingValue4TextView = (TextView) findViewById(R.id.ratingValuesTextViews4);
        ratingValue5TextView = (TextView) findViewById(R.id.ratingValuesTextViews5);
        ratingRateAboutTextView = (TextView) findViewById(R.id.ratingRateAboutTextview);
        ratingAboutTextView = (TextView) findViewById(R.id.ratingAboutViews);
        ratingReviews1TextView = (TextView) findViewById(R.id.ratingReviewsTextView1);
        ratingReviews2TextView = (TextView) findViewById(R.id.ratingReviewsTextView2);
        ratingReviews3TextView = (TextView) findViewById(R.id.ratingReviewsTextView3);
        ratingReviews4TextView = (TextView) findViewById(R.id.ratingReviewsTextView4);
        ratingReviews5TextView = (TextView) findViewById(R.id.ratingReviewsTextView5);
        ratingProgressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        ratingProgressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        ratingProgressBar3 = (ProgressBar) findViewById(R.id.progressBar3);
        ratingProgressBar4 = (ProgressBar) findViewById(R.id.progressBar4);
        ratingProgressBar5 = (ProgressBar) findViewById(R.id.progressBar5);
        aboutIndicator = findViewById(R.id.aboutView);
        amenitiesIndicator = findViewById(R.id.amenitiesView);
        locationIndicator = findViewById(R.id.locationView);
        policiesIndicator = findViewById(R.id.polaciesView);
        reviewIndicator = findViewById(R.id.reviewRatingView);
        cityNameTextView = (TextView) findViewById(R.id.cityNameTextView);
        roomDetailsTextView = (TextView) findViewById(R.id.selectRoomDetailsTextView);
        roomDetailsZoomTextView = (TextView) findViewById(R.id.selectRoomDetailsZoomTextView);
        photosCountTextView = (TextView) findViewById(R.id.numberOfPhotosTextView);
        backImageView = (ImageView) findViewById(R.id.backImageView);
        cancelZoomImageView = (ImageView) findViewById(R.id.cancelZoomImageview);
        hotelMapImageView = (ImageView) findViewById(R.id.hotelMapImageview);
        infoFamilyScroll = (HorizontalScrollView) findViewById(R.id.infoFamilyHorizontal);
        buttonsScroll = (HorizontalScrollView) findViewById(R.id.buttonsHorizontalScroll);
        mainScrollView = (ScrollView) findViewById(R.id.scrollView);
        aboutCardView = 
        findViewById(R.id.aboutCardViewLayout);
        hotelsImageLayout = (RelativeLayout) findViewById(R.id.hotelsImageViewLayout);

        checkinTimeTextView = (TextView) findViewById(R.id.checkinTimeSubTextview);
        checkoutTimeTextView = (TextView) findViewById(R.id.checkoutTimeSubTextview);
        perNightTextView = (TextView) findViewById(R.id.perNightTextview1);
        
        // The price stays hidden until onHotelDetails makes it visible. This keeps an empty or
        // stale price off the screen while the request is in flight.
        priceLayout.setVisibility(View.INVISIBLE);
        // appUtils has to be assigned before anything below. The header text, the network checks,
        // alerts and trackEvent all go through it.
        appUtils = AppPreferences.getInstance();
        Bundle extras = getIntent().getExtras();
        // Both extras are deserialized from the intent. The request building below reads
        // searchBundle and hotelServices without null checks, so the intent has to carry both
        // whenever the network is available.
        if (extras != null) {
            hotelServices = (HotelServices) extras.getSerializable("completeHotelServices");
            searchBundle = (ABHotelSearchBundle) getIntent().getExtras().getSerializable("hotelSearchBundle");
        }
        setButtonWidths();
        zoomImageLayout.setVisibility(View.GONE);
        selectRoomTypeButton.setEnabled(false);
        selectRoomTypeButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        amenitiesButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        policiesButton.setOnClickListener(this);
        reviewRatingButton.setOnClickListener(this);
        amenitiesDetailButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        zoomImageLayout.setOnClickListener(this);
        cancelZoomImageView.setOnClickListener(this);
        hotelMapImageView.setOnClickListener(this);
        hotelsImageLayout.setOnClickListener(this);
        aboutImageButton.setOnClickListener(this);
        ratingAboutTextView.setOnClickListener(this);
        slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        slideInAnimation.setAnimationListener(this);
        // Stay summary under the title. For example, 1 room, 2 adults and no children give the
        // short check-in date, " - ", the formatted check-out date and then ", 1 Room, 2 Adults".
        // Children are added only when at least one is booked.
        if(searchBundle!=null)
        {
            cityNameTextView.setText(hotelServices.getH_nam());
            StringBuffer sb = new StringBuffer();
            sb.append(appUtils.formatDateShort(searchBundle.getCheckInDate()) + " - " + appUtils.formatDate(searchBundle.getCheckOutDate(), true));
            if(searchBundle.getNoOfRooms() == 1)
                sb.append(", "+searchBundle.getNoOfRooms()+" Room" );
            else
                sb.append(", "+searchBundle.getNoOfRooms()+" Rooms" );
            if(searchBundle.getTotalAdult() == 1)
                sb.append(", "+searchBundle.getTotalAdult()+" Adult");
            else
                sb.append(", "+searchBundle.getTotalAdult()+" Adults");
            if(searchBundle.getTotalChild() > 0 )
            {
                if(searchBundle.getTotalChild() == 1)
                    sb.append(", "+searchBundle.getTotalChild()+" Child");
                else
                    sb.append(", "+searchBundle.getTotalChild()+" Children");
            }
            roomDetailsTextView.setText(sb.toString());
        }
        // Copies the search bundle into the request. This covers dates, city, room count, room
        // configuration, adults, children and child ages. The API id and API hotel id are added
        // only when the hotel summary has them.
        if (appUtils.isNetworkAvailable())
        {   ABHotelBaseRequest baseRequest = new ABHotelBaseRequest();
            baseRequest.setCheckin_date(searchBundle.getCheckInDate());
            baseRequest.setCheckout_date(searchBundle.getCheckOutDate());
            baseRequest.setCityName(hotelServices.getC_nam());
            baseRequest.setNo_of_rooms(String.valueOf(searchBundle.getNoOfRooms()));
            baseRequest.setRoomconfig(searchBundle.getRoomConfigValue());
            baseRequest.setTotAdult(String.valueOf(searchBundle.getTotalAdult()));
            baseRequest.setTotChild(String.valueOf(searchBundle.getTotalChild()));
            baseRequest.setCity_id(searchBundle.getCityId());
            baseRequest.setChildAges(searchBundle.getChildAges());
           
            if(hotelServices.getApi_id() !=null)
            {
                baseRequest.setApi_id(hotelServices.getApi_id());
            }if(hotelServices!=null)
            {
                if(hotelServices.getApi_h_id()!=null)
                baseRequest.setApi_hotel_id(hotelServices.getApi_h_id());
            }
            if (appUtils.isNetworkAvailable()) {
                 // The request is sent only when the hotel summary has an id. Progress is shown
                 // just before the call, and both callbacks dismiss it. With no id nothing is
                 // requested, and the price and select button stay hidden and disabled.
                 if (hotelServices.getH_id() != null)
                {
                    showProgress(true);
                    ABConnectionManager.getInstance().getHotelDetails(hotelServices.getH_id(), baseRequest, this);
                }
            } else {
                showAlert(getResources().getString(R.string.no_internet_connection));
            }
        } else {
            showAlert(getResources().getString(R.string.no_internet_connection));
        }
        // The back icon goes through onBackPressed, so it closes the zoom overlay first, just as
        // the system Back key does.
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setupScrollListener();
    }
}
