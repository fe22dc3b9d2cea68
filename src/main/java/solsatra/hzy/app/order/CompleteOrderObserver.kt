/*
 * Handles the server reply to confirming receipt of the order shown in GoodOrderDetailActivity. On
 * success it runs the shared success handling, sets the order's status locally, posts an
 * AdapterRefreshOrderEvent with action code 3 and the order id, shows a toast and closes the
 * screen. On failure it only calls the shared error handling.
 */
package solsatra.hzy.app.order

import hzy.app.networklibrary.basbean.AdapterRefreshOrderEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.EventBusUtil

class CompleteOrderObserver(private val activity: GoodOrderDetailActivity, private val info: OrderInfoBean, baseActivity: BaseActivity) : HttpObserver<String>(baseActivity) {
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, activity, null, 1)

        // The status is written to the bean the detail adapter displays, so notifyDataSetChanged
        // shows status 10 in the row before the activity finishes.
        info.status = 10
        activity.mAdapter.notifyDataSetChanged()

        //刷新订单
        val event = AdapterRefreshOrderEvent(activity.eventType, 3, info.id)
        EventBusUtil.post(event)

        mContext.showToast("已确认收货")
        activity.finish()
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, activity, errorInfo, null, 1)
    }
}
