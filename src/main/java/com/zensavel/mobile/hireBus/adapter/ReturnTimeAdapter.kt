/*
 * Shows a row of hour labels for choosing the return time, each cell a fifth of the screen wide,
 * and reports the tapped hour through onReturnHourPicked. getItemCount rebuilds filteredDataset on
 * each call, so positions passed out or stored refer to the filtered list. The activity can preset
 * the highlight through setReturnTime and setSelectedPosition, and a tap clears returnTime. Each
 * bind also logs the current hour and the row's hour through AppPreferences.
 */
package com.zensavel.mobile.hireBus.adapter

import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zensavel.mobile.hireBus.ABHireBusCalenderActivity
import com.zensavel.mobile.utils.AppPreferences
import com.app.abhibus.R

class ReturnTimeAdapter(currentHour: String,
                        returnTime: String, mDataset: ArrayList<String>, mcontext: Context, itemListener: ABHireBusCalenderActivity) : RecyclerView.Adapter<ReturnTimeAdapter.ReturnTimeViewHolder>() {
    private var selectedPosition : Int? = null
    private var currentHour : String = currentHour
    private var returnTime = returnTime
    private var dataset = mDataset
    protected var filteredDataset = mDataset
    private val context = mcontext
    /**
     * Nullable, but it is assigned in the init block, so the !! in the click handler holds for any
     * constructed adapter.
     */
    private var activityListener: ABHireBusCalenderActivity? = null

    inner class ReturnTimeViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener,
        View.OnLongClickListener {

        val capacityText: TextView = v.findViewById<View>(R.id.busCapacityTextView) as TextView

        override fun onClick(v: View) {
        }

        override fun onLongClick(v: View): Boolean {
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
                // Filters by index, not by label: with currentHour "20" and 24 entries, indices 21
                // to 23 remain, giving 3 rows.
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
     * Display width in pixels, divided by five in onCreateViewHolder so that five cells span the
     * screen.
     */
    val screenWidth: Int
        get() {
            val mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = mWindowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            return size.x
        }

    override fun onBindViewHolder(holder: ReturnTimeViewHolder, position: Int) {
        holder.capacityText.text = filteredDataset[position]
        // Overrides the holder's own listener, so its empty onClick is never reached once a row is
        // bound.
        holder.capacityText.setOnClickListener {
            selectedPosition = position
            returnTime = ""
            // Rebinds all rows before the activity is told, so the previous highlight disappears.
            notifyDataSetChanged()
            // Passes the filtered position, the first two characters as the hour, and a fixed tag
            // string. A label shorter than two characters throws here.
            activityListener!!.onReturnHourPicked(position, filteredDataset[position].substring(0, 2),"ABHireBusCalenderScrollAdapterOnward")
        }

        if (selectedPosition != null && selectedPosition == position) {
            holder.capacityText.setBackgroundResource(R.drawable.rectangle_red_background)
            holder.capacityText.setTextColor(context.resources.getColor(R.color.white))
        } else {
            holder.capacityText.setBackgroundResource(R.drawable.rectangle_white_background)
            holder.capacityText.setTextColor(context.resources.getColor(R.color.textcolor))
        }

        // Applied after the selection styling, so a preset returnTime match is shown red
        // regardless of selectedPosition.
        if (returnTime.equals(filteredDataset[position].substring(0, 2),ignoreCase = true)){
            holder.capacityText.setBackgroundResource(R.drawable.rectangle_red_background)
            holder.capacityText.setTextColor(context.resources.getColor(R.color.white))
        }

        // Runs on every bind, so scrolling logs one pair of messages per row shown.
        AppPreferences.getInstance()
            .logMessage("Return current time", currentHour)
        AppPreferences.getInstance()
            .logMessage("Return current position", filteredDataset[position].substring(0, 2))
        // Hours not after the current hour are hidden
        if (currentHour.equals("",ignoreCase = true)) {
            holder.capacityText.visibility = View.VISIBLE
        } else {
            // With currentHour "20", a label starting "21" stays visible and one starting "20" is
            // hidden. Labels must start with two digits, or toInt throws.
            if (currentHour.toInt() < filteredDataset[position].substring(0, 2).toInt()) {
                holder.capacityText.visibility = View.VISIBLE
            } else {
                holder.capacityText.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReturnTimeViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.hirebus_calendar_time_view, parent, false)
        val params = itemView.layoutParams
        params.width = screenWidth / 5
        return ReturnTimeViewHolder(itemView)
    }

    /**
     * Does not call notifyDataSetChanged, so the new value affects highlighting only when rows are
     * next bound.
     */
    fun setReturnTime(c : String){
        returnTime = c;
    }

    /**
     * Also takes effect only on the next bind. Null removes the position-based highlight, and a
     * number refers to the filtered list.
     */
    fun setSelectedPosition(g : Int?){
        selectedPosition = g
    }

}
