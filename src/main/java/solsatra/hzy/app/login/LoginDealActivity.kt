/*
 * Sends the old and new password to the server from the confirm button and closes the screen after
 * success. The "title" extra sets the header.
 */
package solsatra.hzy.app.login

import android.content.Intent
import android.view.View
import android.widget.EditText
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import solsatra.hzy.app.R
import solsatra.hzy.app.base.AppBaseActivity

/** Account forms; entry type 3 changes the password (old and new). */
class LoginDealActivity : AppBaseActivity() {
    override fun getLayoutId() = R.layout.login_activity_deal

    override fun getEmptyLayout(): View? = findViewById(R.id.root_layout)

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(intent.getStringExtra("title") ?: "")
        findViewById<View>(R.id.confirm_text).setOnClickListener {
            // Repeated fast taps are ignored, so only one request is sent.
            if (AppUtil.isFastClick()) return@setOnClickListener
            val oldPassword = findViewById<EditText>(R.id.old_password_edit).text.toString()
            val newPassword = findViewById<EditText>(R.id.password_edit).text.toString()
            // Each check shows a toast and stops before any request is sent.
            if (oldPassword.isEmpty()) return@setOnClickListener showToast("请输入原密码")
            // The new password needs at least six characters, so "12345" is rejected and "123456"
            // passes. Neither password is trimmed.
            if (newPassword.length < 6) return@setOnClickListener showToast("请输入至少6位新密码")
            // The loading dialog stays up until the shared next or error handler runs.
            showDialogLoading(true)
            BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().updatePasswordQs(oldPassword, newPassword), mContext, this, object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginDealActivity, null, 1)
                    // The server's own message is shown before the screen closes.
                    showToast(t.msg)
                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginDealActivity, errorInfo, null, 1)
                }
            })
        }
    }

    companion object {
        fun newInstance(mContext: BaseActivity, title: String, entryType: Int, objectId: Int) {
            mContext.startActivity(Intent(mContext, LoginDealActivity::class.java).putExtra("title", title).putExtra("entryType", entryType))
        }
    }
}
