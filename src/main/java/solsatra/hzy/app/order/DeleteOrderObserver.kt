/*
 * Handles the server reply to deleting the order shown in GoodOrderDetailActivity. On success it
 * runs the shared success handling, posts an AdapterRefreshOrderEvent with action code 1 and the
 * order id, shows a toast and closes the screen. On failure it only calls the shared error
 * handling.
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

class DeleteOrderObserver(private val activity: GoodOrderDetailActivity, private val info: OrderInfoBean, baseActivity: BaseActivity) : HttpObserver<String>(baseActivity) {
    override fun next(t: BaseResponse<String>) {
        // Unlike cancel and complete, this path neither changes the bean's status nor refreshes
        // the adapter; the event is the only update sent before the screen closes.
        BaseRequestUtil.nextInfoCommon(mContext, activity, null, 1)

        //刷新订单
        val event = AdapterRefreshOrderEvent(activity.eventType, 1, info.id)
        EventBusUtil.post(event)

        mContext.showToast("已删除")
        activity.finish()
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, activity, errorInfo, null, 1)
    }
}
