/*
 * Receives the WeChat SDK's answer to a payment and relays it to the app over the event bus. Both
 * onCreate and onNewIntent hand the launching intent to api, which calls back onResp; onResp posts
 * a WxPayEvent only for pay responses and then finishes the activity.
 */
package solsatra.hzy.app.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.util.EventBusUtil

/** WeChat's payment callback: posts its answer as WxPayEvent (type 1 = payment) and closes. */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private val api by lazy { WXAPIFactory.createWXAPI(this, WX_APP_ID) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent in step with the newest launch before that launch is handled.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBusUtil.post(WxPayEvent(resp.errCode, 1, (resp as? PayResp)?.extData))
        }
        // Runs for every response type, so the screen closes even when nothing was posted.
        finish()
    }

    companion object {
        const val WX_APP_ID = "YOUR_WECHAT_APP_ID"
    }
}
