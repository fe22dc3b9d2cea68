/*
 * On a click of the bound view, passes the order receiver's mobile number to
 * AppUtil.callPhoneToActivity with the activity's context.
 */
package solsatra.hzy.app.order

import android.view.View

import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 电话
 */
class CallReceiverMobileClickListener (val activity: OrderDetailActivity, val info: OrderInfoBean, val position: Int):View.OnClickListener {
    override fun onClick(v: View?) {
        // Taps that AppUtil.isFastClick flags as too quick are dropped here.
        if (AppUtil.isFastClick()) {
            return
        }
        AppUtil.callPhoneToActivity(activity.mContext,info.orderReceiverAddressInfo.mobile)
    }

}
