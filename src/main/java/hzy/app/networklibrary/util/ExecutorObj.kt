package hzy.app.networklibrary.util

import android.os.Handler
import android.os.Looper
import hzy.app.networklibrary.base.BaseActivity

object ExecutorObj {
    private val handler = Handler(Looper.getMainLooper())

    /** Runs callBack on the main thread after delay ms, unless the screen has closed by then. */
    fun delayInvoke(mContext: BaseActivity, delay: Long, callBack: DelayCallBack) {
        handler.postDelayed({ if (!mContext.isFinishing) callBack.callBack() }, delay)
    }

    interface DelayCallBack {
        fun callBack()
    }
}
