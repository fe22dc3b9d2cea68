/*
 * Second 抢单 button handler. It ignores taps that come too quickly, then calls the owning
 * activity's requestQiangdanOrder with the order and its position.
 */
package solsatra.hzy.app.order

import android.view.View

import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 抢单
 */
class QiangdanOrderAltClickListener(private val adapter: OrderDetailMainAdapter, private val info: OrderInfoBean, private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        adapter.activity.requestQiangdanOrder(info,position)
    }
}
