/*
 * Base for screens that show only pager pages. The subclass supplies the pages, the header takes
 * the "title" extra, and tabs appear only when there is more than one page.
 */
package solsatra.hzy.app.base

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import solsatra.hzy.app.R

/**
 * A titled screen (the "title" extra) showing page fragments; with more than one page their
 * titles show as tabs.
 */
abstract class AppFragmentHostActivity : AppBaseActivity() {
    /**
     * Each pair is a tab title and its fragment, and list order is tab order. Single-page
     * subclasses pass "" because the tabs stay hidden.
     */
    abstract fun createPages(): List<Pair<String, Fragment>>

    override fun getLayoutId() = R.layout.common_activity_viewpager

    override fun getEmptyLayout(): View? = findViewById(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(intent.getStringExtra("title") ?: "")
        val pages = createPages()
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        // All pages stay alive, so their state survives switching tabs.
        viewPager.offscreenPageLimit = pages.size
        viewPager.adapter = FragmentAdapter(supportFragmentManager, pages.map { it.second }, pages.map { it.first })
        val tabLayout = findViewById<XTabLayout>(R.id.tab_layout)
        tabLayout.visibility = if (pages.size > 1) View.VISIBLE else View.GONE
        tabLayout.setupWithViewPager(viewPager)
    }
}
