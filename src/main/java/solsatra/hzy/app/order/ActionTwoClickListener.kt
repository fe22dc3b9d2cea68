/*
 * Asks the detail activity to cancel the order while OrderUtil.isCanCancel accepts its status,
 * otherwise to delete it.
 */
package solsatra.hzy.app.order

import android.view.View
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import solsatra.hzy.app.util.OrderUtil

/** The detail card's 取消订单 / 删除订单 button. */
class ActionTwoClickListener(private val adapter: GoodOrderDetailMainAdapter, private val info: OrderInfoBean) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) return
        // Both actions share one cancelOrder call; only the type argument, picked from the current
        // status, differs.
        adapter.activity.cancelOrder(info, if (OrderUtil.isCanCancel(info.status)) adapter.activity.cancelOrderType else adapter.activity.deleteOrderType)
    }
}
