/*
 * A vertical label above a full-width input; the layout's attributes set the title and the hint.
 * getContentIsEmpty checks for input and shows the hint as a toast when there is none.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.showToast
import solsatra.hzy.app.R

/** A label over an input; the layout gives titleStr and android:hint. */
class LayoutTextWithContentVertical @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val contentEdit = EditText(context)

    init {
        orientation = VERTICAL
        val titleText = TextView(context)
        // Reuses LayoutTextWithContent's attributes. The editable flag is not read here, so the
        // field always takes input.
        val a = context.obtainStyledAttributes(attrs, R.styleable.LayoutTextWithContent)
        titleText.text = a.getString(R.styleable.LayoutTextWithContent_titleStr)
        contentEdit.hint = a.getString(R.styleable.LayoutTextWithContent_android_hint)
        a.recycle()
        addView(titleText)
        addView(contentEdit, LayoutParams(-1, -2))
    }

    fun setContentStr(content: String?) {
        contentEdit.setText(content ?: "")
    }

    fun getContentTextStr() = contentEdit.text.toString().trim()

    /** True, after showing the hint, when nothing was entered. */
    fun getContentIsEmpty(mContext: BaseActivity): Boolean {
        // The text is trimmed, so input of only spaces counts as empty.
        if (getContentTextStr().isNotEmpty()) return false
        // The hint doubles as the message. A null or empty hint shows no toast, since showToast
        // skips those.
        mContext.showToast(contentEdit.hint?.toString())
        return true
    }
}
