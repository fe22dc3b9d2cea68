/*
 * Shows one tab of the user's orders as a paged, pull-to-refresh list filtered by order status,
 * and runs the order actions from it. The root layout is built lazily when the tab becomes
 * visible. requestData fetches pages and initViewData merges them into mList, which the adapter
 * shares. A management mode makes orders selectable and collects picks in mListId for bulk
 * deletion. Cancel, delete, receive and pay each go through a confirm or payment dialog, a server
 * call, a local status change and an AdapterRefreshOrderEvent keyed by the host's hash string,
 * which eventInfo applies to matching lists.
 */
package solsatra.hzy.app.order

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import solsatra.hzy.app.R
import solsatra.hzy.app.common.AppTipDialogFragment
import solsatra.hzy.app.common.ZhifuDialogFragment

import com.alipay.sdk.app.PayTask
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshOrderEvent
import hzy.app.networklibrary.basbean.AliPayEvent
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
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
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class GoodOrderListFragment : BaseFragment() {

    /**
     * Label view handed in by changeTextStatus. It is kept so requestDeleteData can set it back to
     * the manage label after a bulk delete. It stays null until changeTextStatus runs with the
     * root laid out.
     */
    private var bianjiText: TextView? = null

    /**
     * Tab kinds passed as entryType; getOrderStatus turns each one into the status filter sent
     * with the list request.
     */
    companion object {
        const val ENTRY_TYPE_ALL = 0
        const val ENTRY_TYPE_DAIZHIFU = 1
        const val ENTRY_TYPE_DAIFAHUO = 2
        const val ENTRY_TYPE_DAISHOUHUO = 3

        /**
         * Packs the three values under the keys that onCreate reads back, so they survive fragment
         * recreation through arguments.
         */
        fun newInstance(entryType: Int, objectId: Int, isSearch: Boolean): GoodOrderListFragment {
            val bundle = Bundle()
            val fragment = GoodOrderListFragment()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var objectId: Int = 0
    private var entryType = 0
    private var isSearch = false

    /**
     * Orders currently shown, in server page order. The adapter is built on this same list
     * instance, so every change here must be followed by a notify call.
     */
    val mList = arrayListOf<OrderInfoBean>()
    /**
     * Orders picked in management mode, held as order objects rather than ids. requestDeleteData
     * joins their ids, and comparing its size with mList's size decides the select-all label.
     */
    val mListId = arrayListOf<OrderInfoBean>()

    lateinit var mAdapter: BaseRecyclerAdapter<OrderInfoBean>

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    /**
     * Returns the refresh layout as the view the base class uses for its empty and loading states.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    /**
     * Reads the factory arguments. Without arguments the fields keep their defaults: the all tab,
     * not in search mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }
    }

    /**
     * Scrolls back to the top and starts a refresh. The drag rate is lowered to 1 only around
     * autoRefresh and then set back to 2.5, so the automatic pull uses the lower rate while manual
     * drags keep the higher one. It returns early before the root layout exists, because the views
     * it looks up aren't there yet.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    /**
     * Lazy loading: the root layout is built the first time the tab becomes visible after its view
     * exists. onCreateView covers a tab that is already visible when it is created.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Only a visible tab builds its root here; hidden tabs wait for setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Picks the header label from the delete bar. A visible bar means management mode is on, so
     * the label offers to finish. Otherwise, and before the root exists, it offers to manage.
     */
    fun returnSubTitle(): String {
        return if (isInitRoot()) {
            val layout = mView.findViewById<LinearLayout>(R.id.delete_layout_parent)
            if (layout.visibility == View.VISIBLE) {
                "完成"
            } else {
                "管理"
            }
        } else {
            "管理"
        }
    }

    /**
     * Toggles management mode. Entering shows the delete bar and marks every order as editable.
     * Leaving hides the bar and clears both the editable and the selected flags. Either way the
     * selection and the select-all and delete buttons start over. The label view is stored before
     * the empty check, so with no orders the mode stays off but the view is still remembered.
     */
    fun changeTextStatus(textview: TextView) {
        if (!isInitRoot()) return
        bianjiText = textview
        if (mList.isNullOrEmpty()) return
        val layout = mView.findViewById<LinearLayout>(R.id.delete_layout_parent)
        if (layout.visibility == View.VISIBLE) {
            textview.text = "管理"
            mView.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.GONE
            mView.findViewById<TextViewApp>(R.id.quanxuan_text).text = "全选"
            mView.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.delete_text).isSelected = false
            mListId.clear()
            mList.map { it.isShowBianjiBase = false; it.isSelectBase = false }
            mAdapter.notifyDataSetChanged()
        } else {
            textview.text = "完成"
            mView.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.VISIBLE
            mView.findViewById<TextViewApp>(R.id.quanxuan_text).text = "全选"
            mView.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected = false
            mView.findViewById<TextViewApp>(R.id.delete_text).isSelected = false
            mListId.clear()
            mList.map { it.isShowBianjiBase = true }
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun initView(mView: View) {

        // The delete button runs the bulk delete on whatever is in mListId.
        mView.findViewById<TextViewApp>(R.id.delete_text).setOnClickListener {//删除
            requestDeleteData()
        }
        mView.findViewById<TextViewApp>(R.id.quanxuan_text).setOnClickListener {//全选
            // The selected state of the select-all button doubles as the all-picked flag. If it is
            // set, everything is cleared. If not, every order is selected and mListId is rebuilt
            // in list order. The delete button's selected state follows it.
            if (mView.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected) {//清空
                mView.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected = false
                mView.findViewById<TextViewApp>(R.id.delete_text).isSelected = false
                mListId.clear()
                mList.forEach { it.isSelectBase = false }
            } else {//全选
                mView.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected = true
                mView.findViewById<TextViewApp>(R.id.delete_text).isSelected = true
                mListId.clear()
                for (i in 0 until mList.size) {
                    mList[i].isSelectBase = true
                    mListId.add(mList[i])
                }
            }
            mView.findViewById<TextViewApp>(R.id.quanxuan_text).text = if (mView.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected) "清空" else "全选"
            mAdapter.notifyDataSetChanged()
        }

        // The adapter is created once here and shares mList, so later list edits only need notify
        // calls.
        val recycler = mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(mContext, recycler, mList)

        // Pulling down reloads from page 1. Pulling up loads the next page, which initViewData
        // allows only until the last page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })
    }

    //操作类型  0 取消   1 删除   2 收货
    val deleteOrderType = 1;
    val completeOrderType = 2;
    internal var cancelOrderType = 0;
    /**
     * Asks for confirmation, then runs the action. The entryType parameter here is the operation
     * type from the constants above, not the tab field: 0 is cancel, 1 is delete and 2 is receive.
     * Example: called with 2, the dialog asks to confirm receipt and a confirm runs
     * requestCompleteOrder. An unknown type keeps the cancel message and does nothing on confirm.
     */
    internal fun cancelOrder(info: OrderInfoBean, entryType: Int, position: Int) {
        var messageString = "确定取消订单吗？"
        when (entryType) {
            cancelOrderType -> messageString = "确定取消订单吗？"
            deleteOrderType -> messageString = "确定删除订单吗？"
            completeOrderType -> messageString = "确定已收货吗？"
        }
        val fragment = AppTipDialogFragment.newInstance(messageString)
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                when (entryType) {
                    cancelOrderType -> {
                        requestCancelOrder(info, position)
                    }
                    deleteOrderType -> {
                        requestDeleteOrder(info, position)
                    }
                    completeOrderType -> {
                        requestCompleteOrder(info, position)
                    }
                }
            }
        })
        fragment.show(childFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * On success it marks the order status 11 locally, redraws, and posts operate type 2 so that
     * lists under the same host key apply the same status. An error only hides the loading dialog
     * and shows the message.
     */
    private fun requestCancelOrder(info: OrderInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.jifenCancelOrderQs(info.id), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                mContext.dissDialogLoading()
                info.status = 11
                mAdapter.notifyDataSetChanged()
                val event = AdapterRefreshOrderEvent(mContext.hashCode().toString(), 2, info.id)
                EventBusUtil.post(event)
            }

            override fun error(errorInfo: String?) {
                mContext.dissDialogLoading()
                showToast(mContext, errorInfo)
            }
        })
    }

    /**
     * Same flow as cancelling, but it sets status 10 and posts operate type 3.
     */
    private fun requestCompleteOrder(info: OrderInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.jifenCompleteOrderQs(info.id), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                mContext.dissDialogLoading()
                info.status = 10
                mAdapter.notifyDataSetChanged()
                val event = AdapterRefreshOrderEvent(mContext.hashCode().toString(), 3, info.id)
                EventBusUtil.post(event)
            }

            override fun error(errorInfo: String?) {
                mContext.dissDialogLoading()
                showToast(mContext, errorInfo)
            }
        })
    }

    /**
     * On success it removes the order from mList and shows the empty view if it was the last one.
     * It then posts operate type 1. If this fragment also receives that event, eventInfo finds
     * nothing to remove because the order is already gone.
     */
    private fun requestDeleteOrder(info: OrderInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.jifenDeleteOrderQs(info.id), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                mContext.dissDialogLoading()
                mList.remove(info)
                mAdapter.notifyDataSetChanged()
                if (mList.isEmpty()) {
                    showEmptyNoDataView()
                }
                bianjiVisibility()

                val event = AdapterRefreshOrderEvent(mContext.hashCode().toString(), 1, info.id)
                EventBusUtil.post(event)
            }

            override fun error(errorInfo: String?) {
                mContext.dissDialogLoading()
                showToast(mContext, errorInfo)
            }
        })
    }

    /**
     * Deletes the selected orders on the server, then resets management mode and drops them from
     * the local list.
     */
    internal fun requestDeleteData() {
        // Joins the picked ids with commas. For example, picks with ids 5, 8 and 13 give "5,8,13".
        // The same delete endpoint used for a single order takes this string.
        var s = ""
        mListId.map {
            s = if (TextUtils.isEmpty(s)) "$s${it.id}" else "$s,${it.id}"
        }
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.jifenDeleteOrderQs(s), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                mContext.dissDialogLoading()
                // On success the management controls return to their initial state before the list
                // is changed.
                mView.findViewById<LinearLayout>(R.id.delete_layout_parent).visibility = View.GONE
                mView.findViewById<TextViewApp>(R.id.quanxuan_text).text = "全选"
                mView.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected = false
                mView.findViewById<TextViewApp>(R.id.delete_text).isSelected = false
                bianjiText?.text = "管理"
                mListId.clear()
                // Walks backwards so that removeAt(i) only shifts items already visited. Each
                // removed order is also announced with operate type 1, and every remaining order
                // leaves edit mode.
                for (i in mList.size - 1 downTo 0) {
                    mList[i].isShowBianjiBase = false
                    if (mList[i].isSelectBase) {
                        EventBusUtil.post(AdapterRefreshOrderEvent(mContext.hashCode().toString(), 1, mList.removeAt(i).id))
                    }
                }
                mAdapter.notifyDataSetChanged()
                if (mList.isEmpty()) {
                    showEmptyNoDataView()
                }
                bianjiVisibility()
            }

            override fun error(errorInfo: String?) {
                mContext.dissDialogLoading()
                showToast(mContext, errorInfo)
            }
        })
    }

    private fun bianjiVisibility() {
    }

    /**
     * Search tabs skip the first load; requestSearchData starts them.
     */
    override fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
    }

    /**
     * Reloads from page 1 behind the loading view.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Builds the root if a search runs before the tab is shown. It shows the loading view only
     * when nothing is listed yet, so a new search over existing results keeps them visible.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) {
            initRootLayout()
        }
        if (mList.isNullOrEmpty()) {
            showEmptyLoading()
        }
        requestData(isFirst)
    }

    /**
     * Merges one page. Page 1 replaces the list and redraws everything; later pages are appended
     * with a range insert. Example: with 10 orders shown, page 2 returns 10 more, so oldSize is 10
     * and items 10 to 19 are inserted. pageNum is bumped on every response so the next load-more
     * asks for the following page.
     */
    private fun initViewData(data: BasePageInfoBean<OrderInfoBean>) {
        val isFirstPage = data.pageNum == 1
        pageNum++

        isLastPage = data.isIsLastPage
        // Load-more stays on only while the server reports more pages.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)

        if (isFirstPage) {
            mList.clear()
        }
        val oldSize = mList.size
        mList.addAll(data.list)
        if (isFirstPage) {
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.notifyItemRangeInserted(oldSize, data.list.size)
        }

        if (mList.isNullOrEmpty()) {
            showEmptyNoDataView()
        }

        bianjiVisibility()
    }

    /**
     * 商品类型
     * 2 有价格且有积分
     * 1 只有价格
     * 0 其他
     */
    fun getGoodType(info: GoodInfoBean): Int {
        // Example: price 12 with integral 30 gives 2, price 12 with integral 0 gives 1, and price
        // 0 gives 0 whatever the integral.
        return if (info.price > 0 && info.integral > 0) {
            2
        } else if (info.price > 0) {
            1
        } else {
            0
        }
    }

    /**
     * Maps the tab to a status filter. The all tab sends null, meaning no filter. Pending payment,
     * pending shipment and pending receipt send 0, 1 and 2. Unknown tabs also send null.
     */
    private fun getOrderStatus(): Int? {
        return when (entryType) {
            ENTRY_TYPE_ALL -> null
            ENTRY_TYPE_DAIZHIFU -> 0
            ENTRY_TYPE_DAIFAHUO -> 1
            ENTRY_TYPE_DAISHOUHUO -> 2
            else -> null
        }
    }

    /**
     * isFirst resets pageNum to 1; otherwise the pageNum left by initViewData is used. It requests
     * the user's orders with the tab's status filter, pageSize orders per page, 10 by default. The
     * shared success and error handlers in BaseRequestUtil receive the refresh layout. A response
     * without data changes nothing.
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) pageNum = 1

        BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.orderListQs(getUserId(mContext), null, pageNum, null, getOrderStatus(), 1, null, pageSize), mContext, this, object : HttpObserver<BasePageInfoBean<OrderInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<OrderInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GoodOrderListFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))

                t.data?.let {
                    initViewData(it)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GoodOrderListFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
            }
        })
    }

    private fun initMainRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: HeaderRecyclerView,
        list: ArrayList<OrderInfoBean>
    ): BaseRecyclerAdapter<OrderInfoBean> {
        var mAdapter: BaseRecyclerAdapter<OrderInfoBean>? = null
        // The 12dp top padding spaces the first card away from the top edge.
        recyclerView.setPadding(0, StringUtil.dp2px(12f), 0, 0)
        mAdapter = GoodOrderListMainAdapter(this, list, baseActivity, mAdapter, R.layout.shop_good_item_order_list, list)
        // A click maps the adapter position straight into list.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val item = list[position]
                clickItem(item)
            }
        })
        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Change animations take no time, so the frequent notifyDataSetChanged redraws don't
        // crossfade.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter

        return mAdapter
    }


    /**
     * 订单条目点击事件
     */
    private fun clickItem(item: OrderInfoBean) {
        // In management mode a tap toggles the order's selection and then syncs the buttons. Any
        // pick enables delete, and picks equal to mList's size turn select-all into clear.
        // Example: with 3 orders, the third pick makes both sizes 3, so the clear label shows.
        // Outside management mode a tap opens the order detail, passing the host's hash string as
        // the key for later refresh events. Rapid repeat taps are dropped.
        if (item.isShowBianjiBase) {
            if (item.isSelectBase) {
                item.isSelectBase = false
                mListId.remove(item)
            } else {
                item.isSelectBase = true
                mListId.add(item)
            }
            if (mListId.size > 0) {
                mView.findViewById<TextViewApp>(R.id.delete_text).isSelected = true
                if (mListId.size == mList.size) {
                    mView.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected = true
                    mView.findViewById<TextViewApp>(R.id.quanxuan_text).text = "清空"
                } else {
                    mView.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected = false
                    mView.findViewById<TextViewApp>(R.id.quanxuan_text).text = "全选"
                }
            } else {
                mView.findViewById<TextViewApp>(R.id.delete_text).isSelected = false
                mView.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected = false
                mView.findViewById<TextViewApp>(R.id.quanxuan_text).text = "全选"
            }
            mAdapter.notifyDataSetChanged()
        } else {
            if (AppUtil.isFastClick()) return
            GoodOrderDetailActivity.newInstance(mContext, item.id, item.type, mContext.hashCode().toString(), item)
        }
    }

    //***********  订单内商品列表
    internal fun initMainItemRecyclerAdapter(
        baseActivity: BaseActivity,
        recyclerView: RecyclerView,
        list: ArrayList<GoodInfoBean>,
        outInfo: OrderInfoBean,
        outList: ArrayList<OrderInfoBean>,
        outAdapter: BaseRecyclerAdapter<OrderInfoBean>
    ): BaseRecyclerAdapter<GoodInfoBean> {
        // Nested scrolling is off so the goods list moves with the outer order list instead of
        // scrolling on its own.
        recyclerView.isNestedScrollingEnabled = false
        val dp2px = StringUtil.dp2px(6f)

        // getGoodType is passed as a function reference so the item adapter classifies goods the
        // same way payOrderDialog does.
        val mAdapter = MainItemRecyclerAdapter(::getGoodType, list, dp2px, R.layout.shop_good_item_order_item, list)
        // A tap on any good acts as a tap on its order. It selects the order in management mode
        // and opens the detail otherwise.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                clickItem(outInfo)
            }
        })
        val layoutManager = LinearLayoutManager(baseActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter

        return mAdapter
    }


    /**
     * Decides whether a payment method must be chosen. isCustom ends true only when the goods list
     * isn't empty and every good has type 0, because the loop stops at the first good of type 1 or
     * 2. In that case way 2 is used and the pay request goes out directly. Otherwise a payment
     * dialog showing the order's actual amount lets the user pick the way.
     */
    internal fun payOrderDialog(info: OrderInfoBean) {
        var isCustom = false
        for (good in info.goodsList) {
            isCustom = getGoodType(good) == 0
            if (!isCustom) break
        }
        if (isCustom) {
            way = 2
            requestPayOrder(info)
        } else {
            val fragment = ZhifuDialogFragment.newInstance(info.actualPaymentSum, 1, true)
            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(type: Int) {
                    way = type
                    requestPayOrder(info)
                }
            })
            fragment.show(childFragmentManager, ZhifuDialogFragment::class.java.name)
        }
    }

    /**
     * Payment method for the next pay request. dealPay acts on 0 and 1; any other value, including
     * 2, gets no third-party step.
     */
    private var way = 0

    /**
     * The order being paid, kept so paySuccess can update it once the asynchronous result arrives.
     */
    private var orderInfo: OrderInfoBean? = null
    private fun requestPayOrder(info: OrderInfoBean) {
        orderInfo = info
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.jifenPayOrderQs(info.id, way), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GoodOrderListFragment, null, 1)
                // Empty data means the payment was settled by the server itself, so success shows
                // at once. Any other string is the payment payload for dealPay.
                val info = t.data
                if (info.isNullOrEmpty()) {
                    paySuccess()
                } else {
                    dealPay(info)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GoodOrderListFragment, errorInfo, null, 1)
            }
        })
    }


    private fun dealPay(info: String) {
        if (info.isNullOrEmpty()) {
            showToast(mContext, "支付失败")
            return
        }

        // 0 starts Alipay and 1 starts WeChat, each only when its app is installed; other values
        // do nothing here.
        when (way) {
            0 -> {
                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread;
                    // PayRunnable hands the result back to paySuccess.
                    val payRunnable = PayRunnable(this, info)
                    val payThread = Thread(payRunnable)
                    payThread.start()
                } else {
                    showToast(mContext, "需要安装支付宝应用")
                }
            }
            1 -> {
                // The WeChat branch builds a PayReq from the payload's partnerid, prepayid,
                // noncestr, timestamp, package and sign fields, and sends it from a new thread.
                val api = WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WECHAT_APP_ID", true)
                if (api.isWXAppInstalled) {
                    val payRunnable = Runnable {
                        api.registerApp("YOUR_WECHAT_APP_ID")
                        val req = PayReq()
                        val jsonInfo = JSONObject(info)
                        req.appId = "YOUR_WECHAT_APP_ID"
                        req.partnerId = jsonInfo.getString("partnerid")
                        req.prepayId = jsonInfo.getString("prepayid")
                        req.nonceStr = jsonInfo.getString("noncestr")
                        req.timeStamp = jsonInfo.getString("timestamp")
                        req.packageValue = jsonInfo.getString("package")
                        req.sign = jsonInfo.getString("sign")
                        // The adapter's hash goes into extData so eventPay can tell this list's
                        // result apart from other pay requests.
                        req.extData = "" + mAdapter.hashCode()
                        LogUtil.show("==req.extData:" + req.extData, "BusEvent")
                        api.sendReq(req)
                    }
                    val payThread = Thread(payRunnable)
                    payThread.start()
                } else {
                    showToast(mContext, "需要安装微信应用")
                }
            }
        }
    }

    /**
     * Marks the stored order as paid (status 1) and redraws. It posts operate type 4 for matching
     * lists and a payment-success event for the order confirmation screen. Without a stored order,
     * only the toast shows.
     */
    internal fun paySuccess(tip: String = "支付成功") {
        showToast(mContext, tip)
        if (orderInfo != null) {
            orderInfo?.status = 1
            mAdapter.notifyDataSetChanged()
            val event = AdapterRefreshOrderEvent(mContext.hashCode().toString(), 4, orderInfo?.id)
            EventBusUtil.post(event)
            EventBusUtil.post(OrderSureActivity.OrderPaySuccessEvent())
        }

    }

    /**
     * Handles WeChat results on the main thread. Only results whose extData matches this adapter's
     * hash and whose type is 1 are handled. errCode 0 means success, -2 means the user cancelled,
     * and anything else is a failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:" + eventBus.extData, "BusEvent")
        if (eventBus.extData == "" + mAdapter.hashCode() && eventBus.type == 1) {
            if (eventBus.errCode == 0) {
                paySuccess()
            } else if (eventBus.errCode == -2) {
                showToast(mContext, "取消支付")
            } else {
                showToast(mContext, "支付失败")
            }
        }
    }

    /**
     * Applies order changes announced under the same host key, ignoring events before the root
     * exists. Each branch acts on the first order with the matching id and stops. Type 1 removes
     * it and shows the empty view if none remain; 2 sets status 11, 3 sets 10, 4 sets 1 and 5 sets
     * 2. Unknown types and ids change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshOrderEvent) {
        if (!isInitRoot()) return
        if (event.eventType == mContext.hashCode().toString()) {
            when (event.operateType) {
                1 -> {//删除 订单
                    for (i in mList.size - 1 downTo 0) {
                        val bean = mList[i]
                        if (bean.id == event.operateId) {
                            mList.removeAt(i)
                            mAdapter.notifyDataSetChanged()
                            if (mList.isEmpty()) {
                                showEmptyNoDataView()
                            }
                            break
                        }
                    }
                }
                2 -> {//取消 订单
                    for (i in mList.indices) {
                        val bean = mList[i]
                        if (bean.id == event.operateId) {
                            bean.status = 11
                            mAdapter.notifyDataSetChanged()
                            break
                        }
                    }
                }
                3 -> {//完成订单
                    for (i in mList.indices) {
                        val bean = mList[i]
                        if (bean.id == event.operateId) {
                            bean.status = 10
                            mAdapter.notifyDataSetChanged()
                            break
                        }
                    }
                }
                4 -> {//支付成功  待发货
                    for (i in mList.indices) {
                        val bean = mList[i]
                        if (bean.id == event.operateId) {
                            bean.status = 1
                            mAdapter.notifyDataSetChanged()
                            break
                        }
                    }
                }
                5 -> {//发货完成  待收货
                    for (i in mList.indices) {
                        val bean = mList[i]
                        if (bean.id == event.operateId) {
                            bean.status = 2
                            mAdapter.notifyDataSetChanged()
                            break
                        }
                    }
                }
            }
        }
    }

}
