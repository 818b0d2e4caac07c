/*
 * Builds one ViewPager page per entry of the game list held by the ShareItGames object, showing
 * the entry's image and opening its redirect URL when tapped. The constructor casts the context to
 * MainActivity and keeps the list. instantiateItem inflates pop_offer, loads the image with
 * Picasso, inserts the page into the container and returns it as the key that isViewFromObject and
 * destroyItem use. A tap picks one of three launch paths from the entry's isExternalLink and
 * customTab fields, and one shared lastClickTime throttles taps on every page. The isFrom and
 * origin parameters are not stored.
 */
package com.zensavel.mobile.adapters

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
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.zensavel.mobile.MainActivity
import com.zensavel.mobile.datamodel.AbhiGames
import com.zensavel.mobile.datamodel.ShareItGames
import com.zensavel.mobile.fragments.ABRouletteFragment
import com.zensavel.mobile.utils.AppPreferences
import com.app.abhibus.R
import com.squareup.picasso.Picasso

class OffersPagerAdapter(isFrom: String, context: Context, shareItGamesObject: ShareItGames, origin: String) : PagerAdapter() {
    /**
     * Shared by every page's listener, so the one-second window applies across pages rather than
     * per page; starting at 0 lets the first tap through.
     */
    private var lastClickTime: Long = 0
    private val inflater: LayoutInflater
    private val activity: MainActivity
    private val gamesList: ArrayList<AbhiGames>
    private val context: Context
    private val shareItGames: ShareItGames
    override fun getCount(): Int {
        // Follows the list size, so an empty list shows no pages.
        return gamesList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun saveState(): Parcelable? {
        return null
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        val imageLayout = inflater.inflate(R.layout.pop_offer, view, false)
        val homeOfferImageView = imageLayout.findViewById<ImageView>(R.id.homeOfferImageView)
        val offerImageView = imageLayout.findViewById<ImageView>(R.id.offerImageView)
        val offerTitleTextView = imageLayout.findViewById<TextView>(R.id.offerTitleTextView)
        val offerSubTitleTextView = imageLayout.findViewById<TextView>(R.id.offerSubTitleTextView)
        val couponCodeCopyLayout = imageLayout.findViewById<LinearLayout>(R.id.couponCodeCopyLayout)
        val offerCouponCode = imageLayout.findViewById<TextView>(R.id.offerCouponCode)
        val offerCopyImageView = imageLayout.findViewById<ImageView>(R.id.offerCopyImageView)
        val offerDescriptionTextView = imageLayout.findViewById<TextView>(R.id.offerDescriptionTextView)
        val descriptionLayout = imageLayout.findViewById<LinearLayout>(R.id.descriptionLayout)
        val offerDescriptionLayout = imageLayout.findViewById<RelativeLayout>(R.id.offerDescriptionLayout)
        val homeScreenOffersLayout = imageLayout.findViewById<RelativeLayout>(R.id.homeScreenOffersLayout)
        // Only the home-screen image section is made visible; the description section is hidden on
        // every page, so the title, coupon and description views found above are never filled.
        homeScreenOffersLayout.visibility = View.VISIBLE
        offerDescriptionLayout.visibility = View.GONE
        // A null or empty URL skips loading, leaving the layout's own image and scale type.
        if (gamesList[position].imgUrl != null) {
            if (!TextUtils.isEmpty(gamesList[position].imgUrl)) {
                Picasso.with(context)
                        .load(gamesList[position].imgUrl)
                        .placeholder(R.drawable.progress_animate)
                        .into(homeOfferImageView)
                homeOfferImageView.scaleType = ImageView.ScaleType.FIT_XY
            }
        }
        view.addView(imageLayout, 0)
        imageLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // position is captured per page, so each listener reads its own entry when tapped;
                // an entry without a redirect URL ignores the tap.
                val games = gamesList[position]
                if (games.redirectUrl != null && !TextUtils.isEmpty(games.redirectUrl)) {
                    // Ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return
                    }
                    // Set only after a tap with a redirect URL passes the check, so taps that do
                    // nothing never open a throttle window.
                    lastClickTime = SystemClock.elapsedRealtime()
                    // An empty isExternalLink sends a plain VIEW intent to any app that handles
                    // the URL. Otherwise an empty customTab opens a Custom Tab, and any other pair
                    // starts the in-app screen. For example, isExternalLink "1" with customTab ""
                    // opens a Custom Tab.
                    if (games.isExternalLink == "") {
                        val viewIntent = Intent("android.intent.action.VIEW", Uri.parse(games.redirectUrl))
                        activity.startActivity(viewIntent)
                    } else if (games.customTab == "") {
                        val builder = CustomTabsIntent.Builder()
                        builder.setToolbarColor(ContextCompat.getColor(activity.context, R.color.mainTheme_color))
                        val customTabsIntent = builder.build()
                        // Restricts the tab to the named browser package instead of letting the
                        // system choose one.
                        customTabsIntent.intent.setPackage("com.android.chrome")
                        customTabsIntent.launchUrl(activity.context, Uri.parse(games.redirectUrl))
                    } else {
                        val intent = Intent(context, ABRouletteFragment::class.java)
                        intent.putExtra("url", games.redirectUrl)
                        intent.putExtra("reqStoragePerm", games.reqStoragePerm)
                        val redirectURL = Uri.parse(games.redirectUrl)
                        // The URL's own loginReq query value is passed on as isPostData,
                        // defaulting to "0" when absent. For example, a URL ending in ?loginReq=1
                        // sends "1".
                        if (redirectURL.getQueryParameter("loginReq") != null) {
                            intent.putExtra("isPostData", redirectURL.getQueryParameter("loginReq"))
                        } else {
                            intent.putExtra("isPostData", "0")
                        }
                        intent.putExtra("title", games.title)
                        intent.putExtra("gameTitle", games.gameTitle)
                        intent.putExtra("origin", "bus home page")
                        intent.putExtra("sourceTAG", "Games")
                        // Request code 1001 is the code under which MainActivity's
                        // onActivityResult receives this screen's result.
                        activity.startActivityForResult(intent, 1001)
                    }
                }
            }
        })
        return imageLayout
    }

    init {
        this.context = context
        // Throws ClassCastException for any context that is not a MainActivity. activity and
        // context hold the same object.
        activity = context as MainActivity
        inflater = LayoutInflater.from(context)
        shareItGames = shareItGamesObject
        // getCount and every page read this list, so any change to it has to be followed by
        // notifyDataSetChanged on the adapter.
        gamesList = shareItGamesObject.gameList
        AppPreferences.getInstance()
    }
}
