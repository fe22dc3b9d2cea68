/*
 * Order-list listener that opens the map-app choice for a replace-drive order's destination,
 * reading endLat, endLon and endLocationAddr from orderReplaceDriveDetail and using the fragment's
 * mContext.
 */
package solsatra.hzy.app.order

import android.view.View

import solsatra.hzy.app.util.MapSelectUtil

import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class MapEndListener(private val fragment: OrderListFragment,
                                private val info: OrderInfoBean,
                                private val position: Int) : View.OnClickListener {

    /**
     * The coordinates are read when tapped, not when the listener is built.
     */
    override fun onClick(view: View) {
        // Taps flagged by AppUtil.isFastClick are ignored.
        if (AppUtil.isFastClick()) return
        // Passes the end point's lat, lon and address.
        MapSelectUtil.selectMapDialogFragment(fragment.mContext, info.orderReplaceDriveDetail.endLat, info.orderReplaceDriveDetail.endLon, info.orderReplaceDriveDetail.endLocationAddr)

    }

}
