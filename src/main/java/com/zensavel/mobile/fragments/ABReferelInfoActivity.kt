/*
 * Shows a referral terms screen from a serialized headings object passed in the intent. onCreate
 * reads that object from the "referel" bundle extra, sets the toolbar title and hides the prime
 * button area. It then passes the info sections and titles to populatePrimeFeatures, which builds
 * one row per item. setContentView must come first, because every view is looked up by id in that
 * layout.
 */
package com.zensavel.mobile.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zensavel.mobile.BaseActivity
import com.zensavel.mobile.ViewIds
import com.zensavel.mobile.prime.datamodel.ABReferralHeadings
import com.zensavel.mobile.prime.datamodel.ABprimeInfo
import com.zensavel.mobile.utils.ABCustomTextView
import com.zensavel.mobile.utils.AppPreferences
import com.app.abhibus.R

class ABReferelInfoActivity : BaseActivity() {

    private var referralBundle: Bundle? = null
    /**
     * Filled from the bundle's "referTerms" entry, and null when the extra is absent.
     */
    private var referralHeadings: ABReferralHeadings? = null

    /**
     * Iterates sections and then items, so rows keep list order. Example: info [[a, b], [c]] with
     * titles ["X"] gives three rows: a shows heading X, c shows an empty visible heading, and b
     * keeps the row layout's default heading. An empty titles list leaves every heading untouched.
     */
    private fun populatePrimeFeatures(primeFeatures: ArrayList<ArrayList<ABprimeInfo>>, titlesList: ArrayList<String>) {
        val inflater = LayoutInflater.from(this)
        val layout = findViewById<LinearLayout>(ViewIds.primeFeaturesLayoutInfo)
        // Clearing first stops a repeat call from doubling the rows.
        layout.removeAllViews()

        var view: View
        var featureTextView: TextView
        var featureSubTextView: TextView
        var headingTextView: TextView

        for (i in primeFeatures.indices) {

            for (j in primeFeatures[i].indices) {
                view = inflater.inflate(R.layout.row_primefeatures, layout, false)

                headingTextView = view.findViewById(R.id.primeHeadingTextView)

                // Only the first row of each section shows the section heading
                if (titlesList.size > 0) {
                    if (j == 0) {
                        // Sections beyond the end of titlesList, and blank titles, still get a
                        // visible heading with empty text.
                        if (titlesList.size > i) {
                            if(titlesList[i]!=null && titlesList[i]!="") {
                                headingTextView.text = titlesList[i]
                                headingTextView.visibility = View.VISIBLE
                            }else{
                                headingTextView.text = ""
                                headingTextView.visibility = View.VISIBLE
                            }
                        } else {
                            headingTextView.text = ""
                            headingTextView.visibility = View.VISIBLE
                        }
                    }
                }
                featureTextView = view.findViewById(R.id.primeFeatureTextView)
                featureSubTextView = view.findViewById(R.id.primeFeatureSubTextView)

                // A null or empty title hides the main text, but the description is hidden only
                // when it is null.
                if (primeFeatures[i][j].title != null && primeFeatures[i][j].title != "") {
                    featureTextView.text = primeFeatures[i][j].title
                } else {
                    featureTextView.visibility = View.GONE
                }
                if (primeFeatures[i][j].desc != null) {
                    featureSubTextView.text = primeFeatures[i][j].desc
                } else {
                    featureSubTextView.visibility = View.GONE
                }
                findViewById<LinearLayout>(ViewIds.primeFeaturesLayoutInfo).addView(view)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_abprime_feature_info)

        AppPreferences.getInstance()

        // The cast below throws if "referTerms" is missing or holds another type.
        var bundle = intent.getBundleExtra("referel")

        referralBundle = bundle
        if (bundle != null) {
            referralHeadings = bundle.getSerializable("referTerms") as ABReferralHeadings
        }

        val primeButtonLayout = findViewById<RelativeLayout>(ViewIds.primeButtonLayout)
        primeButtonLayout.visibility = View.GONE

        findViewById<ImageView>(ViewIds.menuImageView).setOnClickListener{
            finish()
        }

        // A null heading keeps the layout's own toolbar title.
        if (referralHeadings!!.heading != null) {
            var barTitleTextView = findViewById<ABCustomTextView>(ViewIds.toolbarTitleTextView)
            barTitleTextView.text="AbhiRefer "+referralHeadings!!.heading
        }

        // Copying titles into a new list turns a null titles field into an empty one, so no row
        // gets heading text.
        if (referralHeadings != null && referralHeadings!!.info!!.isNotEmpty()) {
            var titlesList :ArrayList<String> = ArrayList()
            if (referralHeadings!!.titles != null) {
                titlesList.addAll(referralHeadings!!.titles!!)
            }
            populatePrimeFeatures(referralHeadings!!.info!!,titlesList);
        }

        findViewById<ImageView>(ViewIds.menuImageView).setOnClickListener{
            onBackPressed()
        }
    }

}
