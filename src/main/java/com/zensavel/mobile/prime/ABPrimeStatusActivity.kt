/*
 * Drives one membership-status screen. onCreate checks the network and asks ABConnectionManager
 * for usage details while a progress indicator shows. The manager answers through onPrimeFeatures
 * or onPrimeFeaturesError, and each of these dismisses the indicator first. A successful response
 * is kept in a field and feeds three row builders; each builder clears its container and inflates
 * one row per list entry, so a later response replaces those rows instead of adding to them.
 * showPreBooking sets the isPrePurchase flag before the builders run, and the flag makes them tint
 * rows with the blur color and disable clicks on heading and terms rows.
 */
package com.zensavel.mobile.prime

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zensavel.mobile.BaseActivity
import com.zensavel.mobile.ViewIds
import com.zensavel.mobile.connection.ABConnectionManager
import com.zensavel.mobile.datamodel.ABBaseModel
import com.zensavel.mobile.datamodel.ABTermsAndConditionsModel
import com.zensavel.mobile.fragments.ABTermsFragment
import com.zensavel.mobile.prime.datamodel.ABPrimeFeature
import com.zensavel.mobile.prime.datamodel.ABPrimeFeaturesRespnse
import com.zensavel.mobile.utils.ABCustomTextView
import com.zensavel.mobile.utils.AppPreferences
import com.zensavel.mobile.utils.LockableScrollView
import com.app.abhibus.R
import java.util.ArrayList
import java.util.HashMap

/**
 * Shows the Prime membership status screen. It requests usage details on launch and on retry, and
 * receives the result through PrimeUsageCallback. It then fills the usage, heading and terms
 * lists, or shows a failure panel.
 */
class ABPrimeStatusActivity : BaseActivity(), ABConnectionManager.PrimeUsageCallback {

    /**
     * Holds the last response whose status was "success". showPreBooking reads its activation
     * message with !!, so this field must be assigned before that call, and onPrimeFeatures does
     * assign it first.
     */
    private var primeFeaturesResponse: ABPrimeFeaturesRespnse? = null
    private var appHelper: AppPreferences? = null
    /**
     * Taken from the launching intent's "origin" extra and passed unchanged to the feature-info
     * screen; it stays null when the extra is absent.
     */
    private var origin: String? = null
    /**
     * Set to true only in showPreBooking, and nothing in this class sets it back to false, so it
     * holds for the rest of this activity's life.
     */
    private var isPrePurchase = false

    /**
     * Adds one usage row per feature to the offers container. The count line is built from used,
     * then " / " plus allowed, then " " plus usedCountTitle, each colored on its own. For example,
     * used "2", allowed "5" and title "Bookings" give "2 / 5 Bookings", and the progress bar gets
     * max 5 and progress 2.
     */
    private fun addUsageRows(primeUsageDetails: ArrayList<ABPrimeFeature>) {
        val inflater = LayoutInflater.from(this@ABPrimeStatusActivity)
        val offersParentLayout = findViewById<LinearLayout>(ViewIds.primeOffersLayout)
        // Clearing first means a retry or a second response does not duplicate rows.
        offersParentLayout.removeAllViews()

        for (x in primeUsageDetails.indices) {
            // The headings container is passed only to supply layout params; with attachToRoot
            // false the row is added to the offers container at the end of the loop.
            val rowLayout = inflater.inflate(
                R.layout.row_prime_offer_info,
                findViewById(ViewIds.primeImpInfoLayout),
                false
            )
            val offerUsageProgressBar = rowLayout.findViewById<ProgressBar>(R.id.progressBar1)
            val headerPrimeOfferTextView = rowLayout.findViewById<TextView>(R.id.headerPrimeOfferTextView)
            val usesOfferTextView = rowLayout.findViewById<TextView>(R.id.usesOfferTextView)
            val usesAllBusHotelsTextView = rowLayout.findViewById<TextView>(R.id.usesAllBusHotelsTextView)
            val offerDescPrimeInfoTextView = rowLayout.findViewById<TextView>(R.id.offerDescPrimeInfoTextView)
            val offerDescSubPrimeInfoTextView = rowLayout.findViewById<TextView>(R.id.offerDescSubPrimeInfoTextView)
            val consumedMessageTextView = rowLayout.findViewById<TextView>(R.id.consumedMessageTextView)

            val feature = primeUsageDetails[x]
            // Both counts must be non-null and non-empty to show the count text and the progress
            // bar; otherwise both views are hidden.
            if (feature.used != null && feature.allowed != null && feature.used != "" && feature.allowed != "") {
                val retString = SpannableStringBuilder()
                var usedString: Spannable? = null
                if (feature.used != null) {
                    usedString = SpannableString(feature.used)
                    if (usedString != null) {
                        // In pre-purchase mode the used number is blurred; otherwise it is colored
                        // searchBackGround so it stands apart from the allowed part.
                        if (isPrePurchase) {
                            usedString.setSpan(
                                ForegroundColorSpan(resources.getColor(R.color.blur)),
                                0,
                                usedString.length,
                                0
                            )
                        } else {
                            usedString.setSpan(
                                ForegroundColorSpan(resources.getColor(R.color.searchBackGround)),
                                0,
                                usedString.length,
                                0
                            )
                        }
                        retString.append(usedString)
                    }
                }

                var allowedString: Spannable? = null
                if (feature.allowed != null) {
                    // The separator is part of the allowed span, so it shares that span's
                    // loginEditTextColor.
                    allowedString = SpannableString(" / " + feature.allowed)
                    if (allowedString != null) {
                        allowedString.setSpan(
                            ForegroundColorSpan(resources.getColor(R.color.loginEditTextColor)),
                            0,
                            allowedString.length,
                            0
                        )
                        retString.append(allowedString)
                    }
                }

                if (feature.usedCountTitle != null) {
                    // A leading space separates the title from the allowed count; the title is
                    // appended even when it is empty.
                    val featureCountStr = SpannableString(" " + feature.usedCountTitle)
                    if (isPrePurchase) {
                        featureCountStr.setSpan(
                            ForegroundColorSpan(resources.getColor(R.color.blur)),
                            0,
                            featureCountStr.length,
                            0
                        )
                    } else {
                        featureCountStr.setSpan(
                            ForegroundColorSpan(resources.getColor(R.color.textcolor)),
                            0,
                            featureCountStr.length,
                            0
                        )
                    }
                    retString.append(featureCountStr)
                }

                usesOfferTextView.setText(retString)

                // Counts arrive as strings. A non-numeric value throws NumberFormatException,
                // which is printed and swallowed. If allowed parses but used does not, max is set
                // and progress keeps its layout default.
                try {
                    offerUsageProgressBar.max = Integer.parseInt(feature.allowed)
                    offerUsageProgressBar.progress = Integer.parseInt(feature.used)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                offerUsageProgressBar.visibility = View.GONE
                usesOfferTextView.visibility = View.GONE
            }

            // Seat and hotel room cancellations
            if (feature.allowedCancelRooms != null &&
                feature.allowedCancelSeats != null &&
                feature.usedCancelRooms != null &&
                feature.usedCancelSeats != null &&
                feature.allowedCancelRooms != "" &&
                feature.allowedCancelSeats != "" &&
                feature.usedCancelRooms != "" &&
                feature.usedCancelSeats != ""
            ) {
                // Shown only when all four cancellation values are non-empty. For example, seats 1
                // of 4 and rooms 0 of 2 give "( 1 / 4 Seats, 0 / 2 Hotel Rooms )".
                usesAllBusHotelsTextView.setText(
                    "( ${feature.usedCancelSeats} / ${feature.allowedCancelSeats} Seats" +
                            ", ${feature.usedCancelRooms} / ${feature.allowedCancelRooms} Hotel Rooms )"
                )
            } else {
                usesAllBusHotelsTextView.visibility = View.GONE
            }

            // Main heading
            if (feature.heading != null) {
                // An empty heading is handled like a null one: the view gets the placeholder "-"
                // and is hidden.
                if (feature.heading != "") {
                    headerPrimeOfferTextView.text = feature.heading
                    headerPrimeOfferTextView.visibility = View.VISIBLE
                } else {
                    headerPrimeOfferTextView.text = "-"
                    headerPrimeOfferTextView.visibility = View.GONE
                }
            } else {
                headerPrimeOfferTextView.text = "-"
                headerPrimeOfferTextView.visibility = View.GONE
            }

            // Sub text
            if (feature.subText != null) {
                if (feature.subText != "") {
                    offerDescSubPrimeInfoTextView.text = feature.subText
                    offerDescSubPrimeInfoTextView.visibility = View.VISIBLE
                } else {
                    offerDescSubPrimeInfoTextView.text = "-"
                    offerDescSubPrimeInfoTextView.visibility = View.GONE
                }
            } else {
                offerDescSubPrimeInfoTextView.text = "-"
                offerDescSubPrimeInfoTextView.visibility = View.GONE
            }

            // Offer Description
            offerDescPrimeInfoTextView.visibility = View.VISIBLE
            // A fresh builder, separate from the count line, holds the description: subHeading
            // plus a trailing space, then the rupee_string resource followed by savedAmount. The
            // description view is made visible even when both parts are missing, and then it shows
            // empty text.
            val retString = SpannableStringBuilder()

            var subHeadingString: SpannableString? = null
            if (feature.subHeading != null) {
                subHeadingString = SpannableString(feature.subHeading + " ")
                if (subHeadingString != null) {
                    if (isPrePurchase) {
                        subHeadingString.setSpan(
                            ForegroundColorSpan(resources.getColor(R.color.blur)),
                            0,
                            subHeadingString.length,
                            0
                        )
                    } else {
                        subHeadingString.setSpan(
                            ForegroundColorSpan(resources.getColor(R.color.textcolor)),
                            0,
                            subHeadingString.length,
                            0
                        )
                    }
                    retString.append(subHeadingString)
                }
            }

            var savedAmountString: SpannableString? = null
            // The saved amount is added only when it is non-empty; otherwise the description holds
            // just the sub-heading, if there is one.
            if (feature.savedAmount != null && feature.savedAmount != "") {
                val rupeeString = resources.getString(R.string.rupee_string)
                savedAmountString = SpannableString(rupeeString + feature.savedAmount)
            }
            if (savedAmountString != null) {
                if (isPrePurchase) {
                    savedAmountString.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.blur)),
                        0,
                        savedAmountString.length,
                        0
                    )
                } else {
                    savedAmountString.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.searchBackGround)),
                        0,
                        savedAmountString.length,
                        0
                    )
                }
                retString.append(savedAmountString)
            }

            offerDescPrimeInfoTextView.setText(retString)

            // Consumed message
            if (feature.consumedMessage != null) {
                // An empty consumed message hides the view; non-empty text keeps whatever
                // visibility the layout gives it.
                if (feature.consumedMessage != "") {
                    consumedMessageTextView.text = feature.consumedMessage
                } else {
                    consumedMessageTextView.visibility = View.GONE
                }
            } else {
                consumedMessageTextView.visibility = View.GONE
            }

            // Spans already colored the count line and description; these plain views get their
            // blur tint here.
            if (isPrePurchase) {
                headerPrimeOfferTextView.setTextColor(resources.getColor(R.color.blur))
                usesAllBusHotelsTextView.setTextColor(resources.getColor(R.color.blur))
                offerDescSubPrimeInfoTextView.setTextColor(resources.getColor(R.color.blur))
                consumedMessageTextView.setTextColor(resources.getColor(R.color.blur))
            }

            offersParentLayout.addView(rowLayout)
        }
    }

    /**
     * Adds one row per heading feature to the important-info container. Tapping a row opens
     * ABPrimeFeatureInfoActivity with that feature's info.
     */
    private fun addHeadingRows(primeUsageDetails: ArrayList<ABPrimeFeature>) {
        val inflater = LayoutInflater.from(this@ABPrimeStatusActivity)
        val primeImpInfoParentLayout = findViewById<LinearLayout>(ViewIds.primeImpInfoLayout)
        primeImpInfoParentLayout.removeAllViews()
        for (x in primeUsageDetails.indices) {
            val rowLayout = inflater.inflate(
                R.layout.row_primeimpinfo,
                findViewById(ViewIds.primeImpInfoLayout),
                false
            )
            val mainLayout = rowLayout.findViewById<LinearLayout>(R.id.mainLayout)
            val headerPrimeInfoTextView = rowLayout.findViewById<TextView>(R.id.headerPrimeInfoTextView)
            val subHeaderPrimeInfoTextView = rowLayout.findViewById<TextView>(R.id.subHeaderPrimeInfoTextView)
            val primeInfoLayout = rowLayout.findViewById<RelativeLayout>(R.id.primeInfoLayout)
            // The row index is stored in the tag and read back in the click listener to choose the
            // feature from primeUsageDetails. The lambda keeps that list, so it must not change
            // after the rows are built.
            primeInfoLayout.tag = x
            val feature = primeUsageDetails[x]
            if (feature.heading != null) {
                headerPrimeInfoTextView.text = feature.heading
            }

            if (feature.subheading != null) {
                subHeaderPrimeInfoTextView.text = feature.subheading
            }

            // The first row gets primeinforectangle and each later row gets
            // primeinfo_three_side_border. If the ContextCompat lookup throws, the activity's own
            // getDrawable is tried instead.
            if (x == 0) {
                try {
                    mainLayout.setBackgroundDrawable(
                        ContextCompat.getDrawable(
                            this@ABPrimeStatusActivity,
                            R.drawable.primeinforectangle
                        )
                    )
                } catch (e: Exception) {
                    mainLayout.setBackgroundDrawable(
                        getDrawable(R.drawable.primeinforectangle)
                    )
                }
            } else {
                try {
                    mainLayout.setBackgroundDrawable(
                        ContextCompat.getDrawable(
                            this@ABPrimeStatusActivity,
                            R.drawable.primeinfo_three_side_border
                        )
                    )
                } catch (e: Exception) {
                    mainLayout.setBackgroundDrawable(
                        getDrawable(R.drawable.primeinfo_three_side_border)
                    )
                }
            }

            primeInfoLayout.setOnClickListener { v: View? ->
                val i = primeInfoLayout.tag as Int
                val intent = Intent(
                    this@ABPrimeStatusActivity,
                    ABPrimeFeatureInfoActivity::class.java
                )
                val bundle = Bundle()
                // info travels in a nested Bundle under "prime". The heading extra uses
                // headingTitle when it is set and falls back to heading when it is null.
                bundle.putSerializable("primeImpInfo", primeUsageDetails[i].info)
                if (primeUsageDetails[i].headingTitle != null) {
                    intent.putExtra("heading", primeUsageDetails[i].headingTitle)
                } else {
                    intent.putExtra("heading", primeUsageDetails[i].heading)
                }

                intent.putExtra("primeLanding", true)
                intent.putExtra("prime", bundle)
                intent.putExtra("origin", origin)
                startActivity(intent)
            }

            if (isPrePurchase) {
                headerPrimeInfoTextView.setTextColor(resources.getColor(R.color.blur))
                subHeaderPrimeInfoTextView.setTextColor(resources.getColor(R.color.blur))
                // A disabled layout does not deliver clicks, so in pre-purchase mode the listener
                // set above never fires.
                primeInfoLayout.isEnabled = false
            }
            primeImpInfoParentLayout.addView(rowLayout)
        }
    }

    /**
     * Adds one row per terms entry; tapping a row starts ABTermsFragment with that entry's temsUrl
     * and isFromPrime set to true.
     */
    private fun addTermsRows(result: ArrayList<ABTermsAndConditionsModel>) {
        val inflater = LayoutInflater.from(this@ABPrimeStatusActivity)
        val termsParentLayout = findViewById<LinearLayout>(ViewIds.primeTermsConditionsLayout)
        termsParentLayout.removeAllViews()
        for (x in result.indices) {
            val rowLayout = inflater.inflate(
                R.layout.include_prime_terms,
                findViewById(ViewIds.primeTermsConditionsLayout),
                false
            )
            val termsLayout = rowLayout.findViewById<LinearLayout>(R.id.termsLayout)
            val termsLabelTextView = rowLayout.findViewById<TextView>(R.id.termsLabelTextView)
            // Pre-purchase rows are tinted and disabled before the listener is attached, so taps
            // on them do nothing.
            if (isPrePurchase) {
                termsLabelTextView.setTextColor(resources.getColor(R.color.blur))
                termsLayout.isEnabled = false
            }
            termsLayout.tag = x
            val terms = result[x]
            if (terms.title != null) {
                termsLabelTextView.text = terms.title
            }
            termsLayout.setOnClickListener { v: View? ->
                val i = termsLayout.tag as Int
                val intent = Intent(
                    this@ABPrimeStatusActivity,
                    ABTermsFragment::class.java
                )
                intent.putExtra("termsURL", result[i].temsUrl)
                intent.putExtra("isFromPrime", true)
                startActivity(intent)
            }
            termsParentLayout.addView(rowLayout)
        }
    }

    /**
     * Shows the failure panel with the retry button, hides the main content, and fills the title
     * and image from the arguments. Callers pass a string and a drawable resource id.
     */
    private fun showFailure(error: String, resId: Int) {
        findViewById<RelativeLayout>(ViewIds.primeFailureLayout).visibility = View.VISIBLE
        findViewById<Button>(ViewIds.retryButton).visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.mainLayout).visibility = View.GONE
        findViewById<ABCustomTextView>(ViewIds.primeFailureTitleTextView).text = error
        findViewById<ImageView>(ViewIds.primeFailureImageView).setImageResource(resId)
    }

    /**
     * Sets isPrePurchase before onPrimeFeatures runs the row builders, so this call's position
     * decides whether rows are tinted. It needs primeFeaturesResponse to be set already.
     */
    private fun showPreBooking() {
        isPrePurchase = true
        findViewById<RelativeLayout>(ViewIds.primePreBookingInfoLayout).visibility = View.VISIBLE
        findViewById<RelativeLayout>(ViewIds.primeInfoLayout).visibility = View.GONE
        findViewById<ABCustomTextView>(ViewIds.primePreBookingTextView).text =
            primeFeaturesResponse!!.primeActivationMessage

        // Scrolling is locked while the activation message shows; the other branch in
        // onPrimeFeatures turns it back on.
        findViewById<LockableScrollView>(ViewIds.detailsScrollView).setScrollingEnabled(false)
        findViewById<ABCustomTextView>(ViewIds.primeDescrptnTextView).setTextColor(
            resources.getColor(R.color.blur)
        )
    }

    /**
     * Success callback from ABConnectionManager, with three outcomes. A null response shows the
     * API-failure panel with retry. A status other than "success" (case ignored) shows the server
     * message, or a generic one, without retry. A success status fills the screen.
     */
    override fun onPrimeFeatures(primeFeaturesResponse: ABPrimeFeaturesRespnse?) {
        dismissProgress()

        if (primeFeaturesResponse != null) {
            if (primeFeaturesResponse.status != null && primeFeaturesResponse.status.equals("success", ignoreCase = true)) {
                this.primeFeaturesResponse = primeFeaturesResponse
                findViewById<LinearLayout>(ViewIds.mainLayout).visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.primeFailureLayout).visibility = View.GONE

                // A non-empty activation message turns on pre-purchase mode. This must happen
                // before addUsageRows and addHeadingRows because both read isPrePurchase.
                if (primeFeaturesResponse.primeActivationMessage != null &&
                    primeFeaturesResponse.primeActivationMessage != ""
                ) {
                    showPreBooking()
                } else {
                    findViewById<RelativeLayout>(ViewIds.primePreBookingInfoLayout).visibility = View.GONE
                    findViewById<RelativeLayout>(ViewIds.primeInfoLayout).visibility = View.VISIBLE
                    findViewById<LockableScrollView>(ViewIds.detailsScrollView)
                        .setScrollingEnabled(true)
                }

                // The terms section is hidden when the list is null or empty.
                val result = this.primeFeaturesResponse?.termsAndCondtions
                if (result != null && result.size > 0) {
                    findViewById<LinearLayout>(ViewIds.primeTermsConditionsLayout).visibility = View.VISIBLE
                    addTermsRows(result)
                } else {
                    findViewById<LinearLayout>(ViewIds.primeTermsConditionsLayout).visibility = View.GONE
                }

                if (primeFeaturesResponse.hello != null) {
                    findViewById<ABCustomTextView>(ViewIds.primeNameTextView).text = primeFeaturesResponse.hello
                }

                if (primeFeaturesResponse.helloDesc != null) {
                    findViewById<ABCustomTextView>(ViewIds.primeDescrptnTextView).text =
                        primeFeaturesResponse.helloDesc
                }

                if (primeFeaturesResponse.validTill != null) {
                    findViewById<ABCustomTextView>(ViewIds.headerPrimeValidTextView).text =
                        primeFeaturesResponse.validTill
                }

                val primeUsageDetails = primeFeaturesResponse.primeUsageDetails
                // A null or empty usage or heading list leaves its container untouched, so rows
                // from an earlier response stay on screen.
                if (primeUsageDetails != null && primeUsageDetails.size > 0) {
                    addUsageRows(primeUsageDetails)
                }

                val primeHeadings = primeFeaturesResponse.primeHeadings
                if (primeHeadings != null && primeHeadings.size > 0) {
                    addHeadingRows(primeHeadings)
                }
            } else {
                findViewById<LinearLayout>(ViewIds.mainLayout).visibility = View.GONE
                // The retry button is hidden here. The null-response and error paths go through
                // showFailure, which shows it.
                findViewById<Button>(ViewIds.retryButton).visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.primeFailureLayout).visibility = View.VISIBLE

                if (primeFeaturesResponse.message != null) {
                    findViewById<ABCustomTextView>(ViewIds.primeFailureTitleTextView).text =
                        primeFeaturesResponse.message
                } else {
                    findViewById<ABCustomTextView>(ViewIds.primeFailureTitleTextView)
                        .setText(R.string.something_went_wrong)
                }

                findViewById<ImageView>(ViewIds.primeFailureImageView)
                    .setImageResource(2131230881)
            }
        } else {
            findViewById<LinearLayout>(ViewIds.mainLayout).visibility = View.GONE
            showFailure(getString(R.string.api_call_failed_message), 2131230881)
        }
    }

    /**
     * The error text passed in is not displayed; the generic API-failure message is used instead.
     */
    override fun onPrimeFeaturesError(error: String) {
        dismissProgress()
        findViewById<LinearLayout>(ViewIds.mainLayout).visibility = View.GONE
        showFailure(getString(R.string.api_call_failed_message), 2131230881)
    }

    override fun onBackPressed() {
        // Result code 10023 goes back to the launching activity before finishing. The toolbar menu
        // image also routes here.
        setResult(10023)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_abprime_status)

        setSupportActionBar(findViewById(ViewIds.toolbar))
        appHelper = AppPreferences.getInstance()

        // intent / origin
        val bundle = intent.extras
        // Read untyped and then cast, so a non-String extra would throw ClassCastException.
        val originObj = bundle?.get("origin")
        if (originObj != null) {
            origin = originObj as String
        }

        findViewById<RelativeLayout>(ViewIds.primeFailureLayout).visibility = View.GONE

        // Track page view
        val eventParams = HashMap<String, Any>()
        eventParams["prime_page_viewed"] = true
        // The page-view event is sent on every onCreate, which includes each time the system
        // recreates the activity.
        appHelper!!.trackEventEverywhere("prime_membership", eventParams)

        // API call on launch
        if (appHelper!!.isNetworkAvailable()) {
            val primeFeaturesModel = ABBaseModel()
            showProgress(false)
            // This activity is passed as the PrimeUsageCallback, and a new ABBaseModel is built
            // for each request. Without network, the no-internet failure panel with retry shows
            // and no request is made.
            ABConnectionManager.getInstance().getPrimeUsageDetails(primeFeaturesModel, this)
        } else {
            showFailure(getString(R.string.no_internet_connection), 2131231595)
        }

        // Back button in toolbar
        findViewById<ImageView>(ViewIds.menuImageView).setOnClickListener {
            onBackPressed()
        }

        // Retry button click
        findViewById<Button>(ViewIds.retryButton).setOnClickListener {
            // Retry repeats the launch request. The failure panel stays visible until a success
            // response in onPrimeFeatures hides it.
            if (appHelper!!.isNetworkAvailable()) {
                val primeFeaturesModel = ABBaseModel()
                showProgress(false)
                ABConnectionManager.getInstance().getPrimeUsageDetails(primeFeaturesModel, this)
            } else {
                findViewById<LinearLayout>(ViewIds.mainLayout).visibility = View.GONE
                showFailure(getString(R.string.no_internet_connection), 2131231595)
            }
        }
    }
}
