/*
 * Fires on the Timer thread after the delay and moves the search onto the UI thread through
 * FromEditTextDelayedSearchTask.
 */
package com.zensavel.mobile.hireBus

import android.text.Editable
import java.util.TimerTask

class FromEditTextPostSearchTask constructor(
    internal val watcher: FromEditTextSearchTextWatcher,
    internal val newText: Editable
) : TimerTask() {

    override fun run() {

        this.watcher.activity.runOnUiThread(FromEditTextDelayedSearchTask(this))

    }

}
