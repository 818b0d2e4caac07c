/*
 * Shows the outcome of a membership purchase and lets the user go home, retry or ask to be
 * notified. onCreate reads the intent extras. If a failure message was passed, it shows the
 * failure layout at once. Otherwise it asks ABConnectionManager for the plan details, passing this
 * activity as the callback. onPrimeFeaturesLoaded, onPrimeFailure and onPrimeFeaturesError then
 * switch between the success view and the failure layout and record analytics. Leaving goes
 * through onBackPressed, which reports whether the success home button was tapped (buttonClicked)
 * and restarts MainActivity.
 */
package com.zensavel.mobile.prime

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zensavel.mobile.BaseActivity
import com.zensavel.mobile.MainActivity
import com.zensavel.mobile.ViewIds
import com.zensavel.mobile.connection.ABConnectionManager
import com.zensavel.mobile.datamodel.ABBaseModel
import com.zensavel.mobile.prime.datamodel.ABPrimeFeature
import com.zensavel.mobile.prime.datamodel.ABPrimeFeaturesRespnse
import com.zensavel.mobile.prime.datamodel.ABPrimeMembershipPlans
import com.zensavel.mobile.prime.datamodel.ABPrimeNotifyResponse
import com.zensavel.mobile.utils.ABCustomTextView
import com.zensavel.mobile.utils.AppPreferences
import com.app.abhibus.R
import com.squareup.picasso.Picasso

import java.util.ArrayList
import java.util.HashMap

/**
 * Implements both connection callbacks, so one activity instance receives the feature-details
 * reply and the notify reply.
 */
class ABPrimeConfirmationActivity : BaseActivity(), ABConnectionManager.PrimeFeaturesCallback, ABConnectionManager.PrimeNotifyCallback  {
   /**
    * Set only from the extras in onCreate; while non-null, no details request is ever made and
    * retry just shows this text again.
    */
   private var failureMessage: String? = null
   /**
    * Forced non-null in onPrimeFeaturesLoaded, so that callback throws if the intent carried no
    * "primeId" extra.
    */
   private var primeId: String? = null
   /**
    * Replaced by selectMembershipPlan on every features reply.
    */
   private var primeMembershipPlans: ABPrimeMembershipPlans? = null
   /**
    * Assigned in onCreate and dereferenced with !! by the callbacks and tracking, so none of them
    * may run before onCreate.
    */
   private var abUtil: AppPreferences? = null
   private var alertDialog: AlertDialog? = null
   /**
    * Becomes true only when the success home button is tapped, and showErrorDialog resets it. It
    * decides whether the exit event reports buttonclick "yes" or "no".
    */
   private var buttonClicked: Boolean = false

   override fun onPrimeFeaturesLoaded(respnse: ABPrimeFeaturesRespnse?) {
      dismissProgress()
      // The plan is chosen before the response is checked; for a null response
      // selectMembershipPlan returns an empty plan.
      primeMembershipPlans = selectMembershipPlan(primeId!!, respnse)

      if (respnse != null) {
         // The comparison ignores case, so "SUCCESS" also counts as success.
         if (respnse.status != null && respnse.status.equals("success", ignoreCase = true)) {
            findViewById<View>(ViewIds.detailsSuccessView).setVisibility(View.VISIBLE)
            findViewById<Button>(ViewIds.primeHomeButton).setVisibility(View.VISIBLE)

            primeMembershipPlans?.let { plans ->
               plans.primeSuccess.let { primeSuccess ->
                  if (primeSuccess.title != null) {
                     findViewById<ABCustomTextView>(ViewIds.primeConfirmTitleTextView).text = primeSuccess.title
                  }
               }
            }
            primeMembershipPlans?.let { plans ->
               plans.primeSuccess.let { primeSuccess ->
                  if (primeSuccess.imgUrl != null) {
                     // Picasso shows the animated placeholder until the image arrives. FIT_XY then
                     // stretches the image to the view bounds without keeping its aspect ratio.
                     val requestCreator = Picasso.with(this).load(primeSuccess.imgUrl)
                     requestCreator.placeholder(R.drawable.progress_animate)
                     requestCreator.into(findViewById<ImageView>(ViewIds.primeImageView))
                     findViewById<ImageView>(ViewIds.primeImageView).scaleType = ImageView.ScaleType.FIT_XY
                  }
               }
            }
            // Rows are rebuilt only for a non-empty terms list; a null or empty list leaves the
            // features layout untouched.
            primeMembershipPlans?.let { plans ->
               plans.tnc?.let { tnc ->
                  if (tnc.size > 0) {
                     populateFeatures(tnc)
                  }
               }
            }

            // Renewal is decided by comparing isRenew with the set_true string. Null or any other
            // value counts as a first purchase, e.g. "false" gives trackPrimeConfirmation("yes",
            // "no") and isprimerenew=false.
            val map = HashMap<String, Any>()
            val isRenew = primeMembershipPlans?.isRenew
            if (isRenew != null && isRenew.equals(getString(R.string.set_true))) {
               abUtil!!.trackPrimeConfirmation("yes", "yes")
               map.put("isprimerenew", true)
            } else {
               abUtil!!.trackPrimeConfirmation("yes", "no")
               map.put("isprimerenew", false)
            }
            map.put("prime_purchased", true)
            abUtil!!.trackEventEverywhere("prime_membership", map)
         } else {
            // A reply whose status is not success shows the failure layout with the notify and
            // home controls. It uses the server message, or the generic text when none is given.
            abUtil!!.trackPrimeConfirmation("no", "no")
            findViewById<View>(ViewIds.detailsSuccessView).setVisibility(View.GONE)
            findViewById<Button>(ViewIds.primeHomeButton).setVisibility(View.GONE)
            findViewById<View>(ViewIds.primeFailureLayout).setVisibility(View.VISIBLE)
            findViewById<View>(ViewIds.NotifyTextView).setVisibility(View.VISIBLE)
            findViewById<View>(ViewIds.homeButton).setVisibility(View.VISIBLE)
            if (respnse.message != null) {
               findViewById<ABCustomTextView>(ViewIds.primeFailureTitleTextView).setText(respnse.message)
            } else {
               findViewById<ABCustomTextView>(ViewIds.primeFailureTitleTextView).setText(resources.getString(R.string.something_went_wrong))
            }
         }
      } else {
         // A null reply is handled like a failed status but always shows the generic message.
         abUtil!!.trackPrimeConfirmation("no", "no")
         findViewById<View>(ViewIds.detailsSuccessView).setVisibility(View.GONE)
         findViewById<Button>(ViewIds.primeHomeButton).setVisibility(View.GONE)
         findViewById<View>(ViewIds.primeFailureLayout).setVisibility(View.VISIBLE)
         findViewById<View>(ViewIds.NotifyTextView).setVisibility(View.VISIBLE)
         findViewById<View>(ViewIds.homeButton).setVisibility(View.VISIBLE)
         findViewById<ABCustomTextView>(ViewIds.primeFailureTitleTextView).setText(resources.getString(R.string.something_went_wrong))
      }
   }

   /**
    * Shows the same failure layout as a failed status and tracks a failed confirmation, whichever
    * request reported the failure.
    */
   override fun onPrimeFailure(msg: String?) {
      dismissProgress()
      findViewById<View>(ViewIds.detailsSuccessView).setVisibility(View.GONE)
      findViewById<Button>(ViewIds.primeHomeButton).setVisibility(View.GONE)
      findViewById<View>(ViewIds.primeFailureLayout).setVisibility(View.VISIBLE)
      findViewById<View>(ViewIds.NotifyTextView).setVisibility(View.VISIBLE)
      findViewById<View>(ViewIds.homeButton).setVisibility(View.VISIBLE)
      if (msg != null) {
         findViewById<ABCustomTextView>(ViewIds.primeFailureTitleTextView).setText(msg)
      } else {
         findViewById<ABCustomTextView>(ViewIds.primeFailureTitleTextView).setText(resources.getString(R.string.something_went_wrong))
      }
      abUtil!!.trackPrimeConfirmation("no", "no")
   }

   /**
    * Only shows a dialog; the layout visibility set in onCreate stays as it was.
    */
   override fun onPrimeFeaturesError(msg: String?) {
      dismissProgress()
      showErrorDialog(msg!!)
   }

   override fun onBackPressed() {
      // Tracking runs first, while buttonClicked still reflects how the user is leaving.
      trackPrimeButtonClick()
      finish()
      // CLEAR_TOP with NEW_TASK brings MainActivity forward and clears activities above it; the
      // isFromPrime extra tells it where the user came from.
      val intent = Intent(this@ABPrimeConfirmationActivity, MainActivity::class.java)
      intent.putExtra("isFromPrime", true)
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      startActivity(intent)
      super.onBackPressed()
   }

   public override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setContentView(R.layout.activity_prime_confirmation_layout)
      abUtil = AppPreferences.getInstance()
      val primeBundle = intent.extras
      // Extras are cast to String, so a non-String value under either key throws
      // ClassCastException.
      if (primeBundle?.get("Failure_message") != null) {
         failureMessage = primeBundle!!["Failure_message"] as String
      }
      if (primeBundle?.get("primeId") != null) {
         primeId = primeBundle!!["primeId"] as String
      }
      findViewById<ABCustomTextView>(ViewIds.toolbarTitleTextView).text = "AbhiBus Prime confirmation"
      findViewById<ImageView>(ViewIds.menuImageView).setOnClickListener {
         onBackPressed() }
      // The failure layout is hidden at start so only the success view shows while the request is
      // in flight.
      findViewById<View>(ViewIds.primeFailureLayout).setVisibility(View.GONE)

      // There are three start states. A passed failure shows the failure layout with notify and
      // home. No network shows the failure layout with only retry made visible. Otherwise the
      // details are loaded.
      if (failureMessage == null) {
         if (abUtil!!.isNetworkAvailable()) {
            // The progress indicator shown here is dismissed by whichever callback answers.
            showProgress(false)
            ABConnectionManager.getInstance().getPrimeFeatureDetails(primeId, "success", this)
         } else {
            findViewById<View>(ViewIds.detailsSuccessView).setVisibility(View.GONE)
            findViewById<Button>(ViewIds.primeHomeButton).setVisibility(View.GONE)
            findViewById<View>(ViewIds.primeFailureLayout).setVisibility(View.VISIBLE)
            findViewById<Button>(ViewIds.retryButton).setVisibility(View.VISIBLE)
            findViewById<ABCustomTextView>(ViewIds.primeFailureTitleTextView).setText(resources.getString(R.string.no_internet_connection))
         }
      } else {
         findViewById<View>(ViewIds.detailsSuccessView).setVisibility(View.GONE)
         findViewById<Button>(ViewIds.primeHomeButton).setVisibility(View.GONE)
         findViewById<View>(ViewIds.primeFailureLayout).setVisibility(View.VISIBLE)
         findViewById<View>(ViewIds.NotifyTextView).setVisibility(View.VISIBLE)
         findViewById<View>(ViewIds.homeButton).setVisibility(View.VISIBLE)
         findViewById<ABCustomTextView>(ViewIds.primeFailureTitleTextView).setText(failureMessage)
      }
      // The flag is set before onBackPressed so trackPrimeButtonClick reports buttonclick "yes";
      // the failure-layout home button below leaves it unchanged.
      findViewById<Button>(ViewIds.primeHomeButton).setOnClickListener {
         buttonClicked = true
         onBackPressed()
      }
      findViewById<Button>(ViewIds.homeButton).setOnClickListener { onBackPressed() }
      // The notify text asks to be told when membership can be bought again; the reply comes to
      // onNotifyResponse or onPrimeFailure.
      findViewById<ABCustomTextView>(ViewIds.NotifyTextView).setOnClickListener {
         showProgress(false)
         ABConnectionManager.getInstance().notifyPrime(ABBaseModel(), this)
      }
      // Repeats onCreate's branching. Because failureMessage never changes after onCreate, a
      // screen that started with a failure message keeps showing it.
      findViewById<Button>(ViewIds.retryButton).setOnClickListener {
         if (failureMessage == null) {
            if (abUtil!!.isNetworkAvailable()) {
               showProgress(false)
               ABConnectionManager.getInstance().getPrimeFeatureDetails(primeId, "success", this@ABPrimeConfirmationActivity)
            } else {
               findViewById<View>(ViewIds.detailsSuccessView).setVisibility(View.GONE)
               findViewById<Button>(ViewIds.primeHomeButton).setVisibility(View.GONE)
               findViewById<View>(ViewIds.primeFailureLayout).setVisibility(View.VISIBLE)
               findViewById<Button>(ViewIds.retryButton).setVisibility(View.VISIBLE)
               findViewById<ABCustomTextView>(ViewIds.primeFailureTitleTextView).setText(resources.getString(R.string.no_internet_connection))
            }
         } else {
            findViewById<View>(ViewIds.detailsSuccessView).setVisibility(View.GONE)
            findViewById<Button>(ViewIds.primeHomeButton).setVisibility(View.GONE)
            findViewById<View>(ViewIds.primeFailureLayout).setVisibility(View.VISIBLE)
            findViewById<View>(ViewIds.NotifyTextView).setVisibility(View.VISIBLE)
            findViewById<View>(ViewIds.homeButton).setVisibility(View.VISIBLE)
            findViewById<ABCustomTextView>(ViewIds.primeFailureTitleTextView).setText(failureMessage)
         }
      }

   }

   override fun onOptionsItemSelected(item: MenuItem): Boolean {
      // Only the toolbar home item acts, but true is returned for every item, so all menu
      // selections are consumed here.
      when (item.itemId) {
         android.R.id.home -> onBackPressed()
      }
      return true
   }

   private fun populateFeatures(featureList: ArrayList<ABPrimeFeature>) {
      val linf = LayoutInflater.from(this)
      // The container is cleared first so a repeated load replaces rows instead of appending, e.g.
      // two loads of three terms still leave three rows.
      findViewById<LinearLayout>(ViewIds.primeFeaturesLayout).removeAllViews()

      for (i in featureList.indices) {
         // The parent is passed only for layout params (attachToRoot false); the row is attached
         // by addView below.
         val view = linf.inflate(R.layout.row_primefeatures, findViewById<LinearLayout>(ViewIds.primeFeaturesLayout), false)
         val primeFeatureTextView = view.findViewById<TextView>(R.id.primeFeatureTextView)
         val primeFeatureSubTextView = view.findViewById<TextView>(R.id.primeFeatureSubTextView)
         // A null title or description hides only that text view, so a row can show just one line.
         if (featureList[i].title != null) {
            primeFeatureTextView.text = featureList[i].title
         } else {
            primeFeatureTextView.visibility = View.GONE
         }
         if (featureList[i].desc != null) {
            primeFeatureSubTextView.text = featureList[i].desc
         } else {
            primeFeatureSubTextView.visibility = View.GONE
         }

         findViewById<LinearLayout>(ViewIds.primeFeaturesLayout).addView(view)
      }
   }

   // Picks the plan whose primeType matches the selected id; an empty plan otherwise.
   fun selectMembershipPlan(primeSelectedId: String, primeFeatureResponse: ABPrimeFeaturesRespnse?): ABPrimeMembershipPlans {
      // The field is reset first, so a null response, a null list or no matching primeType all
      // yield a fresh empty plan.
      primeMembershipPlans = ABPrimeMembershipPlans()
      primeFeatureResponse?.primeMembershipPlans?.let { primeMembershipPlansList ->
         for (i in primeMembershipPlansList.indices) {
            // The loop does not stop at a match, so when several plans share the id, the last one
            // wins; the match is exact and case-sensitive.
            if (primeMembershipPlansList.get(i).primeType.equals(primeSelectedId)) {
               primeMembershipPlans = primeMembershipPlansList.get(i)
            }
         }
      }

      // The method also assigns the field as a side effect; onPrimeFeaturesLoaded then assigns the
      // same object again.
      return primeMembershipPlans!!
   }

   override fun onNotifyResponse(primeNotifyResponse: ABPrimeNotifyResponse) {
      dismissProgress()
      if (primeNotifyResponse.status.equals("success", ignoreCase = true)) {
         // The notify request is recorded in AppPreferences before the view is updated.
         abUtil!!.setNotifyMe(true)
         // With a server message, the text view shows it and is disabled so it cannot be tapped
         // again; otherwise it shows the fixed fallback text.
         primeNotifyResponse.message?.let {
            findViewById<ABCustomTextView>(ViewIds.NotifyTextView).isEnabled = false
            findViewById<ABCustomTextView>(ViewIds.NotifyTextView).text = primeNotifyResponse.message
         } ?: run {
            findViewById<ABCustomTextView>(ViewIds.NotifyTextView).text = "You will be notified"
         }
         // The new colours mark the request as done whichever text was chosen.
         findViewById<ABCustomTextView>(ViewIds.NotifyTextView).setBackgroundColor(resources.getColor(R.color.payment_background))
         findViewById<ABCustomTextView>(ViewIds.NotifyTextView).setTextColor(resources.getColor(R.color.white))
      } else {
         // A failed notify is shown in a dialog and leaves the failure layout as it is.
         showErrorDialog(primeNotifyResponse.message ?: resources.getString(R.string.something_went_wrong))
      }
   }

   private fun showErrorDialog(msg: String) {
      // No dialog is built while the activity is finishing, because showing one on a closing
      // window can throw.
      if (!isFinishing()) {
         buttonClicked = false
         alertDialog = AlertDialog.Builder(this@ABPrimeConfirmationActivity).create()
         alertDialog!!.setMessage(AppPreferences.getInstance().applyLightFont(msg))
         // The only button just dismisses. Touches outside are ignored, but the back key can still
         // cancel the dialog.
         alertDialog!!.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.alert_ok)) { _, _ -> alertDialog!!.dismiss() }
         alertDialog!!.setCanceledOnTouchOutside(false)
         alertDialog!!.show()
      }
   }

   private fun trackPrimeButtonClick() {
      try {
         // The cast assumes buildUserParams returns a HashMap<String, String>. Any other type
         // throws ClassCastException, which the catch below absorbs, so the event is then not
         // sent.
         val primeButtonEventsData = abUtil!!.buildUserParams() as HashMap<String, String>
         primeButtonEventsData.put("origin", abUtil!!.getPrimeOrigin())
         // A non-null user from AppPreferences counts as logged in.
         if (abUtil!!.getUser() != null) {
            primeButtonEventsData.put("isloggedin", "yes")
         } else {
            primeButtonEventsData.put("isloggedin", "no")
         }
         if (buttonClicked) {
            primeButtonEventsData.put("buttonclick", "yes")
         } else {
            primeButtonEventsData.put("buttonclick", "no")
         }
         abUtil!!.trackEvent("android_book_with_abhibus_prime_button", primeButtonEventsData)
      } catch (e: Exception) {
         e.printStackTrace()
      }
   }
}
