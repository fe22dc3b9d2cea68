package solsatra.hzy.app.order

import com.alipay.sdk.app.PayTask
import hzy.app.networklibrary.util.showToast

/** Pays the Alipay order string; 9000 means paid, anything else failed. The answer reaches the screen on its UI thread. */
class AliPayRunnable(private val activity: GoodOrderDetailActivity, private val data: String) : Runnable {
    override fun run() {
        val result = PayTask(activity).payV2(data, true)
        activity.runOnUiThread {
            if (result["resultStatus"] == "9000") activity.paySuccess() else showToast(activity, "支付失败")
        }
    }
}
