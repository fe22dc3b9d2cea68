/*
 * On a successful confirm request, sets the passed order bean's status, redraws the fragment's
 * list and broadcasts the change. Failures and non-200 answers go to the shared error handling,
 * since HttpObserver calls next only for code 200.
 */
package solsatra.hzy.app.order

import hzy.app.networklibrary.basbean.AdapterRefreshOrderEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToast

class CompleteOrderListObserver(private var fragment: GoodOrderListFragment,private var info: OrderInfoBean,activity: BaseActivity) : HttpObserver<String>(activity) {

    override fun next(t: BaseResponse<String>) {
        // 共用结果处理
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)

        // 状态变更为已完成
        info.status = 10
        // 刷新订单列表
        fragment.mAdapter.notifyDataSetChanged()
        // 通知刷新个人订单列表
        val event = AdapterRefreshOrderEvent(mContext.hashCode().toString(),3,info.id)
        EventBusUtil.post(event)

        mContext.showToast("已确认收货")
    }

    override fun error(errorInfo: String?) {
        // 共用错误处理
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }

}
