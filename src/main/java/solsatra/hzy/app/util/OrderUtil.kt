/*
 * Maps goods-order status and payment codes to display text, a colour, and which actions are
 * allowed.
 */
package solsatra.hzy.app.util

import android.support.v4.content.ContextCompat
import hzy.app.networklibrary.base.BaseActivity
import solsatra.hzy.app.R

/** Goods-order status: 0 待付款, 1 待发货, 2 待收货, 10 已完成, 11 已取消. */
object OrderUtil {
    fun getStatusTipText(status: Int, paymentStatus: Int) = when (status) {
        0 -> "待付款"
        1 -> "待发货"
        2 -> "待收货"
        10 -> "已完成"
        11 -> "已取消"
        else -> ""
    }

    /**
     * Finished (10) and cancelled (11) orders show gray; every other code, including unknown ones,
     * uses the main colour.
     */
    fun getStatusColorTip(mContext: BaseActivity, status: Int) =
            ContextCompat.getColor(mContext, if (status == 10 || status == 11) R.color.gray_9 else R.color.main_color)

    /** paymentType 0 支付宝, 1 微信, 2 余额, other 积分; unpaid orders show 未支付. */
    fun getPaymentType(paymentType: Int, paymentStatus: Int) = if (paymentStatus == 0) "未支付" else when (paymentType) {
        // paymentStatus 0 takes precedence over any type; for example, (1, 0) shows 未支付.
        0 -> "支付宝"
        1 -> "微信"
        2 -> "余额"
        else -> "积分"
    }

    /**
     * Only unpaid orders can be cancelled, and only finished or cancelled ones can be deleted.
     */
    fun isCanCancel(status: Int) = status == 0
    fun isCanDelete(status: Int) = status == 10 || status == 11
    fun isWaitShouhuo(status: Int) = status == 2
    fun isWaitPayOrder(status: Int) = status == 0
}
