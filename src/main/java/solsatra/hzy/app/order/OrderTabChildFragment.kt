/*
 * Builds a tabbed pager of order lists for one order category, choosing the tab titles and list
 * request codes from the entryType argument. newInstance packs three ints into the arguments
 * bundle, and onCreate unpacks them. initViewpager creates one OrderListFragment per request code
 * and connects the adapter, ViewPager and XTabLayout. Root setup is deferred: it runs from
 * onCreateView when the fragment is already user-visible, and otherwise from setUserVisibleHint
 * once the view exists and the root has not yet been set up.
 */
package solsatra.hzy.app.order

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import solsatra.hzy.app.R

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.view.xtablayout.XTabLayout

class OrderTabChildFragment : BaseFragment() {
    private var requestType: Int = 0
    private var entryType: Int = 0
    private var objectId = 0
    private lateinit var mAdapterFragment: FragmentAdapter
    private val mListFragment = ArrayList<BaseFragment>()

    override fun getEmptyLayout(): View {
        return getMView().findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mBundle = arguments
        // If there are no arguments, all three fields stay 0, and an entryType of 0 matches no
        // branch in initViewpager, so the pager gets no pages.
        if (mBundle != null) {
            requestType = mBundle.getInt("requestType")
            entryType = mBundle.getInt("entryType")
            objectId = mBundle.getInt("objectId")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_tab_viewpager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return getMView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A visibility hint can arrive before onCreateView, when there is no view to fill yet; in
        // that case setup is left to onCreateView, and isInitRoot prevents a second setup on later
        // visibility changes.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        initViewpager()
    }

    override fun initData() {
    }

    private fun initViewpager() {
        // Clearing first means a repeated call rebuilds the pages instead of appending duplicates.
        mListFragment.clear()
        val titleList = ArrayList<String>()
        val requestTypeList = ArrayList<Int>()
        //entryType 1外卖 2跑腿 3代驾  requestType 4待接单 6待取餐/待取货 7待送达 8已完成 9待出发 10待抵达 11待结算
        when (entryType) {
            1 -> {
                titleList.add("待接单")
                titleList.add("待取餐")
                titleList.add("待送达")
                titleList.add("已完成")
                requestTypeList.add(4)
                requestTypeList.add(6)
                requestTypeList.add(7)
                requestTypeList.add(8)
            }
            2 -> {
                titleList.add("待接单")
                titleList.add("待取货")
                titleList.add("待送达")
                titleList.add("已完成")
                requestTypeList.add(4)
                requestTypeList.add(6)
                requestTypeList.add(7)
                requestTypeList.add(8)
            }
            3 -> {
                titleList.add("待接单")
                titleList.add("待出发")
                titleList.add("待抵达")
                titleList.add("待结算")
                titleList.add("已完成")
                requestTypeList.add(4)
                requestTypeList.add(9)
                requestTypeList.add(10)
                requestTypeList.add(11)
                requestTypeList.add(8)
            }
        }

        for (i in requestTypeList.indices) {
            // Every page gets the same entryType and objectId and differs only in its request
            // code.
            mListFragment.add(OrderListFragment.newInstance(entryType, requestTypeList[i], objectId))
        }

        // Setting the offscreen limit to the page count (4 or 5) keeps every list fragment alive
        // while the user switches tabs.
        getMView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mListFragment.size
        mAdapterFragment = FragmentAdapter(childFragmentManager, mListFragment, titleList)
        getMView().findViewById<ViewPager>(R.id.viewpager).adapter = mAdapterFragment
        // This runs after the adapter is assigned, so the tab layout is linked to a pager that
        // already has its pages.
        getMView().findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(getMView().findViewById<ViewPager>(R.id.viewpager))
    }

    companion object {
        /**
         * The bundle keys here must match the keys read back in onCreate.
         */
        fun newInstance(entryType: Int, requestType: Int, objectId: Int): OrderTabChildFragment {
            val mFragment = OrderTabChildFragment()
            val mBundle = Bundle()
            mBundle.putInt("requestType", requestType)
            mBundle.putInt("entryType", entryType)
            mBundle.putInt("objectId", objectId)
            mFragment.arguments = mBundle
            return mFragment
        }
    }
}
