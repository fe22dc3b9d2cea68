/*
 * Small helpers. Dp conversion and photo-list splitting are handed to AppUtil, and permissions are
 * requested only for those not yet granted.
 */
package hzy.app.networklibrary.util

import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission

object StringUtil {
    fun dp2px(dp: Float) = AppUtil.dp2px(dp)

    fun getPhotoRealList(photo: String?) = AppUtil.getPhotoRealList(photo)

    /** Grants once at once when all are granted; else asks for the rest (answered in BaseActivity). */
    fun requestPermissions(mContext: BaseActivity, listener: BasePermission, vararg permissions: String) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(mContext, it) != PackageManager.PERMISSION_GRANTED }
        // At least one permission must be passed, because with none, missing is empty and first()
        // throws. When every permission is already granted, the listener is called once with the
        // first one and no request is made.
        if (missing.isEmpty()) return listener.grantPermission(permissions.first())
        // The listener is set on the activity before the request is sent, so it is already there
        // when the result comes back.
        mContext.permissionListener = listener
        ActivityCompat.requestPermissions(mContext, missing.toTypedArray(), BaseActivity.REQUEST_PERMISSION)
    }
}
