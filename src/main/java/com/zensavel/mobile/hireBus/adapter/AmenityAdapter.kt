/*
 * Backs an AdapterView listing hire-bus amenities, with each row showing an amenity's name and
 * icon. When no recycled view is passed in, getView inflates row_aminities. It then builds a fresh
 * AmenityViewHolder on every call, looks up both child views and fills them from the
 * ABHireBusAmenities at that position. The icon resource ID comes from
 * AppPreferences.getAmenityIconId, which resolves the amenity's image name against DrawableIds.
 */
package com.zensavel.mobile.hireBus.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.zensavel.mobile.DrawableIds
import com.zensavel.mobile.hireBus.datamodel.ABHireBusAmenities
import com.zensavel.mobile.utils.AppPreferences
import com.app.abhibus.R

class AmenityAdapter(private val context: Context, amenityList: ArrayList<ABHireBusAmenities>) : BaseAdapter() {

    private var amenities = amenityList
    private val abUtil = AppPreferences.getInstance()
    /**
     * Overwritten on every getView call, so it only refers to the holder of the most recently
     * bound row.
     */
    private var viewHolder: AmenityViewHolder? = null
    class AmenityViewHolder{
        private var imageView: ImageView? = null
        private var textView: TextView? = null

        fun getImageView(): ImageView? {
            return imageView
        }

        fun setImageView(imageView: ImageView?) {
            this.imageView = imageView
        }

        fun getTextView(): TextView? {
            return textView
        }

        fun setTextView(textView: TextView?) {
            this.textView = textView
        }
    }
    override fun getCount(): Int {
        return amenities.size
    }

    override fun getItem(position: Int): Any {
        return amenities[position]
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the ID, so IDs change if the list's order or contents change.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        if(convertView==null){
            convertView  = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.row_aminities, parent, false)
            convertView?.tag = viewHolder
        }
        viewHolder = AmenityViewHolder()
        viewHolder!!.setImageView(convertView!!.findViewById<View>(R.id.amenityImageView) as ImageView)
        viewHolder!!.setTextView(convertView.findViewById<View>(R.id.amenityTextView) as TextView)
        val amenity: ABHireBusAmenities = amenities[position]
        // The text view is tagged with its row position on each bind, so a recycled view carries
        // the position it shows now.
        viewHolder!!.getTextView()!!.setTag(position)
        try{
            if(amenity.name!=null){
                viewHolder?.getTextView()?.text = amenity.name
            }
            // A null or empty image name skips the icon lookup. A lookup that throws is caught
            // here, so the name set above still shows.
            if(amenity.image!=null && !TextUtils.isEmpty(amenity.image)){
                try{
                    viewHolder?.getImageView()?.setImageResource(abUtil.getAmenityIconId(amenity.image, DrawableIds::class.java))
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        return convertView
    }
}
