/*
 * Shows a swipeable pager of offers received through intent extras, leaving out banner entries,
 * and sends analytics when the user leaves, swipes or taps book now. onCreate reads the extras,
 * filters the list, remaps the selected index onto the filtered list, then wires the adapter, tab
 * dots and listeners. Both event senders read the shared currentPage, bookNowClicked and origin
 * fields and the adapter's couponCopied value, which sendOfferClickEvent clears after each send.
 */
package com.zensavel.mobile.fragments

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.zensavel.mobile.BaseActivity
import com.zensavel.mobile.MainActivity
import com.zensavel.mobile.ViewIds
import com.zensavel.mobile.adapters.OffersPagerAdapter2
import com.zensavel.mobile.datamodel.ABNotification
import com.zensavel.mobile.utils.AppPreferences
import com.app.abhibus.R
import com.google.android.material.tabs.TabLayout

@Suppress("UNCHECKED_CAST")
class ABOffersDescriptionActivity : BaseActivity() {
    /**
     * Index taken from the extras into the unfiltered list, then remapped in onCreate to index the
     * filtered list. The page listener updates it on each swipe.
     */
    private var currentPage: Int = 0
    private var completeOfferList: ArrayList<ABNotification>? = null
    /**
     * The list that backs the pager, so currentPage indexes into it after onCreate.
     */
    private var finalCompleteOfferList: ArrayList<ABNotification>? = null
    /**
     * Set by the book now button and reset only on the isFrom "1" path, just before MainActivity
     * starts.
     */
    private var bookNowClicked = false
    private var origin: String? = null
    private var isFrom: String = ""
    /**
     * Assigned in onCreate, so sendOfferClickEvent must not run before it.
     */
    private lateinit var isFromBusHotel: String
    private lateinit var values: HashMap<String, String>
    private var pagerAdapter: OffersPagerAdapter2? = null
    private var analyticsManager: AppPreferences? = null

    /**
     * Offer title and coupon code are added only when book now was clicked, and they come from the
     * filtered list at currentPage. Any exception is printed, and no event is sent.
     */
    private fun sendOffersEvent() {
        try {
            var properties: MutableMap<String, Any>? = null
            properties = HashMap()
            origin?.let { properties.put("origin", it) }
            properties.put("book_now_clicked", bookNowClicked)
            if(bookNowClicked && finalCompleteOfferList != null ){
                var clickedOffer = finalCompleteOfferList!![currentPage]
                if (clickedOffer != null) {
                    clickedOffer.title?.let { properties.put("offer_title", it) }
                    clickedOffer.couponCode?.let { properties.put("offer_coupon_code", it) }
                }
            }
            // copy_code is true whenever the adapter holds a non-null couponCopied value.
            if (pagerAdapter!!.couponCopied!=null) {
                properties.put("copy_code", true)
            }else{
                properties.put("copy_code", false)
            }
            analyticsManager!!.trackCleverTapEvent("offers", properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * All values are strings. The event name comes from substring checks in order, so "0" wins:
     * "02" sends android_offer_clicked, "2" sends the rental event, and anything else sends the
     * hotel event.
     */
    private fun sendOfferClickEvent() {
        try {
            values = HashMap()
            // With no origin extra, this stores the text "null".
            values.put("origin", origin.toString())
            if(analyticsManager!!.user!=null){
                values.put("isloggedin", "yes")
            }else{
                values.put("isloggedin", "no")
            }
            if (bookNowClicked) {
                values.put("book_now_clicked", "yes")
            } else {
                values.put("book_now_clicked", "no")
            }
            if (pagerAdapter!!.couponCopied!=null) {
                values.put("copy_code", "yes")
            }else{
                values.put("copy_code", "no")
            }
            if (isFromBusHotel.contains("0")) {
                analyticsManager!!.trackEvent("android_offer_clicked",values)
            }else if (isFromBusHotel.contains("2")){
                analyticsManager!!.trackEvent("android_rental_offer_clicked",values)
            }else {
                analyticsManager!!.trackEvent("android_hotel_offer_clicked",values)
            }
            // Clearing it makes later events report no copy until the adapter sets it again.
            pagerAdapter!!.couponCopied = null

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The menu image also routes here, so both exits send both events before finishing.
     */
    override fun onBackPressed() {
        ABOffersDescriptionActivity@this.sendOfferClickEvent()
        ABOffersDescriptionActivity@this.sendOffersEvent()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.offer_description_pager)
        analyticsManager = AppPreferences.getInstance()
        // Every extra except origin is required; a missing one makes these casts or !! throw and
        // onCreate fails.
        completeOfferList = intent.extras?.get("offersList") as ArrayList<ABNotification>
        currentPage = intent.extras!!["currentPage"] as Int
        isFrom = intent.extras!!["isFrom"] as String
        isFromBusHotel = intent.extras!!["isFromBusHotel"] as String
        if (intent.extras?.get("origin") != null) {
            origin = intent.extras!!["origin"] as String
        }

        // Keep only offers that have neither a banner type nor an app banner link
        ABOffersDescriptionActivity@this.finalCompleteOfferList = ArrayList()
        var completeOfferLists: ArrayList<com.zensavel.mobile.datamodel.ABNotification> = completeOfferList!!
        var i=0
        // An offer is dropped if bannerType or appBannerLink has non-blank text. For example, a
        // bannerType of "  " is blank after trim, so the offer is kept.
        while(i< completeOfferLists.size){
            if(completeOfferLists[i].bannerType != null && completeOfferLists[i].bannerType!!.trim().isNotEmpty())
            {
                i++
                continue
            }else if (completeOfferLists[i].appBannerLink != null && completeOfferLists[i].appBannerLink!!.trim().isNotEmpty())
            {
                i++
                continue
            }
            ABOffersDescriptionActivity@this.finalCompleteOfferList!!.add(completeOfferLists[i])
            i++
        }

        // Map the selected offer onto its position in the filtered list
        for (i in 0 until finalCompleteOfferList!!.size) {
            try {
                var getCurrentPageId = completeOfferList!![currentPage].notificationId
                if (getCurrentPageId.equals(finalCompleteOfferList!![i].notificationId)) {
                    currentPage = i
                    break
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        pagerAdapter = OffersPagerAdapter2("1", this, finalCompleteOfferList!!, "offer_description_page")
        findViewById<ViewPager>(ViewIds.offersViewPager).setAdapter(pagerAdapter)
        if (finalCompleteOfferList!=null){
            // The dots are hidden only for exactly one offer. An empty list still shows them.
            if (finalCompleteOfferList!!.size ==1){
                findViewById<TabLayout>(ViewIds.tabDots).setVisibility(View.GONE)
            }else{
                findViewById<TabLayout>(ViewIds.tabDots).setVisibility(View.VISIBLE)
            }
        }else{
            findViewById<TabLayout>(ViewIds.tabDots).setVisibility(View.VISIBLE)
        }
        // With autoRefresh set to true, the dots follow later changes to the adapter's data.
        findViewById<TabLayout>(ViewIds.tabDots).setupWithViewPager(findViewById<ViewPager>(ViewIds.offersViewPager), true)
        findViewById<ViewPager>(ViewIds.offersViewPager).setCurrentItem(currentPage, true)

        findViewById<ImageView>(ViewIds.menuImageView).setOnClickListener {
            onBackPressed()
        }
        // sendOffersEvent runs before the flag is set, so on a first tap it reports
        // book_now_clicked false and no offer details. sendOfferClickEvent then reports yes.
        findViewById<Button>(ViewIds.bookNowButton).setOnClickListener {
            ABOffersDescriptionActivity@this.sendOffersEvent()
            ABOffersDescriptionActivity@this.setBookNowClicked(true)
            if(ABOffersDescriptionActivity@this.isBookNowClicked() == true){
                ABOffersDescriptionActivity@this.sendOfferClickEvent()
                // isFrom "0" returns to the caller and "1" restarts MainActivity. Any other value
                // does nothing more and leaves bookNowClicked true.
                if(ABOffersDescriptionActivity@this.getIsFrom().equals("0")){
                    finish()
                }else if(ABOffersDescriptionActivity@this.getIsFrom().equals("1")){
                    val intent = Intent(this, MainActivity::class.java) as Intent
                    // "1" is checked before "3", so "13" adds the hotel extra. Non-empty values
                    // that match neither add no extra, and an empty value adds hotel "0".
                    if(ABOffersDescriptionActivity@this.getIsFromBusHotel() != null && !TextUtils.isEmpty(ABOffersDescriptionActivity@this.getIsFromBusHotel())){
                        if(ABOffersDescriptionActivity@this.getIsFromBusHotel().contains("1")){
                            intent.putExtra(getString(R.string.is_from_hotel), "1")
                        }else if(ABOffersDescriptionActivity@this.getIsFromBusHotel().contains("3")){
                            intent.putExtra(getString(R.string.is_from_hirebus), "2")
                        }
                    }else{
                        intent.putExtra(getString(R.string.is_from_hotel), "0")
                    }
                    // CLEAR_TOP with NEW_TASK reuses an existing MainActivity task and removes the
                    // activities above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ABOffersDescriptionActivity@this.setBookNowClicked(false)
                    startActivity(intent)
                    finish()
                }
            }

        }
        findViewById<ViewPager>(ViewIds.offersViewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            // Each selected page updates currentPage before the click event, which also clears
            // couponCopied.
            override fun onPageSelected(position: Int) {
                this@ABOffersDescriptionActivity.setCurrentPage(position)
                this@ABOffersDescriptionActivity.sendOfferClickEvent()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
        })
    }

    /**
     * These accessors serve the book now listener above.
     */
    fun isBookNowClicked(): Boolean {
        return bookNowClicked
    }

    fun getIsFrom(): String {
        return isFrom
    }

    fun getIsFromBusHotel(): String {
        return isFromBusHotel
    }

    fun setBookNowClicked(bookNowClicked: Boolean) {
        this.bookNowClicked = bookNowClicked
    }

    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

}
