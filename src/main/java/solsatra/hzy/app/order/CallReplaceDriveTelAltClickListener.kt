/*
 * On a click of the bound view, passes the tel from the order's replace-drive detail to
 * AppUtil.callPhoneToActivity.
 */
package solsatra.hzy.app.order

import android.view.View

import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 电话
 */
class CallReplaceDriveTelAltClickListener (val activity: OrderDetailActivity, val info: OrderInfoBean, val position: Int):View.OnClickListener {
    override fun onClick(v: View?) {
        // Taps that AppUtil.isFastClick flags as too quick return here.
        if (AppUtil.isFastClick()) {
            return
        }
        AppUtil.callPhoneToActivity(activity.mContext,info.orderReplaceDriveDetail.tel)
    }

}
