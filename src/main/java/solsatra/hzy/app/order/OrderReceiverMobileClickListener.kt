/*
 * Handles taps on the receiver's number. Unless the tap comes too quickly, it dials the receiver's
 * mobile number from the order in the owning activity's context.
 */
package solsatra.hzy.app.order

import android.view.View

import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

class OrderReceiverMobileClickListener(private val adapter: OrderDetailMainAdapter, private val info: OrderInfoBean, private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        AppUtil.callPhoneToActivity(adapter.activity.mContext,info.orderReceiverAddressInfo.mobile)
    }
}
