/*
 * Shows recent-search entries in the same view_placesearch row layout used for place suggestions.
 * Each entry's description goes into the address text, and the row icon is chosen from the source
 * string given at construction. When source begins with the app's boarding or dropping string, one
 * drawable is used, and every other source gets the other. getView reuses a recycled row when
 * given one and resolves its two child views again each time.
 */
package com.zensavel.mobile.hireBus.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zensavel.mobile.hireBus.datamodel.ABHireBusRecentSearchesDataModel
import com.app.abhibus.R

class RecentSearchAdapter(
    private val context: Context,
    private val source: String,
    autoCompletePlaceList: ArrayList<ABHireBusRecentSearchesDataModel>
) : BaseAdapter() {

    /**
     * Held by reference, so later changes by the caller to this list show up in getCount and
     * getView.
     */
    private val recentSearches: ArrayList<ABHireBusRecentSearchesDataModel> = autoCompletePlaceList
    private var holder: RecentSearchViewHolder? = null

    class RecentSearchViewHolder {
        var description: TextView? = null
        var icon: ImageView? = null
    }

    override fun getCount(): Int {
        return recentSearches.size
    }

    override fun getItem(arg0: Int): Any {
        return recentSearches[arg0]
    }

    override fun getItemId(arg0: Int): Long {
        return arg0.toLong()
    }

    override fun getView(position: Int, convertView: View?, arg2: ViewGroup?): View? {
        var view = convertView

        if (null == view) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.view_placesearch, arg2, false)!!
            view.tag = holder
        }

        // Lookups are repeated for every bind, and only the latest row's holder is kept in the
        // field.
        holder = RecentSearchViewHolder().apply {
            description = view.findViewById<View>(R.id.addressTextView) as TextView
            icon = view.findViewById<View>(R.id.busImageView) as ImageView
        }

        holder!!.description!!.text = recentSearches[position].description
        // The check is a case-sensitive prefix match against the localized strings, resolved on
        // each call. A source made of the boarding string followed by more text still takes the
        // first branch.
        if (source.startsWith(context.getString(R.string.boarding)) || source.startsWith(context.getString(R.string.dropping))) {
            // icon for boarding and dropping point searches
            holder!!.icon!!.setImageDrawable(ContextCompat.getDrawable(context, 2131231552))
        } else {
            // icon for any other search source
            holder!!.icon!!.setImageDrawable(ContextCompat.getDrawable(context, 2131231322))
        }

        return view
    }
}
