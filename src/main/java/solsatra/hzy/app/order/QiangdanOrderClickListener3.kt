/*
 * Forwards a row tap in OrderDetailMainAdapter to the adapter's activity, calling
 * requestQiangdanOrder with the bound order and position; taps that AppUtil.isFastClick flags are
 * dropped.
 */
package solsatra.hzy.app.order

import android.view.View
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 抢单
 */
class QiangdanOrderClickListener3(private val adapter: OrderDetailMainAdapter,
                                 private val info: OrderInfoBean,
                                 private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        adapter.activity.requestQiangdanOrder(info, position)
    }
}
