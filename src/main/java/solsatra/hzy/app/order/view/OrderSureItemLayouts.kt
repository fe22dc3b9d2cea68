package solsatra.hzy.app.order.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.AppUtil

/** A row of an order card: the name, then the price. */
open class OrderSurePriceItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val nameText = TextView(context)
    private val priceText = TextView(context)

    init {
        addView(nameText, LayoutParams(0, -2, 1f))
        addView(priceText)
    }

    fun setData(mContext: BaseActivity, info: GoodInfoBean) {
        nameText.text = info.name
        priceText.text = AppUtil.formatPriceWithRmb(info.price)
    }
}

class OrderSureGoodItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : OrderSurePriceItemLayout(context, attrs)
