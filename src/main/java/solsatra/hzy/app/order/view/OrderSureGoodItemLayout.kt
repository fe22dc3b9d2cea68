/*
 * A goods row that reuses the name-and-price row under a second view class.
 */
package solsatra.hzy.app.order.view

import android.content.Context
import android.util.AttributeSet

class OrderSureGoodItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : OrderSurePriceItemLayout(context, attrs)
