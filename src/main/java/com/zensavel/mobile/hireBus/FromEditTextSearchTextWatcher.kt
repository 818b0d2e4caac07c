/*
 * Debounces typing in the from field. Each edit cancels the activity's search timer, which is the
 * same timer LocationSearchTextWatcher uses. afterTextChanged then hides the failure layout. For
 * text of three or more characters, it schedules FromEditTextPostSearchTask on a fresh Timer,
 * which leads to performSearch on the UI thread. Empty text instead hides the list, empty and
 * error views and resets the activity's from-search state.
 */
package com.zensavel.mobile.hireBus

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import com.zensavel.mobile.ViewIds
import com.zensavel.mobile.utils.ABCustomTextView
import java.util.Timer

class FromEditTextSearchTextWatcher constructor(internal val activity: ABHireBusLocationSearchActivity): TextWatcher{
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    /**
     * Runs before afterTextChanged, so the old search is cancelled before a new one is set. A
     * cancelled Timer cannot schedule again, which is why a new Timer is created below.
     */
    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        val timer = ABHireBusLocationSearchActivity.getSearchTimer(this.activity)
        timer?.cancel()
    }

    override fun afterTextChanged(newText: Editable) {

        val primeFailureLayout = this.activity.findViewById<RelativeLayout>(ViewIds.primeFailureLayout)
        primeFailureLayout.visibility = View.GONE

        var clearSubLocalityTextView = activity.findViewById<ABCustomTextView>(ViewIds.clearSubLocalityTextView)
        clearSubLocalityTextView.visibility = View.GONE

        if (TextUtils.isEmpty(newText.toString())) {

            val searchListView = this.activity.findViewById<ListView>(ViewIds.locationSearchListView)
            searchListView.visibility = View.GONE

            val noDataLayout = this.activity.findViewById<LinearLayout>(ViewIds.noDataFoundLinearLayout)
            noDataLayout.visibility = View.GONE

            val errorImageView = this.activity.findViewById<ImageView>(ViewIds.errorImageView)
            errorImageView.visibility = View.GONE

            val primeFailureLayout = this.activity.findViewById<RelativeLayout>(ViewIds.primeFailureLayout)
            primeFailureLayout.visibility = View.GONE

            ABHireBusLocationSearchActivity.clearSearchResults(this.activity)
            ABHireBusLocationSearchActivity.resetFromSearch(this.activity)

        } else {

            var clearSubLocalityTextView = this.activity.findViewById<ABCustomTextView>(ViewIds.clearSubLocalityTextView)
            clearSubLocalityTextView.visibility = View.VISIBLE

            // Text under three characters shows the clear control but schedules nothing: "ab" only
            // cancels the pending search, while "abc" schedules a new one.
            if (newText.toString().length >= 3) {

                ABHireBusLocationSearchActivity.setSearchTimer(this.activity, Timer())

                // Search only after the text has stayed unchanged for 600 ms
                val timer = ABHireBusLocationSearchActivity.getSearchTimer(this.activity)
                timer!!.schedule(FromEditTextPostSearchTask(this, newText), 600)

            }

        }

    }
}
