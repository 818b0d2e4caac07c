/*
 * Turns typed text into Google Places autocomplete suggestions through an Android Filter and hands
 * them to the hosting Context, which must implement SearchResultsCallback. On the filter's worker
 * thread, fetchPredictions builds a request limited to the given bounds and to country IN,
 * optionally tied to a new session token. It then waits on the Places task and maps each
 * prediction to a PlaceAutoCompleteModel holding the place ID and full text. The list is stored
 * through setResults and read back into FilterResults, and publishResults passes it to the
 * callback.
 */
package com.zensavel.mobile.hireBus

import android.content.Context
import android.widget.Filter
import android.widget.Filterable
import com.zensavel.mobile.hireBus.datamodel.PlaceAutoCompleteModel
import com.zensavel.mobile.utils.AppPreferences
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class PlaceSearchFilter(private val context: Context, googleApiClient: GoogleApiClient, private var bounds: LatLngBounds?, private var placesClient: PlacesClient?) : Filterable {



    private var googleApiClient: GoogleApiClient? = googleApiClient
    private val abUtil: AppPreferences? = AppPreferences.getInstance()
    /**
     * The cast runs at construction, so a Context that does not implement SearchResultsCallback
     * throws ClassCastException at once rather than when results arrive.
     */
    private var callback: SearchResultsCallback? = context as SearchResultsCallback
    private var results: ArrayList<PlaceAutoCompleteModel>? = null
    private var predictions: ArrayList<PlaceAutoCompleteModel>? = null
    private var lastQuery: String? = null
    private var sessionToken: AutocompleteSessionToken? = null

    fun getCallback(): SearchResultsCallback? {
        return callback
    }

    fun getResults(): ArrayList<PlaceAutoCompleteModel>? {
        return this.results
    }

    fun setResults(arrayList: ArrayList<PlaceAutoCompleteModel>?) {
        this.results = arrayList
    }
    /**
     * Blocks on the Places task, so it must run off the main thread. It throws
     * NullPointerException when googleApiClient or bounds is null, and returns null when the
     * client exists but is not connected.
     */
    private fun fetchPredictions(charSequence: CharSequence): ArrayList<PlaceAutoCompleteModel>? {
        if (googleApiClient != null) {
            if (googleApiClient!!.isConnected) {
                // A new token is created for every query, so each keystroke's request gets its own
                // session instead of sharing one.
                sessionToken = AutocompleteSessionToken.newInstance()
                val bounds1: RectangularBounds = RectangularBounds.newInstance(bounds ?: throw NullPointerException())
                var request: FindAutocompletePredictionsRequest

                // The preference only decides whether the token is attached; both branches
                // otherwise build the same bounds-and-country request.
                if(abUtil!!.getEnablePlacesSession()){
                    request = FindAutocompletePredictionsRequest.builder()
                        .setLocationRestriction(bounds1)
                        .setCountry("IN")
                        .setSessionToken(sessionToken!!)
                        .setQuery(charSequence.toString())
                        .build()
                }
                else{

                    request = FindAutocompletePredictionsRequest.builder()
                        .setLocationRestriction(bounds1)
                        .setCountry("IN")
                        .setQuery(charSequence.toString())
                        .build()
                }

                val future: Task<FindAutocompletePredictionsResponse>? = placesClient!!.findAutocompletePredictions(request)
                // Blocks the filter thread for up to 10 seconds waiting for the predictions
                if (future != null) {
                    try {
                        Tasks.await(future, 10, TimeUnit.SECONDS)
                    } catch (e: ExecutionException) {
                        e.printStackTrace()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    catch (e: TimeoutException) {
                        e.printStackTrace()
                    }
                }
                predictions = ArrayList()
                // After a timeout or interruption the task is unfinished or failed, so
                // isSuccessful is false and the empty list created above is returned rather than
                // null.
                if (future!=null && future.isSuccessful) {
                    if (future.result != null) {
                        val result = future.getResult()
                        for (prediction in (result as FindAutocompletePredictionsResponse).autocompletePredictions) {
                            // Passing null to getFullText applies no character style, and toString
                            // turns the returned spannable into a plain String.
                            predictions!!.add(PlaceAutoCompleteModel(prediction.placeId, prediction.getFullText(null).toString()))
                        }
                    }
                } else if (future!=null && future.exception is ApiException) {
                    try {
                        abUtil.logMessage("exception", future.exception.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                return predictions
            }
        } else {
            throw NullPointerException()
        }
        return null
    }


    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val filterResults = Filter.FilterResults()
                if (charSequence != null) {
                    // The query is also kept in lastQuery.
                    lastQuery = charSequence.toString()
                    setResults(fetchPredictions(charSequence))
                    // If fetchPredictions returned null, values stays null and count stays 0; an
                    // empty list gives count 0 with a non-null value.
                    if (getResults() != null) {
                        filterResults.values = getResults()
                        filterResults.count = getResults()!!.size
                    }
                }
                return filterResults
            }

            /**
             * This reads filterResults and charSequence, so it delivers the predictions together
             * with the query that produced them.
             */
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults?) {
                try {
                    if (getCallback() == null) return
                    if (getCallback() != null) {
                        // The safe cast turns a missing value into null, so the callback gets null
                        // for a disconnected client and an empty list for a failed or matchless
                        // query.
                        val published = filterResults?.values as? ArrayList<PlaceAutoCompleteModel>
                        getCallback()!!.onPredictionsReady(published, charSequence.toString())
                    } else {
                        throw NullPointerException()
                    }
                } catch (exception: Exception) {
                    // Exceptions thrown by the callback are caught and printed, so they do not
                    // leave the UI-thread publish step.
                    exception.printStackTrace()
                }
            }
        }
    }

    interface SearchResultsCallback {
        fun onPredictionsReady(arrayList: ArrayList<PlaceAutoCompleteModel>?, str: String?)
    }
}
