/*
 * Shows a swipeable strip of images, each page loaded with Picasso from urlPrefix joined to the
 * item's image path. The PagerAdapter cycle is used as is: instantiateItem inflates the page and
 * adds it to the container, destroyItem removes it, and the view itself is the page key. Only the
 * banner image layout of each page is made visible.
 */
package com.zensavel.mobile.adapters

import android.content.Context
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter

import com.zensavel.mobile.datamodel.SafteyImageItemResponse
import com.zensavel.mobile.utils.AppPreferences
import com.app.abhibus.R
import com.squareup.picasso.Picasso

class SafetyImagePagerAdapter(isFrom: String, private val context: Context, private val safetyImages: ArrayList<SafteyImageItemResponse>, origin: String, private val urlPrefix: String) : PagerAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    init {
        AppPreferences.getInstance()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return safetyImages.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = inflater.inflate(R.layout.safety_auto_scroll_image, container, false)
        val homeOfferImageView: ImageView = view.findViewById(R.id.homeOfferImageView)
        val offerDescriptionLayout: RelativeLayout = view.findViewById(R.id.offerDescriptionLayout)
        val homeScreenOffersLayout: RelativeLayout = view.findViewById(R.id.homeScreenOffersLayout)

        homeScreenOffersLayout.visibility = View.VISIBLE
        offerDescriptionLayout.visibility = View.GONE

        // An item is loaded and added to the container only when its image path is non-empty.
        if (safetyImages[position].image != null){
            if(!TextUtils.isEmpty(safetyImages[position].image)){
                // Plain concatenation with no separator added: prefix "img/" and path "a.png" load
                // "img/a.png".
                val imageURL: String = urlPrefix + safetyImages[position].image

                // While loading, a placeholder drawable shows, and a failed load shows the error
                // drawable instead.
                Picasso.with(context).load(imageURL)
                    .placeholder(R.drawable.progress_animate)
                        .error(R.drawable.gallery_error)
                    .into(homeOfferImageView)

                homeOfferImageView.scaleType = ImageView.ScaleType.FIT_XY
                container.addView(view, 0)
            }
        }

        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * No pager state is saved, so after a restore the pages are rebuilt from safetyImages.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun restoreState(`object`: Parcelable?, classLoader: ClassLoader?) {}
}
