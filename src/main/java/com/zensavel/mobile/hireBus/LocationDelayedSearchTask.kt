/*
 * UI-thread step that starts the activity's search on the typed text with an empty field tag.
 */
package com.zensavel.mobile.hireBus

import java.util.TimerTask

class LocationDelayedSearchTask(private val postTask: LocationPostSearchTask) : TimerTask() {

    override fun run() {

        ABHireBusLocationSearchActivity.performSearch(this.postTask.watcher.activity,this.postTask.newText.toString(),"")

    }

}
