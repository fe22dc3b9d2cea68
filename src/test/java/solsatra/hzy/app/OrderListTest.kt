/*
 * Exercises the 订单 tab's order lists against a new StubServer per test, with rider 1 logged in.
 * open goes through orderList, which pages to the kind's child fragment and then to the status
 * page, and waits until the page has loaded. Kind and status are pager positions, so open(0, 1) is
 * the second status tab of the first kind. Tests read the fragment's mList, lay out rows through
 * row, and tap row buttons. They then check the stub's riderId and runStatus, other status pages,
 * toasts, dialogs and the intents main starts.
 */
package solsatra.hzy.app

import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.EventBusUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import solsatra.hzy.app.order.OrderDetailActivity
import solsatra.hzy.app.order.OrderListFragment
import solsatra.hzy.app.order.OrderTabChildFragment
import solsatra.hzy.app.order.OrderTabFragment
import stubserver.StubServer

/** The 订单 tab: the rider's order lists per kind and status, and every row action. */
@RunWith(RobolectricTestRunner::class)
class OrderListTest {
    private val server: StubServer = startServer()
    private val main by lazy { openMain() }

    @After
    fun stop() = server.stop()

    private fun open(kind: Int, status: Int) = orderList(main, kind, status)

    /**
     * The fragment's current ids; the list changes as reloads answer, so tests poll it inside
     * idleUntil.
     */
    private fun ids(list: OrderListFragment) = list.mList.map { it.id }

    /**
     * single throws unless the stub holds exactly one record with that id.
     */
    private fun serverOrder(id: String) = server.riderOrders.single { it.info.id == id }

    /** The row of the order, laid out. */
    private fun row(list: OrderListFragment, id: String): View {
        // Scrolls to the order first, so that position has a view holder after the layout. An id
        // missing from mList makes the lookup fail.
        val recycler = list.mView.findViewById<RecyclerView>(R.id.recycler_view)
        val position = list.mList.indexOfFirst { it.id == id }
        recycler.scrollToPosition(position)
        return laidOut(recycler).findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /**
     * Returns the first listed order whose stub run status, type and, when sub is given, errand
     * type all match.
     */
    private fun firstOf(list: OrderListFragment, status: Int, type: Int, sub: Int? = null): OrderInfoBean =
            list.mList.first { server.runStatus(it) == status && it.type == type && (sub == null || it.orderRunErrandDetail.type == sub) }

    @Test
    fun eachKindHasItsStatusTabs() {
        val tab = main.supportFragmentManager.fragments.filterIsInstance<OrderTabFragment>().single()
        // Each kind's child page has its own status TabLayout. Kind 2 has five statuses where
        // kinds 0 and 1 have four.
        val titles = (0..2).map { kind ->
            val child: OrderTabChildFragment = pageOf(tab.childFragmentManager, tab.getMView().findViewById(R.id.viewpager), kind)
            val tabs = child.getMView().findViewById<TabLayout>(R.id.tab_layout)
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        }
        assertEquals(listOf(listOf("待接单", "待取餐", "待送达", "已完成"), listOf("待接单", "待取货", "待送达", "已完成"),
                listOf("待接单", "待出发", "待抵达", "待结算", "已完成")), titles)
    }

    @Test
    fun openOrdersPageAndLoadMore() {
        val template = server.riderOrders.first { it.info.type == 0 && it.riderId == null }.info
        // Nine Gson copies of an unassigned type-0 order get the ids X0 to X8, so the pool holds
        // more than one page.
        repeat(9) { i -> server.riderOrders.add(StubServer.RiderOrder(com.google.gson.Gson().let { g -> g.fromJson(g.toJson(template), OrderInfoBean::class.java) }.apply { id = "X$i" }, null)) }
        val list = open(0, 0)
        // The first load shows 10 orders. Scrolling to the end must load the rest, 12 in all, with
        // no id twice.
        assertEquals(10, list.mList.size)
        val srl = list.mView.findViewById<RecyclerView>(R.id.recycler_view)
        // An 800 px layout followed by a very large scroll reaches the list's end, which starts
        // the next page's load.
        laidOut(srl, 800).scrollBy(0, 100000)
        idleUntil { list.mList.size == 12 }
        assertEquals(12, list.mList.map { it.id }.distinct().size)
    }

    @Test
    fun emptyAndErrorViewsWithRetry() {
        // Removes every type-3 order at run status 4, which the test expects page (2, 3) to list,
        // so that page shows 暂无数据.
        server.riderOrders.removeAll { it.info.type == 3 && server.runStatus(it.info) == 4 }
        val empty = open(2, 3)
        assertEquals("暂无数据", (empty as BaseView).stateView(false)!!.text.toString())

        BaseRequestUtil.baseUrl = "http://127.0.0.1:1/"
        val failing = open(1, 3)
        val state = (failing as BaseView).stateView(false)!!
        assertTrue(state.text.toString().endsWith("点击重试"))
        BaseRequestUtil.baseUrl = server.baseUrl
        tap(state)
        idleUntil { failing.mList.isNotEmpty() }
        assertEquals(View.GONE, state.visibility)
    }

    @Test
    fun rowShowsTheOrderAndTicks() {
        val list = open(0, 0)
        // A transferred order (run status 1) shows the transfer countdown and who handed it over.
        // The expected 3, 6.5, 40分钟 and 李骑手 come from the stub's data.
        val transferred = firstOf(list, 1, 0)
        val row = row(list, transferred.id)
        assertEquals("3", text(row, R.id.order_bianhao_text))
        assertEquals("6.5", text(row, R.id.qishoukede_price_text))
        assertTrue(text(row, R.id.songda_time_text).contains("40分钟"))
        assertTrue(text(row, R.id.status_tip_text).startsWith("剩余转让时间"))
        assertEquals("由【李骑手】转让", text(row, R.id.status_tip_content_text))
        val before = text(row, R.id.order_time_text)
        // Sleeps a real second and also advances the main looper by a second, so both wall-clock
        // time and scheduled callbacks move on. The row, looked up again, must show a different
        // order time.
        Thread.sleep(1100)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1100, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertFalse(before == text(row(list, transferred.id), R.id.order_time_text))

        val drive = open(2, 0)
        val driveRow = row(drive, drive.mList.first().id)
        // A kind-2 row shows a car model in its time field.
        assertTrue(text(driveRow, R.id.songda_time_text).contains("大众朗逸"))
    }

    @Test
    fun rowDistancesStartAtTheRidersFix() {
        // With the fix at 34.8000, 117.3200, the shop at 34.8105, 117.3235 is 1.21km away. That is
        // 0.0105° of latitude ≈ 1.17 km and 0.0035° of longitude ≈ 0.32 km at this latitude, which
        // combine to ≈ 1.21 km.
        locateDevice(34.8000, 117.3200)
        val list = open(0, 0)
        val order = list.mList.first { it.shopInfo.lat == 34.8105 && it.shopInfo.lon == 117.3235 }
        assertEquals("1.21km", text(row(list, order.id), R.id.shop_juli_text))
        locateDevice(34.8105, 117.3235)
        // Lets the new fix reach the app before notifyDataSetChanged rebinds the rows. The fix now
        // sits on the shop, so the row reads 0km.
        settle(100)
        list.mAdapter!!.notifyDataSetChanged()
        assertEquals("0km", text(row(list, order.id), R.id.shop_juli_text))
    }

    @Test
    fun grabMovesTheOrderToMine() {
        val open = open(0, 0)
        val order = firstOf(open, 0, 0)
        // action_text on a pool row grabs the order. The order leaves the pool, the stub gives it
        // rider 1, and it is listed on page (0, 1).
        tap(row(open, order.id).findViewById(R.id.action_text))
        idleUntil { order.id !in ids(open) }
        assertEquals(1, serverOrder(order.id).riderId)
        assertTrue(order.id in ids(open(0, 1)))
    }

    @Test
    fun grabbingATakenOrderShowsTheServerMessage() {
        val open = open(0, 0)
        val order = firstOf(open, 0, 0)
        // Another rider already holds the order on the stub, so the grab must fail with the
        // server's message as a toast and leave the row listed.
        serverOrder(order.id).riderId = 2
        tap(row(open, order.id).findViewById(R.id.action_text))
        idleUntil { ShadowToast.getTextOfLatestToast() == "该订单已被其他骑手抢走" }
        assertTrue(order.id in ids(open))
    }

    @Test
    fun takeOutPickupAndDelivery() {
        val accepted = open(0, 1)
        val order = accepted.mList.first()
        // On page (0, 1) action_text2 reads 取餐完成. One tap moves the order to page (0, 2), and a
        // second tap there ends it at run status 10 on page (0, 3).
        assertEquals("取餐完成", text(row(accepted, order.id), R.id.action_text2))
        tap(row(accepted, order.id).findViewById(R.id.action_text2))
        idleUntil { order.id !in ids(accepted) }
        val onTheWay = open(0, 2)
        assertTrue(order.id in ids(onTheWay))
        tap(row(onTheWay, order.id).findViewById(R.id.action_text2))
        idleUntil { order.id !in ids(onTheWay) }
        assertEquals(10, server.runStatus(serverOrder(order.id).info))
        assertTrue(order.id in ids(open(0, 3)))
    }

    @Test
    fun chauffeurDepartsAndArrives() {
        val toDepart = open(2, 1)
        val order = toDepart.mList.first()
        // The kind-2 order moves through pages 1, 2 and 3 by the same action_text2 button.
        tap(row(toDepart, order.id).findViewById(R.id.action_text2))
        idleUntil { order.id !in ids(toDepart) }
        val driving = open(2, 2)
        tap(row(driving, order.id).findViewById(R.id.action_text2))
        idleUntil { order.id !in ids(driving) }
        assertTrue(order.id in ids(open(2, 3)))
    }

    @Test
    fun transferAfterConfirmGoesBackToThePool() {
        val accepted = open(0, 1)
        val order = accepted.mList.first()
        val row = row(accepted, order.id)
        // The transfer layout is visible on an accepted row. Confirming its 确定转单吗? dialog sends
        // the order back to the pool at run status 1 with the countdown showing.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.zhuandan_layout_parent).visibility)
        tap(row.findViewById(R.id.zhuandan_text))
        // Here the dialog is a child fragment of the list fragment, whereas the detail screen's
        // dialogs hang on the activity.
        val dialog = accepted.childFragmentManager.fragments.filterIsInstance<solsatra.hzy.app.common.AppTipDialogFragment>().single()
        assertEquals("确定转单吗?", dialog.getMView()!!.findViewById<TextView>(R.id.tip_content_text).text.toString())
        tap(dialog.getMView()!!.findViewById(R.id.confirm_text))
        idleUntil { order.id !in ids(accepted) }
        val pool = open(0, 0)
        idleUntil { order.id in ids(pool) }
        val again = pool.mList.single { it.id == order.id }
        assertEquals(1, server.runStatus(again))
        assertTrue(text(row(pool, order.id), R.id.status_tip_text).startsWith("剩余转让时间"))
    }

    @Test
    fun phoneAndMapButtons() {
        // The phone buttons start tel: intents for the shop and user numbers from the stub's data.
        // On kind 1 the shop button dials another number.
        val list = open(0, 0)
        val row = row(list, list.mList.first().id)
        tap(row.findViewById(R.id.phone_shop_imgbtn))
        assertEquals("tel:13900000011", shadowOf(main).nextStartedActivity.data.toString())
        tap(row.findViewById(R.id.phone_user_imgbtn))
        assertEquals("tel:13900000033", shadowOf(main).nextStartedActivity.data.toString())
        // The map button goes through the stub BaiduMapNavigation, so a chooser wraps a geo:
        // intent at the destination.
        tap(row.findViewById(R.id.daohang_songhuo_img))
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data.toString().startsWith("geo:34.7951,117.2632"))

        val errand = open(1, 0)
        tap(row(errand, errand.mList.first().id).findViewById(R.id.phone_shop_imgbtn))
        assertEquals("tel:13900000022", shadowOf(main).nextStartedActivity.data.toString())
    }

    @Test
    fun detailButtonOpensTheOrder() {
        val done = open(0, 3)
        val order = done.mList.first()
        // On the finished page action_text2 opens the detail screen, passing the id in the extra
        // orderId.
        tap(row(done, order.id).findViewById(R.id.action_text2))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(order.id, intent.getStringExtra("orderId"))
    }

    @Test
    fun reloadsOnAnotherPagesEvent() {
        // The list reloads on a RefreshOrderListEvent whose eventType differs from its own
        // hashCode, so an order handed to rider 2 drops out.
        val pool = open(0, 0)
        val before = pool.mList.size
        server.riderOrders.first { it.info.type == 0 && it.riderId == null }.riderId = 2
        EventBusUtil.post(OrderListFragment.RefreshOrderListEvent().apply { eventType = "elsewhere" })
        idleUntil { pool.mList.size == before - 1 }
        server.riderOrders.first { it.info.type == 0 && it.riderId == null }.riderId = 2
        // An event carrying the list's own hashCode is ignored: a second taken order is still
        // listed after settle.
        EventBusUtil.post(OrderListFragment.RefreshOrderListEvent().apply { eventType = pool.hashCode().toString() })
        settle()
        assertEquals(before - 1, pool.mList.size)
    }
}
