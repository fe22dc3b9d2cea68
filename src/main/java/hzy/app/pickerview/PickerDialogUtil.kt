/*
 * Builds the two picker dialogs without showing them; the caller calls show().
 */
package hzy.app.pickerview

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.pickerview.wheelview.OptionsPickerView
import hzy.app.pickerview.wheelview.TimePickerView
import java.util.Calendar

object PickerDialogUtil {
    fun initStringPickerView(mContext: BaseActivity, selectOption: Int, list: ArrayList<String>, listener: OptionsPickerView.OnOptionsSelectListener,
                             title: String, colorRes: Int) = OptionsPickerView(mContext, title, list, selectOption, listener)

    /**
     * When an argument is null, selected defaults to now, rangeStart to 1 January 1900 (month 0 is
     * January) and rangeEnd to now.
     */
    fun initTimePickView(mContext: BaseActivity, listener: TimePickerView.OnTimeSelectListener, selected: Calendar?, rangeStart: Calendar?,
                         rangeEnd: Calendar?, title: String) =
            TimePickerView(mContext, listener, selected ?: Calendar.getInstance(), rangeStart ?: Calendar.getInstance().apply { set(1900, 0, 1) },
                    rangeEnd ?: Calendar.getInstance(), title)
}
