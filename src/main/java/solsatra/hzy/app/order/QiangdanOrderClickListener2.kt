/*
 * Click handler that drops too-fast taps, then passes the order and its row position to
 * requestQiangdanOrder on the detail activity.
 */
package solsatra.hzy.app.order

import android.view.View
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 抢单
 */
class QiangdanOrderClickListener2(private val adapter: OrderDetailMainAdapter,
                                  private val info: OrderInfoBean,
                                  private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        adapter.activity.requestQiangdanOrder(info, position)
    }
}
