/*
 * Handles a successful order-list request by showing the server's message and posting a refresh
 * event tagged with the fragment's hash code. It then takes the row at position out of this list;
 * errors go to the shared error handling.
 */
package solsatra.hzy.app.order

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.showToastCenterText

class QuhuoOrderListObserver (private val fragment: OrderListFragment, private val position: Int, activity: BaseActivity): HttpObserver<String>(activity){
    override fun next(t: BaseResponse<String>) {
        showToastCenterText(mContext, t.msg)
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)
        val obj = OrderListFragment.RefreshOrderListEvent()
        obj.eventType = fragment.hashCode().toString()
        EventBusUtil.post(obj)
        // position must still be the row's index in mList. The removal animation runs first, and
        // the full redraw follows 500 ms later unless the screen is finishing.
        fragment.mList.removeAt(position)
        fragment.mAdapter?.notifyItemRemoved(position)
        ExecutorObj.delayInvoke(mContext, 500L, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                fragment.mAdapter?.notifyDataSetChanged()
            }
        })
        if (fragment.mList.isEmpty()) fragment.showEmptyNoDataView()
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }
}
