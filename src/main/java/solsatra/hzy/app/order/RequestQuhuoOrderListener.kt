/*
 * Sends the Quhuo status update for the order in info when the dialog is confirmed, first showing
 * a loading dialog that stays up while the request runs.
 */
package solsatra.hzy.app.order

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.bean.OrderInfoBean

class RequestQuhuoOrderListener(val activity: OrderDetailActivity, val info:OrderInfoBean): BaseDialogFragment.OnDismissListener{
    override fun onConfirmClick(orderId: String, photo: String, price: String) {
        activity.mContext.showDialogLoading(true)
        // The order id comes from info rather than the orderId argument, and photo is sent with
        // the fixed value 3.
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.updateOrderStatusQsQuhuo(info.id,photo,3),activity.mContext,activity,
            RequestQuhuoOrderObserver(this,activity.mContext))
    }
}
