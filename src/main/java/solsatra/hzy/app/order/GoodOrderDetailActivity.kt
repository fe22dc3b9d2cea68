/*
 * Shows one shop order and lets the user pay for it. The order comes from a sticky event posted by
 * newInstance or, failing that, from an orderInfoQs request, and initViewData fills the header,
 * address, remark and order-number views from it. The order also goes into a one-item list
 * adapter. For payment, payOrderDialog picks the method and stores it in way. requestPayOrder then
 * records orderInfo and asks the server, and dealPay hands any returned payment data to Alipay or
 * WeChat on a background thread. WeChat results come back as a WxPayEvent, and paySuccess is
 * reached either from the server reply or from that event. Cancel, delete and complete share one
 * confirmation dialog keyed by the entryType constants.
 */
package solsatra.hzy.app.order

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import solsatra.hzy.app.R
import solsatra.hzy.app.base.AppBaseActivity
import solsatra.hzy.app.common.AppTipDialogFragment
import solsatra.hzy.app.common.ZhifuDialogFragment
import solsatra.hzy.app.util.OrderUtil
import solsatra.hzy.app.util.isNoLoginToLogin

import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshOrderEvent
import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.toYearMonthDayQianbao
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.shop_good_activity_order_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class GoodOrderDetailActivity : AppBaseActivity() {
    override fun getEmptyLayout(): View {
        return srl
    }

    override fun getLayoutId(): Int {
        return R.layout.shop_good_activity_order_detail
    }

    companion object {
        /**
         * Returns early, without starting the screen, when isNoLoginToLogin reports no login. A
         * supplied order is posted as a sticky event before the start, so that a subscriber
         * registered by the new activity can receive it and skip the network load.
         */
        fun newInstance(mContext: BaseActivity, orderId: String, entryType: Int, eventType: String, info: OrderInfoBean? = null) {
            if (!isNoLoginToLogin(mContext)) {
                return
            }
            if (info != null) {
                val event = OrderInfoEvent()
                event.info = info
                EventBusUtil.postSticky(event)
            }
            mContext.startActivity(
                    Intent(mContext, GoodOrderDetailActivity::class.java)
                            .putExtra("orderId", orderId)
                            .putExtra("eventType", eventType)
                            .putExtra("entryType", entryType)
            )
        }
    }

    class OrderInfoEvent {
        var info: OrderInfoBean? = null
    }

    /**
     * Clears every sticky event, of any type, after super.onStart has run. This way an
     * OrderInfoEvent from newInstance is not handed to a later screen.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    /**
     * Only stores the order. It is read once, in initView, so it affects the screen only if it
     * arrives before initView runs.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: OrderInfoEvent) {
        info = event.info
    }

    /**
     * These three values are compared with the entryType argument of cancelOrder to choose both
     * the dialog text and the request. Only cancelOrderType is mutable.
     */
    var cancelOrderType: Int = 0
    val deleteOrderType: Int = 1
    val completeOrderType: Int = 2
    /**
     * Payment method code. It is sent with the pay request and switched on in dealPay, where 0 is
     * the Alipay branch and 1 the WeChat branch. It is 2 for points-only orders, and any other
     * value does nothing in dealPay.
     */
    private var way: Int = 0
    private var orderId: String = ""
    var eventType: String = ""
    /**
     * The order being paid, set at the start of requestPayOrder. paySuccess only updates and
     * closes the screen while this is non-null.
     */
    private var orderInfo: OrderInfoBean? = null
    private var entryType: Int = 0
    /**
     * Holds at most the one displayed order, because initViewData clears the list before adding.
     */
    private val mList = ArrayList<OrderInfoBean>()
    private var info: OrderInfoBean? = null
    lateinit var mAdapter: BaseRecyclerAdapter<OrderInfoBean>

    /**
     * The extras are read before super.onCreate, so these fields are already set for any setup the
     * base class runs from it. A missing entryType keeps 0, which equals cancelOrderType.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        orderId = intent.getStringExtra("orderId")
        eventType = intent.getStringExtra("eventType")
        entryType = intent.getIntExtra("entryType", entryType)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * mAdapter must be created before initViewData runs, because initViewData notifies it and the
     * field is lateinit. A sticky order is drawn directly with no loading state. Otherwise the
     * screen shows loading and requests the order, and pull-to-refresh always requests again.
     */
    override fun initView() {
        layout_header.setTitle("订单详情")
        order_info_layout.visibility = View.VISIBLE
        mAdapter = initMainRecyclerAdapter(mContext, recycler_view_order, mList)
        ViewUtil.initSrlNestScroll(srl, nest_scroll_view, true, false)
        srl.setOnRefreshListener { refreshLayout ->
            requestData()
        }
        if (info != null) {
            initViewData(info!!)
        } else {
            initData()
        }
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Maps a payment code to a label. 0, 1 and 2 get their own names, and every other value,
     * negatives included, falls to the points label.
     */
    private fun getPaymentType(paymentType: Int): String {
        return when (paymentType) {
            0 -> { "支付宝" }
            1 -> { "微信" }
            2 -> { "余额" }
            else -> { "积分" }
        }
    }

    /**
     * Rebuilds every detail view from one order. A refresh therefore replaces the whole screen,
     * including the single list row.
     */
    private fun initViewData(info: OrderInfoBean) {
        order_status_text_bot.text = OrderUtil.getStatusTipText(info.status, info.paymentStatus)
        val logisticsName = info.orderLogisticsDetail.logisticsName
        // The logistics line needs both a carrier name and a tracking number. If either is null or
        // empty, the line is hidden and no copy listener is attached in this call.
        if (logisticsName.isNullOrEmpty() || info.orderLogisticsDetail.logisticsNo.isNullOrEmpty()) {
            order_status_tip_text_bot.visibility = View.GONE
        } else {
            order_status_tip_text_bot.visibility = View.VISIBLE
            order_status_tip_text_bot.text = "${info.orderLogisticsDetail.logisticsName}：" + info.orderLogisticsDetail.logisticsNo
            order_info_layout.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) return
                    AppUtil.copy(mContext, info.orderLogisticsDetail.logisticsNo, "快递单号已复制")
                }
            })
        }

        address_bianji.visibility = View.GONE
        // The address is built by joining province, city, county, area and address with no
        // separators.
        address_area_text.text = "${info.orderReceiverAddressInfo.province}${info.orderReceiverAddressInfo.city}${info.orderReceiverAddressInfo.county}${info.orderReceiverAddressInfo.area}${info.orderReceiverAddressInfo.address}"
        address_name_text.text = info.orderReceiverAddressInfo.linkman
        address_phone_text.text = info.orderReceiverAddressInfo.mobile
        address_root_layout.visibility = View.VISIBLE
        no_address_tip_text.visibility = View.INVISIBLE
        mList.clear()
        mList.add(info)
        mAdapter.notifyDataSetChanged()

        // A null remark both hides the section and shows as an empty string.
        beizhu_layout.visibility = if (info.buyerRemark.isNullOrEmpty()) View.GONE else View.VISIBLE
        beizhu_text_detail.text = info.buyerRemark ?: ""

        // Uses OrderUtil's label, which also takes paymentStatus into account, rather than the
        // local getPaymentType.
        jiaoyifangshi_detail.text = "交易方式：" + OrderUtil.getPaymentType(info.paymentType, info.paymentStatus)

        // Shows and copies the orderId passed in the intent, not an id read from the order object.
        order_no_detail.text = "订单编号：$orderId"
        order_no_detail.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) return
                AppUtil.copy(mContext, orderId, "订单编号已复制")
            }
        })
        xiadanshijian_order_detail.text = "下单时间：" + info.createTime.toYearMonthDayQianbao()
    }

    /**
     * On success the shared helper is given srl so it can end the refresh, and null data leaves
     * the current views unchanged. Failures go through errorInfoCommon with the same layout.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.getHttpApi().orderInfoQs(orderId), mContext, this,
                object : HttpObserver<OrderInfoBean>(mContext) {
                    override fun next(t: BaseResponse<OrderInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@GoodOrderDetailActivity, srl)
                        t.data?.apply {
                            initViewData(this)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@GoodOrderDetailActivity, errorInfo, srl)
                    }
                })
    }

    /**
     * Classifies a product from its price and integral values. For example, price 10 with integral
     * 5 gives 2, price 10 with integral 0 gives 1, and price 0 with integral 5 gives 0. A price of
     * 0 or less always gives 0.
     */
    fun getGoodType(info: GoodInfoBean): Int {
        // 0积分商品1消费商品2消费积分商品
        //是否消费积分商品
        if (info.price > 0 && info.integral > 0) {
            return 2
        }
        return if (info.price > 0) {
            1
        } else {
            0
        }
    }

    /**
     * Events without an address are ignored. Otherwise only the shown address views change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshAddressEvent) {
        event.addressInfo?.apply {
            requestUpdateOrderAddress(id, this)
        }

    }

    class RefreshAddressEvent {
        var addressInfo: AddressListBean? = null
    }

    /**
     * Rewrites the address views from the chosen address. Unlike initViewData, it leaves the
     * province out of the joined text.
     */
    private fun requestUpdateOrderAddress(addressId: Int, info: AddressListBean) {
        address_root_layout.visibility = View.VISIBLE
        no_address_tip_text.visibility = View.INVISIBLE
        address_area_text.text = "${info.city}${info.county}${info.area}${info.address}"
        address_name_text.text = info.linkman
        address_phone_text.text = info.mobile
    }

    /**
     * The adapter is given the Ref holder before element is assigned. It can therefore reach
     * itself later, but element is still null while its constructor runs.
     */
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, list: ArrayList<OrderInfoBean>): BaseRecyclerAdapter<OrderInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        // the adapter gets a reference to itself through this holder
        val adapterRef = Ref.ObjectRef<BaseRecyclerAdapter<OrderInfoBean>>()
        adapterRef.element = GoodOrderDetailMainAdapter(this@GoodOrderDetailActivity, list, baseActivity, adapterRef, R.layout.shop_good_item_order_list, list)

        val manager = LinearLayoutManager(baseActivity)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_8)
                .setRightPadding(R.dimen.dp_8)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())
        val itemAnimator = recyclerView.itemAnimator
        // 取消动画
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapterRef.element

        return adapterRef.element
    }

    /**
     * Sets up the list of products inside an order row. imageWidth is 6dp converted to pixels and
     * is passed to MainItemRecyclerAdapter, together with getGoodType so the adapter can classify
     * items.
     */
    fun initMainItemRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView,
                                    list: ArrayList<GoodInfoBean>, outInfo: OrderInfoBean, outList: ArrayList<OrderInfoBean>,
                                    outAdapter: BaseRecyclerAdapter<OrderInfoBean>): BaseRecyclerAdapter<GoodInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        val imageWidth = StringUtil.dp2px(6f)
        val mAdapter = MainItemRecyclerAdapter(this@GoodOrderDetailActivity::getGoodType, list, imageWidth, R.layout.shop_good_item_order_item, list)

        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Opens the tapped product. Points-only products (type 0) pass 1 as the first
                // argument and all others pass 0, and a null name falls back to "商品".
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                GoodDetailActivity.newInstance(
                        mContext, if (getGoodType(bean) == 0) 1 else 0, bean.goodsId, bean.name
                        ?: "商品", bean)
            }
        })

        val manager = LinearLayoutManager(baseActivity)
        manager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // 取消动画
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter

        return mAdapter
    }

    /**
     * Any entryType outside the three constants keeps the cancel message, but confirming it then
     * sends no request. The confirm callback uses the same value to choose the request, so the
     * text and the action always match.
     */
    fun cancelOrder(info: OrderInfoBean, entryType: Int) {
        var message = "确定取消订单吗？"
        val entryType = entryType
        if (entryType == cancelOrderType) {
            message = "确定取消订单吗？"
        } else if (entryType == deleteOrderType) {
            message = "确定删除订单吗？"
        } else if (entryType == completeOrderType) {
            message = "确定已收货吗？"
        }
        AppTipDialogFragment.newInstance(message).apply {
            setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                override fun onConfirmClick() {
                    if (entryType == cancelOrderType) {
                        requestCancelOrder(info);
                    } else if (entryType == deleteOrderType) {
                        requestDeleteOrder(info)
                    } else if (entryType == completeOrderType) {
                        requestCompleteOrder(info)
                    }
                }
            })
        }.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Each of the three order actions shows a blocking loading dialog, then passes this activity
     * and the order to its own observer class, which handles the reply.
     */
    private fun requestCancelOrder(info: OrderInfoBean) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().jifenCancelOrderQs(info.id), mContext, this,
                CancelOrderObserver(this, info, mContext))
    }

    private fun requestCompleteOrder(info: OrderInfoBean) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().jifenCompleteOrderQs(info.id), mContext, this,
                CompleteOrderObserver(this, info, mContext))
    }

    private fun requestDeleteOrder(info: OrderInfoBean) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().jifenDeleteOrderQs(info.id), mContext, this,
                DeleteOrderObserver(this, info, mContext))
    }

    /**
     * For example, goods of types [0, 0] pay with points at once using way 2. Types [0, 1] open
     * the payment dialog, and the type the user confirms there becomes way.
     */
    fun payOrderDialog(info: OrderInfoBean) {
        var isJifen = false
        // Points alone only when every item is points-only: the first paid item stops the loop with
        // false. An empty list gives false and opens the payment dialog.
        for (bean in info.goodsList) {
            when (getGoodType(bean)) {
                0 -> {
                    isJifen = true
                }
                else -> {
                    isJifen = false
                    break
                }
            }
        }
        if (isJifen) {
            // 积分支付
            way = 2
            requestPayOrder(info)
        } else {
            ZhifuDialogFragment.newInstance(info.actualPaymentSum, 1, true).apply {
                setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(type: Int) {
                        way = type
                        requestPayOrder(info)
                    }
                })
            }.show(supportFragmentManager, ZhifuDialogFragment::class.java.name)
        }
    }

    /**
     * orderInfo is set before the request so that paySuccess, whether reached from this reply or
     * later from a WeChat event, knows which order to update.
     */
    private fun requestPayOrder(info: OrderInfoBean) {
        orderInfo = info
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().jifenPayOrderQs(info.id, way), mContext, this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@GoodOrderDetailActivity, null , 1)
                        // apply returns its non-null receiver, so the elvis branch runs only for
                        // null data. Null or empty data counts as already paid, while anything
                        // else is payment data for dealPay.
                        t.data?.apply {
                            if (this.isEmpty()) {
                                paySuccess()
                            } else {
                                dealPay(this)
                            }
                        } ?: paySuccess()
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@GoodOrderDetailActivity, errorInfo, null, 1)
                    }
                })
    }

    /**
     * Fails with a toast on null or empty data. Both payment apps are checked for installation on
     * the calling thread, and the SDK work runs on a new thread. Any way other than 0 or 1,
     * including 2, does nothing here.
     */
    private fun dealPay(data: String?) {
        if (data == null || data.isEmpty()) {
            showToast(mContext, "支付失败")
            return
        }
        when(way) {
            0 -> {
                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    Thread(Runnable {
                        AliPayRunnable(this@GoodOrderDetailActivity, data).run()
                    }).start()
                } else {
                    showToast(mContext, "需要安装支付宝应用")
                }
            }
            1 -> {
                val api: IWXAPI = WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WECHAT_APP_ID", true)
                val isWXAppInstalled = api.isWXAppInstalled
                if (isWXAppInstalled) {
                    Thread(Runnable {
                        api.registerApp("YOUR_WECHAT_APP_ID")
                        val req = PayReq()
                        // data must be a JSON object carrying all six keys read below, since
                        // getString throws JSONException for a missing one.
                        val json = JSONObject(data)

                        req.appId = "YOUR_WECHAT_APP_ID"
                        req.partnerId = json.getString("partnerid")
                        req.prepayId = json.getString("prepayid")
                        req.nonceStr = json.getString("noncestr")
                        req.timeStamp = json.getString("timestamp")
                        req.packageValue = json.getString("package")
                        req.sign = json.getString("sign")
                        // Stamps the request with this activity's hashCode so that eventPay can
                        // recognise the result as its own.
                        req.extData = "${mContext.hashCode()}"
                        LogUtil.show("==req.extData:${req.extData}", "BusEvent")
                        api.sendReq(req)
                    }).start()
                } else {
                    showToast(mContext, "需要安装微信应用")
                }
            }
            else -> { }
        }
    }

    /**
     * The toast always shows. The status update, the two bus events and finish happen only after
     * requestPayOrder has set orderInfo. Status 1 is written locally, and the list event carries
     * eventType, 4 and the order id.
     */
    fun paySuccess(tipText: String = "支付成功") {
        showToast(mContext, tipText)
        if (orderInfo != null) {
            orderInfo?.status = 1
            mAdapter.notifyDataSetChanged()
            EventBusUtil.post(AdapterRefreshOrderEvent(eventType, 4, orderInfo?.id))
            EventBusUtil.post(OrderSureActivity.OrderPaySuccessEvent())
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:${eventBus.extData}", "BusEvent")
        // Ignores results whose extData does not match this activity's hashCode or whose type is
        // not 1. In the WeChat SDK, errCode 0 means success and -2 means the user cancelled, and
        // any other code is reported as a failure.
        if (eventBus.extData == "${mContext.hashCode()}" && eventBus.type == 1) {
            if (eventBus.errCode == 0) {
                paySuccess()
            } else if (eventBus.errCode == -2) {
                showToast(mContext, "取消支付")
            } else {
                showToast(mContext, "支付失败")
            }
        }
    }
}
