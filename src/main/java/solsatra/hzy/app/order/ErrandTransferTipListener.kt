/*
 * Row click handler that passes this order and its list position to the fragment's zhuandanTip.
 */
package solsatra.hzy.app.order

import android.view.View
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class ErrandTransferTipListener(private val adapter: OrderMainAdapter, private val info: OrderInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Skipped when isFastClick flags a rapid repeat.
        if (AppUtil.isFastClick()) {
            return
        }
        adapter.fragment.zhuandanTip(info,position)
    }

}
