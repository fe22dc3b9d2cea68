/*
 * Order-list dialog helpers; several of them go straight to OrderListFragment.requestSongdaOrder
 * with the order's current index in mList, and one AlertDialog is kept in a field so
 * closeSucessDialog can dismiss it later.
 */
package solsatra.hzy.app.order

import android.support.v7.app.AlertDialog
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.OrderInfoBean

object DialogUtil {
    /**
     * Holds only the latest dialog from showSucessComplete; a second call overwrites the reference
     * while the earlier dialog stays open.
     */
    private var sucessDialog: AlertDialog? = null

    /**
     * indexOf gives -1 when info is no longer in mList, and that -1 is passed on unchanged.
     */
    private fun deliver(info: OrderInfoBean, fragment: OrderListFragment) = fragment.requestSongdaOrder(info, fragment.mList.indexOf(info))

    fun showScanPhotoDialog(fragment: OrderListFragment, orderId: String) {
        // An orderId that matches no row does nothing.
        fragment.mList.firstOrNull { it.id == orderId }?.let { deliver(it, fragment) }
    }

    fun showScanPhotoDialog1(fragment: OrderListFragment, orderId: String, info: OrderInfoBean) = deliver(info, fragment)
    fun showConfirmOrReport(info: OrderInfoBean, fragment: OrderListFragment) = deliver(info, fragment)
    fun showCompleteTakeoutFromOrderList(info: OrderInfoBean, fragment: OrderListFragment) = deliver(info, fragment)
    fun showOnlyChinaMan(area: String?, fragment: OrderListFragment) = ToastUtils.show("送达区域：${area ?: ""}")

    fun showSucessComplete(info: OrderInfoBean, fragment: OrderListFragment) {
        sucessDialog = AlertDialog.Builder(fragment.mContext).setMessage("代驾完成").show()
    }

    fun closeSucessDialog() {
        sucessDialog?.dismiss()
        sucessDialog = null
    }

    fun showNoCompleteAndComplete(mContext: BaseActivity, info: OrderInfoBean, fragment: OrderListFragment) {
        AlertDialog.Builder(mContext).setMessage("还未到达目的地，确定完成吗？")
                .setPositiveButton("确定") { _, _ -> fragment.requestDidaOrder(info, fragment.mList.indexOf(info)) }
                .setNegativeButton("取消", null).show()
    }
}
