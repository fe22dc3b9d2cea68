/*
 * Hands a click on the bound view to OrderDetailActivity.requestDidaOrder with this listener's
 * order and list position.
 */
package solsatra.hzy.app.order

import android.view.View

import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 到达
 */
class DidaOrderClickListener (val activity: OrderDetailActivity, val info: OrderInfoBean, val position: Int):View.OnClickListener {
    override fun onClick(v: View?) {
        // Too-quick repeat taps stop here.
        if (AppUtil.isFastClick()) {
            return
        }
        activity.requestDidaOrder(info,position)
    }

}
