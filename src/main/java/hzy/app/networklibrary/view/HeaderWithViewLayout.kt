/*
 * A FrameLayout holding one ImageView that fills it, center-cropped. setHeadIcon loads a path or
 * URL into it through setImageURLRound.
 */
package hzy.app.networklibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import hzy.app.networklibrary.util.image.setImageURLRound

/** Round avatar showing a local path or a URL. */
class HeaderWithViewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val headImage = ImageView(context)

    init {
        headImage.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(headImage, LayoutParams(-1, -1))
    }

    fun setHeadIcon(url: String?) {
        // Uses radius 0 with center crop, so the picture is cropped but its corners are not
        // rounded here. Null or empty keeps the current image.
        if (!url.isNullOrEmpty()) headImage.setImageURLRound(url, 0, true)
    }
}
