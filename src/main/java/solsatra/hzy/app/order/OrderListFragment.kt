/*
 * Shows one status page of the rider's orders. The arguments fix the kind and status, the first
 * load waits until the page is visible, and orders are paged ten at a time through orderListQs.
 * Row actions send updateOrderStatusQs or the transfer API together with the row position. The
 * observers shown here remove that row from mList and post RefreshOrderListEvent tagged with this
 * fragment's hash code, so other pages reload while this one keeps its local removal. A one-second
 * timer, running between onResume and onPause, rebinds every row with the "time" payload.
 */
package solsatra.hzy.app.order

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import solsatra.hzy.app.R
import solsatra.hzy.app.common.AppTipDialogFragment
import solsatra.hzy.app.util.TimerUtil

/**
 * One status page of the rider's orders of one kind (entryType 1 外卖, 2 跑腿, 3 代驾; requestType
 * 4 open, 6/9 accepted, 7/10 on the way, 11 arrived, 8 done), paged, with the row actions.
 */
class OrderListFragment : BaseFragment() {
    /**
     * Set only from arguments in onCreate; the row listeners read it when opening the detail
     * screen.
     */
    var entryType = 0
        private set
    /**
     * Sent to orderListQs as the status filter and passed on to the detail screen.
     */
    var requestType = 0
        private set
    private var objectId = 0
    /**
     * Shared by reference with the adapter and changed directly by the action observers. Positions
     * captured by row listeners index into it, so every change must come with the matching adapter
     * notification.
     */
    val mList = ArrayList<OrderInfoBean>()
    var mAdapter: OrderMainAdapter? = null
    /**
     * Passes the "time" payload over every row, so a bound row can do a partial rebind instead of
     * a full one.
     */
    private val timerUtil = TimerUtil(object : TimerUtil.TimerListener {
        override fun periodTime() {
            mAdapter?.notifyItemRangeChanged(0, mList.size, "time")
        }
    })

    override fun getLayoutId() = R.layout.common_fragment_recycler_srl

    override fun getEmptyLayout(): View? = mView.findViewById(R.id.srl)

    /**
     * With no arguments all three fields stay 0, and getOrderKind then returns 0, which lists
     * take-out orders.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            requestType = it.getInt("requestType")
            objectId = it.getInt("objectId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root layout is built here only if the page is already visible; otherwise
        // setUserVisibleHint builds it later, so a page that is not shown sends no request.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The isInitRoot check stops the root from being built twice when visibility turns true
        // again.
        if (isInitView() && isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun initView(mView: View) {
        val recyclerView = mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
        // mList is passed as both list arguments, so the adapter sees the same instance the
        // observers change.
        mAdapter = OrderMainAdapter(this, mList, R.layout.order_item_order_list, mList)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // A zero change duration stops the per-second rebinds from cross-fading rows.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.adapter = mAdapter
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        // A refresh restarts at page 1; a load-more continues from the pageNum left by the last
        // successful page.
        srl.setOnRefreshListener { requestData(true) }
        srl.setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        showEmptyLoading()
        // Shows the loading state first, then fetches page 1.
        requestData(true)
    }

    override fun retry() = initData()

    override fun onResume() {
        super.onResume()
        // startTimer cancels any pending tick first, so repeated resumes do not stack timers.
        timerUtil.startTimer(mContext)
    }

    override fun onPause() {
        super.onPause()
        timerUtil.cancelTime()
    }

    override fun onDestroy() {
        timerUtil.cancelTime()
        super.onDestroy()
    }

    /** The order type the page lists: 0 take-out, 2 errand, 3 chauffeur. */
    private fun getOrderKind() = when (entryType) {
        // entryType 1 maps to order type 0, and other values pass through unchanged; for example,
        // entryType 3 queries type 3.
        1 -> 0
        else -> entryType
    }

    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        // pageNum only advances in initViewData, so a failed load-more requests the same page
        // again.
        if (isFirst) pageNum = 1
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.orderListQs(getUserId(mContext), null, pageNum, getOrderKind(), requestType, 0, null, pageSize),
                mContext, this, object : HttpObserver<BasePageInfoBean<OrderInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<OrderInfoBean>>) {
                // nextInfoCommon runs before the data is applied; a null data body leaves the list
                // as it was.
                BaseRequestUtil.nextInfoCommon(mContext, this@OrderListFragment, srl)
                t.data?.let { initViewData(it) }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@OrderListFragment, errorInfo, srl)
            }
        })
    }

    private fun initViewData(data: BasePageInfoBean<OrderInfoBean>) {
        // The first page is judged by the server's pageNum, not by the isFirst flag that requested
        // it.
        val isFirstPage = data.pageNum == 1
        // For example, after page 1 is applied pageNum becomes 2, and the next load-more asks for
        // page 2.
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more is switched off once the server reports the last page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
        if (isFirstPage) mList.clear()
        val oldSize = mList.size
        mList.addAll(data.list)
        // The first page redraws everything; a later page announces only the appended range. For
        // example, 10 existing rows plus 10 new ones inserts 10 rows starting at position 10.
        if (isFirstPage) mAdapter?.notifyDataSetChanged() else mAdapter?.notifyItemRangeInserted(oldSize, data.list.size)
        // An empty result after clearing shows the no-data view.
        if (mList.isEmpty()) showEmptyNoDataView()
    }

    /** Another page or screen changed an order: reload, unless this page posted it (it already removed its row). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshOrderListEvent) {
        // Events carrying this fragment's hash code are skipped; events with the default empty
        // eventType reload every built page. A page whose root is not built yet ignores the event
        // and loads fresh data when first shown.
        if (isInitRoot() && event.eventType != hashCode().toString()) requestData(true)
    }

    fun requestQiangdanOrder(info: OrderInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        // Status 2 is sent for a grab.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.updateOrderStatusQs(info.id, 2), mContext, this, QiangdanOrderObserver(this, position, mContext))
    }

    /** Take-out and chauffeur pick up at once; an errand first takes photos (代购 also the goods price). */
    fun requestQuhuoOrder(info: OrderInfoBean, position: Int) {
        // Nothing is sent yet for an errand; the photo dialog's dismiss listener sends the request
        // once the dialog confirms.
        if (info.type == 2) {
            // Errand detail type 2 opens the dialog in 代购 mode and passes the goods price along.
            val isDaigou = info.orderRunErrandDetail.type == 2
            val dialog = DaimaiPhotoDialogFragment.newInstance(if (isDaigou) DaimaiPhotoDialogFragment.ENTRY_TYPE_DAIGOU else DaimaiPhotoDialogFragment.ENTRY_TYPE_QUHUO,
                    info.id, info.orderRunErrandDetail.goodsPrice)
            dialog.setMOnDismissListener(if (isDaigou) DaigouQuhuoListener(this, info, position) else PhotoQuhuoListener(this, info, position))
            dialog.show(childFragmentManager, DaimaiPhotoDialogFragment::class.java.name)
            return
        }
        mContext.showDialogLoading(true)
        // Take-out and chauffeur pick-up send status 3 directly.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.updateOrderStatusQs(info.id, 3), mContext, this, QuhuoOrderListObserver(this, position, mContext))
    }

    /** Take-out delivers at once; an errand first takes a delivery photo. */
    fun requestSongdaOrder(info: OrderInfoBean, position: Int) {
        if (info.type == 2) {
            // The delivery photo dialog gets no price, so 0.0 is passed.
            val dialog = DaimaiPhotoDialogFragment.newInstance(DaimaiPhotoDialogFragment.ENTRY_TYPE_SONGDA, info.id, 0.0)
            dialog.setMOnDismissListener(SongdaOrderDismissListener(this, info, position))
            dialog.show(childFragmentManager, DaimaiPhotoDialogFragment::class.java.name)
            return
        }
        mContext.showDialogLoading(true)
        // Non-errand delivery sends status 10.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.updateOrderStatusQs(info.id, 10), mContext, this, SongdaDeleteObserver(this, position, mContext))
    }

    fun requestChufaOrder(info: OrderInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        // Departure also sends status 3, like pick-up, but reports back through
        // ChufaOrderObserver.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.updateOrderStatusQs(info.id, 3), mContext, this, ChufaOrderObserver(this, position, mContext))
    }

    fun requestDidaOrder(info: OrderInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        // Arrival sends status 4.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.updateOrderStatusQs(info.id, 4), mContext, this, DidaOrderObserver(this, position, mContext))
    }

    fun zhuandanTip(info: OrderInfoBean, position: Int) {
        // The transfer request is sent only if the rider confirms this dialog.
        val dialog = AppTipDialogFragment.newInstance("确定转单吗?")
        dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)
                BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.orderZhuanrangQs(info.id), mContext, this@OrderListFragment,
                        ZhuanrangOrderObserver(this@OrderListFragment, position, mContext))
            }
        })
        dialog.show(childFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /** The row actions under the names OrderMainAdapter's own handlers use. */
    fun getMViewModel() = OrderListViewModel

    object OrderListViewModel {
        /**
         * Finds the position by id at call time instead of using a captured one, so it stays
         * correct after earlier rows were removed; an id no longer in mList does nothing.
         */
        private fun act(fragment: OrderListFragment, orderId: String, action: (OrderInfoBean, Int) -> Unit) {
            val position = fragment.mList.indexOfFirst { it.id == orderId }
            if (position >= 0) action(fragment.mList[position], position)
        }

        fun grapUpsERL(fragment: OrderListFragment, orderId: String) = act(fragment, orderId, fragment::requestQiangdanOrder)
        fun takeOut(fragment: OrderListFragment, orderId: String) = act(fragment, orderId, fragment::requestQuhuoOrder)
        fun transferTu(fragment: OrderListFragment, orderId: String) = act(fragment, orderId, fragment::zhuandanTip)
        /**
         * Maps to the arrival request, which sends status 4.
         */
        fun finishiDriverOrder(fragment: OrderListFragment, orderId: String) = act(fragment, orderId, fragment::requestDidaOrder)
    }

    class RefreshOrderListEvent {
        /**
         * Left empty by a poster, this matches no fragment's hash code, so every built page
         * reloads, including the one that posted it.
         */
        var eventType = ""
    }

    companion object {
        /**
         * The keys written here must match the ones onCreate reads.
         */
        fun newInstance(entryType: Int, requestType: Int, objectId: Int) = OrderListFragment().apply {
            arguments = Bundle().apply {
                putInt("entryType", entryType)
                putInt("requestType", requestType)
                putInt("objectId", objectId)
            }
        }
    }
}
