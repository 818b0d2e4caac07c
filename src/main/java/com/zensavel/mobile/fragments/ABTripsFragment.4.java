package com.zensavel.mobile.fragments;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.adapters.TripsPagerAdapter;
import com.zensavel.mobile.datamodel.ABCancelRefundOptions;
import com.zensavel.mobile.datamodel.ABConditions;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.ABTripDetail;
import com.zensavel.mobile.datamodel.LoadDetails;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusFareInfoResponse;
import com.zensavel.mobile.trains.datamodel.ABConfirmProbObj;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.e_2;
import com.orm.d_2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists trips in three tabs whose indexes follow the order built in setupTabs: 0 upcoming, 1 past,
 * 2 cancelled. The tab listener and the analytics "type" values depend on that order.
 */
public class ABTripsFragment extends Fragment implements ABConnectionManager.TripListCallback, SwipeRefreshLayout.OnRefreshListener {
    public boolean isLoading;
    private TabLayout tabLayout;
    private ImageView busErrorImage, headerIconOne;
    private String currentType, deepLink;
    private FragmentManager fragmentManager;
    private TripsPagerAdapter pagerAdapter;
    private AppPreferences appHelper;
    private ArrayList<ABConditions> conditions;
    private ArrayList<ABTrip> pastTrips, cancelledTrips;
    private LinearLayout errorContainer;
    Map<String, String> trackingParams = new HashMap<String, String>();
    private View rootView;
    private ArrayList<ABTrip> allTrips;
    private int loadPageCount;
    private LoadDetails loadDetails;
    private int selectedTab;
    private ViewPager viewPager;
    private boolean deepLinkConsumed;
    private ABConfirmProbObj confirmProbObj;

    /**
     * Rebuilds the tabs and the pager adapter from scratch and selects the given position. Because
     * every call starts over, the tab count and page count stay at three however often it runs.
     */
    private void setupTabs(int position) {
        // Stops unless i() is non-null and the fragment is added. getResources() and getString()
        // further down need an attached fragment.
        if (i() == null || !isAdded())
            return;

        viewPager = (ViewPager) rootView.findViewById(R.id.trips_pager);
        showTripsList();
        TabLayout.g_2 tab_upcoming = null;
        TabLayout.g_2 tab_history = null;
        TabLayout.g_2 tab_cancelled = null;

        tabLayout.z(); //Clearing tabs to add again everytime

        // The order in which tabs are added fixes their indexes. Reordering these three blocks
        // changes which tracking type each tab reports.
        tab_upcoming = tabLayout.w();
        tab_upcoming.q(appHelper.applyLightFont(getResources().getString(R.string.upcoming_trips)));
        tabLayout.c(tab_upcoming);

        tab_history = tabLayout.w();
        tab_history.q(appHelper.applyLightFont(getResources().getString(R.string.past_trips)));
        tabLayout.c(tab_history);

        tab_cancelled = tabLayout.w();
        tab_cancelled.q(appHelper.applyLightFont(getResources().getString(R.string.cancelled_trips)));
        tabLayout.c(tab_cancelled);


        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The deep link reaches the adapter only while it has not been consumed. Both a consumed
        // link and a null link fall back to the "noDeepLink" marker, so the adapter never gets
        // null.
        if (!deepLinkConsumed) {
            if (deepLink != null) {
                pagerAdapter = new TripsPagerAdapter(fragmentManager, tabLayout.getTabCount(), deepLink);
            } else {
                pagerAdapter = new TripsPagerAdapter(fragmentManager, tabLayout.getTabCount(), "noDeepLink");
            }

        } else {
            pagerAdapter = new TripsPagerAdapter(fragmentManager, tabLayout.getTabCount(), "noDeepLink");
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.h(
                tabLayout));
        // Moving the pager first lets the page-change listener sync the tab strip. selectedTab
        // records the same position for later use.
        viewPager.setCurrentItem(position);

        // The null check skips selection marking when position has no matching child, instead of
        // throwing.
        if (tabLayout.getChildAt(position) != null)
            tabLayout.getChildAt(position).setSelected(true);

        selectedTab = position;
        pagerAdapter.notifyDataSetChanged();
        // Only the selection callback acts. It moves the pager to the tapped tab and sends one
        // analytics event and one page view. An index other than 0, 1 or 2 moves the pager but
        // tracks nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.d_2() {
            @Override
            public void c(TabLayout.g_2 tab) {
            }

            @Override
            public void a(TabLayout.g_2 tab) {

            }

            @Override
            public void b(TabLayout.g_2 tab) {
                selectedTab = tab.f();
                viewPager.setCurrentItem(tab.f());

                if (tab.f() == 0) {
                    // A fresh map holds only the "type" key for this event, so keys from an
                    // earlier event are never sent along.
                    trackingParams = new HashMap<String, String>();
                    trackingParams.put("type", "upcoming");
                    appHelper.trackEvent("Android_Bookings", trackingParams);
                    trackPageView("bookings", "upcoming");
                } else if (tab.f() == 1) {
                    trackingParams = new HashMap<String, String>();
                    trackingParams.put("type", "past");
                    appHelper.trackEvent("Android_Bookings", trackingParams);
                    trackPageView("bookings", "past");
                } else if (tab.f() == 2) {
                    trackingParams = new HashMap<String, String>();
                    trackingParams.put("type", "cancelled");
                    appHelper.trackEvent("Android_Bookings", trackingParams);
                    trackPageView("bookings", "cancelled");
                }

            }
        });

        tabLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so it runs on the first layout pass
                        // only. Otherwise the mode change below would trigger another layout and
                        // run it again.
                        tabLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Width in dp uses the whole display's metrics and truncates toward zero.
                        // For example, 1080 px / 3.0 = 360 dp gives fixed tabs, but 1079 px / 3.0
                        // = 359.67 becomes 359 and gives scrollable tabs.
                        final int dpWidth = (int) (Resources.getSystem().getDisplayMetrics().widthPixels / Resources.getSystem().getDisplayMetrics().density);
                        // Fixed tabs on wide screens, scrollable tabs otherwise
                        if (dpWidth >= 360 && tabLayout.getTabCount() <= 3) {
                            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                            tabLayout.setTabMode(TabLayout.MODE_FIXED);
                        } else {
                            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                        }
                    }
                });
    }


    /**
     * Copies fields from the detail into the trip. Only non-null values are copied, so a field
     * missing from the detail keeps the trip's current value. It also stores refund options and
     * fare info for the order. Any exception is caught once at the end, so a failure part way
     * through leaves the trip partly updated and later stores undone.
     */
    private void copyDetailsToTrip2(ABTrip trip, ABTripDetail lol) {
        try {

            if (lol == null) {
                return;
            }
            // An empty list is treated like null, and the trip keeps its previous value. If
            // building the string fails, the failure is logged and the list is still set, so the
            // string field can lag behind the list.
            if (lol.getReasonsForFileTdr() != null && !lol.getReasonsForFileTdr().isEmpty()) {
                try {
                    e_2 gson = new e_2();
                    String s = gson.r(lol.getReasonsForFileTdr());
                    trip.setReasonsForFileTdrString(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                trip.setReasonsForFileTdr(lol.getReasonsForFileTdr());
            }

            if (lol.getRunningStatus() != null) {
                trip.setRunningStatus(lol.getRunningStatus());
            }
            if (lol.getDownloadTicket() != null) {
                trip.setDownloadTicket(lol.getDownloadTicket());
            }
            if (lol.getTrainInfo() != null) {
                trip.setTrainInfo(lol.getTrainInfo());
            }
            if (lol.getFileTDRStatus() != null) {
                trip.setFileTDRStatus(lol.getFileTDRStatus());
            }
            // The tracking flag is only recomputed when appHelper is present and both date and
            // time are non-empty. They are joined with one space, so date "D" and time "T" are
            // checked as "D T".
            if (appHelper != null && lol.getJourneyDate() != null && lol.getDepartureTimeTwFFormat() != null && !lol.getJourneyDate().isEmpty() && !lol.getDepartureTimeTwFFormat().isEmpty()) {
                trip.setToShowTrainTracking(appHelper.isWithinBookingWindow(lol.getJourneyDate() + " " + lol.getDepartureTimeTwFFormat()));
            }
            if (lol.getArrivalDate() != null) {
                trip.setArrivalDate(lol.getArrivalDate());
            }
            if (lol.getDesc() != null) {
                trip.setDesc(lol.getDesc());
            }
            if (lol.getDescColor() != null) {
                trip.setDescColor(lol.getDescColor());
            }
            if (lol.getCollect_amount() != null) {
                trip.setCollect_amount(lol.getCollect_amount());
            }
            if (lol.getChartMsg() != null) {
                trip.setChartMsg(lol.getChartMsg());
            }
            if (lol.getAbhibus_help() != null) {
                trip.setAbhibus_help(lol.getAbhibus_help());
            }
            if (lol.getCoach_info() != null) {
                trip.setCoach_info(lol.getCoach_info());
            }
            if (lol.getIrctc_help() != null) {
                trip.setIrctc_help(lol.getIrctc_help());
            }
            if (lol.getShow_route() != null) {
                trip.setShow_route(lol.getShow_route());
            }
            if (lol.getPnr_sts() != null) {
                trip.setPnr_sts(lol.getPnr_sts());
            }
            if (lol.getQuota() != null) {
                trip.setQuota(lol.getQuota());
            }
            if (lol.getArrivalTime() != null) {
                trip.setArrivalTime(lol.getArrivalTime());
            }
            if (lol.getArrivalDate() != null) {
                trip.setArrivalDate(lol.getArrivalDate());
            }
            if (lol.getAvailable() != null) {
                trip.setAvailable(lol.getAvailable());
            }
            if (lol.getCancelButton() != null) {
                trip.setCancelButton(lol.getCancelButton());
            }
            if (lol.getClassType() != null) {
                trip.setClassType(lol.getClassType());
            }
            if (lol.getCod() != null) {
                trip.setCod(lol.getCod());
            }
            if (lol.getCoupon() != null) {
                trip.setCoupon(lol.getCoupon());
            }
            if (lol.getDepatureDate() != null) {
                trip.setDepatureDate(lol.getDepatureDate());
            }
            if (lol.getDepatureTime() != null) {
                trip.setDepatureTime(lol.getDepatureTime());
            }
            if (lol.getDistance() != null) {
                trip.setDistance(lol.getDistance());
            }
            if (lol.getFromstCode() != null) {
                trip.setFromstCode(lol.getFromstCode());
            }
            if (lol.getFrom_st_key() != null) {
                trip.setFrom_st_Key(lol.getFrom_st_key());
            }
            if (lol.getMobile() != null) {
                trip.setMobile(lol.getMobile());
            }
            if (lol.getFromstName() != null) {
                trip.setFromstName(lol.getFromstName());
            }
            if (lol.getJourneyClass() != null) {
                trip.setJourneyClass(lol.getJourneyClass());
            }
            if (lol.getJourneyQuota() != null) {
                trip.setJourneyQuota(lol.getJourneyQuota());
            }
            if (lol.getTaRdsFlag() != null) {
                trip.setTaRdsFlag(lol.getTaRdsFlag());
            }
            if (lol.getTostCode() != null) {
                trip.setTostCode(lol.getTostCode());
            }
            if (lol.getTostName() != null) {
                trip.setTostName(lol.getTostName());
            }
            if (lol.getTo_st_key() != null) {
                trip.setTo_st_key(lol.getTo_st_key());
            }
            if (lol.getTrainName() != null) {
                trip.setTrainName(lol.getTrainName());
            }
            if (lol.getUpiRdsFlag() != null) {
                trip.setUpiRdsFlag(lol.getUpiRdsFlag());
            }
            if (lol.getWpServiceCharge() != null) {
                trip.setWpServiceCharge(lol.getWpServiceCharge());
            }
            if (lol.getWpServiceTax() != null) {
                trip.setWpServiceTax(lol.getWpServiceTax());
            }
            if (lol.getWalletAmount() != null) {
                trip.setWalletAmount(lol.getWalletAmount());
            }
            if (lol.getTrainId() != null) {
                trip.setTrainId(lol.getTrainId());
            }
            if (lol.getTrainNo() != null) {
                trip.setTrainNo(lol.getTrainNo());
            }
            if (lol.getTrainOwner() != null) {
                trip.setTrainOwner(lol.getTrainOwner());
            }

            if (lol.getTotalCollectAmount() != null) {
                trip.setTotalCollectAmount(lol.getTotalCollectAmount());
            }

            if (lol.getTotalFare() != null) {
                trip.setTotalFare(lol.getTotalFare());
            }
            if (lol.getNumOfAdults() != null) {
                trip.setNumOfAdults(lol.getNumOfAdults());
            }
            if (lol.getNumOfChilds() != null) {
                trip.setNumOfChilds(lol.getNumOfChilds());
            }
            if (lol.getTatkalFare() != null) {
                trip.setTatkalFare(lol.getTatkalFare());
            }

            if (lol.getOtherCharge() != null) {
                trip.setOtherCharge(lol.getOtherCharge());
            }
            if (lol.getPaymentGatewayCharge() != null) {
                trip.setPaymentGatewayCharge(lol.getPaymentGatewayCharge());
            }
            if (lol.getInsuredPassCount() != null) {
                trip.setInsuredPassCount(lol.getInsuredPassCount());
            }
            if (lol.getInsuranceServiceTax() != null) {
                trip.setInsuranceServiceTax(lol.getInsuranceServiceTax());
            }
            if (lol.getServiceTax() != null) {
                trip.setServiceTax(lol.getServiceTax());
            }
            if (lol.getInsuranceCharge() != null) {
                trip.setInsuranceCharge(lol.getInsuranceCharge());
            }
            if (lol.getGstFlag() != null) {
                trip.setGstFlag(lol.getGstFlag());
            }
            if (lol.getFuelAmount() != null) {
                trip.setFuelAmount(lol.getFuelAmount());
            }
            if (lol.getPnrNumber() != null) {
                trip.setPnrNumber(lol.getPnrNumber());
            }
            if (lol.getStatusId() != null) {
                trip.setStatusId(lol.getStatusId());
            }
            if (lol.getSuperfastCharge() != null) {
                trip.setSuperfastCharge(lol.getSuperfastCharge());
            }
            if (lol.getRservationCharge() != null) {
                trip.setRservationCharge(lol.getRservationCharge());
            }

            if (lol.getDepartureTimeTwFFormat() != null) {
                trip.setDepartureTimeTwFFormat(lol.getDepartureTimeTwFFormat());
            }
            if (lol.getCouponAmount() != null) {
                trip.setCouponAmount(lol.getCouponAmount());
            }
            if (lol.getBoardingPointId() != null) {
                trip.setBoardingPointId(lol.getBoardingPointId());
            }
            if (lol.getBookingAmount() != null) {
                trip.setBookingAmount(lol.getBookingAmount());
            }
            if (lol.getCateringCharge() != null) {
                trip.setCateringCharge(lol.getCateringCharge());
            }
            if (lol.getTrainBaseFare() != null) {
                trip.setTrainBaseFare(lol.getTrainBaseFare());
            }
            if (lol.getAgentServiceFee() != null) {
                trip.setAgentServiceFee(lol.getAgentServiceFee());
            }
            if (lol.getIrctcUserLogin() != null) {
                trip.setIrctcUserLogin(lol.getIrctcUserLogin());
            }
            if (lol.getIsBoardingChanged() != null) {
                trip.setIsBoardingChanged(lol.getIsBoardingChanged());
            }
            if (lol.getBoardingPointName() != null) {
                trip.setBoardingPointName(lol.getBoardingPointName());
            }
            if (lol.getBoardingPointCode() != null) {
                trip.setBoardingPointCode(lol.getBoardingPointCode());
            }
            if (lol.getPayment_mode() != null) {
                trip.setPayment_mode(lol.getPayment_mode());
            }
            if (lol.getBooking_id() != null) {
                trip.setBooking_id(lol.getBooking_id());
            }
            // order_id is used only when order_no is null. Later steps read lol.getOrder_no()
            // rather than this result. A detail with only order_id therefore saves no fare info
            // rows, and its refund rows are looked up by a null order number.
            if (lol.getOrder_no() != null) {
                trip.setOrder_no(lol.getOrder_no());
            } else if (lol.getOrder_id() != null) {
                trip.setOrder_no(lol.getOrder_id());
            }
            if (lol.getTravel_time() != null) {
                trip.setTravel_time(lol.getTravel_time());
            }
            if (lol.getEnableConfirmationProb() != null) {
                trip.setEnableConfirmationProb(lol.getEnableConfirmationProb());
            }
            // This fills the incoming detail's missing object from the fragment's own
            // confirmProbObj. The detail passed in is changed, and the trip receives that shared
            // object's serialized form.
            if (lol.getConfirmProbObj() == null && confirmProbObj != null) {
                lol.setConfirmProbObj(confirmProbObj);
            }
            // The trip gets the serialized form, not the object. It stays unchanged when neither
            // the detail nor the fragment has one.
            if (lol.getConfirmProbObj() != null) {
                e_2 gson = new e_2();
                String s = gson.r(lol.getConfirmProbObj());
                trip.setConfirmationProbData(s);
            }
            appHelper.logMessage("ABTripsFragment", "CONFIRMATION PROB3 " + lol.getEnableConfirmationProb() + " " + lol.getPnrNumber() + " " + trip.getConfirmationProbData());


            if (lol.getEnableRefundOption() != null) {
                if (lol.getEnableRefundOption().getEnableAbhicash() != null) {
                    trip.setEnableAbhicash(lol.getEnableRefundOption().getEnableAbhicash());
                }
                if (lol.getEnableRefundOption().getEnableOMP() != null) {
                    trip.setEnableOMP(lol.getEnableRefundOption().getEnableOMP());
                }
                if (lol.getEnableRefundOption().getEnableUPI() != null) {
                    trip.setEnableUPI(lol.getEnableRefundOption().getEnableUPI());
                }
                if (lol.getEnableRefundOption().getUpiId() != null) {
                    trip.setUpiId(lol.getEnableRefundOption().getUpiId());
                }
                if (lol.getEnableRefundOption().getUpiName() != null) {
                    trip.setUpiName(lol.getEnableRefundOption().getUpiName());
                }
                // Refund options are stored only when the type is set and does not equal the
                // localized "upcoming" tab label (case-insensitive), and the list has at least one
                // entry. An upcoming trip or an empty list leaves stored rows as they are.
                if (lol.getType() != null && !lol.getType().equalsIgnoreCase(getString(R.string.upcoming_trips)) && lol.getEnableRefundOption().getRefundOptions() != null && lol.getEnableRefundOption().getRefundOptions().size() > 0) {
                    // Replace the stored refund options of this order with the new ones
                    List<ABCancelRefundOptions> rList = d_2.find(ABCancelRefundOptions.class, "orderno = ?", lol.getOrder_no());
                    // Rows for this order are deleted before the new ones are saved, so repeated
                    // calls do not pile up copies for the same order.
                    for (ABCancelRefundOptions o : rList) {
                        o.delete();
                    }
                    for (ABCancelRefundOptions o : lol.getEnableRefundOption().getRefundOptions()) {
                        // When the detail has no order number, each option keeps the order number
                        // it already carried.
                        if (lol.getOrder_no() != null) {
                            o.setOrder_no(lol.getOrder_no());
                        }
                        o.save();
                    }

                }

            }
            // Requires an order number because it becomes each row's ticket number. Every entry is
            // copied into a new object, marked with logged-in "1" and the detail's type, then
            // saved.
            if (lol.getFare_info() != null && lol.getOrder_no() != null) {
                for (ABHireBusFareInfoResponse a : lol.getFare_info()) {
                    ABHireBusFareInfoResponse p = new ABHireBusFareInfoResponse();
                    p.setFareType(a.getFareType());
                    p.setFareValue(a.getFareValue());
                    if (lol.getOrder_no() != null) {
                        p.setTicketNumber(lol.getOrder_no());
                    }
                    p.setTitle(a.getTitle());
                    p.setIsLoggedIn("1");
                    p.setTripType(lol.getType());
                    p.save();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
