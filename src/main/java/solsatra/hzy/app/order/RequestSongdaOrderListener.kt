/*
 * Sends the Songda status update for the order in info when the dialog is confirmed, showing a
 * loading dialog until RequestSongdaOrderObserver handles the reply.
 */
package solsatra.hzy.app.order

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.bean.OrderInfoBean

class RequestSongdaOrderListener(val activity: OrderDetailActivity, val info:OrderInfoBean): BaseDialogFragment.OnDismissListener{
    override fun onConfirmClick(orderId: String, photo: String, price: String) {
        activity.mContext.showDialogLoading(true)
        // The listener passes itself to the observer, which reaches the detail screen through its
        // activity; photo is sent with the fixed value 10.
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.updateOrderStatusQsSongda(info.id,photo,10),activity.mContext,activity,
            RequestSongdaOrderObserver(this,activity.mContext))
    }
}
