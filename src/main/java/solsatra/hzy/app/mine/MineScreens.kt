package solsatra.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.Constant
import solsatra.hzy.app.base.AppFragmentHostActivity
import solsatra.hzy.app.common.AppTipDialogFragment
import solsatra.hzy.app.gold.QianbaoMingxiActivity
import solsatra.hzy.app.util.isNoLoginToLogin

/** Withdrawal: the balance and the advance wallet. */
class TixianActivity : AppFragmentHostActivity() {
    override fun createPages() = listOf("余额提现" to TixianFragment.newInstance(TixianFragment.ENTRY_TYPE_YUE),
            "垫付金提现" to TixianFragment.newInstance(TixianFragment.ENTRY_TYPE_DAIFU))

    companion object {
        fun newInstance(mContext: BaseActivity) {
            if (mContext.isNoLoginToLogin()) mContext.startActivity(Intent(mContext, TixianActivity::class.java).putExtra("title", "提现"))
        }
    }
}

/** Order statistics of one period; 我的 passes 0/1/2 for day/week/month. */
class TongjiJiedanListActivity : AppFragmentHostActivity() {
    override fun createPages() = listOf("" to TongjiJiedanFragment.newInstance(intent.getIntExtra("type", 0) + TongjiJiedanFragment.ENTRY_TYPE_DAY))

    companion object {
        fun newInstance(mContext: BaseActivity, entryType: Int, type: Int) {
            mContext.startActivity(Intent(mContext, TongjiJiedanListActivity::class.java).putExtra("type", type).putExtra("title", "接单统计"))
        }
    }
}

/** The account ledger is the wallet ledger of the balance. */
object ZhanghuMingxiActivity {
    fun newInstance(mContext: BaseActivity) = QianbaoMingxiActivity.newInstance(mContext, 0, "账户明细")
}

/** Asks before dialling the customer-service phone. */
class KefuDialogFragment : AppTipDialogFragment() {
    override fun getContent() = "客服电话：${Constant.KEFU_PHONE}\n确定拨打吗？"

    companion object {
        fun newInstance() = KefuDialogFragment().apply { arguments = Bundle() }
    }
}
