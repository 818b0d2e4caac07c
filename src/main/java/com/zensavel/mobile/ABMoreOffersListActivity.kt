/*
 * Lets the user pick or type a coupon for a bus booking or a hotel stay, validates it through
 * ABConnectionManager, and hands the outcome back to the calling screen. onCreate reads the
 * offers, the two request objects and the mode flag from the launching intent, then sets up the
 * list and the apply button. A typed code, a tapped row or a selected offer each fill the request
 * for the current mode and start validation. The result callbacks then either finish with a result
 * intent, ask for login, or show the inline error card. After login, onActivityResult restores the
 * pending code and validates again.
 */
package com.zensavel.mobile

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView

import androidx.cardview.widget.CardView

import com.zensavel.mobile.adapters.MoreOffersAdapter
import com.zensavel.mobile.connection.ABConnectionManager
import com.zensavel.mobile.datamodel.ABLoginResponse
import com.zensavel.mobile.datamodel.ABPassengerOffers
import com.zensavel.mobile.datamodel.ABRequest
import com.zensavel.mobile.datamodel.User
import com.zensavel.mobile.fragments.ABLoginFragment
import com.zensavel.mobile.hireBus.HireBusListener
import com.zensavel.mobile.hotels.datamodel.ABCouponResponse
import com.zensavel.mobile.hotels.datamodel.ABHotelBaseRequest
import com.zensavel.mobile.utils.ABCustomTextView
import com.zensavel.mobile.utils.AppPreferences
import com.app.abhibus.R

class ABMoreOffersListActivity : BaseActivity(), ABConnectionManager.BusCouponCallback,
    ABConnectionManager.CouponCallback, HireBusListener {

    /**
     * Offers shown in the list; finishWithCouponResult also scans it to match the entered code
     * back to a row index.
     */
    private var offers: ArrayList<ABPassengerOffers>? = ArrayList()
    private var user: User? = null
    /**
     * Row index kept as a string, for example "3", and returned as offerSelectedPos; it is seeded
     * from the launching intent.
     */
    private var offerPosition: String = ""
    /**
     * Chooses the mode for every step: false uses busCouponRequest and the ABLoginResponse
     * callbacks, true uses hotelCouponRequest and the ABCouponResponse callbacks.
     */
    private var fromHotel: Boolean = false
    /**
     * True only after selectOffer; it makes finishWithCouponResult return the selectedOffer extras
     * instead of the typed-code extras.
     */
    private var offerSelected: Boolean = false
    /**
     * Code kept across the login round trip: it is sent to the login screen as
     * tempSelectedCouponCode and read back in onActivityResult.
     */
    private var couponCode: String? = null
    private var appUtils: AppPreferences? = null
    /**
     * Replaced by the caller's object when extras are present, so any fields the caller already
     * set are kept and only key and couponCode are written here.
     */
    private var busCouponRequest: ABRequest? = ABRequest()
    private var hotelCouponRequest: ABHotelBaseRequest? = ABHotelBaseRequest()
    private var selectedOffer: ABPassengerOffers? = ABPassengerOffers()
    /**
     * Set only after a login result comes back, and returned as bindLoginDetails.
     */
    private var loggedIn: Boolean = false
    /**
     * Either "offer_page_entered" or "offer_page_selected"; it is put in the result only in the
     * selected-offer branch.
     */
    private var couponCodeSource: String? = null
    /**
     * Filled by the latest bus validation and passed back unchanged when the screen finishes.
     */
    private var couponResponse: ABLoginResponse? = ABLoginResponse()
    private var hotelCouponResponse: ABCouponResponse? = ABCouponResponse()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_offers_layout)

        val intent = intent
        val extras = intent.extras

        // Without extras, fromHotel stays false and the list starts empty, so the screen opens in
        // bus mode.
        if (extras != null) {
            offers = extras.getSerializable("offersList") as? ArrayList<ABPassengerOffers>

            busCouponRequest = extras.getSerializable("abCouponRequest") as? ABRequest

            // The launcher must supply offerSelectedPos whenever it passes extras, because the !!
            // throws if it is missing.
            setOfferPosition(extras.getString("offerSelectedPos")!!)

            hotelCouponRequest = extras.getSerializable("abCouponHotelRequest") as? ABHotelBaseRequest

            fromHotel = extras.getBoolean("fromHotel")
        }

        appUtils = AppPreferences.getInstance()

        // Bus mode shows the apply-coupon header, the titles, the card styling and the bold
        // button; hotel mode only changes the input hint.
        if (!fromHotel) {
            val applyCouponText: ABCustomTextView = findViewById(ViewIds.applyCouponsText)
            applyCouponText.visibility = View.VISIBLE

            val offersHeading: ABCustomTextView = findViewById(ViewIds.offersHeadingText)
            offersHeading.text = getText(R.string.available_coupons)

            val titleText: ABCustomTextView = findViewById(ViewIds.toolbarmoreOfferTitleTextView)
            titleText.text = getText(R.string.offers_n_discounts)

            val applyLayout: CardView = findViewById(ViewIds.catCardApplyLayout)
            applyLayout.cardElevation = 10f
            applyLayout.radius = 10f

            val applyButton: Button = findViewById(ViewIds.couponMoreOfferButton)
            applyButton.typeface = appUtils!!.boldTypeface

            val couponImage: ImageView = findViewById(ViewIds.couponImageView)
            couponImage.visibility = View.GONE

            val couponEdit: EditText = findViewById(ViewIds.couponCodeMoreOfferEditText)
            couponEdit.hint = getText(R.string.enter_coupon_code)
        } else {
            val couponEdit: EditText = findViewById(ViewIds.couponCodeMoreOfferEditText)
            couponEdit.hint = getText(R.string.coupon_prompt)
        }

        // The adapter gets this activity as its listener, so row taps arrive in onItemClick.
        val adapter = MoreOffersAdapter(
            this,
            R.layout.row_more_offers_list,
            offers,
            fromHotel
        )

        adapter.setOfferListener(this)

        val listView: ListView = findViewById(ViewIds.moreOfferListview)
        listView.setAdapter(adapter)

        // Loaded before any click can fire, so every request below can take the user's key; with
        // no stored user the key is sent as an empty string.
        loadUser()

        val errorLayout: LinearLayout = findViewById(ViewIds.couponCardDiffPaymentErrorLayout)
        errorLayout.visibility = View.GONE

        // Back icon
        val backImage: ImageView = findViewById(ViewIds.moreOfferBackImageView)
        backImage.setOnClickListener {
            AppPreferences.getInstance().hideKeyboard(this)
            onBackPressed()
        }

        // Apply button
        val applyBtn: Button = findViewById(ViewIds.couponMoreOfferButton)
        applyBtn.setOnClickListener {
            val couponEditText: EditText = findViewById(ViewIds.couponCodeMoreOfferEditText)

            // An empty field never reaches the network; the inline error card shows instead.
            if (couponEditText.text == null || couponEditText.text.toString().equals("", ignoreCase = true)) {
                val errorLayout: LinearLayout = findViewById(ViewIds.couponCardDiffPaymentErrorLayout)
                errorLayout.visibility = View.VISIBLE
                val errorText: ABCustomTextView = findViewById(ViewIds.couponCardDiffPaymentTitleTextView)
                errorText.text = "Please enter coupon code"
                return@setOnClickListener
            }

            // A typed code resets offerSelected, so a success returns the typed-code extras even
            // if an offer was selected earlier.
            couponCodeSource = "offer_page_entered"
            offerSelected = false

            if (!fromHotel) {
                busCouponRequest!!.key = (user?.getKey() ?: "")
                val couponEditText: EditText = findViewById(ViewIds.couponCodeMoreOfferEditText)
                busCouponRequest!!.couponCode = couponEditText.text.toString()

                val editText: EditText = findViewById(ViewIds.couponCodeMoreOfferEditText)
                editText.clearFocus()

                applyBusCoupon()
            } else {
                val couponEditText: EditText = findViewById(ViewIds.couponCodeMoreOfferEditText)
                couponEditText.clearFocus()

                hotelCouponRequest!!.key = (user?.getKey() ?: "")
                val editText: EditText = findViewById(ViewIds.couponCodeMoreOfferEditText)
                hotelCouponRequest!!.coupon_code = editText.text.toString()

                applyHotelCoupon()
            }
        }

        // On focus the clipboard service is fetched, but not used further
        val couponEdit: EditText = findViewById(ViewIds.couponCodeMoreOfferEditText)
        couponEdit.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            }
        }
    }

    /**
     * The network is checked first; with no connection the request is never sent and a dialog
     * shows the no-internet text.
     */
    private fun applyBusCoupon() {
        val instance = AppPreferences.getInstance()

        if (instance.isNetworkAvailable()) {
            showDefaultProgress()
            ABConnectionManager.getInstance().validateCoupon(busCouponRequest, this)
        } else {
            showErrorDialog(getString(R.string.no_internet_connection))
        }
    }

    /**
     * A missing stored user leaves the current user field untouched rather than clearing it.
     */
    private fun loadUser() {
        if (AppPreferences.getInstance().user != null) {
            user = AppPreferences.getInstance().user
        }
    }

    /**
     * Same as applyBusCoupon but for hotelCouponRequest, with its own progress call and its own
     * offline message.
     */
    private fun applyHotelCoupon() {
        val instance = AppPreferences.getInstance()

        if (instance.isNetworkAvailable()) {
            showProgress(true)
            ABConnectionManager.getInstance().validateCoupon(hotelCouponRequest, this)
        } else {
            showErrorDialog(resources.getString(R.string.justpay_Error))
        }
    }

    private fun showLoginPrompt(messageFromApi: String) {
        if (!isFinishing) {
            val alertDialog = AlertDialog.Builder(this).create()

            // The prompt shows a fixed message rather than the one from the API
            alertDialog.setMessage(getString(R.string.login_signup_message))

            alertDialog.setButton(
                AlertDialog.BUTTON_NEGATIVE,
                getString(R.string.alert_ok)
            ) { dialog, _ ->
                val intent = Intent(this, ABLoginFragment::class.java)
                if (!fromHotel) {
                    intent.putExtra("Origin", "bus passenger page")
                } else {
                    intent.putExtra("Origin", "hotel guest details page")
                }
                intent.putExtra("tempSelectedCouponCode", couponCode)

                // Request code 1001 is handled in onActivityResult
                startActivityForResult(intent, 1001)
                dialog.dismiss()
            }

            // This button only closes the dialog; the pending code stays in couponCode until a
            // later error clears it.
            alertDialog.setButton(
                AlertDialog.BUTTON_POSITIVE,
                getString(R.string.alert_cancel),
                CancelDialogListener
            )

            // Touching outside does not close the prompt, so the user has to pick one of the two
            // buttons.
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()
        }
    }

    private fun showErrorDialog(errorMessage: String) {
        if (!isFinishing) {
            val alertDialog = AlertDialog.Builder(this).create()
            alertDialog.setMessage(errorMessage)
            alertDialog.setButton(
                AlertDialog.BUTTON_NEGATIVE,
                getString(R.string.alert_ok),
                OkDialogListener
            )
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()
        }
    }

    /**
     * Builds the result for the caller and always ends the activity; it runs only after a
     * validation reports "success".
     */
    private fun finishWithCouponResult(message: String) {
        val intent = Intent()

        val couponEditText: EditText = findViewById(ViewIds.couponCodeMoreOfferEditText)
        intent.putExtra("couponText", couponEditText.text.toString())

        // compute offerPosition from offers list
        for (i in offers!!.indices) {
            val offer = offers!![i]
            if (offer.getCoupon() != null && offer.getCoupon().trim() != "") {
                val tempOfferCode = offer.getCoupon()
                val couponEditLocal: EditText = findViewById(ViewIds.couponCodeMoreOfferEditText)
                if (tempOfferCode == couponEditLocal.text.toString()) {
                    setOfferPosition(i.toString())
                }
            }
        }

        // Typed or tapped codes take this branch; offers chosen through selectOffer take the else
        // branch and return the offer object and its code instead.
        if (!offerSelected) {
            val couponEditText: EditText = findViewById(ViewIds.couponCodeMoreOfferEditText)
            // The code validated: in bus mode a tapped offer row's code, which the field does not hold.
            intent.putExtra("couponcode", if (!fromHotel) busCouponRequest!!.couponCode else couponEditText.text.toString())
            intent.putExtra("bindLoginDetails", loggedIn)

            intent.putExtra("moreCouponCodeApplied", true)
            intent.putExtra("offerSelectedPos", offerPosition)

            intent.putExtra("couponMessage", message)

            if (!fromHotel) {
                intent.putExtra("couponResponse", couponResponse)
            } else {
                intent.putExtra("hotelCouponResponse", hotelCouponResponse)
            }
        } else {
            if (selectedOffer != null) {
                intent.putExtra("selectedOffer", selectedOffer)
                intent.putExtra("selectedOfferName", selectedOffer!!.getCoupon())
            }

            intent.putExtra("bindLoginDetails", loggedIn)

            intent.putExtra("offerSelectedPos", offerPosition)

            if (!fromHotel) {
                intent.putExtra("couponResponse", couponResponse)
            } else {
                intent.putExtra("hotelCouponResponse", hotelCouponResponse)
            }
            intent.putExtra("couponCodeSource", couponCodeSource)
        }

        // Result code 577 for bus coupons, 578 for hotel coupons
        if (!fromHotel) {
            setResult(577, intent)
        } else {
            setResult(578, intent)
        }

        // Finishing here hands the result set above back to the caller.
        finish()
    }

    // Bus coupon validation result
    override fun onCouponValid(response: ABLoginResponse?) {
        // The response is stored before branching because finishWithCouponResult reads
        // couponResponse when it builds the result.
        couponResponse = response
        dismissProgress()

        val errorLayout: LinearLayout = findViewById(ViewIds.couponCardDiffPaymentErrorLayout)
        errorLayout.visibility = View.GONE

        if (response != null) {
            // The status must equal "success" exactly, case included; any other value falls
            // through to the login or error checks.
            if (response.getStatus().equals("success")) {
                finishWithCouponResult(response.getMessage())
            } else if (response.getIsLoginRequired()?.equals("1", ignoreCase = true) == true) {
                val message = response.getMessage() ?: "Please login to avail this offer"
                showLoginPrompt(message)
            } else {
                // On rejection the field, the pending code and the selection flag are cleared, so
                // the next attempt starts fresh.
                val couponEditText: EditText = findViewById(ViewIds.couponCodeMoreOfferEditText)
                couponEditText.setText("")
                couponCode = null
                offerSelected = false

                val errorLayout: LinearLayout = findViewById(ViewIds.couponCardDiffPaymentErrorLayout)
                errorLayout.visibility = View.VISIBLE

                if (response.getMessage() != null) {
                    val errorText: ABCustomTextView =
                        findViewById(ViewIds.couponCardDiffPaymentTitleTextView)
                    errorText.text = response.getMessage()
                } else {
                    val errorText: ABCustomTextView =
                        findViewById(ViewIds.couponCardDiffPaymentTitleTextView)
                    errorText.text = "Something went wrong"
                }
            }
        } else {
            // A null response is treated like a rejection without a message.
            val couponEditText: EditText = findViewById(ViewIds.couponCodeMoreOfferEditText)
            couponEditText.setText("")
            couponCode = null
            offerSelected = false

            val errorLayout: LinearLayout = findViewById(ViewIds.couponCardDiffPaymentErrorLayout)
            errorLayout.visibility = View.VISIBLE

            val errorText: ABCustomTextView =
                findViewById(ViewIds.couponCardDiffPaymentTitleTextView)
            errorText.text = "Something went wrong"
        }
    }

    // Coupon validation error
    override fun onBusCouponError(errorMsg: String?) {
        // Clears the pending code and the field and shows the message, or a fallback;
        // offerSelected is left as it was.
        dismissProgress()
        couponCode = null
        val couponEditText: EditText = findViewById(ViewIds.couponCodeMoreOfferEditText)
        couponEditText.setText("")

        val errorLayout: LinearLayout = findViewById(ViewIds.couponCardDiffPaymentErrorLayout)
        errorLayout.visibility = View.VISIBLE

        if (errorMsg != null) {
            val errorText: ABCustomTextView =
                findViewById(ViewIds.couponCardDiffPaymentTitleTextView)
            errorText.text = errorMsg
        } else {
            val errorText: ABCustomTextView =
                findViewById(ViewIds.couponCardDiffPaymentTitleTextView)
            errorText.text = "Something went wrong"
        }
    }

    // Offer row tapped in the list
    override fun onItemClick(v: View?, position: Int, name: String?) {
        // Only bus mode reacts to a row tap: it records the row index and validates that row's
        // code without touching the text field.
        if (!fromHotel) {
            busCouponRequest!!.key = (user?.getKey() ?: "")
            setOfferPosition(position.toString())

            val offer = offers!![position]
            busCouponRequest!!.couponCode = offer.getCoupon()

            applyBusCoupon()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the login request started from showLoginPrompt is handled here.
        if (requestCode == 1001) {
            if (data != null) {
                val bundle = data.extras
                if (bundle != null) {
                    user = bundle.get("user") as User
                    couponCode = bundle.getString("tempSelectedCouponCode")
                }

                // Any non-null result marks the user as logged in and saves them, whatever
                // resultCode says.
                loggedIn = true
                appUtils!!.saveUser(user)
                appUtils!!.setLoggedInPassenger(true)

                // With a code returned, it is validated again in the current mode; without one,
                // the apply button is clicked in code, which re-runs the typed-code path.
                if (couponCode != null && couponCode!!.length > 0) {
                    if (!fromHotel) {
                        busCouponRequest!!.key = (user?.getKey() ?: "")
                        busCouponRequest!!.couponCode = couponCode
                        applyBusCoupon()
                    } else {
                        hotelCouponRequest!!.key = (user?.getKey() ?: "")
                        hotelCouponRequest!!.coupon_code = couponCode
                        applyHotelCoupon()
                    }
                } else {
                    val applyBtn: Button = findViewById(ViewIds.couponMoreOfferButton)
                    applyBtn.performClick()
                }
            }
        }
    }

    /**
     * Closes the login prompt without any other effect.
     */
    private object CancelDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            dialogInterface.dismiss()
        }
    }

    /**
     * Closes the error dialog; nothing else runs.
     */
    private object OkDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            dialogInterface.dismiss()
        }
    }

    /**
     * Public way to choose an offer object; it hides the error card and validates that offer's
     * code in the current mode.
     */
    fun selectOffer(selectedOffer: ABPassengerOffers?) {
        val errorLayout: LinearLayout = findViewById(ViewIds.couponCardDiffPaymentErrorLayout)
        errorLayout.visibility = View.GONE

        this.selectedOffer = selectedOffer
        couponCode = selectedOffer!!.getCoupon()
        // Set before validation, so a later success returns selectedOffer and its name rather than
        // the typed-code extras.
        offerSelected = true
        couponCodeSource = "offer_page_selected"

        if (selectedOffer.getCoupon() != null) {
            couponCode = selectedOffer.getCoupon()

            if (!fromHotel) {
                busCouponRequest!!.key = (user?.getKey() ?: "")
                busCouponRequest!!.couponCode = selectedOffer.getCoupon()
                applyBusCoupon()
            } else {
                hotelCouponRequest!!.key = (user?.getKey() ?: "")
                hotelCouponRequest!!.coupon_code = selectedOffer.getCoupon()
                applyHotelCoupon()
            }
        } else {
            // In bus mode an offer with no code shows an inline error and resets the selection; in
            // hotel mode nothing else happens.
            if (!fromHotel) {
                val couponEditText: EditText = findViewById(ViewIds.couponCodeMoreOfferEditText)
                couponEditText.setText("")
                couponCode = null
                offerSelected = false

                val errorLayout: LinearLayout =
                    findViewById(ViewIds.couponCardDiffPaymentErrorLayout)
                errorLayout.visibility = View.VISIBLE

                val errorText: ABCustomTextView =
                    findViewById(ViewIds.couponCardDiffPaymentTitleTextView)
                errorText.text = "Couldn't find coupon code for selected offer"
            }
        }
    }

    fun setOfferPosition(offerPosition: String) {
        this.offerPosition = offerPosition
    }

    // Coupon validation error
    override fun onCouponError(errorMsg: String?) {
        // Reports a failed coupon call the same way as onBusCouponError.
        dismissProgress()
        couponCode = null

        val couponEditText: EditText = findViewById(ViewIds.couponCodeMoreOfferEditText)
        couponEditText.setText("")

        val errorLayout: LinearLayout = findViewById(ViewIds.couponCardDiffPaymentErrorLayout)
        errorLayout.visibility = View.VISIBLE

        if (errorMsg != null) {
            val errorText: ABCustomTextView =
                findViewById(ViewIds.couponCardDiffPaymentTitleTextView)
            errorText.text = errorMsg
        } else {
            val errorText: ABCustomTextView =
                findViewById(ViewIds.couponCardDiffPaymentTitleTextView)
            errorText.text = "Something went wrong"
        }
    }

    // Hotel coupon validation result
    override fun onCouponSuccess(response: ABCouponResponse?) {
        // Mirrors onCouponValid for the hotel flow, storing the response first because
        // finishWithCouponResult reads hotelCouponResponse.
        hotelCouponResponse = response
        dismissProgress()

        val errorLayout: LinearLayout = findViewById(ViewIds.couponCardDiffPaymentErrorLayout)
        errorLayout.visibility = View.GONE

        if (response != null) {
            if (response.getStatus().equals("success")) {
                finishWithCouponResult(response.getMessage())
            } else if (response.getIsLoginRequired()?.equals("1", ignoreCase = true) == true) {
                val message = response.getMessage() ?: "Login//SignUp with OTP to avail this offer"
                showLoginPrompt(message)
            } else {
                // A rejected hotel code clears the pending code, the field and the selection flag
                // before the message is shown.
                couponCode = null
                val couponEditText: EditText = findViewById(ViewIds.couponCodeMoreOfferEditText)
                couponEditText.setText("")
                offerSelected = false

                val errorLayout: LinearLayout =
                    findViewById(ViewIds.couponCardDiffPaymentErrorLayout)
                errorLayout.visibility = View.VISIBLE

                if (response.getMessage() != null) {
                    val errorText: ABCustomTextView =
                        findViewById(ViewIds.couponCardDiffPaymentTitleTextView)
                    errorText.text = response.getMessage()
                } else {
                    val errorText: ABCustomTextView =
                        findViewById(ViewIds.couponCardDiffPaymentTitleTextView)
                    errorText.text = "Something went wrong"
                }
            }
        } else {
            // A null hotel response is handled like a rejection without a message.
            val couponEditText: EditText = findViewById(ViewIds.couponCodeMoreOfferEditText)
            couponEditText.setText("")
            couponCode = null
            offerSelected = false

            val errorLayout: LinearLayout = findViewById(ViewIds.couponCardDiffPaymentErrorLayout)
            errorLayout.visibility = View.VISIBLE

            val errorText: ABCustomTextView =
                findViewById(ViewIds.couponCardDiffPaymentTitleTextView)
            errorText.text = "Something went wrong"
        }
    }
}
