/*
 * A paged ledger list for the wallet type taken from arguments. Its layout is built only once the
 * fragment is visible, which suits pages kept alive in a pager. Pull to refresh reloads from page
 * 1 and load-more asks for the next page. Each reply moves pageNum forward and turns load-more off
 * after the last page.
 */
package solsatra.hzy.app.gold

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.toYearMonthDayQianbao
import solsatra.hzy.app.R

/** One wallet ledger, paged: type 0 income/balance, 1 points, 2 advance wallet. */
class QianbaoMingxiListFragment : BaseFragment() {
    /**
     * Read once in onCreate; a missing argument gives 0.
     */
    private var type = 0
    private val mList = ArrayList<KindInfoBean>()
    private lateinit var mAdapter: BaseRecyclerAdapter<KindInfoBean>

    override fun getLayoutId() = R.layout.common_fragment_recycler_srl

    override fun getEmptyLayout(): View? = mView.findViewById(R.id.srl)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getInt("type") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Hidden pages create their view without content; setUserVisibleHint finishes the work
        // later.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Builds the layout the first time the page becomes visible after its view exists. The
        // isInitRoot() check stops a second build when the page is shown again.
        if (isInitView() && isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun initView(mView: View) {
        val recyclerView = mView.findViewById<RecyclerView>(R.id.recycler_view)
        mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.gold_item_mingxi, mList) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                val info = mList[position]
                holder.itemView.findViewById<TextView>(R.id.name_text).text = info.name
                holder.itemView.findViewById<TextView>(R.id.price_text).text = info.value
                // createTime is formatted by the networking library's toYearMonthDayQianbao
                // extension.
                holder.itemView.findViewById<TextView>(R.id.order_time_text).text = info.createTime.toYearMonthDayQianbao()
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = mAdapter
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        srl.setOnRefreshListener { requestData(true) }
        srl.setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() = initData()

    private fun requestData(isFirst: Boolean) {
        // A refresh restarts at page 1. Load-more keeps the pageNum left by the last reply.
        if (isFirst) pageNum = 1
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.walletRecordListQs(type, pageNum), mContext, this, object : HttpObserver<BasePageInfoBean<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<KindInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@QianbaoMingxiListFragment, srl)
                val data = t.data ?: return
                // The list is cleared only when the server says this is page 1, so a refresh
                // replaces the rows and later pages are added to them.
                if (data.pageNum == 1) mList.clear()
                // After page 1 arrives pageNum becomes 2, which is the page the next load-more
                // requests.
                pageNum++
                isLastPage = data.isIsLastPage
                // Load-more turns off once isLastPage is true, so no request goes past the end.
                srl.setEnableLoadmore(!isLastPage)
                mList.addAll(data.list)
                mAdapter.notifyDataSetChanged()
                // The empty view appears only when no page so far had any rows.
                if (mList.isEmpty()) showEmptyNoDataView()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@QianbaoMingxiListFragment, errorInfo, srl)
            }
        })
    }

    companion object {
        fun newInstance(type: Int) = QianbaoMingxiListFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
    }
}
