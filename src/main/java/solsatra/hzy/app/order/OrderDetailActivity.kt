/*
 * Shows one order's detail screen: it loads the order by id (or uses one handed over through a
 * sticky OrderInfoEvent), builds that order's fee rows, and binds them into a single-row
 * RecyclerView. The action buttons in that row send status changes, transfers or deletions to the
 * server. Every successful action posts a RefreshOrderListEvent and closes the screen, so the
 * order list reloads and this screen never has to redraw a changed order. mList always holds at
 * most one order, and the fee rows live in that order's priceList. A TimerUtil rebinds the row on
 * each tick while the screen is resumed.
 */
package solsatra.hzy.app.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import solsatra.hzy.app.R
import solsatra.hzy.app.base.AppBaseActivity
import solsatra.hzy.app.common.AppTipDialogFragment
import solsatra.hzy.app.util.TimerUtil

import com.makeramen.roundedimageview.RoundedImageView

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.toYearMonthDayQianbao
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.order_activity_order_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The whole detail view hangs off one list row: initViewData fills mList, and the adapter from
 * initMainRecyclerAdapter turns that row into nested price and photo lists plus buttons.
 */
class OrderDetailActivity : AppBaseActivity() {

    /**
     * Returns the swipe-refresh layout srl to the base class. The same view is passed to the
     * shared request handlers in requestData.
     */
    override fun getEmptyLayout(): View {
        return srl
    }


    /**
     * 订单编号
     */
    private var orderId = ""

    /**
     * Order handed over through eventInfo. When it is set before initView runs, the screen draws
     * it directly and skips the first network request.
     */
    private var info: OrderInfoBean? = null

    private var entryType = 0

    private var requestType = 0

    /**
     * Assigned in initView before any call that binds rows. The timer callback and the click paths
     * all go through this property.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<OrderInfoBean>
    /**
     * Holds at most one order, because initViewData clears it before adding. Both logic helpers
     * below and the adapter share this same instance.
     */
    private val mList = ArrayList<OrderInfoBean>()
    /**
     * Each call builds a new helper around this activity and the shared mList, so helpers carry no
     * state from one call to the next.
     */
    fun responAppointLogic() = OrderDetailAppointLogic(this, mList)
    fun responAppOrderOperatorLogic() = OrderDetailOperatorLogic(this, mList)

    /**
     * Sticky delivery on the main thread means an event posted before this screen subscribed is
     * still handed over. It only stores the order; initView decides whether to use it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: OrderInfoEvent) {
        info = event.info
    }

    override fun onStart() {
        super.onStart()
        // Clearing all sticky events here means a posted order is consumed once. The next screen
        // that subscribes will not receive it again.
        EventBusUtil.removeAllSticky()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The "orderId" extra must always be present: a null from getStringExtra cannot go into
        // this non-null String. newInstance always puts it.
        orderId = intent.getStringExtra("orderId")
        entryType = intent.getIntExtra("entryType", entryType)
        requestType = intent.getIntExtra("requestType", requestType)
        // The extras are read before super.onCreate, so the fields are already filled for anything
        // the base class runs during creation.
        super.onCreate(savedInstanceState)
    }


    /**
     * 开启，更新定时器
     */
    private var timerUtil: TimerUtil? = null
    /**
     * The timer is null until initView creates it. A resume before that point does nothing.
     */
    override fun onResume() {
        super.onResume()
        // Together with onPause, this stops ticks while the screen is in the background and
        // restarts them when it returns.
        if (timerUtil == null) {
            return
        }
        timerUtil!!.startTimer(mContext)
    }

    override fun onPause() {
        super.onPause()
        if (timerUtil == null) {
            return
        }
        timerUtil!!.cancelTime()
    }

    /**
     * Sets up the timer, adapter, refresh and header, then takes one of two paths: draw the cached
     * order from eventInfo, or show loading and fetch the order by orderId.
     */
    override fun initView() {
        timerUtil = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                // On each tick, every row in mList is marked changed with the payload "time", so
                // the adapter rebinds them. With one order, that is the range 0..1.
                mAdapter.notifyItemRangeChanged(0, mList.size, "time")
            }
        })
        mAdapter = initMainRecyclerAdapter(mContext, recycler_view_order, mList)
        // A pull-to-refresh calls requestData directly, without the empty-loading state that
        // initData and retry show first.
        srl.setOnRefreshListener { requestData() }
        ViewUtil.initSrlNestScroll(srl, nest_scroll_view, true, false)
        layout_header.setTitle("订单详情")
        // The cached info is used as it is. No request runs on this path until the user pulls to
        // refresh.
        if (info == null) {
            initData()
        } else {
            initViewData(info!!)
        }

    }

    /**
     * First load: shows the loading state on srl, then requests the order.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }


    /**
     * 获取订单状态提示
     */
    private fun getOrderStatusTipText(info: OrderInfoBean): String {
        //按订单类型和配送状态返回提示文字
        when (info.type) {
            // The text depends on info.type and on the runStatus of the matching detail object.
            // Statuses 0 and 1 share one text, 10 means finished, and any other status returns the
            // generic fallback. For example, type 0 with runStatus 4 has no case and gets the
            // fallback.
            0 -> {
                when (info.orderTakeOutDetail.runStatus) {
                    0 -> {
                        return "待抢单"
                    }
                    1 -> {
                        return "待抢单"
                    }
                    2 -> {
                        return "待取餐"
                    }
                    3 -> {
                        return "待送达"
                    }
                    10 -> {
                        return "已完成"
                    }
                    else -> {
                        return "状态提醒"
                    }
                }

            }
            // Type 2 mirrors type 0 and differs only in the wording for status 2.
            2 -> {
                when (info.orderRunErrandDetail.runStatus) {
                    0 -> {
                        return "待抢单"
                    }
                    1 -> {
                        return "待抢单"
                    }
                    2 -> {
                        return "待取货"
                    }
                    3 -> {
                        return "待送达"
                    }
                    10 -> {
                        return "已完成"
                    }
                    else -> {
                        return "状态提醒"
                    }
                }


            }

            // Type 3 is the only branch with a status 4. For example, runStatus 4 returns "待结算". A
            // type outside 0, 2 and 3 gets the fallback.
            3 -> {
                when (info.orderReplaceDriveDetail.runStatus) {
                    0 -> {
                        return "待抢单"
                    }
                    1 -> {
                        return "待抢单"
                    }
                    2 -> {
                        return "待出发"
                    }
                    3 -> {
                        return "待抵达"
                    }
                    4 -> {
                        return "待结算"
                    }
                    10 -> {
                        return "已完成"
                    }
                    else -> {
                        return "状态提醒"
                    }
                }
            }

            else -> {
                return "状态提醒"
            }

        }
    }


    /**
     * Cancels the timer so no tick reaches the adapter after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (timerUtil != null) {
            timerUtil!!.cancelTime()
        }
    }

    /**
     * Retry from the error or empty state repeats the first-load sequence: show loading, then
     * request.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * 设置订单数据
     */
    private fun initViewData(info: OrderInfoBean) {
        // Both lists are cleared first, so calling this again after a refresh replaces the fee
        // rows instead of appending a second set.
        mList.clear()
        info.priceList.clear()
        when (info.type) {
            0 -> {

                // Type 0 always gets exactly two fee rows, in a fixed order: packaging, then
                // delivery.
                val good = GoodInfoBean()
                good.name = "包装费"
                good.price = info.orderTakeOutDetail.packagePrice
                info.priceList.add(good)

                val good2 = GoodInfoBean()
                good2.name = "配送费"
                good2.price = info.orderTakeOutDetail.deliveryPrice
                info.priceList.add(good2)

                mList.add(info)
                mAdapter.notifyDataSetChanged()


            }
            2 -> {


                // The label array and the price array are paired by index, so both must keep the
                // same length of six and the same order. A price may be null.
                var contentArr = arrayOf("小费", "基础配送费", "重量附加费", "距离附加费", "时段附加费", "步梯楼层附加费")
                var content2Arr = arrayOf<Double?>(info.orderRunErrandDetail.gratuity,info.orderRunErrandDetail.baseDeliveryPrice, info.orderRunErrandDetail.weightSurcharge, info.orderRunErrandDetail.distanceSurcharge, info.orderRunErrandDetail.nightSurcharge, info.orderRunErrandDetail.floorSurcharge)
                // An estimated goods price is listed only when it is not exactly 0.0. When
                // present, it comes before the six fixed fees. For example, 12.5 gives 7 rows and
                // 0.0 gives 6.
                if (info.orderRunErrandDetail.predictGoodsPrice != 0.0) {
                    //加预估商品费用
                    val good6 = GoodInfoBean()
                    good6.name = "预估商品费用"
                    good6.price = info.orderRunErrandDetail.predictGoodsPrice
                    info.priceList.add(good6)
                }
                // content is the label itself, and the price is looked up by the same index in
                // content2Arr.
                contentArr.forEachIndexed { index, content ->
                    val good = GoodInfoBean()
                    good.name = contentArr[index]
                    good.price = content2Arr[index]
                    info.priceList.add(good)
                }


                mList.add(info)
                mAdapter.notifyDataSetChanged()

            }
            else -> {
                // - 价格列表
                val good = GoodInfoBean()
                // Every type other than 0 and 2 lands here and reads orderReplaceDriveDetail. That
                // includes type 3, which getOrderStatusTipText handles by name.
                good.name = "起步价"
                good.price = info.orderReplaceDriveDetail.startingPrice
                info.priceList.add(good)
                // The distance fee row appears only when it is positive. A zero or negative
                // surcharge leaves the starting price as the only row.
                if (info.orderReplaceDriveDetail.distanceSurcharge > 0) {
                    val good2 = GoodInfoBean()
                    good2.name = "距离附加费"
                    good2.price = info.orderReplaceDriveDetail.distanceSurcharge
                    info.priceList.add(good2)
                }
                // The order is added after its priceList is filled, so the first bind already sees
                // all the fee rows.
                mList.add(info)

                mAdapter.notifyDataSetChanged()


            }

        }


        //设置基本信息

        //订单号
        order_no_detail.text = orderId
        // The click copies the orderId from the intent, not the id inside the loaded order.
        order_no_layout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Fast repeated taps are dropped, so the copy and its notice run once.
                if (AppUtil.isFastClick()) {
                    return
                }
                AppUtil.copy(mContext,orderId,"订单编号已复制")

            }
        })

        //订单状态提示
        tuikuanshijian_order_detail.text = getOrderStatusTipText(info)


        //下单时间
        xiadanshijian_order_detail.text = (info.createTime).toYearMonthDayQianbao()
        //开启定时器
        if (timerUtil != null) {
            // Drawing the data starts the timer, so ticks also begin on the first load and not
            // only on a later resume.
            timerUtil!!.startTimer(mContext)
        }

    }

    /**
     * 请求数据
     */
    private fun requestData() {
        // Fetches the order by orderId. The same request serves the first load, retry and
        // pull-to-refresh.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().orderInfoQs(
                orderId
        ), mContext, this, object : HttpObserver<OrderInfoBean>(mContext) {
            override fun next(t: BaseResponse<OrderInfoBean>) {
                // The shared success handler runs before the null check, so the loading or refresh
                // state on srl ends even when no data arrives.
                BaseRequestUtil.nextInfoCommon(mContext, this@OrderDetailActivity, srl)


                // An empty response leaves whatever is already drawn. mList is not cleared on this
                // path.
                if (t.data == null) {
                    return
                }

                initViewData(t.data)

            }

            // Failures go to the shared error handler together with srl, which ends the refresh
            // the same way the success path does.
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@OrderDetailActivity, errorInfo, srl)
            }
        })
    }


    /**
     * 初始化列表
     * @param recyclerView
     * @param list
     */
    private fun initMainRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<OrderInfoBean>): BaseRecyclerAdapter<OrderInfoBean> {
        // The list sits inside the nest_scroll_view tied to srl, so its own nested scrolling is
        // turned off.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        // An 8dp top padding with clipToPadding off lets rows draw into the padding area.
        recyclerView.setPadding(0, StringUtil.dp2px(8f), 0, 0)

        // Declared lateinit so the adapter can be handed to the nested price adapter during
        // convert. convert only runs after the assignment below has finished.
        lateinit var mAdapter: BaseRecyclerAdapter<OrderInfoBean>
        // convert runs for each bound row, and again on each timer tick. Every call rebuilds the
        // nested lists and replaces the three click listeners.
        mAdapter = object : BaseRecyclerAdapter<OrderInfoBean>(R.layout.shop_good_layout_order_sure_list_item, list) {
            override fun convert(holder: MainViewHolder?, info: OrderInfoBean) {
                if (holder == null) {
                    return
                }
                //当前位置
                var position = holder.adapterPosition
                //初始化数据
                var recycler_view_good_item = holder.obtainView<RecyclerView>(R.id.recycler_view_good_item)
                var recycler_view_price_item = holder.obtainView<RecyclerView>(R.id.recycler_view_price_item)
                var btn_3 = holder.obtainView<TextViewApp>(R.id.btn_3)

                var recycler_view_photo = holder.obtainView<RecyclerView>(R.id.recycler_view_photo)
                var layout_photo = holder.obtainView<LinearLayout>(R.id.layout_photo)

                var btn_jubu_1 = holder.obtainView<TextViewApp>(R.id.btn_jubu_1)
                var btn_jubu_2 = holder.obtainView<TextViewApp>(R.id.btn_jubu_2)

                // The goods list is always hidden on this screen; only the price list is shown.
                recycler_view_good_item.visibility = View.GONE

                // - 价格列表
                recycler_view_price_item.visibility = View.VISIBLE
                // A fresh price adapter is attached on every bind, over the same priceList that
                // initViewData filled.
                initMainPriceItemRecyclerAdapter(mContext, recycler_view_price_item, info.priceList, info, list, mAdapter)

                //跑腿订单的取货照片
                layout_photo.visibility = View.GONE
                // Photos are shown only for type 2 orders with a pickup photo, one cell each in the
                // 4-column grid.
                if (info.type == 2 && !info.orderRunErrandDetail.pickUpPhoto.isNullOrEmpty()) {
                    layout_photo.visibility = View.VISIBLE
                    var photoList = ArrayList<String>()
                    // The list is built fresh on each bind, so the photo adapter never shares a
                    // list with the order object.
                    photoList.addAll(AppUtil.getPhotoRealList(info.orderRunErrandDetail.pickUpPhoto))
                    initMainPhotoRecyclerAdapter(mContext, recycler_view_photo, photoList)
                }


                // The action depends on type and status. Types 0 and 2 go to pickup at status 2
                // and delivery at status 3. Any other type goes to depart at 2 and arrive at 3.
                // Other statuses do nothing.
                btn_3.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        //取货、送达或出发、抵达
                        when (info.type) {
                            0 -> {
                                when (info.orderTakeOutDetail.runStatus) {
                                    2 -> {
                                        requestQuhuoOrder(info, position)
                                    }
                                    3 -> {
                                        requestSongdaOrder(info, position)
                                    }
                                }
                            }
                            2 -> {
                                when (info.orderRunErrandDetail.runStatus) {
                                    2 -> {
                                        requestQuhuoOrder(info, position)
                                    }
                                    3 -> {
                                        requestSongdaOrder(info, position)
                                    }
                                }
                            }
                            else -> {
                                // For example, a type 3 order at runStatus 3 calls
                                // requestDidaOrder, which sends status 4. That matches the "待结算"
                                // text getOrderStatusTipText gives for 4.
                                when (info.orderReplaceDriveDetail.runStatus) {
                                    2 -> {
                                        requestChufaOrder(info, position)
                                    }
                                    3 -> {
                                        requestDidaOrder(info, position)
                                    }
                                }
                            }
                        }
                    }
                })
                // At status 0 or 1 this button grabs the order. At status 2 or 3 it offers a
                // transfer, except for type 0, which has no transfer case and ignores those
                // statuses.
                btn_jubu_1.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (AppUtil.isFastClick()) {
                            return
                        }

                        when (info.type) {
                            0 -> {
                                when (info.orderTakeOutDetail.runStatus) {
                                    0,1 -> {
                                        requestQiangdanOrder(info, position)
                                    }

                                }

                            }
                            2 -> {
                                when (info.orderRunErrandDetail.runStatus) {
                                    0, 1 -> {
                                        requestQiangdanOrder(info, position)
                                    }
                                    2, 3 -> {
                                        zhuandanTip(info, position)
                                    }

                                }

                            }

                            else -> {
                                when (info.orderReplaceDriveDetail.runStatus) {
                                    0, 1 -> {

                                        requestQiangdanOrder(info, position)

                                    }
                                    2, 3 -> {
                                        zhuandanTip(info, position)

                                    }

                                }

                            }

                        }

                    }
                })
                // Deletion is offered only at status 0 or 1, and only for types other than 0. The
                // empty type 0 branch makes taps on those orders do nothing.
                btn_jubu_2.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (AppUtil.isFastClick()) {
                            return
                        }
                        when (info.type) {
                            2 -> {
                                when (info.orderRunErrandDetail.runStatus) {
                                    0, 1 -> {

                                        deleteTip(info, position)

                                    }

                                }
                            }
                            0 -> {
                            }
                            else -> {
                                when (info.orderReplaceDriveDetail.runStatus) {
                                    0, 1 -> {
                                        deleteTip(info, position)
                                    }

                                }
                            }
                        }



                    }
                })


            }
        }

        // Vertical list with change animations set to zero, so the rebind on each timer tick does
        // not flicker.
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * 商品列表
     */
    fun initMainGoodItemRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<GoodInfoBean>,
                                        outInfo: OrderInfoBean, outList: ArrayList<OrderInfoBean>,
                                        outAdapter: BaseRecyclerAdapter<OrderInfoBean>): BaseRecyclerAdapter<GoodInfoBean> {
        // Same setup as the price list below, but with the goods-item layout. It renders each
        // GoodInfoBean's name and the toString of its price.
        recyclerView.isNestedScrollingEnabled = false
        val mAdapter = object : BaseRecyclerAdapter<GoodInfoBean>(R.layout.shop_good_order_sure_item_good_item, list) {
            override fun convert(holder: MainViewHolder?, info: GoodInfoBean) {
                if (holder == null) {
                    return
                }
                holder.obtainView<TextViewApp>(R.id.name_text).text = info.name
                holder.obtainView<TextViewApp>(R.id.price_text).text = info.price.toString()
            }
        }
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * 价格列表
     */
    fun initMainPriceItemRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<GoodInfoBean>,
                                         outInfo: OrderInfoBean, outList: ArrayList<OrderInfoBean>,
                                         outAdapter: BaseRecyclerAdapter<OrderInfoBean>): BaseRecyclerAdapter<GoodInfoBean> {
        // Each row shows the fee name and price.toString(). A null price from the type 2 arrays
        // prints as "null".
        recyclerView.isNestedScrollingEnabled = false
        val mAdapter = object : BaseRecyclerAdapter<GoodInfoBean>(R.layout.shop_good_order_sure_item_price_item, list) {
            override fun convert(holder: MainViewHolder?, info: GoodInfoBean) {
                if (holder == null) {
                    return
                }
                holder.obtainView<TextViewApp>(R.id.name_text).text = info.name
                holder.obtainView<TextViewApp>(R.id.price_text).text = info.price.toString()
            }
        }
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * 抢单
     */
    fun requestQiangdanOrder(info: OrderInfoBean, position: Int) {
        // Grabbing the order sends status 2 for info.id. The loading dialog is dismissed by the
        // shared handlers passed null and 1.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateOrderStatusQs(
                info.id,
                2
        ), mContext, this, object : HttpObserver<String>(mContext) {
            // All status requests share this success sequence: shared handler, post
            // RefreshOrderListEvent so the order list reloads, show the server message, then
            // finish. The screen is never redrawn with the new status.
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@OrderDetailActivity, null, 1)
                //刷新
                EventBusUtil.post(OrderListFragment.RefreshOrderListEvent())
                mContext.showToastCenterText(t.msg)
                finish()
            }

            // On failure the screen stays open with its old data, so the user can try the same
            // button again.
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@OrderDetailActivity, errorInfo, null, 1)
            }
        })
    }

    /**
     * 转单提示
     */
    fun zhuandanTip(info: OrderInfoBean, position: Int){
        // The transfer request is sent only after the user confirms; dismissing the dialog sends
        // nothing.
        var dialogFragment = AppTipDialogFragment.newInstance("确定转单吗?")
        dialogFragment.setMOnDismissListener(object :BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                requestZhuanrangOrder(info, position)
            }
        })
        dialogFragment.show(supportFragmentManager,AppTipDialogFragment::class.java.name)

    }

    /**
     * 转让订单
     */
    private fun requestZhuanrangOrder(info: OrderInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        // Transfers by info.id alone, with no status value, then follows the same
        // refresh-and-finish sequence as the status requests.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().orderZhuanrangQs(
                info.id
        ), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@OrderDetailActivity, null, 1)
                //刷新
                EventBusUtil.post(OrderListFragment.RefreshOrderListEvent())
                mContext.showToastCenterText(t.msg)
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@OrderDetailActivity, errorInfo, null, 1)
            }
        })
    }

    /**
     * 取货
     */
    fun requestQuhuoOrder(info: OrderInfoBean, position: Int){
                // Only type 2 orders need photos before pickup: a 代购 order (orderRunErrandDetail.type
                // 2) sends its goods photos and price, the others a pickup photo, with the status.
                if(info.type==2){
                    // Goods photos are checked before the pickup photo, so an order missing both
                    // opens the mode-0 dialog first.
                    if (info.orderRunErrandDetail.type==2) {
                        //没有商品照片时先上传
                     if( info.orderRunErrandDetail.takeGoodsPics.isNullOrEmpty()) {
                         // Mode 0 carries the order id and goodsPrice to the dialog.
                         // QuhuoOrderDismissListener receives this activity and the order.
                         val photoFragmentBottom = DaimaiPhotoDialogFragment.newInstance(0, info.id,info.orderRunErrandDetail.goodsPrice)
                         photoFragmentBottom.setMOnDismissListener(QuhuoOrderDismissListener(this, info))
                         photoFragmentBottom.show(getSupportFragmentManager(), DaimaiPhotoDialogFragment::class.java.name)
                         // Returning here means no status is sent now; the status request waits
                         // for the dialog's listener.
                         return
                     }

                    }
                    //没有取货照片时先上传
                    if( info.orderRunErrandDetail.pickUpPhoto.isNullOrEmpty()) {
                        // Mode 1 is the pickup-photo dialog. Its listener,
                        // RequestQuhuoOrderListener, gets the same activity and order.
                        val photoFragmentBottom = DaimaiPhotoDialogFragment.newInstance(1, info.id,info.orderRunErrandDetail.goodsPrice)
                        photoFragmentBottom.setMOnDismissListener(RequestQuhuoOrderListener(this, info))
                        photoFragmentBottom.show(getSupportFragmentManager(), DaimaiPhotoDialogFragment::class.java.name)
                        return
                    }

                }
        // Reached at once for type 0. A type 2 order reaches it only when the required photos are
        // already present.
        mContext.showDialogLoading(true)
        // Pickup sends status 3, the same value requestChufaOrder sends for the other order types.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateOrderStatusQs(
                info.id,
                3
        ), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@OrderDetailActivity, null, 1)
                //刷新
                EventBusUtil.post(OrderListFragment.RefreshOrderListEvent())
                mContext.showToastCenterText(t.msg)
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@OrderDetailActivity, errorInfo, null, 1)
            }
        })
    }

    /**
     * 送达
     */
    fun requestSongdaOrder(info: OrderInfoBean, position: Int){
                 // A type 2 order is marked delivered together with its arrival photo.
                 if(info.type==2){
                    //没有送达照片时先上传
                     if( info.orderRunErrandDetail.arrivePhoto.isNullOrEmpty()) {
                         // Mode 2 of the same dialog is used for the arrival photo. The status
                         // request is again left to the dialog's listener.
                         val photoFragmentBottom = DaimaiPhotoDialogFragment.newInstance(2, info.id,info.orderRunErrandDetail.goodsPrice)
                         photoFragmentBottom.setMOnDismissListener(RequestSongdaOrderListener(this, info))
                         photoFragmentBottom.show(getSupportFragmentManager(), DaimaiPhotoDialogFragment::class.java.name)
                         return
                     }

                 }
        // Reached directly for type 0, or for a type 2 order that already has an arrival photo.
        mContext.showDialogLoading(true)
        // Delivery sends status 10, the value getOrderStatusTipText shows as finished.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateOrderStatusQs(
                info.id,
                10
        ), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@OrderDetailActivity, null, 1)
                //刷新
                EventBusUtil.post(OrderListFragment.RefreshOrderListEvent())
                mContext.showToastCenterText(t.msg)
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@OrderDetailActivity, errorInfo, null, 1)
            }
        })
    }


    /**
     * 出发
     */
    fun requestChufaOrder(info: OrderInfoBean, position: Int) {
        // Depart is used for types other than 0 and 2 at runStatus 2. It sends 3 and has no photo
        // step.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateOrderStatusQs(
                info.id,
                3
        ), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@OrderDetailActivity, null, 1)
                //刷新
                EventBusUtil.post(OrderListFragment.RefreshOrderListEvent())
                mContext.showToastCenterText(t.msg)
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@OrderDetailActivity, errorInfo, null, 1)
            }
        })
    }


    /**
     * 抵达
     */
    fun requestDidaOrder(info: OrderInfoBean, position: Int) {
        // Arrive sends status 4, for types other than 0 and 2 at runStatus 3.
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updateOrderStatusQs(
                info.id,
                4
        ), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@OrderDetailActivity, null, 1)
                //刷新
                EventBusUtil.post(OrderListFragment.RefreshOrderListEvent())
                mContext.showToastCenterText(t.msg)
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@OrderDetailActivity, errorInfo, null, 1)
            }
        })
    }


    /**
     * 删除提示
     */
    private fun deleteTip(info: OrderInfoBean, position: Int) {

        // Same confirm-then-request pattern as zhuandanTip. Only the confirm click sends the
        // delete.
        var dialogFragment = AppTipDialogFragment.newInstance("确定删除订单吗?")
        dialogFragment.setMOnDismissListener(object :BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                requestDeleteOrder(info, position)
            }
        })
        dialogFragment.show(supportFragmentManager,AppTipDialogFragment::class.java.name)


    }

    /**
     * 删除订单
     */
    private fun requestDeleteOrder(info: OrderInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        // Deletes by info.id, then posts the list refresh and closes the screen, because the shown
        // order no longer exists.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteOrderQs(
                info.id
        ), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@OrderDetailActivity, null, 1)
                //刷新
                EventBusUtil.post(OrderListFragment.RefreshOrderListEvent())
                mContext.showToastCenterText(t.msg)
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@OrderDetailActivity, errorInfo, null, 1)
            }
        })
    }

    /**
     * 图片列表
     */
    fun initMainPhotoRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<String>,
                                             parentWidth: Int = AppUtil.getDisplayW()-StringUtil.dp2px(12f)*2,
                                             parentPadding: Int = AppUtil.dp2px(10f),
                                             spanCount: Int = 4): BaseRecyclerAdapter<String> {
        // The padding is applied to the RecyclerView itself, and the same parentPadding is
        // subtracted from the cell width below so that four cells fill the row.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.clipToPadding = false
        // By default the grid width is the display width minus 12dp on each side, and the padding
        // is 10dp per side.
        recyclerView.setPadding(parentPadding, 0, parentPadding, 0)

        //图片圆角
        val width = StringUtil.dp2px(6f)

        //计算每个格子的宽度
        val childWidth = (parentWidth - parentPadding * 2) / spanCount


        // Cells are sized in convert as squares of childWidth. Because of integer division, up to
        // spanCount-1 pixels are left over. For example, with a 1080px display at 3x density:
        // (1008 - 60) / 4 = 237px.
        val mAdapter = object : BaseRecyclerAdapter<String>(R.layout.common_item_photo_list, list) {
            override fun convert(holder: MainViewHolder?, info: String) {
                if (holder == null) {
                    return
                }

                //设置宽度
                val lp = holder.itemView.layoutParams
                // Width and height are both set, so every cell is a square no matter what the
                // image's proportions are.
                lp.width = childWidth
                lp.height = childWidth
                holder.itemView.layoutParams = lp
                (holder.getView(R.id.photo_imageview) as RoundedImageView).setCornerRadius(width.toFloat())

                //设置图片
                AppUtil.setGlideImg(mContext, info, holder.getView(R.id.photo_imageview) as RoundedImageView)


                // The listener is read at click time, so the onRVItemClickListener set after this
                // adapter was built is the one that is called.
                holder.itemView.setOnClickListener {
                    onRVItemClickListener?.onItemClick(mContext, null, holder.adapterPosition)
                }


            }
        }

        // A tapped photo opens the preview of all of them.
        mAdapter.onRVItemClickListener = object : BaseRecyclerAdapter.OnRVItemClickListener {
            // The preview receives a copy of the photo list and the tapped position.
            override fun onItemClick(context: Context, view: View?, position: Int) = startPreviewImageActivity(mContext, ArrayList<Any>(list), position)
        }
        // Grid of spanCount columns, which matches the childWidth division above.
        val layoutManager = GridLayoutManager(mContext, spanCount)
        layoutManager.orientation = GridLayoutManager.VERTICAL

        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.order_activity_order_detail
    }

    /**
     * Carries an order into eventInfo through a sticky post. info may be null, and eventInfo
     * stores it either way.
     */
    class OrderInfoEvent() {
        var info: OrderInfoBean? = null

    }

    companion object {
        /**
         * Starts the screen with orderId, entryType and requestType as extras, under the same keys
         * that onCreate reads.
         */
        fun newInstance(mContext: Context, orderId: String, entryType: Int = 0, requestType: Int = 0, info: OrderInfoBean? = null) {
            mContext.startActivity(Intent(mContext, OrderDetailActivity::class.java)
                    .putExtra("orderId", orderId)
                    .putExtra("entryType", entryType)
                    .putExtra("requestType", requestType))
        }
    }
}
