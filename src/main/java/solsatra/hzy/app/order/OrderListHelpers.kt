package solsatra.hzy.app.order

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.widget.Toast
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import io.reactivex.disposables.Disposable

/** Helpers of OrderMainAdapter's own row handlers, handing on to the order list's actions. */
object ToastUtils {
    fun show(msg: String) = Toast.makeText(MyApplication.instance, msg, Toast.LENGTH_SHORT).show()
}

object Constans {
    /** Metres within which pick-up and delivery may be confirmed. */
    const val QUCAN_DISTANCE = 1000.0
    const val QUSONG_DISTANCE = 1000.0
}

object DialogUtils {
    fun showTips5(mContext: BaseActivity, onConfirm: (DialogInterface, Int) -> Unit, onCancel: (DialogInterface, Int) -> Unit, title: String, content: String) =
            showTips(mContext, onConfirm, onCancel, title, content, "确定", "取消", 14f)

    fun showTips(mContext: BaseActivity, onConfirm: (DialogInterface, Int) -> Unit, onCancel: (DialogInterface, Int) -> Unit, title: String, content: String,
                 confirmText: String, cancelText: String, contentTextSize: Float) {
        AlertDialog.Builder(mContext).setTitle(title).setMessage(content)
                .setPositiveButton(confirmText, onConfirm).setNegativeButton(cancelText, onCancel).show()
    }
}

object DialogUtil {
    private var sucessDialog: AlertDialog? = null

    private fun deliver(info: OrderInfoBean, fragment: OrderListFragment) = fragment.requestSongdaOrder(info, fragment.mList.indexOf(info))

    fun showScanPhotoDialog(fragment: OrderListFragment, orderId: String) {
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

object BaiduMapLocationUtils {
    /** inRange once the rider's position is known (the order's point is not passed in), else outOfRange. */
    fun pointMyLine(range: Int, context: Context?, inRange: () -> Unit, outOfRange: () -> Unit) {
        val activity = context as? BaseActivity
        if (activity != null && activity.getLatitude() != 0.0 && range > 0) inRange() else outOfRange()
    }
}

/** Metres from the rider to where the order's current step happens. */
fun getJuli(info: OrderInfoBean, fragment: OrderListFragment): Double {
    val me = LatLng(fragment.mContext.getLatitude(), fragment.mContext.getLongitude())
    val target = when (info.type) {
        0 -> if (info.orderTakeOutDetail.runStatus == 3) LatLng(info.orderReceiverAddressInfo.lat, info.orderReceiverAddressInfo.lon) else LatLng(info.shopInfo.lat, info.shopInfo.lon)
        2 -> if (info.orderRunErrandDetail.runStatus == 3) LatLng(info.orderReceiverAddressInfo.lat, info.orderReceiverAddressInfo.lon)
        else LatLng(info.orderTakeAddrInfo.lat, info.orderTakeAddrInfo.lon)
        else -> if (info.orderReplaceDriveDetail.runStatus == 3) LatLng(info.orderReplaceDriveDetail.endLat, info.orderReplaceDriveDetail.endLon)
        else LatLng(info.orderReplaceDriveDetail.startLat, info.orderReplaceDriveDetail.startLon)
    }
    return DistanceUtil.getDistance(me, target)
}

/** Whether the rider has called the receiver from the list. */
fun isComunicationEnabled(info: OrderInfoBean) = info.orderReceiverAddressInfo.mobile in MyApplication.instance.calledPhones

/** Whether the delivery photo has been taken. */
fun isPhotoEnabled(info: OrderInfoBean) = !info.orderRunErrandDetail.arrivePhoto.isNullOrEmpty()

fun addMyDispose(fragment: OrderListFragment, disposable: Disposable) {
    fragment.disposables.add(disposable)
}
