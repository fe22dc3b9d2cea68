/*
 * Shows a paged list of goods in a two-column staggered grid, with pull-to-refresh and load-more.
 * The root layout is built lazily, from onCreateView or setUserVisibleHint, whichever first finds
 * the fragment visible. requestData does nothing until that has happened. A successful reply goes
 * through initViewData, which replaces or extends mList and notifies the adapter. In search mode
 * nothing loads on its own; requestSearchData starts each load. Tapping an item opens
 * GoodDetailActivity.
 */
package solsatra.hzy.app.order

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import solsatra.hzy.app.R

import com.scwang.smartrefresh.layout.api.RefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.initRecyclerStaggerGridLayoutManager
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.gold_item_good_list.view.*

class GoodListFragment : BaseFragment() {

    // These three are read from the arguments in onCreate, under the keys that newInstance writes.
    private var objectId:Int = 0
    private var entryType:Int = 0 // 入口类型
    private var isSearch:Boolean = false // 是否搜索

    // Created in initView and bound to mList itself, not to a copy.
    private var mAdapter: BaseRecyclerAdapter<GoodInfoBean>? = null
    // The adapter holds this same list as tipList, so it must be changed in place (clear/addAll)
    // for the adapter to see the changes.
    private val mList = ArrayList<GoodInfoBean>() // 主list

    // Hands the refresh layout to BaseFragment as the view its empty and loading states use.
    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle getters return 0 or false for missing keys, so a fragment built without
        // newInstance acts as ENTRY_TYPE_NORMAL and not as a search.
        arguments?.apply {
            objectId = getInt("objectId")
            entryType = getInt("entryType")
            isSearch = getBoolean("isSearch")
        }
    }

    // Only ENTRY_TYPE_MAIN counts; initView passes the negated result to initSrlRecycler.
    private fun isJinbi():Boolean{
        return entryType == ENTRY_TYPE_MAIN
    }

    /**
     * 底部刷新

     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        // Scrolls to the top first. The drag rate is set to 1.0 only around autoRefresh(0), then
        // back to 2.5, so manual pulls keep the larger rate.
        mView.recycler_view.smoothScrollToPosition(0)
        mView.srl.setHeaderMaxDragRate(1.0f)
        mView.srl.autoRefresh(0)
        mView.srl.setHeaderMaxDragRate(2.5f)

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Together with onCreateView, this builds the root whichever happens first: the view being
        // created or the fragment becoming visible.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Covers a fragment that is already visible when its view is created.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        mView.apply {
            val mContext = getMContext()
            mAdapter = initMainRecyclerAdapter(mContext, recycler_view, mList)
            // For ENTRY_TYPE_MAIN the third argument is false.
            ViewUtil.initSrlRecycler(srl, recycler_view, !isJinbi())
            // Refresh restarts at page 1; load-more asks for whatever page number initViewData
            // stored last.
            srl.setOnRefreshListener { refreshLayout: RefreshLayout ->
                requestData(true)
            }
            srl.setOnLoadmoreListener { refreshLayout: RefreshLayout ->
                requestData(false)
            }
        }
    }

    override fun initData() {
        // In search mode the list stays empty until requestSearchData is called.
        if (!isSearch){
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }

    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) {
            initRootLayout()
        }
        // The loading placeholder appears only when nothing is listed, so items from an earlier
        // search stay visible while a new one loads.
        if (mList.isEmpty()){
            showEmptyLoading()
        }
        requestData(isFirst)
    }

    /**
     * 请求商品列表数据
     */
    fun requestData(isFirst: Boolean) {
        if (!isInitRoot()) {
            return
        }
        // Only a first load resets the counter. The counter moves forward in initViewData, so a
        // failed request leaves it on the same page for the next try.
        if (isFirst) {
            setPageNum(1)
        }
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().jifenGoodListQs(getPageNum()), getMContext(), this, object : HttpObserver<BasePageInfoBean<GoodInfoBean>>(getMContext()) {
            override fun next(t: BaseResponse<BasePageInfoBean<GoodInfoBean>>) {
                // The common success handling runs before the payload is checked; when data is
                // null, the list and page counter are left unchanged.
                BaseRequestUtil.nextInfoCommon(getMContext(),this@GoodListFragment,mView.srl)
                val data = t.data
                if (data != null) {
                    initViewData(data)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(),this@GoodListFragment,errorInfo,mView.srl)
            }
        })
    }

    private fun initViewData(data: BasePageInfoBean<GoodInfoBean>) {
        // Whether to replace or append is decided by the server's pageNum, not by isFirst. A reply
        // with pageNum 1 clears the list; pageNum 3 appends to it.
        val isFirstPage = data.pageNum==1
        // After page 1 loads, the counter becomes 2, and the next load-more requests page 2.
        setPageNum(getPageNum() + 1)
        setLastPage(data.isIsLastPage)
        mView.run {
            // On the last page load-more is switched off; a refresh from page 1 switches it on
            // again through this line.
            srl.isEnableLoadmore = !isLastPage()
            if (isFirstPage) {
                mList.clear()
            }
            // The size before appending gives the start of the inserted range: with 20 items and
            // 10 new ones, the call is notifyItemRangeInserted(20, 10).
            val oldSize = mList.size
            mList.addAll(data.list)
            if (isFirstPage) {
                mAdapter?.notifyDataSetChanged()
            } else {
                mAdapter?.notifyItemRangeInserted(oldSize, data.list.size)
            }
            // The no-data view appears only when the whole list is empty, never for an empty later
            // page after earlier items.
            if (mList.isEmpty()) {
                showEmptyNoDataView()
            }
        }
    }

    /**
     * 商品类型
     * @param info GoodInfoBean
     * @return Int
     */
    fun getGoodType(info: GoodInfoBean): Int {
        // Price is checked before integral. Price 5 with integral 10 gives
        // GOOD_TYPE_JIFEN_AND_MONEY, price 5 with integral 0 gives GOOD_TYPE_MONEY, and price 0
        // gives GOOD_TYPE_JIFEN whatever the integral, even 0.
        return if (info.price > 0 && info.integral >  0 ){
            GOOD_TYPE_JIFEN_AND_MONEY
        }else if (info.price >  0 ){
            GOOD_TYPE_MONEY
        }else{
            GOOD_TYPE_JIFEN
        }
    }

    /**
     * 设置商品  recyclerView
     */
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: RecyclerView, tipList: ArrayList<GoodInfoBean>): BaseRecyclerAdapter<GoodInfoBean> {
        val dp8 = StringUtil.dp2px(8f)
        // With clipToPadding false, items scroll through the 8dp side padding and are not cut off
        // at it.
        recyclerView.setPadding(dp8, 0, dp8, 0)
        recyclerView.clipToPadding = false
        val radius = StringUtil.dp2px(6f)

        val adapter = object : BaseRecyclerAdapter<GoodInfoBean>(R.layout.gold_item_good_list, tipList) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {

                    val itemView = holder.itemView
                    itemView.apply {
                        val bean = tipList[position]

                        money_tip_text.text = AppUtil.getRMBTip()

                        // Uses the first photo, or the placeholder when the list is empty.
                        val photoList = AppUtil.getPhotoRealList(bean.photo)
                        if (photoList.isNotEmpty()) {
                            img_shop_peijian.setImageURLRound(photoList[0], radius)
                        } else {
                            img_shop_peijian.setImageURLRound(R.drawable.default_placeholder, radius)
                        }
                        title_text_shop_peijian.text = bean.name

                        // Each branch sets the visibility of all three tip views, so a recycled
                        // holder keeps none of the previous item's visibility.
                        when(getGoodType(bean)){
                            GOOD_TYPE_JIFEN ->{  // 积分
                                money_tip_text.visibility = View.GONE
                                price_text_shop_peijian.text = AppUtil.formatPrice(bean.integral)
                                jifen_tip_text.visibility = View.VISIBLE
                                jifen_tip_text.text = "积分"
                                jifen_money_tip_text.visibility = View.GONE
                                duihuan_tip_text.text = "兑换"
                            }
                            GOOD_TYPE_MONEY ->{//  金币
                                money_tip_text.visibility = View.VISIBLE
                                price_text_shop_peijian.text = AppUtil.formatPrice(bean.price)
                                jifen_tip_text.visibility = View.INVISIBLE
                                jifen_money_tip_text.visibility = View.GONE
                                duihuan_tip_text.text = "购买"
                            }
                            else->{// 积分 + 金币
                                money_tip_text.visibility = View.VISIBLE
                                price_text_shop_peijian.text = AppUtil.formatPrice(bean.price)
                                jifen_tip_text.visibility = View.INVISIBLE
                                jifen_money_tip_text.visibility = View.VISIBLE
                                jifen_money_tip_text.text = "须使用${AppUtil.formatPrice(bean.integral)}积分"
                                duihuan_tip_text.text = "购买"
                            }
                        }
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Taps that come too quickly after an earlier one are dropped.
                if (AppUtil.isFastClick()){
                    return
                }

                val bean = tipList[position]

                // The second argument is true only for GOOD_TYPE_JIFEN; a null name is replaced by
                // a fixed fallback title.
                GoodDetailActivity.newInstance(mContext,getGoodType(bean) == GOOD_TYPE_JIFEN,bean.goodsId,bean.name?:"商品",bean)
            }
        })

        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        initRecyclerStaggerGridLayoutManager(manager, recyclerView)
        val itemAnimator = recyclerView.itemAnimator
        // A zero change duration makes item change animations finish at once.
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter

        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    companion object {

        const val ENTRY_TYPE_NORMAL = 0
        const val ENTRY_TYPE_MAIN = 1

        /**
         * These values are what getGoodType returns and what the adapter's when matches.
         */
        const val GOOD_TYPE_JIFEN = 0 // 积分
        const val GOOD_TYPE_MONEY = 1 // 金币
        const val GOOD_TYPE_JIFEN_AND_MONEY = 2 // 积分+金币

        /**
         * The keys written here must stay the same as those read in onCreate.
         */
        fun newInstance(entryType: Int,objectId:Int = 0, isSearch: Boolean = false): GoodListFragment {
            val fragment = GoodListFragment()
            val args = Bundle()
            args.putInt("objectId",objectId)
            args.putInt("entryType",entryType)
            args.putBoolean("isSearch",isSearch)
            fragment.arguments = args
            return fragment
        }
    }
}
