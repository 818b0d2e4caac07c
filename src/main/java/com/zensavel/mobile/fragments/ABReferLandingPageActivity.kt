/*
 * Shows a referral landing screen and drives it through two server callbacks. onCreate requests
 * the terms and banner content, and onPrimeFeaturesLoaded fills the banners and term links, then
 * calls updateUserView. For a known user, updateUserView requests referral status, and
 * onReferralStatusLoaded shows the code and stats and stores the message and link that the share
 * handlers read. Login runs through openLogin with request code 1001; onActivityResult stores the
 * returned user, and onBackPressed hands it back to the caller. trackReferralEvent reports page
 * views and shares, using flags that the click handlers set just before they call it.
 */
package com.zensavel.mobile.fragments

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.zensavel.mobile.BaseActivity
import com.zensavel.mobile.ViewIds
import com.zensavel.mobile.connection.ABConnectionManager
import com.zensavel.mobile.datamodel.ABLoginResponse
import com.zensavel.mobile.datamodel.ABRequest
import com.zensavel.mobile.datamodel.User
import com.zensavel.mobile.prime.datamodel.ABPrimeFeaturesRespnse
import com.zensavel.mobile.prime.datamodel.ABReferralHeadings
import com.zensavel.mobile.utils.ABCustomTextView
import com.zensavel.mobile.utils.AppPreferences
import com.app.abhibus.R
import com.squareup.picasso.Picasso

class ABReferLandingPageActivity : BaseActivity(), ABConnectionManager.PrimeFeaturesCallback,
    ABConnectionManager.ReferralStatusCallback {
    /**
     * Set only by onReferralStatusLoaded; shareText sends it, alone or after the message.
     */
    private var shortLink: String? = null
    /**
     * Share text taken from referral stats. It stays null until a successful status callback, and
     * every share handler reads it as it is.
     */
    private var message: String? = null
    /**
     * Holds the last dialog built by showAlert; each call replaces it.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Assigned in onCreate; the methods below dereference it with !!, so they must only run after
     * onCreate has set it.
     */
    private var util: AppPreferences? = null
    /**
     * Comes from the launch extras or from the login result. When non-null, updateUserView picks
     * the logged-in layout and trackReferralEvent adds profile fields.
     */
    private var user: User? = null
    /**
     * Read from the launch extras and passed through unchanged to the login screen.
     */
    private var invitedBy: String? = null
    /**
     * Set to true by a non-FAQ term click and never reset, so later landing events keep reporting
     * true.
     */
    private var termsViewed = false
    /**
     * Set to true by a term click whose heading contains "FAQ"; like termsViewed, it is never
     * cleared.
     */
    private var faqViewed = false
    /**
     * Becomes true once a login result delivers a user; only then does onBackPressed return a
     * result.
     */
    private var returnedFromLogin = false
    private var mainLayout: RelativeLayout? = null
    /**
     * State of the details toggle. It starts true, so onCreate takes its else branch, and each
     * expand click flips it.
     */
    private var expanded = true
    /**
     * Reported with every tracked event; onCreate replaces it with the "Origin" extra or "NA".
     */
    private var origin = ""
    /**
     * Label of the last share channel, written by each share click right before
     * trackReferralEvent("sharing").
     */
    private var shareOption = ""

    /**
     * Builds one analytics map and sends it under one of two event names. Any event string other
     * than "landing" (ignoring case) counts as a share, so "sharing" takes the else branch.
     * Profile fields are added only when non-null, so a missing field is an absent key rather than
     * a null value.
     */
    private fun trackReferralEvent(event: String) {
        if (util != null) util = AppPreferences.getInstance()
        val params = HashMap<String, Any?>()
        params["origin"] = origin
        if (user != null) {
            if (user!!.firstName != null) params["firstname"] = user!!.firstName
            if (user!!.lastName != null) params["lastname"] = user!!.lastName
            if (user!!.name != null) params["fullname"] = user!!.name
            if (user!!.email != null) params["email"] = user!!.email
            if (user!!.gender != null) params["gender"] = user!!.gender
            params["isloggedin"] = true
            if (user!!.mobileNumber != null) {
                // Prefixes the stored number with the country code; for example "12345" is sent as
                // "+9112345".
                params["mobile_number"] = "+91" + user!!.mobileNumber
            }
        } else {
            params["isloggedin"] = false
        }
        if (event.equals("landing", ignoreCase = true)) {
            // The landing event carries the two view flags as they stand at call time: both false
            // on first open, then updated by term clicks.
            params["referral_t&c_viewed"] = termsViewed
            params["referral_FAQs"] = faqViewed
            util!!.trackEventEverywhere("referral_page", params)
        } else {
            // Share events carry the channel label set by the click handler that called this
            // method.
            params["share_option"] = shareOption
            util!!.trackEventEverywhere("referral_sent", params)
        }
    }

    /**
     * Opens a system chooser for plain text. On Lollipop and above, targets get "message
     * shortLink" joined by a space, and EXTRA_REPLACEMENT_EXTRAS gives the single package keyed in
     * targetedShareIntents a bundle holding only the link. Below Lollipop, every target gets only
     * the link.
     */
    private fun shareText(message: String?, shortLink: String?) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        val chooserIntent = Intent.createChooser(shareIntent, "Share")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, "$message $shortLink")
            val extras = Bundle()
            extras.putString(Intent.EXTRA_TEXT, shortLink)
            val targetedShareIntents = Bundle()
            targetedShareIntents.putBundle("com.facebook.katana", extras)
            chooserIntent.putExtra(
                Intent.EXTRA_REPLACEMENT_EXTRAS,
                targetedShareIntents
            )
        } else {
            shareIntent.putExtra(Intent.EXTRA_TEXT, shortLink)
        }
        chooserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(chooserIntent)
    }

    /**
     * Rebuilds the stats table. It clears the container, then inflates one row per entry, filling
     * its title and value. Rows are inflated with attachToRoot false, so the container's layout
     * params apply, and are then added explicitly.
     */
    private fun showReferralStats(prmotions: ArrayList<ABLoginResponse>) {
        val inflater = LayoutInflater.from(this)
        val referel_table = findViewById<View>(ViewIds.referelStatusLayout) as LinearLayout
        referel_table.visibility = View.VISIBLE
        val li = findViewById<View>(ViewIds.referralFeaturesLayoutInfo) as LinearLayout
        li.removeAllViews()
        for (i in prmotions.indices) {
            val cView = inflater.inflate(
                R.layout.row_referral_table,
                findViewById<View>(ViewIds.referralFeaturesLayoutInfo) as LinearLayout,
                false
            )
            val typeTextview = cView.findViewById<View>(R.id.referTypeTextView) as TextView
            val lineView = cView.findViewById<View>(R.id.lineView)
            val countTextView = cView.findViewById<View>(R.id.countTextview) as TextView
            // Null or empty titles keep the row layout's default text, as do null values below.
            if (prmotions[i].title != null) {
                if (prmotions[i].title != "") {
                    typeTextview.text = prmotions[i].title
                }
            }
            if (prmotions[i].value != null) {
                countTextView.text = prmotions[i].value
            }
            if (prmotions[i].isHighlight != null) {
                // Only the string "1" switches the row to bold; any other value keeps the default
                // typeface.
                if (prmotions[i].isHighlight == "1") {
                    typeTextview.typeface = util!!.boldTypeface
                    countTextView.typeface = util!!.boldTypeface
                }
            }
            // The last row hides its divider; with 3 entries, only the row at i = 2 does.
            if (i + 1 == prmotions.size) {
                lineView.visibility = View.GONE
            }
            li.addView(cView)
        }
    }

    /**
     * Replaces the main content with the failure panel showing msg. The retry button is hidden
     * first and shown only for type "Network" (ignoring case). The "Retry" tag it gets is what the
     * click listener checks before calling fetchPrimeFeatures. An icon loads only when
     * getErrorIconRes returns a non-zero resource.
     */
    private fun showError(type: String, msg: String) {
        val hideLayout = findViewById<View>(ViewIds.hideLayout) as LinearLayout
        hideLayout.visibility = View.GONE
        findViewById<View>(ViewIds.errorLinearLayout).visibility = View.VISIBLE
        findViewById<View>(ViewIds.primeFailureLayout).visibility = View.VISIBLE
        // onCreate sets mainLayout before it can call showError, so the !! relies on that order.
        mainLayout!!.visibility = View.GONE
        (findViewById<View>(ViewIds.primeFailureTitleTextView) as ABCustomTextView).text = msg
        findViewById<View>(ViewIds.retryButton).visibility = View.GONE
        if (type.equals("Network", ignoreCase = true)) {
            findViewById<View>(ViewIds.retryButton).visibility = View.VISIBLE
            (findViewById<View>(ViewIds.retryButton) as Button).text = "Retry"
            findViewById<View>(ViewIds.retryButton).tag = "Retry"
        }
        val icon = util!!.getErrorIconRes(type)
        if (icon != 0) {
            findViewById<View>(ViewIds.primeFailureImageView).visibility = View.VISIBLE
            Picasso.with(this@ABReferLandingPageActivity).load(icon)
                .into(findViewById<View>(ViewIds.primeFailureImageView) as ImageView)
        }
        (findViewById<View>(ViewIds.retryButton) as Button).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                if (view.tag != null && view.tag.toString()
                        .equals("Retry", ignoreCase = true)
                ) {
                    // Click on Retry
                    fetchPrimeFeatures()
                }
            }
        })
    }

    /**
     * Swaps the main landing layout for the details scroll view.
     */
    private fun showDetails(message: String?, id: Int) {
        val layout = findViewById<LinearLayout>(ViewIds.mainLandingLayout)
        layout.visibility = View.GONE
        val detailsLayout = findViewById<ScrollView>(ViewIds.detailsScrollView)
        detailsLayout.visibility = View.VISIBLE
    }

    /**
     * Starts the login screen for a result. Request code 1001 is the one onActivityResult matches.
     * The extras mark the referral flow and carry invitedBy along.
     */
    private fun openLogin() {
        val intent = Intent(this@ABReferLandingPageActivity, ABLoginFragment::class.java)
        intent.putExtra("from", "referral")
        intent.putExtra("Origin", "refer")
        intent.putExtra("invitedBy", invitedBy)
        startActivityForResult(intent, 1001)
    }

    /**
     * Button listener that only closes the dialog; showAlert uses it for its single OK button.
     */
    private class DismissListener : android.content.DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Clears any progress indicator first so it does not remain under the dialog. If the activity
     * is not finishing, it shows a dialog that can be left only through the OK button.
     */
    private fun showAlert(msg: String) {
        dismissProgress()
        if (!isFinishing) {
            alertDialog = AlertDialog.Builder(this).create()
            alertDialog!!.setMessage(msg)
            alertDialog!!.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.alert_ok),
                DismissListener()
            )
            // Both cancel paths are turned off, so pressing OK is the only way to close the
            // dialog.
            alertDialog!!.setCanceledOnTouchOutside(false)
            alertDialog!!.setCancelable(false)
            alertDialog!!.show()
        }
    }

    /**
     * Requests referral status with an empty ABRequest. The reply comes to onReferralStatusLoaded
     * or onFailure, and both dismiss the progress shown here. When offline, an alert is shown
     * instead of a request.
     */
    private fun fetchReferralCode() {
        if (util!!.isNetworkAvailable) {
            showDefaultProgress()
            val abRequest = ABRequest()
            ABConnectionManager.getInstance()
                .fetchReferralStatus(abRequest, this@ABReferLandingPageActivity)
        } else {
            showAlert(getString(R.string.no_internet_connection))
        }
    }

    /**
     * Requests the terms and banner content, which arrive in onPrimeFeaturesLoaded or
     * onPrimeFeaturesError. onCreate and the Retry button both call this.
     */
    private fun fetchPrimeFeatures() {
        if (util!!.isNetworkAvailable) {
            showProgress(false)
            ABConnectionManager.getInstance().fetchReferralTerms(this@ABReferLandingPageActivity)
        } else {
            // drawable resource shown for the offline state
            showDetails(getString(R.string.no_internet_connection), 2131231595)
        }
    }

    /**
     * Adds one clickable text per heading, separated by " | " except after the last; headings A,
     * B, C render as "A | ", "B | ", "C". Each view's tag holds its own heading object, so the
     * click handler reads the heading from the tag rather than from a captured index.
     */
    private fun populateTerms(ab: ABPrimeFeaturesRespnse) {
        val termLayout = findViewById<LinearLayout>(ViewIds.termsDynamicLayout)
        termLayout.removeAllViews()
        val inflater = LayoutInflater.from(this@ABReferLandingPageActivity)
        for (i in ab.headings.indices) {
            val cView = inflater.inflate(
                R.layout.include_refer_terms,
                findViewById<View>(ViewIds.termsDynamicLayout) as LinearLayout, false
            )
            val termsTextView = cView.findViewById<View>(R.id.termsTextview) as TextView
            if (ab.headings[i].heading != null) {
                // A heading of null leaves that view's default text but still gets a tag and a
                // click listener.
                if (ab.headings.size - 1 != i) {
                    termsTextView.text = ab.headings[i].heading + " | "
                } else {
                    termsTextView.text = ab.headings[i].heading
                }
            }
            termsTextView.tag = ab.headings[i]
            termsTextView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (view.tag != null) {
                        val terms = view.tag as ABReferralHeadings
                        util!!.logMessage("heading", terms.heading)
                        val title = terms.heading
                        // A heading containing "FAQ" (case-sensitive) marks FAQs as viewed; any
                        // other heading, including null, marks terms. The landing event is then
                        // sent again with the updated flags.
                        if (title != null && title.contains("FAQ")) {
                            faqViewed = true
                        } else {
                            termsViewed = true
                        }
                        trackReferralEvent("landing")
                        val intent = Intent(
                            this@ABReferLandingPageActivity,
                            ABReferelInfoActivity::class.java
                        )
                        val args = Bundle()
                        // The heading goes into a nested bundle stored under "referel", not as a
                        // direct extra of the intent.
                        args.putSerializable("referTerms", terms)
                        intent.putExtra("referel", args)
                        startActivity(intent)
                    }
                }
            })
            termLayout.addView(cView)
        }
    }

    /**
     * The logged-in branch shows the full image and frame, hides the login button, then fetches
     * the referral code. The logged-out branch hides the code layout and frame. This runs after
     * features load and after a login result, so each of these issues a new status request for a
     * known user.
     */
    private fun updateUserView() {
        if (user != null) {
            (findViewById<View>(ViewIds.referFullImage) as ImageView).visibility = View.VISIBLE
            (findViewById<View>(ViewIds.referSmallImage) as ImageView).visibility = View.GONE
            (findViewById<View>(ViewIds.loginButton) as Button).visibility = View.GONE
            (findViewById<View>(ViewIds.myFrame) as LinearLayout).visibility = View.VISIBLE
            (findViewById<View>(ViewIds.referFullImageWithOutLogin) as ImageView).visibility =
                View.GONE
            user!!.name
            if (user!!.email != null) {
                user!!.email
            }
            fetchReferralCode()
        } else {
            (findViewById<View>(ViewIds.referralCodeLayout) as LinearLayout).visibility = View.GONE
            (findViewById<View>(ViewIds.myFrame) as LinearLayout).visibility = View.GONE
        }
    }

    /**
     * A null response only dismisses progress and leaves the screen as it is. Each image is loaded
     * with fit(), which scales it to the view's bounds. The detail banner goes to both full image
     * views, so the layout shown for either login state displays it.
     */
    override fun onPrimeFeaturesLoaded(ab: ABPrimeFeaturesRespnse?) {
        dismissProgress()
        if (ab != null) {
            findViewById<View>(ViewIds.hideLayout).visibility = View.GONE
            val request = Picasso.with(this@ABReferLandingPageActivity).load(ab.banner)
            request.fit()
            request.into(findViewById<View>(ViewIds.referBannerImageView) as ImageView)
            val request1 = Picasso.with(this@ABReferLandingPageActivity).load(ab.hiwDetailBanner)
            request1.fit()
            request1.into(findViewById<View>(ViewIds.referFullImage) as ImageView)
            val request3 = Picasso.with(this@ABReferLandingPageActivity).load(ab.hiwDetailBanner)
            request3.fit()
            request3.into(findViewById<View>(ViewIds.referFullImageWithOutLogin) as ImageView)
            val request2 = Picasso.with(this@ABReferLandingPageActivity).load(ab.hiwShortBanner)
            request2.fit()
            request2.into(findViewById<View>(ViewIds.referSmallImage) as ImageView)
            (findViewById<View>(ViewIds.referSmallImage) as ImageView).visibility = View.GONE
            // The terms are rebuilt only for a non-empty list, so an empty one keeps whatever
            // views were already there.
            if (ab.headings != null) {
                if (ab.headings.size > 0) {
                    populateTerms(ab)
                }
            }
            if (ab.shareTitle != null) {
                (findViewById<View>(ViewIds.shareWithFriendsTextView) as ABCustomTextView).text =
                    ab.shareTitle
            }
            // Runs last, so the referral status request starts only after feature content has
            // arrived.
            updateUserView()
        }
    }

    /**
     * Only clears progress; the screen keeps its current state.
     */
    override fun onPrimeFeaturesError(failure: String) {
        dismissProgress()
    }

    /**
     * Acts only when status is "Success" (any case) and referralStats is non-null. It shows the
     * code and stores message and shortLink for the share handlers. The stats table is filled only
     * when non-empty.
     */
    override fun onReferralStatusLoaded(ab: ABLoginResponse?) {
        dismissProgress()
        if (ab != null && ab.status != null && ab.status.equals("Success", ignoreCase = true)) {
            if (ab.referralStats != null) {
                (findViewById<View>(ViewIds.referralCodeLayout) as LinearLayout).visibility =
                    View.VISIBLE
                (findViewById<View>(ViewIds.referCodeTextView) as ABCustomTextView).text =
                    ab.referralStats!!.refCode
                message = ab.referralStats!!.message
                shortLink = ab.referralStats!!.shortLink
                val emailMessage = ab.referralStats!!.emailMessage
                if (ab.referralStats!!.stats != null) {
                    if (ab.referralStats!!.stats.size > 0) {
                        showReferralStats(ab.referralStats!!.stats)
                    }
                }
            }
        }
    }

    /**
     * Failure of the referral status request; it only clears progress, so message and shortLink
     * keep their earlier values.
     */
    override fun onFailure(failure: String) {
        dismissProgress()
    }

    /**
     * Only request code 1001 from openLogin is handled, and resultCode is not checked. The "user"
     * extra is cast to a non-null User, so any result with extras must carry it.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            if (data != null) {
                val results = data.extras
                if (results != null) {
                    returnedFromLogin = true
                    user = results["user"] as User
                    updateUserView()
                }
            }
        }
    }

    /**
     * Returns the user to the caller with result code 1001 only after a login result has arrived;
     * otherwise it finishes without setting a result.
     */
    override fun onBackPressed() {
        if (returnedFromLogin) {
            val returnIntent = Intent()
            val extras = Bundle()
            extras.putSerializable("user", user)
            returnIntent.putExtras(extras)
            setResult(1001, returnIntent)
        }
        finish()
    }

    /**
     * Sets the content view, mainLayout and util first, because showError, fetchPrimeFeatures and
     * trackReferralEvent all use them. The landing event is sent once here with both view flags
     * false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_abrefer_landing_layout)
        mainLayout = findViewById<View>(R.id.mainLayouts) as RelativeLayout?
        util = AppPreferences.getInstance()
        val intent = intent
        val bundle = intent.extras
        // The launching intent must carry extras; the !! throws when it has none.
        user = bundle!!.getSerializable("user") as User?
        invitedBy = bundle.getString("invitedBy")
        origin = java.lang.String.valueOf(bundle.getString("Origin"))
        // origin ends up as the "Origin" extra, or "NA" when that extra is absent.
        if (origin != null) origin = intent.getStringExtra("Origin") ?: "NA"
        if (origin == null) origin = "NA"
        val appManager = AppPreferences.getInstance()
        // Offline shows the failure panel with Retry, and fetchPrimeFeatures below still runs,
        // taking its offline branch.
        if (!appManager.isNetworkAvailable) {
            showError("Network", getString(R.string.no_internet_connection_refresh))
        }
        (findViewById<View>(ViewIds.menuImageView) as ImageView).setOnClickListener {
            finish()
        }
        fetchPrimeFeatures()
        trackReferralEvent("landing")
        (findViewById<View>(ViewIds.copyToClipboardIageView) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                // Copies whatever the code text view currently shows, which is the layout's
                // default until referral status loads.
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val textView = (findViewById<View>(ViewIds.referCodeTextView) as ABCustomTextView)
                val clip = ClipData.newPlainText(
                    "referralCode",
                    textView.text
                )
                clipboard.setPrimaryClip(clip)
                Toast.makeText(
                    this@ABReferLandingPageActivity, "Text copied to clipboard",
                    Toast.LENGTH_LONG
                ).show()
            }
        })
        (findViewById<View>(ViewIds.loginButton) as Button).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                openLogin()
            }
        })
        (findViewById<View>(ViewIds.menuImageView) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                // Goes through onBackPressed so that a user from login is returned. This listener
                // replaces the one set earlier on the same view.
                onBackPressed()
            }
        })
        (findViewById<View>(ViewIds.referFullImageWithOutLogin) as ImageView).visibility =
            View.VISIBLE
        // 2131231238 is the collapsed arrow drawable, 2131231578 the expanded one
        if (!expanded) {
            (findViewById<View>(ViewIds.expandImageButton) as ImageView).setImageDrawable(
                ContextCompat.getDrawable(
                    this@ABReferLandingPageActivity,
                    2131231238
                )
            )
            expanded = false
            (findViewById<View>(ViewIds.referFullImage) as ImageView).visibility = View.VISIBLE
            (findViewById<View>(ViewIds.referSmallImage) as ImageView).visibility = View.VISIBLE
            (findViewById<View>(ViewIds.moreDetailsTextView) as ABCustomTextView).text =
                "More Details"
        } else {
            (findViewById<View>(ViewIds.expandImageButton) as ImageView).setImageDrawable(
                ContextCompat.getDrawable(this@ABReferLandingPageActivity, 2131231578)
            )
            // This branch runs at startup because expanded starts true. Both images are made
            // visible here, and the later feature load hides the small one.
            expanded = true
            (findViewById<View>(ViewIds.referSmallImage) as ImageView).visibility = View.VISIBLE
            (findViewById<View>(ViewIds.referFullImage) as ImageView).visibility = View.VISIBLE
            (findViewById<View>(ViewIds.moreDetailsTextView) as ABCustomTextView).text =
                "Close Details"
        }
        (findViewById<View>(ViewIds.expandButton) as LinearLayout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                // Collapsing hides the full image and shows the small one, and expanding does the
                // reverse; the arrow and label text follow the state.
                if (expanded) {
                    (findViewById<View>(ViewIds.expandImageButton) as ImageView).setImageDrawable(
                        ContextCompat.getDrawable(
                            this@ABReferLandingPageActivity,
                            2131231238
                        )
                    )
                    expanded = false
                    (findViewById<View>(ViewIds.referFullImage) as ImageView).visibility = View.GONE
                    (findViewById<View>(ViewIds.referSmallImage) as ImageView).visibility =
                        View.VISIBLE
                    (findViewById<View>(ViewIds.moreDetailsTextView) as ABCustomTextView).text =
                        "More Details"
                } else {
                    (findViewById<View>(ViewIds.expandImageButton) as ImageView).setImageDrawable(
                        ContextCompat.getDrawable(
                            this@ABReferLandingPageActivity,
                            2131231578
                        )
                    )
                    expanded = true
                    (findViewById<View>(ViewIds.referFullImage) as ImageView).visibility =
                        View.VISIBLE
                    (findViewById<View>(ViewIds.referSmallImage) as ImageView).visibility =
                        View.GONE
                    (findViewById<View>(ViewIds.moreDetailsTextView) as ABCustomTextView).text =
                        "Close Details"
                }
            }
        })
        (findViewById<View>(ViewIds.whatsappImageView) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                // Set before the try, so the share event below is tracked with this channel even
                // when the app is not installed.
                shareOption = "Whatsapp"
                val pm = packageManager
                try {
                    var waIntent = Intent(Intent.ACTION_SEND)
                    waIntent.type = "text/plain"

                    //Check if package exists or not. If not then code
                    //in catch block will be called
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA)
                    waIntent.setPackage("com.whatsapp")
                    // Only the message is sent here, without shortLink.
                    waIntent.putExtra(Intent.EXTRA_TEXT, message)
                    startActivity(
                        Intent.createChooser(
                            waIntent,
                            "Share with"
                        )
                    )
                } catch (e: PackageManager.NameNotFoundException) {
                    Toast.makeText(
                        this@ABReferLandingPageActivity, "WhatsApp not Installed",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                trackReferralEvent("sharing")
            }
        })
        (findViewById<View>(ViewIds.facebookImageView) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                shareOption = "Facebook"
                shareText(message, shortLink)
                trackReferralEvent("sharing")
            }
        })
        (findViewById<View>(ViewIds.twitterImageView) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                shareOption = "Twitter"
                // The message is appended as the text query parameter, and the URL is opened with
                // ACTION_VIEW by whatever handles it.
                var url = "http://www.twitter.com/intent/tweet?text="
                url += message
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
                trackReferralEvent("sharing")
            }
        })
        (findViewById<View>(ViewIds.shareImageView) as ImageView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                // The generic share sends only the message through a system chooser.
                shareOption = "Others"
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, message)
                startActivity(Intent.createChooser(shareIntent, "Share via"))
                trackReferralEvent("sharing")
            }
        })
    }
}
