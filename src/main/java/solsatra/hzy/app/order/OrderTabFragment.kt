/*
 * Shows the top-level order screen as three tabs, one per order category, each hosting an
 * OrderTabChildFragment created with entry type 1, 2 or 3 and sharing the same requestType and
 * objectId. Arguments flow from newInstance through onCreate to initView and initViewpager, and
 * setup is deferred until the fragment is visible, in the same way as in the child fragment. When
 * opened with ENTRY_TYPE_MAIN, a spacer view is shown with a top margin equal to the status bar
 * height; otherwise the spacer is hidden.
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
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.xtablayout.XTabLayout

class OrderTabFragment : BaseFragment() {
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
        if (mBundle != null) {
            requestType = mBundle.getInt("requestType")
            entryType = mBundle.getInt("entryType")
            objectId = mBundle.getInt("objectId")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.order_fragment_order_tab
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
        // The same deferral as in the child fragment applies: do nothing until the view exists,
        // and set up the root only once.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // Only ENTRY_TYPE_MAIN shows view_temp and gives it a top margin of the status bar height;
        // any other value, including ENTRY_TYPE_NORMAL, hides it.
        if (entryType == ENTRY_TYPE_MAIN) {
            mView.findViewById<View>(R.id.view_temp).visibility = View.VISIBLE
            mView.findViewById<View>(R.id.view_temp).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(getMContext()), 0, 0)
        } else {
            mView.findViewById<View>(R.id.view_temp).visibility = View.GONE
        }
        initViewpager()
    }

    override fun initData() {
    }

    private fun initViewpager() {
        mListFragment.clear()
        val titleList = ArrayList<String>()
        titleList.add("外卖")
        titleList.add("跑腿")
        titleList.add("代驾")


        // The child entry types 1, 2 and 3 follow the order of the titles above, and each child
        // uses its value to pick its own set of tabs.
        mListFragment.add(OrderTabChildFragment.newInstance(1, requestType, objectId))
        mListFragment.add(OrderTabChildFragment.newInstance(2, requestType, objectId))
        mListFragment.add(OrderTabChildFragment.newInstance(3, requestType, objectId))

        // With three offscreen pages, all three category fragments stay alive.
        getMView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mListFragment.size
        mAdapterFragment = FragmentAdapter(childFragmentManager, mListFragment, titleList)
        getMView().findViewById<ViewPager>(R.id.viewpager).adapter = mAdapterFragment
        getMView().findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(getMView().findViewById<ViewPager>(R.id.viewpager))
    }

    companion object {
        const val ENTRY_TYPE_NORMAL = 0
        const val ENTRY_TYPE_MAIN = 1

        /**
         * Here entryType is this screen's own mode (ENTRY_TYPE_NORMAL or ENTRY_TYPE_MAIN), not the
         * category number that is passed to the children.
         */
        fun newInstance(entryType:Int,requestType: Int, objectId: Int): OrderTabFragment {
            val mFragment = OrderTabFragment()
            val mBundle = Bundle()
            mBundle.putInt("requestType", requestType)
            mBundle.putInt("entryType", entryType)
            mBundle.putInt("objectId", objectId)
            mFragment.arguments = mBundle
            return mFragment
        }
    }
}
