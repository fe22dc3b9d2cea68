/*
 * Row click handler forwarding this order and its list position to the owning fragment's
 * requestQuhuoOrder.
 */
package solsatra.hzy.app.order

import android.view.View
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class ErrandPickupListener(private val adapter: OrderMainAdapter, private val info: OrderInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // A tap flagged by isFastClick returns without requesting.
        if (AppUtil.isFastClick()) {
            return
        }
        adapter.fragment.requestQuhuoOrder(info,position)
    }

}
