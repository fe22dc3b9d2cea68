// Stand-in for SmartRefreshLayout 1.0.x: the layout type its listeners receive.
package com.scwang.smartrefresh.layout.api

interface RefreshLayout
