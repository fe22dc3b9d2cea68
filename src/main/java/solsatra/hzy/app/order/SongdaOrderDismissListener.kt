/*
 * When the dialog is confirmed, shows a loading dialog and sends a status update for the held
 * order using info.id and the confirmed photo; the dialog's orderId and price are not sent.
 */
package solsatra.hzy.app.order

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.bean.OrderInfoBean

class SongdaOrderDismissListener (val fragment: OrderListFragment, private val info: OrderInfoBean, val position: Int): BaseDialogFragment.OnDismissListener{
    override fun onConfirmClick(orderId: String, photo: String, price: String) {
        fragment.mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateOrderStatusQsSongda(info.id, photo, 10),
            fragment.mContext, fragment, SongdaOrderObserver(this, fragment.mContext))
    }
}
