// The views of layout abhire_bus_hospitality by their ids, in place of the properties that the
// Kotlin Android Extensions plugin used to generate for `kotlinx.android.synthetic.main.*` imports.
package kotlinx.android.synthetic.main.abhire_bus_hospitality

import android.app.Activity
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.abhibus.R
import com.google.android.material.tabs.TabLayout

/**
 * Each property calls findViewById on every read and searches the activity's current view tree
 * again; nothing is cached, so reading one in a loop repeats the search. The !! turns an id absent
 * from the shown content into a NullPointerException at the read, for instance before
 * setContentView.
 */
val Activity.backImageView: ImageView get() = findViewById<ImageView>(R.id.backImageView)!!
/**
 * TabLayout comes from the Material Components library, which must be on the classpath along with
 * the layout's view.
 */
val Activity.legend_cancel_tab_layout: TabLayout get() = findViewById<TabLayout>(R.id.legend_cancel_tab_layout)!!
val Activity.networkLinearLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.networkLinearLayout)!!
val Activity.cancelationComplteLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.cancelationComplteLayout)!!
val Activity.cancel_policyTextView: TextView get() = findViewById<TextView>(R.id.cancel_policyTextView)!!
val Activity.cancellationHeaderLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.cancellationHeaderLayout)!!
val Activity.cancellationTitleTextView: TextView get() = findViewById<TextView>(R.id.cancellationTitleTextView)!!
val Activity.returnAmountTitleTextView: TextView get() = findViewById<TextView>(R.id.returnAmountTitleTextView)!!
val Activity.cancelLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.cancelLayout)!!
val Activity.busImages: LinearLayout get() = findViewById<LinearLayout>(R.id.busImages)!!
val Activity.busImagesListView: ListView get() = findViewById<ListView>(R.id.busImagesListView)!!
val Activity.busImagesErrorTextView: TextView get() = findViewById<TextView>(R.id.busImagesErrorTextView)!!
val Activity.amenitiesLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.amenitiesLayout)!!
val Activity.amenitiesGridView: GridView get() = findViewById<GridView>(R.id.amenitiesGridView)!!
val Activity.amenitiesErrorTextView: TextView get() = findViewById<TextView>(R.id.amenitiesErrorTextView)!!
/**
 * The generic findViewById casts to the requested type at the call site. A layout whose view of
 * this id is not a RelativeLayout fails here with ClassCastException.
 */
val Activity.primeFailureLayout: RelativeLayout get() = findViewById<RelativeLayout>(R.id.primeFailureLayout)!!
val Activity.primeFailureTitleTextView: TextView get() = findViewById<TextView>(R.id.primeFailureTitleTextView)!!
val Activity.primeFailureImageView: ImageView get() = findViewById<ImageView>(R.id.primeFailureImageView)!!
val Activity.retryButton: Button get() = findViewById<Button>(R.id.retryButton)!!
