/*
 * Row click handler that ignores rapid repeat taps and otherwise calls the fragment's
 * requestQiangdanOrder for this order and position. The info must be non-null.
 */
package solsatra.hzy.app.order

import android.view.View

import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

class GrabOrderAltClickListener(val parent: OrderMainAdapter, val info: OrderInfoBean?, val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) return
        parent.fragment.requestQiangdanOrder(info = info!!, position = position)
    }
}
