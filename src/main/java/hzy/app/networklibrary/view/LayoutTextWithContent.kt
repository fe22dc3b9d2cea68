/*
 * A horizontal form row: a title, an optional tip, then an input that takes the remaining width
 * with right-aligned text. Layout attributes set the title, the hint and whether the input can be
 * edited. A read-only input forwards taps to the row, so the row's own click listener handles
 * them.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import solsatra.hzy.app.R

/**
 * A form row: the title, then the content (editable when the layout says so). The layout gives
 * titleStr, android:hint and editable.
 */
class LayoutTextWithContent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val titleText = TextView(context)
    private val tipText = TextView(context)
    val contentEdit = EditText(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        val padding = (resources.displayMetrics.density * 12).toInt()
        setPadding(padding, padding, padding, padding)
        // Reads the title, hint and editable flag from the layout's attributes. The TypedArray is
        // recycled straight after, so nothing reads it later.
        val a = context.obtainStyledAttributes(attrs, R.styleable.LayoutTextWithContent)
        titleText.text = a.getString(R.styleable.LayoutTextWithContent_titleStr)
        contentEdit.hint = a.getString(R.styleable.LayoutTextWithContent_android_hint)
        val editable = a.getBoolean(R.styleable.LayoutTextWithContent_editable, false)
        a.recycle()
        // When not editable, the field cannot take focus, so no keyboard opens.
        contentEdit.isFocusable = editable
        contentEdit.isClickable = !editable
        contentEdit.background = null
        // A null background removes the edit underline, and the text sits at the end, vertically
        // centered.
        contentEdit.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        // Taps on a read-only field are passed to the row's performClick, so a click listener set
        // on the row answers them.
        if (!editable) contentEdit.setOnClickListener { performClick() }
        addView(titleText)
        addView(tipText)
        // The content takes all width left after the title and the tip.
        addView(contentEdit, LayoutParams(0, -2, 1f))
    }

    fun setTitleStr(title: String) {
        titleText.text = title
    }

    fun setTipText(tip: String) {
        tipText.text = tip
    }

    fun setContentStr(content: String?) {
        contentEdit.setText(content ?: "")
    }

    /**
     * Trimmed, so surrounding spaces are dropped.
     */
    fun getContentTextStr() = contentEdit.text.toString().trim()
}
