package solsatra.hzy.app.order

import android.view.View
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class ErrandReceiverCallListener(private val adapter: OrderMainAdapter, private val info: OrderInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Calls the mobile number from the receiver address, not the take address used by
        // ErrandTakeCallListener.
        AppUtil.callPhoneToActivity(adapter.fragment.mContext,info.orderReceiverAddressInfo.mobile)
    }

}
