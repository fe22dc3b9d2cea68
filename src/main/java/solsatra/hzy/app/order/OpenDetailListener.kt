/*
 * Click handler for one order row that launches OrderDetailActivity with the order's id and bean
 * and the fragment's context, entryType and requestType.
 */
package solsatra.hzy.app.order

import android.view.View

import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * Opens the detail screen for one order.
 */
internal class OpenDetailListener(private val fragment: OrderListFragment,
                                    private val info: OrderInfoBean,
                                    private val position: Int) : View.OnClickListener {

    /**
     * Fragment values are read on each click, while info stays fixed from construction.
     */
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) return
        // 打开订单详情
        OrderDetailActivity.newInstance(fragment.mContext, info.id, fragment.entryType, fragment.requestType, info)
    }

}
