/*
 * Handles the cancel button of an order row by asking the adapter's fragment to cancel or delete
 * that order, depending on its status.
 */
package solsatra.hzy.app.order

import android.view.View

import solsatra.hzy.app.util.OrderUtil

import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

class OrderCancelClickListener (val adapter: GoodOrderListMainAdapter,
                                private val info: OrderInfoBean,
                                private val position: Int) : View.OnClickListener{
    override fun onClick(view: View?) {
        // Taps are ignored while isShowBianjiBase is set, and quick repeat taps are dropped.
        if (info.isShowBianjiBase){
            return
        }

        if (AppUtil.isFastClick()){
            return
        }

        // A cancellable status gives cancelOrderType; any other status makes the same button
        // delete the order.
        val type = if (OrderUtil.isCanCancel(info.status)){
            adapter.fragment.cancelOrderType
        }else{
            adapter.fragment.deleteOrderType
        }

        adapter.fragment.cancelOrder(info,type,position)
    }
}
