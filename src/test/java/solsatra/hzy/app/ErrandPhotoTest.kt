/*
 * Drives the rider's errand orders through the photo dialog, using Robolectric against a test
 * server. Each test opens the order list for one status and taps a row's action to get the dialog.
 * It then feeds the dialog a picked photo and, where needed, a price, and confirms. It waits until
 * the order leaves that list, then checks the stored order on the server and the list for the next
 * status.
 */
package solsatra.hzy.app

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import solsatra.hzy.app.common.InputContentDialogFragment
import solsatra.hzy.app.order.DaimaiPhotoDialogFragment
import solsatra.hzy.app.order.OrderListFragment

/** Errand pick-up and delivery through the photo dialog: its checks, the upload, and what reaches the server. */
@RunWith(RobolectricTestRunner::class)
class ErrandPhotoTest {
    private val server = startServer()
    /**
     * Lazy, so the main activity opens only when a test first needs it, after server has started.
     */
    private val main by lazy { openMain() }

    @After
    fun stop() = server.stop()

    private fun open(status: Int) = orderList(main, 1, status)

    /** Taps the row's action and answers the photo dialog it opens. */
    private fun action(list: OrderListFragment, id: String): DaimaiPhotoDialogFragment {
        val recycler = list.mView.findViewById<RecyclerView>(R.id.recycler_view)
        // A missing id gives -1, and the view-holder lookup below then fails on !!.
        val position = list.mList.indexOfFirst { it.id == id }
        tap(laidOut(recycler).findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.action_text2))
        // single fails if the tap opened no dialog or more than one.
        return list.childFragmentManager.fragments.filterIsInstance<DaimaiPhotoDialogFragment>().single()
    }

    private fun pickPhoto(dialog: DaimaiPhotoDialogFragment) {
        // Hands the picked photo straight to the dialog as the result for request code 188,
        // without starting a picker.
        dialog.onActivityResult(188, Activity.RESULT_OK, pickedPhoto())
    }

    private fun confirm(dialog: DaimaiPhotoDialogFragment) = tap(dialog.getMView()!!.findViewById(R.id.confirm_text))

    @Test
    fun daigouPickupSendsPhotosAndPrice() {
        val list = open(1)
        val order = list.mList.first { it.orderRunErrandDetail.type == 2 }
        val dialog = action(list, order.id)
        val priceText = dialog.getMView()!!.findViewById<TextView>(R.id.price_edit)
        tap(priceText)
        val input = dialog.childFragmentManager.fragments.filterIsInstance<InputContentDialogFragment>().single()
        input.getMView()!!.findViewById<EditText>(R.id.content_edit).setText("25.5")
        tap(input.getMView()!!.findViewById(R.id.confirm_text))
        assertEquals("25.5", priceText.text.toString())
        confirm(dialog)
        // Photo and price are checked separately: first with a price but no photo, then with a
        // photo but the price cleared.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast())

        pickPhoto(dialog)
        priceText.text = ""
        confirm(dialog)
        assertEquals("请输入商品价格", ShadowToast.getTextOfLatestToast())

        priceText.text = "25.5"
        confirm(dialog)
        // The order leaving the status-1 list is the sign that the pick-up was accepted.
        idleUntil { order.id !in list.mList.map { it.id } }
        val detail = server.riderOrders.single { it.info.id == order.id }.info.orderRunErrandDetail
        // For a type 2 order the pick-up stores runStatus 3, the price as entered and a files/ URL
        // for the upload.
        assertEquals(3, detail.runStatus)
        assertEquals(25.5, detail.goodsPrice, 0.0)
        assertTrue(detail.takeGoodsPics!!.startsWith(server.baseUrl + "files/"))
        assertTrue(order.id in open(2).mList.map { it.id })
    }

    @Test
    fun pickupNeedsAPhotoAndDeliveryTakesOne() {
        val list = open(1)
        val order = list.mList.first { it.orderRunErrandDetail.type != 2 }
        val dialog = action(list, order.id)
        confirm(dialog)
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast())
        pickPhoto(dialog)
        confirm(dialog)
        idleUntil { order.id !in list.mList.map { it.id } }
        // Other types need only the photo, which is stored as pickUpPhoto.
        assertTrue(server.riderOrders.single { it.info.id == order.id }.info.orderRunErrandDetail.pickUpPhoto.startsWith(server.baseUrl))

        val onTheWay = open(2)
        val delivery = action(onTheWay, order.id)
        pickPhoto(delivery)
        confirm(delivery)
        idleUntil { order.id !in onTheWay.mList.map { it.id } }
        val info = server.riderOrders.single { it.info.id == order.id }.info
        // Delivery from the status-2 list ends with runStatus 10 and an arrivePhoto URL on the
        // server.
        assertEquals(10, info.orderRunErrandDetail.runStatus)
        assertTrue(info.orderRunErrandDetail.arrivePhoto!!.startsWith(server.baseUrl))
    }
}
