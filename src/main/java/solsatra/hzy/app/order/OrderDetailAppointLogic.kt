/*
 * Maps an order id back to its bean in the detail screen's list and forwards the grab, transfer,
 * depart or arrive action to the matching OrderDetailActivity method. If no order in the list has
 * that id, the call does nothing; position is passed through as given.
 */
package solsatra.hzy.app.order

import hzy.app.networklibrary.bean.OrderInfoBean

/** The detail card's grab / transfer / depart / arrive actions, by order id, handed to the detail screen. */
class OrderDetailAppointLogic(private val activity: OrderDetailActivity, private val list: List<OrderInfoBean>) {
    /**
     * The first match wins, so a duplicated id always resolves to the earliest entry.
     */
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
