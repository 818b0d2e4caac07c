/*
 * Shows a row of hour labels for choosing the onward time and reports the tapped hour to
 * ABHireBusCalenderActivity. getItemCount rebuilds filteredDataset from dataset on every call, and
 * onBindViewHolder reads from that rebuilt list. As a result, every position refers to the
 * filtered list, not the original one. A row is highlighted when it is the tapped position or when
 * its first two characters equal onwardTime.
 */
package com.zensavel.mobile.hireBus.adapter

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zensavel.mobile.hireBus.ABHireBusCalenderActivity
import com.app.abhibus.R

class OnwardTimeAdapter(
    currentHour: String,
    onwardTime: String,
    mDataset: ArrayList<String>,
    mcontext: Context,
    itemListener: ABHireBusCalenderActivity
) : RecyclerView.Adapter<OnwardTimeAdapter.OnwardTimeViewHolder>() {
    private var selectedPosition: Int? = null
    private var currentHour = currentHour
    private var onwardTime = onwardTime
    private var dataset = mDataset
    /**
     * Reassigned in getItemCount, which must therefore run before onBindViewHolder reads this
     * list.
     */
    protected var filteredDataset = mDataset
    private val context = mcontext
    private var activityListener: ABHireBusCalenderActivity

    inner class OnwardTimeViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener, View.OnLongClickListener {
        val capacityText: TextView = v.findViewById<View>(R.id.busCapacityTextView) as TextView
        val dateItemLayout: LinearLayout = v.findViewById<View>(R.id.linearLayoutDateItem) as LinearLayout
        override fun onClick(v: View) {}
        override fun onLongClick(view: View): Boolean {
            return true
        }

        init {
            capacityText.setOnClickListener(this)
        }
    }

    init {
        activityListener = itemListener
    }

    // Keeps only the entries after the current hour when one is set
    override fun getItemCount(): Int {
        val data = ArrayList<String>()
        val len: Int
        if (currentHour.isNotEmpty()) {
            val hour = currentHour.toInt()
            var i = 0
            val len1 = dataset.size
            while (i < len1) {
                // Compares the index, not the label: with currentHour "9" and 24 entries, indices
                // 10 to 23 are kept, giving 14 rows. A non-numeric currentHour makes toInt throw.
                if (i > hour) {
                    data.add(dataset[i])
                }
                i++
            }
            len = data.size
            filteredDataset = data
        } else {
            len = dataset.size
            filteredDataset = dataset
        }
        return len
    }

    /**
     * Full display width in pixels. onCreateViewHolder divides it by five, so on a 1080-pixel
     * display each cell is 216 pixels wide.
     */
    val screenWidth: Int
        get() {
            val mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = mWindowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            return size.x
        }

    override fun onBindViewHolder(holder: OnwardTimeViewHolder, position: Int) {
        holder.capacityText.text = filteredDataset[position]
        // Replaces the listener set in the holder's init block, so the holder's empty onClick
        // never runs for a bound row.
        holder.capacityText.setOnClickListener {
            selectedPosition = position
            // Cleared so that only the tapped row keeps the highlight after rebinding.
            onwardTime = ""
            // Rebinds every row, which clears the old highlight and paints the new one.
            notifyDataSetChanged()
            // Sends the filtered-list position, the label's first two characters as the hour, and
            // a fixed tag. A label shorter than two characters throws here.
            activityListener.onOnwardHourPicked(position, filteredDataset[position].substring(0, 2),"ABHireBusCalenderScrollAdapterOnward")
        }
        if (selectedPosition != null && selectedPosition == position) {
            holder.capacityText.setBackgroundResource(R.drawable.rectangle_red_background)
            holder.capacityText.setTextColor(context.resources.getColor(R.color.white))
        } else {
            holder.capacityText.setBackgroundResource(R.drawable.rectangle_white_background)
            holder.capacityText.setTextColor(context.resources.getColor(R.color.textcolor))
        }
        // Runs after the selection colours, so a row matching onwardTime turns red even when it is
        // not the tapped one.
        if (onwardTime.equals(filteredDataset[position].substring(0, 2), ignoreCase = true)) {
            holder.capacityText.setBackgroundResource(R.drawable.rectangle_red_background)
            holder.capacityText.setTextColor(context.resources.getColor(R.color.white))
        }
        // Hours not after the current hour are hidden
        if (currentHour.equals("", ignoreCase = true)) {
            holder.capacityText.visibility = View.VISIBLE
            holder.dateItemLayout.visibility = View.VISIBLE
        } else {
            // With currentHour "9", a label starting "10" is shown and one starting "09" is
            // hidden. Each label must begin with two digits, or toInt throws.
            if (currentHour.toInt() < filteredDataset[position].substring(0, 2).toInt()) {
                holder.capacityText.visibility = View.VISIBLE
                holder.dateItemLayout.visibility = View.VISIBLE
            } else {
                holder.capacityText.visibility = View.GONE
                holder.dateItemLayout.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnwardTimeViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.hirebus_calendar_time_view, parent, false)
        val params = itemView.layoutParams
        params.width = screenWidth / 5
        return OnwardTimeViewHolder(itemView)
    }
}
