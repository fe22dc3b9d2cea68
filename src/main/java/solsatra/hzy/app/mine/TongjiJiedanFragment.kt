/*
 * Shows order-taking earnings statistics for one period (day, week or month), chosen by the
 * entryType argument that newInstance puts in the Bundle and onCreate reads back. The root layout
 * is built lazily, either in onCreateView when the fragment is already visible or in
 * setUserVisibleHint when it first becomes visible. requestData sends entryType to orderTongjiQs,
 * and on success initViewData fills the labels and values for that period. Pull-to-refresh, retry,
 * initData and clickBottomRefresh all lead back to requestData, and the SmartRefreshLayout srl is
 * handed to the shared success and error handlers.
 */
package solsatra.hzy.app.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import solsatra.hzy.app.R

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.TongjiInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.TextViewApp

/**
 * 接单管理-今日、本周、本月收益统计
 */
class TongjiJiedanFragment : BaseFragment() {

    /**
     * Layout that holds the srl refresh layout, the nested scroll view and every statistic text
     * view looked up below.
     */
    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_jiedan_tongji
    }

    /**
     * The srl refresh layout is returned as the area swapped for the empty, loading and error
     * states used by showEmptyLoading.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    /**
     * One of the ENTRY_TYPE constants. It stays 0 if the fragment was not created through
     * newInstance, and then initViewData matches no branch.
     */
    private var entryType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 when the "entryType" key is absent, so a Bundle without it behaves like
        // no arguments.
        if (arguments != null) {
            entryType = arguments!!.getInt("entryType")
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Before the root layout is initialised these views have not been set up, so the refresh
        // is skipped.
        if (!isInitRoot) {
            return
        }
        // fling(0) stops any fling still in progress, so smoothScrollTo can bring the content to
        // the top before the header is shown.
        mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).fling(0)
        mView.findViewById<NestedScrollView>(R.id.nest_scroll_view).smoothScrollTo(0, 0)
        // The drag rate is lowered to 1.0 only for the programmatic autoRefresh and then restored
        // to 2.5, so manual pulls keep the larger overscroll.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1.0f)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility can change before the view exists, and nothing is done until isInitView is
        // set.
        if (!isInitView) {
            return
        }

        // The layout is built only the first time the fragment becomes visible, and later
        // visibility changes do nothing.
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // If the fragment is already visible when its view is created, setUserVisibleHint will not
        // fire again for it, so the layout is built here.
        if (isUserVisible) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // The refresh layout is wired to the nested scroll view with the flags true and false, as
        // ViewUtil.initSrlNestScroll defines them.
        ViewUtil.initSrlNestScroll(mView.findViewById<SmartRefreshLayout>(R.id.srl), mView.findViewById<NestedScrollView>(R.id.nest_scroll_view), true, false)
        // A pull on srl only re-requests the data, with no empty-loading overlay, unlike initData
        // and retry.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData() }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            // The confirm button closes the host held in mContext rather than just this fragment.
            mContext.finish()
        }
    }

    /**
     * The first load shows the full-page loading state before the request. Responses later clear
     * it through the shared handlers.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
    }

    /**
     * Retry after an error repeats the first-load sequence: loading overlay, then request.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /*
      * 订单统计处理
     * */
    @SuppressLint("SetTextI18n")
    private fun initViewData(info: TongjiInfoBean) {
        // The three branches fill the same views in the same way and differ only in their period
        // wording.
        when (entryType) {
            ENTRY_TYPE_DAY -> {
                mView.findViewById<TextViewApp>(R.id.shouyitongji_text).text = "今日收益统计 " + AppUtil.formatPrice(info.totalIncom)
                mView.findViewById<TextViewApp>(R.id.songdan_tip_text).text = "今日送单"
                mView.findViewById<TextViewApp>(R.id.songdan_num_text).text = AppUtil.formatPrice(info.orderNum)
                mView.findViewById<TextViewApp>(R.id.zhuandan_tip_text).text = "今日转单"
                mView.findViewById<TextViewApp>(R.id.zhuandan_num_text).text = AppUtil.formatPrice(info.todayTransferOrderNum)
                mView.findViewById<TextViewApp>(R.id.pingjun_dan_tip_text).text = "平均每单收入"
                mView.findViewById<TextViewApp>(R.id.pingjun_dan_num_text).text = AppUtil.RMBTip + AppUtil.formatPrice(info.AVGInvom)
                mView.findViewById<TextViewApp>(R.id.xiangbi_songdanliang_tip_text).text = "比昨日送单量"
                mView.findViewById<TextViewApp>(R.id.xiangbi_songdanliang_num_text).text = AppUtil.formatPrice(Math.abs(info.orderNumDifference))
                // For a difference d the text shows abs(d). isSelected marks a decrease and
                // isEnabled marks any change. For example, d = -3.0 shows 3 (formatted) with
                // selected true and enabled true, while d = 0.0 gives selected false and enabled
                // false.
                mView.findViewById<TextViewApp>(R.id.xiangbi_songdanliang_num_text).isSelected = info.orderNumDifference < 0
                mView.findViewById<TextViewApp>(R.id.xiangbi_songdanliang_num_text).isEnabled = info.orderNumDifference != 0.0
                mView.findViewById<TextViewApp>(R.id.xiangbi_shouyi_tip_text).text = "比昨日收益"
                // The income difference uses the same sign rules as the order count and also
                // carries the currency prefix AppUtil.RMBTip.
                mView.findViewById<TextViewApp>(R.id.xiangbi_shouyi_num_text).text = AppUtil.RMBTip + AppUtil.formatPrice(Math.abs(info.totalIncomDifference))
                mView.findViewById<TextViewApp>(R.id.xiangbi_shouyi_num_text).isSelected = info.totalIncomDifference < 0
                mView.findViewById<TextViewApp>(R.id.xiangbi_shouyi_num_text).isEnabled = info.totalIncomDifference != 0.0
            }
            // Same fields as the day branch, labelled against the previous week.
            ENTRY_TYPE_WEEK -> {
                mView.findViewById<TextViewApp>(R.id.shouyitongji_text).text = "本周收益统计 " + AppUtil.formatPrice(info.totalIncom)
                mView.findViewById<TextViewApp>(R.id.songdan_tip_text).text = "本周送单"
                mView.findViewById<TextViewApp>(R.id.songdan_num_text).text = AppUtil.formatPrice(info.orderNum)
                mView.findViewById<TextViewApp>(R.id.zhuandan_tip_text).text = "本周转单"
                mView.findViewById<TextViewApp>(R.id.zhuandan_num_text).text = AppUtil.formatPrice(info.todayTransferOrderNum)
                mView.findViewById<TextViewApp>(R.id.pingjun_dan_tip_text).text = "平均每单收入"
                mView.findViewById<TextViewApp>(R.id.pingjun_dan_num_text).text = AppUtil.RMBTip + AppUtil.formatPrice(info.AVGInvom)
                mView.findViewById<TextViewApp>(R.id.xiangbi_songdanliang_tip_text).text = "比上周送单量"
                mView.findViewById<TextViewApp>(R.id.xiangbi_songdanliang_num_text).text = AppUtil.formatPrice(Math.abs(info.orderNumDifference))
                mView.findViewById<TextViewApp>(R.id.xiangbi_songdanliang_num_text).isSelected = info.orderNumDifference < 0
                mView.findViewById<TextViewApp>(R.id.xiangbi_songdanliang_num_text).isEnabled = info.orderNumDifference != 0.0
                mView.findViewById<TextViewApp>(R.id.xiangbi_shouyi_tip_text).text = "比上周收益"
                mView.findViewById<TextViewApp>(R.id.xiangbi_shouyi_num_text).text = AppUtil.RMBTip + AppUtil.formatPrice(Math.abs(info.totalIncomDifference))
                mView.findViewById<TextViewApp>(R.id.xiangbi_shouyi_num_text).isSelected = info.totalIncomDifference < 0
                mView.findViewById<TextViewApp>(R.id.xiangbi_shouyi_num_text).isEnabled = info.totalIncomDifference != 0.0
            }
            // Same fields as the day branch, labelled against the previous month.
            ENTRY_TYPE_MONTH -> {
                mView.findViewById<TextViewApp>(R.id.shouyitongji_text).text = "本月收益统计 " + AppUtil.formatPrice(info.totalIncom)
                mView.findViewById<TextViewApp>(R.id.songdan_tip_text).text = "本月送单"
                mView.findViewById<TextViewApp>(R.id.songdan_num_text).text = AppUtil.formatPrice(info.orderNum)
                mView.findViewById<TextViewApp>(R.id.zhuandan_tip_text).text = "本月转单"
                mView.findViewById<TextViewApp>(R.id.zhuandan_num_text).text = AppUtil.formatPrice(info.todayTransferOrderNum)
                mView.findViewById<TextViewApp>(R.id.pingjun_dan_tip_text).text = "平均每单收入"
                mView.findViewById<TextViewApp>(R.id.pingjun_dan_num_text).text = AppUtil.RMBTip + AppUtil.formatPrice(info.AVGInvom)
                mView.findViewById<TextViewApp>(R.id.xiangbi_songdanliang_tip_text).text = "比上月送单量"
                mView.findViewById<TextViewApp>(R.id.xiangbi_songdanliang_num_text).text = AppUtil.formatPrice(Math.abs(info.orderNumDifference))
                mView.findViewById<TextViewApp>(R.id.xiangbi_songdanliang_num_text).isSelected = info.orderNumDifference < 0
                mView.findViewById<TextViewApp>(R.id.xiangbi_songdanliang_num_text).isEnabled = info.orderNumDifference != 0.0
                mView.findViewById<TextViewApp>(R.id.xiangbi_shouyi_tip_text).text = "比上月收益"
                mView.findViewById<TextViewApp>(R.id.xiangbi_shouyi_num_text).text = AppUtil.RMBTip + AppUtil.formatPrice(Math.abs(info.totalIncomDifference))
                mView.findViewById<TextViewApp>(R.id.xiangbi_shouyi_num_text).isSelected = info.totalIncomDifference < 0
                mView.findViewById<TextViewApp>(R.id.xiangbi_shouyi_num_text).isEnabled = info.totalIncomDifference != 0.0
            }
        }
    }

    /**
     * 统计数据
     */
    private fun requestData() {
        // entryType is sent as the query parameter, so the server returns the totals and
        // differences for that period.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.orderTongjiQs(entryType), mContext, this, object : HttpObserver<TongjiInfoBean>(mContext) {
            override fun next(t: BaseResponse<TongjiInfoBean>) {
                // The shared success handling on srl runs before the null check, so the refresh
                // and loading state is settled even when data is null.
                BaseRequestUtil.nextInfoCommon(mContext, this@TongjiJiedanFragment, mView.findViewById(R.id.srl))
                // With null data the views keep whatever they showed before, or the layout
                // defaults on the first load.
                if (t.data != null) {
                    initViewData(t.data)
                }
            }

            override fun error(errorInfo: String?) {
                // Errors go to the shared handler together with srl, which is where the empty or
                // error state that retry responds to would come from.
                BaseRequestUtil.errorInfoCommon(mContext, this@TongjiJiedanFragment, errorInfo, mView.findViewById(R.id.srl))
            }
        })
    }

    /**
     * These values are passed to newInstance and are also sent to the server as the period code.
     */
    companion object {
        //今日统计
        const val ENTRY_TYPE_DAY = 1
        //本周统计
        const val ENTRY_TYPE_WEEK = 2
        //本月统计
        const val ENTRY_TYPE_MONTH = 3

        /**
         * Use this factory so that entryType survives fragment re-creation through the arguments
         * Bundle, unlike a value set on a field.
         */
        fun newInstance(entryType: Int): TongjiJiedanFragment {
            val fragment = TongjiJiedanFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }

    }
}
