/*
 * A plain open RecyclerView subclass, and a divider decoration for vertical lists. getItemOffsets
 * reserves span pixels under each row, except the last row when showLastLine is false. onDraw
 * fills that gap under each visible child with the paint color. The Builder turns dimension and
 * color resources into pixels and a color before building.
 */
package hzy.app.networklibrary.view.headerrecycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View

open class HeaderRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs)

/** A divider line under each row of a vertical list. */
class LinearItemDecoration private constructor(private val span: Int, private val left: Int, private val right: Int,
                                               private val showLastLine: Boolean, color: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The last adapter position is itemCount - 1; for example, 9 of 10 items.
        val isLast = parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1
        // Only the bottom edge gets space: span px under each row, and none under the last when
        // showLastLine is false.
        outRect.set(0, 0, 0, if (isLast && !showLastLine) 0 else span)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Fills the gap under each visible child, indented by the parent's padding plus left
            // and right. For example, with width 360, no padding and left 16, the rectangle runs
            // from x 16 to 360, from child.bottom to child.bottom + span.
            c.drawRect((parent.paddingLeft + left).toFloat(), child.bottom.toFloat(), (parent.width - parent.paddingRight - right).toFloat(), (child.bottom + span).toFloat(), paint)
        }
    }

    class Builder(private val context: Context) {
        private var span = 0
        private var left = 0
        private var right = 0
        private var showLastLine = true
        /**
         * Defaults are span 0, which reserves and draws nothing visible, color 0, which is
         * transparent, and the last line shown.
         */
        private var color = 0

        /**
         * Dimension resources become whole pixels through getDimensionPixelSize.
         */
        fun setSpan(dimenRes: Int) = apply { span = context.resources.getDimensionPixelSize(dimenRes) }
        fun setLeftPadding(dimenRes: Int) = apply { left = context.resources.getDimensionPixelSize(dimenRes) }
        fun setRightPadding(dimenRes: Int) = apply { right = context.resources.getDimensionPixelSize(dimenRes) }
        fun setShowLastLine(show: Boolean) = apply { showLastLine = show }
        fun setColorResource(colorRes: Int) = apply { color = ContextCompat.getColor(context, colorRes) }
        fun build() = LinearItemDecoration(span, left, right, showLastLine, color)
    }
}
