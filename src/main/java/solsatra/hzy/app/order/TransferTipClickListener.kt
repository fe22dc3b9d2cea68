/*
 * Row click handler that drops fast repeat taps and otherwise calls the fragment's zhuandanTip
 * with the non-null order and its position.
 */
package solsatra.hzy.app.order

import android.view.View

import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

class TransferTipClickListener(val parent: OrderMainAdapter, val info: OrderInfoBean?, val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) return
        parent.fragment.zhuandanTip(info = info!!, position = position)
    }
}
