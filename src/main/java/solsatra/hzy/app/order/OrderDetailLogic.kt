package solsatra.hzy.app.order

import hzy.app.networklibrary.bean.OrderInfoBean

/** The detail card's grab / transfer / depart / arrive actions, by order id, handed to the detail screen. */
class OrderDetailAppointLogic(private val activity: OrderDetailActivity, private val list: List<OrderInfoBean>) {
    private fun find(orderId: String) = list.firstOrNull { it.id == orderId }

    fun snatchOrder(orderId: String, position: Int) {
        find(orderId)?.let { activity.requestQiangdanOrder(it, position) }
    }

    fun zhuandanOrder(orderId: String, position: Int) {
        find(orderId)?.let { activity.zhuandanTip(it, position) }
    }

    fun replaceArrivedStartPlace(orderId: String, position: Int) {
        find(orderId)?.let { activity.requestChufaOrder(it, position) }
    }

    fun replaceArrivedEndPlace(orderId: String, position: Int) {
        find(orderId)?.let { activity.requestDidaOrder(it, position) }
    }
}

/** The detail card's pick-up (accepted order) or delivery action. */
class OrderDetailOperatorLogic(private val activity: OrderDetailActivity, private val list: List<OrderInfoBean>) {
    fun oderFinishTakeOut(orderId: String, position: Int) {
        val info = list.firstOrNull { it.id == orderId } ?: return
        val runStatus = if (info.type == 0) info.orderTakeOutDetail.runStatus else info.orderRunErrandDetail.runStatus
        if (runStatus == 2) activity.requestQuhuoOrder(info, position) else activity.requestSongdaOrder(info, position)
    }
}
