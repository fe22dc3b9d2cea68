/*
 * Exercises the mall page of the main screen, the rider's goods orders and their payment, using
 * Robolectric against the test server. Helpers open the mall page once its points text has loaded
 * and open the order list activity it starts, waiting for a tab's page to load. They also pick
 * server orders by status and by whether the first good costs 0.0, which these tests treat as
 * points-only. Row actions go through AppTipDialogFragment confirmations or ZhifuDialogFragment.
 * Tests then wait with idleUntil until the local list, the other tabs and the server agree.
 */
package solsatra.hzy.app

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.OrderInfoBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import solsatra.hzy.app.common.AppTipDialogFragment
import solsatra.hzy.app.common.XieyiActivity
import solsatra.hzy.app.common.ZhifuDialogFragment
import solsatra.hzy.app.gold.JifenShangcFragment
import solsatra.hzy.app.gold.QianbaoMingxiActivity
import solsatra.hzy.app.gold.QianbaoMingxiListFragment
import solsatra.hzy.app.order.GoodDetailActivity
import solsatra.hzy.app.order.GoodListFragment
import solsatra.hzy.app.order.GoodOrderDetailActivity
import solsatra.hzy.app.order.GoodOrderListActivity
import solsatra.hzy.app.order.GoodOrderListFragment

/** The 积分商城 tab: goods, the rider's goods orders and their payment, the ledgers. */
@RunWith(RobolectricTestRunner::class)
class MallTest {
    private val server = startServer()
    /**
     * Lazy, so a test can change server data before the main screen is first opened.
     */
    private val main by lazy { openMain() }

    @After
    fun stop() = server.stop()

    private fun mall(): JifenShangcFragment {
        val mall: JifenShangcFragment = pageOf(main.supportFragmentManager, main.findViewById(R.id.viewpager), 1)
        // Waits until the points count is filled in, so that later reads see loaded data.
        idleUntil { mall.mView.findViewById<TextView>(R.id.jinbi_num_text).text.isNotEmpty() }
        return mall
    }

    /**
     * The row's view holder must exist at that position, otherwise !! fails.
     */
    private fun row(recycler: RecyclerView, position: Int) = laidOut(recycler).findViewHolderForAdapterPosition(position)!!.itemView

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** 我的兑换, on the page of the given tab. */
    private fun myOrders(tab: Int): Pair<GoodOrderListActivity, GoodOrderListFragment> {
        tap(mall().mView.findViewById(R.id.wodeduihuan))
        // The mall's tap only records the start; the order list activity is built from that
        // recorded intent.
        val activity = Robolectric.buildActivity(GoodOrderListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val page: GoodOrderListFragment = pageOf(activity.supportFragmentManager, activity.findViewById(R.id.viewpager), tab)
        // A page is ready once it is initialized and shows either rows or the empty-state text
        // "暂无数据"; the BaseView cast reaches that state view.
        idleUntil { page.isInitRoot() && (page.mList.isNotEmpty() || (page as BaseView).stateView(false)?.text == "暂无数据") }
        return activity to page
    }

    /**
     * indexOf matches by equality; an order that is not on the page gives -1, and row then fails.
     */
    private fun rowOf(page: GoodOrderListFragment, order: OrderInfoBean) = row(page.mView.findViewById(R.id.recycler_view), page.mList.indexOf(order))

    /**
     * Takes the first server order with the given status whose first good costs 0.0 when points is
     * true, or any other price when it is false.
     */
    private fun goodsOrder(status: Int, points: Boolean) = server.goodsOrders.map { it.second }.first { it.status == status && (it.goodsList[0].price == 0.0) == points }

    private fun confirmTip(host: android.support.v4.app.FragmentManager, message: String) {
        // Uses last, because confirmations from earlier actions may still be in the manager.
        val dialog = host.fragments.filterIsInstance<AppTipDialogFragment>().last()
        assertEquals(message, dialog.getMView()!!.findViewById<TextView>(R.id.tip_content_text).text.toString())
        tap(dialog.getMView()!!.findViewById(R.id.confirm_text))
    }

    @Test
    fun mallShowsPointsAndPagesTheGoods() {
        val mall = mall()
        // The rider starts with 500 points.
        assertEquals("500", text(mall.mView, R.id.jinbi_num_text))
        val goods = mall.childFragmentManager.fragments.filterIsInstance<GoodListFragment>().single()
        val recycler = goods.mView.findViewById<RecyclerView>(R.id.recycler_view)
        // The first load shows 10 goods.
        idleUntil { recycler.adapter!!.itemCount == 10 }
        // Row 0 is labelled "购买", row 1 shows the 50-point requirement, and row 2 is a 300-point
        // good labelled "兑换".
        assertEquals("购买", text(row(recycler, 0), R.id.duihuan_tip_text))
        assertEquals("须使用50积分", text(row(recycler, 1), R.id.jifen_money_tip_text))
        assertEquals("300", text(row(recycler, 2), R.id.price_text_shop_peijian))
        assertEquals("兑换", text(row(recycler, 2), R.id.duihuan_tip_text))
        // Scrolling far past the end triggers the next load, which brings the total to 12.
        laidOut(recycler).scrollBy(0, 100000)
        idleUntil { recycler.adapter!!.itemCount == 12 }
    }

    @Test
    fun goodOpensItsDetail() {
        val goods = mall().childFragmentManager.fragments.filterIsInstance<GoodListFragment>().single()
        val recycler = goods.mView.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { recycler.adapter!!.itemCount > 0 }
        // Row 2 is the 300-point good checked in the list test, so its detail must show the same
        // price.
        tap(row(recycler, 2))
        val detail = Robolectric.buildActivity(GoodDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("商品3", detail.findViewById<TextView>(R.id.name_text).text.toString())
        assertEquals("300 积分", detail.findViewById<TextView>(R.id.price_text).text.toString())
    }

    @Test
    fun myOrdersByStatusAndBatchDelete() {
        val (activity, all) = myOrders(0)
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        // There are four tabs in this order; tab 1, used below, holds only status 0 orders.
        assertEquals(listOf("全部", "待付款", "待发货", "待收货"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Deleting everything later empties the server, so these six rows are all of its orders.
        assertEquals(6, all.mList.size)
        val unpaid: GoodOrderListFragment = pageOf(activity.supportFragmentManager, activity.findViewById(R.id.viewpager), 1)
        idleUntil { unpaid.mList.size == 2 }
        assertTrue(unpaid.mList.all { it.status == 0 })

        // Switches back to tab 0 so that manage mode acts on the full list.
        activity.findViewById<ViewPager>(R.id.viewpager).currentItem = 0
        val manage = activity.findViewById<TextView>(R.id.header_right_text)
        tap(manage)
        // Manage mode reads "完成" until the delete finishes, and then the button reads "管理" again.
        assertEquals("完成", manage.text.toString())
        tap(all.mView.findViewById(R.id.quanxuan_text))
        tap(all.mView.findViewById(R.id.delete_text))
        // Select-all then delete removes every order: the page empties, the server list is empty
        // and the unpaid tab follows.
        idleUntil { all.mList.isEmpty() }
        assertTrue(server.goodsOrders.isEmpty())
        assertTrue(unpaid.mList.isEmpty())
        assertEquals("管理", manage.text.toString())
        // No dialog is left showing after the delete.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun rowActionsKeepTheTabsInStep() {
        val (activity, all) = myOrders(0)
        val unpaid: GoodOrderListFragment = pageOf(activity.supportFragmentManager, activity.findViewById(R.id.viewpager), 1)
        idleUntil { unpaid.mList.isNotEmpty() }
        activity.findViewById<ViewPager>(R.id.viewpager).currentItem = 0
        val order = all.mList.first { it.status == 0 }
        tap(rowOf(all, order).findViewById(R.id.action_text2_order))
        confirmTip(all.childFragmentManager, "确定取消订单吗？")
        // Cancelling sets status 11 on the row's own object, on the server, and on the same order
        // in the unpaid tab.
        idleUntil { order.status == 11 }
        assertEquals(11, server.goodsOrders.single { it.second.id == order.id }.second.status)
        assertEquals(11, unpaid.mList.single { it.id == order.id }.status)

        val shipped = all.mList.first { it.status == 2 }
        // On a status-2 order, action_text3_order confirms receipt, which moves the order to
        // status 10.
        tap(rowOf(all, shipped).findViewById(R.id.action_text3_order))
        confirmTip(all.childFragmentManager, "确定已收货吗？")
        idleUntil { shipped.status == 10 }

        // Once the order is received, the action_text2_order slot deletes it from the list and
        // from the server.
        tap(rowOf(all, shipped).findViewById(R.id.action_text2_order))
        confirmTip(all.childFragmentManager, "确定删除订单吗？")
        idleUntil { shipped !in all.mList }
        assertTrue(server.goodsOrders.none { it.second.id == shipped.id })
    }

    @Test
    fun payWithPointsAtOnceAndWithTheBalance() {
        // A points-only gift after the priced good: the money still goes through the payment dialog.
        goodsOrder(0, false).goodsList.add(GoodInfoBean().apply { name = "赠品"; integral = 100.0 })
        // Built after the gift is added, so the list loads the two-good order.
        val (_, all) = myOrders(0)
        val pointsOrder = all.mList.first { it.status == 0 && it.goodsList[0].price == 0.0 }
        // A points-only order is paid by the tap itself, without a payment dialog.
        tap(rowOf(all, pointsOrder).findViewById(R.id.action_text3_order))
        idleUntil { pointsOrder.status == 1 }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        // The 500 points shown by the mall drop to 200.
        assertEquals(200.0, server.users.getValue(1).info.integral, 0.0)
        // The mall hears of the payment and shows the points left.
        idleUntil { text(mall().mView, R.id.jinbi_num_text) == "200" }

        val moneyOrder = all.mList.first { it.status == 0 }
        // The only unpaid order left is the priced one, so this tap opens ZhifuDialogFragment.
        tap(rowOf(all, moneyOrder).findViewById(R.id.action_text3_order))
        val pay = all.childFragmentManager.fragments.filterIsInstance<ZhifuDialogFragment>().single()
        assertEquals("¥9.9", text(pay.getMView()!!, R.id.money_text))
        tap(pay.getMView()!!.findViewById(R.id.jifen_zhifu))
        tap(pay.getMView()!!.findViewById(R.id.confirm_text))
        idleUntil { moneyOrder.status == 1 }
        // jifen_zhifu pays from the balance: 100 − 9.9 leaves 90.1, compared with a 0.001
        // tolerance.
        assertEquals(90.1, server.users.getValue(1).info.balance, 0.001)
    }

    @Test
    fun refusedPaymentsLeaveTheOrderUnpaid() {
        // A balance of 1.0 is below the price, so the balance option must be refused.
        server.users.getValue(1).info.balance = 1.0
        val (_, all) = myOrders(1)
        val order = all.mList.first { it.goodsList[0].price > 0 }
        fun payWith(option: Int): String {
            tap(rowOf(all, order).findViewById(R.id.action_text3_order))
            // Uses last, because each attempt opens a new dialog.
            val pay = all.childFragmentManager.fragments.filterIsInstance<ZhifuDialogFragment>().last()
            tap(pay.getMView()!!.findViewById(option))
            tap(pay.getMView()!!.findViewById(R.id.confirm_text))
            settle()
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals("余额不足", payWith(R.id.jifen_zhifu))
        // In this environment neither payment app is installed, so both options report that and
        // pay nothing.
        assertEquals("需要安装支付宝应用", payWith(R.id.zhifubao_zhifu))
        assertEquals("需要安装微信应用", payWith(R.id.weixin_zhifu))
        // Status stays 0 both on the row and on the server.
        assertEquals(0, order.status)
        assertEquals(0, server.goodsOrders.single { it.second.id == order.id }.second.status)
    }

    @Test
    fun weChatAnswerReachesTheList() {
        val (_, all) = myOrders(1)
        val order = all.mList.first { it.goodsList[0].price > 0 }
        tap(rowOf(all, order).findViewById(R.id.action_text3_order))
        val pay = all.childFragmentManager.fragments.filterIsInstance<ZhifuDialogFragment>().single()
        tap(pay.getMView()!!.findViewById(R.id.weixin_zhifu))
        tap(pay.getMView()!!.findViewById(R.id.confirm_text))
        // The WeChat attempt has been made once the not-installed toast appears.
        idleUntil { ShadowToast.getTextOfLatestToast() == "需要安装微信应用" }
        // Created directly instead of being launched by WeChat; create runs onCreate, which hands
        // its intent to api.
        val callback = Robolectric.buildActivity(solsatra.hzy.app.wxapi.WXPayEntryActivity::class.java).create().get()
        // Builds a PayResp with errCode 0 and extData set to the list adapter's hashCode as text;
        // the test relies on that value for the answer to reach this list.
        callback.onResp(com.tencent.mm.opensdk.modelpay.PayResp().apply { errCode = 0; extData = "" + all.mAdapter.hashCode() })
        idleUntil { order.status == 1 }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        // onResp finishes the callback activity in any case.
        assertTrue(callback.isFinishing)
    }

    @Test
    fun goodsOrderDetailShowsAndConfirmsReceipt() {
        // Adds a points-only gift to the priced unpaid order, giving it two goods for the last
        // part of the test.
        goodsOrder(0, false).goodsList.add(GoodInfoBean().apply { name = "赠品"; integral = 100.0 })
        val (_, all) = myOrders(0)
        val shipped = all.mList.first { it.status == 2 }
        tap(rowOf(all, shipped).findViewById(R.id.action_text1_order))
        // The row starts the detail from the fragment's context, so that is where the intent is
        // recorded.
        val intent = shadowOf(all.mContext).nextStartedActivity
        val detail = Robolectric.buildActivity(GoodOrderDetailActivity::class.java, intent).setup().get()
        // Lets the detail's load finish before its fields are read.
        settle()
        assertEquals("待收货", detail.findViewById<TextView>(R.id.order_status_text_bot).text.toString())
        assertEquals("顺丰速运：SF1234567890", detail.findViewById<TextView>(R.id.order_status_tip_text_bot).text.toString())
        assertEquals("山东省枣庄市市中区光明路8号", detail.findViewById<TextView>(R.id.address_area_text).text.toString())
        tap(detail.findViewById(R.id.order_no_detail))
        // Tapping the order number copies it and confirms with a toast.
        assertEquals("订单编号已复制", ShadowToast.getTextOfLatestToast())

        // The detail shows the order as a card in its own recycler; that card's row 0 carries the
        // same actions as the list.
        val card = row(detail.findViewById(R.id.recycler_view_order), 0)
        tap(card.findViewById(R.id.action_text3_order))
        confirmTip(detail.supportFragmentManager, "确定已收货吗？")
        // Receipt confirmed from the detail reaches the server first; the list row is checked
        // after.
        idleUntil { server.goodsOrders.single { it.second.id == shipped.id }.second.status == 10 }
        // The list behind is kept in step.
        idleUntil { shipped.status == 10 }

        // From its detail, an order with a priced good then a points-only one is paid through the dialog.
        val mixed = all.mList.first { it.status == 0 && it.goodsList.size == 2 }
        // Opens the detail of the two-good order from its list row.
        tap(rowOf(all, mixed).findViewById(R.id.action_text1_order))
        val payable = Robolectric.buildActivity(GoodOrderDetailActivity::class.java, shadowOf(all.mContext).nextStartedActivity).setup().get()
        tap(row(payable.findViewById(R.id.recycler_view_order), 0).findViewById(R.id.action_text3_order))
        // Exactly one payment dialog opens, since the order has a priced good.
        assertEquals(1, payable.supportFragmentManager.fragments.filterIsInstance<ZhifuDialogFragment>().size)
    }

    @Test
    fun ledgersAndRules() {
        val mall = mall()
        tap(mall.mView.findViewById(R.id.jinbimingxi))
        val ledger = Robolectric.buildActivity(QianbaoMingxiActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val page = ledger.supportFragmentManager.fragments.filterIsInstance<QianbaoMingxiListFragment>().single()
        val recycler = page.mView.findViewById<RecyclerView>(R.id.recycler_view)
        // The ledger has one record.
        idleUntil { recycler.adapter!!.itemCount == 1 }
        assertEquals("完成订单奖励", text(row(recycler, 0), R.id.name_text))

        // Emptying the records makes the second ledger show its empty state.
        server.records.clear()
        tap(mall.mView.findViewById(R.id.wodejinbi))
        val empty = Robolectric.buildActivity(QianbaoMingxiActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val emptyPage = empty.supportFragmentManager.fragments.filterIsInstance<QianbaoMingxiListFragment>().single()
        idleUntil { (emptyPage as BaseView).stateView(false)?.text == "暂无数据" }

        tap(mall.mView.findViewById(R.id.duihuanguize))
        val rules = Robolectric.buildActivity(XieyiActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The rules screen shows the text of settings entry 4.
        idleUntil { rules.findViewById<TextView>(R.id.content_text).text.toString() == server.settings[4] }
    }
}
