/*
 * Same action as CallDriverAltListener: a tap on an order-list row phones
 * orderReplaceDriveDetail.tel through the fragment's mContext.
 */
package solsatra.hzy.app.order

import android.view.View

import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * Dials the driver's tel.
 */
internal class CallDriverListener(private val fragment: OrderListFragment,
                                    private val info: OrderInfoBean,
                                    private val position: Int) : View.OnClickListener {

    /**
     * tel is read when tapped, not when the listener is built.
     */
    override fun onClick(view: View) {
        // Taps flagged by AppUtil.isFastClick are ignored.
        if (AppUtil.isFastClick()) return
        // 司机tel
        AppUtil.callPhoneToActivity(fragment.mContext, info.orderReplaceDriveDetail.tel)

    }

}
