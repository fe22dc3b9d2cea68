/*
 * Passes the tel held in the order's replace-drive detail to AppUtil.callPhoneToActivity, with the
 * activity's context, when the bound view is clicked.
 */
package solsatra.hzy.app.order

import android.view.View

import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 代驾电话联系
 */
class CallReplaceDriveTelClickListener (val activity: OrderDetailActivity, val info: OrderInfoBean, val position: Int):View.OnClickListener {
    override fun onClick(v: View?) {
        // Quick repeat taps, as judged by AppUtil.isFastClick, end here without a call.
        if (AppUtil.isFastClick()) {
            return
        }
        AppUtil.callPhoneToActivity(activity.mContext,info.orderReplaceDriveDetail.tel)
    }

}
