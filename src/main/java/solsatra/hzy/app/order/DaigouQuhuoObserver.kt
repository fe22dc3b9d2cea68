/*
 * Handles the reply to the status update that DaigouQuhuoListener sends. It reaches the fragment
 * and row through that listener. On success it shows the server message, posts a list-refresh
 * event and removes the order's row. Errors go to the shared error handler.
 */
package solsatra.hzy.app.order

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.showToastCenterText

class DaigouQuhuoObserver(private val listener: DaigouQuhuoListener, activity: BaseActivity) : HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        mContext.showToastCenterText(t.msg)
        BaseRequestUtil.nextInfoCommon(mContext, listener.fragment, null, 1)

        EventBusUtil.post(OrderListFragment.RefreshOrderListEvent().apply { eventType = listener.fragment.hashCode().toString() })

        // The position is fixed when the listener is built, so it must still be this row's index
        // in mList.
        listener.fragment.mList.removeAt(listener.position)
        listener.fragment.mAdapter?.notifyItemRemoved(listener.position)

        // notifyItemRemoved leaves the rows below bound to their old positions, so all rows are
        // rebound after 500 ms.
        ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                listener.fragment.mAdapter?.notifyDataSetChanged()
            }
        })
        if (listener.fragment.mList.isEmpty()) {
            listener.fragment.showEmptyNoDataView()
        }
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, listener.fragment, errorInfo, null, 1)
    }
}
