/*
 * Button listener that dismisses its own dialog, whichever button was pressed.
 */
package com.zensavel.mobile.hireBus

import android.content.DialogInterface

internal object LocationDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }
}
