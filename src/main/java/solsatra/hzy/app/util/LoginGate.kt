package solsatra.hzy.app.util

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.getUserId
import solsatra.hzy.app.login.LoginLayoutActivity

/** True when a rider is logged in; otherwise opens the login screen and answers false. */
fun BaseActivity.isNoLoginToLogin(): Boolean {
    if (getUserId(this) != 0) return true
    LoginLayoutActivity.newInstance(this, 0, 0)
    return false
}

@JvmName("isNoLoginToLoginPlain")
fun isNoLoginToLogin(mContext: BaseActivity) = mContext.isNoLoginToLogin()
