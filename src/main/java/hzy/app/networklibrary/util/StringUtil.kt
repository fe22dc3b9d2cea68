package hzy.app.networklibrary.util

import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission

object StringUtil {
    fun dp2px(dp: Float) = AppUtil.dp2px(dp)

    fun getPhotoRealList(photo: String?) = AppUtil.getPhotoRealList(photo)

    /** Grants at once what is already granted; asks for the rest (answered in BaseActivity). */
    fun requestPermissions(mContext: BaseActivity, listener: BasePermission, vararg permissions: String) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(mContext, it) != PackageManager.PERMISSION_GRANTED }
        permissions.filter { it !in missing }.forEach { listener.grantPermission(it) }
        if (missing.isEmpty()) return
        mContext.permissionListener = listener
        ActivityCompat.requestPermissions(mContext, missing.toTypedArray(), BaseActivity.REQUEST_PERMISSION)
    }
}
