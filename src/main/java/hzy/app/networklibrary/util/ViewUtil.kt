/*
 * Switches which gestures a SmartRefreshLayout answers: pull to refresh and load more at the end.
 * Each method only sets these flags on the layout. In the first two methods, a null layout leaves
 * everything as it was.
 */
package hzy.app.networklibrary.util

import android.support.design.widget.AppBarLayout
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/** Which gestures a refresh layout answers: pull to refresh and load more at the end. */
object ViewUtil {
    fun initSrlNestScroll(srl: SmartRefreshLayout?, nestedScrollView: NestedScrollView?, isRefresh: Boolean, isLoadMore: Boolean) {
        srl?.setEnableRefresh(isRefresh)
        srl?.setEnableLoadmore(isLoadMore)
    }

    fun initCoordinatorRecycler(srl: SmartRefreshLayout?, appBarLayout: AppBarLayout?, isRefresh: Boolean, isLoadMore: Boolean) {
        srl?.setEnableRefresh(isRefresh)
        srl?.setEnableLoadmore(isLoadMore)
    }

    /**
     * Sets only load more; refresh stays as it is.
     */
    fun initSrlRecycler(srl: SmartRefreshLayout, recyclerView: RecyclerView, isLoadMore: Boolean) {
        srl.setEnableLoadmore(isLoadMore)
    }
}
