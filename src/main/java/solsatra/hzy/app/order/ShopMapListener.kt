/*
 * Row click handler that opens the map selection for the order's shop, using its latitude,
 * longitude and address.
 */
package solsatra.hzy.app.order

import android.view.View
import solsatra.hzy.app.util.MapSelectUtil
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class ShopMapListener(private val adapter: OrderMainAdapter, private val info: OrderInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Nothing opens when isFastClick flags a repeat tap.
        if (AppUtil.isFastClick()) {
            return
        }
        MapSelectUtil.selectMapDialogFragment(adapter.fragment.mContext, info.shopInfo.lat, info.shopInfo.lon, info.shopInfo.address)
    }

}
