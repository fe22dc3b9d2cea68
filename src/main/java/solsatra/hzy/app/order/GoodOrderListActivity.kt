/*
 * Hosts four GoodOrderListFragment pages (all, to pay, to ship, to receive), each built with the
 * objectId extra, and drives the header's right text for the visible page. A tap asks the current
 * fragment to toggle that text; a page switch takes the label from the new page's returnSubTitle.
 */
package solsatra.hzy.app.order

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.TextViewApp
import solsatra.hzy.app.R
import solsatra.hzy.app.base.AppFragmentHostActivity

/** 我的兑换: the goods orders by status, with 管理/完成 for the page shown. */
class GoodOrderListActivity : AppFragmentHostActivity() {
    /**
     * Lazy, so the fragments are built once on first use, and the same instances serve createPages
     * and both header listeners.
     */
    private val pages by lazy {
        listOf("全部" to GoodOrderListFragment.ENTRY_TYPE_ALL, "待付款" to GoodOrderListFragment.ENTRY_TYPE_DAIZHIFU,
                "待发货" to GoodOrderListFragment.ENTRY_TYPE_DAIFAHUO, "待收货" to GoodOrderListFragment.ENTRY_TYPE_DAISHOUHUO)
                .map { it.first to GoodOrderListFragment.newInstance(it.second, intent.getIntExtra("objectId", 0), false) }
    }

    override fun createPages() = pages

    override fun initView() {
        super.initView()
        val rightText = findViewById<TextViewApp>(R.id.header_right_text)
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        rightText.visibility = View.VISIBLE
        rightText.text = "管理"
        rightText.setOnClickListener { pages[viewPager.currentItem].second.changeTextStatus(rightText) }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Without this, a swipe would leave the label showing the previous page's manage
                // state.
                rightText.text = pages[position].second.returnSubTitle()
            }
        })
    }

    companion object {
        fun newInstance(mContext: BaseActivity, entryType: Int, objectId: Int, title: String) {
            mContext.startActivity(Intent(mContext, GoodOrderListActivity::class.java).putExtra("objectId", objectId).putExtra("title", title))
        }
    }
}
