// Stand-in for SmartRefreshLayout 1.0.x: its refresh and load-more listeners.
package com.scwang.smartrefresh.layout.listener

import com.scwang.smartrefresh.layout.api.RefreshLayout

fun interface OnRefreshListener {
    fun onRefresh(refreshlayout: RefreshLayout)
}

fun interface OnLoadmoreListener {
    fun onLoadmore(refreshlayout: RefreshLayout)
}
