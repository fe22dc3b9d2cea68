/*
 * Handles the reply for an order at a fixed row of the fragment. It mirrors DaigouQuhuoObserver,
 * but the delayed full rebind runs through QiangdanOrderNextCallBack. Success shows the message,
 * posts a refresh and removes the row. Failures go to the shared error handler.
 */
package solsatra.hzy.app.order

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.showToastCenterText

class QiangdanOrderObserver(val fragment: OrderListFragment, private val position: Int, activity: BaseActivity) : HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        mContext.showToastCenterText(t.msg)
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)

        // The refresh event's type is this fragment's hash code as a string.
        EventBusUtil.post(OrderListFragment.RefreshOrderListEvent().apply { eventType = fragment.hashCode().toString() })

        fragment.mList.removeAt(position)
        fragment.mAdapter?.notifyItemRemoved(position)

        ExecutorObj.delayInvoke(mContext, 500, QiangdanOrderNextCallBack(this))

        // The removal above may have emptied the list, and then the empty view is shown.
        if (fragment.mList.isEmpty()) {
            fragment.showEmptyNoDataView()
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
