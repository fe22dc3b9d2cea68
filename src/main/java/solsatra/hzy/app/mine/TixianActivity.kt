/*
 * A two-tab withdrawal screen, one tab for the balance and one for the advance wallet.
 */
package solsatra.hzy.app.mine

import android.content.Intent
import hzy.app.networklibrary.base.BaseActivity
import solsatra.hzy.app.base.AppFragmentHostActivity
import solsatra.hzy.app.util.isNoLoginToLogin

/** Withdrawal: the balance and the advance wallet. */
class TixianActivity : AppFragmentHostActivity() {
    override fun createPages() = listOf("余额提现" to TixianFragment.newInstance(TixianFragment.ENTRY_TYPE_YUE),
            "垫付金提现" to TixianFragment.newInstance(TixianFragment.ENTRY_TYPE_DAIFU))

    companion object {
        fun newInstance(mContext: BaseActivity) {
            // The screen opens only when isNoLoginToLogin returns true.
            if (mContext.isNoLoginToLogin()) mContext.startActivity(Intent(mContext, TixianActivity::class.java).putExtra("title", "提现"))
        }
    }
}
