/*
 * Row click handler that dials the shop attached to this order.
 */
package solsatra.hzy.app.order

import android.text.TextUtils
import android.view.View
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class ShopCallListener(private val adapter: OrderMainAdapter, private val info: OrderInfoBean, private val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Fall back to the landline when the shop has no phone number
        AppUtil.callPhoneToActivity(adapter.fragment.mContext, if (TextUtils.isEmpty(info.shopInfo.phone)) info.shopInfo.landline else info.shopInfo.phone)
    }

}
