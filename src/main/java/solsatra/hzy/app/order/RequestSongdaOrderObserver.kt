/*
 * Handles the reply to the Songda status request: on success it runs the common success handling,
 * posts an order-list refresh event, shows the server message and closes the detail screen; errors
 * go to the common error handler.
 */
package solsatra.hzy.app.order

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToastCenterText

class RequestSongdaOrderObserver(val listener: RequestSongdaOrderListener, mContext: BaseActivity) : HttpObserver<String>(mContext) {
    override fun next(t: BaseResponse<String>) {
        //请求成功：刷新订单列表，提示后关闭页面
        BaseRequestUtil.nextInfoCommon(mContext,listener.activity,null,1)
        // Posted through EventBus so any subscribed order list reloads after the status change.
        val event = OrderListFragment.RefreshOrderListEvent()
        EventBusUtil.post(event)
        mContext.showToastCenterText(t.msg)
        listener.activity.finish()
    }
    override fun error(errorInfo: String?) {
        //处理异常逻辑
        BaseRequestUtil.errorInfoCommon(mContext,listener.activity,errorInfo,null,1)
    }
}
