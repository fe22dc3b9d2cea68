package solsatra.hzy.app.order

import android.app.Application
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.navi.BaiduMapNavigation
import com.baidu.mapapi.navi.NaviParaOption
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.DialogUtil as PhoneDialogUtil
import hzy.app.osslibrary.OSSUploadUtil
import solsatra.hzy.app.R

/** The application: points the backend helpers at the base_url and upload_url settings. */
class MyApplication : Application() {
    /** Numbers the rider has chosen to call from the order list. */
    val calledPhones = HashSet<String>()

    override fun onCreate() {
        super.onCreate()
        instance = this
        BaseRequestUtil.init(this, getString(R.string.base_url))
        OSSUploadUtil.uploadUrl = getString(R.string.upload_url)
    }

    /** Asks, then dials phone. */
    fun callPhoneToDiag(phone: String, fragment: OrderListFragment) {
        calledPhones.add(phone)
        PhoneDialogUtil.showPhoneDialog(fragment.mContext, phone)
    }

    fun openBaiduNavi(start: LatLng, end: LatLng, mContext: BaseActivity, appName: String) {
        BaiduMapNavigation.openBaiduMapNavi(NaviParaOption().startPoint(start).startName("我的位置").endPoint(end).endName(appName), mContext)
    }

    companion object {
        lateinit var instance: MyApplication
            private set
    }
}
