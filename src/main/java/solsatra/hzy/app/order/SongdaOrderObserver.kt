/*
 * Reacts to the reply to the status update sent by SongdaOrderDismissListener. It reaches the list
 * fragment and row position through that listener rather than holding them itself.
 */
package solsatra.hzy.app.order

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.showToastCenterText

/**
 * 送达订单请求回调
 */
class SongdaOrderObserver (private val listener: SongdaOrderDismissListener, activity: BaseActivity): HttpObserver<String>(activity){
    override fun next(t: BaseResponse<String>) {
        showToastCenterText(mContext, t.msg)
        BaseRequestUtil.nextInfoCommon(mContext, listener.fragment, null, 1)
        val obj = OrderListFragment.RefreshOrderListEvent()
        obj.eventType = listener.fragment.hashCode().toString()
        EventBusUtil.post(obj)
        // Removing from mList before notifyItemRemoved keeps the adapter's count in step with the
        // list; an index taken at construction that is now out of range throws here.
        listener.fragment.mList.removeAt(listener.position)
        listener.fragment.mAdapter?.notifyItemRemoved(listener.position)
        ExecutorObj.delayInvoke(mContext, 500L, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                listener.fragment.mAdapter?.notifyDataSetChanged()
            }
        })
        // Checked after the removal, so removing the last row, for example going from size 1 to 0,
        // switches to the empty view.
        if (listener.fragment.mList.isEmpty()) listener.fragment.showEmptyNoDataView()
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, listener.fragment, errorInfo, null, 1)
    }
}
