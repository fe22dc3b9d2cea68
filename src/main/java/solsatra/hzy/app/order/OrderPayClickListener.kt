/*
 * Handles an order row's pay button, which has two roles. It completes the order when
 * isWaitShouhuo is true for its status, and otherwise opens the payment dialog.
 */
package solsatra.hzy.app.order

import android.view.View

import solsatra.hzy.app.util.OrderUtil

import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

class OrderPayClickListener(val adapter: GoodOrderListMainAdapter,
                            private val info : OrderInfoBean,
                            private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {

        // These are the same guards as the other row listeners: isShowBianjiBase and fast repeat
        // taps.
        if (info.isShowBianjiBase){
            return
        }

        if (AppUtil.isFastClick()){
            return
        }

        if (OrderUtil.isWaitShouhuo(info.status)){
            // Completion goes through the same cancelOrder path, told apart only by
            // completeOrderType.
            adapter.fragment.cancelOrder(info,adapter.fragment.completeOrderType,position)
        }else{
            adapter.fragment.payOrderDialog(info)
        }

    }
}
