/*
 * Reuses the tip dialog, building its message from Constant.KEFU_PHONE instead of arguments.
 */
package solsatra.hzy.app.mine

import android.os.Bundle
import hzy.app.networklibrary.base.Constant
import solsatra.hzy.app.common.AppTipDialogFragment

/** Asks before dialling the customer-service phone. */
class KefuDialogFragment : AppTipDialogFragment() {
    override fun getContent() = "客服电话：${Constant.KEFU_PHONE}\n确定拨打吗？"

    companion object {
        fun newInstance() = KefuDialogFragment().apply { arguments = Bundle() }
    }
}
