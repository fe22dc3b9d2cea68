/*
 * Logs in with phone and password. On success the returned rider is saved through LoginUtil, the
 * main screen opens and this screen closes.
 */
package solsatra.hzy.app.login

import android.content.Intent
import android.view.View
import android.widget.EditText
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import solsatra.hzy.app.MainActivity
import solsatra.hzy.app.R
import solsatra.hzy.app.base.AppBaseActivity

/** Login with phone and password; on success the rider is saved and the main screen opens. */
class LoginLayoutActivity : AppBaseActivity() {
    override fun getLayoutId() = R.layout.login_activity

    override fun getEmptyLayout(): View? = findViewById(R.id.root_layout)

    override fun initView() {
        findViewById<View>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The phone number is trimmed but the password is sent as typed.
            val phone = findViewById<EditText>(R.id.phone_edit).text.toString().trim()
            val password = findViewById<EditText>(R.id.password_edit).text.toString()
            // Blank fields are rejected with a toast before any request.
            if (phone.isEmpty()) return@setOnClickListener showToast("请输入手机号")
            if (password.isEmpty()) return@setOnClickListener showToast("请输入密码")
            showDialogLoading(true)
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().loginQs(phone, password), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginLayoutActivity, null, 1)
                    // A reply without data returns here, so nothing is saved and the screen stays
                    // open.
                    LoginUtil.saveLoginInfo(mContext, t.data ?: return)
                    MainActivity.newInstance(mContext)
                    // Finishing after starting MainActivity keeps the login screen out of the back
                    // stack.
                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginLayoutActivity, errorInfo, null, 1)
                }
            })
        }
    }

    companion object {
        fun newInstance(mContext: BaseActivity, entryType: Int, objectId: Int) {
            mContext.startActivity(Intent(mContext, LoginLayoutActivity::class.java).putExtra("entryType", entryType))
        }
    }
}
