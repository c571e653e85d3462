package com.dornevia.ui.catalog.components.dialog

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import androidx.fragment.app.DialogFragment
import java.util.Calendar

class TimePickerFragment(private val listener: TimePickerDialog.OnTimeSetListener? = null) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The listener is not kept in saved state, so a picker recreated from saved state closes
        // itself.
        if (listener == null) dismissAllowingStateLoss()
        // The picker opens at the current local time.
        val c = Calendar.getInstance()
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)
        // Create a new instance of TimePickerDialog and return it
        return TimePickerDialog(activity, listener, hour, minute, DateFormat.is24HourFormat(activity))
    }
}
