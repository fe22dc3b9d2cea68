/*
 * Shows one server-side text setting chosen by the "type" extra under the "title" extra.
 * requestData shows a loading state, fetches the setting and puts its value into content_text.
 * retry() repeats the same request after an error.
 */
package solsatra.hzy.app.common

import android.content.Intent
import android.view.View
import android.widget.TextView
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.view.LayoutHeader
import solsatra.hzy.app.R
import solsatra.hzy.app.base.AppBaseActivity

/** A text the server keeps as the setting of this type (4 积分规则, 5 骑手使用说明). */
class XieyiActivity : AppBaseActivity() {
    override fun getLayoutId() = R.layout.common_activity_xieyi

    override fun getEmptyLayout(): View? = findViewById(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(intent.getStringExtra("title") ?: "")
        requestData()
    }

    override fun retry() {
        requestData()
    }

    private fun requestData() {
        showEmptyLoading()
        // A missing "type" extra sends 0.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().tixianbili(intent.getIntExtra("type", 0)), mContext, this, object : HttpObserver<KindInfoBean>(mContext) {
            override fun next(t: BaseResponse<KindInfoBean>) {
                // The shared handler runs first and clears the loading state, then the text is
                // shown.
                BaseRequestUtil.nextInfoCommon(mContext, this@XieyiActivity, null)
                // A response without data sets the text to null, which shows as empty.
                findViewById<TextView>(R.id.content_text).text = t.data?.value
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@XieyiActivity, errorInfo, null)
            }
        })
    }

    companion object {
        fun newInstance(mContext: BaseActivity, type: Int, title: String) {
            mContext.startActivity(Intent(mContext, XieyiActivity::class.java).putExtra("type", type).putExtra("title", title))
        }
    }
}
