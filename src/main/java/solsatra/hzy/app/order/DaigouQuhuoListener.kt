/*
 * Sends order status 3 with the dialog's photo and price once confirm is pressed.
 * DaigouQuhuoObserver handles the reply through this listener.
 */
package solsatra.hzy.app.order

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.bean.OrderInfoBean

class DaigouQuhuoListener(val fragment: OrderListFragment, private val info: OrderInfoBean, val position: Int) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick(orderId: String, photo: String, price: String) {
        // The loading dialog appears before the request. The observer gets this listener so it can
        // reach the fragment and the row position.
        fragment.mContext.showDialogLoading(true)
        // An empty price is sent as "0"
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.updateOrderStatusQsDaigou(info.id, photo, if (price.isNotEmpty()) price else "0", 3), fragment.mContext, fragment, DaigouQuhuoObserver(this, fragment.mContext))
    }
}
