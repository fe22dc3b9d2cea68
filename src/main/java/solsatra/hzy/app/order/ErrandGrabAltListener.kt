package solsatra.hzy.app.order

import android.view.View
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class ErrandGrabAltListener(private val adapter: OrderMainAdapter, private val info: OrderInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Same request as ErrandGrabListener, so both bound views trigger requestQiangdanOrder for
        // this row.
        adapter.fragment.requestQiangdanOrder(info,position)
    }

}
