/*
 * Shows a list of place suggestions in an adapter view, writing each entry's stationName into the
 * address text of a view_placesearch row. The list is kept by reference, not copied, so changes
 * the caller makes to it are what getCount and getView see. The source argument is accepted but
 * not stored.
 */
package com.zensavel.mobile.hireBus.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.zensavel.mobile.hireBus.datamodel.PlaceAutoCompleteModel
import com.app.abhibus.R

class PlaceAutoCompleteAdapter(context: Context, source: String, autoCompletePlaceList: ArrayList<PlaceAutoCompleteModel>) : BaseAdapter() {
    private val places: ArrayList<PlaceAutoCompleteModel>
    private val context: Context
    private var holder: PlaceViewHolder? = null

    class PlaceViewHolder {
        var address: TextView? = null
        var busImage: ImageView? = null
    }

    /**
     * Only the references are kept, and the list's contents are read at display time.
     */
    init {
        this.places = autoCompletePlaceList
        this.context = context
    }

    override fun getCount(): Int {
        return places.size
    }

    override fun getItem(arg0: Int): Any {
        return places[arg0]
    }

    override fun getItemId(arg0: Int): Long {
        return arg0.toLong()
    }

    override fun getView(position: Int, convertView: View?, arg2: ViewGroup?): View {
        var view: View? = convertView

        if (null == view) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.view_placesearch, arg2, false)!!
            view.tag = holder
        }

        // The text and image views are resolved anew on each call, whether the row was just
        // inflated or recycled. busImage is looked up but left as the layout defines it.
        holder = PlaceViewHolder().apply {
            address = view.findViewById(R.id.addressTextView)
            busImage = view.findViewById(R.id.busImageView)
        }

        // toString() is applied before display, so a null stationName would show as the text
        // "null".
        holder!!.address!!.text = places[position].stationName.toString()
        return view
    }
}
