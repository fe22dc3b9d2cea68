package solsatra.hzy.app.order

import android.view.View
import solsatra.hzy.app.util.MapSelectUtil
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class ErrandReceiverMapListener(private val adapter: OrderMainAdapter, private val info: OrderInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Same map choice as ErrandTakeMapListener, but for the receiver address; argument order is
        // lat, lon, address.
        MapSelectUtil.selectMapDialogFragment(adapter.fragment.mContext, info.orderReceiverAddressInfo.lat, info.orderReceiverAddressInfo.lon, info.orderReceiverAddressInfo.address)
    }

}
