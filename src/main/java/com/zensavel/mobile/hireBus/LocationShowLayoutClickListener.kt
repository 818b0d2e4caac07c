/*
 * Click listener that makes the given layout visible, whatever view was clicked.
 */
package com.zensavel.mobile.hireBus

import android.view.View
import android.widget.LinearLayout

internal class LocationShowLayoutClickListener(private val layout: LinearLayout) : View.OnClickListener {
    override fun onClick(view: View) {
        layout.visibility = View.VISIBLE
    }
}
