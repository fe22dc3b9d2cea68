/*
 * Receives the confirm result of a dialog and sends it to the server as an order status update.
 * QuhuoOrderObserver handles the reply.
 */
package solsatra.hzy.app.order

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.bean.OrderInfoBean

/**
 * 拍照取货接入
 */
class QuhuoOrderDismissListener(val activity: OrderDetailActivity,
                                private val info: OrderInfoBean)
    : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(orderId: String,photo: String, price: String) {
        activity.mContext.showDialogLoading(true)
        // The request uses info.id, not the orderId argument. An empty price is sent as "0", and
        // the last argument is always 3.
        BaseRequestUtil.requestApiString(
                BaseRequestUtil.getHttpApi().updateOrderStatusQsDaigou(info.id, photo, if (price.isEmpty()) "0" else price, 3),
                activity.mContext,
                activity,
                QuhuoOrderObserver(this, activity.mContext)
        )
    }
}
