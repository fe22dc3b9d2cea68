/*
 * When the bound view is clicked, passes the shop's lat, lon and address to
 * MapSelectUtil.selectMapDialogFragment with the activity's context.
 */
package solsatra.hzy.app.order

import android.view.View

import solsatra.hzy.app.util.MapSelectUtil

import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 商铺地图
 */
class ShopMapClickListener (val activity: OrderDetailActivity, val info: OrderInfoBean, val position: Int):View.OnClickListener {
    override fun onClick(v: View?) {
        // Too-quick repeat taps, per AppUtil.isFastClick, return before the map call.
        if (AppUtil.isFastClick()) {
            return
        }
        MapSelectUtil.selectMapDialogFragment(activity.mContext,info.shopInfo.lat,info.shopInfo.lon,info.shopInfo.address)
    }

}
