/*
 * Opens a titled screen holding one QianbaoMingxiListFragment inside a ViewPager, built with the
 * type passed in. newInstance packs the title and type into the intent, and onCreate reads them
 * back. initView then sets the header title and attaches the page.
 */
package solsatra.hzy.app.gold

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.widget.LinearLayout

import solsatra.hzy.app.R
import solsatra.hzy.app.base.AppBaseActivity
import solsatra.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.LayoutHeader

class QianbaoMingxiActivity : AppBaseActivity() {

    private var type: Int = 0
    private var title: String = ""

    /**
     * mFragment is the single page, also held in mList, which the adapter pages over.
     */
    private lateinit var mFragment: QianbaoMingxiListFragment
    private val mList: ArrayList<QianbaoMingxiListFragment> = ArrayList<QianbaoMingxiListFragment>()
    private lateinit var mAdapter: FragmentAdapter

    companion object {

        fun newInstance(mContext: BaseActivity, type: Int, title: String) {
            // The activity is started only when isNoLoginToLogin returns true; otherwise this call
            // does nothing.
            if (mContext.isNoLoginToLogin()) {
                val intent = Intent(mContext, QianbaoMingxiActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("type", type)

                mContext.startActivity(intent)
            }
        }
    }

    override fun getEmptyLayout() = findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras are read before super.onCreate, so they already hold the intent values when
        // base-class setup runs; a missing type keeps 0.
        title = intent.getStringExtra("title")
        type = this.intent.getIntExtra("type", type)
        super.onCreate(savedInstanceState)
    }


    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        initViewpager()
        initData()


    }

    private fun initViewpager() {
        mList.apply {
            // Cleared first so a repeated call does not add a second page.
            clear()

            mFragment = QianbaoMingxiListFragment.newInstance(type)

            add(mFragment)


        }

        findViewById<ViewPager>(R.id.viewpager).apply {
            // The limit equals the page count, which keeps the only page loaded.
            offscreenPageLimit = mList.size
        }

        // The activity's supportFragmentManager owns the pages, as they are not nested in another
        // fragment.
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).apply {
            adapter = mAdapter
        }
    }

    private fun initData() {

    }



}
