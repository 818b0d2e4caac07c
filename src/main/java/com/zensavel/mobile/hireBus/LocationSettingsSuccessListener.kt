/*
 * Success callback for a location settings check; it receives the response and takes no action on
 * it.
 */
package com.zensavel.mobile.hireBus

import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnSuccessListener

internal object LocationSettingsSuccessListener : OnSuccessListener<LocationSettingsResponse> {
    override fun onSuccess(locationSettingsResponse: LocationSettingsResponse) {
    }
}
