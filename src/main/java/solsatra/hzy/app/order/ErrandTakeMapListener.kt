/*
 * Row click handler that opens the map selection for the order's take address, passing its
 * latitude, longitude and address text.
 */
package solsatra.hzy.app.order

import android.view.View
import solsatra.hzy.app.util.MapSelectUtil
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class ErrandTakeMapListener(private val adapter: OrderMainAdapter, private val info: OrderInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // A repeat tap flagged by isFastClick opens nothing.
        if (AppUtil.isFastClick()) {
            return
        }
        MapSelectUtil.selectMapDialogFragment(adapter.fragment.mContext, info.orderTakeAddrInfo.lat, info.orderTakeAddrInfo.lon, info.orderTakeAddrInfo.address)
    }

}
