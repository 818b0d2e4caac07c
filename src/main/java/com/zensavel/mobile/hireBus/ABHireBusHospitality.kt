/*
 * Shows three tabs for one bus hire choice (cancellation policy, bus images and amenities), using
 * the search data and hire entry passed in the "searchInfo" intent bundle. onCreate reads that
 * bundle, builds the tabs and opens the policy tab, which sends a request through
 * ABConnectionManager; the reply comes back to onCancellationPolicySuccess or
 * onCancellationPolicyError. A successful reply is stored and shared: the policy rows and the bus
 * images both come from it, while amenities come from the hire entry itself. isPolicyLoaded and
 * selectedTab decide whether a tab fetches again or only redraws, and going back returns which
 * tabs were opened as result extras.
 */
package com.zensavel.mobile.hireBus

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zensavel.mobile.BaseActivity
import com.zensavel.mobile.connection.ABConnectionManager
import com.zensavel.mobile.hireBus.adapter.AmenityAdapter
import com.zensavel.mobile.hireBus.adapter.BusImageAdapter
import com.zensavel.mobile.hireBus.datamodel.ABBusHireList
import com.zensavel.mobile.hireBus.datamodel.ABHireBusCancellationPolicyRequest
import com.zensavel.mobile.hireBus.datamodel.ABHireBusCancellationPolicyResponse
import com.zensavel.mobile.hireBus.datamodel.ABHireBusSearchBundle
import com.zensavel.mobile.utils.AppPreferences
import com.app.abhibus.R
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.abhire_bus_hospitality.*

class ABHireBusHospitality : BaseActivity(), ABConnectionManager.HireBusCancellationPolicyCallback {

    // Holds the "searchInfo" extras bundle; it is read only in onCreate to pull out the two
    // serialized objects below.
    private var searchInfoBundle: Bundle? = null
    private var utils: AppPreferences? = null
    // Search criteria and the chosen hire entry, both deserialized in onCreate; later methods
    // dereference them with !!, so the activity needs the "searchInfo" extra carrying both keys.
    private var searchBundle: ABHireBusSearchBundle? = null
    private var busHireList: ABBusHireList? = null
    // Becomes true only when a non-null policy reply arrives; until then the tab handlers either
    // request again or check the network before drawing.
    private var isPolicyLoaded: Boolean = false
    // Index of the last shown tab (0 policy, 1 images, 2 amenities), matching the order tabs are
    // added in setupTabs; refreshSelectedTab redraws whichever panel it names.
    private var selectedTab = 0
    // Last non-null policy reply; the images tab reads its images part, so until it is set the
    // images tab can only show its error text.
    private var cancellationPolicyResponse: ABHireBusCancellationPolicyResponse? = null
    // These three flags start false, are set true when the matching tab is shown, and are returned
    // to the caller in onBackPressed.
    private var amenitiesClicked: Boolean? = false
    private var cancellationPoliciesClicked: Boolean? = false
    private var busImagesClicked: Boolean? = false

    // Fills the amenities grid from the hire entry, not from the network reply. Before the policy
    // has loaded it checks connectivity first and shows the offline state instead of the grid;
    // once loaded it draws without that check.
    private fun populateAmenities() {
        if (!isPolicyLoaded) {
            if (utils!!.isNetworkAvailable) {

                networkLinearLayout.visibility = View.GONE
                // Null and empty lists both become null, so one check picks grid or error text;
                // for example an empty list shows hirebus_amenities_error.
                val amenities =
                    if (busHireList!!.amenities != null && busHireList!!.amenities.size > 0) busHireList!!.amenities else null
                if (amenities != null) {

                    amenitiesErrorTextView.visibility = View.GONE
                    val adapter = AmenityAdapter(this@ABHireBusHospitality, amenities)
                    amenitiesGridView.adapter = adapter
                } else {

                    amenitiesErrorTextView.visibility = View.VISIBLE
                    amenitiesErrorTextView.text = getString(R.string.hirebus_amenities_error)
                }
            } else {

                val errorMsg = getString(R.string.no_internet_connection_refresh)
                // Because this title matches the no-internet string, showErrorState shows the
                // failure layout together with the retry button.
                showErrorState(errorMsg, 2131231595)
            }

        } else {

            networkLinearLayout.visibility = View.GONE
            val amenities =
                if (busHireList!!.amenities != null && busHireList!!.amenities.size > 0) busHireList!!.amenities else null
            if (amenities != null) {

                amenitiesErrorTextView.visibility = View.GONE
                val adapter = AmenityAdapter(this@ABHireBusHospitality, amenities)
                amenitiesGridView.adapter = adapter
            } else {

                amenitiesErrorTextView.visibility = View.VISIBLE
                amenitiesErrorTextView.text = getString(R.string.hirebus_amenities_error)
            }

        }
    }

    // Works like populateAmenities, but the images come from the stored policy reply. While
    // nothing has loaded, that reply is null, so with a connection the error text is shown rather
    // than images.
    private fun populateBusImages() {
        if (!isPolicyLoaded) {
            if (utils!!.isNetworkAvailable) {

                val busImages =
                    if (cancellationPolicyResponse?.images?.result != null
                        && cancellationPolicyResponse?.images?.result!!.size > 0
                    )
                        cancellationPolicyResponse?.images?.result else null

                networkLinearLayout.visibility = View.GONE
                if (busImages != null) {

                    busImagesErrorTextView.visibility = View.GONE
                    val adapter = BusImageAdapter(this@ABHireBusHospitality, busImages)
                    busImagesListView.adapter = adapter
                } else {

                    busImagesErrorTextView.visibility = View.VISIBLE
                    // A non-empty message from the server takes priority; otherwise the local
                    // bus-images error string is used.
                    if (cancellationPolicyResponse?.images?.message != null
                        && !TextUtils.isEmpty(cancellationPolicyResponse?.images?.message)
                    ) {
                        busImagesErrorTextView.text =
                            cancellationPolicyResponse?.images?.message
                    } else {
                        busImagesErrorTextView.text =
                            getString(R.string.hirebus_bus_images_error)
                    }
                }
            } else {

                val errorMsg = getString(R.string.no_internet_connection_refresh)
                showErrorState(errorMsg, 2131231595)
            }

        } else {

            // This branch skips the connectivity check and leaves networkLinearLayout alone; both
            // callers hide it before calling.
            val busImages =
                if (cancellationPolicyResponse?.images?.result != null
                    && cancellationPolicyResponse?.images?.result!!.size > 0
                )
                    cancellationPolicyResponse?.images?.result else null

            if (busImages != null) {

                busImagesErrorTextView.visibility = View.GONE
                val adapter = BusImageAdapter(this@ABHireBusHospitality, busImages)
                busImagesListView.adapter = adapter
            } else {

                busImagesErrorTextView.visibility = View.VISIBLE
                if (cancellationPolicyResponse?.images?.message != null
                    && !TextUtils.isEmpty(cancellationPolicyResponse?.images?.message)
                ) {
                    busImagesErrorTextView.text =
                        cancellationPolicyResponse?.images?.message
                } else {
                    busImagesErrorTextView.text =
                        getString(R.string.hirebus_bus_images_error)
                }
            }

        }
    }

    // Builds the request from the hire entry and the search bundle, shows the progress spinner and
    // hands this activity in as the callback; both callbacks dismiss the spinner. When offline it
    // shows the retry error state and sends nothing.
    private fun requestCancellationPolicy() {

        if (utils!!.isNetworkAvailable) {

            networkLinearLayout.visibility = View.GONE
            showDefaultProgress()
            val cancellationRequest = ABHireBusCancellationPolicyRequest()
            // The apiId goes through toInt() before being sent as text, so only its integer form
            // reaches the request.
            cancellationRequest.apiId = busHireList!!.additionalInfo.apiId.toInt().toString()
            cancellationRequest.hireId = busHireList!!.additionalInfo.hireId
            cancellationRequest.fare = busHireList!!.fare.toString()
            cancellationRequest.startDate = searchBundle!!.startDate
            cancellationRequest.startTime = searchBundle!!.startTime
            ABConnectionManager.getInstance().getHireBusCancellationPolicies(
                cancellationRequest,
                this@ABHireBusHospitality
            )
        } else {

            val errorMsg = getString(R.string.no_internet_connection_refresh)
            showErrorState(errorMsg, 2131231595)
        }
    }

    // Shows the policy panel and always sends a request, whatever isPolicyLoaded says; onCreate
    // calls it for the first screen.
    private fun showCancellationPolicyTab() {

        amenitiesLayout.visibility = View.GONE
        busImages.visibility = View.GONE
        cancelationComplteLayout.visibility = View.VISIBLE

        utils!!.logEvent("android_rental_serp_cancellation_policy")
        requestCancellationPolicy()
    }

    // Adds the three tabs in a fixed order whose positions are the selectedTab values used
    // everywhere else, then sets their widths and the selection listener.
    private fun setupTabs() {

        legend_cancel_tab_layout!!.removeAllTabs()
        //add tabs
        legend_cancel_tab_layout!!.addTab(legend_cancel_tab_layout!!.newTab().setText(utils!!.applyLightFont(resources.getString(R.string.cancel_details))))

        legend_cancel_tab_layout!!.addTab(legend_cancel_tab_layout!!.newTab().setText(utils!!.applyLightFont(resources.getString(R.string.hirebus_bus_images))))

        legend_cancel_tab_layout!!.addTab(legend_cancel_tab_layout!!.newTab().setText(utils!!.applyLightFont(resources.getString(R.string.amenities))))

        // With exactly three tabs, fixed mode spreads them over the full width instead of
        // scrolling.
        if (legend_cancel_tab_layout!!.getTabCount() === 3) {
            legend_cancel_tab_layout!!.tabMode = TabLayout.MODE_FIXED
        }
        if (legend_cancel_tab_layout!!.getTabCount() > 2) {
            // The first child of the TabLayout is the strip holding one LinearLayout per tab. The
            // weights 1.23, 0.92 and 0.85 add up to 3.0, so the tabs get about 41%, 31% and 28% of
            // the width.
            val tab1 =
                (legend_cancel_tab_layout!!.getChildAt(0) as LinearLayout).getChildAt(0) as LinearLayout
            val layoutParams1 = tab1.layoutParams as LinearLayout.LayoutParams
            layoutParams1.weight = 1.23f
            layoutParams1.setMargins(0, 0, 0, 0)
            tab1.layoutParams = layoutParams1

            val tab2 =
                (legend_cancel_tab_layout!!.getChildAt(0) as LinearLayout).getChildAt(1) as LinearLayout
            val layoutParams2 = tab2.layoutParams as LinearLayout.LayoutParams
            layoutParams2.weight = 0.92f
            layoutParams2.setMargins(0, 0, 0, 0)
            tab2.layoutParams = layoutParams2

            val tab3 =
                (legend_cancel_tab_layout!!.getChildAt(0) as LinearLayout).getChildAt(2) as LinearLayout
            val layoutParams3 = tab3.layoutParams as LinearLayout.LayoutParams
            layoutParams3.weight = 0.85f
            layoutParams3.setMargins(0, 0, 0, 0)
            tab3.layoutParams = layoutParams3
        }

        // The listener is attached after the tabs are added, so adding them fires no selection;
        // onCreate sets the first panel itself. Selections are handled only while there are three
        // tabs.
        legend_cancel_tab_layout!!.setOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (legend_cancel_tab_layout!!.getTabCount() === 3) {
                    if ((tab.getPosition()) === 0) {
                        selectedTab = 0
                        amenitiesLayout.visibility = View.GONE
                        busImages.visibility = View.GONE
                        cancelationComplteLayout.visibility = View.VISIBLE
                        // The policy tab fetches only until a reply has loaded; later visits reuse
                        // the rows already drawn.
                        if (!isPolicyLoaded) {
                            requestCancellationPolicy()
                        }
                        cancellationPoliciesClicked = true
                        utils!!.logEvent("android_rental_serp_cancellation_policy")
                    } else if ((tab.getPosition()) === 1) {
                        selectedTab = 1
                        amenitiesLayout.visibility = View.GONE
                        busImages.visibility = View.VISIBLE
                        cancelationComplteLayout.visibility = View.GONE
                        // The images and amenities tabs hide the network panel first; populating
                        // may show it again if offline before anything loaded.
                        networkLinearLayout.visibility = View.GONE
                        populateBusImages()
                        busImagesClicked = true
                        utils!!.logEvent("android_rental_serp_bus_images")
                    } else if ((tab.getPosition()) === 2) {
                        selectedTab = 2
                        amenitiesLayout.visibility = View.VISIBLE
                        busImages.visibility = View.GONE
                        cancelationComplteLayout.visibility = View.GONE
                        networkLinearLayout.visibility = View.GONE
                        populateAmenities()
                        amenitiesClicked = true
                        utils!!.logEvent("android_rental_serp_amenities")
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    // Rebuilds the policy rows in cancelLayout from a reply that must be non-null (!!). Each
    // result entry becomes one inflated row, with con in the first column and ti in the second; a
    // null or empty result hides the header instead.
    private fun populateCancellationPolicies(cancellationPolicies: ABHireBusCancellationPolicyResponse?) {

        if (cancellationPolicies!!.policies != null
            && cancellationPolicies.policies.result.size > 0
        ) {

            cancellationHeaderLayout.visibility = View.VISIBLE
            cancellationTitleTextView.text = getString(R.string.hirebus_cancellation_header)
            returnAmountTitleTextView.text = getString(R.string.hirebus_refund_percent)

            // Clearing first keeps rows from piling up: a reply with 3 policies drawn twice leaves
            // 3 rows, not 6.
            cancelLayout!!.removeAllViews()
            for (index in 0 until cancellationPolicies.policies.result.size) {

                // Inflating with the parent but attachToRoot false gives the row the parent's
                // layout params; addView below attaches it.
                val view = LayoutInflater.from(this).inflate(
                    R.layout.row_cancel_policy, cancelLayout, false
                )
                val startTime = view.findViewById<TextView>(R.id.busstarttimeTextView)
                val returnAmount = view.findViewById<TextView>(R.id.returnamountTextView)
                startTime.text = (cancellationPolicies.policies.result[index]).con
                returnAmount.text = (cancellationPolicies.policies.result[index]).ti

                startTime.setTextColor(getResources().getColor(R.color.loginEditTextColor))
                returnAmount.setTextColor(getResources().getColor(R.color.loginEditTextColor))

                cancelLayout!!.addView(view)
            }
        } else {

            cancellationHeaderLayout.visibility = View.GONE
        }
    }

    // Hides all three panels and shows the network panel. The failure layout and retry button
    // appear only for the API-failure or no-internet titles, compared ignoring case; any other
    // title still sets the text and image but keeps that layout hidden.
    private fun showErrorState(title: String, imageResource: Int) {

        networkLinearLayout!!.visibility = View.VISIBLE
        amenitiesLayout.visibility = View.GONE
        busImages.visibility = View.GONE
        cancelationComplteLayout.visibility = View.GONE
        if (title.equals(getString(R.string.api_call_failed_message), ignoreCase = true)
            || title.equals(getString(R.string.no_internet_connection_refresh), ignoreCase = true)
        ) {


            primeFailureLayout!!.visibility = View.VISIBLE
            primeFailureTitleTextView!!.text = title
            primeFailureImageView!!.setImageResource(imageResource)
            retryButton!!.visibility = View.VISIBLE
        } else {

            primeFailureLayout!!.visibility = View.GONE
            primeFailureTitleTextView!!.text = title
            primeFailureImageView!!.setImageResource(imageResource)
            retryButton!!.visibility = View.GONE
        }
    }

    // Any non-null reply marks the policy as loaded, even one whose status is not success, so
    // later visits to the policy tab do not request again.
    override fun onCancellationPolicySuccess(cancelationPolicy: ABHireBusCancellationPolicyResponse?) {
        dismissProgress()
        // A null response changes nothing else, so the next policy tab selection requests again.
        if (cancelationPolicy != null) {
            this.isPolicyLoaded = true
            cancellationPolicyResponse = cancelationPolicy
            cancelationComplteLayout.visibility = View.VISIBLE

            // Only a status equal to "Success", ignoring case, draws the rows; refreshSelectedTab
            // then redraws the tab the user is on, so a move to the images tab during loading now
            // shows the images from this reply.
            if (cancelationPolicy.policies != null
                && cancelationPolicy.policies.status != null
                && cancelationPolicy.policies.status.equals("Success", ignoreCase = true)
            ) {

                cancel_policyTextView.visibility = View.GONE
                populateCancellationPolicies(cancelationPolicy)
                refreshSelectedTab()
            } else {
                // On a non-success status the rows stay as they were and a message is shown, taken
                // from the server if it is non-empty, else the local error string.
                cancel_policyTextView.visibility = View.VISIBLE
                if (cancelationPolicy.policies != null
                    && cancelationPolicy.policies.message != null
                    && !TextUtils.isEmpty(cancelationPolicy.policies.message)
                ) {
                    cancel_policyTextView.text = cancelationPolicy.policies.message
                } else {
                    cancel_policyTextView.text =
                        getString(R.string.hirebus_cancellation_policy_error)
                }
            }
        }
    }

    // Redraws the panel for selectedTab and repeats the same logging and flag setting as the tab
    // listener, so a tab redrawn here counts as opened.
    fun refreshSelectedTab() {
        when (selectedTab) {
            0 -> {
                amenitiesLayout.visibility = View.GONE
                busImages.visibility = View.GONE
                cancelationComplteLayout.visibility = View.VISIBLE

                // If the policy has already loaded, nothing is requested; only the offline panel
                // is toggled to match the current connection.
                if (!isPolicyLoaded) {
                    requestCancellationPolicy()
                } else {
                    if (!utils!!.isNetworkAvailable) {
                        networkLinearLayout.visibility = View.VISIBLE
                    } else {
                        networkLinearLayout.visibility = View.GONE
                    }
                }
                cancellationPoliciesClicked = true
                utils!!.logEvent("android_rental_serp_cancellation_policy")
            }
            1 -> {
                amenitiesLayout.visibility = View.GONE
                busImages.visibility = View.VISIBLE
                cancelationComplteLayout.visibility = View.GONE
                networkLinearLayout.visibility = View.GONE
                populateBusImages()
                busImagesClicked = true
                utils!!.logEvent("android_rental_serp_bus_images")
            }
            2 -> {
                amenitiesLayout.visibility = View.VISIBLE
                busImages.visibility = View.GONE
                cancelationComplteLayout.visibility = View.GONE
                networkLinearLayout.visibility = View.GONE
                populateAmenities()
                amenitiesClicked = true
                utils!!.logEvent("android_rental_serp_amenities")
            }
        }
    }

    // Returns the three opened-tab flags under fixed keys with result code 1432, then lets the
    // base class finish the activity.
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("isAmenitiesClicked", amenitiesClicked)
        intent.putExtra("isCancellationPoliciesClicked", cancellationPoliciesClicked)
        intent.putExtra("isBusImagesClicked", busImagesClicked)
        setResult(1432, intent)
        super.onBackPressed()

    }

    // Order matters: the layout must be set before the views are used, and the preferences and
    // extras must be read before setupTabs and the first policy request touch them.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.abhire_bus_hospitality)


        utils = AppPreferences.getInstance()

        // now initialize the bundle data
        searchInfoBundle = intent.getBundleExtra("searchInfo")
        // Both objects are cast straight to their types, and the !! uses that follow need them, so
        // the search data is required for the screen to work.
        if (searchInfoBundle != null) {
            searchBundle =
                searchInfoBundle!!.getSerializable("searchBundle") as ABHireBusSearchBundle
            busHireList = searchInfoBundle!!.getSerializable("busSearchesList") as ABBusHireList
        }

        backImageView!!.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    onBackPressed()
                }
            }
        )

        setupTabs()
        showCancellationPolicyTab()

        // Retry always asks for the policy again, even when the offline state was shown from the
        // images or amenities tab.
        retryButton!!.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    requestCancellationPolicy()
                }
            }
        )
    }

    // A failed request leaves isPolicyLoaded false, so selecting the policy tab or pressing retry
    // sends it again; the failure layout with retry is shown.
    override fun onCancellationPolicyError(title: String?) {
        dismissProgress()
        val errorMsg = getString(R.string.api_call_failed_message)
        showErrorState(errorMsg, 2131230881)


    }
}
