package solsatra.hzy.app.order

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import io.reactivex.disposables.Disposable

// Helpers of OrderMainAdapter's own row handlers, handing on to the order list's actions.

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
