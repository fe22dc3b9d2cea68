/*
 * A one-page certification screen that passes its "entryType" extra, default 0, to its form
 * fragment.
 */
package solsatra.hzy.app.mine.upload

import android.content.Intent
import hzy.app.networklibrary.base.BaseActivity
import solsatra.hzy.app.base.AppFragmentHostActivity

/** Certification form: entry type 0 rider, 1 chauffeur. */
class UploadInfoActivity : AppFragmentHostActivity() {
    override fun createPages() = listOf("" to UploadInfoFragment.newInstance(intent.getIntExtra("entryType", 0)))

    companion object {
        fun newInstance(mContext: BaseActivity, entryType: Int, title: String) {
            mContext.startActivity(Intent(mContext, UploadInfoActivity::class.java).putExtra("entryType", entryType).putExtra("title", title))
        }
    }
}
