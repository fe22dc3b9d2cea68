package solsatra.hzy.app.order

import android.view.View
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * Same as OpenDetailClickListener: opens order detail with this row's order id, the order itself, and the
 * fragment's types.
 */
internal class OpenDetailAltClickListener(private val adapter: OrderMainAdapter, private val info: OrderInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        OrderDetailActivity.newInstance(adapter.fragment.mContext, info.id, adapter.fragment.entryType, adapter.fragment.requestType, info)
    }

}
