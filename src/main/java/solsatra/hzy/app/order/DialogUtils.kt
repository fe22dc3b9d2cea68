/*
 * Builds two-button AlertDialogs; showTips5 supplies the 确定/取消 labels and size 14 and delegates to
 * showTips.
 */
package solsatra.hzy.app.order

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import hzy.app.networklibrary.base.BaseActivity

object DialogUtils {
    fun showTips5(mContext: BaseActivity, onConfirm: (DialogInterface, Int) -> Unit, onCancel: (DialogInterface, Int) -> Unit, title: String, content: String) =
            showTips(mContext, onConfirm, onCancel, title, content, "确定", "取消", 14f)

    fun showTips(mContext: BaseActivity, onConfirm: (DialogInterface, Int) -> Unit, onCancel: (DialogInterface, Int) -> Unit, title: String, content: String,
                 confirmText: String, cancelText: String, contentTextSize: Float) {
        // Each button lambda receives the dialog and the clicked button's which value; the dialog
        // is shown at once and no reference to it is kept.
        AlertDialog.Builder(mContext).setTitle(title).setMessage(content)
                .setPositiveButton(confirmText, onConfirm).setNegativeButton(cancelText, onCancel).show()
    }
}
