/*
 * Handles the server reply to a cancel request for the order shown in GoodOrderDetailActivity. On
 * success it runs the shared success handling, updates the order locally, posts an
 * AdapterRefreshOrderEvent with action code 2 and the order id, shows a toast and closes the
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

class CancelOrderObserver(private val activity: GoodOrderDetailActivity, private val info: OrderInfoBean, baseActivity: BaseActivity) : HttpObserver<String>(baseActivity) {
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, activity, null, 1)

        // The status is set on the same bean the detail adapter renders, so the next
        // notifyDataSetChanged redraws the row with the new status before finish runs.
        info.status = 11
        activity.mAdapter.notifyDataSetChanged()

        //刷新订单
        val event = AdapterRefreshOrderEvent(activity.eventType, 2, info.id)
        EventBusUtil.post(event)

        mContext.showToast("已取消")
        activity.finish()
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, activity, errorInfo, null, 1)
    }
}
