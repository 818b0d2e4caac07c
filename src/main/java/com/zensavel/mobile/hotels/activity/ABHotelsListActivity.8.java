package com.zensavel.mobile.hotels.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.DrawableIds;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.hotels.adapter.HotelServicesAdapter;
import com.zensavel.mobile.hotels.datamodel.ABHotelFilterModel;
import com.zensavel.mobile.hotels.datamodel.ABHotelPartners;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchBundle;
import com.zensavel.mobile.hotels.datamodel.ABHotelServiceResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelsSearchFilter;
import com.zensavel.mobile.hotels.datamodel.AmenitiesFilterModel;
import com.zensavel.mobile.hotels.datamodel.HotelServices;
import com.zensavel.mobile.hotels.datamodel.LocationFilterModel;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.orm.SugarRecord;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Hotel search results screen. The filters picked in the drawer are stored as ABHotelsSearchFilter
 * rows through SugarRecord. The "...Selected" flags track the drawer's current choice and the
 * "...Applied" flags track the last applied one, so closing the drawer can roll back choices that
 * were not applied.
 */
public class ABHotelsListActivity extends BaseActivity implements ABConnectionManager.HotelServiceCallback, ABConnectionManager.HotelFareCallback, View.OnClickListener, Animation.AnimationListener {

	private ImageView locationFilterImageView;
	private boolean isExcludeSoldOutApplied;
	private Timer timer;
	private ImageView locationCloseImageView;
	private ABHotelSearchBundle mBundle;
	private String query;
	private RelativeLayout cityLayout;
	private LinearLayout applyLinearlayout;
	private RelativeLayout guestFilterMainLayout;
	private RelativeLayout filterLayout;
	private LinearLayout resetLinearlayout;
	private RelativeLayout priceSortRelative;
	private ListView cityListView;
	private LinearLayout selectLocationLayout;
	private RelativeLayout priceSortBottomsheetlayout;
	private TextView locationTextView;
	private LinearLayout locationcountLayout;
	private Animation zoomInAnim;
	private TextView locationcountTextView;
	private LinearLayout selectHotelLayout;
	private Animation fadeInAnim;
	private EditText hotelTextView;
	private LinearLayout dimLayout;
	private CrystalRangeSeekbar rangeBar;
	private LinearLayout filterLayout2;
	private float price;
	private LinearLayout priceSortPopup;
	private LinearLayout amenitiesmoreLayout;
	private LinearLayout guestRatingMainLayout;
	private LinearLayout guestRatingRowLayout;
	private LinearLayout amenitiesMainLayout;
	private ArrayList<HotelServices> filteredServicesList;
	private LinearLayout mainLayoutPriceSort;
	private boolean hotelSearchResultEmpty;
	private LinearLayout priceMainLayout;
	private TextView timerange1TextView;
	private LinearLayout priceSortLayout;
	public boolean isFilterActive;
	private TextView timerange2TextView;
	private LinearLayout amenitiesCountLayout;
	private LinearLayout filtersFab;
	private ABCustomTextView primeFailureTitleTextView;
	private AppPreferences amsPreferences;
	private TextView applyTextView;
	private RelativeLayout primeFailureLayout;
	private ArrayList<ABHotelFilterModel> hotelFilterModels;
	private TextView resetTextView;
	private LinearLayout hotelsErrorLayout;
	private ArrayList<ABHotelFilterModel> cachedHotelFilterModels;
	private TextView cityAutoCompleteTextView;
	private Button retryButton;
	private ArrayList<LocationFilterModel> hotelLocationFilterModelsList;
	private TextView popularCityTextView;
	private ImageView primeFailureImageView;
	private ArrayList<AmenitiesFilterModel> amenitiesFilterModelsList;
	private TextView hotelscountTextView;
	private DrawerLayout drawer;
	private boolean isRatingFilterApplied;
	public ArrayList<ABHotelsSearchFilter> allFilters;
	private Toolbar mToolbar;
	private ArrayList<ABHotelsSearchFilter> searchFilters;
	public ArrayList<ABHotelsSearchFilter> locationFilters;
	private ArrayList<LocationFilterModel> filterList;
	private ImageView priceSortImageView;
	private ListView hotelListview;
	private ArrayList<AmenitiesFilterModel> filterAmenitiesList;
	private SearchView searchView;
	public ArrayList<ABHotelsSearchFilter> amenitiesFilters;
	private HotelServicesAdapter hotelAdapter;
	private boolean isApplyClicked;
	private ABHotelServiceResponse hotelServiceResponse;
	private boolean isAmenitiesFilterApplied;
	private ArrayList<HotelServices> hotelServices;
	private ArrayList<HotelServices> cachedHotelServices;
	private ImageView filtersImageView;
	private ArrayList<ABHotelPartners> hotelPartners;
	private boolean isFareChanged;
	private ImageView loadingImageView;
	private TextView guestRatingMainTitleTextView;
	private TextView amenitiesCountTextView;
	private TextView bottomsheetCancelTextView;
	private TextView filtersTextView;
	private ImageView amenitiesCloseImageView;
	private TextView countTextView;
	private TextView selectRoomDetailsTextView;
	private TextView cityNameTextView;
	private LinearLayout mapViewLayout;
	private TextView headerTextView;
	private ArrayList<HotelServices> hotelSearchServices;
	private ImageView hotelCloseImageView;
	private ImageView hotelFilterImageView;
	private Button doneButton;
	private ImageView dotImageview;
	private ImageView moreButton;
	private TextView payatHotelTextview;
	private ImageView yesImageview;
	private ImageView excludeSoldOutYesImageview;
	private boolean isPayAtHotelSelected;
	private ImageView backwardImageView;
	private boolean isPayAtHotelApplied;
	private RadioGroup simpleRadioGroup;
	private ImageView backImageView;
	private boolean isExcludeSoldOutSelected;
	private TextView searchTextView;
	private Float minPrice1;
	private Float maxPrice1;
	private Float rangeBarMax;
	private Float rangeBarMin;
	public String filterType;
	private int minPrice;
	private int payAtHotel;
	private int excludeSold;
	private ArrayList<Integer> selectedRatingList;

	/**
	 * Reads the search bundle stored under "hotelSearchBundle". Without extras mBundle stays null,
	 * and the analytics event and the header summary are skipped.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotels_search_layout);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		invalidateOptionsMenu();
		setSupportActionBar(mToolbar);

		amsPreferences = AppPreferences.getInstance();
		if (getIntent().getExtras() != null) {
			mBundle = (ABHotelSearchBundle) getIntent().getExtras().getSerializable("hotelSearchBundle");
		}
		if (mBundle != null) {
			sendSearchAnalytics("srp_landing");
		}

		searchView = (SearchView) findViewById(R.id.searchView);
		hotelListview = (ListView) findViewById(R.id.hotelListview);
		headerTextView = (TextView) findViewById(R.id.mapTextView);
		cityNameTextView = (TextView) findViewById(R.id.cityNameTextView);
		selectRoomDetailsTextView = (TextView) findViewById(R.id.selectRoomDetailsTextView);
		backImageView = (ImageView) findViewById(R.id.backImageView);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		applyTextView = (TextView) findViewById(R.id.applyTextView);
		resetTextView = (TextView) findViewById(R.id.resetTextView);
		cityAutoCompleteTextView = (TextView) findViewById(R.id.cityAutoCompleteTextView);
		popularCityTextView = (TextView) findViewById(R.id.popularcityTextView);
		timerange1TextView = (TextView) findViewById(R.id.timerange1TextView);
		timerange2TextView = (TextView) findViewById(R.id.timerange2TextView);
		hotelscountTextView = (TextView) findViewById(R.id.hotelscountTextView);
		locationTextView = (TextView) findViewById(R.id.locationTextView);
		locationcountTextView = (TextView) findViewById(R.id.locationcountTextView);
		amenitiesCountTextView = (TextView) findViewById(R.id.amenitiesCountTextView);
		payatHotelTextview = (TextView) findViewById(R.id.payatHotelTextview);
		payatHotelTextview = (TextView) findViewById(R.id.payatHotelTextview);
		hotelTextView = (EditText) findViewById(R.id.hotelTextView);

		priceSortImageView = (ImageView) findViewById(R.id.priceSortImageView);
		dotImageview = (ImageView) findViewById(R.id.dotImageview);
		priceSortBottomsheetlayout = (RelativeLayout) findViewById(R.id.priceSortBottomsheetlayout);
		priceSortRelative = (RelativeLayout) findViewById(R.id.priceSortRelative);
		guestFilterMainLayout = (RelativeLayout) findViewById(R.id.guestFilterMainLayout);
		dimLayout = (LinearLayout) findViewById(R.id.dimLayout);
		priceSortPopup = (LinearLayout) findViewById(R.id.priceSortPopup);
		applyLinearlayout = (LinearLayout) findViewById(R.id.applyLinearlayout);
		resetLinearlayout = (LinearLayout) findViewById(R.id.resetLinearlayout);
		selectLocationLayout = (LinearLayout) findViewById(R.id.selectLocationLayout);
		amenitiesmoreLayout = (LinearLayout) findViewById(R.id.amenitiesmoreLayout);
		locationcountLayout = (LinearLayout) findViewById(R.id.locationcountLayout);
		amenitiesMainLayout = (LinearLayout) findViewById(R.id.amenitiesMainLayout);
		guestRatingMainLayout = (LinearLayout) findViewById(R.id.guestRatingMainLayout);
		guestRatingRowLayout = (LinearLayout) findViewById(R.id.guestRatingRowLayout);
		amenitiesCountLayout = (LinearLayout) findViewById(R.id.amenitiesCountLayout);
		priceSortLayout = (LinearLayout) findViewById(R.id.priceSortLayout);
		priceMainLayout = (LinearLayout) findViewById(R.id.priceMainLayout);
		mainLayoutPriceSort = (LinearLayout) findViewById(R.id.mainLayoutPriceSort);
		bottomsheetCancelTextView = (TextView) findViewById(R.id.bottomsheetCancelTextView);
		guestRatingMainTitleTextView = (TextView) findViewById(R.id.guestRatingMainTitleTextView);
		selectHotelLayout = (LinearLayout) findViewById(R.id.selectHotelLayout);
		cityLayout = (RelativeLayout) findViewById(R.id.cityLayout);
		filterLayout = (RelativeLayout) findViewById(R.id.filterLayout_nav_drawer);

		filterLayout2 = (LinearLayout) findViewById(R.id.filterLayout);
		// The second filter layout and the dot indicator start hidden.
		filterLayout2.setVisibility(View.GONE);
		dotImageview.setVisibility(View.GONE);

		hotelsErrorLayout = (LinearLayout) findViewById(R.id.hotelsErrorLayout);
		primeFailureImageView = (ImageView) findViewById(R.id.primeFailureImageView);
		primeFailureTitleTextView = (ABCustomTextView) findViewById(R.id.primeFailureTitleTextView);
		retryButton = (Button) findViewById(R.id.retryButton);
		TextView notifyTextView = (ABCustomTextView) findViewById(R.id.NotifyTextView);
		Button homeButton = (Button) findViewById(R.id.homeButton);
		primeFailureLayout = (RelativeLayout) findViewById(R.id.primeFailureLayout);

		// Both error layouts stay hidden until a failure. The failure screen offers only Retry,
		// with the home button and notice text hidden.
		hotelsErrorLayout.setVisibility(View.GONE);
		primeFailureLayout.setVisibility(View.GONE);


		primeFailureTitleTextView.setVisibility(View.VISIBLE);
		primeFailureImageView.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.VISIBLE);
		homeButton.setVisibility(View.GONE);
		notifyTextView.setVisibility(View.GONE);


		doneButton = (Button) findViewById(R.id.doneButton);
		moreButton = (ImageView) findViewById(R.id.moreButton);
		yesImageview = (ImageView) findViewById(R.id.yesImageview);
		excludeSoldOutYesImageview = (ImageView) findViewById(R.id.excludeSoldOutYesImageview);
		backwardImageView = (ImageView) findViewById(R.id.backwardImageView);
		backImageView = (ImageView) findViewById(R.id.backImageView);

		locationFilterImageView = (ImageView) findViewById(R.id.locationFilterImageView);
		locationCloseImageView = (ImageView) findViewById(R.id.locationCloseImageView);
		amenitiesCloseImageView = (ImageView) findViewById(R.id.amenitiesCloseImageView);
		filtersFab = (LinearLayout) findViewById(R.id.filtersFab);
		filtersTextView = (TextView) findViewById(R.id.filtersTextView);
		countTextView = (TextView) findViewById(R.id.countTextView);
		filtersImageView = (ImageView) findViewById(R.id.filtersImageView);
		loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
		hotelCloseImageView = (ImageView) findViewById(R.id.hotelCloseImageView);
		hotelFilterImageView = (ImageView) findViewById(R.id.hotelFilterImageView);
		rangeBar = (CrystalRangeSeekbar) findViewById(R.id.rangebar);
		cityListView = (ListView) findViewById(R.id.cityList_view);
		mapViewLayout = (LinearLayout) findViewById(R.id.mapViewLayout);

		zoomInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
		fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		// Only zoomInAnim reports to this activity's animation callbacks. fadeInAnim has no
		// listener.
		zoomInAnim.setAnimationListener(this);

		simpleRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		filteredServicesList = new ArrayList<HotelServices>();
		// SearchView does not expose its text field, so the platform view is found by its resource
		// name to set the typeface.
		int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		searchTextView = (TextView) searchView.findViewById(searchPlateId);
		searchTextView.setTypeface(amsPreferences.getLightTypeface());
		// Keeps the search field expanded without giving it focus, so the keyboard does not open
		// on entry.
		searchView.onActionViewExpanded();
		searchView.clearFocus();
		searchView.setQueryHint("Filter by hotel name");

		// Sets a private TextView field by reflection. Any failure is ignored and the field keeps
		// its default cursor.
		try {
			// use the app's own cursor drawable in the search field
			Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
			mCursorDrawableRes.setAccessible(true);
			mCursorDrawableRes.set(searchTextView, R.drawable.cursor1);
		} catch (Exception e) {
		}


		// Filters the shown hotels by name as the user types. Clearing the text restores the
		// filtered or full list.
		searchTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(final Editable s) {


				//avoid triggering event when text is empty
				if (s.toString() != null && !TextUtils.isEmpty(s.toString())) {

					query = s.toString();
					if (query != null && !TextUtils.isEmpty(query)) {

						// True while a non-empty name query is active, false once it is cleared.
						hotelSearchResultEmpty = true;
						if (!isFilterActive) {
							isFilterActive = true;
						}
						/**
						 * get All services based on search keyword.
						 */
						cachedHotelServices = new ArrayList<HotelServices>();
						// The search runs over whatever list the adapter holds right now, and the
						// matches replace that adapter, so each keystroke searches the previous
						// keystroke's result.
						ArrayList<HotelServices> serviceResponse = hotelAdapter.getServices();
						if (serviceResponse != null && serviceResponse.size() > 0) {
							for (int i = 0; i < serviceResponse.size(); i++) {
								query = query.toLowerCase();
								// Case-insensitive prefix match on the hotel name. The query "gr"
								// matches "Grand Inn" but not "The Grand".
								if (serviceResponse.get(i).getH_nam().toLowerCase().startsWith(query)) {
									cachedHotelServices.add(serviceResponse.get(i));
								}
							}
						}
						if (cachedHotelServices != null && cachedHotelServices.size() > 0) {
							try {
								// Stored filters are re-read on every keystroke. If the read
								// fails, the previous searchFilters value is kept.
								searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.listAll(ABHotelsSearchFilter.class);
							} catch (Exception exception) {
								exception.printStackTrace();
							}
							// && binds tighter than ||, so this reads as (stored filters exist) or
							// any of the fare, pay-at-hotel, sold-out or rating flags is set.
							if (searchFilters != null && searchFilters.size() != 0 || isFareChanged || isPayAtHotelSelected || isExcludeSoldOutSelected || isRatingFilterApplied) {

								ArrayList<HotelServices> currentAllServiceResponse = new ArrayList<HotelServices>();
								/**
								 * Match the name search against the services left by the applied filters.
								 */
								if (hotelSearchServices != null && hotelSearchServices.size() == 0) {
									cachedHotelServices = new ArrayList<HotelServices>();

								} else {
									if (hotelSearchServices != null && hotelSearchServices.size() > 0) {
										// Keeps only the filtered hotels whose h_id also matches
										// the name search, comparing ids case-insensitively. For
										// example, filters leaving ids {7, 9} and a search
										// matching {9, 12} give {9}.
										for (HotelServices currentServiceResponse : hotelSearchServices) {
											for (HotelServices allServiceResponses : cachedHotelServices) {
												if (currentServiceResponse.getH_id().equalsIgnoreCase(allServiceResponses.getH_id())) {
													currentAllServiceResponse.add(currentServiceResponse);
												}
											}
											if (currentAllServiceResponse.size() > 0) {
												// Shows the number of hotels in the intersection.
												hotelscountTextView.setText(String.valueOf(currentAllServiceResponse.size()) + " Hotels Found");
												hotelListview.setVisibility(View.VISIBLE);
												hotelAdapter = new HotelServicesAdapter(
														ABHotelsListActivity.this,
														R.layout.row_hotel_services, cachedHotelServices,
														false, false, mBundle);
												hotelListview
														.setAdapter(hotelAdapter);
												hotelAdapter
														.notifyDataSetChanged();
												hotelsErrorLayout.setVisibility(View.GONE);
											} else {
												hotelscountTextView.setText("0 Hotels Found");
												String errorTitle = "Hotel Filter Error";
												String errorMessage = getString(R.string.hotel_filter_error_msg);
												// An error dialog is shown instead of an empty list.
												showErrorDialog(errorTitle, errorMessage);
											}
										}
									}
								}
							} else {
								hotelListview.setVisibility(View.VISIBLE);
								hotelscountTextView.setText(String.valueOf(cachedHotelServices.size()) + " Hotels Found");
								hotelAdapter = new HotelServicesAdapter(
										ABHotelsListActivity.this,
										R.layout.row_hotel_services, cachedHotelServices,
										false, false, mBundle);
								hotelListview
										.setAdapter(hotelAdapter);
								hotelAdapter
										.notifyDataSetChanged();
								hotelsErrorLayout.setVisibility(View.GONE);
							}
						} else {
							// No name matched, so the cached result is emptied and the count reads
							// 0.
							cachedHotelServices = new ArrayList<HotelServices>();
							hotelscountTextView.setText("0 Hotels Found");
							String errorTitle = "Hotel Filter Error";
							String errorMessage = getString(R.string.hotel_filter_error_msg);
							showErrorDialog(errorTitle, errorMessage);
						}

					} else {
						hotelSearchResultEmpty = false;
						amsPreferences.hideKeyboard(ABHotelsListActivity.this);
						try {
							searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.listAll(ABHotelsSearchFilter.class);
						} catch (Exception exception) {
							exception.printStackTrace();
						}
						if (searchFilters != null && searchFilters.size() != 0 || isFareChanged || isPayAtHotelSelected || isExcludeSoldOutSelected || isRatingFilterApplied) {
							hotelListview.setVisibility(View.VISIBLE);
							// Reruns the apply path so the list is rebuilt from the stored
							// filters.
							applyLinearlayout.performClick();
						} else {
							hotelListview.setVisibility(View.VISIBLE);
							// Without any filters the list falls back to filteredServicesList.
							hotelscountTextView.setText(String.valueOf(filteredServicesList.size()) + " Hotels Found");
							hotelAdapter = new HotelServicesAdapter(
									ABHotelsListActivity.this,
									R.layout.row_hotel_services, filteredServicesList,
									false, false, mBundle);
							hotelListview
									.setAdapter(hotelAdapter);
							hotelAdapter
									.notifyDataSetChanged();
							hotelsErrorLayout.setVisibility(View.GONE);

						}
					}
				} else {
					// Empty text: the name search is dropped and the list goes back to the filter
					// result or filteredServicesList.
					cachedHotelServices = new ArrayList<HotelServices>();
					hotelSearchResultEmpty = false;
					amsPreferences.hideKeyboard(ABHotelsListActivity.this);
					try {
						searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.listAll(ABHotelsSearchFilter.class);
					} catch (Exception exception) {
						exception.printStackTrace();
					}
					// Same test as when a query is active: stored filters or any filter flag send
					// the list through the apply path.
					if (searchFilters != null && searchFilters.size() != 0 || isFareChanged || isPayAtHotelSelected || isExcludeSoldOutSelected || isRatingFilterApplied) {
						hotelListview.setVisibility(View.VISIBLE);
						applyLinearlayout.performClick();
					} else {
						hotelscountTextView.setText(String.valueOf(filteredServicesList.size()) + " Hotels Found");
						hotelListview.setVisibility(View.VISIBLE);
						hotelAdapter = new HotelServicesAdapter(
								ABHotelsListActivity.this,
								R.layout.row_hotel_services, filteredServicesList,
								false, false, mBundle);
						hotelListview
								.setAdapter(hotelAdapter);
						hotelAdapter
								.notifyDataSetChanged();
						hotelsErrorLayout.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onTextChanged(final CharSequence text, int start, int before, int count) {
				// Every text change cancels any task pending on the timer. Timer.cancel also drops
				// tasks already scheduled.
				if (timer != null) {
					timer.cancel();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});

		// The close button is looked up by its platform resource name, the same way as the text
		// field.
		int closeButtonId = searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
		ImageView closeVuew = (ImageView) searchView.findViewById(closeButtonId);
		closeVuew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchView.clearFocus();
				// Setting an empty query fires the text watcher with empty text, which restores
				// the list.
				searchView.setQuery("", false);
				searchView.setQueryHint("Filter by hotel name");
			}
		});
		mapViewLayout.setVisibility(View.GONE);

		yesImageview.setOnClickListener(this);
		excludeSoldOutYesImageview.setOnClickListener(this);
		applyLinearlayout.setOnClickListener(this);
		resetLinearlayout.setOnClickListener(this);
		backwardImageView.setOnClickListener(this);
		backImageView.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		locationCloseImageView.setOnClickListener(this);
		amenitiesCloseImageView.setOnClickListener(this);
		priceSortLayout.setOnClickListener(this);
		dimLayout.setOnClickListener(this);
		priceSortRelative.setOnClickListener(this);
		bottomsheetCancelTextView.setOnClickListener(this);
		filtersFab.setOnClickListener(this);
		mapViewLayout.setOnClickListener(this);
		hotelCloseImageView.setOnClickListener(this);

		hotelLocationFilterModelsList = new ArrayList<LocationFilterModel>();
		amenitiesFilterModelsList = new ArrayList<AmenitiesFilterModel>();
		allFilters = new ArrayList<ABHotelsSearchFilter>();
		filterList = new ArrayList<LocationFilterModel>();
		filterAmenitiesList = new ArrayList<AmenitiesFilterModel>();
		locationFilters = new ArrayList<ABHotelsSearchFilter>();
		amenitiesFilters = new ArrayList<ABHotelsSearchFilter>();
		searchFilters = new ArrayList<ABHotelsSearchFilter>();
		new ArrayList<>();
		if (mBundle != null) {
			cityNameTextView.setText(mBundle.getCityName());
			// Builds the summary, for example "<check-in> - <check-out>, 2 Rooms, 1 Adult, 3
			// Children". The singular is used only for exactly 1, so 0 rooms reads "0 Rooms". The
			// child part is left out when there are no children.
			StringBuffer sb = new StringBuffer();
			sb.append(amsPreferences.formatDateShort(mBundle.getCheckInDate()) + " - " + amsPreferences.formatDate(mBundle.getCheckOutDate(), true));
			if (mBundle.getNoOfRooms() == 1) {
				sb.append(", " + mBundle.getNoOfRooms() + " Room");
			} else {
				sb.append(", " + mBundle.getNoOfRooms() + " Rooms");
			}
			if (mBundle.getTotalAdult() == 1) {
				sb.append(", " + mBundle.getTotalAdult() + " Adult");
			} else {
				sb.append(", " + mBundle.getTotalAdult() + " Adults");
			}
			if (mBundle.getTotalChild() > 0) {
				if (mBundle.getTotalChild() == 1) {
					sb.append(", " + mBundle.getTotalChild() + " Child");
				} else {
					sb.append(", " + mBundle.getTotalChild() + " Children");
				}
			}
			selectRoomDetailsTextView.setText(sb.toString());

		}

		// Hotel partners are read from local storage before the hotel request is made.
		hotelPartners = (ArrayList<ABHotelPartners>) SugarRecord.listAll(ABHotelPartners.class);
		requestHotels();


		// Stored filters are wiped on every create, so each search starts unfiltered. deleteAll
		// runs only when rows exist, and a failure is logged while any rows left behind remain.
		try {
			// clear stored filters
			ArrayList<ABHotelsSearchFilter> removeallfilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.listAll(ABHotelsSearchFilter.class);
			if (removeallfilters != null && removeallfilters.size() > 0) {
				SugarRecord.deleteAll(ABHotelsSearchFilter.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawer, mToolbar,  // nav menu toggle icon
				R.string.app_name, // nav drawer open - description for accessibility
				R.string.app_name // nav drawer close - description for accessibility
		);
		//drawer disable
		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		headerTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		setupFilterViews();

		// This toggle carries the drawer callbacks and is the one attached to the drawer.
		mDrawerToggle = new ActionBarDrawerToggle(this, drawer,
				mToolbar, R.string.app_name, R.string.app_name) {

			// On close, the drawer is brought back in line with the applied state, and choices
			// made since it opened are undone unless Apply was pressed.
			@Override
			public void onDrawerClosed(View view) {
				amsPreferences.hideKeyboard(ABHotelsListActivity.this);
				supportInvalidateOptionsMenu();
				try {
					searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.listAll(ABHotelsSearchFilter.class);
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				// Only restores the drawer selections when stored filters exist or the fare range
				// was changed.
				if (searchFilters != null && searchFilters.size() != 0 || isFareChanged) {
					restoreFilterSelections();
				}
				if (!isAmenitiesFilterApplied) {
					amenitiesCountTextView.setText("0");
					amenitiesCountLayout.setVisibility(View.GONE);
					amenitiesCloseImageView.setVisibility(View.GONE);
					// Child j of amenitiesMainLayout must line up with index j of
					// amenitiesFilterModelsList. Each child must be a LinearLayout with the icon
					// at position 0 and the title at position 1, or the casts fail.
					for (int j = 0; j < amenitiesMainLayout.getChildCount(); j++) {
						LinearLayout bchildlayout1 = (LinearLayout) amenitiesMainLayout.getChildAt(j);
						View bview1 = bchildlayout1.getChildAt(0);

						ImageView bAmenIcon = (ImageView) bview1;
						TextView bAmenTitle = (TextView) bchildlayout1.getChildAt(1);
						bAmenTitle.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
						if (amenitiesFilterModelsList.get(j).gethAmty_img() != null) {
							bAmenIcon.setImageResource(amsPreferences.getAmenityIconId(amenitiesFilterModelsList.get(j).gethAmty_img(), DrawableIds.class));
						}
						bAmenIcon.setColorFilter(null);
					}

				}

				// Resets the pay-at-hotel toggle to the last applied value. payAtHotel mirrors it
				// as 1 or 0.
				if (isPayAtHotelApplied) {
					yesImageview.setImageDrawable(null);
					isPayAtHotelSelected = true;
					yesImageview.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, 2131231588));
					yesImageview.invalidate();
					payAtHotel = 1;
				} else {
					isPayAtHotelSelected = false;
					yesImageview.setImageDrawable(null);
					yesImageview.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, 2131231366));
					yesImageview.invalidate();
					payAtHotel = 0;
				}

				if (isRatingFilterApplied) {
					// hotelServiceResponse and selectedRatingList must already be set by the time
					// the drawer closes. The rating rows are redrawn from the last applied
					// selection.
					if (hotelServiceResponse.getSearchHotels().getRating_filter() != null) {
						filterByRating(hotelServiceResponse.getSearchHotels().getRating_filter(), selectedRatingList);
					}
				} else {
					// Not applied: the selection is emptied first, so the rating rows are redrawn
					// with nothing picked.
					selectedRatingList.clear();
					if (hotelServiceResponse.getSearchHotels().getRating_filter() != null) {
						filterByRating(hotelServiceResponse.getSearchHotels().getRating_filter(), selectedRatingList);
					}
				}

				// Resets the exclude-sold-out toggle to the last applied value. excludeSold
				// mirrors it as 1 or 0.
				if (isExcludeSoldOutApplied) {
					isExcludeSoldOutSelected = true;
					excludeSoldOutYesImageview.setImageDrawable(null);
					excludeSoldOutYesImageview.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, 2131231588));
					excludeSoldOutYesImageview.invalidate();
					excludeSold = 1;
				} else {
					isExcludeSoldOutSelected = false;
					excludeSoldOutYesImageview.setImageDrawable(null);
					excludeSoldOutYesImageview.setImageDrawable(ContextCompat.getDrawable(ABHotelsListActivity.this, 2131231366));
					excludeSoldOutYesImageview.invalidate();
					excludeSold = 0;
				}

				// Posted 100 ms later so it runs after the close callback has finished. It
				// restores the seek bar from minPrice1, maxPrice1, rangeBarMin and rangeBarMax. It
				// is skipped when the fare was changed or price is 0.
				if (!isFareChanged && price != 0) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							CrystalRangeSeekbar rangeSeekbar = rangeBar;
							rangeSeekbar.X(minPrice1);
							rangeSeekbar.U(maxPrice1);
							rangeSeekbar.V(rangeBarMin);
							rangeSeekbar.S(rangeBarMax);
							rangeSeekbar.d();
						}
					}, 100);
				}

				// drawer closed without applying: drop the unapplied location and amenity selections
				if (!isApplyClicked) {
					// Location rows whose leftFilterStatus is "true" were applied earlier. If one
					// was switched off in the drawer (filterStatus "false"), it is switched back
					// on. Rows without that mark were only picked in the drawer and are deleted.
					searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.location));

					// ArrayList.clone is shallow, so the copy holds the same filter objects as
					// searchFilters.
					locationFilters = (ArrayList<ABHotelsSearchFilter>) searchFilters.clone();

					if (locationFilters != null && locationFilters.size() > 0) {
						for (final ABHotelsSearchFilter filter : locationFilters) {
							if (filter.getLeftFilterStatus() != null && filter.getLeftFilterStatus().equalsIgnoreCase("true")) {
								if (filter.getFilterStatus() != null && filter.getFilterStatus().equalsIgnoreCase("false")) {
									// The row is fetched again by id, name and status "false" and
									// saved from that result, rather than saving the loop element
									// itself.
									ArrayList<ABHotelsSearchFilter> data = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_id=? and filter_name=? and filter_status=?", filter.getFilterId(), filter.getFilterName(), "false");
									if (data != null && data.size() > 0) {
										ABHotelsSearchFilter filter2 = data.get(0);
										filter2.setFilterStatus("true");
										filter2.save();
									}
								}
							} else {
								try {
									filter.delete();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						// Reloads after the deletes so locationFilters holds only the rows that
						// still exist.
						searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.location));

						locationFilters = (ArrayList<ABHotelsSearchFilter>) searchFilters.clone();
					}

					searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.amenities));

					amenitiesFilters = (ArrayList<ABHotelsSearchFilter>) searchFilters.clone();

					if (amenitiesFilters != null && amenitiesFilters.size() > 0) {
						for (final ABHotelsSearchFilter filter : amenitiesFilters) {
							if (filter.getLeftFilterStatus() != null && filter.getLeftFilterStatus().equalsIgnoreCase("true")) {
								if (filter.getFilterStatus() != null && filter.getFilterStatus().equalsIgnoreCase("false")) {
									ArrayList<ABHotelsSearchFilter> data = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_id=? and filter_name=? and filter_status=?", filter.getFilterId(), filter.getFilterName(), "false");
									if (data != null && data.size() > 0) {
										ABHotelsSearchFilter filter2 = data.get(0);
										filter2.setFilterStatus("true");
										filter2.save();
									}
								}
							} else {
								try {
									filter.delete();
									// Deleting any unapplied amenity row clears the selected flag
									// on every amenity model, not only the one that was removed.
									for(int i=0; i<amenitiesFilterModelsList.size();i++){
										if(amenitiesFilterModelsList.get(i).isIs_amenitiesSelected()){
											amenitiesFilterModelsList.get(i).setIs_amenitiesSelected(false);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						// Reloads after the deletes so amenitiesFilters holds only the rows that
						// still exist.
						searchFilters = (ArrayList<ABHotelsSearchFilter>) SugarRecord.find(ABHotelsSearchFilter.class, "filter_type=?", getString(R.string.amenities));

						amenitiesFilters = (ArrayList<ABHotelsSearchFilter>) searchFilters.clone();
					}
				}

				if (!isFareChanged && price != 0) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							CrystalRangeSeekbar rangeSeekbar = rangeBar;
							rangeSeekbar.X(minPrice1);
							rangeSeekbar.U(maxPrice1);
							rangeSeekbar.V(rangeBarMin);
							rangeSeekbar.S(rangeBarMax);
							rangeSeekbar.d();
						}
					}, 100);
				}

				if (!isAmenitiesFilterApplied) {
					for (int j = 0; j < amenitiesMainLayout.getChildCount(); j++) {
						LinearLayout bchildlayout = (LinearLayout) amenitiesMainLayout.getChildAt(j);
						View bview = bchildlayout.getChildAt(0);
						ImageView bAmenIcon = (ImageView) bview;
						TextView bAmenTitle = (TextView) bchildlayout.getChildAt(1);
						bAmenTitle.setTextColor(ContextCompat.getColor(ABHotelsListActivity.this, R.color.textcolor));
						// If the icon lookup throws, the icon is hidden instead of keeping a stale
						// tinted image.
						try {
							bAmenIcon.setImageResource(amsPreferences.getAmenityIconId(amenitiesFilterModelsList.get(j).gethAmty_img(), DrawableIds.class));
							bAmenIcon.setColorFilter(null);
						} catch (Exception e) {
							e.printStackTrace();
							bAmenIcon.setVisibility(View.GONE);
						}

					}
				}
			}

			/*
			 * Called when a drawer has settled in a completely open state.
			 */
			@Override
			public void onDrawerOpened(View drawerView) {
				supportInvalidateOptionsMenu();
				// Cleared on every open, so a close without Apply counts as a discard.
				isApplyClicked = false;

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
				// Labels follow the seek bar while the drawer moves. Values are rounded to whole
				// numbers, so 1499.6 shows as 1500 after the R.string.rupee_string prefix.
				String min_price_text = getString(R.string.rupee_string) + Math.round(Float.parseFloat(String.valueOf(rangeBar.getSelectedMinValue())));
				timerange1TextView.setText(min_price_text);
				String max_price_text = getString(R.string.rupee_string) + Math.round(Float.parseFloat(String.valueOf(rangeBar.getSelectedMaxValue())));
				timerange2TextView.setText(max_price_text);
				// Keeps the drawer drawn above the content while it slides.
				drawer.bringChildToFront(drawerView);
				drawer.requestLayout();
			}
		};


		drawer.setDrawerListener(mDrawerToggle);
	}

	/**
	 * Required by Animation.AnimationListener. Nothing happens on repeat.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * Required by Animation.AnimationListener. Nothing happens on start.
	 */
	@Override
	public void onAnimationStart(Animation animation) {

	}

}
