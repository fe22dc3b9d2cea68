package solsatra.hzy.app.mine

import hzy.app.networklibrary.base.BaseActivity
import solsatra.hzy.app.gold.QianbaoMingxiActivity

/** The account ledger is the wallet ledger of the balance. */
object ZhanghuMingxiActivity {
    fun newInstance(mContext: BaseActivity) = QianbaoMingxiActivity.newInstance(mContext, 0, "账户明细")
}
