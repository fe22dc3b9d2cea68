/*
 * Handles the reply to the status update sent by QuhuoOrderDismissListener, working on that
 * listener's detail activity.
 */
package solsatra.hzy.app.order

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToastCenterText

class QuhuoOrderObserver(private val outer: QuhuoOrderDismissListener, activity: BaseActivity)
    : HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, outer.activity, null, 1)
        // No event type is set here, unlike the list-side observer.
        EventBusUtil.post(OrderListFragment.RefreshOrderListEvent())
        mContext.showToastCenterText(t.msg)
        // On success the detail screen closes after the toast.
        outer.activity.finish()
    }

    override fun error(errorInfo: String?) {
        // On failure the activity stays open and the shared handler reports the error.
        BaseRequestUtil.errorInfoCommon(mContext, outer.activity, errorInfo, null, 1)
    }
}
