/*
 * Binds a list of offer notifications to list rows, showing each offer's title, an optional coupon
 * code row and an optional remote image loaded with Picasso. Tapping a row's details link opens a
 * prime screen when the offer has a non-blank banner type. Otherwise it opens a description screen
 * that receives the whole list and the tapped position. The copy icon shows a toast and sends the
 * offer's coupon code to the preferences helper's clipboard method. One click flag is shared by
 * every row of the adapter.
 */
package com.zensavel.mobile.adapters

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.zensavel.mobile.datamodel.ABNotification
import com.zensavel.mobile.fragments.ABOffersDescriptionActivity
import com.zensavel.mobile.prime.ABPrimeActivity
import com.zensavel.mobile.utils.AppPreferences
import com.app.abhibus.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

/**
 * busHotel is not read here; it is only forwarded to the description screen as its isFromBusHotel
 * extra.
 */
class OffersAdapter(mContext: Context, val offers: ArrayList<ABNotification>, private val busHotel: String) : BaseAdapter() {

    val context: Context = mContext
    private val preferenceHelper: AppPreferences = AppPreferences.getInstance()
    /**
     * Set to the holder built by the latest getView call; a newly inflated row is tagged with the
     * value this field had before that call.
     */
    private var holder: ViewHolder? = null
    // Prevents a second tap from opening another screen while one is being started
    private var clickLocked = false

    override fun getCount(): Int = offers.size

    override fun getItem(position: Int): Any = offers[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * A recycled convertView is used as is, but its child views are looked up again each time, a
     * new holder is built and the click listeners are replaced so they capture this call's
     * position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View = convertView ?: (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.offers_list_item, parent, false).also { it.tag = holder }

        val holder2 = ViewHolder()
        holder = holder2
        holder2.titleView = view.findViewById(R.id.offerTitle)
        holder2.couponCodeView = view.findViewById(R.id.offerCouponCode)
        holder2.moreDetailsView = view.findViewById(R.id.moreDetailsTextView)
        holder2.couponLayout = view.findViewById(R.id.couponCodeCopyLayout)
        holder2.copyImageView = view.findViewById(R.id.offerCopyImageView)
        holder2.offerImageView = view.findViewById(R.id.offerImage)

        // With a null title the text is not set, so the view keeps whatever text it already
        // showed.
        if (offers[position].title != null) {
            holder2.titleView.text = offers[position].title
        }

        val couponCode = offers[position].couponCode
        // Null and empty codes both hide the coupon row; a code of SAVE10 is shown as "Coupon
        // Code: SAVE10".
        if (couponCode != null && !TextUtils.isEmpty(couponCode)) {
            holder2.couponLayout.visibility = View.VISIBLE
            holder2.couponCodeView.text = StringBuilder().append("Coupon Code: ").append(couponCode).toString()
        } else {
            holder2.couponLayout.visibility = View.GONE
        }

        val imageUrl = offers[position].imageUrl
        // The progress drawable shows while the image loads, and FIT_XY stretches the image to the
        // view's bounds without keeping its aspect ratio.
        if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
            holder2.offerImageView.visibility = View.VISIBLE
            val requestCreator = Picasso.with(context).load(imageUrl)
            requestCreator.placeholder(R.drawable.progress_animate)
            requestCreator.into(holder2.offerImageView, ImageCallback())
            holder2.offerImageView.scaleType = ImageView.ScaleType.FIT_XY
        } else {
            holder2.offerImageView.visibility = View.GONE
        }

        holder2.moreDetailsView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (clickLocked) return
                clickLocked = true
                val bannerType = offers[position].bannerType
                // The banner type is trimmed before the check, so a value of only spaces counts as
                // absent and leads to the description screen.
                if (bannerType != null && !bannerType.trim().isEmpty()) {
                    val intent = Intent(context, ABPrimeActivity::class.java)
                    preferenceHelper.setPrimeOrigin("offers_page")
                    intent.putExtra("isFrom", "1")
                    intent.putExtra("bannerType", offers[position].bannerType)
                    // The flag is cleared before the screen is started, so the guard only covers
                    // the code between setting and clearing it.
                    clickLocked = false
                    context.startActivity(intent)
                } else {
                    val intent2 = Intent(context, ABOffersDescriptionActivity::class.java)
                    // The full list is sent together with currentPage, so the description screen
                    // can show the tapped offer among all the others.
                    intent2.putExtra("offersList", offers)
                    intent2.putExtra("isFrom", "1")
                    intent2.putExtra("currentPage", position)
                    intent2.putExtra("origin", "tab_bar")
                    intent2.putExtra("isFromBusHotel", busHotel)
                    clickLocked = false
                    context.startActivity(intent2)
                }
            }
        })

        holder2.copyImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Toast.makeText(context, "coupon code copied", Toast.LENGTH_SHORT).show()
                // The code is read from the list at tap time, using the position captured when the
                // row was bound.
                preferenceHelper.copyToClipboard(offers[position].couponCode)
            }
        })

        return view
    }

    /**
     * Passed to every image load; both success and error are ignored.
     */
    internal class ImageCallback : Callback {
        override fun onSuccess() {
        }

        override fun onError() {
        }
    }

    /**
     * Holds one row's child views; each field is assigned in getView before it is used.
     */
    class ViewHolder {
        lateinit var titleView: TextView
        lateinit var couponCodeView: TextView
        lateinit var moreDetailsView: TextView
        lateinit var couponLayout: LinearLayout
        lateinit var copyImageView: ImageView
        lateinit var offerImageView: ImageView
    }
}
