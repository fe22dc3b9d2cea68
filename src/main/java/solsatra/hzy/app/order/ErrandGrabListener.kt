/*
 * Row click handler that passes this order and its position to the fragment's
 * requestQiangdanOrder.
 */
package solsatra.hzy.app.order

import android.view.View
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class ErrandGrabListener(private val adapter: OrderMainAdapter, private val info: OrderInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Repeat taps flagged by isFastClick are dropped before any request.
        if (AppUtil.isFastClick()) {
            return
        }
        adapter.fragment.requestQiangdanOrder(info,position)
    }

}
