package hzy.app.networklibrary.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.support.v4.widget.NestedScrollView
import io.reactivex.disposables.CompositeDisposable

/**
 * What BaseActivity and BaseFragment share for the request helpers: the page state shown in
 * getEmptyLayout() (loading / no data / error with retry) and the requests bound to the page.
 */
interface BaseView {
    val disposables: CompositeDisposable
    fun getEmptyLayout(): View?
    fun retry()
    fun showEmptyLoading() = showState("加载中...", false)
    fun showEmptyNoDataView() = showState("暂无数据", false)
    fun showEmptyErrorView(errorInfo: String?) = showState((errorInfo ?: "加载失败") + "，点击重试", true)
    fun hideEmptyView() {
        stateView(false)?.visibility = View.GONE
    }

    fun showState(text: String, canRetry: Boolean) {
        val view = stateView(true) ?: return
        view.text = text
        view.visibility = View.VISIBLE
        view.setOnClickListener(if (canRetry) View.OnClickListener { retry() } else null)
    }

    /** The state text sits in the empty layout, or in its nearest ancestor that can hold a second child. */
    fun stateView(create: Boolean): TextView? {
        var group: View? = getEmptyLayout()
        while (group != null && !(group is LinearLayout || (group is FrameLayout && group !is NestedScrollView && group !is ScrollView))) {
            group = group.parent as? View
        }
        if (group !is ViewGroup) return null
        group.findViewWithTag<TextView>(STATE_TAG)?.let { return it }
        if (!create) return null
        val context: Context = group.context
        val view = TextView(context)
        view.tag = STATE_TAG
        view.gravity = android.view.Gravity.CENTER
        val padding = (context.resources.displayMetrics.density * 24).toInt()
        view.setPadding(padding, padding, padding, padding)
        if (group is LinearLayout) group.addView(view, 0, LinearLayout.LayoutParams(-1, -2)) else group.addView(view, FrameLayout.LayoutParams(-1, -2))
        return view
    }

    companion object {
        const val STATE_TAG = "base_state_view"
    }
}
