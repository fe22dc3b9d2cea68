/*
 * Runs an Alipay payment for the given order string, then reports the outcome on the UI thread,
 * calling paySuccess on success or showing a failure toast.
 */
package solsatra.hzy.app.order

import android.app.Activity
import com.alipay.sdk.app.PayTask
import hzy.app.networklibrary.util.showToast

class PayRunnable(private val fragment : GoodOrderListFragment, private val data : String) : Runnable {

    override fun run() {

        // mContext must be an Activity here, or the cast throws.
        val payTask = PayTask(fragment.mContext as Activity)
        val result = payTask.payV2(data, true)
        //结果的状态码等于9000才是支付成功的
        val isPaySuccess = result["resultStatus"] == "9000"

        // The result is posted to the UI thread because paySuccess and the toast both act on the
        // screen.
        fragment.mContext.runOnUiThread(object :Runnable{
            override fun run() {
                if (isPaySuccess){
                    fragment.paySuccess()
                }else{
                    showToast(fragment.mContext,"支付失败")
                }
            }
        })
    }
}
