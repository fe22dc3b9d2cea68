// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which is not served in
// this form: the members the app calls, built on the support library's SwipeRefreshLayout.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Pull to refresh around its content; load more when a list inside is scrolled to its end.
 */
class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), RefreshLayout {
    private val swipe = SwipeRefreshLayout(context)
    private var refreshListener: OnRefreshListener? = null
    private var loadmoreListener: OnLoadmoreListener? = null
    private var loading = false
    @set:JvmName("setEnableLoadmoreProp")
    var isEnableLoadmore = true

    override fun onFinishInflate() {
        super.onFinishInflate()
        val content = getChildAt(0)
        if (content != null) {
            removeView(content)
            swipe.addView(content, ViewGroup.LayoutParams(-1, -1))
        }
        addView(swipe, 0, LayoutParams(-1, -1))
        swipe.setOnRefreshListener { refreshListener?.onRefresh(this) ?: finishRefresh() }
        findList(content)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (isEnableLoadmore && !loading && !swipe.isRefreshing && !recyclerView.canScrollVertically(1)
                        && (recyclerView.adapter?.itemCount ?: 0) > 0) {
                    loadmoreListener?.let {
                        loading = true
                        it.onLoadmore(this@SmartRefreshLayout)
                    }
                }
            }
        })
    }

    private fun findList(view: View?): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findList(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    fun setOnRefreshListener(listener: OnRefreshListener): SmartRefreshLayout {
        refreshListener = listener
        return this
    }

    fun setOnLoadmoreListener(listener: OnLoadmoreListener): SmartRefreshLayout {
        loadmoreListener = listener
        return this
    }

    fun setEnableRefresh(enable: Boolean): SmartRefreshLayout {
        swipe.isEnabled = enable
        return this
    }

    fun setEnableLoadmore(enable: Boolean): SmartRefreshLayout {
        isEnableLoadmore = enable
        return this
    }

    fun setHeaderMaxDragRate(rate: Float): SmartRefreshLayout {
        // In this stub the rate scales the pull distance that starts a refresh, 64 dp times rate.
        // In SmartRefreshLayout it instead limits how far the header can be dragged, as a multiple
        // of the header's height.
        swipe.setDistanceToTriggerSync((64 * rate * resources.displayMetrics.density).toInt())
        return this
    }

    /** Shows the refresh state and calls the refresh listener after delayed ms. */
    fun autoRefresh(delayed: Int): Boolean {
        swipe.isRefreshing = true
        Handler(Looper.getMainLooper()).postDelayed({ refreshListener?.onRefresh(this) ?: finishRefresh() }, delayed.toLong())
        // This stub always answers true, even while a refresh is already running.
        // SmartRefreshLayout's autoRefresh answers false unless the layout is idle.
        return true
    }

    fun finishRefresh(): SmartRefreshLayout {
        swipe.isRefreshing = false
        return this
    }

    fun finishLoadmore(): SmartRefreshLayout {
        loading = false
        return this
    }
}
