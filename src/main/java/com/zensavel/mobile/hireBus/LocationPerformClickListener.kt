/*
 * Forwards a click on any view to the given TextView, running that view's own click handling.
 */
package com.zensavel.mobile.hireBus

import android.view.View
import android.widget.TextView

internal class LocationPerformClickListener(private val textView: TextView) : View.OnClickListener {
    override fun onClick(view: View) {
        textView.performClick()
    }
}
