/*
 * Wraps the platform DatePickerDialog in a DialogFragment. newInstance stores the listener and the
 * start day, and onCreateDialog builds the platform dialog from them. The platform's date-set
 * callback is then passed on together with this fragment. setMaxDate must be called before the
 * dialog is created, since only onCreateDialog reads it.
 */
package com.zensavel.mobile.utils.DatePicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A date picker dialog that opens on the given day and hands the chosen day (month zero-based) to
 * its listener. setMaxDate caps the days that can be picked.
 */
public class ABDatePickerDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface OnDateSetListener {
        void onDateSet(ABDatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener callback;
    private int year;
    private int month;
    private int day;
    private Calendar maxDate;

    /**
     * monthOfYear is zero-based as in Calendar, so 0 opens January.
     */
    public static ABDatePickerDialog newInstance(OnDateSetListener callback, int year, int monthOfYear, int dayOfMonth) {
        ABDatePickerDialog dialog = new ABDatePickerDialog();
        dialog.callback = callback;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    public void setMaxDate(Calendar calendar) {
        this.maxDate = calendar;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This fragment is the platform dialog's listener, so the onDateSet below receives the
        // choice.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
        if (maxDate != null)
            dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Without a listener the chosen date is dropped.
        if (callback != null)
            callback.onDateSet(this, year, month, dayOfMonth);
    }
}
