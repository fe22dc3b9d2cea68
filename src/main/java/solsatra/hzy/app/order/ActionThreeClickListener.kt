/*
 * Sends the button tap to the host activity: confirm receipt when waiting for it, otherwise
 * payment.
 */
package solsatra.hzy.app.order

import android.view.View
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import solsatra.hzy.app.util.OrderUtil

/** The detail card's 确认收货 / 支付订单 button. */
class ActionThreeClickListener(private val adapter: GoodOrderDetailMainAdapter, private val info: OrderInfoBean) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) return
        // Waiting-receipt orders go to cancelOrder with completeOrderType; all other statuses open
        // the payment dialog.
        if (OrderUtil.isWaitShouhuo(info.status)) adapter.activity.cancelOrder(info, adapter.activity.completeOrderType) else adapter.activity.payOrderDialog(info)
    }
}
