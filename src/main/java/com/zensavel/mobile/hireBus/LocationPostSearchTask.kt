/*
 * Fires on the Timer thread after the delay and moves the search onto the UI thread through
 * LocationDelayedSearchTask.
 */
package com.zensavel.mobile.hireBus

import android.text.Editable
import java.util.TimerTask

class LocationPostSearchTask constructor(
    internal val watcher: LocationSearchTextWatcher,
    internal val newText: Editable
) : TimerTask() {

    override fun run() {

        this.watcher.activity.runOnUiThread(LocationDelayedSearchTask(this))

    }

}
