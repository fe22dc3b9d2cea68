/*
 * Opens the detail screen for a row's order when the row is tapped.
 */
package solsatra.hzy.app.order

import android.view.View

import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

class OrderDetailClickListener(val adapter: GoodOrderListMainAdapter,
                               private val info: OrderInfoBean,
                               private val position: Int) : View.OnClickListener{
    override fun onClick(view: View?) {
        // Ignores taps while isShowBianjiBase is set, and quick repeats.
        if (info.isShowBianjiBase){
            return
        }
        if (AppUtil.isFastClick()){
            return
        }

        // Passes the host context's hashCode as a string along with id, type and the order bean.
        GoodOrderDetailActivity.newInstance(adapter.fragment.mContext,info.id,info.type,adapter.fragment.mContext.hashCode().toString(),info)
    }
}
