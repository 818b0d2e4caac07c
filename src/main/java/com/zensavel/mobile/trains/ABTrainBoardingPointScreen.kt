/*
 * Shows a train journey's details passed in through intent extras, loads the boarding points for
 * that journey from ABConnectionManager, and lists them so the user can pick a new one for the
 * PNR. onCreate copies the extras into fields and then calls loadBoardingPoints, which builds its
 * request from those same fields. Results come back through the callback methods this activity
 * implements. Each one dismisses the progress indicator, then fills the list or shows an error.
 * Tapping a row indexes boardingPoints, which is only set by a successful load, and sends the
 * update. A successful update hands the new boarding point back to the caller and finishes the
 * screen. Views are looked up through getView, which keeps them in viewCache.
 */
package com.zensavel.mobile.trains

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.zensavel.mobile.BaseActivity
import com.zensavel.mobile.ViewIds
import com.zensavel.mobile.connection.ABConnectionManager
import com.zensavel.mobile.trains.adapter.BoardingPointAdapter
import com.zensavel.mobile.trains.datamodel.ABTrainBaordingPointModel
import com.zensavel.mobile.trains.datamodel.ABTrainBoardingPointRequest
import com.zensavel.mobile.trains.datamodel.ABTrainBoardingPointResponse
import com.zensavel.mobile.trains.datamodel.ABTrainUpdateBoardingPointRequest
import com.zensavel.mobile.trains.datamodel.ABTrainUpdateBoardingPointResponse
import com.zensavel.mobile.utils.AppPreferences
import com.zensavel.mobile.utils.ABCustomTextView
import com.app.abhibus.R
import com.squareup.picasso.Picasso

/**
 * Implements both connection callbacks so that ABConnectionManager reports the load and update
 * results back to this activity. Passing this into fetchBoardingPoints and updateBoardingPoint
 * relies on that.
 */
class ABTrainBoardingPointScreen : BaseActivity(), ABConnectionManager.BoardingPointCallback, ABConnectionManager.UpdateBoardingPointCallback {

    /**
     * The journey fields start empty and are filled from intent extras in onCreate before any
     * request is built from them.
     */
    private var trainName = ""
    private var trainNumber = ""
    private var journeyDate = ""
    private var boardingCode = ""
    private var droppingCode = ""
    private var quotaCode = ""
    private var classCode = ""
    private var pnrNumber = ""
    private var boardingPointAdapter: BoardingPointAdapter? = null
    /**
     * Holds the list from the last successful load; the item click handler indexes it by row
     * position.
     */
    private var boardingPoints: ArrayList<ABTrainBaordingPointModel>? = null
    private var abUtil: AppPreferences? = null
    private var updateFailDialog: Dialog? = null
    /**
     * Created lazily by getView on first use.
     */
    private var viewCache: HashMap<Int, View>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.train_changeboardingpoint_screen)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        invalidateOptionsMenu()
        setSupportActionBar(toolbar)
        val boardingPointListView = findViewById<ListView>(R.id.boardingPointListView)
        ArrayList<ABTrainBaordingPointModel>()
        abUtil = AppPreferences.getInstance()
        // Each of these extras is read with !!, so a missing extras bundle or a missing key throws
        // NullPointerException here; journeyDate is the only optional one.
        trainName = this@ABTrainBoardingPointScreen.intent.extras!!.getString("trainNameInfo")!!
        trainNumber = this@ABTrainBoardingPointScreen.intent.extras!!.getString("trainNumInfo")!!
        boardingCode = this@ABTrainBoardingPointScreen.intent.extras!!.getString("trainBoardingCode")!!
        droppingCode = this@ABTrainBoardingPointScreen.intent.extras!!.getString("trainDroppingCode")!!
        quotaCode = this@ABTrainBoardingPointScreen.intent.extras!!.getString("trainQuotaCode")!!
        classCode = this@ABTrainBoardingPointScreen.intent.extras!!.getString("trainClassCode")!!
        // When the journeyDate extra is absent, the field keeps its empty default.
        if (this@ABTrainBoardingPointScreen.intent.extras!!.getString("journeyDate") != null) {
            journeyDate =
                this@ABTrainBoardingPointScreen.intent.extras!!.getString("journeyDate")!!
        }
        pnrNumber = this@ABTrainBoardingPointScreen.intent.extras!!.getString("pnrNumber")!!
        if (trainName != null) {
            (getView(ViewIds.trainNameTextView) as ABCustomTextView).text = trainName
        }
        if (trainNumber != null) {
            (getView(ViewIds.trainNumberTextView) as ABCustomTextView).text = trainNumber
        }


        if (boardingCode != null) {
            (getView(ViewIds.boardingCodeTextView) as ABCustomTextView).text = boardingCode
        }
        if (droppingCode != null) {
            (getView(ViewIds.droppingCodeTextView) as ABCustomTextView).text = droppingCode
        }
        if (quotaCode != null) {
            (getView(ViewIds.classTypeTextView) as ABCustomTextView).text = quotaCode
        }
        if (classCode != null) {
            (getView(ViewIds.trainLevelTextView) as ABCustomTextView).text = classCode
        }
        if (journeyDate != null) {
            getView(ViewIds.trainDateDividerView)!!.visibility = View.VISIBLE

            /*
              Try several input formats in turn; if none of them parses,
              the raw journeyDate is shown as it is.
             */
            var result = ""
            try {
                // The date is tried against four input patterns in turn, each converted to the
                // same "EEE, dd MMM " output. An exception is swallowed and leaves result empty,
                // and an empty result moves on to the next pattern.
                result = abUtil!!.reformatDate("yyyy-MM-dd", "EEE, dd MMM ", journeyDate)
            } catch (x: Exception) {
            }

            abUtil!!.logMessage("DATE UPDATED FIRST", result)

            if (result!!.length == 0) {
                try {
                    // Tried only when the year-month-day pattern produced nothing; it reads the
                    // same digits with day and month swapped.
                    result = abUtil!!.reformatDate("yyyy-dd-MM", "EEE, dd MMM ", journeyDate)
                } catch (x: Exception) {
                }
            }

            abUtil!!.logMessage("DATE UPDATED SECOND", result)


            if (result!!.length == 0) {
                try {
                    result = abUtil!!.reformatDate("dd-MM-yyyy", "EEE, dd MMM ", journeyDate)
                } catch (x: Exception) {
                }

            }

            abUtil!!.logMessage("DATE UPDATED THIRD", result)


            if (result!!.length == 0) {
                try {
                    result = abUtil!!.reformatDate("dd-MMM-yyyy", "EEE, dd MMM ", journeyDate)
                } catch (x: Exception) {
                }

            }

            abUtil!!.logMessage("DATE UPDATED FOURTH", result)

            // If none of the four patterns produced text, the unformatted extra is shown instead.
            val formattedJourneyDate = if (result!!.length == 0) journeyDate else result

            (getView(ViewIds.trainDateTextView) as ABCustomTextView).text = formattedJourneyDate
        } else {
            (getView(ViewIds.trainDateTextView) as ABCustomTextView?)!!.visibility = View.GONE
            getView(ViewIds.trainDateDividerView)!!.visibility = View.GONE
        }

        // Must run after the fields above are filled, because the request is built from them.
        loadBoardingPoints()

        (getView(ViewIds.backImageView) as ImageView).setOnClickListener { onBackPressed() }
        // position indexes boardingPoints, the same list given to the adapter, so each row maps to
        // its station; stationKey is what the update request sends.
        boardingPointListView.setOnItemClickListener { parent, view, position, id ->
            val boardingPoint = boardingPoints!![position]
            sendBoardingPointUpdate(boardingPoint.stationKey)
        }
    }

    /**
     * Copies the journey fields into a fetch request. When offline, it shows the error state with
     * a Retry button instead of calling the server.
     */
    private fun loadBoardingPoints() {
        val boardingPointRequest = ABTrainBoardingPointRequest()
        if (trainNumber != null) {
            boardingPointRequest.trainNumber = trainNumber
        }
        if (boardingCode != null) {
            boardingPointRequest.fromStnCode = boardingCode
        }
        if (droppingCode != null) {
            boardingPointRequest.toStnCode = droppingCode
        }
        if (classCode != null) {
            boardingPointRequest.classType = classCode
        }
        if (journeyDate != null) {
            boardingPointRequest.journeyDate = journeyDate
        }
        if (abUtil!!.isNetworkAvailable) {
            // Progress is shown only when a request is actually sent; the load callbacks dismiss
            // it.
            showDefaultProgress()
            ABConnectionManager.getInstance().fetchBoardingPoints(boardingPointRequest, this)
        } else {
            dismissProgress()
            showErrorState("Network", getString(R.string.no_internet_connection))
        }

    }

    /**
     * Pairs the stored PNR with the tapped station's key. Offline, only a toast is shown and the
     * list stays as it is.
     */
    private fun sendBoardingPointUpdate(stationKey: String) {
        //call the API to send boarding point update
        val request = ABTrainUpdateBoardingPointRequest()
        request.pnr_number = pnrNumber
        request.boarding_point_id = stationKey

        if (abUtil!!.isNetworkAvailable) {
            showDefaultProgress()
            ABConnectionManager.getInstance().updateBoardingPoint(request, this)
        } else {
            dismissProgress()
            Toast.makeText(
                applicationContext,
                getString(R.string.no_internet_connection),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Replaces the list with the error layout. For the code "Network" it shows the message as the
     * title with a Retry button. Any other code hides the title and the button and shows the
     * message in the oops view instead.
     */
    private fun showErrorState(errorCode: String, errorMsg: String) {
        val boardingPointListView = getView(ViewIds.boardingPointListView) as ListView
        boardingPointListView.visibility = View.GONE
        (getView(ViewIds.errorLinearLayout) as LinearLayout).visibility = View.VISIBLE
        (getView(ViewIds.networkLayout) as LinearLayout).visibility = View.GONE
        (getView(ViewIds.retryButton) as Button).visibility = View.VISIBLE

        if (errorCode.equals("Network", ignoreCase = true)) {
            (getView(ViewIds.primeFailureTitleTextView) as ABCustomTextView).text = errorMsg
            (getView(ViewIds.retryButton) as Button).text = "Retry"
            (getView(ViewIds.retryButton) as Button).tag = "Retry"
        } else {
            (getView(ViewIds.primeFailureTitleTextView) as ABCustomTextView).visibility = View.GONE
            (getView(ViewIds.oopsTitleTextView) as ABCustomTextView).visibility = View.VISIBLE
            (getView(ViewIds.retryButton) as Button).visibility = View.GONE
            (getView(ViewIds.oopsTitleTextView) as ABCustomTextView).text = errorMsg
        }

        // A result of 0 means no icon, so the image view is left untouched.
        val drawableErrorIcon = abUtil!!.getErrorIconRes(errorCode)
        if (drawableErrorIcon != 0) {

            (getView(ViewIds.primeFailureImageView) as ImageView).visibility = View.VISIBLE
            Picasso.with(this)
                .load(drawableErrorIcon)
                .into(
                    getView(ViewIds.primeFailureImageView) as ImageView
                )
        }

        (getView(ViewIds.retryButton) as Button).setOnClickListener {
            (getView(ViewIds.boardingPointListView) as ListView).visibility = View.VISIBLE
            (getView(ViewIds.errorLinearLayout) as LinearLayout).visibility = View.GONE
            // Retry restores the list, hides the error layout and repeats the fetch with the same
            // fields. Each call to showErrorState replaces the button's earlier listener.
            loadBoardingPoints()
        }
    }


    /**
     * A failed fetch shows only a toast; the list and error layouts are left as they were.
     */
    override fun onBoardingPointsFailed(error: String) {
        dismissProgress()
        Toast.makeText(
            applicationContext,
            getString(R.string.something_went_wrong),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * There are three outcomes. A "success" status, compared ignoring case, fills the list. Any
     * other status that comes with a message shows the data-not-found layout. Otherwise a toast is
     * shown. A null response, or a success without boardingData, changes nothing on screen.
     */
    override fun onBoardingPointsLoaded(boardingPointResponse: ABTrainBoardingPointResponse?) {
        dismissProgress()
        if (boardingPointResponse != null) {


            if (boardingPointResponse.status != null && boardingPointResponse.status.equals(
                    "success",
                    ignoreCase = true
                )
            ) {
                if (boardingPointResponse.boardingData != null) {
                    boardingPoints = ArrayList()
                    // The same list reference is passed to the adapter below, so click positions
                    // line up with the rows shown.
                    boardingPoints = boardingPointResponse.boardingData
                    val trainBoardingTextInfo = boardingPointResponse.boardingData
                    val trainBoardingTime = boardingPointResponse.showTime
                    boardingPointAdapter =
                        BoardingPointAdapter(this, trainBoardingTextInfo, trainBoardingTime)
                    (getView(ViewIds.boardingPointListView) as ListView?)!!.adapter =
                        boardingPointAdapter
                }
            } else if (boardingPointResponse.message != null) {
                (getView(ViewIds.dataNotFoundLayout) as LinearLayout).visibility = View.VISIBLE
                (getView(ViewIds.boardingPointListView) as ListView).visibility = View.GONE

                (getView(ViewIds.dataNotFoundTitleTextView) as ABCustomTextView).text =
                    boardingPointResponse.message
            } else {
                Toast.makeText(
                    applicationContext,
                    getString(R.string.something_went_wrong),
                    Toast.LENGTH_LONG
                ).show()
            }

        }
    }

    /**
     * Update request error: a generic toast, and the user stays on the list to try again.
     */
    override fun onBoardingPointError(errMsg: String) {
        Toast.makeText(
            applicationContext,
            getString(R.string.something_went_wrong),
            Toast.LENGTH_LONG
        ).show()
        dismissProgress()
    }

    /**
     * Handles the update response. On "success" it returns the new boarding point to the caller,
     * and on failure with a message it shows a dialog.
     */
    override fun onBoardingPointSuccess(response: ABTrainUpdateBoardingPointResponse?) {
        dismissProgress()
        if (response != null) {


            if (response.status != null && response.status.equals(
                    "success",
                    ignoreCase = true
                )
            ) {
                val resultIntent = Intent()
                // Extras are read back by key, so these key strings, bordingPointCode spelling
                // included, have to stay exactly as the receiving side expects.
                resultIntent.putExtra("message", response.message)
                resultIntent.putExtra("boardingPointName", response.boarding_point_name)
                resultIntent.putExtra("bordingPointCode", response.boarding_point_code)
                resultIntent.putExtra("isBoardingChanged", response.isBoardingChanged)

                // The caller receives result code 1414 together with resultIntent once this
                // activity finishes.
                this@ABTrainBoardingPointScreen.setResult(
                    1414,
                    resultIntent
                )
                finish()
            } else if (response.message != null) {
                showUpdateFailureDialog(response)
            } else {
                Toast.makeText(
                    applicationContext,
                    getString(R.string.something_went_wrong),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * A new Dialog is created on each call and stored in updateFailDialog, replacing any earlier
     * one. Nothing is shown while the activity is finishing, since attaching a dialog window then
     * can throw.
     */
    private fun showUpdateFailureDialog(updateBoardingPointResponse: ABTrainUpdateBoardingPointResponse?) {

        if (!this@ABTrainBoardingPointScreen.isFinishing) {
            updateFailDialog = Dialog(this@ABTrainBoardingPointScreen)
            updateFailDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            updateFailDialog!!.setCancelable(true)
            updateFailDialog!!.setContentView(R.layout.pop_updateboardingpoint_fail)

            // Without a message, the layout's own default text stays in place.
            if (updateBoardingPointResponse!!.message != null) {
                updateFailDialog!!.findViewById<ABCustomTextView>(ViewIds.updateBoardingPointFailTextView).text =
                    updateBoardingPointResponse.message
            }
            updateFailDialog!!.findViewById<ABCustomTextView>(ViewIds.confirmationFailBUtton)
                .setOnClickListener { updateFailDialog!!.dismiss() }


            // Copies the dialog window's current attributes and overrides only the size, full
            // width with wrapped height. They are applied before show.
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(updateFailDialog!!.window!!.attributes)
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            updateFailDialog!!.window!!.attributes = layoutParams
            updateFailDialog!!.show()
        }
    }

    // Looks up a view by id once and caches it.
    fun getView(id: Int): View? {
        // A view that findViewById could not find is stored as null, and a stored null is looked
        // up again on the next call because it reads the same as a cache miss.
        if (viewCache == null) viewCache = HashMap()
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
