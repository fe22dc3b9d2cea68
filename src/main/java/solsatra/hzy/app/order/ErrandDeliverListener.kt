/*
 * Row click handler that passes this order and its list position to the owning fragment's
 * requestSongdaOrder.
 */
package solsatra.hzy.app.order

import android.view.View
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class ErrandDeliverListener(private val adapter: OrderMainAdapter, private val info: OrderInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Ignored when isFastClick flags a repeat tap.
        if (AppUtil.isFastClick()) {
            return
        }
        adapter.fragment.requestSongdaOrder(info,position)
    }

}
