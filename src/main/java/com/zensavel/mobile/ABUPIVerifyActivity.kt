/*
 * Shows a screen where the user types a UPI id, checks it locally, then sends it to the server to
 * be verified and, after that succeeds, to be saved. The header texts and a multi-line description
 * come from an ABUPIDetails object in the launching intent's bundle. The activity passes itself as
 * the callback to both ABConnectionManager calls. A successful onPasswordChange sends the save
 * request, and a successful onRegister hands the name and id back to the caller and closes the
 * screen. Failures dismiss the progress indicator and show the server's message in a dialog.
 */
package com.zensavel.mobile

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zensavel.mobile.connection.ABConnectionManager
import com.zensavel.mobile.datamodel.ABLoginResponse
import com.zensavel.mobile.datamodel.ABRequest
import com.zensavel.mobile.datamodel.ABUPIDetails
import com.zensavel.mobile.utils.ABCustomTextView
import com.zensavel.mobile.utils.AppPreferences
import com.app.abhibus.R

class ABUPIVerifyActivity : BaseActivity(), ABConnectionManager.PasswordChangeCallback,
    ABConnectionManager.RegisterCallback {

    private var toolbar: Toolbar? = null
    private var upiBundle: Bundle? = null
    private var upiDetails: ABUPIDetails? = null
    /**
     * Set by verifyUpiId and read again in both success callbacks, so it must keep the submitted
     * value between the verify and save requests.
     */
    private var upiId: String? = null
    /**
     * Only the most recent dialog from showMessage is kept here; earlier ones are not tracked.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Filled from the verify response's customerName and returned by onRegister; it stays null
     * until a verify succeeds.
     */
    private var upiName: String? = null

    /**
     * Each of the three header areas is hidden when its text is null or empty, so a null
     * upiDetails leaves all three hidden.
     */
    private fun populateDetails() {
        val descTitleTv = findViewById<View>(ViewIds.upiDesc_TitleTextView) as ABCustomTextView
        val title: String = upiDetails?.title ?: ""
        if (!title.isEmpty()) {
            descTitleTv.text = title
            descTitleTv.visibility = View.VISIBLE
        } else {
            descTitleTv.text = ""
            descTitleTv.visibility = View.GONE
        }
        val titleTv = findViewById<View>(ViewIds.upi2TextView) as ABCustomTextView
        val hTxt: String = upiDetails?.headerText ?: ""
        if (!hTxt.isEmpty()) {
            titleTv.text = hTxt
            titleTv.visibility = View.VISIBLE
        } else {
            titleTv.text = ""
            titleTv.visibility = View.GONE
        }
        val descView = findViewById<View>(ViewIds.upiDescCompleteLayout) as LinearLayout
        val description: String = upiDetails?.description ?: ""
        if (!description.isEmpty()) {
            // Old rows are cleared first so that calling this again does not add the rows twice.
            descView.removeAllViews()
            // one row per line, trailing blank lines dropped
            val descArr = description.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // For "A\n\nB\n" the split keeps three rows: A, an empty row and B. The empty row
            // keeps whatever text the row layout defines, because the text is only set for
            // non-empty lines.
            if (descArr.isNotEmpty()) {
                val descInflater = LayoutInflater.from(this)
                for (desc in descArr) {
                    val rowView: View = descInflater.inflate(R.layout.row_descriptionline, descView, false)
                    val descText = rowView.findViewById<View>(R.id.descriptionTextView) as TextView
                    descText.typeface = AppPreferences.getInstance().getLightTypeface()
                    if (!TextUtils.isEmpty(desc)) {
                        descText.text = desc
                    }
                    descView.addView(rowView)
                }
            }
            descView.visibility = View.VISIBLE
        } else {
            descView.visibility = View.GONE
        }
        AppPreferences.getInstance().hideKeyboard(this)
    }

    /**
     * Does nothing once the activity is finishing, so a late network callback does not open a
     * dialog on a closing screen. Tapping outside the dialog does not close it; only OK does.
     */
    private fun showMessage(message: String?) {
        if (!isFinishing()) {
            val alertDialog = AlertDialog.Builder(this).create()
            this.alertDialog = alertDialog
            alertDialog.setMessage(message)
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                getString(R.string.alert_ok),
                DialogDismissListener.instance)
            alertDialog!!.setCanceledOnTouchOutside(false)
            alertDialog!!.show()
        }
    }

    /**
     * Handles three cases. Empty input gets an error and focus. Input accepted by
     * AppPreferences.isSimpleEmail is sent for verification. Anything else gets the invalid-format
     * error. Whitespace-only input is not empty here, so it reaches the format check.
     */
    private fun verifyUpiId() {
        val upiEt = findViewById<View>(ViewIds.upiEditText) as EditText
        upiId = upiEt.text.toString()
        if (upiId.equals("", ignoreCase = true)) {
            upiEt.error = getString(R.string.upi_empty_validation)
            upiEt.requestFocus()
            upiEt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else if (AppPreferences.getInstance()
                .isSimpleEmail(upiEt!!.text.toString())
        ) {
            upiEt.error = null
            upiEt.clearFocus()
            AppPreferences.getInstance().hideKeyboard(this)
            // The typed id is sent as customerVpa on this request, while the later save request
            // carries it as upiId.
            val uReq = ABRequest()
            uReq.customerVpa = upiId
            if (AppPreferences.getInstance().isNetworkAvailable) {
                // The progress indicator shown here stays up through the verify and save calls. It
                // is dismissed by the error callbacks, by the failure branch of onPasswordChange,
                // or by onRegister.
                showDefaultProgress()
                ABConnectionManager.getInstance().verifyUpi(uReq, this)
            } else {
                showMessage(getString(R.string.no_internet_connection))
            }
        } else {
            upiEt.error = getString(R.string.upi_invalid_validation)
            upiEt.requestFocus()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.upi_verifylayout)
        toolbar = findViewById(R.id.toolbar) as Toolbar?
        this.toolbar!!.setNavigationIcon(2131231161)
        this.toolbar!!.title = "UPI Payment/Instant Refund"
        setSupportActionBar(toolbar)
        // When the bundle is present, its "UPIDetails" entry is cast directly, so it must hold an
        // ABUPIDetails.
        upiBundle = intent.getBundleExtra("UPIBundle")
        if (upiBundle != null) {
            upiDetails =
                upiBundle!!.getSerializable("UPIDetails") as ABUPIDetails
        }
        val verifyBtnTv = findViewById<View>(ViewIds.verifyTextView) as ABCustomTextView
        verifyBtnTv.setOnClickListener() { verifyUpiId() }
        this.toolbar!!.setNavigationOnClickListener { onBackPressed() }
        // Runs last because it reads both the views and upiDetails set above.
        populateDetails()
    }

    /**
     * Holds no state, so a single shared instance serves every dialog.
     */
    private class DialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, id: Int) {
            dialog.dismiss()
        }

        companion object {
            val instance: DialogDismissListener = DialogDismissListener()
        }
    }

    /**
     * Stops the progress indicator and shows the message as given, even when it is null.
     */
    override fun onRegisterError(message: String?) {
        dismissProgress()
        showMessage(message)
    }

    override fun onPasswordChangeError(error: String?) {
        dismissProgress()
        showMessage(error)
    }

    // verification succeeded: save the UPI id under the returned customer name
    override fun onPasswordChange(result: ABLoginResponse?) {
        // Status is compared ignoring case, and a null result goes to the else branch. On success
        // the progress stays visible because the save request follows. On failure without a
        // message, only the progress is dismissed.
        if (result != null && "success".equals(result.status, ignoreCase = true)) {
            this.upiName = result.customerName
            val uReq = ABRequest()
            // When customerName is null, upiName keeps the request's default, and onRegister later
            // returns a null "UPIName".
            if (result.customerName != null) {
                uReq.upiName = result.customerName
            }
            uReq.upiId = upiId
            if (AppPreferences.getInstance().isNetworkAvailable) {
                ABConnectionManager.getInstance().saveUpi(uReq, this)
            } else {
                showMessage(getString(R.string.no_internet_connection))
            }
        } else {
            dismissProgress()
            if (result?.message != null) {
                showMessage(result.message)
            }
        }
    }

    override fun onRegister(result: ABLoginResponse?) {
        dismissProgress()
        // On success the caller gets result code 577 with "UPIName", "UPIId" and, when present,
        // "UPISaveMessage", then the activity finishes. The return skips the dialog below.
        if (result != null && "success".equals(result.status, ignoreCase = true)) {
            val intent = Intent()
            if (result.message != null) {
                intent.putExtra("UPISaveMessage", result.message)
            }
            intent.putExtra("UPIName", this.upiName)
            intent.putExtra("UPIId", this.upiId)
            setResult(577, intent)
            finish()
            return
        }
        // A failed save with a message shows a dialog and leaves the screen open so the user can
        // try again; without a message nothing is shown.
        if (result?.message != null) {
            showMessage(result.message)
        }
    }
}
