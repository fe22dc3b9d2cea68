/*
 * When the bound view is clicked, passes the replace-drive start point to
 * MapSelectUtil.selectMapDialogFragment with the activity's context.
 */
package solsatra.hzy.app.order

import android.view.View

import solsatra.hzy.app.util.MapSelectUtil

import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 代驾开始位置地图
 */
class StartLocationMapClickListener (val activity: OrderDetailActivity, val info: OrderInfoBean, val position: Int):View.OnClickListener {
    override fun onClick(v: View?) {
        // Too-quick repeat taps, per AppUtil.isFastClick, return here.
        if (AppUtil.isFastClick()) {
            return
        }
        // The order is latitude, longitude, then address, all from the order's replace-drive
        // detail.
        MapSelectUtil.selectMapDialogFragment(activity.mContext,info.orderReplaceDriveDetail.startLat,info.orderReplaceDriveDetail.startLon,info.orderReplaceDriveDetail.startLocationAddr)
    }

}
