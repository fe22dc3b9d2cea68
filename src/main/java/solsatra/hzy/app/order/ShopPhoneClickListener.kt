/*
 * Handles taps on the shop's contact. Unless the tap comes too quickly, it dials a shop number
 * through AppUtil.callPhoneToActivity.
 */
package solsatra.hzy.app.order

import android.view.View

import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

class ShopPhoneClickListener(private val adapter: OrderDetailMainAdapter, private val info: OrderInfoBean, private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // The mobile phone number is preferred; when it is null or empty, the landline is dialled
        // instead.
        AppUtil.callPhoneToActivity(adapter.activity.mContext, if (info.shopInfo.phone.isNullOrEmpty()) info.shopInfo.landline else info.shopInfo.phone)
    }
}
