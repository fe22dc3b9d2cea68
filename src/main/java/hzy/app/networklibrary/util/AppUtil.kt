/*
 * Helpers for money text, dialling and clipboard, screen measurements, number fields, highlighted
 * text and image loading. The only shared state is the timestamp isFastClick uses to drop repeated
 * taps. AppUtilJava checks whether any installed app can open the alipays URI scheme.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.SystemClock
import android.support.v4.content.ContextCompat
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.Glide
import java.math.BigDecimal
import java.math.RoundingMode

object AppUtil {
    @JvmField
    val RMBTip = "¥"
    /**
     * rMBTip and getRMBTip return the same RMBTip text under two more names.
     */
    @JvmField
    val rMBTip = RMBTip
    fun getRMBTip() = RMBTip

    /** Distance (m) within which the rider counts as arrived. */
    @JvmField
    var distanceRange = 1000
    private const val FAST_CLICK_MS = 500
    private var lastClickTime = 0L

    /** True when the previous click was less than half a second ago (that click is then ignored). */
    fun isFastClick(): Boolean {
        val now = SystemClock.uptimeMillis()
        // One timestamp is shared by every caller and is updated even on a fast click, so taps at
        // 1000, 1300 and 1700 ms give false, true, true. Call it once per click: a second call
        // right away returns true, and notFastClick counts as a call.
        val fast = lastClickTime != 0L && now - lastClickTime < FAST_CLICK_MS
        lastClickTime = now
        return fast
    }

    fun notFastClick() = !isFastClick()

    /** Two decimals at most, trailing zeros dropped: 2.350 gives "2.35", 3.0 gives "3". */
    fun formatPrice(price: Double): String =
            BigDecimal(price).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    fun formatPrice(price: Int) = price.toString()

    fun formatPriceWithRmb(price: Double) = RMBTip + formatPrice(price)

    fun callPhoneToActivity(mContext: Context, phone: String?) {
        if (phone.isNullOrEmpty()) return
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. A null or empty number does nothing.
        mContext.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    fun copy(mContext: Context, content: String?, tip: String) {
        val manager = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null content is copied as an empty string, and the toast shows either way.
        manager.primaryClip = ClipData.newPlainText("text", content ?: "")
        showToast(mContext, tip)
    }

    fun getDisplayW() = Resources.getSystem().displayMetrics.widthPixels

    /**
     * Uses the system display density and rounds to the nearest pixel: 10 dp at density 2.75 is
     * 27.5 + 0.5, giving 28 px.
     */
    fun dp2px(dp: Float) = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    fun getStatusHeight(mContext: Context): Int {
        val id = mContext.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) mContext.resources.getDimensionPixelSize(id) else 0
    }

    /** Splits a comma-separated photo string into its non-empty names. */
    fun getPhotoRealList(photo: String?): ArrayList<String> =
            ArrayList((photo ?: "").split(",").map { it.trim() }.filter { it.isNotEmpty() })

    fun hideInput(activity: Activity) {
        val view = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun setNumberEdittext(editText: EditText, maxLength: Int) {
        editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // Replaces any filters already on the field with this length limit alone.
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    fun setNumberEditNoLimit(editText: EditText, maxLength: Int) {
        // Phone input type, so the keyboard also offers phone symbols; the filters are replaced in
        // the same way.
        editText.inputType = InputType.TYPE_CLASS_PHONE
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
    }

    /** content with every occurrence of searchStr in colorRes. */
    fun putStrSearch(mContext: Context, searchStr: String, content: String, colorRes: Int): CharSequence {
        val span = SpannableString(content)
        // An empty search would match at index 0 forever and never advance, so it returns the text
        // uncoloured.
        if (searchStr.isEmpty()) return span
        var index = content.indexOf(searchStr)
        while (index >= 0) {
            span.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, colorRes)), index, index + searchStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Searching resumes after each match, so matches never overlap and are case-sensitive.
            // For example, "aa" in "aaa" colours only the first two letters.
            index = content.indexOf(searchStr, index + searchStr.length)
        }
        return span
    }

    fun setGlideImg(mContext: Context, url: String, imageView: ImageView) {
        Glide.with(mContext).load(url).into(imageView)
    }
}

object AppUtilJava {
    @JvmStatic
    fun checkAliPayInstalled(context: Context) =
            Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")).resolveActivity(context.packageManager) != null
}
