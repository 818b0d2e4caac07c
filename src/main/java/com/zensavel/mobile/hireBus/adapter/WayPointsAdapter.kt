/*
 * Shows a reorderable list of waypoints in a RecyclerView, one row per stop, with its name, the
 * travel time and distance from the stop before it, and the previous stop's label. The trip mode
 * string chooses whether onward or return timing fields are shown. A touch on a row's swap image
 * asks the activity to start a drag, and onItemMove reorders the shared list step by step before
 * telling the callback. Swipes and close-button deletions send the whole list to the callback with
 * a source tag. The constructor context must be the ABHireBusMapActivity, because it is cast to
 * become the callback.
 */
package com.zensavel.mobile.hireBus.adapter

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.RecyclerView

import com.zensavel.mobile.ViewIds
import com.zensavel.mobile.hireBus.ABHireBusMapActivity
import com.zensavel.mobile.hireBus.ItemTouchAdapter
import com.zensavel.mobile.hireBus.datamodel.ABWayPointsDataModel
import com.zensavel.mobile.utils.AppPreferences
import com.app.abhibus.R

import java.util.ArrayList
import java.util.Collections

class WayPointsAdapter(
    mDataset: ArrayList<ABWayPointsDataModel>,
    mcontext: Context,
    itemListener: ABHireBusMapActivity
) : RecyclerView.Adapter<WayPointsAdapter.WayPointViewHolder>(), ItemTouchAdapter {

    /**
     * Holds the caller's list object itself, so swaps and removals here change that same list.
     * Most members dereference it with !!, so it must be non-null while the adapter is in use.
     */
    private var wayPointsDataSet: ArrayList<ABWayPointsDataModel>? = mDataset
    private val context: Context
    private val activity: ABHireBusMapActivity
    /**
     * Shown, cut to its first 6 characters, as the previous label of the first row.
     */
    private var sourceName = ""
    private var callback: AdapterCallback? = null
    private val networkHelper: AppPreferences?
    private var tripMode = ""

    interface AdapterCallback {
        fun notifyWayPointsUpdated(wayPoints: ArrayList<ABWayPointsDataModel>, source: String)
        fun onItemMoved(fromPosition: Int, toPosition: Int)
    }

    /**
     * Nothing is removed here; only the current list is reported, tagged as coming from a swipe.
     */
    override fun onItemSwiped() {
        callback!!.notifyWayPointsUpdated(wayPointsDataSet!!, "ABHireBusRecyclerWayPointsAdapterSwipe")
    }

    // Moves the item one step at a time so the items in between shift by one
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Moving from 1 to 3 swaps (1,2) and then (2,3), so the item lands at 3 and the old items
        // at 2 and 3 move to 1 and 2.
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(wayPointsDataSet!!, i, i + 1)
            }
        } else {
            // Moving from 3 to 1 swaps (3,2) and then (2,1).
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(wayPointsDataSet!!, i, i - 1)
            }
        }
        // This method sends no notifyItem call; only the callback learns of the move.
        callback!!.onItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onItemClear(position: Int) {}

    inner class WayPointViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener,
        View.OnLongClickListener {
        val nameView: TextView = itemView.findViewById(R.id.wayPointTextView)
        val closeButton: Button = itemView.findViewById(R.id.closeButton)
        val travelTimeView: TextView = itemView.findViewById(R.id.travelTimeTextView)
        val distanceView: TextView = itemView.findViewById(R.id.travelDistanceTextView)
        val prevWayPointView: TextView = itemView.findViewById(R.id.prvWayPointTextView)
        /**
         * Read as nullable, but init dereferences it with !!, so the row layout must contain this
         * view.
         */
        private val swapImage: ImageView? = itemView.findViewById(R.id.swapImage)
        private val swapImageLayout: RelativeLayout? = itemView.findViewById(R.id.swapImageLayout)

        override fun onClick(view: View) {}
        override fun onLongClick(view: View): Boolean {
            return true
        }

        init {
            itemView.setOnClickListener(this)
            // On ACTION_DOWN the activity starts dragging this holder; returning false leaves the
            // event unconsumed.
            swapImage!!.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, me: MotionEvent): Boolean {
                    when (MotionEventCompat.getActionMasked(me)) {
                        MotionEvent.ACTION_DOWN -> {
                            activity.startDrag(this@WayPointViewHolder)
                        }
                    }
                    return false
                }
            })
        }
    }

    fun getWayPointsDataSet(): ArrayList<ABWayPointsDataModel>? {
        return wayPointsDataSet
    }

    override fun getItemCount(): Int {
        return wayPointsDataSet!!.size
    }

    fun getCallback(): AdapterCallback? {
        return callback
    }

    override fun onBindViewHolder(holder: WayPointViewHolder, position: Int) {
        holder.nameView.text = "" + wayPointsDataSet!![position].wayPointName
        holder.prevWayPointView.text = ""


        // The tripMode value picks the fields: "onwardWayPoints" or "returnWayPoints". Any other
        // value leaves the time and distance views as they were from earlier binds.
        if (tripMode.equals("onwardWayPoints")) {
            if (wayPointsDataSet!![position].durationFromPrevMarker != null) {
                holder.travelTimeView.text = "" + wayPointsDataSet!![position].durationFromPrevMarker
            } else {
                holder.travelTimeView.text = " - "
            }
            if (wayPointsDataSet!![position].distFromPrevMarker != null) {
                holder.distanceView.text = "" + wayPointsDataSet!![position].distFromPrevMarker
            } else {
                holder.distanceView.text = " - "
            }
            // prevWayPointName only decides whether a label is shown. The text itself comes from
            // sourceName for row 0, or from the name of the row above.
            if (wayPointsDataSet!![position].prevWayPointName != null) {
                if (position == 0) {

                    holder.prevWayPointView.text = "" + sourceName.take(6)

                } else {
                    // Because the label depends on the row above, rows need rebinding after a
                    // reorder or removal to show the right neighbour.
                    holder.prevWayPointView.text = "" + wayPointsDataSet!![position - 1].wayPointName
                }
            } else
                holder.prevWayPointView.text = " --- "
        } else if (tripMode.equals("returnWayPoints")) {
            if (wayPointsDataSet!![position].retDurationFromPrevMarker != null) {
                holder.travelTimeView.text = "" + wayPointsDataSet!![position].retDurationFromPrevMarker
            } else {
                holder.travelTimeView.text = " - "
            }
            if (wayPointsDataSet!![position].retDistFromPrevMarker != null) {
                holder.distanceView.text = "" + wayPointsDataSet!![position].retDistFromPrevMarker
            } else {
                holder.distanceView.text = " - "
            }
            if (wayPointsDataSet!![position].prevWayPointName != null) {
                if (position == 0) {

                    holder.prevWayPointView.text = "" + sourceName.take(6)

                } else {
                    holder.prevWayPointView.text = "" + wayPointsDataSet!![position - 1].wayPointName
                }
            } else
                holder.prevWayPointView.text = " - "
        }

        // The listener is replaced on every bind. It reads holder.adapterPosition when clicked
        // rather than capturing position, so it follows the row after moves.
        holder.closeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (v == holder.closeButton) {
                    // Without a network nothing is removed; a modal message is shown instead.
                    if(networkHelper!!.isNetworkAvailable()){
                        removeItem(holder.adapterPosition)
                        getCallback()!!.notifyWayPointsUpdated(getWayPointsDataSet()!!, "ABHireBusRecyclerWayPointsAdapterDelete")
                    }else{
                        showDialog("It seems like there is a problem with your internet connection")
                    }
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WayPointViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.waypoints_custom_view, parent, false)

        // This check runs only when a view is inflated. A view created while the list has exactly
        // one item keeps its swap image hidden if it is later reused.
        if(wayPointsDataSet!!.size == 1){
            val swapImage :ImageView = view.findViewById(ViewIds.swapImage)
            swapImage.visibility = View.GONE
        }
        return WayPointViewHolder(view)
    }


    /**
     * notifyItemRangeChanged rebinds the rows that follow, so their previous labels update. An
     * invalid index, such as -1 from a holder no longer attached, throws inside removeAt and is
     * only printed. The caller in onBindViewHolder then reports the unchanged list.
     */
    fun removeItem(position: Int) {
        try {
            wayPointsDataSet!!.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, wayPointsDataSet!!.size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Swaps the reference without any notify call, so the caller must refresh the view.
     */
    fun setWayPointsDataSet(wayPointsDataSet: ArrayList<ABWayPointsDataModel>?) {
        this.wayPointsDataSet = wayPointsDataSet
    }

    fun setSourceName(source: String) {
        sourceName = source
    }

    fun setTripMode(tripMode: String) {
        this.tripMode = tripMode
    }

    /**
     * Each call builds a new dialog and overwrites the field. Back presses and outside touches are
     * blocked, so only the OK button closes it.
     */
    private fun showDialog(message: String?) {
        dialog = AlertDialog.Builder(context).create()
        dialog!!.setMessage(message)
        dialog!!.setButton(AlertDialog.BUTTON_NEGATIVE, "OK", DismissListener)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        dialog!!.show()
    }

    private var dialog: AlertDialog? = null
    /**
     * One stateless listener is shared by every dialog; it dismisses whichever dialog it is
     * handed.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
    init {
        context = mcontext
        activity = itemListener
        // Throws ClassCastException unless the context passed in is the ABHireBusMapActivity; the
        // same object usually also arrives as itemListener.
        callback = mcontext as ABHireBusMapActivity
        networkHelper = AppPreferences.getInstance()

    }
}
