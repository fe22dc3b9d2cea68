package solsatra.hzy.app.order

import android.content.Context
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.getLatitude

object BaiduMapLocationUtils {
    /** inRange once the rider's position is known (the order's point is not passed in), else outOfRange. */
    fun pointMyLine(range: Int, context: Context?, inRange: () -> Unit, outOfRange: () -> Unit) {
        val activity = context as? BaseActivity
        if (activity != null && activity.getLatitude() != 0.0 && range > 0) inRange() else outOfRange()
    }
}
