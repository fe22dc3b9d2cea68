/*
 * Handles taps on the receiver address. Taps that come too quickly are ignored; otherwise the
 * receiver's latitude, longitude and address text go to MapSelectUtil's map-choice dialog, using
 * the owning activity's context.
 */
package solsatra.hzy.app.order

import android.view.View

import solsatra.hzy.app.util.MapSelectUtil

import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

class OrderReceiverMapClickListener(private val adapter: OrderDetailMainAdapter, private val info: OrderInfoBean, private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        MapSelectUtil.selectMapDialogFragment(adapter.activity.mContext, info.orderReceiverAddressInfo.lat, info.orderReceiverAddressInfo.lon, info.orderReceiverAddressInfo.address)
    }
}
