/*
 * Builds the rows of a feedback question list, each showing a question title and a tick that the
 * user toggles by tapping the row. Selection state is not kept here but in the hosting
 * ABTripsHireBusFeedbackActivity: its questionChecked array, indexed by row position, and its
 * ratingIdList of feedback ids are updated together by the click handler. getView tags each row's
 * views with the position so the listener can tell which question was tapped, and repaints the
 * tick from questionChecked on every call. The context passed in must be that activity, because it
 * is cast to it.
 */
package com.zensavel.mobile.hireBus.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zensavel.mobile.hireBus.ABTripsHireBusFeedbackActivity
import com.zensavel.mobile.hireBus.datamodel.ABHireBusFeedbackQuestions
import com.zensavel.mobile.utils.AppPreferences
import com.app.abhibus.R

class FeedbackQuestionAdapter(
    mContext: Context,
    feedbackQuestions: ArrayList<ABHireBusFeedbackQuestions>?
) : BaseAdapter() {
    private val abUtil: AppPreferences = AppPreferences.getInstance()
    private val context: Context = mContext
    private val feedbackQuestions: ArrayList<ABHireBusFeedbackQuestions>? = feedbackQuestions
    /**
     * Replaced on every getView call, so it only ever refers to the row most recently bound.
     */
    private var holder: FeedbackViewHolder? = null

    class FeedbackViewHolder {
        var itemLayout: LinearLayout? = null
        var questionTitle: TextView? = null
        var tickImage: ImageView? = null
    }

    override fun getCount(): Int {
        // The list given to the constructor must be non-null, or the !! throws here and in
        // getView.
        return feedbackQuestions!!.size
    }

    override fun getItem(arg0: Int): Any {
        return feedbackQuestions!![arg0]
    }

    override fun getItemId(arg0: Int): Long {
        return arg0.toLong()
    }

    override fun getView(position: Int, convertView: View?, arg2: ViewGroup?): View {
        var view: View? = convertView

        if (null == view) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.row_feedbacktitle, arg2, false)!!
            view.tag = holder
        }

        // The child views are looked up on every call, for both new and recycled rows.
        holder = FeedbackViewHolder().apply {
            itemLayout = view.findViewById<View>(R.id.itemLayout) as LinearLayout
            questionTitle = view.findViewById<View>(R.id.questionTitleTextView) as TextView
            tickImage = view.findViewById<View>(R.id.tickImageView) as ImageView
            questionTitle!!.typeface = abUtil.lightTypeface
        }

        val feedbackTitle = feedbackQuestions!![position].title

        // A recycled row can show a different question each time it is bound, so the position is
        // written onto its views afresh for the click listener to read back.
        holder!!.questionTitle!!.tag = position
        holder!!.tickImage!!.tag = position
        holder!!.itemLayout!!.tag = position

        try {
            holder!!.questionTitle!!.text = feedbackTitle
        } catch (e: Exception) {
            e.printStackTrace()
        }

        holder!!.itemLayout!!.setOnClickListener { v ->
            if (v.tag != null) {
                // The tag holds the position as an Int, so for row 3 the string "3" parses back to
                // index 3.
                val index = Integer.parseInt(v.tag.toString())
                val feedbackId = feedbackQuestions!![index].feedback_id

                val currentSelectedView = v as LinearLayout
                // Relies on the tick ImageView being the second child of the row's LinearLayout.
                val tick = currentSelectedView.getChildAt(1) as ImageView

                val activity = context as ABTripsHireBusFeedbackActivity
                // Unchecking removes every entry equal to the feedback id, ignoring case. For
                // example, ids "7" and "7" both go, while checking appends the id once.
                if (activity.questionChecked!![index]) {
                    activity.questionChecked!![index] = false
                    if (activity.ratingIdList!!.contains(feedbackId)) {
                        // iterate backwards so removals do not skip entries
                        for (j in activity.ratingIdList!!.size - 1 downTo 0) {
                            if (activity.ratingIdList!![j].equals(feedbackId, ignoreCase = true)) {
                                activity.ratingIdList!!.removeAt(j)
                            }
                        }
                    }
                    tick.visibility = View.GONE
                } else {
                    activity.questionChecked!![index] = true
                    activity.ratingIdList!!.add(feedbackId)
                    tick.visibility = View.VISIBLE
                }
                // Logs the whole current selection after each tap.
                for (data in activity.ratingIdList!!) {
                    abUtil.logMessage("RATING SELECTED:", data)
                }
            }
        }

        // The tick is reset from questionChecked on each bind, so a recycled row does not keep the
        // previous question's tick state.
        val activity = context as ABTripsHireBusFeedbackActivity
        if (activity.questionChecked!![position]) {
            holder!!.tickImage!!.visibility = View.VISIBLE
        } else {
            holder!!.tickImage!!.visibility = View.GONE
        }

        return view
    }
}
