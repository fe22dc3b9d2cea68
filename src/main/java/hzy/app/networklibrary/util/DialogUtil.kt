/*
 * Two confirmation dialogs. One asks before calling a phone number and passes the number to
 * AppUtil.callPhoneToActivity only when the user confirms. The other shows a tip and opens the
 * system's app-details settings page for this package.
 */
package hzy.app.networklibrary.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.support.v7.app.AlertDialog
import hzy.app.networklibrary.base.BaseActivity

object DialogUtil {
    /** Asks before dialling phone. */
    fun showPhoneDialog(mContext: BaseActivity, phone: String?) {
        // A null or empty number shows a toast and opens no dialog. Returning showToast's Unit
        // result ends the method early.
        if (phone.isNullOrEmpty()) return showToast(mContext, "暂无电话")
        AlertDialog.Builder(mContext).setMessage("拨打电话 $phone ?")
                .setPositiveButton("拨打") { _, _ -> AppUtil.callPhoneToActivity(mContext, phone) }
                .setNegativeButton("取消", null).show()
    }
}

object PermissionUtil {
    /** Explains a refused permission and offers the app's settings page. */
    fun showPermissionDialog(activity: Activity?, tip: String) {
        // Without an activity there is no window to build the dialog on, so nothing is shown.
        if (activity == null) return
        AlertDialog.Builder(activity).setMessage(tip)
                .setPositiveButton("去设置") { _, _ ->
                    activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)))
                }
                .setNegativeButton("取消", null).show()
    }
}
