/*
 * Debounces typing in the location search box, using the same activity timer as the from-field
 * watcher. onTextChanged cancels any pending timer. afterTextChanged then resets all search state
 * when the text is empty. Otherwise, when no search is running and the text has three or more
 * characters, it schedules LocationPostSearchTask on a fresh Timer 600 ms out, which ends in
 * performSearch on the UI thread.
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
import android.widget.SearchView
import com.zensavel.mobile.ViewIds
import com.zensavel.mobile.utils.ABCustomTextView
import java.util.Timer

class LocationSearchTextWatcher constructor(internal val activity: ABHireBusLocationSearchActivity): TextWatcher{
    override fun afterTextChanged(newText: Editable) {

        val primeFailureLayout = this.activity.findViewById<RelativeLayout>(ViewIds.primeFailureLayout)
        primeFailureLayout.visibility = View.GONE

        // Unlike the from-field watcher, empty text shows the list. It then clears the results,
        // query, selected location and pending flag before calling resetLocationList.
        if (TextUtils.isEmpty(newText)) {

            val searchListView = this.activity.findViewById<ListView>(ViewIds.locationSearchListView)
            searchListView.visibility = View.VISIBLE

            val defaultErrorTxtView = this.activity.findViewById<ABCustomTextView>(ViewIds.defaultErrorTextView)
            defaultErrorTxtView.visibility = View.GONE

            val noDataLayout = this.activity.findViewById<LinearLayout>(ViewIds.noDataFoundLinearLayout)
            noDataLayout.visibility = View.GONE

            val errorImageView = this.activity.findViewById<ImageView>(ViewIds.errorImageView)
            errorImageView.visibility = View.GONE

            val primeFailureLayout = this.activity.findViewById<RelativeLayout>(ViewIds.primeFailureLayout)
            primeFailureLayout.visibility = View.GONE

            ABHireBusLocationSearchActivity.clearSearchResults(this.activity)
            ABHireBusLocationSearchActivity.setSearchQuery(this.activity, "")
            ABHireBusLocationSearchActivity.setSelectedLocation(this.activity, null)
            ABHireBusLocationSearchActivity.setSearchPending(this.activity, false)
            ABHireBusLocationSearchActivity.resetLocationList(this.activity)

        } else {

            val preQuery = ABHireBusLocationSearchActivity.getSearchQuery(this.activity)
            // The stored query is trimmed but the SearchView's query is not. Stored " abc" against
            // shown "ab" clears the pending flag, while stored "abc " against "abc" leaves it set.
            if(preQuery != null) {
                val preQueryText = preQuery.trim()
                val viewSearch = this.activity.findViewById<SearchView>(ViewIds.searchView)
                if (preQueryText != viewSearch.query.toString()) {
                    ABHireBusLocationSearchActivity.setSearchPending(this.activity,false)
                }
            }

            // Nothing is scheduled while isSearchRunning reports true, whatever the text length.
            if (!ABHireBusLocationSearchActivity.isSearchRunning(this.activity) && newText.toString().length >= 3) {

                ABHireBusLocationSearchActivity.setSearchTimer(this.activity, Timer())

                // Search only after the text has stayed unchanged for 600 ms
                val timer = ABHireBusLocationSearchActivity.getSearchTimer(this.activity)
                timer!!.schedule(LocationPostSearchTask(this, newText), 600)

            }

        }

    }

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

    override fun onTextChanged(text: CharSequence, i: Int, i1: Int, i2: Int) {

        // A cancelled Timer cannot schedule again, which is why afterTextChanged installs a new
        // one before scheduling.
        val timer = ABHireBusLocationSearchActivity.getSearchTimer(this.activity)
        timer?.cancel()

    }
}
