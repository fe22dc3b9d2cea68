package solsatra.hzy.app.util

import android.content.Intent
import android.net.Uri
import hzy.app.networklibrary.base.BaseActivity

object MapSelectUtil {
    /** Lets the rider pick a map app that navigates to (lat, lon). */
    fun selectMapDialogFragment(mContext: BaseActivity, lat: Double, lon: Double, address: String?) {
        val uri = Uri.parse("geo:$lat,$lon?q=$lat,$lon(${Uri.encode(address ?: "")})")
        mContext.startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW, uri), "选择地图"))
    }
}
