/*
 * Fills one order card row with a goods bean's name and formatted price.
 */
package solsatra.hzy.app.order.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.AppUtil
import solsatra.hzy.app.R

/** A row of an order card: the name, then the price. */
open class OrderSurePriceItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * The text views are looked up on every call, so name_text and price_text must already be
     * inflated into this layout; otherwise findViewById returns null and the call throws.
     */
    fun setData(mContext: BaseActivity, info: GoodInfoBean) {
        findViewById<TextView>(R.id.name_text).text = info.name
        findViewById<TextView>(R.id.price_text).text = AppUtil.formatPriceWithRmb(info.price)
    }
}
