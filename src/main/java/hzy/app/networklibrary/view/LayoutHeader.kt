/*
 * A horizontal bar built in code: a back text that finishes the hosting activity, followed by a
 * bold 17sp title that setTitle changes.
 */
package hzy.app.networklibrary.view

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** Title bar: a back button that closes the screen, and the title. */
class LayoutHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val titleText = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        val back = TextView(context)
        back.text = "返回"
        // 12dp in pixels; for example, density 3 gives 36 px on each side.
        val padding = (resources.displayMetrics.density * 12).toInt()
        back.setPadding(padding, padding, padding, padding)
        // The tap finishes the screen only when the view's context is an Activity itself; with any
        // other context it does nothing.
        back.setOnClickListener { (context as? Activity)?.finish() }
        addView(back)
        titleText.textSize = 17f
        titleText.setTypeface(titleText.typeface, Typeface.BOLD)
        addView(titleText)
    }

    fun setTitle(title: String) {
        titleText.text = title
    }
}
