package solsatra.hzy.app

import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import solsatra.hzy.app.base.AppBaseActivity
import solsatra.hzy.app.gold.JifenShangcFragment
import solsatra.hzy.app.mine.MineFragment
import solsatra.hzy.app.order.OrderTabFragment
import solsatra.hzy.app.util.isNoLoginToLogin

/** The launcher: the login gate, then the tabs 订单, 积分商城 and 我的. */
class MainActivity : AppBaseActivity() {
    private val mListFragment = ArrayList<BaseFragment>()

    override fun getLayoutId() = R.layout.main_activity

    override fun getEmptyLayout(): View? = findViewById(R.id.root_layout)

    override fun initView() {
        if (!isNoLoginToLogin()) return finish()
        mListFragment.add(OrderTabFragment.newInstance(OrderTabFragment.ENTRY_TYPE_MAIN, 0, 0))
        mListFragment.add(JifenShangcFragment.newInstance(JifenShangcFragment.ENTRY_TYPE_MAIN))
        mListFragment.add(MineFragment.newInstance(1))
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        viewPager.offscreenPageLimit = mListFragment.size
        viewPager.adapter = FragmentAdapter(supportFragmentManager, mListFragment, listOf("订单", "积分商城", "我的"))
        val tabLayout = findViewById<XTabLayout>(R.id.main_tab_layout)
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) = mListFragment[tab.position].clickBottomRefresh()
        })
    }

    companion object {
        fun newInstance(mContext: BaseActivity) {
            mContext.startActivity(Intent(mContext, MainActivity::class.java))
        }
    }
}
