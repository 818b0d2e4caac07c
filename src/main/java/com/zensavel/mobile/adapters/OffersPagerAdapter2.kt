/*
 * Builds the pages of a swipeable offer carousel from a list of ABNotification items, in one of
 * two layouts chosen by isFrom. With isFrom "0" each page shows only a banner image, and a tap on
 * it opens exactly one screen: an in-app web screen, a Flutter screen, a deep link,
 * ABPrimeActivity or ABOffersDescriptionActivity. With isFrom "1" each page shows the image,
 * title, subtitle, coupon code and a description whose lines become bullet rows and section
 * titles. The ViewPager calls instantiateItem and destroyItem as pages come and go, and the page
 * view itself serves as the key that isViewFromObject compares. The tap debounce time and
 * couponCopied belong to the adapter, so they are shared by every page.
 */
package com.zensavel.mobile.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.PagerAdapter

import com.zensavel.mobile.AbhiBus
import com.zensavel.mobile.datamodel.ABNotification
import com.zensavel.mobile.fragments.ABOffersDescriptionActivity
import com.zensavel.mobile.fragments.ABRouletteFragment
import com.zensavel.mobile.prime.ABPrimeActivity
import com.zensavel.mobile.utils.AppPreferences
import com.zensavel.mobile.utils.DeepLinkHandler
import com.app.abhibus.R
import com.squareup.picasso.Picasso

import io.flutter.embedding.android.FlutterActivity

/**
 * isFrom selects the page layout, origin is passed on to the prime and description screens, and
 * offers is indexed by pager position, so its size must not change while the pager is showing it.
 */
class OffersPagerAdapter2 (private val isFrom: String, private val context: Context, private val offers: ArrayList<ABNotification>, private val origin: String) : PagerAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Read once at construction and dereferenced with !! by the prime-banner tap and the copy tap.
     */
    private val appUtils: AppPreferences? = AppPreferences.getInstance()
    /**
     * Set to true by a copy tap on any page and never reset in this class, so it stays null until
     * the first copy.
     */
    var couponCopied: Boolean? = null
    /**
     * Time of the last accepted banner tap on the elapsedRealtime clock, shared across pages, so a
     * quick tap on a second page is ignored too.
     */
    private var mLastClickTime: Long = 0L

    /**
     * obj is the View that instantiateItem returned, so the cast holds and the view can be removed
     * directly.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return offers.size
    }

    /**
     * Opens the Flutter activity bound to the engine cached under that id, then sends the named
     * call over the method channel with a single "false" argument.
     */
    private fun startVaccinationFlutter(context: Context) {
        val intent: Intent = FlutterActivity.withCachedEngine("ABHIBUS").build(context).apply {
            // REORDER_TO_FRONT brings an existing instance of that activity forward instead of
            // stacking a new copy.
            flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }
        context.startActivity(intent)

        AbhiBus.flutterChannel.invokeMethod("pushToAbhiVaccination", arrayOf("false"))
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = inflater.inflate(R.layout.pop_offer, container, false)
        val homeOfferImageView: ImageView = view.findViewById(R.id.homeOfferImageView)
        val offerImageView: ImageView = view.findViewById(R.id.offerImageView)
        val offerTitleTextView: TextView = view.findViewById(R.id.offerTitleTextView)
        val offerSubTitleTextView: TextView = view.findViewById(R.id.offerSubTitleTextView)
        val couponCodeCopyLayout: LinearLayout = view.findViewById(R.id.couponCodeCopyLayout)
        val offerCouponCode: TextView = view.findViewById(R.id.offerCouponCode)
        val offerCopyImageView: ImageView = view.findViewById(R.id.offerCopyImageView)
        val offerDescription: TextView = view.findViewById(R.id.offerDescriptionTextView)
        val descriptionLayout: LinearLayout = view.findViewById(R.id.descriptionLayout)
        val offerDescriptionLayout: RelativeLayout = view.findViewById(R.id.offerDescriptionLayout)
        val  homeScreenOffersLayout: RelativeLayout = view.findViewById(R.id.homeScreenOffersLayout)

        // Banner mode: only the image layout is shown, and the whole page is the tap target.
        if (isFrom == "0"){

            homeScreenOffersLayout.visibility = View.VISIBLE
            offerDescriptionLayout.visibility = View.GONE

            // A null or empty imageUrl leaves the image view empty, but the page is still added
            // and stays clickable.
            if (offers[position].imageUrl != null){
                    if(!TextUtils.isEmpty(offers[position].imageUrl)){
                        val imageURL: String = offers[position].imageUrl.toString()

                        Picasso.with(context).load(imageURL)
                            .placeholder(R.drawable.progress_animate)
                            .into(homeOfferImageView)

                        homeOfferImageView.scaleType = ImageView.ScaleType.FIT_XY
                    }
            }
            container.addView(view, 0)

            // Routing order is appBannerLink first, then bannerType, then the description screen,
            // and each earlier branch returns, so one tap opens only one screen.
            view.setOnClickListener {
                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return@setOnClickListener
                }
                // Updated only when a tap is accepted: taps at 0, 600 and 1100 ms open screens at
                // 0 and 1100, since 600 - 0 < 1000 but 1100 - 0 >= 1000.
                mLastClickTime = SystemClock.elapsedRealtime()

                if (offers[position].appBannerLink != null) {
                    if (offers[position].appBannerLink.length > 0) {
                        val url: String = offers[position].appBannerLink

                        // A link containing this host opens inside the app, with the offer title,
                        // or a fixed default when the title is null or empty, passed as the screen
                        // title.
                        if(url.contains("abhivaccination.web.app")) {
                            val intent: Intent = Intent(context, ABRouletteFragment::class.java)
                            intent.putExtra("url", offers[position].appBannerLink)
                            var title = "Abhibus"
                            if(offers[position].title != null && offers[position].title.length > 0) title = offers[position].title
                            intent.putExtra("title", title)

                            val uri: Uri = Uri.parse(offers[position].appBannerLink)
                            // An fApp query value of "1", compared case-insensitively, opens the
                            // Flutter screen and drops the prepared intent; "0" or a missing fApp
                            // opens the web screen.
                            if(uri.getQueryParameter("fApp") != null && uri.getQueryParameter("fApp").equals("1", true)) {
                                startVaccinationFlutter(context)
                            } else context.startActivity(intent)

                            return@setOnClickListener
                        }

                        // Any other non-empty link goes to DeepLinkHandler, which receives both
                        // the parsed Uri and the raw string, with an empty last argument.
                        val uri: Uri = Uri.parse(offers[position].appBannerLink)
                        val deepLinkHandler = DeepLinkHandler.getInstance()
                        deepLinkHandler.handleDeepLink(uri, offers[position].appBannerLink, context, "")
                        return@setOnClickListener

                    }
                }
                // Reached only when appBannerLink is null or empty. Context must be an Activity
                // for the cast to succeed, so that ABPrimeActivity can return its result under
                // request code 1001. Origin is stored in preferences before that screen starts.
                if (offers[position].bannerType != null) {
                    if (offers[position].bannerType.length > 0) {
                        val activity: Activity = context as Activity
                        appUtils!!.setPrimeOrigin(origin)
                        val intent = Intent(context, ABPrimeActivity::class.java)
                        intent.putExtra("isFrom", "0")
                        intent.putExtra("bannerType", offers[position].bannerType)
                        activity.startActivityForResult(intent, 1001)
                        return@setOnClickListener

                    }
                }

                // Fallback when neither field is set: passes the whole list and the tapped
                // position to the description screen.
                val intent: Intent = Intent(context, ABOffersDescriptionActivity::class.java)
                intent.putExtra("offersList", offers)
                intent.putExtra("isFrom", "0")
                intent.putExtra("currentPage", position)
                intent.putExtra("origin", origin)
                // Origin prefixes map to "0", "1" and "2"; for example, "bus_homepage_top" gives
                // "0", and an origin matching no prefix leaves the extra unset.
                if (origin.startsWith("bus_homepage")) {
                    intent.putExtra("isFromBusHotel", "0")
                } else if (origin.startsWith("hotel_homepage")) {
                    intent.putExtra("isFromBusHotel", "1")
                } else if (origin.startsWith("rental_homepage")) {
                    intent.putExtra("isFromBusHotel", "2")
                }
                context.startActivity(intent)
            }
        } else if (isFrom == "1"){

            // Detail mode: the banner layout is hidden, and each field below shows or hides its
            // own view.
            homeScreenOffersLayout.visibility = View.GONE
            offerDescriptionLayout.visibility = View.VISIBLE

            // The image view is hidden when imageUrl is null or empty.
            if (offers[position].imageUrl != null){
                if(TextUtils.isEmpty(offers[position].imageUrl)) {
                    offerImageView.visibility = View.GONE
                } else {
                    offerImageView.visibility = View.VISIBLE

                    val imageURL: String = offers[position].imageUrl.toString()

                    Picasso.with(context).load(imageURL)
                        .placeholder(R.drawable.progress_animate)
                        .into(offerImageView)

                    offerImageView.scaleType = ImageView.ScaleType.FIT_XY
                }
            } else {
                offerImageView.visibility = View.GONE
            }

            if (offers[position].couponCode != null){
                if(TextUtils.isEmpty(offers[position].couponCode)) {
                    couponCodeCopyLayout.visibility = View.GONE
                } else {
                    couponCodeCopyLayout.visibility = View.VISIBLE
                    // The prefix is added for display only; the copy tap copies the bare code.
                    offerCouponCode.text = "Coupon Code: " + offers[position].couponCode
                }
            } else {
                couponCodeCopyLayout.visibility = View.GONE
            }

            if (offers[position].description != null){

                // Only text that contains a newline is split into rows. Trailing empty strings are
                // dropped and inner ones are kept as section markers: "Valid once\n\nTerms\nMin
                // fare" gives ["Valid once", "", "Terms", "Min fare"]. Text with no newline gives
                // null and is shown as plain text.
                val descriptionLines: Array<String>? = if(offers[position].description.contains("\n")) offers[position].description.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray() else null
                // A description of just "\n" splits into two empty strings, and both are dropped,
                // so size is 0 and the plain text view is used instead.
                if (descriptionLines != null && !TextUtils.isEmpty(descriptionLines.toString()) && descriptionLines.size > 0){
                    descriptionLayout.visibility = View.VISIBLE
                    offerDescription.visibility = View.GONE
                    // Clears any existing children so that only the rows built below remain.
                    descriptionLayout.removeAllViews()

                    for (i in descriptionLines.indices) {
                        val individualOfferRowView = inflater.inflate(R.layout.row_offer_description, descriptionLayout, false)

                        val bulletView: View = individualOfferRowView.findViewById(R.id.bulletView)
                        val offerTextView: TextView = individualOfferRowView.findViewById(R.id.offerTextView)
                        val offerTermsTitleTextView: TextView = individualOfferRowView.findViewById(R.id.offerTermsTitleTextView)
                        val individualOfferRow: LinearLayout = individualOfferRowView.findViewById(R.id.individualOfferRow)
                        val rowLayout: LinearLayout = individualOfferRowView.findViewById(R.id.rowLayout)
                        val offerTermsTitleLayout: LinearLayout = individualOfferRowView.findViewById(R.id.offerTermsTitleLayout)

                        // Every row starts fully hidden. An empty line stays hidden but is still
                        // added. In the example above, "Terms" becomes a title, and "Valid once"
                        // (index 0) and "Min fare" become bullets.
                        bulletView.visibility = View.GONE
                        offerTermsTitleLayout.visibility = View.GONE
                        rowLayout.visibility = View.GONE
                        individualOfferRow.visibility = View.GONE

                        // a non-empty line after an empty one is shown as a section title
                        if (i != 0 && descriptionLines[i - 1].isEmpty() && descriptionLines[i].isNotEmpty()){
                            individualOfferRow.visibility = View.VISIBLE
                            bulletView.visibility = View.GONE
                            rowLayout.visibility = View.GONE
                            offerTermsTitleLayout.visibility = View.VISIBLE
                            offerTermsTitleTextView.text = descriptionLines[i]
                        } else if(descriptionLines[i].isNotEmpty()){
                            individualOfferRow.visibility = View.VISIBLE
                            rowLayout.visibility = View.VISIBLE
                            bulletView.visibility = View.VISIBLE
                            offerTermsTitleLayout.visibility = View.GONE
                            offerTextView.text = descriptionLines[i]
                        }

                        descriptionLayout.addView(individualOfferRowView)
                    }
                } else {
                    descriptionLayout.visibility = View.GONE
                    offerDescription.visibility = View.VISIBLE
                    offerDescription.text = offers[position].description
                }
            }
            // A null title or subtitle leaves whatever text the layout already holds.
            if (offers[position].title != null){
                offerTitleTextView.text = offers[position].title
            }
            if (offers[position].subTitle != null){
                offerSubTitleTextView.text = offers[position].subTitle
            }
            container.addView(view, 0)
        }

        // Attached in both modes, it reads couponCode at tap time and sets the shared couponCopied
        // flag before copying.
        offerCopyImageView.setOnClickListener {
            couponCopied = true
            Toast.makeText(context, R.string.coupon_code_copied, Toast.LENGTH_SHORT).show()
            appUtils!!.copyToClipboard(offers[position].couponCode)
        }

        return view
    }

    /**
     * Matches because instantiateItem returns the page view itself as the key.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * No pager state is saved, so after a restore the pages are rebuilt from offers.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun restoreState(`object`: Parcelable?, classLoader: ClassLoader?) {}
}
