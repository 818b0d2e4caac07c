package com.zensavel.mobile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zensavel.mobile.adapters.BusPhotoPagerAdapter;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABRoute;
import com.zensavel.mobile.datamodel.ABSafetyResponse;
import com.zensavel.mobile.datamodel.ABSearchBundle;
import com.zensavel.mobile.datamodel.ABSearchFilter;
import com.zensavel.mobile.datamodel.ABServiceDetails;
import com.zensavel.mobile.datamodel.ABServiceRequest;
import com.zensavel.mobile.datamodel.AbRoutesResponse;
import com.zensavel.mobile.datamodel.BusInfoModel;
import com.zensavel.mobile.datamodel.FilterBannerModel;
import com.zensavel.mobile.datamodel.LocalyticsExpandableSearch;
import com.zensavel.mobile.datamodel.RouteIndex;
import com.zensavel.mobile.datamodel.SafteyImageItemResponse;
import com.zensavel.mobile.fragments.ABLoginFragment;
import com.zensavel.mobile.hireBus.HireBusListener;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Bus search results screen. It handles item actions from its lists (banners, sort options, safety
 * details, bus photos) and the callbacks for service list, top operators, safety and bus info
 * requests.
 */
public class ABSearchBusActivityNew extends BaseActivity implements ABConnectionManager.ServiceListCallback, ABConnectionManager.TopOperatorCallback, ABConnectionManager.SafetyCallback,
        View.OnClickListener, HireBusListener, Animation.AnimationListener, ABConnectionManager.BusInfoCallback {

    List<FilterBannerModel> filterBanners;
    private ABServiceRequest serviceRequest;
    private LinearLayout filterStatusLayout;
    private RelativeLayout bottomBarLayout;
    private LinearLayout contentLayout;
    private GridView amenitiesGrid;
    private ViewPager itemImagesPager;
    private LinearLayout closeBottumVw;
    private LinearLayout filterPanel;
    private ArrayList<BusInfoModel> busInfoList;
    private LinearLayout bookingTipsLayout;
    private ABServiceDetails selectedService;
    AppPreferences abAppHelper;
    private ABCustomTextView headerTextView;
    private AppBarLayout appBarLayout;
    ProgressBar progressBar;
    private String priceSortOrder;
    private ABCustomTextView operatorTextView;
    private LinkedHashMap<String, ArrayList<ABServiceDetails>> sectionedFilterMap;
    private boolean isIntentCanceled;
    private String imageUrlPrefix;
    private int filterIndex;
    private ABCustomTextView minPriceText;
    private ABCustomTextView availableSeatsTextView;
    public ABServiceDetails selectedDetails;
    private ImageView acFilterIcon;
    public String pageTitle;
    private LinearLayout headerLayout;
    public LocalyticsExpandableSearch expandableSearch;
    public ABSearchBundle searchBundle;
    private LinearLayout closeLayout;
    RecyclerView.LayoutManager layoutManager;
    private View loadingView;
    private ArrayList<ABServiceDetails> origList;
    private RouteIndex routeIndex;
    private ArrayList<ABSearchFilter> amenityFilterList;
    private RelativeLayout bottomContainer;
    private boolean hasBusPhotos = false;
    private boolean isCancelled = false;
    private boolean amenitiesAvailable = false;
    /**
     * Sort order fields hold "asc", "desc" or the initial "". Only onItemAction changes them, and
     * each sort position changes just one of them.
     */
    private String timeSortOrder = "";
    private String seatSortOrder = "";
    private String defaultSortOrder = "";
    private String filterVal;
    private boolean isBannerSelected;
    private boolean cacheCleared;
    private String cityFilter;
    private ArrayList<SafteyImageItemResponse> safetyImages;
    private ArrayList<SafteyImageItemResponse> safetyImagesSecondary;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs on every destroy, including configuration changes, so the source of selection
        // always falls back to the onward journey string when this screen goes away.
        abAppHelper.setSourceOfSelection(getResources().getString(R.string.from_onward_journy));
        dismissProgress();

    }

    @Override
    public void onStart() {
        super.onStart();


        // pendingStrings is shared and may be null. The name is added on every start, so starting
        // the screen again adds the same entry again.
        if (MainActivity.pendingStrings != null)
            MainActivity.pendingStrings.add(ABSearchBusActivityNew.class.getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();


    }

    @Override
    public void onBusInfoError(String message) {
        dismissProgress();
        hasBusPhotos = false;
        bookingTipsLayout.setVisibility(View.GONE);
        setupAmenities();
        showBusDetails(cityFilter, safetyImages, safetyImagesSecondary);
    }

    @Override
    public void onItemAction(View v, int position, String action) {
        if (action != null) {
            if (action.equalsIgnoreCase("banners")) {

                // The list scrolls first, then the banner is selected at the same position.
                layoutManager.scrollToPosition(position);

                selectBanner(position);
            } else if (action.equalsIgnoreCase("sort")) {
                abAppHelper.logMessage("Selected  item is : ", String.valueOf(position));
                // filterIndex is stored for any position. Positions outside 0 to 6 change nothing
                // else.
                filterIndex = position;
                // Positions: 0/1 time, 2/3 price, 4/5 seats, 6 rating
                switch (position) {
                    case 0:
                    case 1:
                        expandableSearch.setIs_priceSortSelected(false);
                        expandableSearch.setIs_seatSortSelected(false);
                        expandableSearch.setIs_ratingSortSelected(false);
                        expandableSearch.setIs_timeSortSelected(true);
                        expandableSearch.setRatingSortH2L(false);
                        break;
                    case 2:
                    case 3:
                        expandableSearch.setIs_priceSortSelected(true);
                        expandableSearch.setIs_seatSortSelected(false);
                        expandableSearch.setIs_timeSortSelected(false);
                        expandableSearch.setIs_ratingSortSelected(false);
                        expandableSearch.setRatingSortH2L(false);
                        break;
                    case 4:
                    case 5:
                        expandableSearch.setIs_priceSortSelected(false);
                        expandableSearch.setIs_seatSortSelected(true);
                        expandableSearch.setIs_timeSortSelected(false);
                        expandableSearch.setIs_ratingSortSelected(false);
                        expandableSearch.setRatingSortH2L(false);
                        break;

                    case 6:
                        expandableSearch.setIs_priceSortSelected(false);
                        expandableSearch.setIs_seatSortSelected(false);
                        expandableSearch.setIs_timeSortSelected(false);
                        expandableSearch.setIs_ratingSortSelected(true);
                        break;
                }

                // Price and seat options are numbered descending first: 2 and 4 give "desc", 3 and
                // 5 give "asc". Time is the other way round: 0 gives "asc" and 1 gives "desc".
                // Rating (6) leaves all three order strings as they were.
                switch (position) {
                    case 0:
                        timeSortOrder = "asc";
                        break;
                    case 1:
                        timeSortOrder = "desc";
                        break;
                    case 2:
                        priceSortOrder = "desc";
                        break;
                    case 3:
                        priceSortOrder = "asc";
                        break;
                    case 4:
                        seatSortOrder = "desc";
                        break;
                    case 5:
                        seatSortOrder = "asc";
                        break;

                    case 6:
                        break;

                }
                // This switch sets the direction flags. For the price and seat positions it also
                // sets TimeSortLatest to true and TimeSortEarliest to false. RatingSortH2L is true
                // only for 6, since the first switch leaves it unchanged for that case.
                switch (position) {
                    case 0:
                        expandableSearch.setTimeSortLatest(false);
                        expandableSearch.setTimeSortEarliest(true);
                        expandableSearch.setPriceSortL2H(false);
                        expandableSearch.setPriceSortH2L(false);
                        expandableSearch.setSeatSortL2H(false);
                        expandableSearch.setSeatSortH2L(false);
                        expandableSearch.setRatingSortH2L(false);
                        break;

                    case 1:
                        expandableSearch.setTimeSortLatest(true);
                        expandableSearch.setTimeSortEarliest(false);
                        expandableSearch.setPriceSortL2H(false);
                        expandableSearch.setPriceSortH2L(false);
                        expandableSearch.setSeatSortL2H(false);
                        expandableSearch.setSeatSortH2L(false);
                        expandableSearch.setRatingSortH2L(false);
                        break;
                    case 2:
                        expandableSearch.setPriceSortH2L(true);
                        expandableSearch.setTimeSortLatest(true);
                        expandableSearch.setTimeSortEarliest(false);
                        expandableSearch.setPriceSortL2H(false);
                        expandableSearch.setSeatSortL2H(false);
                        expandableSearch.setSeatSortH2L(false);
                        expandableSearch.setRatingSortH2L(false);
                        break;
                    case 3:
                        expandableSearch.setPriceSortL2H(true);
                        expandableSearch.setTimeSortLatest(true);
                        expandableSearch.setTimeSortEarliest(false);
                        expandableSearch.setPriceSortH2L(false);
                        expandableSearch.setSeatSortL2H(false);
                        expandableSearch.setSeatSortH2L(false);
                        expandableSearch.setRatingSortH2L(false);

                        break;
                    case 4:
                        expandableSearch.setSeatSortH2L(true);
                        expandableSearch.setTimeSortLatest(true);
                        expandableSearch.setTimeSortEarliest(false);
                        expandableSearch.setPriceSortL2H(false);
                        expandableSearch.setPriceSortH2L(false);
                        expandableSearch.setSeatSortL2H(false);
                        expandableSearch.setRatingSortH2L(false);

                        break;
                    case 5:
                        expandableSearch.setSeatSortL2H(true);
                        expandableSearch.setTimeSortLatest(true);
                        expandableSearch.setTimeSortEarliest(false);
                        expandableSearch.setPriceSortL2H(false);
                        expandableSearch.setPriceSortH2L(false);
                        expandableSearch.setSeatSortH2L(false);
                        expandableSearch.setRatingSortH2L(false);
                        break;
                    case 6:
                        expandableSearch.setTimeSortLatest(false);
                        expandableSearch.setTimeSortEarliest(false);
                        expandableSearch.setPriceSortL2H(false);
                        expandableSearch.setPriceSortH2L(false);
                        expandableSearch.setSeatSortL2H(false);
                        expandableSearch.setSeatSortH2L(false);
                        expandableSearch.setRatingSortH2L(true);
                        break;

                }

            } else if (action.equalsIgnoreCase("safety")) {

                // Safety data from an earlier service is cleared before anything is requested.
                // showBusDetails then never shows another bus's gallery when the new service has
                // no safety images.
                pageTitle = "";
                cityFilter="";
                safetyImages = null;
                safetyImagesSecondary = null;


                bottomContainer.setVisibility(View.GONE);
                closeBottumVw.setVisibility(View.GONE);
                filterStatusLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);

                closeBottumVw.setBackgroundColor(getResources().getColor(R.color.dim_color));
                filterStatusLayout.setBackgroundColor(getResources().getColor(R.color.dim_color));
                amenitiesGrid.setBackgroundColor(getResources().getColor(R.color.dim_color));

                if (selectedDetails != null) {

                    // A map id becomes the page title only if safety is enabled as "1" and the
                    // image count is non-empty. Otherwise pageTitle stays "" and the safety fetch
                    // is skipped.
                    if (selectedDetails.getSafetyEnable() != null && !selectedDetails.getSafetyEnable().equalsIgnoreCase("") && selectedDetails.getSafetyEnable().equalsIgnoreCase("1")) {
                        if (selectedDetails.getSafeTBusImgCount()!=null && !selectedDetails.getSafeTBusImgCount().equalsIgnoreCase("")) {
                            if (selectedDetails.getSafetyImgMapID() != null && !selectedDetails.getSafetyImgMapID().equalsIgnoreCase("")) {
                                pageTitle = selectedDetails.getSafetyImgMapID();
                            }
                        }
                    }

                    abAppHelper.logMessage("selected One", "" + pageTitle);
                    // The tag of the tapped view must be an ABServiceDetails, or the cast throws.
                    // The null check above is on selectedDetails, not on this tag.
                    selectedService = (ABServiceDetails) v.getTag();
                    showServiceDetails(selectedService);

                    // With a title, bus info is fetched later from onSafety. Without one it is
                    // fetched here, so each path fetches it once.
                    if (pageTitle != null && !pageTitle.isEmpty()) {
                        fetchServicesByKey(pageTitle);
                    } else {
                        fetchBusInfo(selectedService);
                    }
                    adjustDetailsHeight();
                }
            } else if (action.equalsIgnoreCase("specialBanner")) {
                // Login opens only when no user is stored. Request code 1001 identifies the result
                // when it comes back.
                if (abAppHelper.getUser() == null) {
                    Intent loginIntent = new Intent(this, ABLoginFragment.class);
                    startActivityForResult(loginIntent, 1001);
                }
            } else if (action.equalsIgnoreCase("busPhotos")) {
                abAppHelper.logMessage("qqqqqqqqqqq", " " + position);
                bottomBarLayout.setVisibility(View.VISIBLE);
                // isCancelled is set whenever the photo overlay opens. Tapping the close button or
                // the overlay itself only hides it.
                isCancelled = true;
                ((ImageView) findViewById(R.id.closeButton)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomBarLayout.setVisibility(View.GONE);
                    }
                });
                bottomBarLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomBarLayout.setVisibility(View.GONE);
                    }
                });
                // The value is in pixels. With clipToPadding off, the 30 px side padding lets the
                // pages on either side show at the edges, and a 30 px gap separates pages.
                int itemMargin = 30;
                itemImagesPager.setClipToPadding(false);
                itemImagesPager.setPadding(itemMargin, 0, itemMargin, 0);
                itemImagesPager.setPageMargin(itemMargin);
                final BusPhotoPagerAdapter photoPagerAdapter = new BusPhotoPagerAdapter(this, busInfoList, imageUrlPrefix);
                itemImagesPager.setAdapter(photoPagerAdapter);
                // The page is set after the adapter, so the photo at the tapped position is shown
                // first. A new adapter is built from busInfoList on every tap.
                itemImagesPager.setCurrentItem(position);
            }
        }
    }

    @Override
    public void onSafety(ABSafetyResponse response) {
        dismissProgress();
        try {
            // The status is compared to "Success" without regard to case. On any other status the
            // stored safety data stays as reset, but bus info is still fetched.
            if (response.getStatus() != null && response.getStatus().equalsIgnoreCase("Success")) {
               cityFilter = response.getGalleryUrlPrefix();
               safetyImages=response.getSafetyImages();
               safetyImagesSecondary=response.getSafeTMesures();
                amenitiesAvailable = true;
            }
            fetchBusInfo(selectedService);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTopOperatorsError(String error) {

    }

    /**
     * Downloads only the first banner's small image. It returns null when there are no banners,
     * when decoding fails, or on an IOException, which includes a malformed URL.
     */
    public class SmallImageFetchTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bmp = null;
            try {
                if (filterBanners != null && filterBanners.size() > 0) {
                    URL url = new URL(filterBanners.get(0).getSmallImage());
                    // The connection goes through FirebasePerfUrlConnection.instrument so Firebase
                    // Performance can record the request. It is then used as a plain
                    // HttpURLConnection.
                    HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    if (input != null) {
                        bmp = BitmapFactory.decodeStream(input);

                    }
                }
                return bmp;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    private class RouteIndexingTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Route indexing runs only on API 23 (M) and above, and only when both source and
                // destination names are known.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (searchBundle != null && searchBundle.getOnwardJourneyAbSearchData() != null && searchBundle.getOnwardJourneyAbSearchData().getSourceName() != null && searchBundle.getOnwardJourneyAbSearchData().getDestinationName() != null) {
                        routeIndex = new RouteIndex();
                        // Ids and names are joined with "-". For example, source id 12 and
                        // destination id 34 give "12-34".
                        routeIndex.setSourceDestinationId(searchBundle.getOnwardJourneyAbSearchData().getSourceId() + "-" + searchBundle.getOnwardJourneyAbSearchData().getDestinationId());
                        routeIndex.setRouteName(searchBundle.getOnwardJourneyAbSearchData().getSourceName() + "-" + searchBundle.getOnwardJourneyAbSearchData().getDestinationName());
                        AbRoutesResponse abRoutesResponse = loadRoutes();
                        if (abRoutesResponse != null) {
                            // The first route matching both the id pair and the name pair,
                            // ignoring case, sets routeId. If none matches, routeId is never set
                            // but indexing still goes ahead. A null routes list throws and is
                            // caught below.
                            Iterator<ABRoute> iterator = abRoutesResponse.getRoutesList().iterator();
                            while (iterator.hasNext()) {
                                ABRoute routes = iterator.next();
                                if (routes != null && routes.getRv() != null && routes.getRn() != null) {
                                    if (routes.getRv().equalsIgnoreCase(routeIndex.getSourceDestinationId()) && routes.getRn().equalsIgnoreCase(routeIndex.getRouteName())) {
                                        routeIndex.setRouteId(routes.getRid());
                                        break;
                                    }
                                }
                            }

                            indexRouteInAppSearch();
                            if (createAppIndexable() != null) {
                                com.google.firebase.appindexing.d_2.b().c(createAppIndexable());
                            }


                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The task returns true even after a caught exception, so onPostExecute's result check
            // never blocks the call there.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (result) {
                    // The same search data guards as in doInBackground are checked again here on
                    // the main thread before the call.
                    if (searchBundle != null && searchBundle.getOnwardJourneyAbSearchData() != null && searchBundle.getOnwardJourneyAbSearchData().getSourceName() != null && searchBundle.getOnwardJourneyAbSearchData().getDestinationName() != null && createAppIndexable() != null) {
                        com.google.firebase.appindexing.d_2.b().a(createAppIndexable());
                    }
                }
            }
        }
    }

}
