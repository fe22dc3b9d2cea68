/*
 * Forwards a tap to OrderDetailActivity.requestQiangdanOrder with the bound order and row
 * position, dropping taps that AppUtil.isFastClick flags.
 */
package solsatra.hzy.app.order

import android.view.View

import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 抢单
 */
class QiangdanOrderAltDetailClickListener (val activity: OrderDetailActivity, val info: OrderInfoBean, val position: Int):View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        activity.requestQiangdanOrder(info,position)
    }

}
