/*
 * Click handler that ignores too-fast taps, then hands the order and its row position to
 * requestSongdaOrder on the detail activity.
 */
package solsatra.hzy.app.order

import android.view.View
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 确认送达
 */
class SongdaClickListener(private val adapter: OrderDetailMainAdapter,
                          private val info: OrderInfoBean,
                          private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) {
            return
        }
        adapter.activity.requestSongdaOrder(info, position)
    }
}
