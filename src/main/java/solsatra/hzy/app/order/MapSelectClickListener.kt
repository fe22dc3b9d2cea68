package solsatra.hzy.app.order

import android.view.View

import solsatra.hzy.app.util.MapSelectUtil

import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

class MapSelectClickListener(val parent: OrderMainAdapter, val info: OrderInfoBean?, val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppUtil.isFastClick()) return
        // Requires info to be non-null; the receiver's lat, lon
        // and address go to the map selection dialog.
        MapSelectUtil.selectMapDialogFragment(
            parent.fragment.mContext,
            info!!.orderReceiverAddressInfo.lat,
            info.orderReceiverAddressInfo.lon,
            info.orderReceiverAddressInfo.address
        )
    }
}
