/*
 * Copies the rider's id, token, balance and points from a login reply into stored settings, and
 * clears that stored user on logout.
 */
package solsatra.hzy.app.login

import android.content.Context
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.clearUser
import hzy.app.networklibrary.util.setBanlance
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserId
import hzy.app.networklibrary.util.setjiFen

object LoginUtil {
    fun saveLoginInfo(mContext: Context, info: PersonInfoBean) {
        setUserId(mContext, info.id)
        setToken(mContext, info.token)
        setBanlance(mContext, info.balance)
        setjiFen(mContext, info.integral)
    }

    fun clearLoginInfo(mContext: Context) = clearUser(mContext)
}
