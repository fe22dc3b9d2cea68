/*
 * Picks the pick-up or delivery request for an order taken from the detail screen's list, by id.
 */
package solsatra.hzy.app.order

import hzy.app.networklibrary.bean.OrderInfoBean

/** The detail card's pick-up (accepted order) or delivery action. */
class OrderDetailOperatorLogic(private val activity: OrderDetailActivity, private val list: List<OrderInfoBean>) {
    fun oderFinishTakeOut(orderId: String, position: Int) {
        val info = list.firstOrNull { it.id == orderId } ?: return
        // Type 0 reads the take-out detail and every other type reads the errand detail; runStatus
        // 2 sends pick-up and anything else sends delivery. For example, take-out with runStatus 3
        // calls requestSongdaOrder.
        val runStatus = if (info.type == 0) info.orderTakeOutDetail.runStatus else info.orderRunErrandDetail.runStatus
        if (runStatus == 2) activity.requestQuhuoOrder(info, position) else activity.requestSongdaOrder(info, position)
    }
}
