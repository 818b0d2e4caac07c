/*
 * UI-thread step that starts the activity's search on the typed text, tagged as the from field.
 */
package com.zensavel.mobile.hireBus

import java.util.TimerTask

class FromEditTextDelayedSearchTask(private val postTask: FromEditTextPostSearchTask) : TimerTask() {

    override fun run() {

        ABHireBusLocationSearchActivity.performSearch(this.postTask.watcher.activity,this.postTask.newText.toString(),"fromEditText")

    }

}
