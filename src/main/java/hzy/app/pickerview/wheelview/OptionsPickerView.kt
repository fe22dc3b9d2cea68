/*
 * Wraps the platform's single-choice AlertDialog and DatePickerDialog behind listener interfaces
 * that carry extra unused slots (options2–4 and a View).
 */
package hzy.app.pickerview.wheelview

import android.app.DatePickerDialog
import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.View
import java.util.Calendar
import java.util.Date

/** A one-column choice dialog; the chosen index reaches the listener as options1. */
class OptionsPickerView<T>(private val context: Context, private val title: String, private val list: List<T>, private val selectOption: Int,
                           private val listener: OnOptionsSelectListener) {
    /**
     * Items are shown through toString() and selectOption is pre-checked. A tap reports the index
     * as options1, with 0 for the other options and a null view, then closes the dialog.
     */
    fun show() {
        AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(list.map { it.toString() }.toTypedArray(), selectOption) { dialog, which ->
                    listener.onOptionsSelect(which, 0, 0, 0, null)
                    dialog.dismiss()
                }.show()
    }

    interface OnOptionsSelectListener {
        fun onOptionsSelect(options1: Int, option2: Int, options3: Int, options4: Int, v: View?)
    }
}

/** A date dialog within [rangeStart, rangeEnd]; the chosen day reaches the listener. */
class TimePickerView(private val context: Context, private val listener: OnTimeSelectListener, private val selected: Calendar,
                     private val rangeStart: Calendar, private val rangeEnd: Calendar, private val title: String) {
    fun show() {
        // The new Calendar keeps the current time of day and takes the picker's zero-based month
        // as it is.
        val dialog = DatePickerDialog(context, { _, year, month, day ->
            listener.onTimeSelect(Calendar.getInstance().apply { set(year, month, day) }.time, null)
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH))
        dialog.setTitle(title)
        // The range limits the days the picker offers; minDate and maxDate take epoch
        // milliseconds.
        dialog.datePicker.minDate = rangeStart.timeInMillis
        dialog.datePicker.maxDate = rangeEnd.timeInMillis
        dialog.show()
    }

    interface OnTimeSelectListener {
        fun onTimeSelect(date: Date?, v: View?)
    }
}
