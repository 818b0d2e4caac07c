/*
 * Keeps the last picked date in a shared string holder, formatted in the US locale as day, short
 * month, two-digit year and 24-hour hour, with no minutes.
 */
package com.zensavel.mobile.hireBus

import com.zensavel.mobile.utils.DateTimePicker.SingleDateAndTimePicker
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

internal class DateTimePickListener constructor(private val selected: Ref.ObjectRef<String>) : SingleDateAndTimePicker.DateChangedListener {

    override fun onDateChanged(displayed: String, date: Date) {
        selected.element = SimpleDateFormat("dd MMM yy, HH", Locale.US).format(date)
    }
}
