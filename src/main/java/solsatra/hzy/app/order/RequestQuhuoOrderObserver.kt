/*
 * Handles the detail screen's pick-up response. On success it runs the common success handling,
 * tells every order list page to reload, shows the server message and closes the screen.
 */
package solsatra.hzy.app.order

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToastCenterText

/**
 * Same success path as QuhuoOrderObserver but tied to RequestQuhuoOrderListener. Errors go to
 * errorInfoCommon, and the screen stays open.
 */
class RequestQuhuoOrderObserver(private val outer: RequestQuhuoOrderListener, activity: BaseActivity)
    : HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, outer.activity, null, 1)
        // eventType is left empty, so it matches no list page's hash code and every built page
        // reloads.
        EventBusUtil.post(OrderListFragment.RefreshOrderListEvent())
        mContext.showToastCenterText(t.msg)
        // Finishing comes after the toast and the event, so the lists are already reloading when
        // the screen closes.
        outer.activity.finish()
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, outer.activity, errorInfo, null, 1)
    }
}
