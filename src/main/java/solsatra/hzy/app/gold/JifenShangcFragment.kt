/*
 * Shows the user's points balance above a paged goods list, and reloads that balance from the
 * server. The root layout is built lazily. onCreateView builds it only if the fragment is already
 * visible. Otherwise setUserVisibleHint builds it the first time the fragment becomes visible
 * inside a ViewPager. initView wires the header buttons, pull-to-refresh and the ViewPager, and
 * initData fetches user info, which initViewData writes into the header. A pull-to-refresh or an
 * OrderPaySuccessEvent repeats that fetch, and a refresh also asks each GoodListFragment page to
 * reload.
 */
package solsatra.hzy.app.gold

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import solsatra.hzy.app.R
import solsatra.hzy.app.common.XieyiActivity
import solsatra.hzy.app.order.GoodListFragment
import solsatra.hzy.app.order.GoodOrderListActivity
import solsatra.hzy.app.order.OrderSureActivity

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setjiFen
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JifenShangcFragment : BaseFragment() {
    override fun getEmptyLayout() = mView.findViewById<LinearLayout>(R.id.root_layout)

    companion object {
        /**
         * 默认页面 ，无任何标识
         */
        const val ENTRY_TYPE_NORMAL = 0
        /**
         * 首页进入
         */
        const val ENTRY_TYPE_MAIN = 1

        // The entry type is stored in the arguments bundle and read back in onCreate;
        // ENTRY_TYPE_MAIN shows the top bar, and any other value hides it.
        fun newInstance(entryType: Int): JifenShangcFragment {
            return JifenShangcFragment().apply {
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                }
            }
        }
    }

    /**
     * Pages for the ViewPager; initViewpager rebuilds this list, and a refresh walks it to reload
     * every GoodListFragment.
     */
    private val mListFragment: ArrayList<BaseFragment> = ArrayList<BaseFragment>()
    private lateinit var mAdapterFragment: FragmentAdapter

    /**
     *入口类型
     */
    private var entryType: Int = ENTRY_TYPE_NORMAL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, entryType stays ENTRY_TYPE_NORMAL.
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root now only if the fragment is already visible; otherwise
        // setUserVisibleHint does it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before onCreateView, when no view exists yet, so it is ignored until
        // the view is initialized.
        if (!isInitView()) {
            return
        }
        // The isInitRoot check keeps the root from being built a second time when the page is
        // swiped away and back.
        if (isUserVisible() && !isInitRoot()) {
            //针对viewpager+fragment
            initRootLayout()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.gold_fragment_jinbi_shangc
    }

    override fun initView(mView: View) {


        // From the home screen the top bar is shown, and view_temp gets a top margin equal to the
        // status bar height so the bar sits below the status bar.
        if (entryType == ENTRY_TYPE_MAIN) {
            mView.findViewById<LinearLayout>(R.id.top_layout).visibility = View.VISIBLE
            viewSetLayoutParamsMarginLinear(mView.findViewById<View>(R.id.view_temp), 0, AppUtil.getStatusHeight(mContext), 0, 0)
        } else {
            mView.findViewById<LinearLayout>(R.id.top_layout).visibility = View.GONE

        }

        mView.findViewById<TextViewApp>(R.id.wodeduihuan).setOnClickListener {
            // Taps flagged by AppUtil.isFastClick are ignored; the same guard sits on every button
            // here.
            if (AppUtil.isFastClick()) return@setOnClickListener
            GoodOrderListActivity.newInstance(mContext, 0, 0 , "我的兑换")

        }
        mView.findViewById<TextViewApp>(R.id.duihuanguize).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            XieyiActivity.newInstance(mContext, 4, "积分规则")
        }
        mView.findViewById<TextViewApp>(R.id.jinbimingxi).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            QianbaoMingxiActivity.newInstance(mContext, 1, "积分明细")
        }
        // The balance block opens the same points detail screen as the jinbimingxi button.
        mView.findViewById<LinearLayout>(R.id.wodejinbi).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            QianbaoMingxiActivity.newInstance(mContext, 1, "积分明细")
        }

        ViewUtil.initCoordinatorRecycler(mView.findViewById(R.id.srl), mView.findViewById(R.id.appBarLayout), true, false)
        // A refresh reloads the balance and, separately, every GoodListFragment page with
        // requestData(true); other page types are left alone.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()

            for (item in mListFragment) {

                when (item) {
                    is GoodListFragment -> {
                        item.requestData(true)
                    }

                }

            }

        }

        initViewpager()

    }

    override fun initData() {
        requestData()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: OrderSureActivity.OrderPaySuccessEvent) {
        // A payment success can be posted before this fragment's root is built; in that case there
        // is nothing to update, and the fetch is skipped.
        if (!isInitRoot()) {
            return
        }
        requestData()
    }

    //获取基础数据
    private fun requestData() {

        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.userInfoQs(getUserId(mContext)),
            mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    // Shared success handling runs first with the refresh layout, before the
                    // payload is used; a null data field leaves the header unchanged.
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@JifenShangcFragment,
                        mView.findViewById(R.id.srl),
                        1
                    )

                    t.data?.let {
                        initViewData(it)

                    }
                }

                override fun error(errorInfo: String?) {
                    // Failures go through the shared error handler with the same refresh layout,
                    // so the header keeps its previous values.
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@JifenShangcFragment,
                        errorInfo,
                        mView.findViewById(R.id.srl),
                        1
                    )
                }
            })
    }

    private fun initViewData(info: PersonInfoBean) {
        // integral is saved through setjiFen and shown twice: formatted as the balance, and inside
        // the kilometre sentence.
        setjiFen(mContext, info.integral)
        mView.findViewById<TextViewApp>(R.id.jinbi_num_text).text = AppUtil.formatPrice(info.integral)
        mView.findViewById<TextViewApp>(R.id.leiji_gongli_text).text = "当前你的累计公里数为${AppUtil.formatPrice(info.integral)}公里"


    }

    private fun initViewpager() {
        mListFragment.apply {
            // Clearing first keeps a repeated call from adding a second GoodListFragment.
            clear()
            add(GoodListFragment.newInstance(1))

        }

        mView.findViewById<ViewPager>(R.id.viewpager).apply {
            // The offscreen limit equals the page count, which is one here, so every page stays
            // loaded.
            offscreenPageLimit = mListFragment.size
        }

        // childFragmentManager is used because the pages are nested inside this fragment.
        mAdapterFragment = FragmentAdapter(childFragmentManager, mListFragment)
        mView.findViewById<ViewPager>(R.id.viewpager).apply {
            adapter = mAdapterFragment
        }
    }

}
