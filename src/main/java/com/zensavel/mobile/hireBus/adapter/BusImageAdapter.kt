/*
 * Supplies bus photo rows for an AdapterView, loading each ABHireBusImages URL into an ImageView
 * with Picasso. getView inflates bus_images_row when no recycled view is given and builds a new
 * BusImageViewHolder per call. It shows the progress_animate placeholder while the download runs
 * and swaps in no_hotel_image if the load fails.
 */
package com.zensavel.mobile.hireBus.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.zensavel.mobile.hireBus.datamodel.ABHireBusImages
import com.app.abhibus.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class BusImageAdapter(private val context: Context, busImagesList: List<ABHireBusImages>) : BaseAdapter() {
    private val busImages = busImagesList
    /**
     * Reassigned on every getView call and read only within that call.
     */
    private var viewHolder: BusImageViewHolder? = null

    class BusImageViewHolder{
        private var imageView: ImageView? = null

        fun getImageView(): ImageView? {
            return imageView
        }

        fun setImageView(imageView: ImageView?) {
            this.imageView = imageView
        }
    }
    override fun getCount(): Int {
        return busImages.size
    }

    override fun getItem(position: Int): Any {
        return busImages[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        if(convertView==null){
            convertView  = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.bus_images_row, parent, false)
            convertView?.tag = viewHolder
        }
        viewHolder = BusImageViewHolder()
        viewHolder!!.setImageView(convertView!!.findViewById<View>(R.id.busImageView) as ImageView)
        // TextUtils.isEmpty treats null and the empty string alike, so no Picasso request starts
        // for a row without a URL.
        if(!TextUtils.isEmpty(busImages[position].busImage)){
            val picasso = Picasso.with(context)
            val image =   picasso.load(busImages[position].busImage)
            image.placeholder(R.drawable.progress_animate)
            // Keep this row's view; the shared holder field may point to another row when the callback fires
            val imageView = viewHolder!!.getImageView()
            image.into(imageView, object : Callback{
                override fun onSuccess() {
                }

                // Runs only when the load fails and puts the fallback drawable into the same
                // captured view; onSuccess keeps the downloaded image as it is.
                override fun onError() {
                    Picasso.with(getContext()).load(R.drawable.no_hotel_image).into(imageView)
                }
            })
        }

        return convertView
    }

    /**
     * Lets the anonymous Picasso callback reach the adapter's context for the fallback load.
     */
    public fun getContext(): Context{
        return context
    }
}
