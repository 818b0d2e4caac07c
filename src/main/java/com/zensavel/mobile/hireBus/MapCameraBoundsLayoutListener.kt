/*
 * Fits the map camera to the given bounds once the layout has been laid out, because bounds with
 * padding need a sized map view.
 */
package com.zensavel.mobile.hireBus

import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds

class MapCameraBoundsLayoutListener(private val layout: CoordinatorLayout, private val map: GoogleMap, private val bounds: LatLngBounds) : ViewTreeObserver.OnGlobalLayoutListener{
    override fun onGlobalLayout() {
        try {
            // The listener removes itself first so the fit runs only once; 90 is the edge padding
            // in pixels.
            this.layout.viewTreeObserver.removeGlobalOnLayoutListener(this)

            val cu = CameraUpdateFactory.newLatLngBounds(this.bounds, 90)
            this.map.moveCamera(cu)
        }catch (e: Exception){ e.printStackTrace() }
    }
}
