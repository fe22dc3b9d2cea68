/*
 * A one-page statistics screen titled 接单统计 whose period comes from the "type" extra.
 */
package solsatra.hzy.app.mine

import android.content.Intent
import hzy.app.networklibrary.base.BaseActivity
import solsatra.hzy.app.base.AppFragmentHostActivity

/** Order statistics of one period; 我的 passes 0/1/2 for day/week/month. */
class TongjiJiedanListActivity : AppFragmentHostActivity() {
    /**
     * type is an offset from ENTRY_TYPE_DAY, so 1 gives ENTRY_TYPE_DAY + 1. The empty title hides
     * the tabs.
     */
    override fun createPages() = listOf("" to TongjiJiedanFragment.newInstance(intent.getIntExtra("type", 0) + TongjiJiedanFragment.ENTRY_TYPE_DAY))

    companion object {
        fun newInstance(mContext: BaseActivity, entryType: Int, type: Int) {
            mContext.startActivity(Intent(mContext, TongjiJiedanListActivity::class.java).putExtra("type", type).putExtra("title", "接单统计"))
        }
    }
}
