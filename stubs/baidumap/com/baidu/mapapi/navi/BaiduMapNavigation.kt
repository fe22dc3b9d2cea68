// Stand-in for the Baidu map SDK (com.baidu.mapapi): navigation is handed to a map app through a
// geo: Intent (the system's chooser picks the app).
package com.baidu.mapapi.navi

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.baidu.mapapi.model.LatLng

class NaviParaOption {
    var start: LatLng? = null
    var startTitle: String? = null
    var end: LatLng? = null
    var endTitle: String? = null

    fun startPoint(p: LatLng) = apply { start = p }
    fun startName(p: String) = apply { startTitle = p }
    fun endPoint(p: LatLng) = apply { end = p }
    fun endName(p: String) = apply { endTitle = p }
}

object BaiduMapNavigation {
    @JvmStatic
    fun openBaiduMapNavi(para: NaviParaOption?, context: Context): Boolean {
        val end = para?.end ?: return false
        val uri = Uri.parse("geo:${end.latitude},${end.longitude}?q=${end.latitude},${end.longitude}(${Uri.encode(para.endTitle ?: "")})")
        context.startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW, uri), "选择地图"))
        return true
    }
}
