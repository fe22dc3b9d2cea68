/*
 * Passes a tap on to OrderDetailActivity.requestQiangdanOrder with the bound order and position,
 * ignoring taps that AppUtil.isFastClick flags.
 */
package solsatra.hzy.app.order

import android.view.View

import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 抢单
 */
class QiangdanOrderDetailClickListener (val activity: OrderDetailActivity, val info: OrderInfoBean, val position: Int):View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        activity.requestQiangdanOrder(info,position)
    }

}
