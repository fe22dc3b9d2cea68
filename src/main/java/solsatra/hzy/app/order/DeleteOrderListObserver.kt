/*
 * On a successful delete request, shows the server's message and posts a list-refresh event tagged
 * with the fragment's hash code. It then removes the row at position and animates its removal;
 * adapter calls are skipped while mAdapter is null.
 */
package solsatra.hzy.app.order

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.showToastCenterText

class DeleteOrderListObserver(val fragment: OrderListFragment, val position: Int, activity: BaseActivity) :
    HttpObserver<String>(activity) {

    override fun next(t: BaseResponse<String>) {
        mContext.showToastCenterText(t.msg)
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)

        val event = OrderListFragment.RefreshOrderListEvent()
        event.eventType = fragment.hashCode().toString()
        EventBusUtil.post(event)

        fragment.mList.removeAt(position)
        fragment.mAdapter?.notifyItemRemoved(position)
        // full refresh once the removal animation has run
        ExecutorObj.delayInvoke(mContext, 500L, NextCallBack(this))
        // This runs before the delayed redraw, so removing the only row (position 0 of one) shows
        // the no-data state immediately.
        if (fragment.mList.isEmpty()) {
            fragment.showEmptyNoDataView()
        }
    }

    /**
     * Holds the observer, and through it the fragment, until the delayed redraw runs 500 ms later.
     */
    class NextCallBack(val observer: DeleteOrderListObserver) : ExecutorObj.DelayCallBack {
        override fun callBack() {
            observer.fragment.mAdapter?.notifyDataSetChanged()
        }

    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
