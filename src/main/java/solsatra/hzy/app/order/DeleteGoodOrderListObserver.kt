/*
 * On a successful delete request, drops the row from the fragment's list and animates its removal.
 * It then schedules a full redraw, shows the no-data state when nothing is left and broadcasts the
 * delete with operateType 1.
 */
package solsatra.hzy.app.order

import hzy.app.networklibrary.basbean.AdapterRefreshOrderEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.showToast

class DeleteGoodOrderListObserver(private var fragment: GoodOrderListFragment,private var position: Int,private var info: OrderInfoBean,activity: BaseActivity) : HttpObserver<String>(activity) {

    override fun next(t: BaseResponse<String>) {
        // 共用结果处理
        BaseRequestUtil.nextInfoCommon(mContext, fragment, null, 1)

        // 订单列表数据中删除
        fragment.mList.removeAt(position)
        // 先带动画移除该项,延迟后再整体刷新列表
        fragment.mAdapter.notifyItemRemoved(position)
        ExecutorObj.delayInvoke(mContext, 500L, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                fragment.mAdapter.notifyDataSetChanged()
            }
        })
        // 删除后没有订单了
        if(fragment.mList.isEmpty()){
            fragment.showEmptyNoDataView()
        }
        // 通知刷新个人订单列表
        val event = AdapterRefreshOrderEvent(mContext.hashCode().toString(),1,info.id)
        EventBusUtil.post(event)

        mContext.showToast("已删除")
    }

    override fun error(errorInfo: String?) {
        // 共用错误处理
        BaseRequestUtil.errorInfoCommon(mContext, fragment, errorInfo, null, 1)
    }

}
