/*
 * Sends the errand pick-up, with its photo, once the photo dialog confirms.
 */
package solsatra.hzy.app.order

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.bean.OrderInfoBean

/**
 * Unlike DaigouQuhuoListener, no price is sent; only the photo and status 3 go to
 * updateOrderStatusQsQuhuo.
 */
class PhotoQuhuoListener(val fragment: OrderListFragment, private val info: OrderInfoBean, val position: Int) : BaseDialogFragment.OnDismissListener {
    /**
     * orderId and price from the dialog are not used; the id comes from the captured info, and
     * PhotoQuhuoObserver later removes the row at the captured position.
     */
    override fun onConfirmClick(orderId: String, photo: String, price: String) {
        fragment.mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.updateOrderStatusQsQuhuo(info.id, photo, 3), fragment.mContext, fragment, PhotoQuhuoObserver(this, fragment.mContext))
    }
}
