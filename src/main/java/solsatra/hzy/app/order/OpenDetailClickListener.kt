/*
 * Row click handler that opens OrderDetailActivity for this order.
 */
package solsatra.hzy.app.order

import android.view.View
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class OpenDetailClickListener(private val adapter: OrderMainAdapter, private val info: OrderInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // entryType and requestType are read from the fragment at click time, not captured when
        // the listener is built.
        OrderDetailActivity.newInstance(adapter.fragment.mContext, info.id, adapter.fragment.entryType, adapter.fragment.requestType, info)
    }

}
