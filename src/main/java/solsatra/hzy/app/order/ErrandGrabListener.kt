package solsatra.hzy.app.order

import android.view.View
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class ErrandGrabListener(private val outer: OrderMainAdapter, private val info: OrderInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Hands the order and its list position to requestQiangdanOrder on the fragment.
        outer.fragment.requestQiangdanOrder(info,position)
    }

}
