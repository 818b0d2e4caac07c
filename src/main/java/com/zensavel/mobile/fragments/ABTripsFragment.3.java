package com.zensavel.mobile.fragments;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABTrip;
import com.zensavel.mobile.datamodel.ABTripDetail;
import java.util.ArrayList;

/**
 * Fragment for the trips list. It takes trip-list results through
 * ABConnectionManager.TripListCallback and pull-to-refresh gestures through
 * SwipeRefreshLayout.OnRefreshListener.
 */
public class ABTripsFragment extends Fragment implements ABConnectionManager.TripListCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * listLayout and the two error views are shown as alternatives. showTripsList switches to the
     * list.
     */
    private LinearLayout listLayout, errorContainer;
    private RelativeLayout errorLayout;
    private ImageView headerIconOne;
    private ArrayList<ABTrip> tripList;
    private ABTrip selectedTrip;

    /**
     * Overwrites each of the 43 fields below on trip with the value from oldTrip, so nothing from
     * trip's earlier state survives the copy. A null source value is stored as "", never as null,
     * so code reading the result can call String methods without a null check. trip itself is not
     * checked and must be non-null whenever oldTrip is.
     */
    private void copyTrip(ABTrip trip, ABTrip oldTrip) {
        // A null oldTrip leaves trip exactly as it was. Nothing is reset to "", so callers that
        // need a cleared trip must clear it themselves.
        if (oldTrip != null) {
            // Every block follows the same rule: copy the value when present, otherwise write "".
            // A field added to ABTrip needs a block here and in copyTripDetail, or it keeps
            // whatever value trip held before.
            if (oldTrip.getAbhi_disount() != null)
                trip.setAbhi_disount(oldTrip.getAbhi_disount());
            else
                trip.setAbhi_disount("");

            if (oldTrip.getApi_booking_id() != null)
                trip.setApi_booking_id(oldTrip.getApi_booking_id());
            else
                trip.setApi_booking_id("");

            if (oldTrip.getApi_hotel_id() != null)
                trip.setApi_hotel_id(oldTrip.getApi_hotel_id());
            else
                trip.setApi_hotel_id("");

            if (oldTrip.getApi_id() != null)
                trip.setApi_id(oldTrip.getApi_id());
            else
                trip.setApi_id("");

            if (oldTrip.getApi_name() != null)
                trip.setApi_name(oldTrip.getApi_name());
            else
                trip.setApi_name("");

            if (oldTrip.getBookingAmount() != null)
                trip.setBookingAmount(oldTrip.getBookingAmount());
            else
                trip.setBookingAmount("");

            if (oldTrip.getBooking_id() != null)
                trip.setBooking_id(oldTrip.getBooking_id());
            else
                trip.setBooking_id("");

            if (oldTrip.getBooking_status() != null)
                trip.setBooking_status(oldTrip.getBooking_status());
            else
                trip.setBooking_status("");

            // payment_status is copied on its own and is not derived from booking_status. Either
            // one can be "" while the other holds a value.
            if (oldTrip.getPayment_status() != null)
                trip.setPayment_status(oldTrip.getPayment_status());
            else
                trip.setPayment_status("");

            if (oldTrip.getCancellation_policy() != null)
                trip.setCancellation_policy(oldTrip.getCancellation_policy());
            else
                trip.setCancellation_policy("");

            if (oldTrip.getCheckin_date() != null)
                trip.setCheckin_date(oldTrip.getCheckin_date());
            else
                trip.setCheckin_date("");

            if (oldTrip.getCheckin_time() != null)
                trip.setCheckin_time(oldTrip.getCheckin_time());
            else
                trip.setCheckin_time("");

            if (oldTrip.getCheckout_date() != null)
                trip.setCheckout_date(oldTrip.getCheckout_date());
            else
                trip.setCheckout_date("");

            if (oldTrip.getCheckout_time() != null)
                trip.setCheckout_time(oldTrip.getCheckout_time());
            else
                trip.setCheckout_time("");

            if (oldTrip.getCity_key() != null)
                trip.setCity_key(oldTrip.getCity_key());
            else
                trip.setCity_key("");

            if (oldTrip.getCity_name() != null)
                trip.setCity_name(oldTrip.getCity_name());
            else
                trip.setCity_name("");

            if (oldTrip.getCollect_amount() != null)
                trip.setCollect_amount(oldTrip.getCollect_amount());
            else
                trip.setCollect_amount("");

            if (oldTrip.getCreated_on() != null)
                trip.setCreated_on(oldTrip.getCreated_on());
            else
                trip.setCreated_on("");

            // Count-like fields such as this one and the total_ fields further down are held as
            // text, so a missing count becomes "" rather than 0. Integer.parseInt("") throws
            // NumberFormatException, so readers must test for "" before parsing.
            if (oldTrip.getDays_count() != null)
                trip.setDays_count(oldTrip.getDays_count());
            else
                trip.setDays_count("");

            if (oldTrip.getEmail_id() != null)
                trip.setEmail_id(oldTrip.getEmail_id());
            else
                trip.setEmail_id("");

            if (oldTrip.getGoogle_map_url() != null)
                trip.setGoogle_map_url(oldTrip.getGoogle_map_url());
            else
                trip.setGoogle_map_url("");

            if (oldTrip.getHotel_booking_no() != null)
                trip.setHotel_booking_no(oldTrip.getHotel_booking_no());
            else
                trip.setHotel_booking_no("");

            if (oldTrip.getHotel_id() != null)
                trip.setHotel_id(oldTrip.getHotel_id());
            else
                trip.setHotel_id("");

            if (oldTrip.getHotel_name() != null)
                trip.setHotel_name(oldTrip.getHotel_name());
            else
                trip.setHotel_name("");

            if (oldTrip.getImage_url() != null)
                trip.setImage_url(oldTrip.getImage_url());
            else
                trip.setImage_url("");

            // Latitude and longitude are copied independently. One can end up "" while the other
            // holds a value, so any use of the position has to check both.
            if (oldTrip.getLatitude() != null)
                trip.setLatitude(oldTrip.getLatitude());
            else
                trip.setLatitude("");

            if (oldTrip.getLongitude() != null)
                trip.setLongitude(oldTrip.getLongitude());
            else
                trip.setLongitude("");

            if (oldTrip.getOrder_no() != null)
                trip.setOrder_no(oldTrip.getOrder_no());
            else
                trip.setOrder_no("");

            if (oldTrip.getPayat_hotel() != null)
                trip.setPayat_hotel(oldTrip.getPayat_hotel());
            else
                trip.setPayat_hotel("");

            if (oldTrip.getPhone_number() != null)
                trip.setPhone_number(oldTrip.getPhone_number());
            else
                trip.setPhone_number("");

            if (oldTrip.getPolicies() != null)
                trip.setPolicies(oldTrip.getPolicies());
            else
                trip.setPolicies("");

            if (oldTrip.getRoom_discount() != null)
                trip.setRoom_discount(oldTrip.getRoom_discount());
            else
                trip.setRoom_discount("");

            if (oldTrip.getRoom_name() != null)
                trip.setRoom_name(oldTrip.getRoom_name());
            else
                trip.setRoom_name("");

            if (oldTrip.getRoom_pretax() != null)
                trip.setRoom_pretax(oldTrip.getRoom_pretax());
            else
                trip.setRoom_pretax("");

            if (oldTrip.getRoom_type() != null)
                trip.setRoom_type(oldTrip.getRoom_type());
            else
                trip.setRoom_type("");

            if (oldTrip.getStreet() != null)
                trip.setStreet(oldTrip.getStreet());
            else
                trip.setStreet("");

            if (oldTrip.getTaxes() != null)
                trip.setTaxes(oldTrip.getTaxes());
            else
                trip.setTaxes("");

            if (oldTrip.getTotal_adults() != null)
                trip.setTotal_adults(oldTrip.getTotal_adults());
            else
                trip.setTotal_adults("");

            if (oldTrip.getTotal_child() != null)
                trip.setTotal_child(oldTrip.getTotal_child());
            else
                trip.setTotal_child("");

            if (oldTrip.getTotal_guests() != null)
                trip.setTotal_guests(oldTrip.getTotal_guests());
            else
                trip.setTotal_guests("");

            if (oldTrip.getTotal_rooms() != null)
                trip.setTotal_rooms(oldTrip.getTotal_rooms());
            else
                trip.setTotal_rooms("");

            if (oldTrip.getUser_id() != null)
                trip.setUser_id(oldTrip.getUser_id());
            else
                trip.setUser_id("");

            if (oldTrip.getUser_os() != null)
                trip.setUser_os(oldTrip.getUser_os());
            else
                trip.setUser_os("");
        }
    }

    /**
     * Same rule as copyTrip, with ABTripDetail as the source: the same 43 fields, the same
     * null-to-"" substitution, and no change to trip when detailTrip is null. The result is always
     * an ABTrip, so code that takes an ABTrip behaves the same whichever model supplied the data.
     */
    private void copyTripDetail(ABTrip trip, ABTripDetail detailTrip) {
        if (detailTrip != null) {
            // Keep this field list in step with copyTrip. A field copied by one method and not the
            // other makes an ABTrip look different depending on which source filled it.
            if (detailTrip.getAbhi_disount() != null)
                trip.setAbhi_disount(detailTrip.getAbhi_disount());
            else
                trip.setAbhi_disount("");

            if (detailTrip.getApi_booking_id() != null)
                trip.setApi_booking_id(detailTrip.getApi_booking_id());
            else
                trip.setApi_booking_id("");

            if (detailTrip.getApi_hotel_id() != null)
                trip.setApi_hotel_id(detailTrip.getApi_hotel_id());
            else
                trip.setApi_hotel_id("");

            if (detailTrip.getApi_id() != null)
                trip.setApi_id(detailTrip.getApi_id());
            else
                trip.setApi_id("");

            if (detailTrip.getApi_name() != null)
                trip.setApi_name(detailTrip.getApi_name());
            else
                trip.setApi_name("");

            if (detailTrip.getBookingAmount() != null)
                trip.setBookingAmount(detailTrip.getBookingAmount());
            else
                trip.setBookingAmount("");

            if (detailTrip.getBooking_id() != null)
                trip.setBooking_id(detailTrip.getBooking_id());
            else
                trip.setBooking_id("");

            if (detailTrip.getBooking_status() != null)
                trip.setBooking_status(detailTrip.getBooking_status());
            else
                trip.setBooking_status("");

            if (detailTrip.getPayment_status() != null)
                trip.setPayment_status(detailTrip.getPayment_status());
            else
                trip.setPayment_status("");

            if (detailTrip.getCancellation_policy() != null)
                trip.setCancellation_policy(detailTrip.getCancellation_policy());
            else
                trip.setCancellation_policy("");

            if (detailTrip.getCheckin_date() != null)
                trip.setCheckin_date(detailTrip.getCheckin_date());
            else
                trip.setCheckin_date("");

            if (detailTrip.getCheckin_time() != null)
                trip.setCheckin_time(detailTrip.getCheckin_time());
            else
                trip.setCheckin_time("");

            if (detailTrip.getCheckout_date() != null)
                trip.setCheckout_date(detailTrip.getCheckout_date());
            else
                trip.setCheckout_date("");

            if (detailTrip.getCheckout_time() != null)
                trip.setCheckout_time(detailTrip.getCheckout_time());
            else
                trip.setCheckout_time("");

            if (detailTrip.getCity_key() != null)
                trip.setCity_key(detailTrip.getCity_key());
            else
                trip.setCity_key("");

            if (detailTrip.getCity_name() != null)
                trip.setCity_name(detailTrip.getCity_name());
            else
                trip.setCity_name("");

            if (detailTrip.getCollect_amount() != null)
                trip.setCollect_amount(detailTrip.getCollect_amount());
            else
                trip.setCollect_amount("");

            if (detailTrip.getCreated_on() != null)
                trip.setCreated_on(detailTrip.getCreated_on());
            else
                trip.setCreated_on("");

            if (detailTrip.getDays_count() != null)
                trip.setDays_count(detailTrip.getDays_count());
            else
                trip.setDays_count("");

            if (detailTrip.getEmail_id() != null)
                trip.setEmail_id(detailTrip.getEmail_id());
            else
                trip.setEmail_id("");

            if (detailTrip.getGoogle_map_url() != null)
                trip.setGoogle_map_url(detailTrip.getGoogle_map_url());
            else
                trip.setGoogle_map_url("");

            if (detailTrip.getHotel_booking_no() != null)
                trip.setHotel_booking_no(detailTrip.getHotel_booking_no());
            else
                trip.setHotel_booking_no("");

            if (detailTrip.getHotel_id() != null)
                trip.setHotel_id(detailTrip.getHotel_id());
            else
                trip.setHotel_id("");

            if (detailTrip.getHotel_name() != null)
                trip.setHotel_name(detailTrip.getHotel_name());
            else
                trip.setHotel_name("");

            if (detailTrip.getImage_url() != null)
                trip.setImage_url(detailTrip.getImage_url());
            else
                trip.setImage_url("");

            if (detailTrip.getLatitude() != null)
                trip.setLatitude(detailTrip.getLatitude());
            else
                trip.setLatitude("");

            if (detailTrip.getLongitude() != null)
                trip.setLongitude(detailTrip.getLongitude());
            else
                trip.setLongitude("");

            if (detailTrip.getOrder_no() != null)
                trip.setOrder_no(detailTrip.getOrder_no());
            else
                trip.setOrder_no("");

            if (detailTrip.getPayat_hotel() != null)
                trip.setPayat_hotel(detailTrip.getPayat_hotel());
            else
                trip.setPayat_hotel("");

            if (detailTrip.getPhone_number() != null)
                trip.setPhone_number(detailTrip.getPhone_number());
            else
                trip.setPhone_number("");

            if (detailTrip.getPolicies() != null)
                trip.setPolicies(detailTrip.getPolicies());
            else
                trip.setPolicies("");

            if (detailTrip.getRoom_discount() != null)
                trip.setRoom_discount(detailTrip.getRoom_discount());
            else
                trip.setRoom_discount("");

            if (detailTrip.getRoom_name() != null)
                trip.setRoom_name(detailTrip.getRoom_name());
            else
                trip.setRoom_name("");

            if (detailTrip.getRoom_pretax() != null)
                trip.setRoom_pretax(detailTrip.getRoom_pretax());
            else
                trip.setRoom_pretax("");

            if (detailTrip.getRoom_type() != null)
                trip.setRoom_type(detailTrip.getRoom_type());
            else
                trip.setRoom_type("");

            if (detailTrip.getStreet() != null)
                trip.setStreet(detailTrip.getStreet());
            else
                trip.setStreet("");

            if (detailTrip.getTaxes() != null)
                trip.setTaxes(detailTrip.getTaxes());
            else
                trip.setTaxes("");

            if (detailTrip.getTotal_adults() != null)
                trip.setTotal_adults(detailTrip.getTotal_adults());
            else
                trip.setTotal_adults("");

            if (detailTrip.getTotal_child() != null)
                trip.setTotal_child(detailTrip.getTotal_child());
            else
                trip.setTotal_child("");

            if (detailTrip.getTotal_guests() != null)
                trip.setTotal_guests(detailTrip.getTotal_guests());
            else
                trip.setTotal_guests("");

            if (detailTrip.getTotal_rooms() != null)
                trip.setTotal_rooms(detailTrip.getTotal_rooms());
            else
                trip.setTotal_rooms("");

            if (detailTrip.getUser_id() != null)
                trip.setUser_id(detailTrip.getUser_id());
            else
                trip.setUser_id("");

            if (detailTrip.getUser_os() != null)
                trip.setUser_os(detailTrip.getUser_os());
            else
                trip.setUser_os("");
        }
    }

    /**
     * Puts the screen in list mode by hiding both error views before making the list visible. All
     * three views must already be assigned, or the first null one throws NullPointerException.
     */
    private void showTripsList() {
        // GONE also releases the space these views take in the layout, unlike INVISIBLE, so the
        // list can use the full area.
        errorLayout.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

}
