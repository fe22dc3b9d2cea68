/*
 * Drives the order detail screen under Robolectric against a new StubServer, with rider 1 logged
 * in by startServer's default. Each test picks a seeded order by type, rider and status through
 * order. It opens that order's detail from the lazily built main activity, as
 * OrderDetailActivity.newInstance starts it, and waits until the order card or an error state
 * shows. It then taps card buttons and checks the stub's order records, dialogs, the clipboard or
 * started intents. The dialog helpers find the one open dialog fragment, check or fill it, and tap
 * its confirm button; @After stops the server.
 */
package solsatra.hzy.app

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import hzy.app.networklibrary.base.BaseView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import solsatra.hzy.app.common.AppTipDialogFragment
import solsatra.hzy.app.order.DaimaiPhotoDialogFragment
import solsatra.hzy.app.order.OrderDetailActivity

/** The order detail screen, opened as the list opens it, and its actions. */
@RunWith(RobolectricTestRunner::class)
class OrderDetailTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own StubServer, and the app's
     * base and upload URLs point at it.
     */
    private val server = startServer()
    /**
     * Built only on first use, after server has set the base URL and saved rider 1's login, since
     * openMain expects a logged-in launcher.
     */
    private val main by lazy { openMain() }

    @After
    fun stop() = server.stop()

    /**
     * Returns the first stub order that matches the type, the assigned rider (null for an order no
     * rider holds) and the run status as the stub computes it. When sub is given, the errand
     * detail's type must match too. If nothing matches, first throws NoSuchElementException. For
     * example, order(2, null, 0, sub = 2) is an unassigned type-2 order at status 0 whose errand
     * type is 2.
     */
    private fun order(type: Int, rider: Int?, status: Int, sub: Int? = null) = server.riderOrders.first {
        // Returns the info object held in the stub's own list, so later asserts on it read what
        // the stub stored.
        it.info.type == type && it.riderId == rider && server.runStatus(it.info) == status && (sub == null || it.info.orderRunErrandDetail.type == sub)
    }.info

    /**
     * newInstance only asks main to start the screen. Robolectric records that intent without
     * launching it, and nextStartedActivity hands it to buildActivity with the same extras.
     */
    private fun open(id: String): OrderDetailActivity {
        OrderDetailActivity.newInstance(main, id)
        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Loads answer on other threads, so this polls until the first card is bound or the state
        // view ends in 点击重试. It fails after idleUntil's 10 s.
        idleUntil { card(detail) != null || (detail as BaseView).stateView(false)?.text?.endsWith("点击重试") == true }
        return detail
    }

    /**
     * Returns null while the adapter is empty. Otherwise it forces a layout so that position 0 has
     * a view holder to look up.
     */
    private fun card(detail: OrderDetailActivity): View? {
        val recycler = detail.findViewById<RecyclerView>(R.id.recycler_view_order)
        if ((recycler.adapter?.itemCount ?: 0) == 0) return null
        return laidOut(recycler).findViewHolderForAdapterPosition(0)?.itemView
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Lays out the nested price list so every row exists, then joins each row's name and price
     * with a space, e.g. 基础配送费 8.0. The !! fails the test on a missing adapter or row.
     */
    private fun priceRows(card: View): List<String> {
        val prices = card.findViewById<RecyclerView>(R.id.recycler_view_price_item)
        laidOut(prices)
        return (0 until prices.adapter!!.itemCount).map { prices.findViewHolderForAdapterPosition(it)!!.itemView }
                .map { it.findViewById<TextView>(R.id.name_text).text.toString() + " " + it.findViewById<TextView>(R.id.price_text).text }
    }

    private fun confirmTip(detail: OrderDetailActivity, message: String) {
        // single throws unless exactly one AppTipDialogFragment is attached to the activity.
        val dialog = detail.supportFragmentManager.fragments.filterIsInstance<AppTipDialogFragment>().single()
        assertEquals(message, dialog.getMView()!!.findViewById<TextView>(R.id.tip_content_text).text.toString())
        tap(dialog.getMView()!!.findViewById(R.id.confirm_text))
    }

    private fun photoDialog(detail: OrderDetailActivity, price: String?) {
        val dialog = detail.supportFragmentManager.fragments.filterIsInstance<DaimaiPhotoDialogFragment>().single()
        // Hands the dialog a picked photo as if the system picker had answered request code 188. A
        // non-null price is typed in before confirming.
        dialog.onActivityResult(188, Activity.RESULT_OK, pickedPhoto())
        if (price != null) dialog.getMView()!!.findViewById<TextView>(R.id.price_edit).text = price
        tap(dialog.getMView()!!.findViewById(R.id.confirm_text))
    }

    @Test
    fun showsTheOrderAndReloads() {
        val info = order(2, null, 0, sub = 2)
        val detail = open(info.id)
        assertEquals(info.id, text(detail, R.id.order_no_detail))
        assertEquals("待抢单", text(detail, R.id.tuikuanshijian_order_detail))
        assertEquals(listOf("预估商品费用 40.0", "小费 0.0", "基础配送费 8.0", "重量附加费 0.0", "距离附加费 2.0", "时段附加费 0.0", "步梯楼层附加费 0.0"), priceRows(card(detail)!!))
        // Changes the stub's record in place (rider 1, errand run status 2), then pulls to
        // refresh. The header must turn to 待取货 without reopening the screen.
        server.riderOrders.first { it.info.id == info.id }.apply { riderId = 1; info.orderRunErrandDetail.runStatus = 2 }
        detail.findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        idleUntil { text(detail, R.id.tuikuanshijian_order_detail) == "待取货" }

        val drive = open(order(3, null, 0).id)
        // The type-3 order's card lists only two price rows, unlike the seven of the errand order
        // above.
        assertEquals(listOf("起步价 39.0", "距离附加费 12.0"), priceRows(card(drive)!!))
    }

    @Test
    fun unknownOrderShowsTheErrorAndRetries() {
        // No order has the id R-none yet, so the screen shows the error state with the stub's
        // message.
        val detail = open("R-none")
        val state = (detail as BaseView).stateView(false)!!
        assertEquals("订单不存在，点击重试", state.text.toString())
        // A Gson round trip makes a deep copy, so renaming it to R-none leaves the seeded order
        // untouched. Adding it unassigned and tapping the state view makes the retry find it.
        val copy = com.google.gson.Gson().let { it.fromJson(it.toJson(order(0, null, 0)), hzy.app.networklibrary.bean.OrderInfoBean::class.java) }
        server.riderOrders.add(stubserver.StubServer.RiderOrder(copy.apply { id = "R-none" }, null))
        tap(state)
        idleUntil { card(detail) != null }
        assertEquals("R-none", text(detail, R.id.order_no_detail))
    }

    @Test
    fun copiesTheOrderNumber() {
        val info = order(0, 1, 2)
        val detail = open(info.id)
        // Tapping the number layout copies the order id to the clipboard and shows the 订单编号已复制
        // toast.
        tap(detail.findViewById(R.id.order_no_layout))
        val clipboard = detail.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(info.id, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("订单编号已复制", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun mainActionMovesEachKindOn() {
        val takeOut = order(0, 1, 2)
        var detail = open(takeOut.id)
        // btn_3 moves the order one run status on and the screen finishes.
        tap(card(detail)!!.findViewById(R.id.btn_3))
        idleUntil { detail.isFinishing }
        assertEquals(3, server.runStatus(takeOut))

        val depart = order(3, 1, 2)
        detail = open(depart.id)
        tap(card(detail)!!.findViewById(R.id.btn_3))
        idleUntil { detail.isFinishing }
        assertEquals(3, server.runStatus(depart))
        // The type-3 order takes two steps, 2 → 3 → 4. The detail is reopened between them because
        // the screen finishes after each step.
        detail = open(depart.id)
        tap(card(detail)!!.findViewById(R.id.btn_3))
        idleUntil { detail.isFinishing }
        assertEquals(4, server.runStatus(depart))
    }

    @Test
    fun errandPickupAndDeliveryTakePhotos() {
        val daigou = order(2, 1, 2, sub = 2)
        var detail = open(daigou.id)
        // For this errand order btn_3 opens the photo dialog. Confirming with price 18 sets run
        // status 3, goods price 18.0 and the pickup photo's URL.
        tap(card(detail)!!.findViewById(R.id.btn_3))
        photoDialog(detail, "18")
        idleUntil { detail.isFinishing }
        assertEquals(3, daigou.orderRunErrandDetail.runStatus)
        assertEquals(18.0, daigou.orderRunErrandDetail.goodsPrice, 0.0)
        // The photo URL starts with the stub's base URL because startServer points
        // OSSUploadUtil.uploadUrl at its api/upload.
        assertTrue(daigou.orderRunErrandDetail.takeGoodsPics!!.startsWith(server.baseUrl))

        detail = open(daigou.id)
        tap(card(detail)!!.findViewById(R.id.btn_3))
        // The second step, without a price, ends at run status 10 and stores the arrival photo.
        photoDialog(detail, null)
        idleUntil { detail.isFinishing }
        assertEquals(10, daigou.orderRunErrandDetail.runStatus)
        assertTrue(daigou.orderRunErrandDetail.arrivePhoto!!.startsWith(server.baseUrl))
    }

    @Test
    fun grabAndTransfer() {
        val open = order(2, null, 0)
        var detail = open(open.id)
        // On an unassigned order btn_jubu_1 grabs it at once, and the stub records rider 1.
        tap(card(detail)!!.findViewById(R.id.btn_jubu_1))
        idleUntil { detail.isFinishing }
        assertEquals(1, server.riderOrders.single { it.info.id == open.id }.riderId)

        val mine = order(3, 1, 2)
        detail = open(mine.id)
        // On an order rider 1 holds, the same button transfers it: it asks 确定转单吗? first, and
        // confirming clears the rider and leaves run status 1.
        tap(card(detail)!!.findViewById(R.id.btn_jubu_1))
        confirmTip(detail, "确定转单吗?")
        idleUntil { detail.isFinishing }
        assertEquals(null, server.riderOrders.single { it.info.id == mine.id }.riderId)
        assertEquals(1, server.runStatus(mine))
    }

    @Test
    fun deleteAfterConfirm() {
        val info = order(3, null, 0)
        val detail = open(info.id)
        // btn_jubu_2 removes the order from the stub's list only after the 确定删除订单吗? confirmation.
        tap(card(detail)!!.findViewById(R.id.btn_jubu_2))
        confirmTip(detail, "确定删除订单吗?")
        idleUntil { detail.isFinishing }
        assertTrue(server.riderOrders.none { it.info.id == info.id })
    }

    @Test
    fun pickupPhotosOpenThePreview() {
        val info = order(2, 1, 3)
        // Two comma-separated URLs give two photo cells. Clicking the second starts an ACTION_VIEW
        // intent for exactly that URL.
        info.orderRunErrandDetail.pickUpPhoto = "http://127.0.0.1/a.png,http://127.0.0.1/b.png"
        val detail = open(info.id)
        // The card (and its photo grid) is bound again every second, so the cell is looked up right before the tap.
        val photos = card(detail)!!.findViewById<RecyclerView>(R.id.recycler_view_photo)
        laidOut(photos, 400)
        assertEquals(2, photos.adapter!!.itemCount)
        photos.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val preview = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, preview.action)
        assertEquals("http://127.0.0.1/b.png", preview.data.toString())
    }
}
