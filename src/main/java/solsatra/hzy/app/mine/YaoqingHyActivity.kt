/*
 * Fetches server setting 6, adds the stored user id as invitation code and shows the result. The
 * share button appears and starts working only after that text has loaded.
 */
package solsatra.hzy.app.mine

import android.content.Intent
import android.view.View
import android.widget.TextView
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.LayoutHeader
import solsatra.hzy.app.R
import solsatra.hzy.app.base.AppBaseActivity

/** The invitation text (the server's setting 6 with the rider's id as invitation code) and a share button. */
class YaoqingHyActivity : AppBaseActivity() {
    override fun getLayoutId() = R.layout.common_activity_xieyi

    override fun getEmptyLayout(): View? = findViewById(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("邀请好友")
        showEmptyLoading()
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().tixianbili(6), mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@YaoqingHyActivity, null)
                // Missing data leaves the code line alone, for example "\n邀请码：15".
                val text = "${t.data?.value ?: ""}\n邀请码：${getUserId(mContext)}"
                findViewById<TextView>(R.id.content_text).text = text
                // The button appears only after a successful load, so sharing always has the
                // loaded text.
                findViewById<View>(R.id.confirm_text).visibility = View.VISIBLE
                findViewById<View>(R.id.confirm_text).setOnClickListener {
                    // A chooser lets any app that accepts plain text receive the full invitation
                    // text.
                    startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), "分享到"))
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@YaoqingHyActivity, errorInfo, null)
            }
        })
    }

    companion object {
        fun newInstance(mContext: BaseActivity) {
            mContext.startActivity(Intent(mContext, YaoqingHyActivity::class.java))
        }
    }
}
