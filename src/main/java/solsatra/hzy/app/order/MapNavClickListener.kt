/*
 * Click handler that, unless the tap follows the previous one too quickly, opens a map picker
 * pointed at the order's receiver latitude, longitude and address.
 */
package solsatra.hzy.app.order

import android.view.View
import solsatra.hzy.app.util.MapSelectUtil
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 选择地图导航到收货地址
 */
class MapNavClickListener(
    private val adapter: OrderDetailMainAdapter, private val info: OrderInfoBean,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Repeated taps inside the fast-click window are dropped.
        if (AppUtil.isFastClick()) {
            return
        }
        MapSelectUtil.selectMapDialogFragment(adapter.activity.mContext,
            info.orderReceiverAddressInfo.lat,
            info.orderReceiverAddressInfo.lon, info.orderReceiverAddressInfo.address)
    }
}
