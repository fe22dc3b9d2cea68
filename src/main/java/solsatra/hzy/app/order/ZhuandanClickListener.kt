/*
 * Click handler that ignores too-fast taps, then asks the detail activity to run zhuandanTip for
 * this order and its row position.
 */
package solsatra.hzy.app.order

import android.view.View
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 转单
 */
class ZhuandanClickListener(private val adapter: OrderDetailMainAdapter,
                            private val info: OrderInfoBean,
                            private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        adapter.activity.zhuandanTip(info, position)
    }
}
