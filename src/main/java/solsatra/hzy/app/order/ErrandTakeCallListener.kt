/*
 * Row click handler that dials the mobile number stored on the order's take address, using the
 * fragment's context.
 */
package solsatra.hzy.app.order

import android.view.View
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class ErrandTakeCallListener(private val adapter: OrderMainAdapter, private val info: OrderInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Rapid repeat taps do not dial.
        if (AppUtil.isFastClick()) {
            return
        }
        AppUtil.callPhoneToActivity(adapter.fragment.mContext,info.orderTakeAddrInfo.mobile)
    }

}
